/*
 * Creates a compiler configuration factory registered under a fixed name and level. Each
 * createCompilerConfiguration call opens packages to the compiler module for this class, then
 * returns a fresh Truffle high-tier configuration.
 */
package com.oracle.truffle.compiler.enterprise.hotspot;

import com.oracle.graal.enterprise.hotspot.EnterpriseCompilerConfigurationFactory;

import jdk.graal.compiler.phases.tiers.CompilerConfiguration;

public final class EnterpriseTruffleCompiler extends EnterpriseCompilerConfigurationFactory {

    public static final String NAME = "Graal Enterprise compiler with Truffle extensions";
    public static final int LEVEL = 6;

    public EnterpriseTruffleCompiler() {
        // The superclass receives the level and the name, in that order.
        super(LEVEL, NAME);
    }

    @Override
    public CompilerConfiguration createCompilerConfiguration() {
        openPackagesToCompilerModule(getClass());
        return new TruffleHighTierCompilerConfiguration();
    }
}
