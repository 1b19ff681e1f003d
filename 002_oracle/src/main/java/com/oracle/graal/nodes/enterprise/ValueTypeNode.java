/*
 * Defines a fixed node with a void stamp that carries a value together with a resolved Java type,
 * sitting in control flow between its predecessor and its next node. It implements Lowerable and
 * offers only accessors for the two fields.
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

/**
 * The rationale r+w+w states the cost estimate as one read and two writes.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_2, cyclesRationale = "r+w+w", size = NodeSize.SIZE_2)
public final class ValueTypeNode extends FixedWithNextNode implements Lowerable {
    public static final NodeClass<ValueTypeNode> TYPE = NodeClass.create(ValueTypeNode.class);

    @Node.Input
    ValueNode value;

    protected final ResolvedJavaType type;

    public ValueTypeNode(ValueNode value, ResolvedJavaType type) {
        // A void stamp means no other node can use this one as a data value.
        super(TYPE, StampFactory.forVoid());

        this.value = value;
        this.type = type;
    }

    public ValueNode getValue() {
        return value;
    }

    public ResolvedJavaType getType() {
        return type;
    }
}
