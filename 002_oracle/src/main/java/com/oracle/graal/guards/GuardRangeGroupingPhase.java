/*
 * Merges redundant guards that share a begin node as their anchor, before guard lowering. For each
 * begin node with several usages, its guard usages are scanned. Positive unsigned below-checks and
 * negated equality-with-zero checks are recorded in a map keyed by a (value, offset) pair. Each
 * entry is a RangeGroup that holds every guard with its constant bound and remembers the guards
 * with the smallest and largest bound. After all of a begin node's guards are recorded, each group
 * is combined in map order: a group whose key has a null left side keeps only its highest guard,
 * and any other group of three or more guards becomes a multi-guard of its lowest and highest
 * guard. One guard can sit in several groups, so a later group may find some of its guards already
 * deleted by an earlier one.
 */
package com.oracle.graal.guards;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.GuardNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.IntegerBelowNode;
import jdk.graal.compiler.nodes.calc.IntegerEqualsNode;
import jdk.graal.compiler.nodes.extended.MultiGuardNode;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.FloatingGuardPhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;
import org.graalvm.collections.Pair;

/**
 * Groups the guards anchored at the same begin node that bound the same value against constants.
 * Guards checking a value for nonzero-ness are deduplicated to a single guard; unsigned range
 * checks sharing a value and offset are combined into a multi-guard of the lowest and the highest
 * bound guard.
 */
