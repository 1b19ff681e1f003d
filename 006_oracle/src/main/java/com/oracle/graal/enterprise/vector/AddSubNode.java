/*
 * Builds a vector arithmetic node whose even lanes subtract and odd lanes add, combining a type's
 * scalar add and sub operations from its arithmetic op table. AddSubOp folds constant and stamp
 * operands lane by lane with the same even/odd split, so constant folding and stamp inference
 * agree with the emitted code. generate lowers the node to one AVX instruction, VADDSUBPS for
 * float lanes or VADDSUBPD for double lanes, writing into a fresh LIR variable. The x operand's op
 * table supplies the add and sub ops both at construction and whenever getOp rebuilds the
 * operation.
 */
package com.oracle.graal.enterprise.vector;

import com.oracle.graal.enterprise.lanes.SimdConstant;
import com.oracle.graal.enterprise.lanes.VectorStamp;

import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.Value;
import jdk.vm.ci.meta.ValueKind;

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
 * Multi-lane node to add/subtract alternating floating-point components:
 *
 * <pre>
 * r0 = x0 - y0
 * r1 = x1 + y1
 * ...
 * </pre>
 */
//@formatter:off
@NodeInfo(shortName = "+/-")
public final class AddSubNode extends BinaryArithmeticNode<AddSubNode.AddSubOp> {
    public static final NodeClass<AddSubNode> TYPE = NodeClass.create(AddSubNode.class);

    public static class AddSubOp extends ArithmeticOpTable.BinaryOp<AddSubOp> {
        private final ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Add> addOp;
        private final ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Sub> subOp;

        protected AddSubOp(ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Add> addOp, ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Sub> subOp) {
            // The combined op counts as associative or commutative only when both the add and the
            // sub ops are.
            super("+/-", addOp.isAssociative() && subOp.isAssociative(), addOp.isCommutative() && subOp.isCommutative());
            this.addOp = addOp;
            this.subOp = subOp;
        }

        @Override
        public Constant foldConstant(Constant a, Constant b) {
            // Both constants must be SimdConstant values of equal length; the length match is
            // checked only by the assert.
            SimdConstant v1 = (SimdConstant) a;
            SimdConstant v2 = (SimdConstant) b;
            assert v1.getLength() == v2.getLength();

            Constant[] c1 = v1.getValues();
            Constant[] c2 = v2.getValues();
            Constant[] cr = new Constant[v1.getLength()];

            for (int i = 0; i < cr.length; i++) {
                // Even lanes subtract and odd lanes add: with x = [5,5,5,5] and y = [1,2,3,4] the
                // folded result is [4,7,2,9].
                if (i % 2 == 0) {
                    cr[i] = subOp.foldConstant(c1[i], c2[i]);
                } else {
                    cr[i] = addOp.foldConstant(c1[i], c2[i]);
                }
            }
            return new SimdConstant(cr);
        }

        @Override
        public Stamp foldStamp(Stamp a, Stamp b) {
            VectorStamp v1 = (VectorStamp) a;
            VectorStamp v2 = (VectorStamp) b;
            assert v1.getLength() == v2.getLength();

            // Each lane's stamp is folded with the matching scalar op and cast to ArithmeticStamp
            // to build the result VectorStamp.
            ArithmeticStamp[] sr = new ArithmeticStamp[v1.getLength()];

            for (int i = 0; i < sr.length; i++) {
                if (i % 2 == 0) {
                    sr[i] = (ArithmeticStamp) subOp.foldStamp(v1.getStamp(i), v2.getStamp(i));
                } else {
                    sr[i] = (ArithmeticStamp) addOp.foldStamp(v1.getStamp(i), v2.getStamp(i));
                }
            }

            return new VectorStamp(sr);
        }
    }

    public AddSubNode(ValueNode x, ValueNode y) {
        // Only x's op table is consulted, so y is expected to share x's element type.
        super(TYPE, createOp(getArithmeticOpTable(x)), x, y);
    }

    private static ArithmeticOpTable.BinaryOp<AddSubOp> createOp(ArithmeticOpTable table) {
        return new AddSubOp(table.getAdd().unwrap(), table.getSub().unwrap());
    }

    @Override
    protected ArithmeticOpTable.BinaryOp<AddSubOp> getOp(ArithmeticOpTable table) {
        return createOp(table);
    }

    public void generate(NodeLIRBuilderTool nodeValueMap, ArithmeticLIRGeneratorTool gen) {
        Value x = nodeValueMap.operand(getX());
        Value y = nodeValueMap.operand(getY());

        // The platform kind of x alone picks the instruction; y must have the same kind, which
        // only the assert checks.
        AMD64Kind vectorKind = (AMD64Kind) x.getPlatformKind();
        assert vectorKind == y.getPlatformKind();

        AMD64Assembler.VexRVMOp op;
        if (vectorKind.getScalar() == AMD64Kind.SINGLE) {
            op = AMD64Assembler.VexRVMOp.VADDSUBPS;
        } else {
            // Any scalar other than SINGLE is taken to be DOUBLE, checked only by this assert.
            assert vectorKind.getScalar() == AMD64Kind.DOUBLE;
            op = AMD64Assembler.VexRVMOp.VADDSUBPD;
        }

        LIRGeneratorTool tool = nodeValueMap.getLIRGeneratorTool();
        // The result variable's kind merges the LIR kinds of both operands.
        Variable result = tool.newVariable((ValueKind) LIRKind.combine(x, y));
        // The register size derived from the vector kind sets the AVX operand width, and both
        // inputs are converted to allocatable values first.
        tool.append(new AMD64VectorBinary.AVXBinaryOp(op, AVXKind.getRegisterSize(vectorKind), result, tool.asAllocatable(x), tool.asAllocatable(y)));
        // Recording the result lets nodes that consume this one find its operand.
        nodeValueMap.setResult(this, result);
    }
}
