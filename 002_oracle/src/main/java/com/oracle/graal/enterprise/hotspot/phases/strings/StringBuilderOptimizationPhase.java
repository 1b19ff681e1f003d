/*
 * Rewrites StringBuilder and StringBuffer sequences of allocation, init, appends and toString in a
 * high-tier graph into one direct String allocation, then inlines whatever string macro nodes are
 * left. A StringOptimizer walks fixed nodes in post order and carries an AppendStateMap that maps
 * each live builder to the head of its append chain; visitable string nodes call back into
 * findState, createCheck, createEquals and replaceWith while the walk runs. After the walk,
 * unfinished builders are dropped, nested toString results and copies are folded into their
 * consumers, and builders whose nodes have outside users are discarded. Each remaining builder
 * becomes a StringValuesNode, chained StringValuesNodes are flattened, and each is expanded into a
 * length sum, a filled array and a committed String instance. Builders are invalidated rather than
 * removed while the walk runs, so later steps filter on isComplete or isValid.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import com.oracle.graal.enterprise.hotspot.HotSpotDefaultInliningProvider;
import com.oracle.graal.enterprise.hotspot.phases.strings.StringLoweringState.StringValueKind;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.StartNode;
import jdk.graal.compiler.nodes.StateSplit;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.calc.IntegerBelowNode;
import jdk.graal.compiler.nodes.calc.IntegerLessThanNode;
import jdk.graal.compiler.nodes.calc.IsNullNode;
import jdk.graal.compiler.nodes.calc.LeftShiftNode;
import jdk.graal.compiler.nodes.calc.NarrowNode;
import jdk.graal.compiler.nodes.calc.OrNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.extended.FixedValueAnchorNode;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.graal.compiler.nodes.java.NewInstanceNode;
import jdk.graal.compiler.nodes.java.StoreFieldNode;
import jdk.graal.compiler.nodes.spi.DelegatingReplacements;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.nodes.virtual.AllocatedObjectNode;
import jdk.graal.compiler.nodes.virtual.CommitAllocationNode;
import jdk.graal.compiler.nodes.virtual.MaterializedObjectState;
import jdk.graal.compiler.nodes.virtual.VirtualInstanceNode;
import jdk.graal.compiler.nodes.virtual.VirtualObjectNode;
import jdk.graal.compiler.nodes.virtual.VirtualObjectState;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.AbstractInliningPhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.inlining.InliningPhase;
import jdk.graal.compiler.phases.common.inlining.policy.GreedyInliningPolicy;
import jdk.graal.compiler.phases.graph.MergeableState;
import jdk.graal.compiler.phases.graph.PostOrderNodeIterator;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.graal.compiler.phases.util.Providers;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.collections.MapCursor;

/**
 * Must run before final partial escape analysis and high-tier lowering; vmConfig is only passed on
 * to the deep inlining provider.
 */
public class StringBuilderOptimizationPhase extends BasePhase<HighTierContext> {
    private final GraalHotSpotVMConfig vmConfig;

    public StringBuilderOptimizationPhase(GraalHotSpotVMConfig vmConfig) {
        this.vmConfig = vmConfig;
    }

    @Override
    public float codeSizeIncrease() {
        return 100f;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase has to run before both stages; once the graph has reached either
        // FINAL_PARTIAL_ESCAPE or HIGH_TIER_LOWERING, ifAny reports the phase as not applicable.
        return NotApplicable.ifAny(NotApplicable.unlessRunBefore(this, GraphState.StageFlag.FINAL_PARTIAL_ESCAPE, graphState),
                        NotApplicable.unlessRunBefore(this, GraphState.StageFlag.HIGH_TIER_LOWERING, graphState));
    }

    /**
     * Runs the StringBuilder optimization and then inlines the remaining string macro nodes.
     */
    protected void optimizeGraph(StructuredGraph graph, final HighTierContext context) {
        // Only graphs that hold a StringAllocationNode pay for building and running the optimizer;
        // both branches finish by inlining the macro nodes.
        if (!graph.getNodes(StringAllocationNode.TYPE).isNotEmpty()) {
            // Nothing to optimize, only inline the string macro nodes.
            inlineToStringCalls(vmConfig, graph, context);
        } else {
            new StringOptimizer(graph, context.getMetaAccess(), context.getConstantReflection()).apply();
            inlineToStringCalls(vmConfig, graph, context);
        }
    }

    /**
     * Collects every AbstractStringMacroNode still in the graph, turns each back into an invoke,
     * and runs an inliner restricted to exactly those invokes, with replacements that offer no
     * substitution for string concatenation plugin methods.
     */
    private static void inlineToStringCalls(final GraalHotSpotVMConfig config, final StructuredGraph rootGraph, final HighTierContext context) {
        EconomicSet<AbstractStringMacroNode> toStringCalls;
        // Stays null while no macro node has been found, which skips the whole inlining setup
        // below.
        toStringCalls = null;
        for (Node node : rootGraph.getNodes()) {
            if (node instanceof AbstractStringMacroNode) {
                if (toStringCalls == null) {
                    // Sized at one expected macro per 50 nodes, e.g. a 1000-node graph starts with
                    // room for 20; integer division gives 0 for graphs under 50 nodes.
                    toStringCalls = EconomicSet.create(rootGraph.getNodeCount() / 50);
                }
                toStringCalls.add((AbstractStringMacroNode) node);
            }
        }

        if (toStringCalls != null) {
            final List<Invoke> invokes = new LinkedList<>();
            for (AbstractStringMacroNode toStringCall : toStringCalls) {
                // Each macro node is replaced by a plain invoke, and only these invokes are handed
                // to the inliner below.
                invokes.add(toStringCall.replaceWithInvoke());
            }

            // The wrapper returns no substitution graph for methods that StringConcatPlugin
            // registers, and delegates every other lookup to the original replacements.
            Providers providers = context.getProviders().copyWith(new ReplacementsWrapper(context.getReplacements()));
            HighTierContext newContext = new HighTierContext(providers, context.getGraphBuilderSuite(), context.getOptimisticOptimizations());

            OptionValues options = rootGraph.getOptions();
            boolean deepInline = PriorityInliningPhase.InliningOptions.ENABLE_DEEP_INLINING.getValue(options);
            // ENABLE_DEEP_INLINING picks the inliner; both variants see only the invokes collected
            // above, through findInvokes or the constructor argument.
            AbstractInliningPhase inliningPhase = deepInline
                            ? new PriorityInliningPhase(CanonicalizerPhase.create(),
                                            rootGraph.getOptions(), new HotSpotDefaultInliningProvider(config) {
                                                @Override
                                                public List<Invoke> findInvokes(StructuredGraph graph) {
                                                    // The prepared list belongs to rootGraph only, so a
                                                    // request for the invokes of any other graph fails
                                                    // hard instead of returning foreign invokes.
                                                    GraalError.guarantee(graph == rootGraph, "Invoke allow list can only be used for the root graph.");
                                                    return invokes;
                                                }
                                            })
                            : new InliningPhase(new GreedyInliningPolicy(null), CanonicalizerPhase.create(), invokes);
            inliningPhase.apply(rootGraph, newContext);
        }
    }

