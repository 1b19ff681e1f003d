package com.oracle.graal.enterprise.nodes;

import com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator;

import jdk.vm.ci.code.TargetDescription;

import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;

/** Vector nodes implementing this interface can lower themselves to a {@link LoweredVectorIterator}. */
public interface VectorLowering extends VectorNodeInterface {
  /**
   * Lowers this node.
   *
   * @param anchor the anchor.
   * @param target the current target description.
   * @return a lowered vector representation.
   */
  LoweredVectorIterator lower(AnchoringNode anchor, TargetDescription target);

  /**
   * Lowers this node at the given merge.
   *
   * @param lastDim the merge node.
   * @param anchor the anchor.
   * @param target the current target description.
   * @return a lowered vector representation.
   */
  LoweredVectorIterator lower(AbstractMergeNode lastDim, AnchoringNode anchor, TargetDescription target);
}
