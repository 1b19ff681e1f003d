/*
 * Declares the two path-profiling debug options held in PathProfilePhase2.PathProfileOptions so
 * they can be found by name or listed. get maps an option name to a newly created descriptor and
 * returns null for any other name. The iterator yields both descriptors in a fixed order by
 * calling get with each known name.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class PathProfileOptionDescriptors2 implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // The name must match exactly; the string is both the lookup key and the descriptor name
        // passed to OptionDescriptor.create.
        switch (value) {
            case "PathProfileDumpFile": {
                return OptionDescriptor.create("PathProfileDumpFile", OptionType.Debug, String.class, "Dump information for path profile (null or file name). If set to null, then dumping is disabled.", PathProfilePhase2.PathProfileOptions.class, "PathProfileDumpFile", PathProfilePhase2.PathProfileOptions.PathProfileDumpFile, false);
            }
            case "PathProfileRegenerate": {
                return OptionDescriptor.create("PathProfileRegenerate", OptionType.Debug, Boolean.class, "Controls whether the path-regeneration algorithm is executed.", PathProfilePhase2.PathProfileOptions.class, "PathProfileRegenerate", PathProfilePhase2.PathProfileOptions.PathProfileRegenerate, false);
            }
            // Unknown names give null rather than an exception, so callers must check the result.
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
                // Two descriptors exist, so indices 0 and 1 are valid; this bound must change
                // together with the cases in nextDescriptor.
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances the cursor even when the default case throws, so
                // calling next past the end keeps throwing NoSuchElementException.
                switch (index++) {
                    case 0: {
                        return get("PathProfileDumpFile");
                    }
                    case 1: {
                        return get("PathProfileRegenerate");
                    }
                    default: {
                        throw new NoSuchElementException();
                    }
                }
            }
        };
    }
}
