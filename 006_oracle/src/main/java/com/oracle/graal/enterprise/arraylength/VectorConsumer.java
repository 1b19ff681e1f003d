package com.oracle.graal.enterprise.arraylength;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import jdk.vm.ci.code.TargetDescription;

import org.graalvm.compiler.graph.iterators.NodeIterable;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.phases.tiers.LowTierContext;

/**
 * A node that consumes vectors as input.
 */
public interface VectorConsumer extends ArrayLengthAccess {
    /**
     * Creates an iterator for this consumer.
     */
    VectorConsumerIterator createIterator(TargetDescription target);
    VectorConsumerIterator createPhiIterator(int iterations, int stride, PhiNode phi, TargetDescription target);
    void lower(LowTierContext context);

    /**
     * Returns {@code true} while the lowering of this consumer still has to wait.
     */
    boolean isLoweringPending();

    /**
     * Returns the group that uses this consumer as an input, or null if there is none. A consumer
     * belongs to at most one group.
     */
    default VectorConsumerGroup findConsumerGroup() {
        // Find existing consumer group
        NodeIterable<VectorConsumerGroup> consumerGroups = asNode().usages().filter(VectorConsumerGroup.class);
        if (consumerGroups.isEmpty()) {
            return null;
        }

        // At most one group is expected
        assert consumerGroups.count() == 1;
        return consumerGroups.first();
    }

    default boolean hasConsumerGroup() {
        return findConsumerGroup() != null;
    }

    /**
     * Applies last steps before lowering.
     * @param context The lowering context.
     */
    default void prepareLowering(LowTierContext context) {
        // by default do nothing
    }

    /**
     * A group sets the anchor on each of its consumers before it creates their iterators.
     */
    void setAnchor(AnchoringNode value);

    double getWeight();
    void setWeight(double value);
}
