package com.oracle.graal.vector.phases.simd;

import com.oracle.graal.guards.optimistic.memory.GuardMemoryLink;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.phases.simd.dfg.Component;
import com.oracle.graal.vector.phases.simd.dfg.ComponentGroup;
import com.oracle.graal.vector.phases.simd.dfg.MergedWriteGroup;
import com.oracle.graal.vector.phases.simd.dfg.ShuffleGroup;
import com.oracle.graal.vector.phases.simd.dfg.SimdGraph;
import com.oracle.graal.vector.phases.simd.dfg.UnmatchedGroup;
import com.oracle.graal.virtual.enterprise.MultiWriteNode;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jdk.graal.compiler.core.common.cfg.BlockMap;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodes.DeoptimizingNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StateSplit;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.memory.FixedAccessNode;
import jdk.graal.compiler.nodes.memory.FloatingAccessNode;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;

/**
 * A helper class to collect some recent stores for grouped vectorization. Groups of consecutive
 * stores are turned into merged write groups of the SIMD graph.
 */
class StoreGrouper {

    private final SimdContext context;
    private final VectorArchitecture architecture;
    /**
     * Per block, the accesses recorded at its last scan in node order, with null marking where a
     * group was closed. A null entry for a block means it must be scanned again.
     */
    private final BlockMap<ArrayList<MemoryAccess2>> groupsByBlock;
    /**
     * The list being recorded for the block under scan. It is null while replaying, so closeGroup
     * adds no markers to a recorded list.
     */
    private ArrayList<MemoryAccess2> currentGroups;
    /**
     * The group collecting accesses; null between blocks, since every block ends with closeGroup.
     */
    private AccessGroup openGroup;
    private final int maxDistance;

    @SuppressWarnings("unchecked")
    private final static Pattern<?> STORE_KIND = new Pattern<Match>(Match.class) {

        private NodeClass<?>[] nodeClasses = new NodeClass[0];

        @Override
        public Match matchNode(Node node, VectorArchitecture architecture) {
            throw GraalError.unimplementedOverride();
        }

        @Override
        public Rewrite rewrite(List<? extends Match> matches, VectorArchitecture architecture) {
            return null;
        }

        @Override
        public NodeClass<?>[] getNodeClasses() {
            return nodeClasses;
        }

        @Override
        public String toString() {
            return "STORE";
        }

    };

    StoreGrouper(SimdContext context, int maxDistance) {
        this.context = context;
        this.architecture = context.architecture;
        this.groupsByBlock = new BlockMap<>(context.cfg);
        this.maxDistance = maxDistance;
    }

