/*
 * Extends the agnostic Truffle inlining policy in two ways. After a call node is expanded, it
 * tries to specialise the callee graph: if the call site passes a newly allocated, constant-length
 * argument array whose slots are each stored once, constant-index loads in the callee are replaced
 * by the stored constants or boxed constants. Conditional elimination and partial escape analysis
 * then run on that graph, and children whose invoke did not survive are removed. It also reshapes
 * scoring: the inlining benefit is boosted or cut by frequency-weighted terms, and the expansion
 * benefit gets an over-exploration penalty and a Truffle-callee factor.
 */
package com.oracle.truffle.compiler.enterprise.inlining;

import java.util.Map;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.iterators.NodeIterable;
import jdk.graal.compiler.nodes.CallTargetNode;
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

public class EnterpriseAgnosticInliningPolicy extends AgnosticInliningPolicy {

    /**
     * Multiplied by the root-relative frequency to give the expansion bonus for a node with no
     * Truffle callees.
     */
    private static final int TRUFFLE_LEAF_BONUS = 50;

    /**
     * Budget and scale passed to growth() to penalise Truffle callee counts. With budget 12 and
     * scale 1, the factor is 1 at 24 callees.
     */
    private static final int TRUFFLE_CALLEE_BUDGET = 12;
    private static final int TRUFFLE_CALLEE_SCALE = 1;

    /**
     * The same budget and scale, applied to the call tree's ratio of expanded to inlined nodes.
     */
    private static final int OVER_EXPLORATION_BUDGET = 12;
    private static final int OVER_EXPLORATION_SCALE = 1;

    /**
     * Casts the object attached by newCallNodeData, which this policy always creates as
     * EnterpriseCallNodeData.
     */
    private static EnterpriseCallNodeData data(CallNode node) {
        return (EnterpriseCallNodeData) node.getPolicyData();
    }

    private final ConditionalEliminationPhase conditionalElimination;
    private final PartialEscapePhase partialEscape;

    /**
     * Both phases share one canonicalizer and are built once per policy, then reused for every
     * enhanced node. Iterative partial escape follows the Truffle compiler option.
     */
    EnterpriseAgnosticInliningPolicy(OptionValues compilerOptions, CoreProviders providers) {
        super(compilerOptions, providers);
        var canonicalizer = CanonicalizerPhase.create();
        this.conditionalElimination = new ConditionalEliminationPhase(canonicalizer, false);
        this.partialEscape = new PartialEscapePhase(TruffleCompilerOptions.IterativePartialEscape.getValue(compilerOptions), canonicalizer, compilerOptions);
    }

    @Override
    public void afterExpand(CallNode callNode) {
        expandTrivialChildren(callNode);
        tryEnhancement(callNode);
        updateParentChain(callNode);
    }

    /**
     * Enhancement proceeds only when at least one parameter load was replaced. Afterwards,
     * children whose invoke is gone or no longer alive are dropped from the call tree, because
     * their call sites no longer exist in the graph.
     */
    private void tryEnhancement(CallNode node) {
        if (enhanceParameters(node)) {
            data(node).enhanced = true;
            enhance(node);

            for (CallNode child : node.getChildren()) {
                if (child.getInvoke() != null && child.getInvoke().isAlive()) {
                    continue;
                }
                child.remove();
            }
        }
    }

    /**
     * Returns false when the node has no invoke or call target, or when the call site's argument
     * array cannot be resolved to a constant-length allocation.
     */
    private boolean enhanceParameters(CallNode node) {
        Invoke invoke = node.getInvoke();

        if (invoke == null || invoke.callTarget() == null) {
            return false;
        }

        ValueNode[] constants = determineCallSiteArguments(invoke);

        if (constants != null) {
            return replaceCalleeParameters(node, constants);
        } else {
            return false;
        }
    }

