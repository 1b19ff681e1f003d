/*
 * Checks that every memory access the card-table barrier set says needs a barrier is covered by a
 * matching WriteBarrierNode. It runs only once barriers have been added and eliminated. For an
 * access with no barrier attached, it walks backwards through control-flow predecessors and throws
 * AssertionError if any path reaches a deoptimizing node or loop begin before a matching barrier.
 * An access produced inside a vector loop is instead checked against the barriers placed directly
 * after that loop. The graph is only read, never changed.
 */
package com.oracle.graal.compiler.enterprise.phases;

import com.oracle.graal.vector.nodes.consumer.VectorLoopNode;
import com.oracle.graal.vector.nodes.consumer.VectorProducerNode;

import java.util.Optional;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodeinfo.Verbosity;
import jdk.graal.compiler.nodes.DeoptimizingNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.gc.CardTableBarrierSet;
import jdk.graal.compiler.nodes.gc.WriteBarrierNode;
import jdk.graal.compiler.nodes.memory.FixedAccessNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.PlatformConfigurationProvider;
import jdk.graal.compiler.phases.BasePhase;

/**
 * Verifies the correctness of the placed {@link WriteBarrierNode}s.
 * Currently supports only serial barriers
 */
public class SerialWriteBarrierVerificationPhase extends BasePhase<CoreProviders> {

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Both stage flags must already be set; if either is missing the phase reports itself not
        // applicable and run is skipped.
        return NotApplicable.ifAny(
                NotApplicable.unlessRunAfter(this, GraphState.StageFlag.BARRIER_ADDITION, graphState), // run only after serial barriers have been added
                NotApplicable.unlessRunAfter(this, GraphState.StageFlag.BARRIER_ELIMINATION, graphState)
        );
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        verifyGraphBarriers(graph, context.getPlatformConfigurationProvider());
    }

    private static void verifyGraphBarriers(StructuredGraph graph, PlatformConfigurationProvider configProvider) {
        // The cast assumes the platform uses a card-table barrier set; any other barrier set makes
        // it throw ClassCastException.
        CardTableBarrierSet cardTableBarrierSet = (CardTableBarrierSet) configProvider.getBarrierSet();
        
        for (FixedAccessNode node : graph.getNodes(FixedAccessNode.TYPE)) {
            // An access that needs no barrier, or already reports one, passes without any search.
            if (cardTableBarrierSet.needsBarrier(node)) {
                if (!cardTableBarrierSet.hasBarrier(node)) {
                    // A vector producer outside a vector loop falls through to the same backward
                    // search as a scalar access.
                    if (node instanceof VectorProducerNode jVecProducer) {
                        if (jVecProducer.isInVectorLoop()) {
                            verifyVectorLoopBarrier(cardTableBarrierSet, jVecProducer);
                            continue;
                        }
                    }
                    verifyNodeBarrier(cardTableBarrierSet, node);
                }
            }
        }
    }

    private static void verifyNodeBarrier(CardTableBarrierSet cardTableBarrierSet, FixedAccessNode node) {
        NodeFlood floodNode = node.graph().createNodeFlood();
        // The flood is extended while it is being iterated, so predecessors added here and in the
        // loop body are visited by the same for loop.
        addCfgPredecessors(floodNode, node);
        for (Node n : floodNode) {
            // Any single path reaching a boundary fails the whole check, even if other paths find
            // a matching barrier.
            if (isBarrierBoundary(n)) {
                // we have reached a boundary which could cause the write barrier to lose correctness
                throw new AssertionError("Write barrier must be present " + node.toString(Verbosity.All) + " / " + node.inputs());
            }

            if (n instanceof WriteBarrierNode writeBarrier) {
                if (cardTableBarrierSet.isMatchingBarrier(node, writeBarrier)) {
                    // Not adding predecessors here is what ends the search along this path. A
                    // barrier for some other access is walked through like any other node.
                    continue;
                }
            }
            
            addCfgPredecessors(floodNode, n);
        }
    }

    private static void addCfgPredecessors(NodeFlood floodNode, Node node) {
        for (Node n : node.cfgPredecessors()) {
            if (n != null) {
                floodNode.add(n);
            }
        }
    }

    private static boolean isBarrierBoundary(Node n) {
        // Checked before the deoptimization test so that another memory access never counts as a
        // boundary, even one that could deoptimize.
        if (n instanceof FixedAccessNode) {
            return false;
        } else if (n instanceof DeoptimizingNode deoptimizingNode && deoptimizingNode.canDeoptimize()) {
            return true;    // cannot skip deopt
        } else if (n instanceof LoopBeginNode) {
            return true;    // cannot skip loop begins
        }

        return false;
    }

    private static void verifyVectorLoopBarrier(CardTableBarrierSet cardTableBarrierSet, VectorProducerNode vectorNode) {
        // the matching barrier must be among the write barriers directly following the vector loop
        VectorLoopNode vectorLoop = vectorNode.getVectorLoop();
        // The scan follows next only while the node is a WriteBarrierNode, and the first other
        // node ends it. For example, loop, non-matching barrier, matching barrier passes, but
        // loop, non-matching barrier, any other fixed node, matching barrier fails.
        FixedNode next = vectorLoop.next();
        boolean foundBarrier = false;
        while (next instanceof WriteBarrierNode writeBarrierNode) {
            if (cardTableBarrierSet.isMatchingBarrier(vectorNode, writeBarrierNode)) {
                foundBarrier = true;
                break;
            } else {
                next = writeBarrierNode.next();
            }
        }

        if (!foundBarrier) {
            throw new AssertionError("Write barrier must be present " + vectorNode.toString(Verbosity.All) + " / " + vectorNode.inputs() + " in vector loop " + vectorLoop);
        }
    }
}
