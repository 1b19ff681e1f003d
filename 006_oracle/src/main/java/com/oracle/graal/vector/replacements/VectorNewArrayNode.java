/*
 * A NewArrayNode that also records a fill value, base offset and index scale and exposes them
 * through VectorArrayNode. getInitNode chooses an ArrayAllocation node by element kind: object
 * arrays get an ObjectArrayNodeFactory built from the full element type, and other arrays get an
 * ArrayAllocationNode2 built from the primitive kind alone. FillingArrayNode and
 * LayoutAwareArrayNode create instances of this node.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.enterprise.arraylength.AbstractArrayLength.ArrayAllocation;
import com.oracle.graal.enterprise.arraylength.ArrayAllocationNode2;
import com.oracle.graal.enterprise.arraylength.ObjectArrayNodeFactory;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;

@NodeInfo
public final class VectorNewArrayNode extends NewArrayNode implements VectorArrayNode {
    public static final NodeClass<VectorNewArrayNode> TYPE = NodeClass.create(VectorNewArrayNode.class);

    /**
     * A graph input, so the fill value is a tracked edge; the two layout ints are plain fields.
     */
    @Input ValueNode fillValue;

    private final int baseOffset;
    private final int indexScale;

    public VectorNewArrayNode(ResolvedJavaType elementType, ValueNode length, boolean fillContents, ValueNode fillValue, int baseOffset, int indexScale, FrameState ValueState) {
        // Length, fillContents and the frame state go to NewArrayNode unchanged; only the three
        // extra values are kept here.
        super(TYPE, elementType, length, fillContents, ValueState);
        this.fillValue = fillValue;
        this.baseOffset = baseOffset;
        this.indexScale = indexScale;
    }

    @Override
    public ValueNode getFillValue() {
        return fillValue;
    }

    @Override
    public int getArrayBaseOffset() {
        return baseOffset;
    }

    @Override
    public int getIndexScale() {
        return indexScale;
    }

    @Override
    public ArrayAllocation getInitNode() {
        JavaKind kind = elementType().getJavaKind();
        // Object arrays pass the full element type; primitive arrays pass only the kind, so for
        // example every int array asks graph().unique for the same ArrayAllocationNode2(null,
        // Int).
        if (kind == JavaKind.Object) {
            return (ArrayAllocation) graph().unique(new ObjectArrayNodeFactory(elementType()));
        }
        return (ArrayAllocation) graph().unique(new ArrayAllocationNode2(null, kind));
    }

    @Override
    public AbstractNewArrayNode asArrayNode() {
        return this;
    }

    @Override
    public FixedWithNextNode asNode() {
        return asArrayNode();
    }
}
