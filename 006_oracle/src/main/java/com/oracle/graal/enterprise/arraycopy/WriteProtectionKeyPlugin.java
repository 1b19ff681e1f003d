/*
 * An invocation plugin that, when enabled, appends a WriteProtectionKeyNode built from the call's
 * single argument and reports the call as handled.
 */
package com.oracle.graal.enterprise.arraycopy;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class WriteProtectionKeyPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod targetMethod,
                    InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (context.isPluginEnabled(this)) {
            // The argument need not be a constant; it becomes the node's input and is resolved to
            // an operand only at LIR generation.
            ValueNode expectedKey = args[0];
            context.add(new WriteProtectionKeyNode(expectedKey));
            return true;
        }
        // A disabled plugin returns false, leaving the call unhandled by this plugin.
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
