/*
 * Base for fixed nodes that, when lowered, add one to a long slot in off-heap memory. Each
 * subclass picks the slot index in counterValue, usually from a profiling point that the factory
 * looks up by source position. The lower method turns that index into a base node plus a byte
 * offset, then reads, adds and writes the slot in this node's place.
 */
package com.oracle.graal.enterprise.profiling.nodes;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.SideEffectFreeWrite;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.compiler.nodes.spi.LoweringTool;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

/**
 * Abstract counter node that is lowered to an increment of an off-heap long counter.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
abstract class ProfileCounterNode<T> extends FixedWithNextNode implements Lowerable {

    public static final NodeClass<ProfileCounterNode> TYPE = NodeClass.create(ProfileCounterNode.class);
    private static final long INCREMENT = 1L;

    protected final T value;
    protected final ProfilingPointFactory points;

    /**
     * value must be non-null, as the assertion checks; points is dereferenced later by lower and
     * by the subclasses' counterValue.
     */
    protected ProfileCounterNode(NodeClass<? extends ProfileCounterNode<T>> c, T value, ProfilingPointFactory points) {
        super(c, StampFactory.forVoid());
        assert value != null;
        this.value = value;
        this.points = points;
    }

    protected abstract int counterValue();

    @Override
    public void lower(LoweringTool tool) {
        // The index travels in a one-element array, so whatever createSwitchNode leaves in it is
        // the value used for the offset.
        int[] counter = new int[]{counterValue()};
        ValueNode dispatch = (ValueNode) graph().unique(points.createSwitchNode(counter));
        // The offset is the slot index times eight bytes, e.g. index 3 gives byte offset 24 from
        // the dispatch base.
        ConstantNode position = (ConstantNode) graph().unique(ConstantNode.forLong(counter[0] * Long.BYTES));
        OffsetAddressNode memoryPointer = graph().unique(new OffsetAddressNode(dispatch, position));

        ReadNode read = graph().add(new ReadNode(memoryPointer, NamedLocationIdentity.OFF_HEAP_LOCATION, StampFactory.forKind(JavaKind.Long), OnHeapMemoryAccess.BarrierType.NONE));
        ConstantNode incrementConstant = (ConstantNode) graph().unique(ConstantNode.forLong(INCREMENT));
        ValueNode sum = graph().unique(new AddNode(read, incrementConstant));

        WriteNode write = graph().add(SideEffectFreeWrite.createWithoutSideEffect(memoryPointer, NamedLocationIdentity.OFF_HEAP_LOCATION, sum));
        // The read takes this node's place in the fixed chain and the write is hooked in right
        // after it, so the load comes before the store of the incremented sum.
        graph().replaceFixed(this, read);
        graph().addAfterFixed(read, write);
    }
}
