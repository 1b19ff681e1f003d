/*
 * Rewrites StringBuilder and StringBuffer chains that end in a toString into one ConcatNode, then
 * lowers each ConcatNode into a char array allocation, per-part copies and a new String whose
 * value field holds that array. StringConcatAnalysis walks the fixed nodes in post order and
 * carries a StringConcatState along each path, which maps every open chain to its latest
 * StringAppendState. Emittable nodes report allocations, appends and toString calls back through
 * the Emitter callbacks, which link StringAppendState records into a parent chain per builder.
 * After the walk, chains are pruned, validated, turned into ConcatNodes, flattened into one
 * another and lowered, in that order. Any concat macro nodes that remain are then turned into
 * invokes and inlined.
 */
package com.oracle.graal.enterprise.stringconcat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.collections.MapCursor;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.type.TypeReference;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.NodeSourcePosition;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.Invoke;
import org.graalvm.compiler.nodes.LogicConstantNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.PiNode;
import org.graalvm.compiler.nodes.StartNode;
import org.graalvm.compiler.nodes.StateSplit;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.calc.IsNullNode;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.java.NewArrayNode;
import org.graalvm.compiler.nodes.java.NewInstanceNode;
import org.graalvm.compiler.nodes.java.StoreFieldNode;
import org.graalvm.compiler.nodes.spi.DelegatingReplacements;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.phases.common.inlining.InliningPhase;
import org.graalvm.compiler.phases.common.inlining.policy.GreedyInliningPolicy;
import org.graalvm.compiler.phases.graph.MergeableState;
import org.graalvm.compiler.phases.graph.PostOrderNodeIterator;
import org.graalvm.compiler.phases.tiers.HighTierContext;
import org.graalvm.compiler.phases.util.Providers;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;
import com.oracle.graal.phases.preciseinline.priorityinline.InvokeWhitelist;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;

/**
 * Optimize StringBuilder/StringBuffer usage for Java strings.
 */
public class StringConcatPhase extends BasePhase<HighTierContext> {

    /**
     * Reports a large code-size growth factor, since lowering expands each concat into length,
     * array, copy and store nodes and the nested inlining adds callee bodies.
     */
    @Override
    public float codeSizeIncrease() {
        return 100.f;
    }

    @Override
    protected void run(StructuredGraph graph, HighTierContext context) {
        // The analysis runs only when a ToStringNode is present, since chains are only completed
        // at a toString. Inlining runs in every case, so macro nodes from chains that were never
        // rewritten still become ordinary calls.
        if (graph.getNodes(ToStringNode.TYPE).isNotEmpty()) {
            new StringConcatAnalysis(graph, context.getMetaAccess()).apply();
        }
        inlineToStringCalls(graph, context);
    }

    /**
     * Replaces the remaining macro nodes with invokes and inlines them.
     */
    private static void inlineToStringCalls(StructuredGraph graph, HighTierContext context) {
        // Created lazily so that graphs without macro nodes allocate nothing; the initial capacity
        // is a rough guess from the node count, e.g. 1000 nodes gives 20.
        EconomicSet<ConcatMacroNode> macroNodes = null;
        for (Node node : graph.getNodes()) {
            if (node instanceof ConcatMacroNode) {
                if (macroNodes == null) {
                    macroNodes = EconomicSet.create(graph.getNodeCount() / 50);
                }
                macroNodes.add((ConcatMacroNode) node);
            }
        }

        if (macroNodes != null) {
            // Collects the invokes that replace the macro nodes; both inlining paths are given
            // exactly this list as their starting set.
            final List<Invoke> rootInvokes = new LinkedList<>();
            for (ConcatMacroNode macro : macroNodes) {
                rootInvokes.add(macro.replaceWithInvoke());
            }
            InvokeWhitelist whitelist = new InvokeWhitelist() {
                @Override
                public List<Invoke> getInvokes(StructuredGraph target) {
                    // The list only describes invokes of the root graph, so a request for any
                    // other graph is an internal error.
                    GraalError.guarantee(target == graph, "Invoke whitelist can only be used for the root graph.");
                    return rootInvokes;
                }
            };
            // Swaps in replacements that supply no substitution graph for methods that have a
            // string concat plugin, so the plugins stay in charge of those calls while inlining.
            Providers providers = context.getProviders().copyWith(new InvocationAwareReplacements(context.getReplacements()));
            HighTierContext inlineContext = new HighTierContext(providers, context.getGraphBuilderSuite(), context.getOptimisticOptimizations());

            // Depending on the UsePriorityInlining option, use priority inlining or greedy
            // ('normal') inlining.
            OptionValues options = graph.getOptions();
            if ((Boolean) PriorityInliningPhase.Options.UsePriorityInlining.getValue(options)) {
                new PriorityInliningPhase(CanonicalizerPhase.create(), graph.getOptions(), whitelist).apply(graph, inlineContext);
            } else {
                // Inline all ToString calls generated from the macro nodes.
                InliningPhase nestedPhase = new InliningPhase(new GreedyInliningPolicy(null), CanonicalizerPhase.create());
                // Seeds the greedy inliner with the invokes just created from the macro nodes.
                nestedPhase.setRootInvokes(rootInvokes);
                nestedPhase.apply(graph, inlineContext);
            }
        }
    }

