/*
 * Turns a call to the broadcast intrinsic into a vector value whose lanes all hold one scalar,
 * then carries that value through stamp inference, constant folding and LIR emission. The vector
 * stamp is always rebuilt from the input's scalar stamp and the stored lane count. Constant inputs
 * fold into a SimdConstant. Other inputs emit a broadcast instruction through the vector
 * arithmetic tool. The companion plugin and replacement classes reach this node only through
 * addBroadcast.
 */
package com.oracle.graal.enterprise.lanes;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;
import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.SerializableConstant;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.NarrowNode;
import org.graalvm.compiler.nodes.calc.UnaryNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Represents a node that takes a scalar and produces a broadcasted form where all lanes are set to
 * the original scalar value.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
@Node.NodeIntrinsicFactory
public final class BroadcastNode extends UnaryNode implements VectorLirGenerator {

    public static final NodeClass<BroadcastNode> TYPE = NodeClass.create(BroadcastNode.class);

    /**
     * Lane count the scalar is copied into; inferStamp and canonical need it to rebuild the vector
     * stamp and the folded constant.
     */
    protected final int lanes;

    /**
     * Takes the vector stamp from the input's current stamp, so the input must already carry a
     * stamp when the node is built.
     */
    public BroadcastNode(ValueNode value, int lanes) {
        this(value, lanes, VectorStamp.ofLanes(value.stamp(NodeView.DEFAULT), lanes));
    }

    public BroadcastNode(ValueNode value, int lanes, VectorStamp stamp) {
        super(TYPE, stamp, value);
        this.lanes = lanes;
    }

    @Override
    public boolean inferStamp() {
        // Re-derives the stamp from the input's present stamp and reports whether it changed, so a
        // narrowed input stamp reaches this node.
        return updateStamp(VectorStamp.ofLanes(getValue().stamp(NodeView.DEFAULT), lanes));
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode value) {
        // Only serializable constants fold. For example, a constant 3 with lanes 4 becomes one
        // constant node holding <3,3,3,3> under this node's stamp; any other input leaves the node
        // in place.
        if (value instanceof ConstantNode && value.asConstant() instanceof SerializableConstant) {
            return ConstantNode.forConstant(stamp, SimdConstant.broadcast(value.asConstant(), lanes), tool.getMetaAccess());
        }
        return this;
    }

    @Override
    public void emitVector(NodeLIRBuilderTool builder, VectorArithmeticTool arithmetic) {
        LIRGeneratorTool tool = builder.getLIRGeneratorTool();
        LIRKind resultKind = tool.getLIRKind(stamp(NodeView.DEFAULT));
        // The result's LIR kind comes from the vector stamp, and the operand is the scalar input,
        // which the arithmetic tool widens to all lanes.
        Value result = arithmetic.emitBroadcast(resultKind, builder.operand(getValue()));
        builder.setResult(this, result);
    }

    /**
     * Has no body: kind and lanes must be constants at the call site, and the registered plugin
     * replaces each call with a node.
     */
    @Node.NodeIntrinsic
    public static native Vector.ByteVector broadcast(@Node.ConstantNodeParameter JavaKind kind, int arg, @Node.ConstantNodeParameter int lanes);

    /**
     * Narrows arg to the kind's bit width first, so an int arg with kind Byte keeps only its low 8
     * bits in every lane. The new node is pushed as an object, and the method always returns true.
     */
    public static boolean addBroadcast(GraphBuilderContext b, JavaKind kind, ValueNode arg, int lanes) {
        // truncate arg to given kind
        ValueNode narrow = new NarrowNode(arg, kind.getBitCount());
        ValueNode successNode = new BroadcastNode(narrow, lanes);
        b.addPush(JavaKind.Object, successNode);
        return true;
    }
}
