/*
 * Recognizes binary arithmetic nodes of one node class whose operation is associative and
 * commutative, and lowers a vector they reduce into one scalar. matchNode wraps each such node in
 * a Match of the configured width, with the node's inputs as match inputs. accepts checks a whole
 * candidate group before lowering: the same operation, compatible stamps, and a size that fits a
 * power-of-two reduction. lower halves the vector while the architecture supports the half length,
 * then folds the remaining lanes one at a time. The minimum reduction length comes from
 * SIMDArithmeticReduceMinLength, which defaults to 16.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.MatchLowering;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.options.OptionKey;
import jdk.vm.ci.code.CodeUtil;

public class ArithmeticReduce extends Pattern<Match> implements MatchLowering {
    private final NodeClass<?> nodeClass;
    private final int width;

    public ArithmeticReduce(NodeClass<? extends BinaryArithmeticNode<?>> nodeClass, int width) {
        super(Match.class);
        this.nodeClass = nodeClass;
        this.width = width;
    }

    @Override
    public Match matchNode(Node node, VectorArchitecture arch) {
        // Both properties are required because the reduction reorders and regroups operands; a
        // non-commutative or non-associative operation of the right class is not matched.
        if (node.getNodeClass() == nodeClass && ((BinaryArithmeticNode<?>) node).getArithmeticOp().isAssociative() && ((BinaryArithmeticNode<?>) node).getArithmeticOp().isCommutative()) {
            return new Match(this, width, node.inputs().snapshot(), Collections.singletonList(node));
        }
        return null;
    }

    @Override
    public Rewrite rewrite(List<? extends Match> matches, VectorArchitecture architecture) {
        return null;
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return new NodeClass<?>[]{nodeClass};
    }

    @Override
    public String toString() {
        return "ArithmeticReduce";
    }

    @Override
    public boolean accepts(VectorArchitecture arch, List<Node> v) {
        // A group of nodes counts as one more lane than it has nodes. For example, 15 nodes give
        // 16, which is a power of two and meets the default minimum of 16, while 7 nodes give 8
        // and fail that minimum.
        final int length = v.size() + 1;
        if (!CodeUtil.isPowerOf2(length)) {
            return false;
        }

        // The first node supplies the option values, the reference operation and the reference
        // stamp that every other node is checked against.
        Node n = v.get(0);
        if (length < Options.SIMDArithmeticReduceMinLength.getValue(n.getOptions())) {
            return false;
        }

        if (!(n instanceof BinaryArithmeticNode)) {
            return false;
        }

        BinaryArithmeticNode<?> arith = (BinaryArithmeticNode<?>) n;
        ArithmeticOpTable.BinaryOp<?> op = arith.getArithmeticOp();
        // matchNode already admitted only associative, commutative operations, so this is checked
        // only by assertion.
        assert op.isAssociative() && op.isCommutative() : op;
        Stamp scalarStamp = arith.stamp(NodeView.DEFAULT);

        for (Node n2 : v) {
            if (!(n2 instanceof BinaryArithmeticNode)) {
                return false;
            }
            BinaryArithmeticNode<?> n2Arith = (BinaryArithmeticNode<?>) n2;
            if (!n2Arith.getArithmeticOp().equals(op)) {
                return false;
            }

            Stamp n2Stamp = n2Arith.stamp(NodeView.DEFAULT);
            // Every node, the first included, must carry a stamp compatible with the first node's
            // stamp, so all lanes share one element type.
            if (!n2Stamp.isCompatible(scalarStamp)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public ValueNode lower(VectorArchitecture architecture, StructuredGraph graph, List<Node> group, ValueNode vector) {
        BinaryArithmeticNode<?> n = (BinaryArithmeticNode<?>) group.get(0);
        ArithmeticOpTable.BinaryOp<?> op = n.getArithmeticOp();
        GraalError.guarantee(op.isAssociative() && op.isCommutative(), "need associative-commutative op");

        ValueNode in = vector;
        // Lane order cannot change the result of an associative, commutative reduction, so
        // shuffles are skipped and the vector under them is reduced directly.
        while (in instanceof ShuffleNode) {
            in = ((ShuffleNode) in).getValue();
        }

        VectorStamp vStamp = (VectorStamp) in.stamp(NodeView.DEFAULT);
        Stamp scalarStamp = vStamp.getElementStamp(0);
        int length = vStamp.getVectorLength();
        GraalError.guarantee(CodeUtil.isPowerOf2(length), "expected power of 2");
        // Halve the vector as long as the architecture supports the operation on the halves
        while (architecture.getSupportedArithmeticLength(scalarStamp, length / 2, op) == (length / 2)) {
            // For example, with 16 lanes and support for 8, lanes 0 to 7 and 8 to 15 are combined
            // by a copy of the operation into 8 lanes. This repeats while the architecture reports
            // exactly the half length as supported.
            ValueNode lower = (ValueNode) graph.unique(new VectorExtractNode(in, 0, length / 2));
            ValueNode upper = (ValueNode) graph.unique(new VectorExtractNode(in, length / 2, length / 2));
            // The copy keeps the original operation. Its inputs are replaced by the two halves,
            // and inferStamp recomputes the narrower vector stamp.
            BinaryArithmeticNode<?> newBinary = (BinaryArithmeticNode<?>) n.copyWithInputs();
            newBinary.setX(lower);
            newBinary.setY(upper);
            newBinary.inferStamp();
            in = newBinary;
            length = length / 2;
        }

        ValueNode reduce = in;
        // Remaining lanes are folded left to right, so 4 lanes become ((e0 op e1) op e2) op e3.
        // With one lane left, the halved value is returned as it is.
        if (length > 1) {
            reduce = (ValueNode) graph.unique(new VectorExtractNode(reduce, 0, 1));
            for (int i = 1; i < length; i++) {
                ValueNode elem = (ValueNode) graph.unique(new VectorExtractNode(in, i, 1));
                BinaryArithmeticNode<?> newBinary = (BinaryArithmeticNode<?>) n.copyWithInputs();
                newBinary.setX(reduce);
                newBinary.setY(elem);
                newBinary.inferStamp();
                reduce = newBinary;
            }

        }

        return reduce;
    }

    /**
     * Holds the option key; ArithmeticReduceOptions publishes its descriptor.
     */
    public static class Options {
        // @formatter:off
        public static final OptionKey<Integer> SIMDArithmeticReduceMinLength = new OptionKey<>(16);
        // @formatter:on
    }
}
