/*
 * Rewires users outside a loop that read a basic induction-variable loop phi, so they read the
 * phi's value rebuilt from its stride op instead: op minus stride for an add, op plus stride for a
 * subtract. run visits each loop that is frequent enough. For each such phi it calls
 * usageOfPhiNodeOutside, which keeps only outside usages that pass usageEligibleForOptimization's
 * flood over transitive usages. It also calls usageOfPhiBasedIVsOutside, which relies on getIVs to
 * find derived induction variables whose direct base is the phi. A phi is rewritten only when both
 * lists are non-empty.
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
import jdk.graal.compiler.nodes.LoopBeginNode;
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
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.phases.BasePhase;

import org.graalvm.collections.EconomicMap;

public class InvertedLoopPhiUsageMinificationPhase extends BasePhase<CoreProviders> {
    /**
     * These options are read per graph or per node, and the matching descriptors class must list
     * the same names, value types and help text.
     */
    public static class Options {
        /**
         * When true, the first fixed node reached outside the loop decides eligibility, and a
         * DeoptimizeNode there makes the usage ineligible; default true.
         */
        @Option(name = "IgnoreDeoptUsages", help = "", type = OptionType.Debug)
        public static final OptionKey<Boolean> IgnoreDeoptUsages = new OptionKey<>(true);
        /**
         * Loops whose localLoopFrequency is below this value, default 2.0, are skipped; a loop
         * with local frequency 1.5 is never rewritten.
         */
        @Option(name = "PhiMinificationMinimalLoopFrequency", help = "Minimal loop frequency to consider a loop for inverted phi minifaction.", type = OptionType.Debug)
        public static final OptionKey<Double> PhiMinificationMinimalLoopFrequency = new OptionKey<>(2D);
    }

    /**
     * The phase is reported as not applicable until the FINAL_CANONICALIZATION stage flag has been
     * set in the graph state.
     */
    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FINAL_CANONICALIZATION, graphState);
    }

    @Override
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);

        for (Loop loop : loopsData.loops()) {
            if (loop.localLoopFrequency() < Options.PhiMinificationMinimalLoopFrequency.getValue(graph.getOptions())) {
                continue;
            }

            EconomicMap<Node, InductionVariable> ivs = loop.getInductionVariables();

            for (PhiNode phi : loop.loopBegin().phis()) {
                BasicInductionVariable bPhiIv = (BasicInductionVariable) ivs.get(phi);
                // A phi absent from the induction-variable map yields null here and is left
                // untouched.
                if (bPhiIv != null) {
                    // Eligible outside usages of the phi itself; these are the only nodes that get
                    // rewired.
                    List<Node> phiNodeUsagesOutside = usageOfPhiNodeOutside(loop, phi);
                    if (phiNodeUsagesOutside == null) {
                        continue;
                    }

                    // Null when no derived induction variable is based directly on this phi;
                    // otherwise these outside usages serve only as a non-empty test and are never
                    // rewritten.
                    List<Node> ivNodeUsagesOutside = usageOfPhiBasedIVsOutside(loop, phi);
                    if (ivNodeUsagesOutside == null) {
                        continue;
                    }

                    if (phiNodeUsagesOutside.isEmpty() || ivNodeUsagesOutside.isEmpty()) {
                        // iv is used only inside the loop
                        continue;
                    }

                    Node replacementNode = null;
                    // The replacement undoes op: when op adds a raw stride of 1 to phi, a phi
                    // value of 9 gives op 10, and SubNode(op, 1) gives 9 again.
                    BinaryArithmeticNode<?> op = bPhiIv.getOp();
                    // Ops that also implement GuardedNode are skipped, and the phi keeps all its
                    // usages.
                    if (op instanceof GuardedNode) {
                        continue;
                    } else if (op instanceof AddNode) {
                        replacementNode = graph.addWithoutUnique(new SubNode(op, bPhiIv.rawStride()));
                    } else if (op instanceof SubNode) {
                        replacementNode = graph.addWithoutUnique(new AddNode(op, bPhiIv.rawStride()));
                    } else {
                        throw GraalError.shouldNotReachHere("Unknown loop phi iv " + op);
                    }
                    // The new node takes op's source position, so debug information maps it to the
                    // same place.
                    replacementNode.setNodeSourcePosition(op.getNodeSourcePosition());

                    // Usages inside the loop and ineligible outside usages keep reading the phi;
                    // replaceAllInputs swaps every input slot that names the phi.
                    for (Node phiUsage : phiNodeUsagesOutside) {
                        phiUsage.replaceAllInputs(phi, replacementNode);
                    }
                    graph.getOptimizationLog().report(getClass(), "InvertedLoopPhiFreeing", phi);
                }
            }
        }
    }

    /**
     * Collects derived induction variables whose direct base is the phi's basic IV, so one built
     * on another derived IV is not included. Returns null rather than an empty list when nothing
     * matches.
     */
    private static List<InductionVariable> getIVs(Loop loop, PhiNode phi) {
        EconomicMap<Node, InductionVariable> inductionVariables = loop.getInductionVariables();
        List<InductionVariable> phiBasedIvs = null;
        InductionVariable phiIv = inductionVariables.get(phi);
        assert phiIv instanceof BasicInductionVariable : phiIv;
        BasicInductionVariable bPhiIv = (BasicInductionVariable) phiIv;
        for (InductionVariable otherIv : inductionVariables.getValues()) {
            if (otherIv == bPhiIv) {
                continue;
            }
            if ((otherIv instanceof DerivedInductionVariable) && ((DerivedInductionVariable) otherIv).getBase() == bPhiIv) {
                if (phiBasedIvs == null) {
                    phiBasedIvs = new ArrayList<>();
                }
                phiBasedIvs.add(otherIv);
            }
        }
        return phiBasedIvs;
    }

    /**
     * The outside usages are snapshotted into a mutable list and then pruned; the result may be
     * empty but is never null.
     */
    public static List<Node> usageOfPhiNodeOutside(Loop loop, PhiNode phi) {
        List<Node> usagesOutSide = phi.usages().filter(x -> !loop.whole().contains(x)).snapshot();
        usagesOutSide.removeIf(x -> !usageEligibleForOptimization(x, loop));
        return usagesOutSide;
    }

    /**
     * Floods from node's usages through their transitive usages; node itself is not checked. Every
     * node reached is expanded, but only nodes outside the loop are tested. With IgnoreDeoptUsages
     * on, the first outside FixedNode reached decides, giving true unless it is a DeoptimizeNode.
     * Reaching the loop phi of a strip-mined outer loop first gives false, as does exhausting the
     * flood.
     */
    private static boolean usageEligibleForOptimization(Node node, Loop loop) {
        NodeFlood flood = new NodeFlood(node.graph());
        flood.addAll(node.usages());
        for (Node usage : flood) {
            if (loop.isOutsideLoop(usage)) {
                if (Options.IgnoreDeoptUsages.getValue(node.getOptions()) && usage instanceof FixedNode) {
                    // the first fixed usage outside the loop decides; a deopt does not qualify
                    return !(usage instanceof DeoptimizeNode);
                }
                if (usage instanceof PhiNode) {
                    PhiNode p = (PhiNode) usage;
                    if (p.isLoopPhi() && ((LoopBeginNode) p.merge()).isAnyStripMinedOuter()) {
                        // values flowing into a strip mined outer loop phi are not rewritten
                        return false;
                    }
                }
            }
            flood.addAll(usage.usages());
        }
        return false;
    }

    /**
     * Requires phi to sit at this loop's begin node. For each derived IV it gathers the value
     * node's usages outside loop.whole(), with no eligibility filter, and a node that uses several
     * derived values appears more than once.
     */
    public static List<Node> usageOfPhiBasedIVsOutside(Loop loop, PhiNode phi) {
        assert loop.loopBegin().isPhiAtMerge(phi) : "Node " + phi + " must be phi at loop begin " + loop.loopBegin();
        InductionVariable phiIv = loop.getInductionVariables().get(phi);
        List<InductionVariable> phiBasedIVs = getIVs(loop, phi);
        if (phiBasedIVs == null) {
            return null;
        }

        List<Node> usagesOutside = new ArrayList<>();
        for (InductionVariable iv : phiBasedIVs) {
            assert iv instanceof DerivedInductionVariable : iv;
            DerivedInductionVariable dIv = (DerivedInductionVariable) iv;
            assert dIv.getBase() == phiIv : dIv + " base=" + dIv.getBase() + "!=" + phi;
            usagesOutside.addAll(dIv.valueNode().usages().filter(x -> !loop.whole().contains(x)).snapshot());
        }
        return usagesOutside;
    }
}
