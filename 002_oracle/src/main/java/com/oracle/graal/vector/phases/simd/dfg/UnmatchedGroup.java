/*
 * Holds components that are collected but never turned into a vector value. It can start empty or
 * from a list and grow through addComponent, as PartialGroup does when it adds each matched
 * wrapper's input. Lowering it always throws.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.phases.simd.SimdContext;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * {@link ComponentGroup} whose components remain unmatched. It cannot be lowered.
 *
 * @see SimdGraph
 * @see ComponentGroup
 */
@NodeInfo
public final class UnmatchedGroup extends ComponentGroup<SimdComponent> {
    public static final NodeClass<UnmatchedGroup> TYPE = NodeClass.create(UnmatchedGroup.class);

    public UnmatchedGroup() {
        super(TYPE);
    }

    public UnmatchedGroup(List<? extends SimdComponent> components) {
        super(TYPE, components);
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> getVectorInput, BiConsumer<ComponentGroup<?>, ValueNode> setVectorInput) {
        // Lowering reaches here only if such a group is still present, and it throws GraalError
        // instead of producing a value.
        throw GraalError.shouldNotReachHere("unmatched SIMD group");
    }
}