    /**
     * Logs at level 1 and, when dumpEnabled is set and either level-1 logging or method dumping is
     * on, also forces a graph dump with the same message.
     */
    private static void debugLog(StructuredGraph graph, String format, Object... args) {
        DebugContext debug = graph.getDebug();
        if (PhaseOptions.dumpEnabled.getValue(graph.getOptions()) && (debug.isLogEnabled(1) || debug.isDumpEnabledForMethod())) {
            debug.forceDump(graph, format, args);
        }
        if (debug.isLogEnabled(1)) {
            debug.logv(format, args);
        }
    }

    /**
     * Fixed nodes are unlinked from control flow together with their unused inputs; any other node
     * must be floating and is killed with its unused floating inputs, and a node that is neither
     * fails the guarantee.
     */
    private static void removeNode(ValueNode valueNode) {
        if (valueNode instanceof FixedWithNextNode) {
            GraphUtil.removeFixedWithUnusedInputs((FixedWithNextNode) valueNode);
        } else {
            GraalError.guarantee(valueNode instanceof FloatingNode, "expected FloatingNode %s", valueNode);
            GraphUtil.killWithUnusedFloatingInputs(valueNode);
        }
    }

    @Override
    protected void run(StructuredGraph graph, Object o) {
        // The framework hands over the context as Object; this phase only accepts a
        // HighTierContext.
        optimizeGraph(graph, (HighTierContext) o);
    }

    /**
     * dumpDetails forces a dump at each individual rewrite, dumpEnabled forces dumps for
     * unexpected failures and for debugLog messages; both default to false.
     */
    static class PhaseOptions {
        public static final OptionKey<Boolean> dumpDetails = new OptionKey<>(false);

        public static final OptionKey<Boolean> dumpEnabled = new OptionKey<>(false);
    }

    /**
     * One link of a builder's append chain: the kind and value of one append plus the link before
     * it, never reassigned after construction. All links of a builder share its
     * StringBuilderState, and AppendStateMap stores the current head per builder; the one-argument
     * constructor makes the empty root link with null value, kind and previous.
     */
    class AppendHandler implements StringLoweringState {
        StringOptimizer.StringBuilderState state;

        private StringValueKind kind;
        private ValueNode value;
        private AppendHandler previous;

        AppendHandler(StringOptimizer.StringBuilderState state, StringValueKind kind, ValueNode value, AppendHandler previous) {
            this.state = state;
            this.kind = kind;
            this.value = value;
            this.previous = previous;
        }

        AppendHandler(StringOptimizer.StringBuilderState state) {
            this.state = state;
        }

        /**
         * Called for each macro operation on the builder: rejected once toString has been taken,
         * the first operation must be StringBuilderInitNode on the root link, and otherwise a new
         * link is pushed and becomes the head through recordAppend.
         */
        @Override
        public void lower(AbstractStringMacroNode macro, StringValueKind valueKind, ValueNode appended) {
            // After getResult handed out the string, any further operation would not be reflected
            // in it, so the builder is deactivated.
            if (state.materialized) {
                // StringBuilder was already materialized flag it as unusable.
                state.active = false;
                return;
            }

            if (state.receiver == null) {
                // The first operation must be the initialization.
                if ((!(macro instanceof StringBuilderInitNode) || previous != null)) {
                    state.invalidate(macro);
                    return;
                }
                // Setting receiver here means the init check in recordAppend is skipped for this
                // same call.
                state.receiver = macro;
            }

            if (state.active) {
                // The init node also gets a link; materialize skips links whose value is null.
                AppendHandler chain = new AppendHandler(state, valueKind, appended, this);
                state.recordAppend(macro, chain);
            }
        }

        @Override
        public StringSink getResult() {
            // The first call marks the builder materialized and returns a MaterializedString
            // around this chain head; a second call returns null and deactivates the builder.
            return state.beginAppend(this);
        }

        @Override
        public void setTarget(ValueNode target) {
            // A node that carries the builder onward is recorded with this same head, so it
            // becomes one of the builder's nodes and a key in nodeToBuilder.
            handleNode(target);
        }

        public void handleToStringNode(ValueNode toString) {
            // Records the toString node as a builder node, then snapshots the chain ending at this
            // link into the builder's appendValues.
            GraalError.guarantee(toString instanceof StringAllocationNode, "expected StringBuilderToStringNode: %s", toString);
            state.recordAppend(toString, this);
            state.materialize((StringAllocationNode) toString, this);
        }

        public void handleNode(ValueNode alias) {
            state.recordAppend(alias, this);
        }
    }

    /**
     * Per-program-point state of the post-order walk: maps each live builder to its current chain
     * head. Copies duplicate only the map; StringBuilderState and AppendHandler objects are shared
     * between branches, so branches differ only in which head they hold.
     */
    class AppendStateMap extends MergeableState<AppendStateMap> implements Cloneable {
        final EconomicMap<StringOptimizer.StringBuilderState, AppendHandler> states;

        AppendStateMap(final EconomicMap<StringOptimizer.StringBuilderState, AppendHandler> states) {
            // EconomicMap.create with a map argument starts from a copy of its entries, so the new
            // map can change without touching the source.
            this.states = EconomicMap.create(states);
        }

        AppendStateMap() {
            states = EconomicMap.create();
        }

        public AppendStateMap copy() {
            return new AppendStateMap(states);
        }

        @Override
        public boolean merge(AbstractMergeNode merge, List<AppendStateMap> withStates) {
            // A builder survives a merge only if every incoming branch holds the identical head
            // object; a builder missing from an incoming state compares against null and is
            // dropped. Entries present only in incoming states are never added, and returning true
            // accepts the merge.
            MapCursor<StringOptimizer.StringBuilderState, AppendHandler> entries = states.getEntries();
            while (entries.advance()) {
                AppendHandler append = entries.getValue();
                for (AppendStateMap withState : withStates) {
                    AppendHandler withAppend = withState.states.get(entries.getKey());
                    if (append != withAppend) {
                        // Not the same so just delete these entries.
                        entries.getKey().invalidate(append.value);
                        entries.remove();
                        debugLog(merge.graph(), "Merging with differing append states %s %s", append, withAppend);
                        // One mismatch is enough; the entry is already removed, so the remaining
                        // incoming states are not checked for it.
                        break;
                    }
                }
            }
            return true;
        }

        @Override
        public Object clone() {
            return copy();
        }

    }

    /**
     * Traverse the graph to find back to back StringBuilder usages.
     */
    class StringOptimizer extends PostOrderNodeIterator<AppendStateMap> implements StringLoweringContext {

