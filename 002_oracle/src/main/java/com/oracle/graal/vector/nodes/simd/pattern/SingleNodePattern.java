package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;

import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * Matches exactly a single node, but rewrites may combine matched nodes to larger vectors. The user
 * may provide a function that determines for a given stamp how many instances of a node may be
 * combined in a single node. User also needs to provide a function that combines the arguments of
 * the nodes in a new node.
 */
public class SingleNodePattern extends Pattern<Match> {

    private final NodeClass<?> nodeClass;
    private final int inputCount;

    /*
     * Determines how many instances of a node may be combined to a single node
     */
    private final BiFunction<Stamp, Integer, Integer> countFunction;
    private final Function<List<? extends ValueNode>, ValueNode> combiner;

    /**
     * inputCount is passed unchanged as the input count of each Match.
     */
    public SingleNodePattern(NodeClass<?> nodeClass, int inputCount, BiFunction<Stamp, Integer, Integer> countFunction, Function<List<? extends ValueNode>, ValueNode> combiner) {
        super(Match.class);
        this.inputCount = inputCount;
        this.nodeClass = nodeClass;
        this.countFunction = countFunction;
        this.combiner = combiner;
    }

    @Override
    public Match matchNode(Node n, VectorArchitecture architecture) {
        if (n.getNodeClass() == nodeClass) {
            // A node is matched only when countFunction, given its first input's stamp and its
            // input count, returns a positive number. Zero rejects the node.
            if (countFunction.apply(((ValueNode) n.inputs().first()).stamp(NodeView.DEFAULT), n.inputs().count()) > 0) {
                return new Match(this, inputCount, n.inputs().snapshot(), Collections.singletonList(n));
            }
        }
        return null;
    }

    @Override
    public Rewrite rewrite(List<? extends Match> matches, VectorArchitecture architecture) {
        // Matches produced by another pattern instance are never combined here.
        for (Match m : matches) {
            if (m.getPattern() != this) {
                return null;
            }
        }

        // The group size must equal what countFunction returns for the first match's first input
        // stamp and that same size. For example, if it returns 4 for a group of 3, the result is
        // null.
        int maxCount = countFunction.apply(((ValueNode) matches.get(0).getInputs().get(0)).stamp(NodeView.DEFAULT), matches.size());
        if (matches.size() != maxCount) {
            return null;
        }

        return new Rewrite(this) {
            @Override
            public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                // The combiner gets the packed inputs. An equal node already in the graph may be
                // reused.
                return (ValueNode) graph.addOrUniqueWithInputs(combiner.apply(inputs));
            }
        };
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return new NodeClass<?>[]{nodeClass};
    }

    @Override
    public String toString() {
        return nodeClass.shortName();
    }
}
