/*
 * Replaces a call whose first argument is a constant element kind with a VectorIntrinsicNode. The
 * new node carries that kind and the call's next three arguments, in order: start, end and
 * destination.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

final class VectorCopyReplacement implements PluginReplacementNode.ReplacementFunction {

    static PluginReplacementNode.ReplacementFunction INSTANCE = new VectorCopyReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider gpip, Stamp returnStamp, NodeInputList<ValueNode> args) {
        // Only a compile-time constant can be read back as a JavaKind; for any other first
        // argument, false is returned and nothing is pushed.
        if (args.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = gpip.getInjectedArgument(SnippetReflectionProvider.class);
            JavaKind op = snippetReflection.asObject(JavaKind.class, ((ValueNode) args.get(0)).asJavaConstant());
            assert op != null;

            ValueNode start = args.get(1);
            ValueNode end = args.get(2);
            ValueNode destination = args.get(3);
            ValueNode node = new VectorIntrinsicNode(op, start, end, destination);
            // The new node is pushed as the call's Object result; returning true tells the graph
            // builder the call was handled.
            b.addPush(JavaKind.Object, node);
            return true;
        }
        return false;
    }

}
