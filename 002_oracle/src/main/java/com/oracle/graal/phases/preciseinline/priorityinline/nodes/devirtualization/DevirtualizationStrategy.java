package com.oracle.graal.phases.preciseinline.priorityinline.nodes.devirtualization;

import com.oracle.graal.phases.preciseinline.priorityinline.InliningPolicy2;

import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;

/**
 * A strategy supplies two pieces for replacing an invoke. The first is the condition of the if
 * that selects the devirtualized path. The second is the begin node that joins a path into the
 * expand merge or the replace merge, with the invoke's value fed into that merge's phi.
 */
public abstract class DevirtualizationStrategy {
    public abstract NodeSourcePosition getSourcePosition();
    /**
     * The probability and source position that belong to this devirtualization target.
     */
    public abstract double getProbability();

    /**
     * Creates the begin node for merging the implementation and delayed indirect implementation.
     *
     * @param targetGraph The target graph where the begin node should be added.
     * @param invoke The invoke that is replaced.
     * @param expand The merge in which the begin node should be added for later inlining.
     * @param expandPhi The phi of the expand merge to which the value of the invoke is propagated.
     * @param replace The merge in which the begin node should be added for later replacement.
     * @param replacePhi The phi of the replacing merge to which the value of the invoke is
     *                     propagated.
     * @return The begin node to be created.
     */
    public abstract AbstractBeginNode createMergedBegin(StructuredGraph targetGraph,
                                                        Invoke invoke,
                                                        AbstractMergeNode expand,
                                                        PhiNode expandPhi,
                                                        AbstractMergeNode replace,
                                                        PhiNode replacePhi,
                                                        InliningPolicy2 inliningPolicy);

    /**
     * Creates the guard node that compares the expected and the computed value. This node is used
     * as the condition in the if node.
     *
     * @param managedPhaseContext The providers of the current phase.
     * @param inliningPolicy The policy for inlining.
     * @param targetGraph The target graph to which the node should be added.
     * @param invoke The invoke that is replaced.
     * @param compareBegin The begin node where the comparison should be inserted.
     * @return A newly created and inserted guard node.
     */
    public abstract LogicNode createGuard(CoreProviders managedPhaseContext,
                                          InliningPolicy2 inliningPolicy,
                                          StructuredGraph targetGraph,
                                          Invoke invoke,
                                          AbstractBeginNode compareBegin);
}
