/*
 * Declares a fixed node that stands for an allocation of a size fixed at construction, typed as a
 * machine word of the given kind. It is Lowerable and does no LIR generation itself, so lowering
 * must expand it.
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

/**
 * Allocates memory of a fixed size in a thread-local allocation buffer (TLAB).
 */
@NodeInfo(cycles = NodeCycles.CYCLES_32, cyclesRationale = "Rough estimation.", size = NodeSize.SIZE_32, sizeRationale = "Rough estimation.")
public final class TLABAllocateNode extends FixedWithNextNode implements Lowerable {
    public static final NodeClass<TLABAllocateNode> TYPE = NodeClass.create(TLABAllocateNode.class);

    /**
     * Always positive once the constructor returns.
     */
    protected final int size;

    public TLABAllocateNode(JavaKind wordKind, int size) {
        super(TYPE, StampFactory.forKind(wordKind));
        // Rejects zero and negative sizes at construction. new TLABAllocateNode(kind, 0) throws a
        // GraalError, while a size of 16 is kept as is.
        GraalError.guarantee(size > 0, "size must be positive %s", size);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