    /**
     * Finds all write operations of a block and builds groups from them, flushing a group whenever
     * an access cannot join it.
     */
    private void processBlock(SimdGraph graph, HIRBlock block) {
        // A recorded list is replayed through the same addAccess and closeGroup calls as a scan,
        // which rebuilds the groups without walking the nodes.
        if (groupsByBlock.get(block) != null) {
            currentGroups = null;

            // reuse the recorded accesses if all of them are still alive
            boolean keep = true;
            var moreGroups = groupsByBlock.get(block);
            for (var access : moreGroups) {
                if (access != null) {
                    keep = keep && access.isLive();
                }
            }
            if (keep) {
                // materialize the recorded groups as they are
                for (var access : moreGroups) {
                    if (access == null) {
                        // process the group
                        closeGroup(graph, block);
                    } else {
                        addAccess(graph, block, access);
                    }
                }
                // this last one is not followed by a marker but should have a close
                closeGroup(graph, block);
                return;
            }
            // drop the recorded accesses, some of them are no longer alive
            groupsByBlock.put(block, null);
        }

        currentGroups = new ArrayList<>();
        groupsByBlock.put(block, currentGroups);

        for (Node node : block.getNodes()) {
            if (!node.isAlive()) {
                continue;
            }
            // A write that orders memory accesses is grouped only when VectorizeOrderedWrites is
            // set. Otherwise it falls to the memory kill case below and closes the group.
            if (node instanceof WriteNode
                    && (!((WriteNode) node).ordersMemoryAccesses()
                            || (Boolean) SIMDVectorizationPhase.SIMDOptions.VectorizeOrderedWrites.getValue(node.graph().getOptions()))) {
                // look at the store and record access
                var access = context.isVectorizable(((WriteNode) node).value().stamp(NodeView.DEFAULT))
                            ? MemoryAccess2.fromWrite((WriteNode) node) : null;

                if (access != null) {
                    this.currentGroups.add(access);
                    addAccess(graph, block, access);
                } else {
                    // not grouped, so we reset
                    closeGroup(graph, block);
                }
            } else if (node instanceof MultiWriteNode) {
                // Each value of a multi-write becomes its own access. They share the store node,
                // base and address terms and differ only by offset.
                var writes = MemoryAccess2.fromVirtualStore((MultiWriteNode) node);
                if (writes != null) {
                    for (var write : writes) {
                        this.currentGroups.add(write);
                        addAccess(graph, block, write);
                    }
                } else {
                    // not grouped, so we reset
                    closeGroup(graph, block);
                }
            } else if (MemoryKill.isMemoryKill(node) || node instanceof StateSplit) {
                closeGroup(graph, block);
            } else if (node instanceof DeoptimizingNode && ((DeoptimizingNode) node).canDeoptimize()) {
                // getting a deopt means we can't defer stores anymore - we don't want accesses that
                // happen later to be lost
                closeGroup(graph, block);
            }
        }
        // Groups never span blocks, because the open group is flushed at the block's end.
        closeGroup(graph, block);
    }

    /**
     * Dominated blocks come before postdominators, and a block reached both ways is processed
     * once. Vector loop blocks are left out, irregular blocks are not.
     */
    public void collectStores(SimdGraph graph, HIRBlock block) {
        // walk the blocks, in order of the dominator tree, offer each block to process block...
        var considered = new BitSet();
        for (var descendant : context.dominatedBlocksWithin(block, this.maxDistance)) {
            if (context.isVectorLoopBlock(descendant) || considered.get(descendant.getId())) {
                continue;
            }
            considered.set(descendant.getId());
            processBlock(graph, descendant);
        }
        for (var descendant : context.postdominatorsWithin(block, this.maxDistance)) {
            if (context.isVectorLoopBlock(descendant) || considered.get(descendant.getId())) {
                continue;
            }
            considered.set(descendant.getId());
            processBlock(graph, descendant);
        }
    }

    /**
     * The marker is appended only when a group is open and a block is being recorded, and it is
     * appended before the flush.
     */
    private void closeGroup(SimdGraph graph, HIRBlock block) {
        if (openGroup != null) {
            if (currentGroups != null) {
                // append a delimiter so any open group is complete to the rest of this system
                currentGroups.add(null);
            }
            openGroup.flush(graph, block);
        }
        openGroup = null;
    }

    /**
     * Accesses with non-vectorizable stamps are ignored without closing the group.
     */
    private void addAccess(SimdGraph graph, HIRBlock block, MemoryAccess2 access) {
        var stamp = access.getValue().stamp(NodeView.DEFAULT);
        if (context.isVectorizable(stamp)) {
            // check if we can add to group, or have to close it
            if (openGroup == null || !openGroup.tryAdd(access)) {
                // flush the accesses
                if (openGroup != null) {
                    openGroup.flush(graph, block);
                }
                // start a new group with this access
                startGroup(access);
            }
        }
    }

    private void startGroup(MemoryAccess2 access) {
        this.openGroup = new AccessGroup(access);
    }

    /**
     * A single memory access (a write or one value of a multi-write) with its base, value and
     * decomposed address.
     */
    final static class MemoryAccess2 {
    
        FixedAccessNode node;
        ValueNode base;
    
        ValueNode value;
    
