/*
 * Turns the nodes of one control-flow block into components of a SimdGraph. Nodes that an
 * architecture pattern matches become Component nodes, and the rest become plain NodeComponent
 * entries. buildBlock first floods from vectorizable nodes and from the values stored by writes,
 * including inputs reached through addMatchedNode, and then wires each new rewritable component to
 * the components of its node's inputs. The component map links each IR node to its component and
 * is shared by both passes; the wiring pass relies on the first pass having given every input an
 * entry. The phiMatched and simdMatched flags build up over calls until resetFlags clears them.
 */
package com.oracle.graal.vector.phases.simd;

import com.oracle.graal.vector.phases.simd.dfg.SimdComponent;
import com.oracle.graal.vector.phases.simd.dfg.SimdGraph;
import com.oracle.graal.vector.phases.simd.dfg.NodeComponent;
import com.oracle.graal.vector.phases.simd.dfg.Component;
import com.oracle.graal.vector.phases.simd.dfg.WrapperNode;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.MatchLowering;
import com.oracle.graal.virtual.enterprise.MultiWriteNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;

import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.memory.AbstractWriteNode;

import org.graalvm.collections.EconomicMap;

/**
 * Helper class for building dataflow graphs for {@link SimdGraph}.
 */
class SIMDDfgBuilder {
    /**
     * Supplies the control-flow graph, block lookup, skip rules and stamp check used by both
     * passes.
     */
    private final SimdContext phase;
    private final VectorArchitecture architecture;
    /**
     * Set when any ValuePhiNode matches a pattern.
     */
    private boolean phiMatched;
    /**
     * Set when any match comes from a MatchLowering pattern.
     */
    private boolean simdMatched;

    public boolean isPhiMatched() {
        return phiMatched;
    }

    public boolean isSimdMatched() {
        return simdMatched;
    }

    public void resetFlags() {
        phiMatched = simdMatched = false;
    }

    /**
     * Patterns indexed by the node classes they can match, so candidate patterns are found
     * without testing every pattern.
     */
    private final EconomicMap<NodeClass<?>, ArrayList<Pattern<?>>> patternsByNodeClass;

    /**
     * A node counts only if it is alive and at least one pattern is registered for its exact node
     * class; subclasses of a registered class are not found.
     */
    private boolean isVectorizable(Node node) {
        return node != null && node.isAlive() && this.patternsByNodeClass.containsKey(node.getNodeClass());
    }

    /**
     * A pattern that names several node classes is listed under each one, and a list is created
     * only when a pattern is added, so every stored list is non-empty.
     */
    SIMDDfgBuilder(SimdContext phase) {
        this.phase = phase;
        this.architecture = phase.architecture;
        this.patternsByNodeClass = EconomicMap.create();
        for (Pattern<?> p : this.architecture.getPatterns()) {
            for (NodeClass<?> n : p.getNodeClasses()) {
                if (!this.patternsByNodeClass.containsKey(n)) {
                    this.patternsByNodeClass.put(n, new ArrayList<>());
                }

                this.patternsByNodeClass.get(n).add(p);
            }
        }
    }

    public void buildBlock(SimdGraph graph, HIRBlock block) {
        /* First identify candidates for vectorizations within the block */
        Graph.Mark mark = graph.getMark();
        // The flood spans the whole compiled graph, so inputs pulled in later by addInputs may lie
        // outside this block.
        NodeFlood floodGraph = new NodeFlood(phase.cfg.graph);
        for (Node node : phase.nodesOf(block)) {
            if (isVectorizable(node)) {
                floodGraph.add(node);
            } else if (node instanceof AbstractWriteNode && isVectorizable(((AbstractWriteNode) node).value())) {
                floodGraph.add(((AbstractWriteNode) node).value());
            } else if (node instanceof MultiWriteNode) {
                for (ValueNode v : ((MultiWriteNode) node).getValues()) {
                    if (isVectorizable(v)) {
                        floodGraph.add(v);
                    }
                }
            }
        }
        // Iterating a NodeFlood also reaches nodes added while the loop runs, so inputs added
        // through addInputs are processed by this same loop. Nodes already in the component map
        // are skipped so that none gets a second component.
        for (Node node : floodGraph) {
            if (!(node instanceof ValueNode) || graph.getComponentMap().containsKey(node)) {
                continue;
            }
            ValueNode current = (ValueNode) node;
            // Because && binds tighter than ||, a node becomes a plain NodeComponent in three
            // cases: its stamp is not vectorizable and it is not a LogicNode, no pattern covers
            // its class, or its block is skipped.
            if (!phase.isVectorizable(current.stamp(NodeView.DEFAULT)) && !(current instanceof LogicNode) || !isVectorizable(current) ||
                            phase.isSkippedBlock(phase.getBlockOf(current))) {
                final NodeComponent nodeComponent = new NodeComponent(current);
                graph.getComponentMap().put(current, nodeComponent);
                graph.add(nodeComponent);
            } else {
                addMatchedNode(graph, current, floodGraph);
            }
        }
        /* Fill each component with its input components */
        for (SimdComponent component : graph.getNewNodes(mark).filter(SimdComponent.class)) {
            // A wrapper stands in for a shared component, so the wiring goes to the wrapped one.
            if (component instanceof WrapperNode) {
                component = ((WrapperNode) component).getInput();
            }
            if (!(component instanceof Component) || !((Component) component).getType().isRewritable()) {
                continue; // Only rewritable components are allowed to hold inputs
            }
            Component c = (Component) component;
            Iterable<Node> inputs = c.getNode().inputs();
            for (Node n : inputs) {
                // Exclude control flow inputs.
                if (n instanceof AbstractBeginNode) {
                    continue;
                }
                // The lookup cannot miss. addMatchedNode called addInputs for each Component's
                // node, which either floods vectorizable inputs, mapped by the first loop, or maps
                // the others as NodeComponents.
                SimdComponent input = (SimdComponent) graph.getComponentMap().get(n);
                assert input != null : "Every node should have an entry at this point";
                // A Component from this flood that already has more than one usage is put behind a
                // new WrapperNode. Its existing users are redirected to the wrapper, and the map
                // now returns the wrapper, so later users of n also go through it.
                if (input.getUsageCount() > 1 && floodGraph.isMarked(n) && input instanceof Component) {
                    SimdComponent wrapper = new WrapperNode(input);
                    graph.add(wrapper);
                    input.replaceAtUsages(wrapper);
                    graph.getComponentMap().put(n, wrapper);
                    input = wrapper;
                }
                c.getComponents().add(input);
            }
        }
    }

