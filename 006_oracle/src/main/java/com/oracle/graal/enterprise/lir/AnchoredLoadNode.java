/*
 * Floating load node tied to an anchor and lowered to a single LIR load of its address operand.
 * Its factory builds a two-step chain: the first load reads a pointer from an address base, and
 * the second reads at that pointer plus the original offset. Both loads share the same anchor, so
 * neither floats above it.
 */
package com.oracle.graal.enterprise.lir;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FloatingAnchoredNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public final class AnchoredLoadNode extends FloatingAnchoredNode implements LIRLowerable {

    public static final NodeClass<AnchoredLoadNode> TYPE = NodeClass.create(AnchoredLoadNode.class);
    /**
     * Pointer-valued input whose operand becomes the load address in generate; in the outer node
     * of a chain it is an OffsetAddressNode over the inner load.
     */
    @Node.Input ValueNode address;

    protected AnchoredLoadNode(JavaKind kind, ValueNode pointer, AnchoringNode dependency) {
        super(TYPE, StampFactory.forKind(kind), dependency);
        this.address = pointer;
    }

    /**
     * Loads from the base of the given address, then loads from that result plus the address offset.
     */
    public static AnchoredLoadNode createLoad(JavaKind kind, OffsetAddressNode address, AnchoringNode dependency) {
        // The inner load reads through the base alone and ignores the offset; for example, base b
        // with offset 16 gives load(b), then load(load(b) + 16).
        AnchoredLoadNode registryLoad = new AnchoredLoadNode(kind, address.getBase(), dependency);
        OffsetAddressNode offsetAddressNode = new OffsetAddressNode(registryLoad, address.getOffset());
        return new AnchoredLoadNode(kind, offsetAddressNode, dependency);
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        // The load call gets only the address operand; the kind given at construction sets just
        // this node's stamp.
        gen.setResult(this, gen.getLIRGeneratorTool().load(gen.operand(address)));
    }
}
