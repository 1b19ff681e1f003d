/*
 * Finds runs of scalar reads at consecutive offsets from one base and packs them into SIMD load
 * groups. analyze walks the dominator blocks of an origin block and turns each block's reads,
 * memory kills and fixed read usages into AccessAction objects. These actions are cached per block
 * and replayed on later calls. Applying them fills a map that buckets equivalent reads; when a
 * kill conflicts with a bucket, or at the end, its reads are offered in offset order to
 * AccessGroups that grow only by exactly one element stride. Each group is split by dynamic
 * programming into packs of least summed block frequency, and each pack becomes a LoadGroup whose
 * invalidator clears the cached actions of the blocks involved.
 */
package com.oracle.graal.vector.phases.simd;

import com.oracle.graal.guards.optimistic.memory.GuardMemoryLink;
import com.oracle.graal.vector.phases.simd.dfg.Component;
import com.oracle.graal.vector.phases.simd.dfg.LoadGroup;
import com.oracle.graal.vector.phases.simd.dfg.SimdComponent;
import com.oracle.graal.vector.phases.simd.dfg.SimdGraph;
import com.oracle.graal.virtual.enterprise.MultiWriteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.core.common.cfg.AbstractControlFlowGraph;
import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.ReturnNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.debug.BindToRegisterNode;
import jdk.graal.compiler.nodes.extended.SwitchNode;
import jdk.graal.compiler.nodes.memory.AddressableMemoryAccess;
import jdk.graal.compiler.nodes.memory.FloatingReadNode;
import jdk.graal.compiler.nodes.memory.GuardedMemoryAccess;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.memory.MemoryPhiNode;
import jdk.graal.compiler.nodes.memory.MultiMemoryKill;
import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.SingleMemoryKill;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;
import org.graalvm.collections.MapCursor;
import org.graalvm.word.LocationIdentity;

/**
 * Holds per-call state in groups and cross-call state in blockGroups; groups is null until analyze
 * runs, and the kill and candidate methods iterate it.
 */
class MemoryAccessPacker {
    private final SimdContext context;
    /**
     * Cached action lists per block, kept across analyze calls so a block is scanned once; entries
     * are removed only by the callback built in createInvalidator.
     */
    private final EconomicMap<HIRBlock, LinkedList<AccessAction>> blockGroups;    
    /**
     * Passed to dominatorsWithin to bound how many dominator blocks analyze visits.
     */
    private final int searchDepth;
    /**
     * Open groups for the current analyze call; startGroup pushes to the front, so the newest
     * group gets the first try in isGrouped.
     */
    private LinkedList<AccessGroup> groups = null;
    
    MemoryAccessPacker(SimdContext context, int searchDepth) {
        this.blockGroups = EconomicMap.create();
        this.context = context;
        this.searchDepth = searchDepth;
    }
        
    /**
     * Appends the read to the bucket of its equivalence class; the first read of a class becomes
     * the key, and later equivalent reads join its list whatever their offset.
     */
    private static void registerRead(EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap, OffsetRead read) {
        if (!compoundMap.containsKey(read)) {
            compoundMap.put(read, new ArrayList<>());
        }
        compoundMap.get(read).add(read);
    }

    /**
     * Handles one killed location. A bucket is closed when its key overlaps the location (or the
     * location is null) and at least one of its reads conflicts with the kill. Its reads are
     * offered as candidates, then each open group touching the location is emitted once. Removals
     * are collected and done after the loops, so the map is not changed while its cursor is live
     * and no group is emitted twice.
     */
    private void killLocation(SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap, MemoryKill kill, LocationIdentity location) {            
        ArrayList<OffsetRead> emptied = new ArrayList<>();
        ArrayList<AccessGroup> groupsToRemove = new ArrayList<>();
        
        MapCursor<OffsetRead, ArrayList<OffsetRead>> cursor = compoundMap.getEntries();
        while (cursor.advance()) {
            boolean killed = false;
            if ((location == null)
                || cursor.getKey().getAccess().getLocationIdentity().overlaps(location)) {
                for (OffsetRead previousRead : cursor.getValue()) {
                    if (previousRead.conflictsWith(kill)) {
                        killed = true;
                        break;
                    }
                }                

                // A killed bucket is dropped from the map, so equivalent reads seen after the kill
                // start a fresh bucket instead of merging with reads from before it.
                if (killed) {
                    emptied.add(cursor.getKey());
                    // Offer the killed reads as candidates in offset order
                    cursor.getValue().sort(Comparator.naturalOrder());
                    for (OffsetRead previousRead : cursor.getValue()) {
                        addCandidate(previousRead);
                    }                    

                    // Runs after the candidates are offered, so groups the killed reads just
                    // started or extended are also closed if they touch the location.
                    for (AccessGroup group : groups) {
                        if (group.touchesLocation(location) && !groupsToRemove.contains(group)) {
                            group.emit(graph);
                            groupsToRemove.add(group);
                        }
                    }
                }
            }
        }

        for (OffsetRead read : emptied) {
            compoundMap.removeKey(read);
        }                    
        for (AccessGroup group : groupsToRemove) {
            groups.remove(group);
        }
    }            

