/*
 * Supplies the allocation step when a vector is materialized into an array of object references.
 * It stores a resolved element type and, given a length node, builds a NewArrayNode of that
 * element type.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.java.AbstractNewArrayNode;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

/**
 * A node responsible for allocating storage for a sequence of Objects.
 */
@NodeInfo(nameTemplate = "{p#elementType/s}[]")
public final class ObjectVectorAllocator extends AbstractMaterializeVectorNode.Allocator {
    public static final NodeClass<ObjectVectorAllocator> TYPE = NodeClass.create(ObjectVectorAllocator.class);

    /**
     * Element type of the array to create. The nameTemplate also shows it in the node's name, for
     * example as String[].
     */
    protected final ResolvedJavaType elementType;

    public ObjectVectorAllocator(ResolvedJavaType elementType) {
        super(TYPE);
        this.elementType = elementType;
    }

    @Override
    public AbstractNewArrayNode createAllocationNode(MetaAccessProvider runtime, ValueNode length) {
        // The runtime argument is not used, because the element type is already resolved.
        return new NewArrayNode(this.elementType, length, false);
    }

    @Override
    public JavaKind getArrayKind() {
        // Always Object, whatever the element type is.
        return JavaKind.Object;
    }
}
