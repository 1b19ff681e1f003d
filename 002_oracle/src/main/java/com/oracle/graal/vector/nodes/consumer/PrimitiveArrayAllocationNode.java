/*
 * Graph node for a primitive array allocation whose element kind is fixed when the node is built.
 * createArray later turns it into a NewArrayNode of that kind for whatever length the caller
 * supplies.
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

@NodeInfo(nameTemplate = "{p#arrayKind/s}[]")
public final class PrimitiveArrayAllocationNode extends ArrayAllocationNode.ArrayAllocationNodeBase {

    public static final NodeClass<PrimitiveArrayAllocationNode> TYPE = NodeClass.create(PrimitiveArrayAllocationNode.class);

    protected final JavaKind arrayKind;

    public PrimitiveArrayAllocationNode(@Node.InjectedNodeParameter Stamp stamp, JavaKind kind) {
        super(TYPE);
        // A null injected stamp leaves the node's stamp as the superclass constructor left it.
        if (stamp != null) {
            this.setStamp(stamp);
        }
        this.arrayKind = kind;
    }

    @Override
    public AbstractNewArrayNode createArray(MetaAccessProvider m, ValueNode length) {
        // toJavaClass yields the primitive class, e.g. JavaKind.Int gives int.class, so the
        // NewArrayNode built here has element type int and makes an int[] of the given length.
        ResolvedJavaType klass = (m.lookupJavaType(arrayKind.toJavaClass()));
        return new NewArrayNode(klass, length, false);
    }

    @Override
    public JavaKind getElementKind() {
        return arrayKind;
    }
}
