/*
 * Extends the agnostic inlining policy in two ways. After a call node is expanded, it looks at the
 * caller's invoke for an argument array that is newly allocated with a constant length and written
 * at constant indices. It then replaces the callee's constant-index reads of its third parameter
 * with those constants or with re-created boxed constants. It runs conditional elimination and
 * partial escape analysis on the callee graph and drops children whose invokes vanished. Cost and
 * score are also adjusted using root-relative frequency, sibling count, call-site count, indirect
 * children, the tree's expansion ratio and the Truffle callee count.
 */
package com.oracle.truffle.compiler.enterprise.inlining;

import java.util.Map;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.graal.compiler.nodes.PiArrayNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.BoxNode;
import jdk.graal.compiler.nodes.java.ArrayLengthNode;
import jdk.graal.compiler.nodes.java.LoadIndexedNode;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.graal.compiler.nodes.java.StoreIndexedNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.ConditionalEliminationPhase;
import jdk.graal.compiler.truffle.TruffleCompilerOptions;
import jdk.graal.compiler.truffle.nodes.frame.NewFrameNode;
import jdk.graal.compiler.truffle.phases.inlining.CallNode;
import jdk.graal.compiler.truffle.phases.inlining.CallTree;
import jdk.graal.compiler.virtual.phases.ea.PartialEscapePhase;

public class EnterpriseInliningPolicy extends AgnosticInliningPolicy {

    /**
     * Multiplied by the root-relative frequency and added to the score of a call with no known
     * Truffle callees, so a frequency of 0.5 adds 25.
     */
    private static final int UNKNOWN_CALLEE_BOOST = 50;

    /**
     * Base and exponent passed to exponentialScale for the expansion penalty; with base 12 and
     * exponent 1 the factor is 1 at a ratio of 24 and grows tenfold for every further 12.
     */
    private static final int SCALE_BASE = 12;
    private static final int SCALE_EXPONENT = 1;
    /**
     * Same scale parameters for the Truffle callee penalty, where x is the callee count instead of
     * a ratio.
     */
    private static final int TRUFFLE_SCALE_BASE = 12;
    private static final int TRUFFLE_SCALE_EXPONENT = 1;

    /**
     * Both phases share one canonicalizer and are built once per policy, then reused for every
     * call node whose arguments get folded.
     */
    private final ConditionalEliminationPhase conditionalElimination;
    private final PartialEscapePhase partialEscape;

    EnterpriseInliningPolicy(final OptionValues options, final CoreProviders providers) {
        super(options, providers);
        final CanonicalizerPhase canonicalizer = CanonicalizerPhase.create();
        this.conditionalElimination = new ConditionalEliminationPhase(canonicalizer, false);
        this.partialEscape = new PartialEscapePhase(
                TruffleCompilerOptions.IterativePartialEscape.getValue(options),
                canonicalizer, options);
    }

    /**
     * The cast holds only for data created by newCallNodeData.
     */
    private static EnhancedCallNodeData policyDataOf(CallNode n) {
        return (EnhancedCallNodeData) n.getPolicyData();
    }

