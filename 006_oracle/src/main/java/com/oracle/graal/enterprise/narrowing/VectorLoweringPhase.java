/*
 * Lowers vector iteration nodes in a low-tier graph and then strips out the nodes that lowering
 * leaves redundant. `lower` walks every node once and asks each `FinishNode`, `HasNextNode` and
 * `AlignCountNode` to lower itself against one shared `LoweringState`. Along the way it collects
 * each finish node's associated access and, for groups, their consumers. A second pass deletes
 * those accesses, nulling guard usages and routing memory usages past chains of
 * default-constant-length accesses. A last pass deletes floating nodes without usages and removes
 * partial vector consumers, while `LoweringState` caches one iterator and one length range per
 * phi.
 */
package com.oracle.graal.enterprise.narrowing;

import com.oracle.graal.enterprise.arraylength.ArrayLengthAccess;
import com.oracle.graal.enterprise.arraylength.BoundedAccessNode;
import com.oracle.graal.enterprise.arraylength.VectorConsumer;
import com.oracle.graal.enterprise.arraylength.VectorConsumerGroup;
import com.oracle.graal.vector.nodes.lowered.AlignCountNode;
import com.oracle.graal.vector.nodes.lowered.FinishNode;
import com.oracle.graal.vector.nodes.lowered.HasNextNode;
import com.oracle.graal.vector.nodes.lowered.IteratorNode;
import com.oracle.graal.vector.nodes.lowered.IteratorSource;
import com.oracle.graal.vector.nodes.lowered.LoweringTool2;
import com.oracle.graal.vector.nodes.lowered.PartialVectorConsumerNode;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;

public class VectorLoweringPhase extends BasePhase<LowTierContext> {
    @Override
    public boolean checkContract() {
        return false;
    }

    public void lower(StructuredGraph graph, LowTierContext context) {
        LoweringState state = new LoweringState(graph, context.getTarget(), context.getConstantReflection());

        // Lower all nodes first; the collected accesses are removed in a separate pass below.
        ArrayList<ArrayLengthAccess> accesses = new ArrayList<>();
        for (Node node : graph.getNodes()) {
            if (node instanceof FinishNode) {
                FinishNode finishNode = (FinishNode) node;
                ArrayLengthAccess access = finishNode.getAssociation();
                // Nodes created while lowering take the access's source position; closing the
                // scope drops that position again.
                try (DebugCloseable closeable = access.asNode().withNodeSourcePosition()) {
                    finishNode.lower(state);
                }
                accesses.add(access);
                // The consumers of a group are detached from it and removed in the pass below as well.
                if (access instanceof VectorConsumerGroup) {
                    for (ValueNode input : ((VectorConsumerGroup) access).getConsumers()) {
                        // Takes the group out of the consumer's usage list, since the group itself
                        // is queued for removal and must not keep the consumer in use.
                        input.removeUsage(access.asNode());
                        accesses.add((ArrayLengthAccess) input);
                    }
                }
            } else if (node instanceof HasNextNode) {
                ((HasNextNode) node).lower(state);
            } else if (node instanceof AlignCountNode) {
                ((AlignCountNode) node).lower(state);
            }
        }

        // A group is always listed before its consumers, so it is removed before them.
        for (ArrayLengthAccess access : accesses) {
            // Guard users of the access lose their guard input entirely rather than being rewired.
            if (access instanceof GuardingNode) {
                access.asNode().replaceAtUsages(null, InputType.Guard);
            }
            // Lowering or an earlier step of this loop may already have deleted the node.
            if (!access.asNode().isAlive()) {
                // Skip accesses that are already deleted
                continue;
            }
            // A default-constant length means the access covers nothing, so its memory users can
            // depend on whatever it depended on. For example, if A and B both have default lengths
            // and A's last access is B, whose last access is C with length 8, then A's users are
            // rewired to C.
            if (access.asNode().hasUsages() && access instanceof BoundedAccessNode && ((BoundedAccessNode) access).getLength().isDefaultConstant()) {
                // Shortcut chains of constant-length accesses
                MemoryKill next = ((BoundedAccessNode) access).getLastLocationAccess();
                while (next instanceof BoundedAccessNode && ((BoundedAccessNode) next).getLength().isDefaultConstant()) {
                    next = ((BoundedAccessNode) next).getLastLocationAccess();
                }
                access.asNode().replaceAtUsages(next.asNode());
            }
            graph.removeFixed(access.asNode());
        }

        // Remove floating nodes without usages and the partial vector consumers
        for (Node node : graph.getNodes()) {
            // Only nodes that are already unused here are deleted; a node that becomes unused
            // through an earlier deletion in this loop is not revisited.
            if (node instanceof FloatingNode && node.usages().isEmpty()) {
                node.safeDelete();
            } else if (node instanceof PartialVectorConsumerNode) {
                graph.removeFixed((FixedWithNextNode) node);
            }
        }
    }

