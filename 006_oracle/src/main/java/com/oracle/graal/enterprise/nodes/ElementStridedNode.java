package com.oracle.graal.enterprise.nodes;

import org.graalvm.compiler.nodes.memory.address.AddressNode;

/** A memory access whose elements are a fixed stride apart. */
public interface ElementStridedNode {
  /**
   * Returns the element stride of this access.
   *
   * @return the element stride.
   */
  int getElementStride();

  /**
   * Returns the address node for this access.
   *
   * @return AddressNode representing the access.
   */
  AddressNode getAddress();
}
