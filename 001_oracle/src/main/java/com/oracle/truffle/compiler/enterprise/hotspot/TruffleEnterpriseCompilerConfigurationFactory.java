/*
 * Service-registered factory for the Truffle-extended enterprise compiler configuration. It passes
 * its auto-selection priority of 6 and its description to the enterprise factory superclass. Each
 * createCompilerConfiguration call returns a new TruffleEnterpriseCompilerConfiguration.
 */
package com.oracle.truffle.compiler.enterprise.hotspot;

import com.oracle.graal.enterprise.hotspot.EnterpriseCompilerConfigurationFactory;

import jdk.graal.compiler.hotspot.CompilerConfigurationFactory;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.graal.compiler.serviceprovider.ServiceProvider;

@ServiceProvider(CompilerConfigurationFactory.class)
public final class TruffleEnterpriseCompilerConfigurationFactory extends EnterpriseCompilerConfigurationFactory {

    public static final String INFO = "Graal Enterprise compiler with Truffle extensions";

    public static final int AUTO_SELECTION_PRIORITY = 6;

    public TruffleEnterpriseCompilerConfigurationFactory() {
        super(AUTO_SELECTION_PRIORITY, INFO);
    }

    @Override
    public CompilerConfiguration createCompilerConfiguration() {
        return new TruffleEnterpriseCompilerConfiguration();
    }

}
