/*
 * Contract for array allocations that vector code can materialize: default element value, base
 * offset, index scale and allocator.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.vector.nodes.consumer.AbstractMaterializeVectorNode;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.java.NewArrayInterface;

public interface VectorizableNewArrayNode extends NewArrayInterface {
    ValueNode getDefaultValue();

    int getArrayBaseOffset();

    int getArrayIndexScale();

    AbstractMaterializeVectorNode.Allocator getAllocator();
}
