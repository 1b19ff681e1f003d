/*
 * Describes the five options of BasicBlockLocalSchedulingPhase.Options to the options framework.
 * get maps an option name, after the container's unprefixed conversion, to a descriptor built from
 * the option's value type, help text, key and stability, and returns null for unknown names. The
 * iterator yields the five descriptors in a fixed order by calling get with each name. Both paths
 * go through getContainer, which creates the container for the Options class once and reuses it.
 */
package com.oracle.graal.phases.schedule;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class BasicBlockLocalSchedulingPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Null until the first getContainer call; every descriptor built afterwards refers to this
     * same container instance.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(BasicBlockLocalSchedulingPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Each matching case calls OptionDescriptor.create anew on every lookup. The help text is
        // the same as the help of the corresponding @Option field, and the class argument matches
        // the key's value type.
        switch (getContainer().unprefixed(value)) {
            // All five cases pass OptionType.Debug and OptionStability.EXPERIMENTAL, the latter
            // matching the stability declared on the fields.
            case "BBLSLatencyAwareScheduling": {
                return OptionDescriptor.create(
                                "BBLSLatencyAwareScheduling",
                                OptionType.Debug,
                                Boolean.class,
                                """
                                                This option selects whether the latency of a node should be considered when scheduling.""",
                                getContainer(),
                                BasicBlockLocalSchedulingPhase.Options.BBLSLatencyAwareScheduling,
                                "BBLSLatencyAwareScheduling",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Double-valued, matching the OptionKey<Double> whose default is 0.5.
            case "BBLSMinBlockFrequency": {
                return OptionDescriptor.create(
                                "BBLSMinBlockFrequency",
                                OptionType.Debug,
                                Double.class,
                                """
                                                Sets the minimum relative execution frequency for a block to be considered for Basic Block Local Scheduling (BBLS).
                                                Blocks with a relative frequency below this threshold will not be scheduled using BBLS.
                                                It represents the average number of times the block is executed per method invocation.
                                                Lower values allow more blocks to be scheduled, potentially improving performance but increasing compilation time.""",
                                getContainer(),
                                BasicBlockLocalSchedulingPhase.Options.BBLSMinBlockFrequency,
                                "BBLSMinBlockFrequency",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer-valued, matching the OptionKey<Integer> whose default is 5.
            case "BBLSMinBlockSize": {
                return OptionDescriptor.create(
                                "BBLSMinBlockSize",
                                OptionType.Debug,
                                Integer.class,
                                """
                                                Sets the minimum number of nodes a basic block must contain for BasicBlockLocalScheduling to be applied.""",
                                getContainer(),
                                BasicBlockLocalSchedulingPhase.Options.BBLSMinBlockSize,
                                "BBLSMinBlockSize",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean-valued, matching the OptionKey<Boolean> whose default is true.
            case "BasicBlockLocalScheduling": {
                return OptionDescriptor.create(
                                "BasicBlockLocalScheduling",
                                OptionType.Debug,
                                Boolean.class,
                                """
                                                Optimize basic block local schedule to improve latency and reduce register pressure.""",
                                getContainer(),
                                BasicBlockLocalSchedulingPhase.Options.BasicBlockLocalScheduling,
                                "BasicBlockLocalScheduling",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // The value class is the enum itself, so the accepted values are the three
            // SchedulingPolicies constants.
            case "SchedulingPolicy": {
                return OptionDescriptor.create(
                                "SchedulingPolicy",
                                OptionType.Debug,
                                BasicBlockLocalSchedulingPhase.Options.SchedulingPolicies.class,
                                """
                                                Selects the SchedulingPolicy to be used by the DependencyGraph.
                                                 Available options are:
                                                  CriticalPathNodeCycles: This policy schedules nodes with a longer critical path length first.
                                                  ReadLatestWriteEarliest: This policy schedules write nodes early within a block and read nodes late.
                                                  RevMinLivenessPolicy: This policy tries to minimize register pressure by applying the Sethi-Ullman algorithm.""",
                                getContainer(),
                                BasicBlockLocalSchedulingPhase.Options.SchedulingPolicy,
                                "SchedulingPolicy",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Any name no case matches, including a misspelled one, yields null rather than an
        // exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call returns a new iterator with its own counter, so separate iterations do not
        // affect each other.
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Five equals the number of cases in get; adding an option requires raising this
                // bound and adding a case both here and in get.
                return i < 5;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment makes the first call return entry 0. The order is the same
                // case-sensitive alphabetical order as the switch, where the BBLS names come
                // before BasicBlockLocalScheduling because uppercase B sorts before lowercase a.
                switch (i++) {
                    case 0:
                        return get("BBLSLatencyAwareScheduling");
                    case 1:
                        return get("BBLSMinBlockFrequency");
                    case 2:
                        return get("BBLSMinBlockSize");
                    case 3:
                        return get("BasicBlockLocalScheduling");
                    case 4:
                        return get("SchedulingPolicy");
                }
                // Reached once all five descriptors have been returned, as the Iterator contract
                // requires; the counter has still advanced.
                throw new NoSuchElementException();
            }
        };
    }
}
