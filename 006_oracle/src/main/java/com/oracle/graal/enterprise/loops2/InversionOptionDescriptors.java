/*
 * Describes the three debug Boolean options declared in InvertingLoopPolicies.InversionOptions, so
 * the options framework can look them up by name or list them. Lookup and listing share one set of
 * names. The iterator walks indices 0 to 2 and resolves each one through get. A new option
 * therefore needs a case in both switches and a larger bound in hasNext.
 */
package com.oracle.graal.enterprise.loops2;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class InversionOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "InvertMultiEndLoops": {
                return OptionDescriptor.create("InvertMultiEndLoops", OptionType.Debug, Boolean.class, "", InvertingLoopPolicies.InversionOptions.class, "InvertMultiEndLoops",
                                InvertingLoopPolicies.InversionOptions.InvertMultiEndLoops,
                                false);
            }

            case "InvertNonLeafLoops": {
                return OptionDescriptor.create("InvertNonLeafLoops", OptionType.Debug, Boolean.class, "", InvertingLoopPolicies.InversionOptions.class, "InvertNonLeafLoops",
                                InvertingLoopPolicies.InversionOptions.InvertNonLeafLoops,
                                false);
            }

            case "InvertVectorizableLoops": {
                return OptionDescriptor.create("InvertVectorizableLoops", OptionType.Debug, Boolean.class, "", InvertingLoopPolicies.InversionOptions.class, "InvertVectorizableLoops",
                                InvertingLoopPolicies.InversionOptions.InvertVectorizableLoops,
                                false);
            }

        }
        return null;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public Iterator<OptionDescriptor> iterator() {

        return new Iterator<>() {
            // Position of the next option. It rises on every call to next, including the call that
            // throws after all three have been returned.
            private int index = 0;

            @Override
            public boolean hasNext() {
                return index < 3;
            }

            public OptionDescriptor nextDescriptor() {
                switch (index++) {
                    case 0: {
                        return InversionOptionDescriptors.this.get("InvertMultiEndLoops");
                    }
                    case 1: {
                        return InversionOptionDescriptors.this.get("InvertNonLeafLoops");
                    }
                    case 2: {
                        return InversionOptionDescriptors.this.get("InvertVectorizableLoops");
                    }
                }
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return this.nextDescriptor();
            }
        };
    }

}
