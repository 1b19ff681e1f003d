package com.oracle.graal.enterprise.nodes;

import org.graalvm.compiler.nodes.ValueNode;

/** Instances of this interface extract a single value of a vector node. */
public interface VectorExtractor extends VectorNodeInterface {
  /**
   * Extracts the element with index <code>index</code>.
   *
   * @param index the index.
   * @param vectorLength the vector length.
   *
   * @return the extracted value node.
   */
  ValueNode extract(int index, int vectorLength);
}
