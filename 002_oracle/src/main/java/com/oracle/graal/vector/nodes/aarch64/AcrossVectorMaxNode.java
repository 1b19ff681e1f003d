/*
 * Reduces a vector to the unsigned maximum of its lanes and yields a scalar integer of the lane
 * width. The canonicalizer folds the reduction when the input is a constant vector whose lanes are
 * all Java constants. Otherwise the node stays in the graph, and generate lowers it to one AArch64
 * across-vector UMAX operation. The operation kind and lane width set at construction drive both
 * paths, and UNSIGNED_MAX is the only kind either path accepts.
 */
package com.oracle.graal.vector.nodes.aarch64;

import com.oracle.graal.vector.nodes.simd.VectorConstant;

import java.util.Arrays;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.core.common.calc.UnsignedMath;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.lir.aarch64.AArch64AcrossVectorOp;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.UnaryNode;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.aarch64.AArch64Kind;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

@NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_4)
public class AcrossVectorMaxNode extends UnaryNode implements LIRLowerable {

    public static final NodeClass<AcrossVectorMaxNode> TYPE = NodeClass.create(AcrossVectorMaxNode.class);

    private MaxKind operation;
    private int bitWidth;

    public AcrossVectorMaxNode(MaxKind operation, int bitWidth, ValueNode value) {
        // The node's stamp is a scalar integer of the lane width rather than a vector, and the
        // assertion then limits that width to 8, 16, 32 or 64 bits.
        super(TYPE, IntegerStamp.create(bitWidth), value);
        assert bitWidth == Byte.SIZE || bitWidth == Short.SIZE || bitWidth == Integer.SIZE || bitWidth == Long.SIZE : bitWidth;
        this.operation = operation;
        this.bitWidth = bitWidth;
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode forValue) {

        if (forValue.asConstant() instanceof VectorConstant vector) {

            assert vector.getValues().length > 0 : Arrays.toString(vector.getValues());

            // Zero is the neutral element of an unsigned maximum.
            long result = 0L;

            for (Constant c : vector.getValues()) {
                // A lane that is not a JavaConstant cannot be read as a number, so the whole fold
                // is abandoned and the node is kept unchanged.
                if (!(c instanceof JavaConstant)) {
                    return this;
                }
                // Each lane is masked to bitWidth bits so that sign-extended constants compare as
                // unsigned values. With bitWidth 8, lanes -1 and 5 become 255 and 5, and the fold
                // yields 255.
                long v = ((JavaConstant) c).asLong() & NumUtil.getNbitNumberLong(bitWidth);
                result = switch (operation) {
                    case UNSIGNED_MAX -> UnsignedMath.aboveOrEqual(result, v) ? result : v;
                    default -> throw GraalError.shouldNotReachHereUnexpectedValue(operation);
                };
            }
            // A 64-bit width folds to a long constant; every narrower width folds to a constant
            // of exactly bitWidth bits.
            return bitWidth == 64 ? ConstantNode.forIntegerKind(JavaKind.Long, result) : ConstantNode.forIntegerBits(bitWidth, result);
        }
        return this;
    }

    @Override
    public void generate(NodeLIRBuilderTool builder) {
        LIRGeneratorTool generator = builder.getLIRGeneratorTool();
        Value input = builder.operand(value);
        // The scalar result goes into a SIMD/FP register of kind SINGLE for widths up to 32 bits
        // and DOUBLE for 64 bits. The rest of the input's value kind is kept.
        Variable result = generator.newVariable(input.getValueKind().changeType(bitWidth == 64 ? AArch64Kind.DOUBLE : AArch64Kind.SINGLE));
        switch (operation) {
            case UNSIGNED_MAX -> {
                generator.append(new AArch64AcrossVectorOp.ASIMDOp(AArch64AcrossVectorOp.UMAX, result, generator.asAllocatable(input)));
                builder.setResult(this, result);
            }
            default -> throw GraalError.shouldNotReachHereUnexpectedValue(operation);
        }
    }

    public enum MaxKind {
        UNSIGNED_MAX;

        /**
         * Matches the name exactly. Enum.valueOf throws IllegalArgumentException for an unknown
         * name and NullPointerException for null.
         */
        public static MaxKind fromString(String name) {
            return Enum.valueOf(MaxKind.class, name);
        }
    }

}
