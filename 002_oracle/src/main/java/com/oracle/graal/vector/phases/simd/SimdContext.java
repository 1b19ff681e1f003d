package com.oracle.graal.vector.phases.simd;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.phases.LoopSupport;
import com.oracle.graal.vector.phases.simd.dfg.Component;
import com.oracle.graal.vector.phases.simd.dfg.ComponentGroup;
import com.oracle.graal.vector.phases.simd.dfg.SimdComponent;
import com.oracle.graal.vector.phases.simd.dfg.WrapperNode;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.AbstractEndNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.ControlSplitNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ReturnNode;
import jdk.graal.compiler.nodes.StateSplit;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.spi.CoreProviders;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

/**
 * Per-graph state for SIMD grouping. It records which blocks lie in loops handled as vector loops
 * and which lie in loops holding a node no pattern matches. It also holds the blocks of nodes
 * added after the control flow graph was built.
 */
public class SimdContext {

    VectorArchitecture architecture;
    ControlFlowGraph cfg;
    StructuredGraph.ScheduleResult schedule;
    EconomicMap<Node, HIRBlock> blockOfNode;
    BitSet vectorLoopBlocks;
    BitSet irregularBlocks;

    /**
     * Sets up a context for designated control flow graph.
     */
    public SimdContext(VectorArchitecture architecture, ControlFlowGraph cfg, StructuredGraph.ScheduleResult schedule,
            CoreProviders providers) {
        this.architecture = architecture;
        this.cfg = cfg;
        this.schedule = schedule;
        this.blockOfNode = EconomicMap.create();
        this.vectorLoopBlocks = new BitSet();
        this.irregularBlocks = new BitSet();
        // A loop can be marked both as a vector loop and as irregular, because the two checks are
        // independent.
        for (Loop loop : providers.getLoopsDataProvider().getLoopsData(cfg.graph).loops()) {
            if (LoopSupport.findVectorLoop(loop, true, providers) != null) {
                for (HIRBlock block : loop.loop().getBlocks()) {
                    this.vectorLoopBlocks.set(block.getId());
                }
            }
            // check if the loop is vectorizable
            boolean allVectorizable = true;
            loop_check: for (HIRBlock block : loop.loop().getBlocks()) {
                nodes_check: for (Node node : block.getNodes()) {
                    // skip some control flow nodes and regular memory accesses
                    if (node instanceof StateSplit && !((StateSplit) node).hasSideEffect()) {
                        continue;
                    }
                    if (node instanceof AbstractMergeNode) {
                        continue;
                    }
                    if (node instanceof AbstractEndNode) {
                        continue;
                    }
                    if (node instanceof ControlSplitNode) {
                        continue;
                    }
                    if (node instanceof ReturnNode) {
                        continue;
                    }
                    if (node instanceof BeginNode) {
                        continue;
                    }
                    // check if pattern exists for node
                    for (Pattern p : architecture.getPatterns()) {
                        if (p.matches(node)) {
                            continue nodes_check;
                        }
                    }

                    // found unvectorizable node
                    allVectorizable = false;
                    // One unmatched node is enough to mark every block of the loop, so the rest of
                    // the loop is not scanned.
                    break loop_check;
                }
            }
            if (!allVectorizable) {
                for (HIRBlock block : loop.loop().getBlocks()) {
                    this.irregularBlocks.set(block.getId());
                }
            }
        }
    }

    public VectorArchitecture getArchitecture() {
        return architecture;
    }

    /**
     * Both must hold, so a non-primitive stamp is rejected even if the architecture accepts it.
     */
    public boolean isVectorizable(Stamp stamp) {
        if (this.architecture.isVectorizable(stamp)) {
            return stamp instanceof PrimitiveStamp;
        }
        return false;
    }

    /**
     * Sets the corresponding block for a node.
     *
     * @param node the given node
     * @param block its corresponding block
     */
    public void setBlockOf(Node node, HIRBlock block) {
        blockOfNode.put(node, block);
    }

    /**
     * Returns the corresponding block for a node.
     *
     * @param node the given node
     * @return its corresponding block
     */
    public HIRBlock getBlockOf(Node node) {
        // Nodes added after the control flow graph was built have no block in it. They are
        // answered only from what setBlockOf recorded, and the result is null if nothing was
        // recorded.
        if (cfg.getNodeToBlock().isNew(node)) {
            return blockOfNode.get(node);
        }
        // deliver the other block if it is a use for PhiNodes
        if (node instanceof PhiNode) {
            node = ((PhiNode) node).merge();
        }
        return cfg.blockFor(node);
    }

