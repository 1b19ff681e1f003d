/*
 * Rewrites the node order inside blocks of the graph's last schedule. run visits every block of
 * the last control flow graph. For each block that passes profitsFromBbls, scheduleBlock splits
 * the block's node list at its begin and end nodes and reorders each section with a
 * DependencyGraph. LivenessHelper then computes the peak number of live values for both the old
 * and the new order, and the new order is kept only if its peak is not higher. The chosen lists go
 * into a fresh block-to-nodes map, which replaces the last schedule together with the unchanged
 * control flow graph and node-to-block map. LivenessHelper walks a list backwards from the values
 * used outside it, replacing operands that fold into their user (memory addresses, if conditions,
 * primitive constant operands, single-use reads) by their own inputs.
 */
package com.oracle.graal.phases.schedule;

import com.oracle.graal.phases.schedule.basicblocklocal.DependencyGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import jdk.graal.compiler.core.common.cfg.BlockMap;
import jdk.graal.compiler.core.common.type.VoidStamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StateSplit;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.BinaryNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.calc.ShiftNode;
import jdk.graal.compiler.nodes.calc.UnaryArithmeticNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.memory.AddressableMemoryAccess;
import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.virtual.EscapeObjectState;
import jdk.graal.compiler.nodes.virtual.MaterializedObjectState;
import jdk.graal.compiler.nodes.virtual.VirtualObjectNode;
import jdk.graal.compiler.nodes.virtual.VirtualObjectState;
import jdk.graal.compiler.options.EnumOptionKey;
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;

import org.graalvm.collections.EconomicSet;

/**
 * This phase takes the basic blocks of the last schedule and reorders the nodes within each
 * sufficiently large and frequently executed block using a {@link DependencyGraph}.
 *
 * <p>
 * The new schedule of a block is only kept if its maximum number of live values does not exceed
 * the one of the original schedule.
 * </p>
 */
public class BasicBlockLocalSchedulingPhase extends BasePhase<LowTierContext> {
    /**
     * Experimental option keys read from the graph's options. profitsFromBbls reads the two block
     * thresholds, and the full OptionValues are passed on to every DependencyGraph this phase
     * builds.
     */
    public static final class Options {
        // @formatter:off
        @Option(help = """
                        Optimize basic block local schedule to improve latency and reduce register pressure.""", stability = OptionStability.EXPERIMENTAL)
        public static final OptionKey<Boolean> BasicBlockLocalScheduling = new OptionKey<>(true);

        @Option(help = """
                        This option selects whether the latency of a node should be considered when scheduling.""", stability = OptionStability.EXPERIMENTAL) //
        public static final OptionKey<Boolean> BBLSLatencyAwareScheduling = new OptionKey<>(false);

        /**
         * profitsFromBbls compares with a strict greater-than, so with the default 0.5 a block
         * whose relative frequency is exactly 0.5 is skipped and one at 0.51 qualifies.
         */
        @Option(help = """
                        Sets the minimum relative execution frequency for a block to be considered for Basic Block Local Scheduling (BBLS).
                        Blocks with a relative frequency below this threshold will not be scheduled using BBLS.
                        It represents the average number of times the block is executed per method invocation.
                        Lower values allow more blocks to be scheduled, potentially improving performance but increasing compilation time.""", stability = OptionStability.EXPERIMENTAL) //
        public static final OptionKey<Double> BBLSMinBlockFrequency = new OptionKey<>(0.5);

        /**
         * profitsFromBbls compares with a strict less-than on the length of the block's old node
         * list: with the default 5, a block of 4 nodes is skipped and a block of 5 can be
         * rescheduled.
         */
        @Option(help = "Sets the minimum number of nodes a basic block must contain for BasicBlockLocalScheduling to be applied.", stability = OptionStability.EXPERIMENTAL) //
        public static final OptionKey<Integer> BBLSMinBlockSize = new OptionKey<>(5);

