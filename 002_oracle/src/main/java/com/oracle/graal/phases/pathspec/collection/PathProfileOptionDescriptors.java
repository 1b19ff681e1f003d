/*
 * Exposes the single LocalsPerCounter option of CounterCollection.Options to the Graal options
 * framework, both by name lookup and by iteration.
 */
package com.oracle.graal.phases.pathspec.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

// CheckStyle: stop

public class PathProfileOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Matching is by exact, case-sensitive name and any other name returns null; a null name
        // throws NullPointerException from the string switch.
        switch (value) {
            case "LocalsPerCounter":
                return OptionDescriptor.create("LocalsPerCounter", OptionType.Debug, Integer.class, "Number of cpu locals per counter. It has to be a power of 2.", CounterCollection.Options.class, "LocalsPerCounter", CounterCollection.Options.localsPerCounter, OptionStability.EXPERIMENTAL, false, "");
            }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
    return new Iterator<OptionDescriptor>() {
        // Position of the next descriptor. The bound in hasNext and the cases in next must stay in
        // step, so adding an option means raising both.
        int index = 0;
        public boolean hasNext() {
            return index < 1;
        }
        public OptionDescriptor next() {
            // The post-increment advances index even on the exhausted call, which then throws
            // NoSuchElementException.
            switch (index++) {
                case 0:
                    return get("LocalsPerCounter");
                default:
                    throw new NoSuchElementException();
                }
            }
        };
    }
}
