/*
 * Drives a vector hash computation over an array. It keeps an index value, an accumulator holding
 * the running result, and one iterator per consumer input of the hash node. Each split emits a new
 * hash node before the anchor that takes the accumulator and the aligned inputs. It then returns
 * an iterator whose index is advanced by the element count and whose accumulator is that new node.
 * When the finish node is removed, its users read the final accumulator instead. An enclosing
 * group may supply memory kills, so aligned inputs see the state left by earlier members.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.arraylength.ArrayLengthAccess;
import com.oracle.graal.enterprise.arraylength.VectorConsumer;
import com.oracle.graal.enterprise.arraylength.VectorConsumerGroup;
import com.oracle.graal.enterprise.arraylength.VectorHashNode;
import com.oracle.graal.vector.nodes.lowered.FinishNode;

import java.util.Arrays;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.AbstractEndNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.word.LocationIdentity;

public class VectorArrayIterator extends BaseVectorIterator {
    /**
     * A PhiNode at merges, and the latest VectorHashNode after a split.
     */
    protected ValueNode accumulator;
    /**
     * Index i matches consumer i of the hash node.
     */
    protected LoweredVectorIterator[] elementIterators;
    /**
     * Null until a group sets it; while it is null, getKill reports no kill.
     */
    protected EconomicMap<LocationIdentity, MemoryKill> memoryKills;

    public VectorArrayIterator(ValueNode indVar, ValueNode acc, LoweredVectorIterator[] iv) {
        super(indVar);
        accumulator = acc;
        elementIterators = iv;
        memoryKills = null;
    }

    @Override
    public void addPhiInput(ArrayLengthAccess newProvider, VectorConsumerIterator newValue, AbstractEndNode merge) {
        super.addPhiInput(newProvider, newValue, merge);
        // The accumulator must be a phi here; it receives the other side's accumulator as a new
        // input.
        VectorArrayIterator newIterator = (VectorArrayIterator) newValue;
        ((PhiNode) accumulator).addInput(newIterator.accumulator);

        assert elementIterators.length == newIterator.elementIterators.length;
        for (int i = 0; i < elementIterators.length; i++) {
            elementIterators[i].mergeFrom(newIterator.elementIterators[i]);
        }
    }

    protected LoweredVectorIterator[] createElementIterators(VectorHashNode vHash, int elementCount) {
        LoweredVectorIterator[] newIterators = new LoweredVectorIterator[elementIterators.length];
        for (int i = 0; i < newIterators.length; i++) {
            // Offsets each child by elementCount against the consumer at the same index.
            newIterators[i] = elementIterators[i].withOffset(vHash.getConsumer(i), elementCount);
        }
        return newIterators;
    }

    @Override
    public VectorConsumerIterator splitAt(ArrayLengthAccess newProvider, int elementCount, FixedNode anchor, ConstantReflectionProvider constantReflection) {
        VectorHashNode originalhash = (VectorHashNode) newProvider;
        StructuredGraph graph = originalhash.graph();
        try (DebugCloseable withSource = originalhash.withNodeSourcePosition()) {
            ValueNode[] args = new ValueNode[elementIterators.length];

            for (int i = 0; i < args.length; i++) {
                // If we're splitting off another usage, we may need to align it.
                args[i] = elementIterators[i].ensureAligned(originalhash.getConsumer(i), this, anchor, constantReflection, elementCount).asNode();
            }

            ConstantNode elementCountNode = ConstantNode.forInt(elementCount, graph);
            StructuredGraph hashGraph = originalhash.getGraph();
            // The hash body graph is copied so each new node owns its own copy, and the current
            // accumulator becomes the input the step builds on.
            VectorHashNode vHash = graph.add(new VectorHashNode(
                            (StructuredGraph) hashGraph.copy(hashGraph.getDebug()),
                            accumulator, elementCountNode, Arrays.asList(args), originalhash.getExtraArguments()));
            // Placed before the anchor so the step runs ahead of the anchored control point.
            graph.addBeforeFixed(anchor, vHash);
            // The next step starts at index + elementCount and accumulates from this hash node;
            // for example, index 8 with 4 elements yields 12.
            return new VectorArrayIterator(
                            offsetValue(graph, elementCount), vHash, createElementIterators(originalhash, elementCount));
        }
    }

    @Override
    public LogicNode createInBoundsCheck(ArrayLengthAccess newProvider, int elementCount, ConstantReflectionProvider constantReflection) {
        LogicNode result = super.createInBoundsCheck(newProvider, elementCount, constantReflection);
        VectorHashNode hash = (VectorHashNode) newProvider;
        for (int i = 0; i < elementIterators.length; i++) {
            // Each consumer's condition joins the index bound; a consumer with no condition leaves
            // it unchanged.
            result = andCondition(result, elementIterators[i], hash.getConsumer(i), elementCount);
        }
        return result;
    }

    @Override
    public ValueNode zeroOffset(ArrayLengthAccess newProvider, int elementCount) {
        assert newProvider instanceof VectorHashNode && !((VectorHashNode) newProvider).isLoweringPending();
        // Array iterators always start at offset zero, and the assertion requires the hash to be
        // fully lowered.
        return ConstantNode.forInt(0, newProvider.asNode().graph());
    }

    protected static void replaceExternalUsages(FinishNode newProvider) {
        VectorHashNode hash = (VectorHashNode) newProvider.getTarget();
        VectorConsumer provider = (VectorConsumer) hash;
        // Only a hash that belongs to a consumer group has outside users to redirect.
        if (!provider.hasConsumerGroup()) {
            return;
        }
        Node asNode = provider.asNode();
        // Group nodes and finish nodes keep pointing at the hash. Every other user is moved to the
        // finish node here and then on to the accumulator.
        asNode.replaceAtUsages(newProvider,
                        n -> !(n instanceof VectorConsumerGroup) && !(n instanceof FinishNode));
    }

    @Override
    public void removeNode(FinishNode newProvider) {
        replaceExternalUsages(newProvider);
        // Users of the finish node, including those just redirected, now read the final
        // accumulator.
        newProvider.replaceAtUsages(accumulator);
        if (newProvider.isAlive()) {
            newProvider.graph().removeFixed(newProvider);
        }
    }

    public void setMemoryKills(EconomicMap<LocationIdentity, MemoryKill> memoryKills) {
        this.memoryKills = memoryKills;
    }

    @Override
    public MemoryKill getKill(LocationIdentity location) {
        // Returns the kill an earlier group member left for this location. A location missing from
        // the map, or no map at all, gives null.
        if (memoryKills != null && memoryKills.containsKey(location)) {
            return memoryKills.get(location);
        }
        return null;
    }
}
