/*
 * Models a Vector API conversion from one vector type to another as a graph node whose details are
 * filled in step by step. create reads the source and target vector types from argument slots 1–3
 * and 4–6 and the conversion kind from slot 0. Each of these stays null while its argument is not
 * yet constant. canonical retries the lookups and rebuilds the node whenever something improves.
 * isSupported accepts the node only once the stamp is exact and all three values are known, and
 * the architecture handles the conversion at full length. lower then rewrites the slot-7 value
 * into reinterpret, extend/narrow, mask-conversion or float-convert nodes; it dereferences both
 * types without null checks.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.LogicStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorCastNode;
import com.oracle.graal.vector.nodes.simd.VectorMaskConverter;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiOps;

import java.util.List;

import jdk.graal.compiler.core.common.calc.FloatConvert;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatConvertNode;
import jdk.graal.compiler.nodes.calc.NarrowNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.calc.ZeroExtendNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

/**
 * Vector API conversion between two vector types.
 */
@NodeInfo(nameTemplate = "VectorAPIConvert {p#op/s}")
public class VectorConvertNode extends VectorNode implements Canonicalizable {
    /**
     * Node-class metadata for this class, handed to the superclass constructor.
     */
    public static final NodeClass<VectorConvertNode> TYPE = NodeClass.create(VectorConvertNode.class);

    /**
     * Encoding used by vector API library intrinsics.
     */
    public enum ConvertKind {
        CAST,
        UCAST,
        REINTERPRET;

        /**
         * Delegates to Enum.valueOf, so a name that is not a constant of this enum throws
         * IllegalArgumentException.
         */
        public static ConvertKind fromName(String name) {
            return ConvertKind.valueOf(ConvertKind.class, name);
        }
    }

    /**
     * Null until the type arguments become resolvable; canonical fills it in later, and
     * isSupported rejects the node while it is null.
     */
    private final VectorStamp sourceType;
    private final VectorStamp targetType;
    /**
     * Null until slot 0 is an int constant that VectorApiOps maps to a kind.
     */
    private final ConvertKind convertKind;

    /**
     * Argument layout: the op code, then three descriptor slots each for source and target, then
     * the value being converted. The descriptor slots are passed as the class, element-type and
     * length parameters of resolveVectorType.
     */
    private static final int OP_ARG_INDEX = 0;
    private static final int SRC_ARG1_INDEX = 1;
    private static final int SRC_ARG2_INDEX = 2;
    private static final int SRC_ARG3_INDEX = 3;
    private static final int DST_ARG1_INDEX = 4;
    private static final int DST_ARG2_INDEX = 5;
    private static final int DST_ARG3_INDEX = 6;
    private static final int MASK_ARG_INDEX = 7;

    /**
     * Takes already-resolved values. The stateAfter argument lets a rebuilt node keep the frame
     * state of the node it replaces.
     */
    protected VectorConvertNode(MacroParams params, VectorStamp sourceType, VectorStamp targetType, ConvertKind convertKind, FrameState stateAfter) {
        super(TYPE, params);
        this.sourceType = sourceType;
        this.targetType = targetType;
        this.convertKind = convertKind;
        this.stateAfter = stateAfter;
    }

    /**
     * Passing null as the current value forces every field to be resolved from the arguments now;
     * anything not yet constant stays null for canonical to retry.
     */
    public static VectorConvertNode create(MacroParams params, CoreProviders providers) {
        VectorStamp sourceType = resolveVectorType(null, params.arguments, SRC_ARG1_INDEX, SRC_ARG2_INDEX, SRC_ARG3_INDEX, providers);
        VectorStamp targetType = resolveVectorType(null, params.arguments, DST_ARG1_INDEX, DST_ARG2_INDEX, DST_ARG3_INDEX, providers);
        ConvertKind convertKind = resolveOp(null, params.arguments);
        return new VectorConvertNode(params, sourceType, targetType, convertKind, null);
    }

    /**
     * Keeps a kind that is already known. Otherwise it decodes slot 0 only when it is an int
     * constant, and returns null so a later canonicalization can try again.
     */
    private static ConvertKind resolveOp(ConvertKind convertKind, ValueNode[] args) {
        if (convertKind != null) {
            return convertKind;
        }

        ValueNode arg = args[OP_ARG_INDEX];

        if (arg.isJavaConstant() && arg.asJavaConstant().getJavaKind() == JavaKind.Int) {
            int op = arg.asJavaConstant().asInt();
            return VectorApiOps.toConvertKind(op);
        }

        return null;
    }

