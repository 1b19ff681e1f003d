/*
 * Counted-loop info that treats a loop as inverted when its recorded body begin is the loop begin
 * itself, which CountedLoopEx sets for tests placed at the loop end. For inverted loops it reports
 * that the loop may be entered and picks whichever limit-test branch is a loop exit. It also uses
 * a signed helper for counters that can go negative. Other loops use the superclass behaviour.
 */
package com.oracle.graal.enterprise.loops;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.loop.CountedLoopInfo;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.util.IntegerHelper;
import org.graalvm.compiler.nodes.util.SignedIntegerHelper;

public class InvertedCountedLoopInfo extends CountedLoopInfo {

    protected InvertedCountedLoopInfo(LoopEx loop, InductionVariable counter, IfNode ifNode, ValueNode limit, boolean limitIncluded, AbstractBeginNode body, boolean oneOff) {
        super(loop, counter, ifNode, limit, limitIncluded, body, oneOff);
    }

    @Override
    public boolean isInverted() {
        return body == loop.loopBegin();
    }

    @Override
    public boolean loopMightBeEntered() {
        if (isInverted()) {
            return true;
        }
        return super.loopMightBeEntered();
    }

    @Override
    public AbstractBeginNode getCountedExit() {
        if (isInverted()) {
            // The exit is the true successor if its block is among the loop's exits, otherwise the
            // false successor.
            AbstractBeginNode node = getLimitTest().trueSuccessor();
            boolean contains = false;
            for (Block i : loop.loop().getLoopExits()) {
                if (i.getBeginNode() == node) {
                    contains = true;
                    break;
                }
            }
            return contains ? getLimitTest().trueSuccessor() : getLimitTest().falseSuccessor();
        }
        return super.getCountedExit();
    }

    @Override
    public IntegerHelper getCounterIntegerHelper() {
        IntegerStamp stamp = (IntegerStamp) iv.valueNode().stamp(NodeView.DEFAULT);
        if (isInverted()) {
            // A counter whose stamp admits negative values gets a signed helper of the stamp's bit
            // width.
            if (stamp.canBeNegative()) {
                return new SignedIntegerHelper(stamp.getBits());
            }
        }
        return super.getCounterIntegerHelper();
    }
}
