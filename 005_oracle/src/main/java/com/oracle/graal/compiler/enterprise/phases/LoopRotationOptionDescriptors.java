/*
 * Maps the names of six loop-rotation options to their descriptors, with keys in
 * LoopRotationPhase.LoopRotationOptions. The set mixes value types and categories: Boolean
 * switches, an Integer size limit and two Double frequency thresholds, all Expert except the Debug
 * option LoopRotationAssertCountedAfter. get builds a descriptor for an exact name, and the
 * iterator walks positions 0 to 5 and fetches each option through get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class LoopRotationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A null name throws NullPointerException from the String switch, and an unknown name
        // reaches the null return.
        switch (value) {
            case "LoopRotation":
                return OptionDescriptor.create("LoopRotation", OptionType.Expert, Boolean.class, "Enable Loop Rotation to let the compiler detect more loops as counted.", LoopRotationPhase.LoopRotationOptions.class, "LoopRotation", LoopRotationPhase.LoopRotationOptions.LOOP_ROTATION, false, "");
            case "LoopRotationAssertCountedAfter":
                // This is the only option in this set that is in the Debug category rather than
                // Expert.
                return OptionDescriptor.create("LoopRotationAssertCountedAfter", OptionType.Debug, Boolean.class, "", LoopRotationPhase.LoopRotationOptions.class, "LoopRotationAssertCountedAfter", LoopRotationPhase.LoopRotationOptions.LOOP_ROTATION_ASSERT_COUNTED_AFTER, false, "");
            case "LoopRotationToxicNodeSetMaxNodecost":
                // This limit is declared with Integer.class. Its help text describes it as the
                // maximum size in NodeSize of the code duplicated during rotation.
                return OptionDescriptor.create("LoopRotationToxicNodeSetMaxNodecost", OptionType.Expert, Integer.class, "Maximum size in NodeSize of the code to be duplicated during rotation.", LoopRotationPhase.LoopRotationOptions.class, "LoopRotationToxicNodeSetMaxNodecost", LoopRotationPhase.LoopRotationOptions.LOOP_ROTATION_TOXIC_NODE_SET_MAX_NODECOST, false, "");
            case "RotateNonLeafLoops":
                return OptionDescriptor.create("RotateNonLeafLoops", OptionType.Expert, Boolean.class, "", LoopRotationPhase.LoopRotationOptions.class, "RotateNonLeafLoops", LoopRotationPhase.LoopRotationOptions.ROTATE_NON_LEAF_LOOPS, false, "");
            case "RotationMinLocalFrequency":
                // The two rotation frequency thresholds are both declared with Double.class, one
                // for local frequency and one for relative frequency.
                return OptionDescriptor.create("RotationMinLocalFrequency", OptionType.Expert, Double.class, "Minimal loop frequency for a loop to be considered for rotation.", LoopRotationPhase.LoopRotationOptions.class, "RotationMinLocalFrequency", LoopRotationPhase.LoopRotationOptions.ROTATION_MIN_LOCAL_FREQUENCY, false, "");
            case "RotationMinRelativeFrequency":
                return OptionDescriptor.create("RotationMinRelativeFrequency", OptionType.Expert, Double.class, "Minimal relative frequency for a loop to be considered for rotation.", LoopRotationPhase.LoopRotationOptions.class, "RotationMinRelativeFrequency", LoopRotationPhase.LoopRotationOptions.ROTATION_MIN_RELATIVE_FREQUENCY, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 6 must equal the number of cases in get and in nextOption. Otherwise
                // an option is silently skipped, or next throws while hasNext still reports true.
                return index < 6;
            }

            public OptionDescriptor nextOption() {
                // Positions follow the case-label order of get: position 0 returns LoopRotation
                // and position 5 returns RotationMinRelativeFrequency.
                switch (index++) {
                    case 0:
                        return get("LoopRotation");
                    case 1:
                        return get("LoopRotationAssertCountedAfter");
                    case 2:
                        return get("LoopRotationToxicNodeSetMaxNodecost");
                    case 3:
                        return get("RotateNonLeafLoops");
                    case 4:
                        return get("RotationMinLocalFrequency");
                    case 5:
                        return get("RotationMinRelativeFrequency");
                }
                // Reached on a seventh call to next. index has already moved past 5, so every
                // later call also throws.
                throw new NoSuchElementException();
            }

            // next only forwards to nextOption. remove is not overridden, so the default
            // Iterator.remove throws UnsupportedOperationException.
            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
