package com.oracle.graal.enterprise.loops;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.LoopEndNode;
import org.graalvm.compiler.nodes.LoopExitNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ProxyNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.loop.CountedLoopInfo;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopFragmentInside;
import org.graalvm.compiler.nodes.util.GraphUtil;

/**
 * Inside loop fragment that, when the counted loop's body starts at the loop begin, places the
 * duplicated segment in front of the original loop body and rewires the counted exit's proxies.
 */
public class GraphCache extends LoopFragmentInside {

    public GraphCache(LoopEx loop) {
        super(loop);
    }

    public GraphCache(GraphCache original) {
        super(original);
    }

    @SuppressWarnings("unused")
    @Override
    public LoopFragmentInside duplicate() {
        // Only an original fragment may be duplicated.
        assert !isDuplicate();
        return new GraphCache(this);
    }

    @Override
    protected CompareNode placeNewSegmentAndCleanup(LoopEx loop, EconomicMap<Node, Node> duplicates, EconomicMap<Node, Node> toOriginal) {
        CountedLoopInfo loopInfo = loop.counted();
        LoopBeginNode dstLoopBegin = loop.loopBegin();
        StructuredGraph graph = dstLoopBegin.graph();

        IfNode loopTest = loopInfo.getLimitTest();
        IfNode newSegmentStart = (IfNode) getDuplicatedNode(loopTest);
        graph.getDebug().dump(4, graph, "After duplicating segment");

        // Other body layouts use the superclass placement unchanged.
        if (loopInfo.getBody() != loop.loopBegin()) {
            // the body does not start at the loop begin
            return super.placeNewSegmentAndCleanup(loop, duplicates, toOriginal);
        }

        // reconnect nodes anchored at the old successors to the successors of the newSegmentStart
        AbstractBeginNode oldFalse = loopTest.falseSuccessor();
        // Iterate over a snapshot, because replaceFirstInput removes each node from the anchored
        // list being walked.
        for (Node sux : oldFalse.anchored().snapshot()) {
            sux.replaceFirstInput(oldFalse, newSegmentStart.falseSuccessor());
        }
        AbstractBeginNode oldTrue = loopTest.trueSuccessor();
        for (Node sux : oldTrue.anchored().snapshot()) {
            sux.replaceFirstInput(oldTrue, newSegmentStart.trueSuccessor());
        }

        mergeEarlyLoopExits(graph, dstLoopBegin, loopInfo, duplicates, loop);

        // link the duplicated loop with the loop chain before the replaced loop
        AbstractBeginNode duplicateLoopBegin = (AbstractBeginNode) getDuplicatedNode(dstLoopBegin);
        FixedWithNextNode prevBeginNode = (FixedWithNextNode) loopTest.predecessor();
        // Clearing first detaches loopTest, leaving it with no predecessor so killCFG can remove
        // it later.
        prevBeginNode.setNext(null);
        prevBeginNode.setNext(duplicateLoopBegin);

        // link the original loop chain with the duplicate code end
        LoopEndNode origLoopEndNode = loop.loopBegin().getSingleLoopEnd();
        FixedWithNextNode beforeOrigNode = (FixedWithNextNode) origLoopEndNode.predecessor();
        FixedNode afterOrigNode = (FixedNode) getDuplicatedNode(origLoopEndNode);
        // A fixed node has a single predecessor, so the end must be detached here before the
        // duplicate's tail can take it as next.
        beforeOrigNode.setNext(null);
        ((FixedWithNextNode) getDuplicatedNode(beforeOrigNode)).setNext(origLoopEndNode);

        LoopExitNode loopExitNode = (LoopExitNode) loop.counted().getCountedExit();

        // rewire proxies of live out values to proxy from inside the original loop body
        rewireProxies(loop, loopExitNode, toOriginal);

        // link segment to original loop code
        LoopExitNode origExitNode = loopExitNode;
        FixedNode mergePoint = origExitNode;
        // The counted exit is one successor of loopTest; detach that side so killCFG below removes
        // only the other path and keeps the exit.
        if (loopTest.trueSuccessor() == origExitNode) {
            loopTest.setTrueSuccessor(null);
        } else {
            loopTest.setFalseSuccessor(null);
        }
        ((FixedWithNextNode) getDuplicatedNode(mergePoint)).setNext(origExitNode);

        // kill unused copy
        GraphUtil.killCFG(loopTest);
        // afterOrigNode is the duplicated loop end, which is no longer reached once the duplicate
        // tail jumps to the original end.
        GraphUtil.killCFG(afterOrigNode);

        graph.getDebug().dump(4, graph, "After placing segment");

        // remove the node before the exit
        FixedWithNextNode before = (FixedWithNextNode) origExitNode.predecessor();
        GraphUtil.unlinkFixedNode(before);
        before.safeDelete();
        // The duplicated limit test's condition becomes the compare that is returned.
        return (CompareNode) newSegmentStart.condition();
    }


// rewire proxies of live out values to proxy from inside the original loop body only

private void rewireProxies(LoopEx loop, LoopExitNode loopExitNode, EconomicMap<Node, Node> toOriginal) {
    // Snapshot, since duplicateOn adds new proxies to this exit during the loop.
    for (ProxyNode proxy : loopExitNode.proxies().snapshot()) {
        ValueNode incoming = (ValueNode) getDuplicatedNode(proxy.getOriginalNode());
        // Null means the value was not duplicated, which the assertion limits to phis of this
        // loop.
        if (incoming == null) {
            // not duplicated: the original must be a phi of this loop, look it up in the map
            assert proxy.getOriginalNode() instanceof PhiNode && ((PhiNode) proxy.getOriginalNode()).merge() == loop.loopBegin();
            incoming = (ValueNode) toOriginal.get(proxy.getOriginalNode());
            assert incoming != null;

            if (loop.isOutsideLoop(proxy.getOriginalNode())) {
                proxy.graph().getDebug().dump(5, proxy.graph(), "Ignoring proxy rewrite of %s since input %s is above the loop", proxy, proxy.getOriginalNode());
                continue;
            }

            GraalError.guarantee(incoming != null, "Must have a pendant for proxy %s but node is null", proxy);
        }
        // The new proxy on the same exit carries the duplicated or mapped value and takes over all
        // usages.
        proxy.replaceAtUsages(proxy.duplicateOn(loopExitNode, incoming));
    }
}

}
