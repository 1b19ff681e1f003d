/*
 * Publishes one expert Boolean option, VerifyDuplicationOperations, whose value is held in
 * CostUtil.DuplicationOptions. get returns a descriptor only for that exact name and null for any
 * other. The iterator yields that single descriptor once.
 */
package com.oracle.graal.enterprise.slowpath;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class VerificationOptions implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Switching on a String throws NullPointerException for a null name.
        switch (value) {
            case "VerifyDuplicationOperations":
                // Builds a new descriptor on each call instead of caching one.
                return OptionDescriptor.create(
                        "VerifyDuplicationOperations",
                        OptionType.Expert,
                        Boolean.class,
                        "",
                        CostUtil.DuplicationOptions.class,
                        "VerifyDuplicationOperations",
                        CostUtil.DuplicationOptions.VerifyDuplicationOperations,
                        false
                );
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        Iterator<OptionDescriptor> it = new Iterator<OptionDescriptor>() {
            int position = 0;

            @Override
            public boolean hasNext() {
                // One option, so hasNext is true only while position is 0.
                return position < 1;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment moves past the only element, so a second next call throws
                // NoSuchElementException.
                switch (position++) {
                    case 0:
                        return get("VerifyDuplicationOperations");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
        return it;
    }
}
