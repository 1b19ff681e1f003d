package com.oracle.graal.vector.phases.simd;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.pattern.PhiPattern;
import com.oracle.graal.vector.phases.simd.dfg.ComponentGroup;
import com.oracle.graal.vector.phases.simd.dfg.GroupHolder;
import com.oracle.graal.vector.phases.simd.dfg.GroupNode;
import com.oracle.graal.vector.phases.simd.dfg.LaneExpandNode;
import com.oracle.graal.vector.phases.simd.dfg.ReinterpretGroup;
import com.oracle.graal.vector.phases.simd.dfg.ShuffleGroup;
import com.oracle.graal.vector.phases.simd.dfg.SimdComponent;
import com.oracle.graal.vector.phases.simd.dfg.SimdGraph;
import com.oracle.graal.vector.phases.simd.dfg.SourceGroup;
import com.oracle.graal.vector.phases.simd.dfg.UnmatchedGroup;
import com.oracle.graal.vector.phases.simd.dfg.PartialGroup;
import com.oracle.graal.vector.phases.simd.dfg.WrapperNode;
import com.oracle.graal.vector.phases.simd.dfg.Component;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.graph.NodeUnionFind;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;

/**
 * Matches the dataflows of the source graph using the {@link Pattern}s (included in the
 * {@link com.oracle.graal.vector.architecture.VectorArchitecture}).
 */
class VectorGrouper {

    private final VectorArchitecture arch;
    private final SimdContext context;

    VectorGrouper(SimdContext simdContext) {
        arch = simdContext.architecture;
        context = simdContext;
    }

    /**
     * Match matchable {@link UnmatchedGroup}s using the available rules and also group as much as
     * possible into existing groups.
     */
    public void groupBottomUp(SimdGraph graph) {
        DebugContext debug = graph.getDebug();
        try (DebugContext.Scope scope = debug.scope("GroupBottomUpClosure")) {
            Graph.Mark mark = null;

            do {
                // This mark is taken before matching, so the check below also sees sources created
                // by wrapLeaves during this round.
                Graph.Mark nm = graph.getMark();

                matchNewNodes(graph, mark);

                mark = graph.getMark();

                /*
                 * New sources may share components with existing ones, so the common
                 * sub-expressions of the sources are handled again.
                 */

                if (graph.getNewNodes(nm).filter(SourceGroup.class).isNotEmpty()) {
                    // This re-runs over every source in the graph, not only the new ones. Partial
                    // groups already attached to a source are kept, and only sources without a
                    // result get a new or shared one.
                    handleCse(context, arch, graph);
                    debug.dump(DebugContext.VERBOSE_LEVEL, graph, "after handleCSE");
                }

            } while (!mark.isCurrent());
        }
    }

    /**
     * Match every {@link UnmatchedGroup} added to the graph since the given mark.
     */
    private void matchNewNodes(SimdGraph graph, Graph.Mark nm) {
        DebugContext debug = graph.getDebug();

        for (UnmatchedGroup g : graph.getNewNodes(nm).filter(UnmatchedGroup.class)) {
            matchGroup(graph, g);
            debug.dump(DebugContext.VERBOSE_LEVEL, graph, "after matching %s", g);
        }
    }

