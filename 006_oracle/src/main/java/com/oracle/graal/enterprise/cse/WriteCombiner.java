/*
 * Groups adjacent constant-offset stores into combined SIMD store patterns in a PatternGraph.
 * combineBlocks visits the blocks the context yields and scans each block's fixed nodes. Each
 * WriteNode with a constant offset, and each lane of a MultiWriteNode, becomes a StoredWrite that
 * addWrite either appends to the open WriteGroup or uses to start a new one. Memory kills, state
 * splits and stores it cannot decode end the open group through flushGroup, and a flushed group
 * with more than one lane becomes a SimdStoreNode. The writes found in each block are cached and
 * replayed on a later call while all their nodes are still alive.
 */
package com.oracle.graal.enterprise.cse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;
import com.oracle.graal.enterprise.packs.PackGenerator;
import com.oracle.graal.enterprise.merge.MultiWriteNode;
import com.oracle.graal.enterprise.pattern.Pattern;
import com.oracle.graal.enterprise.pattern.PatternComponent;
import com.oracle.graal.enterprise.pattern.PatternGraph;
import com.oracle.graal.enterprise.pattern.SimdStoreNode;
import com.oracle.graal.enterprise.pattern.SimdUnmatchedNode;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import jdk.vm.ci.meta.JavaConstant;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StateSplit;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;

class WriteCombiner {
    private final ScheduleContext context;
    private final VectorLengthProvider memoryModel;
    /**
     * Per-block cache of the writes in scan order; a null entry marks where a barrier ended an
     * open group, so a replay ends groups at the same points.
     */
    private final EconomicMap<Block, ArrayList<StoredWrite>> writesByBlock = EconomicMap.create();
    /**
     * List that flushGroup appends null markers to; it is null while a cached list is replayed, so
     * the list being iterated is never changed.
     */
    private ArrayList<StoredWrite> currentWrites;
    /**
     * Group being built, or null when no vectorizable write is pending; addWrite and flushGroup
     * share it across the whole block walk.
     */
    private WriteGroup openGroup;
    private int depth;

    WriteCombiner(ScheduleContext context, int depth) {
        this.context= context;
        this.memoryModel = context.lowerer;
        this.depth = depth;
    }

    /**
     * One store lane: the written value plus a base address and a constant offset, so two lanes
     * can be matched on the identical base and consecutive offsets.
     */
    static class StoredWrite {
        public ValueNode store;
        public ValueNode address;
        public ValueNode value;
        public long offset;

        StoredWrite(WriteNode store, long offset) {
            this.store = store;
            // For a plain write the base of the offset address is kept and the constant offset is
            // held apart, so writes off the same base line up in canAppend.
            this.address = store.getAddress().getBase();
            this.value = store.value();
            this.offset = offset;
        }

        /**
         * Lane index of a multi-write; each index yields its own StoredWrite sharing the node's
         * address.
         */
        StoredWrite(MultiWriteNode store, int index) {
            this.store = store;
            this.address = store.getAddress();
            this.value = store.getValues().get(index);
            this.offset = store.getOffsets()[index];
        }

        /**
         * A cached write is replayed only if its store, address and value nodes are all still in
         * the graph.
         */
        boolean allAlive() {
            return store.isAlive() && address.isAlive() && value.isAlive();
        }
    }

    /**
     * Processes each block the context yields for b within the set depth. A cached block whose
     * writes are all alive is replayed instead of rescanned; otherwise its entry is dropped and
     * rebuilt by a fresh scan.
     */
    public void combineBlocks(PatternGraph graph, Block b) {
        for (Block block : context.dominatedBlocksUpTo(b, depth)) {
            if (writesByBlock.containsKey(block)) {
                // Clearing currentWrites stops flushGroup from adding markers to the list being
                // replayed below.
                currentWrites = null;
                boolean alive = true;
                for (StoredWrite write : writesByBlock.get(block)) {
                    if (write != null) {
                        alive = alive && write.allAlive();
                    }
                }
                if (alive) {
                    for (StoredWrite write : writesByBlock.get(block)) {
                        // A null marker recorded during the scan ends the group here, just as the
                        // barrier did then.
                        if (write == null) {
                            flushGroup(graph, block);
                        } else {
                            addWrite(graph, block, write);
                        }
                    }
                    flushGroup(graph, block);
                    continue;
                } else {
                    writesByBlock.removeKey(block);
                }
            }
            currentWrites = new ArrayList<>();
            writesByBlock.put(block, currentWrites);
            // Dead nodes are skipped, and nodes that are neither stores, memory kills nor state
            // splits leave the open group untouched.
            for (FixedNode node : block.getNodes()) {
                if (node.isAlive()) {
                    if (node instanceof WriteNode) {
                        final WriteNode store = (WriteNode) node;
                        if (store.getAddress() instanceof OffsetAddressNode) {
                            JavaConstant offsetNode = ((OffsetAddressNode) store.getAddress()).getOffset().asJavaConstant();
                            // Only a constant offset can be lined up with its neighbours;
                            // otherwise the store is not recorded and it ends the open group, as
                            // does any write whose address is not an offset address.
                            if (offsetNode != null) {
                                long offset = offsetNode.asLong();
                                StoredWrite write = new StoredWrite(store, offset);
                                currentWrites.add(write);
                                addWrite(graph, block, write);
                            } else {
                                flushGroup(graph, block);
                            }
                        } else {
                            flushGroup(graph, block);
                        }
                    } else if (node instanceof MultiWriteNode) {
                        final MultiWriteNode store = (MultiWriteNode) node;
                        long[] offsets = store.getOffsets();
                        for (int i = 0; i < offsets.length; i++) {
                            StoredWrite write = new StoredWrite(store, i);
                            currentWrites.add(write);
                            addWrite(graph, block, write);
                        }
                    } else if (node instanceof MemoryKill || node instanceof StateSplit) {
                        flushGroup(graph, block);
                    }
                }
            }
            // A group never runs past the end of its block.
            flushGroup(graph, block);
        }
    }

