/*
 * Abstract pattern-graph node that holds an ordered list of patterns of type C as association
 * inputs and lowers itself to one ValueNode in a StructuredGraph. Subclasses implement lower and
 * use valueFor to get the lowered value of any other composite they build on.
 */
package com.oracle.graal.enterprise.pattern;

import com.oracle.graal.enterprise.cse.ScheduleContext;

import java.util.List;
import java.util.function.Function;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo
public abstract class CompositeNode<C extends Pattern> extends GraphNode {
    public static final NodeClass<CompositeNode> TYPE = NodeClass.create(CompositeNode.class);

    /**
     * Declared as an input edge, so each listed pattern records this node among its usages.
     */
    @Input(InputType.Association)
    NodeInputList<C> inputs;

    protected CompositeNode(NodeClass<? extends CompositeNode<C>> c) {
        super(c);
        inputs = new NodeInputList<>(this);
    }

    protected CompositeNode(NodeClass<? extends CompositeNode<C>> c, List<? extends C> inputs) {
        super(c);
        this.inputs = new NodeInputList<>(this, inputs);
    }

    /**
     * Appends through an unchecked cast, so the caller must pass a C; the element type is not
     * checked at runtime here.
     */
    public void addInput(Pattern n) {
        inputs.add((C) n);
    }

    public List<C> getInputs() {
        return inputs;
    }

    public abstract ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> valueFor);
}
