/*
 * A vector node whose values follow a linear induction sequence, described by a base value, a step
 * and a direction. shift rebases the sequence at a given offset by computing base + offset * step,
 * then builds a node with the same stamp, step and direction. lower and lowerAtMerge do no work of
 * their own; they pass the node to GraphValueIterator, which returns either a strided iterator or
 * one tied to a merge.
 */
package com.oracle.graal.enterprise.vector2;

import com.oracle.graal.enterprise.nodes.ShiftableVectorNode;
import com.oracle.graal.enterprise.nodes.VectorLowering;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.vector.nodes.lowered.iterator.GraphValueIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.loop.InductionVariable;

@NodeInfo
public final class VectorInductionNode extends VectorNode implements VectorLowering, ShiftableVectorNode {

	public static final NodeClass<VectorInductionNode> TYPE = NodeClass.create(VectorInductionNode.class);

	@Input
	ValueNode base;
	@Input
	ValueNode step;
	/**
	 * The direction is stored and copied unchanged into every shifted node; nothing in this node
	 * checks it against the sign of the step.
	 */
	final InductionVariable.Direction direction;

	private VectorInductionNode(VectorStamp stamp, ValueNode base, ValueNode step, InductionVariable.Direction direction) {
		super(TYPE, stamp);
		// Base and step must have compatible stamps, because shift multiplies the step and adds
		// the result to the base in one arithmetic chain.
		assert base.stamp(NodeView.DEFAULT).isCompatible(step.stamp(NodeView.DEFAULT));
		this.base = base;
		this.step = step;
		this.direction = direction;
	}

	public VectorInductionNode(ValueNode base, ValueNode step, InductionVariable.Direction direction) {
		// The vector stamp comes from the base's stamp with its value restrictions dropped, so the
		// stamp does not depend on the range known for the starting value.
		this(new VectorStamp(base.stamp(NodeView.DEFAULT).unrestricted()), base, step, direction);
	}

	public ValueNode getBase() {
		return base;
	}

	public ValueNode getStep() {
		return step;
	}

	public InductionVariable.Direction getDirection() {
		return direction;
	}

	@Override
	public VectorNodeInterface shift(ValueNode offset, GuardingNode bounds, ConstantReflectionProvider constantReflection) {
		// The offset is first converted to the base's integer stamp so that the multiply and add
		// work on one width. For example, an int offset is converted before it is combined with a
		// long base.
		offset = IntegerConvertNode.convert(offset, base.stamp(NodeView.DEFAULT), NodeView.DEFAULT);
		// With base 10, step 4 and offset 3, the new base is 10 + 3 * 4 = 22, which is the value
		// the old sequence reaches three steps later.
		ValueNode updated = BinaryArithmeticNode.add(this.graph(), base, BinaryArithmeticNode.mul(this.graph(), offset, this.step, NodeView.DEFAULT), NodeView.DEFAULT);
		// unique lets an identical shifted node already in the graph be reused instead of adding a
		// duplicate.
		return this.graph().unique(new VectorInductionNode(this.getVectorStamp(), updated, this.step, this.direction));
	}

	@Override
	public LoweredVectorIterator lower(AnchoringNode position, TargetDescription target) {
		// Lowering outside a merge uses a strided iterator over this node. The position and target
		// arguments are not passed on.
		return GraphValueIterator.forStrided(this);
	}

	@Override
	public LoweredVectorIterator lowerAtMerge(AbstractMergeNode merge, AnchoringNode scope, TargetDescription target) {
		// At a merge the iterator is tied to that merge. The scope and target arguments are not
		// passed on.
		return GraphValueIterator.forMerge(this, merge);
	}
}
