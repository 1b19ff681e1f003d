/*
 * Makes potentially uncounted loops countable by narrowing what the compiler knows about each
 * loop's induction variable and by protecting loop exit tests. The run method recomputes loop data
 * and, for each loop not detected as counted, tries in order to narrow the init value, the limit
 * and the stride sign. It does this with pi nodes anchored at dominating guards, sometimes after
 * first inserting a speculative deoptimizing guard before the loop's forward end. Loops still
 * reported as missing protection then get an unsigned range guard, a speculative protection guard
 * or one peeled iteration. Each change restarts the scan, and nodes touched along the way are
 * canonicalized incrementally.
 */
package com.oracle.graal.compiler.enterprise.phases;

import com.oracle.graal.loops.enterprise.EnterpriseLoop;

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
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopTransformations;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.BinaryOpLogicNode;
import jdk.graal.compiler.nodes.ConstantNode;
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
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.UnaryOpLogicNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.calc.IntegerBelowNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.extended.ValueAnchorNode;
import jdk.graal.compiler.nodes.loop.BasicInductionVariable;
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
import jdk.graal.compiler.phases.common.SafeStampInputSearch;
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

/**
 * This phase creates conditional or dominating guards that improve the loop bounds of potentially
 * uncounted loops by making them counted, and creates guards that protect the counted loop exit
 * conditions so that those loops can be translated to a counted loop form.
 */
public class LoopBoundOptimizationPhase extends BasePhase<CoreProviders> {
    /**
     * Used inside the speculating actions to canonicalize right after a new guard is inserted, by
     * run for nodes recorded by the event listener, and by notApplicableTo to inherit its
     * graph-state requirements.
     */
    private final CanonicalizerPhase canonicalizer;
    /**
     * Gates each transformation; run and every LoopAction check it before touching the graph.
     */
    private final EnumSet<LoopBoundFeature> features;

    /**
     * USE_DOMINATING_GUARDS is required by all four dominating actions and by speculative
     * protection. USE_SPECULATION additionally allows inserting deoptimizing guards for the limit,
     * the stride and the protection. USE_PEELING allows the peeling fallback.
     */
    public enum LoopBoundFeature {
        USE_DOMINATING_GUARDS,
        USE_SPECULATION,
        USE_PEELING
    }

