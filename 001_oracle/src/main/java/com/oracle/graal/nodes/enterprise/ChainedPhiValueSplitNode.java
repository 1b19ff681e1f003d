/*
 * Declares a floating node that, when lowered to LIR, copies its input's operand into a fresh
 * variable with one move and keeps that copy for ChainedPhiAdapterNode to pick up. Its own result
 * stays the original operand, so ordinary users see the old value while adapter users see the
 * copy.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.graph.Node;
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

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public final class ChainedPhiValueSplitNode extends FloatingNode implements LIRLowerable {
    public static final NodeClass<ChainedPhiValueSplitNode> TYPE = NodeClass.create(ChainedPhiValueSplitNode.class);

    @Node.Input ValueNode valueNode;
    /**
     * Set only by generate. It is null before then and is overwritten if generate runs again.
     */
    private Variable newValue;

    public ChainedPhiValueSplitNode(ValueNode valueNode) {
        super(TYPE, valueNode.stamp(NodeView.DEFAULT));
        this.valueNode = valueNode;
    }

    @Override
    public void generate(NodeLIRBuilderTool generator) {
        Value origValue = generator.operand(valueNode);
        LIRGeneratorTool generatorTool = generator.getLIRGeneratorTool();

        // This node is essentially a mov instruction.
        newValue = generatorTool.newVariable(origValue.getValueKind());
        generatorTool.emitMove(newValue, origValue);

        // The copy is not this node's result. It is reachable only through getNewValue.
        generator.setResult(this, origValue);
    }

    public Variable getNewValue() {
        return newValue;
    }

}
