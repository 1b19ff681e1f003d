package com.oracle.graal.vector.phases.simd.dfg;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.phases.simd.SimdContext;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * Represents a set of components that get collectively transformed into a single SIMD operation.
 */
@NodeInfo
public abstract class ComponentGroup<C extends SimdComponent> extends SimdNode {
    public static final NodeClass<ComponentGroup> TYPE = NodeClass.create(ComponentGroup.class);

    /**
     * Association inputs make the group a usage of each component, which SimdGraph.findGroupUser
     * relies on.
     */
    @Node.Input(InputType.Association) NodeInputList<C> components;

    protected ComponentGroup(NodeClass<? extends ComponentGroup<C>> nodeClass) {
        super(nodeClass);
        components = new NodeInputList<>(this);
    }

    protected ComponentGroup(NodeClass<? extends ComponentGroup<C>> nodeClass, List<? extends C> group) {
        super(nodeClass);
        components = new NodeInputList<>(this, group);
    }

    public void addComponent(SimdComponent component) {
        // Because of erasure this cast is not checked here. Callers must pass a component of the
        // group's element type.
        components.add((C) component);
    }

    public List<C> getComponents() {
        return components;
    }

    /**
     * Lowers a group replacement.
     *
     * @param context     The SIMD context.
     * @param graph       The graph to lower a group replacement in.
     * @param getInput    Maps an input group to its lowered {@link ValueNode}.
     * @param setGroup    Associates a group with a {@link ValueNode}.
     */
    public abstract ValueNode lower(SimdContext context, StructuredGraph graph,
                                    Function<ComponentGroup<?>, ValueNode> getInput, BiConsumer<ComponentGroup<?>, ValueNode> setGroup);

    /**
     * Final and returns this. Groups implementing GroupHolder inherit it as their asGroup.
     */
    public final ComponentGroup<C> asGroup() {
        return this;
    }
}
