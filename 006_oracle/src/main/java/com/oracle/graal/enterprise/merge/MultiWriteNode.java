/*
 * Models one fixed memory node that stores several values as a single kill of one location
 * identity, pairing each value with a long offset. The values list and the offsets array are
 * parallel: entry i of one belongs to entry i of the other, which the constructor and verify both
 * check by length. The node carries an optional frame state for after the stores and can stand in
 * as a guard when it performs a null check. It is handed to the platform lowerer only in the low
 * tier, and its cost estimates grow with the number of values.
 */
package com.oracle.graal.enterprise.merge;

import java.util.Arrays;
import java.util.Map;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.NodeList;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.memory.FixedAccessNode;
import org.graalvm.compiler.nodes.memory.OnHeapMemoryAccess;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.word.LocationIdentity;

@NodeInfo(//
        allowedUsageTypes = {InputType.Memory}, //
        cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We don't know statically how many writes are represented by this node.", //
        size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We don't know statically how much code has to be generated for all writes.")
public final class MultiWriteNode extends FixedAccessNode implements SingleMemoryKill, Lowerable {
    public static final NodeClass<MultiWriteNode> TYPE = NodeClass.create(MultiWriteNode.class);
    // Stored as passed, not copied, and getOffsets returns this same array, so changing it changes
    // the node.
    private final long[] offsets;
    @Input protected NodeInputList<ValueNode> values;
    // Optional state input, set in the constructor and replaced through setStateAfter.
    @OptionalInput(InputType.State) protected FrameState frameState;
    protected final boolean initialization;

    public boolean isInitialization() {
        return initialization;
    }

    public MultiWriteNode(AddressNode address, LocationIdentity locationIdentity, ValueNode[] values, long[] offsets, GuardingNode guard, OnHeapMemoryAccess.BarrierType barrierType, boolean nullCheck,
                    boolean initialization, FrameState stateAfter) {
        // The void stamp means the node yields no value; other nodes use it only through its
        // memory effect.
        super(TYPE, address, locationIdentity, StampFactory.forVoid(), guard, barrierType, nullCheck, null);
        this.offsets = offsets;
        this.values = new NodeInputList<>(this, values);
        // This runs after the input list is built, so mismatched lengths are caught only when
        // assertions are enabled.
        assert offsets.length == values.length;
        this.frameState = stateAfter;
        this.initialization = initialization;
    }

    @SuppressWarnings("deprecation")
    public boolean verify() {
        // Repeats the length check against the live input list, so edits to values after
        // construction that break the pairing are reported.
        return assertTrue(offsets.length == values.size(), "mismatching counts: %d vs. %d", offsets.length, values.size());
    }

    public FrameState stateAfter() {
        return frameState;
    }

    public void setStateAfter(FrameState fs) {
        assert fs == null || fs.isAlive() : "frame state must be in a graph";
        // Usages are updated before the field changes, so the old state drops this node as a usage
        // and the new one gains it.
        updateUsages(frameState, fs);
        this.frameState = fs;
    }

    public NodeList<ValueNode> getValues() {
        return values;
    }

    public long[] getOffsets() {
        return offsets;
    }

    @Override
    public boolean isAllowedUsageType(InputType type) {
        // usable as a guard when this node performs a null check
        if (type == InputType.Guard && getNullCheck()) {
            return true;
        } else {
            return super.isAllowedUsageType(type);
        }
    }

    @Override
    public void lower(LoweringTool tool) {
        // At earlier stages nothing happens, so the node stays whole through the high and mid
        // tiers.
        if (tool.getLoweringStage() == LoweringTool.StandardLoweringStage.LOW_TIER) {
            tool.getLowerer().lower(this, tool);
        }
    }

    public boolean canNullCheck() {
        return true;
    }

    @Override
    public Map<Object, Object> getDebugProperties(Map<Object, Object> map) {
        Map<Object, Object> properties = super.getDebugProperties(map);
        for (int i = 0; i < values.size(); i++) {
            ValueNode node = values.get(i);
            // Keys use the offset rather than the index, so offsets {8, 16} give the keys
            // "value[8]" and "value[16]".
            properties.put("value[" + offsets[i] + "]", node == null ? "null" : node.toString());
        }
        properties.put("offsets", Arrays.toString(offsets));
        return properties;
    }

    @Override
    public NodeCycles estimatedNodeCycles() {
        // The cost of one plain write is scaled by the value count, so three values give
        // NodeCycles.compute of a write's cycles and 3.
        return NodeCycles.compute(WriteNode.TYPE.cycles(), values.count());
    }

    @Override
    public NodeSize estimatedNodeSize() {
        return NodeSize.compute(WriteNode.TYPE.size(), values.count());
    }

    @Override
    public LocationIdentity getKilledLocationIdentity() {
        // The killed location is the same identity the node accesses, so a merge sees one location
        // for both.
        return getLocationIdentity();
    }
}
