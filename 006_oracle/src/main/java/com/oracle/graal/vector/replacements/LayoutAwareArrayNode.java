/*
 * An array-fill node that leaves its layout to an ArrayLayout strategy. Only when
 * createNewArrayNode receives a concrete element type does it ask the layout for the fill value,
 * base offset and index scale of that type's JavaKind, and it builds a VectorNewArrayNode from
 * them.
 */
package com.oracle.graal.vector.replacements;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;

@NodeInfo
public final class LayoutAwareArrayNode extends AbstractArrayFillNode {

    public static final NodeClass<LayoutAwareArrayNode> TYPE = NodeClass.create(LayoutAwareArrayNode.class);

    /**
     * Answers the three layout values for one element kind; createNewArrayNode calls all three
     * with the same kind.
     */
    public interface ArrayLayout {
        int getBaseOffset(JavaKind elementType);

        int getIndexScale(JavaKind elementType);

        ValueNode getFillValue(JavaKind elementType);
    }

    private final ArrayLayout layout;

    public LayoutAwareArrayNode(MetaAccessProvider metaAccess, ValueNode length, ValueNode size, boolean clearNewObjects, ArrayLayout layout, FrameState ValueState) {
        // No element kind is fixed here (null is passed); the kind is known only once
        // createNewArrayNode gets the element type.
        super(TYPE, length, size, clearNewObjects, null, ValueState, metaAccess);
        this.layout = layout;
    }

    protected NewArrayNode createNewArrayNode(ResolvedJavaType elementType) {
        // For example, an int[] element type gives JavaKind.Int, so all three lookups below use
        // Int.
        JavaKind javaKind = elementType.getJavaKind();
        ValueNode fillValue = layout.getFillValue(javaKind);
        int baseOffset  = layout.getBaseOffset(javaKind);
        int indexScale = layout.getIndexScale(javaKind);

        return new VectorNewArrayNode(elementType, length(), fillContents(), fillValue, baseOffset, indexScale, stateBefore);
    }

}
