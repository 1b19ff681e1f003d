/*
 * Compiler configuration that keeps the inherited community setup but replaces its high, mid and
 * low tier phase suites with enterprise versions, each built from the options passed in.
 */
package com.oracle.graal.enterprise.lowering;

import org.graalvm.compiler.core.phases.CommunityCompilerConfiguration;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.PhaseSuite;
import org.graalvm.compiler.phases.tiers.HighTierContext;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.compiler.phases.tiers.MidTierContext;

public class EECompilerConfiguration extends CommunityCompilerConfiguration {

    /**
     * Each call builds a new suite from the given options; nothing is cached between calls.
     */
    @Override
    public PhaseSuite<HighTierContext> createHighTier(OptionValues options) {
        return new EnterpriseHighTier(options);
    }

    @Override
    public PhaseSuite<MidTierContext> createMidTier(OptionValues options) {
        return new EnterpriseMidTier(options);
    }

    @Override
    public PhaseSuite<LowTierContext> createLowTier(OptionValues options) {
        return new EnterpriseLowTier(options);
    }

}
