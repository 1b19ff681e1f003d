/*
 * Runs a round-based priority inlining pass over a high-tier graph, building a call tree rooted at
 * the compiled method. Each run creates an InliningSession. A per-graph PolicyFactory from the
 * policy provider supplies a budget, an expansion policy and tuning, which feed the
 * InliningContext, the expander and the round driver; a loop-peeling runner shares the
 * optimizations timer. Rounds expand candidates, inline, peel loops and prune deleted nodes until
 * the expansion policy reports no next round. Call sites still left under the root are then
 * reported as not inlined. When the diagnostics mode logs, per-method statistics go to one shared
 * logger, reported by a shutdown hook installed at most once per process.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.EnumSet;
import java.util.Optional;
import java.util.ServiceLoader;

import com.oracle.graal.options.DependentOptionKey;
import com.oracle.graal.phases.preciseinline.data.DataFlag;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.DeletedNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.InlineCandidateNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.PriorityInlineNode;
import com.oracle.graal.phases.preciseinline.priorityinline.tuning.Tuning;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.TimerKey;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.InliningLog;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.EnumOptionKey;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.common.AbstractInliningPhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.inlining.InliningUtil;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.vm.ci.common.NativeImageReinitialize;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.services.Services;

public class PriorityInliningPhase extends AbstractInliningPhase {

    /**
     * A system property containing a boolean value for enabling diagnostics.
     */
    public static final String DIAGNOSTICS_ENABLED_PROPERTY = "enterprisegraal.diagnostics_enabled";

    /**
     * Shared by every instance of the phase; created in the static initializer and reported from
     * the shutdown hook.
     */
    private static final StatisticsLogger statistics;

    /**
     * Timer readings are divided by this to record whole milliseconds. For example, 2,500,000 ns
     * becomes 2 ms by integer division.
     */
    private static final long NANOS_PER_MILLI = 1000000;

    /**
     * Volatile, so the unlocked first check in installShutdownHook sees a write made by another
     * thread inside the lock.
     */
    @SharedGlobalPhaseState
    @NativeImageReinitialize
    private static volatile boolean shutdownHookInstalled;

    /**
     * Double-checked locking. The outer test skips the lock once the hook exists, and the inner
     * test, under the StatisticsLogger class lock, stops two threads from both adding a hook. The
     * flag is set only after addShutdownHook succeeds. If shutdown is already under way, the
     * IllegalStateException is swallowed and a later call tries again.
     */
    private static void installShutdownHook() {
        if (!shutdownHookInstalled) {
            synchronized (StatisticsLogger.class) {
                if (!shutdownHookInstalled) {
                    try {
                        Runtime.getRuntime().addShutdownHook(new Thread(statistics::report));
                        shutdownHookInstalled = true;
                    } catch (IllegalStateException e) {
                        // if shutdown is in progress
                    }
                }
            }
        }
    }

    protected final CanonicalizerPhase canonicalizer;
    protected final InliningPolicy2 policyProvider;
    /**
     * Fixed at construction from the MODE option; it decides whether statistics are recorded and
     * flushed after each method.
     */
    private final DiagnosticsMode diagnosticsMode;
    /**
     * When false, not-inlined notifications carry no status description.
     */
    protected final boolean diagnosticsEnabled;

    static {
        // The loader returned here is not kept; the call is made only while a native image is
        // being built.
        if (Services.IS_BUILDING_NATIVE_IMAGE) {
            ServiceLoader.load(PolicyFactory.class);
        }
        statistics = new StatisticsLogger();
    }

    public PriorityInliningPhase(CanonicalizerPhase canonicalizer, OptionValues opts,
            InliningPolicy2 policyProvider) {
        this.canonicalizer = canonicalizer;
        this.policyProvider = policyProvider;
        diagnosticsMode = InliningOptions.MODE.getValue(opts);
        // Enabled unless ClassPathProbe.absentFromClassPath is set, or else when the saved system
        // property parses as true. A missing property gives null, which Boolean.parseBoolean reads
        // as false.
        diagnosticsEnabled = !ClassPathProbe.absentFromClassPath ||
                Boolean.parseBoolean(Services.getSavedProperties().get(DIAGNOSTICS_ENABLED_PROPERTY));
    }

    public PriorityInliningPhase(CanonicalizerPhase canonicalizer, OptionValues opts) {
        // Uses DefaultInlineStrategy as the policy provider.
        this(canonicalizer, opts, new DefaultInlineStrategy());
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Not applicable if the superclass says so, or if the graph has already reached the
        // FINAL_PARTIAL_ESCAPE stage, because this phase must run before it.
        return NotApplicable.ifAny(super.notApplicableTo(graphState),
                NotApplicable.unlessRunBefore(this, GraphState.StageFlag.FINAL_PARTIAL_ESCAPE, graphState));

    }

    protected void inline(StructuredGraph graph, HighTierContext ctx) {
        runInlining(graph, ctx);
    }

    /**
     * Runs priority inlining on {@code graph} and returns the resulting context.
     * 
     * @see InliningSession#execute(CoreProviders)
     */
    public InliningContext runInlining(StructuredGraph graph, HighTierContext context) {
        // Building the session creates the call tree and policy objects, and execute runs every
        // round. The returned context holds the final tree and the progress counters.
        InliningSession session = createSession(graph, context);
        session.execute(context);
        return session.context;
    }

    public InliningSession createSession(StructuredGraph graph, HighTierContext context) {
        // Names come from the runtime class, so a subclass gets its own timers, for example
        // PriorityInliningPhase_total.
        TimerKey optimizations = DebugContext.timer(getClass().getSimpleName() + "_optimizations");
        TimerKey total = DebugContext.timer(getClass().getSimpleName() + "_total");
        TimerKey extraAnalysis = DebugContext.timer(getClass().getSimpleName() + "_extraAnalysis");
        return new InliningSession(context, graph, optimizations, total, extraAnalysis);
    }

    /**
     * Non-static, so it uses the enclosing phase's policy provider, diagnostics settings and any
     * override of newSession. One session serves one graph.
     */
    public class InliningSession {

        /**
         * Bundles information shared throughout the session.
         */
        private final InliningContext context;

        private final InliningExpander policyState;
        private final ExpansionRounds expansionRounds;
        private final LoopPeelingRunner roundTracker;
        final TimerKey totalTimer;
        final TimerKey optimizationTimer;
        final TimerKey extraAnalysisTimer;

        protected InliningSession(HighTierContext context,
                StructuredGraph graph,
                TimerKey optimizations, TimerKey total, TimerKey extraAnalysis) {
            // Each of the factory's three products is created once and shared. The budget goes to
            // both the context and the expander; the tuning goes to the context, the expander and
            // ExpansionRounds.
            PolicyFactory factory = policyProvider.createPolicyFactory(graph);
            OptionValues opts = graph.getOptions();
            var budget = factory.createBudget(opts, context);
            var policy = factory.createExpansionPolicy(opts);
            var tuning = factory.createTuning(opts);
            this.optimizationTimer = optimizations;
            this.extraAnalysisTimer = extraAnalysis;
            this.totalTimer = total;
            // Goes through the overridable newSession, which also builds the root tree and a fresh
            // graph cache.
            this.context = newSession(context, graph, budget, tuning);
            this.policyState = new InliningExpander(budget, tuning, extraAnalysis);
            this.expansionRounds = new ExpansionRounds(policy, tuning);
            // Loop-peeling work is measured under the optimizations timer.
            this.roundTracker = new LoopPeelingRunner(optimizations);
        }

        public InliningContext getContext() {
            return context;
        }

        /**
         * Everything up to the not-inlined notifications is measured by the total timer.
         * Statistics are recorded after that block closes, so the total reading covers the whole
         * run.
         */
        public void execute(CoreProviders providers) {
            PriorityInlineNode root = context.getRootTree();
            StructuredGraph graph = root.getGraph();
            DebugContext debug = context.getDebug();

            // Holds the round count from runRounds; it stays 0 if the rounds throw.
            int inlineCount = 0;
            try (DebugCloseable ds = totalTimer.start(debug)) {
                // The graph is prepared before the inlining-log invariants are checked and before
                // any round runs.
                context.prepareGraph();
                InliningLog inliningLog = graph.getInliningLog();
                if (inliningLog != null) {
                    inliningLog.checkInvariants(graph);
                }
                try (DebugContext.Scope s = debug.scope("PriorityCallGraph", context)) {
                    inlineCount = runRounds(providers);
                } catch (Throwable t) {
                    debug.handle(t);
                }
                // The context is finished and the policy post-processes the graph even when the
                // rounds ended with an exception that debug.handle did not rethrow.
                context.finish(providers);
                policyState.getPolicy().postProcessGraph(graph, context.getTierContext());
                // Only successors still attached to the root after all rounds are visited, and
                // each is reported with false, as not inlined.
                for (InlineCandidateNode callNode : root.successorList()) {
                    Invoke invoke = callNode.getInvoke();
                    // With diagnostics off, no status description is passed as the reason.
                    String inliningReason = diagnosticsEnabled ? callNode.getStatus().getDescription() : "";
                    graph.notifyInliningDecision(invoke, false, "PriorityInliningPhase", null, null,
                            null, invoke.getTargetMethod(), inliningReason);
                    // Tracing is skipped for invokes without a call target; those are still
                    // reported through notifyInliningDecision.
                    if (invoke.callTarget() != null) {
                        InliningUtil.traceNotInlinedMethod(invoke, callNode.countInliningFrames(),
                                invoke.getTargetMethod(), callNode.getStatus().getReason());
                    }
                }
            }
            // Both interactive and dump modes log; none does not. The hook is installed lazily, on
            // the first method logged.
            if (diagnosticsMode.isLogging()) {
                installShutdownHook();
                String methodName = graph.method().format("%H.%n");
                int methodCallCount = graph.getNodes(MethodCallTargetNode.TYPE).count();
                // Timer values are converted to whole milliseconds, and inlineCount here is the
                // number of rounds executed.
                statistics.record(methodName, totalTimer.getCurrentValue(debug) / NANOS_PER_MILLI,
                        context.getNodeCount(),
                        root.getNodeCount2(), graph.getNodeCount(), context.getTreeDepth(),
                        optimizationTimer.getCurrentValue(debug) / NANOS_PER_MILLI,
                        roundTracker.getEscapeRounds(), methodCallCount, inlineCount,
                        extraAnalysisTimer.getCurrentValue(
                                debug)
                                / NANOS_PER_MILLI,
                        context.getProgress().getExpansionCount(),
                        policyState.getPolicy().getRoundLimit(context));
            }
            // Only interactive mode flushes after each method. Dump mode relies on the shutdown
            // report.
            if (diagnosticsMode.isInteractive()) {
                statistics.flush();
            }
        }

        /**
         * The main loop that expands and inlines nodes into {@link #context the call tree}. The
         * loop stops when
         * {@link ExpansionRounds.ExpansionPolicy#hasNextRound(InliningContext, LoopPeelingRunner, CoreProviders) no
         * more rounds are available}.
         * 
         * @return the number of rounds executed
         */
        private int runRounds(CoreProviders providers) {
            DebugContext debug = context.getDebug();
            // Each round runs in a fixed order: the round policy, then the expander's
            // beforeExpansion hook, expansion, inlining, loop peeling, pruning, and finally the
            // counter increment.
            while (expansionRounds.getPolicy().hasNextRound(context, roundTracker, providers)) {
                debug.dump(3, context, "round %d, before expansion",
                        context.getProgress().getInlineCount());

                expansionRounds.getPolicy().performRound(context, roundTracker, providers);
                policyState.getPolicy().beforeExpansion(context);
                // The may-expand flag is cleared just before expand runs, and the may-inline flag
                // just before inlineRound.
                context.getProgress().setMayExpand(false);

                // The current counter value is passed as the round number to both expand and
                // inlineRound.
                policyState.expand(context, providers, context.getProgress().getInlineCount());
                // Runs only with assertions enabled. It checks that no live tree node points at an
                // invoke removed by the preceding step.
                assert verifyTree(context.getRootTree());

                context.getProgress().setMayInline(false);
                expansionRounds.inlineRound(context, providers, context.getProgress().getInlineCount());
                assert verifyTree(context.getRootTree());

                debug.dump(3, context, "round %d, after inlining",
                        context.getProgress().getInlineCount());

                roundTracker.runLoopPeeling(context, providers);
                // Deleted nodes are pruned only after loop peeling. The counter is bumped last, so
                // every dump and step in one round sees the same number.
                ExpansionRounds.pruneDeleted(context);
                context.getProgress().incrementInlineCount();
            }
            debug.dump(3, context, "call tree at the end");
            // Returns the progress counter after the loop, which equals the rounds run when the
            // counter starts at zero.
            return context.getProgress().getInlineCount();
        }

        /**
         * Checks all direct children before recursing into them. It always returns true so it can
         * sit inside an assert, and any failure comes from the nested assert.
         */
        private boolean verifyTree(InlineCandidateNode n) {
            for (InlineCandidateNode c : n.getChildren()) {
                if (!(c instanceof DeletedNode)) {
                    assert c.getInvoke().asNode().isAlive() : c;
                }
            }
            for (InlineCandidateNode c : n.getChildren()) {
                verifyTree(c);
            }
            return true;
        }

    }

    /**
     * Builds the root node of the call tree for {@code graph}.
     */
    protected PriorityInlineNode createRootTree(GraphCache<ResolvedJavaMethod, StructuredGraph> cache,
            StructuredGraph graph) {
        // The root gets weight 1.0, the graph cached under a null method, and an empty DataFlag
        // set; its other arguments are null or fixed flags.
        return new PriorityInlineNode(null, null, 1.0, cache.cache(null, graph), true, null, null, null,
                EnumSet.noneOf(DataFlag.class), false);
    }

    protected InliningContext newSession(HighTierContext context, StructuredGraph graph, InliningExpander.Budget budget, Tuning tuning) {
        // A new cache for each session, so cached graphs live only as long as that session's
        // context.
        GraphCache<ResolvedJavaMethod, StructuredGraph> cache = new GraphCache<>();
        PriorityInlineNode root = createRootTree(cache, graph);
        return new InliningContext(canonicalizer, budget, tuning, context, policyProvider, cache, root, diagnosticsEnabled, graph.getOptions());
    }

    @Override
    public boolean checkContract() {
        // Opts this phase out of the base phase's contract check.
        return false;
    }

    @Override
    protected void run(StructuredGraph graph, HighTierContext context) {
        inline(graph, context);
    }

    /**
     * Default values for the inlining options. The two budget limits are DependentOptionKey
     * instances tied to MIN_PROBABILITY. Of these keys, this class reads only MODE itself.
     */
    public static class InliningOptions {

        public static final OptionKey<Double> MIN_PROBABILITY = new OptionKey<>(0.0d);
        public static final OptionKey<Boolean> ENABLE_DEEP_INLINING = new OptionKey<>(true);
        public static final OptionKey<Integer> MAX_RECURSION_DEPTH = new OptionKey<>(10);
        public static final OptionKey<Double> MIN_FREQUENCY = new OptionKey<>(1e-5);
        public static final OptionKey<Double> SIZE_WEIGHT = new OptionKey<>(0.006);
        public static final OptionKey<Integer> MAX_CALL_DEPTH = new OptionKey<>(100);
        public static final OptionKey<Double> MIN_BENEFIT = new OptionKey<>(0.01);
        public static final OptionKey<Double> BUDGET_RATIO = new OptionKey<>(0.02);
        public static final OptionKey<Double> EXPANSION_THRESHOLD = new OptionKey<>(0.10);

        public static final OptionKey<Integer> MAX_GRAPH_SIZE = new OptionKey<>(3250); // 3250
        public static final OptionKey<Double> MIN_GAIN = new OptionKey<>(0.005);// 0.005
        public static final OptionKey<Integer> MAX_NODE_COUNT = new OptionKey<>(1200);
        public static final OptionKey<Integer> MAX_TOTAL_NODES = new OptionKey<>(35000);
        public static final OptionKey<Integer> MAX_ROOT_NODES = new OptionKey<>(20000);
        public static final OptionKey<Integer> LOW_BUDGET_LIMIT = new DependentOptionKey<>(MIN_PROBABILITY,
                      550, false, 50d, 800d);
        public static final OptionKey<Integer> MAX_DEPTH_LIMIT = new OptionKey<>(14); // 14
        public static final OptionKey<Integer> MAX_EXPANSIONS = new OptionKey<>(2000);
        public static final OptionKey<Integer> HIGH_BUDGET_LIMIT = new DependentOptionKey<>(MIN_PROBABILITY,
                      3250, true, 2800d, 4320d);
        public static final OptionKey<Integer> MAX_INLINE_SIZE = new OptionKey<>(70);
        public static final OptionKey<Integer> MAX_TOTAL_BUDGET = new OptionKey<>(15000);
        public static final OptionKey<Double> WEIGHT_SCALE = new OptionKey<>(1d);
        public static final OptionKey<Double> PENALTY_FACTOR = new OptionKey<>(6d);
        public static final OptionKey<Double> BONUS_FACTOR = new OptionKey<>(2d);
        public static final OptionKey<Integer> MAX_CALLEE_SIZE = new OptionKey<>(120);// 120
        public static final OptionKey<Integer> MAX_SPECIALIZATIONS = new OptionKey<>(4);
        public static final OptionKey<Double> PROFILE_WEIGHT = new OptionKey<>(0.1d);
        public static final OptionKey<Double> MIN_PROFILE_RATIO = new OptionKey<>(0.001d);
        public static final OptionKey<Boolean> ENABLE_TRACING = new OptionKey<>(true);
        public static final OptionKey<String> DUMP_PATH = new OptionKey<>("");
        public static final OptionKey<String> POLICY_NAME = new OptionKey<>("DomainSpecific");
        public static final OptionKey<Boolean> ENABLE_PRECISE_CALLS = new OptionKey<>(true);
        /**
         * Read in the phase constructor; the default, none, neither logs nor flushes.
         */
        public static final OptionKey<DiagnosticsMode> MODE = new EnumOptionKey<>(DiagnosticsMode.none);
        public static final OptionKey<String> FILTER_PATTERN = new OptionKey<>(null);
        public static final OptionKey<String> EXCLUDE_PATTERN = new OptionKey<>(null);
        public static final OptionKey<Integer> MAX_ITERATIONS = new OptionKey<>(1000);
    }

    /**
     * Each constant sets two flags. Logging records per-method statistics, and interactive also
     * flushes after every method. Dump logs without flushing, and none does neither.
     */
    enum DiagnosticsMode {
        none(false, false),
        interactive(true, true),
        dump(true, false);

        private boolean logging;
        private boolean interactiveFlag;

        public static DiagnosticsMode parse(String mode) {
            // The name must match a constant exactly, such as dump. Any other string makes valueOf
            // throw IllegalArgumentException.
            return DiagnosticsMode.valueOf(DiagnosticsMode.class, mode);
        }

        DiagnosticsMode(boolean logging, boolean interactive) {
            this.logging = logging;
            this.interactiveFlag = interactive;
        }

        public boolean isLogging() {
            return logging;
        }

        public boolean isInteractive() {
            return interactiveFlag;
        }
    }
}
