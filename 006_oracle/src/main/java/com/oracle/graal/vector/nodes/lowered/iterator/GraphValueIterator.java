/*
 * Supplies the lane values of an induction vector, either as a computed node or as a vector phi at
 * a merge. forStrided computes each lane as sequence times step plus base, and withOffset raises
 * those values by step times the offset. mergeFrom feeds computed values into the phi made by
 * forMerge. ensureAligned returns the held node unchanged, so alignment never shifts these values.
 */
package com.oracle.graal.vector.nodes.lowered.iterator;

import com.oracle.graal.enterprise.compare.ConvertNodeFactory;
import com.oracle.graal.enterprise.compare.VectorPhiNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.vector2.VectorInductionNode;
import com.oracle.graal.vector.nodes.lowered.UnitSequenceVectorNode;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;

public final class GraphValueIterator extends PassthroughIterator {
    /**
     * Either a ConvertNodeFactory from forStrided or withOffset, or a VectorPhiNode from forMerge.
     */
    private final VectorNodeInterface node;

    public static GraphValueIterator forStrided(VectorInductionNode vNode) {
        UnitSequenceVectorNode seq = new UnitSequenceVectorNode(vNode.getVectorStamp(), vNode.getDirection());
        VectorNodeInterface sequence = (VectorNodeInterface) vNode.graph().unique(seq);
        ConvertNodeFactory convert = ConvertNodeFactory.create(vNode.graph(), g -> {
            // Parameters follow array order: 0 is the unit sequence, 1 the base and 2 the step, so
            // lane k gets seq[k] * step + base.
            ValueNode mul = BinaryArithmeticNode.mul(g, g.getParameter(0), g.getParameter(2), NodeView.DEFAULT);
            return BinaryArithmeticNode.add(g, mul, g.getParameter(1), NodeView.DEFAULT);
        }, new ValueNode[]{sequence.asNode(), vNode.getBase(), vNode.getStep()});
        return new GraphValueIterator(convert);
    }

    public static GraphValueIterator forMerge(VectorInductionNode vNode, AbstractMergeNode mergeNode) {
        // Added without unique so each merge gets its own phi; its inputs arrive later through
        // mergeFrom.
        VectorPhiNode phi = vNode.graph().addWithoutUnique(new VectorPhiNode(vNode.getVectorStamp(), mergeNode));
        return new GraphValueIterator(phi);
    }

    private GraphValueIterator(VectorNodeInterface node) {
        this.node = node;
    }

    @Override
    public void mergeFrom(LoweredVectorIterator other) {
        // Only valid on an iterator made by forMerge, and the other side must also be a
        // GraphValueIterator.
        VectorPhiNode phi = (VectorPhiNode) node;
        GraphValueIterator stridedIterator = (GraphValueIterator) other;
        phi.addInput(stridedIterator.node.asNode());
    }

    @Override
    public VectorNodeInterface ensureAligned(VectorNodeInterface vector, MappingIterator iv, FixedNode anchor, ConstantReflectionProvider constantReflection, int elementCount) {
        return this.node;
    }

    @Override
    public LoweredVectorIterator withOffset(VectorNodeInterface vector, int offset) {
        VectorInductionNode vec = (VectorInductionNode) vector;
        StructuredGraph graph = vec.graph();
        // The offset constant takes the base's stamp; with step 2 and offset 4, each lane rises by
        // 8.
        ConstantNode elementCountNode = ConstantNode.forIntegerStamp(vec.getBase().stamp(NodeView.DEFAULT), offset, graph);
        ValueNode offsetVal = BinaryArithmeticNode.mul(graph, vec.getStep(), elementCountNode, NodeView.DEFAULT);
        ConvertNodeFactory convert = ConvertNodeFactory.create(graph, g -> BinaryArithmeticNode.add(g, g.getParameter(0), g.getParameter(1), NodeView.DEFAULT),
                        new ValueNode[]{node.asNode(), offsetVal});
        return new GraphValueIterator(convert);
    }
}
