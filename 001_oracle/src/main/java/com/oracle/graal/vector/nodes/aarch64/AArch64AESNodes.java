/*
 * Defines fixed graph nodes for the AArch64 AES intrinsics. Each node carries an AES state input,
 * plus a round key for encrypt and decrypt, and is typed with one shared four-lane int vector
 * stamp. When the LIR is generated, each node converts its inputs to operands and allocates a new
 * variable of the state's value kind. It then appends exactly one AArch64AES LIR operation and
 * registers that variable as the node's value. Apart from the immutable static stamp, the nodes
 * share no state.
 */
package com.oracle.graal.vector.nodes.aarch64;

import com.oracle.graal.vector.lir.aarch64.AArch64AES;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.graal.compiler.vector.nodes.simd.SimdStamp;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

/**
 * Represents vectorized forms of AES operations for AArch64 intrinsics.
 */
public class AArch64AESNodes {

    /**
     * Shared by all four node kinds: four 32-bit int lanes give 4 × 32 = 128 bits, the size of one
     * AES block.
     */
    private static final Stamp AES_VECTOR_STAMP = SimdStamp.broadcast(StampFactory.forKind(JavaKind.Int), 4);

    /**
     * Encrypts a block using AES through a vector instruction sequence.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class EncryptNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<EncryptNode> TYPE = NodeClass.create(EncryptNode.class);

        /**
         * Round key operand; it is passed to the LIR operation alongside the state.
         */
        @Node.Input protected ValueNode key;
        @Node.Input protected ValueNode state;

        /**
         * Takes the state first and the key second, which is the order callers must use.
         */
        public EncryptNode(ValueNode state, ValueNode key) {
            super(TYPE, AES_VECTOR_STAMP);
            this.key = key;
            this.state = state;
        }

        /**
         * Lowers the node to a single AArch64AES.Encrypt operation whose output goes to a new
         * variable.
         */
        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value stateVal = gen.operand(this.state);
            Value keyVal = gen.operand(this.key);
            // The result takes the state's value kind, so it has the same vector width as the
            // input. Because a fresh variable is used, the state operand stays valid for any other
            // users of that node.
            Variable result = tool.newVariable(stateVal.getValueKind());
            // The LIR constructor takes (input, result, key), which differs from this node's
            // (state, key) order; swapping them would encrypt with the wrong operand.
            AArch64AES.Encrypt enc = new AArch64AES.Encrypt(stateVal, result, keyVal);
            tool.append(enc);
            // Binds the variable to this node, so later gen.operand(this) calls from consuming
            // nodes return it.
            gen.setResult(this, result);
        }
    }

    /**
     * Decrypts a block using AES through a vector instruction sequence.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class DecryptNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<DecryptNode> TYPE = NodeClass.create(DecryptNode.class);

        @Node.Input protected ValueNode key;
        @Node.Input protected ValueNode state;

        public DecryptNode(ValueNode state, ValueNode key) {
            super(TYPE, AES_VECTOR_STAMP);
            this.key = key;
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value stateVal = gen.operand(this.state);
            Value keyVal = gen.operand(this.key);
            Variable result = tool.newVariable(stateVal.getValueKind());
            // Same lowering shape as the encrypt node, but it emits the Decrypt operation with the
            // same operand order.
            AArch64AES.Decrypt dec = new AArch64AES.Decrypt(stateVal, result, keyVal);
            tool.append(dec);
            gen.setResult(this, result);
        }
    }

    /**
     * Applies a MixColumns transformation of an AES state.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class MixColumnsNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<MixColumnsNode> TYPE = NodeClass.create(MixColumnsNode.class);

        /**
         * This transform needs only the state; there is no key input.
         */
        @Node.Input protected ValueNode state;

        public MixColumnsNode(ValueNode state) {
            super(TYPE, AES_VECTOR_STAMP);
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value stateVal = gen.operand(this.state);
            Variable result = tool.newVariable(stateVal.getValueKind());
            // The MixColumns LIR operation takes only (input, result).
            AArch64AES.MixColumns mc = new AArch64AES.MixColumns(stateVal, result);
            tool.append(mc);
            gen.setResult(this, result);
        }
    }

    /**
     * Applies an InverseMixColumns transformation of an AES state.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class InverseMixColumnsNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<InverseMixColumnsNode> TYPE = NodeClass.create(InverseMixColumnsNode.class);

        @Node.Input protected ValueNode state;

        public InverseMixColumnsNode(ValueNode state) {
            super(TYPE, AES_VECTOR_STAMP);
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value stateVal = gen.operand(this.state);
            Variable result = tool.newVariable(stateVal.getValueKind());
            // Emits the inverse transform with the same (input, result) operand order as
            // MixColumns.
            AArch64AES.InverseMixColumns imc = new AArch64AES.InverseMixColumns(stateVal, result);
            tool.append(imc);
            gen.setResult(this, result);
        }
    }
}
