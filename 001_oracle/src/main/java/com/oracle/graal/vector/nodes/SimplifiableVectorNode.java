package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

/**
 * Is called - potentially recursively - by a VectorSimplifier to simplify itself. The simplifier
 * may either return a completely new node or just {@code this}.
 *
 */
public interface SimplifiableVectorNode extends VectorNode {
    VectorNode simplify(VectorSimplifier simplifier);

    /**
     * getLengthHint returns the simplifier's current hint; simplifyLengthHint simplifies a node
     * under an explicitly given hint instead.
     */
    interface VectorSimplifier {
        VectorNode simplify(VectorNode node);

        VectorNode simplifyLengthHint(VectorNode node, ValueNode lengthHint);

        void canonicalize(StructuredGraph newGraph);

        ValueNode getLengthHint();

        ConstantReflectionProvider getConstantReflection();
    }
}
