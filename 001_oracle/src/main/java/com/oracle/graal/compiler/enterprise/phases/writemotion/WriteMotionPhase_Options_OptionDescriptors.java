/*
 * Describes the two debug options declared in WriteMotionPhase.Options so the options framework
 * can find them by name or list them. A name lookup maps a recognised name to a freshly built
 * descriptor bound to its option key. Iteration lists the same two names in a fixed order by
 * calling that lookup. Both paths use a single container, created the first time it is asked for.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

public class WriteMotionPhase_Options_OptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // The name is passed through the container's unprefixed method before it is matched, so
        // both recognised names resolve here.
        switch (getContainer().unprefixed(value)) {
            case "ReadProxySchedulingStrategy": {
                return OptionDescriptor.create(
                    "ReadProxySchedulingStrategy",
                    OptionType.Debug,
                    SchedulePhase.SchedulingStrategy.class,
                    "Chose the scheduling strategy for inserting the read proxies.",
                    getContainer(),
                    WriteMotionPhase.Options.ReadProxySchedulingStrategy,
                    "ReadProxySchedulingStrategy",
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "WriteSinkingExcludeFields": {
                return OptionDescriptor.create(
                    "WriteSinkingExcludeFields",
                    OptionType.Debug,
                    String.class,
                    "Exclude certain fields from write sinking. Fields are specified with the same syntax as method filters, minus the signature part.",
                    getContainer(),
                    WriteMotionPhase.Options.WriteSinkingExcludeFields,
                    "WriteSinkingExcludeFields",
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
        }
        // Unrecognised names give null rather than an exception.
        return null;
    }

    /**
     * Created on the first call to getContainer and reused by every later descriptor.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(WriteMotionPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Counts the descriptors already returned; the limit of 2 matches the two cases in
            // get.
            int i = 0;

            @Override
            public boolean hasNext() {
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment switches on the old value. The first call sees 0 and returns
                // ReadProxySchedulingStrategy, leaving i at 1. The second returns
                // WriteSinkingExcludeFields, and a third call throws.
                switch (i++) {
                    case 0:
                        return get("ReadProxySchedulingStrategy");
                    case 1:
                        return get("WriteSinkingExcludeFields");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
