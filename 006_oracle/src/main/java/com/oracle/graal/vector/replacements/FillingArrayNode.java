/*
 * A graph node that records a fill value, base offset and index scale for an array allocation and
 * passes them unchanged, through createNewArrayNode, into a VectorNewArrayNode together with the
 * inherited length, fill-contents flag and stateBefore.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.enterprise.arraylength.AbstractArrayLength.ArrayAllocation;
import com.oracle.graal.enterprise.arraylength.ArrayAllocationNode1;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;

@NodeInfo
public final class FillingArrayNode extends AbstractArrayFillNode implements VectorArrayNode {

    public static final NodeClass<FillingArrayNode> TYPE = NodeClass.create(FillingArrayNode.class);

    @Input ValueNode fillValue;

    /**
     * Layout numbers fixed at construction, reported by the VectorArrayNode getters and copied
     * into the created array node.
     */
    protected final int baseOffset;
    protected final int indexScale;

    public FillingArrayNode(MetaAccessProvider metaAccess, ValueNode length, ValueNode size, boolean clearNewObjects, ValueNode fillValue, int baseOffset, int indexScale, FrameState ValueState) {
        // JavaKind.Object is passed as the element kind for every instance of this node.
        super(TYPE, length, size, clearNewObjects, JavaKind.Object, ValueState, metaAccess);
        this.fillValue = fillValue;
        this.baseOffset = baseOffset;
        this.indexScale = indexScale;
    }

    protected NewArrayNode createNewArrayNode(ResolvedJavaType elementType) {
        return new VectorNewArrayNode(elementType, length(), fillContents(), fillValue, baseOffset, indexScale, stateBefore);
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
        // graph().unique returns an equal node already in the graph if there is one, so repeated
        // calls add no duplicates.
        return (ArrayAllocation) graph().unique(new ArrayAllocationNode1(null, getElementType()));
    }
}
