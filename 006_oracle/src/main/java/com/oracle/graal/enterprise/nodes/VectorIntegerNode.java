package com.oracle.graal.enterprise.nodes;

import com.oracle.graal.enterprise.compare.MutablePhi;
import com.oracle.graal.enterprise.lanes.LaneStamp;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.AbstractObjectStamp;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;

/**
 * A vector node with integer element stamps. This provides useful functions over {@link
 * VectorStamp} that can only hold integer stamps.
 */
@NodeInfo(
    cycles = NodeCycles.CYCLES_UNKNOWN,
    cyclesRationale = "We cannot argue about vector nodes statically.",
    size = NodeSize.SIZE_UNKNOWN,
    sizeRationale = "We cannot argue about vector nodes statically."
)
public abstract class VectorIntegerNode extends VectorNode implements MutablePhi {

  public static final NodeClass<VectorIntegerNode> TYPE = NodeClass.create(VectorIntegerNode.class);

  protected VectorIntegerNode(NodeClass<? extends VectorIntegerNode> nc, Stamp stamp) {
    super(nc, stamp);
  }

  public abstract LogicNode getCondition();

  /**
   * Maps a vector or lane stamp to a mask stamp of the same shape; kind only matters when elements
   * are objects. Any other stamp yields a void stamp.
   */
  protected static Stamp stampForKind(ValueNode node, JavaKind kind) {
    Stamp stamp = node.stamp(NodeView.DEFAULT);
    if (stamp instanceof VectorStamp) {
      VectorStamp vectorStamp = (VectorStamp) stamp;
      return new VectorStamp(integerStamp(vectorStamp.getElementStamp(), kind));
    } else if (stamp instanceof LaneStamp) {
      LaneStamp lanesStamp = (LaneStamp) stamp;
      // Lane 0's element stamp stands for every lane; the lane count is kept.
      return LaneStamp.create(
          integerStamp(lanesStamp.get(0), kind),
          lanesStamp.getElementCount()
      );
    }
    return StampFactory.forVoid();
  }

  /**
   * Same as {@link #stampForKind} without a kind.
   *
   * @param node the node.
   * @return the integer vector stamp, or a void stamp for non-vector stamps.
   */
  protected static Stamp defaultStamp(ValueNode node) {
    // With a null kind, object element stamps trip the assert below, or throw NullPointerException
    // when assertions are off.
    return stampForKind(node, null);
  }

  // All-bits mask stamp with the element's bit width; object elements take the width of the kind.
  private static IntegerStamp integerStamp(Stamp stamp, JavaKind kind) {
    int bits;
    if (stamp instanceof PrimitiveStamp) {
      bits = PrimitiveStamp.getBits(stamp);
    } else {
      assert stamp instanceof AbstractObjectStamp;
      assert kind != null;
      // For example, JavaKind.Long gives 64 bits whatever the object stamp is.
      bits = kind.getBitCount();
    }

    // The range is [-1, 0], so each element is all zeros or all ones, for example 0 or 0xFFFFFFFF
    // for 32 bits.
    return IntegerStamp.create(bits, -1, 0);
  }

  public IntegerStamp getElementStamp() {
    // Reads the field directly. Throws ClassCastException if the element stamp is not an
    // IntegerStamp, and returns null for any other stamp, such as void.
    if (stamp instanceof VectorStamp) {
      return (IntegerStamp) ((VectorStamp) stamp).getElementStamp();
    } else if (stamp instanceof LaneStamp) {
      return (IntegerStamp) ((LaneStamp) stamp).get(0);
    }
    return null;
  }

  /**
   * Transforms this node for the given vector length.
   *
   * @param vectorLength the vector length provider.
   * @param index the index in this vector length.
   * @return the result of the transformation.
   */
  public abstract int transform(VectorLengthProvider vectorLength, int index);

  /**
   * Transforms this node for the given vector length. Does nothing by default.
   *
   * @param vectorLength the vector length provider.
   */
  public void transform(VectorLengthProvider vectorLength) {
  }

  /**
   * Returns the predicate of this node.
   *
   * @return the predicate {@link LogicNode}.
   */
  public abstract LogicNode getPredicate();
}