    /**
     * OptStringConcatDump defaults to false; when set, the analysis forces graph dumps at each
     * point where it drops or rewrites a chain.
     */
    static class StringConcatOptions {
        public static final OptionKey<Boolean> OptStringConcatDump = new OptionKey<>(false);
    }

    // Find a single usage of this node while ignoring uses in FrameStates.
    private static Node findSingleUsage(ValueNode node) {
        // Returns the one usage that is not an accepted FrameState, or null when there are none or
        // several. A FrameState usage is accepted only if climbing its outer states, through
        // states that each have exactly one usage, reaches the node's own stateAfter. When the
        // node is not a StateSplit, FrameState usages count like any other usage.
        Node result = null;
        FrameState stateAfter = node instanceof StateSplit ? ((StateSplit) node).stateAfter() : null;
        for (Node usage : node.usages()) {
            if (usage instanceof FrameState && stateAfter != null) {
                // Walk outer FrameStates to see if this is really an exit from the current
                // StringBuilder.
                FrameState current = (FrameState) usage;
                // Stops at the node's stateAfter, at the outermost state, or at a state with
                // several usages; only the first of these is accepted.
                while (current != null && current != stateAfter && current.hasExactlyOneUsage()) {
                    current = current.outerFrameState();
                }
                if (current != stateAfter) {
                    // This is some complicated control flow this isn't currently handling
                    return null;
                }
                continue;
            }
            if (result == null) {
                result = usage;
            } else {
                return null;
            }
        }
        return result;
    }

    /**
     * Fixed nodes are unlinked from control flow and their unused inputs pruned; any other node
     * must be floating and is killed along with its dead floating inputs.
     */
    private static void removeNode(ValueNode node) {
        if (node instanceof FixedWithNextNode) {
            GraphUtil.removeFixedWithUnusedInputs((FixedWithNextNode) node);
        } else {
            assert node instanceof FloatingNode;
            GraphUtil.killWithUnusedFloatingInputs(node);
        }
    }

    // delegate replacements that skip inline substitutions for methods with plugins registered via
    // StringConcatPlugins
    public static final class InvocationAwareReplacements extends DelegatingReplacements {

        /**
         * A private registry filled only by StringConcatPlugins; it is used solely to ask whether
         * a method has a plugin.
         */
        private final InvocationPlugins plugins = new InvocationPlugins();

        protected InvocationAwareReplacements(Replacements replacements) {
            super(replacements);
            StringConcatPlugins.registerPlugins(plugins);
        }

        /**
         * Returning null supplies no substitution graph for plugin methods; every other method is
         * answered by the wrapped replacements.
         */
        @Override
        public StructuredGraph getInlineSubstitution(ResolvedJavaMethod method, int invokeBci, Invoke.InlineControl inlineControl, boolean trackNodeSourcePosition, NodeSourcePosition replaceePosition,
                        StructuredGraph.AllowAssumptions allowAssumptions, OptionValues options) {
            if (!hasInvocationPlugin(method)) {
                return delegate.getInlineSubstitution(method, invokeBci, inlineControl, trackNodeSourcePosition, replaceePosition, allowAssumptions, options);
            }

            /*
             * No method substitution as the method is part of the plugin mechanism, i.e., there is
             * specific handling and semantics applied.
             */
            return null;
        }

        private boolean hasInvocationPlugin(ResolvedJavaMethod method) {
            return plugins.lookupInvocation(method) != null;
        }
    }

    /**
     * Walks the fixed nodes of the graph in post order and implements the Emitter callbacks that
     * Emittable nodes invoke. The iterator's current state holds the append state of each open
     * chain on the path being visited. The maps below collect facts across the whole walk for the
     * passes run afterwards.
     */
    class StringConcatAnalysis extends PostOrderNodeIterator<StringConcatState> implements Emitter {
        /**
         * Returns the map of whichever path is being visited, so its contents change as the
         * iterator moves and are copied or merged at splits and merges.
         */
        public EconomicMap<StringBuilderChain, StringAppendState> getStates() {
            return state.states;
        }

        /**
         * Identity map from a value node to the virtual string record describing it;
         * eliminateVirtualStrings looks up concat inputs here to decide what can be flattened.
         */
        private EconomicMap<ValueNode, VirtualStringBase> nodeToState = EconomicMap.create(Equivalence.IDENTITY);
        private final StructuredGraph graph;
        private ResolvedJavaType charType;
        /**
         * Iterated by checkLiveCopies to find frame states that still reference nodes of a chain.
         */
        private final EconomicMap<Invoke, StringBuilderChain> invokeToBuilder = EconomicMap.create(Equivalence.IDENTITY);
        /**
         * Every chain started at a StringBuilder or StringBuffer allocation; chains are removed
         * from it as they fail validation.
         */
        final List<StringBuilderChain> builders = new ArrayList<>();
        /**
         * The String instance field named "value", located in the constructor; lowering stores the
         * filled char array into it.
         */
        private ResolvedJavaField valueField;

        // StringBuilder nodes
        final EconomicMap<Node, StringBuilderChain> nodeToBuilder = EconomicMap.create(Equivalence.IDENTITY);

        private ResolvedJavaType stringType;
        private ResolvedJavaType stringBuilderType;
        private ResolvedJavaType stringBufferType;

