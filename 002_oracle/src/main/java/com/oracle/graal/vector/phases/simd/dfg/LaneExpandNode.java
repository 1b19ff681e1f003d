/*
 * Holds exactly one component, fixed at construction, and lowers it to a vector that repeats that
 * component's node across a given number of lanes. Adding more components is rejected. Lowering
 * ignores both the input and group callbacks, and returns null when the component is not a
 * Component.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.Collections;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.nodes.simd.VectorBroadcastNode;
import com.oracle.graal.vector.phases.simd.SimdContext;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * Broadcasts a single scalar element into all lanes of a SIMD vector.
 */
@NodeInfo
public class LaneExpandNode extends ComponentGroup<SimdComponent> {
    public static final NodeClass<LaneExpandNode> TYPE = NodeClass.create(LaneExpandNode.class);
    /**
     * Lane count passed unchanged to VectorBroadcastNode; with 4, the scalar is repeated in four
     * lanes.
     */
    private int lanes;

    public LaneExpandNode(SimdComponent component, int lanes) {
        super(TYPE, Collections.singletonList(component));
        this.lanes = lanes;
    }

    @Override
    public void addComponent(SimdComponent component) {
        // Rejected so the group keeps exactly the one component that lower reads at index 0.
        throw GraalError.unimplementedOverride();
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> getVectorInput, BiConsumer<ComponentGroup<?>, ValueNode> setVectorInput) {
        SimdComponent component = components.get(0);
        if (component instanceof Component) {
            ValueNode valueNode = (ValueNode) ((Component) component).getNode();
            // addOrUnique lets an equal broadcast that is already in the graph be reused rather
            // than added a second time.
            return graph.addOrUnique(new VectorBroadcastNode(valueNode, lanes));
        } else {
            // Any other SimdComponent kind yields null, so callers of lower must handle a null
            // result from this group.
            return null;
        }
    }

}