        private final StructuredGraph graph;
        /**
         * Every StringBuilder or StringBuffer allocation seen by the walk, in discovery order; the
         * later steps remove entries from it.
         */
        final List<StringBuilderState> builders = new ArrayList<>();

        /**
         * Identity map from allocations, receivers and aliases to their builder; findState walks
         * receiver and Pi chains until it reaches one of these keys.
         */
        final EconomicMap<Node, StringBuilderState> nodeToBuilder = EconomicMap.create(Equivalence.IDENTITY);
        private final ResolvedJavaType builderType;
        private final ResolvedJavaType bufferType;
        /**
         * Identity map from string-valued nodes to the VirtualString that says how each could be
         * folded into a consuming builder; setTarget adds aliases to it.
         */
        private final EconomicMap<ValueNode, VirtualString> nodeToVirtual = EconomicMap.create(Equivalence.IDENTITY);
        /**
         * Reads String constants and platform layout: compact strings, coder, element type, String
         * type and length.
         */
        private final StringConstantReader platform;

        StringOptimizer(StructuredGraph graph, MetaAccessProvider metaAccess, ConstantReflectionProvider constantReflection) {
            // The walk starts at the graph's start node with an empty state map.
            super(graph.start(), new AppendStateMap());

            this.graph = graph;
            // Only these two exact types are tracked; trackAllocation compares with equals, so
            // subclasses never match.
            builderType = metaAccess.lookupJavaType(StringBuilder.class);
            bufferType = metaAccess.lookupJavaType(StringBuffer.class);
            platform = new StringConstantReader(metaAccess, constantReflection);
        }

        /**
         * The step order matters: the walk fills builders, removeIncomplete prunes before counting
         * opportunities, eliminateCopies folds nested strings before validateBuilders so absorbed
         * nodes count as internal, then createStrings, mergeStrings and finishStrings rewrite the
         * graph.
         */
        @Override
        public void apply() {

            DebugContext debug = graph.getDebug();
            runCounter.increment(debug);

            super.apply();

            removeIncomplete();

            // No builder reached toString while still valid, so nothing is rewritten.
            if (builders.size() == 0) {
                return;
            }

            opportunityCounter.add(debug, builders.size());

            eliminateCopies();

            validateBuilders();

            assert verifyComplete() : "Must verify complete string";

            debug.dump(5, graph, "after folding strings");

            createStrings();
            assert verifyComplete() : "Must verify complete string";

            debug.dump(5, graph, "after create strings");

            mergeStrings();
            debug.dump(5, graph, "after merging strings");

            assert verifyComplete() : "Must verify complete string";

            finishStrings();
        }

        /**
         * state is the iterator's current AppendStateMap, so the returned map changes as the walk
         * moves between branches.
         */
        public EconomicMap<StringBuilderState, AppendHandler> getStates() {
            return state.states;
        }

        /**
         * Dispatches each fixed node of the walk: allocations start tracking, visitable string
         * nodes report through this context, and any other state split ends tracking of all live
         * builders.
         */
        @Override
        protected void node(FixedNode node) {
            if (node instanceof StartNode) {
                // Nothing to track for the start node.
                return;
            } else if (node instanceof CommitAllocationNode) {
                CommitAllocationNode commit = (CommitAllocationNode) node;
                // Allocations already virtualized by escape analysis appear as AllocatedObjectNode
                // usages of the commit; each one's virtual type is checked.
                for (AllocatedObjectNode obj : commit.usages().filter(AllocatedObjectNode.class)) {
                    trackAllocation(obj.getVirtualObject().type(), obj);
                }
            } else if (node instanceof NewInstanceNode) {
                NewInstanceNode newInstance = (NewInstanceNode) node;
                trackAllocation(newInstance.instanceClass(), newInstance);
            } else if (node instanceof StringVisitable) {
                // The node drives builder state itself through the callbacks of this context, such
                // as findState, createCheck and replaceWith.
                StringVisitable append = (StringVisitable) node;
                append.accept(this);
            } else if (node instanceof StateSplit) {
                // No live builder on this path, so a state split costs nothing.
                if (getStates().isEmpty()) {
                    // Nothing to do
                    return;
                }
                DebugContext debug = node.getDebug();
                if (node instanceof LoopBeginNode) {
                    // Loop headers are an expected stop and only logged; other splits go through
                    // debugLog, which may force a dump.
                    debug.log("Stopping %s for %s", getStates().size(), node);
                } else {
                    // Some control flow split in the middle of a string builder
                    debugLog(graph, "Unhandled state split %1s in the middle of StringBuilder", node);
                }
                // Flag the StringBuilders as unusable.
                for (StringBuilderState state : getStates().getKeys()) {
                    // The builder keeps this node as failure node; together with clear below, a
                    // builder only survives a straight run of string operations without other
                    // state splits.
                    state.invalidate(node);
                }
                getStates().clear();
            }
        }

        /**
         * Registers a new builder with an empty root link as head and maps the allocation node to
         * it, for the two tracked types only.
         */
        private void trackAllocation(ResolvedJavaType type, Node allocation) {
            if (type.equals(builderType) || type.equals(bufferType)) {
                StringBuilderState state = new StringBuilderState(allocation);
                builders.add(state);
                AppendHandler handler = new AppendHandler(state);
                getStates().put(state, handler);
                nodeToBuilder.put(allocation, state);
            }
        }

