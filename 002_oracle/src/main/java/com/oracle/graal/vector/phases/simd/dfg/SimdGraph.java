/*
 * A graph that holds the SIMD nodes, plus two side tables keyed by nodes of the structured graph
 * it was built from: one to components and one to groups. componentFor fills the component table
 * lazily, while groups enter only through the package-private setGroup. findGroupUser goes the
 * other way, from a component to a group that uses it.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodes.StructuredGraph;

/**
 * SIMD data flow graph of {@link ComponentGroup}s and {@link SimdComponent}s, mapping nodes of
 * the original graph to their groups and components.
 *
 * @see ComponentGroup
 * @see SimdComponent
 */
public class SimdGraph extends Graph {
    private final NodeMap<ComponentGroup<?>> groupMap;
    private final NodeMap<SimdComponent> componentMap;

    public SimdGraph(StructuredGraph graph) {
        super(graph.getOptions(), graph.getDebug());
        // Both maps are created for the original graph, so their keys are that graph's nodes, not
        // SIMD nodes.
        this.groupMap = new NodeMap<>(graph);
        this.componentMap = new NodeMap<>(graph);
    }

    public NodeMap<SimdComponent> getComponentMap() {
        return componentMap;
    }

    public SimdComponent componentFor(Node node) {
        SimdComponent component = componentMap.get(node);
        // On a miss, a NodeComponent is created, added to this graph and recorded, so repeated
        // calls for the same node return the same component.
        if (component == null) {
            NodeComponent nodeComponent = new NodeComponent(node);
            component = add(nodeComponent);
            componentMap.set(node, component);
        }
        return component;
    }

    public ComponentGroup<?> groupFor(Node node) {
        return groupMap.get(node);
    }

    void setGroup(Node node, ComponentGroup<?> group) {
        groupMap.set(node, group);
    }

    public GroupHolder findGroupUser(SimdComponent component) {
        // Returns the first GroupHolder among the usages, or null when no usage is one.
        for (Node usage : component.usages()) {
            if (usage instanceof GroupHolder) {
                return (GroupHolder) usage;
            }
        }
        return null;
    }
}