    /**
     * Returns one slot per element of the array passed as the invoke's third argument, filled only
     * where the stored value is a constant or a box of a constant; other slots stay null. Returns
     * null if that argument is not a constant-length new array, if any store uses a non-constant
     * index, or if an index is stored twice. For example, a length-3 array with constant stores at
     * 0 and 2 and a computed store at 1 yields {c0, null, c2}. Usages other than stores are
     * ignored.
     */
    private static ValueNode[] constantArgumentsOf(Invoke invoke) {
        // Create and check for a constant argument array
        ValueNode argumentArray = invoke.callTarget().arguments().get(2);
        ValueNode[] constantArguments = null;
        if (argumentArray instanceof NewArrayNode arrayNode && arrayNode.length()
                instanceof ConstantNode) {
            // All indices written exactly once
            constantArguments = new ValueNode[arrayNode.length().asJavaConstant().asInt()];
            // Records which indices already had a store, so a second store to the same slot
            // rejects the whole array.
            boolean[] isOverwritten = new boolean[constantArguments.length];
            for (Node usage : arrayNode.usages()) {
                if (usage instanceof StoreIndexedNode store && !(store.index()
                        instanceof ConstantNode)) {
                    return null;
                }
                if (usage instanceof StoreIndexedNode store) {
                    int index = store.index().asJavaConstant().asInt();
                    if (isOverwritten[index]) {
                        // twice assigned
                        return null;
                    } else {
                        isOverwritten[index] = true;
                    }
                    ValueNode value = store.value();
                    if (value instanceof ConstantNode) {
                        constantArguments[index] = value;
                    } else if (value instanceof BoxNode boxNode && boxNode.getValue()
                            instanceof ConstantNode) {
                        // Keeps the BoxNode itself rather than its input, so replaceArgumentLoads
                        // can rebuild the box with the same type and boxing kind.
                        constantArguments[index] = value;
                    }
                }
            }
        }
        return constantArguments;
    }

    /**
     * Follows the callee's argument-array parameter through its cast nodes, ignoring frame states.
     * The parameter must have exactly one usage: either a PiNode, which is returned, or a
     * PiArrayNode whose one usage is a PiNode, which is returned. Any other shape, or no usage at
     * all, yields null, and no folding happens.
     */
    private static ValueNode findArgumentPi(ParameterNode parameter) {
        var pis = parameter.usages().filter(a -> !(a instanceof FrameState));
        if (pis.count() == 0) {
            return null;
        } else if (pis.count() != 1 || !(pis.first() instanceof PiArrayNode) && !(pis.first()
                instanceof PiNode)) {
            parameter.getDebug()
                    .log(3, "Parameter array not used in PiArray only: %s", pis.snapshot());
            return null;
        }
        PiNode arrayPi;
        if (pis.first() instanceof PiArrayNode) {
            var piUsages = ((PiArrayNode) pis.first()).usages()
                    .filter(a -> !(a instanceof FrameState));
            if (piUsages.count() == 0) {
                return null;
            }
            if (piUsages.count() != 1 || !(piUsages.first()
                    instanceof PiNode)) {
                parameter.getDebug()
                        .log(3, "PiArray not used in Pi only: %s", piUsages.snapshot());
                return null;
            } else {
                arrayPi = (PiNode) piUsages.first();
            }
        } else {
            arrayPi = (PiNode) pis.first();
        }
        return arrayPi;
    }

