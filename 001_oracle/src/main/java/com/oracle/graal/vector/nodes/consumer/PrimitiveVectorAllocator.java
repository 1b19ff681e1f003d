/*
 * An allocator node that creates a plain Java array whose element type comes from a fixed
 * JavaKind. createAllocationNode resolves that kind to a type and emits a NewArrayNode of the
 * requested length.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.java.AbstractNewArrayNode;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

/**
 * The node's display name is the arrayKind property followed by [].
 */
@NodeInfo(nameTemplate = "{p#arrayKind/s}[]")
public final class PrimitiveVectorAllocator extends AbstractMaterializeVectorNode.Allocator {
    public static final NodeClass<PrimitiveVectorAllocator> TYPE = NodeClass.create(PrimitiveVectorAllocator.class);
    protected final JavaKind arrayKind;

    public PrimitiveVectorAllocator(@Node.InjectedNodeParameter Stamp stamp, JavaKind arrayKind) {
        super(TYPE);
        // A null stamp skips setStamp and keeps the stamp the superclass constructor gave the
        // node.
        if (stamp != null) {
            setStamp(stamp);
        }
        this.arrayKind = arrayKind;
    }

    @Override
    public AbstractNewArrayNode createAllocationNode(MetaAccessProvider runtime, ValueNode length) {
        // toJavaClass maps the kind to its class, for example Int to int.class, and the resolved
        // type becomes the array's element type. The final false argument is NewArrayNode's
        // fillContents flag.
        ResolvedJavaType javaType = runtime.lookupJavaType(this.arrayKind.toJavaClass());
        return new NewArrayNode(javaType, length, false);
    }

    @Override
    public JavaKind getArrayKind() {
        return this.arrayKind;
    }
}