    /**
     * Compute common sub-expressions between sources and attach every source to a
     * {@link PartialGroup}. Sources of one equivalence class share a partial group as long as the
     * summed size of their components stays below the architecture's maximum vector size.
     *
     * @see #groupBottomUp(SimdGraph)
     *
     * @param simdContext the context used to compute component sizes
     * @param vectorArch the target architecture
     * @param graph the graph to be modified
     */
    private static void handleCse(SimdContext simdContext, VectorArchitecture vectorArch, SimdGraph graph) {

        NodeUnionFind uf = new NodeUnionFind(graph);
        List<SourceGroup> sources = graph.getNodes().filter(SourceGroup.class).snapshot();

        for (SourceGroup g : sources) {
            for (WrapperNode comp : g.getComponents()) {
                // Sources that share any wrapper end up in the same class, directly or through a
                // chain of sources.
                uf.union(g, comp);
            }
        }

        NodeMap<Integer> size = new NodeMap<>(graph);

        // compute the sum of all component sizes for each equivalent class
        NodeBitMap seen = new NodeBitMap(graph);
        for (SourceGroup g : sources) {
            for (WrapperNode comp : g.getComponents()) {

                // A wrapper shared by several sources is counted once. Two sources over the same
                // three 32-bit wrappers sum to 96 bits, not 192.
                if (seen.isMarked(comp)) {
                    continue;
                }
                seen.mark(comp);

                Node representative = uf.find(comp);

                int bits = simdContext.componentBits(comp);

                if (size.containsKey(representative)) {
                    size.put(representative, bits + size.get(representative));
                } else {
                    size.put(representative, bits);
                }
            }
        }

        NodeMap<PartialGroup> p = graph.createNodeMap();

        for (SourceGroup g : sources) {
            Node representative = uf.find(g);
            // Lookups here use the class representative, under which the shared entry below is
            // stored.
            PartialGroup partial = p.get(representative);
            if (partial == null) {
                if (g.getResult() != null) {
                    partial = g.getResult();
                } else {
                    // a new partial group guarding an empty unmatched group
                    UnmatchedGroup tmpGroup = graph.add(new UnmatchedGroup());
                    partial = graph.add(new PartialGroup(tmpGroup));
                }
                if (partial.getInputGroup() instanceof UnmatchedGroup) {
                    // The limit is strict. For example, four distinct 32-bit wrappers sum to 128
                    // bits, so with a 128-bit maximum the partial group is keyed on the source
                    // alone rather than on its class.
                    if (size.get(representative) < vectorArch.maxVectorBits()) {
                        p.set(representative, partial);
                    } else {
                        p.set(g, partial);
                    }
                }
            }

            if (g.getResult() == null && partial.getInputGroup() instanceof UnmatchedGroup) {
                // attach the source and all its components to the partial group
                g.setResult(partial);
                for (WrapperNode comp : g.getComponents()) {
                    partial.addMatch(comp);
                }
            } else if (g.getResult().getInputGroup() instanceof UnmatchedGroup && partial.getInputGroup() instanceof UnmatchedGroup && g.getResult() != partial) {
                // the source is already attached to another unmatched partial group
                throw GraalError.shouldNotReachHere("conflicting CSE usages");
            }
        }
    }

    /**
     * Try to find matches for a {@link UnmatchedGroup}, either to create a match for it or to
     * attach it to existing groups.
     *
     * @param graph the graph to be modified
     * @param group the group which will be matched
     */
    private void matchGroup(SimdGraph graph, UnmatchedGroup group) {
        int size = group.getComponents().size();
        NodeBitMap groups = new NodeBitMap(graph);
        ArrayList<Component> unmatched = new ArrayList<>(size);

        // All lanes holding the same wrapper become a single lane expansion of its input. This
        // needs at least two lanes.
        if (group.getComponents().size() > 1) {
            SimdComponent first = group.getComponents().get(0);
            boolean same = true;
            for (int i = 1; same && i < group.getComponents().size(); i++) {
                same = group.getComponents().get(i) == first;
            }
            if (same && first instanceof WrapperNode) {
                SimdComponent wrapped = ((WrapperNode) first).getInput();
                LaneExpandNode rewrite = graph.add(new LaneExpandNode(wrapped, group.getComponents().size()));
                group.replaceAndDelete(rewrite);
                // A lane that repeats the wrapper adds one usage per lane, so a usage count equal
                // to the width means this group was its only user. Only then can the wrapper be
                // bypassed in favour of its input.
                if (first.getUsageCount() == group.getComponents().size()) {
                    first.replaceAndDelete(wrapped);
                }

                return;
            }
        }

        for (SimdComponent comp : group.getComponents()) {
            if (comp instanceof WrapperNode) {
                SharedRootFinder sharedRootFinder = new SharedRootFinder(graph);
                PartialGroup commonParent = sharedRootFinder.findSharedRoot(group);
                if (commonParent == null) {
                    // the components are not yet linked to one common partial group
                    wrapLeaves(graph, group);
                }
                // The first wrapper ends the scan. Groups marked for earlier components are
                // dropped, and nothing else is matched here.
                return;
            }
            GroupHolder g = graph.findGroupUser(comp);
            if (g != null) {
                // the component is already used by an existing group
                groups.mark(g.asGroup());
            } else {
                if (comp instanceof Component) {
                    unmatched.add((Component) comp);
                } else {
                    // A component that is neither grouped nor a Component cannot be matched, so
                    // the group stays unmatched.
                    return;
                }
            }
        }

        if (groups.isEmpty()) {
            groupByRule(graph, group);
        } else {
            NodeFlood grey = new NodeFlood(graph);
            grey.add(group);

            /*
             * Give up if one of the found groups, unless it is a phi group, is reachable through
             * the usages of this group.
             */
            for (Node n : grey) {
                for (Node usage : n.usages()) {
                    if (usage instanceof ComponentGroup<?>) {
                        if (groups.isMarked(usage) && !(((GroupNode) usage).getType() instanceof PhiPattern)) {
                            return;
                        } else {
                            grey.add(usage);
                        }
                    }
                }
            }

            buildGroup(graph, group, groups, unmatched);
        }
    }

