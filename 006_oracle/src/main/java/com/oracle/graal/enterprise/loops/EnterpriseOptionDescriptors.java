/*
 * Describes the single option DetectInvertedLoopsAsCounted for option lookup. get maps its name to
 * a descriptor and returns null for any other name, and the iterator hands out that descriptor
 * once by calling get with the same name.
 */
package com.oracle.graal.enterprise.loops;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Each matching call builds the descriptor afresh, of User type with Boolean values, bound
        // to the static field in EnterpriseLoopsData.Options.
        switch (value) {
            case "DetectInvertedLoopsAsCounted" : return OptionDescriptor.create("DetectInvertedLoopsAsCounted", OptionType.User, Boolean.class, "", EnterpriseLoopsData.Options.class, "DetectInvertedLoopsAsCounted", EnterpriseLoopsData.Options.DetectInvertedLoopsAsCounted, false);
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                // The bound of 1 matches the single case in nextDescriptor; adding an option
                // requires raising both.
                return index < 1;
            }
            public OptionDescriptor nextDescriptor() {
                // The post-increment moves the index past 0 on the first call, so any second call
                // falls through to NoSuchElementException.
                switch(index++) {
                    case 0: return EnterpriseOptionDescriptors.this.get("DetectInvertedLoopsAsCounted");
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
