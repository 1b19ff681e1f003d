/*
 * Describes the one lock elimination option,
 * EnterpriseLockEliminationPhase.Options.ProfileLockElimination, with the same name switch and
 * index-driven iterator, where the iterator asks get for the single name.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

/**
 * Option descriptors for the options declared in {@link EnterpriseLockEliminationPhase.Options}.
 */
public class LockEliminationOptions implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        switch (value) {

            // The help text passed here is empty, unlike the strip mining descriptors.
            case "ProfileLockElimination":
                return OptionDescriptor.create(
                    "ProfileLockElimination",
                    OptionType.Debug,
                    Boolean.class,
                    "",
                    EnterpriseLockEliminationPhase.Options.class,
                    "ProfileLockElimination",
                    EnterpriseLockEliminationPhase.Options.ProfileLockElimination,
                    false,
                    "");
            // Every other name, including the strip mining option names, gets null here.
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
               int index = 0;
               @Override
               public boolean hasNext() {
                   // The bound 1 matches the single case in next, so one call to next yields the
                   // descriptor and hasNext then returns false.
                   return index < 1;
               }

               @Override
               public OptionDescriptor next() {
                  switch (index++) {
                      case 0: return get("ProfileLockElimination");

                      default: throw new NoSuchElementException();
                  }
               }
           };
    }

}
