package com.oracle.graal.enterprise.cse;

import com.oracle.graal.enterprise.packs.Pack;
import com.oracle.graal.enterprise.packs.PackFactory;
import com.oracle.graal.enterprise.packs.PackGenerator;
import com.oracle.graal.enterprise.pattern.Composable;
import com.oracle.graal.enterprise.pattern.CompositeNode;
import com.oracle.graal.enterprise.pattern.Pattern;
import com.oracle.graal.enterprise.pattern.PatternAlternative;
import com.oracle.graal.enterprise.pattern.PatternComponent;
import com.oracle.graal.enterprise.pattern.PatternGraph;
import com.oracle.graal.enterprise.pattern.PatternGroup;
import com.oracle.graal.enterprise.pattern.PatternPermutation;
import com.oracle.graal.enterprise.pattern.PatternWrapper;
import com.oracle.graal.enterprise.pattern.SimdExtractNode;
import com.oracle.graal.enterprise.pattern.SimdMatchRootNode;
import com.oracle.graal.enterprise.pattern.SimdSingleGroup;
import com.oracle.graal.enterprise.pattern.SimdUnmatchedNode;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.graph.NodeUnionFind;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;

/**
 * Bottom-up grouping: each unmatched node is replaced, where possible, by a matched node formed
 * from its inputs.
 */
class GroupBottomUpClosure {

    /** The policy for forming vector packs out of group patterns. */
    private final VectorLengthProvider policy;

    GroupBottomUpClosure(ScheduleContext context) {
        policy = context.lowerer;
    }

    public void run(PatternGraph pgraph) {
        DebugContext debug = pgraph.getDebug();
        try (DebugContext.Scope s = debug.scope("GroupBottomUpClosure")) {
            Graph.Mark processMark = null;
            do {
                final Graph.Mark groupMark = pgraph.getMark();
                processNewNodes(pgraph, processMark);
                // Taken before unification so that nodes added by unifyCseGroups count as new in
                // the next round.
                processMark = pgraph.getMark();
                // Unify the alternatives created in this round
                if (pgraph.getNewNodes(groupMark).filter(PatternAlternative.class).isNotEmpty()) {
                    unifyCseGroups(pgraph);
                    debug.dump(4, pgraph, "after handleCSE");
                }
            } while (!(processMark.isCurrent()));
        }
    }

    private void processNewNodes(PatternGraph pgraph, Graph.Mark processMark) {
        DebugContext debug = pgraph.getDebug();
        for (SimdUnmatchedNode originalUser : pgraph.getNewNodes(processMark).filter(
                        SimdUnmatchedNode.class)) {
            matchGroup(pgraph, originalUser);
            debug.dump(4, pgraph, "after matching %s", originalUser);
        }
    }

    /**
     * Unify the match alternatives.
     */
    private static void unifyCseGroups(PatternGraph pgraph) {
        NodeUnionFind unionFind = new NodeUnionFind(pgraph);
        List<? extends PatternAlternative> alternatives =
                        pgraph.getNodes().filter(PatternAlternative.class).snapshot();
        // Put each alternative into one class with its inputs.
        for (PatternAlternative pa : alternatives) {
            for (PatternWrapper input : pa.getInputs()) {
                unionFind.union(pa, input);
            }
        }

        // All alternatives of one union find class share one guard.
        {
            NodeMap<SimdMatchRootNode> commonGuard = pgraph.createNodeMap();
            for (PatternAlternative pa : alternatives) {
                Node unionRoot = unionFind.find(pa);
                SimdMatchRootNode guard = commonGuard.get(unionRoot);
                if (guard == null) {
                    // Either guard already exists or a new one has to be created.
                    if (pa.getGuard() != null) {
                        guard = pa.getGuard();
                    } else {
                        // Empty placeholder; it is processed in the next round of run like any
                        // other new unmatched node.
                        SimdUnmatchedNode shim = pgraph.add(new SimdUnmatchedNode());
                        guard = pgraph.add(new SimdMatchRootNode(shim));
                    }
                    // Only guards whose source is still unmatched are shared. A guard with a
                    // matched source stays with its own alternative and is never handed to others
                    // in the class.
                    if (guard.getSource() instanceof SimdUnmatchedNode) {
                        commonGuard.set(unionRoot, guard);
                    }
                }

                if (pa.getGuard() == null && guard.getSource() instanceof SimdUnmatchedNode) {
                    // Use the common guard of the union find class for this alternative.
                    pa.setGuard(guard);
                    for (PatternWrapper input : pa.getInputs()) {
                        guard.addMatch(input);
                    }
                } else if (pa.getGuard().getSource() instanceof SimdUnmatchedNode &&
                                guard.getSource() instanceof SimdUnmatchedNode &&
                                pa.getGuard() != guard) {
                    // These guards cannot be unified.
                    throw GraalError.shouldNotReachHere("conflicting CSE usages");
                }
            }
        }
    }

