package com.oracle.graal.compiler.enterprise.phases.writemotion.preparation;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.memory.FixedAccessNode;
import jdk.graal.compiler.nodes.memory.FloatingReadNode;
import jdk.graal.compiler.nodes.memory.MemoryAccess;
import jdk.graal.compiler.nodes.memory.MemoryKill;

/**
 * A fixed {@link MemoryAccess} node that stands in for a {@link FloatingReadNode} to facilitate
 * scheduling. Its memory-access state is taken from the corresponding {@link FloatingReadNode}.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED, cyclesRationale = "Node gets deleted after the phase in which it appears", sizeRationale = "Node gets deleted after the phase in which it appears", nameTemplate = "FixedReadProxy#{p#location/s}")
public final class FixedReadProxyNode extends FixedAccessNode implements MemoryAccess {

    public static final NodeClass<FixedReadProxyNode> TYPE = NodeClass.create(FixedReadProxyNode.class);

    /**
     * As an input edge, this makes the proxy a usage of the floating read for as long as the proxy
     * exists.
     */
    @Node.Input FloatingReadNode readNode;

    public FixedReadProxyNode(FloatingReadNode readNode) {
        // Address, location, stamp and barrier type are taken from the read once, here; later
        // changes to the read's own inputs are not mirrored.
        super(TYPE, readNode.getAddress(), readNode.getLocationIdentity(), readNode.stamp(NodeView.DEFAULT), readNode.getBarrierType());
        this.readNode = readNode;
    }

    public FloatingReadNode readNode() {
        return readNode;
    }

    @Override
    public boolean canNullCheck() {
        return readNode().canNullCheck();
    }

    /*
     * The last location access is read from and written to the enclosed FloatingReadNode.
     */

    @Override
    public MemoryKill getLastLocationAccess() {
        return readNode().getLastLocationAccess();
    }

    @Override
    public void setLastLocationAccess(MemoryKill lla) {
        // The memory state lives only in the read, so an update made through the proxy is still
        // there after the proxy is deleted.
        readNode().setLastLocationAccess(lla);
    }
}
