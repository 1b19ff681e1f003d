/*
 * Wraps one component and lowers it either to the wrapped original node or, for a Component, to a
 * ReinterpretNode that views the node's value as a one-lane vector. canReinterpret is a static
 * check callers can run first. It searches the SIMD graph from a component through its inputs and
 * refuses when it finds a load component that some LoadGroup uses.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.phases.simd.SimdContext;
import com.oracle.graal.vector.phases.simd.SimdLoad;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;

/**
 * Group of a single component, lowered to the wrapped node or to a reinterpretation of the
 * component's node as a one-element vector.
 */
@NodeInfo
public final class ReinterpretGroup extends ComponentGroup<Component> implements GroupHolder {
    public static final NodeClass<ReinterpretGroup> TYPE = NodeClass.create(ReinterpretGroup.class);

    public ReinterpretGroup(Component component) {
        super(TYPE, Arrays.asList(component));
    }

    /**
     * Returns false if a load reachable through the inputs of the component is used by a
     * {@link LoadGroup}.
     */
    public static boolean canReinterpret(Component component) {
        // A component that is itself a load pattern is accepted at once, without searching.
        if (component.getPattern() instanceof SimdLoad) {
            return true;
        }
        // The flood marks each node once, and iteration also visits nodes added during the loop,
        // so shared inputs and cycles are walked once each.
        NodeFlood flood = component.getSimdGraph().createNodeFlood();
        flood.add(component);
        for (Node node : flood) {
            for (Node usage : node.inputs()) {
                if (usage instanceof Component) {
                    // For example, component, then an add, then a load used by a LoadGroup: that
                    // load's usages include a LoadGroup, so the result is false.
                    if (((Component) usage).getPattern() instanceof SimdLoad) {
                        for (Node o : usage.usages()) {
                            if (o instanceof LoadGroup) {
                                return false;
                            }
                        }
                    }
                }
                // Every input, component or not, is queued so the search continues transitively.
                flood.add(usage);
            }
        }
        return true;
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> getVectorInput, BiConsumer<ComponentGroup<?>, ValueNode> setVectorInput) {
        // lower reads only index 0, so it expects the single component given to the constructor.
        assert getComponents().size() == 1 : getComponents();
        SimdComponent component = getComponents().get(0);
        if (component instanceof NodeComponent) {
            NodeComponent nodeComponent = (NodeComponent) component;
            // A NodeComponent lowers to its wrapped original node, and no new node is created.
            return (ValueNode) nodeComponent.nodes.get(0);
        } else if (component instanceof Component) {
            ValueNode node = (ValueNode) ((Component) component).getNode();
            // The vector stamp has one lane of the node's own stamp; addOrUniqueWithInputs adds
            // the reinterpret and any new inputs, reusing equal existing nodes.
            ValueNode reinterpret = ReinterpretNode.create(VectorStamp.of(node.stamp(NodeView.DEFAULT), 1), node, NodeView.DEFAULT);
            return (ValueNode) graph.addOrUniqueWithInputs(reinterpret);
        }
        // Any other component kind throws GraalError.
        throw GraalError.shouldNotReachHere("Unknown component type");
    }
}