    /**
     * Handles a fixed node that uses reads: reads listing it as a fixed usage leave their buckets
     * without being offered as candidates, and any group holding such a read is emitted and
     * dropped. Because isFixedUsage excludes writes, returns, register bindings, ifs and switches,
     * those nodes never end a read or group here.
     */
    private void killNode(SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap, FixedNode barrier) {
        ArrayList<OffsetRead> emptied = new ArrayList<>();
        ArrayList<AccessGroup> groupsToRemove = new ArrayList<>();
        
        // Drop the reads that have the barrier as a fixed usage
        MapCursor<OffsetRead, ArrayList<OffsetRead>> cursor = compoundMap.getEntries();
        while (cursor.advance()) {
            // A bucket is removed only if this barrier emptied it; buckets with reads left stay
            // open for further merging.
            if (cursor.getValue().removeIf(read -> read.isFixedUsage(barrier)) && cursor.getValue().isEmpty()) {
                emptied.add(cursor.getKey());
            }
        }        

        for (OffsetRead r : emptied) {
            compoundMap.removeKey(r);
        }
        
        // Group barrier handling
        for (AccessGroup group : groups) {
            if (group.usesNode(barrier)) {
                group.emit(graph);
                groupsToRemove.add(group);
            }
        }
        for (AccessGroup group : groupsToRemove) {
            groups.remove(group);
        }
    }

    /**
     * Wraps the access in an OffsetRead, caches a ReadAction for the block and applies it at once;
     * accesses that create rejects with null leave no action.
     */
    public void recordRead(HIRBlock b, LinkedList<AccessAction> blockActions, SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap, AddressableMemoryAccess access) {
        OffsetRead r = OffsetRead.create(context, b, access);
        if (r != null) {                    
            ReadAction a = new ReadAction(r);
            blockActions.add(a);
            a.apply(graph, compoundMap);
        }
    }

    /**
     * Collects the fixed nodes reached from node through chains of floating usages. NodeFlood
     * visits each node once and its iterator also yields nodes added during the loop, so the walk
     * covers all transitive floating usages; a fixed node ends its chain and its own usages are
     * not followed.
     */
    private static List<FixedNode> findFixedUsages(StructuredGraph graph, Node node) {
        ArrayList<FixedNode> fixedUsages = new ArrayList<>();

        /* Follow the usages of node through floating nodes until fixed nodes are reached */
        NodeFlood floatings = new NodeFlood(graph);
        floatings.addAll(node.usages());
        Node n;
        for (Iterator<Node> iter = floatings.iterator(); iter.hasNext();) {
            n = iter.next();
            if (n instanceof FixedNode) {
                fixedUsages.add((FixedNode) n);
            } else {
                floatings.addAll(n.usages());
            }
        }        

        // An empty result is the shared immutable empty list.
        return fixedUsages.size() > 0 ? fixedUsages : Collections.emptyList();
    }                
   
