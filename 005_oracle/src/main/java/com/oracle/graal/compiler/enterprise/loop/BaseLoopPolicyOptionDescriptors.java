/*
 * Describes the three Boolean debug options in BaseLoopPolicy.LoopOptionHolder so the option
 * system can look them up by name or enumerate them. get maps a name to a new descriptor bound to
 * its OptionKey with default false. The iterator walks the names in a fixed order by calling get.
 */
package com.oracle.graal.compiler.enterprise.loop;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class BaseLoopPolicyOptionDescriptors implements OptionDescriptors {
    /**
     * Matching is exact and case-sensitive. A name such as "invertMultiEndLoops" falls through to
     * null, and a null name makes the string switch throw NullPointerException. Each call builds a
     * new descriptor.
     */
    public OptionDescriptor get(String value) {
        switch (value) {
            case "InvertMultiEndLoops": {
                return OptionDescriptor.create("InvertMultiEndLoops", OptionType.Debug, Boolean.class, "", BaseLoopPolicy.LoopOptionHolder.class, "InvertMultiEndLoops", BaseLoopPolicy.LoopOptionHolder.invertMultiEndLoops, false, "");
            }
            case "InvertNonLeafLoops": {
                return OptionDescriptor.create("InvertNonLeafLoops", OptionType.Debug, Boolean.class, "", BaseLoopPolicy.LoopOptionHolder.class, "InvertNonLeafLoops", BaseLoopPolicy.LoopOptionHolder.invertNonLeafLoops, false, "");
            }
            case "InvertVectorizableLoops": {
                return OptionDescriptor.create("InvertVectorizableLoops", OptionType.Debug, Boolean.class, "", BaseLoopPolicy.LoopOptionHolder.class, "InvertVectorizableLoops", BaseLoopPolicy.LoopOptionHolder.invertVectorizableLoops, false, "");
            }
        }
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Position in the fixed order: 0, 1, 2.
            private int index = 0;

            public boolean hasNext() {
                // 3 matches the count of cases in nextDescriptor and in get, so adding an option
                // means updating all three.
                return index < 3;
            }

            public OptionDescriptor nextDescriptor() {
                // Post-increment means the case sees the old value: the first call matches 0 and
                // leaves index at 1.
                switch (index++) {
                    case 0:
                        return BaseLoopPolicyOptionDescriptors.this.get("InvertMultiEndLoops");
                    case 1:
                        return BaseLoopPolicyOptionDescriptors.this.get("InvertNonLeafLoops");
                    case 2:
                        return BaseLoopPolicyOptionDescriptors.this.get("InvertVectorizableLoops");
                    default:
                        // Reached only when next is called after hasNext has returned false.
                        throw new NoSuchElementException();
                }
            }

            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
