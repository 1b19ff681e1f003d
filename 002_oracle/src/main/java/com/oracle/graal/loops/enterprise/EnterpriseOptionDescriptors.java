/*
 * Describes the one option defined here, DetectInvertedLoopsAsCounted, so the option system can
 * look it up by name or enumerate it. get ties that name to the OptionKey in
 * EnterpriseLoopsData.Options as an experimental user option, and the iterator yields exactly that
 * one descriptor.
 */
package com.oracle.graal.loops.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Any other name falls through and yields null; a matching name builds a new descriptor
        // object on each call.
        switch (value) {
            case "DetectInvertedLoopsAsCounted":
                return OptionDescriptor.create(
                        "DetectInvertedLoopsAsCounted",
                        OptionType.User,
                        Boolean.class,
                        "Applies counted loop optimization to tail-counted loops.",
                        EnterpriseLoopsData.Options.class,
                        "DetectInvertedLoopsAsCounted",
                        EnterpriseLoopsData.Options.detectInvertedLoopsAsCounted,
                        OptionStability.EXPERIMENTAL,
                        false,
                        ""
                );
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Counts descriptors handed out; hasNext compares it with 1, so adding an option means
            // raising that bound and adding a case to next.
            int index = 0;
            @Override
            public boolean hasNext() {
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0: return get("DetectInvertedLoopsAsCounted");
                }
                // Reached on any call after the first, once index has moved past 0.
                throw new NoSuchElementException();
            }
        };
    }
}
