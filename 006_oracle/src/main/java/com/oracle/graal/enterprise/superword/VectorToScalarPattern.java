/*
 * Recognizes a tree of single-use OR, constant left-shift and integer-extension nodes that builds
 * a scalar from narrower values placed side by side. Such a tree is treated as a vector of those
 * values reinterpreted as the scalar. matchOr walks the tree through mutually recursive collect
 * helpers. These fill a per-bit table of source values and record each visited node as fused. The
 * table is then cut into equal lanes ordered by the configured byte order. createGenerator builds
 * a generator that lowers the single vector input to a ReinterpretNode, with a stamp derived from
 * the matches' output stamps, and links every member to one new value.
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

import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.calc.LeftShiftNode;
import org.graalvm.compiler.nodes.calc.OrNode;
import org.graalvm.compiler.nodes.calc.ReinterpretNode;
import org.graalvm.compiler.nodes.calc.SignExtendNode;
import org.graalvm.compiler.nodes.calc.ZeroExtendNode;

public class VectorToScalarPattern extends PackFactory {

    private final ByteOrder byteOrder;

    public VectorToScalarPattern(ByteOrder byteOrder) {
        super(OrMatch.class);
        this.byteOrder = byteOrder;
    }

    @Override
    public String toString() {
        return "VectorToScalar";
    }

    @Override
    public Pack create(Node n, VectorLengthProvider vlp) {
        return matchOr(n, vlp);
    }

    public OrMatch matchOr(Node n, VectorLengthProvider vlp) {
        if (n instanceof OrNode) {
            OrNode or = (OrNode) n;
            Stamp outStamp = or.stamp(NodeView.DEFAULT);
            int outBits = PrimitiveStamp.getBits(outStamp);
            ArrayList<Node> fusedNodes = new ArrayList<>();
            fusedNodes.add(or);
            // One slot per output bit; each slot records which source value supplies that bit, or
            // null if none does.
            ValueNode[] inputElements = new ValueNode[outBits];

            // The root OR is walked directly, so only its inner nodes are subject to the
            // single-usage check in collect.
            if (!collectOr(or, inputElements, fusedNodes)) {
                return null;
            }

            if (inputElements[0] == null) {
                return null;
            }

            // The lane width is taken from whatever value supplies bit 0; every other lane must
            // have the same width.
            int elementBits = PrimitiveStamp.getBits(inputElements[0].stamp(NodeView.DEFAULT));
            ValueNode[] entries = new ValueNode[outBits / elementBits];

            int index;
            int increment;
            // For example, a 32-bit OR of four zero-extended bytes shifted by 0, 8, 16 and 24
            // gives 4 entries. Little-endian puts the byte at bit 0 in entries[0]; big-endian puts
            // it in entries[3].
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                index = 0;
                increment = 1;
            } else {
                assert byteOrder == ByteOrder.BIG_ENDIAN;
                index = entries.length - 1;
                increment = -1;
            }

            int scalarIndex = 0;
            while (scalarIndex < outBits) {
                ValueNode base = inputElements[scalarIndex++];
                // Each lane needs a source of the lane width covering all of its bits; an unfilled
                // bit or a mismatched width rejects the match.
                if (base == null || elementBits != PrimitiveStamp.getBits(base.stamp(NodeView.DEFAULT))) {
                    return null;
                }
                // Every bit in the lane must come from the same source value as its first bit.
                for (int i = 1; i < elementBits; i++) {
                    if (inputElements[scalarIndex++] != base) {
                        return null;
                    }
                }
                entries[index] = base;
                index += increment;
            }

            return new OrMatch(this, 1, Arrays.asList(entries), fusedNodes, outStamp);
        }
        return null;
    }

    private static boolean collect(ValueNode v, ValueNode[] inputElements, ArrayList<Node> fusedNodes) {
        // A node with other users must stay in the graph, so it cannot be fused away; the whole
        // match fails.
        if (v.getUsageCount() > 1) {
            return false;
        }
        fusedNodes.add(v);
        if (v instanceof OrNode) {
            return collectOr((OrNode) v, inputElements, fusedNodes);
        } else if (v instanceof LeftShiftNode) {
            return collectShift((LeftShiftNode) v, inputElements, fusedNodes);
        } else if (v instanceof ZeroExtendNode) {
            // An unshifted zero-extend places its input at bit 0.
            return collectConvert((IntegerConvertNode<?, ?>) v, 0, inputElements, fusedNodes);
        } else {
            // Any other node kind ends the tree without a valid match.
            return false;
        }
    }

    private static boolean collectOr(OrNode v, ValueNode[] inputElements, ArrayList<Node> fusedNodes) {
        return collect(v.getX(), inputElements, fusedNodes) && collect(v.getY(), inputElements, fusedNodes);
    }

    private static boolean collectShift(LeftShiftNode v, ValueNode[] inputElements, ArrayList<Node> fusedNodes) {
        // Only constant shift amounts fix the bit positions the shifted value occupies.
        if (v.getY().isConstant()) {
            int shift = v.getY().asJavaConstant().asInt();
            if (v.getX() instanceof ZeroExtendNode) {
                return collectConvert((ZeroExtendNode) v.getX(), shift, inputElements, fusedNodes);
            } else if (v.getX() instanceof SignExtendNode) {
                SignExtendNode sign = (SignExtendNode) v.getX();
                // A sign-extend is accepted only when the shift pushes all extended sign bits out
                // of the top. For example, a byte sign-extended to 32 bits and shifted by 24
                // satisfies 24 + 8 = 32.
                if (shift + sign.getInputBits() == sign.getResultBits()) {
                    return collectConvert((SignExtendNode) v.getX(), shift, inputElements, fusedNodes);
                }
            }
        }
        return false;
    }

    private static boolean collectConvert(IntegerConvertNode<?, ?> v, int shift, ValueNode[] inputElements, ArrayList<Node> fusedNodes) {
        if (v.getUsageCount() > 1) {
            return false;
        }
        fusedNodes.add(v);
        int inputBits = v.getInputBits();
        // Marks bits shift through shift + inputBits - 1 as owned by the converted value. The
        // match fails if any of those bits runs past the output width or was already claimed by
        // another value.
        for (int i = 0; i < inputBits; i++) {
            final int index = i + shift;
            if (index >= inputElements.length || inputElements[index] != null) {
                return false;
            }
            inputElements[index] = v.getValue();
        }
        return true;
    }

    @Override
    public PackGenerator createGenerator(List patterns, VectorLengthProvider vlp) {
        // Collects each match's output stamp, one per candidate, in list order.
        Stamp[] inStamps = new Stamp[patterns.size()];
        for (int i = 0; i < inStamps.length; i++) {
            final OrMatch orMatch = (OrMatch) patterns.get(i);
            inStamps[i] = orMatch.elementStamp;
        }

        return new PackGenerator(this) {
            // Built once per generator from the stamps of all accepted matches.
            private final Stamp elementStamp = VectorStamp.forElements(inStamps);

            @Override
            public ValueNode lower(StructuredGraph graph, List<? extends ValueNode> inputs) {
                assert inputs.size() == 1;
                // The vector of lane values arrives as the single input and is reinterpreted as
                // the scalar.
                return (ValueNode) graph.maybeAddOrUnique(ReinterpretNode.create(elementStamp, inputs.get(0), NodeView.DEFAULT));
            }

            @Override
            public <M, C, V> void zipGroups(Packing<M, C, V> packing) {
                V vector = packing.newValue();
                // Every member of every group is linked to the same single value.
                for (M m : packing.getGroups()) {
                    for (C c : packing.getMembers(m)) {
                        packing.link(vector, c);
                    }
                }
            }
        };
    }

    public static class OrMatch extends Pack {

        /**
         * Holds the stamp of the matched OR node, which is the scalar being assembled.
         */
        private final Stamp elementStamp;

        public OrMatch(PackFactory<?> pattern, int group, List<Node> nodes, List<Node> fused, Stamp elementStamp) {
            super(pattern, group, nodes, fused);
            this.elementStamp = elementStamp;
        }
    }
}
