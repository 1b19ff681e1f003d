/*
 * A macro node for converting an int to a string, whose first argument is the int value. During
 * string virtualization it asks the tool to create a string from that value as AppendKind.Int. It
 * may be used as a memory input and can be iterated by type in the graph.
 */
package com.oracle.graal.enterprise.phases.strings;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo(allowedUsageTypes = InputType.Memory, size = NodeSize.SIZE_128, cycles = NodeCycles.CYCLES_256)
public class IntegerToStringNode extends StringBuilderMacroNode implements IterableNodeType {

    public static final NodeClass<IntegerToStringNode> TYPE = NodeClass.create(IntegerToStringNode.class);

    public IntegerToStringNode(MacroParams params) {
        super(TYPE, params);
    }

    /**
     * Argument 0 here is the int value, and it is the same argument the inherited getStringBuilder
     * returns.
     */
    public ValueNode getValue() {
        return arguments.get(0);
    }

    @Override
    public void virtualize(StringVirtualizerTool tool) {
        tool.createString(this, AppendKind.Int, getValue());
    }
}
