/*
 * Defines a fixed, value-less graph node that carries a memory input, a resolved Java type and an
 * int length until lowering. The three values are set once in the constructor and only read back
 * through the getters.
 */
package com.oracle.graal.nodes.enterprise.gc;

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

@NodeInfo(cycles = NodeCycles.CYCLES_4, cyclesRationale = "w+w+w", size = NodeSize.SIZE_2)
public final class FastInitializeArrayNode extends FixedWithNextNode implements Lowerable {

    public static final NodeClass<FastInitializeArrayNode> TYPE = NodeClass.create(FastInitializeArrayNode.class);

    /**
     * Marked as a graph input, so the graph tracks this edge to the memory value, while type and
     * length stay plain final data.
     */
    @Node.Input
    ValueNode memory;

    protected final ResolvedJavaType type;
    protected final int length;

    public FastInitializeArrayNode(ValueNode memory, ResolvedJavaType type, int length) {
        // The void stamp means the node yields no value, so it matters only through its place in
        // the fixed control-flow chain.
        super(TYPE, StampFactory.forVoid());

        this.memory = memory;
        this.type = type;
        this.length = length;
    }

    public ValueNode getMemory() {
        return memory;
    }

    public ResolvedJavaType getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

}
