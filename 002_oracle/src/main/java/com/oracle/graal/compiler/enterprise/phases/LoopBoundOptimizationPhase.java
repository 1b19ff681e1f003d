/*
 * Finds loops that the loop analysis does not classify as counted and tries to make them counted.
 * It does this by tightening what is known about their limit, init value or stride, by adding
 * speculative guards in front of them, or by peeling them. run rebuilds the loop data and tries
 * the strategies on each non-counted loop in a fixed order. Each BoundStrategy goes through
 * applyStrategy, which uses analyzeBranch and analyzeCompare to extract the exit compare, the
 * induction variable, the limit and a normalized condition from a loop with a single back edge.
 * Stamps are tightened with pi nodes anchored at guards that findGuard accepts. A LoopState per
 * loop begin records which steps already succeeded, and after every success the whole analysis
 * restarts once the touched nodes have been canonicalized.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.core.common.calc.Condition;
import jdk.graal.compiler.core.common.cfg.AbstractControlFlowGraph;
import jdk.graal.compiler.core.common.cfg.CFGLoop;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.util.CompilationAlarm;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopTransformations;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.BinaryOpLogicNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FullInfopointNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.UnaryOpLogicNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.calc.IntegerBelowNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.extended.ValueAnchorNode;
import jdk.graal.compiler.nodes.loop.DerivedInductionVariable;
import jdk.graal.compiler.nodes.loop.DerivedOffsetInductionVariable;
import jdk.graal.compiler.nodes.loop.InductionVariable;
import jdk.graal.compiler.nodes.loop.InductionVariableHelper;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.nodes.util.SignedIntegerHelper;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.ConditionalEliminationUtil;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.phases.util.GraphOrder;
import jdk.graal.compiler.serviceprovider.SpeculationReasonGroup;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.SpeculationLog;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

import com.oracle.graal.loops.enterprise.CountedLoopInfo2;

/**
 * Tries to improve the bounds of loops that are not recognized as counted loops. This is done by
 * using dominating guards to sharpen the stamps of the loop limit, the init value or the stride,
 * by inserting speculative loop limit guards in front of the loop, or by peeling the loop,
 * depending on the enabled {@link OptimizationFlag}s. Each way of improving a bound is a
 * {@link BoundStrategy}.
 */
public class LoopBoundOptimizationPhase extends BasePhase<CoreProviders>  {
    /**
     * Used for incremental canonicalization between restarts of run, inside speculationStrategy
     * right after a speculative guard is inserted, and in notApplicableTo.
     */
    private final CanonicalizerPhase canonicalizer;
    /**
     * Passed unchanged to every strategy and consulted in run for limit guards and peeling; the
     * one-argument constructor enables all flags.
     */
    private final EnumSet<OptimizationFlag> enabledFlags;

    /**
     * Speculation reasons are keyed by the compiled method and the bci of the loop begin's state,
     * so each loop gets its own reason. Once a guard carrying such a speculation has failed,
     * maySpeculate returns false for that key, and speculationStrategy stops re-adding the same
     * init/limit guard.
     */
    public static final SpeculationReasonGroup initLimitRelation =
            new SpeculationReasonGroup("LoopInitLimitRelation", ResolvedJavaMethod.class, int.class);
    /**
     * Reason group for the guard inserted by addLimitGuard, keyed like initLimitRelation by method
     * and loop begin bci.
     */
    public static final SpeculationReasonGroup unsignedInitNegative =
            new SpeculationReasonGroup("UnsignedLoopInitNegative", ResolvedJavaMethod.class, int.class);
    public static final SpeculationReasonGroup unsignedInitNegativeSecond =
            new SpeculationReasonGroup("UnsignedLoopInitNegative", ResolvedJavaMethod.class, int.class);
    public static final SpeculationReasonGroup ivStrideMatchesDirection =
            new SpeculationReasonGroup("LoopIVStrideMatchesIVDirection", ResolvedJavaMethod.class, int.class);

    // Maximum number of values (looking through integer conversions) searched for guards.
    private static final int maxIterations = 3;

    /**
     * Fixed value of 10, independent of which optimization flags are enabled or which
     * transformations actually happen.
     */
    public float codeSizeIncrease() { return 10f; }

    /**
     * USE_DOMINATING_GUARDS gates all four BoundStrategy implementations and the addLimitGuard
     * step in run. USE_SPECULATION only gates the speculative init/limit guard inside
     * speculationStrategy. USE_PEELING only gates peeling in run.
     */
    public enum OptimizationFlag {
        USE_DOMINATING_GUARDS,
        USE_SPECULATION,
        USE_PEELING;
    }

    /**
     * Specifies the sign of a signed integer.
     */
    enum Sign {
        POSITIVE,
        NEGATIVE;

        Sign opposite() {
            if (this == POSITIVE) {
                return NEGATIVE;
            } else {
                return POSITIVE;
            }
        }
    }

    /**
     * Abstract method to perform some loop bound optimization and optionally performing some additional
     * transformation of the loop.
     */
    interface BoundStrategy {
        /**
         * The condition passed in has the induction variable as first operand and is already
         * negated when trueIsExit, so it holds while the loop keeps iterating. negated is false
         * for while loops and for do-while loops whose exit If directly follows the loop begin. A
         * true result means the graph or the loop begin changed, which makes run restart its
         * analysis.
         */
        boolean optimize(ControlFlowGraph cfg, Loop loop, LoopBeginNode loopBegin,
                         InductionVariable limitIv, boolean trueIsExit, CompareNode compare, ValueNode limit,
                         boolean negated, Condition condition, CanonicalizerPhase canonicalizer,
                         CoreProviders providers, EnumSet<OptimizationFlag> flags);
    }

    /**
     * Replaces the value as input of the target with a pi node whose stamp is derived from the
     * condition of a guard, if the new value is accepted.
     */
    static class PiImprover {
        /**
         * value is the node whose stamp is tightened; target is the single user whose input is
         * redirected to the new pi, so other users of value keep the old stamp.
         */
        private final ValueNode value;
        private final LoopBeginNode loopBegin;
        private final ValueNode target;

        PiImprover(ValueNode value,
                   LoopBeginNode loopBegin, ValueNode target) {
            this.value = value;
            this.loopBegin = loopBegin;
            this.target = target;
        }

        /**
         * Default filter that keeps every pi; StrideImprovementFilter overrides it to demand a
         * stride sign that matches the induction variable direction.
         */
        protected boolean acceptsValue(ValueNode node) {
            return true;
        }

