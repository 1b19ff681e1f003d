/*
 * Holds the state that vector consumer iterators share: one induction value node and a cache of
 * converted memory accesses, keyed by original access and position. The induction value feeds the
 * phis built at merges, the bound check made before a vector step, and the offset value of the
 * next step. The cache can be swapped for a map shared with sibling iterators, so that all members
 * of a group see one set of conversions.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.arraylength.ArrayLengthAccess;
import com.oracle.graal.enterprise.arraylength.VectorConsumer;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.vector2.IndexedMemoryAccessNode;
import com.oracle.graal.vector.nodes.lowered.FinishNode;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Pair;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.nodes.AbstractEndNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.LogicNegationNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.extended.BranchProbabilityNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.word.LocationIdentity;

public abstract class BaseVectorIterator implements VectorConsumerIterator, MappingIterator {
    protected final ValueNode valueNode;
    /**
     * The key pairs the original access with the fixed position where it was converted, so one
     * access can map to different copies at different positions.
     */
    EconomicMap<Pair<IndexedMemoryAccessNode, FixedNode>, IndexedMemoryAccessNode> valueMap;

    protected BaseVectorIterator(ValueNode valueNode) {
        this.valueNode = valueNode;
        valueMap = EconomicMap.create();
    }

    @Override
    public void addPhiInput(ArrayLengthAccess newProvider, VectorConsumerIterator newValue, AbstractEndNode merge) {
        // The value must be a phi here; any other value fails the cast.
        PhiNode phi = (PhiNode) valueNode;
        BaseVectorIterator it = (BaseVectorIterator) newValue;
        if ((newProvider instanceof VectorConsumer) && ((VectorConsumer) newProvider).hasConsumerGroup()) {
            int i = 0;
            for (ValueNode input : phi.values()) {
                /*
                 * Members of a consumer group share a single phi, so an input that is already
                 * present for this end is not added again.
                 */
                if (input == it.valueNode && (i >= phi.merge().forwardEndCount() || phi.merge().forwardEndAt(i) == merge)) {
                    return;
                }
                i++;
            }
        }
        // Reached for providers outside a group, and for group members whose value is not yet an
        // input for this end.
        phi.addInput(it.valueNode);
    }

    @Override
    public ValueNode getValue() {
        return valueNode;
    }

    /**
     * @return null unless this consumer has a side effect.
     */
    @Override
    public MemoryKill getKill(LocationIdentity location) {
        return null;
    }

    protected ValueNode offsetValue(StructuredGraph graph, int offset) {
        // The constant takes the value's own stamp so the add is well typed; for example, value i
        // with offset 4 yields i + 4.
        ConstantNode offsetConstant = ConstantNode.forIntegerStamp(valueNode.stamp(NodeView.DEFAULT), offset, graph);
        return BinaryArithmeticNode.add(graph, valueNode, offsetConstant, NodeView.DEFAULT);
    }

    @Override
    public LogicNode createInBoundsCheck(ArrayLengthAccess vectorAccess, int elementCount, ConstantReflectionProvider constantReflection) {
        StructuredGraph graph = vectorAccess.asNode().graph();
        // Computes length minus elementCount in the value's stamp; with length 10 and elementCount
        // 4 this is 6.
        ValueNode lengthMinusElementCount = BinaryArithmeticNode.sub(graph,
                        vectorAccess.getLength(),
                        ConstantNode.forIntegerStamp(valueNode.stamp(NodeView.DEFAULT), elementCount, graph),
                        NodeView.DEFAULT);
        LogicNode tooLarge = CompareNode.createCompareNode(graph, CanonicalCondition.LT,
                        lengthMinusElementCount, valueNode,
                        constantReflection, NodeView.DEFAULT);
        // The result is !(length - elementCount < value), that is, value <= length - elementCount.
        // With a difference of 6, value 6 passes and value 7 fails. If length is smaller than
        // elementCount the difference is negative, so any non-negative value fails.
        return graph.unique(new LogicNegationNode(tooLarge));
    }

    protected LogicNode andCondition(LogicNode result, LoweredVectorIterator nextIterator, VectorNodeInterface nextVec, int offset) {
        LogicNode nextCond = nextIterator.getCondition(nextVec, this, offset);
        // A null condition means the next iterator adds no requirement, so the running condition
        // is kept as it is.
        if (nextCond == null) {
            return result;
        }
        return LogicNode.and(result, nextCond, BranchProbabilityNode.LIKELY_PROFILE);
    }

    @Override
    public void removeNode(FinishNode finish) {
        // Only live nodes are removed, so a finish node that was already removed elsewhere is
        // skipped.
        if (finish.isAlive()) {
            finish.graph().removeFixed(finish);
        }
    }

    @Override
    public IndexedMemoryAccessNode getMapped(IndexedMemoryAccessNode vectorNode, FixedNode position) {
        return valueMap.get(Pair.create(vectorNode, position));
    }

    @Override
    public void putMapped(IndexedMemoryAccessNode original, FixedNode position, IndexedMemoryAccessNode converted) {
        valueMap.put(Pair.create(original, position), converted);
    }

    @Override
    public void setValueMap(EconomicMap<Pair<IndexedMemoryAccessNode, FixedNode>, IndexedMemoryAccessNode> valueMap) {
        // Replaces the map rather than merging it; entries stored before this call stay in the old
        // map.
        this.valueMap = valueMap;
    }
}
