package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

/**
 * Denotes a vector node which can be shifted arbitrary many elements en-bloc without changing the
 * semantics of the node.
 */
public interface ShiftableVectorNode extends VectorNode {
    /**
     * guard may be null; the shorter AbstractVectorNode.shift overload always passes null here.
     */
    VectorNode shift(ValueNode offset, GuardingNode guard, FixedNode insertBefore, ConstantReflectionProvider constantReflection);
}
