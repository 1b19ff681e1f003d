package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.ValueNode;

/**
 * Vector value whose elements can be accessed individually.
 */
public interface VectorElementSource extends VectorValueNode {
    /**
     * Returns the {@link ValueNode} for the element at the index.
     *
     * @param i the index to access
     * @param numElements the number of elements to access
     */
    ValueNode valueAt(int i, Integer numElements);
}
