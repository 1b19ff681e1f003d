/*
 * Declares a fixed, void-typed node that carries a memory value and a resolved Java type through
 * the graph until lowering. Being Lowerable with no LIR generation of its own, it must be replaced
 * during lowering. As a fixed node it keeps its place in control flow, and its type cannot change
 * after construction.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.vm.ci.meta.ResolvedJavaType;

@NodeInfo(cycles = NodeCycles.CYCLES_2, cyclesRationale = "r+w+w", size = NodeSize.SIZE_2)
public final class FastInitializeInstanceNode extends FixedWithNextNode implements Lowerable {
    public static final NodeClass<FastInitializeInstanceNode> TYPE = NodeClass.create(FastInitializeInstanceNode.class);

    /**
     * As a graph input, this edge is tracked and can be replaced by graph rewriting. The type is a
     * plain final field.
     */
    @Node.Input ValueNode memory;

    protected final ResolvedJavaType type;

    public FastInitializeInstanceNode(ValueNode memory, ResolvedJavaType type) {
        super(TYPE, StampFactory.forVoid());
        this.memory = memory;
        this.type = type;
    }

    public ValueNode getMemory() {
        return memory;
    }

    public ResolvedJavaType getType() {
        return type;
    }
}
