package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.replacements.nodes.MacroNode;

/**
 * Macro node for converting a string builder to a string. When the builder is tracked during
 * virtualization, the node is replaced by the builder's string.
 */
@NodeInfo(allowedUsageTypes = {InputType.Memory}, cycles = NodeCycles.CYCLES_16, size = NodeSize.SIZE_16, cyclesRationale = "sting alloc", sizeRationale = "sting alloc")
public class StringBuilderToStringNode extends StringBuilderMacroNode implements IterableNodeType {

    public static final NodeClass<StringBuilderToStringNode> TYPE = NodeClass.create(StringBuilderToStringNode.class);

    public StringBuilderToStringNode(MacroNode.MacroParams p) {
        super(TYPE, p);
    }

    // Only a builder tracked during virtualization is replaced. Otherwise the node stays in place
    // and the conversion is left to its non-virtualized handling.
    @Override
    public void virtualize(StringVirtualizerTool tool) {
        VirtualStringBuilderState sb = tool.findStringBuilder(getStringBuilder());

        if (sb == null) {
            return;
        }

        // The builder's string stands in for the node's result, so no separate conversion remains.
        tool.replaceWith(this, sb.getString());
    }
}
