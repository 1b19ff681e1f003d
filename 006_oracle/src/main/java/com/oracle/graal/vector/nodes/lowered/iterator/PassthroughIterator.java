/*
 * Default iterator for vectors with no per-step state: merging and offsetting change nothing, and
 * no extra bound condition is added. Aligning shifts the vector by the mapping iterator's current
 * value, guarded by the begin node before the anchor.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.LogicNode;

public class PassthroughIterator implements LoweredVectorIterator {
    @Override
    public void mergeFrom(LoweredVectorIterator other) {
    }

    @Override
    public VectorNodeInterface ensureAligned(VectorNodeInterface vector, MappingIterator iv, FixedNode anchor, ConstantReflectionProvider constantReflection, int elementCount) {
        return VectorNode.shift(vector, iv.getValue(), AbstractBeginNode.prevBegin(anchor), constantReflection);
    }

    @Override
    public LogicNode getCondition(VectorNodeInterface vector, MappingIterator it, int elementCount) {
        return null;
    }

    @Override
    public LoweredVectorIterator withOffset(VectorNodeInterface vector, int offset) {
        // Nothing advances, so the same instance serves every offset.
        return this;
    }
}
