/*
 * Holds a list of per-vector iterators that line up by index with a list of vectors. Each
 * operation is applied pair by pair: building the iterators from vectors, aligning, offsetting,
 * and merging with a twin list. This iterator passes itself as the mapping iterator, so its
 * children read its induction value and converted-access cache.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.vector.nodes.lowered.IteratorNode;

import java.util.ArrayList;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;

public abstract class ListVectorIterator extends BaseVectorIterator {
    /**
     * Index i belongs to the i-th vector in every list passed to the methods below, and the
     * lengths are asserted equal.
     */
    private final ArrayList<LoweredVectorIterator> iterators;

    public ListVectorIterator(ValueNode value, ArrayList<LoweredVectorIterator> iterators) {
        super(value);
        this.iterators = iterators;
    }

    public static ArrayList<LoweredVectorIterator> createIterators(Iterable<VectorNodeInterface> vectors, AnchoringNode guard, TargetDescription target) {
        ArrayList<LoweredVectorIterator> newIterables = new ArrayList<>();
        for (VectorNodeInterface vec : vectors) {
            newIterables.add(IteratorNode.create(vec, guard, target));
        }
        return newIterables;
    }

    public static ArrayList<LoweredVectorIterator> createMergedIterators(Iterable<VectorNodeInterface> vectors, AbstractMergeNode merge, AnchoringNode guard, TargetDescription target) {
        ArrayList<LoweredVectorIterator> newIterables = new ArrayList<>();
        for (VectorNodeInterface vec : vectors) {
            // The merged variant passes the merge, so each child builds state tied to that merge
            // point.
            newIterables.add(IteratorNode.create(merge, vec, guard, target));
        }
        return newIterables;
    }

    protected ArrayList<VectorNodeInterface> alignInputs(ArrayList<VectorNodeInterface> vectors, FixedNode anchor, ConstantReflectionProvider constantReflection, int elementCount) {
        assert iterators.size() == vectors.size();

        ArrayList<VectorNodeInterface> aligned = new ArrayList<>();
        for (int i = 0; i < iterators.size(); i++) {
            // Passes this as the mapping iterator, so each child aligns against this list's
            // induction value and memory kills.
            aligned.add(iterators.get(i).ensureAligned(vectors.get(i), this, anchor, constantReflection, elementCount));
        }
        return aligned;
    }

    protected ArrayList<LoweredVectorIterator> offsetIterators(ArrayList<VectorNodeInterface> vectors, int elementCount) {
        assert iterators.size() == vectors.size();
        ArrayList<LoweredVectorIterator> result = new ArrayList<>();
        for (int i = 0; i < iterators.size(); i++) {
            // Each child returns its own advanced iterator; a child with nothing to advance may
            // return itself.
            result.add(iterators.get(i).withOffset(vectors.get(i), elementCount));
        }
        return result;
    }

    protected void mergeFrom(ListVectorIterator newListIterator) {
        assert iterators.size() == newListIterator.iterators.size();
        for (int i = 0; i < iterators.size(); i++) {
            // Pairs children by index, so both lists must come from the same vectors in the same
            // order.
            iterators.get(i).mergeFrom(newListIterator.iterators.get(i));
        }
    }
}
