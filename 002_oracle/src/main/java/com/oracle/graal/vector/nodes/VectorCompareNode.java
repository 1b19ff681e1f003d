/*
 * Abstract base for vector nodes whose lanes hold comparison results. Subclasses supply the
 * per-lane and whole-vector logic nodes, while the shared code maps between an element LogicStamp
 * and the vector's stamp shape. retypeStamp builds a result stamp in the shape of an input's
 * stamp. getVectorType reads the LogicStamp back from this node's stamp and accepts both
 * VectorStamp and SimdStamp.
 */
package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.architecture.LogicStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.op.VectorNaryOp;
import com.oracle.graal.vector.nodes.simd.SimdStamp;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * A vector node whose lanes hold comparison results.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, //
                cyclesRationale = "We cannot argue about vector nodes statically.", //
                size = NodeSize.SIZE_UNKNOWN, //
                sizeRationale = "We cannot argue about vector nodes statically.")
public abstract class VectorCompareNode extends VectorNode implements VectorNaryOp {

    public static final NodeClass<VectorCompareNode> TYPE = NodeClass.create(VectorCompareNode.class);

    protected VectorCompareNode(NodeClass<? extends VectorCompareNode> c, Stamp stamp) {
        super(c, stamp);
    }

    public abstract LogicNode isTrueCondition();

    public abstract LogicNode compareLane(int i);

    /**
     * Builds a stamp of the same shape as the stamp of {@code values} with {@code stamp} as
     * element type.
     */
    protected static Stamp retypeStamp(ValueNode values, Stamp stamp) {
        Stamp vstamp = values.stamp(NodeView.DEFAULT);
        // The stamp argument must be a LogicStamp, or this cast throws. A VectorStamp input yields
        // a VectorStamp of it. A SimdStamp input of length 4 yields a broadcast SIMD stamp with 4
        // copies. Any other input shape gives a void stamp.
        LogicStamp logicStamp = (LogicStamp) stamp;
        if (vstamp instanceof VectorStamp) {
            return new VectorStamp(logicStamp);
        } else if (vstamp instanceof SimdStamp) {
            SimdStamp cstamp = (SimdStamp) vstamp;
            return SimdStamp.broadcast(logicStamp, cstamp.getVectorLength());
        }
        return StampFactory.forVoid();
    }

    public abstract int lanesFor(VectorArchitecture architecture, int elementBits);

    public abstract LogicNode isAllZero();

    public LogicStamp getVectorType() {
        Stamp st = this.stamp(NodeView.DEFAULT);
        if (st instanceof VectorStamp) {
            return (LogicStamp) ((VectorStamp) st).getElementStamp();
        } else if (st instanceof SimdStamp) {
            // Only lane 0 is read, so every lane is taken to share one LogicStamp.
            return (LogicStamp) ((SimdStamp) st).getComponent(0);
        }
        // Unlike retypeStamp, which falls back to void, this fails on any other stamp.
        throw GraalError.shouldNotReachHere("expected vector or SIMD stamp: " + st);
    }
}
