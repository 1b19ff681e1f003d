/*
 * Registers, as a service, a compiler configuration factory named enterprise that supplies the
 * enterprise configuration and, when path profiling is on, instrumentation. The public constructor
 * uses a fixed description and auto-selection priority, while the protected one lets subclasses
 * choose their own. The PathProfilePolicy option value decides which instrumentation is built.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.CounterValidationEnterpriseInstrumentation;
import com.oracle.graal.compiler.enterprise.EnterpriseCompilerConfiguration;
import com.oracle.graal.compiler.enterprise.EnterpriseInstrumentation;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;

import jdk.graal.compiler.core.Instrumentation;
import jdk.graal.compiler.hotspot.CompilerConfigurationFactory;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.graal.compiler.serviceprovider.ServiceProvider;

@ServiceProvider(CompilerConfigurationFactory.class)
public class EnterpriseCompilerConfigurationFactory extends CompilerConfigurationFactory {
    public static final String NAME = "enterprise";
    public static final String INFO = "Graal Enterprise compiler";
    public static final int AUTO_SELECTION_PRIORITY = 5;

    public EnterpriseCompilerConfigurationFactory() {
        super(NAME, INFO, AUTO_SELECTION_PRIORITY);
    }

    protected EnterpriseCompilerConfigurationFactory(int priority, String info) {
        super(NAME, info, priority);
    }

    public CompilerConfiguration createCompilerConfiguration() {
        return new EnterpriseCompilerConfiguration();
    }

    public Instrumentation createInstrumentation(OptionValues options) {
        DefaultPathProfilingPhase.PathProfilingPolicy policy = DefaultPathProfilingPhase.Options.PathProfilePolicy.getValue(options);
        // A disabled policy yields null instead of an instrumentation object.
        if (!policy.isEnabled()) {
            return null;
        } else if (policy == DefaultPathProfilingPhase.PathProfilingPolicy.PathCountValidation) {
            return new CounterValidationEnterpriseInstrumentation(options);
        } else {
            return new EnterpriseInstrumentation(options);
        }
    }
}
