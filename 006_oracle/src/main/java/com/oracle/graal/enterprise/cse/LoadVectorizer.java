/*
 * Finds runs of reads that load adjacent elements from the same base address and turns them into
 * load-merge patterns in a PatternGraph. vectorize collects reads from the blocks that
 * context.dominatorsUpTo yields for a block, buckets them by base and symbolic offset terms, and
 * walks each bucket in ascending constant offset, growing ReadGroups whose next read must sit
 * exactly one element size further on. Each group then runs a dynamic program that splits its
 * reads into chunks of lengths the lowerer accepts, minimising the summed relative frequency of
 * each chunk's common dominator block and skipping chunks that isSafeToMerge refuses. Parsed reads
 * are cached per block across calls, and a ReadMerge callback drops the cache entries of the
 * blocks it touches.
 */
package com.oracle.graal.enterprise.cse;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;
import com.oracle.graal.enterprise.packs.PackGenerator;
import com.oracle.graal.enterprise.pattern.Pattern;
import com.oracle.graal.enterprise.pattern.PatternComponent;
import com.oracle.graal.enterprise.pattern.PatternGraph;
import com.oracle.graal.enterprise.pattern.PatternWrapper;
import com.oracle.graal.enterprise.pattern.ReadMerge;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.PriorityQueue;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.compiler.core.common.cfg.AbstractControlFlowGraph;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.graph.NodeFlood;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ParameterNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.SignExtendNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.memory.AddressableMemoryAccess;
import org.graalvm.compiler.nodes.memory.FloatingReadNode;
import org.graalvm.compiler.nodes.memory.GuardedMemoryAccess;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.MultiMemoryKill;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.memory.VolatileReadNode;
import org.graalvm.compiler.nodes.memory.VolatileWriteNode;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.MemoryEdgeProxy;
import org.graalvm.word.LocationIdentity;

/**
 * One instance serves many vectorize calls; only readsByBlock carries state between them, while
 * groups is rebuilt by each call.
 */
class LoadVectorizer {
    private final ScheduleContext context;
    /**
     * Parsed reads of each block already scanned, reused by later vectorize calls.
     */
    private final EconomicMap<Block, LinkedList<OffsetRead>> readsByBlock = EconomicMap.create();
    /**
     * Passed to context.dominatorsUpTo to bound which blocks vectorize gathers reads from.
     */
    private final int maxDepth;
    /**
     * Groups of the current vectorize call, newest first because startGroup pushes onto the head
     * of the list.
     */
    private LinkedList<ReadGroup> groups = null;

    LoadVectorizer(ScheduleContext context, int maxDepth) {
        this.context = context;
        this.maxDepth = maxDepth;
    }

    /**
     * Buckets are keyed by an equivalent OffsetRead, so the first read of a derivation becomes the
     * key and later reads with the same base and parameters join its queue, which keeps them
     * ordered by offset.
     */
    private static void addToBucket(EconomicMap<OffsetRead, PriorityQueue<OffsetRead>> buckets, OffsetRead read) {
        if (!buckets.containsKey(read)) {
            buckets.put(read, new PriorityQueue<>());
        }
        buckets.get(read).add(read);
    }

    /**
     * Groups are reset here, so emitGroups only emits groups built from the reads gathered for
     * this block.
     */
    public void vectorize(PatternGraph patternGraph, Block block) {
        groups = new LinkedList<>();
        EconomicMap<OffsetRead, PriorityQueue<OffsetRead>> buckets = EconomicMap.create(new OffsetReadEquivalence());
        for (Block lb : context.dominatorsUpTo(block, maxDepth)) {
            if (readsByBlock.containsKey(lb)) {
                for (OffsetRead read : readsByBlock.get(lb)) {
                    addToBucket(buckets, read);
                }
            } else {
                // A block not yet cached is scanned once and its list stored even when empty, so
                // later calls take the cached branch instead of re-parsing its nodes.
                LinkedList<OffsetRead> reads = new LinkedList<>();
                for (Node node : context.nodesIn(lb)) {
                    if (node instanceof ReadNode || node instanceof FloatingReadNode) {
                        AddressableMemoryAccess ama = (AddressableMemoryAccess) node;
                        OffsetRead read = OffsetRead.fromAccess(lb, ama);
                        if (read != null) {
                            reads.add(read);
                            addToBucket(buckets, read);
                        }
                    }
                }
                readsByBlock.put(lb, reads);
            }
        }
        // Draining each queue yields one derivation's reads in ascending offset, which extend
        // relies on: with a 4-byte element, offsets 0, 4, 8 form one group, while offsets 0 and 8
        // end up in two groups.
        for (PriorityQueue<OffsetRead> offsetReads : buckets.getValues()) {
            while (!offsetReads.isEmpty()) {
                considerRead(offsetReads.remove());
            }
        }
        emitGroups(patternGraph);
    }

