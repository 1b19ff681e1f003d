/*
 * Describes fixed nodes that expose an array length input, compute a vector length from a
 * provider, and can be rewritten by a vector transformer; they count as stable unless overridden.
 */
package com.oracle.graal.enterprise.arraylength;

import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;

import com.oracle.graal.enterprise.compare.ValueListProvider;
import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

public interface ArrayLengthAccess extends ValueListProvider {

    ValueNode getLength();

    int evaluate(VectorLengthProvider vectorLengthProvider);

    void transform(VectorTransformer.TransformContext context);

    @Override
    FixedWithNextNode asNode();

    default boolean isStable() {
        return true;
    }

}