    /**
     * Parameter 2 of the callee graph is treated as the argument array and reached through its Pi
     * cast. Any usage that is not read-only aborts before anything is changed. A constant found at
     * the call site is substituted directly. A boxed constant is rebuilt as a new constant plus a
     * new BoxNode inserted after the load. Loads whose slot held neither form keep their original
     * value.
     */
    private boolean replaceCalleeParameters(CallNode node, ValueNode[] constants) {
        if (constants == null) {
            node.getDebug().log(DebugContext.DETAILED_LEVEL, "Constants array is null.");
            return false;
        }

        StructuredGraph ir = node.getIR();
        ParameterNode parameterArray = ir.getParameter(2);

        ValueNode castArray = unproxifyArgumentArray(parameterArray);
        if (castArray == null)
            return false;
        if (isArgumentArrayMutated(castArray)) {
            return false;
        }

        boolean replaced = false;

        for (Node usage : castArray.usages()) {
            if (usage instanceof StoreIndexedNode) {
                node.getDebug().log(DebugContext.DETAILED_LEVEL, "Unexpected write to arguments array.");
                return false;
            } else if (usage instanceof LoadIndexedNode && ((LoadIndexedNode) usage).index() instanceof ConstantNode) {
                LoadIndexedNode loadParameter = (LoadIndexedNode) usage;
                int index = loadParameter.index().asJavaConstant().asInt();

                // For example, if the call site allocates length 2 and the callee loads index 3,
                // that load is left untouched.
                if (index >= constants.length)
                    continue;

                if (constants[index] instanceof ConstantNode) {
                    // The constant is recreated and deduplicated inside the callee graph, because
                    // the call-site node belongs to the caller's graph.
                    ConstantNode argument = ir.addOrUniqueWithInputs(ConstantNode.forConstant((constants)[index].asJavaConstant(), providers.getMetaAccess()));
                    replaced = true;

                    loadParameter.replaceAtUsages(argument);
                } else if (constants[index] instanceof BoxNode) {
                    BoxNode box = (BoxNode) constants[index];
                    ConstantNode constant = ir.addOrUniqueWithInputs(ConstantNode.forPrimitive(box.getValue().asJavaConstant()));
                    BoxNode boxedArgument = (BoxNode) ir.addOrUniqueWithInputs(
                            BoxNode.create(constant,
                                    box.stamp(NodeView.DEFAULT).javaType(providers.getMetaAccess()), box.getBoxingKind()));

                    // The new box is placed after the load as a fixed node. The load itself stays,
                    // and only its usages are redirected.
                    loadParameter.graph().addAfterFixed(loadParameter, boxedArgument);
                    replaced = true;

                    loadParameter.replaceAtUsages(boxedArgument);
                }
            }
        }
        return replaced;
    }

    /**
     * Reads argument 2 of the call target; only a NewArrayNode with a constant length qualifies,
     * otherwise null is returned. The result has one slot per element, holding the stored constant
     * or box of a constant, or null if the slot was stored with anything else or never stored. For
     * example, new Object[2] with a[0] = constant and a[1] = x yields [constant, null]. Usages
     * other than stores are ignored.
     */
    private static ValueNode[] determineCallSiteArguments(Invoke invoke) {
        CallTargetNode callDirect = invoke.callTarget();
        ValueNode arg1 = callDirect.arguments().get(2);

        ValueNode[] constants = null;

        if (arg1 instanceof NewArrayNode && ((NewArrayNode) arg1).length() instanceof ConstantNode) {
            NewArrayNode arguments = (NewArrayNode) arg1;
            constants = new ValueNode[arguments.length().asJavaConstant().asInt()];

            boolean[] storeSeen = new boolean[constants.length];

            for (Node usage : arguments.usages()) {
                // A store at a non-constant index could hit any slot, so no slot's value can be
                // trusted and the whole result is dropped.
                if (usage instanceof StoreIndexedNode && !(((StoreIndexedNode) usage).index() instanceof ConstantNode)) {
                    return null;
                } else if (usage instanceof StoreIndexedNode) {
                    int index = ((StoreIndexedNode) usage).index().asJavaConstant().asInt();

                    // A second store to the same index leaves the slot's value dependent on order,
                    // so the whole result is dropped.
                    if (storeSeen[index]) {
                        return null;
                    } else {
                        storeSeen[index] = true;
                    }

                    ValueNode value = ((StoreIndexedNode) usage).value();
                    if (value instanceof ConstantNode) {
                        constants[index] = value;
                    } else if (value instanceof BoxNode && ((BoxNode) value).getValue() instanceof ConstantNode) {
                        constants[index] = value;
                    }
                }
            }
        }
        return constants;
    }

    /**
     * Frame-state usages are ignored. Exactly two shapes are accepted: the parameter used only by
     * a PiNode, or used only by a PiArrayNode that is itself used only by a PiNode. In both cases
     * that PiNode is returned. No usages, or any other shape, returns null.
     */
    private static ValueNode unproxifyArgumentArray(ParameterNode parameterArray) {
        NodeIterable<Node> parameterArrayUsages = parameterArray.usages().filter(n -> !(n instanceof FrameState));

        if (parameterArrayUsages.count() == 0) {
            return null;
        }

        if (parameterArrayUsages.count() == 1 && (parameterArrayUsages.first() instanceof PiArrayNode || parameterArrayUsages.first() instanceof PiNode)) {
            ValueNode castArray;

            if (parameterArrayUsages.first() instanceof PiArrayNode) {
                PiArrayNode piArray = (PiArrayNode) parameterArrayUsages.first();
                NodeIterable<Node> piArrayUsages = piArray.usages().filter(n -> !(n instanceof FrameState));

                if (piArrayUsages.count() == 0) {
                    return null;
                }

                if (piArrayUsages.count() != 1 || !(piArrayUsages.first() instanceof PiNode)) {
                    parameterArray.getDebug().log(DebugContext.DETAILED_LEVEL, "PiArray not used in Pi only: %s", piArrayUsages.snapshot());
                    return null;
                }
                castArray = (PiNode) piArrayUsages.first();
            } else {
                castArray = (PiNode) parameterArrayUsages.first();
            }
            return castArray;
        } else {
            parameterArray.getDebug().log(DebugContext.DETAILED_LEVEL, "Parameter array not used in PiArray only: %s", parameterArrayUsages.snapshot());
            return null;
        }
    }

