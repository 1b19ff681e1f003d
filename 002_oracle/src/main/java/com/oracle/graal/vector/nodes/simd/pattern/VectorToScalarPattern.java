/*
 * Recognizes a tree of OrNode, LeftShiftNode and extend nodes that assembles a wide integer from
 * narrower values, each placed at a constant bit offset, and treats it as packing those values
 * into one scalar. matchPack walks the tree through the collect helpers, filling a per-bit table
 * with the narrow value that supplies each bit. It then checks that the table splits into
 * equal-width runs, each owned by one value, and orders those values by byte order. The rewrite
 * reinterprets its single input as a vector of the match groups' result stamps and binds every
 * component of every group to one shared value.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.PatternGroups;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.calc.LeftShiftNode;
import jdk.graal.compiler.nodes.calc.OrNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.calc.ZeroExtendNode;

public class VectorToScalarPattern extends Pattern {

    /**
     * Decides whether the value supplying the low bits becomes the first lane or the last lane.
     */
    private final ByteOrder byteOrder;
    private static NodeClass<?>[] inputClasses = {OrNode.TYPE};

    public VectorToScalarPattern(ByteOrder byteOrder) {
        super(MatchedPack.class);
        this.byteOrder = byteOrder;
    }

    public MatchedPack matchPack(Node node, VectorArchitecture architecture) {
        if (!(node instanceof OrNode)) {
            return null;
        }
        OrNode root = (OrNode) node;
        Stamp rootStamp = root.stamp(NodeView.DEFAULT);
        // The number of result bits, for example 32 for an int; the per-bit table has this many
        // entries.
        int rootBits = PrimitiveStamp.getBits(rootStamp);

        ArrayList<Node> matchedNodes = new ArrayList<>();
        matchedNodes.add(root);
        // One entry per result bit, holding the value that supplies that bit
        ValueNode[] inputs = new ValueNode[rootBits];
        // The root is walked through collectOrOperands directly, skipping the usage check that
        // collectOperands applies to inner nodes, so only the root may have more than one user.
        if (!collectOrOperands(root, inputs, matchedNodes)) {
            return null;
        }
        if (inputs[0] == null) {
            return null;
        }
        // The width of the value that supplies bit 0 sets the run width for every lane, for
        // example 8 for bytes.
        int stride = PrimitiveStamp.getBits(inputs[0].stamp(NodeView.DEFAULT));

        // For example, 32 result bits with a stride of 8 give 4 lanes.
        ValueNode[] scalars = new ValueNode[rootBits / stride];
        int dest;
        int delta;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            dest = 0;
            delta = 1;
        } else {
            assert byteOrder == ByteOrder.BIG_ENDIAN : byteOrder;
            dest = scalars.length - 1;
            delta = -1;
        }

        // For zext(a) | zext(b)<<8 | zext(c)<<16 | zext(d)<<24 built from bytes, bits 0 to 7 hold
        // a, bits 8 to 15 hold b, and so on. Little endian gives [a,b,c,d] and big endian gives
        // [d,c,b,a].
        for (int i = 0; i < inputs.length;) {
            ValueNode append = inputs[i++];
            if (append == null) {
                // Bits that no operand supplies make the pack incomplete, so there is no match.
                return null;
            }
            if (stride != PrimitiveStamp.getBits(append.stamp(NodeView.DEFAULT))) {
                return null;
            }
            // The rest of each run must be owned by the same node as its first bit; a run split
            // between two values fails.
            for (int j = 1; j < stride; j++) {
                if (inputs[i++] != append) {
                    return null;
                }
            }
            scalars[dest] = append;
            dest += delta;
        }

        // The scalars become the match inputs, every absorbed node becomes an output, and the
        // root's stamp is kept for the rewrite.
        return new MatchedPack(this, 1, Arrays.asList(scalars), matchedNodes, rootStamp);
    }

    private static boolean collectOperands(ValueNode node, ValueNode[] inputs, ArrayList<Node> matched) {
        // A node with other users cannot be absorbed, because its value would still be needed
        // elsewhere.
        if (node.getUsageCount() > 1) {
            return false;
        }
        matched.add(node);
        if (node instanceof OrNode) {
            return collectOrOperands((OrNode) node, inputs, matched);
        } else if (node instanceof LeftShiftNode) {
            return collectShiftOperands((LeftShiftNode) node, inputs, matched);
        } else if (node instanceof ZeroExtendNode) {
            return collectConvertOperands((ZeroExtendNode) node, 0, inputs, matched);
        }
        // Any other kind of node ends the match.
        return false;
    }

    private static boolean collectOrOperands(OrNode or, ValueNode[] inputs, ArrayList<Node> matched) {
        return collectOperands(or.getX(), inputs, matched) &&
                        collectOperands(or.getY(), inputs, matched);
    }

    private static boolean collectShiftOperands(LeftShiftNode shift, ValueNode[] inputs, ArrayList<Node> matched) {
        // Only a constant shift amount can be turned into a fixed bit offset.
        if (shift.getY().isConstant()) {
            int base = shift.getY().asJavaConstant().asInt();
            if (shift.getX() instanceof ZeroExtendNode) {
                // Zero extension leaves zeros in the upper bits, which leave the OR unchanged, so
                // any offset works.
                return collectConvertOperands((IntegerConvertNode<?>) shift.getX(), base, inputs, matched);
            } else if (shift.getX() instanceof SignExtendNode) {
                SignExtendNode node = ((SignExtendNode) shift.getX());
                // Sign extension is accepted only when the shift pushes every copied sign bit out
                // of the result. For example, 8 bits extended to 32 and shifted by 24 gives 24 + 8
                // = 32.
                if (base + node.getInputBits() == node.getResultBits()) {
                    return collectConvertOperands((IntegerConvertNode<?>) shift.getX(), base, inputs, matched);
                }
            }
        }
        return false;
    }

    private static boolean collectConvertOperands(IntegerConvertNode<?> convert, int base, ValueNode[] inputs, ArrayList<Node> matched) {
        // This check repeats because a convert reached through a shift was not checked by
        // collectOperands.
        if (convert.getUsageCount() > 1) {
            return false;
        }

        matched.add(convert);
        // Only the input bits are recorded; the extension bits are either zero or shifted out.
        int bits = convert.getInputBits();
        for (int i = 0; i < bits; i++) {
            int index = base + i;
            // A bit beyond the result width, or one that is already claimed, means the operands
            // overlap, and the match fails.
            if (index < inputs.length && inputs[index] == null) {
                inputs[index] = convert.getValue();
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public Rewrite rewrite(List matches, VectorArchitecture architecture) {
        // One result stamp per match, in match order.
        Stamp[] scalars = new Stamp[matches.size()];
        for (int i = 0; i < scalars.length; i++) {
            scalars[i] = ((MatchedPack) matches.get(i)).resultStamp;
        }
        return new Rewrite(this) {
            private final Stamp stamp = VectorStamp.fromScalars(scalars);

            @Override
            public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                assert inputs.size() == 1 : inputs;
                // The single input is reinterpreted as the vector of result stamps: the same bits
                // under a new type.
                return graph.addOrUnique(ReinterpretNode.create(stamp, inputs.get(0), NodeView.DEFAULT));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <M, C, V> void bindGroups(PatternGroups<M, C, V> groups) {
                // One new value is bound to every component of every group, so all of them resolve
                // to the same node.
                V value = groups.newValue();
                for (M match : groups.listGroups()) {
                    for (C component : groups.getComponents(match)) {
                        groups.bind(value, component);
                    }
                }
            }
        };
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return inputClasses;
    }

    @Override
    public String toString() {
        return "VectorToScalar";
    }

    @Override
    public Match matchNode(Node node, VectorArchitecture architecture) {
        return matchPack(node, architecture);
    }

    public static class MatchedPack extends Match {
        /**
         * The root OrNode's stamp, read by rewrite to build the vector stamp.
         */
        private final Stamp resultStamp;

        public MatchedPack(Pattern<?> pattern, int width, List<Node> inputs, List<Node> outputs, Stamp resultStamp) {
            super(pattern, width, inputs, outputs);
            this.resultStamp = resultStamp;
        }
    }
}
