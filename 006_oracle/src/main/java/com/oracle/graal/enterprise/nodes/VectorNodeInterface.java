package com.oracle.graal.enterprise.nodes;

import com.oracle.graal.vector.nodes.type.VectorStamp;

import org.graalvm.compiler.graph.NodeInterface;
import org.graalvm.compiler.nodes.calc.FloatingNode;

/**
 * Implementers are floating nodes, so asNode can return FloatingNode and callers skip a cast.
 */
public interface VectorNodeInterface extends NodeInterface {
  /**
   * Returns the vector stamp for this interface.
   *
   * @return a {@link VectorStamp}.
   */
  VectorStamp getVectorStamp();

  /* Narrows the node type to FloatingNode. */
  @Override
  FloatingNode asNode();
}
