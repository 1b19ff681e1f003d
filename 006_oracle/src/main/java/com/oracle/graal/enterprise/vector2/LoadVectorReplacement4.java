/*
 * Converts a loadVector call into a LoadVectorNode at parse time if its kind argument is constant;
 * the remaining arguments are array, index and memory state.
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
final class LoadVectorReplacement4 implements PluginReplacementNode.ReplacementFunction {
        /**
         * One shared instance serves all calls; the class has no fields of its own.
         */
        static PluginReplacementNode.ReplacementFunction FUNCTION = new LoadVectorReplacement4();

        /**
         * The kind constant becomes a JavaKind through the injected SnippetReflectionProvider; the
         * short constructor builds the load, it is pushed as an Object-kind value, and true
         * signals the call was replaced. A non-constant kind makes this return false without
         * touching the graph.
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
