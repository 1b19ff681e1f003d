/*
 * Turns one loadVector call into a LoadVectorNode while the graph is built, but only when the kind
 * argument is constant; arguments arrive as kind, array, index, memory state.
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
final class LoadVectorReplacement1 implements PluginReplacementNode.ReplacementFunction {
        /**
         * Shared instance; the class keeps no state.
         */
        static PluginReplacementNode.ReplacementFunction FUNCTION = new LoadVectorReplacement1();

        /**
         * The constant kind is converted back to a JavaKind via the injected
         * SnippetReflectionProvider, the node is built with the short constructor and pushed as an
         * Object value, and true marks the call handled. A non-constant kind returns false,
         * leaving the call unchanged.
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
