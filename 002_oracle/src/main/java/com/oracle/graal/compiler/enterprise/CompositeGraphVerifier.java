/*
 * Builds a graph verifier from the compiler options and runs its member verifiers in order against
 * a graph, stopping at the first one that rejects it. fromOptions adds the constant-blinding
 * verifier only when blinding is enabled. When no verifier was added, verify accepts every graph.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlindingPhase;

import java.util.LinkedList;
import java.util.List;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.options.OptionValues;

/**
 * A composite {@link GraphVerifier} that chains the configured verifiers, according to the passed
 * options.
 */
public final class CompositeGraphVerifier implements GraphVerifier {

    private final GraphVerifier[] verifiers;

    private CompositeGraphVerifier(GraphVerifier[] verifiers) {
        this.verifiers = verifiers;
    }

    public static CompositeGraphVerifier fromOptions(OptionValues options) {
        List<GraphVerifier> verifierList = new LinkedList<>();

        if (ConstantBlindingPhase.BlindingOptions.enableBlinding.getValue(options)) {
            verifierList.add(ConstantBlindingPhase.createVerifier());
        }

        return new CompositeGraphVerifier(verifierList.toArray(new GraphVerifier[0]));
    }

    @Override
    public boolean verify(StructuredGraph graph) {
        for (GraphVerifier verifier : verifiers) {
            // The check short-circuits: once one verifier returns false, the later ones are not
            // run on this graph.
            if (!verifier.verify(graph)) {
                return false;
            }
        }
        // This is also reached with an empty verifier array, so a composite with no members always
        // verifies.
        return true;
    }
}
