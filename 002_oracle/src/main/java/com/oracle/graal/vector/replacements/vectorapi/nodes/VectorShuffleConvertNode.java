/*
 * Converts a shuffle vector with byte elements into a vector of the same length with another
 * integer or floating-point element type. The source type is resolved from the source and length
 * arguments, and the target type from the mask, shuffle and length arguments, both in create and
 * again in canonical. isSupported rejects differing lengths and checks the conversion lower will
 * emit. That is nothing for a compatible integer type, a cast for other integer types, and a float
 * conversion for floating-point types, going through int when no direct conversion exists.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;

import jdk.graal.compiler.core.common.calc.FloatConvert;
import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatConvertNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

/**
 * Converts a shuffle vector with byte elements to another element type.
 */
@NodeInfo
public class VectorShuffleConvertNode extends VectorNode implements Canonicalizable {
    public static final NodeClass<VectorShuffleConvertNode> TYPE = NodeClass.create(VectorShuffleConvertNode.class);

    /**
     * Element types before and after conversion; either may be null until resolved.
     */
    private final VectorStamp sourceStamp;
    private final VectorStamp targetStamp;

    /**
     * Argument positions. Only the value entry is a runtime operand; the others serve type
     * resolution.
     */
    private static final int MASK_INDEX = 0;
    private static final int SHUFFLE_INDEX = 1;
    private static final int SOURCE_INDEX = 2;
    private static final int VALUE_INDEX = 3;
    private static final int LENGTH_INDEX = 4;

    protected VectorShuffleConvertNode(MacroNode.MacroParams params, VectorStamp sourceStamp, VectorStamp targetStamp, FrameState stateAfter) {
        super(TYPE, params);
        this.sourceStamp = sourceStamp;
        this.targetStamp = targetStamp;
        this.stateAfter = stateAfter;
    }

    public static VectorShuffleConvertNode create(MacroNode.MacroParams params, CoreProviders providers) {
        VectorStamp sourceStamp = resolveVectorType(null, params.arguments, SOURCE_INDEX, LENGTH_INDEX, providers);
        VectorStamp targetStamp = resolveVectorType(null, params.arguments, MASK_INDEX, SHUFFLE_INDEX, LENGTH_INDEX, providers);
        return new VectorShuffleConvertNode(params, sourceStamp, targetStamp, null);
    }

    public ValueNode getSourceArgument() {
        return getArgument(VALUE_INDEX);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // The converted value is the single vector operand that must be lowered first.
        return Collections.singletonList(getSourceArgument());
    }

    @Override
    public Stamp outputStamp() {
        return targetStamp;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;
        if (stamp.isExactType() && sourceStamp != null && targetStamp != null) {
            return this;
        }
        ValueNode[] nodes = toArgumentArray();
        // The object stamp is improved from the mask argument, the same argument that feeds
        // resolution of the target type.
        ObjectStamp newStamp = improveStamp(tool, MASK_INDEX);
        VectorStamp newSourceStamp = resolveVectorType(sourceStamp, nodes, SOURCE_INDEX, LENGTH_INDEX, tool);
        VectorStamp newTargetStamp = resolveVectorType(targetStamp, nodes, MASK_INDEX, SHUFFLE_INDEX, LENGTH_INDEX, tool);
        if (newStamp != stamp || newSourceStamp != sourceStamp || newTargetStamp != targetStamp) {
            return new VectorShuffleConvertNode(copyParamsWithImprovedStamp(newStamp), newSourceStamp, newTargetStamp, stateAfter());
        }
        return this;
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> nodeStampMap) {
        // Conversion is lane by lane, so vectors of differing lengths are rejected.
        if (sourceStamp.getLength() != targetStamp.getLength()) {
            return false;
        }
        var vectorLength = sourceStamp.getLength();
        var sourceElementStamp = sourceStamp.getComponent(0);
        // Byte elements are a precondition here: a violation throws instead of returning false.
        GraalError.guarantee(sourceElementStamp instanceof IntegerStamp && PrimitiveStamp.getBits(sourceElementStamp) == Byte.SIZE, "shuffle vector must have byte elements");
        Stamp elementStamp = targetStamp.getComponent(0);
        return elementStamp instanceof IntegerStamp ? isIntegerToIntegerSupported(arch, sourceElementStamp, vectorLength, elementStamp) : isIntegerToFloatSupported(arch, sourceElementStamp, vectorLength, elementStamp);
    }

