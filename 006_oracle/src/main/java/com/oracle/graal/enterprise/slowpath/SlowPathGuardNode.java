/*
 * A floating guard that ties a value to a SlowPathNode. It takes its stamp from the value and
 * records whether it is negated. Its index is the slow path's usage count when the guard is built,
 * and SlowPathNode.findGuard looks guards up by that index.
 */
package com.oracle.graal.enterprise.slowpath;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;

@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
public final class SlowPathGuardNode extends FloatingNode implements GuardingNode {
    public static final NodeClass<SlowPathGuardNode> TYPE = NodeClass.create(SlowPathGuardNode.class);

    @Input(InputType.Association) SlowPathNode slowPath;
    /**
     * Unchecked input, so the value's type is not verified against the input type.
     */
    @Input(InputType.Unchecked) ValueNode value;

    private final boolean negated;
    private final int index;

    public SlowPathGuardNode(ValueNode value, SlowPathNode slowPath, boolean negated) {
        super(TYPE, value.stamp(NodeView.DEFAULT));
        // Read before the fields are assigned. Example: a slow path with two usages gives this
        // guard index 2.
        index = slowPath.getUsageCount();
        this.value = value;
        this.slowPath = slowPath;
        this.negated = negated;
    }

    public boolean isNegated() {
        return negated;
    }

    public int getIndex() {
        return index;
    }

    public SlowPathNode getSlowPath() {
        return slowPath;
    }

    public ValueNode getValue() {
        return value;
    }
}
