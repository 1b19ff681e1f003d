package com.oracle.graal.enterprise.nodes;

import java.util.ArrayList;
import java.util.List;

import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;

/** Base class of floating vector nodes. */
@NodeInfo(
    cycles = NodeCycles.CYCLES_UNKNOWN,
    cyclesRationale = "We cannot argue about vector nodes statically.",
    size = NodeSize.SIZE_UNKNOWN,
    sizeRationale = "We cannot argue about vector nodes statically."
)
public abstract class VectorNode extends FloatingNode implements VectorNodeInterface {
  public static final NodeClass<VectorNode> TYPE = NodeClass.create(VectorNode.class);

  protected VectorNode(NodeClass<? extends VectorNode> nc, Stamp stamp) {
    super(nc, stamp);
  }

  @Override
  public VectorStamp getVectorStamp() {
    // The stamp must be a VectorStamp; any other stamp makes this cast throw ClassCastException.
    return (VectorStamp) stamp(NodeView.DEFAULT);
  }

  /**
   * Shifts a vector node by the given amount, without a guard.
   *
   * @param vectorNode the {@link VectorNodeInterface} to shift.
   * @param shiftAmount a {@link ValueNode} representing the amount to shift by.
   * @param provider the {@link ConstantReflectionProvider} to use.
   * @return a shifted vector node.
   */
  public static VectorNodeInterface shift(
      VectorNodeInterface vectorNode,
      ValueNode shiftAmount,
      ConstantReflectionProvider provider) {
    // A null guard means the shift is unguarded.
    return shift(vectorNode, shiftAmount, null, provider);
  }

  /**
   * Shifts a vector node by the given amount. The node must be a {@link ShiftableVectorNode}.
   *
   * @param vectorNode the {@link VectorNodeInterface} to shift.
   * @param shiftAmount a {@link ValueNode} representing the amount to shift by.
   * @param guard an optional guard.
   * @param provider the {@link ConstantReflectionProvider} to use.
   * @return a shifted vector node.
   */
  public static VectorNodeInterface shift(
      VectorNodeInterface vectorNode,
      ValueNode shiftAmount,
      GuardingNode guard,
      ConstantReflectionProvider provider) {
    // This is only checked with assertions enabled; without them a non-shiftable node fails at the
    // cast below with ClassCastException.
    assert vectorNode instanceof ShiftableVectorNode
        : "trying to shift non-shiftable vector node " + vectorNode;

    return ((ShiftableVectorNode) vectorNode).shift(shiftAmount, guard, provider);
  }

  /**
   * Shifts each node of a list by the given amount.
   *
   * @param nodes a list of value nodes, all {@link VectorNodeInterface}.
   * @param shiftAmount a {@link ValueNode} representing the amount to shift by.
   * @param guard the guard (can be {@code null}).
   * @param provider the {@link ConstantReflectionProvider} to use.
   * @return a list of the shifted nodes.
   */
  public static List<ValueNode> shiftAll(
      List<? extends ValueNode> nodes,
      ValueNode shiftAmount,
      GuardingNode guard,
      ConstantReflectionProvider provider) {
    // The list is presized to the input. The result keeps input order, holds one shifted node per
    // input, and is empty for an empty list.
    ArrayList<ValueNode> result = new ArrayList<>(nodes.size());
    for (ValueNode node : nodes) {
      // Every element must implement VectorNodeInterface or the cast throws; asNode turns the
      // shifted interface back into a graph node.
      result.add(
          shift((VectorNodeInterface) node, shiftAmount, guard, provider).asNode());
    }
    return result;
  }
}