    /**
     * Find or generate a generator based on the group definition in the supplied node.
     *
     * @param undef The open node to be matched.
     */
    private void matchGroup(PatternGraph pgraph, SimdUnmatchedNode undef) {
        int n = undef.getInputs().size();
        NodeBitMap composablesSet = new NodeBitMap(pgraph);
        ArrayList<PatternComponent> chains = new ArrayList<>(n);
        for (Pattern in : undef.getInputs()) {
            Composable c;
            // One wrapper input decides the whole node: composables or chains seen in earlier
            // inputs are dropped.
            if (in instanceof PatternWrapper) {
                // Unless the inputs already share a single match root, wrap them all into an
                // alternative.
                SimdMatchRootNode group = (new GroupIndex(pgraph)).findGroup(undef);
                if (group != null) {
                    // All inputs already belong to one match root, so the node is left unchanged.
                    return;
                }
                wrapGroupInputs(pgraph, undef);
                return;
            } else if ((c = pgraph.findComposable(in)) != null) {
                composablesSet.mark(c.toComposite());
            } else if (in instanceof PatternComponent) {
                chains.add((PatternComponent) in);
            } else {
                // Any other input kind ends matching and leaves the node unmatched, except a lone
                // single group.
                if (in instanceof SimdSingleGroup && undef.getInputs().size() == 1) {
                    // A single group which isn't in a composable position.
                    undef.replaceAndDelete(pgraph.add(new SimdExtractNode((SimdSingleGroup) in)));
                }
                return;
            }
        }

        // Reaching here means every input is a component or a composable. With no composables,
        // only the first chain's kinds are tried, though matchPattern checks them against every
        // input.
        if (composablesSet.isEmpty()) {
            matchChain(pgraph, undef, chains.get(0));
        } else {
            matchCombined(pgraph, undef, composablesSet, chains);
        }
    }

    /**
     * Wraps every input of the node that is not yet a wrapper and replaces the node by an
     * alternative over the wrappers.
     */
    private static void wrapGroupInputs(PatternGraph pgraph, SimdUnmatchedNode undef) {
        ArrayList<PatternWrapper> wrappers = new ArrayList<>(undef.getInputs().size());
        for (Pattern in : undef.getInputs()) {
            if (in instanceof PatternWrapper) {
                wrappers.add((PatternWrapper) in);
                continue;
            }
            PatternWrapper wrapper = pgraph.add(new PatternWrapper(in));
            in.replaceAtUsages(wrapper, InputType.Value);
            // The replacement above also redirected the wrapper's own input, so set it again.
            wrapper.setWrapped(in);
            wrappers.add(wrapper);
        }
        // The new alternative makes run call unifyCseGroups after this round.
        undef.replaceAndDelete(pgraph.add(new PatternAlternative(wrappers)));
    }

    /**
     * A helper class to map unmatched inputs to matched groups.
     */
    protected class GroupIndex {
        protected final PatternGraph graph;

        /**
         * Maps each wrapper input of a match root to that match root.
         */
        protected final NodeMap<Node> nodeToGroup;

        public GroupIndex(PatternGraph graph) {
            this.graph = graph;
            nodeToGroup = new NodeMap<>(graph);
            for (SimdMatchRootNode group : graph.getNodes().filter(SimdMatchRootNode.class).snapshot()) {
                for (PatternWrapper pw : group.getInputs()) {
                    // A wrapper under several match roots maps only to the last one put.
                    nodeToGroup.put(pw, group);
                }
            }
        }

        /**
         * Returns the match root shared by the wrappers of all inputs of the given node, or null
         * if there is none.
         */
        public SimdMatchRootNode findGroup(SimdUnmatchedNode unmatched) {
            SimdMatchRootNode result = null;
            for (Pattern ingroup : unmatched.getInputs()) {
                PatternWrapper wrapper = null;
                if (ingroup instanceof PatternWrapper) {
                    wrapper = (PatternWrapper) ingroup;
                } else {
                    // Only the first wrapper usage of a non-wrapper input is considered.
                    for (Node usage : ingroup.usages()) {
                        if (usage instanceof PatternWrapper) {
                            wrapper = (PatternWrapper) usage;
                            break;
                        }
                    }
                }
                if (wrapper == null) {
                    return null;
                }
                Node group = nodeToGroup.get(wrapper);
                if (group == null) {
                    return null;
                } else if (result != null && result != group) {
                    return null;
                }
                result = (SimdMatchRootNode) group;
            }
            // Null also when the node has no inputs.
            return result;
        }
    }

