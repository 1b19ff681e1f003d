/*
 * Represents a raw copy between two machine addresses as a fixed graph node, built when graph
 * building meets a copyRawMemory call with constant kind and flag. It counts as both a memory
 * access and a memory kill on one location identity, and it keeps its last memory input through
 * setLastLocationAccess. At LIR generation it hands its source, destination and size operands to
 * an ArrayCopyOp built from its element kind and disjoint flag.
 */
package com.oracle.graal.enterprise.arraycopy;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.lir.gen.LIRGenerator;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.memory.MemoryAccess;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;
import org.graalvm.compiler.word.Word;
import org.graalvm.word.LocationIdentity;

/**
 * Node intrinsic that copies raw memory from a source address to a destination address.
 */
@NodeInfo(size = NodeSize.SIZE_256, cycles = NodeCycles.CYCLES_UNKNOWN, allowedUsageTypes = InputType.Memory)
public class RawMemoryCopyIntrinsicNode extends FixedWithNextNode implements MemoryAccess, SingleMemoryKill, LIRLowerable {

    public static final NodeClass<RawMemoryCopyIntrinsicNode> TYPE = NodeClass.create(RawMemoryCopyIntrinsicNode.class);
    /**
     * Must be a primitive kind, as the constructor asserts; it picks the default location identity
     * and configures the ArrayCopyOp.
     */
    private final JavaKind elementKind;
    private final boolean disjoint;
    @Input private ValueNode srcAddress;
    @Input private ValueNode dstAddress;
    @Input private ValueNode size;

    /**
     * Starts null; only setLastLocationAccess changes it.
     */
    @OptionalInput(InputType.Memory) private MemoryKill lastLocationAccess;
    private LocationIdentity locationIdentity;

    /**
     * Example: elementKind Int gives the int array location, which then serves as both the read
     * and the killed identity.
     */
    public RawMemoryCopyIntrinsicNode(@ConstantNodeParameter JavaKind elementKind, @ConstantNodeParameter boolean disjoint, ValueNode srcAddress, ValueNode dstAddress, ValueNode size) {
        this(elementKind, disjoint, srcAddress, dstAddress, size, NamedLocationIdentity.getArrayLocation(elementKind));
    }

    public RawMemoryCopyIntrinsicNode(@ConstantNodeParameter JavaKind elementKind, @ConstantNodeParameter boolean disjoint, 
                    ValueNode srcAddress, ValueNode dstAddress,
                    ValueNode size, LocationIdentity locationIdentity) {
        super(TYPE, StampFactory.forVoid());
        assert elementKind.isPrimitive() : "this node can only deal with primitive types";
        this.elementKind = elementKind;
        this.disjoint = disjoint;
        this.srcAddress = srcAddress;
        this.dstAddress = dstAddress;
        this.size = size;
        this.lastLocationAccess = null;
        this.locationIdentity = locationIdentity;
    }

    /**
     * Casts the tool to LIRGenerator, so a generator of that type is required; operands are
     * resolved from the three inputs and passed in source, destination, size order.
     */
    public void generate(NodeLIRBuilderTool generator) {
        LIRGenerator gen = (LIRGenerator) generator.getLIRGeneratorTool();
        ArrayCopyOp op = new ArrayCopyOp(elementKind, disjoint, gen);
        op.moveArgs(generator.operand(srcAddress), generator.operand(dstAddress), generator.operand(size));
    }

    /**
     * Never runs as Java code: the registered plugin turns calls into RawMemoryCopyIntrinsicNode,
     * and it builds the node directly only when the first two arguments are constants.
     */
    @NodeIntrinsic
    public static native void copyRawMemory(@ConstantNodeParameter JavaKind elementKind, @ConstantNodeParameter boolean disjoint,
                    Word srcAddress, Word dstAddress, Word size);

    /**
     * Read and killed identities come from the same field, so the copy is treated as both reading
     * and overwriting that location.
     */
    @Override
    public LocationIdentity getKilledLocationIdentity() {
        return locationIdentity;
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        return locationIdentity;
    }

    @Override
    public MemoryKill getLastLocationAccess() {
        return lastLocationAccess;
    }

    /**
     * updateUsagesInterface moves the usage edge from the old memory input to the new one before
     * the field is overwritten; assigning the field alone would leave the graph's usage lists
     * stale.
     */
    @Override
    public void setLastLocationAccess(MemoryKill memoryKill) {
        updateUsagesInterface(lastLocationAccess, memoryKill);
        lastLocationAccess = memoryKill;
    }
}
