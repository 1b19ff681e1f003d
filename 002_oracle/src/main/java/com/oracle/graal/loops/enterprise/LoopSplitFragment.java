/*
 * Splits a counted loop by wiring a duplicated segment of its body into the loop, after the
 * inherited fragment code has made the copy. When the counted body is the loop begin itself, the
 * override rewires control by hand. The original path up to the limit test flows into the
 * duplicate, and the duplicate's last node feeds the original loop end. The original limit test is
 * then removed, so the duplicated test alone leads to the counted exit. Exit proxies are rebuilt
 * on the duplicated values so users after the loop read the copy's results; other loop shapes fall
 * back to the superclass.
 */
package com.oracle.graal.loops.enterprise;

import java.util.List;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ProxyNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.loop.CountedLoopInfo;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopFragmentInside;
import jdk.graal.compiler.nodes.util.GraphUtil;

import org.graalvm.collections.EconomicMap;

public class LoopSplitFragment extends LoopFragmentInside {

    public LoopSplitFragment(Loop loop) {
        super(loop);
    }

    public LoopSplitFragment(LoopSplitFragment original) {
        super(original);
    }

    /**
     * Copies through the constructor that takes the original fragment; the assert rejects
     * duplicating a fragment that is already a copy.
     */
    @Override
    public LoopFragmentInside duplicate() {
        assert !isDuplicate() : this + " most not be a duplicate already";
        return new LoopSplitFragment(this);
    }

    @Override
    protected CompareNode placeNewSegmentAndCleanup(Loop loop, EconomicMap<Node, Node> nodeMap, EconomicMap<Node, Node> exitMap) {
        CountedLoopInfo countedInfo = loop.counted();
        LoopBeginNode loopBegin = loop.loopBegin();
        StructuredGraph graph = loopBegin.graph();
        /*
         * Get the split point.
         */
        IfNode limitTest = countedInfo.getLimitTest();
        // Looked up before any rewiring; this test survives and its condition is what the method
        // returns.
        IfNode duplicatedLimitTest = (IfNode) getDuplicatedNode(limitTest); /* NOT to be nuked */
        /* Dump graph for analysis */
        graph.getDebug().dump(4, graph, "After duplicating segment");
        // Only the shape where the counted body is the loop begin gets the hand-written stitching
        // below.
        if (countedInfo.getBody() != loop.loopBegin()) {
            return super.placeNewSegmentAndCleanup(loop, nodeMap, exitMap);
        }

        /*
         * Re-anchor nodes anchored at the original limit test's successors to the successors of the
         * duplicated limit test.
         */
        AbstractBeginNode falseSuccessor = limitTest.falseSuccessor();
        // The anchored list is snapshotted because replacing an input changes the usages being
        // iterated.
        for (Node user : falseSuccessor.anchored().snapshot()) {
            user.replaceFirstInput(falseSuccessor, duplicatedLimitTest.falseSuccessor());
        }

        AbstractBeginNode trueSuccessor = limitTest.trueSuccessor();
        for (Node user : trueSuccessor.anchored().snapshot()) {
            user.replaceFirstInput(trueSuccessor, duplicatedLimitTest.trueSuccessor());
        }

        /*
         * Merge early loop exits.
         */
        mergeEarlyLoopExits(graph, loopBegin, countedInfo, nodeMap, loop);

        /* Stitch first segment. */
        AbstractBeginNode duplicatedLoopBegin = (AbstractBeginNode) getDuplicatedNode(loopBegin);
        FixedWithNextNode limitPredecessor = (FixedWithNextNode) limitTest.predecessor();
        // Clearing the link first detaches the original limit test from this predecessor before
        // the duplicated loop begin takes its place.
        limitPredecessor.setNext(null);
        limitPredecessor.setNext(duplicatedLoopBegin);

        /* Stitch second segment. */
        LoopEndNode singleLoopEnd = loop.loopBegin().getSingleLoopEnd();
        FixedWithNextNode loopEndPredecessor = (FixedWithNextNode) singleLoopEnd.predecessor();
        FixedNode duplicatedLoopEnd = (FixedNode) getDuplicatedNode(singleLoopEnd);
        // Freeing the original loop end lets it become the successor of the duplicate's last node,
        // so the back edge now leaves from the copy.
        loopEndPredecessor.setNext(null);
        FixedWithNextNode duplicatedLoopEndPredecessor = (FixedWithNextNode) getDuplicatedNode(loopEndPredecessor);
        duplicatedLoopEndPredecessor.setNext(singleLoopEnd);
        LoopExitNode countedExit = (LoopExitNode) loop.counted().getCountedExit();

        /*
         * Duplicate the proxies of the counted exit onto the duplicated values.
         */
        duplicateExitProxies(loop, countedExit, exitMap);
        // The counted exit is cut from the original test so killing that test below does not reach
        // it, and so it can take the duplicate's exit as its new predecessor.
        LoopExitNode exitNode = countedExit;
        if (limitTest.trueSuccessor() == countedExit) {
            limitTest.setTrueSuccessor(null);
        } else {
            limitTest.setFalseSuccessor(null);
        }
        ((FixedWithNextNode) getDuplicatedNode(exitNode)).setNext(countedExit);
        /*
         * Remove the original limit test and the duplicated loop end.
         */
        GraphUtil.killCFG(limitTest);
        GraphUtil.killCFG(duplicatedLoopEnd);
        graph.getDebug().dump(4, graph, "After placing segment");
        // The counted exit's predecessor is now the duplicate of the exit node; unlinking it joins
        // the duplicated limit test directly to the counted exit.
        FixedWithNextNode exitPredecessor = (FixedWithNextNode) countedExit.predecessor();
        GraphUtil.unlinkFixedNode(exitPredecessor);
        exitPredecessor.safeDelete();
        return (CompareNode) duplicatedLimitTest.condition();
    }

