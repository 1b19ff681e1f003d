package com.oracle.graal.phases.schedule.basicblocklocal.policy;

import com.oracle.graal.phases.schedule.BasicBlockLocalSchedulingPhase;
import com.oracle.graal.phases.schedule.basicblocklocal.DependencyNode;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.PriorityQueue;

import jdk.graal.compiler.core.common.type.AbstractPointerStamp;
import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.vector.nodes.simd.SimdStamp;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

/**
 * Reverse policy: picks the lowest register estimate first, ties broken by the smaller cycle
 * estimate. Local inline inputs bypass that ordering.
 */
public final class ReverseMinimalLivenessPolicy extends QueueBasedSchedulingPolicy {

    /**
     * Nodes used by a node in the same basic block. For constant nodes, this is the node they are
     * inlined into and not the anchor point from which it is retrieved in forward scheduling.
     */
    private final EconomicSet<Node> localInlineNodes = EconomicSet.create();

    /** Nodes that can be scheduled instantly (e.g., inlined ConstantNode). */
    private final Deque<DependencyNode> inlineQueue = new ArrayDeque<>();

    private final EconomicMap<DependencyNode, RegisterCounters> nodeToRegisterCount = EconomicMap.create();

    public ReverseMinimalLivenessPolicy(final List<DependencyNode> dependencyNodes, Node terminator, EconomicMap<Node, DependencyNode> nodeMapping) {
        computeLocalInlineNodes(dependencyNodes, terminator, nodeMapping);
        //to compute the scheduling cost, we go through all nodes in the old schedule and estimate its register pressure using the Sethi-Ullman Numbers
        for (var dependencyNode : dependencyNodes) {
            calculateSethiUllmanNumbers(dependencyNode, nodeMapping);
        }
        Comparator<DependencyNode> comparatorPipeline = Comparator.comparingInt(DependencyNode::getSchedulingCost)
                .thenComparing(node -> node.node.estimatedNodeCycles().value);
        this.queue = new PriorityQueue<>(comparatorPipeline);
    }

    @Override
    public boolean markReady(DependencyNode node) {
        // Inline inputs go to a FIFO that is served before the priority queue, so once released
        // they are taken before any other ready node.
        if (isLocalInlineInput(node)) {
            inlineQueue.add(node);
        } else {
            super.markReady(node);
        }
        // Always reports true, including for nodes put in the inline queue.
        return true;
    }

    @Override
    public DependencyNode getNextNode() {
        if (!inlineQueue.isEmpty()) {
            return inlineQueue.poll();
        }
        return super.getNextNode();
    }

    @Override
    public boolean isEmpty() {
        // Must cover both queues, or the main loop would stop with inline nodes pending.
        return inlineQueue.isEmpty() && super.isEmpty();
    }

    private void computeLocalInlineNodes(List<DependencyNode> dependencyNodes, Node terminator, EconomicMap<Node, DependencyNode> nodeMapping) {
        // A node counts as a local inline input once any usage inside the section, or the
        // terminator, takes it as an inline input. With no terminator, only in-section usages
        // count.
        for (int i = dependencyNodes.size() - 1; i >= 0; i--) {
            DependencyNode dependencyNode = dependencyNodes.get(i);
            for (Node usage : dependencyNode.node.usages()) {
                // find a local direct data dependency
                if ((usage == terminator || nodeMapping.containsKey(usage)) && BasicBlockLocalSchedulingPhase.LivenessHelper.isInlineInput(dependencyNode.node, usage)) {
                    localInlineNodes.add(dependencyNode.node);
                    break;
                }
            }
        }
    }

    public boolean isLocalInlineInput(DependencyNode node) {
        return localInlineNodes.contains(node.node);
    }

