/*
 * Wraps a single SimdSingleGroup so that its one node can be used as a composite value. Lowering
 * builds nothing new: it hands back the group's existing node as the value.
 */
package com.oracle.graal.enterprise.pattern;

import java.util.Arrays;
import java.util.function.Function;

import com.oracle.graal.enterprise.cse.ScheduleContext;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo
public final class SimdExtractNode extends CompositeNode<SimdSingleGroup> {

    public static final NodeClass<SimdExtractNode> TYPE = NodeClass.create(SimdExtractNode.class);

    /**
     * The input list always holds exactly this one group, which lower relies on.
     */
    public SimdExtractNode(SimdSingleGroup input) {
        super(TYPE, Arrays.asList(input));
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> getVector) {
        assert getInputs().size() == 1;
        // The group's node list is a singleton, so index 0 is its only node; the cast throws
        // ClassCastException if that node is not a ValueNode.
        return (ValueNode) getInputs().get(0).nodes.get(0);
    }
}