        /**
         * Removes incomplete builders with a diagnostic, then checks every complete one: each
         * usage of its nodes must be inside its node set, except null checks on macro nodes, Pi
         * nodes used only by builder nodes or their frame states, and VirtualObjectStates whose
         * own users are all builder nodes; any other use invalidates and removes the builder.
         */
        private void validateBuilders() {
            OptionValues options = graph.getOptions();
            DebugContext debug = graph.getDebug();
            Iterator<StringBuilderState> i = builders.iterator();
            outer: while (i.hasNext()) {
                StringBuilderState state = i.next();
                if (!state.isComplete()) {
                    // Not a complete StringBuilder usage
                    i.remove();
                    // Failures at loop headers and field stores are left out of forced dumps;
                    // other failures are dumped when dumpEnabled is set.
                    if (PhaseOptions.dumpEnabled.getValue(options) && !(state.failureNode instanceof LoopBeginNode) && !(state.failureNode instanceof StoreFieldNode)) {
                        debug.forceDump(graph, "unexpected %s %1s", state.allocation, state.failureNode);
                    }
                    // A null failure node means the builder never reached toString, or was
                    // invalidated with null at a merge, by merging into another builder or by an
                    // init-less root link.
                    if (state.failureNode != null) {
                        debug.log("unexpected use: %s %1s", state.allocation, state.failureNode);
                    } else {
                        debug.log("didn't find toString call: %s", state.allocation);
                    }
                } else {
                    // A virtual allocation is described in frame states by MaterializedObjectState
                    // usages; adding them to nodes makes them deleted with the builder instead of
                    // counting as outside uses.
                    if (state.allocation instanceof AllocatedObjectNode) {
                        for (Node node : state.allocation.usages()) {
                            if (node instanceof MaterializedObjectState) {
                                state.nodes.add(node);
                            }
                        }
                    }
                    for (Node node : state.nodes) {
                        // The toString node's users consume the result and are redirected to the
                        // new string later, so they are not outside uses.
                        if (node == state.toStringNode) {
                            continue;
                        }
                        for (Node usage : node.usages()) {
                            if (!state.nodes.contains(usage)) {
                                // && binds tighter than ||: this is (IsNull on a macro node) or
                                // (Pi only used by builder nodes); such null checks are folded to
                                // false when the builder is materialized.
                                if (usage instanceof IsNullNode && node instanceof AbstractStringMacroNode || usage instanceof PiNode && state.onlyUsedBy(usage)) {
                                    continue;
                                } else {
                                    Node externalUse = null;
                                    // A VirtualObjectState is accepted when all its users are
                                    // builder nodes; its first outside user is the one reported.
                                    if (usage instanceof VirtualObjectState) {
                                        for (Node stateUsage : usage.usages()) {
                                            if (!state.nodes.contains(stateUsage)) {
                                                externalUse = stateUsage;
                                                break;
                                            }
                                        }
                                        if (externalUse == null) {
                                            continue;
                                        }
                                    } else {
                                        externalUse = usage;
                                    }
                                    debugLog(graph, "Unhandled use of %s by %s", externalUse, node);
                                    // The builder records the direct usage as failure node, while
                                    // the log names the outside user found behind a
                                    // VirtualObjectState.
                                    state.invalidate(usage);
                                    i.remove();
                                    // The iterator already advanced past this builder, so removal
                                    // plus continue outer moves on to the next one.
                                    continue outer;
                                }
                            }
                        }
                    }
                }
            }
            // Every builder left in the list must be complete at this point.
            for (StringBuilderState state : builders) {
                GraalError.guarantee(state.isComplete(), "incomplete %s", state);
            }
        }

        /**
         * If the StringBuilder result is feeding into another StringBuilder or other intrinsic then
         * the toString result is virtual. Traverse all the StringBuilder values and if they are
         * virtual then merge them immediately. This also captures entire string copies which we can
         * merge directly if they aren't otherwise required.
         */
        private void eliminateCopies() {
            DebugContext debug = graph.getDebug();
            for (StringBuilderState builder : builders) {
                if (!builder.isComplete()) {
                    continue;
                }
                ValueNode alias = builder.toStringNode;
                // If the toString result's only user is the node registered as the argument of a
                // StringCopy, that node is replaced by the toString result and removed, dropping a
                // redundant copy.
                if (alias.hasExactlyOneUsage()) {
                    Node usage = alias.usages().first();
                    if (usage instanceof ValueNode) {
                        VirtualString string = nodeToVirtual.get((ValueNode) usage);
                        if (string instanceof StringCopy && string.isValid()) {
                            StringCopy copy = (StringCopy) string;
                            copy.replaceCopy(alias);
                            if (PhaseOptions.dumpDetails.getValue(alias.getOptions())) {
                                debug.forceDump(graph, "removed string copy %1s", string);
                            }
                            debug.log("removed string copy %1s", string);
                        }
                    }
                }
                // Fixed-point loop: a successful merge rewrites appendValues, so the scan restarts
                // until a full pass merges nothing. E.g. outer values [x, t] where t is an inner
                // toString with values [a, b] becomes [x, a, b], and the new values are scanned
                // again.
                boolean changed = true;
                outer: while (changed) {
                    changed = false;
                    for (ValueNode append : builder.getAppendValues()) {
                        VirtualString string = nodeToVirtual.get(append);
                        if (string != null && string.isValid()) {
                            if (string.mergeInto(builder)) {
                                if (PhaseOptions.dumpDetails.getValue(alias.getOptions())) {
                                    debug.forceDump(graph, "eliminated virtual string %1s", string);
                                }
                                debug.log("eliminated virtual string %1s in %s", string, alias);
                                alias = builder.toStringNode;
                                changed = true;
                                // mergeInto edits the list being iterated, so continuing the for
                                // loop would make the ArrayList iterator throw
                                // ConcurrentModificationException; the scan restarts instead.
                                continue outer;
                            }
                        }
                    }
                }
            }
        }

        /**
         * First pruning right after the walk; validateBuilders checks again because
         * eliminateCopies invalidates builders that were merged into others.
         */
        private void removeIncomplete() {
            Iterator<StringBuilderState> i = builders.iterator();
            while (i.hasNext()) {
                StringBuilderState state = i.next();
                if (!state.isComplete()) {
                    // Not a complete StringBuilder usage
                    i.remove();
                }
            }
        }

        /**
         * Returns true so it can stand inside an assert; a failing builder throws from the
         * guarantee itself.
         */
        private boolean verifyComplete() {
            for (StringBuilderState state : builders) {
                GraalError.guarantee(state.isComplete(), "must be complete %s", state);
            }
            return true;
        }

        /**
         * Two passes: a StringValuesNode is built for every builder first, then each builder is
         * materialized. A builder whose values still hold another builder's toString node gets
         * that node as input, and the later replaceAtUsages rewires it to the other builder's new
         * string, which mergeStrings can then flatten.
         */
        private void createStrings() {
            assert verifyComplete() : "Must verify complete string";

            if (builders.size() == 0) {
                return;
            }
            // Materialize appends and replace the StringBuilders with generic appending node.
            graph.getDebug().dump(3, graph, "Before createStrings");
            for (StringBuilderState state : builders) {
                GraalError.guarantee(state.isValid(), "must be valid %s", state);
                // New nodes created in this scope take the source position of the toString node.
                try (DebugCloseable context = state.toStringNode.withNodeSourcePosition()) {
                    StringValuesNode newString = new StringValuesNode(state.getAppendValues(), state.getAppendKinds(), platform.getStamp());
                    state.newString = graph.add(newString);
                }
            }
            for (StringBuilderState state : builders) {
                GraalError.guarantee(state.isValid(), "must be valid %s", state);
                state.materialize(state.newString);
            }
        }

