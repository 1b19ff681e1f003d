/*
 * Declares the contract for vector consumer nodes, which split into iterators, lower in the low
 * tier and carry a guard, an anchor and a weight. The default methods find the single
 * VectorLoopNode that uses the node and supply a control-flow anchor for it. getOrCreateAnchor may
 * change the graph by adding a ValueAnchorNode, so it needs a node that is fixed and has a next.
 */
package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import jdk.graal.compiler.graph.iterators.NodeIterable;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.extended.ValueAnchorNode;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.vm.ci.code.TargetDescription;

public interface VectorConsumer extends VectorSplittableNode {
  VectorConsumerIterator createIterator(TargetDescription target);

  VectorConsumerIterator createIteratorForPhi(
      int vectorSize, int uf, PhiNode node, TargetDescription description);

  void lower(LowTierContext context);

  boolean isVectorizable();

  AssociationMarkerNode getGuard();

  void setGuard(AssociationMarkerNode guard);

  /**
   * Returns null when no usage is a VectorLoopNode. The assertion requires at most one such usage,
   * and with assertions off the first one found is returned.
   */
  default VectorLoopNode findUsage() {
    NodeIterable<VectorLoopNode> ni = asNode().usages().filter(VectorLoopNode.class);
    if (ni.isEmpty()) {
      return null;
    } else {
      assert ni.count() == 1 : ni;
      return ni.first();
    }
  }

  default boolean hasUsage() {
    return findUsage() != null;
  }

  /**
   * A no-op by default, so implementations only override it when they need work after lowering.
   */
  default void afterLowering(LowTierContext ltc) {}

  void setAnchor(AnchoringNode anchor);

  AnchoringNode getAnchor();

  // Uses the stored anchor or a following one; otherwise inserts a new anchor after this node.
  default AnchoringNode getOrCreateAnchor() {
    if (getAnchor() != null) {
      return getAnchor();
    }
    if (asFixedWithNextNode().next() instanceof AnchoringNode) {
      return (AnchoringNode) asFixedWithNextNode().next();
    } else {
      // The new anchor is added to the graph first and then linked into control flow directly
      // after this node. Later calls then find it as next() and do not create a second one.
      ValueAnchorNode res =
          asFixedWithNextNode().graph().add(new ValueAnchorNode());
      asFixedWithNextNode().graph().addAfterFixed(asFixedWithNextNode(), res);
      return res;
    }
  }

  double getWeight();

  void setWeight(double weight);
}
