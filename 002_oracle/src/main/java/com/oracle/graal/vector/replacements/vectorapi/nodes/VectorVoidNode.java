/*
 * Shared base for vector macro nodes whose outputStamp is void, passing the subclass NodeClass up
 * to VectorNode.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.replacements.nodes.MacroNode;

@NodeInfo
/**
 * Base class for vector nodes that produce no value.
 */
public abstract class VectorVoidNode extends VectorNode {

    public static final NodeClass<VectorVoidNode> TYPE = NodeClass.create(VectorVoidNode.class);

    protected VectorVoidNode(NodeClass<? extends VectorNode> nc, MacroNode.MacroParams params) {
        super(nc, params);
    }

    /**
     * The stamp is void whatever the arguments are. A subclass's lower can still return a node, as
     * the store's write and the reduction's long value show.
     */
    @Override
    public Stamp outputStamp() {
        return StampFactory.forVoid();
    }
}
