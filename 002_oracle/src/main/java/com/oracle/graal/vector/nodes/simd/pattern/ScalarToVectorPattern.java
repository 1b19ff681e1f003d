/*
 * Turns several narrowed pieces of one wider integer into a vector by reinterpreting that integer,
 * instead of building the vector lane by lane. matchNarrow starts at a NarrowNode and walks down
 * its chain of integer conversions and an optional constant right shift. It records the underlying
 * value with the lane index the shift selects. rewrite checks that all matches come from the same
 * stripped value through compatible conversions and cover a contiguous run of lanes. It then emits
 * shift, narrow, reinterpret and, when lanes are out of order, a shuffle. The constructor's byte
 * order decides how shift amounts map to lane indices.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.calc.NarrowNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.calc.RightShiftNode;
import jdk.graal.compiler.nodes.calc.ShiftNode;
import jdk.graal.compiler.nodes.calc.UnsignedRightShiftNode;
import jdk.vm.ci.meta.JavaConstant;

public class ScalarToVectorPattern extends Pattern {

    /**
     * One lane candidate: the value under the conversions, its lane index, how many lanes of the
     * narrowed width fit in that value, and the narrow's stamp, which becomes the lane's element
     * stamp.
     */
    public static class ConvertedLaneSource extends Match {
        final ValueNode source;
        final int bitOffset;
        final int elementCount;
        final Stamp resultStamp;

        public ConvertedLaneSource(Pattern<?> pattern, int inputs, ValueNode source, List<Node> outputs, int bitOffset, int elementCount, Stamp resultStamp) {
            super(pattern, inputs, Collections.emptyList(), outputs);
            assert 0 <= bitOffset && bitOffset < elementCount : bitOffset + " : " + elementCount;
            this.bitOffset = bitOffset;
            this.elementCount = elementCount;
            this.resultStamp = resultStamp;
            this.source = source;
        }

        public ValueNode getSource() {
            return source;
        }
    }

    private final ByteOrder byteOrder;

    public ScalarToVectorPattern(ByteOrder byteOrder) {
        super(ConvertedLaneSource.class);
        this.byteOrder = byteOrder;
    }

    public ConvertedLaneSource matchNarrow(Node n, VectorArchitecture architecture) {
        if (n instanceof NarrowNode) {
            NarrowNode narrow = (NarrowNode) n;
            int narrowedWidth = narrow.getResultBits();

            ArrayList<Node> outputs = new ArrayList<>();
            ValueNode current = narrow;

            int inputWidth;
            int current_offset;
            // Collects the narrow and each conversion below it as outputs; inputWidth ends as the
            // input width of the innermost conversion, the width of the value being split.
            do {
                outputs.add(current);
                inputWidth = ((IntegerConvertNode<?>) current).getInputBits();
                current = ((IntegerConvertNode<?>) current).getValue();
            } while (current instanceof IntegerConvertNode<?>);

            // The value must split evenly into lanes; e.g. 64 bits narrowed to 8 gives 8 lanes,
            // while 64 narrowed to 24 is rejected.
            if (inputWidth % narrowedWidth != 0) {
                return null;
            }
            int elements = inputWidth / narrowedWidth;

            // Try to strip right shift of original value
            if (current instanceof RightShiftNode || current instanceof UnsignedRightShiftNode) {
                ShiftNode<?> shift = (ShiftNode<?>) current;
                JavaConstant constant = shift.getY().asJavaConstant();
                if (constant != null) {
                    // A constant shift that is a whole number of lanes selects a lane: shifting a
                    // 64-bit value right by 16 before narrowing to 8 bits gives lane 2, mirrored
                    // to 8 - 2 - 1 = 5 on big-endian order.
                    int shiftWidth = constant.asInt();
                    if (shiftWidth % narrowedWidth == 0) {
                        current_offset = shiftWidth / narrowedWidth;
                        if (byteOrder == ByteOrder.BIG_ENDIAN) {
                            current_offset = elements - current_offset - 1;
                        }

                        // The shift and its operands join the outputs and the shifted value
                        // becomes the source; a shift by a non-lane amount stays as the source
                        // with lane 0.
                        current = shift.getX();
                        outputs.add(shift);
                        outputs.add(shift.getX());
                        outputs.add(shift.getY());
                    } else {
                        current_offset = 0;
                    }
                } else {
                    current_offset = 0;
                }
            } else {
                current_offset = 0;
            }

            return new ConvertedLaneSource(this, 1, current, outputs, current_offset, elements, narrow.stamp(NodeView.DEFAULT));
        }

        return null;
    }

    /**
     * Follows integer conversions down to the first non-conversion value, appending them outermost
     * first when a list is given.
     */
    private static ValueNode stripConverts(ValueNode n, ArrayList<IntegerConvertNode<?>> converts) {
        ValueNode current = n;
        while (current instanceof IntegerConvertNode) {
            IntegerConvertNode<?> convert = (IntegerConvertNode<?>) current;
            if (converts != null) {
                converts.add(convert);
            }
            current = convert.getValue();
        }
        return current;
    }

    /**
     * True when a is no longer than b and each conversion in a has the same input bits, result
     * bits and arithmetic op as b's at that index, so a's chain is a leading part of b's; an empty
     * a always passes.
     */
    private static boolean sameConversions(ArrayList<IntegerConvertNode<?>> a, ArrayList<IntegerConvertNode<?>> b) {
        if (a.size() > b.size()) {
            return false;
        }

        for (int i = 0; i < a.size(); i++) {
            IntegerConvertNode<?> c1 = a.get(i);
            IntegerConvertNode<?> c2 = b.get(i);
            if (c1.getInputBits() != c2.getInputBits() || c1.getResultBits() != c2.getResultBits() || !c1.getArithmeticOp().equals(c2.getArithmeticOp())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Rewrite rewrite(final List matches, VectorArchitecture architecture) {
        BitSet offsets = new BitSet();

        ArrayList<IntegerConvertNode<?>> reference_conversions = new ArrayList<>();
        // Every lane must come from this same stripped node, compared by identity, so equal but
        // distinct nodes are rejected.
        ValueNode reference = stripConverts(((ConvertedLaneSource) matches.get(0)).getSource(), reference_conversions);

        ValueNode widest = reference;
        final int[] lanes = new int[matches.size()];
        final Stamp[] stamps = new Stamp[matches.size()];
        int maxElements = -1;
        for (int i = 0; i < matches.size(); i++) {
            ConvertedLaneSource match = (ConvertedLaneSource) matches.get(i);

            ArrayList<IntegerConvertNode<?>> conversions = new ArrayList<>();
            ValueNode value = stripConverts(match.getSource(), conversions);

            if (value != reference) {
                return null;
            }

            // widest is the widest match source so far and its conversions are the reference; the
            // narrower chain must be a leading part of the wider one, so every lane is a narrowing
            // of one value.
            int reference_bits = ((PrimitiveStamp) widest.stamp(NodeView.DEFAULT)).getBits();
            int new_bits = ((PrimitiveStamp) match.getSource().stamp(NodeView.DEFAULT)).getBits();

            // Check that we can combine from smaller to larger representation
            if (new_bits >= reference_bits) {
                if (!sameConversions(reference_conversions, conversions)) {
                    return null;
                }
                widest = match.getSource();
                reference_conversions = conversions;
            } else {
                if (!sameConversions(conversions, reference_conversions)) {
                    return null;
                }
            }

            offsets.set(match.bitOffset);
            lanes[i] = match.bitOffset;
            stamps[i] = match.resultStamp;
            maxElements = Math.max(match.elementCount, maxElements);
        }

        int minOffset = offsets.nextSetBit(0);

        // Normalize the shuffle indices
        for (int i = 0; i < lanes.length; i++) {
            lanes[i] -= minOffset;
        }

        // Check if we have a coherent reinterpret
        if (offsets.nextSetBit(minOffset) + matches.size() != offsets.nextClearBit(minOffset)) {
            return null;
        }

        // Calculate the intermediate narrowed source
        final ValueNode source = widest;
        final VectorStamp vectorStamp = new VectorStamp(stamps);
        // The vector needs the lane count times the first lane's width in bits, and can only be
        // cut from a source at least that wide.
        final int narrowBits = vectorStamp.getElementCount() * ((PrimitiveStamp) vectorStamp.getElementStamp(0)).getBits();
        final int sourceBits = ((PrimitiveStamp) source.stamp(NodeView.DEFAULT)).getBits();

        // Extension is not supported.
        if (narrowBits > sourceBits) {
            return null;
        } else {
            return new Rewrite(this) {
                @Override
                public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                    // The matches were built with no inputs, so the source is captured from the
                    // graph here instead of being passed in.
                    assert inputs.size() == 0 : inputs;

                    ValueNode result = source;

                    // Example: four 8-bit lanes at offsets 2 to 5 of a 64-bit value shift right by
                    // 16, narrow to 32 bits and are reinterpreted as a four-lane vector.
                    if (minOffset > 0) {
                        result = (ValueNode) graph.addOrUniqueWithInputs(RightShiftNode.create(result, minOffset * ((PrimitiveStamp) vectorStamp.getElementStamp(0)).getBits(), NodeView.DEFAULT));
                    }
                    if (narrowBits < sourceBits) {
                        result = (ValueNode) graph.addOrUnique(NarrowNode.create(result, narrowBits, NodeView.DEFAULT));
                    }

                    ValueNode sourceVector = (ValueNode) graph.addOrUnique(ReinterpretNode.create(vectorStamp, result, NodeView.DEFAULT));

                    boolean requiresShuffle = false;
                    // Normalized lanes other than 0,1,2,... in match order need a shuffle; matches
                    // at offsets 5,4,3,2 give lanes 3,2,1,0.
                    for (int i = 0; i < lanes.length; i++) {
                        if (lanes[i] != i) {
                            requiresShuffle = true;
                            break;
                        }
                    }
                    if (requiresShuffle) {
                        ValueNode node = (ValueNode) graph.addOrUnique(new ShuffleNode(sourceVector, lanes));
                        sourceVector = node;
                    }

                    return sourceVector;
                }
            };
        }
    }

    /**
     * Only narrow nodes start a match; the conversions and shift below them are reached through
     * matchNarrow.
     */
    private static NodeClass<?>[] supportedNodeClasses = new NodeClass<?>[]{NarrowNode.TYPE};

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return supportedNodeClasses;
    }

    @Override
    public boolean isVectorizable() {
        return false;
    }

    @Override
    public String toString() {
        return "ScalarToVector";
    }

    @Override
    public Match matchNode(Node n, VectorArchitecture architecture) {
        return matchNarrow(n, architecture);
    }
}
