/*
 * Composite over PatternComponents that uses one PackGenerator both to lay out lanes and to lower.
 * bindCombiner hands the generator a Packing view: the groups are this node's inputs and a group's
 * members are its children. Each unmatched lane the generator asks for is added to the pattern
 * graph and appended to this node's children, and attach makes a pattern an input of a lane. lower
 * then lowers each child composite in order through valueFor and passes the values to the
 * generator.
 */
package com.oracle.graal.enterprise.pattern;

import com.oracle.graal.enterprise.packs.PackGenerator;
import com.oracle.graal.enterprise.packs.Packing;
import com.oracle.graal.enterprise.cse.ScheduleContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo(nameTemplate = "Group {p#pattern}")
public final class PatternGroup extends CompositeNode<PatternComponent> implements Composable {
    public static final NodeClass<PatternGroup> TYPE = NodeClass.create(PatternGroup.class);

    protected final PackGenerator combiner;
    @Input
    NodeInputList<CompositeNode<?>> children;

    public PatternGroup(PackGenerator combiner, List<? extends PatternComponent> inputs) {
        super(TYPE, inputs);
        this.combiner = combiner;
        children = new NodeInputList<>(this);
    }

    public void bindCombiner() {
        this.combiner.zipGroups(new Packing<PatternComponent, Pattern, PatternGroup, SimdUnmatchedNode>() {
            @Override
            public List<PatternComponent> getGroups() {
                // Read-only views, so the generator cannot change the inputs or a group's children
                // through the Packing.
                return Collections.unmodifiableList(inputs);
            }

            @Override
            public List<Pattern> membersOf(PatternComponent group) {
                return Collections.unmodifiableList(group.getChildren());
            }

            @Override
            public SimdUnmatchedNode addUnmatchedNode() {
                SimdUnmatchedNode lane = getPatternGraph().add(new SimdUnmatchedNode());
                children.add(lane);
                return lane;
            }

            @Override
            public void attach(SimdUnmatchedNode acceptor, Pattern value) {
                acceptor.addInput(value);
            }
        });
    }

    @Override
    public CompositeNode<PatternComponent> toComposite() {
        return this;
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> valueFor) {
        List<ValueNode> nodes = new ArrayList<>(children.count());
        for (CompositeNode<?> value : children) {
            nodes.add(valueFor.apply(value));
        }
        return combiner.lower(graph, nodes);
    }

    @Override
    public Node asNode() {
        return toComposite();
    };
}
