/*
 * Fixed, void-stamped node that pairs a value with a resolved Java type and produces nothing
 * itself. It exposes both through getters and is marked Lowerable with no LIR generation of its
 * own, so its fixed position in control flow is what orders it against surrounding nodes.
 */
package com.oracle.graal.enterprise.lir;

import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.Lowerable;

@NodeInfo(cycles = NodeCycles.CYCLES_2, cyclesRationale = "r+w+w", size = NodeSize.SIZE_2)
public final class TypeGuardNode extends FixedWithNextNode implements Lowerable {

    public static final NodeClass<TypeGuardNode> TYPE = NodeClass.create(TypeGuardNode.class);
    /**
     * Graph input edge, so the value node is tracked as having this node as a usage.
     */
    @Node.Input ValueNode value;
    /**
     * Plain field rather than an input, since a type is not a graph node.
     */
    protected final ResolvedJavaType type;

    public TypeGuardNode(ValueNode value, ResolvedJavaType type) {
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