    /**
     * Records in the builder's flags what kind of match was found; no match leaves them untouched.
     */
    private Match matchPattern(Pattern<?> pattern, ValueNode node) {
        Match match = pattern.matchNode(node, architecture);
        if (match != null) {
            if (pattern instanceof MatchLowering) {
                this.simdMatched = true;
            }
            if (node instanceof ValuePhiNode) {
                this.phiMatched = true;
            }
        }
        return match;
    }

    /**
     * Vectorizable inputs go back into the flood to be matched later by buildBlock's loop. The
     * others get a NodeComponent unless they are already mapped, so the wiring pass finds every
     * input.
     */
    private void addInputs(SimdGraph graph, ValueNode node, NodeFlood floodGraph) {
        for (Node n : node.inputs()) {
            if (n instanceof ValueNode && isVectorizable(n)) {
                floodGraph.add(n);
                continue;
            }
            if (!graph.getComponentMap().containsKey(n)) {
                /*
                 * Inputs that cannot be vectorized are kept as plain node components.
                 */
                NodeComponent nodeComponent = new NodeComponent(n);
                graph.getComponentMap().put(n, nodeComponent);
                graph.add(nodeComponent);
            }
        }
    }

    /**
     * Orders matches by descending arity, so the queue polls the widest match first; matches of
     * equal arity come out in no defined order.
     */
    private static final Comparator<Match> priorityOrder = (e1, e2) -> {
        if (e1.getArity() < e2.getArity()) {
            return 1;
        } else if (e1.getArity() > e2.getArity()) {
            return -1;
        }
        return 0;
    };

    /**
     * A phi in a block whose phis are skipped, or a node with no successful match, falls through
     * to a plain NodeComponent.
     */
    private void addMatchedNode(SimdGraph graph, ValueNode node, NodeFlood floodGraph) {
        boolean skipped = node instanceof PhiNode && phase.skipsPhis(phase.getBlockOf(node));
        Component last = null;
        if (!skipped) {

            // Attempt to find pattern
            ArrayList<Pattern<?>> patterns = this.patternsByNodeClass.get(node.getNodeClass());
            // The list is non-null because callers reach here only after isVectorizable found the
            // node class in the index.
            if (!patterns.isEmpty()) {
                if (patterns.size() == 1) {
                    Pattern<?> maybe = patterns.get(0);
                    Match match = matchPattern(maybe, node);
                    if (match != null) {
                        last = new Component(match, new ArrayList<>(), null);
                        graph.add(last);
                    }
                } else if (patterns.size() > 1) {
                    // Try every pattern and chain all matches, ordered by arity
                    PriorityQueue<Match> potentialMatches = new PriorityQueue<>(priorityOrder);
                    // With several candidates, every architecture pattern is tried, not only those
                    // indexed for this node class.
                    for (Pattern<?> p : architecture.getPatterns()) {
                        Match match = matchPattern(p, node);

                        if (match != null) {
                            potentialMatches.add(match);
                        }
                    }
                    if (potentialMatches.size() > 0) {
                        while (!potentialMatches.isEmpty()) {
                            Match m = potentialMatches.poll();
                            // Each new Component receives the previous one, so the component
                            // stored in the map is the lowest-arity match, linked back toward the
                            // highest. With matches of arity 4 and 2, the arity-4 component is
                            // built first with no predecessor, then the arity-2 one pointing to
                            // it.
                            Component current = new Component(m, new ArrayList<>(), last);
                            graph.add(current);
                            last = current;
                        }
                    }
                }
                // Only a successful match pulls in the node's inputs; an unmatched node keeps
                // none.
                if (last != null) {
                    addInputs(graph, node, floodGraph);
                    graph.getComponentMap().put(node, last);
                    return;
                }
            }
        }
        final NodeComponent nodeComponent = new NodeComponent(node);
        graph.add(nodeComponent);
        graph.getComponentMap().put(node, nodeComponent);
    }
}
