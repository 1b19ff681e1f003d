/*
 * Graph-builder plugin for the node intrinsic initializingWrite taking an address, a long and an
 * unsigned word. When the plugin is enabled, it adds an InitializingWriteNode built from those
 * three arguments in call order.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.word.UnsignedWord;

final class InitializingWritePlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    InitializingWritePlugin() {
        super("initializingWrite", new Type[]{AddressNode.Address.class, long.class, UnsignedWord.class});
    }

    @Override
    public boolean execute(GraphBuilderContext b,
                    ResolvedJavaMethod targetMethod,
                    InvocationPlugin.Receiver receiver,
                    ValueNode[] args) {
        // Returning false leaves the invocation unhandled by this plugin, and no node is added.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        // Uses add rather than addPush, so the node joins the graph but nothing is left on the
        // operand stack for the caller.
        b.add(new InitializingWriteNode(args[0], args[1], args[2]));
        return true;
    }

    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