    /**
     * Resets the groups and builds a fresh bucket map, then for each dominator block either
     * replays the block's cached actions or scans the block once and caches what it found. Buckets
     * still open at the end are offered in offset order and every open group is emitted;
     * single-read groups produce nothing in emit.
     */
    public void analyze(SimdGraph graph, HIRBlock originBlock) {
        this.groups = new LinkedList<>();
        /* The map keeps track of all previous reads per kind, if an (offset, kind) has multiple
         * in this list, then memory operations can be combined */
        EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap = EconomicMap.create(new OffsetReadEquivalence());
                
        // Blocks are handled in the order dominatorsWithin yields them, and all blocks act on the
        // same map, so reads from different blocks can share a bucket.
        Iterable<HIRBlock> dominators = context.dominatorsWithin(originBlock, searchDepth);

        for (HIRBlock b : dominators) {
            if (context.isVectorLoopBlock(b)) {
                continue;
            }

            // Replaying applies the same OffsetRead, kill and node objects in the recorded order,
            // so it rebuilds the buckets and groups the first scan produced.
            if (blockGroups.containsKey(b)) {
                // Replay the cached actions of this block
                for (AccessAction action : blockGroups.get(b)) {
                    action.apply(graph, compoundMap);
                }
            } else {
                // Floating reads are placed first, before any fixed node is walked; the two maps
                // below then tell the fixed walk when to register a deferred read and when to end
                // reads at a usage.
                LinkedList<AccessAction> blockActions = new LinkedList<>();
                
                // For each FloatingReadNode, track the node that defines its memory state: a
                // fixed node (in this block or outside of it) or a MemoryPhiNode.
                EconomicMap<MemoryKill, ArrayList<FloatingReadNode>> phiAccessNodes = EconomicMap.create();
                // Maps each fixed usage of a read in this block to the reads using it; reaching
                // such a node in the walk below creates a NodeAction.
                EconomicMap<FixedNode, ArrayList<ValueNode>> additionalKillMap = EconomicMap.create();

                for (Node n : context.nodesOf(b)) {
                    if (n instanceof FloatingReadNode) {
                        FloatingReadNode fr = (FloatingReadNode) n;
                        OffsetRead r = OffsetRead.create(context, b, fr);
                        if (r != null) {   
                            // Guard links are looked through to find the kill that actually
                            // defines the read's memory state.
                            MemoryKill lastAccess = fr.getLastLocationAccess();
                            while (lastAccess instanceof GuardMemoryLink) {
                                lastAccess = ((GuardMemoryLink)lastAccess).getKill();
                            }
                            // A fixed definer in another block precedes the block entry, so the
                            // read is registered at once; one in this block makes the read valid
                            // only after it, so the read waits for that node in the fixed walk. A
                            // read whose definer is neither fixed nor a memory phi gets no
                            // ReadAction, though its fixed usages are still recorded.
                            if (lastAccess instanceof FixedNode) {
                                if (context.getBlockOf((FixedNode) lastAccess) != b) {
                                    // reflects memory state outside of this block, so issue now
                                    recordRead(b, blockActions, graph, compoundMap, fr);
                                } else {
                                    // Issue once the defining node is reached in this block
                                    if (!phiAccessNodes.containsKey(lastAccess)) {
                                        phiAccessNodes.put(lastAccess, new ArrayList<>());
                                    }
                                    phiAccessNodes.get(lastAccess).add(fr);
                                } 
                            } else if (lastAccess instanceof MemoryPhiNode) {
                                // A memory phi defines the state at block entry, so the read is
                                // registered immediately, as in the outside-block case.
                                MemoryAccessPacker.ReadAction a = new MemoryAccessPacker.ReadAction(r);
                                a.apply(graph, compoundMap);   
                                blockActions.add(a);                  
                            }
                            for (FixedNode node : r.getFixedUsages()) {
                                // Fixed usages of the read end its groups
                                if (!additionalKillMap.containsKey(node)) {
                                    additionalKillMap.put(node, new ArrayList<>());
                                }
                                additionalKillMap.get(node).add(fr);                                
                            }
                        }
                    }
                }

                // Walks the fixed nodes in block order so reads, kills and usages are applied in
                // program order. Each node is checked as a read, then as a kill, then as a usage,
                // so a node that is both a read and a kill is registered before its own kill
                // applies.
                for (FixedNode cur : b.getNodes()) {
                    // Ordered reads are only considered when the option allows it
                    if (cur instanceof ReadNode && 
                        (!((ReadNode)cur).ordersMemoryAccesses() || SIMDVectorizationPhase.SIMDOptions.VectorizeOrderedReads.getValue(cur.graph().getOptions()))) {
                        OffsetRead r = OffsetRead.create(context, b, (ReadNode) cur);
                        if (r != null) {
                           AccessAction fa = new ReadAction(r);
                           fa.apply(graph, compoundMap);
                           blockActions.add(fa);
                           for (FixedNode node : r.getFixedUsages()) {
                                if (!additionalKillMap.containsKey(node)) {
                                    additionalKillMap.put(node, new ArrayList<>());
                                }
                                additionalKillMap.get(node).add((ReadNode) cur);                                
                            }
                        }
                    }      

                    // The kill is applied before the reads it defines are registered, so those
                    // reads start new buckets instead of being closed by the kill they depend on.
                    if (MemoryKill.isMemoryKill(cur)) {
                        KillAction a = new KillAction((MemoryKill) cur);
                        a.apply(graph, compoundMap);
                        blockActions.add(a);

                        if (phiAccessNodes.containsKey((MemoryKill)cur)) {
                            for (FloatingReadNode fr : phiAccessNodes.get((MemoryKill) cur)) {
                                // A fresh OffsetRead is built here rather than reusing the one
                                // from the first loop.
                                OffsetRead r = OffsetRead.create(context, b, fr);
                                if (r != null) {
                                    AccessAction ra = new ReadAction(r);
                                    ra.apply(graph, compoundMap);
                                    blockActions.add(ra);
                                }
                            }
                        }
                    }
                    
                    // Comes after the kill handling, so a node that is both a kill and a usage
                    // first closes conflicting buckets and then drops the reads it uses.
                    if (additionalKillMap.containsKey(cur)) {
                        NodeAction na = new NodeAction(cur);
                        na.apply(graph, compoundMap);
                        blockActions.add(na);
                    }
                }
                // Cached only after a full scan; later calls replay this list instead of
                // rescanning until an invalidator removes the entry.
                blockGroups.put(b, blockActions);
            }
        }
        
        // Buckets never killed are offered here. Sorting by offset lets a group grow in one pass,
        // since tryAdd takes only the read at exactly the next offset: with stride 4, reads at 8,
        // 0, 4 sorted to 0, 4, 8 can all join one group, while unsorted the read at 8 opens a
        // group of its own.
        for (ArrayList<OffsetRead> group : compoundMap.getValues()) {
            group.sort(Comparator.naturalOrder());
            for (OffsetRead read : group) {
                addCandidate(read);
            }                        
        }
        flushGroups(graph);        
    }  
    
