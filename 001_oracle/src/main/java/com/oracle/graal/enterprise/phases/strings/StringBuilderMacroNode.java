/*
 * An abstract base for the string-builder macro nodes: argument 0 is the builder receiver and each
 * subclass must virtualize against a StringVirtualizerTool. Lowering runs the standard macro
 * lowering only in the mid tier and does nothing in other stages, so the macro node stays in the
 * graph until then.
 */
package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.replacements.nodes.MacroNode;

@NodeInfo
public abstract class StringBuilderMacroNode extends MacroNode implements StringVirtualizable {

    public static final NodeClass<StringBuilderMacroNode> TYPE = NodeClass.create(StringBuilderMacroNode.class);

    protected StringBuilderMacroNode(NodeClass<? extends StringBuilderMacroNode> type, MacroParams p) {
        super(type, p);
    }

    /**
     * Subclasses read their own values from index 1 onward.
     */
    public ValueNode getStringBuilder() {
        return arguments.get(0);
    }

    @Override
    public abstract void virtualize(StringVirtualizerTool tool);

    @Override
    public void lower(LoweringTool tool) {
        // Only lowered in the mid tier.
        if (tool.getLoweringStage() == LoweringTool.StandardLoweringStage.MID_TIER) {
            // In any other stage this method returns without change.
            super.lower(tool);
        }
    }
}
