/*
 * Marks graph value nodes that can list the vector inputs they operate on.
 */
package com.oracle.graal.vector.nodes.op;

import java.util.List;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueNodeInterface;

public interface VectorOperation extends ValueNodeInterface {
    List<? extends ValueNode> getVectorInputs();
}