    /**
     * Only reads with primitive stamps are grouped; a read that no open group accepts starts a new
     * group.
     */
    private void addCandidate(OffsetRead read) {
        if (read.stamp(NodeView.DEFAULT) instanceof PrimitiveStamp && !isGrouped(read)) {
            startGroup(read);
        }
    }

    /**
     * Tries the open groups newest first and stops at the first that accepts, so a read joins at
     * most one group.
     */
    private boolean isGrouped(OffsetRead read) {
        for (AccessGroup group : groups) {
            if (group.tryAdd(read)) {
                return true;
            }
        }

        return false;
    }

    private void startGroup(OffsetRead read) {
        AccessGroup group = new AccessGroup(read, context);
        groups.push(group);
    }

    /**
     * Emits every open group without removing any; analyze replaces the list on its next call.
     */
    private void flushGroups(SimdGraph graph) {
        for (AccessGroup group : groups) {
            group.emit(graph);
        }
    }    

    /**
     * The returned LoadGroup carries a callback that removes the cached actions of the given
     * blocks, so the next analyze call rescans them; the partition argument is not used.
     */
    public LoadGroup createInvalidator(Iterable<HIRBlock> dependentBlocks) {
        return new LoadGroup(partition -> {
            // Drop the cached actions of the blocks so they are recomputed
            for (HIRBlock b : dependentBlocks) {
                blockGroups.removeKey(b);
            }
        });
    }

    /**
     * One recorded step of a block scan; replaying a block's list against the map and groups
     * repeats the scan's effect in the same order.
     */
    public abstract class AccessAction {
        public abstract void apply(SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap);
    } 
    
    /**
     * Adds its read to the bucket map each time it is applied.
     */
    public class ReadAction extends AccessAction {
        private final OffsetRead read;
        
        ReadAction(OffsetRead read) {
            this.read = read;
        }

        @Override
        public void apply(SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap) {
            registerRead(compoundMap, read);
        }        
    }

    /**
     * Map equivalence that treats offset reads sharing an addressing scheme as equal.
     */
    private final static class OffsetReadEquivalence extends Equivalence {

        /**
         * Buckets are formed by isEquivalent, which ignores the offset, so reads from one base and
         * derivation at different offsets share a bucket.
         */
        @Override
        public boolean equals(Object object, Object object1) {
            assert object instanceof OffsetRead && object1 instanceof OffsetRead : "OffsetReadEquivalence can only compare OffsetRead objects";
            return ((OffsetRead) object).isEquivalent((OffsetRead) object1);
        }

        @Override
        public int hashCode(Object object) {
            // Hashes through OffsetRead.hashCode over base and derivation, so two reads share a
            // bucket only if isEquivalent holds and those hashes match.
            assert object instanceof OffsetRead : "Only OffsetReadHashing is considered";
            return object.hashCode();
        }
    }
    
    /**
     * Applies each location the kill clears, in turn, through killLocation.
     */
    public class KillAction extends AccessAction {
        private final MemoryKill kill;
        private final List<LocationIdentity> locations;
        
