/*
 * Rearranges the lanes of one vector by a fixed list of lane indices taken from a ShuffleNode, and
 * is lowered to an AArch64 TBL table lookup. create reads the shuffle's source value and indices
 * and asks the architecture for the byte size of one element. generate then widens each lane index
 * into per-byte indices and turns them into a constant byte vector. It then emits TBL with the
 * source as the table and that vector as the lookup. The node never canonicalizes into anything
 * else.
 */
package com.oracle.graal.vector.nodes.aarch64;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import jdk.graal.compiler.asm.aarch64.ASIMDKind;
import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.core.common.type.AbstractObjectStamp;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.lir.aarch64.AArch64PermuteOp;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.UnaryNode;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.aarch64.AArch64Kind;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.Value;
import jdk.vm.ci.meta.ValueKind;

@NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_2)
public class VectorPermuteNode extends UnaryNode implements LIRLowerable {

    public static final NodeClass<VectorPermuteNode> TYPE = NodeClass.create(VectorPermuteNode.class);

    /**
     * Lane indices in result order: result lane k takes source lane indices[k].
     */
    protected int[] indices;
    /**
     * Bytes per element as reported by the architecture; the index expansion multiplies every lane
     * index by it.
     */
    private final int elementSize;

    protected VectorPermuteNode(Stamp stamp, ValueNode valueNode, int[] indices, int step) {
        super(TYPE, stamp, valueNode);
        this.elementSize = step;
        this.indices = indices;
    }

    public static VectorPermuteNode create(VectorArchitecture arch,
                                           Stamp stamp,
                                           ShuffleNode shuffle) {
        assert stamp instanceof VectorStamp : stamp;
        ValueNode value = shuffle.getValue();
        int[] indices = shuffle.getIndices();
        // Only lane 0's stamp is consulted, so every lane is treated as having that element's
        // size.
        Stamp elementStamp = ((VectorStamp) value.stamp(NodeView.DEFAULT)).getElementStamp(0);
        assert elementStamp instanceof PrimitiveStamp || elementStamp instanceof AbstractObjectStamp : "Unsupported element stamp "
                + elementStamp;
        int step = arch.getElementSize(elementStamp);
        return new VectorPermuteNode(stamp, value, indices, step);
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode forValue) {
        return this;
    }

    /**
     * Expands the element indices into per-byte indices for a TBL lookup.
     */
    private VectorConstant buildIndexConstant() {
        // With elementSize 4 and indices {1, 0}, the bytes become 4, 5, 6, 7, 0, 1, 2, 3. Each
        // result element thus copies every byte of its source element in order.
        byte[] input = new byte[indices.length * elementSize];
        int index = 0;
        for (int i : indices) {
            for (int j = 0; j < elementSize; j++) {
                int element = i;
                element *= elementSize;
                element += j;
                // Every byte index must lie in 0..15, the byte range of one 128-bit register,
                // before safeToByte narrows it.
                assert element >= 0 && element < 16 : element;
                input[index++] = NumUtil.safeToByte(element);
            }
        }

        Constant[] tmp = new Constant[input.length];
        for (int j = 0; j < input.length; j++) {
            tmp[j] = JavaConstant.forByte(input[j]);
        }
        return new VectorConstant(tmp);
    }

    @Override
    public void generate(NodeLIRBuilderTool builder) {
        LIRGeneratorTool generator = builder.getLIRGeneratorTool();
        Value input = builder.operand(value);
        VectorConstant indicesVector = buildIndexConstant();
        // The index vector is emitted as a constant of byte lanes, one lane per expanded index, so
        // its length is indices.length times elementSize.
        Value indexValue = generator.emitConstant(
                LIRKind.value(ASIMDKind.getASIMDKind(AArch64Kind.BYTE, indicesVector.getLength())),
                indicesVector
        );

        // The result kind comes from this node's own stamp, not from the input operand's kind.
        Variable result = generator.newVariable((ValueKind<?>) generator.getLIRKind(this.stamp(NodeView.DEFAULT)));
        // Both the source vector and the constant index vector are made allocatable so that TBL
        // receives them as register operands.
        generator.append(new AArch64PermuteOp.ASIMDBinaryOp(
                AArch64PermuteOp.TBL,
                result,
                generator.asAllocatable(input),
                generator.asAllocatable(indexValue)));
        builder.setResult(this, result);
    }

}
