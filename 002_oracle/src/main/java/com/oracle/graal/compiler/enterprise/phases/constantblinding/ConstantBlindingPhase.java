/*
 * Runs constant blinding on low-tier graphs after final canonicalization, handing a long supplier
 * and an enable flag to ConstantBlinding. When assertions are on, run records the graph in a
 * per-thread slot. The nested verifier later reruns the phase on that same graph and asserts that
 * no nodes were added, checking that a second pass changes nothing.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import com.oracle.graal.compiler.enterprise.GraphVerifier;

import java.util.Optional;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import jdk.graal.compiler.debug.Assertions;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;

public abstract class ConstantBlindingPhase extends BasePhase<LowTierContext> {
    public final static class BlindingOptions {
        public static final OptionKey<Boolean> enableBlinding = new OptionKey<>(false);

        /**
         * The default is 4 bits; ConstantPreBlindingPhase leaves primitive constants below this
         * count unblinded.
         */
        public static final OptionKey<Integer> minimumBits = new OptionKey<>(4);
    }

    /**
     * Per-thread, so the verifier only sees the graph last processed on its own thread.
     */
    private final static ThreadLocal<StructuredGraph> activeGraph = new ThreadLocal<>();

    private final LongSupplier constantSupplier;
    private final boolean blindingEnabled;

    public ConstantBlindingPhase(LongSupplier constantSupplier, boolean blindingEnabled) {
        this.constantSupplier = constantSupplier;
        this.blindingEnabled = blindingEnabled;
    }

    public ConstantBlindingPhase(Supplier<LongSupplier> supplier, boolean blindingEnabled) {
        this(new LazyLongSupplier(supplier), blindingEnabled);
    }

    /**
     * Defers calling the outer supplier until the first value is asked for, then caches the result
     * and reuses it on every later call.
     */
    static class LazyLongSupplier implements LongSupplier {
        private final Supplier<LongSupplier> supplier;
        LongSupplier resolved;

        LazyLongSupplier(Supplier<LongSupplier> supplier) {
            this.supplier = supplier;
        }

        @Override
        public long getAsLong() {
            if (resolved == null) {
                resolved = supplier.get();
            }
            return resolved.getAsLong();
        }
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

        new ConstantBlinding(constantSupplier, blindingEnabled).run(graph, context);
    }

    private static final class Verification extends ConstantBlindingPhase implements GraphVerifier {

        Verification() {
            // The lambda has a long body, so it is taken as a LongSupplier and the first
            // constructor is used: a fixed value, with blinding on.
            super(() -> 0xabcdL, true);
        }

        @Override
        public boolean verify(StructuredGraph graph) {
            if (activeGraph.get() != null && activeGraph.get().equals(graph)) {
                Graph.Mark mark = graph.getMark();
                run(graph, null);
                Graph.Mark afterMark = graph.getMark();

                // Equal marks mean the rerun added no nodes to the graph; otherwise the message
                // lists the new ones.
                assert mark.equals(afterMark) : graph + ": re-applying constant blinding introduced these new nodes: " + graph.getNewNodes(mark).snapshot();
                // Clearing the slot means a later verify of the same graph does not rerun the
                // phase until run records it again.
                activeGraph.remove();
            }
            // Returns true regardless; a failure shows only through the assertion.
            return true;
        }
    }

    public static GraphVerifier createVerifier() {
        return new Verification();
    }
}
