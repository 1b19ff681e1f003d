/*
 * A vector value read from memory at an address that steps by a fixed element stride, with an
 * optional guard and a memory-state input. withIndex and shift derive a copy whose address is this
 * one's plus an index scaled by the stride. extract turns the access into one scalar floating
 * read. The lower methods replace the node with an anchored word-sized load at the same address.
 * Guard and memory inputs are graph edges, so their setters update usage lists before storing the
 * new value.
 */
package com.oracle.graal.enterprise.vector2;

import com.oracle.graal.enterprise.nodes.ElementStridedNode;
import com.oracle.graal.enterprise.nodes.ShiftableVectorNode;
import com.oracle.graal.enterprise.nodes.VectorExtractor;
import com.oracle.graal.enterprise.nodes.VectorLowering;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValueNodeUtil;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.calc.LeftShiftNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.extended.GuardedNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.memory.FloatingReadNode;
import org.graalvm.compiler.nodes.memory.MemoryAccess;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.word.LocationIdentity;

@NodeInfo
public final class IndexedMemoryAccessNode extends VectorNode implements VectorLowering, ShiftableVectorNode, VectorExtractor, ElementStridedNode, GuardedNode, MemoryAccess {

    public static final NodeClass<IndexedMemoryAccessNode> TYPE = NodeClass.create(IndexedMemoryAccessNode.class);

    /**
     * Optional guard edge, possibly null; withIndex and shift reuse it unless the caller supplies
     * another.
     */
    @OptionalInput(InputType.Guard) GuardingNode guard;

    @Input AddressNode address;
    /**
     * Memory state the read depends on, possibly null; shift keeps it, while withIndex takes a new
     * one from its caller.
     */
    @Node.OptionalInput(InputType.Memory)
    MemoryKill lastLocationAccess;
    /**
     * Distance between consecutive elements in address units; withIndex requires a power of two so
     * it can scale by shifting.
     */
    protected final int elementStride;

    private LocationIdentity locationIdentity;

    public IndexedMemoryAccessNode(
            AddressNode addressNode,
            LocationIdentity location,
            int elementStride,
            VectorStamp vectorStamp,
            MemoryKill lastLocationAccess,
            GuardingNode guard) {
        super(TYPE, vectorStamp);
        this.address = addressNode;
        this.locationIdentity = location;
        this.elementStride = elementStride;
        this.lastLocationAccess = lastLocationAccess;
        this.guard = guard;
    }

    @Override
    public AddressNode getAddress() {
        return address;
    }

    @Override
    public int getElementStride() {
        return elementStride;
    }

    /**
     * Builds a copy whose address is advanced by index elements: the int index is widened to long,
     * shifted left by log2 of the stride and added as an offset to the current address, so stride
     * 4 and index 3 give 3 << 2 = 12. The copy keeps stamp, location and stride, takes lastDef as
     * its memory state, and uses the given guard, or this node's guard when that is null.
     * graph().unique may return an existing equal node instead of the new one.
     */
    public VectorNodeInterface withIndex(ValueNode index, GuardingNode guardingNode, MemoryKill lastDef) {
        assert CodeUtil.isPowerOf2(elementStride);
        // Scale the index by the element stride and offset the current address by it.
        ValueNode long_index = IntegerConvertNode.convert(index, StampFactory.forKind(JavaKind.Long), graph(),
                NodeView.DEFAULT);
        ValueNode scaled_index = (ValueNode) graph()
                .unique(new LeftShiftNode(long_index, ConstantNode.forInt(CodeUtil.log2(elementStride), graph())));
        AddressNode newAddress = graph().unique(new OffsetAddressNode(address, scaled_index));
        GuardingNode guardToUse = (guardingNode == null ? guard : guardingNode);
        return graph().unique(new IndexedMemoryAccessNode(
                newAddress,
                locationIdentity,
                elementStride,
                getVectorStamp(),
                lastDef,
                guardToUse));
    }

    /**
     * A shift of n is withIndex with n as the index and this node's own memory state, so the
     * amount counts elements, not bytes.
     */
    @Override
    public VectorNodeInterface shift(ValueNode shiftAmount, GuardingNode guardingNode, ConstantReflectionProvider cr) {
        return withIndex(shiftAmount, guardingNode, lastLocationAccess);
    }

    /**
     * Yields one scalar floating read at this node's address, typed by the element stamp for
     * position, with the same location, memory state and guard and the array barrier type.
     */
    @Override
    public ValueNode extract(int position, int generatorPosition) {
        Stamp stamp = getVectorStamp().elementStamp(position);
        return graph().unique(new FloatingReadNode(address, locationIdentity,
                lastLocationAccess, stamp, guard, OnHeapMemoryAccess.BarrierType.ARRAY));
    }

    @Override
    public GuardingNode getGuard() {
        return guard;
    }

    /**
     * The old and new guards are passed to updateUsages before the field changes, so the old guard
     * drops this node from its usages and the new one gains it; a null guard is passed as null
     * rather than calling asNode on it.
     */
    @Override
    public void setGuard(GuardingNode guard) {
        this.updateUsages(this.guard == null ? null : this.guard.asNode(), guard == null ? null : guard.asNode());
        this.guard = guard;
    }

    /**
     * Wraps an anchored load of the target's word kind at this node's address, added to the graph
     * together with any inputs not yet in it. The address must be an OffsetAddressNode, or the
     * cast throws ClassCastException.
     */
    @Override
    public com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator lower(AnchoringNode anchor, TargetDescription target) {
        return new com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIteratorImpl(
                (com.oracle.graal.enterprise.lir.AnchoredLoadNode)graph().addOrUniqueWithInputs(
                                com.oracle.graal.enterprise.lir.AnchoredLoadNode
                                .createLoad(target.wordJavaKind, (OffsetAddressNode)getAddress(), anchor)
                )
        );
    }

    @Override
    public com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator lower(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription target) {
        return new com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIteratorImpl(
                (com.oracle.graal.enterprise.lir.AnchoredLoadNode)graph().addOrUniqueWithInputs(
                                com.oracle.graal.enterprise.lir.AnchoredLoadNode
                                .createLoad(target.wordJavaKind, (OffsetAddressNode)getAddress(), anchor)
                )
        );
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        return locationIdentity;
    }

    @Override
    public MemoryKill getLastLocationAccess() {
        return lastLocationAccess;
    }

    /**
     * Usages are updated before the field is overwritten, so the graph's use lists match the
     * stored memory input.
     */
    @Override
    public void setLastLocationAccess(MemoryKill newlla) {
        updateUsages(ValueNodeUtil.asNode(lastLocationAccess), ValueNodeUtil.asNode(newlla));
        lastLocationAccess = newlla;
    }
}
