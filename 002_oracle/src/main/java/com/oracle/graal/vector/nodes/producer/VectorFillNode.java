/*
 * Represents a vector filled from a single scalar input, with a vector stamp built from that
 * input's stamp in both the constructor and inferStamp. As an element source it answers per-index
 * requests with the scalar itself or a broadcast node. The static fill methods let code request
 * such a vector for each primitive type and Object.
 */
package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.VectorElementSource;
import com.oracle.graal.vector.nodes.ShiftableVectorNode;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.simd.VectorBroadcastNode;
import com.oracle.graal.vector.nodes.type.Vector;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

@NodeInfo
public class VectorFillNode extends VectorNode implements ShiftableVectorNode, VectorElementSource {
    public static final NodeClass<VectorFillNode> TYPE = NodeClass.create(VectorFillNode.class);

    /**
     * As an input edge this is tracked by the graph, and its stamp is what the vector stamp wraps.
     */
    @Input
    ValueNode input;

    public VectorFillNode(ValueNode input) {
        super(TYPE, new VectorStamp(input.stamp(NodeView.DEFAULT)));
        this.input = input;
    }

    public ValueNode getInput() {
        return input;
    }

    /**
     * Shifting has no effect: the new size, guard and constant reflection are ignored, and the
     * same node is returned.
     */
    @Override
    public VectorValueNode shift(ValueNode newVectorSize, GuardingNode preventByGuard, ConstantReflectionProvider constantReflection) {
        return this;
    }

    /**
     * maxIndex is not consulted. Example: elementIndex 1 returns the scalar input itself, while
     * elementIndex 4 returns VectorBroadcastNode(input, 4), deduplicated through graph().unique.
     */
    @Override
    public ValueNode valueAt(int elementIndex, Integer maxIndex) {
        if (elementIndex == 1) {
            return input;
        }
        return (ValueNode) graph().unique(new VectorBroadcastNode(input, elementIndex));
    }

    /**
     * Reports whether updateStamp changed the stamp, so a narrowed input stamp carries into the
     * vector stamp on re-inference.
     */
    @Override
    public boolean inferStamp() {
        return updateStamp(new VectorStamp(input.stamp(NodeView.DEFAULT)));
    }

    /**
     * Node intrinsics with no Java body: a call to one is replaced during graph building by a
     * VectorFillNode over its argument, typed by the matching Vector subtype.
     */
    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.BooleanVector fill(boolean input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.ByteVector fill(byte input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.ShortVector fill(short input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.CharVector fill(char input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.IntVector fill(int input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.LongVector fill(long input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.FloatVector fill(float input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.DoubleVector fill(double input);

    @SuppressWarnings("all")
    @NodeIntrinsic
    public static native Vector.ObjectVector fill(Object input);
}