        /**
         * When a builder's StringValuesNode is used only as an input of another StringValuesNode,
         * its values and kinds are spliced in place of that input. E.g. inner [a, b] used by outer
         * [x, inner, y] gives merged [x, a, b, y]; the inner builder is then dropped from the
         * list.
         */
        private void mergeStrings() {
            ListIterator<StringBuilderState> i = builders.listIterator();
            while (i.hasNext()) {
                StringBuilderState state = i.next();
                GraalError.guarantee(state.isValid(), "must be valid %s", state);
                StringValuesNode newString = state.newString;
                if (newString.hasExactlyOneUsage() && newString.singleUsage() instanceof StringValuesNode) {
                    StringValuesNode usage = (StringValuesNode) newString.singleUsage();
                    List<ValueNode> newValues = new ArrayList<>();
                    List<StringValueKind> newKinds = new ArrayList<>();
                    NodeInputList<ValueNode> instanceValues = usage.getValues();
                    List<StringValueKind> instanceKinds = usage.getKinds();
                    for (int j = 0; j < instanceValues.count(); j++) {
                        if (instanceValues.get(j) == newString) {
                            newValues.addAll(newString.getValues());
                            newKinds.addAll(newString.getKinds());
                        } else {
                            newValues.add(instanceValues.get(j));
                            newKinds.add(instanceKinds.get(j));
                        }
                    }
                    try (DebugCloseable context = usage.withNodeSourcePosition()) {
                        StringValuesNode merged = new StringValuesNode(newValues, newKinds, platform.getStamp());
                        state.newString = graph.add(merged);
                        graph.getDebug().log("Merged %s and %s into %s", newString, usage, merged);
                        // The outer node is swapped for the merged one in control flow, and its
                        // users are redirected to it.
                        graph.replaceFixedWithFixed(usage, merged);
                        // With the outer node gone, the inner node has no users left and is
                        // unlinked with its unused inputs.
                        GraphUtil.removeFixedWithUnusedInputs(newString);
                        // The builder that owns the outer node must now point at the merged node,
                        // whether it comes earlier or later in the list.
                        for (StringBuilderState candidate : builders) {
                            if (candidate.newString == usage) {
                                candidate.newString = merged;
                            }
                        }
                    }

                    // This is now just an alias
                    state.invalidate(null);
                    i.remove();
                }

            }
        }

        /**
         * Expands the StringValuesNode of every builder left into explicit allocation code and
         * counts each in optimizedCount.
         */
        void finishStrings() {
            performedCounter.add(graph.getDebug(), builders.size());

            for (StringBuilderState state : builders) {
                GraalError.guarantee(state.isValid(), "must be valid %s", state);
                StringValuesNode newString = state.newString;
                emitStringAllocation(newString, newString.getValues(), newString.getKinds());
                optimizedCount++;
            }
        }

        int optimizedCount = 0;

        /**
         * For each value, computes a length node and a coder contribution, ORs the contributions
         * into newCoder and sums the lengths as longs. Shifts the sum by the coder to get the
         * array size, guards it below Integer.MAX_VALUE, allocates the array, fills it with a
         * chain of StringPutCharsNode, commits a virtual String holding coder and array, and
         * replaces node with it.
         */
        private void emitStringAllocation(StringValuesNode node, NodeInputList<ValueNode> values, List<StringValueKind> kinds) {
            try (DebugCloseable context = node.withNodeSourcePosition()) {
                final int count = values.count();
                final ConstantNode zero = ConstantNode.forInt(0, graph);
                final ValueNode one = ConstantNode.forInt(1, graph);
                ValueNode[] newLengths = new ValueNode[values.count()];
                ValueNode[] oneByteChars = new ValueNode[values.count()];
                // Starts at 0 with compact strings and 1 without; OR can only raise it, so without
                // compact strings the coder stays 1.
                ValueNode newCoder = platform.isCompactStrings() ? zero : one;

                for (int i = 0; i < count; i++) {
                    StringValueKind kind = kinds.get(i);
                    ValueNode value = values.get(i);
                    ValueNode newLength;
                    ValueNode oneByte;
                    // A char adds length 1; with compact strings its contribution is 1 only when
                    // 255 < c, e.g. 'A' (65) gives 0 and a char of value 300 gives 1.
                    if (kind == StringValueKind.Char) {
                        newLength = one;
                        if (platform.isCompactStrings()) {
                            LogicNode coderCompare = (LogicNode) graph.addWithoutUniqueWithInputs(IntegerLessThanNode.create(ConstantNode.forInt(255, graph), value, NodeView.DEFAULT));
                            oneByte = graph.addOrUnique(ConditionalNode.create(coderCompare, one, zero, NodeView.DEFAULT));
                        } else {
                            oneByte = one;
                        }
                    } else {
                        // Lengths of non-char values come from StringLengthNode2; a fixed length
                        // node is inserted before node so it runs before the allocation.
                        newLength = graph.addOrUniqueWithInputs(StringLengthNode2.create(values.get(i), kind, platform));
                        if (newLength instanceof FixedWithNextNode) {
                            graph.addBeforeFixed(node, (FixedWithNextNode) newLength);
                        }
                        if (kind.isStringKind()) {
                            if (platform.isCompactStrings()) {
                                if (value.isJavaConstant()) {
                                    // A constant string adds its known coder: 0 stays 0, anything
                                    // else becomes 1.
                                    oneByte = platform.getCoder(value.asJavaConstant()) == 0 ? zero : one;
                                } else {
                                    ArrayLengthNode2 length = graph.add(new ArrayLengthNode2(value));
                                    graph.addBeforeFixed(node, length);
                                    oneByte = length;
                                }
                            } else {
                                oneByte = one;
                            }
                        } else {
                            // Kinds that are neither Char nor string kinds leave the coder as it
                            // is, and their oneByteChars entry is null.
                            oneByte = null;
                        }
                    }
                    if (oneByte != null) {
                        newCoder = graph.addOrUniqueWithInputs(OrNode.create(newCoder, oneByte, NodeView.DEFAULT));
                    }
                    // A constant length must be non-negative.
                    GraalError.guarantee(!newLength.isJavaConstant() || newLength.asJavaConstant().asInt() >= 0, "expected positive int %s", newLength);
                    newLengths[i] = newLength;
                    oneByteChars[i] = oneByte;
                }
                ValueNode totalLength;
                // With no values the length is constant 0 and no range guard is emitted.
                if (newLengths.length == 0) {
                    totalLength = zero;
                } else {
                    // Lengths are sign-extended to 64 bits before adding, so e.g. two lengths of
                    // 2^30 sum to 2^31 as a positive long instead of wrapping negative in 32 bits;
                    // the guard below then catches it.
                    totalLength = graph.addOrUnique(new SignExtendNode(newLengths[0], 64));
                    for (int i = 1; i < count; i++) {
                        totalLength = graph.addOrUniqueWithInputs(AddNode.create(totalLength, graph.addOrUnique(new SignExtendNode(newLengths[i], 64)), NodeView.DEFAULT));
                    }

                    // Shifting by the coder turns chars into bytes: coder 0 keeps the sum, coder 1
                    // doubles it, e.g. 3 chars with coder 1 give 6.
                    totalLength = graph.addOrUniqueWithInputs(LeftShiftNode.create(totalLength, newCoder, NodeView.DEFAULT));

                    // Deoptimize unless the byte length fits in an int.
                    LogicNode inRange = graph.addOrUnique(new IntegerBelowNode(totalLength, ConstantNode.forLong(Integer.MAX_VALUE, graph)));
                    // Nodes added with addBeforeFixed land right before node in call order, so
                    // this guard runs before the array allocation added later. The Pi stamp [0,
                    // Integer.MAX_VALUE] then lets the narrow to 32 bits keep the exact value.
                    FixedGuardNode rangeGuard = graph.add(new FixedGuardNode(inRange, DeoptimizationReason.RuntimeConstraint, DeoptimizationAction.None));
                    PiNode capped = graph.addOrUnique(new PiNode(totalLength, IntegerStamp.create(64, 0L, Integer.MAX_VALUE)));
                    graph.addBeforeFixed(node, rangeGuard);
                    totalLength = graph.addOrUnique(new NarrowNode(capped, 32));
                }
                final FixedWithNextNode result = graph.add(new NewArrayNode(platform.getElementType(), totalLength, false));
                graph.addBeforeFixed(node, result);

                // Each StringPutCharsNode gets the previous one as its first input, the first one
                // constant 0, which orders the writes one after another.
                ValueNode next = zero;
                for (int i = 0; i < count; i++) {
                    StringPutCharsNode putCharsNode = graph.add(new StringPutCharsNode(next, result, values.get(i), newLengths[i], oneByteChars[i], newCoder, kinds.get(i)));
                    graph.addBeforeFixed(node, putCharsNode);
                    next = putCharsNode;
                }

                FixedWithNextNode valueAnchor = graph.add(new FixedValueAnchorNode(result));
                graph.addBeforeFixed(node, valueAnchor);

                /*
                 * Allocate the String as a committed virtual instance whose coder and value fields
                 * come from the computed coder and the filled array.
                 */
                CommitAllocationNode commitNode = node.graph().add(new CommitAllocationNode());
                node.graph().addBeforeFixed(node, commitNode);

                VirtualObjectNode v = node.graph().add(new VirtualInstanceNode(platform.getStringType(), true));
                v.setObjectId(0);
                AllocatedObjectNode obj = node.graph().addWithoutUnique(new AllocatedObjectNode(v));

                commitNode.getVirtualObjects().add(v);
                obj.setCommit(commitNode);

                List<ValueNode> commitValues = commitNode.getValues();
                // Values are added in getInstanceFields(true) order, one per field: coder gets
                // newCoder, value gets the filled array, and every other field its kind's default,
                // such as 0 for an int field.
                for (ResolvedJavaField field : platform.getStringType().getInstanceFields(true)) {
                    String name = field.getName();
                    if (name.equals("coder")) {
                        commitValues.add(newCoder);
                    } else if (name.equals("value")) {
                        commitValues.add(result);
                    } else {
                        commitValues.add(ConstantNode.defaultForKind(field.getJavaKind(), node.graph()));
                    }
                }
                // One entry of locks and of ensureVirtual for the single virtual object: no locks,
                // and not forced to stay virtual.
                commitNode.addLocks(Collections.emptyList());
                commitNode.getEnsureVirtual().add(false);

                assert commitNode.verify() : "Commit " + commitNode + " must verify";

                // Users of the StringValuesNode now see the allocated String, and node leaves
                // control flow.
                node.replaceAtUsages(obj);
                graph.removeFixed(node);
            }
        }

