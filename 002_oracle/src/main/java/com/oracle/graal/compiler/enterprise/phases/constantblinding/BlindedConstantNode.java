/*
 * Wraps a constant in a floating graph node so it is handled apart from ordinary constants until
 * replaceWithConstant puts the original ConstantNode back at every usage.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.calc.FloatingNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "cycles depend on the exact kind of blinded constant", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "size depends on the exact kind of blinded constant")
public final class BlindedConstantNode extends FloatingNode {
    public static final NodeClass<BlindedConstantNode> TYPE = NodeClass.create(BlindedConstantNode.class);

    /**
     * Declared as a graph input, so the wrapped constant stays an input edge of this node.
     */
    @Node.Input
    private ConstantNode constant;

    public BlindedConstantNode(ConstantNode constant) {
        // Takes the unrestricted stamp of the same kind, so this node's stamp does not carry the
        // constant's exact value.
        super(TYPE, constant.stamp(NodeView.DEFAULT).unrestricted());
        this.constant = constant;
    }

    public void replaceWithConstant() {
        // Points every usage of this node at the wrapped constant and removes this node from the
        // graph; the node must not be used afterwards.
        replaceAtUsagesAndDelete(constant);
    }
}