    /**
     * Any usage other than frame states, indexed loads, length reads, method call targets and
     * frame creation counts as a possible write or escape, and that stops the substitution.
     */
    private static boolean isArgumentArrayMutated(ValueNode castArray) {
        for (Node usage : castArray.usages()) {
            if (usage instanceof FrameState || usage instanceof LoadIndexedNode || usage instanceof ArrayLengthNode || usage instanceof MethodCallTargetNode || usage instanceof NewFrameNode) {
                // read-only usage
            } else {
                return true;
            }
        }
        return false;
    }

    private void enhance(CallNode node) {
        StructuredGraph ir = node.getIR();
        // Conditional elimination runs before partial escape analysis on the callee graph. Both
        // phases are the shared instances built in the constructor.
        conditionalElimination.apply(ir, providers);

        partialEscape.apply(ir, providers);
    }

    @Override
    protected CostBenefit costBenefitForInlining(CallNode node) {
        CostBenefit costBenefit = super.costBenefitForInlining(node);
        double frequency = node.getRootRelativeFrequency();
        if (node.getParent().getChildren().size() == 1) {
            costBenefit = costBenefit.withBenefitBoostedBy(frequency);
        }

        if (node.getDirectCallTarget().getKnownCallSiteCount() == 1) {
            costBenefit = costBenefit.withBenefitBoostedBy(frequency);
        }

        for (CallNode child : node.getChildren()) {
            if (child.getState() == CallNode.State.Indirect) {
                costBenefit = costBenefit.withBenefitBoostedBy(-1.0 * frequency);
            }
        }
        return costBenefit;
    }

    @Override
    protected double getExpansionBenefit(CallNode node) {
        // Takes the inherited benefit, subtracts the over-exploration penalty, and adds the
        // Truffle-callee factor, which is a bonus for leaves and a penalty otherwise.
        return super.getExpansionBenefit(node) - overExplorationPenalty(node, node.getCallTree()) + truffleCalleeFactor(node);
    }

    private double overExplorationPenalty(CallNode node, CallTree callTree) {
        // The penalty is frequency times growth of the expanded-to-inlined ratio. A ratio of 24
        // gives factor 1, so the penalty equals the frequency; a ratio of 12 gives 0.1. An inlined
        // count of zero makes the double division infinite or NaN.
        return node.getRootRelativeFrequency() *
                growth(OVER_EXPLORATION_BUDGET, OVER_EXPLORATION_SCALE, (double) callTree.getExpandedCount() / callTree.getInlinedCount());
    }

    private double truffleCalleeFactor(CallNode node) {
        // With no Truffle callees, the node gains 50 times its frequency. Otherwise it loses
        // frequency times growth of the callee count: for example, 12 callees cost 0.1 × frequency
        // and 36 cost 10 × frequency.
        int length = node.getTruffleCallees();
        if (length == 0) {
            return TRUFFLE_LEAF_BONUS * node.getRootRelativeFrequency();
        } else {
            return -1.0 * node.getRootRelativeFrequency() *
                    growth(TRUFFLE_CALLEE_BUDGET, TRUFFLE_CALLEE_SCALE, length);
        }
    }

    @Override
    public Object newCallNodeData(CallNode callNode) {
        return new EnterpriseCallNodeData(callNode);
    }

    @Override
    protected double growth(double budget, int scale, double x) {
        return Math.exp((x - 2 * budget) * (scale * Math.log(10)) / budget);
    }

    @Override
    public void putProperties(CallNode node, Map<Object, Object> properties) {
        super.putProperties(node, properties);
        EnterpriseCallNodeData data = data(node);
        if (data == null) {
            return;
        }
        properties.put("Enhanced", data.enhanced);
    }

    /**
     * Per-node state. enhanced is set only by tryEnhancement, after at least one parameter load
     * was replaced.
     */
    class EnterpriseCallNodeData extends AgnosticInliningPolicy.CallNodeData {
        boolean enhanced;

        EnterpriseCallNodeData(CallNode callNode) {
            super(callNode);
        }
    }
}
