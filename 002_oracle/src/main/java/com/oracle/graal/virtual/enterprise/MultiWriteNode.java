/*
 * Stands for a group of memory writes through one base address: the value at each position of
 * values is written at the offset at the same position of offsets, and all writes share one
 * location identity, barrier type and guard. The node produces no value and is used only as
 * memory, or as a guard when it serves as a null check. It stays whole until low-tier lowering
 * hands it to the lowerer, and its cost estimates grow with the number of values.
 */
package com.oracle.graal.virtual.enterprise;

import java.util.Arrays;
import java.util.Map;

import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.graph.NodeList;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.memory.FixedAccessNode;
import jdk.graal.compiler.nodes.memory.SingleMemoryKill;
import jdk.graal.compiler.nodes.memory.WriteNode;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.graal.compiler.nodes.spi.LoweringTool;

import org.graalvm.word.LocationIdentity;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We don't know statically how many writes are represented by this node.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We don't know statically how much code has to be generated for all writes.")
public final class MultiWriteNode extends FixedAccessNode implements SingleMemoryKill, Lowerable {

    public static final NodeClass<MultiWriteNode> TYPE = NodeClass.create(MultiWriteNode.class);
    /**
     * Paired by position with values, so both must always have the same length, which the
     * constructor and verifyNode check.
     */
    private final long[] offsets;

    @Node.Input protected NodeInputList<ValueNode> values;

    /**
     * Optional frame state describing the state after all the writes have run.
     */
    @Node.OptionalInput(InputType.State) protected FrameState stateAfter;

    /**
     * Indicates that these writes are initializing writes.
     */
    protected final boolean initialization;

    public boolean isInitialization() {
        return initialization;
    }

    public MultiWriteNode(AddressNode address, LocationIdentity location, ValueNode[] values, long[] offsets, GuardingNode guardingNode, BarrierType barrierType, boolean volatileAccess,
                    boolean initialization, FrameState stateAfter) {
        // The stamp is void because the node yields no value; the last argument passed up is null.
        super(TYPE, address, location, StampFactory.forVoid(), guardingNode, barrierType, volatileAccess, null);
        this.offsets = offsets;
        this.values = new NodeInputList<>(this, values);
        assert offsets.length == values.length : "Base " + address + " values=" + values + " offsetSets=" + offsets;
        this.stateAfter = stateAfter;
        this.initialization = initialization;
    }

    @Override
    public boolean verifyNode() {
        assertTrue(offsets.length == values.size(), "mismatching counts: %d vs. %d", offsets.length, values.size());
        return super.verifyNode();
    }

    public FrameState stateAfter() {
        return stateAfter;
    }

    public void setStateAfter(FrameState x) {
        // updateUsages moves the usage edge from the old frame state to the new one before the
        // field is replaced, which keeps the graph's usage lists consistent.
        assert x == null || x.isAlive() : "frame state must be in a graph";
        updateUsages(stateAfter, x);
        stateAfter = x;
    }

    public NodeList<ValueNode> getValues() {
        return values;
    }

    public long[] getOffsets() {
        return offsets;
    }

    @Override
    public boolean isAllowedUsageType(InputType type) {
        // A Guard usage is accepted only while the node acts as a null check; any other usage type
        // is decided by the superclass.
        if (type == InputType.Guard && getUsedAsNullCheck()) {
            return true;
        }
        return super.isAllowedUsageType(type);
    }

    @Override
    public void lower(LoweringTool tool) {
        // The node is not changed in earlier lowering stages, so passes up to low tier see it as
        // one multi-write.
        if (tool.getLoweringStage() == LoweringTool.StandardLoweringStage.LOW_TIER) {
            tool.getLowerer().lower(this, tool);
        }
    }

    /**
     * The access at this memory write can be used as an anchor for a null check.
     */
    public boolean canNullCheck() {
        // Always true, unlike accesses whose null-check use depends on the offset.
        return true;
    }

    @Override
    public Map<Object, Object> getDebugProperties(Map<Object, Object> map) {
        Map<Object, Object> properties = super.getDebugProperties(map);
        for (int i = 0; i < values.size(); i++) {
            ValueNode value = values.get(i);
            // Each value is listed under its offset, so an entry written at offset 16 appears as
            // "value[16]".
            properties.put("value[" + offsets[i] + "]", value == null ? "null" : value.toString());
        }
        properties.put("offsets", Arrays.toString(offsets));
        return properties;
    }

    @Override
    public NodeCycles estimatedNodeCycles() {
        // The cost is derived from one WriteNode's cycle estimate and the number of values; the
        // size estimate below is derived the same way.
        return NodeCycles.compute(WriteNode.TYPE.cycles(), values.count());
    }

    @Override
    protected NodeSize dynamicNodeSizeEstimate() {
        return NodeSize.compute(WriteNode.TYPE.size(), values.count());
    }

    @Override
    public LocationIdentity getKilledLocationIdentity() {
        // Every write in the group kills the same location, the one given to the constructor.
        return getLocationIdentity();
    }
}
