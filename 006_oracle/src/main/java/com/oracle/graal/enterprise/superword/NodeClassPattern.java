package com.oracle.graal.enterprise.superword;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;
import com.oracle.graal.enterprise.packs.PackGenerator;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

/**
 * A {@link PackFactory}<Pack> that generates {@link PackGenerator}s that simply build a
 * node from the inputs of its members by addressing the constructor of that node through a lambda.
 * 
 */
public class NodeClassPattern extends PackFactory<Pack> {

    /**
     * Only nodes whose class is exactly this one match; subclasses use a different NodeClass and
     * are rejected.
     */
    final private NodeClass<?> nodeClass;
    final private int group;
    /**
     * A sizeLimit of -1 or less turns the size checks off.
     */
    final private int sizeLimit;
    final private Function<List<? extends ValueNode>, ValueNode> builder;

    /**
     * 
     * @param nodeClass NodeClass of the nodes considered for this pattern
     * @param group group value that these packs will have
     * @param builder a lambda function that creates a new node using the inputs
     */
    public NodeClassPattern(NodeClass<?> nodeClass, int group, Function<List<? extends ValueNode>, ValueNode> builder) {
        // With no size limit, packs of any total element size are accepted.
        this(nodeClass, group, -1, builder);
    }

    public NodeClassPattern(NodeClass<?> nodeClass, int group, int sizeLimit, Function<List<? extends ValueNode>, ValueNode> builder) {
        super(Pack.class);
        this.group = group;
        this.nodeClass = nodeClass;
        this.sizeLimit = sizeLimit;
        this.builder = builder;
    }

    @Override
    public Pack create(Node n, VectorLengthProvider vlp) {
        // For a match, the summed element sizes of the node's inputs must not exceed sizeLimit.
        // For example, with sizeLimit 16 a node with two 8-byte inputs passes and one with three
        // does not.
        if (n.getNodeClass() == nodeClass) {
            if (sizeLimit > -1) {
                int size = 0;
                for (Node input : n.inputs()) {
                    size += vlp.getElementSize(((ValueNode) input).stamp(NodeView.DEFAULT));
                }
                if (size > sizeLimit) {
                    return null;
                }
            }
            // The pack's operands are the node's inputs, and the node itself is the only fused
            // member.
            return new Pack(this, group, n.inputs().snapshot(), Collections.singletonList(n));
        }
        return null;
    }

    @Override
    public PackGenerator createGenerator(List<? extends Pack> candidates, VectorLengthProvider vlp) {
        // Here the limit applies to the operands of all candidates together, so a set that is too
        // wide as a whole yields no generator.
        if (sizeLimit > -1) {
            int size = 0;
            for (Pack c : candidates) {
                for (Node n : c.getNodes()) {
                    size += vlp.getElementSize(((ValueNode) n).stamp(NodeView.DEFAULT));
                }
            }
            if (size > sizeLimit) {
                return null;
            }
        }
        return new PackGenerator(this) {
            @Override
            public ValueNode lower(StructuredGraph graph, List<? extends ValueNode> inputs) {
                // The built node and any of its inputs that are not yet in the graph are added. A
                // node equal to one already present is deduplicated.
                return (ValueNode) graph.addOrUniqueWithInputs(builder.apply(inputs));
            }
        };
    }

    @Override
    public String toString() {
        return nodeClass.shortName();
    }
}
