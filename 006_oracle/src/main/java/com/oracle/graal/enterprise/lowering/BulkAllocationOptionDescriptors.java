/*
 * Publishes the two bulk-allocation lowering options to Graal's option system as Boolean
 * descriptors of Debug type with empty help text. Lookup by name goes through get. The iterator
 * steps a counter that feeds the same names back into get, so both paths build their descriptors
 * the same way.
 */
package com.oracle.graal.enterprise.lowering;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;

public class BulkAllocationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A name with no case falls through and yields null. A null name throws
        // NullPointerException, because a switch on a String dereferences it.
        switch (value) {
        case "OptBulkAllocation":
            return OptionDescriptor.create("OptBulkAllocation", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", BulkAllocation.LoweringOptions.class, "OptBulkAllocation", BulkAllocation.LoweringOptions.OptBulkAllocation, false);
        case "ProfileOptBulkAllocation":
            return OptionDescriptor.create("ProfileOptBulkAllocation", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", BulkAllocation.LoweringOptions.class, "ProfileOptBulkAllocation", BulkAllocation.LoweringOptions.ProfileOptBulkAllocation, false);
        }
        return null;
    }

    @Override
    public java.util.Iterator<OptionDescriptor> iterator() {
        return new java.util.Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases in nextDescriptor, which must in turn
                // name cases of get. Adding an option means changing all three.
                return index < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances index before the switch picks a case, so a call past
                // the end still bumps the counter and then throws NoSuchElementException.
                switch (index++) {
                case 0: return BulkAllocationOptionDescriptors.this.get("OptBulkAllocation");
                case 1: return BulkAllocationOptionDescriptors.this.get("ProfileOptBulkAllocation");
                }
                throw new java.util.NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
