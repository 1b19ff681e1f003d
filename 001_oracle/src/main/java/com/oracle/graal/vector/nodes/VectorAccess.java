package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.memory.address.AddressNode;

/**
 * Interface for accessing memory that can either be interpreted a VectorByte[], a VectorBoolean[]
 * etc. or actually being a VectorByte[], VectorBoolean[] etc, and may be indexed with a stride or
 * not.
 */
public interface VectorAccess {
    /**
     * The distance between accessed elements, which the address alone does not carry.
     */
    int getElementStride();

    AddressNode getAddress();
}
