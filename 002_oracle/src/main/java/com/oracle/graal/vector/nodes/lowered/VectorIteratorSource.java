package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

/**
 * Supplies an iterator over one consumer's vector operations, which all share one lane count.
 */
public interface VectorIteratorSource {

    /**
     * Creates an iterator that can traverse all vector operations of ones consumer.
     */
    VectorConsumerIterator createConsumerIterator(VectorLoweringContext context);

    /**
     * Number of lanes of all vector operations of ones iterator.
     */
    int getLanes();

}
