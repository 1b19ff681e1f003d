/*
 * Declares a check of whether an architecture accepts given input nodes, and a method that lowers
 * a node in a graph and returns a ValueNode.
 */
package com.oracle.graal.vector.architecture.simd;

import java.util.List;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

import com.oracle.graal.vector.architecture.VectorArchitecture;

public interface MatchLowering {

	boolean accepts(VectorArchitecture arch, List<Node> inputs);

	ValueNode lower(VectorArchitecture arch, StructuredGraph graph, List<Node> inputs, ValueNode node);

}
