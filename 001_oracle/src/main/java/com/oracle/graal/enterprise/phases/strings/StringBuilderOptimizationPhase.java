/*
 * Rewrites compiler graphs in which a StringBuilder or StringBuffer is allocated, appended to and
 * turned into a String. The whole chain is replaced by one node that allocates a byte array of the
 * exact size, copies each appended value into it and commits a new String. run starts
 * StringBuilderAnalysis only when a toString macro node exists. The analysis walks fixed nodes in
 * control-flow order, and the string macro nodes report appends, copies and conversions back to it
 * through the StringVirtualizerTool callbacks. The StringBuilderState objects it collects then
 * pass through folding, usage checks, BuildStringNode creation, merging and expansion, in that
 * order. Any StringBuilder macro nodes still left afterwards are turned back into invokes and
 * inlined by a caller-supplied inlining phase.
 */
package com.oracle.graal.enterprise.phases.strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.graph.NodeSourcePosition;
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
import jdk.graal.compiler.nodes.extended.MembarNode;
import jdk.graal.compiler.nodes.extended.PublishWritesNode;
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

public class StringBuilderOptimizationPhase extends BasePhase<HighTierContext> {

    /**
     * Supplies the inlining phase that run applies to the macro nodes no builder rewrite consumed;
     * it is kept so every graph this phase runs on can use it.
     */
    private final RemainingInvokeInliningPhaseFactory remainingInvokeInliningPhaseFactory;

    public StringBuilderOptimizationPhase(RemainingInvokeInliningPhaseFactory remainingInvokeInliningPhaseFactory) {
        this.remainingInvokeInliningPhaseFactory = remainingInvokeInliningPhaseFactory;
    }

    @FunctionalInterface
    public interface RemainingInvokeInliningPhaseFactory {
        /**
         * Receives the graph, the invokes just restored from macro nodes, and the set of invokes
         * that already existed, which is null when the graph had none; the returned phase is
         * applied once, with replacements that filter the restored targets.
         */
        AbstractInliningPhase create(StructuredGraph graph, List<Invoke> remaining, EconomicSet<Invoke> existingInvokes);
    }

    /**
     * Both flags are read from the graph's options: OptStringConcatDump force-dumps the graph
     * after each successful rewrite step, and OptStringConcatDumpUnhandled force-dumps when a
     * builder is abandoned.
     */
    static class Options {
        public static final OptionKey<Boolean> OptStringConcatDump = new OptionKey<>(false);
        public static final OptionKey<Boolean> OptStringConcatDumpUnhandled = new OptionKey<>(false);
    }

    /**
     * Runs counts analysis applications, opportunities counts builders that are still complete
     * after the walk, and performed counts builders actually expanded into Strings.
     */
    private static final CounterKey OptRuns = DebugContext.counter("StringBuilderOptimization_Runs");
    private static final CounterKey OptOpportunities = DebugContext.counter("StringBuilderOptimization_Opportunities");
    private static final CounterKey OptPerformed = DebugContext.counter("StringBuilderOptimization_Performed");

    @Override
    public float codeSizeIncrease() {
        return 100.0f;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase is refused once either the final partial escape stage or high-tier lowering
        // has been run on the graph, so it only sees graphs from before both stages.
        return NotApplicable.ifAny(NotApplicable.unlessRunBefore(this, GraphState.StageFlag.FINAL_PARTIAL_ESCAPE, graphState), NotApplicable.unlessRunBefore(this, GraphState.StageFlag.HIGH_TIER_LOWERING, graphState));
    }

    @Override
    protected void run(StructuredGraph graph, HighTierContext context) {
        // A builder can only be folded once its toString has been reached, because isComplete
        // needs a toString node, so without one the analysis could fold nothing.
        if (graph.getNodes(StringBuilderToStringNode.TYPE).isNotEmpty()) {
            StringBuilderAnalysis analysis = new StringBuilderAnalysis(graph, context.getMetaAccess(), context.getConstantReflection());
            analysis.apply();
        }

        // This runs whether or not the analysis ran, so macro nodes of builders that were
        // abandoned or never analysed are still restored and inlined.
        inlineRemainingMacroNodes(remainingInvokeInliningPhaseFactory, graph, context);
    }

    private static void inlineRemainingMacroNodes(RemainingInvokeInliningPhaseFactory remainingInvokeInliningPhaseFactory, StructuredGraph graph, HighTierContext context) {
        // After the main analysis is complete go through any remaining StringBuilderMacroNodes,
        // turn them back into normal invokes and inline them.
        EconomicSet<StringBuilderMacroNode> macroNodes = null;
        // The set is created lazily so graphs with no macro nodes allocate nothing; its initial
        // capacity is only a sizing hint taken from the node count.
        for (Node n : graph.getNodes()) {
            if (n instanceof StringBuilderMacroNode) {
                if (macroNodes == null) {
                    macroNodes = EconomicSet.create(graph.getNodeCount() / 50);
                }
                macroNodes.add((StringBuilderMacroNode) n);
            }
        }
        if (macroNodes != null) {
            // Records by identity every invoke present before the macro nodes are restored, so the
            // inlining phase can tell restored invokes from older ones; it stays null when the
            // graph has no invokes.
            EconomicSet<Invoke> existingInvokes = null;
            for (Invoke invoke : graph.getInvokes()) {
                if (existingInvokes == null) {
                    existingInvokes = EconomicSet.create(Equivalence.IDENTITY);
                }
                existingInvokes.add(invoke);
            }
            LinkedList<Invoke> invokes = new LinkedList<>();
            // Each macro node is replaced by its invoke, and the list of these restored invokes is
            // exactly what the inlining phase is given to work on.
            for (StringBuilderMacroNode n : macroNodes) {
                invokes.add(n.replaceWithInvoke());
            }

            // FilteringReplacements returns no inline substitution for the restored invokes'
            // target methods, so inlining them cannot pick up a substitution graph for those
            // methods; all other methods keep the normal replacements.
            Providers providers = context.getProviders().copyWith(new FilteringReplacements(context.getReplacements(), invokes));
            // Only the providers differ from the incoming context; the graph builder suite and
            // optimistic optimizations are carried over unchanged.
            HighTierContext inlineContext = new HighTierContext(providers, context.getGraphBuilderSuite(), context.getOptimisticOptimizations());
            AbstractInliningPhase inliningPhase = remainingInvokeInliningPhaseFactory.create(graph, invokes, existingInvokes);
            inliningPhase.apply(graph, inlineContext);
        }
    }

    /**
     * Returns true unless the invoke was already in the graph before the remaining macro nodes
     * were turned back into invokes.
     */
    public static boolean isSubjectToForceInlineVerification(EconomicSet<Invoke> existingInvokes, Invoke invoke) {
        // A null set means the graph had no invokes before restoration, so every invoke counts as
        // restored and is subject to verification.
        return existingInvokes == null || !existingInvokes.contains(invoke);
    }

