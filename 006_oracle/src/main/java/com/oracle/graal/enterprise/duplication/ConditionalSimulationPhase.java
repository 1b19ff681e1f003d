/*
 * Simulates raw conditional elimination over the dominator tree without changing the graph, and
 * records per block what the path past a following merge could simplify when that block is its
 * predecessor. run schedules the graph and visits it with a SimulationVisitor, whose
 * graph-changing hooks do nothing. During the visit, trackMergeBlock picks candidate predecessors
 * of merges and simulateBlock drives one shared PathSimulator through the merge's successors. The
 * PathSimulator maps each value phi to the chosen predecessor's input, then records proven ifs,
 * decided conditionals, constants and canonicalizations in that block's BlockSimulationResult. An
 * undo log restores the value map after each path, so every simulated block starts from the
 * unmodified graph values.
 */
package com.oracle.graal.enterprise.duplication;

import java.util.ArrayList;
import java.util.List;

import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.TriState;

import org.graalvm.collections.EconomicSet;
import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.common.cfg.BlockMap;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.graph.Position;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.ControlSinkNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ShortCircuitOrNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.BinaryNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.UnaryNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.extended.IntegerSwitchNode;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.phases.Phase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.phases.common.FixReadsPhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;

import com.oracle.graal.enterprise.duplication.SimulationConstants.SimulationOutcome;
import com.oracle.graal.enterprise.slowpath.CostUtil;

/**
 * This class runs a simulation of conditional elimination's inner workings without any actual
 * graph modifications and returns the potential modifications per simulated block.
 */
public final class ConditionalSimulationPhase extends FixReadsPhase {

    /**
     * Supplies whether simulation stops at further merges and how deep a path simulation may go.
     */
    private final SimulationOptions options;
    /**
     * Replaced by createVisitor on each run, and read by run right after the visit to collect
     * results.
     */
    private SimulationContext simulation;
    /**
     * Null until run completes; SimulationConstants.EMPTY_RESULTS when raw conditional elimination
     * is disabled.
     */
    private BlockSimulationResult[] results;
    /**
     * Passed to the canonical calls in PathSimulator.canonicalize, which evaluate nodes against
     * substituted inputs.
     */
    private final CanonicalizerTool canonicalizer;

    public ConditionalSimulationPhase(boolean replaceInputsWithConstants, Phase schedulePhase, SimulationOptions options, CanonicalizerTool canonicalizer) {
        super(replaceInputsWithConstants, schedulePhase, CanonicalizerPhase.createWithoutGVN());
        this.options = options;
        this.canonicalizer = canonicalizer;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // The schedule must be computed first, because getLastSchedule and the CFG it carries
        // drive the whole simulation.
        schedulePhase.apply(graph);
        StructuredGraph.ScheduleResult schedule = graph.getLastSchedule();
        // When this option is off, no block is visited and the result array is empty.
        if (GraalOptions.RawConditionalElimination.getValue(graph.getOptions())) {
            schedule.getCFG().visitDominatorTree(createVisitor(graph, schedule, context), false);
            // Collection must follow the visit, since simulateBlock fills the block map while the
            // dominator tree is walked.
            results = simulation.collectResults();
        } else {
            results = SimulationConstants.EMPTY_RESULTS;
        }
    }

    /**
     * Creating a new SimulationContext here resets all per-run state, including the merge bit maps
     * and the lazily built path simulator.
     */
    protected ControlFlowGraph.RecursiveVisitor<?> createVisitor(StructuredGraph graph, StructuredGraph.ScheduleResult s, CoreProviders context) {
        simulation = new SimulationContext(graph, s, (LowTierContext) context);
        return simulation.getVisitor();
    }

    /**
     * Blocks appear in the order of the CFG's block array; null if run has not been called.
     */
    public BlockSimulationResult[] getResults() {
        return results;
    }

    /**
     * Holds all state of one simulation run: merge bookkeeping, per-block results and the reusable
     * path simulator.
     */
    private final class SimulationContext {

        private final StructuredGraph.ScheduleResult scheduleResult;
        private final ControlFlowGraph.RecursiveVisitor<?> visitor;
        /**
         * Created on first use in simulateBlock and reused for every later simulated block.
         */
        private PathSimulator pathSimulator;
        private final boolean pruneMerges;
        private final LowTierContext providers;

