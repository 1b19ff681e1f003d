/*
 * Exposes the address and element stride of a vector memory access.
 */
package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.memory.address.AddressNode;

public interface VectorMemoryAccess {
    int getElementStride();

    AddressNode getAddress();
}