    /**
     * Inputs are visited in old-schedule order, so each in-section input already has counters, and
     * those counters are folded pairwise with suCombine. Two inputs needing 1 general purpose
     * register each give 2; inputs needing 2 and 1 give 2.
     */
    private void calculateSethiUllmanNumbers(final DependencyNode node, final EconomicMap<Node, DependencyNode> nodeMapping) {
        RegisterCounters maxRegisters = RegisterCounters.zeros();
        EconomicMap<Node, RegisterCounters> liveInCounters = EconomicMap.create();
        BasicBlockLocalSchedulingPhase.LivenessHelper.forInputs(node.node, input -> {
            if (BasicBlockLocalSchedulingPhase.LivenessHelper.isValue(input)) {
                DependencyNode inputDepNode = nodeMapping.get(input);
                if (inputDepNode != null) {
                    //node was part of old schedule
                    // - for each input, keep track of the maximum number of registers required to compute the input
                    // - as we assume that all inputs are still alive at the time of the current instruction, we need to combine them all up to calculate the total required registers
                    GraalError.guarantee(nodeToRegisterCount.containsKey(inputDepNode),
                            "The order of nodes in the old schedule does not seem to be a correct schedule.");
                    maxRegisters.combine(nodeToRegisterCount.get(inputDepNode));
                } else {
                    //node was not part of old schedule, so it is considered live in
                    //count number of total occurrences as live in and combine node usages
                    //later using the Sethi-Ullman algorithm
                    RegisterCounters liveInRegister = liveInCounters.computeIfAbsent(input, RegisterCounters::new);
                    maxRegisters.combine(liveInRegister);
                }
            }
        });
        //the reverse policy checks the node outputs for the register usage.
        //we assume that we need one register to keep the output value of a node alive.
        maxRegisters.combineIfZero(new RegisterCounters(node.node));

        // The node's own output adds a register only in a class its inputs don't use: an integer
        // node whose inputs need 2 general purpose registers stays at 2, and one without value
        // inputs gets 1. Usages later read this stored object; combine only reads its argument.
        nodeToRegisterCount.put(node, maxRegisters);
        node.setSchedulingCost(calculateSchedulingCost(maxRegisters));
    }

    /**
     * Both register classes weigh the same: 2 general purpose and 1 simd or fp give cost 3.
     */
    private static int calculateSchedulingCost(final RegisterCounters registerCounters) {
        return registerCounters.getUsedGeneralPurposeRegisters() + registerCounters.getUsedSimdOrFpRegisters();
    }

    public static final class RegisterCounters {

        private int generalPurposeRegisters = 0;
        private int simdOrFPRegisters = 0;

        public RegisterCounters(final Node node) {
            // Non-value nodes, null included, and stamps of other kinds count no register.
            if (!(node instanceof ValueNode valueNode)) {
                return;
            }
            Stamp stamp = valueNode.stamp(NodeView.DEFAULT);
            /*
            Values with a SimdStamp or FloatStamp are counted as using a simd or fp register.
            Values with an IntegerStamp or AbstractPointerStamp are counted as using a general purpose register.
            */
            if (stamp instanceof SimdStamp || stamp instanceof FloatStamp) {
                simdOrFPRegisters = 1;
            } else if (stamp instanceof IntegerStamp || stamp instanceof AbstractPointerStamp) {
                generalPurposeRegisters = 1;
            }
        }

        public static RegisterCounters zeros() {
            // Null is not a ValueNode, so both counters stay 0.
            return new RegisterCounters(null);
        }

        /**
         * Combines two register counters using the Sethi-Ullman algorithm.
         * @param other other counters to combine counters with
         */
        public void combine(final RegisterCounters other) {
            this.generalPurposeRegisters = suCombine(this.generalPurposeRegisters, other.generalPurposeRegisters);
            this.simdOrFPRegisters = suCombine(this.simdOrFPRegisters, other.simdOrFPRegisters);
        }

        public void combineIfZero(final RegisterCounters other) {
            if (this.generalPurposeRegisters == 0) {
                this.generalPurposeRegisters = suCombine(generalPurposeRegisters, other.generalPurposeRegisters);
            }
            if (this.simdOrFPRegisters == 0) {
                this.simdOrFPRegisters = suCombine(simdOrFPRegisters, other.simdOrFPRegisters);
            }
        }

        /**
         * Combining two numbers using the sethi-ullman algorithm.
         */
        private static int suCombine(final int a, final int b) {
            // Two zeros stay zero instead of becoming 1.
            if (a == 0 && b == 0) {
                return 0;
            }
            // Equal needs cost one extra register because one result must be held while the other
            // is computed: (1,1) gives 2, (2,1) gives 2, (0,3) gives 3.
            return Math.max(a, b) + ((a == b) ? 1 : 0);
        }

        public int getUsedGeneralPurposeRegisters() {
            return generalPurposeRegisters;
        }

        public int getUsedSimdOrFpRegisters() {
            return simdOrFPRegisters;
        }

        @Override
        public String toString() {
            return "RegisterCounters{" +
                    "generalPurposeRegisters=" + generalPurposeRegisters +
                    ", simdOrFPRegisters=" + simdOrFPRegisters +
                    '}';
        }
    }
}