    public ValueNode getMask() {
        return (ValueNode) arguments.get(MASK_ARG_INDEX);
    }

    /**
     * Only the converted value is a vector input that lower looks up in nodeMap; the op and type
     * slots are consumed at compile time.
     */
    @Override
    public Iterable<ValueNode> inputNodes() {
        return List.of(getMask());
    }

    @Override
    public Stamp outputStamp() {
        return targetType;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        // Fully resolved nodes cannot improve further, so canonicalization stops here.
        if (stamp.isExactType() && sourceType != null && targetType != null && convertKind != null) {
            return this;
        }

        ValueNode[] args = toArgumentArray();

        // The result's object stamp is refined from slot 4, the target class argument, because the
        // node produces a target-typed vector.
        ObjectStamp improvedStamp = improveStamp(tool, DST_ARG1_INDEX);

        VectorStamp newSourceType = resolveVectorType(sourceType, args, SRC_ARG1_INDEX, SRC_ARG2_INDEX, SRC_ARG3_INDEX, tool);
        VectorStamp newTargetType = resolveVectorType(targetType, args, DST_ARG1_INDEX, DST_ARG2_INDEX, DST_ARG3_INDEX, tool);
        ConvertKind newConvertKind = resolveOp(convertKind, args);

        // Reference comparisons are enough: each resolve helper and improveStamp returns the very
        // object it was given when nothing changed.
        if (improvedStamp == stamp &&
                        newSourceType == sourceType &&
                        newTargetType == targetType &&
                        newConvertKind == convertKind) {
            return this;
        }

        // Replaces this node with one carrying the new values and the same frame state.
        return new VectorConvertNode(copyParamsWithImprovedStamp(improvedStamp), newSourceType, newTargetType, newConvertKind, stateAfter());
    }

    @Override
    public boolean isSupported(VectorArchitecture architecture, EconomicMap<ValueNode, Stamp> nodeStampMap) {
        if (!((ObjectStamp) stamp).isExactType() || sourceType == null || targetType == null || convertKind == null) {
            return false;
        }

        // A reinterpret keeps the bits, so total widths must match: 8 ints (256 bits) to 4 longs
        // (256 bits) passes, while 8 ints to 8 longs (512 bits) is rejected.
        if (convertKind == ConvertKind.REINTERPRET) {
            if (PrimitiveStamp.getBits(sourceType.getComponent(0)) * sourceType.getLength() != PrimitiveStamp.getBits(targetType.getComponent(0)) * targetType.getLength()) {
                return false;
            }
            return architecture.getSupportedVectorLength(targetType.getComponent(0), targetType.getLength()) == targetType.getLength();
        } else {
            // Casts map lane to lane, so both vectors need the same lane count.
            if (sourceType.getLength() != targetType.getLength()) {
                return false;
            }
            GraalError.guarantee(convertKind == ConvertKind.CAST || convertKind == ConvertKind.UCAST, "unexpected op: %s", convertKind);

            Stamp sourceElementType = sourceType.getComponent(0);
            Stamp targetElementType = targetType.getComponent(0);
            // Identical element types make the cast a no-op, which needs no hardware support.
            if (sourceElementType.equals(targetElementType)) {
                return true;
            }
            if (sourceElementType.isIntegerStamp() && targetElementType.isIntegerStamp()) {
                return isConvertible(architecture, convertKind, sourceType.getLength(), sourceElementType, targetElementType);
            }
            // Mask vectors are compared by the width of their base element; equal widths convert
            // for free. Otherwise masks must live in integer vectors and the width change must be
            // a supported integer extend or narrow, e.g. an int-based mask to a long-based mask
            // needs 32→64 extension.
            if (sourceElementType instanceof LogicStamp srcLogicStamp && targetElementType instanceof LogicStamp dstLogicStamp) {
                int srcBits = PrimitiveStamp.getBits(srcLogicStamp.getBase());
                int dstBits = PrimitiveStamp.getBits(dstLogicStamp.getBase());
                if (srcBits == dstBits) {
                    return true;
                }
                IntegerStamp srcIntStamp = IntegerStamp.create(srcBits);
                IntegerStamp dstIntStamp = IntegerStamp.create(dstBits);
                return architecture.usesIntegerMasks() && isConvertible(architecture, convertKind, sourceType.getLength(), srcIntStamp, dstIntStamp);
            } else {
                // Covers every other pair, including integer to float. A pair with no FloatConvert
                // is unsupported.
                FloatConvert floatConvert = FloatConvert.forStamps(sourceElementType, targetElementType);
                if (floatConvert == null) {
                    return false;
                }
                return architecture.getSupportedVectorConvertLength(targetElementType, sourceElementType, sourceType.getLength(), floatConvert) == sourceType.getLength();
            }
        }
    }

