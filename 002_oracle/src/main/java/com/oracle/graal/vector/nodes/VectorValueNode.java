package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.nodes.ValueNodeInterface;

/**
 * Value node with a vector stamp.
 */
public interface VectorValueNode extends ValueNodeInterface {

    /**
     * Typed view of the node's stamp for vector-aware callers.
     */
    VectorStamp vectorStamp();

}
