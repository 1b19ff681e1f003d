/*
 * A shared view of array-allocation nodes that carry a fill value, base offset, index scale and an
 * ArrayAllocation init node. asNode defaults to the AbstractNewArrayNode returned by asArrayNode,
 * so an implementer exposes one node for both.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.enterprise.arraylength.AbstractArrayLength.ArrayAllocation;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeInterface;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;

public interface VectorArrayNode extends NodeInterface {
    ValueNode getFillValue();
    int getArrayBaseOffset();
    int getIndexScale();
    ArrayAllocation getInitNode();

    AbstractNewArrayNode asArrayNode();

    @Override
    default Node asNode() {
        return asArrayNode();
    }
}
