package com.oracle.graal.enterprise.nodes;

import com.oracle.graal.enterprise.compare.ValueListProvider;

import org.graalvm.compiler.nodes.ValueNode;

/** Instances of this interface combine their inputs into a single node. */
public interface ValueCombiner extends ValueListProvider {
  /**
   * Combines a list of values into a single value.
   *
   * @param values the value nodes.
   * @return a node representing a single value.
   */
  ValueNode combine(ValueNode... values);
}