    /**
     * One link in a backward chain of appends for a single builder: previous points to the state
     * before this append, and the root made by the one-argument constructor has no kind or value.
     * Links are never changed after construction in this code, so different control-flow paths can
     * share them, and merge compares them by identity to tell whether paths saw the same appends.
     */
    class AppendState implements VirtualStringBuilderState {
        StringBuilderAnalysis.StringBuilderState state;
        private AppendKind kind;
        private ValueNode value;
        private AppendState previous;

        AppendState(StringBuilderAnalysis.StringBuilderState sbState, AppendKind kind, ValueNode value, AppendState previous) {
            this.state = sbState;
            this.kind = kind;
            this.value = value;
            this.previous = previous;
        }

        AppendState(StringBuilderAnalysis.StringBuilderState sbState) {
            this.state = sbState;
        }

        @Override
        public void append(StringBuilderMacroNode node, AppendKind promoteKind, ValueNode promoteValue) {
            // Once getString has handed out the builder's content, a later append cannot be
            // expressed in the one BuildStringNode, so the whole builder is abandoned.
            if (state.materialized) {
                state.valid = false;
                return;
            }
            // The first operation recorded must be a StringBuilderInitNode applied to the root
            // link; any other first operation, or an init on a later link, abandons the builder.
            if (state.constructorNode == null) {
                if (node instanceof StringBuilderInitNode && previous == null) {
                    state.constructorNode = node;
                } else {
                    state.invalidate(node);
                    return;
                }
            }
            if (state.valid) {
                // A new link is created rather than this one changed, so other paths still holding
                // this link keep their own view; associateNode then makes the new link the active
                // one.
                AppendState append = new AppendState(state, promoteKind, promoteValue, this);
                state.associateNode(node, append);
            }
        }

        @Override
        public VirtualStringState getString() {
            // Only the first request succeeds; a second request for the same builder returns null
            // and invalidates it, since two uses of one content cannot be reconciled.
            return state.materializeString(this);
        }

        @Override
        public void delete(ValueNode node) {
            // Adds the node to the builder's group without changing the appended content, so it is
            // removed along with the builder when the builder is replaced.
            associateNode(node);
        }

        public void commit(ValueNode node) {
            // The toString node is first associated, which also maps it in known and adds it to
            // the group, and then the append chain is flattened into values and kinds.
            GraalError.guarantee(node instanceof StringBuilderToStringNode, "expected StringBuilderToStringNode: %s", node);
            state.associateNode(node, this);
            state.commit((StringBuilderToStringNode) node, this);
        }

        public void associateNode(ValueNode node) {
            state.associateNode(node, this);
        }
    }

    /**
     * Maps each builder still tracked on the current control-flow path to its newest AppendState;
     * the copying constructor copies the map, so branches diverge without affecting each other.
     */
    class StringBuilderIteratorState extends MergeableState<StringBuilderIteratorState> implements Cloneable {
        final EconomicMap<StringBuilderAnalysis.StringBuilderState, AppendState> active;

        StringBuilderIteratorState(EconomicMap<StringBuilderAnalysis.StringBuilderState, AppendState> active) {
            this.active = EconomicMap.create(active);
        }

        StringBuilderIteratorState() {
            this.active = EconomicMap.create();
        }

        @Override
        public StringBuilderIteratorState clone() {
            return new StringBuilderIteratorState(active);
        }

