/*
 * Counts one receiver type at a profiled call: value is an index into types, and the slot is the
 * counter that the optimized invoke point for this source position holds for that type.
 */
package com.oracle.graal.enterprise.profiling.nodes;

import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

@NodeInfo
public final class TypeProfileCounter extends ProfileCounterNode<Integer> {
    private static final NodeClass<TypeProfileCounter> TYPE = NodeClass.create(TypeProfileCounter.class);

    private final ResolvedJavaType[] types;

    public TypeProfileCounter(Integer typeIndex, ResolvedJavaType[] types, ProfilingPointFactory points) {
        super(TYPE, typeIndex, points);
        assert types != null && 0 <= typeIndex && typeIndex <= types.length;
        this.types = types;
    }

    /**
     * The point is created with this types array on the first lookup for the position.
     */
    @Override
    protected int counterValue() {
        return points.optimizedInvokePoint(this.getNodeSourcePosition(), types).counterFor(types[value]);
    }
}