        private final CostUtil.MergeAnalysis mergeAnalysis;
        /**
         * Merges whose first candidate predecessor was not simulated; together with mergeVisited
         * it fixes which of the two ways each merge is handled.
         */
        private final NodeBitMap mergeMarked;
        /**
         * Merges whose candidate predecessors are all simulated.
         */
        private final NodeBitMap mergeVisited;
        /**
         * Built lazily; staying null means no block was simulated, which collectResults turns into
         * the empty array.
         */
        private BlockMap<BlockSimulationResult> blockResults;
        /**
         * Counts simulated blocks so collectResults can size its array exactly.
         */
        private int resultCount;

        private SimulationContext(StructuredGraph graph, StructuredGraph.ScheduleResult scheduleResult, LowTierContext providers) {
            this.scheduleResult = scheduleResult;
            this.providers = providers;
            this.visitor = new SimulationVisitor(graph, scheduleResult, providers.getMetaAccess(), true);
            this.pruneMerges = options.isEnabled(graph.getOptions());
            this.mergeMarked = new NodeBitMap(graph);
            this.mergeVisited = new NodeBitMap(graph);
            this.mergeAnalysis = new CostUtil.MergeAnalysis(scheduleResult.getCFG());
        }

        public ControlFlowGraph.RecursiveVisitor<?> getVisitor() {
            return visitor;
        }

        /**
         * Packs the sparse block map into a dense array by scanning blocks in CFG order and
         * skipping blocks without a result.
         */
        public BlockSimulationResult[] collectResults() {
            if (blockResults == null) {
                return SimulationConstants.EMPTY_RESULTS;
            }
            Block[] blocks = scheduleResult.getCFG().getBlocks();
            BlockSimulationResult[] res = new BlockSimulationResult[resultCount];
            int j = 0;
            for (int i = 0; i < blocks.length; i++) {
                BlockSimulationResult r = blockResults.get(blocks[i]);
                if (r != null) {
                    res[j++] = r;
                }
            }
            return res;
        }

        /**
         * Runs the base elimination visitor's analysis while its rewriting hooks are stubbed out,
         * so stamps are tracked but no node or edge changes.
         */
        private class SimulationVisitor extends RawConditionalEliminationVisitor {

            SimulationVisitor(StructuredGraph graph, StructuredGraph.ScheduleResult schedule, MetaAccessProvider metaAccess, boolean replaceInputsWithConstants) {
                super(graph, schedule, metaAccess, replaceInputsWithConstants);
            }

            /**
             * Leaving edges untouched keeps the graph identical to its state before the phase.
             */
            @SuppressWarnings("unused")
            @Override
            protected void replaceInput(Position pos, Node oldInput, Node newInput) {
                // do nothing
            }

            /**
             * Reports zero constant inputs replaced, because this outer pass replaces nothing.
             */
            @SuppressWarnings("unused")
            @Override
            protected int replaceConstantInputs(Node n) {
                return 0;
            }

            /**
             * The outer walk decides no branches; PathSimulator overrides this to test conditions
             * on the simulated path.
             */
            @SuppressWarnings("unused")
            @Override
            protected void processIf(IfNode node) {
                // do nothing
            }

            @SuppressWarnings("unused")
            @Override
            protected void processIntegerSwitch(IntegerSwitchNode node) {
                // do nothing
            }

            @SuppressWarnings("unused")
            @Override
            protected void processConditional(ConditionalNode node) {
                // do nothing
            }

            /**
             * Returning false keeps the outer walk from treating any node as foldable to a
             * constant.
             */
            @SuppressWarnings("unused")
            @Override
            protected boolean checkReplaceWithConstant(Stamp s, ValueNode node) {
                return false;
            }

            /**
             * Trace for a merge M: if the first candidate predecessor finds M profitable, M goes
             * into mergeMarked and every later candidate predecessor also takes that branch, so
             * none is simulated. If M is judged redundant, M goes into mergeVisited and this and
             * every later candidate predecessor is simulated.
             */
            protected void trackMergeBlock(Block block) {
                if (CostUtil.isSimulationCandidate(block) && CostUtil.isMergeBlock(block.getFirstSuccessor())) {
                    MergeNode n = (MergeNode) block.getFirstSuccessor().getBeginNode();
                    if (!mergeVisited.isMarked(n) && (mergeMarked.isMarked(n) || !isRedundantMerge(n))) {
                        mergeMarked.mark(n);
                    } else {
                        mergeVisited.mark(n);
                        simulateBlock(block);
                    }
                }
            }

