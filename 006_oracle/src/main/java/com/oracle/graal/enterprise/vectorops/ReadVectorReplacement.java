/*
 * The deferred form of ReadVectorPlugin, called later through PluginReplacementNode with the
 * recorded arguments. It repeats the same constness checks on the first five arguments in the same
 * order. Only when all of them are now constant does it decode the three kinds, convert the flag,
 * and call VectorReadIntrinsics.addArrayRead. Otherwise it returns false without emitting
 * anything.
 */
package com.oracle.graal.enterprise.vectorops;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

final class ReadVectorReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * A single shared, stateless instance that ReadVectorPlugin passes to replacePlugin for every
     * deferred call site.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new ReadVectorReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp result, NodeInputList<ValueNode> args) {
        boolean r;
        if (args.get(0).isConstant()) {
            // Snippet reflection is looked up from the injection provider for each kind, since
            // this function keeps no fields.
            JavaKind kind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            if (args.get(1).isConstant()) {
                JavaKind stampKind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(1).asJavaConstant());
                assert stampKind != null;
                if (args.get(2).isConstant()) {
                    JavaKind laneKind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(2).asJavaConstant());
                    assert laneKind != null;
                    if (args.get(3).isConstant()) {
                        int linearLanesMask = args.get(3).asJavaConstant().asInt();
                        if (args.get(4).isConstant()) {
                            // Any non-zero int means big-endian, the same rule the eager plugin
                            // uses.
                            boolean bigEndian = args.get(4).asJavaConstant().asInt() != 0;
                            // Whatever addArrayRead returns becomes the result, and args 5 and 6
                            // pass through as graph values.
                            r = VectorReadIntrinsics.addArrayRead(b, kind, stampKind, laneKind, linearLanesMask, bigEndian, args.get(5), args.get(6));
                        } else {
                            // Each of these false branches marks an argument that is still not
                            // constant, so no read is emitted.
                            r = false;
                        }
                    } else {
                        r = false;
                    }
                } else {
                    r = false;
                }
            } else {
                r = false;
            }
        } else {
            r = false;
        }
        return r;
    }
}
