/*
 * A vector node that repeats one scalar value in every lane, typed by a VectorStamp built from the
 * scalar's own stamp. shift returns the node unchanged, because a value that is equal in every
 * lane is the same at any offset. extract turns the node back into either the scalar or a
 * BroadcastNode of the requested width. The static fill methods are node intrinsics, one for each
 * primitive kind and one for Object, each typed with the matching Vector class.
 */
package com.oracle.graal.enterprise.vector2;

import com.oracle.graal.enterprise.nodes.ShiftableVectorNode;
import com.oracle.graal.enterprise.nodes.VectorExtractor;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.lanes.BroadcastNode;
import com.oracle.graal.vector.nodes.type.Vector;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;

@NodeInfo()
public class VectorBroadcastNode extends VectorNode implements ShiftableVectorNode, VectorExtractor {
	@SuppressWarnings("hiding")
	public static final NodeClass<VectorBroadcastNode> TYPE = NodeClass.create(VectorBroadcastNode.class);

	@Input
	ValueNode input;

	public VectorBroadcastNode(ValueNode input) {
		// The input's stamp is wrapped as it is, without unrestricted(), unlike VectorWrapperNode,
		// which drops the value restrictions first.
		super(TYPE, new VectorStamp(input.stamp(NodeView.DEFAULT)));
		this.input = input;
	}

	public ValueNode getValue() {
		return this.input;
	}

	@Override
	public VectorNodeInterface shift(ValueNode offset, GuardingNode bounds, ConstantReflectionProvider constantReflection) {
		// The offset, bounds guard and reflection provider are ignored, and no new node is
		// created.
		return this;
	}

	@Override
	public ValueNode extract(int size, int lane) {
		// A width of one needs no broadcast, so the scalar input itself is the result. The lane
		// argument is never read, since every lane holds the same value.
		if (size == 1) {
			return input;
		}
		// unique value-numbers the node, so repeated extracts of the same input and width share
		// one BroadcastNode in the graph.
		return this.graph().unique(new BroadcastNode(this.input, size));
	}

	@NodeIntrinsic
	public static native Vector.BooleanVector fill(boolean value);

	@NodeIntrinsic
	public static native Vector.ByteVector fill(byte value);

	@NodeIntrinsic
	public static native Vector.ShortVector fill(short value);

	@NodeIntrinsic
	public static native Vector.CharVector fill(char value);

	@NodeIntrinsic
	public static native Vector.IntVector fill(int value);

	@NodeIntrinsic
	public static native Vector.LongVector fill(long value);

	@NodeIntrinsic
	public static native Vector.FloatVector fill(float value);

	@NodeIntrinsic
	public static native Vector.DoubleVector fill(double value);

	@NodeIntrinsic
	public static native Vector.ObjectVector fill(Object value);
}
