/*
 * Reads a contiguous run of lanes, starting at offset and covering count lanes, from a
 * vector-stamped input. Its stamp is the single lane's stamp when count is 1, and otherwise a
 * VectorStamp of the selected lane stamps. simplify folds some single-lane reads of broadcasts or
 * SIMD constants. lowerUsages rewrites a lane-0 single-lane slice into scalar code by walking the
 * input through phis, adds, muls, nested slices and broadcasts. The loweredPhis map is shared
 * along that walk. emitVector emits an inline constant lane when it can, and an extract otherwise.
 */
package com.oracle.graal.enterprise.lanes;

import static org.graalvm.compiler.nodeinfo.NodeCycles.CYCLES_1;
import static org.graalvm.compiler.nodeinfo.NodeSize.SIZE_1;
import static org.graalvm.compiler.nodes.NodeView.DEFAULT;

import java.util.Arrays;

import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ValueKind;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.lir.ConstantValue;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.MulNode;
import org.graalvm.compiler.nodes.calc.UnaryNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;

@NodeInfo(cycles = CYCLES_1, size = SIZE_1)
public final class SliceNode extends UnaryNode implements VectorLirGenerator {
    public static final NodeClass<SliceNode> TYPE = NodeClass.create(SliceNode.class);

    /**
     * First lane index read from the input; together with count, fixed at construction and reused
     * by inferStamp, lowering and emission.
     */
    protected final int offset;
    protected final int count;

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    /**
     * Slice starting at lane 0.
     */
    public SliceNode(ValueNode value, int count) {
        this(value, 0, count);
    }

    public SliceNode(ValueNode value, int offset, int count) {
        // The input's stamp must be a VectorStamp; the cast fails for any other stamp.
        super(TYPE, stampOf((VectorStamp) value.stamp(DEFAULT), offset, count), value);
        this.offset = offset;
        this.count = count;
    }

    /**
     * Example: input lane stamps s0..s3 with offset 1 and count 2 give VectorStamp.of(s1, s2),
     * while offset 2 and count 1 give s2 itself, not a one-lane vector. The assert checks count
     * against the length, not offset plus count.
     */
    private static Stamp stampOf(VectorStamp value, int offset, int count) {
        assert count <= value.getLength();
        if (count == 1) {
            return value.stampAt(offset);
        } else {
            Stamp[] stamps = new Stamp[count];
            for (int i = 0; i < count; i++) {
                stamps[i] = value.stampAt(offset + i);
            }
            return VectorStamp.of(stamps);
        }
    }

    @Override
    public boolean inferStamp() {
        return updateStamp(stampOf((VectorStamp) getValue().stamp(DEFAULT), offset, count));
    }

    public Node simplify(CanonicalizerTool tool, ValueNode value) {
        // Folding is tried only for single-lane slices at a nonzero offset; every other slice is
        // returned unchanged.
        if (count == 1 && offset != 0) {
            if (value instanceof BroadcastNode) {
                // The broadcast's own input value replaces the slice.
                return ((BroadcastNode) value).getValue();
            }
            if (value.isConstant() && (value.asConstant() instanceof SimdConstant)) {
                SimdConstant simdConstant = (SimdConstant) value.asConstant();
                final Constant constant = simdConstant.getValues()[offset];
                // Only a matching constant already present in the graph is reused. When
                // findDuplicate finds none, the slice is kept and no new node is added.
                ConstantNode node = (ConstantNode) graph().findDuplicate(ConstantNode.forConstant(stamp, constant, tool.getMetaAccess()));
                if (node == null) {
                    return this;
                } else {
                    return node;
                }
            }
        }
        return this;
    }

    public ValueNode lowerUsages(EconomicMap<ValuePhiNode, ValuePhiNode> loweredPhis, MetaAccessProvider metaAccess) {
        // Without usages there is nothing to rewrite.
        if (hasNoUsages()) {
            return this;
        }
        // Only a lane-0 single-lane slice is pushed down into its input expression, and its usages
        // are redirected to the lowered value.
        if (offset == 0 && count == 1) {
            ValueNode value = getValue();
            ValueNode newValue = lowerValue(value, value.graph(), loweredPhis, metaAccess);
            // lowerValue returns this node itself when nothing could be lowered, in which case no
            // redirection happens.
            if (newValue != this) {
                replaceAtUsages(newValue);
                return newValue;
            }
        } else if (getValue().isConstant() && (getValue().asConstant() instanceof SimdConstant)) {
            return constantOf((SimdConstant) getValue().asConstant(), metaAccess, graph());
        }
        return this;
    }

