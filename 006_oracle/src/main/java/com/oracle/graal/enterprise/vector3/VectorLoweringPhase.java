/*
 * Rewrites vector-typed nodes into forms the backend can emit, in one pass over the graph after
 * final canonicalization. lowerVectors picks a helper by node kind. Slices are split or folded,
 * element shuffles become slices, ShuffleNodes or ShuffleBuilder output, and mask tests become
 * bit-mask comparisons. Negate, not and float abs turn into subtract, xor or and against broadcast
 * constants, shift amounts are masked, long-to-double conversion is expanded, and all-zero or
 * all-ones constants are rebuilt from byte vectors. Each helper reads sizes and limits from the
 * VectorLengthProvider obtained through the lowerer, which must be a VectorLoweringProvider.
 */
package com.oracle.graal.enterprise.vector3;

import com.oracle.graal.enterprise.floataddsub.AMD64ObjectLowering;
import com.oracle.graal.enterprise.lanes.BitMaskNode;
import com.oracle.graal.enterprise.lanes.BroadcastNode;
import com.oracle.graal.enterprise.lanes.ElementShuffleNode;
import com.oracle.graal.enterprise.lanes.RetypeNode;
import com.oracle.graal.enterprise.lanes.SimdConstant;
import com.oracle.graal.enterprise.lanes.SliceNode;
import com.oracle.graal.enterprise.lanes.VectorMaskNode;
import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.stamps.VectorLoweringProvider;
import com.oracle.graal.enterprise.vector.ShuffleBuilder;
import com.oracle.graal.enterprise.vector.ShuffleNode;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.meta.JavaConstant;

import org.graalvm.compiler.core.common.calc.FloatConvert;
import org.graalvm.compiler.core.common.type.FloatStamp;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AbsNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.AndNode;
import org.graalvm.compiler.nodes.calc.FloatConvertNode;
import org.graalvm.compiler.nodes.calc.IntegerEqualsNode;
import org.graalvm.compiler.nodes.calc.NegateNode;
import org.graalvm.compiler.nodes.calc.NotNode;
import org.graalvm.compiler.nodes.calc.ReinterpretNode;
import org.graalvm.compiler.nodes.calc.ShiftNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.calc.XorNode;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;

/**
 * Lowers vector nodes for the backend.
 */
public class VectorLoweringPhase extends BasePhase<LowTierContext> {

    public void lowerVectors(StructuredGraph graph, LowTierContext context) {
        // Any graph not yet past final canonicalization is rejected, so later canonicalization
        // cannot fold away or reshape the lowered forms.
        if (!graph.isAfterFinalCanonicalization()) {
            GraalError.shouldNotReachHere("AMD64VectorLowering must run after the final canonicalization");
        }

        // Each helper replaces the node it is given in place. Slices, element shuffles and mask
        // tests are matched before the generic vector-stamp check, so they never reach
        // lowerVectorNode.
        for (Node n : graph.getNodes()) {
            if (n instanceof SliceNode) {
                lowerCut((SliceNode) n, context);
            } else if (n instanceof ElementShuffleNode) {
                lowerShuffle((ElementShuffleNode) n, context);
            } else if (n instanceof VectorMaskNode) {
                lowerTest((VectorMaskNode) n);
            } else if (n instanceof ValueNode) {
                ValueNode vn = (ValueNode) n;
                if (vn.stamp(NodeView.DEFAULT) instanceof VectorStamp) {
                    lowerVectorNode(vn, (VectorStamp) vn.stamp(NodeView.DEFAULT), context);
                }
            }
        }
    }