        /**
         * Returns true only when a new pi was created and accepted, which makes findGuard stop and
         * return this guard. A false result lets findGuard keep scanning the other guards on the
         * value.
         */
        protected boolean improveFromGuard(LogicNode condition, boolean negated, GuardingNode guard) {
            // useForward is true when value is the X operand of a binary condition, so the stamp
            // is derived for X. Example: for a guard on `n < 100` where n is value, the stamp is
            // derived for n. Otherwise it is derived for Y, and unary conditions ignore the flag.
            final ValueNode piNode =  LoopBoundOptimizationPhase.piForCondition(condition, negated, guard,
                    condition instanceof BinaryOpLogicNode ? ((BinaryOpLogicNode)condition).getX() == value : false);
            if (piNode != null && acceptsValue(piNode)) {
                // Only target is rewired. A rejected or null pi leaves the graph as it was, apart
                // from a pi that piForCondition may already have added.
                target.replaceAllInputs(value, piNode);
                loopBegin.graph().getOptimizationLog().report(LoopBoundOptimizationPhase.class, "LoopPiImprovement", value);
                return true;
            }
            return false;
        }
    }

    /**
     * Structure to store helper info about loop bounds.
     */
    static class LoopLimitInfo {
        /**
         * variable, condition and limit stay null when the compare is not between an induction
         * variable and a loop-invariant value; condition is the field callers test for that case.
         */
        InductionVariable variable;
        Condition condition;
        ValueNode limit;

        LoopLimitInfo(InductionVariable variable, Condition condition, ValueNode limit) {
            this.variable = variable;
            this.condition = condition;
            this.limit = limit;
        }
    }

