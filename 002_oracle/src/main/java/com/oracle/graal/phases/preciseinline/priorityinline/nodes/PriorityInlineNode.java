/*
 * A node in a priority-driven inlining tree that holds the cached callee graph for one call site
 * and turns the invokes found in that graph into candidate successors. Each successor's priority
 * comes from the frequency of the invoke's block, raised inside loops, and scaled by this node's
 * probability. tryReplaceIndirect specializes the graph to the call-site arguments by turning
 * parameters into constants or sharpening their stamps, then re-collects candidates and lets each
 * successor try its own devirtualization. expand inlines the graph at the invoke and points the
 * surviving successors at the duplicated invokes. The graph handle is shared state: replaceWith
 * swaps the graph, and deleteSubtree releases it.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.nodes;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.function.Consumer;

import com.oracle.graal.phases.preciseinline.data.DataFlag;
import com.oracle.graal.phases.preciseinline.priorityinline.GraphCache;
import com.oracle.graal.phases.preciseinline.priorityinline.InliningHeuristics;
import com.oracle.graal.duplication.util.DuplicationUtil;

import jdk.graal.compiler.core.common.cfg.CFGLoop;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.TypeReference;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.java.NewInstanceNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.virtual.AllocatedObjectNode;
import jdk.graal.compiler.phases.common.inlining.InliningUtil;
import jdk.graal.compiler.phases.common.inlining.walker.InliningIterator;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.UnmodifiableEconomicMap;

/**
 * This class collects information related to a graph that may be inlined. It also contains a list
 * of {@link InlineCandidateNode}s as successors that stand for possible targets.
 */
@NodeInfo(nameTemplate = "Sg({p#nodeCount}) #{p#targetMethod/s} [P = {p#priority}]")
public class PriorityInlineNode extends AbstractPriorityNode {
    public static final NodeClass<PriorityInlineNode> TYPE = NodeClass.create(PriorityInlineNode.class);
    /**
     * Every graph read goes through this handle, so after replaceWith in tryReplaceIndirect,
     * getGraph and collectCandidates see the replacement graph; the handle is released only in
     * deleteSubtree.
     */
    private final GraphCache.Handle<ResolvedJavaMethod, StructuredGraph> graphCache;
    /** Whether the receiver (argument[0]) of the root substitution has an exact type. */
    private final boolean exactReceiver;
    /** General type for context sensitivity. */
    private final ResolvedJavaType contextType;
    /** Target method to be inlined. */
    private final ResolvedJavaMethod targetMethod;
    /** Exact type for the receiver (argument[0]) of the root substitution. */
    private final ResolvedJavaType receiverType;
    /** Data flow flags for the root substitution. */
    private final EnumSet<DataFlag> flags;
    /** Whether the substitution is trivial. */
    private final boolean trivial;

    public PriorityInlineNode(NodeSourcePosition sourcePosition,
                              Invoke invoke,
                              double probabilitySelf,
                              GraphCache.Handle<ResolvedJavaMethod, StructuredGraph> graph,
                              boolean exactReceiver,
                              ResolvedJavaMethod targetMethod,
                              ResolvedJavaType receiverType,
                              ResolvedJavaType contextType,
                              EnumSet<DataFlag> flags,
                              boolean trivial) {
        super(sourcePosition, TYPE, invoke, probabilitySelf);
        this.graphCache = graph;
        this.exactReceiver = exactReceiver;
        this.targetMethod = targetMethod;
        this.receiverType = receiverType;
        this.contextType = contextType;
        this.flags = flags;
        this.trivial = trivial;
    }

    @Override
    public Map<Object, Object> getDebugProperties(Map<Object, Object> map) {
        Map<Object, Object> properties = super.getDebugProperties(map);
        // These two keys fill the {p#targetMethod} and {p#nodeCount} slots of the NodeInfo name
        // template; the method shown is the graph's method, not the targetMethod field.
        properties.put("targetMethod", getGraph().method());
        properties.put("nodeCount", getGraph().getNodeCount());
        return properties;
    }

    @Override
    public ResolvedJavaMethod getTargetMethod2() {
        return targetMethod;
    }

    /**
     * This method should be called when a new candidate was added as successor. It will search the
     * graph of this node for possible new candidate nodes.
     */
    @Override
    public void onChildAdded(InlineCandidateNode child) {
        // The child argument is not used: the whole graph is rescanned, and invokes that already
        // have a successor are skipped, so repeated calls add no duplicates.
        collectCandidates();
    }

