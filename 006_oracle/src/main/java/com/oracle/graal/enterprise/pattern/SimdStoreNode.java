/*
 * Lowers a group of matched memory writes into one write that stores a vector value. The first
 * input supplies the address, the location identity and the barrier type. If any input is
 * volatile, the new write is volatile. The new write is placed in the first write's schedule block
 * and inserted before it in control flow. A callback runs just before the write is built.
 */
package com.oracle.graal.enterprise.pattern;

import java.util.function.Consumer;
import java.util.function.Function;

import com.oracle.graal.enterprise.cse.ScheduleContext;
import com.oracle.graal.enterprise.merge.MultiWriteNode;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.memory.AddressableMemoryAccess;
import org.graalvm.compiler.nodes.memory.FixedAccessNode;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess;
import org.graalvm.compiler.nodes.memory.VolatileWriteNode;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;

@NodeInfo
public final class SimdStoreNode extends CompositeNode<PatternComponent> implements Composable {

    public static final NodeClass<SimdStoreNode> TYPE = NodeClass.create(SimdStoreNode.class);

    /**
     * Graph input edge to the composite whose lowered value becomes the stored vector.
     */
    @Input CompositeNode<?> source;

    /**
     * Byte offset added to the base address, used only when the first input is a MultiWriteNode.
     */
    long offset;
    /**
     * Called with this node once the address is known and before the new write is created.
     */
    protected final Consumer<SimdStoreNode> writeCallback;

    public SimdStoreNode(CompositeNode<?> source,
                         long offset,
                         Consumer<SimdStoreNode> writeCallback) {
        super(TYPE);
        this.source = source;
        this.offset = offset;
        this.writeCallback = writeCallback;
    }

    public CompositeNode<?> getSource() {
        return source;
    }

    @Override
    public CompositeNode<PatternComponent> toComposite() {
        return this;
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> getVector) {
        // getVector maps a composite to its lowered value, so the source must be lowerable through
        // it.
        ValueNode vector = getVector.apply(source);
        // The result is volatile if any input is; for example, inputs [WriteNode,
        // VolatileWriteNode] give a VolatileWriteNode.
        boolean volatileWrite = false;
        for (PatternComponent w : getInputs()) {
            volatileWrite |= w.getNode() instanceof VolatileWriteNode;
        }

        // Only the first input determines the address, location and barrier of the combined write.
        PatternComponent original = getInputs().get(0);
        if (original.getNode() instanceof AddressableMemoryAccess) {
            AddressableMemoryAccess memAccess = (AddressableMemoryAccess) original.getNode();
            AddressNode address;
            if (memAccess instanceof WriteNode) {
                address = memAccess.getAddress();
            } else if (memAccess instanceof MultiWriteNode) {
                // For example, offset 16 yields the address base + 16; graph.unique reuses an
                // equal node that is already in the graph instead of adding a duplicate.
                ConstantNode offsetNode = graph.unique(ConstantNode.forLong(offset));
                address = graph.unique(new OffsetAddressNode(memAccess.getAddress(), offsetNode));
            } else {
                throw GraalError.shouldNotReachHere("expected write, got " + memAccess);
            }

            writeCallback.accept(this);
            // The cast to OnHeapMemoryAccess throws ClassCastException if the first write does not
            // implement it.
            WriteNode atomic = graph.add(volatileWrite ?
                    new VolatileWriteNode(
                            address,
                            memAccess.getLocationIdentity(),
                            vector,
                            ((OnHeapMemoryAccess) memAccess).getBarrierType()
                    ) :
                    new WriteNode(
                            address,
                            memAccess.getLocationIdentity(),
                            vector,
                            ((OnHeapMemoryAccess) memAccess).getBarrierType()
                    )
            );
            // Placing the new write in the same block as the original keeps later scheduling from
            // moving it elsewhere.
            context.recordBlock(atomic, context.blockFor((Node) memAccess));

            // Inserted in the control flow just before the original access; the original stays in
            // place here.
            graph.addBeforeFixed(((FixedAccessNode) memAccess).asNode(), atomic);
            return atomic;
        } else {
            throw GraalError.shouldNotReachHere("Unsupported matchedRoot processing " +
                    "MatchedSimdComponent " + original);
        }
    }

    @Override
    public Node asNode() {
        return toComposite();
    }
}
