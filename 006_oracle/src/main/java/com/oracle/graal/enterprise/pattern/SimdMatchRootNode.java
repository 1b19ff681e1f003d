/*
 * Gathers matched patterns under one root and keeps a source composite in step with them. Each new
 * PatternWrapper becomes an input of the root, and its child is appended to the source, so both
 * lists grow in the same order. The root only records matches and is not itself lowered.
 */
package com.oracle.graal.enterprise.pattern;

import java.util.function.Function;

import com.oracle.graal.enterprise.cse.ScheduleContext;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo
public final class SimdMatchRootNode extends CompositeNode<PatternWrapper> {

    public static final NodeClass<SimdMatchRootNode> TYPE = NodeClass.create(SimdMatchRootNode.class);

    /**
     * Graph input edge to the composite that receives the children of every added match.
     */
    @Input CompositeNode<?> source;

    public SimdMatchRootNode(CompositeNode<?> source) {
        super(TYPE);
        this.source = source;
    }

    /**
     * Adding a wrapper that is already an input does nothing, so neither list gets a duplicate;
     * with assertions on, the source must be a SimdUnmatchedNode.
     */
    public void addMatch(PatternWrapper matched) {
        if (!getInputs().contains(matched)) {
            assert source instanceof SimdUnmatchedNode;
            source.addInput(matched.getChild());
            addInput(matched);
        }
    }

    public CompositeNode<?> getSource() {
        return source;
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> getVector) {
        // Lowering the root always throws GraalError.
        throw GraalError.unimplemented();
    }
}