    /**
     * For every proxy on the exit, builds a proxy of the matching duplicated value and moves all
     * usages to it, so values leaving the loop come from the copy.
     */
    private void duplicateExitProxies(Loop loop, LoopExitNode exit, EconomicMap<Node, Node> nodeMap) {
        // for each proxy, create a new proxy on the duplicated value and redirect its usages
        for (ProxyNode proxy : exit.proxies().snapshot()) {
            ValueNode originalNode = proxy.getOriginalNode();
            ValueNode duplicatedNode = (ValueNode) getDuplicatedNode(originalNode);
            // No duplicate exists for values defined above the loop or for phis of the loop begin.
            if (duplicatedNode == null) {
                // A value from above the loop is the same in both segments, so its proxy is left
                // as is.
                if (loop.isOutsideLoop(originalNode)) {
                    proxy.graph().getDebug().dump(5, proxy.graph(), "Ignoring proxy rewrite of %s since input %s is above the loop", proxy, originalNode);
                    continue;
                }
                /*
                 * The original value must be a phi of the loop begin; its replacement is taken from
                 * the given map.
                 */
                assert originalNode instanceof PhiNode && ((PhiNode) originalNode).merge() == loop.loopBegin() : originalNode + " " + ((PhiNode) originalNode).merge();
                // The map passed in is the exit map from placeNewSegmentAndCleanup; a missing
                // entry fails hard even with assertions off.
                duplicatedNode = (ValueNode) nodeMap.get(originalNode);
                assert duplicatedNode != null;
                GraalError.guarantee(duplicatedNode != null, "Must have a pendant for proxy %s but node is null", proxy);
            }
            // New proxies are added to the exit while looping, which is why the proxy list is
            // snapshotted.
            ProxyNode newProxy = proxy.duplicateOn(exit, duplicatedNode);
            proxy.graph().getDebug().dump(5, proxy.graph(), "Creating new proxy %s for proxy %s", newProxy, proxy);
            proxy.replaceAtUsages(newProxy);
        }
    }
}
