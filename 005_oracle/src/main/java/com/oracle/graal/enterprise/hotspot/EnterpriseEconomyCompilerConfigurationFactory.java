/*
 * Sets up the economy-tier factory at level 2 with its own description. Building its backend map
 * first opens this module's packages to the compiler module through the shared helper, then
 * returns a default backend map named "economy-enterprise".
 */
package com.oracle.graal.enterprise.hotspot;

import org.graalvm.compiler.hotspot.CompilerConfigurationFactory;
import org.graalvm.compiler.hotspot.EconomyCompilerConfigurationFactory;

public class EnterpriseEconomyCompilerConfigurationFactory extends EconomyCompilerConfigurationFactory {

    private static final int ECONOMY_LEVEL = 2;
    public static final String ECONOMY_DESCRIPTION = "Graal Enterprise Economy compiler";

    public EnterpriseEconomyCompilerConfigurationFactory() {
        super(ECONOMY_LEVEL, ECONOMY_DESCRIPTION);
    }

    @Override
    public CompilerConfigurationFactory.BackendMap createBackendMap() {
        // Packages are opened here because the economy path does not go through
        // EnterpriseCompilerConfigurationFactory.createCompilerConfiguration.
        EnterpriseCompilerConfigurationFactory.openModulePackages(getClass());
        return new CompilerConfigurationFactory.DefaultBackendMap("economy-enterprise");
    }
}