        /**
         * A single kill yields one location and a multi kill copies all of its locations; any
         * other kill raises an error.
         */
        KillAction(MemoryKill kill) {
            this.kill = kill;
            if (MemoryKill.isSingleMemoryKill(kill.asNode())) {
                this.locations = Collections.singletonList(((SingleMemoryKill)kill).getKilledLocationIdentity());
            } else if (MemoryKill.isMultiMemoryKill(kill.asNode())) {
                this.locations = new ArrayList<>();
                Collections.addAll(locations, ((MultiMemoryKill)kill).getKilledLocationIdentities());
            } else {
                throw GraalError.shouldNotReachHereUnexpectedValue(kill.asNode());
            }
        }

        @Override
        public void apply(SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap) {
            for (LocationIdentity l : this.locations) {
                killLocation(graph, compoundMap, kill, l);
            }
        }        
    }
    
    /**
     * Marks a fixed usage of reads in the walk; applying it ends those reads and the groups that
     * hold them.
     */
    public class NodeAction extends AccessAction {
        private final FixedNode node;

        NodeAction(FixedNode node) {
            this.node = node;
        }

        @Override
        public void apply(SimdGraph graph, EconomicMap<OffsetRead, ArrayList<OffsetRead>> compoundMap) {
            killNode(graph, compoundMap, node);
        }
    }
    
    /**
     * A read or floating read whose address is an OffsetAddressNode with a decomposable
     * derivation. It also holds what decides merging: the kills reached through guard links, which
     * it ignores, the blocks of the memory-phi inputs it depends on, and its fixed usages. Natural
     * order is by offset and is defined only between equivalent reads.
     */
    public static final class OffsetRead implements Comparable {
        AddressableMemoryAccess access;
        /**
         * Base-relative address form; its offset places the read in a group, and the rest must
         * match for merging.
         */
        AddressExpression derivation;
        ValueNode base;
        
        /**
         * Blocks of the memory phi inputs on the read's dependence chain, in discovery order;
         * isEquivalent compares these lists, so order counts.
         */
        ArrayList<HIRBlock> blocks;
        /**
         * Kills reached through guard links; conflictsWith treats these as no conflict.
         */
        ArrayList<MemoryKill> kills;
        List<FixedNode> fixedUsages;

        /**
         * Block the read was found in; emit uses it for common dominators and invalidation.
         */
        HIRBlock block;
        SimdContext context;
        
        private OffsetRead(SimdContext context, HIRBlock b, AddressableMemoryAccess access, ValueNode base, 
                           AddressExpression derivation,  ArrayList<HIRBlock> phiBlocks, 
                           ArrayList<MemoryKill> kills, List<FixedNode> fixedUsages) {
            this.access = access;
            this.base = base;
            this.derivation = derivation;
            this.block = b;
            this.kills = kills;
            this.blocks = phiBlocks;
            this.context = context;
            this.fixedUsages = fixedUsages;
        }        
        
        /**
         * Returns null when the address is not an OffsetAddressNode or decompose yields null;
         * callers skip such accesses.
         */
        static OffsetRead create(SimdContext context, HIRBlock b, AddressableMemoryAccess access) {
            if (access.getAddress() instanceof OffsetAddressNode) {
                OffsetAddressNode data = (OffsetAddressNode) access.getAddress();
                AddressExpression derivation = AddressExpression.decompose(data);

                if (derivation != null) { 
                    ArrayList<MemoryKill> kills = new ArrayList<>();
                    ArrayList<HIRBlock> phiBlocks = new ArrayList<>();

                    // Each guard link adds its kill, plus that kill's phi input blocks if it is a
                    // memory phi, then leads to its next access; the loop ends at the first
                    // non-link.
                    MemoryKill lastKill = access.getLastLocationAccess();
                    while (lastKill instanceof GuardMemoryLink) {
                        GuardMemoryLink gate = (GuardMemoryLink) lastKill;
                        // Record the guard's kill in the kill list for the expression
                        MemoryKill gateKill = ((GuardMemoryLink)lastKill).getKill();
                        kills.add(gateKill);
                        if (gateKill instanceof MemoryPhiNode) {                            
                            for (Node n : ((MemoryPhiNode)gateKill).values()) {
                                phiBlocks.add(context.getBlockOf(n));
                            }
                        }

                        // Now switch to the real dependence
                        lastKill = gate.getNextAccess();
                    }
                    // The final definer adds its phi input blocks if it is a memory phi; a fixed
                    // definer adds nothing.
                    if (lastKill instanceof MemoryPhiNode) {
                        // Record the blocks of the memory phi inputs
                        for (Node n : ((MemoryPhiNode)lastKill).values()) {
                            phiBlocks.add(context.getBlockOf(n));
                        }
                    }
                    // Fixed usages are found once here, over the whole graph.
                    return new OffsetRead(context, b, access, data.getBase(), derivation, phiBlocks, kills, 
                                          findFixedUsages(context.cfg.graph, access.asNode()));
                }
            }
            return null;
        }

