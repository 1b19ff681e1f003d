/*
 * Picks, for each arithmetic expression tree in a block, the cheapest covering by the pack kinds
 * the lowerer offers and records the chosen pattern per node in a PatternGraph. matchBlock selects
 * tree roots, and matchNode recursively scores each factory's pack as its index plus the sizes of
 * the patterns chosen for its nodes, memoising results in the node-to-pattern map so shared
 * subtrees are matched once. A node no factory matches falls back to a SimdSingleGroup, and a node
 * with several usages has its pattern wrapped.
 */
package com.oracle.graal.enterprise.cse;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;
import com.oracle.graal.enterprise.pattern.Pattern;
import com.oracle.graal.enterprise.pattern.PatternComponent;
import com.oracle.graal.enterprise.pattern.PatternGraph;
import com.oracle.graal.enterprise.pattern.PatternWrapper;
import com.oracle.graal.enterprise.pattern.SimdSingleGroup;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import java.util.ArrayList;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.iterators.NodeIterable;
import org.graalvm.compiler.graph.iterators.NodePredicate;
import org.graalvm.compiler.nodes.ArithmeticOperation;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.replacements.nodes.ReverseBytesNode;

class TreeMatcher {
    private final ScheduleContext context;
    private final VectorLengthProvider tool;

    TreeMatcher(ScheduleContext context) {
        this.context = context;
        this.tool = context.lowerer;
    }

    /**
     * A node passes when the predicate holds and it does not have exactly one usage that also
     * matches: in a chain a to b to c, each with one user and c's user not arithmetic, only c
     * passes, while a node with two usages always passes.
     */
    private static NodePredicate unlessUserMatches(NodePredicate predicate) {
        return (node) -> {
            if (!predicate.apply(node)) {
                return false;
            }
            NodeIterable<Node> nodeIterable = node.usages();
            if (nodeIterable.count() == 1) {
                return !predicate.apply(nodeIterable.first());
            }
            return true;
        };
    }

    public void matchBlock(PatternGraph patternGraph, Block block) {
        // Only live floating arithmetic or byte-reversal nodes count; tree interiors are reached
        // through matchNode's recursion from the roots.
        NodePredicate arithmeticNodes = unlessUserMatches((node) -> {
            return node.isAlive() && node instanceof FloatingNode && (node instanceof ArithmeticOperation || node instanceof ReverseBytesNode);
        });
        for (Node node : context.nodesIn(block)) {
            if (arithmeticNodes.apply(node)) {
                matchNode(patternGraph, node);
            }
        }
    }

    /**
     * Returns the memoised pattern when present; otherwise tries every factory and keeps the
     * lowest score.
     */
    private Pattern matchNode(PatternGraph patternGraph, Node node) {
        if (patternGraph.getPatternsByNode().containsKey(node)) {
            return patternGraph.getPatternsByNode().get(node);
        } else {
            int bestScore = Integer.MAX_VALUE;
            PatternComponent bestMatch = null;
            PackFactory<?>[] factories = tool.getPatterns();
            for (PackFactory<?> kind : factories) {
                Pack pack = kind.create(node, tool);
                if (pack != null) {
                    int score = pack.getIndex();
                    ArrayList<Pattern> subPatterns = new ArrayList<>(pack.getNodes().size());
                    for (Node subNode : pack.getNodes()) {
                        // Stops scoring a candidate once it already costs more than the best so
                        // far, so it then fails the check below.
                        if (score > bestScore) {
                            break;
                        }
                        Pattern subPattern = matchNode(patternGraph, subNode);
                        if (subPattern != null) {
                            subPatterns.add(subPattern);
                            score += subPattern.getSize();
                        } else {
                            break;
                        }
                    }
                    if (score <= bestScore) {
                        // On a tie the new component is linked to the previous best, otherwise it
                        // starts fresh; bestScore then takes the component's own size.
                        PatternComponent pattern = patternGraph.add(new PatternComponent(pack, subPatterns, (score == bestScore) ? bestMatch : null));
                        bestMatch = pattern;
                        bestScore = pattern.getSize();
                    }
                }
            }
            Pattern pattern = bestMatch;
            if (pattern == null) {
                pattern = patternGraph.add(new SimdSingleGroup(node));
            }
            if (node.getUsageCount() > 1) {
                // Shared nodes get their pattern wrapped in a PatternWrapper
                pattern = patternGraph.add(new PatternWrapper(pattern));
            }
            // Recorded after the recursion, so later lookups of this node, including from other
            // trees, reuse the same pattern.
            patternGraph.getPatternsByNode().set(node, pattern);
            return pattern;
        }
    }
}
