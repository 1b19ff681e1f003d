/*
 * Groups four fixed graph nodes, each lowering to one VEX-encoded AES instruction: VAESENC,
 * VAESENCLAST, VAESDEC or VAESDECLAST. Every node takes two value inputs and declares its result
 * as a vector of four ints. In generate it looks up the LIR operands of left and right, allocates
 * a result variable of left's value kind, and appends an AVXVexAESOp carrying its opcode. The four
 * classes differ only in that opcode and in their NodeClass.
 */
package com.oracle.graal.vector.nodes.amd64;

import com.oracle.graal.vector.lir.amd64.AVXVexAESOp;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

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
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

public class AesNodes {
    /**
     * Four 32-bit int lanes make 128 bits, the size of one AES block or round key; all four nodes
     * share this stamp.
     */
    private static final Stamp INT_VECTOR_STAMP = VectorStamp.create(StampFactory.forKind(JavaKind.Int), 4);

    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesEncNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<AesEncNode> TYPE = NodeClass.create(AesEncNode.class);

        @Node.Input
        protected ValueNode right;

        @Node.Input
        protected ValueNode left;

        /**
         * The constructor takes left first, while the fields are declared right first. generate
         * reads the fields by name, so this declaration order does not change which operand goes
         * where in the instruction.
         */
        public AesEncNode(ValueNode left, ValueNode right) {
            super(TYPE, INT_VECTOR_STAMP);

            this.right = right;
            this.left = left;
        }

        @Override
        public void generate(NodeLIRBuilderTool generator) {
            LIRGeneratorTool tool = generator.getLIRGeneratorTool();

            final Value leftValue = generator.operand(this.left);
            final Value rightValue = generator.operand(this.right);

            // The result register is sized by left's value kind rather than by the node's stamp.
            final Variable result = tool.newVariable(leftValue.getValueKind());

            // VAESENC performs one middle round of AES encryption; AesEncLastNode handles the
            // final round.
            AVXVexAESOp avxVexAESOp = new AVXVexAESOp(AMD64Assembler.VexAESOp.VAESENC, leftValue, rightValue, result);
            tool.append(avxVexAESOp);

            generator.setResult(this, result);
        }
    }

    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesEncLastNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<AesEncLastNode> TYPE = NodeClass.create(AesEncLastNode.class);

        @Node.Input
        protected ValueNode right;

        @Node.Input
        protected ValueNode left;

        /**
         * Same input layout as AesEncNode; only the opcode used in generate differs.
         */
        public AesEncLastNode(ValueNode left, ValueNode right) {
            super(TYPE, INT_VECTOR_STAMP);

            this.right = right;
            this.left = left;
        }

        @Override
        public void generate(NodeLIRBuilderTool generator) {
            LIRGeneratorTool tool = generator.getLIRGeneratorTool();

            final Value leftValue = generator.operand(this.left);
            final Value rightValue = generator.operand(this.right);

            final Variable result = tool.newVariable(leftValue.getValueKind());

            // VAESENCLAST performs the final encryption round, which skips the MixColumns step
            // that VAESENC applies.
            AVXVexAESOp avxVexAESOp = new AVXVexAESOp(AMD64Assembler.VexAESOp.VAESENCLAST, leftValue, rightValue, result);
            tool.append(avxVexAESOp);

            generator.setResult(this, result);
        }
    }

    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesDecNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<AesDecNode> TYPE = NodeClass.create(AesDecNode.class);

        @Node.Input
        protected ValueNode right;

        @Node.Input
        protected ValueNode left;

        public AesDecNode(ValueNode left, ValueNode right) {
            super(TYPE, INT_VECTOR_STAMP);

            this.right = right;
            this.left = left;
        }

        @Override
        public void generate(NodeLIRBuilderTool generator) {
            LIRGeneratorTool tool = generator.getLIRGeneratorTool();

            final Value leftValue = generator.operand(this.left);
            final Value rightValue = generator.operand(this.right);

            final Variable result = tool.newVariable(leftValue.getValueKind());

            // VAESDEC performs one middle round of AES decryption using the inverse transforms.
            AVXVexAESOp avxVexAESOp = new AVXVexAESOp(AMD64Assembler.VexAESOp.VAESDEC, leftValue, rightValue, result);
            tool.append(avxVexAESOp);

            generator.setResult(this, result);
        }
    }

    @NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_8)
    public static class AesDecLastNode extends FixedWithNextNode implements LIRLowerable {
        public static final NodeClass<AesDecLastNode> TYPE = NodeClass.create(AesDecLastNode.class);

        @Node.Input
        protected ValueNode right;

        @Node.Input
        protected ValueNode left;

        public AesDecLastNode(ValueNode left, ValueNode right) {
            super(TYPE, INT_VECTOR_STAMP);

            this.right = right;
            this.left = left;
        }

        @Override
        public void generate(NodeLIRBuilderTool generator) {
            LIRGeneratorTool tool = generator.getLIRGeneratorTool();

            final Value leftValue = generator.operand(this.left);
            final Value rightValue = generator.operand(this.right);

            final Variable result = tool.newVariable(leftValue.getValueKind());

            // VAESDECLAST performs the final decryption round, which skips InvMixColumns.
            AVXVexAESOp avxVexAESOp = new AVXVexAESOp(AMD64Assembler.VexAESOp.VAESDECLAST, leftValue, rightValue, result);
            tool.append(avxVexAESOp);

            generator.setResult(this, result);
        }
    }
}
