package com.oracle.graal.enterprise.narrowing;

import java.util.ArrayList;
import java.util.List;

import org.graalvm.compiler.core.common.type.FloatStamp;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.graph.NodeFlood;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.AbstractEndNode;
import org.graalvm.compiler.nodes.ArithmeticOperation;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.LoopExitNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.calc.IntegerEqualsNode;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.BasePhase;

/**
 * Replaces small if diamonds, whose branches both go straight to the same merge, with
 * ConditionalNodes feeding the merge's phis, when the cost model finds it worthwhile.
 */
public class IfConversionPhase extends BasePhase<CoreProviders> {
    /**
     * An IfNode with probabilities greater than this will not be transformed.
     */
    private static final double PROBABILITY_THRESHOLD = 0.99;

    /**
     * Error margin for the cost comparison.
     */
    private static final double EPSILON = 1e-6;

    public static class IfConversionOptions {
        public static final OptionKey<Double> MaxMispredictionCostIncreaseFactor = new OptionKey<Double>(2.0);
    }

    /**
     * Convert if chains into conditionals.
     * @param graph the graph whose eligible branches are replaced by conditionals
     * @param context provides access to loop information for cost estimation
     */
    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        LoopsData loopInfo = context.getLoopsDataProvider().getLoopsData(graph);
        loopInfo.detectedCountedLoops();

        NodeBitMap markings = new NodeBitMap(graph);
        ArrayList<IfNode> stack = new ArrayList<>();

