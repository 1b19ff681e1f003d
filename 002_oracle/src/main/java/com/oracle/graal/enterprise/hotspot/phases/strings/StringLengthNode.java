/*
 * Macro node that a StringLoweringContext visitor lowers: accept asks the context to create a
 * check on the first argument, tagged with the Int value kind. Implementing IterableNodeType lets
 * a phase enumerate these nodes directly through TYPE.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.replacements.nodes.MacroNode;

/**
 * Allowing the Memory usage type lets other nodes take this node as a memory input; size and
 * cycles are cost estimates.
 */
@NodeInfo(allowedUsageTypes = {InputType.Memory}, size = NodeSize.SIZE_128, cycles = NodeCycles.CYCLES_256)
public class StringLengthNode extends AbstractStringMacroNode implements IterableNodeType {
	public static final NodeClass<StringLengthNode> TYPE = NodeClass.create(StringLengthNode.class);

	public StringLengthNode(MacroNode.MacroParams params) {
		super(TYPE, params);
	}

	// Assumes the macro was built with at least one argument.
	public ValueNode getFirstArgument() {
		return arguments.get(0);
	}

	@Override
	public void accept(StringLoweringContext closure) {
		closure.createCheck(this, StringValues.StringValueKind.Int, getFirstArgument());
	}
}
