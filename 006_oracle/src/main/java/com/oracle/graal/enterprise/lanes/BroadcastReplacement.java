/*
 * Performs the deferred form of the broadcast intrinsic once the graph builder retries the call.
 * It redoes the plugin's checks that kind and lane count are constants and then calls
 * addBroadcast. It returns false whenever either argument is still not constant.
 */
package com.oracle.graal.enterprise.lanes;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

/**
 * Generated replacement function for handling deferred plugin substitution for
 * {@link BroadcastNode}.
 */
final class BroadcastReplacement implements PluginReplacementNode.ReplacementFunction {

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> args) {
        if (args.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            ValueNode arg1 = args.get(1);
            if (args.get(2).isConstant()) {
                int lanes = args.get(2).asJavaConstant().asInt();
                if (BroadcastNode.addBroadcast(b, kind, arg1, lanes)) {
                    return true;
                }
            }
        }
        // Reached when the kind or lane count is still not constant; false leaves the call in
        // place.
        return false;
    }

    /**
     * One shared instance that the plugin passes to replacePlugin for every deferral, since the
     * function keeps no state.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new BroadcastReplacement();
}
