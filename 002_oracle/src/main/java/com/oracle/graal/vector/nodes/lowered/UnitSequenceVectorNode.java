package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.vector.nodes.VectorElementSource;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable.BinaryOp.Add;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.loop.InductionVariable;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;

/**
 * A vector node that contains an incremental sequence. Used upwards, the first element has the
 * value of zero, the second has the value of one, the third has the value of two, and so on.
 */
@NodeInfo
public final class UnitSequenceVectorNode extends VectorNode implements VectorElementSource {

    public static final NodeClass<UnitSequenceVectorNode> TYPE = NodeClass.create(UnitSequenceVectorNode.class);

    /**
     * The direction defines whether the vector node is used in upwards or downwards direction.
     * <p>
     * In case of upwards direction this element is defined like:
     * </p>
     *
     * <ul>
     * <li>element[0] = 0</li>
     * <li>element[1] = 1</li>
     * <li>element[2] = 2</li>
     * </ul>
     *
     * <p>
     * In case of downwards direction the first element of this vector is decremented:
     * </p>
     *
     * <ul>
     * <li>element[0] = n - 1</li>
     * <li>element[1] = n - 2</li>
     * <li>element[2] = n - 3</li>
     * </ul>
     */
    private final InductionVariable.Direction direction;

    public UnitSequenceVectorNode(VectorStamp vectorStamp, InductionVariable.Direction direction) {
        super(TYPE, vectorStamp);
        this.direction = direction;
    }

    /**
     * Builds the sequence as a constant of the given lane count. A null offset skips the direction
     * check and yields the upward sequence.
     */
    @Override
    public ValueNode valueAt(int lanes, Integer offset) {
        final IntegerStamp stamp = (IntegerStamp) vectorStamp().getScalarStamp();

        // Only a negative offset selects the downward sequence.
        final boolean down = (offset != null && offset < 0);
        // A consumer with an offset must walk in this node's direction, or the lane values would
        // be reversed.
        GraalError.guarantee(offset == null || down == (direction == InductionVariable.Direction.Down), "UnitSequenceVector direction must be consistent with the direction of its consumer");
        // Downward with four lanes starts at 3 and yields 3, 2, 1, 0; upward yields 0, 1, 2, 3.
        final int start = down ? lanes - 1 : 0;
        final JavaConstant startElement = IntegerStamp.create(stamp.getBits(), start, start).asConstant();
        // A single lane becomes a scalar constant, not a vector constant.
        if (lanes == 1) {
            return ConstantNode.forPrimitive(stamp, startElement, graph());
        }
        final ArithmeticOpTable.BinaryOp<Add> add = ArithmeticOpTable.forStamp(stamp).getAdd();
        final int step = down ? -1 : 1;
        final JavaConstant stepElement = IntegerStamp.create(stamp.getBits(), step, step).asConstant();
        // Upward lanes are only meaningful if 0 and 1 are the additive and multiplicative
        // identities of the element type.
        assert down || (add.isNeutral(startElement) && ArithmeticOpTable.forStamp(stamp).getMul().isNeutral(stepElement)) : "ill defined semantics of UnitSequenceVector for type " + stamp;
        final Constant[] values = new Constant[lanes];
        values[0] = startElement;
        // Each lane is folded with the stamp's own add, so values follow its bit width.
        for (int i = 1; i < lanes; i++) {
            values[i] = add.foldConstant(values[i - 1], stepElement);
        }
        VectorConstant vectorConstant = new VectorConstant(values);
        // unique lets equal constant vectors share one node.
        return graph().unique(new ConstantNode(vectorConstant, vectorStamp().withLanes(lanes).constant(vectorConstant, null)));
    }
}
