/*
 * Composite over PatternComponents whose nodes are reads, lowered to one read whose VectorStamp is
 * built from the reads' stamps in input order. If any component is a fixed ReadNode, the result is
 * a fixed read placed after the first one, reusing its barrier type, null check and frame state;
 * otherwise a floating read is built and deduplicated with graph.unique. The listener is told
 * about this node after the stamps are collected and before the new read is built.
 */
package com.oracle.graal.enterprise.pattern;

import com.oracle.graal.enterprise.cse.ScheduleContext;
import com.oracle.graal.enterprise.lanes.VectorStamp;

import java.util.function.Consumer;
import java.util.function.Function;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.memory.AddressableMemoryAccess;
import org.graalvm.compiler.nodes.memory.FloatingReadNode;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.VolatileReadNode;

@NodeInfo
public final class ReadMerge extends CompositeNode<PatternComponent> implements Composable {
    public static final NodeClass<ReadMerge> TYPE = NodeClass.create(ReadMerge.class);

    protected final Consumer<ReadMerge> listener;

    public ReadMerge(Consumer<ReadMerge> listener) {
        super(TYPE);
        this.listener = listener;
    }

    @Override
    public CompositeNode<PatternComponent> toComposite() {
        return this;
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> valueFor) {
        GuardingNode groupGuard = null;
        ReadNode fixedRead = null;
        Stamp[] stamps = new Stamp[getInputs().size()];
        int idx = 0;
        boolean isVolatile = false;
        MemoryKill lastLocationAccess = null;
        // Fixed reads supply the anchor (the first one found) and the volatility flag; floating
        // reads supply the guard and the last location access, and when several have them the
        // later read in input order wins.
        for (PatternComponent node : getInputs()) {
            if (node.getNode() instanceof ReadNode) {
                ReadNode read = (ReadNode) node.getNode();
                stamps[idx++] = read.stamp(NodeView.DEFAULT);
                if (fixedRead == null) {
                    fixedRead = read;
                }
                isVolatile |= read instanceof VolatileReadNode;
            } else if (node.getNode() instanceof FloatingReadNode) {
                FloatingReadNode read = (FloatingReadNode) node.getNode();
                stamps[idx++] = read.stamp(NodeView.DEFAULT);
                if (read.getGuard() != null) {
                    groupGuard = read.getGuard();
                }
                if (read.getLastLocationAccess() != null) {
                    lastLocationAccess = read.getLastLocationAccess();
                }
            }
        }
        // A guard that is the anchor read itself is dropped, so the new read never takes the read
        // it is placed after as its guard.
        if (groupGuard == fixedRead) {
            groupGuard = null;
        }
        assert !isVolatile || fixedRead != null : "volatile reads must have have a fixedRead";
        // The first component must be an addressable memory access, because its address and
        // location identity serve the whole vector.
        AddressableMemoryAccess channel = (AddressableMemoryAccess) getInputs().get(0).getNode();
        VectorStamp stamp = new VectorStamp(stamps);
        listener.accept(this);
        if (fixedRead == null) {
            FloatingReadNode floatingRead = new FloatingReadNode(channel.getAddress(), channel.getLocationIdentity(), lastLocationAccess, stamp, groupGuard);
            return graph.unique(floatingRead);
        } else {
            // A volatile merged read is built without a location identity and uses the anchor's
            // barrier type.
            ReadNode readNode = isVolatile
                    ? new VolatileReadNode(channel.getAddress(), stamp, fixedRead.getBarrierType())
                    : new ReadNode(channel.getAddress(), channel.getLocationIdentity(), stamp, fixedRead.getBarrierType());
            graph.add(readNode);
            readNode.setGuard(groupGuard);
            readNode.setNullCheck(fixedRead.getNullCheck());
            readNode.setStateBefore(fixedRead.stateBefore());
            // The new read is recorded in the anchor's block in the context and linked into
            // control flow right after the anchor.
            context.recordBlock(readNode, context.blockFor(fixedRead));
            graph.addAfterFixed(fixedRead, readNode);
            return readNode;
        }
    }

    @Override
    public Node asNode() {
        return toComposite();
    }
}
