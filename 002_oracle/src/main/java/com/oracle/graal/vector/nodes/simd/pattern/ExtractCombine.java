/*
 * Merges single-lane VectorExtractNode reads of one source vector into one node. The result is a
 * wider VectorExtractNode when the lanes are contiguous and in ascending order, and a ShuffleNode
 * in the matches' order otherwise. matchComponent admits only length-1 extracts. buildRewrite
 * takes the source vector from the extracts themselves and returns null for any group it cannot
 * merge. The pattern reports itself as neither rewritable nor vectorizable.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.KindPattern;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.JavaKind;

public class ExtractCombine extends KindPattern<Match, ExtractCombine> {

    /**
     * A static array shared by all instances and returned by getNodeClasses.
     */
    private static NodeClass<?>[] inputClasses = {VectorExtractNode.TYPE};

    public ExtractCombine() {
        // Passes the superclass a factory that builds an instance for a given JavaKind.
        super(Match.class, (Function<JavaKind, ExtractCombine>) ExtractCombine::new);
    }

    public ExtractCombine(JavaKind kind) {
        super(Match.class, kind);
    }

    @Override
    protected Match matchComponent(Node node, VectorArchitecture arch) {
        if (node instanceof VectorExtractNode && ((VectorExtractNode) node).getLength() == 1) {
            // The match has no inputs, because buildRewrite reads the source vector straight from
            // the extract node.
            return new Match(this, 1, Collections.emptyList(), Collections.singletonList(node));
        }
        return null;
    }

    @Override
    protected Rewrite buildRewrite(List<? extends Match> matches, VectorArchitecture architecture) {
        // The first match's source vector is the reference that every other extract must read
        // from.
        ValueNode in = ((VectorExtractNode) matches.get(0).getOutputs().get(0)).getValue();

        BitSet mapped = new BitSet();
        ArrayList<Integer> destMapping = new ArrayList<>();
        for (Match m : matches) {
            VectorExtractNode n = (VectorExtractNode) m.getOutputs().get(0);
            if (n.getValue() != in) {
                return null;
            }
            for (int i = 0; i < n.getLength(); i++) {
                int dest = i + n.getStart();
                // A lane extracted twice cannot be merged, so the whole group is rejected.
                if (mapped.get(dest)) {
                    return null;
                }
                mapped.set(dest);
                // Lanes are recorded in match order; the order decides between a plain extract and
                // a shuffle.
                destMapping.add(dest);
            }
        }
        int start = mapped.nextSetBit(0);
        // This is the size of the first run of set bits. For lanes {2,3,4}, start is 2,
        // nextClearBit is 5 and length is 3.
        int length = mapped.nextClearBit(start) - 1 - start + 1;

        // A gap leaves more lanes recorded than the run holds; for {0,1,3} the run length is 2
        // against 3 lanes, so no rewrite is made.
        if (destMapping.size() != length) {
            return null;
        }
        boolean anySwapped = false;
        // Match order 2,3,4 stays ascending and becomes extract(in, 2, 3); order 3,2,4 becomes a
        // shuffle with locations [3,2,4].
        for (int i = 1; i < destMapping.size(); i++) {
            if (destMapping.get(i - 1) + 1 != destMapping.get(i)) {
                anySwapped = true;
                break;
            }
        }
        if (!anySwapped) {
            return new Rewrite(this) {
                @Override
                public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                    return (ValueNode) graph.addOrUniqueWithInputs(new VectorExtractNode(in, start, length));
                }
            };
        }
        int[] locations = new int[destMapping.size()];
        for (int i = 0; i < locations.length; i++) {
            locations[i] = destMapping.get(i);
        }
        return new Rewrite(this) {
            @Override
            public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                return (ValueNode) graph.addOrUniqueWithInputs(new ShuffleNode(in, locations));
            }
        };
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return inputClasses;
    }

    @Override
    public boolean isRewritable() {
        return false;
    }

    @Override
    public boolean isVectorizable() {
        return false;
    }
}
