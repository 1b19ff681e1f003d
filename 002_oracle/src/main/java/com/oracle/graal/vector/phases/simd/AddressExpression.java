/*
 * Splits the offset input of an OffsetAddressNode into a base value, a constant offset and the
 * chain of nodes passed through between them, so that two addresses can be compared by base and
 * scale. decompose drives the work. findBase walks from the offset down through additions or left
 * shifts that have one constant operand, through extensions and through pi nodes, recording each
 * one. computeConstantOffset then folds the constants of that chain into one number. computeScale
 * later folds only the scaling nodes of the same chain to get the multiplier applied to the base,
 * and withOffset builds a copy that shares the same chain list.
 */
package com.oracle.graal.vector.phases.simd;

import java.util.ArrayList;
import java.util.Objects;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.util.CompilationAlarm;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.AndNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.BinaryNode;
import jdk.graal.compiler.nodes.calc.LeftShiftNode;
import jdk.graal.compiler.nodes.calc.OrNode;
import jdk.graal.compiler.nodes.calc.ShiftNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.calc.XorNode;
import jdk.graal.compiler.nodes.calc.ZeroExtendNode;
import jdk.graal.compiler.nodes.memory.FloatingReadNode;
import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.vm.ci.meta.JavaConstant;

final class AddressExpression {
    /**
     * Nodes walked by findBase, outermost (the address offset itself) first and the one closest to
     * the base last; empty for a purely constant offset.
     */
    private final ArrayList<ValueNode> nodes;
    /**
     * Null when the address offset is a constant, so all such expressions share the same base in
     * hasSameBaseAndScale.
     */
    private final ValueNode base;
    private final long offset;

    private AddressExpression(ValueNode base, long offset, ArrayList<ValueNode> nodes) {
        this.base = base;
        this.offset = offset;
        this.nodes = nodes;
    }

    public ValueNode getBase() {
        return this.base;
    }

    public long getOffset() {
        return this.offset;
    }

    public Iterable<ValueNode> getNodes() {
        return this.nodes;
    }

    /**
     * Keeps the base and the same list object, so the chain, and with it computeScale, is
     * unchanged; only the reported offset differs.
     */
    public AddressExpression withOffset(long newOffset) {
        return new AddressExpression(base, newOffset, nodes);
    }

    /**
     * Walks the chain from the base outward, starting at 1 and folding each scaling node with the
     * scale so far in place of its non-constant operand. Add, And, Or, Sub and Xor are skipped,
     * and findBase records no other binary arithmetic, so in practice only left shifts count: for
     * ((x + 4) << 3) the add is skipped and 1 << 3 gives 8. Returns null when a fold does not give
     * a constant integer stamp.
     */
    private Long computeScale() {
        long scale = 1;
        for (int i = nodes.size() - 1; i > -1; i--) {
            ValueNode node = nodes.get(i);
            if (node instanceof ShiftNode ||
                            (node instanceof BinaryArithmeticNode && node.getNodeClass() != AddNode.TYPE && node.getNodeClass() != AndNode.TYPE && node.getNodeClass() != OrNode.TYPE &&
                                            node.getNodeClass() != SubNode.TYPE && node.getNodeClass() != XorNode.TYPE)) {
                BinaryNode n = (BinaryNode) node;
                int bits = ((IntegerStamp) n.stamp(NodeView.DEFAULT)).getBits();
                IntegerStamp scaleNode = IntegerStamp.create(bits, scale, scale);
                Stamp stamp;
                // findBase records a binary node only when one operand is constant, so when X is
                // not constant Y is; the running value takes the place of the other operand and
                // the operand order is kept.
                if (n.getX().isConstant()) {
                    long value = n.getX().asJavaConstant().asLong();
                    stamp = n.foldStamp(IntegerStamp.create(bits, value, value), scaleNode);
                } else {
                    long value = n.getY().asJavaConstant().asLong();
                    stamp = n.foldStamp(scaleNode, IntegerStamp.create(bits, value, value));
                }
                if (!(stamp instanceof IntegerStamp)) {
                    return null;
                }
                JavaConstant value = ((IntegerStamp) stamp).asConstant();
                if (value == null) {
                    return null;
                }
                scale = value.asLong();
            }
        }
        return scale;
    }

    /**
     * Bases are compared by identity, so two constant-only expressions (both with a null base and
     * scale 1) count as the same. The scale is recomputed on every call.
     */
    public boolean hasSameBaseAndScale(AddressExpression other) {
        if (this.getBase() != other.getBase()) {
            return false;
        }
        Long thisScale = this.computeScale();
        Long otherScale = other.computeScale();
        return thisScale != null && otherScale != null && thisScale.equals(otherScale);
    }

