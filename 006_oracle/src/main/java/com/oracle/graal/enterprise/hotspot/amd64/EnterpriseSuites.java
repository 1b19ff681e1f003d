/*
 * Builds compiler phase suites from the inherited enterprise suites provider. When the
 * Vectorization option is set for the given options, it inserts a vector lowering phase into the
 * low tier, directly before its dead code elimination.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.enterprise.config.EnterpriseSuitesProvider;
import com.oracle.graal.enterprise.vector3.VectorLoweringPhase;
import com.oracle.graal.vector.replacements.VectorReplacements;

import java.util.ListIterator;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.DeadCodeEliminationPhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.compiler.phases.tiers.Suites;
import org.graalvm.compiler.phases.tiers.SuitesCreator;

public class EnterpriseSuites extends EnterpriseSuitesProvider {

    public EnterpriseSuites(SuitesCreator suitesCreator, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig config,
                            HotSpotGraalRuntimeProvider runtime, BasePhase<CoreProviders> addressLowering,
                            Replacements replacements) {
        super(suitesCreator, plugins, config, runtime, addressLowering, replacements);
    }

    @Override
    public Suites createSuites(OptionValues options) {
        Suites suites = super.createSuites(options);
        if (VectorReplacements.Options.Vectorization.getValue(options)) {
            // findPhase returns an iterator positioned just after the first
            // DeadCodeEliminationPhase in the low tier, so the low tier must contain one when
            // vectorization is enabled.
            ListIterator<BasePhase<? super LowTierContext>> iterator =
                    suites.getLowTier().findPhase(DeadCodeEliminationPhase.class);
            // Stepping back over the found phase makes add() insert VectorLoweringPhase
            // immediately before that dead code elimination, so elimination runs on the graph
            // vector lowering produces.
            iterator.previous();
            iterator.add(new VectorLoweringPhase());
        }
        return suites;
    }
}
