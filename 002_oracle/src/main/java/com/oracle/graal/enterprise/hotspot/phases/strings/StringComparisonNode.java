/*
 * Lowers a two-argument string comparison macro node into an equality check built by the lowering
 * context. The check's result is then bound back to this node, so the node's usages receive the
 * comparison outcome.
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

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_32, cyclesRationale = "rough estimation", size = NodeSize.SIZE_64, sizeRationale = "rough estimation")
public class StringComparisonNode extends AbstractStringMacroNode implements IterableNodeType {
    public static final NodeClass<StringComparisonNode> TYPE = NodeClass.create(StringComparisonNode.class);

    public StringComparisonNode(MacroNode.MacroParams p) {
        super(TYPE, p);
    }

    /**
     * The first macro argument, at index 0.
     */
    public ValueNode getFirst() {
        return arguments.get(0);
    }

    /**
     * The second macro argument, at index 1.
     */
    public ValueNode getSecond() {
        return arguments.get(1);
    }

    @Override
    public void accept(StringLoweringContext context) {
        // The second argument is passed as the target and the first as the argument. Swapping them
        // changes which value the context treats as the target of the check.
        StringSink sink = context.createEquals(getSecond(), getFirst());
        sink.setTarget(this);
    }
}
