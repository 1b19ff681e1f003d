/*
 * Builds an iterator whose child iterators come from a phi, optionally tied to a merge, and whose
 * aligned memory accesses are wired back into the memory graph. ensureAligned lets the parent
 * class produce the shifted access, then gives that copy the memory state and guard it needs to
 * stay ordered with the accesses around it.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.compare.MemoryAccessNode;
import com.oracle.graal.enterprise.compare.MutablePhi;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;

import java.util.ArrayList;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;

public class AlignedIterator extends ConsumerListIterator {
    public static AlignedIterator create(MutablePhi valueNode, AnchoringNode guard, TargetDescription target) {
        return new AlignedIterator(createIterators(valueNode, guard, target));
    }

    public static AlignedIterator createMerged(MutablePhi phi, AbstractMergeNode merge, AnchoringNode guard, TargetDescription target) {
        return new AlignedIterator(createMergedIterators(phi, merge, guard, target));
    }

    protected AlignedIterator(ArrayList<LoweredVectorIterator> iterators) {
        super(iterators);
    }

    @Override
    public LoweredVectorIterator withOffset(VectorNodeInterface vector, int offset) {
        return new AlignedIterator(offsetIterators(vector, offset));
    }

    @Override
    public VectorNodeInterface ensureAligned(VectorNodeInterface vector, MappingIterator iv, FixedNode anchor, ConstantReflectionProvider constantReflection, int elementCount) {
        // Both the parent result and the incoming vector are cast to MemoryAccessNode, so any
        // other node type fails here.
        MemoryAccessNode result = (MemoryAccessNode) super.ensureAligned(vector, iv, anchor, constantReflection, elementCount);
        MemoryAccessNode orig = (MemoryAccessNode) vector;
        // A kill recorded by the mapping iterator for this location wins. Only when there is none
        // does the copy keep the original access's last location access.
        MemoryKill currentKill = iv.getKill(orig.getLocationIdentity());
        if (currentKill == null) {
            currentKill = orig.getLastLocationAccess();
        }
        result.setLastLocationAccess(currentKill);
        // Guards the copy with the begin node before the anchor, so it cannot float above that
        // control point.
        result.setGuard(AbstractBeginNode.prevBegin(anchor));
        return result;
    }
}
