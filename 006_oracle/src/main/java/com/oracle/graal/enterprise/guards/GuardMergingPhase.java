/*
 * Merges redundant bounds-check guards that are anchored at the same begin node. For each begin
 * with more than one usage, mergeGuards files every non-negated IntegerBelowNode guard, and every
 * negated equality against constant zero, into an EconomicMap keyed by a pair of value nodes, with
 * a long offset taken from the constant's stamp. Each map value is a GuardRange that collects the
 * group's guards and remembers those holding the smallest and largest offset. mergeGuardGroup then
 * keeps only those extreme guards and folds every other guard of the group into them or into a new
 * MultiGuardNode.
 */
package com.oracle.graal.enterprise.guards;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;
import org.graalvm.collections.Pair;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.GuardNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.IntegerBelowNode;
import org.graalvm.compiler.nodes.calc.IntegerEqualsNode;
import org.graalvm.compiler.nodes.extended.MultiGuardNode;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.MidTierContext;

/**
 * This phase tries to merge guards anchored at the same begin node that check bounds of the same
 * value.
 */
public class GuardMergingPhase extends BasePhase<MidTierContext> {

    /**
     * Each begin node is handled on its own, so guards are merged only when they share the same
     * anchor.
     */
    protected void foldGuards(StructuredGraph graph, @SuppressWarnings("unused") MidTierContext context) {
        for (AbstractBeginNode begin : graph.getNodes(AbstractBeginNode.TYPE)) {
            mergeGuards(begin);
        }
    }

    private static void mergeGuards(AbstractBeginNode begin) {
        // A begin with zero or one usage cannot anchor two guards, so there is nothing to merge.
        if (begin.getUsageCount() <= 1) {
            return;
        }

        // Created lazily on the first matching guard; it stays null when no usage qualifies, which
        // the check after the loop relies on.
        EconomicMap<Pair<ValueNode, ValueNode>, GuardRange> constantBounds = null;

        for (GuardNode guard : begin.usages().filter(GuardNode.class)) {
            LogicNode condition = guard.getCondition();
            if (condition instanceof IntegerBelowNode) {
                IntegerBelowNode below = (IntegerBelowNode) condition;
                ValueNode x = below.getX();
                ValueNode y = below.getY();
                if (!guard.isNegated()) {
                    if (constantBounds == null) {
                        constantBounds = EconomicMap.create();
                    }
                    collectGuard(constantBounds, guard, x, y);
                }
            } else if (condition instanceof IntegerEqualsNode && guard.isNegated()) {
                // A negated equality with constant 0 on either side is filed under the key (other
                // side, null) with offset 0, so it shares a group with below guards whose index is
                // a constant compared against the same value.
                IntegerEqualsNode equals = (IntegerEqualsNode) condition;
                ValueNode x = equals.getX();
                ValueNode y = equals.getY();
                if (x instanceof ConstantNode) {
                    ConstantNode c = (ConstantNode) x;
                    if (c.asJavaConstant().asLong() == 0) {
                        if (constantBounds == null) {
                            constantBounds = EconomicMap.create();
                        }
                        recordBound(constantBounds, guard, y, null, c);
                    }
                } else if (y instanceof ConstantNode) {
                    ConstantNode c = (ConstantNode) y;
                    if (c.asJavaConstant().asLong() == 0) {
                        if (constantBounds == null) {
                            constantBounds = EconomicMap.create();
                        }
                        recordBound(constantBounds, guard, x, null, c);
                    }
                }
            }
        }
        // Every group is visited, but mergeGuardGroup changes nothing unless the group holds at
        // least two guards (null left key) or three (otherwise).
        if (constantBounds != null) {
            if (constantBounds.size() > 0) {
                MapCursor<Pair<ValueNode, ValueNode>, GuardRange> cursor = constantBounds.getEntries();
                while (cursor.advance()) {
                    mergeGuardGroup(cursor.getKey(), cursor.getValue(), begin.graph());
                }
            }
        }
    }

    /**
     * Extremes use strict comparisons, so lowGuard and highGuard are the first guards that reached
     * each extreme; the initial guard starts as both, and a group of equal offsets keeps it as
     * both.
     */
    private static class GuardRange {
        private long low;
        private long high;
        private GuardNode lowGuard;
        private GuardNode highGuard;
        private List<GuardNode> guards = new ArrayList<>();

        GuardRange(GuardNode initialGuard, long initialValue) {
            guards.add(initialGuard);
            lowGuard = initialGuard;
            highGuard = initialGuard;
            low = initialValue;
            high = initialValue;
        }