    /*
     * Only frame states, indexed loads, array lengths, call targets and frame allocations count as
     * trivial usages.
     */
    private static boolean hasNonTrivialUsage(ValueNode arrayNode) {
        // Stops at the first usage outside the allowed kinds; a node with no usages counts as
        // having none.
        for (Node usage : arrayNode.usages()) {
            boolean validUsage = usage instanceof FrameState || usage instanceof LoadIndexedNode ||
                    usage instanceof ArrayLengthNode ||
                    usage instanceof MethodCallTargetNode ||
                    usage instanceof NewFrameNode;
            if (!validUsage) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void afterExpand(CallNode node) {
        // Argument folding runs between prepareAfterExpand and completeAfterExpand, so completion
        // sees the optimized graph and the pruned children.
        prepareAfterExpand(node);
        finishInlining(node);
        completeAfterExpand(node);
    }

    /**
     * Folds constant arguments into the IR of the call, optimizes it and drops the children whose
     * invokes disappeared. Only the IR changes, not the Truffle AST.
     */
    private void finishInlining(final CallNode node) {
        if (canFoldArguments(node)) {
            // putProperties reports this flag as "Enhanced".
            policyDataOf(node).enhanced = true;
            // Optimize Graph after some relevant cases to see the effect
            optimizeGraph(node);
            // Remove edges to folded children
            for (CallNode child : node.getChildren()) {
                // A child keeps its place only while its invoke exists and is alive in the graph;
                // a null invoke counts as folded away.
                if (child.getInvoke() != null && child.getInvoke().isAlive()) {
                    continue;
                }
                // The invoke was folded away, so the child leaves the tree.
                child.remove();
            }
        }
    }

    /**
     * Returns true if at least one argument load could be replaced by a constant argument of the
     * invoke.
     */
    private boolean canFoldArguments(final CallNode node) {
        Invoke invoke = node.getInvoke();
        if (invoke != null && invoke.callTarget() != null) {
            ValueNode[] constantArguments = constantArgumentsOf(invoke);
            // Because of the short-circuit, loads are rewritten only when the caller's array
            // qualifies; a null result leaves the callee graph untouched.
            return constantArguments != null && replaceArgumentLoads(node, constantArguments);
        }
        return false;
    }

    /**
     * Replaces all array reads with fixed indices with the constant they read.
     */
    private boolean replaceArgumentLoads(final CallNode node, final ValueNode[] arguments) {
        if (arguments == null) {
            node.getDebug()
                    .log(3, "Constants array is null.");
            return false;
        }
        StructuredGraph ir = node.getIR();
        // Parameter 2 is the callee's view of the array that constantArgumentsOf read from the
        // invoke's argument at the same position.
        ValueNode arrayPi = findArgumentPi(ir.getParameter(2));
        if (arrayPi == null) {
            return false;
        }
        boolean isFoldable = false;
        // only trivial usages of the arguments array are allowed
        if (hasNonTrivialUsage(arrayPi)) {
            return false;
        }
        for (Node usage : arrayPi.usages()) {
            if (usage instanceof StoreIndexedNode) {
                // Value written to arguments array
                node.getDebug()
                        .log(3, "Unexpected write to arguments array.");
                return false;
            }
            // Loads with a computed index are left as they are, because only constant indices can
            // be matched to an entry.
            if (usage instanceof LoadIndexedNode load && load.index() instanceof ConstantNode) {
                int index = load.index().asJavaConstant().asInt();
                // Indices beyond the caller's array length have no stored value to use, so they
                // are skipped.
                if (index >= arguments.length) {
                    // Value not stored to array
                    continue;
                }
                // The stored constant belongs to the caller's graph, so a copy is built from its
                // Java constant and added or deduplicated in the callee graph; each replaced load
                // sets isFoldable.
                if (arguments[index] instanceof ConstantNode) {
                    // fold both value and type
                    final ConstantNode newNode = (ConstantNode) ir.addOrUniqueWithInputs(ConstantNode.forConstant(arguments[index].asJavaConstant(), providers.getMetaAccess()));
                    isFoldable = true;
                    load.replaceAtUsages(newNode);
                } else {
                    // re-create the boxed constant in this graph
                    if (arguments[index] instanceof BoxNode) {
                        BoxNode boxNode = (BoxNode) arguments[index];
                        ConstantNode unbox = (ConstantNode) ir.addOrUniqueWithInputs(ConstantNode.forPrimitive(boxNode.getValue()
                                .asJavaConstant()));
                        BoxNode newBox = (BoxNode) ir.addOrUniqueWithInputs(
                                BoxNode.create(unbox, boxNode.stamp(NodeView.DEFAULT)
                                        .javaType(providers.getMetaAccess()), boxNode.getBoxingKind()));
                        // The new box is a fixed node, so it is placed right after the load in
                        // control flow before it takes over the load's usages.
                        load.graph().addAfterFixed(load, newBox);
                        isFoldable = true;
                        load.replaceAtUsages(newBox);
                    }
                }
            }
        }
        // True if at least one load was replaced; a false result stops finishInlining from
        // optimizing the graph.
        return isFoldable;
    }

    private void optimizeGraph(final CallNode node) {
        StructuredGraph ir = node.getIR();
        // Conditional elimination runs first, then partial escape analysis, and both act on the
        // callee graph only.
        conditionalElimination.apply(ir, providers);
        partialEscape.apply(ir, providers);
    }

    @Override
    protected InliningScore computeCost(final CallNode node) {
        // Starts from the inherited cost and adds one frequency's worth of benefit if the node is
        // its parent's only child, and another if its target has exactly one known call site. It
        // then subtracts one frequency for each indirect child. With frequency 2, both bonuses and
        // one indirect child, the net change is 2 + 2 - 2 = +2.
        InliningScore agnosticInliningCost = super.computeCost(node);
        double touches = node.getRootRelativeFrequency();
        InliningScore finalCost = agnosticInliningCost;
        if (node.getParent().getChildren().size() == 1) {
            finalCost = finalCost.addBenefit(touches);
        }
        if (node.getDirectCallTarget().getKnownCallSiteCount() == 1) {
            finalCost = finalCost.addBenefit(touches);
        }
        for (CallNode child : node.getChildren()) {
            if (child.getState() == CallNode.State.Indirect) {
                finalCost = finalCost.addBenefit(-1.0 * touches);
            }
        }
        return finalCost;
    }

    /*
     * Lowers the score by the expansion ratio of the call tree and by the number of Truffle callees;
     * calls without known Truffle callees get a boost instead.
     */
    @Override
    protected double computeScore(final CallNode node) {
        double baseScore = super.computeScore(node);
        return baseScore - expansionPenalty(node, node.getCallTree()) +
                truffleCalleePenalty(node);
    }

    private double expansionPenalty(final CallNode node, final CallTree tree) {
        // The penalty is the frequency times exponentialScale of expanded over inlined node
        // counts; a ratio of 24 gives a factor of 1, so frequency 3 subtracts 3.
        double doubleExpandedNodeCount = tree.getExpandedCount();
        double doubleInlinedNodeCount = tree.getInlinedCount();
        return node.getRootRelativeFrequency() *
                exponentialScale(SCALE_BASE, SCALE_EXPONENT, doubleExpandedNodeCount / doubleInlinedNodeCount);
    }

    private double truffleCalleePenalty(final CallNode node) {
        int truffleCalleeNodeCount = node.getTruffleCallees();
        if (truffleCalleeNodeCount == 0) {
            // gives some boost when no Truffle callees are known
            return UNKNOWN_CALLEE_BOOST * node.getRootRelativeFrequency();
        } else {
            // This value is negative, so adding it in computeScore lowers the score; with
            // frequency 1 it is -1 at 24 callees and -10 at 36.
            return -1 * node.getRootRelativeFrequency() *
                    exponentialScale(TRUFFLE_SCALE_BASE, TRUFFLE_SCALE_EXPONENT,
                            truffleCalleeNodeCount);
        }
    }

    @Override
    public Object newCallNodeData(final CallNode node) {
        return new EnhancedCallNodeData(node);
    }

    @Override
    protected double exponentialScale(double base, int exponent, double x) {
        // Equals 10 raised to exponent * (x - 2*base) / base, so the result is 1 at x = 2*base and
        // is multiplied by 10^exponent for every further base added to x.
        return Math.exp((x - 2 * base) * (exponent * Math.log(10)) / base);
    }

    @Override
    public void putProperties(CallNode n, Map<Object, Object> p) {
        super.putProperties(n, p);
        EnhancedCallNodeData d = policyDataOf(n);
        // A node without policy data has no flag to report.
        if (d == null) {
            return;
        }
        p.put("Enhanced", d.enhanced);
    }

    /**
     * Adds to the inherited per-node data a flag that finishInlining sets once argument loads were
     * folded; otherwise it stays false.
     */
    class EnhancedCallNodeData extends AgnosticInliningPolicy.CallNodeData {
        boolean enhanced;

        EnhancedCallNodeData(CallNode node) {
            super(node);
        }
    }
}