        StringConcatAnalysis(StructuredGraph graph, MetaAccessProvider metaAccess) {
            // The walk begins at the graph start with an empty map of open chains.
            super(graph.start(), new StringConcatState());
            this.graph = graph;
            this.stringType = metaAccess.lookupJavaType(String.class);
            this.stringBuilderType = metaAccess.lookupJavaType(StringBuilder.class);
            this.stringBufferType = metaAccess.lookupJavaType(StringBuffer.class);
            this.charType = metaAccess.lookupJavaType(char.class);
            // Only String's own instance fields are searched; the assert requires the "value"
            // field to be found.
            for (ResolvedJavaField field : metaAccess.lookupJavaType(String.class).getInstanceFields(false)) {
                if (field.getName().equals("value")) {
                    valueField = field;
                    break;
                }
            }
            assert valueField != null;
        }

        /**
         * The walk collects chains first. The first prune drops chains that became invalid or
         * never reached a toString. The second prune drops chains invalidated while concats were
         * merged, so lowering only touches live ConcatNodes.
         */
        @Override
        public void apply() {
            super.apply();
            pruneIncomplete();
            if (builders.size() != 0) {
                validateUsages();
                buildStrings();
                eliminateVirtualStrings();
                pruneIncomplete();
                lowerStringBuilders();
            }
        }

        /**
         * Records a value passed to a concat together with its kind and a replacement node.
         * Elimination swaps the replacement in wherever the input appears, e.g. inputs [a, input,
         * b] become [a, replacement, b] with that slot's kind updated.
         */
        class StringArgState extends VirtualStringBase {
            ValueNode input;
            ConcatKind kind;
            ValueNode replacement;

            StringArgState(ValueNode input, ConcatKind kind, ValueNode replacement) {
                this.kind = kind;
                this.replacement = replacement;
                this.input = input;
            }

            @Override
            public ValueNode getNode() {
                return input;
            }

            @Override
            public boolean isLive() {
                // The input is set to null once eliminated, so a state can be eliminated at most
                // once.
                return input != null;
            }

            @Override
            public ConcatKind getKind() {
                return kind;
            }

            @Override
            void eliminate(ConcatNode concat) {
                NodeInputList<ValueNode> inputs = concat.getInputs();
                // Replace the used inputs
                for (int i = 0; i < inputs.count(); i++) {
                    if (inputs.get(i) == input) {
                        inputs.set(i, replacement);
                        // The kind must change together with the value so that lowering computes
                        // the length and copy for the replacement's kind.
                        concat.getKinds().set(i, kind);
                    }
                }
                // Remove the node copy
                removeNode(input);
                input = null;
            }
        }

        /**
         * Base for records of values that become strings. The nodes list holds side nodes reported
         * through emitStatement; each is also entered in nodeToState so that later lookups reach
         * this record.
         */
        abstract class VirtualStringBase implements EmitterState {
            protected List<ValueNode> nodes;

            public VirtualStringBase() {
            }

            /**
             * Values are treated as full strings unless a subclass reports another kind.
             */
            public ConcatKind getKind() {
                return ConcatKind.String;
            }

            abstract ValueNode getNode();

            abstract boolean isLive();

            abstract void eliminate(ConcatNode concat);

            @Override
            public void emitStatement(ValueNode node) {
                if (nodes == null) {
                    nodes = new ArrayList<>(1);
                }
                nodes.add(node);
                nodeToState.put(node, this);
            }
        }

        /**
         * Something that is actively appending but hasn't attached to the toString call yet.
         */
        class VirtualAppend extends VirtualStringBase {
            /**
             * The append state at which the chain reached its toString; the chain it belongs to
             * supplies the concat node and validity.
             */
            StringAppendState appendState;

            VirtualAppend(StringAppendState appendState) {
                this.appendState = appendState;
            }

            private StringBuilderChain getTarget() {
                return appendState.builder;
            }

            @Override
            ValueNode getNode() {
                return getTarget().concatNode;
            }

            @Override
            boolean isLive() {
                return getTarget().isValid();
            }

            @Override
            void eliminate(ConcatNode concat) {
                ConcatNode oldConcat = getTarget().concatNode;
                // The inner concat must feed only the outer one, because it is deleted after the
                // merge.
                assert oldConcat.hasExactlyOneUsage();
                List<ValueNode> inputs = new ArrayList<>();
                List<ConcatKind> kinds = new ArrayList<>();
                NodeInputList<ValueNode> oldInputs = concat.getInputs();
                for (int i = 0; i < oldInputs.count(); i++) {
                    if (oldInputs.get(i) == oldConcat) {
                        inputs.addAll(oldConcat.getInputs());
                        kinds.addAll(oldConcat.getKinds());
                    } else {
                        // Copy the input
                        inputs.add(oldInputs.get(i));
                        kinds.add(concat.getKinds().get(i));
                    }
                }

                try (DebugCloseable closeable = concat.withNodeSourcePosition()) {
                    // Replace both nodes with the more complex concat
                    ConcatNode newConcat = graph.add(new ConcatNode(inputs, kinds, StampFactory.object(TypeReference.createWithoutAssumptions(stringType))));
                    graph.getDebug().log("Merged %s %s into %s", oldConcat, concat, newConcat);
                    // The outer concat is replaced first; the inner one then has no usages left
                    // and can be removed.
                    graph.replaceFixedWithFixed(concat, newConcat);
                    graph.removeFixed(oldConcat);

                    // This is no longer a builder
                    getTarget().invalidate(null);

                    // Update any other builder to point at the new node as well.
                    for (StringBuilderChain builder : builders) {
                        if (builder.concatNode == concat) {
                            builder.concatNode = newConcat;
                        }
                    }

                }
            }
        }

