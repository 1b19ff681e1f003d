/*
 * Rewrites the uses outside a loop of a basic induction variable's phi so that they read a value
 * recomputed from the variable's update operation instead of the phi itself. Only loops whose
 * profiled frequency reaches a configured minimum are considered. run walks each loop's begin phis
 * and keeps those that are basic induction variables. For each one it asks externalPhiUsages for
 * outside users that lead to a non-deoptimization fixed node, and derivedValueUsages for outside
 * users of induction variables derived from the phi. Only when both lists are non-empty does it
 * build the recovery node and redirect the external users to it; the graph must already have
 * passed final canonicalization.
 */
package com.oracle.graal.enterprise.inversion;

import java.util.ArrayList;
import java.util.List;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeFlood;
import org.graalvm.compiler.nodes.DeoptimizeNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.loop.BasicInductionVariable;
import org.graalvm.compiler.nodes.loop.DerivedInductionVariable;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.BasePhase;

public class InvertedLoopPhiMinificationPhase extends BasePhase<CoreProviders> {
    public InvertedLoopPhiMinificationPhase() {}

    public static class LoopPhiMinificationOptions {
        // @formatter:off
        public static final OptionKey<Boolean> IgnoreDeoptUsages = new OptionKey<>(true);
        /**
         * Loops whose begin node reports a loop frequency below this value (2.0 by default) are
         * skipped by run.
         */
        public static final OptionKey<Double> PhiMinificationMinimalLoopFrequency = new OptionKey<>(2.0);
        // @formatter:on
    }

    /**
     * Incremented once for each phi whose external usages are rewired.
     */
    private static final CounterKey invertedPhisFreedCounter = DebugContext.counter("InvertedLoopPhisFreed");

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        assert graph.isAfterFinalCanonicalization();

