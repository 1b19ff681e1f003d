/*
 * Replaces a call with a RawLoadNode. Arguments 0 and 1 supply the address and displacement as
 * graph values. Arguments 2 and 3 must be constants holding a JavaKind and a LocationIdentity,
 * because the node needs both fixed when it is built. When both are constant, the load is pushed
 * and the call counts as replaced; otherwise false is returned.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.RawLoadNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.word.LocationIdentity;

/**
 * This replacement pushes a {@link RawLoadNode} if the access kind and location identity are
 * constants.
 */
final class RawLoadReplacement implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction instance = new RawLoadReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> args) {
        // Address and displacement may be any values; they become inputs of the load node
        // directly.
        var address = args.get(0);
        var displacement = args.get(1);
        if (args.get(2).isConstant()) {
            // The access kind is read out of the constant through snippet reflection, so it is
            // fixed while the graph is built.
            JavaKind accessKind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(2).asJavaConstant());
            assert accessKind != null;
            if (args.get(3).isConstant()) {
                LocationIdentity locationIdentity = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(LocationIdentity.class,
                                args.get(3).asJavaConstant());
                assert locationIdentity != null;

                var load = new RawLoadNode(address, displacement, accessKind, locationIdentity);
                // Pushes the load onto the builder's stack as an int value; returning true tells
                // the caller the call was replaced.
                b.addPush(JavaKind.Int, load);
                return true;
            }
        }
        // Reached when either the access kind or the location identity is not a constant.
        return false;
    }
}