        @Override
        public StringLoweringState findState(ValueNode alias) {
            ValueNode base = alias;
            StringBuilderState state = nodeToBuilder.get(base);

            while (state == null) {
                if (base instanceof AbstractStringMacroNode) {
                    base = ((AbstractStringMacroNode) base).getReceiver();
                } else if (base instanceof PiNode) {
                    base = ((PiNode) base).getOriginalNode();
                } else {
                    break;
                }
                state = nodeToBuilder.get(base);
            }

            if (state == null) {
                DebugContext debug = graph.getDebug();
                if (PhaseOptions.dumpDetails.getValue(alias.getOptions())) {
                    debug.forceDump(graph, "findStringBuilder failed for %1s", alias);
                }
                debug.log("findStringBuilder failed for %1s", alias);
            }

            if (state != null && state.isValid()) {
                AppendHandler handler = getStates().get(state);
                if (handler == null) {
                    state.invalidate(alias);
                }
                return handler;
            }
            return null;
        }

        @Override
        public StringSink createEquals(ValueNode target, ValueNode argument) {
            VirtualString result = new StringCopy(target, argument);
            nodeToVirtual.put(argument, result);
            return result;
        }

        @Override
        public StringSink createCheck(ValueNode check, StringValueKind valueKind, ValueNode intrinsifiedCheck) {
            VirtualString result = new AppendedString(check, valueKind, intrinsifiedCheck);
            nodeToVirtual.put(check, result);
            return result;
        }

        @Override
        public void replaceWith(ValueNode origin, StringSink intrinsifiedReplacement) {
            if (intrinsifiedReplacement instanceof MaterializedString) {
                // Materialize the virtual state
                AppendHandler handler = ((MaterializedString) intrinsifiedReplacement).source;
                handler.handleToStringNode(origin);
                GraalError.guarantee(getStates().get(handler.state) != null, "must exist %s", handler.state);
                getStates().removeKey(handler.state);
            }
            nodeToVirtual.put(origin, (VirtualString) intrinsifiedReplacement);
        }

        /**
         * Everything known about one builder allocation: lifecycle flags, the nodes to delete when
         * it is replaced, the snapshot of appended values taken at toString, and later its
         * StringValuesNode.
         */
        class StringBuilderState {
            /**
             * Whether the builder is still tracked.
             */
            private boolean active;

            /**
             * The init node; null until init has been seen, and isComplete requires it.
             */
            private ValueNode receiver;
            StringAllocationNode toStringNode;
            Node allocation;
            /**
             * Nodes deleted when the builder is replaced: the allocation, receivers, aliases,
             * their frame states, and nodes absorbed from merged strings.
             */
            EconomicSet<Node> nodes = EconomicSet.create();
            /**
             * Set by beginAppend; blocks further appends to the builder.
             */
            boolean materialized;
            /**
             * The node that made the builder unusable, only used for diagnostics; can be null.
             */
            Node failureNode;
            private List<StringValueKind> appendKinds = new ArrayList<>();
            private List<ValueNode> appendValues = new ArrayList<>();
            StringValuesNode newString;

            StringBuilderState(Node allocation) {
                this.allocation = allocation;
                this.nodes.add(allocation);
                this.active = true;
            }

            public StringSink beginAppend(AppendHandler state) {
                if (materialized) {
                    active = false;
                    return null;
                }
                materialized = true;
                return new MaterializedString(state);
            }

            /**
             * Records append as the builder's head for receiver on the current path and maps
             * receiver to the builder. Before init, a non-init receiver invalidates the builder,
             * and an inactive builder records nothing.
             */
            public void recordAppend(ValueNode receiver, AppendHandler append) {
                if (this.receiver == null) {
                    // The first operation must be the initialization.
                    if (!(receiver instanceof StringBuilderInitNode)) {
                        invalidate(receiver);
                        return;
                    }
                    this.receiver = receiver;
                }

                if (!active) {
                    return;
                }

                getStates().put(this, append);
                nodeToBuilder.put(receiver, append.state);
                addNodeWithState(receiver);
            }

