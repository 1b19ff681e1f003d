/*
 * Abstract node for allocating an array that is filled from a vector value, with inputs for the
 * vector, the array length and an ArrayAllocator. The ArrayAllocator is a void-stamped node that
 * supplies the element kind and builds the concrete new-array node. During vector lowering, the
 * vector input is rewritten through the lowering context using the length. Canonicalization
 * removes the node only when it has no usages and its length stamp is positive.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.java.AbstractNewArrayNode;
import jdk.graal.compiler.nodes.java.AbstractNewObjectNode;
import jdk.graal.compiler.nodes.spi.ArrayLengthProvider;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.VectorLowerable.LoweringContext;
import com.oracle.graal.vector.nodes.VectorValueNode;

/**
 * Models the allocation of an array that is filled from a vector value. The allocation is removed
 * by canonicalization when it has no usages and its length is known to be positive.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public abstract class VectorAllocationNode extends AbstractNewObjectNode implements VectorSplittableNode, ArrayLengthProvider, Canonicalizable {

    public static final NodeClass<VectorAllocationNode> TYPE = NodeClass.create(VectorAllocationNode.class);

    @Input ValueNode vector;
    @Input ValueNode length;
    /**
     * Extension input; ArrayAllocator permits Value and Extension usage types.
     */
    @Input(InputType.Extension) ValueNode allocator;

    /**
     * An allocation result is never null, so object stamps are narrowed to non-null; any other
     * stamp passes through unchanged.
     */
    private static Stamp asNonNullStamp(Stamp stamp) {
        if (stamp instanceof ObjectStamp) {
            return ((ObjectStamp) stamp).asNonNull();
        }
        return stamp;
    }

    protected VectorAllocationNode(NodeClass<? extends VectorAllocationNode> nc, ValueNode allocator, Stamp stamp, ValueNode vector, ValueNode length) {
        super(nc, asNonNullStamp(stamp), false, null);
        this.vector = vector;
        this.length = length;
        this.allocator = allocator;
    }

    public VectorValueNode getVector() {
        return (VectorValueNode) vector;
    }

    public void setVector(VectorValueNode vector) {
        // Updating the usage edges before reassigning keeps the graph's usage lists correct: the
        // old vector stops listing this node, and the new one starts.
        updateUsages(this.vector.asNode(), vector.asNode());
        this.vector = vector.asNode();
    }

    public ArrayAllocator getAllocator() {
        return (ArrayAllocator) allocator;
    }

    @Override
    public int getLaneCount(VectorArchitecture arch) {
        // The lane count is the architecture's maximum for the vector's element stamp. For
        // example, if the architecture allows 8 lanes for that stamp, this returns 8.
        return arch.getMaxLaneCount(getVector().vectorStamp().getElementStamp());
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        // Only the vector is reported as an input for splitting; the length and the allocator are
        // not included.
        return Collections.singletonList(vector.asNode());
    }

    @Override
    public ValueNode findLength(FindLengthMode mode, ConstantReflectionProvider provider) {
        // The stored length is returned for every mode, without using the constant reflection
        // provider.
        return length;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }

    @Override
    public void lowerWith(LoweringContext context) {
        // The lowering context rewrites the vector for the given length, and the result replaces
        // the current vector input.
        setVector(context.transform(getVector(), length));
    }

    public ValueNode simplify(CanonicalizerTool tool) {
        // This assumes the length has an integer stamp. A length stamp of [1, 16] is positive, so
        // an unused node returns null and is deleted. A stamp of [0, 16] is not positive, so the
        // node is kept.
        if (getUsageCount() == 0 && ((IntegerStamp) length.stamp(NodeView.DEFAULT)).isPositive()) {
            // an unused allocation with a positive length cannot fail and can be dropped
            return null;
        }
        return this;
    }

    @Override
    public boolean canDeoptimize() {
        // The node is reported as able to deoptimize, so it is kept as a point where the
        // allocation can fail.
        return true;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        return simplify(tool);
    }

    @NodeInfo(allowedUsageTypes = {InputType.Value, InputType.Extension}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
    public abstract static class ArrayAllocator extends FloatingNode {

        public static final NodeClass<ArrayAllocator> TYPE = NodeClass.create(ArrayAllocator.class);

        protected ArrayAllocator(NodeClass<? extends ArrayAllocator> nc) {
            super(nc, StampFactory.forVoid());
        }

        // Subclasses build the concrete array allocation node for the given length.
        protected abstract AbstractNewArrayNode createArray(MetaAccessProvider metaAccess, ValueNode length);

        public abstract JavaKind getElementKind();
    }
}
