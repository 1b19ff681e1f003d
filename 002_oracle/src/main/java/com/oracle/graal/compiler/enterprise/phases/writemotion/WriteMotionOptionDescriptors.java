/*
 * Maps the two write-motion option names to descriptors built from the keys in
 * WriteMotionPhase.WriteMotionOptions, so the options framework can look an option up by name or
 * enumerate all of them. The get method matches the exact name, and the iterator replays those
 * same names by index, so adding an option means changing both switches and the bound in hasNext
 * together.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

public class WriteMotionOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Unknown names fall to the default branch and yield null; a null name throws
        // NullPointerException, because a switch on a String does.
        switch (value) {
            // The option's value type is the scheduler's SchedulingStrategy enum, and its default
            // comes from the EnumOptionKey in WriteMotionOptions.
            case "ReadProxySchedulingStrategy": return OptionDescriptor.create(
                            "ReadProxySchedulingStrategy",
                            OptionType.Debug,
                            SchedulePhase.SchedulingStrategy.class,
                            "Chose the scheduling strategy for inserting the read proxies.",
                            WriteMotionPhase.WriteMotionOptions.class,
                            "ReadProxySchedulingStrategy",
                            WriteMotionPhase.WriteMotionOptions.readProxySchedulingStrategy,
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
            case "WriteSinkingExcludeFields": return OptionDescriptor.create(
                            "WriteSinkingExcludeFields",
                            OptionType.Debug,
                            String.class,
                            "Exclude certain fields from write sinking. Fields are specified with the same syntax as method filters, minus the signature part.",
                            WriteMotionPhase.WriteMotionOptions.class,
                            "WriteSinkingExcludeFields",
                            WriteMotionPhase.WriteMotionOptions.writeSinkingExcludeFields,
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
            default: return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                // The limit 2 equals the number of cases in next and in get.
                return index < 2;
            }
            @Override
            public OptionDescriptor next() {
                // The post-increment moves the index before the case is chosen, so calls 0 and 1
                // return descriptors and any later call throws NoSuchElementException.
                switch (index++) {
                    case 0: return get("ReadProxySchedulingStrategy");
                    case 1: return get("WriteSinkingExcludeFields");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
