/*
 * Exposes the single cut-threshold option of CutPathProfiler to the option system, both by name
 * lookup and by iteration. The iterator gets each descriptor through get, so the names in both
 * places must stay identical.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class CutOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive, and any other name yields null.
        switch (value) {
            case "PathProfileCutThreshold": {
                return OptionDescriptor.create("PathProfileCutThreshold", OptionType.Debug, Integer.class, "The limit on the number of paths at control-flow merges. " +
                                "Decreasing this value reduces the number of paths, but also shortens them.", CutPathProfiler.CutOptions.class, "PathProfileCutThreshold",
                                CutPathProfiler.CutOptions.PathProfileCutThreshold, false);
            }
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int position = 0;

            @Override
            public boolean hasNext() {
                // There is exactly one descriptor, and position counts how many have already been
                // handed out.
                return position < 1;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances on every call, so a call after the only descriptor
                // falls through to the throw.
                switch (position++) {
                    case 0:
                        return get("PathProfileCutThreshold");
                }
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