    /**
     * Does this block belong to a vectorized loop?
     *
     * @param block the given block
     * @return true if it does, false otherwise
     */
    public boolean isVectorLoopBlock(HIRBlock block) {
        return vectorLoopBlocks.get(block.getId());
    }

    /**
     * Should this block be skipped for optimization?
     *
     * @param block the given block
     * @return true if it should be skipped, false otherwise
     */
    public boolean isSkippedBlock(HIRBlock block) {
        // Skipped if its loop is a vector loop or holds a node no pattern matches.
        return vectorLoopBlocks.get(block.getId()) || irregularBlocks.get(block.getId());
    }

    /**
     * Returns the dominator nodes for a block.
     *
     * @param block the given block
     * @return the dominator nodes
     */
    public Iterable<HIRBlock> dominators(HIRBlock block) {
        return dominatorsWithin(block, Integer.MAX_VALUE);
    }

    /**
     * The dominator nodes for a block up to a maximum number.
     *
     * @param block the given block
     * @param maxCount the maximum number
     * @return the dominator nodes
     */
    public Iterable<HIRBlock> dominatorsWithin(HIRBlock block, int maxCount) {
        // Blocks are pushed to the front, so iteration yields the outermost dominator first and
        // the given block last; the list is filled now, not on iteration.
        Deque<HIRBlock> dominators = new LinkedList<>();
        HIRBlock current = block;

        // The walk climbs while the dominator has a single successor or branches straight into the
        // given block. maxCount is only decremented when a dominator exists, so maxCount 0 returns
        // just the block and maxCount 1 at most the block and its immediate dominator.
        do {
            dominators.push(current);
            current = current.getDominator();
        } while (current != null && (maxCount--) > 0 && (current.getSuccessorCount() == 1 || current.containsSucc(block)));

        return new Iterable<HIRBlock>() {
            @Override
            public Iterator<HIRBlock> iterator() {
                return dominators.iterator();
            }
        };
    }

    /**
     * Returns the blocks dominated by a given block.
     *
     * @param block the given block
     * @return the dominated blocks
     */
    public Iterable<HIRBlock> dominatedBlocks(HIRBlock block) {
        return dominatedBlocksWithin(block, Integer.MAX_VALUE);
    }

    /**
     * Return the blocks up to designated distance dominated by a given block.
     *
     * @param block the given block
     * @param maxDepth the maximum distance
     * @return the dominated blocks
     */
    public Iterable<HIRBlock> dominatedBlocksWithin(HIRBlock block, int maxDepth) {
        // Breadth-first walk over successors, with the given block always first in the result. A
        // successor is kept only if the given block dominates it, it lies fewer than maxDepth
        // dominator levels below the block, and it has a single predecessor. Merge blocks, and
        // everything reached only through them, are left out.
        var queue = new LinkedList<HIRBlock>();
        var blocks = new LinkedList<HIRBlock>();
        blocks.add(block);
        var succ = new ArrayList<HIRBlock>();
        for (int i = 0; i < block.getSuccessorCount(); i++) {
            succ.add(block.getSuccessorAt(i));
        }
        queue.addAll(succ);

        int baseDepth = block.getDominatorDepth();
        while (!queue.isEmpty()) {
            var current = queue.pop();
            int depth = current.getDominatorDepth() - baseDepth;
            if (depth >= maxDepth || current.getDominator(depth) != block || current.getPredecessorCount() != 1) {
                continue;
            }
            blocks.add(current);
            succ = new ArrayList<HIRBlock>();
            for (int i = 0; i < current.getSuccessorCount(); i++) {
                succ.add(current.getSuccessorAt(i));
            }
            queue.addAll(succ);
        }
        return new Iterable<HIRBlock>() {
            @Override
            public Iterator<HIRBlock> iterator() {
                return blocks.iterator();
            }
        };
    }

    /**
     * Returns the postdominating nodes for a block.
     *
     * @param block the given block
     * @return the postdominating nodes
     */
    public Iterable<HIRBlock> postdominators(HIRBlock block) {
        return postdominatorsWithin(block, Integer.MAX_VALUE);
    }

