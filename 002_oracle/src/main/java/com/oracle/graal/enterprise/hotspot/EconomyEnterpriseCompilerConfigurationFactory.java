/*
 * Registers an economy variant of the enterprise compiler that reuses the economy factory, ranks
 * below the enterprise factory, and opens its own module's packages to the compiler module before
 * building its backend map.
 */
package com.oracle.graal.enterprise.hotspot;

import jdk.graal.compiler.hotspot.EconomyCompilerConfigurationFactory;

/**
 * EconomyEnterpriseCompilerConfigurationFactory, the Factory class to generate the
 * EnterpriseEconomyCompiler configuration.
 */
public class EconomyEnterpriseCompilerConfigurationFactory extends EconomyCompilerConfigurationFactory {
    public static final String description = "Graal Enterprise Economy compiler";
    /**
     * With the enterprise priority of 5 this gives 2.
     */
    private static final int priority = EnterpriseCompilerConfigurationFactory.priority - 3;

    public EconomyEnterpriseCompilerConfigurationFactory() {
        super(priority, description);
    }

    @Override
    public BackendMap createBackendMap() {
        EnterpriseCompilerConfigurationFactory.openPackagesToCompilerModule(this.getClass());
        return new DefaultBackendMap("economy-enterprise");
    }
}