            /**
             * Creates the block's result, seeded with the CostUtil merge analysis of the block,
             * then simulates the path starting at the merge that follows it.
             */
            protected void simulateBlock(Block block) {
                Block trueSuccessor = block.getFirstSuccessor();
                BlockSimulationResult simulation = new BlockSimulationResult(block, mergeAnalysis.analyze(block), EconomicSet.create());
                if (blockResults == null) {
                    blockResults = new BlockMap<>(scheduleResult.getCFG());
                }
                // Each block may be simulated once, which keeps resultCount equal to the number of
                // map entries.
                assert blockResults.get(block) == null;
                blockResults.put(block, simulation);

                if (pathSimulator == null) {
                    pathSimulator = new PathSimulator(scheduleResult.getCFG().graph, scheduleResult, providers.getMetaAccess(),
                                    ConditionalSimulationPhase.this.replaceInputsWithConstants);
                }

                // begin records where the undo log stands, so finish rolls back only what this
                // path adds.
                pathSimulator.begin(0, simulation);
                pathSimulator.initPhis(trueSuccessor);
                pathSimulator.startMerge = (MergeNode) trueSuccessor.getBeginNode();
                // The path starts at the merge block and is bounded by the depth from the options.
                SimulationHelper.simulatePath(scheduleResult.getCFG(), pathSimulator, trueSuccessor, trueSuccessor.getDominatorDepth(),
                                options.getDepth(scheduleResult.getCFG().graph.getOptions()));
                resultCount++;
                // Undoing the recorded replacements here keeps phi values of this predecessor from
                // leaking into the next simulated block.
                pathSimulator.finish();
            }

            /**
             * A merge counts as redundant when CostUtil finds its computed merge cost not
             * profitable.
             */
            private boolean isRedundantMerge(MergeNode node) {
                return !CostUtil.isProfitable(node, CostUtil.computeMergeCost(node));
            }

            /**
             * The base enter runs first, so the dominator state is up to date before any
             * simulation starts from this block.
             */
            @Override
            public Integer enter(Block block) {
                int enter = super.enter(block);
                // Double.MIN_VALUE lets any block with positive frequency through; with pruning
                // on, e.g. a limit of 0.1 skips a block of frequency 0.05.
                double minRelevantBlockProbability = Double.MIN_VALUE;
                if (DuplicationOptions.SimulationPruneUnlikelyBranches.getValue(block.getBeginNode().graph().getOptions())) {
                    minRelevantBlockProbability = DuplicationOptions.DuplicationMinBranchFrequency.getValue(block.getBeginNode().graph().getOptions());
                }
                if (block.getRelativeFrequency() > minRelevantBlockProbability) {
                    trackMergeBlock(block);
                }
                return enter;
            }
        }

        /**
         * Visits the nodes along one path from a merge; the no-op simulateBlock and
         * trackMergeBlock keep it from starting nested simulations.
         */
        private class PathSimulator extends SimulationVisitor {

            /**
             * Maps a node to the value assumed for it on the current path; created lazily in
             * initPhis when the first value phi is seen.
             */
            protected NodeMap<Node> nodeValues;
            /**
             * Undo log; entries above undoMark belong to the current path and are run in reverse
             * by finish.
             */
            protected List<Runnable> undoActions = new ArrayList<>();
            protected int undoMark;
            private int blockIndex = -1;
            private BlockSimulationResult blockResult;
            /**
             * CONTINUE lets processNode go on; STOP makes it skip every further node on the path.
             */
            private SimulationOutcome status = SimulationOutcome.CONTINUE;

            // merge at which the current path simulation starts
            protected MergeNode startMerge;

            PathSimulator(StructuredGraph graph, StructuredGraph.ScheduleResult schedule, MetaAccessProvider metaAccess, boolean replaceInputsWithConstants) {
                super(graph, schedule, metaAccess, replaceInputsWithConstants);
            }

            /**
             * The asserts require finish to have run for the previous block before a new one
             * begins.
             */
            private void begin(int index, BlockSimulationResult br) {
                assert blockIndex == -1;
                assert blockResult == null;
                blockIndex = index;
                blockResult = br;
                if (nodeValues != null) {
                    undoMark = undoActions.size();
                }
                status = SimulationOutcome.CONTINUE;
            }

            /**
             * Replays undo actions last in first out: if a node was set to A and then B, B's undo
             * restores A, then A's undo restores the original value.
             */
            private void finish() {
                blockIndex = -1;
                blockResult = null;
                int i = undoActions.size();
                while (i > undoMark) {
                    undoActions.remove(--i).run();
                }
            }