    /*
     * Equivalence strategy
     */
    private final static class OffsetReadEquivalence extends Equivalence {
        public OffsetReadEquivalence() {
        }

        /**
         * Offset read equivalence is based on the same base value and equal parameters.
         */
        @Override
        public boolean equals(Object a, Object b) {
            assert (a instanceof OffsetRead && b instanceof OffsetRead) : "OffsetReadEquivalence can only compare OffsetRead objects";
            // Two reads match when they share the identical base node and element-wise equal
            // parameter arrays; reads with a constant offset have null parameters and so match
            // each other.
            return ((OffsetRead) a).isSameDerivation((OffsetRead) b);
        }

        /**
         * Hashing combines the base value with the parameters.
         */
        @Override
        public int hashCode(Object o) {
            assert (o instanceof OffsetRead) : "Only OffsetReadHashing is considered";
            final OffsetRead read = (OffsetRead) o;
            // Kept consistent with isSameDerivation: equal bases and equal parameter arrays give
            // equal hashes, and a null parameter array hashes as zero.
            return Objects.hash(read.getBase(), Arrays.hashCode(read.getParameters()));
        }
    }

    /**
     * A read described as a base plus a constant offset plus the sum of a list of ParameterNodes;
     * its natural ordering compares offsets only and is meant for reads of the same derivation.
     */
    private final static class OffsetRead implements Comparable {
        AddressableMemoryAccess access;
        ValueNode base;
        long offset;
        Node[] parameters;
        Block block;

        private OffsetRead(Block block, AddressableMemoryAccess access, ValueNode base, long offset, Node[] parameters) {
            this.access = access;
            this.base = base;
            this.offset = offset;
            this.parameters = parameters;
            this.block = block;
        }

