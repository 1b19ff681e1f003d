/*
 * Node interface that exposes the value inputs a node consumes as a list.
 */
package com.oracle.graal.enterprise.compare;

import java.util.List;

import org.graalvm.compiler.graph.NodeInterface;
import org.graalvm.compiler.nodes.ValueNode;

public interface ValueListProvider extends NodeInterface {
    List<? extends ValueNode> getValueInputs();
}
