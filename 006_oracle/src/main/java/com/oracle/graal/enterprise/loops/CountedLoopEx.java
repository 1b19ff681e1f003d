/*
 * Recognises counted loops in two shapes: top-tested loops, whose exit If sits right after the
 * loop begin, and inverted loops, whose exit If sits just before the single loop end.
 * detectCountedLoop runs once per loop, finds the candidate If and stores any result in the
 * inherited counted field. detectCountedFromIf turns that If's comparison into a canonical
 * stay-in-loop condition on an induction variable and a loop-invariant limit. For bottom tests,
 * detectInvertedLoop also looks for an earlier test that implies the loop entry condition. Results
 * are InvertedCountedLoopInfo objects, and inside(), getCountedInfo() and counted() depend on that
 * type.
 */
package com.oracle.graal.enterprise.loops;

import org.graalvm.compiler.core.common.calc.Condition;
import org.graalvm.compiler.core.common.cfg.Loop;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.FixedGuardNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FullInfopointNode;
import org.graalvm.compiler.nodes.GuardNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.SafepointNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.extended.ValueAnchorNode;
import org.graalvm.compiler.nodes.loop.BasicInductionVariable;
import org.graalvm.compiler.nodes.loop.CountedLoopInfo;
import org.graalvm.compiler.nodes.loop.DerivedInductionVariable;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.InductionVariable.Direction;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopFragmentInside;
import org.graalvm.compiler.nodes.loop.LoopsData;

/**
 * Extends LoopEx with counted-loop detection that also accepts bottom-tested loops;
 * InductionVariableOffsets supplies the variables one stride apart that the loop-end cases need.
 */
public class CountedLoopEx extends LoopEx {

    protected CountedLoopEx(Loop<Block> loop, LoopsData data) {
        super(loop, data);
    }

    /**
     * Leaves data null; setData has to supply it before any code that reads data runs on this
     * loop.
     */
    protected CountedLoopEx(Loop<Block> loop) {
        super(loop, null);
    }

    /* package access */ void setData(LoopsData data) {
        this.data = data;
    }

    @Override
    public LoopFragmentInside inside() {
        // Inverted counted loops get their own inside fragment, built on first request and cached
        // in the inside field; every other loop uses the superclass fragment.
        if (counted != null && counted.isInverted()) {
            if (inside == null) {
                inside = new GraphCache(this);
            }
            return inside;
        }
        return super.inside();
    }

    /**
     * The cast holds for every counted value this class assigns, because detectCountedFromIf only
     * builds InvertedCountedLoopInfo; a null value passes through the cast unchanged.
     */
    public InvertedCountedLoopInfo getCountedInfo() {
        return (InvertedCountedLoopInfo) super.counted();
    }

    private enum LoopPosition {
        LoopStart,
        LoopEnd;

        public static LoopPosition parse(String s) {
            return Enum.valueOf(LoopPosition.class, s);
        }
    }

    /**
     * This method detects canonical counted loops. Those loops can either be top tested, with their exit check in the loop header,
     * or inverted (bottom tested) loops with their exit check in the loop end block.
     *
     * @param skipGuardCheck if set, an inverted loop is not required to be guarded by a test implying its entry condition
     */
    public boolean detectCountedLoop(boolean skipGuardCheck) {
        // Detection runs at most once per loop: the flag is set before any work, so later calls,
        // including ones after a failed attempt, only report isCounted().
        if (countedLoopChecked) {
            return isCounted();
        }
        countedLoopChecked = true;
        LoopBeginNode loopBeginNode = loopBegin();
        // A loop begin flagged as not countable is rejected without trying either shape.
        if (loopBeginNode.countedLoopDisabled()) {
            return false;
        }

        // Loops the compiler already inverted try the bottom-tested shape first; if that fails,
        // they still get the top-tested attempt and then the inverted attempt again below.
        if (loopBeginNode.isCompilerInverted()) {
            CountedLoopInfo info = detectInvertedLoop(skipGuardCheck);
            if (info != null) {
                counted = info;
                return true;
            }
        }

        FixedNode now;
        // Skips fixed guards, value anchors and infopoints after the loop begin, so the header
        // test is found even when such nodes come before it.
        for (now = loopBegin().next(); now instanceof FixedGuardNode || now instanceof ValueAnchorNode || now instanceof FullInfopointNode; now = ((FixedWithNextNode) now).next()) {
            // Do nothing.
        }
        // Only an If reached right after those skipped nodes can be a top-tested exit; anything
        // else falls through to inverted detection.
        if (now instanceof IfNode) {
            CountedLoopInfo info = detectCountedFromIf((IfNode) now, LoopPosition.LoopStart, false);
            if (info != null) {
                counted = info;
                return true;
            }
        }
        CountedLoopInfo info = detectInvertedLoop(skipGuardCheck);
        if (info != null) {
            counted = info;
            return true;
        }
        return false;
    }

