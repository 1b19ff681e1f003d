/*
 * Builds the compiler configuration for Truffle on the enterprise compiler. Each hook first lets
 * the enterprise superclass do its own setup and then adds the community Truffle parts on top. The
 * high tier is created by the superclass, passed to installCommunityHighTier, and then returned.
 * Graph builder plugins are registered in the same order: superclass first, community Truffle
 * plugins second.
 */
package com.oracle.truffle.compiler.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseCompilerConfiguration;
import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;

import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.truffle.hotspot.TruffleCommunityCompilerConfiguration;
import jdk.vm.ci.code.Architecture;

public final class TruffleEnterpriseCompilerConfiguration extends EnterpriseCompilerConfiguration {

    @Override
    public EnterpriseHighTier createHighTier(OptionValues options) {
        EnterpriseHighTier highTier = super.createHighTier(options);
        // Runs after super.createHighTier, so the Truffle additions go onto the fully built
        // enterprise tier rather than an empty one.
        TruffleCommunityCompilerConfiguration.installCommunityHighTier(options, highTier);
        return highTier;
    }

    @Override
    public void registerGraphBuilderPlugins(Architecture arch, GraphBuilderConfiguration.Plugins plugins, OptionValues options) {
        super.registerGraphBuilderPlugins(arch, plugins, options);
        TruffleCommunityCompilerConfiguration.registerCommunityGraphBuilderPlugins(arch, plugins, options);
    }
}