    /**
     * Search for new candidate nodes in the graph of this node and add them as successor.
     */
    private void collectCandidates() {
        // Only add new candidates
        final EconomicSet<Invoke> ignore = EconomicSet.create();
        // The ignore set is keyed by each successor's current invoke, so a successor that was
        // remapped to a duplicated invoke still blocks that invoke from being added twice.
        for (final InlineCandidateNode candidate : successorList()) {
            ignore.add(candidate.getInvoke());
        }

        final StructuredGraph g = graphCache.getGraph();
        // When the graph has no invokes, no control flow graph is built and nothing is added.
        final LinkedList<Invoke> invokes = new InliningIterator(g).apply();
        if (invokes.size() > 0) {
            // Loops and frequencies must be computed because blockPriority reads each block's
            // relative frequency and its chain of enclosing loops.
            final ControlFlowGraph controlFlow =
                    ControlFlowGraph.newBuilder(g).connectBlocks(true).computeLoops(true).computeFrequency(true).build();
            for (Invoke cur : invokes) {
                if (ignore.contains(cur)) {
                    continue;
                }

                final FixedNode fixed = cur.asFixedNode();
                // Listed invokes whose node is no longer alive in the graph get no candidate.
                if (fixed.isAlive()) {
                    // calculate the priority for a successor
                    final double priorityParent = blockPriority(controlFlow.blockFor(fixed));
                    // The candidate's priority is the block priority scaled by this node's own
                    // probability; for example, a block priority of 0.5 and a probability of 0.4
                    // give 0.2.
                    final double priorityTotal = priorityParent * getProbability();

                    final InlineCandidateNode candidate =
                            inliningHeuristics().createCandidate(this, cur, priorityTotal);
                    // Every argument of a new candidate's call target must be non-null, because
                    // tryReplaceIndirect later reads these arguments by parameter index.
                    assert !candidate.getInvoke().callTarget().arguments().contains(null) :
                            candidate.getInvoke().callTarget().arguments();
                    addSuccessor(candidate);
                }
            }
        }
    }

    /**
     * Starts from the block's relative frequency and walks outward through every enclosing loop,
     * raising the value to at least a tenth of each loop header's frequency. For example, a block
     * frequency of 2 inside a loop whose header has 50, nested in one whose header has 30, yields
     * max(2, 5, 3) = 5 before conversion by frequencyToPriority.
     */
    private static double blockPriority(HIRBlock block) {
        double result = block.getRelativeFrequency();
        CFGLoop<HIRBlock> loop = block.getLoop();
        while (loop != null) {
            final HIRBlock loopHeaderBlock = loop.getHeader();
            final double boost = loopHeaderBlock.getRelativeFrequency() / 10d;
            result = Math.max(boost, result);
            loop = loop.getParent();
        }
        return InliningHeuristics.frequencyToPriority(result);
    }

    private Stamp argumentStamp(int index, ValueNode argument) {
        Stamp argumentTypeOrNull = argument.stamp(NodeView.DEFAULT);
        // For the receiver slot only, when the receiver is not known to be exact but a receiver
        // type was recorded, the stamp is sharpened to a non-null object of exactly that type.
        if (!exactReceiver && index == 0 && receiverType != null) {
            Stamp p = StampFactory.objectNonNull(TypeReference.createExactTrusted(receiverType));
            argumentTypeOrNull = argumentTypeOrNull.improveWith(p);
        }
        return argumentTypeOrNull;
    }

