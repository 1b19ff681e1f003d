/*
 * Rewrites an integer add that forms a vector op's index into a StridedIndexNode, then expands
 * that node into explicit arithmetic. tryCreateInduction accepts an AddNode when one side is a
 * parameter with index below 500, possibly behind integer conversions, and that side becomes the
 * counter. The other side must be the induction value times a constant, or a shift-and-add or
 * shift-and-subtract of it, which extractStride resolves. getDirection reads the iteration
 * direction from the strided vector nodes that feed the op. expand then emits either the scalar
 * form or per-lane stride powers combined with a broadcast step.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.StridedNode;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.consumer.VectorOpNode;
import com.oracle.graal.vector.nodes.producer.VectorSplatNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.nodes.subgraph.SubgraphUtil;

import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.PrimitiveConstant;

import org.graalvm.compiler.core.common.type.ArithmeticOpTable;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeFlood;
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
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.spi.CanonicalizerTool;
import org.graalvm.compiler.nodes.util.GraphUtil;

/**
 * Index built from an induction value and a counter with a constant stride. A single lane is
 * {@code x * stride + y}; wider vectors scale each lane by a power of the stride, ordered by the
 * iteration direction.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class StridedIndexNode extends VectorOpNode.BinaryVectorNode {
    public static final NodeClass<StridedIndexNode> TYPE = NodeClass.create(StridedIndexNode.class);

    /**
     * The stride is the constant factor found by extractStride. The direction decides which end of
     * the lane vector holds the power 1.
     */
    private final long stride;
    private final InductionVariable.Direction direction;

    public StridedIndexNode(ValueNode indexValue, ValueNode counter, long stride, InductionVariable.Direction direction) {
        super(TYPE, indexValue.stamp(NodeView.DEFAULT), indexValue, counter);
        this.stride = stride;
        this.direction = direction;
    }

    public long getStride() {
        return stride;
    }

    @Override
    public ValueNode expand(int instruction, int vl) {
        // With one lane and instruction 1 the result is x*stride + y, and any other instruction
        // number gives x + y. For stride 3, x 5 and y 2, instruction 1 gives 17 and any other
        // gives 7.
        if (vl == 1) {
            ValueNode strideNode;
            if (instruction == 1) {
                strideNode = BinaryArithmeticNode.mul(graph(), getX(), ConstantNode.forIntegerStamp(getX().stamp(NodeView.DEFAULT), stride, graph()), NodeView.DEFAULT);
            } else {
                // Otherwise the stride is not applied to the left operand.
                strideNode = getX();
            }
            return BinaryArithmeticNode.add(graph(), strideNode, getY(), NodeView.DEFAULT);
        }

        // The bit width comes from lane 0 of X's VectorStamp, so X must carry a vector stamp
        // whenever vl is greater than 1.
        final int bits = PrimitiveStamp.getBits(((VectorStamp) getX().stamp(NodeView.DEFAULT)).getElementStamp(0));

        // Powers of the stride, one per lane, ordered by the iteration direction.
        final JavaConstant[] xVector = new JavaConstant[vl];
        long value = 1;
        // For stride 2 and vl 4, Up fills the lanes as [8,4,2,1] and Down fills them as [1,2,4,8].
        // Either way, value ends as stride^vl, which is 16 here. The long multiplication wraps on
        // overflow.
        if (direction == InductionVariable.Direction.Up) {
            for (int i = vl - 1; i >= 0; --i) {
                xVector[i] = JavaConstant.forPrimitiveInt(bits, value);
                value *= stride;
            }
        } else {
            for (int i = 0; i < vl; ++i) {
                xVector[i] = JavaConstant.forPrimitiveInt(bits, value);
                value *= stride;
            }
        }

        ValueNode x = (ValueNode) graph().unique(VectorConstant.forElements(xVector));

        // Evaluate step
        final PrimitiveConstant step = JavaConstant.forPrimitiveInt(bits, value);
        ValueNode y = (ValueNode) graph().unique(VectorConstant.broadcastNode(step, vl));

        // Scale the left operand vector by the step.
        final ValueNode scaledX = BinaryArithmeticNode.mul(graph(), getX(), y, NodeView.DEFAULT);

        // Scale the right operand by the per-lane powers of the stride.
        final ValueNode scaledY = BinaryArithmeticNode.mul(graph(), getY(), x, NodeView.DEFAULT);

        // Each lane becomes X*step + Y*power. In the Up example that gives X*16 + Y*[8,4,2,1].
        return BinaryArithmeticNode.add(graph(), scaledX, scaledY, NodeView.DEFAULT);
    }

    @Override
    public VectorNode splat(VectorOpNode replacement) {
        final ValueNode value = replacement.getScalar();
        assert value != null;
        // The splat is built from the replacement's scalar, not from this node.
        // addOrUniqueWithInputs also adds any of its inputs that are not yet in the graph.
        return (VectorNode) replacement.graph().addOrUniqueWithInputs(new VectorSplatNode(value));
    }

    /**
     * Always returns this node unchanged, and canonical routes here, so canonicalization never
     * folds a StridedIndexNode.
     */
    public Node simplify(CanonicalizerTool tool, ValueNode forValue, ValueNode stride) {
        return this;
    }

    @Override
    public Stamp foldStamp(Stamp stampX, Stamp stampY) {
        // The result stamp is the counter's stamp with its range dropped, and X's stamp is
        // ignored.
        return stampY.unrestricted();
    }

    public static boolean tryCreateInduction(VectorOpNode indexOp) {
        // Only ops with exactly one input are considered. For any other op the method returns
        // false without touching the graph.
        if (indexOp.getInputs().size() != 1) {
            return false;
        }

        final VectorOpNode.VectorValueNode indexValue = SubgraphUtil.getInductionValue(indexOp);
        final ValueNode index = SubgraphUtil.getIndexNode(indexOp);
        // Only an integer-stamped AddNode index is rewritten. Any other index returns false.
        if (index instanceof AddNode && index.stamp(NodeView.DEFAULT) instanceof IntegerStamp) {
            final AddNode induction = (AddNode) index;

            final ValueNode counter;
            // X is tested first, so when both operands qualify as small parameters, X becomes the
            // counter.
            if (asSmallParameter(induction.getX()) != null) {
                counter = induction.getX();
            } else {
                if (asSmallParameter(induction.getY()) != null) {
                    counter = induction.getY();
                } else {
                    counter = null;
                }
            }
            if (counter == null) {
                return false;
            }

            final ValueNode strideNode = (counter == induction.getX()) ? induction.getY() : induction.getX();
            final Long stride = extractStride(strideNode, indexValue);
            if (stride == null) {
                return false;
            }
            final InductionVariable.Direction direction = getDirection(indexOp);
            if (direction == null) {
                return false;
            }
            // unique may return an existing equal node. The add's usages move to that node, the
            // add is deleted, and the stride expression is then removed if nothing else uses it.
            StridedIndexNode strided = (StridedIndexNode) indexOp.targetGraph().unique(new StridedIndexNode(indexValue, counter, stride, direction));
            index.replaceAtUsagesAndDelete(strided);

            GraphUtil.tryKillUnused(strideNode);

            return true;
        }
        return false;
    }

    private static ValueNode asSmallParameter(ValueNode node) {
        ValueNode parameter = node;
        // Integer conversions are peeled off only for the test. The original node, conversions
        // included, is what gets returned.
        while (parameter instanceof IntegerConvertNode) {
            parameter = ((IntegerConvertNode<?>) parameter).getValue();
        }
        if (parameter instanceof ParameterNode) {
            // Only parameters with an index below 500 are accepted.
            if (((ParameterNode) parameter).index() < 500) {
                return node;
            }
        }
        return null;
    }

    private static Long extractStride(ValueNode node, VectorOpNode.VectorValueNode indexInterface) {
        if (node instanceof MulNode) {
            MulNode mul = (MulNode) node;
            // Either operand order works, so index*3 and 3*index both give a stride of 3. A
            // multiplication without a constant operand gives null.
            if (mul.getX() == indexInterface && mul.getY().isJavaConstant()) {
                return mul.getY().asJavaConstant().asLong();
            }
            if (mul.getY() == indexInterface && mul.getX().isJavaConstant()) {
                return mul.getX().asJavaConstant().asLong();
            }
            // General multiplication.
            return null;
        }
        if (node instanceof BinaryArithmeticNode) {
            BinaryArithmeticNode<?> arithmetic = (BinaryArithmeticNode<?>) node;
            // This branch matches (index << k) + index, which gives a stride of 2^k+1, and (index
            // << k) - index, which gives 2^k-1. For k = 3 that is 9 or 7. Both shift operands must
            // be checked against the same index value.
            if (arithmetic.getY() != indexInterface) {
                return null;
            }
            if (arithmetic.getX() instanceof LeftShiftNode) {
                LeftShiftNode shift = (LeftShiftNode) arithmetic.getX();
                if (shift.getX() != arithmetic.getY()) {
                    return null;
                }
                if (!shift.getY().isJavaConstant()) {
                    return null;
                }
                long x = 0;
                if (arithmetic.getArithmeticOp() instanceof ArithmeticOpTable.BinaryOp.Add) {
                    x = 1;
                } else {
                    if (arithmetic.getArithmeticOp() instanceof ArithmeticOpTable.BinaryOp.Sub) {
                        x = -1;
                    } else {
                        return null; // unsupported
                    }
                }
                return (1L << (int) shift.getY().asJavaConstant().asLong()) + x;
            }
            // General binary arithmetic.
            return null;
        }
        return null;
    }

    private static InductionVariable.Direction getDirection(VectorOpNode vir) {
        InductionVariable.Direction direction = null;
        // The flood walks backwards from the op's inputs. It only follows the inputs of
        // VectorNodes, so a non-vector node is visited but its inputs are not added.
        final NodeFlood flood = new NodeFlood(vir.graph());
        flood.addAll(vir.getInputs());
        for (Node node : flood) {
            if (node instanceof VectorNode) {
                if (node instanceof StridedNode) {
                    final int stride = ((StridedNode) node).getElementStride();
                    assert stride != 0;
                    // A positive element stride means Up and a negative one means Down. Zero is
                    // ruled out only by the assertion.
                    final InductionVariable.Direction neededDirection = stride > 0 ? InductionVariable.Direction.Up : InductionVariable.Direction.Down;
                    if (direction == null) {
                        direction = neededDirection;
                    } else {
                        if (direction != neededDirection) {
                            // Mixing directions is not supported.
                            return null;
                        }
                    }
                }
                flood.addAll(node.inputs());
            }
        }
        // The result is null when no StridedNode is reached or when directions conflict, and
        // tryCreateInduction then gives up.
        return direction;
    }

    @Override
    public Node canonical(CanonicalizerTool tool, Node forValue, Node stride) {
        return simplify(tool, (ValueNode) forValue, (ValueNode) stride);
    }
}