        public Stamp stamp(NodeView view) {
            return ((ValueNode) access).stamp(view);
        }
        
        public AddressableMemoryAccess getAccess() {
            return access;
        }
        
        public ValueNode getBase() {
            return base;
        }

        public long getOffset() {
            return derivation.getOffset();
        }
        
        AddressExpression getDerivation() {
            return derivation;
        }
        
        /**
         * A single kill conflicts if its location overlaps the read's location, a multi kill if
         * any of its locations does, and any other kind of kill never conflicts.
         */
        public boolean conflictsWith(MemoryKill kill) {
            // Kills recorded through guard links do not conflict
            if (kills.contains(kill)) {
                return false;
            }
            
            // Otherwise check for overlaps
            if (MemoryKill.isSingleMemoryKill(kill.asNode())) {
                LocationIdentity killedLocation = ((SingleMemoryKill)kill).getKilledLocationIdentity();
                return access.getLocationIdentity().overlaps(killedLocation);
            } else if (MemoryKill.isMultiMemoryKill(kill.asNode())) {
                LocationIdentity[] killed = ((MultiMemoryKill)kill).getKilledLocationIdentities();
                for (LocationIdentity l : killed) {
                    if (access.getLocationIdentity().overlaps(l)) {
                        return true;
                    }
                }
                
                return false;
            } else {
                return false;
            }
        }
                
        /**
         * True only if node is among the fixed usages found at creation and is not of an excluded
         * kind.
         */
        public boolean isFixedUsage(FixedNode node) {
            // Writes, returns, register bindings and control splits do not count as fixed usages
            return !(node instanceof WriteNode || node instanceof MultiWriteNode || node instanceof ReturnNode ||
                     node instanceof BindToRegisterNode || node instanceof IfNode || node instanceof SwitchNode) 
                    && (fixedUsages.contains(node));
        }
        
        Iterable<FixedNode> getFixedUsages() {
            return () -> fixedUsages.iterator();
        }
        
        /**
         * Throws for any access that is neither a ReadNode nor a FloatingReadNode.
         */
        public BarrierType getBarrierType() {
            if (access instanceof ReadNode) {
                return ((ReadNode) access).getBarrierType();
            } else if (access instanceof FloatingReadNode) {
                return ((FloatingReadNode) access).getBarrierType();
            } else {
                throw GraalError.shouldNotReachHere("Unsupported read operation " + access.getClass());
            }
        }

        /**
         * Ignores the offset and checks whether they are the same kind of reads and share overall
         * addressing schemes.
         */
        public boolean isEquivalent(OffsetRead other) {  
            // Reads that can null check must share the state before
            if (access instanceof ReadNode && other.access instanceof ReadNode) {
                ReadNode x = (ReadNode) access;
                ReadNode y = (ReadNode) other.access;
                if (x.canNullCheck() && y.canNullCheck()) {
                    if (x.stateBefore() != y.stateBefore()) {
                        return false;
                    }
                }
            }
            
            // The guard of each access must dominate the block of the other access
            if (access instanceof GuardedMemoryAccess) {
                GuardedMemoryAccess g = (GuardedMemoryAccess)access;
                if (g.getGuard() != null) {
                    if (!context.getBlockOf(g.getGuard().asNode()).dominates(context.getBlockOf(other.access.asNode()))) {
                        return false;
                    }
                }
            }
            // The mirror check makes the test symmetric, which matters because the bucket map
            // compares a new read with an existing key in either role.
            if (other.access instanceof GuardedMemoryAccess) {
                GuardedMemoryAccess g = (GuardedMemoryAccess)other.access;
                if (g.getGuard() != null) {
                    if (!context.getBlockOf(g.getGuard().asNode()).dominates(context.getBlockOf(access.asNode()))) {
                        return false;
                    }
                }
            }
            
            // Bases are compared by identity and phi block lists element by element in order, and
            // barrier types must match; the offset takes no part.
            return this.getBase() == other.getBase() &&
                    other.getBarrierType() == this.getBarrierType() &&
                    this.blocks.equals(other.blocks) &&
                    this.derivation.isSameDerivation(other.derivation);
        }
        
