/*
 * Recognizes narrows of a scalar, optionally of a constant right shift, as extracts of one lane of
 * that scalar. It then turns a complete set of such extracts into a reinterpretation of the scalar
 * as a vector. create wraps each match in an ElementMatch holding the source value, lane index,
 * lane count and lane stamp. createGenerator checks that the matches cover every lane of each
 * source in order, then builds a generator whose lower emits a ReinterpretNode and whose zipGroups
 * links one vector value to each group. The byte order given at construction decides how shift
 * amounts map to lane indices.
 */
package com.oracle.graal.enterprise.superword;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;
import com.oracle.graal.enterprise.packs.PackGenerator;
import com.oracle.graal.enterprise.packs.Packing;
import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jdk.vm.ci.meta.JavaConstant;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.NarrowNode;
import org.graalvm.compiler.nodes.calc.ReinterpretNode;
import org.graalvm.compiler.nodes.calc.RightShiftNode;

/**
 * This factory matches right shift/ narrow rules.
 */
public class ScalarToVectorPattern extends PackFactory {

    /**
     * Decides whether lane 0 is the lowest-order or highest-order slice of the scalar.
     */
    private final ByteOrder byteOrder;

    public ScalarToVectorPattern(ByteOrder byteOrder) {
        super(ElementMatch.class);
        this.byteOrder = byteOrder;
    }

    @Override
    public Pack create(Node n, VectorLengthProvider vlp) {
        return matchNarrow(n, vlp);
    }

    public ElementMatch matchNarrow(Node n, VectorLengthProvider vlp) {
        if (n instanceof NarrowNode) {
            NarrowNode nn = (NarrowNode) n;
            // The lane count is the input width divided by the result width; for example an int
            // narrowed to a byte gives 32 / 8 = 4 lanes.
            int elementBits = nn.getResultBits();
            int inputBits = nn.getInputBits();
            assert inputBits % elementBits == 0;
            int groupSize = inputBits / elementBits;
            int packIndex = 0;
            List<Node> fusedNodes = new ArrayList<>();
            fusedNodes.add(nn);
            ValueNode valueNode = nn.getValue();
            // With no usable constant shift, the narrow reads lane 0 of its own input, and only
            // the narrow is fused.
            if (valueNode instanceof RightShiftNode) {
                RightShiftNode rshift = (RightShiftNode) valueNode;
                JavaConstant y = rshift.getY().asJavaConstant();
                if (y != null) {
                    int yValue = y.asInt();
                    // Only shifts that land on a lane boundary are fused. On a 4-lane int, x >> 16
                    // narrowed to a byte gives index 16 / 8 = 2 little-endian, or 4 - 2 - 1 = 1
                    // big-endian.
                    if (yValue % elementBits == 0) {
                        packIndex = yValue / elementBits;
                        if (byteOrder == ByteOrder.BIG_ENDIAN) {
                            packIndex = groupSize - packIndex - 1;
                        }
                        valueNode = rshift.getX();
                        fusedNodes.add(rshift);
                    }
                }
            }
            // The pack's single node is the scalar the lanes come from, so all lanes of one scalar
            // share the same input.
            return new ElementMatch(this, 1, valueNode, fusedNodes, packIndex, groupSize, nn.stamp(NodeView.DEFAULT));
        }
        return null;
    }

    @Override
    public PackGenerator createGenerator(List patterns, VectorLengthProvider vlp) {
        // matches must be grouped by value and appear in increasing index order
        ValueNode current = null;
        int currentIndex = 0;
        int currentGroupSize = 0;
        int currentPattern = 0;
        int currentGroup = 0;
        // Each array has one slot per match, which is enough even when every match starts its own
        // group.
        int[] groupStarts = new int[patterns.size()];
        Stamp[] elementStamps = new Stamp[patterns.size()];
        for (Object o : patterns) {
            ElementMatch pack = (ElementMatch) o;
            // A new source value starts a group only after the previous group reached all its
            // lanes. On the first match currentIndex and currentGroupSize are both 0, so the check
            // passes.
            if (current != pack.getValueNode()) {
                if (currentIndex != currentGroupSize) {
                    return null;
                }
                current = pack.getValueNode();
                currentGroupSize = pack.groupSize;
                currentIndex = 0;
                groupStarts[currentGroup++] = currentPattern;
            }
            // Lanes must come in order 0, 1, 2, … within a group; any gap or reordering rejects
            // the whole candidate list.
            if (pack.index != currentIndex) {
                return null;
            }
            elementStamps[currentPattern++] = pack.elementStamp;
            currentIndex++;
        }
        // Rejects a final group that stopped short of its lane count. For example, two ints each
        // split into 4 bytes pass with groupStarts [0, 4] and groupCount 2.
        if (currentIndex != currentGroupSize) {
            return null;
        }

        int groupCount = currentGroup;
        // The vector stamp has one element per match, in match order, so its lanes line up with
        // the accepted extracts.
        VectorStamp vectorStamp = new VectorStamp(elementStamps);

        return new PackGenerator(this) {
            @Override
            public ValueNode lower(StructuredGraph graph, List<? extends ValueNode> inputs) {
                // Every match in a group has the same single input, the source scalar, so lowering
                // receives exactly one value to reinterpret.
                assert inputs.size() == 1;
                return (ValueNode) graph.maybeAddOrUnique(ReinterpretNode.create(vectorStamp, inputs.get(0), NodeView.DEFAULT));
            }

            @Override
            public <M, C, V> void zipGroups(Packing<M, C, V> packing) {
                // A single vector value is linked to the first member of the group at each group's
                // starting position.
                V vector = packing.newValue();
                for (int i = 0; i < groupCount; i++) {
                    packing.link(vector, packing.getMembers(packing.getGroups().get(groupStarts[i])).get(0));
                }
            }
        };
    }

    @Override
    public String toString() {
        return "ScalarToVector";
    }

    public static class ElementMatch extends Pack {

        final int index;
        final int groupSize;
        final Stamp elementStamp;

        public ElementMatch(PackFactory<?> pattern, int group, ValueNode valueNode, List<Node> fusedNodes, int index, int groupSize, Stamp elementStamp) {
            // The source scalar is the pack's only node; the narrow and any fused shift are kept
            // as fused nodes.
            super(pattern, group, Arrays.asList(new Node[]{valueNode}), fusedNodes);
            assert (0 <= index && index < groupSize);
            this.index = index;
            this.groupSize = groupSize;
            this.elementStamp = elementStamp;
        }

        public ValueNode getValueNode() {
            return (ValueNode) getNodes().get(0);
        }
    }
}
