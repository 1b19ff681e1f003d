/*
 * Extends the enterprise compiler configuration so that its high tier and its graph builder
 * plugins also carry the community Truffle additions. createHighTier delegates to
 * createEnterpriseHighTier, so a caller asking for a plain HighTier gets the enterprise tier with
 * the community Truffle phases installed in it.
 */
package com.oracle.truffle.compiler.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseCompilerConfiguration;
import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;

import jdk.graal.compiler.core.phases.HighTier;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.truffle.hotspot.TruffleCommunityCompilerConfiguration;
import jdk.vm.ci.code.Architecture;

public final class TruffleHighTierCompilerConfiguration extends EnterpriseCompilerConfiguration {

    @Override
    public EnterpriseHighTier createEnterpriseHighTier(OptionValues options) {
        // The superclass tier is built first, so the Truffle phases are installed into that tier
        // rather than replacing it.
        EnterpriseHighTier enterpriseHighTier = super.createEnterpriseHighTier(options);
        TruffleCommunityCompilerConfiguration.installCommunityHighTier(options, enterpriseHighTier);
        return enterpriseHighTier;
    }

    @Override
    public void registerGraphBuilderPlugins(Architecture architecture, GraphBuilderConfiguration.Plugins plugins, OptionValues options, Replacements replacements) {
        // The enterprise plugins are registered before the community Truffle plugins.
        super.registerGraphBuilderPlugins(architecture, plugins, options, replacements);
        TruffleCommunityCompilerConfiguration.registerCommunityGraphBuilderPlugins(architecture, plugins, options, replacements);
    }

    @Override
    public HighTier createHighTier(OptionValues options) {
        return createEnterpriseHighTier(options);
    }
}