    private static boolean isIntegerToIntegerSupported(VectorArchitecture arch, Stamp sourceElementStamp, int vectorLength, Stamp elementStamp) {
        // A compatible target, such as byte to byte, needs no code; this matches the case where
        // lower returns the input unchanged.
        if (sourceElementStamp.isCompatible(elementStamp)) {
            // Nothing to do.
            return true;
        }
        return VectorConvertNode.isConvertible(arch, VectorConvertNode.ConvertKind.CAST, vectorLength, sourceElementStamp, elementStamp);
    }

    private static boolean isIntegerToFloatSupported(VectorArchitecture arch, Stamp sourceElementStamp, int vectorLength, Stamp elementStamp) {
        // There may be no direct conversion from the source element size to the float type.
        var convert = FloatConvert.forStamps(sourceElementStamp, elementStamp);
        if (convert == null) {
            var intStamp = StampFactory.forKind(JavaKind.Int);
            // Convert to int first.
            if (VectorConvertNode.isConvertible(arch, VectorConvertNode.ConvertKind.CAST, vectorLength, sourceElementStamp, intStamp)) {
                sourceElementStamp = intStamp;
                convert = FloatConvert.forStamps(sourceElementStamp, elementStamp);
            }
        }
        GraalError.guarantee(convert != null, "expected valid conversion from %s to %s", sourceElementStamp, elementStamp);
        // Checks support at full length for the final float conversion, which starts from int when
        // the route through int was taken.
        return arch.getSupportedVectorConvertLength(elementStamp, sourceElementStamp, vectorLength, convert) == vectorLength;
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> nodeMap) {
        ValueNode vectorValue = nodeMap.get(getSourceArgument());
        var sourceElementStamp = sourceStamp.getComponent(0);
        var targetElementStamp = targetStamp.getComponent(0);
        if (targetElementStamp instanceof IntegerStamp) {
            // Compatible integer types pass the lowered vector through; other types are cast by
            // bit width, for example 8 to 32 bits.
            return isInteger2Integer(sourceElementStamp, targetElementStamp) ? vectorValue : lowerIntegerConvert(vectorValue, sourceElementStamp, targetElementStamp);
        }
        GraalError.guarantee(targetElementStamp instanceof FloatStamp, "unexpected to stamp: %s", targetElementStamp);
        FloatConvert op = FloatConvert.forStamps(sourceElementStamp, targetElementStamp);
        ValueNode input = vectorValue;
        // Without a direct conversion, bytes are sign-extended to 32-bit ints so negative values
        // keep their sign: byte -3 becomes int -3 and then -3.0.
        if (op == null) {
            // Need to convert to int first.
            var intStamp = StampFactory.forKind(JavaKind.Int);
            input = SignExtendNode.create(input, PrimitiveStamp.getBits(sourceElementStamp), PrimitiveStamp.getBits(intStamp), NodeView.DEFAULT);
            op = FloatConvert.forStamps(intStamp, targetElementStamp);
        }
        return new FloatConvertNode(op, input);
    }

    private static boolean isInteger2Integer(Stamp src, Stamp dest) {
        return src.isCompatible(dest);
    }

    /**
     * Widths are taken from the element stamps, so a cast from byte to long passes 8 and 64.
     */
    private static ValueNode lowerIntegerConvert(ValueNode input, Stamp src, Stamp dest) {
        int from = PrimitiveStamp.getBits(src);
        int to = PrimitiveStamp.getBits(dest);
        return VectorConvertNode.convertNode(VectorConvertNode.ConvertKind.CAST, input, from, to);
    }
}
