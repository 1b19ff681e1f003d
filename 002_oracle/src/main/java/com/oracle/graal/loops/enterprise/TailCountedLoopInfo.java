/*
 * Counted-loop information where the induction variable tested against the limit can differ from
 * the one used by the body, with a separately supplied trip count limit. It also handles loops
 * whose limit test sits at the tail. A loop counts as inverted when the counted body starts at the
 * loop begin. For such loops getCountedExit recomputes the exit from the limit test's successors,
 * loopMightBeEntered returns true, and isBackedgeEmpty walks the branch that does not exit. The
 * constructor asserts that the two variables agree in signedness and, for inverted loops, that the
 * backedge is empty.
 */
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
 * Counted loop information with a separate body induction variable and trip count limit, also
 * covering inverted (tail counted) loops.
 */
public class TailCountedLoopInfo extends CountedLoopInfo {

    /**
     * The induction variable for the body.
     */
    private final InductionVariable bodyIV;
    /**
     * Returned as is by getTripCountLimit instead of any value the superclass would derive.
     */
    private final ValueNode tripCountLimit;
    /**
     * When true, the signedness assertion is skipped at construction; changing it later through
     * setPureTail does not re-run that check.
     */
    private boolean pureTail;

    protected TailCountedLoopInfo(Loop tailLoop, InductionVariable limitCheckedIV,
                                     InductionVariable bodyIV, IfNode tailLimitTest, ValueNode endValue,
                                     ValueNode tripCountLimit,
                                     boolean counterNeedsUncasting, AbstractBeginNode bodyIVPostInxIfPostInxExit,
                                     boolean assertSignedness,
                                     boolean pureTail
     ) {
        // The superclass gets limitCheckedIV as its counted induction variable; bodyIV is kept
        // only here.
        super(tailLoop,limitCheckedIV,tailLimitTest,endValue,counterNeedsUncasting,bodyIVPostInxIfPostInxExit,assertSignedness);

        this.bodyIV = bodyIV;
        this.tripCountLimit = tripCountLimit;
        this.pureTail = pureTail;

        // checkSignedness either returns true or fails its own assert, so this line matters only
        // with assertions on, assertSignedness set and pureTail false.
        assert !assertSignedness || pureTail || checkSignedness();
        // Must follow the super call, because isInverted reads the body and loop fields set there.
        assert isInverted() == false || isBackedgeEmpty() : "Backedge must be empty to be a pure tail counted loop " + tailLoop.loopBegin();
    }

    /**
     * Lists the only node kinds that isBackedgeEmpty accepts between the limit test and the loop
     * end.
     */
    public static boolean isSafepointOrInfopoint(Node node) {
        return node instanceof FullInfopointNode ||
                node instanceof SafepointNode ||
                node instanceof TruffleSafepointNode;
    }

    public void setPureTail(boolean pureTail) {
        this.pureTail = pureTail;
    }

    public boolean getPureTail() {
        return pureTail;
    }

    private boolean checkSignedness() {
        // Identical induction variables trivially agree in signedness
        if (bodyIV == limitCheckedIV) {
            return true;
        }

        ValueNode bodyIVInit = bodyIV.initNode();
        ValueNode limitCheckedIVInit = limitCheckedIV.initNode();

        // Assumes both initial values have integer stamps; any other stamp fails the cast.
        IntegerStamp bodyIVIS = (IntegerStamp) bodyIVInit.stamp(NodeView.DEFAULT);
        IntegerStamp limitCheckedIVIS = (IntegerStamp) limitCheckedIVInit.stamp(NodeView.DEFAULT);

        // Only one direction is checked: a body init stamp of [-1, 10] with a limit init stamp of
        // [0, 10] fails, but the reverse passes.
        if (bodyIVIS.canBeNegative()) {
            assert limitCheckedIVIS.canBeNegative() : "Limit Checked IV must have same signedness as body iv, body=" + bodyIV + " limit=" + limitCheckedIV;
        }

        return true;
    }

    @Override
    public InductionVariable getBodyIV() {
        return bodyIV;
    }

    @Override
    public ValueNode getTripCountLimit() {
        return tripCountLimit;
    }

    @Override
    public boolean isInverted() {
        // True when the block after the limit test is the loop header itself, meaning the test
        // sits at the end of the loop.
        return body == loop.loopBegin();
    }

    @Override
    public boolean loopMightBeEntered() {
        // An inverted loop is always assumed to be entered
        if (isInverted()) {
            return true;
        }
        return super.loopMightBeEntered();

    }

    public boolean isBackedgeEmpty() {
        if (isInverted()) {
            // The successor of the limit test that is not the counted exit leads to the backedge
            IfNode tailLimitTest = getLimitTest();
            // If the true successor is the counted exit, the false successor leads to the
            // backedge, and the other way round.
            AbstractBeginNode blk = tailLimitTest.trueSuccessor() == getCountedExit() ? tailLimitTest.falseSuccessor() : tailLimitTest.trueSuccessor();

            // Anchored nodes make the backedge non-empty
            if (blk.hasAnchored()) {
                return false;
            }

            // The backedge is empty if only safepoints or infopoints precede the loop end
            FixedNode ovrNextNode = blk.next();
            while (true) {
                // Checks the compilation alarm on each step so a long walk can be stopped if the
                // compilation runs out of time.
                CompilationAlarm.checkProgress(tailLimitTest.graph());
                if (ovrNextNode instanceof LoopEndNode) {
                    return true;
                }
                if (isSafepointOrInfopoint(ovrNextNode)) {
                    ovrNextNode = ((FixedWithNextNode) ovrNextNode).next();
                } else {
                    // Any other node ends the walk as non-empty; a null next also lands here,
                    // because it matches no node kind.
                    return false;
                }
            }
        } else {
            // A loop that is not inverted has no tail limit test to inspect, so its backedge is
            // treated as empty.
            return true;
        }
    }

    @Override
    public AbstractBeginNode getCountedExit() {
        if (isInverted()) {
            // we must re-determine the counted exit on an inverted counted loop
            AbstractBeginNode t = getLimitTest().trueSuccessor();
            // The true successor is taken only if it leaves the loop in the control-flow graph;
            // otherwise the false successor is returned without a check.
            if (loop.isCfgLoopExit(t)) {
                return t;
            } else {
                return getLimitTest().falseSuccessor();
            }
        } else {
            return super.getCountedExit();
        }
    }
}
