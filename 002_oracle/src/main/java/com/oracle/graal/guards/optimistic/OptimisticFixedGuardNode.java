/*
 * Fixed guard used for optimistic guards; OptimisticGuardNode.lowerGuard builds one from its own
 * condition, reason, action, speculation and negation. It acts like its base fixed guard except
 * during simplification. Once the condition is a logic constant, it either asks each GuardFoldable
 * usage to fold or clears its usages and unlinks itself from control flow.
 */
package com.oracle.graal.guards.optimistic;

import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractFixedGuardNode;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.spi.SimplifierTool;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.SpeculationLog;

/**
 * Fixed form of an optimistic guard, created when an {@code OptimisticGuardNode} is lowered.
 */
@NodeInfo(allowedUsageTypes = {InputType.Guard}, nameTemplate = "OptimisticFixedGuard(!={p#negated}) {p#reason/s}", size = NodeSize.SIZE_1, cycles = NodeCycles.CYCLES_1)
public final class OptimisticFixedGuardNode extends AbstractFixedGuardNode implements IterableNodeType {
    // Node class descriptor that the graph framework needs for this node type; the constructor
    // passes it to the base class.
    public static final NodeClass<OptimisticFixedGuardNode> TYPE = NodeClass.create(OptimisticFixedGuardNode.class);

    public OptimisticFixedGuardNode(LogicNode condition, DeoptimizationReason deoptReason, DeoptimizationAction action, SpeculationLog.Speculation speculation, boolean isNegated,
                    NodeSourcePosition noDeoptSuccessorPosition) {
        super(TYPE, condition, deoptReason, action, speculation, isNegated, noDeoptSuccessorPosition);
    }

    @Override
    public void simplify(SimplifierTool tool) {
        // Base fixed-guard simplification runs first, and the constant-condition case is then
        // handled here.
        super.simplify(tool);
        if (this.getCondition() instanceof LogicConstantNode) {
            if (((LogicConstantNode) getCondition()).getValue() == this.isNegated()) {
                // This guard always passes, fold down instances of Guarded.
                for (Node usage : usages().snapshot()) {
                    if (usage instanceof GuardFoldable) {
                        ((GuardFoldable) usage).foldGuard();
                    }
                }
            } else {
                // Usages are cleared before the node is unlinked, since removeFixed expects a node
                // that no longer has usages.
                this.replaceAtUsages(null);
                this.graph().removeFixed(this);
            }
        }
    }
}
