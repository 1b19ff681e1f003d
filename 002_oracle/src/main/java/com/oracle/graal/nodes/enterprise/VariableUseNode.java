/*
 * Defines a floating node with zero size and cycles whose LIR result is the variable a
 * VariableCopyNode filled; it emits no instructions and only forwards that variable.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.debug.GraalError;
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
 * Uses the {@code Variable} into which the {@link #input}, a {@link VariableCopyNode}, has moved
 * its value.
 *
 * @see VariableCopyNode
 */
@NodeInfo(size = NodeSize.SIZE_0, cycles = NodeCycles.CYCLES_0)
public final class VariableUseNode extends FloatingNode implements LIRLowerable {
    public static final NodeClass<VariableUseNode> TYPE = NodeClass.create(VariableUseNode.class);

    @Input
    ValueNode input;

    public VariableUseNode(ValueNode input) {
        // The stamp is taken from the input, so the forwarded variable keeps the copied value's
        // type.
        super(TYPE, input.stamp(NodeView.DEFAULT));
        this.input = input;
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        // Only a VariableCopyNode input is accepted, and any other input raises a GraalError; that
        // copy node must already have run generate, or getResult still returns null.
        if (input instanceof VariableCopyNode) {
            gen.setResult(this, ((VariableCopyNode) input).getResult());
        } else {
            throw GraalError.shouldNotReachHere("Illegal input.");
        }
    }
}
