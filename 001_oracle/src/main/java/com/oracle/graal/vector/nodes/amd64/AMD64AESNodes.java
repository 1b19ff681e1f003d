/*
 * Defines fixed graph nodes for the AMD64 AES intrinsics, one node per VEX AES instruction: one
 * encryption round, the final encryption round, one decryption round and the final decryption
 * round. A block is processed by chaining the non-final node once per round and ending with the
 * matching Last node, feeding each result in as the next state. All four nodes lower the same way:
 * the state and key become operands, a fresh variable of the state's value kind receives the
 * output, and a single AMD64AES operation selected by its opcode is appended. The cost annotations
 * are higher than those used for the AArch64 nodes.
 */
package com.oracle.graal.vector.nodes.amd64;

import com.oracle.graal.vector.lir.amd64.AMD64AES;

import jdk.graal.compiler.asm.amd64.AMD64Assembler;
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
 * Represents vectorized forms of AES operations for AMD64 intrinsics.
 */
public class AMD64AESNodes {

    /**
     * Four 32-bit lanes, 128 bits, hold one AES block. It is the stamp of every node here and
     * should match the state that flows in.
     */
    private static final Stamp AES_VECTOR_STAMP = SimdStamp.broadcast(StampFactory.forKind(JavaKind.Int), 4);

    /**
     * Encrypts a block using AES through a vector instruction sequence.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class EncodeNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<EncodeNode> TYPE = NodeClass.create(EncodeNode.class);

        @Node.Input protected ValueNode key;
        /**
         * Block being transformed; a node's output is normally the state input of the next round's
         * node.
         */
        @Node.Input protected ValueNode state;

        /**
         * The argument order is (state, key). The LIR constructor below takes (opcode, state, key,
         * result).
         */
        public EncodeNode(ValueNode state, ValueNode key) {
            super(TYPE, AES_VECTOR_STAMP);
            this.key = key;
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value stateVal = gen.operand(this.state);
            Value keyVal = gen.operand(this.key);
            // A new variable leaves the incoming state operand unchanged for any other users.
            Variable result = tool.newVariable(stateVal.getValueKind());
            // VAESENC performs one full middle round, which includes MixColumns, using the given
            // round key.
            AMD64AES enc = new AMD64AES(AMD64Assembler.VexAESOp.VAESENC, stateVal, keyVal, result);
            tool.append(enc);
            gen.setResult(this, result);
        }
    }

    /**
     * Encrypts a block using AES through a vector instruction sequence. This node represents the
     * final step of the encryption sequence on a single block.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class EncodeLastNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<EncodeLastNode> TYPE = NodeClass.create(EncodeLastNode.class);

        @Node.Input protected ValueNode key;
        @Node.Input protected ValueNode state;

        public EncodeLastNode(ValueNode state, ValueNode key) {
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
            // VAESENCLAST performs the final round, which skips MixColumns as the AES final round
            // requires. Using the non-final node here would give wrong ciphertext.
            AMD64AES encLast = new AMD64AES(AMD64Assembler.VexAESOp.VAESENCLAST, stateVal, keyVal, result);
            tool.append(encLast);
            gen.setResult(this, result);
        }
    }

    /**
     * Decrypts a block using AES through a vector instruction sequence.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class DecodeNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<DecodeNode> TYPE = NodeClass.create(DecodeNode.class);

        @Node.Input protected ValueNode key;
        @Node.Input protected ValueNode state;

        public DecodeNode(ValueNode state, ValueNode key) {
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
            // VAESDEC performs one middle round of the inverse cipher.
            AMD64AES dec = new AMD64AES(AMD64Assembler.VexAESOp.VAESDEC, stateVal, keyVal, result);
            tool.append(dec);
            gen.setResult(this, result);
        }
    }

    /**
     * Decrypts a block using AES through a vector instruction sequence. This node represents the
     * final step of the decryption sequence on a single block.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class DecodeLastNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<DecodeLastNode> TYPE = NodeClass.create(DecodeLastNode.class);

        @Node.Input protected ValueNode key;
        @Node.Input protected ValueNode state;

        public DecodeLastNode(ValueNode state, ValueNode key) {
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
            // VAESDECLAST performs the closing decryption round, which skips InvMixColumns.
            AMD64AES decLast = new AMD64AES(AMD64Assembler.VexAESOp.VAESDECLAST, stateVal, keyVal, result);
            tool.append(decLast);
            gen.setResult(this, result);
        }
    }
}
