/*
 * Defines a fixed Graal IR node that can deoptimize and that carries three inputs: an array value
 * that must be a vector node, a length value, and an allocation reached through an extension edge.
 * The node's result stamp is made non-null when it is built. The node answers length queries with
 * its stored length input. It computes a concrete vector length from the array's vector kind. A
 * vector transformer can rewrite its array input. Canonicalization deletes it once it is unused
 * and its length is provably positive.
 */
package com.oracle.graal.enterprise.arraylength;

import java.util.Collections;
import java.util.List;

import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.ObjectStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.DeoptimizingFixedWithNextNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.spi.ArrayLengthProvider;

import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public abstract class AbstractArrayLength extends DeoptimizingFixedWithNextNode implements ArrayLengthAccess, Canonicalizable, ArrayLengthProvider {
    /**
     * Object stamps are narrowed to non-null. Any other stamp, such as an integer stamp, is
     * returned as is.
     */
    private static Stamp nonNull(Stamp stamp) {
        if (stamp instanceof ObjectStamp) {
            return ((ObjectStamp) stamp).asNonNull();
        } else {
            return stamp;
        }
    }

    public static final NodeClass<AbstractArrayLength> TYPE = NodeClass.create(AbstractArrayLength.class);

    @Input
    ValueNode array;
    @Input
    ValueNode length;
    @Input(InputType.Extension)
    ValueNode allocation;

    protected AbstractArrayLength(NodeClass<? extends AbstractArrayLength> nc, ValueNode allocation, Stamp stamp, ValueNode array, ValueNode length) {
        // The stamp goes through nonNull here, so an object-typed result of this node is never
        // considered possibly null.
        super(nc, nonNull(stamp));
        this.array = array;
        this.length = length;
        this.allocation = allocation;
    }


    /**
     * The cast throws ClassCastException if the array input is not a VectorNodeInterface.
     */
    public VectorNodeInterface getArray() {
        return (VectorNodeInterface) array;
    }

    public void setArray(VectorNodeInterface array) {
        // Usages are moved from the old input to the new one before the field is overwritten, so
        // the graph's usage lists stay consistent with the input edge.
        updateUsages(this.array.asNode(), array.asNode());
        this.array = array.asNode();
    }

    public ArrayAllocation getAllocation() {
        return (ArrayAllocation) allocation;
    }

    @Override
    public int evaluate(VectorLengthProvider provider) {
        // The result depends only on the vector kind in the array's vector stamp, not on the
        // length input.
        return provider.getVectorLength(getArray().getVectorStamp().getVectorKind());
    }

    @Override
    public List<? extends ValueNode> getValueInputs() {
        // Only the array is reported here; the length and allocation inputs are left out.
        return Collections.singletonList(array.asNode());
    }

    /**
     * Both mode and provider are ignored, so every mode yields the same stored length node.
     */
    public ValueNode findLength(FindLengthMode mode, ConstantReflectionProvider provider) {
        return length;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }

    @Override
    public void transform(VectorTransformer.TransformContext context) {
        // The context rewrites the array using the length, and setArray installs the result with
        // its usage update.
        setArray(context.transform(getArray(), length));
    }

    public ValueNode simplify(CanonicalizerTool tool) {
        // Returning null makes the canonicalizer delete the node. That happens only with zero
        // usages and a length stamp that proves the value above zero; otherwise the node stays.
        // The cast assumes length always has an IntegerStamp.
        if (this.getUsageCount() == 0 && ((IntegerStamp) length.stamp(NodeView.DEFAULT)).isPositive()) {
            return null;
        }
        return this;
    }

    @Override
    public boolean canDeoptimize() {
        return true;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        return simplify(tool);
    }

    /**
     * Its void stamp and allowed usage types let it serve as a value input or as the extension
     * input that AbstractArrayLength holds.
     */
    @NodeInfo(allowedUsageTypes = {InputType.Value, InputType.Extension}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
    public abstract static class ArrayAllocation extends FloatingNode {
        public static final NodeClass<ArrayAllocation> TYPE = NodeClass.create(ArrayAllocation.class);

        protected ArrayAllocation(NodeClass<? extends ArrayAllocation> nc) {
            super(nc, StampFactory.forVoid());
        }

        // Subclasses build the actual new-array node for a given length.
        protected abstract AbstractNewArrayNode createNewArray(MetaAccessProvider metaAccessProvider, ValueNode newLength);

        public abstract JavaKind getKind();
    }

}
