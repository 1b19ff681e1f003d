package com.oracle.graal.vector.nodes;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

/**
 * Vector value that can be lowered with the help of a {@link LoweringContext}.
 */
public interface VectorLowerable extends VectorValueNode {
    /**
     * Context used while lowering a vector value.
     */
    interface LoweringContext {
        /**
         * Transforms a {@link VectorValueNode}.
         */
        VectorValueNode transform(VectorValueNode vector);

        /**
         * Transforms a {@link VectorValueNode} under a predicate mask.
         */
        VectorValueNode transform(VectorValueNode vector, ValueNode predicateMask);

        /**
         * Applies the context to a {@link StructuredGraph}.
         */
        void apply(StructuredGraph graph);

        /**
         * Retrieves a default value.
         */
        ValueNode getDefaultValue();

        /**
         * Retrieves a constant reflection provider.
         */
        ConstantReflectionProvider getConstantReflection();
    }

    /**
     * Lowers a vector value into a vector value.
     *
     * @param loweringContext the context to add values with
     * @return result of the lowering
     */
    VectorValueNode lower(LoweringContext loweringContext);
}
