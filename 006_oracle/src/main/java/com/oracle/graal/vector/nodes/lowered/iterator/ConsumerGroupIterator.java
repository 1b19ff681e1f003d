/*
 * Treats a group of vector consumers as one consumer by forwarding each operation to one child
 * iterator per member. The i-th consumer of the VectorConsumerGroup is paired with the i-th child.
 * Splitting threads memory state from earlier children to later ones, and bound checks are ANDed
 * across members. Phi inputs and finish-node removal are handed out member by member, and aligning
 * is not supported. One converted-access map is shared by every child that is a mapping iterator.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.arraylength.ArrayLengthAccess;
import com.oracle.graal.enterprise.arraylength.VectorConsumerGroup;
import com.oracle.graal.enterprise.vector2.IndexedMemoryAccessNode;
import com.oracle.graal.vector.nodes.lowered.FinishNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Pair;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.nodes.AbstractEndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.BranchProbabilityNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.word.LocationIdentity;

public class ConsumerGroupIterator implements VectorConsumerIterator {
    /**
     * The order must match the consumer order of the group passed to each operation, because
     * pairing is purely by position.
     */
    private final List<VectorConsumerIterator> children;
    private EconomicMap<Pair<IndexedMemoryAccessNode, FixedNode>, IndexedMemoryAccessNode> valueMap;

    public ConsumerGroupIterator(List<VectorConsumerIterator> children) {
        this.children = children;
        assert !children.isEmpty();
        valueMap = EconomicMap.create();
        // Gives the same map object to each mapping child, so a conversion cached by one member is
        // found by the others.
        for (VectorConsumerIterator it : children) {
            if (it instanceof MappingIterator) {
                ((MappingIterator) it).setValueMap(valueMap);
            }
        }
    }

    /**
     * Walks the group's consumers and the child iterators in lockstep; the assertions only check
     * that both run out together.
     */
    private class PairIterator implements Iterator<Pair<ArrayLengthAccess, VectorConsumerIterator>> {
        private Iterator<ValueNode> valueIterator;
        private Iterator<VectorConsumerIterator> consumerIterator;

        PairIterator(VectorConsumerGroup consumerGroup, List<VectorConsumerIterator> iterators) {
            assert consumerGroup.getConsumers().size() == iterators.size();
            valueIterator = consumerGroup.getConsumers().iterator();
            consumerIterator = iterators.iterator();
        }

        public Pair<ArrayLengthAccess, VectorConsumerIterator> nextPair() {
            // Each consumer is cast to ArrayLengthAccess, so a consumer of another type fails
            // here.
            return Pair.create((ArrayLengthAccess) valueIterator.next(), consumerIterator.next());
        }

        @Override
        public boolean hasNext() {
            assert valueIterator.hasNext() == consumerIterator.hasNext();
            return valueIterator.hasNext();
        }

        @Override
        public Pair<ArrayLengthAccess, VectorConsumerIterator> next() {
            return nextPair();
        }
    }

    @Override
    public VectorConsumerIterator splitAt(ArrayLengthAccess newProvider, int elementCount, FixedNode anchor, ConstantReflectionProvider constantReflection) {
        ArrayList<VectorConsumerIterator> newChildren = new ArrayList<>(children.size());
        // Maps a location identity to the last access recorded by an earlier child in this split,
        // carried through the loop in child order.
        EconomicMap<LocationIdentity, MemoryKill> lastAccessMap = EconomicMap.create();
        PairIterator iterator = new PairIterator((VectorConsumerGroup) newProvider, children);
        while (iterator.hasNext()) {
            Pair<ArrayLengthAccess, VectorConsumerIterator> pair = iterator.nextPair();
            ArrayLengthAccess gather = pair.getLeft();
            VectorConsumerIterator child = pair.getRight();
            if (child instanceof MemoryIterator) {
                MemoryIterator memoryIterator = (MemoryIterator) child;
                LocationIdentity newLID = memoryIterator.getLocationIdentity();
                MemoryKill lastLocationAccess = lastAccessMap.get(newLID);
                // A child whose current kill for its location is a phi keeps its own last access.
                // Any other child takes the one left by an earlier child for the same location, if
                // there is one.
                if (!(memoryIterator.getKill(newLID) instanceof PhiNode)) {
                    if (lastAccessMap.containsKey(newLID)) {
                        memoryIterator.setLastLocationAccess(lastLocationAccess);
                    }
                }
            }
            // Lets array children report these kills through getKill, so the accesses they align
            // see the state left by earlier members.
            if (child instanceof VectorArrayIterator) {
                ((VectorArrayIterator) child).setMemoryKills(lastAccessMap);
            }
            VectorConsumerIterator newIterator = child.splitAt(gather, elementCount, anchor, constantReflection);
            if (newIterator instanceof MemoryIterator) {
                MemoryIterator oldMemoryIterator = (MemoryIterator) child;
                // Records the old child's last access after its split, so the next child with the
                // same location chains after it; for two stores to one location, the second is
                // ordered after the first.
                lastAccessMap.put(oldMemoryIterator.getLocationIdentity(), oldMemoryIterator.getLastLocationAccess());
            }
            newChildren.add(newIterator);
        }
        // The new group builds a fresh shared map instead of reusing this group's map.
        return new ConsumerGroupIterator(newChildren);
    }

    @Override
    public LogicNode createInBoundsCheck(ArrayLengthAccess newProvider, int elementCount, ConstantReflectionProvider constantReflection) {
        PairIterator iterator = new PairIterator((VectorConsumerGroup) newProvider, children);
        // Takes the first pair without checking hasNext, relying on the non-empty child list
        // asserted at construction.
        Pair<ArrayLengthAccess, VectorConsumerIterator> pair = iterator.nextPair();
        ArrayLengthAccess gather = pair.getLeft();
        LogicNode result = pair.getRight().createInBoundsCheck(gather, elementCount, constantReflection);
        while (iterator.hasNext()) {
            pair = iterator.nextPair();
            gather = pair.getLeft();
            LogicNode newResult = pair.getRight().createInBoundsCheck(gather, elementCount, constantReflection);
            // Every member must be in bounds; with three members the result is (c1 and c2) and c3.
            result = LogicNode.and(result, newResult, BranchProbabilityNode.NOT_LIKELY_PROFILE);
        }

        return result;
    }

    @Override
    public ValueNode zeroOffset(ArrayLengthAccess groupAccess, int elementCount) {
        // Groups are never aligned, and reaching this call raises an internal error.
        GraalError.shouldNotReachHere("consumer groups disabled on targets without unaligned accesses, we should never need to align a consumer group iterator");
        return null;
    }

    @Override
    public void addPhiInput(ArrayLengthAccess groupAccess, VectorConsumerIterator newValue, AbstractEndNode merge) {
        PairIterator iterator = new PairIterator((VectorConsumerGroup) groupAccess, children);
        // The incoming value must be a group iterator with as many children as this one, and
        // children are paired by position.
        ConsumerGroupIterator groupIterator = (ConsumerGroupIterator) newValue;
        assert groupIterator.getChildren().size() == this.children.size();
        Iterator<VectorConsumerIterator> groupChildIterator = groupIterator.getChildren().iterator();
        while (iterator.hasNext() && groupChildIterator.hasNext()) {
            Pair<ArrayLengthAccess, VectorConsumerIterator> pair = iterator.nextPair();
            ArrayLengthAccess gather = pair.getLeft();
            pair.getRight().addPhiInput(gather, groupChildIterator.next(), merge);
        }
        assert !iterator.hasNext() && !groupChildIterator.hasNext();
    }

    @Override
    public void removeNode(FinishNode newProvider) {
        PairIterator iterator = new PairIterator((VectorConsumerGroup) newProvider.getTarget(), children);
        while (iterator.hasNext()) {
            Pair<ArrayLengthAccess, VectorConsumerIterator> pair = iterator.nextPair();
            ArrayLengthAccess gather = pair.getLeft();
            VectorConsumerIterator child = pair.getRight();
            // Each member gets its own finish node with the group finish's anchor, placed directly
            // after the group finish. As a result, later members end up earlier in control flow.
            FinishNode toUse = newProvider.graph().add(new FinishNode(gather, newProvider.getAnchor()));
            newProvider.graph().addAfterFixed(newProvider, toUse);
            child.removeNode(toUse);
        }
        // The group finish is removed only after every member has its own finish node.
        newProvider.graph().removeFixed(newProvider);
    }

    public List<VectorConsumerIterator> getChildren() {
        return children;
    }
}
