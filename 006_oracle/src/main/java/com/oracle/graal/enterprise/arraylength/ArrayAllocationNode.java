/*
 * Holds an array allocation whose contents come from a vector value, and later splits it into real
 * graph nodes. The allocation factory supplies both the array-creation node and the element kind,
 * and the kind fixes the memory location this node kills. expand() has two outcomes. It emits a
 * bare zero-filled allocation when the vector broadcasts the default value and no consumer group
 * uses the node. Otherwise it emits the allocation, a bounded initializing store of the vector,
 * and an anchor that stands in for the result.
 */
package com.oracle.graal.enterprise.arraylength;

import com.oracle.graal.enterprise.vector2.VectorBroadcastNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.IterableNodeType;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.FixedValueAnchorNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.word.LocationIdentity;

/**
 * Array allocation that is expanded into a new array followed by an initializing store of the vector.
 */
@NodeInfo(allowedUsageTypes = {InputType.Association, InputType.Memory})
public final class ArrayAllocationNode extends AbstractArrayLength implements IterableNodeType, SingleMemoryKill {
    public static final NodeClass<ArrayAllocationNode> TYPE = NodeClass.create(ArrayAllocationNode.class);

    // Byte offset of the first element, added as a constant to the new array's address for the
    // initializing store.
    private final int elementOffset;
    // Step between stored elements, handed to the store; the constructor asserts it is positive.
    private final int elementStride;
    // Taken from the allocation factory; it selects the array location identity that both the
    // store and this node's kill use.
    private final JavaKind elementKind;

    public ArrayAllocationNode(AbstractArrayLength.ArrayAllocation allocation, Stamp stamp, VectorNodeInterface array, ValueNode length, int elementOffset, int elementStride) {
        super(TYPE, allocation, stamp, array.asNode(), length);
        assert elementStride > 0;
        this.elementOffset = elementOffset;
        this.elementStride = elementStride;
        this.elementKind = allocation.getKind();
    }

    public void expand(MetaAccessProvider metaAccessProvider) {
        try (DebugCloseable position = withNodeSourcePosition()) {

            // Computed before any rewiring. Consumer groups hold this node as an Association input
            // and must be moved to the store, which rules out the store-free path.
            boolean arrayHasConsumers = usages().filter(VectorConsumerGroup.class).isNotEmpty();

            AbstractNewArrayNode newArray = graph().add(getAllocation().createNewArray(metaAccessProvider, getLength()));
            // The allocation reuses this node's state before, since it runs where this node ran in
            // either branch.
            newArray.setStateBefore(stateBefore());
            // A broadcast of the default value needs no store, since the new array is zero-filled.
            if (getArray() instanceof VectorBroadcastNode && ((VectorBroadcastNode) getArray()).getValue().isDefaultConstant() &&
                    !arrayHasConsumers) {
                newArray.setFillContents(true);

                // Memory usages of this node now see the start node.
                replaceAtUsages(graph().start(), InputType.Memory);
                graph().replaceFixedWithFixed(this, newArray);
            } else {
                BoundedAccessNode store = graph().add(new BoundedAccessNode(
                        createArrayAddress(newArray),
                        NamedLocationIdentity.getArrayLocation(elementKind),
                        getArray().asNode(),
                        getLength(),
                        elementStride,
                        true));

                // The store initializes the newly allocated array
                store.setLastLocationAccess(graph().start());

                // Consumer groups attach to the store, so they track the write that actually fills
                // the array.
                if (arrayHasConsumers) {
                    replaceAtUsages(store, InputType.Association);
                }
                replaceAtUsages(store, InputType.Memory);

                // Resulting order: allocation, store, anchor of the new array
                FixedValueAnchorNode arrayValueAnchor = graph().add(new FixedValueAnchorNode(newArray));
                // Value usages of this node switch to the anchor, so readers of the array come
                // after the store that fills it.
                graph().replaceFixedWithFixed(this, arrayValueAnchor);
                graph().addBeforeFixed(arrayValueAnchor, store);
                graph().addBeforeFixed(store, newArray);
            }
        }
    }

    private AddressNode createArrayAddress(AbstractNewArrayNode array) {
        // The address is the new array plus the constant element offset; unique() reuses an equal
        // address node already in the graph.
        return graph().unique(new OffsetAddressNode(array, ConstantNode.forLong(elementOffset, graph())));
    }

    public int getElementOffset() {
        return elementOffset;
    }

    public int getElementStride() {
        return elementStride;
    }

    @Override
    public LocationIdentity getKilledLocationIdentity() {
        return NamedLocationIdentity.getArrayLocation(elementKind);
    }
}
