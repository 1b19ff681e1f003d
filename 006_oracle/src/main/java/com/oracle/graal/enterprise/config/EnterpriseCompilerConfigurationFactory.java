/*
 * Names a compiler configuration factory "enterprise" with priority 3 that builds an
 * EECompilerConfiguration and picks instrumentation from the path-profile policy option. On Java
 * versions above 8, creating the configuration first calls checkOverrideAllowed, which fails
 * through ConfigurationGuard unless the code runs inside a native image. createInstrumentation
 * reads PathProfilePolicy from the given options and returns null when the policy is not
 * instrumented.
 */
package com.oracle.graal.enterprise.config;

import com.oracle.graal.enterprise.lowering.CounterStatistics;
import com.oracle.graal.enterprise.lowering.EECompilerConfiguration;
import com.oracle.graal.enterprise.lowering.PathProfileInstrumentation;
import com.oracle.graal.enterprise.pathprofile.PathPolicy;
import com.oracle.graal.enterprise.pathprofile.PathProfileOptions;

import jdk.vm.ci.services.Services;

import org.graalvm.compiler.core.Instrumentation;
import org.graalvm.compiler.hotspot.CompilerConfigurationFactory;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.tiers.CompilerConfiguration;
import org.graalvm.compiler.serviceprovider.JavaVersionUtil;

/**
 * EE implementation of {@code CompilerConfigurationFactory}.
 */
public class EnterpriseCompilerConfigurationFactory extends CompilerConfigurationFactory {

    public static final String CONFIG_NAME = "enterprise";
    public static final int PRIORITY = 3;

    public EnterpriseCompilerConfigurationFactory() {
        super(CONFIG_NAME, PRIORITY);
    }

    @Override
    public CompilerConfiguration createCompilerConfiguration() {
        // On Java 8 the check is skipped, so creation cannot fail there.
        if (JavaVersionUtil.JAVA_SPEC > 8) {
            checkOverrideAllowed();
        }
        return new EECompilerConfiguration();
    }

    private void checkOverrideAllowed() {
        // Outside a native image this always throws, because failUnsupported throws
        // unconditionally.
        if (!Services.IS_IN_NATIVE_IMAGE) {
            ConfigurationGuard.failUnsupported(getClass(), CompilerConfiguration.class);
        }

    }

    @Override
    public Instrumentation createInstrumentation(OptionValues options) {
        PathPolicy policy = PathProfileOptions.PathProfilePolicy.getValue(options);
        if (policy.isInstrumented()) {
            // PathCountValidation gets CounterStatistics, and every other instrumented policy gets
            // PathProfileInstrumentation.
            if (policy == PathPolicy.PathCountValidation) {
                return new CounterStatistics(options);
            }
            return new PathProfileInstrumentation(options);
        }
        return null;
    }
}
