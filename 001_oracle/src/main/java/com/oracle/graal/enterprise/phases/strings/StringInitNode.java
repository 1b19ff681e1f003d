/*
 * Stands for initializing a string from another value, with argument 0 as the target string and
 * argument 1 as the source value. During string virtualization, virtualize clones the source's
 * state into the target and then deletes this node through the returned state.
 */
package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.replacements.nodes.MacroNode;

/**
 * Macro node for initializing a string from another value. During virtualization the value is
 * cloned into the string and the node is removed.
 */
@NodeInfo(allowedUsageTypes = {InputType.Memory}, cycles = NodeCycles.CYCLES_32, size = NodeSize.SIZE_64, cyclesRationale = "rough estimation", sizeRationale = "rough estimation")
public class StringInitNode extends StringBuilderMacroNode implements IterableNodeType {

    public static final NodeClass<StringInitNode> TYPE = NodeClass.create(StringInitNode.class);

    public StringInitNode(MacroNode.MacroParams p) {
        super(TYPE, p);
    }

    public ValueNode getString() {
        return arguments.get(0);
    }

    public ValueNode getValue() {
        return arguments.get(1);
    }

    @Override
    public void virtualize(StringVirtualizerTool tool) {
        // The tool builds the target's virtual state from the value's state, and that returned
        // state is what removes this node.
        VirtualStringState string = tool.cloneString(getValue(), getString());
        string.delete(this);
    }
}
