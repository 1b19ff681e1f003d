/*
 * Rewrites loop phis so that some of their uses outside the loop read a value recomputed from the
 * per-iteration update instead. For each loop that runs often enough, run looks at each basic
 * induction-variable phi at the loop header. It needs two things: outside usages of the phi that
 * reach a non-deoptimizing fixed node (findOutsideUsages), and outside usages of variables derived
 * from that phi (collectDerivedUsages, built on findDerivedVariables). When both exist, each
 * selected usage gets the update node undone by the stride in place of the phi, and the change is
 * reported to the optimization log.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodes.DeoptimizeNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.extended.GuardedNode;
import jdk.graal.compiler.nodes.loop.BasicInductionVariable;
import jdk.graal.compiler.nodes.loop.DerivedInductionVariable;
import jdk.graal.compiler.nodes.loop.InductionVariable;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;

import org.graalvm.collections.EconomicMap;

/**
 * Replaces usages of a loop phi outside the loop with a value recomputed from the induction
 * variable's update, to reduce the usages of the phi.
 */
public class InvertedLoopPhiUsageMinificationPhase extends BasePhase<CoreProviders> {

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase only applies once the final canonicalization stage flag has been set on the
        // graph.
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FINAL_CANONICALIZATION,
                graphState);
    }

    @Override
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        for (Loop loop : loopsData.loops()) {

            // Loops whose local frequency is below the option value are skipped. With the default
            // of 2.0, a loop of frequency 1.5 is left alone.
            if (loop.localLoopFrequency() <
                    InvertedLoopPhiOptions.MIN_LOOP_FREQUENCY.getValue(graph.getOptions())) {
                continue;
            }

            EconomicMap<Node, InductionVariable> ivs = loop.getInductionVariables();
            for (PhiNode phi : loop.loopBegin().phis()) {
                // Phis that are not induction variables map to null here and are skipped.
                BasicInductionVariable basicIv = (BasicInductionVariable) ivs.get(phi);
                if (basicIv != null) {

                    /**
                     * Find all exit usages of this loop phi which should be replaced with the
                     * increment variable.
                     */
                    List<Node> usagesToReplace = findOutsideUsages(loop, phi);
                    if (usagesToReplace == null) {
                        continue;
                    }
                    /*
                     * Only proceed if induction variables derived from this phi are also used
                     * outside the loop.
                     */
                    List<Node> derivedVariableUsages = collectDerivedUsages(loop, phi);
                    // A null result means no derived variables share this base. An empty list on
                    // either side means there is nothing to rewrite.
                    if (derivedVariableUsages == null ||
                            (usagesToReplace.isEmpty() || derivedVariableUsages.isEmpty())) {
                        continue;
                    }

                    Node loopVarIncrement = null;
                    BinaryArithmeticNode<?> op = basicIv.getOp();
                    /*
                     * Operations with an overflow guard are skipped.
                     */
                    if (op instanceof GuardedNode) {
                        // An update carrying an overflow guard is left untouched.
                        continue;
                    } else if (op instanceof AddNode) {
                        // Undoes the addition. For a phi i with update i + 4 and stride 4, the new
                        // node is (i + 4) - 4, which equals the phi's value in the iteration that
                        // produced the update.
                        loopVarIncrement = graph.addWithoutUnique(
                                new SubNode(op, basicIv.rawStride()));
                        // basic variable is increment or decrement?
                    } else if (op instanceof SubNode) {
                        // A subtracting update is undone by adding the stride back: (i - 4) + 4
                        // gives i.
                        loopVarIncrement = graph.addWithoutUnique(
                                new AddNode(op, basicIv.rawStride()));
                    } else {
                        throw GraalError.shouldNotReachHere("Unknown loop phi iv " + op);
                    }
                    loopVarIncrement.setNodeSourcePosition(op.getNodeSourcePosition());
                    for (Node usageToReplace : usagesToReplace) {
                        // Only input edges that point at the phi are redirected. Usages inside the
                        // loop keep the phi.
                        usageToReplace.replaceAllInputs(phi, loopVarIncrement);
                    }
                    graph.getOptimizationLog().report(getClass(), "InvertedLoopPhiFreeing", phi);
                }
            }
        }
    }

    /**
     * Collects every derived induction variable whose base is exactly this basic variable,
     * compared by identity. It returns null rather than an empty list when there are none, and
     * collectDerivedUsages passes that null on.
     */
    private static List<InductionVariable> findDerivedVariables(Loop loop, PhiNode phi) {
        EconomicMap<Node, InductionVariable> ivs = loop.getInductionVariables();
        List<InductionVariable> ret = null;
        InductionVariable iv = ivs.get(phi);

        assert iv instanceof BasicInductionVariable : iv;
        BasicInductionVariable base = (BasicInductionVariable) iv;

        for (InductionVariable candidate : ivs.getValues()) {
            if (candidate != base && candidate instanceof DerivedInductionVariable) {
                DerivedInductionVariable dIv = (DerivedInductionVariable) candidate;
                if (dIv.getBase() == base) {
                    if (ret == null) {
                        ret = new ArrayList<>();
                    }
                    ret.add(candidate);
                }
            }
        }
        return ret;
    }

    public static List<Node> findOutsideUsages(Loop loop, PhiNode phi) {
        // Keeps only usages that are not in the loop's whole node set.
        List<Node> ret = phi.usages().filter(usage -> !loop.whole().contains(usage)).snapshot();

        // remove all usages that don't reach outside of the loop via fixed nodes
        ret.removeIf(usage -> !reachesOutsideFixed(usage, loop));
        return ret;
    }

    private static boolean reachesOutsideFixed(Node candidate, Loop loop) {
        // Floods forward through usages, starting at the candidate's usages. The answer is decided
        // by the first fixed node outside the loop that the flood reaches: true unless that node
        // is a deoptimization. The result is false if no such node is found or the option is
        // disabled, so a disabled option empties the list and run skips the phi.
        NodeFlood flood = new NodeFlood(candidate.graph());
        flood.addAll(candidate.usages());
        for (Node n : flood) {
            if (loop.isOutsideLoop(n) &&
                    InvertedLoopPhiOptions.ENABLED.getValue(candidate.getOptions())) {
                if (n instanceof FixedNode) {
                    /*
                     * A fixed usage outside the loop only counts if it is not a deoptimization.
                     */
                    return !(n instanceof DeoptimizeNode);
                }
            }
            flood.addAll(n.usages());
        }
        return false;
    }

    /**
     * @return List of usages of induction variables that are derived from {@code phi}, null if
     *         there are no derived variables.
     */
    public static List<Node> collectDerivedUsages(Loop loop, PhiNode phi) {
        assert loop.loopBegin().isPhiAtMerge(phi) : "Node " + phi + " must be phi at loop begin " +
                loop.loopBegin();
        InductionVariable iv;
        // Fetched only so the assertion below can check each derived variable's base by identity.
        iv = loop.getInductionVariables().get(phi);
        List<InductionVariable> derivedVariables = findDerivedVariables(loop, phi);
        if (derivedVariables == null) {
            return null;
        }
        List<Node> derivedUsages = new ArrayList<>();
        for (InductionVariable derivedIv : derivedVariables) {
            assert derivedIv instanceof DerivedInductionVariable : derivedIv;
            DerivedInductionVariable dIv = (DerivedInductionVariable) derivedIv;
            assert dIv.getBase() == iv : dIv + " base=" + dIv.getBase() + "!=" + phi;
            // Unlike findOutsideUsages, these derived usages are not filtered by reachability to a
            // fixed node; any usage outside the loop counts.
            List<Node> usages = dIv.valueNode().usages().filter(
                    usage -> !loop.whole().contains(usage)).snapshot();
            derivedUsages.addAll(usages);
        }
        return derivedUsages;
    }

    public static class InvertedLoopPhiOptions {
        /**
         * Checked inside reachesOutsideFixed; when false, no phi is ever rewritten.
         */
        public static final OptionKey<Boolean> ENABLED = new OptionKey<>(true);
        /**
         * Minimum local loop frequency checked in run.
         */
        public static final OptionKey<Double> MIN_LOOP_FREQUENCY = new OptionKey<>(2D);
    }
}