        @Override
        public boolean merge(AbstractMergeNode merge, List<StringBuilderIteratorState> withStates) {
            MapCursor<StringBuilderAnalysis.StringBuilderState, AppendState> cursor = active.getEntries();
            while (cursor.advance()) {
                AppendState append1 = cursor.getValue();
                for (StringBuilderIteratorState otherState : withStates) {
                    // A builder missing on another path yields null, which differs from append1
                    // and so invalidates the builder as well.
                    AppendState append2 = otherState.active.get(cursor.getKey());
                    if (append1 != append2) {
                        // The StringBuilder has different values along the different paths
                        // so it can't be folded.
                        cursor.getKey().invalidate(append1.value);
                        cursor.remove();
                        failWithMessage(merge.graph(), "Merging with differing append states %s %s", append1, append2);
                        // After the entry is removed, checking it against the remaining incoming
                        // states would be pointless, so the loop moves on to the next builder.
                        break;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Only reports; callers still have to invalidate the builder themselves. The forced dump needs
     * the unhandled-dump option plus basic logging or method dumping, while the log line needs
     * basic logging alone.
     */
    private static void failWithMessage(StructuredGraph graph, String format, Object... args) {
        DebugContext debug = graph.getDebug();
        if (Options.OptStringConcatDumpUnhandled.getValue(graph.getOptions()) && (debug.isLogEnabled(DebugContext.BASIC_LEVEL) || debug.isDumpEnabledForMethod())) {
            debug.forceDump(graph, format, args);
        }
        if (debug.isLogEnabled(DebugContext.BASIC_LEVEL)) {
            debug.logv(format, args);
        }
    }

    /**
     * Walks the fixed nodes of a graph tracking the appends made to each StringBuilder or
     * StringBuffer allocation up to its toString call. Builders that stay fully analyzable are
     * folded together with the strings they consume, replaced by BuildStringNodes, merged where a
     * BuildStringNode is only used by another one, and finally expanded into a byte array
     * allocation and a new String.
     */
    class StringBuilderAnalysis extends PostOrderNodeIterator<StringBuilderIteratorState> implements StringVirtualizerTool {

        private final StructuredGraph graph;
        /**
         * Every builder allocation seen, in the order met; it is pruned to complete builders after
         * the walk and shrinks again in examineUsages and mergeStrings.
         */
        final List<StringBuilderState> all = new ArrayList<>();
        /**
         * Maps allocations, macro nodes and toString nodes by identity to their builder, so
         * findStringBuilder can resolve a receiver to its state.
         */
        final EconomicMap<Node, StringBuilderState> known = EconomicMap.create(Equivalence.IDENTITY);
        private final ResolvedJavaType stringBuilderInstanceClass;
        private final ResolvedJavaType stringBufferInstanceClass;
        /**
         * Maps string-valued nodes by identity to the virtual String they stand for: a converted
         * value, a copy, or a builder's result.
         */
        private final EconomicMap<ValueNode, VirtualizableString> virtualStrings = EconomicMap.create(Equivalence.IDENTITY);
        private final StringReflectionHelper stringHelper;

        /**
         * Counts BuildStringNodes expanded by instantiate.
         */
        int instantiated = 0;

        StringBuilderAnalysis(StructuredGraph graph, MetaAccessProvider metaAccessProvider, ConstantReflectionProvider constantReflection) {
            // The walk starts at the graph's start node with no active builders; the two builder
            // types are looked up once so tryStartAnalysis can compare them by equality.
            super(graph.start(), new StringBuilderIteratorState());
            this.graph = graph;
            stringBuilderInstanceClass = metaAccessProvider.lookupJavaType(StringBuilder.class);
            stringBufferInstanceClass = metaAccessProvider.lookupJavaType(StringBuffer.class);
            stringHelper = new StringReflectionHelper(metaAccessProvider, constantReflection);
        }

        @Override
        public void apply() {
            OptRuns.increment(graph.getDebug());
            // The walk fills all; folding must precede examineUsages because it adds consumed
            // builders' nodes to the destination group, which the usage check then treats as
            // internal. A builder folded into another is invalidated and so dropped by
            // examineUsages. BuildStringNodes must exist before mergeStrings, and instantiate runs
            // last on what remains.
            super.apply();
            trimIncompleteStrings();
            if (all.size() == 0) {
                return;
            }
            OptOpportunities.add(graph.getDebug(), all.size());
            foldVirtualStrings();
            examineUsages();
            assert checkCompleteStrings() : "Must verify complete string";
            graph.getDebug().dump(5, graph, "after folding strings");
            createStrings();
            assert checkCompleteStrings() : "Must verify complete string";
            graph.getDebug().dump(5, graph, "after create strings");
            mergeStrings();
            graph.getDebug().dump(5, graph, "after merging strings");
            assert checkCompleteStrings() : "Must verify complete string";
            instantiate();
        }

        public EconomicMap<StringBuilderState, AppendState> getActive() {
            // Returns the map of the iterator's current state, so its contents change as the walk
            // switches between paths.
            return state.active;
        }

        class StringBuilderState {
            // True if this BuilderState should be checked.
            private boolean valid;

            // The StringBuilderInitNode that initializes this StringBuilder.
            private ValueNode constructorNode;

            // The toString call that converts this back to simple chars
            StringBuilderToStringNode toStringNode;

            // The node that allocates the StringBuilder. This will
            // either be the NewInstanceNode or the AllocatedObjectNode of a
            // virtualized allocation.
            Node allocation;

            // Collection of nodes involved around this StringBuilder. This is a
            // mix of ValueNodes and FrameStates which have references to nodes.
            // It functions as a collection point for the whole neighborhood.
            EconomicSet<Node> nodes = EconomicSet.create();

            /**
             * Set once getString has been called; any later append or second getString then
             * invalidates the builder.
             */
            boolean materialized;

            /**
             * The node that caused invalidation, kept for logging; it stays null when the builder
             * was dropped by folding or merging.
             */
            Node unexpectedNode;

            /**
             * kinds and values are parallel lists in append order, filled by commit; the entry at
             * one index describes one element of the result.
             */
            private List<AppendKind> kinds = new ArrayList<>();
            private List<ValueNode> values = new ArrayList<>();
            /**
             * Set by createStrings, and rewritten by mergeStrings when the node it names is
             * replaced by a merged one.
             */
            BuildStringNode buildStringNode;

            StringBuilderState(Node allocation) {
                this.allocation = allocation;
                // The allocation belongs to the group from the start, so replace removes it
                // together with the macro nodes.
                nodes.add(allocation);
                valid = true;
            }

            public VirtualStringState materializeString(AppendState appendState) {
                // A second request cannot be reconciled with the first, so the builder is
                // abandoned and null returned to the caller.
                if (materialized) {
                    // Can't reconcile two uses of the underlying value
                    valid = false;
                    return null;
                }
                materialized = true;
                return new MaterializedString(appendState);
            }

            public void associateNode(ValueNode node, AppendState appendState) {
                // Applies the same rule as append: until a constructor is recorded, only a
                // StringBuilderInitNode may be associated, and anything else abandons the builder.
                if (constructorNode == null) {
                    if (node instanceof StringBuilderInitNode) {
                        constructorNode = node;
                    } else {
                        invalidate(node);
                        return;
                    }
                }
                if (valid) {
                    // Makes appendState the active link on this path, maps the node to this
                    // builder and adds it to the group.
                    getActive().put(this, appendState);
                    known.put(node, appendState.state);
                    addNode(node);
                }
            }

            void addNode(Node node) {
                // The frame state is added only when the node is new to the set; including it lets
                // examineUsages treat uses from that state as internal.
                if (nodes.add(node)) {
                    // Allow it to be seen from FrameStates as well
                    FrameState frame = node instanceof StateSplit ? ((StateSplit) node).stateAfter() : null;
                    if (frame != null) {
                        nodes.add(frame);
                    }
                }
            }

            public boolean isValid() {
                return valid;
            }

            public boolean isComplete() {
                // A builder can be folded only when it is still valid, has been initialized and
                // ended with a toString.
                return valid && toStringNode != null && constructorNode != null;
            }

            public void invalidate(Node use) {
                // The builder stays in the active map; callers that must stop tracking it remove
                // it themselves.
                valid = false;
                unexpectedNode = use;
            }

            public List<ValueNode> getValues() {
                return values;
            }

            public List<AppendKind> getAppendKinds() {
                return kinds;
            }

            /**
             * Walks the chain from the newest link to the root and then reverses both lists.
             * Constant strings of length zero are dropped and those of length one become char
             * constants. For example, appends of "ab", "", "c" and x give values ["ab", 'c', x]
             * with kinds [String, Char, x's kind]. Links without a value, such as the root, add
             * nothing.
             */
            public void commit(StringBuilderToStringNode value, AppendState appendState) {
                GraalError.guarantee(materialized, "must be materialized %s", this);
                GraalError.guarantee(toStringNode == null, "toStringNode node shouldn't exist yet %s", this);
                toStringNode = value;
                // Fresh lists are made so the committed content is exactly the chain ending at
                // appendState.
                values = new ArrayList<>();
                kinds = new ArrayList<>();
                AppendState current = appendState;
                while (current != null) {
                    if (current.value != null) {
                        if (current.kind.isString() && current.value.isJavaConstant()) {
                            JavaConstant constant = current.value.asJavaConstant();
                            int len = stringHelper.getStringConstantLength(constant);
                            if (len == 0) {
                                current = current.previous;
                                continue;
                            } else if (len == 1) {
                                char[] body = stringHelper.getCharValue(constant);
                                values.add(ConstantNode.forChar(body[0], value.graph()));
                                kinds.add(AppendKind.Char);
                                current = current.previous;
                                continue;
                            }
                        }
                        values.add(current.value);
                        kinds.add(current.kind);
                    }
                    current = current.previous;
                }
                Collections.reverse(values);
                Collections.reverse(kinds);
            }

            void guaranteeNoUsages() {
                // After replace, no node of the group may have any usage left.
                for (Node n : nodes) {
                    GraalError.guarantee(n.hasNoUsages(), "%1s should be unused", n);
                }
            }
            /**
             * Replaces this StringBuilderState with a new BuildStringNode. It removes all the
             * anchor points in the graph for this StringBuilderState including any attached
             * FrameStates and any nodes that were used internally by the StringBuilder operations.
             * The nodes are isolated in a group using an {@link EconomicSet} so eliminating them
             * should be easier.
             */
            public void replace(BuildStringNode buildString) {
                // The BuildStringNode is placed before toString and takes over its usages first,
                // so the toString node has no outside users when the group is deleted.
                graph.addBeforeFixed(toStringNode, buildString);
                toStringNode.replaceAtUsages(buildString);
                for (Node node : nodes) {
                    if (node.isDeleted()) {
                        continue;
                    }
                    if (node instanceof FrameState) {
                        // Frame states will be cleaned up as externally reachable nodes are
                        // processed.
                        continue;
                    }
                    if (node instanceof StateSplit) {
                        // Eliminate any attached FrameState via the StateSplit so that
                        // floating nodes hanging off it that become unused are killed too.
                        FrameState stateAfter = ((StateSplit) node).stateAfter();
                        if (stateAfter != null) {
                            ((StateSplit) node).setStateAfter(null);
                            GraalError.guarantee(stateAfter.hasNoUsages(), "%s", stateAfter);
                            GraphUtil.killWithUnusedFloatingInputs(stateAfter);
                        }
                    }

                    // Cut off all references out of this group so killing it will be more isolated.
                    List<Node> usagesSnapshot = node.usages().snapshot();
                    List<Node> inputs = node.inputs().snapshot();
                    node.clearInputs();
                    for (Node use : usagesSnapshot) {
                        // Null checks of the removed nodes are replaced with a contradiction.
                        if (use instanceof IsNullNode) {
                            // A contradiction makes every such check evaluate to false, so the
                            // IsNull node can be deleted before the node it tested.
                            use.replaceAtUsages(LogicConstantNode.contradiction(graph));
                            use.safeDelete();
                        }
                    }
                    // Kill inputs that became unused
                    for (Node input : inputs) {
                        // Inputs may already have been killed while an earlier group node was
                        // processed, which is also why deleted group nodes are skipped above.
                        if (input.isAlive()) {
                            GraphUtil.tryKillUnused(input);
                        }
                    }
                }
                graph.getDebug().dump(5, graph, "after killing FrameStates for %s", buildString);
                // make sure the group is only self referential now
                for (Node node : nodes) {
                    for (Node use : node.usages()) {
                        GraalError.guarantee(!nodes.contains(use), "external usage %s", use);
                    }
                }
                for (Node node : nodes) {
                    if (node.isDeleted()) {
                        continue;
                    }
                    // Fixed nodes are unlinked from control flow, which needs them to have no
                    // usages; floating nodes and frame states are simply deleted.
                    if (node instanceof FixedWithNextNode) {
                        GraalError.guarantee(node.hasNoUsages(), "unexpected uses %s", node);
                        graph.removeFixed((FixedWithNextNode) node);
                    } else {
                        node.safeDelete();
                    }
                }

                // Transfer the virtualization for the toString to the new macro node
                VirtualizableString virtualString = virtualStrings.get(toStringNode);
                virtualStrings.removeKey(toStringNode);
                virtualStrings.put(buildString, virtualString);

                guaranteeNoUsages();

                DebugContext debug = graph.getDebug();
                if (Options.OptStringConcatDump.getValue(buildString.getOptions())) {
                    debug.forceDump(graph, "Created %1s", buildString);
                }
                debug.log("Created %s %1s", graph, buildString);
            }

            @Override
            public String toString() {
                return String.format("StringBuilderState[%s]", values);
            }

            /**
             * Returns true if every usage of {@code node} outside this group is a FrameState whose
             * own usages satisfy the same condition.
             */
            public boolean isOnlyFrameStateReachable(Node node) {
                // The check recurses through FrameState usages, so a chain of outer frame states
                // is accepted as long as every link ends only in frame states or group nodes.
                for (Node usage : node.usages()) {
                    if (nodes.contains(usage)) {
                        continue;
                    }
                    if (usage instanceof FrameState) {
                        if (!isOnlyFrameStateReachable(usage)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Base class for the Strings created during various operations on the StringBuilder.
         */
        abstract class VirtualizableString implements VirtualStringState {

            /**
             * Extra nodes recorded through delete; created lazily and removed when a StringClone
             * is eliminated.
             */
            protected List<ValueNode> nodes;

            /**
             * The {@link AppendKind} for this String.
             */
            public AppendKind getKind() {
                return AppendKind.String;
            }

            @Override
            public void delete(ValueNode node) {
                // Also maps the node to this virtual String, so a later lookup of that node
                // resolves to the same object.
                if (nodes == null) {
                    nodes = new ArrayList<>(1);
                }
                nodes.add(node);
                virtualStrings.put(node, this);
            }

            /**
             * Fold this Strings backing data into the String.
             */
            abstract boolean foldIntoString(StringBuilderState sbState);

            abstract boolean isValid();

        }

        /**
         * This represents an intermediate String in the chain of operations on a StringBuilder.
         */
        class MaterializedString extends VirtualizableString {
            /**
             * The chain as it stood when toString was requested; its state is the builder whose
             * result this String is.
             */
            AppendState appendState;

            MaterializedString(AppendState appendState) {
                this.appendState = appendState;
            }

            private StringBuilderState getState() {
                return appendState.state;
            }

            private ValueNode getValue() {
                // This is the builder's toString node, which stays null until commit runs.
                return getState().toStringNode;
            }

            @Override
            boolean isValid() {
                return getState().isValid();
            }

            @Override
            boolean foldIntoString(StringBuilderState destination) {
                // Check whether this value has external usages
                Node use = externalUse(destination);
                if (use != null) {
                    failWithMessage(graph, "External use of %s by %s", getValue(), use);
                    return false;
                }

                List<ValueNode> values = destination.getValues();
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) == getState().toStringNode) {
                        // Splice the values and kinds of this String in place of its toString
                        // value.
                        List<ValueNode> subvalues = values.subList(i, i + 1);
                        subvalues.clear();
                        subvalues.addAll(getState().getValues());
                        List<AppendKind> subkinds = destination.getAppendKinds().subList(i, i + 1);
                        subkinds.clear();
                        subkinds.addAll(getState().getAppendKinds());
                    }
                }
                graph.getDebug().log("Merged %s into %s", this, destination);
                // The nodes of this StringBuilderState are added to the destination
                // StringBuilderState so they can be removed if it's instantiated.
                destination.nodes.addAll(getState().nodes);
                // Don't process this StringBuilderState anymore since it's been folded into
                // another StringBuilderState that should actually be instantiated.
                getState().invalidate(null);
                return true;
            }

            private Node externalUse(StringBuilderState destination) {
                // A use counts as internal when it belongs to either builder's group; the first
                // other use is returned, or null when there is none.
                for (Node use : getValue().usages()) {
                    if ((getState().nodes != null && getState().nodes.contains(use)) || (destination.nodes != null && destination.nodes.contains(use))) {
                        continue;
                    }
                    return use;
                }
                return null;
            }

            @Override
            public String toString() {
                return "MaterializedString-" + getState().toStringNode;
            }
        }

        /**
         * Represents a String created as a copy of another String.
         */
        class StringClone extends VirtualizableString {
            /**
             * source is the String being copied and copy is the node that produces the copy.
             */
            ValueNode source;
            ValueNode copy;

            StringClone(ValueNode source, ValueNode copy) {
                this.source = source;
                this.copy = copy;
            }

            @Override
            boolean isValid() {
                // A clone stays valid until eliminate clears copy.
                return copy != null;
            }

            @Override
            boolean foldIntoString(StringBuilderState destination) {
                // Not actually used as a fold point for a StringBuilderState
                return false;
            }

            /**
             * Replaces the usages of {@code copy} with {@code newValue} and removes {@code copy}
             * and {@code nodes}.
             */
            public void eliminate(ValueNode newValue) {
                // For example, when a toString result t feeds only a copy c, every user of c is
                // rewired to t and c is removed, so later steps see t directly.
                copy.replaceAtUsages(newValue);
                deleteNode(copy);
                if (nodes != null) {
                    for (ValueNode node : nodes) {
                        if (node != copy) {
                            deleteNode(node);
                        }
                    }
                }
                copy = null;
            }
        }

        /**
         * Represents a simple conversion of a value to a String. When folded into a
         * StringBuilderState the String is replaced by the original value appended with the
         * matching {@link AppendKind}.
         */
        class StringConvert extends VirtualizableString {
            /**
             * source is the node producing the converted String, originalValue the value it was
             * made from, and kind how that value is appended.
             */
            ValueNode source;
            AppendKind kind;
            ValueNode originalValue;
            boolean valid;

            StringConvert(ValueNode source, AppendKind kind, ValueNode originalValue) {
                this.kind = kind;
                this.originalValue = originalValue;
                this.source = source;
                this.valid = true;
            }

            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public AppendKind getKind() {
                return this.kind;
            }

            /**
             * Puts the original value and its kind back in place of the converted String. For
             * example, values [a, s], where s converts v, become [a, v] with s's kind. The
             * converting node joins the destination group so it is deleted with the builder, and
             * valid is cleared so it is not folded twice.
             */
            @Override
            boolean foldIntoString(StringBuilderState destination) {
                // Check whether this value has external usages
                Node use = externalUse(destination);
                if (use != null) {
                    failWithMessage(graph, "External use of %s by %s", source, use);
                    return false;
                }

                List<ValueNode> values = destination.getValues();
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) == source) {
                        // Replace the converted String with the original value and its kind.
                        values.set(i, originalValue);
                        destination.getAppendKinds().set(i, kind);
                    }
                }
                destination.addNode(source);
                this.valid = false;
                return true;
            }

            private Node externalUse(StringBuilderState destination) {
                // The source's own frame state is ignored because it enters the group together
                // with the source through addNode.
                FrameState stateAfter = source instanceof StateSplit ? ((StateSplit) source).stateAfter() : null;
                for (Node use : source.usages()) {
                    // Pick any use that is not in the destination nodes and is not
                    // the source's own FrameState.
                    if (destination.nodes.contains(use)) {
                        continue;
                    }
                    if (use == stateAfter) {
                        continue;
                    }
                    return use;
                }
                return null;
            }

            @Override
            public String toString() {
                return this.getClass().getSimpleName() + "-" + source;
            }

        }

        /**
         * Processes each fixed node in control flow order.
         */
        @Override
        protected void node(FixedNode node) {
            // The start node carries no builder work.
            if (node instanceof StartNode) {

            } else if (node instanceof CommitAllocationNode) {
                // The StringBuilder has been virtualized so track via the final AllocatedObjectNode
                for (AllocatedObjectNode allocatedObjectNode : node.usages().filter(AllocatedObjectNode.class)) {
                    VirtualObjectNode virtualObject = allocatedObjectNode.getVirtualObject();
                    tryStartAnalysis(virtualObject.type(), allocatedObjectNode);
                }
            } else if (node instanceof NewInstanceNode) {
                NewInstanceNode newInstance = (NewInstanceNode) node;
                tryStartAnalysis(newInstance.instanceClass(), newInstance);
            } else if (node instanceof StringVirtualizable) {
                ((StringVirtualizable) node).virtualize(this);
            } else if (node instanceof StateSplit) {
                // Any other state split ends the analysis of all active StringBuilders.
                if (getActive().isEmpty()) {
                    return;
                }
                DebugContext debug = node.getDebug();
                // Loop begins are only logged, not reported as failures, but they still end
                // tracking; a builder still open when a loop begins, for example one appended to
                // inside the loop, is abandoned.
                if (!(node instanceof LoopBeginNode)) {
                    failWithMessage(graph, "Unhandled state split %1s in the middle of StringBuilder", node);
                } else {
                    debug.log("Stopping %s for %s", getActive().size(), node);
                }
                // STOP folding since there's no way to recover from this if it
                // occurs in the middle of the folding.
                for (StringBuilderState sbState : getActive().getKeys()) {
                    sbState.invalidate(node);
                }
                getActive().clear();
            }
        }

        private void tryStartAnalysis(ResolvedJavaType type, Node allocationNode) {
            // Only the exact StringBuilder and StringBuffer types match, since types are compared
            // by equality; the new builder starts with its root link active.
            if (type.equals(stringBuilderInstanceClass) || type.equals(stringBufferInstanceClass)) {
                StringBuilderState sbState = new StringBuilderState(allocationNode);
                all.add(sbState);
                AppendState appendState = new AppendState(sbState);
                getActive().put(sbState, appendState);
                known.put(allocationNode, sbState);
            }
        }

        /**
         * Checks the usages of the nodes of each StringBuilder. If any value is used unexpectedly
         * then the StringBuilder folding will be abandoned.
         */
        private void examineUsages() {
            OptionValues options = graph.getOptions();
            DebugContext debug = graph.getDebug();
            Iterator<StringBuilderState> iterator = all.iterator();
            allStrings: while (iterator.hasNext()) {
                StringBuilderState sb = iterator.next();
                // Incomplete builders are dropped; the forced dump skips loop begins and field
                // stores as causes.
                if (!sb.isComplete()) {
                    // Not valid anymore
                    iterator.remove();
                    if (Options.OptStringConcatDumpUnhandled.getValue(options)) {
                        if (!(sb.unexpectedNode instanceof LoopBeginNode)) {
                            if (!(sb.unexpectedNode instanceof StoreFieldNode)) {
                                debug.forceDump(graph, "unexpected %s %1s", sb.allocation, sb.unexpectedNode);
                            }
                        }
                    }
                    if (sb.unexpectedNode != null) {
                        debug.log("unexpected use: %s %1s", sb.allocation, sb.unexpectedNode);
                    } else {
                        debug.log("didn't find toString call: %s", sb.allocation);
                    }
                    continue;
                }
                // A virtual allocation may already be referenced by MaterializedObjectStates,
                // which have to be deleted along with the group, so they are added to it.
                if (sb.allocation instanceof AllocatedObjectNode) {
                    // A virtual allocation might already have some MaterializedObjectStates
                    // and those will need to be eliminated so track those here.
                    for (Node use : sb.allocation.usages()) {
                        if (use instanceof MaterializedObjectState) {
                            sb.nodes.add(use);
                        }
                    }
                }

                for (Node node : sb.nodes) {
                    // The toString result may be used freely, because those usages move to the
                    // BuildStringNode in replace.
                    if (node == sb.toStringNode) {
                        continue;
                    }
                    for (Node use : node.usages()) {
                        if (sb.nodes.contains(use)) {
                            continue;
                        }
                        // An IsNull of a macro node is ignored since it is replaced when the
                        // nodes are removed.
                        if (use instanceof IsNullNode && node instanceof StringBuilderMacroNode) {
                            continue;
                        }
                        // A PiNode is ignored if it only reaches FrameStates.
                        if (use instanceof PiNode && sb.isOnlyFrameStateReachable(use)) {
                            continue;
                        }
                        Node failingUse = null;
                        // A virtual object state is acceptable only when all of its users belong
                        // to the group, which in practice means the group's frame states.
                        if (use instanceof VirtualObjectState) {
                            // This is presumably in a FrameState so check that for a unhandled
                            // use.
                            for (Node vuse : use.usages()) {
                                if (!sb.nodes.contains(vuse)) {
                                    failingUse = vuse;
                                    break;
                                }
                            }
                            if (failingUse == null) {
                                continue;
                            }
                        } else {
                            failingUse = use;
                        }
                        failWithMessage(graph, "Unhandled use of %s by %s", failingUse, node);
                        // usage can't be handled.
                        sb.invalidate(use);
                        iterator.remove();
                        continue allStrings;
                    }
                }
            }
            // Only complete builders remain after this loop.
            for (StringBuilderState sb : all) {
                GraalError.guarantee(sb.isComplete(), "incomplete %s", sb);
            }
        }

        private void foldVirtualStrings() {
            DebugContext debug = graph.getDebug();
            for (StringBuilderState sb : all) {
                if (!sb.isComplete()) {
                    continue;
                }
                ValueNode buildString = sb.toStringNode;
                // Look for simple String copies first so that they can be used directly.
                if (buildString.hasExactlyOneUsage()) {
                    // The returned String might be immediately copied. If that occurs, then
                    // use the input value directly instead working back down the chain.
                    Node use = buildString.usages().first();
                    if (use instanceof ValueNode) {
                        VirtualizableString string = virtualStrings.get((ValueNode) use);
                        if (string instanceof StringClone && string.isValid()) {
                            StringClone clone = (StringClone) string;
                            clone.eliminate(buildString);
                            if (Options.OptStringConcatDump.getValue(buildString.getOptions())) {
                                debug.forceDump(graph, "removed string copy %1s", string);
                            }
                            debug.log("removed string copy %1s", string);
                        }
                    }
                }
                boolean progress = true;
                // The loop restarts after every successful fold because a fold changes the values
                // list being iterated, so continuing would work on a list that has been modified.
                // Restarting also picks up values spliced in by the fold. For example, when
                // builder A's result is folded into B and A's content held a converted string, the
                // next round folds that conversion into B.
                while (progress) {
                    progress = false;
                    // Try folding any virtual String that is part of this StringBuilders final
                    // String
                    for (ValueNode value : sb.getValues()) {
                        VirtualizableString string = virtualStrings.get(value);
                        if (string == null || !string.isValid()) {
                            continue;
                        }
                        if (string.foldIntoString(sb)) {
                            if (Options.OptStringConcatDump.getValue(buildString.getOptions())) {
                                debug.forceDump(graph, "eliminated virtual string %1s", string);
                            }
                            debug.log("eliminated virtual string %1s in %s", string, buildString);
                            // Restart to fold in any values incorporated into the StringBuilder
                            buildString = sb.toStringNode;
                            progress = true;
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Removes builders that were never initialized, never ended with toString or were
         * invalidated during the walk, before opportunities are counted.
         */
        private void trimIncompleteStrings() {
            Iterator<StringBuilderState> iterator = all.iterator();
            while (iterator.hasNext()) {
                StringBuilderState value = iterator.next();
                if (!value.isComplete()) {
                    iterator.remove();
                }
            }
        }

        /**
         * Fails through guarantee rather than returning false; it returns true so it can serve
         * inside an assert.
         */
        private boolean checkCompleteStrings() {
            Iterator<StringBuilderState> iterator = all.iterator();
            while (iterator.hasNext()) {
                StringBuilderState value = iterator.next();
                GraalError.guarantee(value.isComplete(), "must be complete %s", value);
            }
            return true;
        }

        /**
         * Creates a BuildStringNode for each StringBuilderState from its values and append kinds
         * and then replaces the StringBuilderState with it.
         */
        private void createStrings() {
            assert checkCompleteStrings() : "Must verify complete string";
            if (all.size() == 0) {
                return;
            }
            graph.getDebug().dump(3, graph, "Before createStrings");
            for (StringBuilderState sb : all) {
                GraalError.guarantee(sb.isValid(), "must be valid %s", sb);
                // The new node takes the source position of the toString it replaces.
                try (DebugCloseable position = sb.toStringNode.withNodeSourcePosition()) {
                    BuildStringNode bsn = new BuildStringNode(sb.getValues(), sb.getAppendKinds(), stringHelper.getStringStamp());
                    sb.buildStringNode = graph.add(bsn);
                }
            }

            // All BuildStringNodes are created before any replacement is done.
            for (StringBuilderState sb : all) {
                GraalError.guarantee(sb.isValid(), "must be valid %s", sb);
                sb.replace(sb.buildStringNode);
            }
        }

        /**
         * Merges a BuildStringNode whose only usage is another BuildStringNode into that usage.
         */
        private void mergeStrings() {
            ListIterator<StringBuilderState> iterator = all.listIterator();
            while (iterator.hasNext()) {
                StringBuilderState sb = iterator.next();
                GraalError.guarantee(sb.isValid(), "must be valid %s", sb);
                BuildStringNode source = sb.buildStringNode;
                // Only a single user that is itself a BuildStringNode is merged. For example, a
                // source with values [a, b] used by a destination with values [x, source, y]
                // yields a new node with values [x, a, b, y].
                if (source.hasExactlyOneUsage() && source.singleUsage() instanceof BuildStringNode) {
                    // only check the simple case for now.
                    BuildStringNode destination = (BuildStringNode) source.singleUsage();
                    List<ValueNode> newValues = new ArrayList<>();
                    List<AppendKind> newKinds = new ArrayList<>();
                    NodeInputList<ValueNode> destValues = destination.getValues();
                    List<AppendKind> destKinds = destination.getKinds();
                    for (int i = 0; i < destValues.count(); i++) {
                        if (destValues.get(i) == source) {
                            newValues.addAll(source.getValues());
                            newKinds.addAll(source.getKinds());
                        } else {
                            newValues.add(destValues.get(i));
                            newKinds.add(destKinds.get(i));
                        }
                    }
                    try (DebugCloseable position = destination.withNodeSourcePosition()) {
                        BuildStringNode bsn = new BuildStringNode(newValues, newKinds, stringHelper.getStringStamp());
                        sb.buildStringNode = graph.add(bsn);
                        graph.getDebug().log("Merged %s and %s into %s", source, destination, bsn);
                        // The new node takes the destination's place in control flow and its
                        // usages; the source is then removed together with inputs that become
                        // unused.
                        graph.replaceFixedWithFixed(destination, bsn);
                        GraphUtil.removeFixedWithUnusedInputs(source);

                        // Fixup later entries with this as the buildStringNode to
                        // use the new one.
                        for (StringBuilderState other : all) {
                            if (other.buildStringNode == destination) {
                                other.buildStringNode = bsn;
                            }
                        }
                    }
                    // This builder's content now lives in the merged node, so it is dropped from
                    // the list and not expanded on its own.
                    sb.invalidate(null);
                    iterator.remove();
                }
            }
        }

        void instantiate() {
            // Every builder still in the list is expanded into real operations.
            OptPerformed.add(graph.getDebug(), all.size());
            for (StringBuilderState sb : all) {
                GraalError.guarantee(sb.isValid(), "must be valid %s", sb);
                BuildStringNode buildString = sb.buildStringNode;
                instantiate(buildString, buildString.getValues(), buildString.getKinds());
                instantiated++;
            }
        }

        /**
         * Expands a BuildStringNode into real operations: the size and coder of each value are
         * computed, a byte array of the total size is allocated, each value is copied into it and
         * a new String with the combined coder and the array replaces the node.
         *
         * @param n the node to expand
         * @param values the values to copy
         * @param kinds how to copy each element
         */
        private void instantiate(BuildStringNode n, NodeInputList<ValueNode> values, List<AppendKind> kinds) {
            try (DebugCloseable position = n.withNodeSourcePosition()) {

                int count = values.count();
                ValueNode zero = ConstantNode.forInt(0, graph);
                ValueNode one = ConstantNode.forInt(1, graph);

                // Compute the size and coder of each input. The size of the whole string
                // depends on the combined coder.
                ValueNode[] sizes = new ValueNode[values.count()];
                ValueNode[] coders = new ValueNode[values.count()];

                // The combined coder starts at zero only with compact strings, so without them
                // every result is UTF16 and each input's coder is one.
                ValueNode coderOutput = stringHelper.useCompactStrings() ? zero : one;

                for (int i = 0; i < count; i++) {
                    AppendKind kind = kinds.get(i);
                    ValueNode value = values.get(i);
                    ValueNode size;
                    ValueNode coder;

                    // Allocate a size value for each element
                    if (kind == AppendKind.Char) {
                        size = one;
                        // Track whether the char will force the result to UTF16
                        if (stringHelper.useCompactStrings()) {
                            // With compact strings a char forces UTF16 when 255 is less than its
                            // value; for example a char of 200 gives coder zero and one of 300
                            // gives coder one.
                            LogicNode isUtf16 = graph.addWithoutUniqueWithInputs(IntegerLessThanNode.create(ConstantNode.forInt(255, graph), value, NodeView.DEFAULT));
                            coder = graph.addOrUnique(ConditionalNode.create(isUtf16, one, zero, NodeView.DEFAULT));
                        } else {
                            coder = one;
                        }
                    } else {
                        // Sizes of fixed size nodes are computed in control flow just before the
                        // BuildStringNode; floating ones need no position.
                        ValueNode sizeNode = graph.addOrUniqueWithInputs(StringBuilderSizeNode.create(values.get(i), kind, stringHelper));
                        if (sizeNode instanceof FixedWithNextNode) {
                            graph.addBeforeFixed(n, (FixedWithNextNode) sizeNode);
                        }
                        size = sizeNode;

                        // Track whether the input is UTF16
                        if (kind.isString()) {
                            if (stringHelper.useCompactStrings()) {
                                // A constant string's coder is known now; otherwise a node reading
                                // the coder at run time is inserted before the BuildStringNode.
                                if (value.isJavaConstant()) {
                                    coder = stringHelper.getCoder(value.asJavaConstant()) == 0 ? zero : one;
                                } else {
                                    StringBuilderCoderNode stringCoder = graph.add(new StringBuilderCoderNode(value));
                                    graph.addBeforeFixed(n, stringCoder);
                                    coder = stringCoder;
                                }
                            } else {
                                coder = one;
                            }
                        } else {
                            // Non-string, non-char kinds contribute no coder and leave the
                            // combined coder unchanged.
                            coder = null;
                        }
                    }
                    if (coder != null) {
                        // The result is UTF16 as soon as any input is, since coders are combined
                        // with OR.
                        coderOutput = graph.addOrUniqueWithInputs(OrNode.create(coderOutput, coder, NodeView.DEFAULT));
                    }
                    GraalError.guarantee(!size.isJavaConstant() || size.asJavaConstant().asInt() >= 0, "expected positive int %s", size);
                    sizes[i] = size;
                    coders[i] = coder;
                }
                ValueNode totalSize;
                if (sizes.length == 0) {
                    totalSize = zero;
                } else {
                    // Compute the total size as a long to detect overflow
                    ValueNode totalElements = graph.addOrUnique(new SignExtendNode(sizes[0], 64));
                    for (int i = 1; i < count; i++) {
                        totalElements = graph.addOrUniqueWithInputs(AddNode.create(totalElements, graph.addOrUnique(new SignExtendNode(sizes[i], 64)), NodeView.DEFAULT));
                    }
                    ValueNode arraySize = graph.addOrUniqueWithInputs(LeftShiftNode.create(totalElements, coderOutput, NodeView.DEFAULT));
                    // Compare the value against the max array size and deopt if it overflows
                    LogicNode compare = graph.addOrUnique(new IntegerBelowNode(arraySize, ConstantNode.forLong(Integer.MAX_VALUE, graph)));
                    FixedGuardNode guard = graph.add(new FixedGuardNode(compare, DeoptimizationReason.RuntimeConstraint, DeoptimizationAction.None));
                    // The Pi narrows the stamp to the range the guard proved, so narrowing to 32
                    // bits cannot lose bits.
                    PiNode pi = graph.addOrUnique(new PiNode(arraySize, IntegerStamp.create(64, 0L, Integer.MAX_VALUE)));
                    graph.addBeforeFixed(n, guard);
                    totalSize = graph.addOrUnique(new NarrowNode(pi, 32));
                }
                // The array is created without filling its contents, so the copies that follow
                // must write all of its bytes.
                FixedWithNextNode body = graph.add(new NewArrayNode(stringHelper.getStringValueType(), totalSize, false));
                graph.addBeforeFixed(n, body);
                ValueNode index = zero;
                for (int i = 0; i < count; i++) {
                    // Each copy node is passed as the start index of the next, so the copies run
                    // in order starting at index zero.
                    StringBuilderCopyCharsNode copy = graph.add(new StringBuilderCopyCharsNode(index, body, values.get(i), sizes[i], coders[i], coderOutput, kinds.get(i)));
                    graph.addBeforeFixed(n, copy);
                    index = copy;
                }

                // Publish the writes and insert a MembarNode so the contents of the array are
                // seen before it's stored into the returned String.
                body = graph.add(new PublishWritesNode(body));
                graph.addBeforeFixed(n, body);

                MembarNode memBar = graph.add(MembarNode.forInitialization());
                graph.addBeforeFixed(n, memBar);

                // Finally the actual commit of the state of the StringBuilder into a new String.
                // Build up a CommitAllocationNode representing the new String to
                // return as the replacement.
                CommitAllocationNode commit = n.graph().add(new CommitAllocationNode());
                n.graph().addBeforeFixed(n, commit);

                // The new String is the only object in the commit, hence object id zero.
                VirtualObjectNode virtualString = n.graph().add(new VirtualInstanceNode(stringHelper.getStringType(), true));
                virtualString.setObjectId(0);
                AllocatedObjectNode newString = n.graph().addWithoutUnique(new AllocatedObjectNode(virtualString));

                commit.getVirtualObjects().add(virtualString);
                newString.setCommit(commit);

                List<ValueNode> commitValues = commit.getValues();
                // Values are added in instance field order: coder gets the combined coder, value
                // gets the published array, and every other field gets its kind's default value.
                for (ResolvedJavaField field : stringHelper.getStringType().getInstanceFields(true)) {
                    String fieldName = field.getName();
                    if (fieldName.equals("coder")) {
                        commitValues.add(coderOutput);
                    } else if (fieldName.equals("value")) {
                        commitValues.add(body);
                    } else {
                        commitValues.add(ConstantNode.defaultForKind(field.getJavaKind(), n.graph()));
                    }
                }

                // The new String holds no locks and is not required to stay virtual.
                commit.addLocks(Collections.emptyList());
                commit.getEnsureVirtual().add(false);
                assert commit.verify() : "Commit " + commit + " must verify";

                // Users of the BuildStringNode now see the committed String, and the node itself
                // is unlinked.
                n.replaceAtUsages(newString);
                graph.removeFixed(n);
            }
        }

        @Override
        public VirtualStringBuilderState findStringBuilder(ValueNode stringBuilder) {
            // Climbs from a receiver to a known node through macro nodes and Pi nodes. For
            // example, in a chained append of x then y, the second append's receiver is the first
            // append node, which is known once it has been associated.
            ValueNode sb = stringBuilder;
            StringBuilderState sbState = known.get(sb);
            while (sbState == null) {
                // Try to climb up to the root definition of the sb or bail with
                // a failure value.
                if (sb instanceof StringBuilderMacroNode) {
                    sb = ((StringBuilderMacroNode) sb).getStringBuilder();
                } else if (sb instanceof PiNode) {
                    sb = ((PiNode) sb).getOriginalNode();
                } else {
                    break;
                }
                sbState = known.get(sb);
            }
            if (sbState == null) {
                DebugContext debug = graph.getDebug();
                if (Options.OptStringConcatDump.getValue(stringBuilder.getOptions())) {
                    debug.forceDump(graph, "findStringBuilder failed for %1s", stringBuilder);
                }
                debug.log("findStringBuilder failed for %1s", stringBuilder);
            }
            // Unknown or invalid builders give null, so the caller does not record the operation.
            if (sbState == null || !sbState.isValid()) {
                return null;
            }
            AppendState result = (AppendState) getActive().get(sbState);
            // A valid builder not active on this path, because it was already turned into a String
            // or dropped at a merge, is invalidated.
            if (result == null) {
                // This StringBuilder is no longer part of this folding so disable it
                // for the rest of the analysis.
                sbState.invalidate(stringBuilder);
            }
            return result;
        }

        @Override
        public VirtualStringState cloneString(ValueNode source, ValueNode value) {
            // The copy is registered so foldVirtualStrings can later find it among the toString
            // result's users.
            StringClone stringClone = new StringClone(source, value);
            virtualStrings.put(value, stringClone);
            return stringClone;
        }

        @Override
        public VirtualStringState createString(ValueNode node, AppendKind kind, ValueNode value) {
            // The conversion is registered so a builder whose values contain node can later fold
            // in the original value.
            StringConvert stringConvert = new StringConvert(node, kind, value);
            virtualStrings.put(node, stringConvert);
            return stringConvert;
        }

        @Override
        public void replaceWith(ValueNode value, VirtualStringState virtualString) {
            // A builder's result commits its chain and leaves the active map, so any further
            // operation on it invalidates it through findStringBuilder.
            if (virtualString instanceof MaterializedString) {
                // Associate the appendState with the toString value
                AppendState appendState = ((MaterializedString) virtualString).appendState;
                appendState.commit(value);
                GraalError.guarantee(getActive().get(appendState.state) != null, "must exist %s", appendState.state);
                // The StringBuilder has been turned into a String so it is no longer
                // an active source of values.
                getActive().removeKey(appendState.state);
            }
            // The result node is always mapped to its virtual String, whatever kind of String it
            // is.
            virtualStrings.put(value, (VirtualizableString) virtualString);
        }
    }

    /**
     * Fixed nodes are unlinked from control flow and floating nodes are killed, each together with
     * inputs that become unused; any other kind of node fails the guarantee.
     */
    private static void deleteNode(ValueNode value) {
        if (value instanceof FixedWithNextNode) {
            GraphUtil.removeFixedWithUnusedInputs((FixedWithNextNode) value);
        } else {
            GraalError.guarantee(value instanceof FloatingNode, "expected FloatingNode %s", value);
            GraphUtil.killWithUnusedFloatingInputs(value);
        }
    }

    /**
     * A {@link Replacements} wrapper that returns no inline substitution for the target methods
     * of the given invokes and delegates for all other methods.
     */
    public static final class FilteringReplacements extends DelegatingReplacements<Replacements> {
        private final EconomicSet<ResolvedJavaMethod> filteredMethods;

        /**
         * Every invoke must have a direct target method, since filtering works by method.
         */
        protected FilteringReplacements(Replacements delegate, List<Invoke> invokes) {
            super(delegate);
            this.filteredMethods = EconomicSet.create(invokes.size());
            for (Invoke invoke : invokes) {
                ResolvedJavaMethod targetMethod = invoke.getTargetMethod();
                GraalError.guarantee(targetMethod != null, "StringBuilder macro node must restore a direct invoke, got %s", invoke);
                filteredMethods.add(targetMethod);
            }
        }

        @Override
        public StructuredGraph getInlineSubstitution(ResolvedJavaMethod method, int invokeBci, boolean isInOOMETry, Invoke.InlineControl inlineControl, boolean trackNodeSourcePosition,
                        NodeSourcePosition replaceePosition, StructuredGraph.AllowAssumptions allowAssumptions, OptionValues options) {
            // A filtered method gets no substitution graph; every other lookup is passed through
            // unchanged.
            if (!filteredMethods.contains(method)) {
                return delegate.getInlineSubstitution(method, invokeBci, isInOOMETry, inlineControl, trackNodeSourcePosition, replaceePosition, allowAssumptions, options);
            } else {
                return null;
            }
        }

    }

}
