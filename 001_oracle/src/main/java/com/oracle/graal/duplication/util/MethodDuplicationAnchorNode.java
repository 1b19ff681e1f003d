/*
 * Defines a void-stamped graph node that marks a graph for duplication and carries an integer
 * anchor id, which the name template shows in the node's display name. It holds a frame state
 * through its state-split base, is ignored by cycle and size estimates, and can be found by
 * iterating over nodes of its type.
 */
package com.oracle.graal.duplication.util;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.IterableNodeType;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.spi.NodeWithIdentity;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractStateSplit;

/**
 *  An instance of this class can be added to graphs which should be duplicated
 */
@NodeInfo(nameTemplate = "DuplicationAnchor"+"{p#anchorID}", cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
public final class MethodDuplicationAnchorNode extends AbstractStateSplit implements IterableNodeType, NodeWithIdentity {

    public static final NodeClass<MethodDuplicationAnchorNode> TYPE = NodeClass.create(MethodDuplicationAnchorNode.class);
    /**
     * Set once in the constructor and read through anchorID().
     */
    private final int anchorID;

    public MethodDuplicationAnchorNode(int id){
        super(TYPE, StampFactory.forVoid());
        anchorID = id;
    }
    public int anchorID(){
        return anchorID;
    }
}
