/*
 * Replaces a loadVector call with a LoadVectorNode during graph building when the kind argument is
 * constant; the arguments come in the order kind, array, index, memory state.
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
final class LoadVectorReplacement2 implements PluginReplacementNode.ReplacementFunction {
        /**
         * Shared instance; there is no per-call state.
         */
        static PluginReplacementNode.ReplacementFunction FUNCTION = new LoadVectorReplacement2();

        /**
         * The kind constant is read back as a JavaKind through the injected
         * SnippetReflectionProvider, then the short LoadVectorNode constructor builds the node,
         * which is pushed with Object kind and reported handled by returning true. A kind that is
         * not constant yields false and the call stays as it is.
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