    /**
     * Chooses the integer op that lower will emit. Widening uses zero-extension for UCAST and
     * sign-extension for CAST, and any other width pair narrows. For example, a UCAST from byte to
     * int checks ZeroExtend 8→32. The architecture must support it at the full lane count.
     */
    public static boolean isConvertible(VectorArchitecture architecture, ConvertKind convertKind, int length, Stamp sourceElementType, Stamp targetElementType) {
        boolean unsigned = convertKind == ConvertKind.UCAST;
        int sourceBits = PrimitiveStamp.getBits(sourceElementType);
        int targetBits = PrimitiveStamp.getBits(targetElementType);
        ArithmeticOpTable.IntegerConvertOp<?> op;
        if (sourceBits < targetBits) {
            op = unsigned ? IntegerStamp.OPS.getZeroExtend() : IntegerStamp.OPS.getSignExtend();
        } else {
            op = IntegerStamp.OPS.getNarrow();
        }
        return architecture.getSupportedVectorConvertLength(targetElementType, sourceElementType, length, op) == length;
    }

    @Override
    public ValueNode lower(VectorArchitecture architecture, NodeMap<ValueNode> nodeMap) {
        // The input has already been lowered; its replacement comes from nodeMap.
        ValueNode mask = nodeMap.get(getMask());

        if (convertKind == ConvertKind.REINTERPRET) {
            // Compatible stamps need no reinterpretation, so the lowered input is reused as is.
            if (sourceType.isCompatible(targetType)) {
                return mask;
            }
            return ReinterpretNode.create(targetType, mask, NodeView.DEFAULT);
        }

        Stamp sourceElementType = sourceType.getComponent(0);
        Stamp targetElementType = targetType.getComponent(0);

        if (sourceElementType.isIntegerStamp() && targetElementType.isIntegerStamp()) {
            return convertNode(convertKind, mask,
                            PrimitiveStamp.getBits(sourceElementType),
                            PrimitiveStamp.getBits(targetElementType));

        }

        // With integer masks, the mask is first turned into an integer vector, resized by base
        // width when needed, and finally cast to the target base element. Other architectures use
        // a direct logic conversion.
        if (sourceElementType instanceof LogicStamp srcLogicStamp && targetElementType instanceof LogicStamp dstLogicStamp) {
            if (architecture.usesIntegerMasks()) {
                VectorMaskConverter mc = VectorMaskConverter.create(mask, architecture);
                ValueNode maskConverted;
                if (PrimitiveStamp.getBits(srcLogicStamp.getBase()) == PrimitiveStamp.getBits(dstLogicStamp.getBase())) {
                    maskConverted = mc;
                } else {
                    maskConverted = convertNode(convertKind, mc, PrimitiveStamp.getBits(srcLogicStamp.getBase()), PrimitiveStamp.getBits(dstLogicStamp.getBase()));
                }
                return VectorCastNode.create(maskConverted, (PrimitiveStamp) dstLogicStamp.getBase());
            }
            return VectorStamp.createLogicConversion(targetType, mask, NodeView.DEFAULT);

        } else {
            // Equal float element types make the conversion a no-op.
            if (sourceElementType.equals(targetElementType)) {
                return mask;
            }
            // Not null here, since isSupported already rejected pairs without a FloatConvert.
            FloatConvert floatConvert = FloatConvert.forStamps(sourceElementType, targetElementType);
            return new FloatConvertNode(floatConvert, mask);
        }
    }

    /**
     * Mirrors the op choice in isConvertible. For example, 8→16 bits under CAST gives a
     * SignExtendNode, under UCAST a ZeroExtendNode, and 16→8 gives a NarrowNode regardless of
     * kind.
     */
    public static ValueNode convertNode(ConvertKind convertKind, ValueNode origin, int sourceBits, int targetBits) {
        if (sourceBits < targetBits) {
            boolean unsigned = convertKind == ConvertKind.UCAST;
            if (unsigned) {
                return new ZeroExtendNode(origin, sourceBits, targetBits);
            } else {
                return new SignExtendNode(origin, sourceBits, targetBits);
            }
        } else {
            return new NarrowNode(origin, sourceBits, targetBits);
        }
    }
}
