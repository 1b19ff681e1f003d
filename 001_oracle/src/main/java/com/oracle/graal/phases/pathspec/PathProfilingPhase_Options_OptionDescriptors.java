/*
 * Exposes the two options of PathProfilingPhase.Options, PathProfileDumpFile and
 * PathProfileRegenerate, to the options framework. They can be found by name through get or listed
 * in a fixed order through the iterator, and both routes go through one lazily created container.
 */
package com.oracle.graal.phases.pathspec;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class PathProfilingPhase_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        // Created once on first access. get calls getContainer for each lookup and again for each
        // descriptor it builds.
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(PathProfilingPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "PathProfileDumpFile":
                // Typed String.class to match its OptionKey<String>, and the help text matches the
                // @Option annotation on the field.
                return OptionDescriptor.create("PathProfileDumpFile", OptionType.Debug, String.class, "Dump information for path profile (null or file name). If set to null, then dumping is disabled.", getContainer(), PathProfilingPhase.Options.PathProfileDumpFile, "PathProfileDumpFile", OptionStability.EXPERIMENTAL,
                                false,
                                "");
            case "PathProfileRegenerate":
                return OptionDescriptor.create("PathProfileRegenerate", OptionType.Debug, Boolean.class, "Controls whether the path-regeneration algorithm is executed.", getContainer(), PathProfilingPhase.Options.PathProfileRegenerate, "PathProfileRegenerate", OptionStability.EXPERIMENTAL,
                                false,
                                "");
        }
        // Unknown names return null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // There are two options, so next succeeds twice, for indices 0 and 1.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment uses the current index to pick the option and then advances
                // it, so the dump file comes first and regenerate second.
                switch (i++) {
                    case 0:
                        return PathProfilingPhase_Options_OptionDescriptors.this.get("PathProfileDumpFile");
                    case 1:
                        return PathProfilingPhase_Options_OptionDescriptors.this.get("PathProfileRegenerate");
                    default:
                        // Thrown for any call after both descriptors have been returned, as the
                        // Iterator contract requires.
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