        LoopsData loops = context.getLoopsDataProvider().getLoopsData(graph);
        for (LoopEx loop : loops.loops()) {
            // With the default of 2.0, a loop of frequency 1.5 is skipped, while one of exactly
            // 2.0 is processed because only strictly smaller values are skipped.
            if (loop.loopBegin().loopFrequency() < LoopPhiMinificationOptions.PhiMinificationMinimalLoopFrequency.getValue(graph.getOptions())) {
                continue;
            }
            EconomicMap<Node, InductionVariable> ivs = loop.getInductionVariables();
            for (PhiNode phiNode : loop.loopBegin().phis()) {
                // The cast takes any induction variable keyed by a loop-begin phi to be basic;
                // phis that are not induction variables give null and are passed over.
                BasicInductionVariable iv = (BasicInductionVariable) ivs.get(phiNode);
                if (iv != null) {
                    List<Node> extUse = externalPhiUsages(loop, phiNode);
                    if (extUse == null) {
                        continue;
                    }
                    // Null here means no derived induction variable has this phi as its base.
                    List<Node> derivedUses = derivedValueUsages(loop, phiNode);
                    if (derivedUses == null) {
                        continue;
                    }

                    // Both lists must be non-empty; when the derived-usage list is empty, the
                    // phi's outside uses are left untouched.
                    if (!extUse.isEmpty() && !derivedUses.isEmpty()) {
                        // Usages of the phi outside the loop are rewired to a value computed from
                        // the induction variable's operation.
                        invertedPhisFreedCounter.increment(graph.getDebug());

                        ValueNode phiInput = null;

                        // the phi value is recovered from the iv's operation by undoing the stride
                        BinaryArithmeticNode<?> binInput = iv.getOp();
                        Node inductionAdd;
                        // The op computes the next value from the phi and the stride, so inverting
                        // it yields the phi's value: for op = phi + 4, op - 4 equals phi, and for
                        // op = phi - 4, op + 4 equals phi.
                        if (binInput instanceof AddNode) {
                            // addWithoutUnique adds a fresh node rather than reusing an equal node
                            // already in the graph.
                            inductionAdd = graph.addWithoutUnique(new SubNode(binInput, iv.rawStride()));
                        } else if (binInput instanceof SubNode) {
                            inductionAdd = graph.addWithoutUnique(new AddNode(binInput, iv.rawStride()));
                        } else {
                            throw GraalError.shouldNotReachHere("Unknown loop phi iv " + binInput);
                        }
                        phiInput = (ValueNode) inductionAdd;

                        // usages outside the loop take the derived value instead of the phi
                        for (Node use : extUse) {
                            // replaceAllInputs swaps every input edge of the use that points at
                            // the phi, so a use that reads the phi in two slots is rewired in
                            // both.
                            use.replaceAllInputs(phiNode, phiInput);
                        }
                        graph.getDebug().dump(DebugContext.VERBOSE_LEVEL, graph, "After replacing phi %s usages outside loop with iv derived value %s", phiNode, phiInput);
                    }
                }
            }
        }

    }

    /**
     * Collects every derived induction variable whose base is exactly the given basic one by
     * scanning all of the loop's induction variables, and returns null rather than an empty list
     * when none match; the phi must map to a basic induction variable.
     */
    private static List<InductionVariable> derivedInductionVariables(LoopEx loop, PhiNode phi) {
        EconomicMap<Node, InductionVariable> ivs = loop.getInductionVariables();
        InductionVariable iv = ivs.get(phi);
        assert iv instanceof BasicInductionVariable;
        BasicInductionVariable biv = (BasicInductionVariable) iv;
        List<InductionVariable> result = null;
        for (InductionVariable originIv : ivs.getValues()) {
            if (originIv == biv) {
                continue;
            }

            if (originIv instanceof DerivedInductionVariable) {
                DerivedInductionVariable div = (DerivedInductionVariable) originIv;
                if (div.getBase() == biv) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(originIv);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static List<Node> externalPhiUsages(LoopEx loop, PhiNode phi) {
        // Users of the phi that are not among the loop's nodes (loop.whole()) form the candidate
        // list, and snapshot copies them into a list that can be edited.
        List<Node> extUse = phi.usages().filter(e -> !loop.whole().contains(e)).snapshot();
        // A candidate is kept only if its transitive users reach a fixed node outside the loop
        // that is not a deoptimization; candidates whose users only flow into deopts are dropped.
        extUse.removeIf(e -> !hasNonDeoptOutsideUsage(e, loop));

        return extUse;
    }

    /**
     * Check if a node has other usages than deopts.
     */
    private static boolean hasNonDeoptOutsideUsage(Node node, LoopEx loop) {
        // Worklist flood over transitive usages that visits each node once. The first outside-loop
        // fixed node it meets decides the answer: true unless it is a DeoptimizeNode. The result
        // is false when the flood runs out, or when IgnoreDeoptUsages is off.
        NodeFlood flood = new NodeFlood(node.graph());
        flood.addAll(node.usages());
        for (Node n : flood) {
            if (loop.isOutsideLoop(n)) {
                if (LoopPhiMinificationOptions.IgnoreDeoptUsages.getValue(node.getOptions()) && n instanceof FixedNode) {
                    return !(n instanceof DeoptimizeNode);
                }
            }

            // Usages are added even for outside nodes that did not decide the answer, so the
            // search continues through floating values to reach a fixed node.
            flood.addAll(n.usages());
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static List<Node> derivedValueUsages(LoopEx loop, PhiNode phiNode) {
        assert loop.loopBegin().isPhiAtMerge(phiNode);
        InductionVariable iv = loop.getInductionVariables().get(phiNode);
        List<InductionVariable> derivedIvs = InvertedLoopPhiMinificationPhase.derivedInductionVariables(loop, phiNode);
        if (derivedIvs == null) {
            return null;
        }

        List<Node> derivedExtUsages = new ArrayList<>();
        for (InductionVariable derivedIv : derivedIvs) {
            assert derivedIv instanceof DerivedInductionVariable;
            DerivedInductionVariable div = (DerivedInductionVariable) derivedIv;
            assert div.getBase() == iv;
            // Outside is judged by loop.whole(), the same test externalPhiUsages applies to the
            // phi's own users.
            derivedExtUsages.addAll(div.valueNode().usages().filter(e -> !loop.whole().contains(e)).snapshot());
        }
        return derivedExtUsages;
    }
}
