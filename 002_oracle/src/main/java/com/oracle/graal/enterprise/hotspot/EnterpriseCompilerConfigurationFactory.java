/*
 * Supplies the enterprise compiler configuration and the instrumentation that goes with it.
 * Creating a configuration first opens the packages of the factory's own module to the compiler
 * module, then returns a new enterprise configuration. Subclasses keep the configuration name but
 * pass their own priority and description through the protected constructor, and they can call the
 * same opening helper. The instrumentation is chosen from the path profiling strategy option.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseCompilerConfiguration;
import com.oracle.graal.compiler.enterprise.PathCounterStatistics;
import com.oracle.graal.compiler.enterprise.PathProfilingInstrumentation;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;

import jdk.graal.compiler.core.Instrumentation;
import jdk.graal.compiler.hotspot.CompilerConfigurationFactory;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.vm.ci.services.Services;

public class EnterpriseCompilerConfigurationFactory extends CompilerConfigurationFactory {
    public static final String configurationName = "enterprise";
    public static final String description = "Graal Enterprise compiler";
    public static final int priority = 5;

    public EnterpriseCompilerConfigurationFactory() {
        super(configurationName, description, priority);
    }

    /**
     * The configuration name stays fixed, so subclasses differ only in priority and description.
     */
    protected EnterpriseCompilerConfigurationFactory(int priority, String description) {
        super(configurationName, description, priority);
    }

    @Override
    public CompilerConfiguration createCompilerConfiguration() {
        openPackagesToCompilerModule(this.getClass());
        return new EnterpriseCompilerConfiguration();
    }

    /**
     * Does nothing in a native image or when the class already lives in the compiler module.
     * Otherwise it calls addOpens for each package of the class's module, so the compiler module
     * gains reflective access to every one of them.
     */
    protected static void openPackagesToCompilerModule(Class<?> clazz) {
        if (!Services.IS_IN_NATIVE_IMAGE) {
            Module targetModule = clazz.getModule();
            Module compilerModule = CompilerConfiguration.class.getModule();
            if (targetModule != compilerModule) {
                for (String pkg : targetModule.getPackages()) {
                    targetModule.addOpens(pkg, compilerModule);
                }
            }
        }
    }

    /**
     * Returns null when the strategy profiles nothing, path counter statistics for the
     * PathCountValidation strategy, and path profiling instrumentation for any other profiling
     * strategy.
     */
    @Override
    public Instrumentation createInstrumentation(OptionValues options) {
        Instrumentation result = null;
        DefaultPathProfilingPhase.Strategy strategy = DefaultPathProfilingPhase.Options.strategy.getValue(options);

        if (!strategy.isProfiling()) {
            // No need to create an Instrumentation if we aren't profiling anything.
        } else if (strategy == DefaultPathProfilingPhase.Strategy.PathCountValidation) {
            result = new PathCounterStatistics(options);
        } else {
            result = new PathProfilingInstrumentation(options);
        }
        return result;
    }
}
