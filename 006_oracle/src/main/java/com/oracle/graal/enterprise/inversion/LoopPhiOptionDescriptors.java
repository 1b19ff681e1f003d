/*
 * Describes the two options of InvertedLoopPhiMinificationPhase so the option system can look them
 * up by name or list them all. get builds a fresh descriptor for a recognized name and returns
 * null for any other name. The iterator yields the same two descriptors in a fixed order by
 * calling get, so the names used in get and in next must stay in step.
 */
package com.oracle.graal.enterprise.inversion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// CheckStyle: stop
public class LoopPhiOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Each descriptor pairs the option name with its type, help text, declaring class, field
        // name and the OptionKey itself; the last argument is false for both options.
        switch (value) {
            case "IgnoreDeoptUsages":
                return OptionDescriptor.create(
                        "IgnoreDeoptUsages",
                        OptionType.Debug,
                        Boolean.class,
                        "",
                        InvertedLoopPhiMinificationPhase.LoopPhiMinificationOptions.class,
                        "IgnoreDeoptUsages",
                        InvertedLoopPhiMinificationPhase.LoopPhiMinificationOptions.IgnoreDeoptUsages,
                        false);
            case "PhiMinificationMinimalLoopFrequency":
                return OptionDescriptor.create(
                        "PhiMinificationMinimalLoopFrequency",
                        OptionType.Debug,
                        Double.class,
                        "Minimal loop frequency to consider a loop for inverted phi minifaction.",
                        InvertedLoopPhiMinificationPhase.LoopPhiMinificationOptions.class,
                        "PhiMinificationMinimalLoopFrequency",
                        InvertedLoopPhiMinificationPhase.LoopPhiMinificationOptions.PhiMinificationMinimalLoopFrequency,
                        false);
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound of 2 equals the number of cases in next, so adding an option means
                // raising it and adding a matching case.
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                // index advances before the switch chooses a case, so after the second call it is
                // 2 and any further call throws NoSuchElementException.
                switch (index++) {
                    case 0:
                        return get("IgnoreDeoptUsages");
                    case 1:
                        return get("PhiMinificationMinimalLoopFrequency");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
// CheckStyle: resume
