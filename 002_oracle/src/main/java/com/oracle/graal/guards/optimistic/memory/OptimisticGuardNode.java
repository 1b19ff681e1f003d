/*
 * A floating guard of zero size and zero cycles that other nodes use as a guard input and that may
 * point at an OptimisticFixedGuardNode. Folding cascades: foldGuard first folds every
 * GuardFoldable user, then deletes this node and clears any remaining guard inputs that pointed at
 * it. asCondition turns the referenced fixed guard into a LogicNode, and setGuard swaps the
 * referenced fixed guard while keeping graph usage edges consistent.
 */
package com.oracle.graal.guards.optimistic.memory;

import com.oracle.graal.guards.optimistic.GuardFoldable;
import com.oracle.graal.guards.optimistic.OptimisticFixedGuardNode;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;

/**
 * Floating guard that refers to an optional {@link OptimisticFixedGuardNode}. When folded, it first
 * folds its {@link GuardFoldable} usages and then deletes itself.
 */
@NodeInfo(allowedUsageTypes = InputType.Guard, size = NodeSize.SIZE_0, cycles = NodeCycles.CYCLES_0)
public class OptimisticGuardNode extends FloatingNode implements GuardFoldable, GuardingNode {
    public static final NodeClass<OptimisticGuardNode> TYPE = NodeClass.create(OptimisticGuardNode.class);

    @OptionalInput(InputType.Guard)
    OptimisticFixedGuardNode optimisticGuard;

    public OptimisticGuardNode(OptimisticFixedGuardNode optimisticGuard) {
        super(TYPE, StampFactory.forVoid());
        this.optimisticGuard = optimisticGuard;
    }

    @Override
    public void foldGuard() {
        // Iterates over a snapshot because folding a user can remove it or change this node's
        // usage list during the loop.
        for (var user : usages().snapshot()) {
            if (user instanceof GuardFoldable foldable) {
                foldable.foldGuard();
            }
        }
        // Users that are not GuardFoldable remain, and their guard input is set to null.
        replaceAtUsagesAndDelete(null);
    }

    public OptimisticFixedGuardNode getOptimisticGuard() {
        return optimisticGuard;
    }

    public void setGuard(GuardingNode guard) {
        // A guard of any other type fails this cast with ClassCastException; null passes and
        // detaches the fixed guard.
        OptimisticFixedGuardNode fixedGuard = (OptimisticFixedGuardNode) guard;
        // Moves the usage edge from the old fixed guard to the new one before the field changes,
        // so the graph's usage lists match the input.
        updateUsages(optimisticGuard, fixedGuard);
        optimisticGuard = fixedGuard;
    }

    public LogicNode asCondition() {
        // With a fixed guard on condition c, the result is !c when the guard is not negated, and c
        // itself when it is negated.
        if (optimisticGuard != null) {
            LogicNode condition = optimisticGuard.condition();
            if (!optimisticGuard.isNegated()) {
                condition = LogicNegationNode.create(condition);
            }
            return condition;
        }
        // Without a fixed guard, a constant false condition is returned.
        return LogicConstantNode.contradiction();
    }

    @Override
    public GuardingNode getGuard() {
        return getOptimisticGuard();
    }
}