        // Iterate through all if nodes, and consider each if chain once.
        for (IfNode ifNode : graph.getNodes(IfNode.TYPE)) {
            // Ifs already handled as part of an earlier chain are skipped.
            if (!markings.isMarked(ifNode)) {

                stack.add(ifNode);
                do {
                    processIfChain(markings, stack, loopInfo);
                } while(!stack.isEmpty());
            }
        }
    }

    private static void processIfChain(NodeBitMap markings, ArrayList<IfNode> stack, LoopsData loopInfo) {
        // The top of the stack is visited twice. On the first visit, ifs that start either branch
        // are pushed and handled first, so inner diamonds are folded before the outer if is
        // checked. Branch starts are read again on the second visit, since inner merges may have
        // left an end directly after the begin.
        IfNode ifNode = stack.get(stack.size() - 1);
        FixedNode trueBegin = ifNode.trueSuccessor().next();
        FixedNode falseBegin = ifNode.falseSuccessor().next();
        if (markings.checkAndMarkInc(ifNode)) {
            boolean pushed = false;
            // On the first visit, process the nested if nodes first.
            if (trueBegin instanceof IfNode) {
                stack.add((IfNode)trueBegin);
                pushed = true;
            }
            if (falseBegin instanceof IfNode) {
                stack.add((IfNode)falseBegin);
                pushed = true;
            }
            if (pushed) {
                return;
            }
        }
        stack.remove(stack.size() - 1);

        // Only empty branches qualify: each begin must be followed directly by an end.
        if (trueBegin instanceof AbstractEndNode && falseBegin instanceof AbstractEndNode) {
            AbstractEndNode trueEnd = (AbstractEndNode)trueBegin;
            AbstractEndNode falseEnd = (AbstractEndNode)falseBegin;

            if (canMerge(ifNode, trueEnd, falseEnd)) {
                if (isProfitable(ifNode, trueEnd, falseEnd,
                        trueEnd.merge().phis().snapshot(), loopInfo)) {
                    mergeBranches(ifNode, trueEnd, falseEnd);
                }
            }
        }
    }

    /**
     * Merge the if-nodes branches into one.
     */
    public static void mergeBranches(IfNode ifNode, AbstractEndNode trueEnd, AbstractEndNode falseEnd) {
        try (DebugCloseable position = ifNode.withNodeSourcePosition()) {
            // The selected value goes into the true end's slot. The false end and its phi inputs
            // disappear with the false branch.
            for (PhiNode p : trueEnd.merge().phis().snapshot()) {
                ValueNode trueNode = p.valueAt(trueEnd);
                ValueNode falseNode = p.valueAt(falseEnd);
                ValueNode selected = selectValue(ifNode, trueNode, falseNode);
                p.setValueAt(trueEnd, selected);
            }

            // Both begins must be free of usages before the split is removed.
            assert ifNode.trueSuccessor().hasNoUsages() && ifNode.falseSuccessor().hasNoUsages();
            AbstractBeginNode currentTrueSuccessor = ifNode.trueSuccessor();
            // Keeps the true successor and kills the false branch, then removes the leftover begin
            // node.
            ifNode.graph().removeSplitPropagate(ifNode, currentTrueSuccessor);
            currentTrueSuccessor.graph().removeFixed(currentTrueSuccessor);
        }
    }

    /**
     * Build a conditional node. If both operands of the conditional are the same, then return it instead of a conditional node with the same inputs.
     */
    private static ValueNode selectValue(IfNode ifNode, ValueNode trueNode, ValueNode falseNode) {
        if (trueNode == falseNode) {
            return falseNode;
        }
        StructuredGraph graph = ifNode.graph();
        return graph.unique(new ConditionalNode(ifNode.condition(), trueNode, falseNode));
    }

    /** Check whether branches ending in trueEnd and falseEnd can be merged. */
    private static boolean canMerge(IfNode ifNode, AbstractEndNode trueEnd, AbstractEndNode falseEnd) {
        return isMergeable(ifNode, trueEnd, falseEnd, false);
    }

    /** Check whether branches ending in trueEnd and falseEnd can be merged. */
    public static boolean isMergeable(IfNode ifNode, AbstractEndNode trueEnd, AbstractEndNode falseEnd, boolean allowFloat) {
        return checkMergeable(ifNode, trueEnd, falseEnd, allowFloat, false);
    }

    /** Check whether branches ending in trueEnd and falseEnd can be merged. */
    public static boolean checkMergeable(IfNode ifNode, AbstractEndNode trueEnd, AbstractEndNode falseEnd, boolean allowFloat, boolean interNode) {
        if (trueEnd.merge() != falseEnd.merge()) {
            return false;
        }

        // Branches that exit a loop are not merged.
        if ((ifNode.trueSuccessor() instanceof LoopExitNode)
                || (ifNode.falseSuccessor() instanceof LoopExitNode)) {
            return false;
        }

        // Nodes anchored to either begin are pinned to that branch and would lose that anchor in a
        // merge. interNode skips this check.
        if (!interNode
                && (ifNode.trueSuccessor().anchored().isNotEmpty() || ifNode.falseSuccessor().anchored().isNotEmpty())) {
            return false;
        }

        for (PhiNode p : trueEnd.merge().phis()) {
            ValueNode trueNode = p.valueAt(trueEnd);
            ValueNode falseNode = p.valueAt(falseEnd);
            // Phis with equal inputs need no conditional, so any phi kind passes.
            if (trueNode != falseNode) {
                // At this time, only value phis can be converted to a conditional
                if (!(p instanceof ValuePhiNode)) {
                    return false;
                }
                // Floating-point values are only merged when allowed
                if (!allowFloat) {
                    if ((trueNode.stamp(NodeView.DEFAULT) instanceof FloatStamp) || (falseNode.stamp(NodeView.DEFAULT) instanceof FloatStamp)) {
                        return false;
                    }
                }
            }
        }

        // Can merge: either the values are equal or they belong to value phis
        return true;
    }

    /** Cost estimation and profitability prediction. */
    private static boolean isProfitable(IfNode ifNode, AbstractEndNode trueEnd, AbstractEndNode falseEnd, List<PhiNode> phis, LoopsData loopInfo) {
        double trueProb = ifNode.getTrueSuccessorProbability();
        double falseProb = 1 - trueProb;

        // If if-tests are "100% accurate", it makes no sense to
        // transform the graph.
        // So we don't transform if either branch has a high probability.
        if ((trueProb > PROBABILITY_THRESHOLD) || (falseProb > PROBABILITY_THRESHOLD)) {
            return false;
        }

        // Do not optimize merges with more than two forward ends.
        if (trueEnd.merge().forwardEndCount() > 2) {
            return false;
        }

        // starts with the cost of the original branch
        double currentPhiCycles = IfNode.TYPE.cycles().value;
        double insertedConditionalCycles = 0;
        int conditionalsCount = 0;
        StructuredGraph graph = ifNode.graph();
        NodeMap<Integer> visitedMap = new NodeMap<>(graph);

        // Weigh profits with respect to worst case scenario
        double totalProbability = 2 * Math.min(trueProb, falseProb);

        double allowedMispredictionCostFactor = IfConversionOptions.MaxMispredictionCostIncreaseFactor.getValue(graph.getOptions());

        for (PhiNode p : phis) {
            ValueNode trueNode = p.valueAt(trueEnd);
            ValueNode falseNode = p.valueAt(falseEnd);
            if (trueNode != falseNode) {
                assert (p instanceof ValuePhiNode);
                if (p.isLoopPhi()) {
                    if (!isSimpleLoopPhi((ValuePhiNode)p, loopInfo)) {
                        return false;
                    }
                }

                visitedMap.clear();
                double inputCycles = estimateCycles(trueNode, visitedMap);
                assert ((trueNode != p) || (inputCycles == 0));
                visitedMap.clear();
                double elseCycles = estimateCycles(falseNode, visitedMap);
                assert ((falseNode != p) || (elseCycles == 0));

                conditionalsCount++;
                // A conditional evaluates both inputs unconditionally. The branchy form pays each
                // input weighted by its branch probability. The check runs after every phi, so the
                // first phi that tips the balance rejects the if.
                insertedConditionalCycles += branchCost(conditionalsCount) + inputCycles + elseCycles;
                currentPhiCycles += inputCycles * trueProb + elseCycles * falseProb;
                if (insertedConditionalCycles > (currentPhiCycles + (allowedMispredictionCostFactor * totalProbability) + EPSILON)) {
                    return false;
                }
            }

            assert (ifNode.trueSuccessor().hasNoUsages() && ifNode.falseSuccessor().hasNoUsages());
        }
        return true;
    }

    private static boolean isSimpleLoopPhi(ValuePhiNode phi, LoopsData loopInfo) {
        // The phi's merge must be a LoopBeginNode. A loop phi qualifies only if every in-loop
        // value feeding it is arithmetic over the phi itself or over values defined outside the
        // loop.
        LoopEx loop = loopInfo.loop((LoopBeginNode)phi.merge());
        NodeFlood flood = phi.graph().createNodeFlood();
        flood.addAll(phi.values());

        for (Node n2 : flood) {
            if (n2 == phi) {
                // ignored
            } else if (loop.isOutsideLoop(n2)) {
                // ignored
            } else if (n2 instanceof ArithmeticOperation) {
                // follow the inputs of arithmetic nodes
                flood.addAll(n2.inputs());
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The second and later conditionals also pay for an integer compare.
     */
    private static int branchCost(int branchCount) {
        int cycles = ConditionalNode.TYPE.cycles().value;
        if (branchCount > 1) {
            cycles += IntegerEqualsNode.TYPE.cycles().value;
        }
        return cycles;
    }

    /**
     * Accumulates the cycles for all nodes affected by the inserted conditional.
     * This includes the node itself. Only counts each node once, therefore uses a NodeMap.
     */
    private static double estimateCycles(ValueNode n, final NodeMap<Integer> visitedMap) {
        // Only floating nodes are counted, since fixed nodes stay either way. A node with several
        // usages is counted only when this walk has reached it from all of them, so a value also
        // used outside the branch adds nothing.
        double cycles = 0;
        // a shared node is only counted once all of its usages have been visited
        if (n instanceof FloatingNode) {
            if (countUsageVisit(visitedMap, n)) {
                cycles += nodeCycles(n);
                for (Node input : n.inputs()) {
                    // Assumes every input of a floating node is a ValueNode.
                    cycles += estimateCycles((ValueNode)input, visitedMap);
                }
            }
        }
        return cycles;
    }

    private static int nodeCycles(ValueNode n) {
        NodeCycles nodeCycles = n.estimatedNodeCycles();
        if (nodeCycles.isValueKnown()) {
            return nodeCycles.value;
        }
        // Falls back to the size estimate when the cycle count is unknown.
        return n.estimatedNodeSize().value;
    }

    /**
     * Register a visit at a node, and see whether all of its usages have been visited.
     *
     * @return true once the node has been visited from all of its usages
     */
    private static boolean countUsageVisit(final NodeMap<Integer> visitedMap, Node n) {
        int count = n.getUsageCount();
        // A single usage means this visit is the only one, so the map is not touched.
        if (count == 1) {
            return true;
        } else {
            int visitCount = getVisitCount(visitedMap, n) + 1;
            assert ((count > 1) && (visitCount <= count));
            visitedMap.put(n, visitCount);
            return (visitCount == count);
        }
    }

    private static int getVisitCount(final NodeMap<Integer> visitedMap, Node n) {
        Integer count = visitedMap.get(n);
        return (count == null) ? 0 : count;
    }
}
