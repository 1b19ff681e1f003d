/*
 * Models building a vector value from a single input in the compiler graph. The node's stamp is
 * derived from the input's stamp and a fixed lane count. Canonicalization always leaves the node
 * as is. At LIR generation it asks the vector arithmetic tool for a pack whose kind comes from
 * that vector stamp.
 */
package com.oracle.graal.enterprise.lanes;

import static org.graalvm.compiler.nodeinfo.NodeCycles.CYCLES_UNKNOWN;
import static org.graalvm.compiler.nodeinfo.NodeSize.SIZE_UNKNOWN;
import static org.graalvm.compiler.nodes.NodeView.DEFAULT;

import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.UnaryNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;

@NodeInfo(cycles = CYCLES_UNKNOWN, size = SIZE_UNKNOWN)
public class PackNode extends UnaryNode implements VectorLirGenerator {

    public static final NodeClass<PackNode> TYPE = NodeClass.create(PackNode.class);

    /**
     * Lane count passed to VectorStamp.withLength; it is kept so inferStamp can rebuild the stamp
     * whenever the input's stamp changes.
     */
    private final int count;

    public PackNode(ValueNode value, int count) {
        super(TYPE, VectorStamp.withLength(value.stamp(DEFAULT), count), value);
        this.count = count;
    }

    /**
     * Always returns the node itself, so canonical never replaces or removes a pack.
     */
    public Node simplify(CanonicalizerTool tool, ValueNode value) {
        return this;
    }

    @Override
    public boolean inferStamp() {
        // Rebuilds from the input's current stamp with the same count; updateStamp reports whether
        // the stored stamp actually changed.
        return updateStamp(VectorStamp.withLength(getValue().stamp(DEFAULT), count));
    }


    @Override
    public void emitVector(NodeLIRBuilderTool gen, VectorArithmeticTool vectorGen) {
        // The kind is taken from this node's vector stamp rather than the input's, so the emitted
        // value has the packed width.
        Value result = vectorGen.emitPack(gen.getLIRGeneratorTool().getLIRKind(stamp(DEFAULT)), gen.operand(getValue()));
        gen.setResult(this, result);
    }

    // interface Canonicalizable.Unary<T extends Node>
    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode newNode) {
        return this.simplify(tool, newNode);
    }
}