        /**
         * Stricter than isEquivalent: both accesses must be of the same class, and two fixed reads
         * must be adjacent in control flow with only WriteNodes between them. Floating reads skip
         * the adjacency test.
         */
        public boolean canMergeWith(OffsetRead other) {
            if (!isEquivalent(other)) {
                return false;
            }
            
            if (this.access.getClass() != other.access.getClass()) {
                // Only accesses of the same node class are merged
                return false;
            }
            
            // If this is a ReadNode, the other read must follow it, with only writes in between.
            if (other.access instanceof ReadNode) {
                // Starting after this read, writes are stepped over; reaching any other node
                // first, or no node, rejects the merge.
                FixedNode cur = ((ReadNode)this.access).next();
                while (cur instanceof WriteNode) {
                    cur = ((WriteNode)cur).next();
                }
                if (cur != other.access) {                    
                    return false;
                }
            }
            return true;
        }
        
        /**
         * Built from the base and derivation, the same fields equals compares.
         */
        @Override
        public int hashCode() {
            return Objects.hash(this.getBase(), this.derivation);
        }

        /**
         * Matches on base identity and same derivation only; unlike isEquivalent it ignores
         * guards, null-check state, barrier type and phi blocks.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof OffsetRead)) {
                return false;
            }
            
            OffsetRead x = (OffsetRead)other;
            return this.getBase() == x.getBase() && this.derivation.isSameDerivation(x.derivation);
        }
        
        /**
         * Orders by derivation offset only; the assertion limits use to equivalent reads, such as
         * those in one bucket being sorted.
         */
        public int compareOffset(OffsetRead other) {
            assert this.isEquivalent(other) : "Comparison only supported between OffsetReads with the same derivation";
            if (this.derivation.getOffset() < other.derivation.getOffset()) {
                return -1;
            } else if (this.derivation.getOffset() > other.derivation.getOffset()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Used by Comparator.naturalOrder when buckets are sorted; a non-OffsetRead argument fails
         * the cast.
         */
        @Override
        public int compareTo(Object o) {
            return compareOffset((OffsetRead)o);
        }
    }

    /**
     * A run of pairwise-adjacent mergeable reads at offsets stride bytes apart, starting from the
     * read that opened it.
     */
    private class AccessGroup {
        private final ArrayList<OffsetRead> reads;
        private final SimdContext context;
        /**
         * Offset the next accepted read must have: the last read's offset plus stride.
         */
        private long nextOffset;
        /**
         * Element size in bytes of the first read's stamp, as given by the architecture.
         */
        private final long stride;

        /**
         * True if any read overlaps the location; a null location matches every group, since a
         * group always holds its first read.
         */
        private boolean touchesLocation(LocationIdentity location) {
            for (OffsetRead read : reads) {
                if ((location == null) || read.getAccess().getLocationIdentity().overlaps(location)) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * True if any read counts barrier as a fixed usage.
         */
        private boolean usesNode(FixedNode barrier) {
            for (OffsetRead read : reads) {
                if (read.isFixedUsage(barrier)) {
                    return true;
                }
            }
            return false;
        }
        
        AccessGroup(OffsetRead read, SimdContext context) {
            this.context = context;
            // For a first read at offset 16 with 4-byte elements, stride is 4 and nextOffset
            // becomes 20.
            stride = context.architecture.elementBytes(read.stamp(NodeView.DEFAULT));
            nextOffset = read.getOffset() + stride;
            reads = new ArrayList<>();
            reads.add(read);
        }

        /**
         * Accepts a read only at exactly nextOffset, mergeable with the current last read and with
         * a compatible stamp; then nextOffset advances by stride. With reads at 16 and 20 and
         * stride 4, a read at 24 is accepted, while one at 28 or 20 is not.
         */
        private boolean tryAdd(OffsetRead cur) {
            assert NumUtil.assertNonNegativeLong(stride);
            assert !reads.isEmpty() : reads;
            OffsetRead previous = reads.get(reads.size() - 1);
            
            if (cur.getOffset() > nextOffset) { // Too far away
                return false;
            
            } else if (cur.getOffset() < nextOffset) { // Before the end of the group
                return false;
            }
            
            // Only the last read is compared, so each adjacent pair is known to merge, not every
            // pair in the group.
            if (!previous.canMergeWith(cur)) {
                return false;
            }
            if (!cur.stamp(NodeView.DEFAULT).isCompatible(previous.stamp(NodeView.DEFAULT))) {
                return false;
            }

            reads.add(cur);
            nextOffset = nextOffset + stride;
            return true;        
        }
 
        /**
         * Splits the group into packs and adds a LoadGroup per emitted pack to the graph; a group
         * of one read produces nothing.
         */
        private void emit(SimdGraph graph) {
            int length = reads.size();
            if (length == 1) {
                // A single read is not packed
                return;
            }
            
            Stamp stamp = reads.get(0).stamp(NodeView.DEFAULT);
            // Bounds the segment lengths for which common dominators are computed.
            int maxLength = context.architecture.maxVectorLength(stamp);            

            // Cache the common dominators for each segment [start, end]; segments longer than
            // maxLength are skipped
            HIRBlock[][] dominators = new HIRBlock[length][length];
            // Each dominators[start][end] is built from dominators[start][end-1], which the
            // previous end iteration filled for every start needed here.
            for (int end = 0; end < length; end++) {
                HIRBlock endDominator = reads.get(end).block;

                // With maxLength 4 and end 5, cutoff is 2, so starts 2 to 4 are filled and longer
                // segments stay null.
                int cutoff = Math.max(0, end - maxLength + 1);
                for (int start = cutoff; start < end; start++) {
                    dominators[start][end] = (HIRBlock) AbstractControlFlowGraph.commonDominatorTyped(dominators[start][end-1], endDominator);
                }

                // equivalent to commonDominator(end,end)
                dominators[end][end] = endDominator;
            }            
            
            // Partition into load groups using dynamic programming to minimize the weighted
            // execution frequencies. C[i] is the lowest cost to cover the reads [0,i).
            double[] C = new double[length+1];
            // split[i] holds the start index of the last pack in the best cover of the first i
            // reads.
            int[] split = new int[length+1];
            C[0] = 0.0;
            
            for (int i = 1; i <= length; i++) {
                C[i] = Double.POSITIVE_INFINITY;
                for (int j = i - 1; j >= 0; j--) {  
                    // supportedLength gives the pack length used for a request of i - j reads; the
                    // pack always ends at read i-1 and starts depth reads earlier, and a result
                    // below 1 skips the request.
                    int depth = context.architecture.supportedLength(stamp, i - j);
                    if (depth < 1) {
                        continue;
                    }
                    int start = i - depth;
                    // A pack costs the relative frequency of the common dominator of its reads.
                    // For two reads in blocks of frequency 1.0 whose dominator is also 1.0, two
                    // single packs cost 2.0 and a pair costs 1.0, so the pair wins when
                    // supportedLength allows length 2.
                    double totalCost = C[start] + dominators[start][i-1].getRelativeFrequency();
                    
                    // Strict less-than keeps the first j reaching the minimum; since j runs
                    // downward from i-1, the shortest request wins among equal costs.
                    if (totalCost < C[i]) {
                        C[i] = totalCost;
                        split[i] = start;
                    }
                }
            }

            // Emit backwards since we're working from the tail to the head
            int i = length;
            int j;
            // Follows split from tail to head, so packs are emitted last first.
            while (i > 0) {
                j = split[i];
                
                // Each pack's invalidator covers the blocks of all reads in the group, not only
                // those of its own pack.
                List<HIRBlock> invalidated = new ArrayList<>();
                for (OffsetRead r : reads) {
                    invalidated.add(r.block);
                }
                                
                // A single-read pack is emitted only when the first read has a float stamp; other
                // single reads are left alone.
                if ((i - j > 1) || (reads.get(0).getAccess().asNode().stamp(NodeView.DEFAULT) instanceof FloatStamp)) {
                    // One load group per pack, each with its own invalidator
                    LoadGroup l = graph.add(createInvalidator(invalidated));
                    
                    for (int k = j; k < i; k++) {
                        OffsetRead r = reads.get(k);
                        AddressableMemoryAccess a = r.getAccess();
                        // Each read becomes a one-element SimdLoad component keeping its base and
                        // derivation, and the LoadGroup gathers the pack's components.
                        SimdLoad n = new SimdLoad(1, a, r.getBase(), r.getDerivation());
                        Component c = graph.add(new SimdComponent(n, Collections.emptyList(), null));
                        l.addComponent(c);
                        // Guards of PiNodes in the address derivation are recorded on the load
                        // group.
                        for (ValueNode d : r.getDerivation().getNodes()) {
                            if (d instanceof PiNode && ((PiNode)d).getGuard() != null) {
                                l.addGuard(((PiNode)d).getGuard());
                            }
                        }

                        // Maps the original access node to its component, so lookups for that node
                        // find the SIMD component.
                        graph.getComponentMap().set((Node) a, c);
                    }
                }
                
                // Continues with the reads before this pack.
                i = j;
            }
        }
    }
}
