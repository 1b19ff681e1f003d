/*
 * Describes the single debug option ProfileLockElimination to the compiler's option system. get
 * maps that exact name to a Boolean descriptor with empty help text, and iterator yields the same
 * descriptor once by calling get. Each call to OptionDescriptor.create builds a fresh descriptor,
 * so nothing is cached or shared between lookups.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class LockEliminationOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive, and any other name falls through to null. A null
        // name throws NullPointerException from the string switch.
        switch (value) {
            case "ProfileLockElimination": {
                return OptionDescriptor.create(
                        /*name*/                "ProfileLockElimination", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Boolean.class, 
                        /*help*/                "", 
                        /*declaringClass*/      EnterpriseLockEliminationPhase.EnterpriseLockEliminationOptions.class, 
                        /*fieldName*/           "ProfileLockElimination", 
                        /*option*/              EnterpriseLockEliminationPhase.EnterpriseLockEliminationOptions.ProfileLockElimination, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // The iterator's only state is this count of descriptors handed out so far, read by
            // hasNext and advanced by nextDescriptor.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 1 must equal the number of cases below. If it were raised without
                // adding a case, next would throw instead of returning a descriptor.
                return index < 1;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances index before the case is picked. The first call
                // returns the descriptor and leaves index at 1, so hasNext turns false and any
                // further next throws NoSuchElementException.
                switch(index++) {
                    case 0: return get("ProfileLockElimination");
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
