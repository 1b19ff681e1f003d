/*
 * Abstract array-allocation node whose element type and length are graph values, adding nothing to
 * DynamicNewArrayNode beyond a node class for its subclasses. Every constructor argument,
 * including the fill flag, the known element kind and the frame state before the allocation, goes
 * unchanged to the superclass.
 */
package com.oracle.graal.vector.replacements;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.java.DynamicNewArrayNode;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

@NodeInfo
public abstract class LoweredDynamicNewArrayNode extends DynamicNewArrayNode {
    public static final NodeClass<LoweredDynamicNewArrayNode> TYPE = NodeClass.create(LoweredDynamicNewArrayNode.class);

    public LoweredDynamicNewArrayNode(NodeClass<? extends LoweredDynamicNewArrayNode> c, ValueNode elementType, ValueNode length, boolean fillContents, JavaKind knownElementKind,
                    FrameState stateBefore, MetaAccessProvider metaAccess) {
        super(c, elementType, length, fillContents, knownElementKind, stateBefore, metaAccess);
    }
}