    /**
     * For an offset induction variable based on the previous iteration of its base, uses a dominating
     * unsigned below guard on the root init node as unsigned range guard of the loop.
     */
    private static final BoundStrategy offsetIvGuardStrategy = new BoundStrategy() {
        // Sets the loop begin's unsigned range guard from a guard that already dominates the loop,
        // without creating any new nodes. It handles two shapes of unsigned below guard on the
        // root init value of a downward-counting IV.
        @Override
        public boolean optimize(ControlFlowGraph cfg, Loop loop, LoopBeginNode loopBegin,
                                InductionVariable limitIv, boolean trueIsExit,
                                CompareNode compare, ValueNode limit, boolean negated, Condition condition,
                                CanonicalizerPhase canonicalizer, CoreProviders providers, EnumSet<OptimizationFlag> flags) {
            if (!flags.contains(OptimizationFlag.USE_DOMINATING_GUARDS)) {
                return false;
            }

            // Only applies to a derived offset IV whose previousIteration, as computed by
            // InductionVariableHelper, is the IV's own base.
            if (limitIv instanceof DerivedOffsetInductionVariable) {
                final DerivedOffsetInductionVariable div = (DerivedOffsetInductionVariable)limitIv;
                if (InductionVariableHelper.previousIteration(limitIv) == div.getBase()) {
                    final ValueNode initNode = rootInitNode(limitIv);
                    // Without an improver, findGuard returns the first guard on a condition using
                    // initNode that dominates the loop begin and is not inside a deeper or
                    // unrelated loop.
                    GuardingNode findGuard = findGuard(initNode, loopBegin, cfg, null, null);
                    boolean guardNegated = false;
                    LogicNode guardCondition = null;
                    if (findGuard instanceof FixedGuardNode) {
                        guardNegated = ((FixedGuardNode) findGuard).isNegated();
                        guardCondition = ((FixedGuardNode) findGuard).getCondition();
                    } else if (findGuard instanceof BeginNode && ((BeginNode) findGuard).predecessor() instanceof IfNode) {
                        IfNode ifNode = (IfNode) ((BeginNode) findGuard).predecessor();
                        // When the guard is the false successor's begin, the If condition is known
                        // to be false on the path into the loop.
                        guardNegated = ifNode.falseSuccessor() == findGuard;
                        guardCondition = ifNode.condition();
                    }

                    if (guardCondition != null) {
                        // First shape: the loop exits on the true branch, the guard is passed when
                        // its condition is false, and the IV counts down.
                        if (trueIsExit && guardNegated && limitIv.direction() == InductionVariable.Direction.Down) {
                            if (guardCondition instanceof IntegerBelowNode) {
                                final ValueNode x = ((IntegerBelowNode) guardCondition).getX();
                                final ValueNode y = ((IntegerBelowNode) guardCondition).getY();
                                if (((IntegerBelowNode) guardCondition).getY().isConstant()) {
                                    final IntegerStamp integerStamp = (IntegerStamp) x.stamp(NodeView.DEFAULT);
                                    final long unsignedIntConstant = ((IntegerStamp)y.stamp(NodeView.DEFAULT)).unsignedLowerBound();
                                    final long l1 = integerStamp.unsignedLowerBound();
                                    final long u1 = integerStamp.unsignedUpperBound();
                                    final long u2 = integerStamp.upperBound();
                                    // lowerBound holds when the constant is unsigned-greater than
                                    // x's unsigned lower bound.
                                    final boolean lowerBound = Long.compareUnsigned(unsignedIntConstant, l1) > 0;
                                    // greaterUpper holds when x's unsigned upper bound differs
                                    // from its signed upper bound masked to the stamp width.
                                    // Example: a 32-bit stamp [-1, 10] has an unsigned upper bound
                                    // of 0xFFFFFFFF but a masked signed upper bound of 10, so the
                                    // flag is true.
                                    final boolean greaterUpper = u1 != (u2 & CodeUtil.mask(integerStamp.getBits()));
                                    if (lowerBound || greaterUpper) {
                                        if (limitIv.isConstantStride() && y.isConstant() && (unsignedIntConstant - limitIv.constantStride()) >= 0) {
                                            // The guard is stored on the loop begin and true is
                                            // returned, so run restarts and recomputes the loop's
                                            // counted status with this guard in place.
                                            loopBegin.setUnsignedRangeGuard(findGuard);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                        // Guard `x <u init` with x outside of the loop and a stride of -1.
                        if (!trueIsExit && !guardNegated && limitIv.direction() == InductionVariable.Direction.Down
                                && guardCondition instanceof IntegerBelowNode) {
                            // Second shape: the guard must compare a loop-invariant x against
                            // exactly the root init node, and the IV must have the constant stride
                            // -1.
                            final ValueNode x = ((IntegerBelowNode) guardCondition).getX();
                            final ValueNode y = ((IntegerBelowNode) guardCondition).getY();
                            if (loop.isOutsideLoop(x) && y == initNode &&
                                    limitIv.isConstantStride() && limitIv.constantStride() == -1) {
                                loopBegin.setUnsignedRangeGuard(findGuard);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Improves the loop limit (looking through integer conversions) with dominating guards. For
     * {@link Condition#NE} exits it may speculatively add a guard relating init and limit in front
     * of the loop and retry.
     */
    private static final BoundStrategy speculationStrategy = new BoundStrategy() {
        // In its first pass, tries to tighten the limit, or the values under its integer
        // conversions, with dominating guards. If nothing was found and the exit is a non-negated
        // NE, it inserts one speculative guard relating init and limit before the loop,
        // canonicalizes, and then runs the guard search again.
        @Override
        public boolean optimize(ControlFlowGraph cfg, Loop loop, LoopBeginNode loopBegin,
                                InductionVariable limitIv, boolean trueIsExit,
                                CompareNode compare, ValueNode limit, boolean negated, Condition condition,
                                CanonicalizerPhase canonicalizer, CoreProviders providers, EnumSet<OptimizationFlag> flags) {
            if (!flags.contains(OptimizationFlag.USE_DOMINATING_GUARDS)) {
                return false;
            }
            boolean changed = false;
            // Stays null until a speculative guard is inserted. After that it maps the new guard
            // to its block, because the control flow graph was built before the guard existed.
            EconomicMap<Node, HIRBlock> guardedNodes = null;
            final StructuredGraph graph = loopBegin.graph();
            // Shared by both passes of the outer loop, so at most three values are searched per
            // call. Example: a limit under two conversions uses all three counts in the first
            // pass, and a later pass returns changed at once.
            int streamCount = 0;

            while (true) {
                CompilationAlarm.checkProgress(graph);
                if (limit != null && GraphUtil.isFloatingNode(limit)) {
                    // xConv is the node whose input gets the pi. It starts as the compare and
                    // moves down one conversion per step, always staying the user of current.
                    ValueNode xConv = compare;
                    ValueNode current = limit;
                    while (true) {
                        streamCount++;
                        if (streamCount > maxIterations) {
                            return changed;
                        }
                        // search for guards that could generate a loop limit
                        GuardingNode findGuard = findGuard(current, loopBegin, cfg, guardedNodes,
                                new PiImprover(current, loopBegin, xConv)
                        );
                        if (findGuard != null) {
                            // A non-null guard means the PiImprover has already replaced the input
                            // with a tighter pi.
                            return true;
                        }
                        if (current instanceof IntegerConvertNode) {
                            // A conversion with other users is duplicated by copying limit with
                            // its inputs, and xConv is pointed at the copy. This keeps a pi placed
                            // below it from changing the inputs of those other users.
                            if (((IntegerConvertNode<?>) current).hasMoreThanOneUsage()) {
                                // split stamp and floating node
                                ValueNode newConvert = (ValueNode) limit.copyWithInputs(true);
                                xConv.replaceAllInputs(limit, newConvert);
                                current = newConvert;
                            }
                            xConv = current;
                            current = ((IntegerConvertNode<?>) current).getValue();
                        } else {
                            break;
                        }
                        CompilationAlarm.checkProgress(graph);
                    }
                }

                // Only non-negated loops whose exit is NE can get the speculative guard, and only
                // when the graph has a speculation log.
                if (negated || condition != Condition.NE || graph.getSpeculationLog() == null) {
                    return changed;
                }

                final SpeculationLog speculationLog = graph.getSpeculationLog();
                // At most one speculative guard per call: the pass after insertion reaches this
                // point with changed set and returns.
                if (changed || !flags.contains(OptimizationFlag.USE_SPECULATION)) {
                    return changed;
                }

                final IntegerStamp initStamp = (IntegerStamp) limitIv.initNode().stamp(NodeView.DEFAULT);
                final IntegerStamp limitStamp = (IntegerStamp) limit.stamp(NodeView.DEFAULT);
                final IntegerStamp inductionVariableStamp = (IntegerStamp) limitIv.valueNode().stamp(NodeView.DEFAULT);
                // The guard is only needed when the stamps overlap. Example, counting up: an init
                // in [0, 5] and a limit in [10, 20] give 5 > 10 as false, so the code skips the
                // guard because init already lies below the limit.
                boolean skip = true;
                if (limitIv.direction() == InductionVariable.Direction.Up) {
                    if (initStamp.upperBound() > limitStamp.lowerBound()) {
                        skip = false;
                    }
                } else if (limitIv.direction() == InductionVariable.Direction.Down) {
                    if (initStamp.lowerBound() < limitStamp.upperBound()) {
                        skip = false;
                    }
                }
                if (skip) {
                    return changed;
                }
                SpeculationLog.SpeculationReason speculationReason = initLimitRelation.createSpeculationReason(graph.method(),
                        loop.loopBegin().stateAfter().bci);
                // A speculation that failed earlier for this loop ends the loop; changed is still
                // false here because a true value would have returned above.
                final boolean lastTimeSpeculative = !speculationLog.maySpeculate(speculationReason);
                if (lastTimeSpeculative) {
                    break;
                }
                final SpeculationLog.Speculation speculation = speculationLog.speculate(speculationReason);
                // Marks the graph so that the later canonicalization only visits nodes added after
                // this point.
                final Graph.Mark mark = graph.getMark();

                LogicNode result;
                if (limitIv.direction() == InductionVariable.Direction.Up) {
                    // Counting up, the compare puts init first and the limit second; counting
                    // down, the operands are swapped. In both cases it uses a signed helper at the
                    // IV's bit width.
                    result = (LogicNode) graph.addOrUniqueWithInputs(new SignedIntegerHelper(inductionVariableStamp.getBits()).createCompareNode(limitIv.initNode(), limit, NodeView.DEFAULT));
                } else {
                    result = (LogicNode) graph.addOrUniqueWithInputs(new SignedIntegerHelper(inductionVariableStamp.getBits()).createCompareNode(limit, limitIv.initNode(), NodeView.DEFAULT));
                }

                // A compare that folds to a constant needs no guard, so nothing is inserted.
                if (result instanceof LogicConstantNode) {
                    return false;
                }

                // If the guard fails, it deoptimizes with LoopLimitCheck and invalidates the
                // compiled code; the attached speculation makes maySpeculate refuse this reason
                // afterwards.
                FixedGuardNode guard = graph.add(new FixedGuardNode(
                        result,
                        DeoptimizationReason.LoopLimitCheck,
                        DeoptimizationAction.InvalidateRecompile,
                        speculation,
                        false));
                // Placing the guard before the forward end makes it dominate the loop begin, which
                // findGuard requires.
                graph.addBeforeFixed(loop.loopBegin().forwardEnd(), guard);
                changed = true;
                // the new guard is not in the CFG yet, remember its block
                guardedNodes = EconomicMap.create();
                guardedNodes.put(guard, cfg.blockFor(loop.loopBegin().forwardEnd()));
                loopBegin.getDebug().dump(5, loopBegin.graph(), "Creating protection %s", guard);

                // After canonicalization the outer loop runs again, and the guard search can now
                // find the new guard through guardedNodes.
                canonicalizer.applyIncremental(graph, providers, mark);
            }
            return changed;
        }
    };

    /**
     * Improves the root init node of the induction variable (looking through integer conversions)
     * with dominating guards.
     */
    private static final BoundStrategy dominatingGuardStrategy = new BoundStrategy() {
        // The root init must be floating, or its block must dominate the loop begin block. target
        // starts as the root IV value node, which uses the init as an input.
        @Override
        public boolean optimize(ControlFlowGraph cfg, Loop loop, LoopBeginNode loopBegin,
                                InductionVariable limitIv, boolean trueIsExit,
                                CompareNode compare, ValueNode limit, boolean negated, Condition condition,
                                CanonicalizerPhase canonicalizer, CoreProviders providers, EnumSet<OptimizationFlag> flags) {
            if (!flags.contains(OptimizationFlag.USE_DOMINATING_GUARDS)) {
                return false;
            }
            final ValueNode initNode = rootInitNode(limitIv);
            int streamCount = 0;
            if (limitIv.initNode() != null
                    && (GraphUtil.isFloatingNode(initNode) || cfg.blockFor(initNode).dominates(cfg.blockFor(loopBegin)))) {
                ValueNode target = rootValueNode(limitIv);
                ValueNode current = initNode;
                // Walks down at most three values through integer conversions. Example: with init
                // = convert(i) and a guard on `i < 100`, the first search on the convert fails,
                // target becomes the convert, and the second search puts a pi on i under it.
                while (++streamCount <= maxIterations) {
                    if (findGuard(current, loopBegin, cfg, null, new PiImprover(current, loopBegin, target)) != null) {
                        return true;
                    }
                    if (!(current instanceof IntegerConvertNode)) {
                        return false;
                    }
                    // A shared conversion is copied, by copying initNode with its inputs, so that
                    // the pi only affects this IV's chain.
                    if (current.hasMoreThanOneUsage()) {
                        // split stamp and floating node
                        ValueNode newConvert = (ValueNode) initNode.copyWithInputs(true);
                        target.replaceAllInputs(initNode, newConvert);
                        current = newConvert;
                    }
                    target = current;
                    current = ((IntegerConvertNode<?>) current).getValue();
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Improves a non-constant stride with dominating guards if the improved stride has a sign
     * matching the direction of the induction variable.
     */
    private static final BoundStrategy strideStrategy = new BoundStrategy() {

        // A strictly positive stamp means Up and a strictly negative one means Down. A stamp that
        // includes zero, or one that is not an integer stamp, yields null and is never accepted.
        InductionVariable.Direction directionOf(Stamp stamp, InductionVariable variable) {
            if (stamp instanceof IntegerStamp integerStamp) {
                if (integerStamp.isStrictlyPositive()) {
                    return InductionVariable.Direction.Up;
                }
                if (integerStamp.isStrictlyNegative()) {
                    return InductionVariable.Direction.Down;
                }
            }
            return null;
        }

        @Override
        public boolean optimize(ControlFlowGraph cfg, Loop loop, LoopBeginNode loopBegin,
                                InductionVariable limitIv, boolean trueIsExit,
                                CompareNode compare, ValueNode limit, boolean negated, Condition condition,
                                CanonicalizerPhase canonicalizer, CoreProviders providers, EnumSet<OptimizationFlag> flags) {
            // Constant strides already have a known sign, so only non-constant strides are
            // handled.
            if (!flags.contains(OptimizationFlag.USE_DOMINATING_GUARDS) || limitIv.isConstantStride()) {
                return false;
            }
            final InductionVariable.Direction direction = limitIv.direction();
            if (direction == null) {
                return false;
            }
            final ValueNode stride = limitIv.strideNode();
            // The stride must be loop invariant, so that a guard dominating the loop also
            // describes every use inside it.
            if (!loop.isOutsideLoop(stride)) {
                return false;
            }

            /*
             * Only accepts an improved stride whose sign matches the direction of the induction
             * variable.
             */
            class StrideImprovementFilter extends PiImprover {
                StrideImprovementFilter(ValueNode value, LoopBeginNode loopBegin, ValueNode target) {
                    super(value, loopBegin, target);
                }

                @Override
                protected boolean acceptsValue(ValueNode node) {
                    // Example: a stride with stamp [-10, 10] on an upward IV, guarded by `s > 0`,
                    // gets a pi stamp [1, 10], which is strictly positive and therefore accepted.
                    return directionOf(node.stamp(NodeView.DEFAULT), limitIv) == direction;
                }

                @Override
                protected boolean improveFromGuard(LogicNode condition, boolean negated, GuardingNode guard) {
                    if (super.improveFromGuard(condition, negated, guard)) {
                        condition.graph().getOptimizationLog().report(LoopBoundOptimizationPhase.class, "StrideImprovement", condition);
                        return true;
                    }
                    return false;
                }
            }

            // A snapshot is used because replacing an input changes the stride's usage list. Only
            // users inside the loop get the pi, and the first successful one ends the search.
            for (Node usage : stride.usages().snapshot()) {
                if (usage instanceof ValueNode target && !loop.isOutsideLoop(target)) {
                    if (findGuard(stride, loopBegin, cfg, null, new StrideImprovementFilter(stride, loopBegin, target)) != null) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Enables every OptimizationFlag.
     */
    public LoopBoundOptimizationPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
        enabledFlags =  EnumSet.allOf(OptimizationFlag.class);
    }

    /**
     * Creates the phase with only the given optimization methods enabled.
     *
     * @param flags enabled flags, this specifies which optimization methods are used.
     */
    public LoopBoundOptimizationPhase(CanonicalizerPhase canonicalizer,
                                      EnumSet<OptimizationFlag> flags) {
        // The given set is stored as the enabled flags and is not copied.
        this.canonicalizer = canonicalizer;
        enabledFlags = flags;
    }

    /**
     * Creates a pi node for the original value with the new stamp, anchored at the guard, if the
     * new stamp improves the stamp of the original value.
     *
     * @param original value that should be improved.
     * @param newStamp new stamp to improve the value with.
     * @param guard needed boundary of the PiNode
     * @return the new pi node, or null if the stamp does not improve or the created node already existed
     */
    private static ValueNode improveStamp(ValueNode original, Stamp newStamp,
            GuardingNode guard) {
        StructuredGraph graph = original.graph();
        // A pi is only built when tryImproveWith gives a non-null stamp that differs from the
        // value's current stamp.
        Stamp tryImproveWith = original.stamp(NodeView.DEFAULT).tryImproveWith(newStamp);
        if (tryImproveWith != null && tryImproveWith != original.stamp(NodeView.DEFAULT)) {
            ValueNode ext = (ValueNode) PiNode.create(original, newStamp, guard.asNode());
            ext.setNodeSourcePosition(original.getNodeSourcePosition());
            // PiNode.create may return a node already in the graph. Only a node that is not yet
            // alive is added; otherwise null is returned and callers treat the guard as giving no
            // improvement.
            if ( ! ext.isAlive()) {
                return graph.addOrUnique(ext);
            }
        }
        return null;
    }

    private static ValueNode piForCondition(LogicNode node, boolean negated,
            GuardingNode guard, boolean useForward) {
        // For unary conditions such as type or null checks, the stamp follows from the condition's
        // result alone.
        if (node instanceof UnaryOpLogicNode) {
            ValueNode value = ((UnaryOpLogicNode)node).getValue();
            // Loop phis are never given a pi here.
            if (value instanceof PhiNode && ((PhiNode)value).isLoopPhi()) {
                return null;
            }
            // If this guard already anchors a pi for the same value, null is returned, so repeated
            // passes do not stack identical pis.
            for (Node usage : guard.asNode().usages()) {
                if (usage instanceof PiNode && ((PiNode)usage).getOriginalNode() == value) {
                    return null;
                }
            }
            UnaryOpLogicNode unaryOpLogicNode = (UnaryOpLogicNode) node;
            Stamp newStamp = unaryOpLogicNode.getSucceedingStampForValue(negated);
            if (newStamp != null) {
                return improveStamp(value, newStamp, guard);
            }
        } else if (node instanceof BinaryOpLogicNode) {
            // useForward decides which operand is tightened; the other operand only supplies its
            // safe stamp to the computation.
            ValueNode value = useForward ?
                    ((BinaryOpLogicNode) node).getX() : ((BinaryOpLogicNode) node).getY();
            if (value instanceof PhiNode && ((PhiNode)value).isLoopPhi()) {
                return null;
            }
            for (Node usage : guard.asNode().usages()) {
                if (usage instanceof PiNode && ((PiNode)usage).getOriginalNode() == value) {
                    return null;
                }
            }
            BinaryOpLogicNode binaryOpLogicNode = (BinaryOpLogicNode) node;
            ValueNode x = binaryOpLogicNode.getX();
            ValueNode y = binaryOpLogicNode.getY();
            ValueNode otherValue = useForward ? y : x;

            Stamp newStamp = useForward ?
                    binaryOpLogicNode.getSucceedingStampForX(negated,
                            ConditionalEliminationUtil.getSafeStamp(x), ConditionalEliminationUtil.getOtherSafeStamp(otherValue)) :
                    binaryOpLogicNode.getSucceedingStampForY(negated,
                            ConditionalEliminationUtil.getOtherSafeStamp(otherValue), ConditionalEliminationUtil.getSafeStamp(y));
            if (newStamp != null) {
                return improveStamp(value, newStamp, guard);
            }
        }
        return null;
    }

    /**
     * Returns the successor whose branch does not immediately end in a control sink, so the If
     * acts like a guard for it. It returns the false successor when both branches sink, and null
     * when neither does.
     */
    private static AbstractBeginNode nonSinkSuccessor(IfNode ifNode) {
        AbstractBeginNode trueSucc = ifNode.trueSuccessor();
        AbstractBeginNode falseSucc = ifNode.falseSuccessor();
        if (trueSucc.next() instanceof ControlSinkNode) {
            return falseSucc;
        } else if (falseSucc.next() instanceof ControlSinkNode) {
            return trueSucc;
        }
        return null;
    }

    /**
     * Searches for a guard on a condition using the value that dominates the loop begin and is not
     * inside a deeper or unrelated loop.
     *
     * @param value value whose guards we search.
     * @param loopBegin loop begin the guard has to dominate.
     * @param cfg the control flow graph.
     * @param guardedNodes blocks of guards added by this phase that are not yet part of the control flow graph
     * @param improver if not null, only a guard that it could use to improve its value is returned
     */
    private static GuardingNode findGuard(ValueNode value,
            LoopBeginNode loopBegin, ControlFlowGraph cfg,
            EconomicMap<Node, HIRBlock> guardedNodes, PiImprover improver) {
        // Scans every condition that uses the value and, for each one, every FixedGuardNode or
        // IfNode that uses that condition.
        HIRBlock loopBlock = cfg.blockFor(loopBegin);
        for (LogicNode condition : value.usages().filter(LogicNode.class).snapshot()) {
            // Search for a guard with the value as condition.
            for (Node usage : condition.usages().snapshot()) {
                boolean negated;
                final GuardingNode guard;
                final LogicNode condition1;
                if (usage instanceof FixedGuardNode) {
                    FixedGuardNode guardNode = (FixedGuardNode)usage;
                    negated = guardNode.isNegated();
                    condition1 = guardNode.condition();
                    guard = guardNode;
                } else if (usage instanceof IfNode) {
                    IfNode ifNode = (IfNode)usage;
                    AbstractBeginNode s1 = nonSinkSuccessor(ifNode);
                    // For an If with no sinking branch, the successor used is the one whose block
                    // dominates the loop block; if neither does, the If is skipped.
                    if (s1 == null) {
                        if (AbstractControlFlowGraph.dominates(cfg.blockFor(ifNode.trueSuccessor()), loopBlock)) {
                            s1 = ifNode.trueSuccessor();
                        } else if (AbstractControlFlowGraph.dominates(cfg.blockFor(ifNode.falseSuccessor()), loopBlock)) {
                            s1 = ifNode.falseSuccessor();
                        } else {
                            continue;
                        }
                    }
                    guard = s1;
                    negated = ifNode.falseSuccessor() == guard; // we are the false successor
                    condition1 = ifNode.condition();
                } else {
                    continue;
                }
                assert guard instanceof FixedNode;
                final HIRBlock endBlock;
                // Guards added by this phase after the control flow graph was built are unknown to
                // its node map, so their blocks are taken from guardedNodes; without that map they
                // are skipped.
                if (cfg.getNodeToBlock().isNew(guard.asNode())) {
                    endBlock = (guardedNodes != null) ? guardedNodes.get(guard.asNode()) : null;
                } else {
                    endBlock = cfg.blockFor(guard.asNode());
                }

                if (endBlock == null || !AbstractControlFlowGraph.dominates(endBlock, loopBlock)) {
                    continue;
                }
                // Within the loop block itself, the guard must appear before the loop begin in the
                // block's fixed-node order. A guard at or after it does not hold on entry.
                if (endBlock == loopBlock) {
                    // are we before the loop entry in the order?
                    List<Node> nodes = blockNodes(endBlock);
                    int guardIndex = nodes.indexOf(guard.asNode());
                    if (nodes.indexOf(loopBegin) <= guardIndex) {
                        continue;
                    }
                }
                // Guards in a deeper loop than the loop begin are rejected.
                if (endBlock.getLoopDepth() > loopBlock.getLoopDepth()) {
                    continue;
                }
                // A guard inside a loop is only accepted if that loop is the loop begin's own loop
                // or one of its ancestors, found by walking up the parents; a loop begin outside
                // any loop rejects it.
                if (endBlock.getLoop() != null) {
                    if (loopBlock.getLoop() == null) {
                        continue;
                    }
                    CFGLoop<HIRBlock> curEnd = loopBlock.getLoop();
                    boolean found = false;
                    while (curEnd != null) {
                        if (endBlock.getLoop() == curEnd) {
                            found = true;
                            break;
                        }
                        curEnd = curEnd.getParent();
                    }
                    if (!found) {
                        continue;
                    }
                }
                // With an improver, a guard is only returned if it actually produced an accepted
                // pi; otherwise the search continues with the next guard.
                if (improver != null) {
                    if (improver.improveFromGuard(condition1, negated, guard)) {
                        return guard;
                    }
                } else {
                    return guard;
                }
            }
        }
        return null;
    }

    /**
     * Lists the fixed nodes of a block in order, from its begin node to its end node.
     */
    private static List<Node> blockNodes(HIRBlock block) {
        // Nodes are appended from the begin node onward; every node before the end node is assumed
        // to be a FixedWithNextNode.
        List<Node> reverseOrder = new ArrayList<>();
        FixedNode b = block.getBeginNode();
        while (true) {
            CompilationAlarm.checkProgress(b.graph());
            reverseOrder.add(b);
            if (b == block.getEndNode()) {
                return reverseOrder;
            }
            b = ((FixedWithNextNode)b).next();
        }
    }

    /**
     * Follows the next() pointer of a loop begin and returns the first fixed node
     * that is not a guard, anchor or infopoint node.
     */
    private static FixedNode firstNonGuardNode(LoopBeginNode loopBegin) {
        // Skips guards, value anchors and infopoints so that a while loop's exit If is found even
        // when such nodes sit between it and the loop begin.
        FixedNode node = loopBegin.next();
        while (true) {
            if (node instanceof FixedGuardNode || node instanceof ValueAnchorNode
                    || node instanceof FullInfopointNode) {
                node = ((FixedWithNextNode)node).next();
            } else {
                return node;
            }
        }
    }

    /**
     * Returns null when node is neither successor of the If.
     */
    private static AbstractBeginNode oppositeSuccessor(IfNode ifNode, FixedNode node) {
        if (ifNode.trueSuccessor() == node) {
            return ifNode.falseSuccessor();
        } else if (ifNode.falseSuccessor() == node) {
            return ifNode.trueSuccessor();
        }
        return null;
    }

    /**
     * Determines the induction variable, the loop invariant limit and the condition (with the
     * induction variable as first operand) of a compare. The condition is null if the compare is
     * not between an induction variable and a value outside of the loop.
     */
    private static LoopLimitInfo analyzeCompare(
            Loop loop, CompareNode compare) {
        // Example: for `n < i` with n outside the loop and i an induction variable, limit is n and
        // the condition LT is mirrored to GT, which gives `i > n`.
        InductionVariable limitIv = null;
        ValueNode limit = null;
        Condition condition = null;
        if (loop.isOutsideLoop(compare.getX())) {
            limitIv = loop.getInductionVariables().get(compare.getY());
            if (limitIv != null) {
                limit = compare.getX();
                condition = compare.condition().asCondition().mirror();
            }
        } else if (loop.isOutsideLoop(compare.getY())) {
            limitIv = loop.getInductionVariables().get(compare.getX());
            if (limitIv != null) {
                limit = compare.getY();
                condition = compare.condition().asCondition();
            }
        }
        return new LoopLimitInfo(limitIv, condition, limit);
    }

    /**
     * Returns the root init node for loop iv with bases.
     */
    private static ValueNode rootInitNode(InductionVariable limitIv) {
        // Follows the chain of bases until it reaches a non-derived induction variable, and
        // returns that variable's init node.
        InductionVariable limitIvInit = limitIv;
        while (limitIvInit instanceof DerivedInductionVariable) {
            limitIvInit = ((DerivedInductionVariable)limitIvInit).getBase();
        }
        return limitIvInit.initNode();
    }

    /**
     * Returns the root value node for loop iv with bases.
     */
    private static ValueNode rootValueNode(InductionVariable limitIv) {
        // Uses the same base chain walk, but returns the value node of the base induction
        // variable, which is the node that uses the root init.
        InductionVariable limitIvInit = limitIv;
        while (limitIvInit instanceof DerivedInductionVariable) {
            limitIvInit = ((DerivedInductionVariable)limitIvInit).getBase();
        }
        return limitIvInit.valueNode();
    }

    /**
     * These four helpers differ only in the strategy they pass to applyStrategy.
     */
    private static boolean applySpeculationStrategy(Loop loop, CanonicalizerPhase canonicalizer,
                                                    CoreProviders providers, EnumSet<OptimizationFlag> flags) {
        return applyStrategy(loop, speculationStrategy, canonicalizer, providers, flags);
    }

    private static boolean applyDominatingGuardStrategy(Loop loop, CanonicalizerPhase canonicalizer,
                                                        CoreProviders providers, EnumSet<OptimizationFlag> flags) {
        return applyStrategy(loop, dominatingGuardStrategy, canonicalizer, providers, flags);
    }

    private static boolean applyStrideStrategy(Loop loop, CanonicalizerPhase canonicalizer,
                                               CoreProviders providers, EnumSet<OptimizationFlag> flags) {
        return applyStrategy(loop, strideStrategy, canonicalizer, providers, flags);
    }

    private static boolean applyOffsetStrategy(Loop loop, CanonicalizerPhase canonicalizer,
                                               CoreProviders providers, EnumSet<OptimizationFlag> flags) {
        return applyStrategy(loop, offsetIvGuardStrategy, canonicalizer, providers, flags);
    }

    /**
     * negated is true when the exit If sits just before the loop end and does not directly follow
     * the loop begin. trueIsExit is true when the true successor leaves the loop.
     */
    private static class BranchInfo {
        boolean negated;
        boolean trueIsExit;
        CompareNode compare;
        BranchInfo(boolean negated, boolean trueIsExit, CompareNode compare) {
            this.negated = negated;
            this.trueIsExit = trueIsExit;
            this.compare = compare;
        }
    }

    /**
     * General information about the loop and exit checks.
     */
    private static BranchInfo analyzeBranch(FixedNode beforeEnd, FixedNode bodyEnd,
            LoopBeginNode loopBegin, Loop loop) {
        // do-while versus while.
        IfNode ifNode = null;
        boolean negated = true;
        // When the node just before the last body node is an If, the loop is treated as ending in
        // its test, like a do-while loop.
        if (beforeEnd instanceof IfNode) {
            // do-while loop.
            ifNode = (IfNode) beforeEnd;
            // The branch that does not lead to the loop end must be a LoopExitNode of this loop.
            // Otherwise the If is not the loop's exit test.
            AbstractBeginNode bodySucc = oppositeSuccessor(ifNode, bodyEnd);
            if (bodySucc != null && (!(bodySucc instanceof LoopExitNode)
                    || ((LoopExitNode)bodySucc).loopBegin() != loopBegin)) {
                return null;
            }
            // A do-while loop whose If directly follows the loop begin is handled like a while
            // loop.
            if (ifNode.predecessor() == loopBegin) {
                negated = false;
            }
        }
        if (ifNode == null) {
            // while loop
            FixedNode firstLoopNode = firstNonGuardNode(loopBegin);
            // A while loop needs an If as the first real node after the loop begin, or the loop is
            // rejected.
            if (!(firstLoopNode instanceof IfNode)) {
                return null;
            }
            ifNode = (IfNode) firstLoopNode;
            negated = false;
        }
        boolean trueIsExit = false;
        // The false successor is checked first; if neither successor leaves the loop, there is no
        // exit test to analyze.
        if (!loop.isCfgLoopExit(ifNode.falseSuccessor())) {
            if (!loop.isCfgLoopExit(ifNode.trueSuccessor())) {
                return null;
            }
            trueIsExit = true;
        }
        if (!(ifNode.condition() instanceof CompareNode)) {
            return null;
        }
        CompareNode compare = (CompareNode)ifNode.condition();
        return new BranchInfo(negated, trueIsExit, compare);
    }

    private static boolean applyStrategy(
            Loop loop, BoundStrategy strategy, CanonicalizerPhase canonicalizer,
            CoreProviders providers, EnumSet<OptimizationFlag> flags) {
        final LoopBeginNode loopBegin  = loop.loopBegin();
        // Only loops with a single back edge are analyzed, because the exit test is located from
        // the predecessors of that one loop end.
        if (loopBegin.getLoopEndCount() > 1) {
            return false;
        }
        FixedNode bodyEnd = (FixedNode) loopBegin.getSingleLoopEnd().predecessor();
        FixedNode beforeEnd = (FixedNode) bodyEnd.predecessor();
        BranchInfo info = analyzeBranch(beforeEnd, bodyEnd, loopBegin, loop);
        if (info == null) {
            return false;
        }
        boolean negated = info.negated;
        boolean trueIsExit = info.trueIsExit;
        CompareNode compare = (CompareNode)info.compare;
        LoopLimitInfo limitInfo = analyzeCompare(loop, compare);
        InductionVariable limitIv = limitInfo.variable;
        ValueNode limit = limitInfo.limit;
        Condition condition = limitInfo.condition;
        if (condition == null) {
            return false;
        }
        // Negating turns the compare condition into the condition for staying in the loop.
        // Example: `if (i >= n) exit` on the true branch gives GE, which becomes LT, meaning the
        // loop runs while i < n.
        if (trueIsExit) {
            condition = condition.negate();
        }
        return strategy.optimize(loop.loopsData().getCFG(), loop, loopBegin, limitIv, trueIsExit, compare, limit, negated, condition, canonicalizer, providers, flags);
    }

    private static class CountedLimitInfo {
        InductionVariable variable;
        ValueNode limit;
        Condition condition;
        CountedLimitInfo(InductionVariable variable, ValueNode limit, Condition condition) {
            this.variable = variable;
            this.limit = limit;
            this.condition = condition;
        }
    }

    /**
     * Returns the induction variable, limit and loop condition of a loop whose exit check is not
     * directly after the loop begin, or null.
     * @param loop loop whose iv we check.
     */
    private static CountedLimitInfo analyzeLimit(Loop loop) {
        // Repeats the same branch and compare analysis as applyStrategy, but hands the results
        // back instead of calling a strategy.
        final LoopBeginNode loopBegin  = loop.loopBegin();
        if (loopBegin.getLoopEndCount() > 1) {
            return null;
        }
        FixedNode bodyEnd = (FixedNode) loopBegin.getSingleLoopEnd().predecessor();
        FixedNode beforeEnd = (FixedNode) bodyEnd.predecessor();
        BranchInfo info = analyzeBranch(beforeEnd, bodyEnd, loopBegin, loop);
        if (info == null) {
            return null;
        }
        boolean negated = info.negated;
        boolean trueIsExit = info.trueIsExit;
        CompareNode compare = (CompareNode)info.compare;
        LoopLimitInfo limitInfo = analyzeCompare(loop, compare);
        InductionVariable limitIv = limitInfo.variable;
        ValueNode limit = limitInfo.limit;
        Condition condition = limitInfo.condition;
        if (condition == null) {
            return null;
        }
        if (trueIsExit) {
            condition = condition.negate();
        }

        // Loops whose exit test directly follows the loop begin are rejected, so only negated
        // loops get a limit guard.
        if (!negated) {
            return null;
        }
        return new CountedLimitInfo(limitIv, limit, condition);

    }

    /**
     * Inserts a speculative guard before the loop that relates init to the limit. It returns true
     * only when a guard was inserted.
     */
    private static boolean addLimitGuard(Loop loop) {
        final StructuredGraph graph = loop.loopBegin().graph();
        CountedLimitInfo countedLimitInfo = analyzeLimit(loop);
        if (countedLimitInfo != null) {
            InductionVariable limitIv = countedLimitInfo.variable;
            InductionVariable limitIvInit = limitIv;
            ValueNode newLimit = countedLimitInfo.limit;
            // For a derived IV, the init comes from its previousIteration variable and the limit
            // is used as is. Otherwise the limit is passed through CountedLoopInfo2.adjustLimit.
            if (limitIv instanceof DerivedInductionVariable) {
                limitIvInit = InductionVariableHelper.previousIteration(limitIv);
            } else {
                newLimit = CountedLoopInfo2.adjustLimit(newLimit, limitIv);
            }
            SpeculationLog speculationLog = graph.getSpeculationLog();
            if (speculationLog != null) {
                SpeculationLog.SpeculationReason speculationReason = unsignedInitNegative.createSpeculationReason(graph.method(),
                        loop.loopBegin().stateAfter().bci);
                // Nothing is inserted without a speculation log, or after this reason has already
                // failed for the loop.
                if (speculationLog.maySpeculate(speculationReason)) {
                    try (DebugCloseable debug = loop.loopBegin().withNodeSourcePosition()) {
                        SpeculationLog.Speculation speculation = speculationLog.speculate(speculationReason);
                        LogicNode compareNode;
                        final ValueNode init = limitIvInit.initNode();
                        // EQ and NE exits get a signed compare ordered by direction: init before
                        // limit when counting up, limit before init when counting down. Other
                        // conditions use the loop condition itself on init and limit.
                        if (countedLimitInfo.condition == Condition.EQ || countedLimitInfo.condition == Condition.NE) {
                            IntegerStamp intStamp = (IntegerStamp) limitIvInit.valueNode().stamp(NodeView.DEFAULT);
                            if (limitIvInit.direction() == InductionVariable.Direction.Up) {
                                compareNode = (LogicNode) graph.addOrUniqueWithInputs(new SignedIntegerHelper(intStamp.getBits()).createCompareNode(limitIvInit.initNode(), newLimit, NodeView.DEFAULT));
                            } else {
                                compareNode = (LogicNode) graph.addOrUniqueWithInputs(new SignedIntegerHelper(intStamp.getBits()).createCompareNode(newLimit, limitIvInit.initNode(), NodeView.DEFAULT));
                            }
                        } else {
                            compareNode = CompareNode.createAnyCompareNode(
                                    countedLimitInfo.condition, init, newLimit, null);
                        }
                        // A compare that folds to a constant produces no guard, and false is
                        // returned.
                        if (compareNode instanceof LogicConstantNode) {
                            return false;
                        }
                        compareNode = (LogicNode) graph.addOrUniqueWithInputs(compareNode);
                        FixedGuardNode guard = graph.add(new FixedGuardNode(compareNode,
                                DeoptimizationReason.LoopLimitCheck,
                                DeoptimizationAction.InvalidateRecompile,
                                speculation,
                                false));
                        // The guard goes before the forward end so that it runs once on entry to
                        // the loop, before the first iteration.
                        graph.addBeforeFixed(loop.loopBegin().forwardEnd(), guard);
                        graph.getDebug().dump(5, graph, "Creating protection %s", guard);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean peelLoop(CountedLoopInfo2 loop) {
        // Peels only when LoopPeelingPhase.canPeel allows it; a true result means the graph
        // changed.
        if (LoopPeelingPhase.canPeel(loop)) {
            LoopTransformations.peel(loop);
            return true;
        }
        return false;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Not applicable when the canonicalizer is not applicable, or after frame states have been
        // moved to deoptimization points.
        return NotApplicable.ifAny(
            canonicalizer.notApplicableTo(graphState),
            NotApplicable.when(graphState.getGuardsStage().areFrameStatesAtDeopts(),
            "This phase must run before FSA to pass the GraphOrder.assertSchedulableGraph assertion")
                        );
    }

    @Override
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }

    /**
     * Kept per loop begin across restarts so that a successful step is not repeated on the same
     * loop. Stride success also sets speculationApplied, so once either of those two steps
     * succeeds, neither is tried again.
     */
    private static class LoopState {
        boolean dominatingGuardApplied;
        boolean speculationApplied;
        boolean limitGuardApplied;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders providers) {
        if (!graph.hasLoops()) {
            return;
        }

        EconomicMap<LoopBeginNode, LoopState> states = null;

        final EconomicSetNodeEventListener listener = new EconomicSetNodeEventListener();
        boolean graphChanged = false;
        // Node events are tracked so that each restart canonicalizes only the nodes touched since
        // the previous pass.
        try (Graph.NodeEventScope scope = graph.trackNodeEvents(listener)) {
            // restart the analysis of all loops after each successful transformation
            restart: while (true) {
                CompilationAlarm.checkProgress(graph);
                if (!listener.getNodes().isEmpty()) {
                    canonicalizer.applyIncremental(graph, providers, listener.getNodes());
                    graphChanged = true;
                }
                listener.getNodes().clear();
                // Loop data is rebuilt on every restart because the transformations change the
                // graph it was computed from.
                final LoopsData loops = providers.getLoopsDataProvider().getLoopsData(graph);
                loopLoop: for (Loop loop : loops.loops()) {
                    // The loops from the provider are treated as CountedLoopInfo2 to query the
                    // counted status and to peel.
                    CountedLoopInfo2 info = (CountedLoopInfo2) loop;
                    CountedLoopInfo2.Status state = info.countedStatus(false);
                    // Only loops that are not counted are optimized.
                    if (state != CountedLoopInfo2.Status.COUNTED) {
                        if (states == null) {
                            states = EconomicMap.create();
                        }
                        LoopState loopState = states.get(loop.loopBegin());
                        if (loopState == null) {
                            loopState = new LoopState();
                            states.put(loop.loopBegin(), loopState);
                        }
                        // The order of the strategies matters: an earlier success restarts the
                        // whole analysis before any later strategy runs on this or any other loop.
                        if (!loopState.dominatingGuardApplied && applyDominatingGuardStrategy(loop, canonicalizer, providers, enabledFlags)) {
                            loopState.dominatingGuardApplied = true;
                            continue restart;
                        }
                        if (!loopState.speculationApplied && applySpeculationStrategy(loop, canonicalizer, providers, enabledFlags)) {
                            loopState.speculationApplied = true;
                            continue restart;
                        }
                        if (!loopState.speculationApplied && applyStrideStrategy(loop, canonicalizer, providers, enabledFlags)) {
                            loopState.speculationApplied = true;
                            continue restart;
                        }
                        // Specific guard avoiding cases for unsigned overflows where init could be negative
                        if (state == CountedLoopInfo2.Status.UNSIGNED_INIT_POTENTIALLY_NEGATIVE
                                || state == CountedLoopInfo2.Status.UNSIGNED_INIT_POTENTIALLY_NEGATIVE_MISSING_PROTECTION
                                || state == CountedLoopInfo2.Status.MISSING_PROTECTION) {
                            // The offset strategy has no LoopState flag, so it is tried again on
                            // every pass that reaches this point for the loop.
                            if (applyOffsetStrategy(loop, canonicalizer, providers, enabledFlags)) {
                                continue restart;
                            }
                            // add a speculation leading to a transformation
                            if (!loopState.limitGuardApplied &&
                                    enabledFlags.contains(OptimizationFlag.USE_DOMINATING_GUARDS) &&
                                    addLimitGuard(loop)) {
                                loopState.limitGuardApplied = true;
                                continue restart;
                            }
                            // A loop is peeled at most once: loops with a non-zero peel count,
                            // loops where peeling is disabled, and loops that cannot be peeled are
                            // skipped.
                            if (loop.loopBegin().peelings() != 0 ||
                                    !enabledFlags.contains(OptimizationFlag.USE_PEELING) ||
                                    !peelLoop(info)) {
                                continue loopLoop;
                            } else {
                                // peeled
                                continue restart;
                            }
                        }
                    }
                }
                // Reached only when a full pass over all loops made no change.
                break;
            }
        }
        // Apply nodes visited by node events.
        final EconomicSet<Node> visitedWorkSet = listener.getNodes();

        // Tracks whether anything changed, so the schedulability check below only runs after a
        // modification.
        boolean runs = graphChanged || !visitedWorkSet.isEmpty();
        // The final canonicalization covers the nodes touched since the last restart.
        canonicalizer.applyIncremental(graph, providers, visitedWorkSet);
        assert !runs || GraphOrder.assertSchedulableGraph(graph);
    }

}
