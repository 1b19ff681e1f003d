/*
 * Counts one successor of a conditional: the slot index comes from the conditional profiling point
 * for this node's source position, asked for the counter of the stored bci.
 */
package com.oracle.graal.enterprise.profiling.nodes;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;

/**
 * Counter for one successor of a conditional profiling point.
 */
@NodeInfo
public final class SwitchProfileCounter extends ProfileCounterNode<Integer> {
    private static final NodeClass<SwitchProfileCounter> TYPE = NodeClass.create(SwitchProfileCounter.class);

    private int[] successorsBci;
    private int bci;
    private final int[] branchKeys;

    public SwitchProfileCounter(int bci, int[] successorsBci, int[] branchKeys, ProfilingPointFactory points) {
        super(TYPE, bci, points);
        this.successorsBci = successorsBci;
        this.bci = bci;
        this.branchKeys = branchKeys;
    }

    /**
     * The successor bcis and branch keys are used only when the point is first created for this
     * position; later lookups reuse the stored point.
     */
    @Override
    public int counterValue() {
        assert this.points != null;
        return points.conditionalPoint(this.getNodeSourcePosition(), successorsBci, branchKeys).counterFor(bci);
    }

    public int getBci() {
        return bci;
    }
}
