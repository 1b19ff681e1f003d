package com.oracle.graal.enterprise.nodes;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;

/** A vector node that can be shifted by value nodes. */
public interface ShiftableVectorNode extends VectorNodeInterface {
  /**
   * Returns a shifted version of the node.
   *
   * @param shiftAmount a {@link ValueNode} representing the amount to shift by.
   * @param guard an optional guard.
   * @param provider the {@link ConstantReflectionProvider} to use.
   * @return a shifted vector node.
   */
  VectorNodeInterface shift(ValueNode shiftAmount, GuardingNode guard, ConstantReflectionProvider provider);
}
