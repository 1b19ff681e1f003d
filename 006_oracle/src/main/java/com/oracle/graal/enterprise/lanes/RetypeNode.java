/*
 * Reinterprets a value under a different VectorStamp without computing anything, so its cost and
 * size are declared as zero. The static retype factory skips creating a node when the value
 * already carries the requested stamp. At LIR generation the input operand is wrapped in a
 * CastValue of the new kind. The new kind is never wider than the input's. Canonicalization leaves
 * the node unchanged.
 */
package com.oracle.graal.enterprise.lanes;

import static org.graalvm.compiler.nodeinfo.NodeCycles.CYCLES_0;
import static org.graalvm.compiler.nodeinfo.NodeSize.SIZE_0;
import static org.graalvm.compiler.nodes.NodeView.DEFAULT;

import jdk.vm.ci.meta.PlatformKind;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.lir.CastValue;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.UnaryNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;

@NodeInfo(
        cycles = CYCLES_0, cyclesRationale = "just a change of type, no computation is involved",
        size = SIZE_0, sizeRationale = "just a change of type, no computation is involved")
public class RetypeNode extends UnaryNode implements VectorLirGenerator {

    public static final NodeClass<RetypeNode> TYPE = NodeClass.create(RetypeNode.class);


    /**
     * Protected, so code outside the package and subclasses goes through retype, which avoids
     * building a node when none is needed.
     */
    protected RetypeNode(ValueNode value, VectorStamp stamp) {
        super(TYPE, stamp, value);
    }

    /* returns the value itself if it already has the given stamp */
    public static ValueNode retype(ValueNode value, VectorStamp stamp) {
        // Stamps are compared with equals, so an input whose stamp already equals the target is
        // returned as is. A differing stamp yields a new node, which is not added to any graph
        // here.
        if (value.stamp(DEFAULT).equals(stamp)) {
            return value;
        } else {
            return new RetypeNode(value, stamp);
        }
    }


    /**
     * Always returns the node itself, so canonical never folds a retype away.
     */
    public Node simplify(CanonicalizerTool tool, ValueNode value) {
        return this;
    }

    @Override
    public void emitVector(NodeLIRBuilderTool gen, VectorArithmeticTool vectorGen) {
        LIRGeneratorTool tool = gen.getLIRGeneratorTool();
        LIRKind kind = tool.getLIRKind(stamp(DEFAULT));
        LIRKind valueKind = tool.getLIRKind(getValue().stamp(DEFAULT));
        PlatformKind valuePlatformKind = valueKind.getPlatformKind();
        // The target may keep or narrow the byte size of the input's platform kind, but never
        // widen it. For example, a 16-byte input can become a kind of 16 or 8 bytes, but not 32.
        assert kind.getPlatformKind().getSizeInBytes() <= valuePlatformKind.getSizeInBytes();
        // asAllocatable ensures the operand wrapped by CastValue is an allocatable value; the cast
        // carries the new kind over that operand.
        gen.setResult(this, new CastValue(kind, tool.asAllocatable(gen.operand(getValue()))));
    }

    // interface Canonicalizable.Unary<T extends Node>
    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode newNode) {
        return this.simplify(tool, newNode);
    }
}