    @Override
    public boolean detectCounted() {
        return detectCountedLoop(false);
    }

    /**
     * Derives counted-loop info from one exit If: finds which branch leaves the loop, which
     * compare operand is loop-invariant (the limit) and which is an induction variable, rewrites
     * the test as a stay-in-loop condition, and checks direction and bounds. loopPos says whether
     * the If is the header test or the bottom test; null means the test does not fit.
     */
    private CountedLoopInfo detectCountedFromIf(IfNode ifNode, LoopPosition loopPos, boolean skipGuardCheck) {
        LoopBeginNode loopBeginNode = loopBegin();
        boolean negated;
        // If the false branch exits, the condition as written keeps the loop running; if only the
        // true branch exits, negated is set so the condition is flipped later; if neither exits,
        // this If is not a loop test.
        if (!isCfgLoopExit(ifNode.falseSuccessor())) {
            if (!isCfgLoopExit(ifNode.trueSuccessor())) {
                return null;
            }
            negated = true;
        } else {
            negated = false;
        }
        LogicNode logic = ifNode.condition();
        if (!(logic instanceof CompareNode)) {
            return null;
        }

        CompareNode compare = (CompareNode) logic;

        Condition cond = null;
        InductionVariable iv = null;
        ValueNode limit = null;
        boolean derivedIV = false;
        // The invariant side becomes the limit; when it is on the left the condition is mirrored
        // so it always reads iv cond limit, e.g. n > i becomes i < n.
        if (isOutsideLoop(compare.getX())) {
            iv = getInductionVariables().get(compare.getY());
            if (iv != null) {
                cond = compare.condition().asCondition().mirror();
                limit = compare.getX();
                // derivedIV marks a compare that reads the derived variable's own value node.
                if (iv instanceof DerivedInductionVariable && compare.getY() == iv.valueNode()) {
                    derivedIV = true;
                }
            }
        } else if (isOutsideLoop(compare.getY())) {
            iv = getInductionVariables().get(compare.getX());
            if (iv != null) {
                cond = compare.condition().asCondition();
                limit = compare.getY();
                if (iv instanceof DerivedInductionVariable && compare.getX() == iv.valueNode()) {
                    derivedIV = true;
                }
            }
        }
        // At the loop end, a test on a non-derived counter that directly follows the loop begin is
        // rejected.
        if (loopPos == LoopPosition.LoopEnd && ifNode.predecessor() instanceof LoopBeginNode && !derivedIV) {
            return null;
        }
        if (cond == null) {
            return null;
        }
        // After this negation, cond is the condition under which the loop continues.
        if (negated) {
            cond = cond.negate();
        }
        /* Convert to canonical condition. */
        if (!derivedIV && loopPos == LoopPosition.LoopEnd) {
            assert iv instanceof BasicInductionVariable;
            BasicInductionVariable biv = (BasicInductionVariable) iv;
            // A bottom test on the basic counter sees the value before the update, so the limit is
            // moved by one stride to state the same test on the next header value: with i += 1 and
            // test i < 10, the header value p = i + 1 continues while p < 11, hence limit +
            // stride; a SubNode update gives limit - stride.
            BinaryArithmeticNode op = biv.getOp();
            if (op instanceof AddNode) {
                limit = (ValueNode) limit.graph().addOrUniqueWithInputs(AddNode.create(limit, biv.strideNode(), NodeView.DEFAULT));
            } else if (op instanceof SubNode) {
                limit = (ValueNode) limit.graph().addOrUniqueWithInputs(SubNode.create(limit, biv.strideNode(), NodeView.DEFAULT));
            }
        }
        // These two flags are passed on to InvertedCountedLoopInfo; each case below sets them and
        // rejects counter directions that cannot reach the limit.
        boolean oneOff = false;
        boolean limitIncluded = false;
        switch (cond) {
            // The unsigned conditions BT, BE, AT and AE set oneOff and fall through to the signed
            // case with the same direction and limit rule.
            case BT: {
                oneOff = true;
                // fall-through
            }
            // Less-than tests need an upward counter; LE and BE also count the limit itself.
            case LT: {
                if (iv.direction() != Direction.Up) {
                    return null;
                }
                break;
            }
            case BE: {
                oneOff = true;
                // fall-through
            }
            case LE: {
                limitIncluded = true;
                if (iv.direction() != Direction.Up) {
                    return null;
                }
                break;
            }
            // EQ is accepted only when the limit is the counter's own init node, and the limit is
            // then included.
            case EQ: {
                if (iv.initNode() != limit) {
                    return null;
                }
                limitIncluded = true;
                break;
            }
            // For != the loop counts only when the counter cannot step over the limit without
            // hitting it; each accepted branch treats the test as a strict comparison with
            // limitIncluded false.
            case NE: {
                IntegerStamp initStamp = (IntegerStamp) iv.initNode().stamp(NodeView.DEFAULT);
                IntegerStamp endStamp = (IntegerStamp) limit.stamp(NodeView.DEFAULT);
                IntegerStamp ivStamp = (IntegerStamp) iv.valueNode().stamp(NodeView.DEFAULT);

                if (iv.direction() == Direction.Up) {
                    // Upward: a constant limit equal to the counter's signed maximum, or at the
                    // loop end the maximum of the counter one stride ahead, makes i != max the
                    // same as i < max.
                    if (endStamp.asConstant() != null
                                    && (endStamp.asConstant().asLong() == ivStamp.upperBound()
                                    || (loopPos == LoopPosition.LoopEnd && endStamp.asConstant().asLong() == ((IntegerStamp) InductionVariableOffsets.shift(iv).valueNode().stamp(
                                                    NodeView.DEFAULT)).upperBound()))) {
                        // lv.idx != MAX_INT equivalent to lv.idx < MAX_INT
                        limitIncluded = false;
                    } else if (endStamp.asConstant() != null && (endStamp.asConstant().asLong() == ivStamp.unsignedUpperBound())) {
                        // The constant limit equals the counter's unsigned maximum, so the test
                        // acts as an unsigned less-than and oneOff is set.
                        limitIncluded = false;
                        oneOff = true;
                    } else if (iv.isConstantStride() && (Math.abs(iv.constantStride()) == 1 &&
                                    ((loopPos == LoopPosition.LoopEnd && skipGuardCheck) || initStamp.upperBound() <= endStamp.lowerBound()))) {
                        // A stride of plus or minus one starting at or below the limit meets it
                        // exactly: an init stamp [0, 0] and limit stamp [0, 100] give 0 <= 0, so i
                        // != n becomes i < n. At the loop end, skipGuardCheck waives this bound
                        // check.
                        limitIncluded = false;
                    } else {
                        return null;
                    }
                } else if (iv.direction() == Direction.Down) {
                    // Downward mirrors the upward rules with lower bounds, using the counter from
                    // InductionVariableOffsets.reverse at the loop end.
                    if (endStamp.asConstant() != null &&
                                    (endStamp.asConstant().asLong() == ivStamp.lowerBound()
                                    || (loopPos == LoopPosition.LoopEnd && endStamp.asConstant().asLong() == ((IntegerStamp) InductionVariableOffsets.reverse(iv).valueNode().stamp(
                                                    NodeView.DEFAULT)).lowerBound()))) {
                        // lv.idx != MIN_INT equivalent to lv.idx > MIN_INT
                        limitIncluded = false;
                    } else if (endStamp.asConstant() != null && (endStamp.asConstant().asLong() == ivStamp.unsignedLowerBound())) {
                        limitIncluded = false;
                        oneOff = true;
                    } else if (iv.isConstantStride() && (Math.abs(iv.constantStride()) == 1 &&
                                    ((loopPos == LoopPosition.LoopEnd && skipGuardCheck) || initStamp.lowerBound() >= endStamp.upperBound()))) {
                        limitIncluded = false;
                    } else {
                        return null;
                    }
                } else {
                    // A counter with no known direction cannot be handled for !=.
                    return null;
                }
                break;
            }
            case AT: {
                oneOff = true;
                // fall-through
            }
            case GT: {
                // GT and AT need a downward counter; GE and AE below also include the limit.
                if (iv.direction() != Direction.Down) {
                    return null;
                }
                break;
            }
            case AE: {
                oneOff = true;
                // fall-through
            }
            case GE: {
                limitIncluded = true;
                if (iv.direction() != Direction.Down) {
                    return null;
                }
                break;
            }
            default: {
                // Any other condition raises an internal error.
                throw GraalError.shouldNotReachHere(cond.toString());
            }
        }
        // The body is the successor that stays in the loop.
        AbstractBeginNode body = (negated ? ifNode.falseSuccessor() : ifNode.trueSuccessor());
        switch (loopPos) {
            case LoopStart: {
                // nothing to do.
                break;
            }
            case LoopEnd: {
                /*
                 * A derived counter tested at the loop end is replaced by the induction
                 * variable one stride back, and the loop begin becomes the body.
                 */
                if (derivedIV) {
                    iv = InductionVariableOffsets.reverse(iv);
                    body = loopBeginNode;
                }
                // A bottom test with other nodes between it and the loop begin also takes the loop
                // begin as body; InvertedCountedLoopInfo.isInverted checks for exactly that.
                if (ifNode.predecessor() != loopBegin()) {
                    body = loopBeginNode;
                }
                break;
            }
            default: {
                throw GraalError.shouldNotReachHere(loopPos.toString());
            }
        }
        // Every accepted test, top or bottom, comes back as InvertedCountedLoopInfo.
        return new InvertedCountedLoopInfo(this, iv, ifNode, limit, limitIncluded, body, oneOff);
    }

