package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

/**
 * Vector value that can be shifted.
 */
public interface ShiftableVectorNode extends VectorValueNode {
    /**
     * Shifts the values in a vector.
     *
     * @param shiftAmount the amount to be shifted
     * @param guard optional guard for the shift
     * @param constantReflection constant reflection provider
     */
    VectorValueNode shift(ValueNode shiftAmount, GuardingNode guard, ConstantReflectionProvider constantReflection);
}
