/*
 * Zero-cost floating node with a void stamp that may only be used as an association input, so it
 * marks a relation between nodes without producing a value. Because it implements
 * NodeWithIdentity, separate markers stay distinct nodes rather than being merged as equal.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.spi.NodeWithIdentity;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.calc.FloatingNode;

/**
 * Marker node without cost that is used as an association input.
 */
@NodeInfo(allowedUsageTypes = InputType.Association, cycles = NodeCycles.CYCLES_0, cyclesRationale = "marker node", size = NodeSize.SIZE_0, sizeRationale = "marker node")
public class AssociationMarkerNode extends FloatingNode implements NodeWithIdentity {

    public static final NodeClass<AssociationMarkerNode> TYPE = NodeClass.create(AssociationMarkerNode.class);

    public AssociationMarkerNode() {
        super(TYPE, StampFactory.forVoid());
    }

}
