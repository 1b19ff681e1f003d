/*
 * Defines a floating node that, during LIR generation, allocates a fresh variable of the input's
 * value kind and emits a move of the input into it. The variable is kept in result so that a
 * VariableUseNode can read it later, so this node must be generated before any such user.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.meta.Value;

/**
 * {@link #input} will be moved to a variable.
 *
 * @see VariableUseNode
 */
@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public final class VariableCopyNode extends FloatingNode implements LIRLowerable {
    public static final NodeClass<VariableCopyNode> TYPE = NodeClass.create(VariableCopyNode.class);

    @Input
    ValueNode input;

    /**
     * Null until generate runs; VariableUseNode reads it through getResult.
     */
    private Variable result;

    public VariableCopyNode(ValueNode input) {
        // The stamp is taken from the input, so this node has the same type as the value it
        // copies.
        super(TYPE, input.stamp(NodeView.DEFAULT));
        this.input = input;
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        Value inputValue = gen.operand(input);

        LIRGeneratorTool tool = gen.getLIRGeneratorTool();
        result = tool.newVariable(inputValue.getValueKind());
        tool.emitMove(result, inputValue);

        // The node's own result is the input operand, not the new variable; the variable is
        // reachable only through getResult.
        gen.setResult(this, inputValue);
    }

    public Variable getResult() {
        return result;
    }
}
