/*
 * Supplies option descriptors for the two options declared in
 * EnterpriseSuitesProvider.EnterpriseOptions. get maps an option name to a freshly created
 * descriptor, and the iterator walks a fixed index through the same names by calling get. Adding
 * an option therefore needs a new case in get, a new case in nextDescriptor and a higher bound in
 * hasNext.
 */
package com.oracle.graal.enterprise.hotspot;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Lookup is by exact, case-sensitive name, and any unknown name falls through to the null
        // return below.
        switch (value) {
            // A Debug-type Boolean option with empty help text, bound to the
            // compressedFrameStateValues key. A new descriptor object is created on every lookup.
            case "OptCompressedFrameStateValues": return OptionDescriptor.create(
                                                                     "OptCompressedFrameStateValues",
                                                                     OptionType.Debug,
                                                                     Boolean.class,
                                                                     "",
                                                                     com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider.EnterpriseOptions.class,
                                                                     "OptCompressedFrameStateValues",
                                                                     com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider.EnterpriseOptions.compressedFrameStateValues,
                                                                     false,
                                                                     "");
            // Same layout as above, bound to the stringConcat key, with a one-line help string.
            case "OptStringConcat": return OptionDescriptor.create(
                                                                     "OptStringConcat",
                                                                     OptionType.Debug,
                                                                     Boolean.class,
                                                                     "Optimize StringBuilder construction",
                                                                     com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider.EnterpriseOptions.class,
                                                                     "OptStringConcat",
                                                                     com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider.EnterpriseOptions.stringConcat,
                                                                     false,
                                                                     "");
        }
        return null;
    }
 
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Counts descriptors handed out so far. hasNext stays true only for 0 and 1, so a full
            // walk yields exactly two descriptors in the order of the cases below.
            int index = 0; 
            @Override
            public boolean hasNext() {
                return index < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances index even when no case matches. A call made after
                // both descriptors are returned hits the throw and leaves index above 2, so
                // hasNext keeps answering false.
                switch (index++) {
                    case 0: return get("OptCompressedFrameStateValues");
                    case 1: return get("OptStringConcat");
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