        public AddressExpression address;
    
        /**
         * Added to the address offset; zero for a plain write, the value's entry of getOffsets for
         * a multi-write.
         */
        public long offset;

        /**
         * Position in discovery order within its group, -1 until the access joins one.
         */
        public int index;
    
        private MemoryAccess2(FixedAccessNode node, ValueNode base, ValueNode value, AddressExpression address,
                long offset) {
            this.node = node;
            this.base = base;
            this.value = value;
            this.address = address;
            this.offset = offset;
            this.index = -1;
        }

        public FixedAccessNode getNode() {
            return node;
        }

        public ValueNode getBase() {
            return base;
        }

        public ValueNode getValue() {
            return value;
        }
    
        /**
         * Example: address offset 16 with multi-write offsets 0, 4 and 8 gives 16, 20 and 24.
         */
        public long getAbsoluteOffset() {
            return this.address.getOffset() + this.offset;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * All three must be alive for a recorded access to be replayed.
         */
        boolean isLive() {
            return node.isAlive() && base.isAlive() && value.isAlive();
        }

        public boolean sameLocationAs(MemoryAccess2 other) {
            // Needs the same base node and address base; offsets may differ.
            return getBase() == other.getBase() && this.address.sameBaseAs(other.address);
        }
    
        public static MemoryAccess2 fromWrite(WriteNode node) {
            var address = node.getAddress();
            if (node.value().stamp(NodeView.DEFAULT) instanceof VectorStamp) {
                // as long as we cannot reuse the results of a vector in a vector, there is no
                // need to try to optimize them.
                // if this is relieved, this shortcut can be removed
                return null;
            }
    
            if (address instanceof OffsetAddressNode) {
                var terms = AddressExpression.decompose((OffsetAddressNode) address);
                if (terms != null) {
                    if (hasAliasingAccess(node)) {
                        return null;
                    }
                    return new MemoryAccess2(node, ((OffsetAddressNode) address).getBase(), node.value(), terms, 0);
                }
            }
            return null;
        }
    
        public static MemoryAccess2[] fromVirtualStore(MultiWriteNode store) {
            if (store.getAddress() instanceof OffsetAddressNode) {
                // decompose the address to make sure all values are written relative to the same
                // base
                var terms = AddressExpression.decompose((OffsetAddressNode) store.getAddress());
                if (terms != null) {
    
                    // skip it if all values are compile time constants, those are easy to deal with
                    boolean allConstants = true;
                    for (var value : store.getValues()) {
                        if (!value.isConstant()) {
                            allConstants = false;
                            break;
                        }
                    }
                    if (allConstants) {
                        return null;
                    }
    
                    if (hasAliasingAccess(store)) {
                        return null;
                    }
    
                    // getOffsets must have an entry for each value.
                    MemoryAccess2[] accesses = new MemoryAccess2[store.getValues().size()];
                    for (int i = 0; i < accesses.length; i++) {
                        accesses[i] = new MemoryAccess2(store, ((OffsetAddressNode) store.getAddress()).getBase(),
                                store.getValues().get(i), terms, store.getOffsets()[i]);
                    }
                    return accesses;
                }
            }
            return null;
        }
    
        /**
         * True when a floating access depends on this node, directly or through guard memory
         * links, and its location overlaps the written one. Any floating access counts when the
         * kill location is ANY.
         */
        private static boolean hasAliasingAccess(FixedAccessNode node) {
            var killLocation = node.getLocationIdentity();
            boolean hasGuardNodes = false;
            for (var usage : node.usages()) {
                if (usage instanceof FloatingAccessNode) {
                    var floatingAccess = ((FloatingAccessNode) usage);
                    if (killLocation.isAny() || floatingAccess.getLocationIdentity().overlaps(killLocation)) {
                        return true;
                    }
                } else {
                    hasGuardNodes |= (usage instanceof GuardMemoryLink);
                }
            }
    
            if (hasGuardNodes) {
                // follow guard links transitively to find floating accesses that depend on this node
                NodeFlood flood = node.graph().createNodeFlood();
                // NodeFlood visits each node once, so the walk ends even if guard links form
                // cycles; only guard links are expanded further.
                flood.addAll(node.usages());
                for (Node n : flood) {
                    if (n instanceof FloatingAccessNode) {
                        var floatingAccess = ((FloatingAccessNode) n);
                        if (killLocation.isAny() || floatingAccess.getLocationIdentity().overlaps(killLocation)) {
                            return true;
                        }
                    } else if (n instanceof GuardMemoryLink) {
                        flood.addAll(n.usages());
                    }
                }
            }
    
            return false;
        }
    
    }