        /**
         * Returns null for any address that is not an OffsetAddressNode or whose offset expression
         * uses something other than constants, parameters, additions and sign extensions.
         */
        static OffsetRead fromAccess(final Block block, AddressableMemoryAccess access) {
            AddressNode addr = access.getAddress();
            if (addr instanceof OffsetAddressNode) {
                OffsetAddressNode offsetAddress = (OffsetAddressNode) addr;
                // A constant offset needs no walk, and parameters stays null in that case.
                if (offsetAddress.getOffset().asJavaConstant() != null) {
                    return new OffsetRead(block, access, offsetAddress.getBase(), offsetAddress.getOffset().asJavaConstant().asLong(), null);
                }
                // Walks the offset expression, summing constants into offset and collecting
                // parameters; for example SignExtend(p) + 16 gives offset 16 and parameters [p].
                long offset = 0;
                NodeFlood flood = new NodeFlood(offsetAddress.graph());
                flood.add(offsetAddress.getOffset());
                ArrayList<Node> parameters = new ArrayList();
                // The loop also reaches nodes added to the flood while iterating, so expanding the
                // inputs of additions and sign extensions walks down to the leaf terms.
                for (Node node : flood) {
                    if (node instanceof ConstantNode) {
                        ConstantNode constant = (ConstantNode) node;
                        if (constant.asJavaConstant() != null) {
                            offset += constant.asJavaConstant().asLong();
                        } else {
                            // A constant without a Java constant value cannot be summed, so the
                            // read is not tracked.
                            return null;
                        }
                    } else if (node instanceof ParameterNode) {
                        parameters.add(node);
                    } else if (node instanceof AddNode || node instanceof SignExtendNode) {
                        flood.addAll(node.inputs());
                    } else {
                        // Any other node, such as a multiplication, makes the offset
                        // unrepresentable as a constant plus parameters.
                        return null;
                    }
                }
                // Parameter order follows the flood's visiting order, and isSameDerivation
                // compares arrays position by position, so the same terms reached in another order
                // count as a different derivation.
                Node[] orderedParameters = new Node[parameters.size()];
                parameters.toArray(orderedParameters);
                return new OffsetRead(block, access, offsetAddress.getBase(), offset, orderedParameters);
            } else {
                return null;
            }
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

        public Node[] getParameters() {
            return parameters;
        }

        public long getOffset() {
            return offset;
        }

        public boolean isSameDerivation(OffsetRead read) {
            return base == read.base && Arrays.equals(parameters, read.parameters);
        }

        /**
         * Three-way comparison of constant offsets, used by the priority queues built in
         * vectorize.
         */
        public int compareOffset(OffsetRead read) {
            assert (isSameDerivation(read)) : "Comparison only supported between OffsetReads with the same derivation";
            if (offset < read.offset) {
                return -1;
            } else if (offset > read.offset) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compareTo(Object object) {
            return compareOffset((OffsetRead) object);
        }
    }

    /**
     * Reads whose stamp the lowerer cannot vectorize are dropped; the others join the first group
     * that accepts them or open a new one.
     */
    private void considerRead(OffsetRead read) {
        Stamp stamp = read.stamp(NodeView.DEFAULT);
        if (context.lowerer.isVectorizable(stamp)) { // Can we vectorize?
            if (!isCovered(read)) {
                startGroup(read);
            }
        }
    }

    /**
     * Tries groups newest first; groups of another derivation refuse the read in extend, so one
     * list can serve all buckets.
     */
    private boolean isCovered(OffsetRead read) {
        for (ReadGroup group : groups) {
            if (group.extend(read)) {
                return true;
            }
        }
        return false;
    }

    private void startGroup(OffsetRead read) {
        ReadGroup group = new ReadGroup(read);
        groups.push(group);
    }

    private void emitGroups(PatternGraph patternGraph) {
        for (ReadGroup group : groups) {
            group.emitVectorLoads(patternGraph);
        }
    }

    /**
     * A run of reads of one derivation whose offsets step by exactly one element size, kept in the
     * order they were added.
     */
    private class ReadGroup {
        private ArrayList<OffsetRead> reads;
        /**
         * Offset the next read must have to join, one stride past the last added read.
         */
        private long nextOffset;
        /**
         * Element size reported by the lowerer for the first read's stamp; every later read adds
         * this much to nextOffset.
         */
        private long stride;

        ReadGroup(OffsetRead read) {
            stride = context.lowerer.getElementSize(read.stamp(NodeView.DEFAULT));
            nextOffset = read.getOffset() + stride;
            reads = new ArrayList<>();
            reads.add(read);
        }

        /**
         * Accepts only a read at exactly nextOffset: for a first read at 8 with stride 4, a read
         * at 12 joins and moves nextOffset to 16, while a second read at 8 or one at 20 is
         * refused. Derivation and stamp are checked against the group's first read.
         */
        private boolean extend(OffsetRead read) {
            assert (stride > 0);
            OffsetRead last = reads.get(0);
            if (read.getOffset() > nextOffset) {
                return false;
            }
            if (read.getOffset() < nextOffset) {
                return false;
            }
            if (!last.isSameDerivation(read)) {
                return false;
            }
            if (!read.stamp(NodeView.DEFAULT).isCompatible(last.stamp(NodeView.DEFAULT))) {
                return false;
            }
            reads.add(read);
            nextOffset += stride;
            return true;
        }

        /**
         * Splits the group into chunks and adds a ReadMerge for each chunk longer than one read;
         * single-read chunks are left untouched.
         */
        private void emitVectorLoads(PatternGraph patternGraph) {
            int size = reads.size();
            Stamp stamp = reads.get(0).stamp(NodeView.DEFAULT);
            int vectorLength = context.lowerer.getVectorLength(stamp);
            // dominators[j][i] holds the common dominator of the blocks of reads j through i,
            // filled only where the span is shorter than vectorLength; each entry extends the
            // entry for j..i-1 by read i's block. With vectorLength 4, row i=5 fills j = 2, 3 and
            // 4.
            Block[][] dominators = new Block[size][size];
            for (int i = 0; i < size; i++) {
                Block b = reads.get(i).block;
                for (int j = Math.max(0, i - vectorLength + 1); j < i; j++) {
                    dominators[j][i] = (Block) AbstractControlFlowGraph.commonDominatorTyped(dominators[j][i - 1], b);
                }
                dominators[i][i] = b;
            }
            // M[i] is the least total cost to cover the first i reads and S[i] the start of the
            // last chunk in that cover; a chunk costs the relative frequency of its reads' common
            // dominator.
            double[] M = new double[size + 1];
            int[] S = new int[size + 1];
            M[0] = 0.0;
            for (int i = 1; i <= size; i++) {
                M[i] = Double.POSITIVE_INFINITY;
                for (int j = i - 1; j >= 0; j--) {
                    // The lowerer maps a wanted count of i - j reads to a vector length it
                    // supports; results below one are skipped.
                    int vl = context.lowerer.getVectorLengthForCount(stamp, i - j);
                    if (vl < 1) {
                        continue;
                    }
                    // The chunk covers reads s through i-1, so its length is vl even where vl
                    // differs from i - j.
                    int s = i - vl;
                    // Example: with four reads in one block of frequency 1.0, one 4-read chunk
                    // costs M[0] + 1.0 = 1.0, while four single reads cost 4.0, so wider chunks
                    // win unless their common dominator runs more often.
                    double c = M[s] + dominators[s][i - 1].getRelativeFrequency();
                    // A cheaper chunk is taken only if isSafeToMerge accepts reads s through i-1
                    // at their common dominator.
                    if (c < M[i] && isSafeToMerge(s, i - 1, dominators[s][i - 1])) {
                        M[i] = c;
                        S[i] = s;
                    }
                }
            }
            // Walks the chosen cover backwards from the last read, jumping to each chunk's start
            // through S.
            for (int i = size; i > 0;) {
                int i2 = S[i];
                if (i - i2 > 1) {
                    // The callback drops the cached read lists of the blocks of every read in the
                    // group, so a later vectorize call re-parses those blocks.
                    ReadMerge merge = patternGraph.add(new ReadMerge((graph) -> {
                        for (OffsetRead read : reads) {
                            readsByBlock.removeKey(read.block);
                        }
                    }));
                    for (int j = i2; j < i; j++) {
                        AddressableMemoryAccess access = reads.get(j).getAccess();
                        // Each read becomes a one-element LOAD pack with no inputs, wrapped in a
                        // component that the merge collects.
                        Pack pack = new Pack(loadKind, 1, Collections.emptyList(), Collections.singletonList((ValueNode) access));
                        Pattern pattern = patternGraph.add(new PatternComponent(pack, Collections.emptyList(), null));
                        merge.addInput(pattern);
                        // As in TreeMatcher, a read with more than one usage gets its pattern
                        // wrapped, and the node-to-pattern map then points at the wrapper.
                        if (((Node) access).getUsageCount() > 1) {
                            pattern = patternGraph.add(new PatternWrapper(pattern));
                        }
                        patternGraph.getPatternsByNode().set((Node) access, pattern);
                    }
                }
                i = i2;
            }
        }

        /**
         * Decides whether reads start through end may be merged at upperBlock: it gathers the
         * locations they read, marks the nodes they depend on as between nodes and the nodes where
         * their regions begin, then scans the dominators of upperBlock, refusing any-location
         * writes, volatile accesses and between nodes found once a region has begun.
         */
        private boolean isSafeToMerge(int start, int end, Block upperBlock) {
            // A single read needs no check.
            if (start == end) {
                return true;
            }
            NodeBitMap betweenNodes = context.cfg.graph.createNodeBitMap();
            NodeBitMap lastKills = context.cfg.graph.createNodeBitMap();
            EconomicSet<LocationIdentity> locations = EconomicSet.create();
            EconomicSet<Node> disregardedNodes = EconomicSet.create();
            boolean readsVolatile = false;
            // Each read's location is collected, and each read itself is exempted from the later
            // between-node check.
            for (int i = start; i <= end; i++) {
                AddressableMemoryAccess access = reads.get(i).getAccess();
                disregardedNodes.add((Node) access);
                readsVolatile = readsVolatile || (access instanceof VolatileReadNode);
                LocationIdentity location = access.getLocationIdentity();
                // A read at the any location makes the whole chunk unmergeable.
                if (location.isAny()) {
                    return false;
                }
                locations.add(location);
            }
            for (int i = start; i <= end; i++) {
                AddressableMemoryAccess access = reads.get(i).getAccess();
                Block lowerBlock = reads.get(i).block;
                // A fixed read must already lie in upperBlock; it is itself a between node and its
                // successor starts a region.
                if (access instanceof ReadNode) {
                    ReadNode read = (ReadNode) access;
                    if (lowerBlock != upperBlock) {
                        return false;
                    }
                    betweenNodes.mark(read);
                    lastKills.mark(read.next());
                } else {
                    // A floating read starts a region at itself; its last memory kill, after
                    // looking through memory edge proxies, must lie in a block that dominates
                    // upperBlock.
                    FloatingReadNode floatingRead = (FloatingReadNode) access;
                    lastKills.mark(floatingRead);
                    MemoryKill lastKill = floatingRead.getLastLocationAccess();
                    while (lastKill instanceof MemoryEdgeProxy) {
                        lastKill = ((MemoryEdgeProxy) lastKill).getOriginalMemoryNode();
                    }
                    if (lastKill != null) {
                        Block lastKillBlock = context.blockFor(lastKill.asNode());
                        if (lastKillBlock == null || !AbstractControlFlowGraph.dominates(lastKillBlock, upperBlock)) {
                            return false;
                        }
                        Node iter;
                        // When the kill shares upperBlock it becomes a between node and the search
                        // for a later overlapping kill starts from it; otherwise the search starts
                        // at upperBlock's begin node.
                        if (lastKillBlock == upperBlock) {
                            betweenNodes.mark(lastKill.asNode());
                            iter = (Node) lastKill.asNode();
                        } else {
                            iter = (Node) upperBlock.getBeginNode();
                        }
                        // Follows the fixed chain and marks the first kill overlapping the read's
                        // location as a region start; for a MultiMemoryKill the break leaves only
                        // the inner loop, so the walk continues and may mark further kills.
                        while (iter instanceof FixedWithNextNode) {
                            iter = ((FixedWithNextNode) iter).next();
                            if (iter instanceof SingleMemoryKill) {
                                SingleMemoryKill kill = (SingleMemoryKill) iter;
                                if (kill.getKilledLocationIdentity().overlaps(floatingRead.getLocationIdentity())) {
                                    lastKills.mark(iter);
                                    break;
                                }
                            } else if (iter instanceof MultiMemoryKill) {
                                MultiMemoryKill kill = (MultiMemoryKill) iter;
                                for (LocationIdentity location : kill.getKilledLocationIdentities()) {
                                    if (location.overlaps(floatingRead.getLocationIdentity())) {
                                        lastKills.mark(iter);
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
                // A guard of a read in upperBlock is a between node; for a read elsewhere the
                // guard is accepted only if the read's block dominates upperBlock.
                if (access instanceof GuardedMemoryAccess) {
                    GuardingNode guard = ((GuardedMemoryAccess) access).getGuard();
                    if (guard == null) {
                        continue;
                    }
                    if (lowerBlock == upperBlock) {
                        betweenNodes.mark(guard.asNode());
                    } else if (!AbstractControlFlowGraph.dominates(lowerBlock, upperBlock)) {
                        return false;
                    }
                }
            }
            // inRegion turns true at the first region start met in the scan and stays true for the
            // remaining blocks, so the result depends on the order context.dominators returns.
            boolean inRegion = false;
            for (Block block : context.dominators(upperBlock)) {
                for (Node node : context.nodesIn(block)) {
                    if (!node.isAlive()) {
                        continue;
                    }
                    if (lastKills.contains(node)) {
                        inRegion = true;
                    }
                    if (inRegion) {
                        // Writes to a location none of the reads use are ignored; writes to one of
                        // their locations fall through to the checks below.
                        if (node instanceof WriteNode) {
                            if (node instanceof VolatileWriteNode && !disregardedNodes.contains(node)) {
                                return false;
                            }
                            LocationIdentity location = ((WriteNode) node).getLocationIdentity();
                            if (location.isAny()) {
                                return false;
                            }
                            if (!locations.contains(location)) {
                                continue;
                            }
                        }
                        // Any volatile read in a region refuses the merge, including one of the
                        // group's own reads.
                        if (node instanceof VolatileReadNode) {
                            return false;
                        }
                        // Meeting a guard or last kill that one of the reads depends on after a
                        // region began refuses the merge.
                        if (betweenNodes.contains(node) && !disregardedNodes.contains(node)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

    }

    /**
     * Kind tag for the single-read packs that emitVectorLoads builds with the Pack constructor;
     * its create throws and createGenerator returns null.
     */
    private static final PackFactory<?> loadKind = new PackFactory<Pack>(Pack.class) {
        @Override
        public Pack create(Node node, VectorLengthProvider lowerer) {
            // Should never happen
            throw GraalError.shouldNotReachHere();
        }

        @Override
        public PackGenerator createGenerator(List<? extends Pack> nodes, VectorLengthProvider lowerer) {
            return null;
        }

        @Override
        public String toString() {
            return "LOAD";
        }
    };
}