    /**
     * Returns the node where the walk stops: a phi, a parameter, a read or a floating read, or an
     * add or left shift whose operands are both non-constant. That stopping node is not added to
     * nodes. Returns null on any other node kind, or on an add or shift without an integer stamp.
     */
    private static ValueNode findBase(ValueNode valueNode, ArrayList<ValueNode> nodes) {
        ValueNode node = valueNode;
        loop: while (true) {
            CompilationAlarm.checkProgress(valueNode.graph());
            if (node instanceof AddNode || node instanceof LeftShiftNode) {
                BinaryNode op = (BinaryNode) node;
                if (!(op.stamp(NodeView.DEFAULT) instanceof IntegerStamp)) {
                    return null;
                }
                // If both operands are constant, the walk moves on to the constant Y, which
                // reaches the final branch and yields null.
                if (op.getX().isConstant()) {
                    nodes.add(op);
                    node = op.getY();
                } else if (op.getY().isConstant()) {
                    nodes.add(op);
                    node = op.getX();
                } else {
                    break loop;
                }
            } else if (node instanceof ZeroExtendNode) {
                nodes.add(node);
                node = ((ZeroExtendNode) node).getValue();
            } else if (node instanceof SignExtendNode) {
                nodes.add(node);
                node = ((SignExtendNode) node).getValue();
            } else if (node instanceof PiNode) {
                nodes.add(node);
                node = ((PiNode) node).getOriginalNode();
            } else if (node instanceof PhiNode || node instanceof ParameterNode || node instanceof ReadNode || node instanceof FloatingReadNode) {
                break loop;
            } else {
                return null;
            }
        }
        return node;
    }

    /**
     * Same reverse walk as computeScale, but it folds every recorded binary node and starts from
     * 0. For ((x + 4) << 3), nodes holds [shift, add], so the add gives 0 + 4 = 4 and the shift
     * gives 4 << 3 = 32, matching (x << 3) + 32. Extensions and pi nodes are not binary and leave
     * the running value unchanged.
     */
    private static Long computeConstantOffset(ArrayList<ValueNode> nodes) {
        long offset = 0;
        for (int i = nodes.size() - 1; i > -1; i--) {
            ValueNode node = nodes.get(i);
            if (node instanceof BinaryArithmeticNode || node instanceof ShiftNode) {
                BinaryNode n = (BinaryNode) node;
                int bits = ((IntegerStamp) n.stamp(NodeView.DEFAULT)).getBits();
                IntegerStamp offsetNode = IntegerStamp.create(bits, offset, offset);
                Stamp stamp;
                if (n.getX().isConstant()) {
                    long value = n.getX().asJavaConstant().asLong();
                    stamp = n.foldStamp(IntegerStamp.create(bits, value, value), offsetNode);
                } else {
                    long value = n.getY().asJavaConstant().asLong();
                    stamp = n.foldStamp(offsetNode, IntegerStamp.create(bits, value, value));
                }
                if (!(stamp instanceof IntegerStamp)) {
                    return null;
                }
                JavaConstant value = ((IntegerStamp) stamp).asConstant();
                if (value == null) {
                    return null;
                }
                offset = value.asLong();
            }
        }
        return offset;
    }

    /**
     * Returns null when the offset is a constant without a JavaConstant, when findBase rejects the
     * chain, or when a constant fold fails. A constant offset such as 24 gives a null base, offset
     * 24 and an empty chain.
     */
    public static AddressExpression decompose(OffsetAddressNode addressNode) {
        if (addressNode.getOffset() instanceof ConstantNode) {
            ConstantNode node = (ConstantNode) addressNode.getOffset();
            JavaConstant asJavaConstant = node.asJavaConstant();
            if (asJavaConstant != null) {
                ArrayList<ValueNode> nodes = new ArrayList<>();
                return new AddressExpression(null, asJavaConstant.asLong(), nodes);
            }
            return null;
        }
        ArrayList<ValueNode> nodes = new ArrayList<>();
        ValueNode base = findBase(addressNode.getOffset(), nodes);
        if (base == null) {
            return null;
        }
        Long offset = computeConstantOffset(nodes);
        if (offset == null) {
            return null;
        }
        return new AddressExpression(base, offset, nodes);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent; nodes
        // contributes through the list's hash of its elements.
        return Objects.hash(base, offset, nodes);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AddressExpression) {
            AddressExpression that = (AddressExpression) obj;
            return Objects.equals(this.base, that.base) && this.offset == that.offset &&
                            this.nodes.equals(that.nodes);
        }
        return false;
    }
}
