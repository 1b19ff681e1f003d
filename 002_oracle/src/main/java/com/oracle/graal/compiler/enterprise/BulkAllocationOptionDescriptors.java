/*
 * Answers name lookups for the two boolean Debug options declared in
 * EnterpriseLowering.LoweringOptions and lists them in a fixed order. The iterator keeps no
 * descriptors of its own: each step calls get with a hard-coded name. The names in get and in
 * nextDescriptor must therefore stay identical, or iteration yields null for the mismatched entry.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;

// @formatter:off

/**
 * Official interface for accessing the {@link EnterpriseLowering.LoweringOptions} options.
 * <p/>
 * List of available {@link OptionDescriptor} instances:
 * <ul>
 * <li>{@link EnterpriseLowering.LoweringOptions#bulkAllocation}
 * <li>{@link EnterpriseLowering.LoweringOptions#profileBulkAllocation}
 * </ul>
 */
public class BulkAllocationOptionDescriptors implements OptionDescriptors {
    /**
     * Builds a new descriptor on every call, with exact, case-sensitive matching; a null name
     * throws NullPointerException from the string switch.
     */
    @Override
    public jdk.graal.compiler.options.OptionDescriptor get(String value) {
        switch (value) {
            case "OptBulkAllocation": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptBulkAllocation",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "",
                    /*declaringClass*/ EnterpriseLowering.LoweringOptions.class,
                    /*fieldName*/ "OptBulkAllocation",
                    /*option*/ EnterpriseLowering.LoweringOptions.bulkAllocation,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            case "ProfileOptBulkAllocation": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "ProfileOptBulkAllocation",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "",
                    /*declaringClass*/ EnterpriseLowering.LoweringOptions.class,
                    /*fieldName*/ "ProfileOptBulkAllocation",
                    /*option*/ EnterpriseLowering.LoweringOptions.profileBulkAllocation,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
        }
        // A name outside this group gives null instead of an exception, so a caller can probe
        // several descriptor groups in turn.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases in nextDescriptor; adding an option
                // means raising it too.
                return index < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // Post-increment moves the cursor before the lookup, so each name is produced
                // once, in the order 0 then 1.
                switch (index++) {
                    case 0: return BulkAllocationOptionDescriptors.this.get("OptBulkAllocation");
                    case 1: return BulkAllocationOptionDescriptors.this.get("ProfileOptBulkAllocation");
                    default:
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                // Past the end, the default case in nextDescriptor throws NoSuchElementException,
                // as the Iterator contract requires.
                return nextDescriptor();
            }
        };
    }

}
