/*
 * Groups four fixed graph nodes, each lowering one AES round to a single AVX AES instruction: a
 * middle encryption round, the last encryption round, a middle decryption round and the last
 * decryption round. Each node takes the current state and a round key as inputs and reports a
 * four-int vector stamp. In generate it fetches both operands, allocates a result variable of the
 * state's kind and appends an AesLirOp carrying its opcode. Each node yields a new state, so
 * rounds chain by passing one node's result as the next node's state input.
 */
package com.oracle.graal.enterprise.as;

import com.oracle.graal.enterprise.an.AesLirOp;
import com.oracle.graal.enterprise.aw.StampUtil;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.asm.amd64.AMD64Assembler;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.lir.Variable;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * AES cipher operations.
 */
public class AesNodes {

    /**
     * Shared by all four nodes: a vector of four ints, which is 128 bits, the size of one AES
     * block.
     */
    private static final Stamp vectorIntStamp = StampUtil.vectorOf(StampFactory.forKind(JavaKind.Int), 4);

    /**
     * Generate one round of an AES encoding.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesEncNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<AesEncNode> TYPE = NodeClass.create(AesEncNode.class);

        /**
         * The round key.
         */
        @Input protected ValueNode roundKey;

        /**
         * The current AES state.
         */
        @Input protected ValueNode state;

        /**
         * Parameters come in the order state, then round key, while the fields are assigned key
         * first. Callers must follow the parameter order.
         */
        public AesEncNode(ValueNode state, ValueNode roundKey) {
            // As a fixed node it keeps its place in control flow. Its stamp is the four-int vector
            // whatever the input stamps are.
            super(TYPE, vectorIntStamp);
            this.roundKey = roundKey;
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value state = gen.operand(this.state);
            Value roundKey = gen.operand(this.roundKey);
            // The result takes the state operand's value kind, so its register width matches the
            // state it replaces.
            Variable res = tool.newVariable(state.getValueKind());
            // VAESENC performs one middle encryption round, which includes the column-mixing step,
            // and then XORs in the round key.
            tool.append(new AesLirOp(AMD64Assembler.VexAESOp.VAESENC, state, roundKey, res));
            gen.setResult(this, res);
        }
    }

    /**
     * Generate the last round of an AES encoding.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesEncLastNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<AesEncLastNode> TYPE = NodeClass.create(AesEncLastNode.class);

        /**
         * The round key.
         */
        @Input protected ValueNode roundKey;

        /**
         * The current AES state
         */
        @Input protected ValueNode state;

        public AesEncLastNode(ValueNode state, ValueNode roundKey) {
            // Same fixed four-int stamp and same state-then-key parameter order as the
            // middle-round node.
            super(TYPE, vectorIntStamp);
            this.roundKey = roundKey;
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value state = gen.operand(this.state);
            Value roundKey = gen.operand(this.roundKey);
            Variable res = tool.newVariable(state.getValueKind());
            // VAESENCLAST performs the final encryption round, which omits column mixing. Using
            // VAESENC here would give a wrong ciphertext.
            tool.append(new AesLirOp(AMD64Assembler.VexAESOp.VAESENCLAST, state, roundKey, res));
            gen.setResult(this, res);
        }
    }

    /**
     * Generate one round of an AES decoding.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesDecNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<AesDecNode> TYPE = NodeClass.create(AesDecNode.class);

        /**
         * The round key.
         */
        @Input protected ValueNode roundKey;

        /**
         * The current AES state.
         */
        @Input protected ValueNode state;

        public AesDecNode(ValueNode state, ValueNode roundKey) {
            // Same fixed four-int stamp and same state-then-key parameter order as the encryption
            // nodes.
            super(TYPE, vectorIntStamp);
            this.roundKey = roundKey;
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value state = gen.operand(this.state);
            Value roundKey = gen.operand(this.roundKey);
            Variable res = tool.newVariable(state.getValueKind());
            // VAESDEC performs one middle inverse round, including inverse column mixing.
            tool.append(new AesLirOp(AMD64Assembler.VexAESOp.VAESDEC, state, roundKey, res));
            gen.setResult(this, res);
        }
    }

    /**
     * Generate the last round of an AES decoding.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesDecLastNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<AesDecLastNode> TYPE = NodeClass.create(AesDecLastNode.class);

        /**
         * The round key.
         */
        @Input protected ValueNode roundKey;

        /**
         * The current AES state
         */
        @Input protected ValueNode state;

        public AesDecLastNode(ValueNode state, ValueNode roundKey) {
            // Same fixed four-int stamp and same state-then-key parameter order as the other
            // nodes.
            super(TYPE, vectorIntStamp);
            this.roundKey = roundKey;
            this.state = state;
        }

        @Override
        public void generate(NodeLIRBuilderTool gen) {
            LIRGeneratorTool tool = gen.getLIRGeneratorTool();
            Value state = gen.operand(this.state);
            Value roundKey = gen.operand(this.roundKey);
            Variable res = tool.newVariable(state.getValueKind());
            // VAESDECLAST performs the final inverse round, which omits inverse column mixing, to
            // match VAESENCLAST.
            tool.append(new AesLirOp(AMD64Assembler.VexAESOp.VAESDECLAST, state, roundKey, res));
            gen.setResult(this, res);
        }
    }
}
