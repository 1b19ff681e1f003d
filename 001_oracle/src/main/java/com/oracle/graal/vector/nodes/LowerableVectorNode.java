/*
 * Marks vector nodes that supply VectorIterators for a given target: either a first one tied to an
 * anchor or one built for a merge node.
 */
package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorIterator;

import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.vm.ci.code.TargetDescription;

public interface LowerableVectorNode extends VectorNode {
    VectorIterator createInitialIterator(AnchoringNode anchor, TargetDescription target);

    VectorIterator createPhiIterator(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription target);
}
