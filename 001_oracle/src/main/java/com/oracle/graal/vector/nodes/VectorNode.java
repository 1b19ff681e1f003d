package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.nodes.ValueNodeInterface;

/**
 * Nodes implementing this interface have a VectorStamp.
 */
public interface VectorNode extends ValueNodeInterface {
    /**
     * AbstractVectorNode implements this by casting its stamp, so that stamp must be a
     * VectorStamp.
     */
    VectorStamp getVectorStamp();
}