            @Override
            protected void simulateBlock(Block block) {
                // do nothing
            }

            @Override
            protected void trackMergeBlock(Block block) {
                // do nothing
            }

            /**
             * Stores the new value and logs a closure that restores the old one; isNew guards that
             * no node was created after the map, and the undo skips nodes that have died.
             */
            private void recordReplacement(Node node, Node value) {
                assert node != null;
                assert value != null;
                assert !nodeValues.isNew(node) : "Simulation must not change the graph";
                Node oldValue = nodeValues.get(node);
                nodeValues.set(node, value);
                undoActions.add(() -> {
                    if (node.isAlive()) {
                        nodeValues.set(node, oldValue);
                    }
                });
            }

            /**
             * Refines the base stamp with the stamp of the value assumed on this path;
             * tryImproveWith yields null when nothing is gained, leaving the base stamp.
             */
            @Override
            protected Stamp getBestStamp(ValueNode node) {
                Stamp foundStamp = super.getBestStamp(node);
                ValueNode lastValue = nodeValues != null ? (ValueNode) nodeValues.getAndGrow(node) : null;
                if (lastValue != null && lastValue != node) {
                    Stamp betterStamp = foundStamp.tryImproveWith(lastValue.stamp(NodeView.DEFAULT));
                    if (betterStamp != null) {
                        return betterStamp;
                    }
                }
                return foundStamp;
            }

            /**
             * Simulate the effect of the phis at the beginning of a merge.
             */
            private void initPhis(Block trueSuccessor) {

                // the true successor must be a merge
                assert trueSuccessor.getPredecessorCount() > 1 : "Simulation always starts at merge blocks";
                // Each value phi is mapped to its input from the simulated predecessor, whose
                // EndNode is the end of the block under simulation; other phi kinds are left
                // unmapped.
                MergeNode merge = (MergeNode) trueSuccessor.getBeginNode();
                for (PhiNode phi : merge.phis()) {
                    if (phi instanceof ValuePhiNode) {
                        if (nodeValues == null) {
                            nodeValues = scheduleResult.getCFG().graph.createNodeMap();
                        }
                        recordReplacement(phi, phi.valueAt((EndNode) blockResult.getBlock().getEndNode()));
                    }
                }
            }

            /**
             * Not combined: the path is entered from a single predecessor whose phi values
             * initPhis already set.
             */
            @Override
            protected void registerCombinedStamps(MergeNode node) {
                // do nothing
            }

            @Override
            protected void processEnd(EndNode node) {
                // nothing to do
            }

            /**
             * A condition provable either way means a branch could be pruned; processNode then
             * stops the path after this If in every case.
             */
            @Override
            protected void processIf(IfNode node) {
                TriState conditionState = tryProveCondition(node.condition());
                if (conditionState != TriState.UNKNOWN) {
                    blockResult.beginPrunedBranch();
                    blockResult.recordPrunedIf(node);
                    status = SimulationOutcome.CE_OP_FOUND;
                }
            }

            /**
             * When undecided, the stamp is the meet of both arms' best stamps, e.g. integer arms
             * [0,0] and [5,5] give [0,5].
             */
            @Override
            protected void processConditional(ConditionalNode node) {
                TriState state = tryProveCondition(node.condition());
                if (state != TriState.UNKNOWN) {
                    boolean resultIsTrue = state == TriState.TRUE;
                    blockResult.addReplacement(node, resultIsTrue ? node.trueValue() : node.falseValue());
                } else {
                    registerNewStamp(node, getBestStamp(node.trueValue()).meet(getBestStamp(node.falseValue())));
                }
            }

            /**
             * Records the node with a null replacement and reports true when the stamp is a single
             * constant; nodes that are already ConstantNodes are not counted.
             */
            @Override
            protected boolean checkReplaceWithConstant(Stamp s, ValueNode node) {
                Constant c = s.asConstant();
                if (c != null && !(node instanceof ConstantNode)) {
                    blockResult.addReplacement(node, null);
                    return true;
                }
                return false;
            }

