/*
 * Declares a zero-cost floating node that, during LIR generation, takes as its own result the
 * copied variable made by its ChainedPhiValueSplitNode input. It shares the input's stamp and
 * emits no instruction of its own, so it relies on the split node having been generated first.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Maps old values to their new values according to the given split node.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_0, size = NodeSize.SIZE_0)
public final class ChainedPhiAdapterNode extends FloatingNode implements LIRLowerable {

    public static final NodeClass<ChainedPhiAdapterNode> TYPE = NodeClass.create(ChainedPhiAdapterNode.class);

    /**
     * Must be a ChainedPhiValueSplitNode by the time generate runs.
     */
    @Node.Input ValueNode input;

    public ChainedPhiAdapterNode(ValueNode value) {
        super(TYPE, value.stamp(NodeView.DEFAULT));
        this.input = value;
    }

    @Override
    public void generate(NodeLIRBuilderTool generator) {
        if (this.input instanceof ChainedPhiValueSplitNode) {
            // Uses the split node's getNewValue, not its operand. Until the split node has
            // generated, that value is null.
            generator.setResult(this, ((ChainedPhiValueSplitNode)this.input).getNewValue());
        } else {
            // Any other input type is treated as a broken graph.
            throw GraalError.shouldNotReachHere("Illegal input.");
        }
    }
}
