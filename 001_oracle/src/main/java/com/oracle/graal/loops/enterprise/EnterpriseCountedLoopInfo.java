package com.oracle.graal.loops.enterprise;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.util.CompilationAlarm;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FullInfopointNode;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.SafepointNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.loop.CountedLoopInfo;
import jdk.graal.compiler.nodes.loop.InductionVariable;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.truffle.nodes.TruffleSafepointNode;

/**
 * A counted loop that tracks a body IV apart from the limit-checked IV, plus its own trip count
 * limit. It treats a loop whose body begins at the loop begin as inverted.
 */
public class EnterpriseCountedLoopInfo extends CountedLoopInfo {
    /**
     * The body use {@link InductionVariable} which typically relates to the limit checked IV by
     * being either the same induction variable or by being scaled by a power of two.
     */
    private final InductionVariable bodyUsedIV;

    /**
     * The trip count limit of this counted loop.
     */
    private final ValueNode tripCountLimit;

    /**
     * Counted loops where the limitIV starts bigger than the limit and counts against zero or just
     * negative values require special range guards for the body iv. Some transformations will need
     * to be aware of this. This information must be kept until loop transformations are allowed.
     */
    private boolean invertedLoopComplexSignednessRange;

    protected EnterpriseCountedLoopInfo(Loop loop, InductionVariable limitedCheckedIV, InductionVariable bodyUsedIV, IfNode ifNode, ValueNode limit, ValueNode tripCountLimit, boolean isLimitIncluded,
                    AbstractBeginNode body,
                    boolean unsigned, boolean invertedLoopComplexSignednessRange) {
        super(loop, limitedCheckedIV, ifNode, limit, isLimitIncluded, body, unsigned);
        this.bodyUsedIV = bodyUsedIV;
        this.tripCountLimit = tripCountLimit;
        this.invertedLoopComplexSignednessRange = invertedLoopComplexSignednessRange;
        // An inverted loop must have nothing but skippable nodes between its limit test and the
        // loop end.
        assert !isInverted() || emptyInvertedCountedBackedge() : "Backedge must be empty to be a pure tail counted loop " + loop.loopBegin();
    }

    @Override
    public boolean countedIntegrityValid() {
        // The body IV and the trip count limit must stay valid too. Otherwise the counted info no
        // longer describes the graph.
        return super.countedIntegrityValid() && bodyUsedIV.structuralIntegrityValid() && tripCountLimit.isAlive();
    }

    /**
     * These nodes may sit on an inverted loop's backedge without making it non-empty.
     */
    public static boolean backedgeSkippableNode(Node backEdgeNode) {
        return backEdgeNode instanceof FullInfopointNode ||
                        backEdgeNode instanceof SafepointNode ||
                        backEdgeNode instanceof TruffleSafepointNode;
    }

    public void setInvertedLoopComplexSignednessRange(boolean invertedLoopComplexSignednessRange) {
        this.invertedLoopComplexSignednessRange = invertedLoopComplexSignednessRange;
    }

    public boolean isInvertedLoopComplexSignednessRange() {
        // The stored flag counts only for inverted unsigned loops. Elsewhere this returns false
        // whatever was set.
        return isInverted() && unsigned && invertedLoopComplexSignednessRange;
    }

    /**
     * Always returns true so it can sit inside an assert. The signedness check runs only for
     * inverted, unsigned, flagged loops.
     */
    public boolean assertUnsignedIVsAreSane() {
        assert !isInverted() || !unsigned || !invertedLoopComplexSignednessRange || assertBodyAndLimitIVSignedness();
        return true;
    }

    /**
     * If the body IV's init can be negative, the limit IV's init must be able to be negative too.
     * This also always returns true for use in asserts.
     */
    public boolean assertBodyAndLimitIVSignedness() {
        if (bodyUsedIV == limitCheckedIV) {
            // trivial case
            return true;
        }
        ValueNode bodyIVInit = bodyUsedIV.initNode();
        ValueNode limitCheckedIVInit = limitCheckedIV.initNode();
        IntegerStamp bodyIVInitStamp = ((IntegerStamp) bodyIVInit.stamp(NodeView.DEFAULT));
        IntegerStamp limitCheckedIVInitStamp = ((IntegerStamp) limitCheckedIVInit.stamp(NodeView.DEFAULT));
        boolean bodyNegative = bodyIVInitStamp.canBeNegative();
        if (bodyNegative) {
            // body iv allows to enter with negative values limit also must have same sign
            boolean limitNegative = limitCheckedIVInitStamp.canBeNegative();
            assert limitNegative : "Limit Checked IV must have same signedness as body iv, body=" + bodyUsedIV + " limit=" + limitCheckedIV;
        }
        return true;
    }

    public InductionVariable getBodyIV() {
        return bodyUsedIV;
    }

    @Override
    public ValueNode getTripCountLimit() {
        return tripCountLimit;
    }

    @Override
    public boolean isInverted() {
        // Inverted means the limit test's body successor is the loop begin itself.
        return body == loop.loopBegin();
    }

    @Override
    public boolean loopMightBeEntered() {
        // Inverted loops are always reported as enterable, skipping the base class check.
        if (isInverted()) {
            return true;
        }
        return super.loopMightBeEntered();
    }

    /**
     * Checks that the backedge of an inverted counted loop has no anchored nodes and only contains
     * skippable nodes (e.g., {@link FullInfopointNode} or safepoints) before the loop end.
     *
     * @return true if the backedge is empty or the loop is not inverted
     */
    @SuppressWarnings("unused")
    public boolean emptyInvertedCountedBackedge() {
        if (isInverted()) {
            IfNode limitTest = getLimitTest();
            AbstractBeginNode countedExit = getCountedExit();
            // get the body successor
            AbstractBeginNode backEdge = limitTest.trueSuccessor() == countedExit ? limitTest.falseSuccessor() : limitTest.trueSuccessor();
            if (backEdge.hasAnchored()) {
                // yes, this empty-ness check means anchor-node-less
                return false;
            }

            FixedNode backEdgeNode = backEdge.next();
            // The walk ends at a LoopEndNode or at the first non-skippable node. checkProgress
            // lets the compilation alarm stop an overlong walk.
            while (true) {
                // we will walk until the real loop end comes
                CompilationAlarm.checkProgress(limitTest.graph());
                if (backEdgeNode instanceof LoopEndNode) {
                    return true;
                }
                if (backedgeSkippableNode(backEdgeNode)) {
                    // All skippable node kinds have a single next, so this cast holds.
                    backEdgeNode = ((FixedWithNextNode) backEdgeNode).next();
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public AbstractBeginNode getCountedExit() {
        // The exit is whichever limit test successor leaves the loop. If the true successor does
        // not, the false successor is taken as the exit.
        if (isInverted()) {
            AbstractBeginNode trueSucc = getLimitTest().trueSuccessor();
            if (loop.isCfgLoopExit(trueSucc)) {
                return trueSucc;
            }
            return getLimitTest().falseSuccessor();
        }
        return super.getCountedExit();
    }
}
