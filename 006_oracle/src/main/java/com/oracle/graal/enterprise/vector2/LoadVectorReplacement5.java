/*
 * Substitutes a LoadVectorNode for a loadVector call while parsing, only if the kind argument is
 * constant; array, index and memory state follow it in order.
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
final class LoadVectorReplacement5 implements PluginReplacementNode.ReplacementFunction {
        /**
         * Shared instance; no state is kept between calls.
         */
        static PluginReplacementNode.ReplacementFunction FUNCTION = new LoadVectorReplacement5();

        /**
         * The constant kind is turned into a JavaKind using the injected
         * SnippetReflectionProvider, the load node comes from the short constructor and is pushed
         * with Object kind, and true says the call is handled. Without a constant kind it returns
         * false and adds nothing.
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
