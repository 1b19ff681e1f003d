/*
 * A composite of patterns that found no match. SimdMatchRootNode asserts that its source is this
 * type and appends the children of each match to it, which is why one constructor starts with no
 * inputs. Calling lower on an unmatched group throws GraalError.
 */
package com.oracle.graal.enterprise.pattern;

import java.util.List;
import java.util.function.Function;

import com.oracle.graal.enterprise.cse.ScheduleContext;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

/**
 * Represents group of {@link Pattern} that were not matched.
 */
@NodeInfo
public final class SimdUnmatchedNode extends CompositeNode<Pattern> {

    public static final NodeClass<SimdUnmatchedNode> TYPE = NodeClass.create(SimdUnmatchedNode.class);

    public SimdUnmatchedNode() {
        super(TYPE);
    }

    /**
     * Builds the group with all of the given patterns as inputs at once.
     */
    public SimdUnmatchedNode(List<? extends Pattern> inputs) {
        super(TYPE, inputs);
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> getVector) {
        // Lowering always fails, so an unmatched group must not reach lowering.
        throw GraalError.shouldNotReachHere("unmatched SIMD group");
    }
}