    /**
     * A group of memory accesses that we try to combine into vector accesses.
     */
    private class AccessGroup {

        // we store accesses in the order that we find them, this keeps them deterministic
        private final MemoryAccess2 first;
        /**
         * Byte size of one lane. Adjacent members count as consecutive when their absolute offsets
         * differ by exactly this value.
         */
        private final long stride;
        /**
         * A maximum of 1 lane means no group can grow past its first access.
         */
        private final int maxWidth;

        // created if this group isn't singular
        private ArrayList<MemoryAccess2> members;

        AccessGroup(MemoryAccess2 first) {
            this.first = first;
            this.first.setIndex(0);

            // set up stride
            this.stride = architecture.getBitSize(first.getValue().stamp(NodeView.DEFAULT)) / Byte.SIZE;
            this.maxWidth = architecture.getMaxLanes(first.getValue().stamp(NodeView.DEFAULT));
        }

        /**
         * Tries to add an access to the group. If the access can't be added, return false. This
         * type of handling is the responsibility of the caller.
         */
        private boolean tryAdd(MemoryAccess2 access) {
            // must be same location
            if (!this.first.sameLocationAs(access)) {
                return false;
            }

            // stamp must match
            if (!access.getValue().stamp(NodeView.DEFAULT).isCompatible(first.getValue().stamp(NodeView.DEFAULT))) {
                return false;
            }

            // filter out all non-vectorizable scenarios
            if (this.maxWidth == 1) {
                return false;
            }

            // The list is only created on the second access, holding the first at index 0.
            if (this.members == null) {
                this.members = new ArrayList<>();
                this.members.add(this.first);
            }
            // we must not get duplicate accesses
            for (var existing : this.members) {
                // check if overlap - same also counts
                if (existing.getNode() != access.getNode() && existing.getAbsoluteOffset() == access.getAbsoluteOffset()
                        && existing.getNode().getLocationIdentity().overlaps(access.getNode().getLocationIdentity())) {
                    // Refusing makes the caller flush and start a new group, so two writes to the
                    // same slot never end up in one merged store.
                    return false;
                }
            }

            // remember the original position of the access
            access.setIndex(this.members.size());
            this.members.add(access);
            return true;
        }

