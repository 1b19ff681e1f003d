/*
 * Composite over PatternWrapper inputs with an optional SimdMatchRootNode guard. setGuard calls
 * updateUsages before storing the field, so the old guard drops this node as a usage and the new
 * one gains it. The node cannot be lowered: lower always throws.
 */
package com.oracle.graal.enterprise.pattern;

import com.oracle.graal.enterprise.cse.ScheduleContext;

import java.util.List;
import java.util.function.Function;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo
public final class PatternAlternative extends CompositeNode<PatternWrapper> {
    public static final NodeClass<PatternAlternative> TYPE = NodeClass.create(PatternAlternative.class);

    @OptionalInput
    SimdMatchRootNode guard;

    public PatternAlternative(List<? extends PatternWrapper> inputs) {
        super(TYPE, inputs);
    }

    public SimdMatchRootNode getGuard() {
        return guard;
    }

    public void setGuard(SimdMatchRootNode guard) {
        updateUsages(this.guard, guard);
        this.guard = guard;
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> valueFor) {
        throw GraalError.unimplemented();
    }
}