            /**
             * The frame state after a state split is added along with its node, and only when the
             * node itself is new to the set.
             */
            void addNodeWithState(Node node) {
                if (nodes.add(node)) {
                    FrameState frameState = null;
                    if (node instanceof StateSplit) {
                        frameState = ((StateSplit) node).stateAfter();
                    }
                    if (frameState != null) {
                        nodes.add(frameState);
                    }
                }
            }

            public boolean isValid() {
                return active;
            }

            /**
             * The StringBuilder is still tracked, was initialized and toString was called.
             */
            public boolean isComplete() {
                return active && toStringNode != null && receiver != null;
            }

            public void invalidate(Node failureNode) {
                active = false;
                this.failureNode = failureNode;
            }

            public List<ValueNode> getAppendValues() {
                return appendValues;
            }

            public List<StringValueKind> getAppendKinds() {
                return appendKinds;
            }

            /**
             * Walks the chain from head back to the root, collecting values newest first, then
             * reverses them to append order. Constant strings of length 0 are dropped and of
             * length 1 become char constants, e.g. init, append("a"), append(x), append("") gives
             * ['a', x]; links with null value are skipped.
             */
            public void materialize(StringAllocationNode originNode, AppendHandler handler) {
                GraalError.guarantee(materialized, "must be materialized %s", this);
                GraalError.guarantee(toStringNode == null, "toStringNode node shouldn't exist yet %s", this);
                toStringNode = originNode;
                appendValues = new ArrayList<>();
                appendKinds = new ArrayList<>();
                AppendHandler current = handler;
                while (current != null) {
                    if (current.value != null) {
                        if (current.kind.isStringKind() && current.value.isJavaConstant()) {
                            JavaConstant c = current.value.asJavaConstant();
                            int length = platform.getLength(c);
                            if (length == 0) {
                                // Drop empty strings without recording anything
                                current = current.previous;
                                continue;
                            } else if (length == 1) {
                                // Turn the constant into a char constant
                                char[] chars = platform.getChars(c);
                                appendValues.add(ConstantNode.forChar(chars[0], originNode.graph()));
                                appendKinds.add(StringValueKind.Char);
                                current = current.previous;
                                continue;
                            }
                        }
                        appendValues.add(current.value);
                        appendKinds.add(current.kind);
                    }
                    current = current.previous;
                }
                Collections.reverse(appendValues);
                Collections.reverse(appendKinds);
            }

            /**
             * Every builder node must have no users after materialization; deleted nodes have
             * none.
             */
            void verifyUnused() {
                for (Node n : nodes) {
                    GraalError.guarantee(n.hasNoUsages(), "%1s should be unused", n);
                }
            }

            /**
             * Inserts newString before toString and redirects toString's users to it, then
             * dismantles every builder node: drops its frame state, clears its inputs, folds null
             * checks to false and kills freed inputs. Afterwards fixed nodes are unlinked,
             * floating ones deleted, and the VirtualString entry moves from toString to newString.
             */
            public void materialize(StringValuesNode newString) {
                graph.addBeforeFixed(toStringNode, newString);
                toStringNode.replaceAtUsages(newString);

                for (Node n : nodes) {
                    if (n.isDeleted()) {
                        // FrameStates are handled through the state split that owns them, or
                        // deleted in the second loop.
                        continue;
                    } else if (n instanceof FrameState) {
                        // skip FrameStates
                        continue;
                    }
                    // Drop the state after of this node since it will be killed.
                    if (n instanceof StateSplit) {
                        FrameState s = ((StateSplit) n).stateAfter();
                        if (s != null) {
                            ((StateSplit) n).setStateAfter(null);
                            // The frame state must be used only by the node whose state was just
                            // cleared.
                            GraalError.guarantee(s.hasNoUsages(), "%s", s);
                            GraphUtil.killWithUnusedFloatingInputs(s);
                        }
                    }
                    // Snapshots are taken because clearing inputs and deleting null checks change
                    // these edge lists while they are walked.
                    List<Node> usageSnapshot = n.usages().snapshot();
                    List<Node> inputSnapshot = n.inputs().snapshot();
                    // Drop all inputs to the node
                    n.clearInputs();
                    for (Node usage : usageSnapshot) {
                        if (usage instanceof IsNullNode) {
                            // The builder is never null, so fold its null checks to false.
                            usage.replaceAtUsages(LogicConstantNode.contradiction(graph));
                            usage.safeDelete();
                        }
                    }
                    for (Node input : inputSnapshot) {
                        if (input.isAlive()) {
                            GraphUtil.tryKillUnused(input);
                        }
                    }
                }
                graph.getDebug().dump(5, graph, "after killing FrameStates for %s", newString);
                // With all inputs cleared, no builder node may still use another one; only then
                // can nodes be removed in any order.
                for (Node n : nodes) {
                    for (Node usage : n.usages()) {
                        GraalError.guarantee(!nodes.contains(usage), "external usage %s", usage);
                    }
                }
                for (Node n : nodes) {
                    if (n.isDeleted()) {
                        continue;
                    }
                    if (n instanceof FixedWithNextNode) {
                        GraalError.guarantee(n.hasNoUsages(), "unexpected uses %s", n);
                        graph.removeFixed((FixedWithNextNode) n);
                    } else {
                        n.safeDelete();
                    }

                }
                // Later lookups by the new node must find the VirtualString that described the
                // toString result.
                VirtualString old = nodeToVirtual.get(toStringNode);
                nodeToVirtual.removeKey(toStringNode);
                nodeToVirtual.put(newString, old);
                verifyUnused();
                DebugContext debug = graph.getDebug();
                if (PhaseOptions.dumpDetails.getValue(newString.getOptions())) {
                    debug.forceDump(graph, "Created %1s", newString);
                }
                debug.log("Created %s %1s", graph, newString);
            }

            @Override
            public String toString() {
                return String.format("StringBuilderState[%s]", appendValues);
            }

