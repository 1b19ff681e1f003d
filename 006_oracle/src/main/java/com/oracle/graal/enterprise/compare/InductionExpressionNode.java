/*
 * Recognizes a reduction whose per-step result is an integer add of a parameter-derived value and
 * the accumulator times a constant stride, and replaces that add with an InductionExpressionNode.
 * tryCanonicalize does the matching: findInductionBase picks the parameter operand,
 * getStepConstant extracts the stride from a multiply or a shift combined with add or sub, and
 * findDirection reads the lane order from the element strides of the vector inputs. The new node
 * keeps the accumulator as X and the base as Y. combine later expands them into scalar or vector
 * arithmetic, using stride powers ordered by that direction.
 */
package com.oracle.graal.enterprise.compare;

import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.PrimitiveConstant;

import org.graalvm.compiler.core.common.type.ArithmeticOpTable.BinaryOp;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeFlood;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ParameterNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.calc.LeftShiftNode;
import org.graalvm.compiler.nodes.calc.MulNode;
import org.graalvm.compiler.nodes.loop.InductionVariable.Direction;
import org.graalvm.compiler.nodes.util.GraphUtil;

import com.oracle.graal.enterprise.anchoring.InliningUtil2;
import com.oracle.graal.enterprise.arraylength.VectorHashNode;
import com.oracle.graal.enterprise.arraylength.VectorHashNode.AccumulatorNode;
import com.oracle.graal.enterprise.arraylength.VectorHashNode.VectorReductionNode;
import com.oracle.graal.enterprise.lanes.SimdConstant;
import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.enterprise.nodes.ElementStridedNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.vector2.VectorWrapperNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class InductionExpressionNode extends VectorReductionNode {
    public static final NodeClass<InductionExpressionNode> TYPE = NodeClass.create(InductionExpressionNode.class);
    /**
     * Multiplier applied to the accumulator at each step; combine raises it to powers computed in
     * long arithmetic.
     */
    private final long stride;
    /**
     * Lane order of the input elements; it decides whether the stride powers grow toward lane 0
     * (Up) or toward the last lane (Down).
     */
    private final Direction direction;

    public InductionExpressionNode(ValueNode seed, ValueNode base, long stride, Direction direction) {
        // The stamp is taken from the seed, and the seed becomes X and the base Y, which is the
        // operand order combine and foldStamp rely on.
        super(TYPE, seed.stamp(NodeView.DEFAULT), seed, base);
        this.stride = stride;
        this.direction = direction;
    }

    public long getStride() {
        return stride;
    }

    @Override
    public ValueNode combine(int i, int length) {
        // With a single element the result is scalar: for i equal to 1 it is X*stride + Y,
        // otherwise just X + Y with no stride applied.
        if (length == 1) {
            ValueNode expr = null;
            if (i == 1) {
                ValueNode stridedX = BinaryArithmeticNode.mul(graph(), getX(), ConstantNode
                        .forIntegerStamp(getX().stamp(NodeView.DEFAULT), stride, graph()), NodeView.DEFAULT);
                expr = BinaryArithmeticNode.add(graph(), stridedX, getY(), NodeView.DEFAULT);
            } else {
                expr = BinaryArithmeticNode.add(graph(), getX(), getY(), NodeView.DEFAULT);
            }
            return expr;
        }
        // Lane width in bits, read from lane 0 of X's vector stamp, so X must carry a VectorStamp
        // here; every constant below is built at this width.
        int elementSize = PrimitiveStamp.getBits(((VectorStamp) getX().stamp(NodeView.DEFAULT)).getLaneStamp(0));

        JavaConstant[] idx = new JavaConstant[length];
        // Fills idx with stride^0 through stride^(length-1) and leaves stepFactor at
        // stride^length. Example with stride 31 and length 4: Up gives idx = [29791, 961, 31, 1]
        // and stepFactor = 923521, while Down gives idx = [1, 31, 961, 29791].
        long stepFactor = 1;
        if (direction == Direction.Up) {
            for (int l = length - 1; l >= 0; l--) {
                idx[l] = JavaConstant.forPrimitiveInt(elementSize, stepFactor);
                stepFactor = stepFactor * stride;
            }
        } else {
            for (int l = 0; l < length; l++) {
                idx[l] = JavaConstant.forPrimitiveInt(elementSize, stepFactor);
                stepFactor = stepFactor * stride;
            }
        }


        ValueNode stridedIdx = (ValueNode) graph().unique(SimdConstant.ofConstants(idx));
        PrimitiveConstant scalarstep = JavaConstant.forPrimitiveInt(elementSize, stepFactor);
        ValueNode stepVec = (ValueNode) graph().unique(SimdConstant.broadcast(scalarstep, length));

        // Each lane becomes X*stride^length + Y*idx[lane], so the accumulator advances by all
        // length steps at once while each lane of Y gets the weight for its position.
        ValueNode stridedBroadcastValue = BinaryArithmeticNode.mul(graph(), getX(), stepVec, NodeView.DEFAULT);
        ValueNode stridedIdxValue = BinaryArithmeticNode.mul(graph(), getY(), stridedIdx, NodeView.DEFAULT);
        return BinaryArithmeticNode.add(graph(), stridedBroadcastValue, stridedIdxValue, NodeView.DEFAULT);
    }

    @Override
    public VectorNodeInterface createIterator(VectorHashNode hashNode) {
        // The iterator starts from the hash node's adjusted seed wrapped as a vector value; the
        // wrapper and any of its inputs not yet in the graph are added to it.
        ValueNode x = hashNode.getAdjustedSeed();
        assert x != null;
        return hashNode.graph().addOrUniqueWithInputs(new VectorWrapperNode(x));
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode x, ValueNode y) {
        // No simplification is attempted; the node is always kept as it is.
        return this;
    }

    @Override
    public Stamp foldStamp(Stamp x, Stamp y) {
        // The stamp has the base input's type but none of its range, because the accumulated value
        // is not bounded by the base's range.
        return y.unrestricted();
    }

    public static boolean tryCanonicalize(VectorHashNode node) {
        // Only reductions over exactly one value input are matched; this and every other failed
        // check below returns false and leaves the graph untouched.
        if (node.getValueInputs().size() != 1) {
            return false;
        }
        AccumulatorNode marker = InliningUtil2.getMarkerNode(node);
        ValueNode induction = InliningUtil2.getResult(node);
        if (!(induction instanceof AddNode) || !(induction.stamp(NodeView.DEFAULT) instanceof IntegerStamp)) {
            return false;
        }
        AddNode addNode = (AddNode) induction;
        // The parameter-derived operand may be on either side of the add. X is tried first, so if
        // both sides qualify, X becomes the base and Y must supply the stride.
        ValueNode innerBase = findInductionBase(addNode.getX()) != null ? addNode.getX()
                : findInductionBase(addNode.getY()) != null ? addNode.getY() : null;
        if (innerBase == null) {
            return false;
        }
        ValueNode outerBase = innerBase == addNode.getX() ? addNode.getY() : addNode.getX();
        // The other operand must be the accumulator scaled by a constant, for example marker*31,
        // which gives stride 31.
        Long stride = getStepConstant(outerBase, marker);
        if (stride == null) {
            return false;
        }
        // A null direction means the vector inputs showed no element stride, or showed strides of
        // opposite signs.
        Direction direction = findDirection(node);
        if (direction == null) {
            return false;
        }
        InductionExpressionNode inductionExpressionNode = (InductionExpressionNode) node.getGraph()
                .unique(new InductionExpressionNode(marker, innerBase, stride.longValue(), direction));
        // The add's users now read the new node, and the stride operand is removed if the add was
        // its only user.
        induction.replaceAtUsagesAndDelete(inductionExpressionNode);
        GraphUtil.tryKillUnused(outerBase);
        return true;

    }


    /**
     * When a chain of integer conversions ends at a parameter whose index is below 500, the
     * operand itself is returned, not the stripped node; otherwise the result is null.
     */
    private static ValueNode findInductionBase(ValueNode add) {
        ValueNode x = add;
        while (x instanceof IntegerConvertNode) {
            x = ((IntegerConvertNode<?>) x).getValue();
        }
        return x instanceof ParameterNode && ((ParameterNode) x).index() < 500 ? add : null;
    }

    private static Long getStepConstant(ValueNode add, AccumulatorNode node) {
        // MulNode is tested before the general BinaryArithmeticNode branch because it is also a
        // BinaryArithmeticNode. The accumulator may be either factor, as long as the other factor
        // is a constant.
        if (add instanceof MulNode) {
            MulNode mulNode = (MulNode) add;
            if (mulNode.getX() == node && mulNode.getY().isJavaConstant()) {
                return mulNode.getY().asJavaConstant().asLong();
            } else if (mulNode.getY() == node && mulNode.getX().isJavaConstant()) {
                return mulNode.getX().asJavaConstant().asLong();
            }
            return null;
        } else if (add instanceof BinaryArithmeticNode) {
            BinaryArithmeticNode<?> binaryArithmeticNode = (BinaryArithmeticNode<?>) add;
            // Otherwise only (acc << c) + acc or (acc << c) - acc is accepted, with acc as Y. For
            // example, c = 3 gives stride 9 with add and 7 with sub; any other operator yields
            // null.
            if (binaryArithmeticNode.getY() == node) {
                ValueNode x = null;
                if (binaryArithmeticNode.getX() instanceof LeftShiftNode) {
                    LeftShiftNode leftShiftNode = (LeftShiftNode) binaryArithmeticNode.getX();
                    if (leftShiftNode.getX() == binaryArithmeticNode.getY() && leftShiftNode.getY().isJavaConstant()) {
                        long offset = 0;
                        if (binaryArithmeticNode.getArithmeticOp() instanceof BinaryOp.Add) {
                            offset = 1;
                        } else if (binaryArithmeticNode.getArithmeticOp() instanceof BinaryOp.Sub) {
                            offset = -1;
                        } else {
                            return null;
                        }
                        return ((long) 1 << leftShiftNode.getY().asJavaConstant().asLong()) + offset;
                    }
                    return null;
                }
            }
            return null;
        }
        return null;
    }

    private static Direction findDirection(VectorHashNode node) {
        Direction direction = null;
        // The walk goes backward from the value inputs and follows inputs only through vector
        // nodes, so a scalar node ends that path.
        NodeFlood flood = new NodeFlood(node.graph());
        flood.addAll(node.getValueInputs());
        for (Node n : flood) {
            if (n instanceof VectorNodeInterface) {
                if (n instanceof ElementStridedNode) {
                    int elementStride = ((ElementStridedNode) n).getElementStride();
                    assert elementStride != 0;
                    // The sign of each strided node's element stride gives its lane order. The
                    // first one found fixes the direction, and a later one with the opposite sign
                    // makes the result null.
                    Direction localDirection = elementStride > 0 ? Direction.Up : Direction.Down;
                    if (direction == null) {
                        direction = localDirection;
                    } else if (direction != localDirection) {
                        return null;
                    }
                }
                flood.addAll(n.inputs());
            }
        }
        return direction;
    }
}
