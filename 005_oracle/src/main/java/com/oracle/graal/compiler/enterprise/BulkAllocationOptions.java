/*
 * Describes three Boolean debug options whose keys are fields of
 * BulkAllocationOptimization.BulkAllocationFlags, so the options framework can find them by name
 * or list them all. get builds a descriptor for a matching name, and the iterator steps a fixed
 * index through the same names, calling get for each one.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// @formatter:off
// checkstyle: stop
public class BulkAllocationOptions implements OptionDescriptors {
    /**
     * Matches the name exactly and case-sensitively, creating a new descriptor on each call. An
     * unknown name returns null, and a null name throws NullPointerException from the string
     * switch.
     */
    public OptionDescriptor get(String value) {
       switch (value) {
            case "OptBulkAllocation" :
                return OptionDescriptor.create("OptBulkAllocation", OptionType.Debug, Boolean.class, "", BulkAllocationOptimization.BulkAllocationFlags.class, "OptBulkAllocation", BulkAllocationOptimization.BulkAllocationFlags.optBulkAllocation, false, "");
            case "OptFastMonitorExit" :
                return OptionDescriptor.create("OptFastMonitorExit", OptionType.Debug, Boolean.class, "Straighten monitor enter/exit paths through duplication", BulkAllocationOptimization.BulkAllocationFlags.class, "OptFastMonitorExit", BulkAllocationOptimization.BulkAllocationFlags.optFastMonitorExit, false, "");
            case "ProfileOptBulkAllocation" :
                return OptionDescriptor.create("ProfileOptBulkAllocation", OptionType.Debug, Boolean.class, "", BulkAllocationOptimization.BulkAllocationFlags.class, "ProfileOptBulkAllocation", BulkAllocationOptimization.BulkAllocationFlags.profileOptBulkAllocation, false, "");
        }
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor> () {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 3 equals the number of names handled in next and in get, so adding an
                // option means updating all three places.
                return index < 3;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment means the first call handles index 0. A call after the third
                // still advances index and then throws NoSuchElementException.
                switch (index++) {
                   case 0 : return get("OptBulkAllocation");
                   case 1 : return get("OptFastMonitorExit");
                   case 2 : return get("ProfileOptBulkAllocation");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