            /**
             * Check if all uses of node are state nodes, directly or through FrameStates.
             */
            public boolean onlyUsedBy(Node node) {
                for (Node usage : node.usages()) {
                    if (nodes.contains(usage)) {
                        continue;
                    }
                    if (usage instanceof FrameState) {
                        if (onlyUsedBy(usage)) {
                            continue;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
                return true;
            }

        }

        /**
         * A string value seen during the walk that might be folded into a consuming builder;
         * setTarget maps further alias nodes to the same object.
         */
        abstract class VirtualString implements StringSink {
            protected List<ValueNode> aliases;

            abstract boolean isValid();

            abstract boolean mergeInto(StringBuilderState state);

            public StringValueKind getKind() {
                return StringValueKind.String;
            }

            @Override
            public void setTarget(ValueNode alias) {
                if (aliases == null) {
                    aliases = new ArrayList<>(1);
                }
                aliases.add(alias);
                nodeToVirtual.put(alias, this);
            }
        }

        /**
         * The toString result of another builder. Merging splices that builder's values in place
         * of its toString inside the consumer and takes over its nodes, but only when the toString
         * node has no users outside both builders.
         */
        class MaterializedString extends VirtualString {

            StringBuilderOptimizationPhase.AppendHandler source;

            MaterializedString(StringBuilderOptimizationPhase.AppendHandler source) {
                this.source = source;
            }

            private StringBuilderState getBuilder() {
                return source.state;
            }

            private ValueNode getStringNode() {
                return getBuilder().toStringNode;
            }

            @Override
            boolean isValid() {
                return getBuilder().isValid();
            }

            @Override
            boolean mergeInto(StringBuilderState state) {
                Node node = findExternalUse(state);
                if (node != null) {
                    debugLog(graph, "External use of %s by %s", getStringNode(), node);
                    return false;
                }

                List<ValueNode> values = state.getAppendValues();
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) == getBuilder().toStringNode) {
                        // Replaces the single element through a sublist view, e.g. values [x, t,
                        // y] with inner values [a, b] become [x, a, b, y]; the kinds list gets the
                        // same splice.
                        List<ValueNode> subList = values.subList(i, i + 1);
                        subList.clear();
                        subList.addAll(getBuilder().getAppendValues());
                        List<StringValueKind> kinds = state.getAppendKinds().subList(i, i + 1);
                        kinds.clear();
                        kinds.addAll(getBuilder().getAppendKinds());
                    }
                }
                graph.getDebug().log("Merged %s into %s", this, state);
                // The inner builder's nodes, its toString included, join the consumer so they are
                // deleted with it and not counted as outside uses.
                state.nodes.addAll(getBuilder().nodes);
                // The inner builder becomes incomplete and validateBuilders drops it.
                getBuilder().invalidate(null);
                return true;
            }

            private Node findExternalUse(StringBuilderState state) {
                for (Node usage : getStringNode().usages()) {
                    if (getBuilder().nodes != null && getBuilder().nodes.contains(usage)) {
                        continue;
                    }
                    if (state.nodes != null && state.nodes.contains(usage)) {
                        continue;
                    }
                    return usage;
                }
                return null;
            }

            @Override
            public String toString() {
                return "MaterializedString-" + getBuilder().toStringNode;
            }
        }

        /**
         * A node that only copies another string; stringNode is the copy node and becomes null
         * once the copy has been replaced.
         */
        class StringCopy extends VirtualString {
            ValueNode source;
            ValueNode stringNode;

            StringCopy(ValueNode source, ValueNode stringNode) {
                this.source = source;
                this.stringNode = stringNode;
            }

            @Override
            boolean isValid() {
                return stringNode != null;
            }

            /**
             * Redirects the copy node's users to the toString result, then removes the copy node
             * and every other alias.
             */
            public void replaceCopy(ValueNode alias) {
                stringNode.replaceAtUsages(alias);
                removeNode(stringNode);
                if (aliases != null) {
                    for (ValueNode aliasNode : aliases) {
                        if (aliasNode != stringNode) {
                            removeNode(aliasNode);
                        }
                    }
                }
                stringNode = null;
            }

            @Override
            boolean mergeInto(StringBuilderState state) {
                // Already handled in eliminateCopies
                return false;
            }

        }

        /**
         * An intrinsified value that is merged into the consuming StringBuilder by substituting
         * its replacement value.
         */
        class AppendedString extends VirtualString {
            ValueNode original;
            StringValueKind kind;
            ValueNode replacement;
            /**
             * Set to false after a merge so the same value is not merged twice.
             */
            boolean valid;

            AppendedString(ValueNode original, StringValueKind kind, ValueNode replacement) {
                this.kind = kind;
                this.replacement = replacement;
                this.original = original;
                this.valid = true;
            }

            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public StringValueKind getKind() {
                return kind;
            }

            @Override
            boolean mergeInto(StringBuilderState state) {
                Node node = findExternalUse(state);
                if (node != null) {
                    debugLog(graph, "External use of %s by %s", original, node);
                    return false;
                }

                List<ValueNode> values = state.getAppendValues();
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) == original) {
                        values.set(i, replacement);
                        state.getAppendKinds().set(i, kind);
                    }
                }
                state.addNodeWithState(original);
                valid = false;
                return true;
            }

            /**
             * Users that count as internal are the consumer's nodes and original's own frame state
             * after; the first other user is returned.
             */
            private Node findExternalUse(StringBuilderState state) {
                FrameState frameState = null;
                if (original instanceof StateSplit) {
                    StateSplit split = (StateSplit) original;
                    frameState = split.stateAfter();
                }
                for (Node usage : original.usages()) {
                    if (state.nodes.contains(usage)) {
                        continue;
                    }
                    if (usage == frameState) {
                        continue;
                    }
                    return usage;
                }
                return null;
            }

            @Override
            public String toString() {
                return getClass().getSimpleName() + "-" + original;
            }
        }
    }

    /**
     * Replacements that provide no inline substitution for methods covered by the string
     * concatenation plugins and delegate everything else.
     */
    public static final class ReplacementsWrapper extends DelegatingReplacements {
        private final InvocationPlugins plugins = new InvocationPlugins();

        protected ReplacementsWrapper(Replacements next) {
            super(next);
            // These plugins are only used to look up which methods get no substitution here.
            StringConcatPlugin.registerPlugins(plugins);
        }

        @Override
        public StructuredGraph getInlineSubstitution(ResolvedJavaMethod method, int invokeBci, Invoke.InlineControl inlineControl, boolean trackNodeSourcePosition,
                        NodeSourcePosition replaceePosition, StructuredGraph.AllowAssumptions allowAssumptions, OptionValues options) {
            if (!hasPlugin(method, options)) {
                return delegate.getInlineSubstitution(method, invokeBci, inlineControl, trackNodeSourcePosition, replaceePosition, allowAssumptions, options);
            }
            // Methods covered by the plugins get no substitution graph.
            return null;
        }

        private boolean hasPlugin(ResolvedJavaMethod method, OptionValues options) {
            return plugins.lookupInvocation(method, options) != null;
        }
    }

    /**
     * Runs count every optimizer apply, opportunities add the complete builders after the walk,
     * and performed adds the builders left when finishStrings runs.
     */
    private static final CounterKey runCounter = DebugContext.counter("StringBuilderOptimization_Runs");
    private static final CounterKey opportunityCounter = DebugContext.counter("StringBuilderOptimization_Opportunities");
    private static final CounterKey performedCounter = DebugContext.counter("StringBuilderOptimization_Performed");
}