        /**
         * Accepted values of the SchedulingPolicy option below; the default is
         * RevMinLivenessPolicy.
         */
        public enum SchedulingPolicies {
            CriticalPathNodeCycles,
            ReadLatestWriteEarliest,
            RevMinLivenessPolicy,
        }
        @Option(help = """
                        Selects the SchedulingPolicy to be used by the DependencyGraph.
                         Available options are:
                          CriticalPathNodeCycles: This policy schedules nodes with a longer critical path length first.
                          ReadLatestWriteEarliest: This policy schedules write nodes early within a block and read nodes late.
                          RevMinLivenessPolicy: This policy tries to minimize register pressure by applying the Sethi-Ullman algorithm.""", stability = OptionStability.EXPERIMENTAL) //
        public static final EnumOptionKey<SchedulingPolicies> SchedulingPolicy = new EnumOptionKey<>(SchedulingPolicies.RevMinLivenessPolicy);
        // @formatter:on
    }

    /**
     * The phase states no graph-state precondition, so it reports itself applicable for any state.
     */
    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        // Blocks come from the last CFG and their node lists from the last schedule; the
        // node-to-block map is handed on unchanged to the new schedule result.
        OptionValues options = graph.getOptions();
        ControlFlowGraph cfg = graph.getLastCFG();
        StructuredGraph.ScheduleResult lastSchedule = graph.getLastSchedule();
        NodeMap<HIRBlock> nodeToBlockMap = lastSchedule.getNodeToBlockMap();
        // Filled for every block in the loop, so blocks that are not rescheduled still carry their
        // old list in the new map.
        BlockMap<List<Node>> newBlockToNodesMap = new BlockMap<>(cfg);
        BlockMap<List<Node>> oldBlockToNodesMap = lastSchedule.getBlockToNodesMap();
        for (HIRBlock block : cfg.getBlocks()) {
            List<Node> oldSchedule = oldBlockToNodesMap.get(block);
            if (profitsFromBbls(oldSchedule, block, graph)) {
                List<Node> newSchedule = scheduleBlock(oldSchedule, block, options);
                // Ties favour the new order: an old peak of 6 and a new peak of 6 keeps the new
                // schedule, while a new peak of 7 keeps the old one.
                int oldLive = LivenessHelper.calculateMaxNumberOfLiveValues(oldSchedule);
                int newLive = LivenessHelper.calculateMaxNumberOfLiveValues(newSchedule);
                // pick new schedule if it does not have a higher register pressure
                if (newLive <= oldLive) {
                    newBlockToNodesMap.put(block, newSchedule);
                } else {
                    newBlockToNodesMap.put(block, oldSchedule);
                }
            } else {
                newBlockToNodesMap.put(block, oldSchedule);
            }
        }
        // Replaces the graph's last schedule; the strategy tag marks the result as produced by
        // basic-block-local scheduling.
        graph.setLastSchedule(new StructuredGraph.ScheduleResult(cfg, nodeToBlockMap, newBlockToNodesMap, SchedulePhase.SchedulingStrategy.BASIC_BLOCK_LOCAL_SCHEDULING));
    }

    /**
     * Decides whether a block is worth rescheduling. The block must hold enough nodes, must not
     * consist of a begin node that is also its end, and must run often enough; both thresholds
     * come from the graph's options.
     */
    private static boolean profitsFromBbls(List<Node> oldSchedule, HIRBlock block, StructuredGraph graph) {
        if (oldSchedule.size() < Options.BBLSMinBlockSize.getValue(graph.getOptions())) {
            return false;
        }
        if (block.getBeginNode() == block.getEndNode()) {
            // block has only one node - nothing to do
            return false;
        }
        return block.getRelativeFrequency() > Options.BBLSMinBlockFrequency.getValue(graph.getOptions());
    }

    /**
     * Rebuilds the block order in up to three sections, split at the first occurrence of the begin
     * node and the last occurrence of the end node, which both stay fixed in place. Example: 9
     * nodes with begin at index 2 and end at index 7 give section [0,2) scheduled alone, then
     * begin, then [3,7) scheduled with the end node as terminator, then end, then [8,9) scheduled
     * alone.
     */
    private static List<Node> scheduleBlock(List<Node> oldSchedule, HIRBlock block, OptionValues options) {
        int blockSize = oldSchedule.size();
        List<Node> schedule = new ArrayList<>(blockSize);
        Node beginNode = block.getBeginNode();
        int beginIndex = oldSchedule.indexOf(beginNode);
        Node endNode = block.getEndNode();
        int endIndex = oldSchedule.lastIndexOf(endNode);

        if (beginIndex > 0) {
            // nodes before the begin node form a section of their own
            schedule.addAll(scheduleSection(oldSchedule.subList(0, beginIndex), options));
        }

        // begin node ends the first section
        schedule.add(beginNode);
        // Skipped when begin and end are adjacent, so no empty middle section is handed to a
        // DependencyGraph.
        if (beginIndex + 1 < endIndex) {
            schedule.addAll(scheduleSection(oldSchedule.subList(beginIndex + 1, endIndex), endNode, options));
        }

        if (endNode != null) {
            schedule.add(endNode);
        }

        // When the end node is the last element, size minus endIndex is 1 and no trailing section
        // is built.
        if (oldSchedule.size() - endIndex > 1) {
            // nodes after the end node form a section of their own
            schedule.addAll(scheduleSection(oldSchedule.subList(endIndex + 1, oldSchedule.size()), options));
        }

        return schedule;
    }

    /**
     * Leading and trailing sections lie outside the begin/end span and have no terminator to
     * respect.
     */
    private static List<Node> scheduleSection(List<Node> oldSchedule, OptionValues options) {
        return scheduleSection(oldSchedule, null, options);
    }

    /**
     * The section list never contains the terminator; it is only passed to the DependencyGraph,
     * and scheduleBlock appends the end node itself.
     */
    private static List<Node> scheduleSection(List<Node> oldSchedule, Node terminator, OptionValues options) {
        DependencyGraph dependencyGraph = new DependencyGraph(oldSchedule, terminator, options);
        return dependencyGraph.generateSchedule();
    }

    /**
     * Computes liveness over a linear schedule of nodes instead of on a block basis.
     */
    public static class LivenessHelper {
        /**
         * Walks the schedule from last to first, keeping the set of values live at the current
         * point, and returns the largest set size seen; an empty schedule yields 0. Example: take
         * [c = a + b, d = c * 2], where d is used outside and a and b come from outside. The
         * live-out set is {d}. At d, d is removed and c is added, while the constant 2 folds in
         * and adds nothing, giving size 1. At c, c is removed and a and b are added, giving size
         * 2, so the result is 2.
         */
        public static int calculateMaxNumberOfLiveValues(final List<Node> schedule) {
            // needed to check for definitions during initialization
            EconomicSet<Node> blockNodes = EconomicSet.create(schedule);
            // initialize live end set
            EconomicSet<ValueNode> liveValues = EconomicSet.create();
            // Membership is tested against the whole list, so a usage counts as outside only if it
            // appears nowhere in this schedule.
            initializeLiveOutSet(schedule, blockNodes::contains, liveValues);

            int maxLive = 0;
            for (int i = schedule.size() - 1; i >= 0; --i) {
                Node node = schedule.get(i);
                // The predecessor lets updateLiveness tell whether a single-use read sits directly
                // before its arithmetic user and can be folded into it.
                Node directPredecessor = i > 0 ? schedule.get(i - 1) : null;
                updateLiveness(node, directPredecessor, liveValues);
                // Measured after the node is processed, i.e. the count of values live just before
                // that node.
                maxLive = Math.max(maxLive, liveValues.size());
            }
            return maxLive;
        }

        /**
         * Marks the values that are live at the end of the block.
         */
        public static void initializeLiveOutSet(Iterable<Node> nodesInBlock, Predicate<Node> isInBlock, EconomicSet<ValueNode> liveValues) {
            // iterate over all nodes registered in the block
            for (Node node : nodesInBlock) {
                if (isValue(node)) {
                    // Values are live if there's a usage outside the block
                    for (Node usage : node.usages()) {
                        if (!isInBlock.test(usage)) {
                            makeLive(node, liveValues);
                            // One outside usage settles it, and breaking keeps the node from being
                            // added or expanded more than once.
                            break;
                        }
                    }
                } else if (node instanceof LogicNode) {
                    // Reached only for logic nodes that isValue rejects, so the condition itself
                    // is never counted; when used outside the block, the values it reads are made
                    // live instead, expanded through forInputs.
                    LogicNode condition = (LogicNode) node;
                    for (Node usage : node.usages()) {
                        if (!isInBlock.test(usage)) {
                            forInputs(condition, (input) -> makeLive(input, liveValues));
                            break;
                        }
                    }
                } else if (node instanceof FrameState) {
                    // A frame state used outside the block keeps every non-constant value it
                    // records live, including those of its outer states and virtual object
                    // mappings.
                    FrameState frameState = (FrameState) node;
                    for (Node usage : node.usages()) {
                        if (!isInBlock.test(usage)) {
                            forFrameStateInputs(frameState, (input) -> makeLive(input, liveValues));
                            break;
                        }
                    }

                } else if (node instanceof EscapeObjectState) {
                    // An escape object state used outside the block keeps its field values or its
                    // materialized value live.
                    EscapeObjectState objectState = (EscapeObjectState) node;
                    for (Node usage : node.usages()) {
                        if (!isInBlock.test(usage)) {
                            forObjectState(objectState, (input) -> makeLive(input, liveValues));
                            break;
                        }
                    }
                }
            }
        }

        /**
         * One backward step of the liveness walk: the node's definition ends here and the values
         * it reads become live. If the node has a foldable read operand that is not scheduled
         * directly before it, that read cannot become a memory operand. In that case the read
         * itself and the other operand are made live; otherwise forInputs replaces folded operands
         * by their own inputs.
         */
        public static void updateLiveness(Node node, Node directPredecessor, EconomicSet<ValueNode> liveValues) {
            if (node instanceof ValueNode) {
                liveValues.remove((ValueNode) node);
            }
            // Example: for c = x + r with r a single-use read, the schedule [r, y, c] makes x and
            // r live at c because y sits between them. The schedule [y, r, c] instead goes to
            // forInputs, which counts x and the value inputs of r, with r's address replaced by
            // its base and index.
            if (inlineableRead(node) != null && directPredecessor != null && inlineableRead(node) != directPredecessor) {
                if (node instanceof UnaryArithmeticNode<?>) {
                    UnaryArithmeticNode<?> unary = (UnaryArithmeticNode<?>) node;
                    makeLive(unary.getValue(), liveValues);
                } else if (node instanceof BinaryArithmeticNode<?>) {
                    BinaryArithmeticNode<?> binary = (BinaryArithmeticNode<?>) node;
                    makeLive(binary.getX(), liveValues);
                    makeLive(binary.getY(), liveValues);
                } else {
                    // inlineableRead yields a read only for unary or binary arithmetic nodes, so
                    // any other node kind here is an internal error.
                    throw GraalError.shouldNotReachHereUnexpectedValue(node);
                }
            } else {
                forInputs(node, (input) -> makeLive(input, liveValues));
            }
        }

        /**
         * Only nodes that isValue accepts enter the set; the result is true only when the node was
         * newly added.
         */
        private static boolean makeLive(Node node, EconomicSet<ValueNode> liveValues) {
            if (isValue(node)) {
                return liveValues.add((ValueNode) node);
            }
            return false;
        }

        /**
         * Nodes with a void stamp produce no value, and virtual object nodes are excluded as well,
         * so neither ever enters a live set.
         */
        public static boolean isValue(Node node) {
            return node instanceof ValueNode && !(((ValueNode) node).stamp(NodeView.DEFAULT) instanceof VoidStamp) && !(node instanceof VirtualObjectNode);
        }

        /**
         * Return true if the node is an input that will be directly embedded in the usage.
         *
         * @param input the node polled for
         * @param usage the node using the input
         * @return true if the input is embedded in the usage
         */
        public static boolean isInlineInput(Node input, Node usage) {
            if (input instanceof FrameState || input instanceof CallTargetNode) {
                // FrameStates and CallTargets are always treated as inline inputs
                return true;
            }
            // An address feeding a memory access is folded into it, so forInputs counts the
            // address's base and index rather than the address.
            if (input instanceof AddressNode && usage instanceof AddressableMemoryAccess) {

                return true;
            } else if (input instanceof LogicNode && (usage instanceof IfNode || usage instanceof ConditionalNode)) {
                // A condition consumed by an if or a conditional is evaluated as part of it, so
                // its inputs are counted rather than the condition.
                return true;
            } else if ((usage instanceof UnaryArithmeticNode || ((usage instanceof BinaryArithmeticNode<?> || usage instanceof ShiftNode<?>) && input == ((BinaryNode) usage).getY())) && ((ValueNode) input).isJavaConstant() && ((ValueNode) input).getStackKind().isPrimitive()) {
                // primitive constant operand
                return true;
            } else if ((usage instanceof UnaryArithmeticNode || ((usage instanceof BinaryArithmeticNode<?> || usage instanceof ShiftNode<?>) && input == ((BinaryNode) usage).getY())) && inlineableRead(usage) == input) {
                // read used as a memory operand
                return true;
            } else if (usage instanceof WriteNode) {
                // For writes, only the stored value can be folded, and only when it is a primitive
                // constant; object constants and computed values remain separate inputs.
                WriteNode write = (WriteNode) usage;
                if (input == write.value() && ((ValueNode) input).isJavaConstant() && ((ValueNode) input).getStackKind().isPrimitive()) {
                    // primitive constant stored by the write
                    return true;
                }
            }
            return false;
        }

        /**
         * Finds a read operand that could fold into an arithmetic node: the operand of a unary
         * node or the Y operand of a binary arithmetic node. The read is accepted only when it has
         * exactly one usage and no state before it; otherwise the result is null.
         */
        private static ReadNode inlineableRead(Node usage) {
            ReadNode result = null;
            if (usage instanceof UnaryArithmeticNode<?>) {
                UnaryArithmeticNode<?> unary = (UnaryArithmeticNode<?>) usage;
                if (unary.getValue() instanceof ReadNode) {
                    result = (ReadNode) unary.getValue();
                }
            }
            if (usage instanceof BinaryArithmeticNode<?>) {
                BinaryArithmeticNode<?> binary = (BinaryArithmeticNode<?>) usage;
                if (binary.getY() instanceof ReadNode) {
                    result = (ReadNode) binary.getY();
                }
            }
            // Both conditions must hold; a read with several users or with a state before stays an
            // ordinary input.
            if (result != null && result.hasExactlyOneUsage() && result.stateBefore() == null) {
                return result;
            }
            return null;
        }

        /**
         * Passes every value the node effectively reads to the consumer. Frame states and object
         * states are flattened, null inputs are skipped, and inputs that isInlineInput folds into
         * the node are replaced by their own inputs, at most two levels deep.
         */
        public static void forInputs(Node node, Consumer<Node> inputConsumer) {
            if (node instanceof FrameState) {
                forFrameStateInputs((FrameState) node, inputConsumer);
            } else if (node instanceof EscapeObjectState) {
                forObjectState((EscapeObjectState) node, inputConsumer);
            } else {
                for (Node input : node.inputs()) {
                    if (input == null) {
                        continue;
                    }
                    if (input instanceof FrameState) {
                        forFrameStateInputs((FrameState) input, inputConsumer);
                    } else if (input instanceof EscapeObjectState) {
                        forObjectState((EscapeObjectState) input, inputConsumer);
                    } else if (isInlineInput(input, node)) {
                        // The nested parts of the inline inputs are inputs.
                        for (Node nestedInput : input.inputs()) {
                            if (isInlineInput(nestedInput, input)) {
                                // The only second-level fold allowed is an address inside a read,
                                // whose base and index are then reported; any other nested fold
                                // fails this guarantee.
                                GraalError.guarantee(nestedInput instanceof AddressNode && input instanceof ReadNode,
                                                "should be the only nested case for isInlineInput: nestedInput %s (expect AddressNode), input %s (expect ReadNode), outer node %s", nestedInput, input, node);
                                // the base and index input of the nested input (AddressNode) are
                                // live here
                                for (Node twoLevelNestedInput : nestedInput.inputs()) {
                                    acceptNonNull(inputConsumer, twoLevelNestedInput);
                                }
                            } else {
                                acceptNonNull(inputConsumer, nestedInput);
                            }
                        }
                    } else {
                        // Ordinary input, passed through as is; the consumer filters it further,
                        // for example makeLive drops non-values.
                        acceptNonNull(inputConsumer, input);
                    }
                }
            }
        }

        /**
         * Passes the values of the frame state, its outer frame states and their virtual object
         * mappings to the {@link Consumer}.
         */
        @SuppressWarnings({"ConstantConditions", "ReferenceEquality"})
        private static void forFrameStateInputs(FrameState frameState, Consumer<Node> inputConsumer) {
            // Walks from the given state outward through outerFrameState until null, so the values
            // of every enclosing state are reported too.
            FrameState currentState = frameState;
            while (currentState != null) {
                for (ValueNode value : currentState.values()) {
                    // The comparison is always with the starting state, even while walking its
                    // outer states.
                    if (value instanceof StateSplit && ((StateSplit) value).stateAfter() == frameState) {
                        // skip values whose state after is the given frame state
                        continue;
                    }
                    if (value == null || value.isJavaConstant()) {
                        // missing values and constants are skipped
                        continue;
                    }
                    acceptNonNull(inputConsumer, value);

                }
                // Virtual object mappings may be absent; when present, each one is flattened
                // through forObjectState.
                if (currentState.virtualObjectMappings() != null) {
                    for (EscapeObjectState objectState : currentState.virtualObjectMappings()) {
                        forObjectState(objectState, inputConsumer);
                    }
                }
                currentState = currentState.outerFrameState();
            }
        }

        /**
         * Virtual object states report each non-null field value, constants included unlike in
         * frame states. Materialized states report their materialized value, and any other subtype
         * is an internal error.
         */
        private static void forObjectState(EscapeObjectState objectState, Consumer<Node> inputConsumer) {
            if (objectState instanceof VirtualObjectState) {
                VirtualObjectState virtualState = (VirtualObjectState) objectState;
                for (ValueNode value : virtualState.values()) {
                    acceptNonNull(inputConsumer, value);
                }
            } else if (objectState instanceof MaterializedObjectState) {
                MaterializedObjectState materializedState = (MaterializedObjectState) objectState;
                acceptNonNull(inputConsumer, materializedState.materializedValue());
            } else {
                throw GraalError.shouldNotReachHereUnexpectedValue(objectState);
            }
        }

        /**
         * Shared null filter so consumers such as makeLive never receive null.
         */
        private static void acceptNonNull(Consumer<Node> inputConsumer, Node input) {
            if (input != null) {
                inputConsumer.accept(input);
            }
        }
    }
}
