/*
 * Builds a LoadVectorNode for a loadVector call during parsing, provided the first argument, the
 * kind, is constant; the others are array, index and memory state, in that order.
 */
package com.oracle.graal.enterprise.vector2;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

/**
 * This is the replacement function for the loadVector() intrinsic in LoadVectorNode.
 */
final class LoadVectorReplacement3 implements PluginReplacementNode.ReplacementFunction {
        /**
         * Single shared instance, since nothing is stored per call.
         */
        static PluginReplacementNode.ReplacementFunction FUNCTION = new LoadVectorReplacement3();

        /**
         * A constant kind is mapped to its JavaKind object by the injected
         * SnippetReflectionProvider; the node from the short constructor is pushed onto the parser
         * stack as an Object value and true reports success. When the kind is not constant this
         * returns false and does nothing.
         */
        public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider gpip, Stamp returnStamp, NodeInputList<ValueNode> args) {
            if (args.get(0).isConstant()){
                JavaKind javaKind = gpip.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(0).asJavaConstant());
                assert javaKind != null;
                ValueNode buf = args.get(1);
                ValueNode idx = args.get(2);
                ValueNode mem = args.get(3);
                LoadVectorNode lvn = new LoadVectorNode(javaKind, buf, idx, mem);
                b.addPush(JavaKind.Object, lvn);
                return true;
            }
            return false;
        }
    }