        public void flush(SimdGraph graph, HIRBlock block) {
            // don't pack single memory accesses
            if (this.members != null && this.members.size() > 1) {
                // sort the members by offset
                this.members.sort(Comparator.comparingLong(MemoryAccess2::getAbsoluteOffset));

                // split the sorted members into runs of consecutive offsets
                int lo = 0;
                // runSize counts members lo..hi when hi continues the run, otherwise lo..hi-1. A
                // run ends on a gap, on exceeding maxWidth, or at the last member. Example: with
                // stride 4, maxWidth 4 and offsets 0, 4, 8, 12, 20, the gap at hi 4 ends a run of
                // four and 20 stays alone.
                for (int hi = 1; hi < this.members.size(); hi++) {
                    int runSize = hi - lo;
                    boolean continuous = (this.members.get(hi - 1).getAbsoluteOffset() + this.stride) == this.members
                            .get(hi).getAbsoluteOffset();
                    if (continuous) {
                        runSize++;
                    }

                    if (continuous && runSize <= maxWidth && hi < this.members.size() - 1) {
                        // the run goes on
                        continue;
                    } else {
                        if (runSize > 1) {
                            var value = first.getValue();
                            var stamp = value.stamp(NodeView.DEFAULT);
                            // The architecture picks the lane count for the run; only the first
                            // arity members of the run form the group.
                            int arity = architecture.getLanes(stamp, runSize);
                            if (arity > 1) {

                                ArrayList<MemoryAccess2> groupMembers = new ArrayList<>(arity);
                                // lowestIndex and highestIndex are the members found first and
                                // last in the block, not the lowest and highest offsets.
                                MemoryAccess2 lowestIndex = this.members.get(lo);
                                MemoryAccess2 highestIndex = lowestIndex;
                                groupMembers.add(lowestIndex);
                                UnmatchedGroup reversedGroup = graph.add(new UnmatchedGroup());
                                reversedGroup.addComponent(graph.componentFor(lowestIndex.getValue()));
                                boolean needsShuffle = false;
                                for (int i = 1; i < arity; i++) {
                                    var member = this.members.get(lo + i);
                                    groupMembers.add(member);

                                    // update low, high and sequential properties
                                    if (member.getIndex() < lowestIndex.getIndex()) {
                                        lowestIndex = member;
                                    }
                                    if (member.getIndex() > highestIndex.getIndex()) {
                                        highestIndex = member;
                                    }
                                    // A shuffle is needed as soon as two members adjacent by
                                    // offset were found in the opposite order.
                                    needsShuffle = needsShuffle
                                            || (member.getIndex() < groupMembers.get(i - 1).getIndex());
                                    reversedGroup.addComponent(graph.componentFor(member.getValue()));
                                }

                                // the values are not in their original order, so shuffle them
                                var treeConnectednessGroup = (ComponentGroup<?>) reversedGroup;
                                if (needsShuffle) {
                                    ShuffleGroup shuffleGroup = graph.add(new ShuffleGroup(reversedGroup.getComponents()));
                                    shuffleGroup.getSources().add(reversedGroup);
                                    treeConnectednessGroup = shuffleGroup;
                                }

                                // A multi-write uses its offset relative to its own address, other
                                // writes use the absolute offset. The callback drops the block's
                                // recorded accesses, so a later collectStores scans the block
                                // again instead of replaying.
                                MergedWriteGroup mergedGroup = graph.add(new MergedWriteGroup(treeConnectednessGroup,
                                        groupMembers.get(0).getNode() instanceof MultiWriteNode
                                        ? groupMembers.get(0).offset : groupMembers.get(0).getAbsoluteOffset(),
                                        count -> groupsByBlock.put(block, null)));

                                for (var member : groupMembers) {

                                    var matchErrorProne = new Match(STORE_KIND, 1,
                                            Collections.singletonList(member.getValue()),
                                            Collections.singletonList(member.getNode()));

                                    var component = graph.add(new Component(matchErrorProne,
                                            Collections.singletonList(graph.componentFor(member.getValue())), null));
                                    // The component count before adding is the position this
                                    // member takes.
                                    if (member == lowestIndex) {
                                        mergedGroup.setStartIndex(mergedGroup.getComponents().size());
                                    }
                                    if (member == highestIndex) {
                                        mergedGroup.setEndIndex(mergedGroup.getComponents().size());
                                    }
                                    mergedGroup.addComponent(component);

                                    var componentMap = graph.getComponentMap();
                                    componentMap.set(member.getNode(), component);
                                }
                            }

                            // advance lo and set hi to lo to reset the run
                            lo += arity;
                            // hi is incremented next, so the scan resumes right after the emitted
                            // lanes. Leftover members of a longer run start a new one.
                            hi = lo;
                        } else {

                            // reset the run, move along
                            lo = hi;
                            continue;
                        }
                    }
                }
            }
        }
    }
}