        /**
         * Describes a result node that is only a copy of a string value. replaceUses redirects the
         * result's users to a replacement and deletes the result together with its side nodes.
         */
        class SimpleStringState extends VirtualStringBase {
            ValueNode input;
            ValueNode result;

            SimpleStringState(ValueNode input, ValueNode result) {
                this.input = input;
                this.result = result;
            }

            @Override
            public ValueNode getNode() {
                return result;
            }

            @Override
            boolean isLive() {
                return result != null;
            }

            @Override
            void eliminate(ConcatNode concat) {
                // This record is only ever removed through replaceUses, not by flattening into a
                // concat.
                throw new InternalError();
            }

            public void replaceUses(ValueNode replacement) {
                result.replaceAtUsages(replacement);
                removeNode(result);
                if (nodes != null) {
                    for (ValueNode value : nodes) {
                        // The result was already removed just above, so it is skipped here.
                        if (value != result) {
                            removeNode(value);
                        }
                    }
                }
                // A null result marks this record as no longer live.
                result = null;
            }

        }

        /**
         * Dispatches each fixed node. Allocations of StringBuilder or StringBuffer open a chain,
         * Emittable nodes report through the callbacks, and any other state split invalidates
         * every chain still open on this path, because the chains cannot be tracked across it.
         */
        protected void node(FixedNode node) {
            if (node instanceof StartNode) {
                return;
            } else if (node instanceof NewInstanceNode) {
                NewInstanceNode newInstanceNode = (NewInstanceNode) node;
                if (newInstanceNode.instanceClass().equals(stringBuilderType) || newInstanceNode.instanceClass().equals(stringBufferType)) {
                    // Collect the initial state when we encounter the constructor
                    StringBuilderChain builder = new StringBuilderChain(node);
                    builders.add(builder);
                    StringAppendState appendState = new StringAppendState(builder);
                    getStates().put(builder, appendState);
                    nodeToBuilder.put(newInstanceNode, builder);
                }
            } else if (node instanceof Emittable) {
                // Use the appended values to define the size of the buffer needed
                // and the kind, if known, of the values being copied.
                ((Emittable) node).emit(this);
            } else if (node instanceof StateSplit) {
                // Nothing is open on this path, so there is nothing to invalidate.
                if (getStates().isEmpty()) {
                    return;
                }
                DebugContext debug = node.getDebug();
                if (node instanceof LoopBeginNode) {
                    debug.log("Stopping %s for %s", getStates().size(), node);
                } else {
                    debug.log("unhandled state split use %1s", node);
                }
                // The state split is recorded as the bad use for logging and dumps.
                for (StringBuilderChain builder : getStates().getKeys()) {
                    builder.invalidate(node);
                }
                // Clearing the map means later appends on this path find no state, and
                // lookupTarget then invalidates their chain.
                getStates().clear();
            }
        }

        /**
         * Walk over all the collected Builders and determine if the usages are valid.
         */
        private void validateUsages() {
            // Drops chains that are incomplete, then drops any chain with a non-start node used by
            // anything other than a chain node, a FrameState, a PiNode or a LogicNode. Finally it
            // checks for builder nodes still held in the frame states of invokes.
            OptionValues options = graph.getOptions();
            DebugContext debug = graph.getDebug();
            Iterator<StringBuilderChain> iterator = builders.iterator();
            outer: while (iterator.hasNext()) {
                StringBuilderChain b = iterator.next();
                if (!b.isComplete()) {
                    iterator.remove();
                    // Dumps skip loop headers and field stores, as these are expected reasons for
                    // giving up.
                    if ((Boolean) StringConcatOptions.OptStringConcatDump.getValue(options) && !(b.badUse instanceof LoopBeginNode) && !(b.badUse instanceof StoreFieldNode)) {
                        debug.forceDump(graph, "unexpected %s %1s", b.firstNode, b.badUse);
                    }
                    if (b.badUse != null) {
                        debug.log("unexpected use: %s %1s", b.firstNode, b.badUse);
                    } else {
                        debug.log("didn't find toString call: %s", b.firstNode);
                    }
                    continue;
                }
                for (Node node : b.nodes) {
                    // The toString node is exempt because its users receive the concat result.
                    if (node == b.startNode) {
                        // ignore this
                        continue;
                    }
                    for (Node usage : node.usages()) {
                        // Pi nodes are allowed because lookupTarget looks through them, and logic
                        // nodes because replaceWith folds null checks on builder nodes.
                        if (!nodeToBuilder.containsKey(usage) && !(usage instanceof FrameState) && !(usage instanceof PiNode) && !(usage instanceof LogicNode)) {
                            if ((Boolean) StringConcatOptions.OptStringConcatDump.getValue(options)) {
                                debug.forceDump(graph, "Unhandled use %s %s", node, usage);
                            }
                            debug.log("Unhandled use %s %s", node, usage);
                            b.invalidate(usage);
                            iterator.remove();
                            // One bad use is enough to drop the whole chain, so the scan moves on
                            // to the next chain.
                            continue outer;
                        }
                    }
                }
            }

            // at this point we should have only valid chains
            for (StringBuilderChain b : builders) {
                assert b.isComplete() : b;
            }

            checkLiveCopies();

            // at this point we should have only valid chains
            for (StringBuilderChain b : builders) {
                assert b.isComplete() : b;
            }
        }

