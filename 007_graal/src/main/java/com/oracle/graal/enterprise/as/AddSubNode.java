/*
 * Defines a graph node for a lane-wise alternating subtract and add of two vectors. Even lanes get
 * x minus y and odd lanes get x plus y. The nested op class wraps the scalar add and sub ops from
 * the operand's arithmetic table, and uses them to fold constants and stamps lane by lane.
 * generate lowers the node to one AVX add-sub vector instruction. The constructor and getOp both
 * build the op through createOp, so the op is always rebuilt from the table it is given.
 */
package com.oracle.graal.enterprise.as;

import com.oracle.graal.enterprise.aw.StampUtil;
import com.oracle.graal.enterprise.aw.VectorConstant;

import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.asm.amd64.AMD64Assembler;
import org.graalvm.compiler.asm.amd64.AVXKind;
import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.type.ArithmeticOpTable;
import org.graalvm.compiler.core.common.type.ArithmeticStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.lir.Variable;
import org.graalvm.compiler.lir.amd64.vector.AMD64VectorBinary;
import org.graalvm.compiler.lir.gen.ArithmeticLIRGeneratorTool;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * A node that performs alternating addition and subtraction.
 *
 * <pre>
 *   static double[] addsub(double[] a, double[] b) {
 *       double[] res = new double[a.length];
 *       for (int i = 0; i < a.length; i += 2) {
 *           res[i + 0] = a[i + 0] - b[i + 0];
 *           res[i + 1] = a[i + 1] + b[i + 1];
 *       }
 *       return res;
 *   }
 * </pre>
 */
@NodeInfo(shortName = "+/-")
public final class AddSubNode extends BinaryArithmeticNode<AddSubNode.AddSubOp> {
    public static final NodeClass<AddSubNode> TYPE = NodeClass.create(AddSubNode.class);

    public static class AddSubOp extends ArithmeticOpTable.BinaryOp<AddSubOp> {
        /**
         * Scalar op folded into the odd lanes.
         */
        private final ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Add> addOp;
        /**
         * Scalar op folded into the even lanes.
         */
        private final ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Sub> subOp;

        protected AddSubOp(ArithmeticOpTable.BinaryOp<Add> addOp, ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Sub> subOp) {
            // The combined op counts as associative or commutative only when both scalar ops are,
            // so a non-commutative sub makes the whole op non-commutative.
            super("+/-", addOp.isAssociative() && subOp.isAssociative(), addOp.isCommutative() && subOp.isCommutative());
            this.addOp = addOp;
            this.subOp = subOp;
        }

        @Override
        public Constant foldConstant(Constant a, Constant b) {
            // Both constants must be vector constants of equal length, and a scalar constant fails
            // the cast. Example: lanes (5,5,5,5) and (2,2,2,2) fold to (3,7,3,7), since lanes 0
            // and 2 subtract and lanes 1 and 3 add.
            VectorConstant vector1 = (VectorConstant) a;
            VectorConstant vector2 = (VectorConstant) b;
            assert vector1.length() == vector2.length();
            Constant[] cst1 = vector1.elements();
            Constant[] cst2 = vector2.elements();
            Constant[] result = new Constant[vector1.length()];
            for (int i = 0; i < result.length; i++) {
                if (i % 2 == 0) {
                    result[i] = subOp.foldConstant(cst1[i], cst2[i]);
                } else {
                    result[i] = addOp.foldConstant(cst1[i], cst2[i]);
                }
            }
            return new VectorConstant(result);
        }

        @Override
        public Stamp foldStamp(Stamp s1, Stamp s2) {
            // Stamps are folded with the same even/odd split, so the result keeps per-lane bounds.
            // Each folded scalar stamp is cast to ArithmeticStamp, which requires the scalar ops
            // to return arithmetic stamps.
            StampUtil stamp1 = (StampUtil) s1;
            StampUtil stamp2 = (StampUtil) s2;
            assert stamp1.length() == stamp2.length();
            ArithmeticStamp[] result = new ArithmeticStamp[stamp1.length()];
            for (int i = 0; i < result.length; i++) {
                if (i % 2 == 0) {
                    result[i] = (ArithmeticStamp) subOp.foldStamp(stamp1.stampAt(i), stamp2.stampAt(i));
                } else {
                    result[i] = (ArithmeticStamp) addOp.foldStamp(stamp1.stampAt(i), stamp2.stampAt(i));
                }
            }
            return new StampUtil(result);
        }
    }

    public AddSubNode(ValueNode x, ValueNode y) {
        // The op table is taken from x alone, so y must carry a matching kind; generate asserts
        // the same thing for the platform kinds.
        super(TYPE, createOp(getArithmeticOpTable(x)), x, y);
    }

    private static ArithmeticOpTable.BinaryOp<AddSubOp> createOp(ArithmeticOpTable arithmeticOpTable) {
        // unwrap yields the plain scalar ops held by the table, so AddSubOp can call their folding
        // methods directly.
        return new AddSubOp(arithmeticOpTable.getAdd().unwrap(), arithmeticOpTable.getSub().unwrap());
    }

    @Override
    protected ArithmeticOpTable.BinaryOp<AddSubOp> getOp(ArithmeticOpTable ops) {
        // The op is rebuilt from the given table rather than reusing the one stored at
        // construction.
        return createOp(ops);
    }

    @Override
    public void generate(NodeLIRBuilderTool builder, ArithmeticLIRGeneratorTool gen) {
        Value x = builder.operand(getX());
        Value y = builder.operand(getY());
        // The element kind of x selects the instruction: float lanes use VADDSUBPS and double
        // lanes use VADDSUBPD. Any other element kind fails the assertion.
        AMD64Kind kind = (AMD64Kind) x.getPlatformKind();
        assert kind == y.getPlatformKind();
        AMD64Assembler.VexRVMOp op;
        if (kind.getScalar() == AMD64Kind.SINGLE) {
            op = AMD64Assembler.VexRVMOp.VADDSUBPS;
        } else {
            assert kind.getScalar() == AMD64Kind.DOUBLE;
            op = AMD64Assembler.VexRVMOp.VADDSUBPD;
        }
        LIRGeneratorTool tool = builder.getLIRGeneratorTool();
        // The result kind combines both inputs. The register size derived from kind sets the
        // vector width the AVX instruction is emitted with.
        Variable res = tool.newVariable(LIRKind.combine(x, y));
        tool.append(new AMD64VectorBinary.AVXBinaryOp(op, AVXKind.getRegisterSize(kind), res, tool.asAllocatable(x), tool.asAllocatable(y)));
        builder.setResult(this, res);
    }
}