    /**
     * Ends the open group, if there is one, emitting its combined store and recording a null
     * marker in the list being scanned.
     */
    private void flushGroup(PatternGraph graph, Block block) {
        if (openGroup != null) {
            if (currentWrites != null) {
                currentWrites.add(null);
            }
            openGroup.flush(graph, block);
        }
        openGroup = null;
    }

    private void addWrite(PatternGraph graph, Block block, StoredWrite write) {
        // A write whose value stamp is not vectorizable is skipped and leaves the open group as it
        // is. A write that cannot join the open group flushes it without a marker, since replay
        // recomputes this break, and then heads a new group.
        if (memoryModel.isVectorizable(write.value.stamp(NodeView.DEFAULT))) {
            if (openGroup == null || !openGroup.canAppend(write)) {
                if (openGroup != null) {
                    openGroup.flush(graph, block);
                }
                startGroup(write);
            }
        }
    }

    private void startGroup(StoredWrite head) {
        openGroup = new WriteGroup(head);
    }

    /**
     * Pack kind for the one-lane store packs of emitCombinedStore; create throws, so it builds no
     * packs itself, and it has no generator.
     */
    private static final PackFactory<?> storeKind = new PackFactory<Pack>(Pack.class) {

        @Override
        public Pack create(Node node, VectorLengthProvider cfg) {
            throw GraalError.shouldNotReachHere();
        }

        @Override
        public PackGenerator createGenerator(List<? extends Pack> args, VectorLengthProvider cfg) {
            return null;
        }

        @Override
        public String toString() {
            return "STORE";
        }

    };

    /**
     * A run of stores on one base whose offsets rise by the element size, capped at the vector
     * length for the head's stamp.
     */
    private class WriteGroup {

        private final StoredWrite head;
        private final long stride;
        private final int maxGroup;

        private long nextOffset;

        private List<StoredWrite> members;

        WriteGroup(StoredWrite head) {
            this.head = head;
            this.stride = memoryModel.getElementSize(head.value.stamp(NodeView.DEFAULT));
            this.maxGroup = memoryModel.getVectorLength(head.value.stamp(NodeView.DEFAULT));
            // Offset the next lane must have; a head at 8 with 4-byte elements expects 12, then
            // 16.
            this.nextOffset = head.offset + stride;
        }

        /**
         * Accepts a write only at the expected offset, on the identical base node, with a
         * compatible stamp, and while the group is below maxGroup; each accepted write moves
         * nextOffset on by one stride.
         */
        private boolean canAppend(StoredWrite write) {
            if (write.offset != nextOffset) {
                return false;
            }
            if (head.address != write.address) {
                return false;
            }
            if (!write.value.stamp(NodeView.DEFAULT).isCompatible(head.value.stamp(NodeView.DEFAULT))) {
                return false;
            }
            // A vector length of 1 allows no grouping at all.
            if (maxGroup == 1) {
                return false;
            }
            // The member list is created lazily, so a group that never took a second write keeps
            // null members and flush emits nothing.
            if (members == null) {
                members = new ArrayList<>();
                members.add(head);
            }
            if (members.size() >= maxGroup) {
                return false;
            }
            members.add(write);
            nextOffset += stride;
            return true;
        }

        /**
         * Adds one lane to combined: the value's pattern becomes an input of the store's source,
         * and a component wrapping a store pack of the value and its store node, with that pattern
         * as its only child, becomes an input of the store.
         */
        private void emitCombinedStore(PatternGraph graph, SimdStoreNode combined, ValueNode v, ValueNode n) {
            final Pack storePack = new Pack(storeKind, 1, Collections.singletonList(v), Collections.singletonList(n));
            Pattern pattern = graph.patternFor(v);
            combined.getSource().addInput(pattern);
            combined.addInput(graph.add(new PatternComponent(storePack, Collections.singletonList(pattern), null)));
        }

        public void flush(PatternGraph graph, Block block) {
            if (members != null) {
                // The lane count comes from the memory model for this stamp and member count and
                // may be smaller than members.size(); only the first length members are emitted,
                // and a count of 1 or less emits nothing.
                int length = memoryModel.getVectorLengthForCount(head.value.stamp(NodeView.DEFAULT), members.size());
                if (length > 1) {
                    SimdUnmatchedNode unmatched = graph.add(new SimdUnmatchedNode());
                    // nextOffset minus the member span is the head's offset: members at 16, 20 and
                    // 24 with stride 4 leave nextOffset at 28, and 28 - 3 * 4 = 16. The callback
                    // passed here removes this block's cached write list.
                    SimdStoreNode combined = graph.add(new SimdStoreNode(unmatched, nextOffset - members.size() * stride,
                            ignored -> writesByBlock.removeKey(block)));
                    for (int i = 0; i < length; i++) {
                        emitCombinedStore(graph, combined, members.get(i).value, members.get(i).store);
                    }
                }
            }
        }
    }
}
