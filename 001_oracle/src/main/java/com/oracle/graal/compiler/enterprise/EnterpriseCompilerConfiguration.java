/*
 * Keeps the community compiler configuration but supplies enterprise high, mid and low tiers, each
 * built from the given options, with the low tier also taking the target architecture. Covariant
 * return types expose the enterprise tier classes to callers.
 */
package com.oracle.graal.compiler.enterprise;

import jdk.graal.compiler.core.phases.CommunityCompilerConfiguration;
import jdk.graal.compiler.options.OptionValues;
import jdk.vm.ci.code.Architecture;

public class EnterpriseCompilerConfiguration extends CommunityCompilerConfiguration {
    @Override
    public EnterpriseHighTier createHighTier(OptionValues options) {
        return new EnterpriseHighTier(options);
    }

    @Override
    public EnterpriseMidTier createMidTier(OptionValues options) {
        return new EnterpriseMidTier(options);
    }

    @Override
    public EnterpriseLowTier createLowTier(OptionValues options, Architecture arch) {
        return new EnterpriseLowTier(options, arch);
    }

}
