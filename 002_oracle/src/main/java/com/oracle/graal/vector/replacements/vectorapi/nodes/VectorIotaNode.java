/*
 * Replaces an index-vector call with a byte vector whose lanes are start + i * step, folded into
 * the range of the vector length. create and canonical resolve the vector type from the call
 * arguments. isSupported checks that the architecture can run each operation lower will emit.
 * lower builds that arithmetic on an int constant vector and narrows it to bytes. Start and step
 * are read straight from the call arguments, so the node reports no vector inputs that must be
 * lowered first.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.op.VectorCompareNode;
import com.oracle.graal.vector.nodes.simd.VectorBroadcastNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorSelectNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;

import jdk.graal.compiler.core.common.calc.CanonicalCondition;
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
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.AndNode;
import jdk.graal.compiler.nodes.calc.MulNode;
import jdk.graal.compiler.nodes.calc.NarrowNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

/**
 * Creates an index vector from a start value, a step and a wrap flag.
 */
@NodeInfo
public class VectorIotaNode extends VectorNode implements Canonicalizable {
    public static final NodeClass<VectorIotaNode> TYPE = NodeClass.create(VectorIotaNode.class);

    /**
     * Resolved vector type of the result. It stays null until resolveVectorType can determine it;
     * while null, isSupported rejects the node and canonical keeps trying.
     */
    private final VectorStamp vectorStamp;

    /**
     * Positions of the call arguments. The vector and mask entries feed type resolution, while
     * start, step and wrap are the scalar operands used by lower.
     */
    private static final int VECTOR_INDEX = 1;
    private static final int MASK_INDEX = 3;
    private static final int START_INDEX = 4;
    private static final int STEP_INDEX = 5;
    private static final int WRAP_INDEX = 6;

    /**
     * Used by create with no frame state, and by canonical, which carries the current stateAfter
     * over when it rebuilds the node with better type information.
     */
    protected VectorIotaNode(MacroNode.MacroParams params, VectorStamp vectorStamp, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorStamp = vectorStamp;
        this.stateAfter = stateAfter;
    }

    public static VectorIotaNode create(MacroNode.MacroParams params, CoreProviders providers) {
        // The type may not be resolvable yet; a null stamp is then stored and resolved later by
        // canonical.
        VectorStamp vectorStamp = resolveVectorType(null, params.arguments, VECTOR_INDEX, MASK_INDEX, providers);
        return new VectorIotaNode(params, vectorStamp, null);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // Empty because start, step and wrap are scalars that lower reads directly from the
        // arguments instead of looking them up in nodeMap.
        return Collections.emptyList();
    }

    @Override
    public Stamp outputStamp() {
        return vectorStamp;
    }

    public ValueNode getStart() {
        return getArgument(START_INDEX);
    }

    public ValueNode getStep() {
        return getArgument(STEP_INDEX);
    }