    /**
     * Recursive dispatch on the operand's node type. Operands of any other type get a fresh slice
     * with this node's offset and count.
     */
    private ValueNode lowerValue(ValueNode value, StructuredGraph graph, EconomicMap<ValuePhiNode, ValuePhiNode> loweredPhis, MetaAccessProvider metaAccess) {
        if (value instanceof ValuePhiNode) {
            return lowerPhi((ValuePhiNode) value, graph, loweredPhis, metaAccess);
        } else if (value instanceof AddNode) {
            return lowerAdd((AddNode) value, graph, loweredPhis, metaAccess);
        } else if (value instanceof MulNode) {
            return lowerMul((MulNode) value, graph, loweredPhis, metaAccess);
        } else if (value instanceof SliceNode) {
            // The inner slice's own offset is not consulted; only its input is lowered, and lane 0
            // of the result is taken.
            ValueNode sliceValue = ((SliceNode) value).value;
            ValueNode lowered = lowerValue(sliceValue, graph, loweredPhis, metaAccess);
            // If the lowered input is still vector-typed, lane 0 is read from it. A scalar result
            // is used directly.
            if (lowered.stamp(DEFAULT) instanceof VectorStamp) {
                return graph.unique(new SliceNode(lowered, 0, 1));
            } else {
                return lowered;
            }
        } else if (value instanceof BroadcastNode) {
            return ((BroadcastNode) value).getValue();
        } else if (value.isConstant() && (value.asConstant() instanceof SimdConstant)) {
            return constantOf((SimdConstant) value.asConstant(), metaAccess, graph);
        } else {
            // addOrUnique reuses an equal slice already in the graph instead of adding a
            // duplicate.
            return graph.addOrUnique(new SliceNode(value, offset, count));
        }
    }

    /**
     * loweredPhis maps each original phi to its lowered phi. The entry is stored before the phi's
     * inputs are lowered, so a loop back-edge reaching the same phi gets the new phi back instead
     * of recursing without end.
     */
    private ValueNode lowerPhi(ValuePhiNode phi, StructuredGraph graph, EconomicMap<ValuePhiNode, ValuePhiNode> loweredPhis, MetaAccessProvider metaAccess) {
        ValuePhiNode newPhi;
        if (loweredPhis.containsKey(phi)) {
            newPhi = loweredPhis.get(phi);
        } else {
            // The new phi takes this slice's stamp, which is scalar for the count-1 case that
            // reaches here.
            Stamp stamp = stamp(DEFAULT);
            AbstractMergeNode merge = phi.merge();
            newPhi = graph.addWithoutUnique(new ValuePhiNode(stamp, merge));
            // Redirects this slice's usages to the new phi as soon as the phi is created.
            replaceAtUsages(newPhi);
            loweredPhis.put(phi, newPhi);
            for (ValueNode input : phi.values()) {
                ValueNode lowered = lowerValue(input, graph, loweredPhis, metaAccess);
                newPhi.addInput(lowered);
            }
        }
        return newPhi;
    }

    private ValueNode lowerAdd(AddNode add, StructuredGraph graph, EconomicMap<ValuePhiNode, ValuePhiNode> loweredPhis, MetaAccessProvider metaAccess) {
        ValueNode x = lowerValue(add.getX(), graph, loweredPhis, metaAccess);
        ValueNode y = lowerValue(add.getY(), graph, loweredPhis, metaAccess);
        // addOrUniqueWithInputs adds the new add together with any inputs not yet in the graph,
        // reusing equal nodes already present; lowerMul does the same for products.
        return (ValueNode) graph.addOrUniqueWithInputs(BinaryArithmeticNode.add(x, y));
    }

    private ValueNode lowerMul(MulNode mul, StructuredGraph graph, EconomicMap<ValuePhiNode, ValuePhiNode> loweredPhis, MetaAccessProvider metaAccess) {
        ValueNode x = lowerValue(mul.getX(), graph, loweredPhis, metaAccess);
        ValueNode y = lowerValue(mul.getY(), graph, loweredPhis, metaAccess);
        return (ValueNode) graph.addOrUniqueWithInputs(BinaryArithmeticNode.mul(x, y));
    }

    @Override
    public void emitVector(NodeLIRBuilderTool gen, VectorArithmeticTool vectorGen) {
        // For a single lane whose input stamp is a SIMD constant, the lane's constant is emitted
        // directly when the LIR generator can inline it.
        if (count == 1) {
            Stamp stamp = getValue().stamp(DEFAULT);
            Constant c = stamp.asConstant();
            if (c instanceof SimdConstant) {
                c = ((SimdConstant) c).getValues()[offset];
                LIRGeneratorTool lirGen = gen.getLIRGeneratorTool();
                if (lirGen.canInlineConstant(c)) {
                    LIRKind lirKind = lirGen.getLIRKind(stamp(DEFAULT));
                    gen.setResult(this, new ConstantValue(lirGen.toRegisterKind((ValueKind) lirKind), c));
                    return;
                }
            }
        }
        // Fallback for every other case, including lane constants that cannot be inlined.
        gen.setResult(this, vectorGen.emitExtract(offset, count, gen.operand(getValue())));
    }

    /**
     * Example: values [a, b, c, d] with offset 1 and count 2 give a SimdConstant of [b, c], since
     * copyOfRange excludes its end index; count 1 gives b alone.
     */
    public ConstantNode constantOf(SimdConstant simdConstant, MetaAccessProvider metaAccess, StructuredGraph graph) {
        Constant c;
        if (count == 1) {
            c = simdConstant.getValues()[offset];
        } else {
            Constant[] newValues = Arrays.copyOfRange(simdConstant.getValues(), offset, offset + count);
            c = new SimdConstant(newValues);
        }
        return ConstantNode.forConstant(stamp, c, metaAccess, graph);
    }

    // interface Canonicalizable.Unary<T extends Node>
    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode newNode) {
        return this.simplify(tool, newNode);
    }
}
