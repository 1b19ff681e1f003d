package com.oracle.graal.loops.enterprise;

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

/**
 * Specialized implementation of {@link LoopFragmentInside} that can place a new segment into
 * inverted counted loops.
 */
public class EnterpriseLoopFragmentInside extends LoopFragmentInside {

    public EnterpriseLoopFragmentInside(Loop loop) {
        super(loop);
    }

    public EnterpriseLoopFragmentInside(EnterpriseLoopFragmentInside original) {
        super(original);
    }

    @Override
    public LoopFragmentInside duplicate() {
        // Only an original fragment may be duplicated.
        assert !isDuplicate() : this + " most not be a duplicate already";
        return new EnterpriseLoopFragmentInside(this);
    }

    @Override
    protected CompareNode placeNewSegmentAndCleanup(Loop loop, EconomicMap<Node, Node> new2OldPhis, EconomicMap<Node, Node> originalPhi2Backedges) {
        CountedLoopInfo mainCounted = loop.counted();
        LoopBeginNode mainLoopBegin = loop.loopBegin();
        StructuredGraph graph = mainLoopBegin.graph();

        IfNode loopTest = mainCounted.getLimitTest();
        IfNode newSegmentLoopTest = (IfNode) getDuplicatedNode(loopTest);

        graph.getDebug().dump(4, graph, "After duplicating segment");
        // Only an inverted loop, whose body is the loop begin, takes the custom path.
        if (mainCounted.getBody() == loop.loopBegin()) {
            // inverted loop: move the anchored usages of the old limit test successors to the
            // successors of the duplicated limit test
            AbstractBeginNode falseSuccessor = loopTest.falseSuccessor();
            // The snapshot is needed because replaceFirstInput removes each usage from the
            // anchored list while it is being iterated.
            for (Node usage : falseSuccessor.anchored().snapshot()) {
                usage.replaceFirstInput(falseSuccessor, newSegmentLoopTest.falseSuccessor());
            }

            AbstractBeginNode trueSuccessor = loopTest.trueSuccessor();
            for (Node usage : trueSuccessor.anchored().snapshot()) {
                usage.replaceFirstInput(trueSuccessor, newSegmentLoopTest.trueSuccessor());
            }
        } else {
            return super.placeNewSegmentAndCleanup(loop, new2OldPhis, originalPhi2Backedges);
        }

        mergeEarlyLoopExits(graph, mainLoopBegin, mainCounted, new2OldPhis, loop);

        // join duplicated loop with premain loop
        AbstractBeginNode newSegmentBegin = (AbstractBeginNode) getDuplicatedNode(mainLoopBegin);

        FixedWithNextNode oldSegementLastNode = (FixedWithNextNode) loopTest.predecessor();
        oldSegementLastNode.setNext(null); // detach old from new loop
        oldSegementLastNode.setNext(newSegmentBegin); // attach first new loop node to loop

        // join duplicated loop with postloop

        LoopEndNode len = loop.loopBegin().getSingleLoopEnd();
        // The old body's last node is cut from the loop end. Its duplicate then feeds the original
        // loop end, so the new segment closes the loop.
        FixedWithNextNode oldLenEdge = (FixedWithNextNode) len.predecessor();
        FixedNode oldLenNext = (FixedNode) getDuplicatedNode(len);
        oldLenEdge.setNext(null); // detach loopend node from loop
        ((FixedWithNextNode) getDuplicatedNode(oldLenEdge)).setNext(len); // attach duplicated loop

        LoopExitNode lex = (LoopExitNode) loop.counted().getCountedExit();

        // Proxies on the counted exit are redirected to the duplicated segment's values. This
        // happens before the exit is detached from the old limit test.
        processInvertedExitProxies(loop, lex, originalPhi2Backedges);

        // insert the whole new segment between the preceding node and lex
        FixedWithNextNode oldLexEdge = lex;
        // The exit is detached from whichever successor of the old limit test holds it.
        if (loopTest.trueSuccessor() == lex) {
            loopTest.setTrueSuccessor(null); // detach loopexit node from loop
        } else {
            loopTest.setFalseSuccessor(null); // detach loopexit node from loop
        }
        ((FixedWithNextNode) getDuplicatedNode(oldLexEdge)).setNext(lex); // attach duplicated loop

        // The old limit test and the duplicated loop end are no longer reachable, so their control
        // flow is removed.
        GraphUtil.killCFG(loopTest);
        GraphUtil.killCFG(oldLenNext);

        graph.getDebug().dump(4, graph, "After placing segment");

        // the last node that flows into the loopexit is dead now, remove it
        FixedWithNextNode fwn = (FixedWithNextNode) lex.predecessor();
        GraphUtil.unlinkFixedNode(fwn);
        fwn.safeDelete();

        return (CompareNode) newSegmentLoopTest.condition();
    }

    private void processInvertedExitProxies(Loop loop, LoopExitNode lex, EconomicMap<Node, Node> originalPhi2Backedges) {
        // The snapshot is needed because duplicateOn adds new proxies to lex during the loop.
        for (ProxyNode proxy : lex.proxies().snapshot()) {
            ValueNode originalNode = proxy.getOriginalNode();
            ValueNode duplicatedPendant = (ValueNode) getDuplicatedNode(originalNode);
            // A node without a duplicate is either defined above the loop, and then kept, or is a
            // loop-begin phi that takes its backedge value.
            if (duplicatedPendant == null) {
                if (loop.isOutsideLoop(originalNode)) {
                    // values defined above the loop need no proxy rewrite
                    proxy.graph().getDebug().dump(5, proxy.graph(), "Ignoring proxy rewrite of %s since input %s is above the loop", proxy, originalNode);
                    continue;
                }
                // the only way we got here is if the original node was a phi from the loopbegin
                assert originalNode instanceof PhiNode p && p.merge() == loop.loopBegin() : originalNode + " " + ((PhiNode) originalNode).merge();
                // fetch the pendant from the backedge mapping for the non-duplicated loop
                duplicatedPendant = (ValueNode) originalPhi2Backedges.get(originalNode);
                assert duplicatedPendant != null;
                // guarantee keeps this check active when assertions are disabled.
                GraalError.guarantee(duplicatedPendant != null, "Must have a pendant for proxy %s but node is null", proxy);
            }
            ValueNode replacement = proxy.duplicateOn(lex, duplicatedPendant);
            proxy.graph().getDebug().dump(5, proxy.graph(), "Creating new proxy %s for proxy %s", replacement, proxy);
            proxy.replaceAtUsages(replacement);
        }
    }

}
