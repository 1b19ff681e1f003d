/*
 * Fixed node that carries a positive size together with a value stamp of the given Java kind. It
 * has no inputs and emits no code of its own; as a Lowerable, it leaves its replacement to
 * lowering, which can read the size through the getter.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(cycles = NodeCycles.CYCLES_32,
                cyclesRationale = "Rough estimation.",
                size = NodeSize.SIZE_32,
                sizeRationale = "Rough estimation.")
public final class SizedKindNode extends FixedWithNextNode implements Lowerable {

    public static final NodeClass<SizedKindNode> TYPE = NodeClass.create(SizedKindNode.class);

    protected final int size;

    public SizedKindNode(JavaKind kind, int size) {
        // The stamp comes only from the kind; the size has no effect on it.
        super(TYPE, StampFactory.forKind(kind));
        // A size of zero or below fails construction with a GraalError rather than producing a
        // node.
        GraalError.guarantee(size > 0, "size must be positive %s", size);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
