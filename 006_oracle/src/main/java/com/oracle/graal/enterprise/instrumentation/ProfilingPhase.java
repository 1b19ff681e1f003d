/*
 * Instruments a graph with profiling nodes and requires node source positions to be tracked. run
 * adds a MethodProfileCounter after the start node, a SwitchProfileCounter after each successor of
 * the selected if and switch nodes, a TypeProfileDispatch before each indirect call and a
 * ProfileForeignCall after each monitor enter, then canonicalizes. groupByPosition chooses the
 * splits: it drops those whose successor starts with a bytecode exception or whose position is
 * synthetic, and groups the rest by source position. Each node is created while the graph's
 * current source position comes from the profiled node, so it carries that position.
 */
package com.oracle.graal.enterprise.instrumentation;

import com.oracle.graal.enterprise.profiling.nodes.MethodProfileCounter;
import com.oracle.graal.enterprise.profiling.nodes.ProfileForeignCall;
import com.oracle.graal.enterprise.profiling.nodes.TypeProfileDispatch;
import com.oracle.graal.enterprise.profiling.nodes.SwitchProfileCounter;
import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jdk.vm.ci.meta.JavaTypeProfile;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.spi.ForeignCallsProvider;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeSourcePosition;
import org.graalvm.compiler.graph.iterators.NodeIterable;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.ControlSplitNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.StartNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.extended.BytecodeExceptionNode;
import org.graalvm.compiler.nodes.extended.SwitchNode;
import org.graalvm.compiler.nodes.java.MethodCallTargetNode;
import org.graalvm.compiler.nodes.java.MonitorEnterNode;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.replacements.SnippetTemplate;

public class ProfilingPhase extends BasePhase<CoreProviders> {
    public static final int ZERO = 0;

    /**
     * foreignCalls and profileSupport are handed to the profiling nodes created here;
     * canonicalizer runs once, after all insertions.
     */
    private final ForeignCallsProvider foreignCalls;
    private final ProfilingPointFactory profileSupport;
    private final CanonicalizerPhase canonicalizer;

    public ProfilingPhase(ForeignCallsProvider foreignCalls, ProfilingPointFactory profileSupport, CanonicalizerPhase canonicalizer) {
        this.foreignCalls = foreignCalls;
        this.profileSupport = profileSupport;
        this.canonicalizer = canonicalizer;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders providers) {
        assert graph.trackNodeSourcePosition() : "Without source positions AOT instrumentation is useless.";

        profileEntry(graph.start());

        EconomicMap<NodeSourcePosition, List<ControlSplitNode>> cfgBranches = groupByPosition(graph);

        for (List<ControlSplitNode> entry : cfgBranches.getValues()) {
            for (ControlSplitNode branch : entry) {
                profileBranches(branch);
            }
        }

        // Only indirect calls get a type profile, since for them the receiver type decides the
        // target.
        for (MethodCallTargetNode site : graph.getNodes(MethodCallTargetNode.TYPE).filter(m -> m.invokeKind().isIndirect())) {
            assert site.getNodeSourcePosition() != null;
            profileCall(site);
        }

        for (MonitorEnterNode site : graph.getNodes(MonitorEnterNode.TYPE)) {
            assert site.getNodeSourcePosition() != null;
            profileMonitor(site);
        }

        // Runs after every insertion, so it also processes the new profiling nodes.
        canonicalizer.apply(graph, providers);
    }

    public static EconomicMap<NodeSourcePosition, List<ControlSplitNode>> groupByPosition(StructuredGraph graph) {
        // The casts hold because controlSplits yields only IfNode and SwitchNode, both of which
        // are ControlSplitNodes.
        NodeIterable<Node> controlSplitsWithPositions = controlSplits(graph)
                        .filter(s -> !hasExceptionSuccessor((ControlSplitNode) s)) // Do not track nullchecks.
                        .filter(s -> !isSynthetic(s));

        return collectByPosition(controlSplitsWithPositions);
    }

    private static NodeIterable<Node> controlSplits(StructuredGraph graph) {
        return graph.getNodes().filter(node -> node instanceof IfNode || node instanceof SwitchNode);
    }

