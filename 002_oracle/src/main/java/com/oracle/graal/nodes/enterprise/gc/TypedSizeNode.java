/*
 * Fixed node with a void stamp that ties one input value to a resolved Java type and an int size.
 * It yields no value itself; as a Lowerable, it exposes all three through getters for the lowering
 * step.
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
public final class TypedSizeNode extends FixedWithNextNode implements Lowerable {

    public static final NodeClass<TypedSizeNode> TYPE = NodeClass.create(TypedSizeNode.class);

    /**
     * Marked as an input, so the graph tracks it as an edge and schedules it before this node.
     */
    @Node.Input ValueNode value;

    /**
     * The type and the size are plain fields rather than graph edges and are fixed at
     * construction; unlike in SizedKindNode, the size is stored without any range check.
     */
    protected final ResolvedJavaType type;
    protected final int size;

    public TypedSizeNode(ValueNode value, ResolvedJavaType type, int size) {
        super(TYPE, StampFactory.forVoid());
        this.value = value;
        this.type = type;
        this.size = size;
    }

    public ValueNode getValue() {
        return value;
    }

    public ResolvedJavaType getType() {
        return type;
    }

    public int getSize() {
        return size;
    }
}
