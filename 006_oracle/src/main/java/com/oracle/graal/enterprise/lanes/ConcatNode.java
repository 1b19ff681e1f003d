/*
 * Joins two vector values into one wider vector. The stamp is built from both input stamps when
 * the node is created and again whenever they change. The LIR result kind comes from the joined
 * stamp, and the arithmetic tool emits the concatenation. The node never simplifies itself.
 */
package com.oracle.graal.enterprise.lanes;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public class ConcatNode extends BinaryNode implements VectorLirGenerator {
    public static final NodeClass<ConcatNode> TYPE = NodeClass.create(ConcatNode.class);

    public ConcatNode(ValueNode x, ValueNode y) {
        // The inputs must already have vector stamps; any other stamp makes the cast throw when
        // the node is created.
        super(TYPE, ((VectorStamp) x.stamp(NodeView.DEFAULT)).concatWith((VectorStamp) y.stamp(NodeView.DEFAULT)), x, y);
    }

    @Override
    public void emitVector(NodeLIRBuilderTool builder, VectorArithmeticTool arithmetic) {
        LIRGeneratorTool tool = builder.getLIRGeneratorTool();
        Stamp xstamp = x.stamp(NodeView.DEFAULT);
        Stamp ystamp = y.stamp(NodeView.DEFAULT);
        assert (xstamp instanceof VectorStamp && ystamp instanceof VectorStamp) : "Unsupported stamps found for SIMD Concat";
        // The result kind is computed from the inputs' current stamps rather than this node's
        // stamp, so both must still be vector stamps here.
        LIRKind resultKind = tool.getLIRKind(VectorStamp.concat(xstamp, ystamp));
        builder.setResult(this, arithmetic.emitConcat(resultKind, builder.operand(getX()), builder.operand(getY())));
    }

    @SuppressWarnings({"unused"})
    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode forX, ValueNode forY) {
        // No folding happens, even when both inputs are constants.
        return this;
    }

    @Override
    public Stamp foldStamp(Stamp newX, Stamp newY) {
        // Recomputes the joined stamp whenever an input stamp changes, so this node's stamp
        // follows its inputs.
        return VectorStamp.concat(newX, newY);
    }
}
