package com.oracle.graal.enterprise.hotspot.javacodegen;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.VirtualState;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.spi.Simplifiable;
import jdk.graal.compiler.nodes.spi.SimplifierTool;
import jdk.graal.compiler.nodes.spi.ValueProxy;

/**
 * Fixed node that can be used as a value, anchor or guard. During {@link #simplify}
 * its anchor and guard usages are replaced by its {@link #guard} input, and once all
 * usages are known the node is removed from the graph.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_0, size = NodeSize.SIZE_0,
        allowedUsageTypes = {InputType.Value, InputType.Anchor, InputType.Guard})
public final class GuardAnchorNode extends FixedWithNextNode implements GuardingNode, Simplifiable {
    public static final NodeClass<GuardAnchorNode> TYPE = NodeClass.create(GuardAnchorNode.class);

    // Null when built with the no-argument constructor.
    @Node.OptionalInput(InputType.Guard) ValueNode guard;

    public GuardAnchorNode() {
        super(TYPE, StampFactory.object());
    }

    public GuardAnchorNode(ValueNode guard) {
        super(TYPE, StampFactory.object());
        this.guard = guard;
    }

    public void setGuard(ValueNode guard) {
        // Keeps the usage lists of the old and new guard consistent. Assigning the field alone
        // would leave a stale usage on the old guard.
        updateUsagesInterface(this.guard, guard);
        this.guard = guard;
    }

    @Override
    public void simplify(SimplifierTool tool) {
        // Anchor and guard usages now use the guard node directly
        replaceAtUsages(guard, InputType.Anchor);
        // Once the anchor and guard usages are rewritten, only value-like usages can remain.
        replaceAtUsages(guard, InputType.Guard);
        if (tool.allUsagesAvailable()) {
            // At this point any usage other than a frame state, proxy or value phi would still
            // need this node's value, so removing the node would be wrong.
            GraalError.guarantee(usages().filter(node -> !(node instanceof VirtualState) && !(node instanceof ValueProxy) && !(node instanceof ValuePhiNode)).isEmpty(), "%s should only have Proxy or FrameState usages: %s", this, usages());
            // Replace the remaining usages with a default constant and delete this node
            replaceAtUsages(ConstantNode.defaultForKind(stamp(NodeView.DEFAULT).getStackKind(), graph()));
            // Unlinks the node from control flow. This is done only after every usage has been
            // replaced above.
            graph().removeFixed(this);
        }
    }
}
