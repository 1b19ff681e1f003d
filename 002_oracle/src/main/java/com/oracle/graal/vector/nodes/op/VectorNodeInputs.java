/*
 * Lets a vector node report the value nodes it reads as its inputs.
 */
package com.oracle.graal.vector.nodes.op;

import java.util.List;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueNodeInterface;

public interface VectorNodeInputs extends ValueNodeInterface {
    List<? extends ValueNode> getInputs();
}
