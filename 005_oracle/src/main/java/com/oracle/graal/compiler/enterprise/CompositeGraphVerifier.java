/*
 * Runs an ordered array of graph verifiers and accepts a graph only if each one accepts it. The
 * array is fixed once in create from the option values. If constant blinding is disabled the array
 * is empty, and verify then returns true for any graph.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlindingPhase.ConstantBlindingOptions;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.DefaultConstantBlindingPhase;

import java.util.LinkedList;
import java.util.List;

import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.options.OptionValues;

/**
 * Composite graph verifier.
 */
public final class CompositeGraphVerifier implements GraphVerifier {

    private final GraphVerifier[] verifiers;

    private CompositeGraphVerifier(GraphVerifier[] verifiers) {
        this.verifiers = verifiers;
    }

    /**
     * Collects the enabled verifiers into a list and copies them into the array. Constant blinding
     * is currently the only verifier that can be added.
     */
    public static CompositeGraphVerifier create(OptionValues values) {
        List<GraphVerifier> verifiers = new LinkedList<>();
        if (ConstantBlindingOptions.enabled.getValue(values)) {
            verifiers.add(new DefaultConstantBlindingPhase(true));
        }
        return new CompositeGraphVerifier(verifiers.toArray(new GraphVerifier[0]));
    }

    @Override
    public boolean verify(StructuredGraph graph) {
        for (GraphVerifier verifier : verifiers) {
            // Stops at the first rejection, so verifiers later in the array never see a graph that
            // an earlier one refused.
            if (!verifier.verify(graph)) {
                return false;
            }
        }
        return true;
    }
}
