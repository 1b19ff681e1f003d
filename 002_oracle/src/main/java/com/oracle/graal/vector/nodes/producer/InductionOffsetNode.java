/*
 * Models a vector of values forming an arithmetic progression from a base and a step, together
 * with an iteration direction. The base and step must have compatible stamps, since shift
 * multiplies and adds them: shifting by n advances the base by n times the step and keeps step,
 * direction and stamp. Lowering hands the node to IteratorLowerings, with or without a merge.
 */
package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.ShiftableVectorNode;
import com.oracle.graal.vector.nodes.VectorIteratorLowering;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringResult;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLowerings;
import com.oracle.graal.vector.nodes.type.VectorStamp;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.loop.InductionVariable.Direction;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

/**
 * A producer node that represents a vector of values forming an arithmetic progression.
 */
@NodeInfo
public final class InductionOffsetNode extends VectorNode implements VectorIteratorLowering, ShiftableVectorNode {

    public static final NodeClass<InductionOffsetNode> TYPE = NodeClass.create(InductionOffsetNode.class);

    @Input ValueNode base;
    @Input ValueNode step;
    final Direction direction;

    private InductionOffsetNode(VectorStamp stamp, ValueNode base, ValueNode step, Direction direction) {
        super(TYPE, stamp);
        // The check matters because shift combines base and step in one multiply and add.
        assert base.stamp(NodeView.DEFAULT).isCompatible(step.stamp(NodeView.DEFAULT)) : base.stamp(NodeView.DEFAULT) + " vs " + step.stamp(NodeView.DEFAULT);
        this.base = base;
        this.step = step;
        this.direction = direction;
    }

    public InductionOffsetNode(ValueNode base, ValueNode step, Direction direction) {
        // The element stamp comes from the base with its range restrictions dropped, so the vector
        // can hold any value of that type.
        this(new VectorStamp(base.stamp(NodeView.DEFAULT).unrestricted()), base, step, direction);
    }

    public ValueNode getBase() {
        return base;
    }

    public ValueNode getStep() {
        return step;
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public VectorValueNode shift(ValueNode n, GuardingNode fp, ConstantReflectionProvider cr) {
        // n is converted to the base's integer stamp first so the multiply and add work at one
        // width, for example an int count widened for a long base.
        ValueNode idx = IntegerConvertNode.convert(n, base.stamp(NodeView.DEFAULT), NodeView.DEFAULT);

        // With base 10, step 3 and n 4, the offset is 12 and the new base is 22, so the shifted
        // progression starts at 22.
        ValueNode offset = BinaryArithmeticNode.mul(graph(), idx, step, NodeView.DEFAULT);
        ValueNode newBase = BinaryArithmeticNode.add(graph(), base, offset, NodeView.DEFAULT);
        // graph().unique returns an equal node that already exists, so repeated shifts by the same
        // amount share one node.
        return (VectorValueNode) graph().unique(new InductionOffsetNode(vectorStamp(), newBase, step, direction));
    }

    @Override
    public IteratorLoweringResult lower(AnchoringNode anchor, TargetDescription target) {
        // Used where no merge is supplied.
        return IteratorLowerings.lower(this);
    }

    @Override
    public IteratorLoweringResult lower(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription target) {
        return IteratorLowerings.lower(this, merge);
    }
}
