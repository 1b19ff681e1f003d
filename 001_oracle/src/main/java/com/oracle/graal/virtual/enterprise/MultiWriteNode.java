/*
 * Represents several memory writes through one base address and location identity, one value per
 * offset, as a single fixed node that kills that location. The node stays whole until the low-tier
 * lowering stage, when the lowerer expands it. Its cost and size estimates are derived from a
 * single WriteNode and the number of values. It can act as a null check, and in that case it is
 * also accepted as a guard input. It carries an optional frame state describing the point after
 * the writes.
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
public final class MultiWriteNode extends FixedAccessNode implements Lowerable, SingleMemoryKill {

    public static final NodeClass<MultiWriteNode> TYPE = NodeClass.create(MultiWriteNode.class);

    /**
     * Offset i pairs with value i; the constructor assertion and verifyNode both require equal
     * lengths. The caller's array is stored and returned as is.
     */
    private final long[] offsets;

    @Node.Input protected NodeInputList<ValueNode> values;
    @Node.OptionalInput(InputType.State) protected FrameState stateAfter;
    protected final boolean initialization;

    public boolean isInitialization() {
        return initialization;
    }

    public MultiWriteNode(AddressNode base, LocationIdentity location, ValueNode[] values, long[] offsets, GuardingNode guard, BarrierType barrierType, boolean nullCheck, boolean initialization, FrameState stateAfter) {
        // The stamp is void because the node yields no value, only a memory effect.
        super(TYPE, base, location, StampFactory.forVoid(), guard, barrierType, nullCheck, null);
        this.offsets = offsets;
        this.values = new NodeInputList<>(this, values);
        // This check runs only with assertions enabled; verifyNode repeats it during graph
        // verification.
        assert offsets.length == values.length : "Base " + base + " values=" + values + " offsetSets=" + offsets;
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
        assert x == null || x.isAlive() : "frame state must be in a graph";
        // Usages are updated before the field changes, so this node moves from the old state's
        // usages to the new one's.
        updateUsages(this.stateAfter, x);
        this.stateAfter = x;
    }

    public NodeList<ValueNode> values() {
        return values;
    }

    public long[] getOffsets() {
        return offsets;
    }

    @Override
    public boolean isAllowedUsageType(InputType type) {
        // A guard usage is accepted only when the node is marked as a null check; otherwise the
        // superclass decides.
        if (type == InputType.Guard && getUsedAsNullCheck()) {
            return true;
        }
        return super.isAllowedUsageType(type);
    }

    @Override
    public void lower(LoweringTool tool) {
        // At earlier stages the node is left as is, so it is expanded only in low tier.
        if (tool.getLoweringStage() == LoweringTool.StandardLoweringStage.LOW_TIER) {
            tool.getLowerer().lower(this, tool);
        }
    }

    @Override
    public boolean canNullCheck() {
        return true;
    }

    @Override
    public Map<Object, Object> getDebugProperties(Map<Object, Object> map) {
        Map<Object, Object> properties = super.getDebugProperties(map);
        for (int i = 0; i < values.size(); i++) {
            ValueNode v = values.get(i);
            // Keys are built from offsets, so offsets 0 and 8 show as value[0] and value[8]; two
            // equal offsets would share one key, and the later value would replace the earlier
            // one.
            properties.put("value[" + offsets[i] + "]", v == null ? "null" : v.toString());
        }
        properties.put("offsets", Arrays.toString(offsets));
        return properties;
    }

    @Override
    public NodeCycles estimatedNodeCycles() {
        // The estimate combines WriteNode's cycle class with the value count through
        // NodeCycles.compute.
        return NodeCycles.compute(WriteNode.TYPE.cycles(), values.count());
    }

    @Override
    protected NodeSize dynamicNodeSizeEstimate() {
        // Size follows the same rule as cycles, using WriteNode's size class and the value count.
        return NodeSize.compute(WriteNode.TYPE.size(), values.count());
    }

    @Override
    public LocationIdentity getKilledLocationIdentity() {
        // The killed location is the single location that every write in the group targets.
        return getLocationIdentity();
    }
}