    public ValueNode getWrap() {
        return getArgument(WRAP_INDEX);
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Once the object stamp is exact and the vector type is known, nothing is left to improve,
        // so the node stays as it is.
        ObjectStamp stamp = (ObjectStamp) this.stamp;
        if (stamp.isExactType() && vectorStamp != null) {
            return this;
        }
        ValueNode[] nodes = toArgumentArray();
        // Both improvements are tried. Results are compared by identity, so a new node is built
        // only when improveStamp or resolveVectorType returned a different object.
        ObjectStamp newStamp = improveStamp(tool, VECTOR_INDEX);
        VectorStamp newVectorStamp = resolveVectorType(vectorStamp, nodes, VECTOR_INDEX, MASK_INDEX, tool);
        if (newStamp != stamp || newVectorStamp != vectorStamp) {
            return new VectorIotaNode(copyParamsWithImprovedStamp(newStamp), newVectorStamp, stateAfter());
        }
        return this;
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> nodeStampMap) {
        // Requires a fully resolved type. The wrap flag must be constant because lower decides at
        // compile time whether to emit the compare-and-select step.
        if (!((ObjectStamp) stamp).isExactType() || vectorStamp == null) {
            return false;
        }
        if (!getWrap().isJavaConstant()) {
            return false;
        }

        int vectorLength = vectorStamp.getLength();
        if (vectorLength > 256) {
            // Very long vector literal not supported.
            return false;
        }
        var intStamp = StampFactory.forKind(JavaKind.Int);

        // Each flag mirrors one step of lower. Addition is not needed when start is the zero
        // constant, and multiplication is not needed when step is the constant 1, because lower
        // skips those steps in exactly those cases.
        boolean supportadd = getStart().isDefaultConstant() || arch.getSupportedVectorArithmeticLength(intStamp, vectorLength, IntegerStamp.OPS.getAdd()) == vectorLength;
        boolean hasStep = getStep().isJavaConstant() && getStep().asJavaConstant().asInt() == 1;
        boolean supportMul = hasStep || arch.getSupportedVectorArithmeticLength(intStamp, vectorLength, IntegerStamp.OPS.getMul()) == vectorLength;
        // The AND with vectorLength - 1 is emitted in every case, so it must always be supported.
        boolean supportAnd = arch.getSupportedVectorArithmeticLength(intStamp, vectorLength, IntegerStamp.OPS.getAnd()) == vectorLength;
        // A constant wrap flag that is not false lets lower skip the compare, subtract and blend;
        // only a false flag needs all three at full length.
        boolean hasWrap = getWrap().isJavaConstant() && !getWrap().asJavaConstant().isDefaultForKind();
        boolean supportSub = hasWrap || (arch.getSupportedVectorComparisonLength(intStamp, CanonicalCondition.BT, vectorLength) == vectorLength &&
                        arch.getSupportedVectorArithmeticLength(intStamp, vectorLength, IntegerStamp.OPS.getSub()) == vectorLength &&
                        arch.getSupportedVectorBlendLength(intStamp, vectorLength) == vectorLength);

        // The result element must be a byte because lower narrows the 32-bit index arithmetic to 8
        // bits. The narrow conversion is the last thing checked.
        var shuffleElementStamp = vectorStamp.getComponent(0);
        GraalError.guarantee(PrimitiveStamp.getBits(shuffleElementStamp) == Byte.SIZE, "expected byte vector for shuffle: %s", vectorStamp);
        boolean supportNarrow = arch.getSupportedVectorConvertLength(shuffleElementStamp, intStamp, vectorLength, IntegerStamp.OPS.getNarrow()) == vectorLength;

        return supportadd && supportMul && supportAnd && supportSub && supportNarrow;
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> nodeMap) {
        // Worked example: length 8, start 3, step 1 and wrap true give 0..7, then 3..10 after the
        // add, then 3,4,5,6,7,0,1,2 after masking with 7, and finally those values narrowed to
        // bytes.
        int vectorLength = vectorStamp.getLength();

        // Create a vector of the indices 0 to vectorLength - 1.
        JavaConstant[] constants = new JavaConstant[vectorLength];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = JavaConstant.forInt(i);
        }
        var vector = (ValueNode) VectorConstant.fromElements(constants);

        // A constant step of 1 leaves the indices unchanged, so the multiply is emitted only for
        // other steps, including non-constant ones.
        if (!(getStep().isJavaConstant() && getStep().asJavaConstant().asInt() == 1)) {
            var broadcastStep = new VectorBroadcastNode(getStep(), vectorLength);
            vector = MulNode.create(vector, broadcastStep, NodeView.DEFAULT);
        }
        // Adding a zero start is skipped; any other start is broadcast and added lane by lane.
        if (!getStart().isDefaultConstant()) {
            var broadcastStart = new VectorBroadcastNode(getStart(), vectorLength);
            vector = AddNode.create(broadcastStart, vector, NodeView.DEFAULT);
        }
        var restrctToRange = vector;
        // Keeps the low bits of each lane by masking with vectorLength - 1; with length 8, index
        // 10 becomes 2.
        var vectorLessOnes = VectorConstant.broadcast(JavaConstant.forInt(vectorLength - 1), vectorLength);
        restrctToRange = AndNode.create(restrctToRange, vectorLessOnes, NodeView.DEFAULT);
        // For a false wrap flag, the unmasked value is compared unsigned-below against
        // vectorLength. VectorSelectNode then receives the masked value minus vectorLength, the
        // masked value, and that comparison as selector.
        if (getWrap().isDefaultConstant()) {
            var vectorLength2 = VectorConstant.broadcast(JavaConstant.forInt(vectorLength), vectorLength);
            var condition = VectorCompareNode.create(CanonicalCondition.BT, vector, vectorLength2, false);
            var trueValue = SubNode.create(restrctToRange, vectorLength2, NodeView.DEFAULT);
            restrctToRange = VectorSelectNode.create(trueValue, restrctToRange, condition);
        }

        // Narrows each 32-bit lane to 8 bits, producing the byte vector whose element size
        // isSupported verified.
        return NarrowNode.create(restrctToRange, 32, 8, NodeView.DEFAULT);
    }
}
