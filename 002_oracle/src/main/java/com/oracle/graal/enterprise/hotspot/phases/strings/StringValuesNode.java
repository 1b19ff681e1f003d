/*
 * Fixed graph node holding a list of values paired one-to-one with a list of StringValueKind tags.
 * The values are real node inputs, so the graph tracks their usages. The kinds are plain data in a
 * private list. The node is lowerable, and canonicalization removes it once nothing uses it.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.Lowerable;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class StringValuesNode extends FixedWithNextNode implements Canonicalizable, Lowerable {
	public static final NodeClass<StringValuesNode> TYPE = NodeClass.create(StringValuesNode.class);

	/**
	 * The Input annotation registers these values as node inputs, so graph edits and usage
	 * tracking include them.
	 */
	@Node.Input
	private NodeInputList<ValueNode> values;
	private List<StringValues.StringValueKind> kinds;

	public StringValuesNode(List<ValueNode> values, List<StringValues.StringValueKind> kinds, Stamp stamp) {
		super(TYPE, stamp);
		// Entry i of kinds describes entry i of values; kinds is copied, so later changes to the
		// caller's list do not reach the node.
		assert values.size() == kinds.size() : values + " " + kinds;
		this.values = new NodeInputList<>(this, values);
		this.kinds = new ArrayList<>(kinds);
	}

	@Override
	protected void afterClone(Node other) {
		// A clone would otherwise share the kinds list with its source; a fresh copy keeps an edit
		// on one node from changing the other.
		kinds = new ArrayList<>(kinds);
	}

	@Override
	public Node canonical(CanonicalizerTool tool) {
		// unused nodes are removed
		if (this.usages().isEmpty()) {
			// Returning null asks the canonicalizer to remove the node; returning this keeps it.
			return null;
		}
		return this;
	}

	public NodeInputList<ValueNode> getValues() {
		// Both getters assert that the two lists are still the same length before handing one out.
		assert values.size() == kinds.size() : values + " " + kinds;
		return values;
	}

	public List<StringValues.StringValueKind> getKinds() {
		assert values.size() == kinds.size() : values + " " + kinds;
		return kinds;
	}
}
