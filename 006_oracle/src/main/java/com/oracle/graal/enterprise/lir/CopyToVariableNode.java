/*
 * Copies an input value into a fresh LIR variable during LIR generation and keeps that variable so
 * VariableUseNode can read it later. The copy node must be generated before any of its users,
 * because the variable field stays null until generate runs.
 */
package com.oracle.graal.enterprise.lir;

import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.lir.Variable;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public final class CopyToVariableNode extends FloatingNode implements LIRLowerable {

    public static final NodeClass<CopyToVariableNode> TYPE = NodeClass.create(CopyToVariableNode.class);
    @Node.Input ValueNode input;
    /**
     * Assigned only in generate; null until then.
     */
    private Variable resultVariable;

    public CopyToVariableNode(ValueNode input) {
        super(TYPE, input.stamp(NodeView.DEFAULT));
        this.input = input;
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        Value input = gen.operand(this.input);
        LIRGeneratorTool lirTool = gen.getLIRGeneratorTool();
        // The new variable takes the input's value kind, so the move is between values of the same
        // kind.
        this.resultVariable = lirTool.newVariable(input.getValueKind());
        lirTool.emitMove(resultVariable, input);
        // The node's own result is the input operand, not the copy; the copy is reached only
        // through getResultVariable.
        gen.setResult(this, input);
    }

    public Variable getResultVariable() {
        return resultVariable;
    }
}