    /**
     * Tries the bottom-tested shape. The If feeding the single loop end must be a counted test.
     * Unless no entry test is built or skipGuardCheck is set, a compare before the loop must also
     * imply the entry condition init cond limit, since the body runs before the bottom test is
     * first evaluated.
     */
    private CountedLoopInfo detectInvertedLoop(boolean skipGuardCheck) {
        // With the option off, no inverted loop is recognised.
        if (!LoopSupport.Options.DetectInvertedLoopsAsCounted.getValue(loopBegin().getOptions())) {
            return null;
        }
        // there must be only one loop end
        if (loopBegin().getLoopEndCount() != 1) {
            return null;
        }
        // Walks back from the loop end past guards, anchors, infopoints and safepoints to the node
        // that begins the exit test's block.
        Node node = loopBegin().loopEnds().first().predecessor();
        while (node instanceof FixedGuardNode || node instanceof ValueAnchorNode || node instanceof FullInfopointNode || node instanceof SafepointNode) {
            node = node.predecessor();
        }
        if (node instanceof BeginNode && node.predecessor() instanceof IfNode) {
            // test the loop exit
            IfNode ifNode = (IfNode) node.predecessor();
            CountedLoopInfo detected = detectCountedFromIf(ifNode, LoopPosition.LoopEnd, skipGuardCheck);
            if (detected == null) {
                return null;
            }
            // check if there is a guard dominating that test
            ValueNode start = detected.getCounter().initNode();
            ValueNode end = detected.getLimit();
            Condition cond;
            // Rebuilds the entry condition from the result: upward counters need init < limit (<=
            // when the limit is included), downward ones init > limit (>=).
            if (detected.getDirection() == Direction.Up) {
                if (detected.isLimitIncluded()) {
                    cond = Condition.LE;
                } else {
                    cond = Condition.LT;
                }
            } else {
                if (detected.isLimitIncluded()) {
                    cond = Condition.GE;
                } else {
                    cond = Condition.GT;
                }
            }
            LogicNode newTest = null;
            // Main loops, post loops and compiler-inverted loops get no entry test and are
            // accepted directly, as is a test that folds to true.
            if (!(loopBegin().isMainLoop() || loopBegin().isPostLoop())) {
                if (!loopBegin().isCompilerInverted()) {
                    newTest = CompareNode.createAnyCompareNode(cond, start, end, null);
                }
            }
            if (newTest == null || newTest.isTautology()) {
                return detected;
            }
            if (!skipGuardCheck) {
                Node startNode = null;
                // The search starts before the overflow guard when there is one: the node before
                // the If of a BeginNode guard, or the predecessor of a FixedGuardNode; without a
                // fixed guard it starts before the loop's forward end.
                GuardingNode guard = loopBegin().getOverflowGuard();
                if (guard != null && guard instanceof FixedNode) {
                    if (guard instanceof BeginNode) {
                        startNode = ((IfNode) ((BeginNode) guard).predecessor()).predecessor();
                    } else if (guard instanceof FixedGuardNode) {
                        startNode = ((FixedGuardNode) guard).predecessor();
                    }
                } else {
                    startNode = loopBegin().forwardEnd().predecessor();
                }
                while (startNode instanceof FixedGuardNode || startNode instanceof ValueAnchorNode || startNode instanceof FullInfopointNode) {
                    startNode = startNode.predecessor();
                }
                if (startNode instanceof BeginNode && startNode.predecessor() instanceof IfNode) {
                    IfNode lastIf = (IfNode) startNode.predecessor();
                    // Arriving through the false branch means the If's condition is false there,
                    // so implies is asked with the negated flag.
                    boolean negatedResult = lastIf.falseSuccessor() == startNode;
                    LogicNode condition = lastIf.condition();
                    if (condition instanceof CompareNode) {
                        if (((CompareNode) condition).implies(newTest, negatedResult)) {
                            return detected;
                        }
                    }
                }
                // test the guard before the loop
                for (GuardNode guard2 : loop().getHeader().getDominator().getEarliestPostDominated().getBeginNode().guards()) {
                    boolean negatedResult = guard2.isNegated();
                    LogicNode condition = guard2.getCondition();
                    if (condition instanceof CompareNode) {
                        if (((CompareNode) condition).implies(newTest, negatedResult)) {
                            return detected;
                        }
                    }
                }
                // No implying test was found, so the inverted loop is not treated as counted.
                return null;
            }
            return detected;
        }
        return null;
    }

    @Override
    public CountedLoopInfo counted() {
        // Same object as getCountedInfo, typed as CountedLoopInfo for LoopEx callers.
        return getCountedInfo();
    }
}