            /**
             * Every node that reaches the try block is reported to finishNode, including early
             * returns. A merge other than the start merge sets STOP when pruning is on, but is
             * still processed, and as a begin node it returns before its status could be
             * overwritten.
             */
            @Override
            protected void processNode(Node node) {

                if (status == SimulationOutcome.STOP) {
                    return;
                }
                if (pruneMerges && node instanceof MergeNode && node != startMerge) {
                    status = SimulationOutcome.STOP;
                }
                try {
                    assert node.isAlive();
                    replaceConstantInputs(node);
                    if (node instanceof MergeNode) {
                        registerCombinedStamps((MergeNode) node);
                    }
                    if (node instanceof AbstractBeginNode) {
                        processAbstractBegin((AbstractBeginNode) node);
                        return;
                    }
                    if (node instanceof IfNode) {
                        processIf((IfNode) node);
                        status = SimulationOutcome.STOP;
                        return;
                    } else if (node instanceof IntegerSwitchNode) {
                        processIntegerSwitch((IntegerSwitchNode) node);
                        return;
                    }
                    if (node instanceof BinaryNode) {
                        processBinary((BinaryNode) node);
                    } else if (node instanceof ConditionalNode) {
                        processConditional((ConditionalNode) node);
                    } else if (node instanceof UnaryNode) {
                        processUnary((UnaryNode) node);
                    } else if (node instanceof EndNode) {
                        processEnd((EndNode) node);
                        return;
                    }

                    status = canonicalizeAndRecord(node);
                } finally {
                    blockResult.finishNode(node);
                }
            }

            /**
             * Adds the count reported by the inherited method to the block's result before passing
             * it on.
             */
            @Override
            protected int replaceConstantInputs(Node n) {
                int mods = super.replaceConstantInputs(n);
                blockResult.addConstantInputs(mods);
                return mods;
            }

            private SimulationOutcome canonicalizeAndRecord(Node node) {
                return canonicalize(node);
            }

            /**
             * Canonicalizes a node with its inputs replaced by their assumed path values. Example:
             * a phi mapped to constant 0 feeding an add may canonicalize the add to its other
             * input, which is recorded in the result and in nodeValues so later users see it. A
             * ControlSinkNode result ends the path, and a null canonical is recorded in the result
             * only.
             */
            @SuppressWarnings({"rawtypes", "unchecked"})
            private SimulationOutcome canonicalize(Node node) {

                if (node instanceof Canonicalizable.Unary) {
                    Canonicalizable.Unary unary = (Canonicalizable.Unary) node;
                    // Only attempted when the operand has an assumed value; otherwise the unary
                    // node would canonicalize exactly as in the unchanged graph.
                    if (unary.getValue() != null && nodeValues != null && nodeValues.getAndGrow(unary.getValue()) != null) {
                        ValueNode lastValue = (ValueNode) nodeValues.get(unary.getValue());
                        Node canonical = unary.canonical(canonicalizer, lastValue);
                        if (canonical != unary) {

                            blockResult.addReplacement((ValueNode) unary, canonical);

                            if (canonical instanceof ControlSinkNode) {
                                return SimulationOutcome.STOP;
                            }
                            if (canonical != null) {
                                recordReplacement(node, canonical);
                            }
                            return SimulationOutcome.OP_FOUND;
                        }
                    }
                } else if (node instanceof Canonicalizable.Binary) {
                    Canonicalizable.Binary binary = (Canonicalizable.Binary) node;
                    ValueNode x = (ValueNode) binary.getX();
                    ValueNode y = (ValueNode) binary.getY();
                    assert x != null && y != null;

                    if (nodeValues != null) {
                        ValueNode lastX = (ValueNode) nodeValues.getAndGrow(x);
                        ValueNode lastY = (ValueNode) nodeValues.getAndGrow(y);

                        // Either input may be substituted; an input without an assumed value is
                        // passed as itself.
                        if (lastX != null || lastY != null) {
                            Node canonical = binary.canonical(canonicalizer, lastX == null ? x : lastX, lastY == null ? y : lastY);
                            if (canonical != binary) {

                                blockResult.addReplacement((ValueNode) binary, canonical);

                                if (canonical instanceof ControlSinkNode) {
                                    return SimulationOutcome.STOP;
                                }
                                if (canonical != null) {
                                    recordReplacement(node, canonical);
                                }
                                return SimulationOutcome.OP_FOUND;
                            }
                        }
                    }
                    // Reached only when the node is Canonicalizable.Binary and no replacement was
                    // found; the right operand is tried only if the left one yields CONTINUE.
                    if (node instanceof ShortCircuitOrNode) {
                        ShortCircuitOrNode sco = ((ShortCircuitOrNode) node);
                        if (canonicalize(sco.getX()) == SimulationOutcome.CONTINUE) {
                            return canonicalize(sco.getY());
                        }
                    }
                }
                // CONTINUE means no simplification was found for this node.
                return SimulationOutcome.CONTINUE;
            }
        }
    }
}
