/*
 * Collects wrapper components one match at a time while keeping an input group in step. Each new
 * wrapper's input is appended to the input group in the same call, and repeated matches are
 * ignored. If both groups start empty and only addMatch adds to them, position i here pairs with
 * position i in the input group. The group serves only for matching, and lowering it throws.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.phases.simd.SimdContext;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * Group of partially matched {@link WrapperNode}s. Each added match also adds its input to the
 * input group. This group cannot be lowered.
 *
 * @see ComponentGroup
 * @see WrapperNode
 * @see SimdGraph
 */
@NodeInfo
public final class PartialGroup extends ComponentGroup<WrapperNode> {
    public static final NodeClass<PartialGroup> TYPE = NodeClass.create(PartialGroup.class);

    @Node.Input ComponentGroup<?> inputGroup;

    public PartialGroup(ComponentGroup<?> input) {
        super(TYPE);
        this.inputGroup = input;
    }

    public void addMatch(WrapperNode wrapperNode) {
        // The membership check turns a duplicate match into a no-op, so its input is not appended
        // a second time.
        if (!components.contains(wrapperNode)) {
            assert inputGroup instanceof UnmatchedGroup : inputGroup;
            // The input is added before the wrapper so both lists grow together; the input group
            // is expected to be an UnmatchedGroup, checked only under assertions.
            inputGroup.addComponent(wrapperNode.getInput());
            addComponent(wrapperNode);
        }
    }

    public ComponentGroup<?> getInputGroup() {
        return inputGroup;
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> getVectorInput, BiConsumer<ComponentGroup<?>, ValueNode> setVectorInput) {
        throw GraalError.unimplementedOverride();
    }
}