    /**
     * Enables every feature.
     */
    public LoopBoundOptimizationPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
        this.features = EnumSet.allOf(LoopBoundFeature.class);
    }

    /**
     * The set is stored by reference, not copied. With an empty set every action returns before
     * changing anything, so run modifies no loop.
     */
    public LoopBoundOptimizationPhase(CanonicalizerPhase canonicalizer, EnumSet<LoopBoundFeature> features) {
        this.canonicalizer = canonicalizer;
        this.features = features;
    }

    @Override
    public float codeSizeIncrease() {
        return 10.f;
    }

    /**
     * Joins the new stamp with the value's current stamp, and builds a pi only when that join
     * gives a stamp different from the current one. The pi carries newStamp and is anchored at the
     * guard. PiNode.create may hand back a node that is already alive, and then null is returned,
     * so callers report an improvement only when a new pi was added to the graph.
     */
    private static ValueNode createBetterPiOrNull(ValueNode oldValue, Stamp newStamp, GuardingNode guard) {
        StructuredGraph graph = oldValue.graph();
        Stamp oldStamp = oldValue.stamp(NodeView.DEFAULT);
        Stamp better = oldStamp.tryImproveWith(newStamp);
        if (better != null && better != oldValue.stamp(NodeView.DEFAULT)) {
            ValueNode pi = PiNode.create(oldValue, newStamp, guard.asNode());
            pi.setNodeSourcePosition(oldValue.getNodeSourcePosition());
            if (!pi.isAlive()) {
                pi = graph.addOrUnique(pi);
                return pi;
            }
        }
        return null;
    }

    /**
     * Derives the stamp that the guarded value must have on the path the guard protects, and wraps
     * the value in a pi with that stamp. For binary conditions, useX selects whether X or Y is
     * narrowed. Loop phis are never wrapped.
     */
    private static ValueNode tryCreatePi(LogicNode condition, boolean negated, GuardingNode beginNode, boolean useX,
            SafeStampInputSearch safeStampInputSearch) {
        if (condition instanceof UnaryOpLogicNode) {
            UnaryOpLogicNode unaryLogicNode = (UnaryOpLogicNode) condition;
            ValueNode value = unaryLogicNode.getValue();
            if (value instanceof PhiNode) {
                final PhiNode phiNode = (PhiNode) value;
                if (phiNode.isLoopPhi()) {
                    return null;
                }
            }
            // If this guard already anchors a pi of the same value, nothing is created, so
            // repeated restarts do not stack identical pis.
            for (Node usage : beginNode.asNode().usages()) {
                if (usage instanceof PiNode && ((PiNode) usage).getOriginalNode() == value) {
                    return null;
                }
            }
            // negated selects the stamp that holds when the condition evaluates to false instead
            // of true.
            Stamp newStamp = unaryLogicNode.getSucceedingStampForValue(negated);
            if (newStamp != null) {
                return createBetterPiOrNull(value, newStamp, beginNode);
            }
        } else if (condition instanceof BinaryOpLogicNode) {
            BinaryOpLogicNode binaryOpLogicNode = (BinaryOpLogicNode) condition;
            ValueNode input = useX ? binaryOpLogicNode.getX() : binaryOpLogicNode.getY();
            if (input instanceof PhiNode) {
                final PhiNode phiNode = (PhiNode) input;
                if (phiNode.isLoopPhi()) {
                    return null;
                }
            }
            for (Node usage : beginNode.asNode().usages()) {
                if (usage instanceof PiNode && ((PiNode) usage).getOriginalNode() == input) {
                    return null;
                }
            }
            ValueNode x = binaryOpLogicNode.getX();
            ValueNode y = binaryOpLogicNode.getY();
            // The narrowed side uses its own safe stamp, while the other operand's stamp comes
            // through the safe stamp input search. The Y branch mirrors the X branch.
            Stamp newStamp = useX ? binaryOpLogicNode.getSucceedingStampForX(negated, ConditionalEliminationUtil.getSafeStamp(x), ConditionalEliminationUtil.getOtherSafeStamp(y, safeStampInputSearch))
                    : binaryOpLogicNode.getSucceedingStampForY(negated, ConditionalEliminationUtil.getOtherSafeStamp(x, safeStampInputSearch), ConditionalEliminationUtil.getSafeStamp(y));
            if (newStamp != null) {
                return createBetterPiOrNull(input, newStamp, beginNode);
            }
        }
        return null;
    }

    /**
     * Each group is keyed by the method and an int, which callers fill with the loop begin's frame
     * state bci. Every loop therefore has its own speculation, and maySpeculate can refuse it
     * independently of other loops.
     */
    public static final SpeculationReasonGroup LOOP_INIT_SMALLER_LIMIT = new SpeculationReasonGroup("LoopInitLimitRelation", ResolvedJavaMethod.class, int.class);
    public static final SpeculationReasonGroup LOOP_PROTECTION_IR = new SpeculationReasonGroup("UnsignedLoopInitNegative", ResolvedJavaMethod.class, int.class);
    public static final SpeculationReasonGroup LOOP_STRIDE_MATCHES_IV_DIRECTION = new SpeculationReasonGroup("LoopIVStrideMatchesIVDirection", ResolvedJavaMethod.class, int.class);
    /**
     * Bounds the attempts made along a chain of IntegerConvertNodes. The counter is incremented
     * before each guard search, so for a limit that is two nested conversions of x, the outer
     * conversion, the inner one and x are tried, and a fourth step returns false. In the limit
     * action the counter is not reset when step 1 is repeated after speculation, so both passes
     * share this budget.
     */
    private static final int MAX_LENGTH_CONVERTNODE_CHAIN = 3;

    /**
     * Returns the successor that does not go straight into a control sink. The false successor is
     * returned whenever the true one sinks, even if both sink. If neither sinks, null is returned
     * and the caller falls back to dominance.
     */
    private static AbstractBeginNode getNonSinkingSuccessor(IfNode ifNode) {
        AbstractBeginNode trueSucc = ifNode.trueSuccessor();
        AbstractBeginNode falseSucc = ifNode.falseSuccessor();
        if (trueSucc.next() instanceof ControlSinkNode) {
            return falseSucc;
        } else if (falseSucc.next() instanceof ControlSinkNode) {
            return trueSucc;
        } else {
            return null;
        }
    }

    /**
     * Narrows one input edge of one usage node. findDominatingGuardUsage calls tryOptimize for
     * each candidate guard. On success, every input edge of usage that points to input is
     * redirected to a pi of input anchored at that guard. Subclasses can filter the candidate pi
     * through shouldReplaceInput.
     */
    private static class DominatingGuardOptimizer {
        private final ValueNode input;
        private final LoopBeginNode lb;
        private final ValueNode usage;
        private final SafeStampInputSearch safeStampInputSearch;

        DominatingGuardOptimizer(ValueNode input, LoopBeginNode lb, ValueNode usage) {
            this.input = input;
            this.lb = lb;
            this.usage = usage;
            this.safeStampInputSearch = new SafeStampInputSearch(lb.graph());
        }

        /**
         * A chance to reject the improved nodes (see {@link #tryOptimize}) we could use at the
         * usage site {@link #usage} by rejecting better values based on an arbitrary property.
         *
         */
        protected boolean shouldReplaceInput(ValueNode betterInput) {
            return true;
        }

        protected boolean tryOptimize(LogicNode condition, boolean negated, GuardingNode guard) {
            // If input appears as both operands, X is narrowed. For unary conditions useX is
            // unused.
            boolean useX = condition instanceof BinaryOpLogicNode ? (((BinaryOpLogicNode) condition).getX() == input) : false;
            ValueNode betterNodeAtUsage = tryCreatePi(condition, negated, guard, useX, safeStampInputSearch);
            if (betterNodeAtUsage != null) {
                if (shouldReplaceInput(betterNodeAtUsage)) {
                    // Only this usage is rewired, so the narrowed value reaches the compare or
                    // induction variable operation without changing other users of input.
                    usage.replaceAllInputs(input, betterNodeAtUsage);
                    lb.graph().getOptimizationLog().report(LoopBoundOptimizationPhase.class, "LoopPiImprovement", input);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Visits every guard built on a logic usage of input, whether a FixedGuardNode or a successor
     * begin of an IfNode. A guard is accepted when its block dominates the loop begin's block,
     * when it comes before the loop begin inside a shared block, and when its loop (if any)
     * encloses the loop begin's loop. With a null optimizer the first acceptable guard is
     * returned. Otherwise the first guard for which optimizer succeeds is returned, and the graph
     * has already been changed. Returns null when nothing qualifies.
     */
    private static GuardingNode findDominatingGuardUsage(ValueNode input, LoopBeginNode lb, ControlFlowGraph cfg, EconomicMap<Node, HIRBlock> newGuards, DominatingGuardOptimizer optimizer) {
        HIRBlock lbBlock = cfg.blockFor(lb);
        for (LogicNode cUsage : input.usages().filter(LogicNode.class).snapshot()) {
            for (Node usage : cUsage.usages().snapshot()) {
                LogicNode condition = null;
                boolean negated = false;
                GuardingNode guard = null;
                // A fixed guard lets execution continue only when its condition matches its
                // negation flag, so that flag is used directly.
                if (usage instanceof FixedGuardNode) {
                    FixedGuardNode fg = (FixedGuardNode) usage;
                    negated = fg.isNegated();
                    condition = fg.condition();
                    guard = fg;
                } else if (usage instanceof IfNode) {
                    IfNode ifNode = (IfNode) usage;
                    AbstractBeginNode beginNode = getNonSinkingSuccessor(ifNode);
                    if (beginNode == null) {
                        if (AbstractControlFlowGraph.dominates(cfg.blockFor(ifNode.trueSuccessor()), lbBlock)) {
                            beginNode = ifNode.trueSuccessor();
                        } else if (AbstractControlFlowGraph.dominates(cfg.blockFor(ifNode.falseSuccessor()), lbBlock)) {
                            beginNode = ifNode.falseSuccessor();
                        } else {
                            continue;
                        }
                    }
                    // When the guarded path is the false successor, the condition is known to be
                    // false there, so the stamp is derived as if negated.
                    negated = ifNode.falseSuccessor() == beginNode;
                    condition = ifNode.condition();
                    guard = beginNode;
                } else {
                    continue;
                }
                assert guard instanceof FixedNode;
                /*
                 * Guards created after the control flow graph was computed have no block in it,
                 * their block is taken from newGuards instead.
                 */
                HIRBlock guardBlock = null;
                if (cfg.getNodeToBlock().isNew(guard.asNode())) {
                    if (newGuards != null) {
                        guardBlock = newGuards.get(guard.asNode());
                    }
                } else {
                    guardBlock = cfg.blockFor(guard.asNode());
                }
                // A block dominates itself, so when guard and loop begin share a block, their
                // order among the block's fixed nodes decides. A guard at or after the loop begin
                // is skipped.
                if (guardBlock != null && AbstractControlFlowGraph.dominates(guardBlock, lbBlock)) {
                    if (guardBlock == lbBlock) {
                        List<Node> blockNodes = getFixedNodes(guardBlock);
                        int definingIndex = blockNodes.indexOf(guard.asNode());
                        int usageIndex = blockNodes.indexOf(lb);
                        if (usageIndex <= definingIndex) {
                            continue;
                        }
                    }
                    // The guard's loop, if any, must contain the loop of the loop begin
                    if (guardBlock.getLoopDepth() > lbBlock.getLoopDepth()) {
                        continue;
                    }
                    // Walks the parent chain from the loop begin's loop. For example, a guard
                    // inside an outer loop L1 is accepted for a loop L2 nested in L1, but a guard
                    // inside a sibling loop of L2 is not.
                    if (guardBlock.getLoop() != null) {
                        if (lbBlock.getLoop() == null) {
                            continue;
                        }
                        boolean transitivelyContainsLoop = false;
                        for (CFGLoop<HIRBlock> lbLoop = lbBlock.getLoop(); lbLoop != null; lbLoop = lbLoop.getParent()) {
                            if (guardBlock.getLoop() == lbLoop) {
                                transitivelyContainsLoop = true;
                                break;
                            }
                        }
                        if (!transitivelyContainsLoop) {
                            continue;
                        }
                    }
                    // The null-optimizer mode is used by the unsigned protection action, which
                    // only needs to know which guard exists.
                    if (optimizer != null) {
                        if (optimizer.tryOptimize(condition, negated, guard)) {
                            return guard;
                        }
                    } else {
                        return guard;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Lists the block's fixed nodes from its begin node to its end node by following next
     * pointers. Every node before the end node is assumed to be a FixedWithNextNode.
     */
    private static List<Node> getFixedNodes(HIRBlock guardBlock) {
        ArrayList<Node> fixedNodes = new ArrayList<>();
        FixedNode cur = guardBlock.getBeginNode();
        while (true) {
            CompilationAlarm.checkProgress(cur.graph());
            fixedNodes.add(cur);
            if (cur == guardBlock.getEndNode()) {
                return fixedNodes;
            }
            cur = ((FixedWithNextNode) cur).next();
        }
    }

    /**
     * Returns the first node after the loop begin that is not a fixed guard, value anchor or
     * infopoint. getCompareData uses it to find a loop header test placed directly after those
     * nodes.
     */
    private static FixedNode skipKnownNodes(LoopBeginNode lb) {
        FixedNode next = lb.next();
        while (next instanceof FixedGuardNode || next instanceof ValueAnchorNode || next instanceof FullInfopointNode) {
            next = ((FixedWithNextNode) next).next();
        }
        return next;
    }

    /**
     * Returns null when successor is neither branch of ifNode.
     */
    private static AbstractBeginNode otherSuccessor(IfNode ifNode, FixedNode successor) {
        if (ifNode.trueSuccessor() == successor) {
            return ifNode.falseSuccessor();
        } else if (ifNode.falseSuccessor() == successor) {
            return ifNode.trueSuccessor();
        } else {
            return null;
        }
    }

    /**
     * Describes a loop test as "iv condition limit". condition is non-null only when iv was found,
     * so callers test condition alone.
     */
    static class CounterCheck {
        InductionVariable iv;
        Condition condition;
        ValueNode limit;

        CounterCheck(InductionVariable iv, Condition condition, ValueNode limit) {
            this.iv = iv;
            this.condition = condition;
            this.limit = limit;
        }
    }

    /**
     * Receives the loop test already decoded. condition has been negated where needed so that it
     * is the condition for staying in the loop. inverted is false for a test directly at the loop
     * header, and negated is true when the test's true branch exits. Returns true when the graph
     * changed and run must restart with fresh loop data.
     */
    private interface LoopAction {
        boolean apply(ControlFlowGraph cfg, Loop loop, LoopBeginNode lb, InductionVariable iv, boolean negated, CompareNode compare, ValueNode limit, boolean inverted, Condition condition,
                        CanonicalizerPhase canonicalizer, CoreProviders context,
                        EnumSet<LoopBoundFeature> features);
    }

    /**
     * One operand must be defined outside the loop and the other must be a known induction
     * variable of it. The operand outside the loop becomes the limit. If neither operand is
     * outside the loop, or the other one is no induction variable, all fields stay null.
     */
    private static CounterCheck getCondition(Loop loop, CompareNode compare) {
        InductionVariable iv = null;
        ValueNode limit = null;
        Condition condition = null;
        // Match based on the loop phi, the iv and the introduced counter check
        if (loop.isOutsideLoop(compare.getX())) {
            iv = loop.getInductionVariables().get(compare.getY());
            if (iv != null) {
                limit = compare.getX();
                // The IV is on the right side here, so the condition is mirrored to keep the iv on
                // the left. For example, limit < i becomes i > limit.
                condition = compare.condition().asCondition().mirror();
            }
        } else if (loop.isOutsideLoop(compare.getY())) {
            iv = loop.getInductionVariables().get(compare.getX());
            if (iv != null) {
                limit = compare.getY();
                condition = compare.condition().asCondition();
            }
        }
        return new CounterCheck(iv, condition, limit);
    }

    /**
     * Follows derived induction variables back to the basic one and returns its init. For j = i +
     * 4, this is the value the loop phi of i starts from. unwrapValue below does the same walk but
     * returns the phi value.
     */
    private static ValueNode unwrapInit(InductionVariable iv) {
        InductionVariable cur = iv;
        while (cur instanceof DerivedInductionVariable) {
            DerivedInductionVariable div = (DerivedInductionVariable) cur;
            cur = div.getBase();
        }
        return cur.initNode();
    }

    private static ValueNode unwrapValue(InductionVariable iv) {
        InductionVariable cur = iv;
        while (cur instanceof DerivedInductionVariable) {
            DerivedInductionVariable div = (DerivedInductionVariable) cur;
            cur = div.getBase();
        }
        return cur.valueNode();
    }

    /**
     * The four helpers below differ only in the LoopAction passed to tryFindDominatingAction.
     */
    private static boolean tryCreateBetterLimit(Loop loop, CanonicalizerPhase canonicalizer, CoreProviders context,
                    EnumSet<LoopBoundFeature> features) {
        return tryFindDominatingAction(loop, DominatingBetterLimitAction, canonicalizer, context, features);
    }

    private static boolean tryCreateBetterInit(Loop loop, CanonicalizerPhase canonicalizer, CoreProviders context,
                    EnumSet<LoopBoundFeature> features) {
        return tryFindDominatingAction(loop, DominatingBetterInitAction, canonicalizer, context, features);
    }

    private static boolean tryCreateBetterStride(Loop loop, CanonicalizerPhase canonicalizer, CoreProviders context,
                    EnumSet<LoopBoundFeature> features) {
        return tryFindDominatingAction(loop, DominatingBetterStrideAction, canonicalizer, context, features);
    }

    private static boolean tryFindDominatingUnsignedProtection(Loop loop, CanonicalizerPhase canonicalizer, CoreProviders context,
                    EnumSet<LoopBoundFeature> features) {
        return tryFindDominatingAction(loop, DominatingUnsignedProtectionAction, canonicalizer, context, features);
    }

    /**
     * Only handles an offset-derived IV whose previous-iteration value is its own base. It looks
     * for any guard on the base's init that dominates the loop, without creating a pi. When one of
     * the two accepted guard shapes is found, that guard is recorded on the loop begin as its
     * unsigned range guard, and true is returned.
     */
    private static final LoopAction DominatingUnsignedProtectionAction = new LoopAction() {
        @Override
        public boolean apply(ControlFlowGraph cfg, Loop loop, LoopBeginNode lb, InductionVariable iv, boolean negated, CompareNode compare, ValueNode limit, boolean inverted, Condition condition,
                        CanonicalizerPhase canonicalizer, CoreProviders context,
                        EnumSet<LoopBoundFeature> features) {
            if (!features.contains(LoopBoundFeature.USE_DOMINATING_GUARDS)) {
                return false;
            }
            if (iv instanceof DerivedOffsetInductionVariable) {
                if (InductionVariableHelper.previousIteration(iv) == ((DerivedInductionVariable) iv).getBase()) {
                    ValueNode initUnwrapped = unwrapInit(iv);
                    GuardingNode g = findDominatingGuardUsage(initUnwrapped, lb, cfg, null, null);
                    boolean guardNegated = false;
                    LogicNode guardCondition = null;
                    if (g instanceof FixedGuardNode) {
                        FixedGuardNode fg = (FixedGuardNode) g;
                        guardNegated = fg.isNegated();
                        guardCondition = fg.getCondition();
                    } else if (g instanceof BeginNode && ((BeginNode) g).predecessor() instanceof IfNode) {
                        IfNode ifNode = (IfNode) ((BeginNode) g).predecessor();
                        guardNegated = ifNode.falseSuccessor() == g;
                        guardCondition = ifNode.condition();
                    }
                    if (guardCondition != null) {
                        // First shape: the exit test's true branch exits, the guard is also
                        // negated, the IV counts down, and the guard is an unsigned below compare
                        // against a constant.
                        if (negated && guardNegated && iv.direction() == InductionVariable.Direction.Down && guardCondition instanceof IntegerBelowNode) {
                            IntegerBelowNode ibn = (IntegerBelowNode) guardCondition;
                            ValueNode x = ibn.getX();
                            ValueNode y = ibn.getY();
                            if (ibn.getY().isConstant()) {
                                IntegerStamp xStamp = (IntegerStamp) x.stamp(NodeView.DEFAULT);
                                IntegerStamp yStamp = (IntegerStamp) y.stamp(NodeView.DEFAULT);
                                long yLowerBoundUnsigned = yStamp.unsignedLowerBound();
                                long xLowerBoundUnsigned = xStamp.unsignedLowerBound();
                                long xUpperBoundUnsigned = xStamp.unsignedUpperBound();
                                long xUpperBoundSigned = xStamp.upperBound();
                                // The guard is treated as useful when y's unsigned lower bound
                                // exceeds x's, or when x's unsigned upper bound differs from its
                                // masked signed upper bound. For example, for a 32-bit x in signed
                                // range [-1, 5], the masked signed bound is 5 but the unsigned
                                // upper bound is 0xFFFFFFFF.
                                boolean yLowerUnsignedAboveXLowerUnsigned = Long.compareUnsigned(yLowerBoundUnsigned, xLowerBoundUnsigned) > 0;
                                boolean unsignedBoundNotEqualsSignedBound = xUpperBoundUnsigned != (xUpperBoundSigned & CodeUtil.mask(xStamp.getBits()));
                                if (yLowerUnsignedAboveXLowerUnsigned || unsignedBoundNotEqualsSignedBound) {
                                    // constantStride is negative for a down-counting IV, so this
                                    // adds its magnitude. For example, y = 10 and stride -1 give
                                    // 11, which passes.
                                    if (iv.isConstantStride() && y.isConstant() && yLowerBoundUnsigned - iv.constantStride() >= 0) {
                                        lb.setUnsignedRangeGuard(g);
                                        return true;
                                    }
                                }
                            }
                        }
                        // Second shape: both the exit test and the guard are non-negated, x is
                        // loop-invariant, y is exactly the unwrapped init, and the IV counts down
                        // by exactly 1.
                        if (!negated && !guardNegated && iv.direction() == InductionVariable.Direction.Down && guardCondition instanceof IntegerBelowNode) {
                            IntegerBelowNode ibn = (IntegerBelowNode) guardCondition;
                            ValueNode x = ibn.getX();
                            ValueNode y = ibn.getY();
                            if (loop.isOutsideLoop(x)) {
                                if (y == initUnwrapped) {
                                    if (iv.isConstantStride() && iv.constantStride() == -1) {
                                        lb.setUnsignedRangeGuard(g);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Step 1 tries to narrow the limit with a pi at a dominating guard, walking through up to
     * MAX_LENGTH_CONVERTNODE_CHAIN conversions. Step 2 applies only to header-tested loops that
     * stay in the loop while iv != limit. It inserts a speculative guard relating init and limit,
     * canonicalizes, and repeats step 1 with that guard known through newGuards. The result is
     * true if a pi was placed or a guard was inserted.
     */
    private static final LoopAction DominatingBetterLimitAction = new LoopAction() {

        @Override
        public boolean apply(ControlFlowGraph cfg, Loop loop, LoopBeginNode lb, InductionVariable iv, boolean negated, CompareNode compare, ValueNode limit, boolean inverted, Condition condition,
                        CanonicalizerPhase canonicalizer, CoreProviders context,
                        EnumSet<LoopBoundFeature> features) {
            if (!features.contains(LoopBoundFeature.USE_DOMINATING_GUARDS)) {
                return false;
            }
            // 1) try to find a guard dominating new loop exits
            EconomicMap<Node, HIRBlock> newGuards = null;
            boolean speculated = false;
            StructuredGraph graph = lb.graph();
            int iterations = 0;
            while (true) {
                CompilationAlarm.checkProgress(graph);
                // A fixed limit is not narrowed by step 1, and control goes on to step 2.
                if (limit != null && GraphUtil.isFloatingNode(limit)) {
                    ValueNode input = limit;
                    ValueNode usage = compare;
                    while (true) {
                        if (++iterations > MAX_LENGTH_CONVERTNODE_CHAIN) {
                            // Give up to prevent possibly modifying the graph to cope with
                            // arbitrarily complex conversion chains
                            return false;
                        }
                        // The first pi goes into the compare itself. Later ones go into the
                        // conversion node that consumed the previous input.
                        if (findDominatingGuardUsage(input, lb, cfg, newGuards, new DominatingGuardOptimizer(input, lb, usage)) != null) {
                            return true;
                        }
                        // After a failed attempt, the search descends one level into a conversion.
                        // Any other kind of node ends step 1.
                        if (input instanceof IntegerConvertNode) {
                            if (input.hasMoreThanOneUsage()) {
                                // The convert node is shared, so rewire the usage to a copy first
                                ValueNode duplicate = (ValueNode) limit.copyWithInputs(true);
                                usage.replaceAllInputs(limit, duplicate);
                                input = duplicate;
                            }
                            usage = input;
                            input = ((IntegerConvertNode<?>) input).getValue();
                            CompilationAlarm.checkProgress(graph);
                        } else {
                            break;
                        }
                    }

                }
                /*
                 * 2) speculate that the init value of the counter is on the right side of the
                 * limit, guarded by a deoptimizing loop limit check
                 */
                if (!inverted && condition == Condition.NE) {
                    if (graph.getSpeculationLog() != null && !speculated && features.contains(LoopBoundFeature.USE_SPECULATION)) {
                        SpeculationLog speculationLog = graph.getSpeculationLog();
                        SpeculationLog.Speculation speculation = null;
                        IntegerStamp initStamp = (IntegerStamp) iv.initNode().stamp(NodeView.DEFAULT);
                        IntegerStamp limitStamp = (IntegerStamp) limit.stamp(NodeView.DEFAULT);
                        IntegerStamp counterStamp = (IntegerStamp) iv.valueNode().stamp(NodeView.DEFAULT);
                        boolean create = false;
                        // A guard is needed only when the stamps cannot already order init and
                        // limit. For example, an up-counting IV with init in [0, 100] and limit in
                        // [50, 200] gives 100 > 50, so create is set. With init in [0, 10] and the
                        // same limit, nothing is speculated and false is returned.
                        if (iv.direction() == InductionVariable.Direction.Up) {
                            if (initStamp.upperBound() > limitStamp.lowerBound()) {
                                create = true;
                            }
                        } else if (iv.direction() == InductionVariable.Direction.Down) {
                            if (initStamp.lowerBound() < limitStamp.upperBound()) {
                                create = true;
                            }
                        }
                        if (!create) {
                            return speculated;
                        }
                        // If this speculation previously failed for this loop, maySpeculate
                        // refuses, and step 2 gives up without changing the graph.
                        SpeculationLog.SpeculationReason speculationReason = LoopBoundOptimizationPhase.LOOP_INIT_SMALLER_LIMIT.createSpeculationReason(graph.method(), loop.loopBegin().stateAfter().bci);
                        if (speculationLog.maySpeculate(speculationReason)) {
                            speculation = speculationLog.speculate(speculationReason);
                            Graph.Mark before = graph.getMark();
                            LogicNode l;
                            if (iv.direction() == InductionVariable.Direction.Up) {
                                l = graph.addOrUniqueWithInputs(new SignedIntegerHelper(counterStamp.getBits()).createCompareNode(iv.initNode(), limit, NodeView.DEFAULT));
                            } else {
                                l = graph.addOrUniqueWithInputs(new SignedIntegerHelper(counterStamp.getBits()).createCompareNode(limit, iv.initNode(), NodeView.DEFAULT));
                            }
                            // A compare that folds to a constant is not guarded, and false is
                            // returned.
                            if (l instanceof LogicConstantNode) {
                                return false;
                            }
                            FixedGuardNode fg = graph.add(new FixedGuardNode(l, DeoptimizationReason.LoopLimitCheck, DeoptimizationAction.InvalidateRecompile, speculation, false));
                            // The new guard sits just before the loop's forward end. It is not yet
                            // in the control flow graph, so its block is recorded in newGuards for
                            // findDominatingGuardUsage.
                            graph.addBeforeFixed(loop.loopBegin().forwardEnd(), fg);
                            newGuards = EconomicMap.create();
                            newGuards.put(fg, cfg.blockFor(loop.loopBegin().forwardEnd()));
                            lb.getDebug().dump(DebugContext.VERBOSE_LEVEL, lb.graph(), "Creating protection %s", fg);
                            speculated = true;
                        } else {
                            return speculated;
                        }
                        // The canonicalizer runs only on nodes added since the mark, and control
                        // then loops back to step 1.
                        canonicalizer.applyIncremental(graph, context, before);
                        continue;
                    }
                }
                return speculated;
            }
        }
    };
    /**
     * Narrows the unwrapped init with a pi at a dominating guard and feeds the narrower value into
     * the basic IV's phi. It walks conversions the same way the limit action does. It never
     * speculates.
     */
    private static final LoopAction DominatingBetterInitAction = new LoopAction() {

        @Override
        public boolean apply(ControlFlowGraph cfg, Loop loop, LoopBeginNode lb, InductionVariable iv, boolean negated, CompareNode compare, ValueNode limit, boolean inverted, Condition condition,
                        CanonicalizerPhase canonicalizer, CoreProviders context,
                        EnumSet<LoopBoundFeature> features) {
            if (!features.contains(LoopBoundFeature.USE_DOMINATING_GUARDS)) {
                return false;
            }
            ValueNode initUnwrapped = unwrapInit(iv);
            int iterations = 0;
            // A fixed init is only used when its block dominates the loop begin's block, so that a
            // guard dominating the loop begin can also be placed after it.
            if (iv.initNode() != null && (GraphUtil.isFloatingNode(initUnwrapped) || cfg.blockFor(initUnwrapped).dominates(cfg.blockFor(lb)))) {
                ValueNode input = initUnwrapped;
                ValueNode usage = unwrapValue(iv);
                while (true) {
                    if (++iterations > MAX_LENGTH_CONVERTNODE_CHAIN) {
                        return false;
                    }
                    if (findDominatingGuardUsage(input, lb, cfg, null, new DominatingGuardOptimizer(input, lb, usage)) != null) {
                        return true;
                    }
                    if (input instanceof IntegerConvertNode) {
                        if (input.hasMoreThanOneUsage()) {
                            // The convert node is shared, so rewire the usage to a copy first
                            ValueNode duplicate = (ValueNode) initUnwrapped.copyWithInputs(true);
                            usage.replaceAllInputs(initUnwrapped, duplicate);
                            input = duplicate;
                        }
                        usage = input;
                        input = ((IntegerConvertNode<?>) input).getValue();
                    } else {
                        break;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Only basic IVs are handled. From the staying condition it derives the direction the IV must
     * move. If the IV's direction differs, including when it is unknown, it tries to give the raw
     * stride a sign through a pi at a dominating guard. Failing that, it inserts a speculative
     * sign guard on the stride and searches again with that guard.
     */
    private static final LoopAction DominatingBetterStrideAction = new LoopAction() {

        @Override
        public boolean apply(ControlFlowGraph cfg, Loop loop, LoopBeginNode lb, InductionVariable iv, boolean negated, CompareNode compare, ValueNode limit, boolean inverted, Condition condition,
                        CanonicalizerPhase canonicalizer, CoreProviders context,
                        EnumSet<LoopBoundFeature> features) {
            if (!features.contains(LoopBoundFeature.USE_DOMINATING_GUARDS)) {
                return false;
            }
            if (!(iv instanceof BasicInductionVariable)) {
                return false;
            }
            // 1) try to find a direction guard dominating new loop exits
            EconomicMap<Node, HIRBlock> newGuards = null;
            // With considerInvertedSign false, this is the sign of the IV's movement. EQ, NE and
            // any other condition give null, and the action does not apply.
            Sign expectedStrideNecessarySign = computeNecessarySign(iv, condition, false);
            if (expectedStrideNecessarySign == null) {
                return false;
            }
            InductionVariable.Direction expectedDirection = expectedStrideNecessarySign == Sign.POSITIVE ? InductionVariable.Direction.Up : InductionVariable.Direction.Down;
            InductionVariable.Direction ivDirection = iv.direction();
            // For example, for i += s with s of unknown sign and a staying condition i < n, the
            // expected direction is Up. A dominating if (s > 0) would then let the stride be
            // narrowed to a strictly positive stamp.
            if (ivDirection != expectedDirection) {
                if (tryFindDominatingStrideGuard(lb, cfg, null, iv, expectedDirection)) {
                    return true;
                }
                // 2) speculate that the stride has the sign the exit condition needs
                if (features.contains(LoopBoundFeature.USE_SPECULATION)) {
                    newGuards = EconomicMap.create();
                    if (trySpeculateBetterDominatingStride(lb, cfg, newGuards, iv, condition, canonicalizer, context)) {
                        return tryFindDominatingStrideGuard(lb, cfg, newGuards, iv, expectedDirection);
                    }
                }
            }
            return false;
        }

        // Places a guard requiring the raw stride to have the needed sign before the loop's
        // forward end, and records its block in newGuards. Returns false without changing the
        // graph when no speculation is allowed, when no sign can be derived, or when the compare
        // folds to a constant.
        private boolean trySpeculateBetterDominatingStride(LoopBeginNode lb, ControlFlowGraph cfg, EconomicMap<Node, HIRBlock> newGuards, InductionVariable iv, Condition condition,
                        CanonicalizerPhase canonicalizer, CoreProviders context) {
            StructuredGraph graph = cfg.graph;
            SpeculationLog speculationLog = graph.getSpeculationLog();
            if (speculationLog != null) {
                SpeculationLog.SpeculationReason speculationReason = LOOP_STRIDE_MATCHES_IV_DIRECTION.createSpeculationReason(graph.method(), lb.stateAfter().bci);
                if (speculationLog.maySpeculate(speculationReason)) {
                    Graph.Mark before = graph.getMark();
                    // With considerInvertedSign true, the sign refers to the raw stride operand.
                    // For i = i - s under i < n, the result is NEGATIVE, so the guard demands s <
                    // 0.
                    Sign rawStrideNecessarySign = computeNecessarySign(iv, condition, true);
                    if (rawStrideNecessarySign != null) {
                        try (DebugCloseable position = lb.withNodeSourcePosition()) {
                            LogicNode compare = null;
                            ValueNode stride = ((BasicInductionVariable) iv).rawStride();
                            IntegerStamp strideStamp = (IntegerStamp) stride.stamp(NodeView.DEFAULT);
                            ConstantNode zero = ConstantNode.forIntegerBits(strideStamp.getBits(), 0, stride.graph());
                            if (rawStrideNecessarySign == Sign.POSITIVE) {
                                compare = CompareNode.createAnyCompareNode(Condition.GT, stride, zero, null);
                            } else {
                                compare = CompareNode.createAnyCompareNode(Condition.LT, stride, zero, null);
                            }
                            assert compare != null;
                            if (compare instanceof LogicConstantNode) {
                                return false;
                            }
                            compare = graph.addOrUniqueWithInputs(compare);
                            SpeculationLog.Speculation speculation = speculationLog.speculate(speculationReason);
                            FixedGuardNode fg = graph.add(new FixedGuardNode(compare, DeoptimizationReason.LoopLimitCheck, DeoptimizationAction.InvalidateRecompile, speculation, false));
                            graph.addBeforeFixed(lb.forwardEnd(), fg);
                            newGuards.put(fg, cfg.blockFor(lb.forwardEnd()));
                        }
                        canonicalizer.applyIncremental(graph, context, before);
                        graph.getOptimizationLog().report(LoopBoundOptimizationPhase.class, "SpeculativeStrideImprovement", lb);
                        return true;
                    }
                }
            }
            return false;
        }

        // Narrows the stride input of the IV's add or sub operation. The local subclass rejects a
        // pi whose stamp, once turned into a direction, is not dir. Only a stride proven to move
        // the IV the right way is installed.
        private boolean tryFindDominatingStrideGuard(LoopBeginNode lb, ControlFlowGraph cfg, EconomicMap<Node, HIRBlock> newGuards, InductionVariable iv, InductionVariable.Direction dir) {
            ValueNode input = ((BasicInductionVariable) iv).rawStride();
            ValueNode usage = ((BasicInductionVariable) iv).getOp();
            class ConditionalDominatingGuardOptimizer extends DominatingGuardOptimizer {
                ConditionalDominatingGuardOptimizer(ValueNode input, LoopBeginNode lb, ValueNode usage) {
                    super(input, lb, usage);
                }

                @Override
                protected boolean shouldReplaceInput(ValueNode betterReplacee) {
                    return computeDirectionFromNewStride(betterReplacee.stamp(NodeView.DEFAULT), iv) == dir;
                }

                @Override
                protected boolean tryOptimize(LogicNode condition, boolean negated, GuardingNode guard) {
                    if (super.tryOptimize(condition, negated, guard)) {
                        condition.graph().getOptimizationLog().report(LoopBoundOptimizationPhase.class, "StrideImprovement", condition);
                        return true;
                    }
                    return false;
                }
            }
            return findDominatingGuardUsage(input, lb, cfg, newGuards, new ConditionalDominatingGuardOptimizer(input, lb, usage)) != null;
        }

        // Below and less-than conditions mean the IV must grow toward the limit, so they give
        // POSITIVE. Above and greater-than conditions give NEGATIVE.
        private Sign computeNecessarySign(InductionVariable iv, Condition condition, boolean considerInvertedSign) {
            assert iv instanceof BasicInductionVariable : iv;
            boolean ivInvertsSign = ivOpInvertsSign(iv);
            Sign sign = null;
            switch (condition) {
                case BE:
                case LE:
                case BT:
                case LT:
                    sign = Sign.POSITIVE;
                    break;
                case AE:
                case GE:
                case AT:
                case GT:
                    sign = Sign.NEGATIVE;
                    break;
                default:
                    break;
            }
            if (considerInvertedSign && sign != null && ivInvertsSign) {
                sign = sign.invert();
            }
            return sign;
        }

        // A SubNode operation moves the IV opposite to the sign of its raw stride.
        private boolean ivOpInvertsSign(InductionVariable iv) {
            assert iv instanceof BasicInductionVariable : iv;
            BasicInductionVariable bIv = (BasicInductionVariable) iv;
            return bIv.getOp() instanceof SubNode;
        }

        // A strictly positive stamp gives Up and a strictly negative one gives Down, flipped for
        // subtraction. A stamp that may include zero gives null, and shouldReplaceInput then
        // rejects the pi.
        private InductionVariable.Direction computeDirectionFromNewStride(Stamp newStamp, InductionVariable iv) {
            assert newStamp instanceof IntegerStamp : newStamp;
            assert iv instanceof BasicInductionVariable : iv;
            BasicInductionVariable bIv = (BasicInductionVariable) iv;
            IntegerStamp integerStamp = (IntegerStamp) newStamp;
            InductionVariable.Direction dir = null;
            if (integerStamp.isStrictlyPositive()) {
                dir = InductionVariable.Direction.Up;
            } else if (integerStamp.isStrictlyNegative()) {
                dir = InductionVariable.Direction.Down;
            }
            if (dir != null) {
                if (bIv.getOp() instanceof AddNode) {
                    return dir;
                } else {
                    assert bIv.getOp() instanceof SubNode : bIv + " " + bIv.getOp();
                    return dir.opposite();
                }
            }
            return null;
        }

    };

    /**
     * Sign an induction variable's stride must have for its exit condition. invert is used when
     * the IV's operation is a subtraction.
     */
    private static enum Sign {
        POSITIVE,
        NEGATIVE;

        Sign invert() {
            if (this == POSITIVE) {
                return NEGATIVE;
            } else {
                return POSITIVE;
            }
        }
    }

    /**
     * Describes the loop exit test found by getCompareData. Its flags have the same meaning as the
     * parameters of LoopAction.
     */
    private static class CompareData {
        boolean inverted;
        boolean negated;
        CompareNode compareNode;

        CompareData(boolean inverted, boolean negated, CompareNode compareNode) {
            this.inverted = inverted;
            this.negated = negated;
            this.compareNode = compareNode;
        }
    }

    /**
     * pp and p are the two nodes before the single loop end. If pp is an If whose other branch
     * leaves this loop, it is the bottom test. That test is inverted unless the If directly
     * follows the loop begin. Otherwise a header If after the known nodes is used. The If must
     * have a loop exit on one side and a CompareNode as its condition, or null is returned.
     */
    private static CompareData getCompareData(FixedNode pp, FixedNode p, LoopBeginNode lb, Loop loop) {
        IfNode ifNode = null;
        boolean inverted = true;
        if (pp instanceof IfNode) {
            ifNode = (IfNode) pp;
            AbstractBeginNode otherSuccessor = otherSuccessor(ifNode, p);
            // A bottom If whose other branch stays inside the loop is not the loop's exit test.
            if (otherSuccessor == null || (otherSuccessor instanceof LoopExitNode && ((LoopExitNode) otherSuccessor).loopBegin() == lb)) {
                if (ifNode.predecessor() == lb) {
                    inverted = false;
                }
            } else {
                return null;
            }
        }
        if (ifNode == null) {
            FixedNode next = skipKnownNodes(lb);
            if (next instanceof IfNode) {
                ifNode = (IfNode) next;
                inverted = false;
            }
        }
        if (ifNode != null) {
            boolean negated = false;
            // An exit on the false branch means the loop continues while the compare holds, so
            // negated stays false.
            if (loop.isCfgLoopExit(ifNode.falseSuccessor())) {
            } else if (loop.isCfgLoopExit(ifNode.trueSuccessor())) {
                negated = true;
            } else {
                return null;
            }
            LogicNode ifTest = ifNode.condition();
            if (!(ifTest instanceof CompareNode)) {
                return null;
            }
            CompareNode compare = (CompareNode) ifTest;
            return new CompareData(inverted, negated, compare);
        } else {
            return null;
        }
    }

    /**
     * Decodes the single back edge's exit test into IV, limit and staying condition, then hands
     * them to action. For example, if (i >= n) exit has its true branch exiting, so GE is negated
     * to LT, meaning the loop stays while i < n.
     */
    private static boolean tryFindDominatingAction(Loop loop, LoopAction action, CanonicalizerPhase canonicalizerPhase, CoreProviders context,
                    EnumSet<LoopBoundFeature> features) {
        LoopBeginNode lb = loop.loopBegin();
        if (lb.getLoopEndCount() > 1) {
            // Only loops with a single back edge are handled
            return false;
        }
        LoopEndNode len = lb.getSingleLoopEnd();
        // The casts assume that the loop end and the node before it have fixed predecessors.
        FixedNode p = (FixedNode) len.predecessor();
        FixedNode pp = (FixedNode) p.predecessor();
        CompareData compareData = getCompareData(pp, p, lb, loop);
        if (compareData == null) {
            return false;
        }
        CounterCheck check = getCondition(loop, compareData.compareNode);
        InductionVariable iv = check.iv;
        ValueNode limit = check.limit;
        Condition condition = check.condition;
        if (condition == null) {
            return false;
        }
        if (compareData.negated) {
            condition = condition.negate();
        }
        return action.apply(loop.loopsData().getCFG(), loop, lb, iv, compareData.negated, compareData.compareNode, limit, compareData.inverted, condition, canonicalizerPhase, context, features);
    }

    /**
     * The loop test of an inverted loop, used to build a speculative protection guard.
     */
    private static class ProtectionData {
        InductionVariable limitCheckedIV;
        ValueNode limit;
        Condition condition;

        ProtectionData(InductionVariable limitCheckedIV, ValueNode limit, Condition condition) {
            this.limitCheckedIV = limitCheckedIV;
            this.limit = limit;
            this.condition = condition;
        }
    }

    /**
     * Same extraction as tryFindDominatingAction, but it keeps only loops whose exit test is
     * inverted.
     */
    private static ProtectionData getLimitCheckedInductionVariable(Loop loop) {
        LoopBeginNode lb = loop.loopBegin();
        if (lb.getLoopEndCount() > 1) {
            // Only loops with a single back edge are handled
            return null;
        }
        LoopEndNode len = lb.getSingleLoopEnd();
        FixedNode p = (FixedNode) len.predecessor();
        FixedNode pp = (FixedNode) p.predecessor();
        CompareData compareData = getCompareData(pp, p, lb, loop);
        if (compareData == null) {
            return null;
        }
        CounterCheck check = getCondition(loop, compareData.compareNode);
        InductionVariable iv = check.iv;
        ValueNode limit = check.limit;
        Condition condition = check.condition;
        if (condition == null) {
            return null;
        }
        if (compareData.negated) {
            condition = condition.negate();
        }
        if (!compareData.inverted) {
            // Only inverted loops get a protection
            return null;
        }
        return new ProtectionData(iv, limit, condition);
    }

    /**
     * Flags per loop begin that survive restarts, so each improvement succeeds at most once per
     * loop. A stride improvement also sets limitImproved, so once either the limit or the stride
     * improvement succeeds, neither is tried again.
     */
    private static final class BoundOptimizationData {
        boolean initImproved;
        boolean limitImproved;
        boolean speculationProtected;
    }

    /**
     * Inserts a deoptimizing guard before the loop's forward end, speculating that the start value
     * already satisfies the staying condition with respect to the limit. No canonicalization
     * happens here. run does it on restart from the recorded node events.
     */
    private static boolean protectViaSpeculation(Loop loop) {
        StructuredGraph graph = loop.loopBegin().graph();
        ProtectionData protectionData = getLimitCheckedInductionVariable(loop);
        if (protectionData != null) {
            InductionVariable limitCheckedIV = protectionData.limitCheckedIV;
            InductionVariable bodyIV = limitCheckedIV;
            ValueNode limit = protectionData.limit;
            // For a derived checked IV, the guard is built on its previous-iteration IV, with the
            // limit unchanged. For a basic IV, the limit is first passed through
            // EnterpriseLoop.getTripCountLimit.
            if (limitCheckedIV instanceof DerivedInductionVariable) {
                bodyIV = InductionVariableHelper.previousIteration(limitCheckedIV);
            } else {
                limit = EnterpriseLoop.getTripCountLimit(limit, bodyIV);
            }
            SpeculationLog speculationLog = graph.getSpeculationLog();
            if (speculationLog != null) {
                SpeculationLog.SpeculationReason speculationReason = LOOP_PROTECTION_IR.createSpeculationReason(graph.method(), loop.loopBegin().stateAfter().bci);
                if (speculationLog.maySpeculate(speculationReason)) {
                    try (DebugCloseable position = loop.loopBegin().withNodeSourcePosition()) {
                        SpeculationLog.Speculation speculation = speculationLog.speculate(speculationReason);
                        LogicNode l = null;
                        ValueNode start = bodyIV.initNode();
                        Condition condition = protectionData.condition;
                        // An (in)equality exit does not say on which side init must lie, so the
                        // compare is oriented by the counter's direction, the same way as in the
                        // limit action.
                        if (condition == Condition.EQ || condition == Condition.NE) {
                            // For (in)equality exits, compare init and limit in the counter's direction
                            IntegerStamp counterStamp = (IntegerStamp) bodyIV.valueNode().stamp(NodeView.DEFAULT);
                            if (bodyIV.direction() == InductionVariable.Direction.Up) {
                                l = graph.addOrUniqueWithInputs(new SignedIntegerHelper(counterStamp.getBits()).createCompareNode(bodyIV.initNode(), limit, NodeView.DEFAULT));
                            } else {
                                l = graph.addOrUniqueWithInputs(new SignedIntegerHelper(counterStamp.getBits()).createCompareNode(limit, bodyIV.initNode(), NodeView.DEFAULT));
                            }
                        } else {
                            // Otherwise the staying condition itself is applied to init and limit.
                            l = CompareNode.createAnyCompareNode(condition, start, limit, null);
                        }
                        if (l instanceof LogicConstantNode) {
                            return false;
                        }
                        l = graph.addOrUniqueWithInputs(l);
                        FixedGuardNode fg = graph.add(new FixedGuardNode(l, DeoptimizationReason.LoopLimitCheck, DeoptimizationAction.InvalidateRecompile, speculation, false));
                        graph.addBeforeFixed(loop.loopBegin().forwardEnd(), fg);
                        graph.getDebug().dump(DebugContext.VERBOSE_LEVEL, graph, "Creating protection %s", fg);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Peels one iteration when LoopPeelingPhase allows it. Returns false without changing the
     * graph otherwise.
     */
    private static boolean protectViaPeeling(EnterpriseLoop elex) {
        if (!LoopPeelingPhase.canPeel(elex)) {
            return false;
        }
        LoopTransformations.peel(elex);
        return true;
    }

    /**
     * The phase is not applicable where the canonicalizer is not, or once frame states are at
     * deoptimization points.
     */
    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.ifAny(canonicalizer.notApplicableTo(graphState),
                        NotApplicable.when(
                                        graphState.getGuardsStage().areFrameStatesAtDeopts(),
                                        "This phase must run before FSA to pass the GraphOrder.assertSchedulableGraph assertion"));
    }

    @Override
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }

    /**
     * Each pass canonicalizes nodes recorded since the previous pass, rebuilds loop data, and
     * tries the transformations in a fixed order on every loop not detected as counted. After any
     * success the pass restarts, because loops and the control flow graph may have changed. Nodes
     * recorded after the last pass are canonicalized at the end, and if anything changed, the
     * graph must still be schedulable.
     */
    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        if (!graph.hasLoops()) {
            return;
        }
        EconomicSetNodeEventListener ec = new EconomicSetNodeEventListener();
        EconomicMap<LoopBeginNode, BoundOptimizationData> boundOpt = null;
        boolean progress = false;
        // Every node added or changed during the scan, including by peeling and by speculative
        // guards, is recorded in ec.
        try (Graph.NodeEventScope nes = graph.trackNodeEvents(ec)) {
            // Restarted with fresh loop data whenever a loop was changed
            restart: while (true) {
                CompilationAlarm.checkProgress(graph);
                if (!ec.getNodes().isEmpty()) {
                    canonicalizer.applyIncremental(graph, context, ec.getNodes());
                    progress = true;
                }
                ec.getNodes().clear();
                // Loop data is rebuilt on every pass because the previous pass may have changed
                // the graph.
                LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
                for (Loop loop : loopsData.loops()) {
                    EnterpriseLoop elex = (EnterpriseLoop) loop;
                    // The result also tells whether the loop only lacks protection, which decides
                    // whether the protection steps below are tried.
                    EnterpriseLoop.CountedLoopDetectionResult r = elex.analyzeCounted(false);
                    if (r != EnterpriseLoop.CountedLoopDetectionResult.COUNTED) {
                        if (boundOpt == null) {
                            boundOpt = EconomicMap.create();
                        }
                        BoundOptimizationData data = boundOpt.get(loop.loopBegin());
                        if (data == null) {
                            data = new BoundOptimizationData();
                            boundOpt.put(loop.loopBegin(), data);
                        }
                        // Init comes first: a narrower init may let later detection or the limit
                        // speculation succeed without adding guards.
                        if (!data.initImproved && tryCreateBetterInit(loop, canonicalizer, context, features)) {
                            data.initImproved = true;
                            continue restart;
                        }
                        if (!data.limitImproved && tryCreateBetterLimit(loop, canonicalizer, context, features)) {
                            data.limitImproved = true;
                            continue restart;
                        }
                        if (!data.limitImproved && tryCreateBetterStride(loop, canonicalizer, context, features)) {
                            data.limitImproved = true;
                            continue restart;
                        }
                        // Protection is tried from cheapest to most costly: an existing dominating
                        // guard, then a speculative guard at most once per loop, then peeling only
                        // when the loop was never peeled.
                        if (r == EnterpriseLoop.CountedLoopDetectionResult.UNSIGNED_INIT_POTENTIALLY_NEGATIVE || r == EnterpriseLoop.CountedLoopDetectionResult.UNSIGNED_INIT_POTENTIALLY_NEGATIVE_MISSING_PROTECTION ||
                                        r == EnterpriseLoop.CountedLoopDetectionResult.MISSING_PROTECTION) {
                            // Let's find and insert dominating guards where feasible
                            if (tryFindDominatingUnsignedProtection(loop, canonicalizer, context, features)) {
                                continue restart;
                            }
                            if (!data.speculationProtected && features.contains(LoopBoundFeature.USE_DOMINATING_GUARDS) && features.contains(LoopBoundFeature.USE_SPECULATION)) {
                                if (protectViaSpeculation(loop)) {
                                    data.speculationProtected = true;
                                    continue restart;
                                }
                            }
                            // Last resort: peeling of one iteration
                            if (loop.loopBegin().peelings() == 0 && features.contains(LoopBoundFeature.USE_PEELING)) {
                                if (protectViaPeeling(elex)) {
                                    continue restart;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        EconomicSet<Node> nodes = ec.getNodes();
        // progress also counts nodes recorded after the last restart, so the schedulability
        // assertion runs whenever anything changed.
        progress = progress || !nodes.isEmpty();
        canonicalizer.applyIncremental(graph, context, nodes);
        assert !progress || GraphOrder.assertSchedulableGraph(graph);
    }
}
