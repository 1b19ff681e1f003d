/*
 * Defines a graph node that alternates subtraction and addition lane by lane over two float or
 * double vectors: even lanes get x - y and odd lanes get x + y. The constructor builds an AddSubOp
 * from the add and sub ops of the inputs' arithmetic table. That op folds constants and stamps
 * lane by lane, while generate emits a single AVX VADDSUBPS or VADDSUBPD instruction whose lane
 * pattern matches that folding.
 */
package com.oracle.graal.vector.nodes.amd64;

import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable.BinaryOp;
import jdk.graal.compiler.core.common.type.ArithmeticStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorBinary;
import jdk.graal.compiler.lir.gen.ArithmeticLIRGeneratorTool;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.Value;

/**
 * Computes <code>e -> e % 2 == 0 ? x - y : x + y</code>.
 */
@NodeInfo(shortName = "+/-")
public final class AddSubNode extends BinaryArithmeticNode<AddSubNode.AddSubOp> {
    public static final NodeClass<AddSubNode> TYPE = NodeClass.create(AddSubNode.class);

    public AddSubNode(ValueNode x, ValueNode y) {
        super(TYPE, AddSubNode.createOp(getArithmeticOpTable(x)), x, y);
    }

    /**
     * Pairs the table's unwrapped add and sub ops. It is called both at construction and by getOp,
     * so a re-derived op is always built from the table it is given.
     */
    private static BinaryOp<AddSubNode.AddSubOp> createOp(ArithmeticOpTable table) {
        return new AddSubOp(table.getAdd().unwrap(), table.getSub().unwrap());
    }

    @Override
    protected BinaryOp<AddSubNode.AddSubOp> getOp(ArithmeticOpTable table) {
        return createOp(table);
    }

    @Override
    public void generate(NodeLIRBuilderTool generator, ArithmeticLIRGeneratorTool gen) {
        Value a = generator.operand(getX());
        Value b = generator.operand(getY());

        // Both operands must share one AMD64 vector kind. Its scalar element picks the
        // instruction, and its size picks the register width passed to AVXBinaryOp.
        final AMD64Kind kind = (AMD64Kind) a.getPlatformKind();
        assert kind == b.getPlatformKind() : a + "  " + kind + " " + b + " " +b.getPlatformKind();

        AMD64Assembler.VexRVMOp op;
        // Float elements use VADDSUBPS; any other element is taken to be double, which the assert
        // checks only when assertions are enabled.
        if (kind.getScalar() == AMD64Kind.SINGLE) {
            op = AMD64Assembler.VexRVMOp.VADDSUBPS;
        } else {
            assert kind.getScalar() == AMD64Kind.DOUBLE : kind.getScalar();
            op = AMD64Assembler.VexRVMOp.VADDSUBPD;
        }

        LIRGeneratorTool tool = generator.getLIRGeneratorTool();

        LIRKind resultKind = LIRKind.combine(a, b);

        // The result is a fresh variable of the combined LIR kind of a and b, so the instruction
        // defines a new value rather than overwriting either input.
        Variable result = tool.newVariable(resultKind);

        AMD64VectorBinary.AVXBinaryOp avxBinaryOp = new AMD64VectorBinary.AVXBinaryOp(op, AVXKind.getRegisterSize(kind), result, tool.asAllocatable(a), tool.asAllocatable(b));
        tool.append(avxBinaryOp);

        generator.setResult(this, result);
    }

    public static class AddSubOp extends BinaryOp<AddSubOp> {
        private final BinaryOp<BinaryOp.Add> addOp;
        private final BinaryOp<BinaryOp.Sub> subOp;

        protected AddSubOp(BinaryOp<BinaryOp.Add> addOp, BinaryOp<BinaryOp.Sub> subOp) {
            // The combined op claims associativity or commutativity only if both the add op and
            // the sub op claim it.
            super("+/-", addOp.isAssociative() && subOp.isAssociative(), addOp.isCommutative() && subOp.isCommutative());
            this.addOp = addOp;
            this.subOp = subOp;
        }

        @Override
        public Constant foldConstant(Constant const1, Constant const2) {
            VectorConstant x = (VectorConstant) const1;
            VectorConstant y = (VectorConstant) const2;
            assert x.getLength() == y.getLength() : x + " " + y;
            Constant[] result = new Constant[x.getLength()];

            Constant[] xs = x.getValues();
            Constant[] ys = y.getValues();
            // Example: x = [5, 5, 5, 5] and y = [2, 2, 2, 2] fold to [3, 7, 3, 7], because lanes 0
            // and 2 subtract and lanes 1 and 3 add.
            for (int i = 0; i < result.length; i++) {
                if (i % 2 == 0) {
                    result[i] = subOp.foldConstant(xs[i], ys[i]);
                } else {
                    result[i] = addOp.foldConstant(xs[i], ys[i]);
                }
            }
            return new VectorConstant(result);
        }

        @Override
        protected Stamp foldStampImpl(Stamp s1, Stamp s2) {
            VectorStamp x = (VectorStamp) s1;
            VectorStamp y = (VectorStamp) s2;
            assert x.getLength() == y.getLength() : x + " " + y;
            ArithmeticStamp[] result = new ArithmeticStamp[x.getLength()];
            // Each lane's stamp is folded by the same rule as foldConstant (even lanes sub, odd
            // lanes add), so the stamp stays in step with the emitted instruction.
            for (int i = 0; i < result.length; i++) {
                if (i % 2 == 0) {
                    result[i] = (ArithmeticStamp) subOp.foldStamp(x.getStamp(i), y.getStamp(i));
                } else {
                    result[i] = (ArithmeticStamp) addOp.foldStamp(x.getStamp(i), y.getStamp(i));
                }
            }
            return new VectorStamp(result);
        }
    }
}