    /**
     * Successors of a control split are begin nodes, hence the cast; only the first node after
     * each begin is inspected.
     */
    private static boolean hasExceptionSuccessor(ControlSplitNode node) {
        for (Node successor : node.successors().snapshot()) {
            if (((AbstractBeginNode) successor).next() instanceof BytecodeExceptionNode)
                return true;
        }
        return false;
    }

    // True if the position or any of its callers carries the synthetic bci -5 or -6.
    private static boolean isSynthetic(Node node) {
        NodeSourcePosition position = node.getNodeSourcePosition();
        while (position != null) {
            if (position.getBCI() == -5 || position.getBCI() == -6)
                return true;
            position = position.getCaller();
        }
        return false;
    }

    /**
     * The first split seen at a position always starts its list; every later split at that
     * position goes through addUniformSplit, which decides whether it is kept.
     */
    private static EconomicMap<NodeSourcePosition, List<ControlSplitNode>> collectByPosition(NodeIterable<Node> nodes) {
        EconomicMap<NodeSourcePosition, List<ControlSplitNode>> positions = EconomicMap.create();
        nodes.forEach(node -> {
            NodeSourcePosition nodePos = node.getNodeSourcePosition();
            if (positions.containsKey(nodePos)) {
                List<ControlSplitNode> branches = positions.get(nodePos);
                positions.put(nodePos, addUniformSplit((ControlSplitNode) node, branches));
            } else {
                List<ControlSplitNode> branches = new ArrayList<>();
                branches.add((ControlSplitNode) node);
                positions.put(nodePos, branches);
            }
        });
        return positions;
    }

    /**
     * Uniform splits win over a non-uniform head. Example at one position: A (0.9/0.1) gives [A];
     * B (0.5/0.5) removes A, giving [B]; C (0.5/0.5) gives [B, C]; a later non-uniform D is
     * ignored. The same list object is returned in every case.
     */
    private static List<ControlSplitNode> addUniformSplit(ControlSplitNode node, List<ControlSplitNode> positions) {
        assert node.getNodeSourcePosition().equals(positions.get(0).getNodeSourcePosition()) : "This method distinguishes between nodes with the same source position.";
        if (!hasUniformProbabilities(node)) {
            return positions;
        } else {
            if (!hasUniformProbabilities(positions.get(0)))
                positions.remove(0);
            positions.add(node);
            return positions;
        }
    }

    public static boolean hasUniformProbabilities(ControlSplitNode node) {
        // The comparison is exact: an if with 0.5/0.5 is uniform, but in a three-way switch each
        // probability must equal the double 1.0/3, and any rounding difference makes the split
        // non-uniform.
        double expectedProbability = 1.0 / node.successors().count();
        for (Node succ : node.successors().snapshot()) {
            if (Double.compare(node.probability((AbstractBeginNode) succ), expectedProbability) != 0)
                return false;
        }
        return true;
    }

    private void profileEntry(StartNode start) {
        StructuredGraph graph = start.graph();
        ResolvedJavaMethod method = graph.method();
        // The counter gets a position at bci 0 of the compiled method with no caller and is placed
        // directly after the start node.
        try (DebugCloseable c = graph.withNodeSourcePosition(new NodeSourcePosition(null, method, 0))) {
            MethodProfileCounter counter = graph.add(new MethodProfileCounter(method, profileSupport));
            graph.addAfterFixed(start, counter);
        }
    }

    private void profileBranches(ControlSplitNode branch) {
        StructuredGraph graph = branch.graph();

        try (DebugCloseable c = graph.withNodeSourcePosition(branch)) {
            // One counter goes after each successor's begin node. It gets that successor's bci
            // plus the target-bci and key arrays of the whole split, which are recomputed for
            // every successor.
            branch.successors().forEach(t -> graph.addAfterFixed((FixedWithNextNode) t, graph.add(new SwitchProfileCounter(t.getNodeSourcePosition().getBCI(), //
                            targetBcis(branch), branchKeys(branch), profileSupport))));
        }
    }

    private static int[] targetBcis(ControlSplitNode controlSplit) {
        if (controlSplit instanceof IfNode)
            return ifTargetBcis((IfNode) controlSplit);
        assert controlSplit instanceof SwitchNode;

        return switchTargetBcis((SwitchNode) controlSplit);
    }

