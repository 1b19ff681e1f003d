/*
 * Declares a graph node for allocating an Object array whose length comes from a node input. When
 * it is lowered through the array-allocation base class, it yields a dynamic new-array node with
 * element kind Object.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.java.AbstractNewArrayNode;
import jdk.graal.compiler.nodes.java.DynamicNewArrayNode;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

@NodeInfo(shortName = "Object[]")
public final class ObjectArrayNode extends ArrayAllocationNode.ArrayAllocationNodeBase {
  public static final NodeClass<ObjectArrayNode> TYPE = NodeClass.create(ObjectArrayNode.class);

  @Input
  ValueNode length;

  public ObjectArrayNode(@InjectedNodeParameter Stamp stamp, ValueNode length) {
    super(TYPE);
    // A null injected stamp leaves whatever stamp the base constructor set.
    if (stamp != null) {
      setStamp(stamp);
    }
    this.length = length;
  }

  @Override
  public AbstractNewArrayNode createArray(MetaAccessProvider metaAccess, ValueNode off) {
    // Passes the stored length input and the caller's off value to a new dynamic allocation. It
    // asks for no filling of contents and fixes the known element kind to Object.
    return new DynamicNewArrayNode(metaAccess, length, off, false, JavaKind.Object);
  }

  @Override
  public JavaKind getElementKind() {
    return JavaKind.Object;
  }
}
