/*
 * Graph of pattern nodes kept alongside a StructuredGraph, sharing its options and debug context;
 * two NodeMaps keyed by that graph's nodes link each node to its pattern and to a bound composite.
 */
package com.oracle.graal.enterprise.pattern;

import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.nodes.StructuredGraph;

public class PatternGraph extends Graph {
    private final NodeMap<CompositeNode<?>> inputsByNode;
    private final NodeMap<Pattern> patternsByNode;

    public PatternGraph(StructuredGraph graph) {
        super(graph.getOptions(), graph.getDebug());
        this.inputsByNode = new NodeMap<>(graph);
        this.patternsByNode = new NodeMap<>(graph);
    }

    public NodeMap<Pattern> getPatternsByNode() {
        return patternsByNode;
    }

    /**
     * Creates a SimdSingleGroup on the first request and caches it, so every later call for the
     * same node returns that same pattern.
     */
    public Pattern patternFor(Node n) {
        Pattern p = patternsByNode.get(n);
        if (p == null) {
            p = add(new SimdSingleGroup(n));
            patternsByNode.set(n, p);
        }
        return p;
    }

    /**
     * Returns null until bindInput has set a value for n.
     */
    public CompositeNode<?> inputFor(Node n) {
        return inputsByNode.get(n);
    }

    void bindInput(Node n, CompositeNode<?> input) {
        inputsByNode.set(n, input);
    }

    /**
     * Returns the first usage that is Composable, or null if there is none.
     */
    public Composable findComposable(Pattern n) {
        for (Node usage : n.usages()) {
            if (usage instanceof Composable) {
                return (Composable) usage;
            }
        }
        return null;
    }
}
