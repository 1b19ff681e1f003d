/*
 * A node that allocates an array of a fixed element kind. The kind is chosen when the node is
 * built. createNewArray lowers the node to a plain NewArrayNode whose element type is looked up
 * from that kind, with the given length.
 */
package com.oracle.graal.enterprise.arraylength;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.java.NewArrayNode;

@NodeInfo(nameTemplate = "{p#arrayKind/s}[]")
public final class ArrayAllocationNode2 extends ArrayAllocations.ArrayAllocation {

    public static final NodeClass<ArrayAllocationNode2> TYPE = NodeClass.create(ArrayAllocationNode2.class);

    protected final JavaKind arrayKind;

    public ArrayAllocationNode2(@Node.InjectedNodeParameter Stamp injectedStamp, JavaKind arrayKind) {
        super(TYPE);
        // A null injected stamp leaves the stamp as the superclass constructor set it.
        if (injectedStamp != null) {
            setStamp(injectedStamp);
        }
        this.arrayKind = arrayKind;
    }

    @Override
    public AbstractNewArrayNode createNewArray(MetaAccessProvider md, ValueNode length) {
        // The kind maps to its Java class and then to a resolved type. For example, JavaKind.Int
        // becomes int.class, so the NewArrayNode allocates an int array of the given length.
        ResolvedJavaType type = md.lookupJavaType(arrayKind.toJavaClass());
        return new NewArrayNode(type, length, false);
    }

    @Override
    public JavaKind getKind() {
        return arrayKind;
    }
}
