/*
 * Copies memory between two object-relative locations and, once lowered, becomes a foreign call on
 * two derived addresses. Canonicalization removes the node when the size is a constant zero,
 * pointing memory users at its last memory input. Lowering waits until frame states sit at
 * deoptimization points. It then inserts object-address nodes before this node, combines them with
 * the offsets, picks a call descriptor by disjoint flag and killed identity, and puts the call in
 * this node's place. Unlike RawMemoryCopyIntrinsicNode, the read and killed identities are held
 * separately.
 */
package com.oracle.graal.enterprise.arraycopy;

import java.util.Arrays;

import org.graalvm.compiler.core.common.spi.ForeignCallDescriptor;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.GetObjectAddressNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.ForeignCallNode;
import org.graalvm.compiler.nodes.memory.AbstractMemoryCheckpoint;
import org.graalvm.compiler.nodes.memory.MemoryAccess;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.word.LocationIdentity;

/**
 * Copies raw memory from an object-relative source address to an object-relative destination
 * address. Lowered to a foreign call.
 */
@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public final class RawMemoryCopyNode extends AbstractMemoryCheckpoint implements Canonicalizable, MemoryAccess, SingleMemoryKill, Lowerable {

    public static final NodeClass<RawMemoryCopyNode> TYPE = NodeClass.create(RawMemoryCopyNode.class);

    /**
     * Each object and offset pair becomes a single address only during lowering, so the objects
     * themselves remain inputs until then.
     */
    @Input protected ValueNode srcObject;
    @Input protected ValueNode srcOffset;
    @Input protected ValueNode dstObject;
    @Input protected ValueNode dstOffset;
    @Input protected ValueNode size;
    @OptionalInput(InputType.Memory) MemoryKill lastLocationAccess;

    /**
     * Supplies the call descriptor; lower asserts that one exists for the node's disjoint flag and
     * killed identity.
     */
    private final ForeignCallResolver foreignCalls;
    private final LocationIdentity locationIdentity;
    /**
     * Kept apart from locationIdentity; hasSideEffect and the descriptor lookup both use this one.
     */
    private final LocationIdentity killedLocationIdentity;
    private boolean disjoint;

    public RawMemoryCopyNode(ForeignCallResolver foreignCalls,
                             ValueNode srcObject, ValueNode srcOffset, ValueNode dstObject, ValueNode dstOffset, ValueNode size,
                             LocationIdentity locationIdentity, LocationIdentity killedLocationIdentity, boolean disjoint) {
        super(TYPE, StampFactory.forVoid());
        this.srcObject = srcObject;
        this.srcOffset = srcOffset;
        this.dstObject = dstObject;
        this.dstOffset = dstOffset;
        this.size = size;
        this.locationIdentity = locationIdentity;
        this.killedLocationIdentity = killedLocationIdentity;
        this.disjoint = disjoint;
        this.foreignCalls = foreignCalls;
    }

    public ValueNode getSrcObject() {
        return srcObject;
    }

    public ValueNode getSrcOffset() {
        return srcOffset;
    }

    public ValueNode getDstObject() {
        return dstObject;
    }

    public ValueNode getDstOffset() {
        return dstOffset;
    }

    public ValueNode getSize() {
        return size;
    }

    public boolean isDisjoint() {
        return disjoint;
    }

    @Override
    public MemoryKill getLastLocationAccess() {
        return lastLocationAccess;
    }

    @Override
    public void setLastLocationAccess(MemoryKill memoryKill) {
        updateUsagesInterface(lastLocationAccess, memoryKill);
        lastLocationAccess = memoryKill;
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        return locationIdentity;
    }

    @Override
    public LocationIdentity getKilledLocationIdentity() {
        return killedLocationIdentity;
    }

    /**
     * A copy whose killed identity is the init location is not reported as a side effect; any
     * other killed identity makes it one.
     */
    @Override
    public boolean hasSideEffect() {
        return !killedLocationIdentity.isInit();
    }

    /**
     * Example: a constant size of 0 is the default value for its kind, so memory users are pointed
     * at the last memory input and returning null removes the node; any other constant, or a size
     * not yet constant, keeps it.
     */
    @Override
    public Node canonical(CanonicalizerTool tool) {
        if (getSize().isConstant() && getSize().asConstant().isDefaultForKind()) {
            // The copy is not necessary
            if (lastLocationAccess != null) {
                replaceAtUsages(lastLocationAccess.asNode(), InputType.Memory);
            }
            return null;
        }
        return this;
    }

    @Override
    public void lower(LoweringTool tool) {
        // Before frame states reach deoptimization points, this method does nothing and the node
        // stays in the graph as it is.
        StructuredGraph invocationMethodGraph = graph();
        if (invocationMethodGraph.getGuardsStage().areFrameStatesAtDeopts()) {
            ForeignCallDescriptor desc = foreignCalls.descriptorFor(isDisjoint(), getKilledLocationIdentity());
            assert desc != null : "no descriptor for rawmemcopy, disjoint " + isDisjoint();

            // Both address computations are inserted before this node, so they precede the call
            // that replaces it.
            ValueNode srcAddress = addressOf(getSrcObject(), getSrcOffset());
            ValueNode destAddress = addressOf(getDstObject(), getDstOffset());

            ForeignCallNode call = invocationMethodGraph.add(new ForeignCallNode(desc, srcAddress, destAddress, getSize()));
            final LocationIdentity[] killedLocationIdentities = call.getKilledLocationIdentities();
            // The assertion requires the descriptor to kill exactly the node's killed identity, so
            // memory ordering after the swap matches what the node declared.
            assert killedLocationIdentities.length == 1 && killedLocationIdentities[0].equals(getKilledLocationIdentity()) : String.format("%s: should kill %s, unexpected kills: %s", call, getKilledLocationIdentity(),
                            Arrays.toString(killedLocationIdentities));
            // The call takes this node's place in the control flow, and this node's usages move to
            // the call.
            invocationMethodGraph.replaceFixedWithFixed(this, call);
        }
    }

    /**
     * GetObjectAddressNode is fixed, so it is added just before this node to pin where the
     * object's address is taken; the offset address floats and is added with unique, which reuses
     * an identical existing node if one is present.
     */
    private ValueNode addressOf(ValueNode object, ValueNode offset) {
        FixedWithNextNode address = graph().add(new GetObjectAddressNode(object));
        graph().addBeforeFixed(this, address);
        return graph().unique(new OffsetAddressNode(address, offset));
    }
}
