/*
 * Runs a ConstantBlinder on the graph after final canonicalization, using values from a
 * LongSupplier that a factory provides for each run. With assertions enabled it also records the
 * graph per thread, so that verify can re-run the blinder on that same graph and assert it adds no
 * further nodes.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import com.oracle.graal.compiler.enterprise.GraphVerifier;

import java.util.Optional;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import org.graalvm.compiler.debug.Assertions;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.nodes.GraphState;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;

/**
 * Replaces constants with an obfuscated value.
 *
 * This phase runs after the final canonicalization.
 */
public abstract class ConstantBlindingPhase extends BasePhase<LowTierContext> implements GraphVerifier {
    /**
     * minBitLength is read by ConstantPreBlindingPhase, which leaves primitive constants with
     * fewer bits than this value (default 4) unwrapped.
     */
    public static final class ConstantBlindingOptions {
        public static final OptionKey<Boolean> enabled = new OptionKey<>(false);
        public static final OptionKey<Integer> minBitLength = new OptionKey<>(4);
    }

    /**
     * The active graph, used in {@link #verify(StructuredGraph)} in order to avoid verification
     * when this phase was not applied. Only recorded when assertions are enabled.
     */
    private static final ThreadLocal<StructuredGraph> activeGraph = new ThreadLocal<>();

    private final Supplier<LongSupplier> longSupplierFactory;
    private final boolean blindAllConstants;

    public ConstantBlindingPhase(Supplier<LongSupplier> longSupplierFactory, boolean blindAllConstants) {
        this.longSupplierFactory = longSupplierFactory;
        this.blindAllConstants = blindAllConstants;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FINAL_CANONICALIZATION, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        if (Assertions.assertionsEnabled()) {
            activeGraph.set(graph);
        }
        // The factory is asked for a LongSupplier on each run, and a fresh ConstantBlinder is
        // built each time, so no blinder instance is shared between runs.
        new ConstantBlinder(longSupplierFactory.get(), blindAllConstants).run(graph, context);
    }

    @Override
    public boolean verify(StructuredGraph graph) {
        // Does nothing unless run recorded this very graph on the current thread, so with
        // assertions disabled verify just returns true.
        if (activeGraph.get() != null && activeGraph.get().equals(graph)) {
            Graph.Mark before = graph.getMark();
            // The rerun passes a null context and records activeGraph again, which is why remove
            // must come after it.
            run(graph, null);
            Graph.Mark after = graph.getMark();
            // Equal marks mean re-running blinding on an already blinded graph added no nodes.
            assert before.equals(after) : graph + ": re-applying constant blinding introduced these new nodes: " + graph.getNewNodes(before).snapshot();
            activeGraph.remove();
        }
        return true;
    }
}
