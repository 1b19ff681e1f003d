package com.oracle.graal.guards.optimistic;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GuardNode;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.SpeculationLog;

/**
 * Floating optimistic guard that lowers to an OptimisticFixedGuardNode and folds its GuardFoldable
 * usages once its condition is known to pass.
 */
@NodeInfo(allowedUsageTypes = {InputType.Guard}, nameTemplate = "OptimisticGuard(!={p#negated}) {p#reason/s}")
public final class OptimisticGuardNode extends GuardNode {
    public static final NodeClass<OptimisticGuardNode> TYPE = NodeClass.create(OptimisticGuardNode.class);

    /**
     * Creates a new optimistic guard.
     * 
     * @param condition the condition that is guarded
     * @param anchor the anchor that produces the guard
     * @param deoptReason the reason for deoptimization
     * @param deoptAction the action to be performed during deoptimization
     * @param negated whether the test should be negated
     * @param noDeoptSuccessorWitness a position context to query for the node source position of the
     *            no deopt successor
     */
    public OptimisticGuardNode(LogicNode condition, AnchoringNode anchor, DeoptimizationReason deoptReason, DeoptimizationAction deoptAction,
                    SpeculationLog.Speculation speculation, boolean negated, NodeSourcePosition noDeoptSuccessorWitness) {
        super(TYPE, condition, anchor, deoptReason, deoptAction, negated, speculation, noDeoptSuccessorWitness);
    }

    @Override
    public FixedWithNextNode lowerGuard() {
        // Nodes created inside this scope take this guard's source position.
        try (DebugCloseable position = withNodeSourcePosition()) {
            // The fixed guard carries the same condition, reason, action, speculation and
            // negation. The anchor is not passed on because the fixed node's place in control flow
            // takes over its role.
            return graph().add(new OptimisticFixedGuardNode(getCondition(), getReason(), getAction(), getSpeculation(), isNegated(), this.getNoDeoptSuccessorPosition()));
        }
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            if (this.getCondition() instanceof LogicNegationNode) {
                LogicNegationNode condition = (LogicNegationNode) getCondition();
                // A guard on !c with flag n is the same as a guard on c with flag !n, so the
                // negation node is dropped.
                return new OptimisticGuardNode(condition.getValue(), getAnchor(), getReason(), getAction(), getSpeculation(), !isNegated(), this.getNoDeoptSuccessorPosition());
            } else if (this.getCondition() instanceof LogicConstantNode) {
                if (((LogicConstantNode) getCondition()).getValue() != this.isNegated()) {
                    this.replaceAtUsages(null);
                    return null;
                } else {
                    // This guard always passes, fold down instances of Guarded.
                    for (Node usage : usages().snapshot()) {
                        if (usage instanceof GuardFoldable) {
                            ((GuardFoldable) usage).foldGuard();
                        }
                    }
                }
            }
            // The node stays in place. In the always-passing case only its foldable usages have
            // changed.
            return this;
        }
    }
}
