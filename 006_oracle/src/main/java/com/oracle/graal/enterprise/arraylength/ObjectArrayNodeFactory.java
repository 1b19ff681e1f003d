/*
 * Allocation factory for object arrays. It records the resolved element type, creates a
 * NewArrayNode of that type for a given length, and reports the Object kind, which
 * ArrayAllocationNode uses to pick the killed array location.
 */
package com.oracle.graal.enterprise.arraylength;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;

@NodeInfo(nameTemplate = "{p#elementType/s}[]")
public final class ObjectArrayNodeFactory extends AbstractArrayLength.ArrayAllocation {
    public static final NodeClass<ObjectArrayNodeFactory> TYPE = NodeClass.create(ObjectArrayNodeFactory.class);

    protected final ResolvedJavaType elementType;

    public ObjectArrayNodeFactory(ResolvedJavaType elementType) {
        super(TYPE);
        this.elementType = elementType;
    }

    @Override
    public AbstractNewArrayNode createNewArray(MetaAccessProvider metaAccessProvider, ValueNode length) {
        return new NewArrayNode(elementType, length, false);
    }

    @Override
    public JavaKind getKind() {
        // Object whatever the element type, so every instance of this factory maps to the Object
        // array location.
        return JavaKind.Object;
    }
}