    /**
     * Wrap the components of the group with {@link WrapperNode} instances and replace the group
     * with a new {@link SourceGroup} of these wrappers.
     *
     * @param graph the graph to be updated
     * @param group the group which requires wrapping
     */
    private static void wrapLeaves(SimdGraph graph, UnmatchedGroup group) {
        ArrayList<WrapperNode> leaf = new ArrayList<>(group.getComponents().size());
        for (SimdComponent comp : group.getComponents()) {
            if (comp instanceof WrapperNode) {
                leaf.add((WrapperNode) comp);
            } else {
                WrapperNode n = graph.add(new WrapperNode(comp));
                comp.replaceAtUsages(n);
                n.setInput(comp);
                leaf.add(n);
            }
        }
        group.replaceAndDelete(graph.add(new SourceGroup(leaf)));
    }

    /**
     * Check whether both groups have the same components in the same order.
     *
     * @param first the first group
     * @param compatible the group compared with <em>first</em>
     */
    private static boolean sameOperands(ComponentGroup<?> first, ComponentGroup<?> compatible) {
        int width = first.getComponents().size();
        if (width == compatible.getComponents().size()) {
            for (int i = 0; i < width; i++) {
                if (first.getComponents().get(i) != compatible.getComponents().get(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Replace the group with an existing group or with a {@link ShuffleGroup} over the found
     * groups.
     *
     * @param graph the graph target
     * @param group the original group that should be replaced
     * @param groups the existing groups that use components of <em>group</em>
     * @param unmatched the list of {@link Component} that will be regrouped within an
     *            {@link UnmatchedGroup} because no existing group uses them
     * @return a new {@link ComponentGroup} instance or null if none could be created.
     */
    private ComponentGroup<?> buildGroup(SimdGraph graph, UnmatchedGroup group, NodeBitMap groups, List<Component> unmatched) {
        ComponentGroup<?> result = null;
        UnmatchedGroup unmatchedGroup = null;
        if (!unmatched.isEmpty()) {
            unmatchedGroup = graph.add(new UnmatchedGroup(unmatched));
        }
        // Reuse requires every component to belong to the one found group, in the same lanes.
        if (unmatchedGroup == null && groups.count() == 1) {
            ComponentGroup<?> found = (ComponentGroup<?>) groups.first();
            if (sameOperands(group, found)) {
                // if the found group has the same operands as the current group
                // then we can just reuse it
                result = found;
            }
        }

        if (result == null) {
            assert NumUtil.assertNonNegativeInt(groups.count());
            int width = group.getComponents().size();
            SimdComponent first = group.getComponents().get(0);
            if (first instanceof Component) {
                Stamp firstStamp = ((ValueNode) ((Component) first).getNode()).stamp(NodeView.DEFAULT);
                // A shuffle is only built if the architecture supports the full width for the
                // first lane's stamp. Otherwise the group stays in place and null is returned.
                int d = arch.supportedVectorLength(firstStamp, width);
                if (d == width) {
                    ShuffleGroup shf = graph.add(new ShuffleGroup((group.getComponents())));
                    for (Node g : groups) {
                        shf.getSources().add((ComponentGroup<?>) g);
                    }
                    if (unmatchedGroup != null) {
                        shf.getSources().add(unmatchedGroup);
                    }
                    result = shf;
                }
            }
        }
        if (result != null) {
            group.replaceAndDelete(result);
        }

        return result;
    }

    /**
     * Created a {@link GroupNode} that will hold {@link Component} <em>cands</em> values that match
     * the given {@link Pattern} (using this instance of {@link Pattern}).
     *
     * @param graph the graph where the group will be added
     * @param key the pattern to be used
     * @param cands the ordered list of candidates that match
     * @param <M> specific {@link Match} type
     * @return a new {@link ComponentGroup} instance or null if none could be created.
     */
    private <M extends Match> ComponentGroup<? extends SimdComponent> createRuleNode(SimdGraph graph, Pattern<M> key, List<Component> cands) {
        int width = cands.size();
        if (cands.size() == 1) {
            Component unique = cands.get(0);
            // A single lane becomes a reinterpretation of that value, except for constants or
            // values that cannot be reinterpreted.
            if (unique.getNode() instanceof ConstantNode) {
                return null;
            }
            if (!ReinterpretGroup.canReinterpret(unique)) {
                return null;
            }
            ReinterpretGroup reinterpret = new ReinterpretGroup(unique);
            return graph.add(reinterpret);
        }

        ArrayList<Component> nc = new ArrayList<>(width);
        ArrayList<Match> comps = new ArrayList<>(width);

        for (Component comp : cands) {
            /*
             * The pattern may match on a parent of the component, so walk up the parents to find
             * the component matched by the pattern.
             */
            Component probe = comp;
            // Patterns are collected from each component and all its ancestors, so the matched
            // node may be an ancestor. The group is built from these probes, not from the given
            // candidates.
            while (probe.getType() != key) {
                probe = probe.getParent();
                if (probe == null) {
                    return null;
                }
            }
            Match m = key.asMatch(probe.getPattern());
            if (m != null) {
                nc.add(probe);
                comps.add(m);
            } else {
                return null;
            }
        }
        // A null rewrite means the architecture cannot express this pattern at this width, so no
        // group is created.
        Rewrite rewrite = key.rewrite(comps, arch);
        if (rewrite != null) {
            GroupNode tmp = graph.add(new GroupNode(rewrite, nc));
            tmp.bindPattern();
            return tmp;
        }

        return null;
    }

    /**
     * Redirect every usage of <em>old</em> to <em>neo</em>.
     *
     * @param old source components
     * @param neo components that will replace <em>old</em>
     */
    private static void redirectUsages(List<? extends SimdComponent> old, List<? extends SimdComponent> neo) {
        // The rewrite keeps one lane for each candidate, so both lists are aligned lane by lane.
        assert old.size() == neo.size() : old + " vs " + neo;
        for (int i = 0; i < neo.size(); i++) {
            Component to = (Component) neo.get(i);
            Component from = (Component) old.get(i);
            // An earlier lane's walk may already have deleted this component.
            if (from.isDeleted()) {
                continue;
            }
            if (to != from) {
                // If the new component is an ancestor of the old one, this walk deletes the chain
                // of now-unused nodes up to it. It then detaches it from its parent and continues
                // upward from there.
                from.replaceAtUsages(to);
            }
            while (from != null) {
                if (from == to) {
                    from = from.getParent();
                    to.setParent(null);
                } else if (from.hasNoUsages()) {
                    from.safeDelete();
                    from = from.getParent();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * There is no compatible group to be merged with <em>group</em>, so we will try to find all
     * operations that could match the set of nodes, replace the matched components with new
     * {@link ComponentGroup}s, and finally regroup remaining components using a new
     * {@link UnmatchedGroup}.
     *
     * @param graph the graph where the group will be added
     * @param group the target {@link UnmatchedGroup}
     */
    private void groupByRule(SimdGraph graph, UnmatchedGroup group) {

        boolean allComponents = true;
        for (SimdComponent simdComponent : group.getComponents()) {
            // Grouping by rule needs every lane to be a non-null Component, because parents and
            // patterns are read from them.
            if (simdComponent == null || !(simdComponent instanceof Component)) {
                allComponents = false;
                break;
            }
        }

        if (!allComponents) {
            return;
        }

        // collect, for every pattern of the components and their parents, the matching components
        EconomicMap<Pattern<?>, ArrayList<Component>> patterns = EconomicMap.create();
        ArrayList<SimdComponent> unassigned = new ArrayList<>(group.getComponents());
        for (SimdComponent simdComponent : group.getComponents()) {
            Component parent = (Component) simdComponent;
            while (parent != null) {
                Pattern<?> pattern = parent.getType();
                if (!patterns.containsKey(pattern)) {
                    patterns.put(pattern, new ArrayList<>());
                }
                // The original component is recorded under its own pattern and under every
                // ancestor's pattern. If A has type P1 and a parent of type P2, A appears in both
                // lists.
                patterns.get(pattern).add((Component) simdComponent);
                parent = parent.getParent();
            }
        }

        /*
         * Repeatedly select the pattern with the most components until no pattern is left.
         */
        ArrayList<ComponentGroup<?>> tmpGroups = new ArrayList<>();
        while (!patterns.isEmpty()) {
            Pattern<?> key = null;
            MapCursor<Pattern<?>, ArrayList<Component>> candidate = patterns.getEntries();
            while (candidate.advance()) {
                // This is a greedy choice of the largest list. With strict comparison, a tie keeps
                // the key found first in insertion order.
                if (key == null || candidate.getValue().size() > patterns.get(key).size()) {
                    key = candidate.getKey();
                }
            }
            ComponentGroup<?> ncg = createRuleNode(graph, key, patterns.get(key));
            if (ncg != null) {
                tmpGroups.add(ncg);
                List<Component> old = patterns.get(key);
                redirectUsages(old, ncg.getComponents());

                unassigned.removeAll(old);

                // all other related groups should remove group consumed by the current node
                for (Pattern<?> p : patterns.getKeys()) {
                    if (p == key) {
                        continue;
                    }
                    ArrayList<Component> tmp = patterns.get(p);
                    // Components consumed here cannot join a second group, and patterns left with
                    // no components are dropped.
                    tmp.removeAll(old);
                    if (tmp.size() == 0) {
                        patterns.removeKey(p);
                    }
                }
            }
            // The key is removed even if no group could be built, so each pattern is tried at most
            // once and the loop terminates.
            patterns.removeKey(key);
        }

        // If every component is still unassigned, the group is left as it is, to be seen again by
        // a later round.
        if (unassigned.size() == group.getComponents().size()) {
            // no rule could be applied
            return;
        }
        if (unassigned.size() > 0) {
            tmpGroups.add(graph.add(new UnmatchedGroup(unassigned)));
        }
        if (tmpGroups.size() == 1) {
            group.replaceAndDelete(tmpGroups.get(0));
        } else {
            /*
             * If multiple ComponentGroup are here create a ShuffleGroup to be the main holder for
             * that set of components.
             */
            ArrayList<SimdComponent> combinedComponents = new ArrayList<>();
            for (ComponentGroup<?> ncg : tmpGroups) {
                combinedComponents.addAll(ncg.getComponents());
            }
            ShuffleGroup shuffle = graph.add(new ShuffleGroup(combinedComponents));
            for (ComponentGroup<?> ncg : tmpGroups) {
                shuffle.getSources().add(ncg);
            }
            group.replaceAndDelete(shuffle);
        }
    }

    protected class SharedRootFinder {
        protected final SimdGraph graph;
        /**
         * This maps each wrapper to the partial group guarding it. If a wrapper belongs to several
         * partial groups, the last one in snapshot order wins.
         */
        protected final NodeMap<Node> owners;

        public SharedRootFinder(SimdGraph simdGraph) {
            this.graph = simdGraph;
            this.owners = new NodeMap<>(simdGraph);

            /*
             * Map current partial groups on their guarded wrapper nodes.
             */
            List<PartialGroup> partials = graph.getNodes().filter(PartialGroup.class).snapshot();
            for (PartialGroup partialGroup : partials) {
                for (WrapperNode wrapper : partialGroup.getComponents()) {
                    owners.put(wrapper, partialGroup);
                }
            }
        }

        /**
         * Find the connected partial group for an unmatched group.
         *
         * @return the partial group connected to this group or null if its components does not
         *         share a common ancestor
         */
        public PartialGroup findSharedRoot(UnmatchedGroup group) {
            PartialGroup root = null;

            for (SimdComponent comp : group.getComponents()) {
                WrapperNode wrapper = null;
                if (comp instanceof WrapperNode) {
                    wrapper = (WrapperNode) comp;
                } else {
                    // A plain component is taken to belong to the first WrapperNode found among
                    // its usages.
                    for (Node usage : comp.usages()) {
                        if (usage instanceof WrapperNode) {
                            wrapper = (WrapperNode) usage;
                            break;
                        }
                    }
                }
                if (wrapper == null) {
                    return null;
                }

                Node partialGroup = owners.get(wrapper);
                if (partialGroup == null) {
                    return null;
                }
                if (root == null || root == partialGroup) {
                    root = (PartialGroup) partialGroup;
                    continue;
                }

                // The components belong to different partial groups, so there is no single root.
                return null;
            }
            // Null is also returned for a group with no components.
            return root;
        }
    }
}
