/*
 * Walks the dominator tree below a start block depth first, using an explicit stack instead of
 * recursion. A block is entered the first time it reaches the top of the stack and exited the
 * second time, after all the children it pushed have been entered and exited. Children are pushed
 * only while the block stays within maxTraversalDepth of rootDepth. Each non-null enter result is
 * kept on a side stack and handed back to the matching exit call.
 */
package com.oracle.graal.duplication.phases.simulation;

import jdk.graal.compiler.core.common.cfg.BasicBlockSet;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;

public class DominatorTreeTraversal {
    public static <V> void traverse(ControlFlowGraph cfg, ControlFlowGraph.RecursiveVisitor<V> visitor, HIRBlock basicBlock, final int rootDepth, final int maxTraversalDepth) {
        // Each block has a single dominator, so it is pushed at most once, as its dominator's
        // child or as the root. This lets the block count bound the stack.
        HIRBlock[] workStack = new HIRBlock[cfg.getBlocks().length];
        int workPointer = 0;
        BasicBlockSet visited = cfg.createBasicBlockSet();
        Object[] maySkip = null;
        int skipPointer = 0;

        workStack[workPointer] = basicBlock;
        while (workPointer >= 0) {
            HIRBlock block = workStack[workPointer];
            // A visited block is on top again only after its whole subtree has been popped, so
            // this is its exit. LIFO order pairs the popped enter result with this block.
            if (visited.get(block)) {
                Object enterResult = null;
                if (maySkip != null && skipPointer > 0) {
                    enterResult = maySkip[--skipPointer];
                }
                visitor.exit(block, (V) enterResult);
                workPointer--;
            } else {
                visited.set(block);
                Object enterResult = visitor.enter(block);
                // The side stack is allocated on the first non-null result. Null results entered
                // before that are not stored, and their exits find an empty stack and receive
                // null.
                if (enterResult != null || maySkip != null) {
                    if (maySkip == null) {
                        // room for the deepest dominator path, and at least (maxTraversalDepth + 1)
                        // entries.
                        maySkip = new Object[Math.max(cfg.getMaxDominatorDepth() + 1, maxTraversalDepth + 1)];
                    }
                    maySkip[skipPointer++] = enterResult;
                }

                // Example: with rootDepth 3 and maxTraversalDepth 2, a block at depth 5 still
                // pushes its children, but those at depth 6 are entered without expanding.
                if (block.getDominatorDepth() - rootDepth <= maxTraversalDepth) {
                    HIRBlock postdominator = block.getPostdominator();
                    if (postdominator != null) {
                        // The postdominator is pushed first only if this block directly dominates
                        // it, so it is popped after the other children. The loop below skips it so
                        // it is not pushed twice.
                        if (postdominator.getDominator() != block) {
                            postdominator = null;
                        } else {
                            workPointer++;
                            workStack[workPointer] = postdominator;
                        }
                    }
                    for (HIRBlock dominatedBlock = (HIRBlock) block.getFirstDominated(); dominatedBlock != null; dominatedBlock = (HIRBlock) dominatedBlock.getDominatedSibling()) {
                        if (dominatedBlock != postdominator) {
                            workPointer++;
                            workStack[workPointer] = dominatedBlock;
                        }
                    }
                }
            }
        }
    }
}
