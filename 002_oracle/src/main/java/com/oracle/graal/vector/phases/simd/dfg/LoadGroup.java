/*
 * Replaces a group of scalar loads with one vector load. lower unwraps each component and records
 * its stamp as a lane. While doing so it gathers the reads' location identities, guards, barrier
 * type, ordering and null-check state, and merges an anchor node from the reads. The first
 * component's read is the root: the vector load reuses its address, and in the floating case also
 * its identity and last memory access. Guards added earlier through addGuard are merged with those
 * of the reads.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import jdk.graal.compiler.core.common.cfg.AbstractControlFlowGraph;
import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.memory.MemoryOrderMode;
import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.extended.MultiGuardNode;
import jdk.graal.compiler.nodes.memory.AddressableMemoryAccess;
import jdk.graal.compiler.nodes.memory.FloatingReadNode;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.memory.ReadNode;

import org.graalvm.collections.EconomicSet;
import org.graalvm.word.LocationIdentity;

import com.oracle.graal.guards.optimistic.memory.GuardMemoryLink;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.phases.simd.SimdContext;

@NodeInfo
public final class LoadGroup extends ComponentGroup<Component> implements GroupHolder {
    public static final NodeClass<LoadGroup> TYPE = NodeClass.create(LoadGroup.class);
    /**
     * Invoked with this group on each lower call, after the guards are combined and before the
     * vector node is built.
     */
    protected final Consumer<LoadGroup> callback;
    /**
     * Guards registered through addGuard. lower works on a copy, so removing the anchor guard
     * there leaves this set unchanged.
     */
    protected final EconomicSet<GuardingNode> guards;

    public LoadGroup(Consumer<LoadGroup> callback) {
        super(TYPE);
        this.callback = callback;
        this.guards = EconomicSet.create();
    }

    public void addGuard(GuardingNode node) {
        this.guards.add(node);
    }

    /**
     * A fixed dependency is its own anchor. For a memory access, its last memory kill is used when
     * that kill is a fixed node in the given block. Anything else falls back to the block's begin
     * node.
     */
    private static FixedWithNextNode findAnchor(SimdContext context, HIRBlock block, ValueNode dependency) {
        if (dependency instanceof FixedWithNextNode) {
            return (FixedWithNextNode) dependency;
        } else if (dependency instanceof AddressableMemoryAccess) {
            MemoryKill last = ((AddressableMemoryAccess) dependency).getLastLocationAccess();
            if (last instanceof FixedWithNextNode && context.getBlockOf((Node) last) == block) {
                return (FixedWithNextNode) last;
            }
        }
        return block.getBeginNode();
    }

    /**
     * Picks one of two anchor candidates. A null side yields the other, with a lone anchor going
     * through findAnchor. Across blocks, the dependency is kept when its block dominates the
     * anchor's block. When the anchor's block dominates instead, findAnchor is used there;
     * otherwise the common dominator's begin node is used. Within one block and with a fixed
     * anchor, the block is walked from its begin and whichever of the two is met second is
     * returned. If the anchor is floating or neither node is met, the dependency stays.
     */
    private static FixedWithNextNode mergeAnchors(SimdContext context, FixedWithNextNode dependency,
            ValueNode anchor) {
        if (anchor == null)
            return dependency;
        HIRBlock anchorBlock = context.getBlockOf(anchor);
        if (dependency == null)
            return findAnchor(context, anchorBlock, anchor);
        HIRBlock dependencyBlock = context.getBlockOf(dependency);
        if (dependencyBlock != anchorBlock) {
            HIRBlock dom = (HIRBlock) AbstractControlFlowGraph.commonDominator(dependencyBlock, anchorBlock);
            if (dom == dependencyBlock)
                return dependency;
            if (dom == anchorBlock) {
                return findAnchor(context, anchorBlock, anchor);
            } else {
                return dom.getBeginNode();
            }
        } else if (anchor instanceof FixedWithNextNode) {
            // Example: with reads r1 then r2 in one block, merging dependency r1 with anchor r2
            // sees r1 first and returns r2, so the fixed vector load later goes right after r2.
            // When both are the same node, the dependency is returned.
            boolean anchorSeen = false;
            boolean dependencySeen = false;
            FixedWithNextNode iter = dependencyBlock.getBeginNode();
            while (iter != null && context.getBlockOf((Node) iter) == dependencyBlock) {
                if (iter == anchor) {
                    if (dependencySeen)
                        return (FixedWithNextNode) anchor;
                    anchorSeen = true;
                }
                if (iter == dependency) {
                    if (anchorSeen) {
                        return dependency;
                    }
                    dependencySeen = true;
                }
                iter = iter.next() instanceof FixedWithNextNode ? (FixedWithNextNode) iter.next() : null;
            }
        }
        return dependency;
    }

    private static FixedWithNextNode anchorForFloating(SimdContext context, StructuredGraph graph,
            FixedWithNextNode dependency, ValueNode readNode) {
        // A fixed read is itself a position and is merged directly. A floating read has no
        // position, so the fixed nodes it depends on must be searched.
        if (readNode instanceof ReadNode) {
            return mergeAnchors(context, dependency, readNode);
        } else {
            HIRBlock readBlock = context.getBlockOf(readNode);
            // Floods backwards through inputs from the read, staying within the read's block.
            // Fixed nodes with a successor become anchor candidates and are not expanded. Other
            // fixed nodes are ignored, and floating nodes have their inputs added. If no candidate
            // is found, the block's begin node is used.
            NodeFlood flood = new NodeFlood(graph);
            flood.add(readNode);
            Iterator<Node> iter = flood.iterator();
            FixedWithNextNode anchor = null;
            while (iter.hasNext()) {
                Node next = iter.next();
                if (context.getBlockOf(next) != readBlock) {
                    continue;
                }
                if (next instanceof FixedWithNextNode) {
                    if (anchor == null) {
                        anchor = (FixedWithNextNode) next;
                    } else {
                        anchor = mergeAnchors(context, anchor, (FixedWithNextNode) next);
                    }
                } else if (next instanceof FixedNode) {
                    continue;
                } else {
                    flood.addAll(next.inputs());
                }
            }
            if (anchor == null) {
                anchor = readBlock.getBeginNode();
            }
            return mergeAnchors(context, dependency, anchor);
        }
    }

    /**
     * Strips at most one WrapperNode layer. The assertion expects a Component beneath it.
     */
    private static Component unwrapComponent(SimdComponent value) {
        SimdComponent current = value;
        if (current instanceof WrapperNode) {
            current = ((WrapperNode) current).getInput();
        }
        assert current instanceof Component : "Expected matched simd component";
        return (Component) current;
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph,
            Function<ComponentGroup<?>, ValueNode> inputSupplier, BiConsumer<ComponentGroup<?>, ValueNode> callback) {
        Stamp[] stamps = new Stamp[getComponents().size()];
        FixedWithNextNode anchor = null;
        BarrierType barrier = null;
        EconomicSet<GuardingNode> loadGuards = EconomicSet.create();
        loadGuards.addAll(guards);
        EconomicSet<LocationIdentity> locationIdentities = EconomicSet.create();
        FrameState nullCheck = null;
        boolean ordered = false;
        // Set to false by any ReadNode component. This sends a multi-component group down the
        // fixed-read path.
        boolean floatingOnly = true;
        int index = 0;
        // The root's address becomes the vector load's address. Only the root's own last location
        // access is kept for the floating case.
        AddressableMemoryAccess root = (AddressableMemoryAccess) unwrapComponent(getComponents().get(0)).getNode();
        MemoryKill lastLocationAccess = null;
        for (SimdComponent component : getComponents()) {
            Component unwrapped = unwrapComponent(component);
            stamps[index++] = ((ValueNode) unwrapped.getNode()).stamp(NodeView.DEFAULT);
            if (unwrapped.getNode() instanceof ReadNode) {
                floatingOnly = false;
                ReadNode read = (ReadNode) unwrapped.getNode();
                locationIdentities.add(read.getLocationIdentity());
                anchor = anchorForFloating(context, graph, anchor, read);
                if (read.getGuard() != null) {
                    loadGuards.add(read.getGuard());
                }
                // skip guard links to reach the underlying memory kill
                MemoryKill last = read.getLastLocationAccess();
                while (last instanceof GuardMemoryLink) {
                    last = ((GuardMemoryLink) last).getWrappedKill();
                }
                // A single ordering read makes the whole fixed vector load volatile.
                ordered |= read.ordersMemoryAccesses();
                assert barrier == null || read.getBarrierType() == barrier : "Mismatched load group barrier types";
                barrier = read.getBarrierType();
                // A read used as a null check carries the state before it. The assertion requires
                // all such reads to share that state so the vector load can take it over.
                if (read.getUsedAsNullCheck()) {
                    assert nullCheck == null || read.stateBefore() == nullCheck : "Inconsistent null check exception state";
                    nullCheck = read.stateBefore();
                }
                if (root == unwrapped.getNode()) {
                    lastLocationAccess = last;
                }
            } else if (unwrapped.getNode() instanceof FloatingReadNode) {
                FloatingReadNode read = (FloatingReadNode) unwrapped.getNode();
                locationIdentities.add(read.getLocationIdentity());
                anchor = anchorForFloating(context, graph, anchor, read);
                if (read.getGuard() != null) {
                    loadGuards.add(read.getGuard());
                }
                MemoryKill last = read.getLastLocationAccess();
                while (last instanceof GuardMemoryLink) {
                    last = ((GuardMemoryLink) last).getWrappedKill();
                }
                assert barrier == null || read.getBarrierType() == barrier : "Mismatched load group barrier types";
                barrier = read.getBarrierType();
                if (root == unwrapped.getNode()) {
                    lastLocationAccess = last;
                }
            } else {
                throw GraalError.shouldNotReachHere("Unrecognized component of load group " +
                        unwrapped.getNode().getClass());
            }
        }
        assert barrier != null : "A barrier type must have been set";
        // A fixed read is placed after the anchor, so an anchor that is itself a guard need not be
        // kept as one for it; a floating read has no such position and keeps it.
        if (anchor instanceof GuardingNode && !(floatingOnly && locationIdentities.size() == 1)) {
            loadGuards.remove((GuardingNode) anchor);
        }
        // With more than one guard, a new MultiGuardNode collects them. With none, guard stays
        // null and the load gets no guard.
        GuardingNode guard = loadGuards.size() > 1 ? (GuardingNode) graph.addWithoutUnique(new MultiGuardNode()) : null;
        for (GuardingNode loadGuard : loadGuards) {
            guard = MultiGuardNode.addGuard(guard, loadGuard);
        }
        this.callback.accept(this);
        ValueNode value;
        // A one-component group becomes a one-lane vector by reinterpreting the component's node.
        // Only float stamps are accepted; integer stamps throw.
        if (getComponents().size() == 1) {
            ValueNode inner = (ValueNode) getComponents().get(0).getNode();
            Stamp stamp = inner.stamp(NodeView.DEFAULT);
            if (!(stamp instanceof FloatStamp)) {
                throw GraalError.shouldNotReachHere("Support for single element integer vector loads is not currently supported");
            }
            value = (ValueNode) graph.addOrUniqueWithInputs(ReinterpretNode.create(new VectorStamp(new Stamp[]{stamp}), inner, NodeView.DEFAULT));
        } else if (floatingOnly && locationIdentities.size() == 1) {
            FloatingReadNode floatingRead = graph.addOrUniqueWithInputs(new FloatingReadNode(root.getAddress(),
                    root.getLocationIdentity(), lastLocationAccess, new VectorStamp(stamps), guard));
            value = floatingRead;
        } else {
            // Any other mix needs a fixed ReadNode over any location. It gets the shared barrier,
            // volatile order if any read was ordered, the combined guard and the null-check state,
            // and is inserted right after the anchor.
            ReadNode loadNode = (ReadNode) graph
                    .add(new ReadNode(root.getAddress(), LocationIdentity.ANY_LOCATION, new VectorStamp(stamps),
                            barrier, ordered ? MemoryOrderMode.VOLATILE : MemoryOrderMode.PLAIN));
            loadNode.setGuard(guard);
            if (nullCheck != null) {
                loadNode.setUsedAsNullCheck(true);
                loadNode.setStateBefore(nullCheck);
            }
            graph.addAfterFixed(anchor, loadNode);
            value = loadNode;
        }
        // The new value is recorded in the anchor's block so that later block queries through the
        // context can find it.
        context.setBlockOf(value, context.getBlockOf(anchor));
        return value;
    }
}
