/*
 * Base class for floating vector nodes whose stamp is a VectorStamp. The static shift helpers
 * route shifting through ShiftableVectorNode. The overload without a guard passes a null guard.
 * The list overload shifts each input in order with the same offset, guard and insertion point.
 */
package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.nodes.type.VectorStamp;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.",
                size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public abstract class AbstractVectorNode extends FloatingNode implements VectorNode {
    public static final NodeClass<AbstractVectorNode> TYPE = NodeClass.create(AbstractVectorNode.class);

    protected AbstractVectorNode(NodeClass<? extends AbstractVectorNode> c, Stamp stamp) {
        super(c, stamp);
    }

    @Override
    public VectorStamp getVectorStamp() {
        // Casts the stamp seen through the default view; a subclass built with any other stamp
        // fails here with a ClassCastException.
        return (VectorStamp) stamp(NodeView.DEFAULT);
    }

    public static VectorNode shift(VectorNode input, ValueNode offset, FixedNode insertBefore, ConstantReflectionProvider constantReflection) {
        return shift(input, offset, null, insertBefore, constantReflection);
    }

    public static VectorNode shift(VectorNode input, ValueNode offset, GuardingNode guard, FixedNode insertBefore, ConstantReflectionProvider constantReflection) {
        // The assert only runs with assertions enabled; without them, a non-shiftable input fails
        // at the cast instead, with a ClassCastException.
        assert input instanceof ShiftableVectorNode : "trying to shift non-shiftable vector node " + input;
        return ((ShiftableVectorNode) input).shift(offset, guard, insertBefore, constantReflection);
    }

    public static List<ValueNode> shift(List<? extends ValueNode> inputs, ValueNode offset, GuardingNode guard, FixedNode insertBefore, ConstantReflectionProvider constantReflection) {
        // The output list is sized to the inputs and keeps their order; each input must itself be
        // a VectorNode, and asNode turns each shifted result back into a ValueNode.
        ArrayList<ValueNode> ret = new ArrayList<>(inputs.size());
        for (ValueNode node : inputs) {
            ret.add(shift((VectorNode) node, offset, guard, insertBefore, constantReflection).asNode());
        }
        return ret;
    }
}