        /**
         * Example: starting at 0, extending with -1 and then 1 gives low -1 and high 1 with those
         * two guards as extremes; every guard is appended to guards, whether or not it moved an
         * extreme.
         */
        public void extend(GuardNode guard, long bound) {
            if (bound < low) {
                low = bound;
                lowGuard = guard;
            }
            if (bound > high) {
                high = bound;
                highGuard = guard;
            }
            guards.add(guard);
        }

        @Override
        public String toString() {
            return String.format("%d to %d / %s", low, high, guards);
        }

        public GuardNode getHighGuard() {
            return highGuard;
        }

        public Collection<GuardNode> getGuards() {
            return guards;
        }

        public GuardNode getLowGuard() {
            return lowGuard;
        }

        public int getGuardCount() {
            return guards.size();
        }
    }

    private static void mergeGuardGroup(Pair<ValueNode, ValueNode> key, GuardRange guardRange, StructuredGraph graph) {
        if (key.getLeft() == null) {
            if (guardRange.getGuardCount() > 1) {
                GuardNode highestGuard = guardRange.getHighGuard();
                if (highestGuard.isAlive()) {
                    for (GuardNode guard : guardRange.getGuards()) {
                        if (guard != highestGuard) {
                            guard.replaceAndDelete(highestGuard);
                        }
                    }
                }
            }
        } else {
            GuardNode highestGuard = guardRange.getHighGuard();
            GuardNode lowestGuard = guardRange.getLowGuard();
            // A guard can belong to two groups, so an earlier group may already have deleted it.
            // Example: a[i-1], a[i], a[i+1], with i-1 as i + (-1), give group (len, i) the offsets
            // -1, 0, 1; the i-1 and i+1 guards feed the MultiGuardNode and the i guard is replaced
            // by it.
            if (highestGuard.isAlive() && lowestGuard.isAlive() && guardRange.getGuardCount() > 2) {
                /*
                 * More than two guards check bounds off of the same input. Replace all the guards
                 * with a combined MultiGuardNode.
                 */
                MultiGuardNode multiGuard = graph.addWithoutUnique(new MultiGuardNode());
                // Usages are redirected before the two guards become inputs; in the reverse order
                // the MultiGuardNode would itself be a usage and would be rewired to point at
                // itself.
                highestGuard.replaceAtUsages(multiGuard);
                lowestGuard.replaceAtUsages(multiGuard);
                multiGuard.addGuard(highestGuard);
                multiGuard.addGuard(lowestGuard);
                for (GuardNode guard : guardRange.getGuards()) {
                    if (guard != highestGuard && guard != lowestGuard) {
                        guard.replaceAndDelete(multiGuard);
                    }
                }
            }
        }
    }

    /**
     * A constant index is filed under (length, null). Any other index is filed under (length,
     * index) with offset 0 and, if it is an AddNode with a constant operand, also under (length,
     * other operand) with that constant, so i+1 below len also joins the (len, i) group with
     * offset 1.
     */
    private static void collectGuard(EconomicMap<Pair<ValueNode, ValueNode>, GuardRange> constantBounds, GuardNode guard, ValueNode index, ValueNode length) {
        assert !guard.isNegated();
        if (index instanceof ConstantNode) {
            ConstantNode c = (ConstantNode) index;
            recordBound(constantBounds, guard, length, null, c);
        } else {
            if (index instanceof AddNode) {
                /*
                 * Pattern match for cases like a[i], a[i+1], a[i-1], etc.
                 */
                AddNode add = (AddNode) index;
                ValueNode addX = add.getX();
                ValueNode addY = add.getY();
                if (addX instanceof ConstantNode) {
                    ConstantNode c = (ConstantNode) addX;
                    recordBound(constantBounds, guard, length, addY, c);
                } else if (addY instanceof ConstantNode) {
                    ConstantNode c = (ConstantNode) addY;
                    recordBound(constantBounds, guard, length, addX, c);
                }
            }
            recordBound(constantBounds, guard, length, index, ConstantNode.forInt(0));
        }
    }

    private static void recordBound(EconomicMap<Pair<ValueNode, ValueNode>, GuardRange> constantBounds, GuardNode guard, ValueNode length, ValueNode index, ConstantNode c) {
        // A constant's stamp has equal bounds, so the upper bound is the constant itself, e.g. 1
        // for int 1.
        long value = ((IntegerStamp) c.stamp(NodeView.DEFAULT)).upperBound();

        Pair<ValueNode, ValueNode> key = Pair.create(length, index);
        GuardRange range = constantBounds.get(key);
        if (range == null) {
            constantBounds.put(key, new GuardRange(guard, value));
        } else {
            range.extend(guard, value);
        }
    }

    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        foldGuards(graph, context);
    }
}
