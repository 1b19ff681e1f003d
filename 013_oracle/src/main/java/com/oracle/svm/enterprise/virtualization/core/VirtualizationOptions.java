/*
 * Defines the hosted Virtualize option, whose value is a path to a JSON configuration file.
 * Setting the option parses that file in two steps around a lookup of the named target among the
 * VirtualizationTarget services, then lets that target update other option values. The chosen
 * target is kept in a static field that later code reads with peekTarget or takes once with
 * consumeTarget.
 */
package com.oracle.svm.enterprise.virtualization.core;

import com.oracle.svm.core.util.UserError;
import com.oracle.svm.shared.option.HostedOptionKey;
import com.oracle.svm.shared.util.VMError;

import java.util.ServiceLoader;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionType;

import org.graalvm.collections.EconomicMap;

public class VirtualizationOptions {
    @Option(help = "Build the native image for a virtualized environment. The argument is a path to a JSON file that specifies the virtualized environment properties.", type = OptionType.Expert)//
    public static final HostedOptionKey<String> Virtualize = new HostedOptionKey<>("") {
        @Override
        protected void onValueUpdate(EconomicMap<OptionKey<?>, Object> values, String oldValue, String newValue) {
            // preParse yields the target name before any target exists; finishParsing then runs
            // with the resolved target.
            VirtualizationConfigurationParser configurationParser = VirtualizationConfigurationParser.preParse(newValue);
            VirtualizationOptions.target = resolveTarget(configurationParser.targetName);
            configurationParser.finishParsing(VirtualizationOptions.target);
            VirtualizationOptions.target.onOptionValueUpdate(values);
        }

        // Returns the first service whose getConfigName equals targetName exactly. Otherwise it
        // aborts the build and lists every name it found, formatted like "{a, b}".
        private VirtualizationTarget resolveTarget(String targetName) {
            ServiceLoader<VirtualizationTarget> targetsLoader = ServiceLoader.load(VirtualizationTarget.class);
            for (VirtualizationTarget loadedTarget : targetsLoader) {
                if (loadedTarget.getConfigName().equals(targetName)) {
                    return loadedTarget;
                }
            }

            String validTargets = StreamSupport.stream(targetsLoader.spliterator(), false).map(VirtualizationTarget::getConfigName)
                            .collect(Collectors.joining(", ", "{", "}"));
            throw UserError.abort("Unknown target \"%s\" (valid targets: %s)", targetName, validTargets);
        }
    };

    private static VirtualizationTarget target;

    public static VirtualizationTarget peekTarget() {
        return target;
    }

    /**
     * Hands out the target once. The target must be non-null, and clearing the field makes a
     * second call fail the guarantee until Virtualize is set again.
     */
    public static VirtualizationTarget consumeTarget() {
        VMError.guarantee(target != null,
                        "consumeTarget called with a `null` VirtualizationOptions#target. " +
                                        "This probably indicates a problem in one of the target Feature implementation.");
        VirtualizationTarget consumedTarget = target;
        target = null;
        return consumedTarget;
    }
}
