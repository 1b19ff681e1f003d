/*
 * Groups four fixed graph nodes, and each lowers straight to a single LIR operation from AESOps.
 * The two-input nodes emit AESEncrypt or AESDecrypt, and the one-input nodes emit AESMixColumns or
 * AESInvMixColumns. All four share one stamp of four 32-bit int lanes. Every generate method
 * follows the same pattern: fetch the LIR operand of each input, allocate a result variable of the
 * first input's value kind, append the operation, and record the variable as this node's result.
 * No node here folds or simplifies itself.
 */
package com.oracle.graal.vector.nodes.aarch64;

import com.oracle.graal.vector.lir.aarch64.AESOps.AESDecrypt;
import com.oracle.graal.vector.lir.aarch64.AESOps.AESEncrypt;
import com.oracle.graal.vector.lir.aarch64.AESOps.AESInvMixColumns;
import com.oracle.graal.vector.lir.aarch64.AESOps.AESMixColumns;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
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

public class VectorOpNodes {

    // Four 32-bit lanes, i.e. one 128-bit vector register.
    private static final Stamp vectorStamp = VectorStamp.create(StampFactory.forKind(JavaKind.Int), 4);

    /**
     * Lowers to AESEncrypt. Its fields and constructor match VectorBinaryOpNode, and only the
     * emitted operation differs.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class VectorBinaryNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<VectorBinaryNode> TYPE = NodeClass.create(VectorBinaryNode.class);

        /**
         * Both operands are graph inputs, so the graph tracks this node as their usage. value
         * supplies the result's kind and the operation's first argument, and other is passed last.
         */
        @Input
        protected ValueNode other;
        @Input
        protected ValueNode value;

        public VectorBinaryNode(ValueNode value, ValueNode other) {
            // As a fixed node it keeps its place in control flow instead of floating. Its stamp is
            // the shared four-lane stamp, not one derived from the inputs.
            super(TYPE, vectorStamp);
            this.other = other;
            this.value = value;
        }

        @Override
        public void generate(NodeLIRBuilderTool builder) {
            LIRGeneratorTool generator = builder.getLIRGeneratorTool();
            Value input = builder.operand(value);
            Value immValue = builder.operand(other);
            // The result reuses the kind of value, and the kind of other is never consulted.
            Variable result = generator.newVariable(input.getValueKind());
            generator.append(new AESEncrypt(input, result, immValue));
            builder.setResult(this, result);
        }
    }

    /**
     * Same shape as VectorBinaryNode, but it lowers to AESDecrypt with the same argument order:
     * value, result, other.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class VectorBinaryOpNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<VectorBinaryOpNode> TYPE = NodeClass.create(VectorBinaryOpNode.class);

        @Input
        protected ValueNode other;
        @Input
        protected ValueNode value;

        public VectorBinaryOpNode(ValueNode value, ValueNode other) {
            super(TYPE, vectorStamp);
            this.other = other;
            this.value = value;
        }

        @Override
        public void generate(NodeLIRBuilderTool builder) {
            LIRGeneratorTool generator = builder.getLIRGeneratorTool();
            Value input = builder.operand(value);
            Value immValue = builder.operand(other);
            Variable result = generator.newVariable(input.getValueKind());
            generator.append(new AESDecrypt(input, result, immValue));
            builder.setResult(this, result);
        }
    }

    /**
     * Single-input variant that lowers to AESMixColumns into a new variable of the input's kind.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class VectorUnaryNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<VectorUnaryNode> TYPE = NodeClass.create(VectorUnaryNode.class);

        @Input
        protected ValueNode value;

        public VectorUnaryNode(ValueNode value) {
            super(TYPE, vectorStamp);
            this.value = value;
        }

        @Override
        public void generate(NodeLIRBuilderTool builder) {
            LIRGeneratorTool generator = builder.getLIRGeneratorTool();
            Value input = builder.operand(value);
            Variable result = generator.newVariable(input.getValueKind());
            generator.append(new AESMixColumns(input, result));
            builder.setResult(this, result);
        }
    }

    /**
     * Single-input variant that lowers to AESInvMixColumns and is otherwise identical to
     * VectorUnaryNode.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
    public static class VectorUnaryOpNode extends FixedWithNextNode implements LIRLowerable {

        public static final NodeClass<VectorUnaryOpNode> TYPE = NodeClass.create(VectorUnaryOpNode.class);

        @Input
        protected ValueNode value;

        public VectorUnaryOpNode(ValueNode value) {
            super(TYPE, vectorStamp);
            this.value = value;
        }

        @Override
        public void generate(NodeLIRBuilderTool builder) {
            LIRGeneratorTool generator = builder.getLIRGeneratorTool();
            Value input = builder.operand(value);
            Variable result = generator.newVariable(input.getValueKind());
            generator.append(new AESInvMixColumns(input, result));
            builder.setResult(this, result);
        }
    }

}