public class GuardRangeGroupingPhase extends BasePhase<MidTierContext> implements FloatingGuardPhase {

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Applies only to graphs on which guard lowering has not run yet, because the phase
        // rewrites GuardNode usages of begin nodes.
        return NotApplicable.unlessRunBefore(this, GraphState.StageFlag.GUARD_LOWERING, graphState);
    }

    protected void groupGuardsInGraph(StructuredGraph graph, MidTierContext coreProviders) {
        // Each begin node is handled on its own, so guards with different anchors are never
        // grouped together.
        for (AbstractBeginNode fwn : graph.getNodes(AbstractBeginNode.TYPE)) {
            groupGuardsAt(fwn);
        }
    }

    private static void groupGuardsAt(AbstractBeginNode fwn) {
        // A begin node with at most one usage cannot anchor two guards. The count also includes
        // usages that are not guards, so this is only a cheap pre-filter.
        if (fwn.getUsageCount() > 1) {
            // Filled for this begin node only and dropped once its groups are combined.
            EconomicMap<Pair<ValueNode, ValueNode>, RangeGroup> map = EconomicMap.create();
            for (GuardNode guard : fwn.usages().filter(GuardNode.class)) {
                LogicNode logicNode = guard.getCondition();
                if (logicNode instanceof IntegerBelowNode) {
                    IntegerBelowNode integerBelowNode = (IntegerBelowNode) logicNode;
                    ValueNode x = integerBelowNode.getX();
                    ValueNode y = integerBelowNode.getY();
                    // Only positive below-checks are recorded; negated ones are left untouched.
                    if (!guard.isNegated()) {
                        recordGuard(map, guard, x, y);
                    }
                } else if (logicNode instanceof IntegerEqualsNode) {
                    IntegerEqualsNode integerEqualsNode = (IntegerEqualsNode) logicNode;
                    // Only negated equalities (value != constant) are considered, and only when
                    // one side is the constant 0. The other side becomes the key value, with a
                    // null offset.
                    if (guard.isNegated()) {
                        ValueNode x = integerEqualsNode.getX();
                        ValueNode y = integerEqualsNode.getY();
                        // Check for a guard relation to zero
                        if (x instanceof ConstantNode) {
                            ConstantNode constantNode = (ConstantNode) x;
                            if (constantNode.asJavaConstant().asLong() == 0) {
                                recordBound(map, guard, y, null, constantNode);
                            }
                            continue;
                        } else if (y instanceof ConstantNode) {
                            ConstantNode constantNode = (ConstantNode) y;
                            if (constantNode.asJavaConstant().asLong() == 0) {
                                recordBound(map, guard, x, null, constantNode);
                            }
                            continue;
                        }
                    }
                }
            }
            if (map != null && map.size() > 0) {
                MapCursor<Pair<ValueNode, ValueNode>, RangeGroup> cursor = map.getEntries();
                // EconomicMap iterates in insertion order, so groups are combined in the order in
                // which their first guard was seen.
                while (cursor.advance()) {
                    combineGuardRange(cursor.getKey(), cursor.getValue(), fwn.graph());
                }
            }
        }
    }

    private static void combineGuardRange(Pair<ValueNode, ValueNode> key, RangeGroup value, StructuredGraph graph) {
        // The left side of the key is the value passed to recordBound. When it is null, the group
        // is deduplicated rather than range-combined.
        if (key.getLeft() == null) {
            /*
             * This range checks for nonzero-ness. Deduplicate to the highest guard.
             */
            if (value.getGuardCount() > 1) {
                // The guard recorded with the largest bound; when bounds tie, this is the first
                // guard recorded with that bound.
                GuardNode highest = value.getHighestGuard();
                // This guard may already have been deleted while an earlier group that also held
                // it was combined.
                if (!highest.isAlive()) {
                    // Already was dead
                    return;
                }

                for (GuardNode g : value.getGuards()) {
                    if (g == highest) {
                        // Keep the highest guard, all others are replaced by it
                        continue;
                    } else {
                        // Every usage of g is redirected to highest, and then g is removed from
                        // the graph.
                        g.replaceAndDelete(highest);
                    }
                }
            }
        } else {
            GuardNode highest = value.getHighestGuard();
            GuardNode lowest = value.getLowestGuard();
            // Either end may already have been deleted by an earlier group; the group is then left
            // alone.
            if (!highest.isAlive() || !lowest.isAlive()) {
                // Already was dead
                return;
            }

            // With exactly two guards, the multi-guard would hold the same two guards, so nothing
            // is gained and the group stays as it is.
            if (value.getGuardCount() > 2) {
                // Combine only when at least 3 guards share the range
                MultiGuardNode multiGuardNode = graph.addWithoutUnique(new MultiGuardNode());
                // The multi-guard takes the source position of the highest guard.
                multiGuardNode.setNodeSourcePosition(highest.getNodeSourcePosition());

                // Usages are redirected before the two guards become inputs of the multi-guard. In
                // the other order, replaceAtUsages would also point the multi-guard's own inputs
                // at itself.
                highest.replaceAtUsages(multiGuardNode);
                lowest.replaceAtUsages(multiGuardNode);
                multiGuardNode.addGuard(highest);
                multiGuardNode.addGuard(lowest);
                for (GuardNode g : value.getGuards()) {
                    if (g == highest || g == lowest) {
                        continue;
                    } else {
                        // A middle guard may already be gone from an earlier group; in that case
                        // it is skipped.
                        if (g.isAlive()) {
                            g.replaceAndDelete(multiGuardNode);
                        }
                    }
                }
                graph.getOptimizationLog().report(GuardRangeGroupingPhase.class, "RangeGuardCombination", lowest);
            }
        }
    }

    /**
     * Either adds a guard directly to the map, or if it increases the range, updates it.
     *
     */
    private static void recordGuard(EconomicMap<Pair<ValueNode, ValueNode>, RangeGroup> map, GuardNode guard, ValueNode x, ValueNode y) {
        assert !guard.isNegated() : guard;
        // For constant x, x <| y means y must lie above that constant, so y is the key value with
        // a null offset and x supplies the bound.
        if (x instanceof ConstantNode) {
            ConstantNode constantNode = (ConstantNode) x;
            recordBound(map, guard, y, null, constantNode);
        } else {

            // For x = v + c, the guard is also recorded under (y, v) with bound c. Example: the
            // guards i <| n, i + 1 <| n and i + 3 <| n all land in group (n, i) with bounds 0, 1
            // and 3, so the first guard is that group's lowest and the third its highest.
            if (x instanceof AddNode) {
                AddNode addNode = (AddNode) x;
                ValueNode lhs = addNode.getX();
                ValueNode rhs = addNode.getY();
                /*
                 * In addition to the original bound, try a new pairing with the offset and the
                 * inner value.
                 */
                if (!IntegerStamp.addCanOverflow((IntegerStamp) lhs.stamp(NodeView.DEFAULT), (IntegerStamp) rhs.stamp(NodeView.DEFAULT))) {
                    // Only a constant operand yields a bound. If neither operand is constant, only
                    // the (y, x) record below is made.
                    if (lhs instanceof ConstantNode) {
                        ConstantNode constantNode = (ConstantNode) lhs;
                        recordBound(map, guard, y, rhs, constantNode);
                    } else if (rhs instanceof ConstantNode) {
                        ConstantNode constantNode = (ConstantNode) rhs;
                        recordBound(map, guard, y, lhs, constantNode);
                    }
                }
            }
            /*
             * Check for a range starting at zero.
             */
            recordBound(map, guard, y, x, ConstantNode.forInt(0));
        }
    }

    private static void recordBound(EconomicMap<Pair<ValueNode, ValueNode>, RangeGroup> map, GuardNode guard, ValueNode value, ValueNode offset, ConstantNode constantNode) {
        // Only the upper bound of the constant's stamp is recorded.
        long upper = ((IntegerStamp) constantNode.stamp(NodeView.DEFAULT)).upperBound();

        // The key is (value, offset). The offset is null for checks against a plain constant, and
        // the value is the left side tested in combineGuardRange.
        Pair<ValueNode, ValueNode> pair = Pair.create(value, offset);
        RangeGroup range = map.get(pair);
        if (range == null) {
            map.put(pair, new RangeGroup(guard, upper));
        } else {
            range.add(guard, upper);
        }
    }

    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        groupGuardsInGraph(graph, context);
    }

    /**
     * The guards that share one key, with the smallest and largest bound seen so far.
     */
    private static class RangeGroup {
        private long lowerBound;
        private long upperBound;
        private GuardNode lowestGuard;
        private GuardNode highestGuard;
        /**
         * All guards of the group in recording order, including the lowest and highest ones.
         */
        private List<GuardNode> guards = new ArrayList<>();

        /**
         * A group starts with one guard, which is both its lowest and its highest.
         */
        RangeGroup(GuardNode guard, long bound) {
            this.guards.add(guard);
            this.lowestGuard = guard;
            this.highestGuard = guard;
            this.lowerBound = bound;
            this.upperBound = bound;
        }

        /**
         * Comparisons are strict, so a bound equal to the current extreme keeps the earlier guard.
         * Example: bounds 3, 0, 3 make the second guard lowest and the first highest.
         */
        public void add(GuardNode guard, long bound) {
            if (bound < this.lowerBound) {
                this.lowerBound = bound;
                this.lowestGuard = guard;
            }
            if (bound > this.upperBound) {
                this.upperBound = bound;
                this.highestGuard = guard;
            }
            this.guards.add(guard);
        }

        @Override
        public String toString() {
            // Debug text in the form "low to high / guards".
            return String.format("%d to %d / %s", this.lowerBound, this.upperBound, this.guards);
        }

        public GuardNode getHighestGuard() {
            return highestGuard;
        }

        public Collection<GuardNode> getGuards() {
            return guards;
        }

        public GuardNode getLowestGuard() {
            return lowestGuard;
        }

        public int getGuardCount() {
            return guards.size();
        }
    }
}
