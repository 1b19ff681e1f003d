/*
 * Bundles the vector length provider, the CFG and the schedule shared by the vectorization
 * detectors, and answers block, dominator and node-order queries. Nodes added after scheduling
 * have no entry in the CFG's node map, so their blocks are kept in a side map filled by
 * recordBlock. The dominator helpers build stacks eagerly but hand them out as iterables.
 */
package com.oracle.graal.enterprise.cse;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;

import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

public class ScheduleContext {
    VectorLengthProvider lowerer;
    ControlFlowGraph cfg;
    StructuredGraph.ScheduleResult scheduleResult;
    /**
     * Blocks of nodes created after the CFG was computed, such as rebuilt multi-writes.
     */
    EconomicMap<Node, Block> blockMap;

    public ScheduleContext(VectorLengthProvider lowerer, ControlFlowGraph cfg, StructuredGraph.ScheduleResult scheduleResult) {
        this.lowerer = lowerer;
        this.cfg = cfg;
        this.scheduleResult = scheduleResult;
        this.blockMap = EconomicMap.create();
    }

    public void recordBlock(Node newNode, Block newBlock) {
        blockMap.put(newNode, newBlock);
    }

    /**
     * For nodes newer than the CFG's node map, returns the recorded block, or null if none was
     * recorded.
     */
    public Block blockFor(Node n) {
        if (cfg.getNodeToBlock().isNew(n)) {
            return blockMap.get(n);
        }
        return cfg.blockFor(n);
    }

    public Iterable<Block> dominators(Block x) {
        return dominatorsUpTo(x, Integer.MAX_VALUE);
    }

    /**
     * Collects x and at most `levels` dominators above it, so levels 0 gives only x and levels 1
     * gives x and its dominator. Because push adds at the head, iteration starts at the outermost
     * block reached.
     */
    public Iterable<Block> dominatorsUpTo(Block x, int levels) {
        final Deque<Block> stack = new LinkedList<>();
        Block currentBlock = x;
        do {
            stack.push(currentBlock);
            currentBlock = currentBlock.getDominator();
        } while (currentBlock != null && levels-- > 0);
        return new Iterable<Block>() {
            @Override
            public Iterator<Block> iterator() {
                return stack.iterator();
            }
        };
    }

    public Iterable<Block> dominatedBlocks(Block x) {
        return dominatedBlocksUpTo(x, Integer.MAX_VALUE);
    }

    /**
     * A block is dominated by x when it is deeper and its ancestor at the depth difference is x.
     * Here levels caps how many such blocks are collected, not how deep they lie. x is pushed
     * first, so it comes last in iteration.
     */
    public Iterable<Block> dominatedBlocksUpTo(Block x, int levels) {
        final Deque<Block> stack = new LinkedList<>();
        stack.push(x);
        for (Block b : cfg.getBlocks()) {
            int dominatorDepth = b.getDominatorDepth();
            if (dominatorDepth > x.getDominatorDepth() && b.getDominator(dominatorDepth - x.getDominatorDepth()) == x) {
                stack.push(b);
                if (--levels == 0) {
                    break;
                }
            }
        }
        return new Iterable<Block>() {
            @Override
            public Iterator<Block> iterator() {
                return stack.iterator();
            }
        };
    }

    /**
     * The schedule's node list for the block is fetched anew each time an iterator is created.
     */
    public Iterable<Node> nodesIn(Block b) {
        return new Iterable<Node>() {
            @Override
            public Iterator<Node> iterator() {
                return scheduleResult.nodesFor(b).iterator();
            }
        };
    }

}