        /**
         * Check that there are no live copies of the StringBuilder on the stack.
         */
        private void checkLiveCopies() {
            // For each complete chain whose invoke is not itself a chain node, scans the invoke's
            // frame state and all outer states. A chain node found among their inputs means the
            // builder is still live in that state, so the chain is invalidated and removed.
            outer: for (Invoke invoke : invokeToBuilder.getKeys()) {
                StringBuilderChain b = invokeToBuilder.get(invoke);
                if (!b.isComplete()) {
                    continue;
                }
                if (nodeToBuilder.containsKey(invoke.asNode())) {
                    // Skip invokes that are part of a builder chain.
                    continue;
                }
                for (FrameState state = invoke.stateAfter(); state != null; state = state.outerFrameState()) {
                    for (Node alias : state.inputs().snapshot()) {
                        if (nodeToBuilder.containsKey(alias)) {
                            graph.getDebug().log("live copy of string on the stack %s %s %s", alias, state, Arrays.toString(b.getArgValues().toArray()));
                            // Live copy of the StringBuilder at this invoke. This means that the
                            // StringBuilder can't be reduced away yet.
                            b.invalidate(state);
                            builders.remove(b);
                            continue outer;
                        }
                    }
                }
            }
        }

        /**
         * Do some simple peephole optimizations to remove dependent units that can be reduced after
         * the StringBuilder's have been eliminated.
         */
        private void eliminateVirtualStrings() {
            // Performs two peephole steps per complete chain. If the concat's only user is a
            // string copy, the copy is replaced by the concat itself. Then inputs that are live
            // virtual strings used only once are flattened into the concat, repeating until no
            // input changes.
            DebugContext debug = graph.getDebug();
            for (StringBuilderChain b : builders) {
                if (!b.isComplete()) {
                    continue;
                }
                ConcatNode concat = b.concatNode;
                // Only a concat with a single user can have that user's copy folded away.
                if (concat.hasExactlyOneUsage()) {
                    Node usage = concat.usages().first();
                    if (usage instanceof ValueNode) {
                        VirtualStringBase s = nodeToState.get((ValueNode) usage);
                        if (s instanceof SimpleStringState && s.isLive()) {
                            // This is just a copy so eliminate it since the concat is likely to
                            // have the same value.
                            ((SimpleStringState) s).replaceUses(concat);
                            if ((Boolean) StringConcatOptions.OptStringConcatDump.getValue(concat.getOptions())) {
                                debug.forceDump(graph, "removed string copy %1s", s);
                            }
                            debug.log("removed string copy %1s", s);
                        }
                    }
                }

                // Check for inputs that are copies and change them to the original value
                boolean changed = true;
                while (changed) {
                    changed = false;
                    for (ValueNode input : concat.getInputs()) {
                        VirtualStringBase s = nodeToState.get(input);
                        if (s != null && s.isLive()) {
                            ValueNode node = s.getNode();
                            // Flattening is allowed only when the input has exactly one usage,
                            // ignoring its own frame states, so no other user still needs it as a
                            // separate value.
                            if (findSingleUsage(node) != null) {
                                // This was just copied into this concat so flatten it
                                s.eliminate(concat);
                                if ((Boolean) StringConcatOptions.OptStringConcatDump.getValue(concat.getOptions())) {
                                    debug.forceDump(graph, "eliminated virtual string %1s", s);
                                }
                                debug.log("eliminated virtual string %1s in %s", s, concat);
                                // Flattening can replace the concat node, so the chain's current
                                // concat is read back before the scan continues.
                                concat = b.concatNode;
                                changed = true;
                                // The input list has changed, so the scan restarts from the
                                // beginning of the new list.
                                break;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Removes every chain that is invalid or never saw a toString, keeping the remaining
         * chains in their order.
         */
        private void pruneIncomplete() {
            Iterator<StringBuilderChain> iterator = builders.iterator();
            while (iterator.hasNext()) {
                StringBuilderChain b = iterator.next();
                if (!b.isComplete()) {
                    iterator.remove();
                }
            }
        }

        /**
         * All the StringBuilder's are in a sane state now so generate the concat nodes.
         *
         */
        private void buildStrings() {
            // All ConcatNodes are created in a first pass; only in a second pass are the chains'
            // builder nodes deleted.
            if (builders.size() != 0 && (Boolean) StringConcatOptions.OptStringConcatDump.getValue(graph.getOptions())) {
                graph.getDebug().forceDump(graph, "Before BuildStrings");
            }
            for (StringBuilderChain builder : builders) {
                FixedWithNextNode toString = builder.startNode;
                try (DebugCloseable nsp = toString.withNodeSourcePosition()) {
                    // The inputs and kinds are the append arguments collected in setStart, in
                    // program order; the result is stamped as a String object.
                    builder.concatNode = graph.add(new ConcatNode(builder.getArgValues(), builder.getArgKinds(), StampFactory.object(TypeReference.createWithoutAssumptions(stringType))));
                }
            }
            for (StringBuilderChain builder : builders) {
                // Finally eliminate the StringBuilder and fix up any remaining usages
                builder.replaceWith(builder.concatNode);
            }
        }

        /**
         * Find all StringBuilders used in Strings and lower them to arraycopy.
         */
        void lowerStringBuilders() {
            // Lowers each surviving chain's concat, whether or not it was merged with other
            // concats.
            for (StringBuilderChain builder : builders) {
                ConcatNode concat = builder.concatNode;
                createStringFromChars(concat, concat.getInputs(), concat.getKinds());
            }
        }

        /**
         * Builds a length per part, sums them, allocates a char array of that size and copies each
         * part in order. It then allocates a String, stores the array into its value field and
         * lets the String replace the concat. For parts (s as String, 'c' as Char) the size is
         * length(s) + 1.
         */
        private void createStringFromChars(FixedWithNextNode node, NodeInputList<ValueNode> list, List<ConcatKind> kinds) {
            try (DebugCloseable nsp = node.withNodeSourcePosition()) {
                // Create the length operation
                int count = list.count();
                ValueNode[] lengths = new ValueNode[list.count()];
                for (int i = 0; i < count; i++) {
                    ConcatKind kind = kinds.get(i);
                    // A Char part always takes exactly one slot, so its length is a constant
                    // instead of a length node.
                    if (kind == ConcatKind.Char) {
                        lengths[i] = ConstantNode.forInt(1, graph);
                    } else {
                        ConcatLengthNode length = graph.add(new ConcatLengthNode(list.get(i), kind));
                        graph.addBeforeFixed(node, length);
                        lengths[i] = length;
                    }
                }
                ValueNode sum = null;
                if (lengths.length == 0) {
                    // With no parts, the array has length 0 and the result is an empty-content
                    // String.
                    sum = ConstantNode.forInt(0, graph);
                } else {
                    // Compute the sum of the parts
                    sum = lengths[0];
                    for (int i = 1; i < count; i++) {
                        // The sum is a chain of additions: for three parts it is (l0 + l1) + l2.
                        sum = graph.addOrUnique(new AddNode(sum, lengths[i]));
                    }
                }

                // Allocate the char[] to store the contents into
                NewArrayNode buffer = graph.add(new NewArrayNode(charType, sum, false));
                graph.addBeforeFixed(node, buffer);

                // Copy each part in
                ValueNode startIndex = ConstantNode.forInt(0, graph);
                for (int i = 0; i < count; i++) {
                    StringCopyNode copyNode = graph.add(new StringCopyNode(startIndex, buffer, list.get(i), lengths[i], kinds.get(i)));
                    graph.addBeforeFixed(node, copyNode);
                    // Each copy's value serves as the start index of the next copy, threading the
                    // write position: the first starts at 0 and the second at the first copy's
                    // value.
                    startIndex = copyNode;
                }

                // Allocate a new String object
                NewInstanceNode newString = node.graph().add(new NewInstanceNode(stringType, true));
                node.graph().addBeforeFixed(node, newString);

                StoreFieldNode storeField = graph.add(new StoreFieldNode(newString, valueField, buffer));
                graph.addBeforeFixed(node, storeField);

                // Every user of the concat now sees the new String, after which the concat is
                // removed from control flow.
                node.replaceAtUsages(newString);
                graph.removeFixed(node);
            }
        }

        /**
         * Resolves a value to its chain, looking through concat macro receivers and pi nodes until
         * a chain node is found. It returns the chain's append state on the current path, or null.
         * A valid chain with no state on this path is invalidated, because its state was dropped
         * at a merge or state split.
         */
        @Override
        public EmitterTarget lookupTarget(ValueNode value) {
            ValueNode node = value;
            StringBuilderChain b = nodeToBuilder.get(node);
            while (b == null) {
                if (node instanceof ConcatMacroNode) {
                    node = ((ConcatMacroNode) node).getReceiver();
                } else if (node instanceof PiNode) {
                    node = ((PiNode) node).getOriginalNode();
                } else {
                    break;
                }
                b = nodeToBuilder.get(node);
            }
            if (b == null) {
                DebugContext debug = graph.getDebug();
                if ((Boolean) StringConcatOptions.OptStringConcatDump.getValue(value.getOptions())) {
                    debug.forceDump(graph, "findStringBuilder failed for %1s", value);
                }
                debug.log("findStringBuilder failed for %1s", value);
            }
            if (b != null && b.isValid()) {
                StringAppendState state = getStates().get(b);
                if (state == null) {
                    b.invalidate(value);
                }
                return state;
            }
            return null;
        }

        @Override
        public EmitterState startState(ValueNode value, ValueNode input) {
            SimpleStringState string = new SimpleStringState(value, input);
            nodeToState.put(input, string);
            return string;
        }

        @Override
        public EmitterState startState(ValueNode value, ConcatKind kind, ValueNode input) {
            StringArgState string = new StringArgState(value, kind, input);
            nodeToState.put(value, string);
            return string;
        }

        /**
         * When a VirtualAppend ends at a node, that node is its toString; attaching it completes
         * the chain and removes the chain from this path's map. In every case the node is then
         * mapped to the record.
         */
        @Override
        public void endState(ValueNode input, EmitterState s) {
            if (s instanceof VirtualAppend) {
                StringAppendState append = ((VirtualAppend) s).appendState;
                append.attachNode(input);
                assert getStates().get(append.builder) != null;
                getStates().removeKey(append.builder);
            }
            nodeToState.put(input, (VirtualStringBase) s);
        }

        // Binds a node to an existing append state without adding new state.
        public void bindNode(ValueNode node, EmitterTarget target) {
            ((StringAppendState) target).bindNode(node);
        }

        /**
         * Represent the state of a set of StringBuilder operations. It may start as a more simple
         * virtual StringBuilder but eventually transform into a ConcatNode.
         */
        class StringBuilderChain {
            /**
             * Valid until any invalidating event; all later passes skip a chain once this is
             * false.
             */
            private boolean valid;
            /**
             * The toString node, set by setStart; a chain counts as complete only after this is
             * set.
             */
            FixedWithNextNode startNode;
            ConcatNode concatNode;
            FixedNode firstNode;
            ValueNode receiver;
            List<Node> nodes = new ArrayList<>();
            boolean started;
            Node badUse;
            private List<ConcatKind> argKinds = new ArrayList<>();
            private List<ValueNode> argValues = new ArrayList<>();

            StringBuilderChain(FixedNode firstNode) {
                this.firstNode = firstNode;
                nodes.add(firstNode);
                valid = true;
            }

            /**
             * The receiver is set at most once, which the assert enforces.
             */
            public void setTarget(ValueNode arg) {
                assert receiver == null : "once";
                receiver = arg;
            }

            /**
             * Only one virtual append may begin per chain; a second request invalidates the chain
             * and returns null.
             */
            public EmitterState beginAppend(StringAppendState appendState) {
                if (started) {
                    // We've seen multiple appends for the same StringBuilder but with different
                    // state, so give up on this builder.
                    valid = false;
                    return null;
                }

                started = true;
                return new VirtualAppend(appendState);
            }

            /**
             * Makes the given append state current for this chain on the visited path and
             * registers the node as a chain member; a node may be added only once.
             */
            public void addNode(ValueNode value, StringAppendState appendState) {
                getStates().put(this, appendState);
                nodeToBuilder.put(value, appendState.builder);
                assert !nodes.contains(value);
                nodes.add(value);
            }

            public boolean isValid() {
                return valid;
            }

            public boolean isComplete() {
                return valid && startNode != null;
            }

            public void invalidate(Node use) {
                valid = false;
                badUse = use;
            }

            public List<ValueNode> getArgValues() {
                return argValues;
            }

            public List<ConcatKind> getArgKinds() {
                return argKinds;
            }

            /**
             * Walks the parent links back from the last append to the root, skipping the root
             * because it has no value, and then reverses the lists. For example, appending "a" and
             * then x gives states root <- A("a") <- B(x); the walk yields [x, "a"], which reverses
             * to ["a", x].
             */
            public void setStart(ToStringNode toString, StringAppendState appendState) {
                assert started;
                startNode = toString;

                // Walk backwards through the states to find the argument of each append.
                StringAppendState s = appendState;
                argValues = new ArrayList<>();
                argKinds = new ArrayList<>();
                while (s != null) {
                    if (s.value != null) {
                        argValues.add(s.value);
                        argKinds.add(s.kind);
                    }
                    s = s.parent;
                }
                Collections.reverse(argValues);
                Collections.reverse(argKinds);
            }

            /**
             * Returns true so that it can be called inside an assert; each failing node trips its
             * own assert with a message.
             */
            boolean verifyUnused() {
                for (Node node : nodes) {
                    assert node.hasNoUsages() : String.format("%1s should be unused", node);
                }
                return true;
            }

            /**
             * Inserts the concat before the toString, hands it the toString's users and removes
             * the toString. It then deletes every other chain node and moves the toString's
             * virtual string record over to the concat.
             */
            public void replaceWith(ConcatNode concatNode) {
                FixedWithNextNode start = startNode;
                graph.addBeforeFixed(start, concatNode);
                // Replace the start since it has to produce a value.
                start.replaceAtUsages(concatNode);
                GraphUtil.removeFixedWithUnusedInputs(start);
                // Remove all the other nodes
                for (Node node : nodes) {
                    if (node == start) {
                        // already removed above
                        continue;
                    }
                    for (Node usage : node.usages().snapshot()) {
                        // Null checks on builder nodes are replaced by a constant false before the
                        // node goes away.
                        if (usage instanceof IsNullNode) {
                            // The builder is never null, so null checks on it are always false.
                            usage.replaceAtUsages(LogicConstantNode.contradiction(graph));
                            usage.safeDelete();
                        }
                    }
                    // Remaining users, such as frame state entries, have their reference to the
                    // node set to null.
                    node.replaceAtUsages(null);
                    if (node instanceof ConcatMacroNode) {
                        ConcatMacroNode macroNode = (ConcatMacroNode) node;
                        // These nodes have state so need to be handled specially
                        FrameState stateAfter = macroNode.stateAfter();
                        if (stateAfter != null) {
                            macroNode.setStateAfter(null);
                            GraphUtil.killWithUnusedFloatingInputs(stateAfter);
                        }
                        GraphUtil.unlinkFixedNode(macroNode);
                        GraphUtil.killWithUnusedFloatingInputs(macroNode);
                    } else if (node instanceof FixedWithNextNode) {
                        assert node.hasNoUsages();
                        graph.removeFixed((FixedWithNextNode) node);
                    } else {
                        // Only floating so this should just remove the inputs chain
                        // automatically.
                        node.safeDelete();
                    }
                }

                // Reuse the same state to record this as the result of the toString call.
                VirtualStringBase s = nodeToState.get(start);
                // Moving the entry lets eliminateVirtualStrings find this chain's record when the
                // concat appears as an input of another concat.
                nodeToState.removeKey(start);
                nodeToState.put(concatNode, s);

                assert verifyUnused();
                DebugContext debug = graph.getDebug();
                if ((Boolean) StringConcatOptions.OptStringConcatDump.getValue(concatNode.getOptions())) {
                    debug.forceDump(graph, "Created %1s", concatNode);
                }
                debug.log("Created %s %1s", graph, concatNode);
            }
        }

    }

    /**
     * Per-path state for the post-order walk: a map from each open chain to its current append
     * state. Copies share the append state objects but not the map.
     */
    class StringConcatState extends MergeableState<StringConcatState> implements Cloneable {
        final EconomicMap<StringConcatAnalysis.StringBuilderChain, StringAppendState> states;

        StringConcatState(EconomicMap<StringConcatAnalysis.StringBuilderChain, StringAppendState> states) {
            this.states = EconomicMap.create(states);
        }

        StringConcatState() {
            states = EconomicMap.create();
        }

        public StringConcatState copy() {
            return new StringConcatState(states);
        }

        /**
         * Keeps a chain only if every incoming path holds the identical append state for it. If
         * one branch appended and the other did not, the states differ and the chain is
         * invalidated and dropped. Chains absent from this state are not added back.
         */
        public boolean merge(AbstractMergeNode merge, List<StringConcatState> withStates) {
            MapCursor<StringConcatAnalysis.StringBuilderChain, StringAppendState> cursor = states.getEntries();
            while (cursor.advance()) {
                StringAppendState myState = cursor.getValue();
                outer: for (StringConcatState other : withStates) {
                    StringAppendState otherState = other.states.get(cursor.getKey());
                    if (myState != otherState) {
                        // Merged distinct append states so give up on this chain.
                        cursor.getKey().invalidate(myState.value);
                        cursor.remove();
                        merge.getDebug().log("Merging with differing append states %s %s", myState, otherState);
                        break outer;
                    }
                }
            }
            // Always reports success, so the merge never stops the walk.
            return true;
        }

        @Override
        public Object clone() {
            return copy();
        }
    }

    /**
     * One link in a chain's append history: the appended value, its kind and the previous link.
     * The root link has no value and no parent.
     */
    class StringAppendState implements EmitterTarget {
        StringConcatAnalysis.StringBuilderChain builder;
        private ConcatKind kind;
        private ValueNode value;
        private StringAppendState parent;

        StringAppendState(StringConcatAnalysis.StringBuilderChain builder, ConcatKind kind, ValueNode value, StringAppendState parent) {
            this.builder = builder;
            this.kind = kind;
            this.value = value;
            this.parent = parent;
        }

        StringAppendState(StringConcatAnalysis.StringBuilderChain builder) {
            this.builder = builder;
        }

        /**
         * Records the value as the chain's receiver, which the chain allows only once.
         */
        @Override
        public void emitValue(ValueNode arg) {
            builder.setTarget(arg);
        }

        @Override
        public void emitAppend(ValueNode receiver, ConcatKind kind, ValueNode value) {
            // No append can follow once the chain has begun its virtual append, so the chain is
            // marked invalid.
            if (builder.started) {
                // Appends after the chain has been started aren't handled, so give up on this
                // builder.
                builder.valid = false;
            } else {
                // Create the virtual append state, but demand we get another append state query
                // before
                // we actually alias the append value.
                StringAppendState state = new StringAppendState(builder, kind, value, this);
                // The new link becomes the chain's current state on this path, and the receiver
                // node joins the chain.
                builder.addNode(receiver, state);
            }
        }

        /**
         * Begins the chain's single virtual append from this state; a second request returns null
         * and invalidates the chain.
         */
        @Override
        public EmitterState getState() {
            return builder.beginAppend(this);
        }

        @Override
        public void emitStatement(ValueNode node) {
            bindNode(node);
        }

        /**
         * Link this node into the append chain whatever it's form is.
         */
        public void attachNode(ValueNode node) {
            // Only a toString may close a chain; it joins the chain and fixes the argument list
            // from this state's history.
            assert node instanceof ToStringNode;
            builder.addNode(node, this);
            builder.setStart((ToStringNode) node, this);
        }

        /**
         * Track any nodes that expose this same StringBuilder but don't alias any new state
         */
        public void bindNode(ValueNode node) {
            // The node joins the chain and this state stays current, so no append is recorded.
            builder.addNode(node, this);
        }
    }

}
