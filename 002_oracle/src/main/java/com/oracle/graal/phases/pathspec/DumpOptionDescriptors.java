/*
 * Describes the two debug options declared in PathProfilingPhase.PathProfilingOptions, the String
 * dump-file name and the Boolean regenerate switch. The option system can look them up by name or
 * list them in a fixed order.
 */
package com.oracle.graal.phases.pathspec;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class DumpOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "PathProfileDumpFile": {
                // Binds this name to the dumpFile key, whose default is null, which per the help
                // text means dumping is disabled.
                return OptionDescriptor.create("PathProfileDumpFile", OptionType.Debug, String.class,
                        "Dump information for path profile (null or file name). If set to null, then dumping is disabled.",
                        PathProfilingPhase.PathProfilingOptions.class, "PathProfileDumpFile",
                        PathProfilingPhase.PathProfilingOptions.dumpFile, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PathProfileRegenerate": {
                // Binds to the regenerate key, which PathProfilingPhase.run reads to decide
                // whether PathRegenerator.regenerate runs; its default is false.
                return OptionDescriptor.create("PathProfileRegenerate", OptionType.Debug, Boolean.class,
                        "Controls whether the path-regeneration algorithm is executed.",
                        PathProfilingPhase.PathProfilingOptions.class, "PathProfileRegenerate",
                        PathProfilingPhase.PathProfilingOptions.regenerate, OptionStability.EXPERIMENTAL, false, "");
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                // Must match the two cases in next, which yield first the dump file and then
                // regenerate; any further call to next throws NoSuchElementException.
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0: return get("PathProfileDumpFile");
                    case 1: return get("PathProfileRegenerate");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