    /**
     * Shared by all lowering calls of one `lower` run, so phi iterators and length ranges are
     * built once per phi across all finish nodes.
     */
    private static class LoweringState implements LoweringTool2 {
        private final TargetDescription target;
        private final ConstantReflectionProvider constantReflection;
        /**
         * Reusing the same iterator for a phi is what lets lowering terminate when a loop phi
         * reaches itself through its inputs.
         */
        private final NodeMap<VectorConsumerIterator> iterators;
        /**
         * Memoised per phi; the entry is stored before its inputs are visited.
         */
        private final NodeMap<LengthRange> lengthRanges;
        /**
         * Phis whose iterators exist but whose per-predecessor inputs have not yet been lowered.
         */
        private final Queue<PhiNode> pendingPhis;

        LoweringState(StructuredGraph graph, TargetDescription target, ConstantReflectionProvider constantReflection) {
            this.target = target;
            this.constantReflection = constantReflection;
            iterators = new NodeMap<>(graph);
            lengthRanges = new NodeMap<>(graph);
            pendingPhis = new LinkedList<>();
        }

        @Override
        public TargetDescription getTarget() {
            return target;
        }

        /**
         * Iterators yield null, a source yields the exact range of its step length, and a phi
         * yields the merge of its inputs' ranges. For example, a phi over sources with step
         * lengths 4 and 8 yields (4, 8).
         */
        private LengthRange lengthRangeOf(ValueNode node) {
            if (node instanceof IteratorNode) {
                assert ((IteratorNode) node).getStepLength() == 0;

                // An iterator has no length range.
                return null;
            } else if (node instanceof IteratorSource) {
                int stepLength = ((IteratorSource) node).getStepLength();
                assert stepLength > 0;
                return new LengthRange(stepLength, stepLength);

            } else if (node instanceof PhiNode) {
                PhiNode phi = (PhiNode) node;
                LengthRange range = lengthRanges.get(phi);
                if (range == null) {
                    // Starts empty (min `MAX_VALUE`, max 0), so the first merge takes the input's
                    // bounds. The range is stored before the recursion, so a cyclic input receives
                    // this same in-progress object instead of recursing forever.
                    range = new LengthRange();
                    lengthRanges.put(phi, range);

                    for (int i = 0; i < phi.valueCount(); ++i) {
                        LengthRange inputRange = lengthRangeOf(phi.valueAt(i));
                        // Iterator inputs contribute nothing, so a phi fed only by iterators or by
                        // itself keeps the empty range.
                        if (inputRange != null) {
                            range.merge(inputRange);
                        }
                    }
                }
                return range;
            }
            throw GraalError.shouldNotReachHere(node.toString());
        }

        @Override
        public VectorConsumerIterator createIterator(ValueNode node, VectorConsumer consumer) {
            if (node instanceof IteratorSource) {
                return ((IteratorSource) node).createIterator(this);
            } else if (node instanceof PhiNode) {
                PhiNode phi = (PhiNode) node;

                VectorConsumerIterator iterator = iterators.get(node);
                if (iterator == null) {
                    LengthRange range = lengthRangeOf(phi);
                    iterator = consumer.createPhiIterator(range.minLength, range.maxLength, phi, target);
                    iterators.set(node, iterator);

                    // Queue the phi for filling in its input values in finishPendingPhis
                    pendingPhis.add(phi);
                }
                return iterator;
            }
            throw GraalError.shouldNotReachHere(node.toString());
        }

        @Override
        public void finishPendingPhis(VectorConsumer consumer) {
            // Finish off pending phi iterators by filling in their input values.
            // Created phi iterators might reference phi iterators themselves - so keep looping
            // until queue is empty again. End is guaranteed, as intermediate phi iterators are
            // reused.
            while (!pendingPhis.isEmpty()) {
                PhiNode phi = pendingPhis.remove();
                VectorConsumerIterator phiIterator = iterators.get(phi);
                // Each predecessor's value gets its own iterator, which may queue further phis,
                // and is lowered at that predecessor's end.
                for (int i = 0; i < phi.merge().phiPredecessorCount(); ++i) {
                    phiIterator.lower(consumer, this.createIterator(phi.valueAt(i), consumer), phi.merge().phiPredecessorAt(i));
                }
                // Once the iterators carry the values, the phi drops its inputs, so those values
                // lose this usage and can be cleared by the floating-node cleanup.
                phi.clearInputs();
            }
        }

        @Override
        public ConstantReflectionProvider getConstantReflection() {
            return constantReflection;
        }

        /**
         * Minimum and maximum step length over the iterator sources reachable through a phi.
         */
        private static class LengthRange {
            int minLength;
            int maxLength;

            LengthRange() {
                minLength = Integer.MAX_VALUE;
                maxLength = 0;
            }

            LengthRange(int minLength, int maxLength) {
                this.minLength = minLength;
                this.maxLength = maxLength;
            }

            /**
             * Only ever widens the range: for example, (4, 4) merged with (8, 8) gives (4, 8).
             */
            void merge(LengthRange in) {
                minLength = Math.min(minLength, in.minLength);
                maxLength = Math.max(maxLength, in.maxLength);
            }

            @Override
            public String toString() {
                return "PhiLength(" + minLength + ", " + maxLength + ")";
            }
        }
    }

    @Override
    public void run(StructuredGraph graph, LowTierContext context) {
        lower(graph, context);
    }
}
