package com.oracle.graal.enterprise.hotspot.phases;

import java.util.Collections;
import java.util.List;

import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.core.common.type.ObjectStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.type.StampTool;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.phases.Phase;
import org.graalvm.compiler.replacements.nodes.BasicObjectCloneNode;

/**
 * Removes clones of non-null objects with a known, allocation-cloneable type whose only usage is
 * at most their own stateAfter.
 */
public class RedundantObjectClonePhase extends Phase {

    @Override
    protected void run(StructuredGraph graph) {
        // Runs only while guards are still floating.
        assert graph.getGuardsStage() == StructuredGraph.GuardsStage.FLOATING_GUARDS;

        List<BasicObjectCloneNode> nodes = graph.getNodes().filter(BasicObjectCloneNode.class).snapshot();
        if (nodes.isEmpty()) {
            return;
        }
        // The list is a snapshot, so removing clones does not affect the loop. It is walked in
        // reverse graph node order.
        Collections.reverse(nodes);

        nextClone:
        for (BasicObjectCloneNode node : nodes) {
            ValueNode object = node.getObject();
            Stamp objectStamp = object.stamp(NodeView.DEFAULT);
            if (!(objectStamp instanceof ObjectStamp) || !((ObjectStamp)objectStamp).nonNull()) {
                // We can only simplify the Clone if we know that an object is non-null.
                continue;
            }
            // The object's stamp must name a type; without one the clone is kept.
            ResolvedJavaType exactType = StampTool.typeOrNull(object);
            if (exactType == null) {
                continue;
            }
            if (!exactType.isCloneableWithAllocation()) {
                assert !exactType.isArray() : "All array types must support clone with allocation";
                continue;
            }
            // Frame state check:
            // The clone is allowed to have a frame-state, but in that case
            // the stateAfter must be the only usage.
            for (Node stateAfter : node.usages()) {
                // The only usage allowed is the clone's own stateAfter, and only when that state
                // has no other user.
                if (stateAfter instanceof FrameState && (FrameState)stateAfter == node.stateAfter() && !node.stateAfter().hasMoreThanOneUsage()) {
                    assert node.stateAfter().usages().first() == node : "Clone must be the only usage";
                    continue;
                }
                // Cannot be simplified, try the next clone.
                continue nextClone;
            }
            // All usages are in the state after, or there are no usages except
            // maybe in the stateAfter.

            // Remove the stateAfter so we can safely delete it.
            if (node.stateAfter() != null) {
                FrameState stateAfter = node.stateAfter();
                node.setStateAfter(null);
                // The state is detached first so it has no usages left when safeDelete removes it.
                stateAfter.safeDelete();
            }

            // Removes the clone and any of its inputs that end up without usages.
            GraphUtil.removeFixedWithUnusedInputs(node);
        }
    }

}
