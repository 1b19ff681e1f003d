/*
 * Builds a constant integer vector that counts up from zero or down to zero, and interns it in the
 * graph on request. The element bit width comes from the node's vector stamp. The count direction
 * is fixed at construction and must agree with the sign of the step passed to extract. A length of
 * one gives a scalar constant instead of a SIMD constant.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;

import org.graalvm.compiler.core.common.type.ArithmeticOpTable;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.loop.InductionVariable;

import com.oracle.graal.enterprise.lanes.SimdConstant;
import com.oracle.graal.enterprise.nodes.VectorExtractor;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.vector.nodes.type.VectorStamp;

/**
 * Creates a vector [0,1,2,..] or [n-1,..,2,1,0] depending on the induction direction.
 */
@NodeInfo
public final class UnitSequenceVectorNode extends VectorNode implements VectorExtractor {
    public static final NodeClass<UnitSequenceVectorNode> TYPE = NodeClass.create(UnitSequenceVectorNode.class);
    /**
     * Fixed at construction and checked against the sign of the step in extract; only Down is
     * expected with a negative step.
     */
    private final InductionVariable.Direction direction;

    public UnitSequenceVectorNode(VectorStamp propagationStamp, InductionVariable.Direction direction) {
        super(TYPE, propagationStamp);
        this.direction = direction;
    }

    @Override
    public ValueNode extract(int vecLength, int stepLength) {
        IntegerStamp s = (IntegerStamp) getVectorStamp().getElementStamp();
        boolean negative = stepLength < 0;
        assert negative == (direction == InductionVariable.Direction.Down);
        // Worked example: vecLength 4 with a positive step starts at 0 and gives [0,1,2,3]. With a
        // negative step it starts at 3 and, adding -1 per lane, gives [3,2,1,0].
        int startVal = negative ? vecLength - 1 : 0;
        IntegerStamp stampForConst = StampFactory.forInteger(s.getBits(), startVal, startVal);
        JavaConstant startingConstant = stampForConst.asConstant();
        // A single lane is returned as a plain scalar constant of the element stamp.
        if (vecLength == 1) {
            return ConstantNode.forPrimitive(s, startingConstant, graph());
        }
        ArithmeticOpTable.BinaryOp<ArithmeticOpTable.BinaryOp.Add> addition = ArithmeticOpTable.forStamp(s).getAdd();
        int val = negative ? -1 : 1;
        IntegerStamp stampForVal = StampFactory.forInteger(s.getBits(), val, val);
        Constant compareConstant = stampForVal.asConstant();
        // For upward counting, the assertion checks that the start is the additive identity and
        // the step is the multiplicative identity for this element type, so the lanes really read
        // 0,1,2,…
        assert negative || (addition.isNeutral(startingConstant) && ArithmeticOpTable.forStamp(s).getMul().isNeutral(compareConstant)) : "ill defined semantics of UnitSequenceVector for type " +
                        s;
        Constant[] constants = new Constant[vecLength];
        constants[0] = startingConstant;
        // Each lane is the previous lane plus the step, folded in the element type's own add, so
        // the lanes wrap at the element's bit width.
        for (int i = 1; i < vecLength; i++) {
            constants[i] = addition.foldConstant(constants[i - 1], compareConstant);
        }
        SimdConstant simdConstant = new SimdConstant(constants);
        VectorStamp vecStamp = getVectorStamp();
        // The result stamp is resized to vecLength lanes, which may differ from the node's own
        // length.
        VectorStamp resultStamp = vecStamp.getStampOfLength(vecLength);
        // unique returns an equal constant node already in the graph when there is one, so
        // repeated extracts do not add duplicates.
        return graph().unique(new ConstantNode(simdConstant, resultStamp.constant(simdConstant, null)));
    }
}
