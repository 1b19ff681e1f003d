/*
 * Groups matched Components under one Rewrite and lowers them to the node that rewrite builds.
 * bindPattern must run first: it gives the rewrite a view of the components and their children,
 * and each operand group the rewrite requests is added to the graph and appended to members. lower
 * then turns each member, in that order, into a value through the supplied function and passes the
 * list to createNode. members starts empty, so lowering before binding passes no inputs.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.PatternGroups;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.phases.simd.SimdContext;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo(nameTemplate = "Group {p#groupMatch}")
public final class GroupNode extends ComponentGroup<Component> implements GroupHolder {
    public static final NodeClass<GroupNode> TYPE = NodeClass.create(GroupNode.class);
    protected final Rewrite groupPattern;
    @Input
    NodeInputList<ComponentGroup<?>> members;

    public GroupNode(Rewrite groupPattern, List<? extends Component> components) {
        super(TYPE, components);
        this.groupPattern = groupPattern;
        this.members = new NodeInputList<>(this);
    }

    /**
     * The rewrite receives unmodifiable views, so binding cannot change the group's components or
     * any component's children.
     */
    public void bindPattern() {
        groupPattern.bindGroups(new PatternGroups<Component, SimdComponent, OperandGroup>() {
            @Override
            public List<Component> listGroups() {
                return Collections.unmodifiableList(components);
            }

            @Override
            public List<SimdComponent> componentsOf(Component component) {
                return Collections.unmodifiableList(component.getComponents());
            }

            @Override
            public OperandGroup createShuffle() {
                // The order in which these are created fixes the input order that lower later
                // passes to createNode.
                OperandGroup node = getSimdGraph().add(new OperandGroup());
                members.add(node);
                return node;
            }

            @Override
            public void bind(OperandGroup node, SimdComponent component) {
                node.addComponent(component);
            }
        });
    }

    public Pattern<?> getType() {
        return this.groupPattern.getPattern();
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> inputSupplier,
            BiConsumer<ComponentGroup<?>, ValueNode> callback) {
        // When the rewrite supplies a fallback node, the callback reports it to the caller before
        // the new node is built.
        ValueNode fallback = groupPattern.fallbackNode(graph);
        if (fallback != null) {
            callback.accept(this, fallback);
        }
        List<ValueNode> inputs = new ArrayList<>(members.count());
        for (ComponentGroup<?> member : members) {
            inputs.add(inputSupplier.apply(member));
        }
        return groupPattern.createNode(graph, inputs);
    }

}
