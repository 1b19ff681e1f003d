/*
 * A fixed graph node that writes its one input into the protection-key register. When lowered to
 * LIR, it appends a WritePkruInstruction whose operand is the input's LIR value. Graph code
 * reaches it through the node intrinsic writeProtectionKeyRegister, and WriteProtectionKeyPlugin
 * replaces each such call with this node.
 */
package com.oracle.graal.enterprise.arraycopy;

import org.graalvm.compiler.core.amd64.AMD64LIRGenerator;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;
import org.graalvm.word.WordBase;

@NodeInfo(cycles = NodeCycles.CYCLES_16, size = NodeSize.SIZE_4)
public class WriteProtectionKeyNode extends FixedWithNextNode implements LIRLowerable {
    public static final NodeClass<WriteProtectionKeyNode> TYPE = NodeClass.create(WriteProtectionKeyNode.class);

    @Node.Input
    protected ValueNode value;

    protected WriteProtectionKeyNode(ValueNode value) {
        // The void stamp means the node produces no value and exists only for its side effect. As
        // a fixed node, it keeps its place in control flow.
        super(TYPE, StampFactory.forVoid());
        this.value = value;
    }

    @Override
    public void generate(NodeLIRBuilderTool nodeValueMap) {
        LIRGeneratorTool gen = nodeValueMap.getLIRGeneratorTool();
        WritePkruInstruction pkru = new WritePkruInstruction(nodeValueMap.operand(value));
        ((AMD64LIRGenerator) gen).append(pkru);
    }

    /**
     * Never runs as Java; during graph building, calls are replaced with a WriteProtectionKeyNode.
     */
    @Node.NodeIntrinsic
    public static native void writeProtectionKeyRegister(WordBase value);
}
