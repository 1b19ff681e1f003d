/*
 * Counts how often a method position runs: on lowering, the inherited off-heap increment uses the
 * counter slot of the hotness point registered for this node's source position.
 */
package com.oracle.graal.enterprise.profiling.nodes;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

/**
 * Counter for the hotness profiling point of a method.
 */
@NodeInfo
public final class MethodProfileCounter extends ProfileCounterNode<ResolvedJavaMethod> {
    private static final NodeClass<MethodProfileCounter> TYPE = NodeClass.create(MethodProfileCounter.class);

    public MethodProfileCounter(ResolvedJavaMethod value, ProfilingPointFactory points) {
        super(TYPE, value, points);
    }

    /**
     * The slot depends only on the source position; the wrapped method value plays no part in
     * choosing it.
     */
    @Override
    public int counterValue() {
        assert this.points != null;
        return this.points.hotnessPoint(getNodeSourcePosition()).counter();
    }
}