    /**
     * Next block on the postdominator chain. A loop end without a postdominator continues at its
     * loop's header. A postdominator inside a vector loop is passed over by recursing from it.
     */
    private HIRBlock nextPostdominator(HIRBlock block) {
        var next = block.getPostdominator();
        if (next == null && block.isLoopEnd()) {
            // the loop header follows the loop end
            return block.getLoop().getHeader();
        }
        // don't walk through vector loops
        if (next != null && vectorLoopBlocks.get(next.getId())) {
            return nextPostdominator(next);
        }
        return next;
    }

    /**
     * Returns the postdominating blocks for a given block for up to a designated distance.
     *
     * @param block the given block
     * @param maxCount the maximum distance
     * @return the postdominating blocks
     */
    public Iterable<HIRBlock> postdominatorsWithin(HIRBlock block, int maxCount) {
        // Computed lazily on each iteration; the given block itself is not included and at most
        // maxCount blocks are produced.
        return new Iterable<HIRBlock>() {
            @Override
            public Iterator<HIRBlock> iterator() {
                return new Iterator<>() {
                    HIRBlock current = nextPostdominator(block);
                    int count = maxCount;

                    @Override
                    public boolean hasNext() {
                        return current != null && count > 0;
                    }

                    public HIRBlock nextBlock() {
                        HIRBlock tmp = current;
                        current = nextPostdominator(current);
                        count--;
                        return tmp;
                    }

                    @Override
                    public HIRBlock next() {
                        return nextBlock();
                    }
                };
            }
        };
    }

    /**
     * Returns the nodes contained in a block.
     *
     * @param block the given block
     * @return the contained nodes
     */
    public Iterable<Node> nodesOf(HIRBlock block) {
        // With nothing recorded by setBlockOf, the schedule alone is the answer and is read
        // lazily. Otherwise the result is a snapshot: scheduled nodes first, then nodes recorded
        // for this block, with duplicates collapsed by the set. Each call scans all recorded
        // entries.
        if (blockOfNode.isEmpty()) {
            return new Iterable<Node>() {
                @Override
                public Iterator<Node> iterator() {
                    return schedule.nodesFor(block).iterator();
                }
            };
        }
        EconomicSet<Node> nodes = EconomicSet.create();
        nodes.addAll(schedule.nodesFor(block));
        var entries = blockOfNode.getEntries();
        while (entries.advance()) {
            if (entries.getValue() == block) {
                nodes.add(entries.getKey());
            }
        }
        return new Iterable<Node>() {
            @Override
            public Iterator<Node> iterator() {
                return nodes.iterator();
            }
        };
    }

    /**
     * Returns the stamp (value type) for a vectorized component.
     *
     * @param component the vectrozied component
     * @return the stamp
     */
    public Stamp stampOf(SimdComponent component) {
        // Only one wrapper level is removed; the assertion holds that a wrapper never wraps
        // another wrapper.
        SimdComponent comp = component;
        // look past wrapper nodes
        if (comp instanceof WrapperNode) {
            comp = ((WrapperNode) comp).getInput();
        }
        assert !(comp instanceof WrapperNode) : "CSESimdComponents should not be chained for a given component";

        // get the corresponding node
        if (comp instanceof Component) {
            var node = ((Component) comp).getNode();
            if (node instanceof ValueNode) {
                return ((ValueNode) node).stamp(NodeView.DEFAULT);
            }
        }
        // Null when the component is no Component or its node is no ValueNode.
        return null;
    }

    /**
     * Returns the number of bits for a vectorized component.
     *
     * @param component the vectorized component
     * @return the number of bits
     */
    public int componentBits(SimdComponent component) {
        var stamp = stampOf(component);
        // -1 marks a component without a stamp.
        return stamp != null ? architecture.getBitSize(stamp) : -1;
    }

    /**
     * Returns the total number of bits for a component group.
     *
     * @param group the component group
     * @return the total number of bits
     */
    public int totalBits(ComponentGroup<? extends SimdComponent> group) {
        // Sums lane sizes, for example four 32-bit components give 128. Any component without a
        // stamp makes the result -1; an empty group gives 0.
        int totalBits = 0;
        for (int componentId = 0; componentId < group.getComponents().size(); componentId++) {
            var component = group.getComponents().get(componentId);
            int componentBits = componentBits(component);
            if (componentBits == -1) {
                return -1;
            }
            totalBits += componentBits;
        }
        return totalBits;
    }



}
