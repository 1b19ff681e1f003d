/*
 * Supplies descriptors for the six loop rotation options whose keys are declared in
 * LoopRotationPhase.LoopRotationKeys. get builds a fresh descriptor for an exact name and returns
 * null otherwise. The iterator steps an index from 0 to 5 and looks up each name through get, in
 * the same order as the switch. The options mix Boolean switches, an Integer size limit and two
 * Double frequency thresholds.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class VectorDeferral implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "LoopRotation":
                // The only option here typed Expert; all the others are Debug.
                return OptionDescriptor.create("LoopRotation", OptionType.Expert, Boolean.class,
                        "Enables loop rotation to let the compiler detect more loops as counted.", LoopRotationPhase.LoopRotationKeys.class,
                        "LoopRotation",
                        LoopRotationPhase.LoopRotationKeys.enable, OptionStability.EXPERIMENTAL, false, "");
            // Carries an empty help string, so this option has no description text to show.
            case "LoopRotationAssertCountedAfter":
                return OptionDescriptor.create("LoopRotationAssertCountedAfter", OptionType.Debug, Boolean.class,
                        "", LoopRotationPhase.LoopRotationKeys.class, "LoopRotationAssertCountedAfter",
                        LoopRotationPhase.LoopRotationKeys.assertCountedAfter, OptionStability.EXPERIMENTAL, false, "");
            case "LoopRotationToxicNodeSetMaxNodecost":
                // Integer limit on the size of code copied by rotation; the help text measures it
                // in NodeSize.
                return OptionDescriptor.create("LoopRotationToxicNodeSetMaxNodecost", OptionType.Debug, Integer.class,
                        "Maximum size in NodeSize of the code to be duplicated during rotation.", LoopRotationPhase.LoopRotationKeys.class,
                        "LoopRotationToxicNodeSetMaxNodecost", LoopRotationPhase.LoopRotationKeys.toxicNodeSetMaxNodecost, OptionStability.EXPERIMENTAL, false, "");
            case "RotateNonLeafLoops":
                return OptionDescriptor.create("RotateNonLeafLoops", OptionType.Debug, Boolean.class, "",
                        LoopRotationPhase.LoopRotationKeys.class, "RotateNonLeafLoops",
                        LoopRotationPhase.LoopRotationKeys.rotateNonLeafLoops, OptionStability.EXPERIMENTAL, false, "");
            // The two Double thresholds differ in that one is described as a local loop frequency
            // and the other as a relative frequency.
            case "RotationMinLocalFrequency":
                return OptionDescriptor.create("RotationMinLocalFrequency", OptionType.Debug, Double.class,
                        "Minimal loop frequency for a loop to be considered for rotation.",
                        LoopRotationPhase.LoopRotationKeys.class, "RotationMinLocalFrequency",
                        LoopRotationPhase.LoopRotationKeys.minLocalFrequency, OptionStability.EXPERIMENTAL, false, "");
            case "RotationMinRelativeFrequency":
                return OptionDescriptor.create("RotationMinRelativeFrequency", OptionType.Debug, Double.class,
                        "Minimal relative frequency for a loop to be considered for rotation.",
                        LoopRotationPhase.LoopRotationKeys.class, "RotationMinRelativeFrequency",
                        LoopRotationPhase.LoopRotationKeys.minRelativeFrequency, OptionStability.EXPERIMENTAL, false, "");
        }
        // Null marks an unknown name; the switch itself throws NullPointerException for a null
        // name.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 6 matches cases 0 to 5 in nextDescriptor, and both must change
                // together when an option is added or removed.
                return index < 6;
            }

            OptionDescriptor nextDescriptor() {
                switch (index++) {
                    case 0: return VectorDeferral.this.get("LoopRotation");
                    case 1: return VectorDeferral.this.get("LoopRotationAssertCountedAfter");
                    case 2: return VectorDeferral.this.get("LoopRotationToxicNodeSetMaxNodecost");
                    case 3: return VectorDeferral.this.get("RotateNonLeafLoops");
                    case 4: return VectorDeferral.this.get("RotationMinLocalFrequency");
                    case 5: return VectorDeferral.this.get("RotationMinRelativeFrequency");
                    // Reached on the seventh next call, after the post-increment has already moved
                    // index from 6 to 7.
                    default: throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

        };
    }
}
