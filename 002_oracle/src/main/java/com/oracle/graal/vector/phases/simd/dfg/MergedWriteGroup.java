/*
 * Merges the writes of several components into one WriteNode that stores the value lowered for an
 * input group. lower takes the address from the first component's write, or offsets a
 * MultiWriteNode's address by the stored offset. It then combines guards, ordering and location
 * identity over all components, and inserts the new store right after the write at endIndex.
 * startIndex and endIndex both default to 0; callers set them before lower to choose where the
 * store goes and which memory kill it inherits. The callback runs inside lower just before the
 * store is built.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import com.oracle.graal.vector.phases.simd.SimdContext;
import com.oracle.graal.virtual.enterprise.MultiWriteNode;

import jdk.graal.compiler.core.common.memory.MemoryOrderMode;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.extended.MultiGuardNode;
import jdk.graal.compiler.nodes.memory.AddressableMemoryAccess;
import jdk.graal.compiler.nodes.memory.FixedAccessNode;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.memory.OnHeapMemoryAccess;
import jdk.graal.compiler.nodes.memory.OrderedMemoryAccess;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;

import org.graalvm.collections.EconomicSet;
import org.graalvm.word.LocationIdentity;

@NodeInfo
public final class MergedWriteGroup extends ComponentGroup<Component> implements GroupHolder {
    public static final NodeClass<MergedWriteGroup> TYPE = NodeClass.create(MergedWriteGroup.class);

    /**
     * Group whose lowered value becomes the stored value; lower fetches it through getInput.
     */
    @Node.Input
    ComponentGroup<?> inputGroup;
    /**
     * Constant added to the address of a MultiWriteNode when the first component is one; a plain
     * WriteNode keeps its own address and ignores it.
     */
    long offset;
    /**
     * Component index whose write supplies the earlier memory kill the store takes over, and where
     * the rewiring walk over the fixed chain starts.
     */
    int startIndex;
    /**
     * Component index after whose write the merged store is inserted; the rewiring walk stops at
     * that write.
     */
    int endIndex;
    /**
     * Invoked with this group inside lower, after guards are collected and before the merged
     * WriteNode is created.
     */
    protected final Consumer<MergedWriteGroup> callback;

    public MergedWriteGroup(ComponentGroup<?> on, long offset, Consumer<MergedWriteGroup> callback) {
        super(TYPE);
        this.inputGroup = on;
        this.offset = offset;
        this.callback = callback;
    }

    public ComponentGroup<?> getInputGroup() {
        return inputGroup;
    }

    public long getOffset() {
        return offset;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> getInput, BiConsumer<ComponentGroup<?>, ValueNode> setGroup) {
        ValueNode valueInput = getInput.apply(inputGroup);
        Component first = getComponents().get(0);
        Node node = first.getNode();
        if (node instanceof AddressableMemoryAccess) {
            AddressableMemoryAccess memoryAccess = (AddressableMemoryAccess) node;
            AddressNode address;
            if (memoryAccess instanceof WriteNode) {
                address = memoryAccess.getAddress();
            } else if (memoryAccess instanceof MultiWriteNode) {
                // graph.unique lets an identical constant and offset address be shared rather than
                // duplicated.
                ConstantNode offsetNode = (ConstantNode) graph.unique(ConstantNode.forLong(offset));
                address = (AddressNode) graph.unique(new OffsetAddressNode(memoryAccess.getAddress(),
                                offsetNode));
            } else {
                throw GraalError.shouldNotReachHere("expected write, got " + memoryAccess);
            }

            LocationIdentity location = memoryAccess.getLocationIdentity();

            boolean ordered = false;

            EconomicSet<GuardingNode> guards = EconomicSet.create();
            EconomicSet<FixedAccessNode> nodes = EconomicSet.create();
            for (Component component : getComponents()) {
                FixedAccessNode current = (FixedAccessNode) component.getNode();
                nodes.add(current);
                if (current.getGuard() != null) {
                    guards.add(current.getGuard());
                }

                // One access that orders memory accesses is enough to make the merged store
                // VOLATILE; otherwise it stays PLAIN.
                ordered = ordered | (current instanceof OrderedMemoryAccess && ((OrderedMemoryAccess) current).ordersMemoryAccesses());
                // The location starts as the first access's identity and survives only if every
                // component matches it. One mismatch sets it to null, which the store turns into
                // ANY_LOCATION.
                if (location != null && !location.equals(current.getLocationIdentity())) {
                    location = null;
                }
            }

            GuardingNode startAnchor = null;
            // Two or more distinct guards are gathered into a fresh MultiGuardNode; with fewer,
            // the loop below starts from null.
            if (guards.size() > 1) {
                startAnchor = (GuardingNode) graph.addWithoutUnique(new MultiGuardNode());
            }

            for (GuardingNode guard : guards) {
                startAnchor = MultiGuardNode.addGuard(startAnchor, guard);
            }

            callback.accept(this);
            WriteNode store = graph.add(
                            new WriteNode(address, location != null ? location : LocationIdentity.ANY_LOCATION, valueInput, ((OnHeapMemoryAccess) memoryAccess).getBarrierType(), ordered ? MemoryOrderMode.VOLATILE : MemoryOrderMode.PLAIN));
            // Take over the memory kill before the start access unless it is one of the merged accesses
            MemoryKill startNodeKill = ((FixedAccessNode) components.get(startIndex).getNode()).getLastLocationAccess();
            // A kill that is itself one of the merged writes is not taken over, so the store never
            // depends on an access it merges.
            if (startNodeKill != null && !nodes.contains(startNodeKill.asNode())) {
                store.setLastLocationAccess(startNodeKill);
            }

            store.setGuard(startAnchor);

            // Place the store in the block of the original access
            context.setBlockOf(store, context.getBlockOf((Node) memoryAccess));
            // The store sits directly after the endIndex write in control flow, after the last of
            // the merged range.
            graph.addAfterFixed((FixedAccessNode) getComponents().get(endIndex).getNode(), store);

            // Rewire kill edges of accesses in between that point to one of the merged accesses
            FixedWithNextNode current = (FixedWithNextNode) components.get(startIndex).getNode();
            // Walks the fixed chain from the startIndex write up to, but not including, the
            // endIndex write. A successor that is not a FixedWithNextNode ends the walk early.
            while (current != null && current != components.get(endIndex).getNode()) {
                if (!nodes.contains(current)) {
                    if (current instanceof FixedAccessNode && !nodes.contains(current)) {
                        FixedAccessNode access = (FixedAccessNode) current;
                        // An access between the merged writes that depended on one of them is
                        // redirected to startNodeKill, the kill before the range, which may be
                        // null.
                        if (access.getLastLocationAccess() != null && access.getLastLocationAccess().asNode() != null && nodes.contains(access.getLastLocationAccess().asNode())) {
                            access.setLastLocationAccess(startNodeKill);
                        }
                    }
                }
                current = (current.next() instanceof FixedWithNextNode ? (FixedWithNextNode) current.next() : null);
            }

            return store;
        }
        // Reached when the first component's node is not an addressable memory access.
        throw GraalError.shouldNotReachHere("Unsupported matchedRoot processing MatchedSimdComponent " + first);
    }
}
