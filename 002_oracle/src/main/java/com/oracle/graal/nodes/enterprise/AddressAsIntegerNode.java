/*
 * Defines a floating node, pinned by an anchor, whose value is an address turned into an integer
 * of the given kind in an allocatable register. create splits an offset address into two such
 * nodes. The base alone is converted first, then a new offset address is formed from the converted
 * base and the original offset, and that is converted again.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FloatingAnchoredNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.meta.JavaKind;

/**
 * Returns {@link #address} as {@code long/int}-value in allocatable registers.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public final class AddressAsIntegerNode extends FloatingAnchoredNode implements LIRLowerable {
    public static final NodeClass<AddressAsIntegerNode> TYPE = NodeClass.create(AddressAsIntegerNode.class);

    @Input
    ValueNode address;

    /**
     * The stamp is derived from kind alone, so the result has that primitive type whatever the
     * input's stamp is.
     */
    protected AddressAsIntegerNode(JavaKind kind, ValueNode address, AnchoringNode anchor) {
        super(TYPE, StampFactory.forKind(kind), anchor);
        this.address = address;
    }

    /**
     * For base b and offset o the result is integer(integer(b) + o), with both conversion nodes
     * sharing the same kind and anchor.
     */
    public static AddressAsIntegerNode create(JavaKind kind, OffsetAddressNode address, AnchoringNode anchor) {
        AddressAsIntegerNode base = new AddressAsIntegerNode(kind, address.getBase(), anchor);
        OffsetAddressNode addr = new OffsetAddressNode(base, address.getOffset());
        return new AddressAsIntegerNode(kind, addr, anchor);
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        // The operand computed for address is passed to addressAsAllocatableInteger, and the value
        // it returns becomes this node's result.
        gen.setResult(this, gen.getLIRGeneratorTool().addressAsAllocatableInteger(gen.operand(address)));
    }
}
