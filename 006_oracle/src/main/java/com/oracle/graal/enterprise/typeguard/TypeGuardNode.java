/*
 * Fixed control-flow node with a single value input, which also carries a resolved type and an
 * integer index. It produces no value, having a void stamp, and is marked lowerable. Its cost
 * hints declare four cycles and size two.
 */
package com.oracle.graal.enterprise.typeguard;

import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.Lowerable;

@NodeInfo(cycles = NodeCycles.CYCLES_4, cyclesRationale = "w+w+w", size = NodeSize.SIZE_2)
public final class TypeGuardNode extends FixedWithNextNode implements Lowerable {
    public static final NodeClass<TypeGuardNode> TYPE = NodeClass.create(TypeGuardNode.class);

    /**
     * The only tracked graph edge. The type and index are plain fields, not node inputs.
     */
    @Input
    ValueNode value;
    protected final ResolvedJavaType type;
    protected final int index;

    public TypeGuardNode(final ValueNode value, final ResolvedJavaType type, final int index) {
        super(TYPE, StampFactory.forVoid());
        this.value = value;
        this.type = type;
        this.index = index;
    }

    public ValueNode getValue() {
        return value;
    }

    public ResolvedJavaType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
