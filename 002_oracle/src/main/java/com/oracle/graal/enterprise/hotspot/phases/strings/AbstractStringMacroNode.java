/*
 * Base class for macro nodes that stand for string-building calls. Argument 0 is always the
 * receiver, and each subclass reports itself to a StringLoweringContext through accept. Turning
 * the node back into an ordinary call is done only at the mid-tier lowering stage.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.LoweringTool;
import jdk.graal.compiler.replacements.nodes.MacroNode;

@NodeInfo
public abstract class AbstractStringMacroNode extends MacroNode implements StringVisitable {
    public static final NodeClass<AbstractStringMacroNode> TYPE = NodeClass.create(AbstractStringMacroNode.class);

    protected AbstractStringMacroNode(NodeClass<? extends AbstractStringMacroNode> c, MacroParams p) {
        super(c, p);
    }

    public ValueNode getReceiver() {
        return (ValueNode) arguments.get(0);
    }

    @Override
    public abstract void accept(StringLoweringContext visitor);

    @Override
    public void lower(LoweringTool tool) {
        // Lower these only at mid tier.
        if (tool.getLoweringStage() == LoweringTool.StandardLoweringStage.MID_TIER) {
            // At every other stage nothing happens, so the node stays a macro node in the graph
            // until mid tier.
            super.lower(tool);
        }
    }

}
