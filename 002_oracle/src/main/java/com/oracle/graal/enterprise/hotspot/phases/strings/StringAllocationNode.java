/*
 * Lowers a string-allocation macro node by replacing it with the result that the string lowering
 * state of its receiver has produced. When the context holds no state for the receiver, the node
 * stays in the graph untouched.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.replacements.nodes.MacroNode;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_16, cyclesRationale = "sting alloc", size = NodeSize.SIZE_16, sizeRationale = "sting alloc")
public class StringAllocationNode extends AbstractStringMacroNode implements IterableNodeType {
    public static final NodeClass<StringAllocationNode> TYPE = NodeClass.create(StringAllocationNode.class);

    public StringAllocationNode(MacroNode.MacroParams p) {
        super(TYPE, p);
    }

    @Override
    public void accept(StringLoweringContext context) {
        // The state is looked up by the receiver value, so only receivers that the context already
        // tracks are lowered here.
        StringLoweringState state = context.findState(getReceiver());
        if (state == null) {
            return;
        }
        // The node's usages are redirected to the state's result sink through the context, not by
        // editing the graph directly.
        context.replaceWith(this, state.getResult());
    }
}