    /**
     * Returns true at the first parameter whose argument is a constant, gives a stamp that
     * strictly improves the parameter's stamp (tryImproveWith returns non-null), or is an
     * allocation.
     */
    private boolean hasUsefulArgument() {
        // Determine if an argument would add information to our root graph (constants, better
        // stamps or allocations)
        for (ParameterNode p : getGraph().getNodes(ParameterNode.TYPE)) {
            final int index = p.index();
            final NodeInputList<ValueNode> arguments = getInvoke().callTarget().arguments();
            // A parameter index beyond the argument list ends the scan with false, whatever the
            // parameters not yet visited would have shown.
            if (index >= arguments.size()) {
                return false;
            }

            final ValueNode arg = arguments.get(index);
            if (arg.isConstant()) {
                return true;
            }

            final Stamp t = argumentStamp(index, arg);
            final Stamp tp = p.stamp(NodeView.DEFAULT).tryImproveWith(t);
            if (tp != null) {
                return true;
            }

            if (arg instanceof AllocatedObjectNode || arg instanceof NewInstanceNode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Devirtualize the underlying graph using the current parameter types.
     *
     * @return {@code true} if a change occurred, {@code false} otherwise
     */
    @Override
    public boolean tryReplaceIndirect() {
        // Counts only the parameter edits that recordChange accepts.
        int changes = 0;
        final Invoke invoke = getInvoke();
        // Without a null invoke check and a useful argument, the graph is left untouched, but
        // successors are still cleaned up and re-collected below.
        if (invoke != null && hasUsefulArgument()) {
            // Edits go to the graph returned by replaceWith, and mapInvokes keeps the successors
            // pointing at that graph's invokes.
            final StructuredGraph targetGraph =
                    graphCache.replaceWith(null, this::mapInvokes);

            // handle parameters
            for (final ParameterNode p : targetGraph.getNodes(ParameterNode.TYPE).snapshot()) {
                final int index = p.index();
                final ValueNode arg = invoke.callTarget().arguments().get(index);
                assert arg != null : "Found null argument: " + invoke +
                        ", " + invoke.callTarget().arguments();

                if (arg.isConstant()) {
                    // The caller's constant is copied into the target graph and uniqued, so an
                    // equal constant already there is reused; its source position is cleared
                    // because it belongs to the caller.
                    final ConstantNode duplicate = (ConstantNode) arg.copyWithInputs(false);
                    final ConstantNode replacement =
                            (ConstantNode) targetGraph.unique(duplicate);
                    replacement.clearNodeSourcePosition();
                    p.replaceAndDelete(replacement);
                    if (inliningHeuristics().recordChange(replacement)) {
                        changes += 1;
                    }
                } else {
                    final Stamp originalStamp = p.stamp(NodeView.DEFAULT);
                    final Stamp argStamp = argumentStamp(index, arg);
                    // tryImproveWith returns null when the argument stamp adds nothing, and the
                    // stamp is then kept.
                    final Stamp improved = originalStamp.tryImproveWith(argStamp);

                    if (improved != null) {
                        // An improvement must differ from the original stamp, and applying it
                        // again must still be accepted.
                        assert !originalStamp.equals(improved) : "originalStamp = " + originalStamp +
                                ", improvedStamp = " + improved;
                        assert originalStamp.tryImproveWith(improved) != null;
                        p.setStamp(improved);
                        if (inliningHeuristics().recordChange(p)) {
                            changes += 1;
                        }
                    }
                }
            }
        }

        // Replace all invokes deleted by improving the root with a sentinel node type
        for (InlineCandidateNode succ : successorList()) {
            // Successors whose invoke node has been deleted from the graph are swapped for deleted
            // sentinels, so later passes skip them.
            final Invoke succInvoke = succ.getInvoke();
            if (succInvoke.asNode().isDeleted()) {
                succ.replaceWithDeleted();
            }
        }
        // Update the candidate list (in case a new candidate emerged/disappeared)
        collectCandidates();
        // Try to devirtualize
        boolean replaced = false;
        for (InlineCandidateNode succ : successorList()) {
            // Each successor devirtualizes independently; the ones that changed are finished, and
            // any change makes this method return true.
            final boolean innerChange = succ.tryReplaceIndirect();
            if (innerChange) {
                inliningHeuristics().finishCandidate(succ, false);
            }
            replaced |= innerChange;
        }
        // This node is finished whether or not anything changed.
        inliningHeuristics().finishCandidate(this, false);

        return replaced || changes > 0;
    }

    /**
     * Points the remaining successors to the duplicated invokes after the graph was replaced.
     *
     * @param duplicationMap The current map of duplicated nodes. It must include a map of an
     *                       Invoke to its duplicate at the key old.getInvoke().asNode().
     */
    private void mapInvokes(UnmodifiableEconomicMap<Node, Node> duplicationMap) {
        // Set the duplicated invokes on the remaining successors, skipping deleted ones
        for (InlineCandidateNode succ : successorList()) {
            // Deleted sentinels have no invoke in the new graph to map to.
            if (succ instanceof DeletedNode) {
                continue;
            }

            assert succ.getInvoke().asNode().isAlive() : succ;
            // The duplication map is keyed by the invoke node of the graph before replacement.
            final Node duplicate = duplicationMap.get(succ.getInvoke().asNode());
            assert duplicate != null;
            succ.setInvoke((Invoke) duplicate);
        }
    }

    /**
     * Reads through the handle on each call, so the result reflects the latest replaceWith.
     */
    public StructuredGraph getGraph() {
        return graphCache.getGraph();
    }

    public ResolvedJavaMethod getTargetMethod3() {
        return targetMethod;
    }

    public ResolvedJavaType getReceiverType() {
        return receiverType;
    }

    @Override
    public boolean canInline() {
        // Requires a target method, then accepts it if the method itself asks to be inlined or the
        // heuristics judge it inlinable.
        return getTargetMethod2() != null && (getTargetMethod2().shouldBeInlined() || inliningHeuristics().isInlinable(getTargetMethod2()));
    }

    @Override
    public EnumSet<DataFlag> getRecordedFlags() {
        return flags;
    }

    public int getWeight2() {
        // Trivial nodes skip graph inspection entirely.
        if (trivial) {
            // every trivial node gets the smallest possible weight
            return 0;
        }
        // An inexact receiver is passed on so computeWeight can account for it.
        return InliningHeuristics.computeWeight(getGraph(), !exactReceiver);
    }

    public int getNodeCount3() {
        return getGraph().getNodeCount();
    }

    /**
     * Inlines the graph of this node at {@link #getInvoke} and updates the successors to the
     * duplicated invokes.
     */
    @Override
    public void expand(CoreProviders managedPhaseContext,
                       Consumer<InlineCandidateNode> expandedCandidate,
                       Consumer<InlineCandidateNode> expandedSelf,
                       Consumer<EconomicSet<Node>> newNodes) {
        // The policy is reset before each expansion.
        inliningHeuristics().getPolicy().reset();

        // The trace prefix is only built when tracing is on.
        final String prefix = inliningHeuristics().isTracing() ? getTier().toTraceString() : "";
        final Invoke invoke = getInvoke();
        InliningUtil.traceInlinedMethod(invoke, countInliningFrames(), true,
                invoke.callTarget().targetMethod(), prefix);
        // Inlines the cached graph at the invoke. The callback receives the duplication map, so
        // successors are remapped, and the inlined nodes are then handed to newNodes.
        final EconomicSet<Node> duplicates = InliningUtil.inlineForCanonicalization(invoke,
                getGraph(), true, targetMethod, map -> {
                    replaceCandidates(expandedCandidate, map);
                }, prefix, "PriorityInliningPhase",
                new DuplicationUtil.DuplicationContext(managedPhaseContext));
        newNodes.accept(duplicates);
    }

    private void replaceCandidates(Consumer<InlineCandidateNode> replacements,
                                   UnmodifiableEconomicMap<Node, Node> duplicationMap) {
        for (InlineCandidateNode curSuccessor : successorList()) {
            // A deleted sentinel has no invoke to remap, so it is unlinked from its predecessor
            // and removed.
            if (curSuccessor instanceof DeletedNode) {
                curSuccessor.replaceAtPredecessor(null);
                curSuccessor.safeDelete();
                continue;
            }

            assert curSuccessor.getInvoke() != null;
            // The map must contain each live successor's invoke, since that invoke belongs to the
            // graph being inlined.
            final Node duplicate = duplicationMap.get(curSuccessor.getInvoke().asNode());
            assert duplicate != null;

            // The duplicated invocation may no longer be alive; such a successor is replaced
            // by a deleted node.
            if (duplicate.isAlive()) {
                curSuccessor.setInvoke((Invoke) duplicate);
                replacements.accept(curSuccessor);
            } else {
                // The replacement sentinel keeps the dead duplicate invoke, the probability and a
                // copy of the type profile, and it is reported through the same consumer as the
                // remapped successors.
                final DeletedNode newCandidate = inliningHeuristics().add(
                        new DeletedNode(curSuccessor.getSourcePosition(),
                                (Invoke) duplicate,
                                curSuccessor.getProbability(),
                                curSuccessor.getTypeProfile().copy()));
                curSuccessor.replaceAtPredecessor(newCandidate);
                replacements.accept(newCandidate);
            }
        }
    }

    public ResolvedJavaType getContextType() {
        return contextType;
    }

    @Override
    public void deleteSubtree() {
        super.deleteSubtree();
        // The graph handle is released only after the subtree has been deleted.
        graphCache.release();
    }
}
