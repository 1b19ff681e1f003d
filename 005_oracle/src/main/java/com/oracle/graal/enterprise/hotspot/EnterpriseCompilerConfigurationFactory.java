/*
 * Sets up the compiler configuration factory registered under the name "enterprise" at level 5.
 * Creating a configuration first opens the packages of the factory's module to the compiler's
 * module, then returns an EnterpriseCompilerConfiguration. createInstrumentation reads the
 * PathProfiling option to choose between no instrumentation, a path counter profiler or general
 * path profiling instrumentation. EnterpriseSuitesProvider depends on that choice when it adds its
 * profiling phase.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseCompilerConfiguration;
import com.oracle.graal.compiler.enterprise.PathProfilingInstrumentation;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;

import jdk.vm.ci.services.Services;

import org.graalvm.compiler.core.Instrumentation;
import org.graalvm.compiler.hotspot.CompilerConfigurationFactory;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.tiers.CompilerConfiguration;

public class EnterpriseCompilerConfigurationFactory extends CompilerConfigurationFactory {

    public static final String NAME = "enterprise";
    public static final String DESCRIPTION = "Graal Enterprise compiler";
    public static final int LEVEL = 5;

    public EnterpriseCompilerConfigurationFactory() {
        super(NAME, DESCRIPTION, LEVEL);
    }

    /**
     * Subclasses keep the shared NAME but supply their own level and description.
     */
    protected EnterpriseCompilerConfigurationFactory(int level, String description) {
        super(NAME, description, level);
    }

    @Override
    public CompilerConfiguration createCompilerConfiguration() {
        // Packages are opened before the configuration object is built, so the configuration is
        // only created once the compiler module can reach them.
        openModulePackages(getClass());
        return new EnterpriseCompilerConfiguration();
    }

    /**
     * Does nothing inside a native image, or when the given class already lives in the compiler's
     * module. Otherwise it calls addOpens for each package of the class's module, which grants the
     * compiler module deep reflective access to those packages.
     */
    protected static void openModulePackages(Class<?> clazz) {
        if (!Services.IS_IN_NATIVE_IMAGE) {
            Module vectorModule = clazz.getModule();
            Module compilerModule = CompilerConfiguration.class.getModule();
            if (vectorModule != compilerModule) {
                for (String p : vectorModule.getPackages()) {
                    vectorModule.addOpens(p, compilerModule);
                }
            }
        }
    }

    @Override
    public Instrumentation createInstrumentation(OptionValues options) {
        DefaultPathProfilingPhase.ProfilingMode pathProfiling = DefaultPathProfilingPhase.Options.PathProfiling.getValue(options);
        PathProfilingInstrumentation result;
        // Returns null when profiling is off. PathCountValidation gets the counter profiler, which
        // the assignment shows is a PathProfilingInstrumentation subtype, and every other enabled
        // mode gets plain PathProfilingInstrumentation.
        if (!pathProfiling.isEnabled()) {
            result = null;
        } else if (pathProfiling == DefaultPathProfilingPhase.ProfilingMode.PathCountValidation) {
            result = new com.oracle.graal.compiler.enterprise.PathCounterProfiler(options);
        } else {
            result = new PathProfilingInstrumentation(options);
        }
        return result;
    }
}