    private static int[] ifTargetBcis(IfNode controlSplit) {
        // Sized by the successor count, which is two for an if; index 0 holds the true target and
        // index 1 the false one, matching ifKeys.
        int[] targets = new int[controlSplit.successors().count()];
        targets[0] = controlSplit.trueSuccessor().getNodeSourcePosition().getBCI();
        targets[1] = controlSplit.falseSuccessor().getNodeSourcePosition().getBCI();
        return targets;
    }

    private static int[] switchTargetBcis(SwitchNode controlSplit) {
        List<Node> successors = controlSplit.successors().snapshot();
        // keySuccessors gives the successor index for each key, so targets has one entry per key,
        // parallel to switchKeys.
        int[] keySuccessors = controlSplit.getKeySuccessors();

        int[] targets = new int[keySuccessors.length];

        // Several keys may share a successor: only the first of them records its bci, the rest get -5.
        final Set<Integer> seen = new HashSet<>();

        // Example: keySuccessors [0, 1, 0] yields [bci of successor 0, bci of successor 1, -5].
        for (int i = 0; i < keySuccessors.length; i++) {
            if (!seen.contains(keySuccessors[i])) {
                targets[i] = successors.get(keySuccessors[i]).getNodeSourcePosition().getBCI();
                seen.add(keySuccessors[i]);
            } else {
                targets[i] = -5;
            }
        }

        return targets;
    }

    private static int[] branchKeys(ControlSplitNode controlSplit) {
        if (controlSplit instanceof IfNode)
            return ifKeys();
        assert controlSplit instanceof SwitchNode;
        return switchKeys((SwitchNode) controlSplit);
    }

    private static int[] switchKeys(SwitchNode controlSplit) {
        // For a switch, the keys reported are successor indices per key, not case values, just as
        // ifKeys reports 0 and 1 for the true and false successors.
        return controlSplit.getKeySuccessors();
    }

    private static int[] ifKeys() {
        return new int[]{0, 1};
    }

    private void profileCall(MethodCallTargetNode callTarget) {
        StructuredGraph graph = callTarget.graph();
        try (DebugCloseable c = graph.withNodeSourcePosition(callTarget)) {
            ResolvedJavaType[] contextTypes;
            // Without a call profile the dispatch gets null context types; otherwise it gets the
            // profiled receiver types in profile order.
            if (callTarget.getProfile() == null) {
                contextTypes = null;
            } else {
                JavaTypeProfile.ProfiledType[] profiledTypes = callTarget.getProfile().getTypes();
                contextTypes = new ResolvedJavaType[profiledTypes.length];
                for (int i = 0; i < profiledTypes.length; i++) {
                    contextTypes[i] = profiledTypes[i].getType();
                }
            }

            TypeProfileDispatch type = new TypeProfileDispatch(callTarget.receiver(), contextTypes, foreignCalls, profileSupport);

            // Inserted directly before the invoke, so its predecessor is the fixed node that came
            // before the invoke.
            graph.addBeforeFixed(callTarget.invoke().asNode(), (FixedWithNextNode) graph.add(type));

            // This must follow insertion because predecessor is set only then; the node gets a
            // duplicate of the last frame state found from there, not a shared instance.
            FrameState state = SnippetTemplate.findLastFrameState((FixedNode) type.predecessor());
            type.setStateAfter(state.duplicateWithVirtualState());
        }
    }

    private void profileMonitor(MonitorEnterNode enter) {
        StructuredGraph graph = enter.graph();
        try (DebugCloseable c = graph.withNodeSourcePosition(enter)) {
            ProfileForeignCall invocation = new ProfileForeignCall(enter.object(), profileSupport, foreignCalls);
            // Placed directly after the monitor enter, which becomes its predecessor; the frame
            // state is found from there, as in profileCall.
            graph.addAfterFixed(enter, (FixedNode) graph.add(invocation));

            FrameState state = SnippetTemplate.findLastFrameState((FixedNode) invocation.predecessor());
            invocation.setStateAfter(state.duplicateWithVirtualState());
        }
    }
}
