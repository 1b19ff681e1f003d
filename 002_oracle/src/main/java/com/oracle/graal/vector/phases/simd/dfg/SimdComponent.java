/*
 * Base class of every vector element in a group; each instance records an integer index fixed by
 * its subclass at construction and exposes it read-only.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;

/**
 * Vector element of a {@link ComponentGroup}.
 *
 * @see SimdGraph
 * @see ComponentGroup
 */
@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
public abstract class SimdComponent extends SimdNode {
    public static final NodeClass<SimdComponent> TYPE = NodeClass.create(SimdComponent.class);

    /**
     * Set once in the constructor; NodeComponent passes the constant 32767 for every instance.
     */
    protected final int index;

    protected SimdComponent(NodeClass<? extends SimdComponent> nodeClass, int index) {
        super(nodeClass);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