    /**
     * Attempt to find some matches in case when the defining group contains a mix of composables
     * and components.
     *
     * @param composablesSet a set of composables in the inputs
     * @param chains components drawn from any chain present in the input
     */
    private void matchCombined(PatternGraph graph, SimdUnmatchedNode undef, NodeBitMap composablesSet, List<PatternComponent> chains) {
        CompositeNode<?> substitute = null;
        SimdUnmatchedNode chainPlaceholder = null;
        if (!chains.isEmpty()) {
            // Collect the chains under a placeholder of their own.
            chainPlaceholder = graph.add(new SimdUnmatchedNode(chains));
        }

        // Are there *no* chained members, only one composable, and does it match the placeholder?
        if (chainPlaceholder == null && composablesSet.count() == 1) {
            CompositeNode<?> composability = (CompositeNode<?>) composablesSet.first();
            if (sameInputs(undef, composability)) {
                substitute = composability;
            }
        }

        // Otherwise try a permutation of the inputs.
        if (substitute == null) {
            assert composablesSet.count() > 0;
            Pattern pattern = undef.getInputs().get(0);
            if (pattern instanceof PatternComponent) {
                PatternComponent component = (PatternComponent) pattern;
                ValueNode value = (ValueNode) component.getNode();
                Stamp stamp = value.stamp(NodeView.DEFAULT);
                // The permutation is used only when the policy's reduction length for the first
                // input's stamp equals the input count, for example 4 inputs need a reduction
                // length of 4. A first input that is not a component gives no substitute.
                if (this.policy.getReductionVectorLength(stamp, undef.getInputs().size()) == undef
                                .getInputs().size()) {
                    PatternPermutation permutation = graph.add(new PatternPermutation(undef.getInputs()));

                    // Add the composites as children.
                    for (Node n : composablesSet) {
                        permutation.getChildren().add((CompositeNode<?>) n);
                    }
                    // Add the chain placeholder, if any.
                    if (chainPlaceholder != null) {
                        permutation.getChildren().add(chainPlaceholder);
                    }
                    substitute = permutation;
                }
            }
        }

        // Without a substitute the node stays unmatched.
        if (substitute != null) {
            undef.replaceAndDelete(substitute);
        }
    }

    /**
     * Try matching the first chain.
     */
    private void matchChain(PatternGraph pgraph, SimdUnmatchedNode undef, PatternComponent origin) {
        PatternComponent location = origin;
        // Kinds are tried in chain order; the first kind that fits all inputs wins.
        while (location != null) {
            if (matchPattern(pgraph, location.getKind(), undef)) {
                return;
            }
            location = location.getNext();
        }
    }

    /**
     * Try to match all input chains with packs of the given factory.
     */
    private <M extends Pack> boolean matchPattern(PatternGraph pgraph, PackFactory<M> revolver, SimdUnmatchedNode undef) {
        int n = undef.getInputs().size();
        List<PatternComponent> components = new ArrayList<>(n);
        List<M> patterns = new ArrayList<>(n);

        // Find the first component of each input chain that the factory accepts
        for (Pattern input : undef.getInputs()) {
            // Every input must be a component here; matchGroup only calls this when that holds.
            PatternComponent chain = (PatternComponent) input;
            boolean found = false;
            while (chain != null) {
                // castPack returning null means this component is not of the factory's kind, so
                // the walk moves down the chain.
                M pattern = revolver.castPack(chain.getPattern());
                if (pattern != null) {
                    components.add(chain);
                    patterns.add(pattern);
                    found = true;
                    break;
                }
                chain = chain.getNext();
            }
            // Components weren't uniform
            if (!found) {
                return false;
            }
        }

        // Create a pack generator using the class level pattern
        PackGenerator group = revolver.createGenerator(patterns, policy);

        // If it was successful, merge the chains at the defining instructions
        if (group != null) {
            // Afterwards each input chain is cut down to its chosen component, which also becomes
            // undef's input.
            mergeChains(undef.getInputs(), components);
            PatternGroup instruction = pgraph.add(new PatternGroup(group, components));
            instruction.bindCombiner();
            undef.replaceAndDelete(instruction);
            return true;
        }
        return false;
    }

    /**
     * Merge a list of source components into the specified targets.
     */
    private static void mergeChains(List<? extends Pattern> sourcelets, List<? extends PatternComponent> targetlets) {
        assert sourcelets.size() == targetlets.size();
        Iterator<? extends Pattern> from = sourcelets.iterator();
        for (int i = 0; i < targetlets.size(); i++) {
            PatternComponent to = targetlets.get(i);
            PatternComponent source = (PatternComponent) from.next();
            // if the groups are aligned already, this will be a no op
            if (to != source) {
                // Moving the usages first leaves the head without users, so it can be deleted
                // below.
                source.replaceAtUsages(to);
            }

            // remove the chain members other than the target and cut the chain after the target
            while (source != null) {
                if (source == to) {
                    // Read next before cutting it off, so the members after the target are still
                    // visited and deleted.
                    source = source.getNext();
                    to.setNext(null);
                } else {
                    PatternComponent next = source.getNext();
                    source.safeDelete();
                    source = next;
                }
            }
        }
    }

    private static boolean sameInputs(CompositeNode<?> thisNode, CompositeNode<?> target) {
        if (thisNode.getInputs().size() != target.getInputs().size()) {
            return false;
        }
        for (int i = 0; i < thisNode.getInputs().size(); i++) {
            // Identity comparison; equal but distinct nodes do not count as the same.
            if (thisNode.getInputs().get(i) != target.getInputs().get(i)) {
                return false;
            }
        }
        return true;
    }
}
