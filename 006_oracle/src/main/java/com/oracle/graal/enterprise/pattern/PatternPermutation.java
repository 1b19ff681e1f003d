/*
 * Composite whose inputs are the patterns in target lane order and whose children are the source
 * composites. lower maps each input to a lane of the concatenated children, builds that
 * concatenation, and shuffles it by the map.
 */
package com.oracle.graal.enterprise.pattern;

import com.oracle.graal.enterprise.cse.ScheduleContext;
import com.oracle.graal.enterprise.lanes.ConcatNode;
import com.oracle.graal.enterprise.lanes.ElementShuffleNode;

import java.util.List;
import java.util.function.Function;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public final class PatternPermutation extends CompositeNode<Pattern> {
    public static final NodeClass<PatternPermutation> TYPE = NodeClass.create(PatternPermutation.class);

    @Input
    NodeInputList<CompositeNode<?>> children;

    public PatternPermutation(List<? extends Pattern> inputs) {
        super(TYPE, inputs);
        this.children = new NodeInputList<>(this);
    }

    public List<CompositeNode<?>> getChildren() {
        return children;
    }

    @Override
    public ValueNode lower(ScheduleContext context, StructuredGraph graph, Function<CompositeNode<?>, ValueNode> valueFor) {
        // Lane offsets count the last child's inputs first and then the earlier children, matching
        // the concat chain below, which starts from the last child. For example, children A with
        // inputs [a0, a1] and B with [b0] give b0 lane 0, a0 lane 1 and a1 lane 2, so inputs [a0,
        // b0] yield the map [1, 0].
        List<Pattern> inputs = getInputs();
        int[] laneMap = new int[inputs.size()];
        for (int i = 0; i < inputs.size(); i++) {
            int offset = 0;
            boolean found = false;
            // The search runs from the last child, so a pattern that appears in more than one
            // child takes its lane from the latest one.
            for (int j = children.size() - 1; j >= 0; j--) {
                CompositeNode<?> child = children.get(j);
                int idx = child.getInputs().indexOf(inputs.get(i));
                if (idx != -1) {
                    offset += idx;
                    found = true;
                    break;
                }
                offset += child.getInputs().size();
            }
            assert found : "Destination component not found in the source component list : " + inputs.get(i);
            laneMap[i] = offset;
        }
        // With a single child the shuffle is always emitted, even for an identity map.
        if (children.size() == 1) {
            ElementShuffleNode v = new ElementShuffleNode(valueFor.apply(children.get(0)), laneMap);
            return graph.addWithoutUnique(v);
        } else {
            ValueNode p = null;
            boolean isIdentity = true;
            // Only with several children is an identity map detected; the concatenation is then
            // returned without a shuffle.
            for (int i = 0; isIdentity && i < laneMap.length; i++) {
                isIdentity = laneMap[i] == i;
            }
            p = valueFor.apply(children.get(children.size() - 1));
            for (int i = children.size() - 2; i >= 0; i--) {
                CompositeNode<?> n = children.get(i);
                p = graph.addWithoutUnique(new ConcatNode(p, valueFor.apply(n)));
            }
            if (!isIdentity) {
                p = graph.addWithoutUnique(new ElementShuffleNode(p, laneMap));
            }
            return p;
        }
    }
}
