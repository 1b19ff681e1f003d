/*
 * Vector node that can produce a SIMD value for a given width and loop direction.
 */
package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.loop.InductionVariable;

public interface SimdifyableVectorProducer extends VectorNode {
    ValueNode simdify(int width, InductionVariable.Direction direction);
}