    /**
     * Accepts a shuffle only if one in-slice permutation is repeated in every slice. Slices are 32
     * bytes wide for 8-byte elements and 16 bytes otherwise. Example: elementSize 4 and vlen 32
     * give 4 lanes per slice and 2 slices, so exactly 8 indices are needed; {1,0,3,2,5,4,7,6}
     * passes because each upper index minus 4 equals its lower partner.
     */
    private static boolean isValidShuffle(int vlen, int elementSize, int[] shuffle) {
        int lanesInDst = (elementSize == 8 ? 32 : 16) / elementSize;
        // Rounds the slice count up, so a partial final slice still counts as a whole one.
        int slices = vlen / (elementSize == 8 ? 32 : 16) + (vlen % (elementSize == 8 ? 32 : 16) != 0 ? 1 : 0);
        if (shuffle.length != lanesInDst * slices) {
            return false;
        }
        // A special check for short elements.
        if (elementSize == 2) {
            // High and low half can't mix.
            for (int i = 0; i < 4; i++) {
                if (shuffle[i] > 3) {
                    return false;
                }
            }
            for (int i = 4; i < 8; i++) {
                if (shuffle[i] < 4 || shuffle[i] > 7) {
                    return false;
                }
            }
        }
        // Make sure all slices use the same mapping
        for (int i = 0; i < lanesInDst; i++) {
            int slice = shuffle[i];
            if (slice >= lanesInDst) {
                return false;
            }
            for (int j = 1; j < slices; j++) {
                // Index i + lanesInDst*j, shifted down by j slices, must equal the first slice's
                // index i.
                if (shuffle[i + lanesInDst * j] - (j * lanesInDst) != slice) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Chooses one of three lowerings. A single index becomes a one-lane SliceNode. A multi-byte
     * element whose indices pass isValidShuffle becomes one ShuffleNode. Anything else goes to
     * ShuffleBuilder.
     */
    private static void lowerShuffle(ElementShuffleNode shuffle, LowTierContext context) {
        VectorLengthProvider vector = ((VectorLoweringProvider)context.getLowerer()).getVectorLengthProvider();
        StructuredGraph graph = shuffle.graph();
        Stamp narrowStamp = shuffle.stamp(NodeView.DEFAULT);
        if (narrowStamp instanceof VectorStamp) {
            VectorStamp vstamp = (VectorStamp) shuffle.stamp(NodeView.DEFAULT);
            int elementSize = vector.getElementSize(vstamp.getElementStamp(0));
            // vlen is the vector's total size in bytes, for example 8 lanes of 4-byte elements
            // give 32.
            int vlen = elementSize * vstamp.getElementCount();
            if (shuffle.getIndices().length == 1) {
                // Handle one wide shuffles which mean they actually are slices
                shuffle.replaceAtUsagesAndDelete(graph.addOrUnique(new SliceNode(shuffle.getValue(), shuffle.getIndices()[0], 1)));
            } else if (elementSize > 1 && isValidShuffle(vlen, elementSize, shuffle.getIndices())) {
                shuffle.replaceAtUsagesAndDelete(graph.addOrUnique(new ShuffleNode(shuffle.stamp(NodeView.DEFAULT), shuffle.getValue(), shuffle.getIndices())));
            } else {
                shuffle.replaceAtUsagesAndDelete((ValueNode) graph.unique(ShuffleBuilder.build(vector, shuffle.getValue(), shuffle.getIndices())));
            }
        } else {
            // This is a degenerate vector with only one element so fold it back to a slice
            shuffle.replaceAtUsagesAndDelete((ValueNode) graph.unique(new SliceNode(shuffle.getValue(), shuffle.getIndices()[0] / vector.getElementSize(narrowStamp), 1)));
        }
    }

    /**
     * Handles single-lane cuts beyond the low 128 bits first, then folds cuts of values with more
     * lanes than the vector length allows. Other cuts are left untouched.
     */
    private static void lowerCut(SliceNode cut, LowTierContext context) {
        VectorLengthProvider vector = ((VectorLoweringProvider)context.getLowerer()).getVectorLengthProvider();
        // A single element cut from the upper 128 bits is split into a cut of the upper part
        // followed by a cut of the element from it.
        if (cut.getCount() == 1) {
            int elementBits = vector.getElementSize(cut.stamp(NodeView.DEFAULT)) * 8;
            assert elementBits > 0 : "Failed to get elementBits for stamp " + cut.stamp(NodeView.DEFAULT);
            // Example: 32-bit elements at offset 6 give 192 bits, which is at least 128. offset
            // becomes 4, so the value is first cut at lane 4 for 4 lanes, then lane 2 is taken
            // from that upper part. The assert limits the source to 256 bits.
            if (cut.getOffset() * elementBits >= 128) {
                assert cut.getOffset() * elementBits < 256;
                int offset = (128 / elementBits);
                StructuredGraph graph = cut.graph();
                SliceNode first = graph.unique(new SliceNode(cut.getValue(), offset, offset));
                SliceNode second = graph.unique(new SliceNode(first, cut.getOffset() - offset, 1));
                cut.replaceAtUsagesAndDelete(second);
                return;
            }
        }
        VectorStamp vstamp = (VectorStamp) cut.getValue().stamp(NodeView.DEFAULT);
        Stamp eStamp = vstamp.getElementStamp(0);
        int vlen = vector.getVectorLength(eStamp);
        // Only constants and broadcasts can be folded when the value is wider than a register. Any
        // other producer of such a value is a compiler error.
        if (vstamp.getElementCount() > vlen) {
            // There are more lanes in the value than fit in a vector register so just
            // evaluate cut.
            if (cut.getValue().isConstant() && cut.getValue().asConstant() instanceof SimdConstant) {
                cut.replaceAtUsagesAndDelete(cut.constantOf((SimdConstant) cut.getValue().asConstant(), context.getMetaAccess(), cut.graph()));
            } else if (cut.getValue() instanceof BroadcastNode) {
                BroadcastNode broadcast = (BroadcastNode) cut.getValue();
                // A cut of a broadcast is the same scalar broadcast to the cut's lane count.
                cut.replaceAtUsagesAndDelete((ValueNode) cut.graph().addOrUnique(new BroadcastNode(broadcast.getValue(), cut.getCount())));
            } else {
                GraalError.shouldNotReachHere(cut + ": cut of illegal value " + cut.getValue() + ", stamp " + cut.getValue().stamp(NodeView.DEFAULT));
            }
        }
    }

    /**
     * Only the node kinds listed are rewritten. Other vector nodes, and float conversions other
     * than L2D, pass through unchanged.
     */
    private static void lowerVectorNode(ValueNode node, VectorStamp vstamp, LowTierContext context) {
        if (node instanceof NegateNode) {
            lowerNegate((NegateNode) node, vstamp);
        } else if (node instanceof NotNode) {
            lowerNot((NotNode) node, vstamp);
        } else if (node instanceof AbsNode) {
            lowerAbs((AbsNode) node, vstamp);
        } else if (node instanceof ShiftNode) {
            maskShiftAmount((ShiftNode) node);
        } else if (node instanceof FloatConvertNode) {
            FloatConvertNode fcvt = (FloatConvertNode) node;
            if (fcvt.getFloatConvert() == FloatConvert.L2D) {
                lowerL2D(fcvt, vstamp);
            }
        } else if (node instanceof ConstantNode) {
            lowerConstant((ConstantNode) node, vstamp, context);
        }
    }

    private static void lowerNegate(NegateNode neg, VectorStamp vstamp) {
        StructuredGraph graph = neg.graph();
        Stamp eStamp = vstamp.getElementStamp(0);
        if (eStamp instanceof IntegerStamp) {
            // Integer negation becomes 0 - x, using a zero constant broadcast to every lane at the
            // element's bit width.
            ConstantNode zeros = (ConstantNode) graph.unique(ConstantNode.forConstant(vstamp, SimdConstant.broadcast(JavaConstant.forPrimitiveInt(((IntegerStamp) eStamp).getBits(), 0), vstamp.getElementCount()), null));
            neg.replaceAtUsagesAndDelete((ValueNode) graph.addOrUniqueWithInputs(new SubNode(zeros, neg.getValue())));
        } else if (eStamp instanceof FloatStamp) {
            ConstantNode signMask;
            if (((FloatStamp) eStamp).getBits() == 32) {
                // The pattern with only the sign bit set is broadcast, so xor flips each lane's
                // sign and leaves the magnitude bits alone.
                signMask = ConstantNode.forFloat(Float.intBitsToFloat(Integer.MIN_VALUE), graph);
            } else {
                signMask = ConstantNode.forDouble(Double.longBitsToDouble(Long.MIN_VALUE), graph);
            }
            ValueNode broadcast = graph.unique(new BroadcastNode(signMask, vstamp.getElementCount()));
            neg.replaceAtUsagesAndDelete((ValueNode) graph.unique(new XorNode(neg.getValue(), broadcast)));
        } else {
            throw GraalError.shouldNotReachHere();
        }
    }

    private static void lowerNot(NotNode not, VectorStamp vstamp) {
        StructuredGraph graph = not.graph();

        Stamp eStamp = vstamp.getElementStamp(0);

        int bits = ((PrimitiveStamp) eStamp).getBits();
        // CodeUtil.mask(bits) sets the low bits, for example 0xFFFF for 16-bit lanes, so xor with
        // this broadcast inverts every bit of each lane.
        ConstantNode ones = (ConstantNode) graph.unique(ConstantNode.forConstant(vstamp, SimdConstant.broadcast(JavaConstant.forPrimitiveInt(bits, CodeUtil.mask(bits)), vstamp.getElementCount()), null));
        not.replaceAtUsagesAndDelete((ValueNode) graph.unique(new XorNode(not.getValue(), ones)));
    }

    private static void lowerAbs(AbsNode abs, VectorStamp vstamp) {
        Stamp eStamp = vstamp.getElementStamp(0);
        // Only float abs is lowered, by clearing the sign bit with an and against a broadcast of
        // all other bits. Integer abs nodes are left as they are.
        if (eStamp instanceof FloatStamp) {
            StructuredGraph graph = abs.graph();
            ConstantNode signlessNumbers;
            if (((FloatStamp) vstamp.getElementStamp(0)).getBits() == 32) {
                signlessNumbers = ConstantNode.forFloat(Float.intBitsToFloat(~Integer.MIN_VALUE), graph);
            } else {
                signlessNumbers = ConstantNode.forDouble(Double.longBitsToDouble(~Long.MIN_VALUE), graph);
            }
            ValueNode broadcast = graph.unique(new BroadcastNode(signlessNumbers, vstamp.getElementCount()));
            abs.replaceAtUsagesAndDelete((ValueNode) graph.unique(new AndNode(abs.getValue(), broadcast)));
        }
    }

    private static void maskShiftAmount(ShiftNode<?> op) {
        int mask = op.getShiftAmountMask();
        IntegerStamp yStamp = ((IntegerStamp) op.getY().stamp(NodeView.DEFAULT));
        // An and is inserted only when the amount's stamp may set bits outside the mask. Example:
        // mask 31 and upMask 0xFF give 0x1F, which is not 0xFF, so y becomes y & 31. With upMask
        // 0x1F the node is left unchanged.
        if ((yStamp.upMask() & mask) != yStamp.upMask()) {
            StructuredGraph graph = op.graph();
            ConstantNode ones = ConstantNode.forInt(mask, graph);
            op.setY(graph.unique(new AndNode(op.getY(), ones)));
        }
    }

    /**
     * Expands a vector long to double conversion into an integer add, reinterprets and a floating
     * point subtract.
     */
    private static void lowerL2D(FloatConvertNode fcvt, VectorStamp vstamp) {
        ValueNode value = fcvt.getValue();
        int lanes = vstamp.getElementCount();
        JavaConstant[] hiBoundaries = new JavaConstant[lanes];
        VectorStamp longStamp = (VectorStamp) value.stamp(NodeView.DEFAULT);
        assert longStamp.getElementCount() == lanes;
        // The bias constant is chosen lane by lane from that lane's stamp. Any lane that is in
        // neither the unsigned nor the signed range the object lowering checks aborts compilation.
        for (int i = 0; i < lanes; i++) {
            IntegerStamp iStamp = (IntegerStamp) longStamp.getElementStamp(i);
            if (AMD64ObjectLowering.isUnsignedRange(iStamp)) {
                hiBoundaries[i] = JavaConstant.forLong(0x4330000000000000L);
            } else if (AMD64ObjectLowering.isSignedRange(iStamp)) {
                hiBoundaries[i] = JavaConstant.forLong(0x4338000000000000L);
            } else {
                throw GraalError.shouldNotReachHere("invalid vectorized L2D: " + iStamp);
            }
        }
        SimdConstant simdHigh = new SimdConstant(hiBoundaries);

        StructuredGraph graph = fcvt.graph();
        ConstantNode highBits = (ConstantNode) graph.unique(ConstantNode.forConstant(longStamp, simdHigh, null));
        // The long lanes are added to the bias, and both the sum and the bias are reinterpreted as
        // double vectors of vstamp. Subtracting the two yields the converted doubles.
        ValueNode hiExp = (ValueNode) graph.maybeAddOrUnique(ReinterpretNode.create(vstamp, (ValueNode) graph.unique(new AddNode(value, highBits)), NodeView.DEFAULT));
        ValueNode expBias = (ValueNode) graph.maybeAddOrUnique(ReinterpretNode.create(vstamp, highBits, NodeView.DEFAULT));
        ValueNode result = graph.unique(new SubNode(hiExp, expBias));
        fcvt.replaceAndDelete(result);
    }

    /**
     * Only default (all-zero) and all-ones constants are rewritten. Every other constant returns
     * early.
     */
    private static void lowerConstant(ConstantNode constant, VectorStamp vstamp, LowTierContext context) {
        Stamp elementStamp = null;
        int fillValue;
        if (constant.asConstant().isDefaultForKind()) {
            fillValue = 0;
            elementStamp = StampFactory.forInteger(Byte.SIZE, 0, 0);
        } else if (SimdConstant.isAllOnes(constant.asConstant())) {
            fillValue = -1;
            elementStamp = StampFactory.forInteger(Byte.SIZE, -1, -1);
        } else {
            return;
        }
        Stamp eStamp = vstamp.getElementStamp(0);
        VectorLengthProvider vector = ((VectorLoweringProvider)context.getLowerer()).getVectorLengthProvider();
        // maxVec is the constant's byte size capped at the maximum vector length. Example: 16 int
        // lanes are 64 bytes, which a 32-byte maximum caps to 32, so the result is retyped to 8
        // int lanes.
        int maxVec = vector.getElementSize(eStamp) * vstamp.getElementCount();
        if (maxVec > vector.getMaxVectorLength()) {
            maxVec = vector.getMaxVectorLength();
        }
        // A byte vector of maximum length filled with 0 or -1 gives the same bit pattern for every
        // element type, so one retype restores the original lane type.
        SimdConstant simd = SimdConstant.broadcast(JavaConstant.forByte((byte) fillValue), vector.getMaxVectorLength());
        ConstantNode bconst = ConstantNode.forConstant(VectorStamp.create(elementStamp, vector.getMaxVectorLength()), simd, context.getMetaAccess(), constant.graph());

        // Retype the byte constant back to the original element stamp.
        ValueNode n = (ValueNode) constant.graph().maybeAddOrUnique(RetypeNode.retype(bconst, VectorStamp.create(eStamp, maxVec / vector.getElementSize(eStamp))));
        // Usages move only when the retype produced a different node. The original constant is not
        // deleted here.
        if (n != constant) {
            constant.replaceAtUsages(n);
        }
    }

    /**
     * Builds a comparison of the vector's bit mask against a width mask, which needs an
     * integer-element vector.
     */
    private static void lowerTest(VectorMaskNode test) {
        ValueNode vec = test.getVector();
        BitMaskNode msb = new BitMaskNode(vec);
        VectorStamp vstamp = (VectorStamp) vec.stamp(NodeView.DEFAULT);
        assert VectorStamp.isIntegerVector(vstamp);
        IntegerStamp eStamp = (IntegerStamp) vstamp.getElementStamp(0);
        // The width mask keeps one bit per byte of the vector. Example: 4 lanes of 32 bits give 16
        // bytes, so the mask is 0xFFFF.
        ConstantNode width = ConstantNode.forLong(CodeUtil.mask(vstamp.getElementCount() * eStamp.getBits() / 8));
        ValueNode anded = AndNode.create(msb, width, NodeView.DEFAULT);
        LogicNode cmp;
        // For ALL_ZEROS the masked bits must equal 0. For ALL_ONES they must equal the whole width
        // mask.
        if (test.getMaskKind() == VectorMaskNode.MaskKind.ALL_ZEROS) {
            cmp = IntegerEqualsNode.create(anded, ConstantNode.forLong(0, test.graph()), NodeView.DEFAULT);
        } else {
            assert test.getMaskKind() == VectorMaskNode.MaskKind.ALL_ONES;
            cmp = IntegerEqualsNode.create(anded, width, NodeView.DEFAULT);
        }
        // The bit mask, width constant and and node are created detached. addOrUniqueWithInputs
        // adds them to the graph together with the comparison.
        test.replaceAndDelete(test.graph().addOrUniqueWithInputs(cmp));
    }

    @Override
    public void run(StructuredGraph graph, LowTierContext context) {
        lowerVectors(graph, context);
    }

}
