/*
 * Publishes the eight EnterpriseHighTier.EnterpriseOptions switches as option descriptors, so the
 * option system can list them and look them up by name. The iterator walks a fixed index from 0 to
 * 7 and delegates each step to get, so both paths build descriptors from the same name switch.
 * Adding an option means adding a case to both switches and raising the bound in hasNext.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Position of the next descriptor; each new iterator starts at 0, so iterators do not
            // share progress.
            private int index;

            @Override
            public boolean hasNext() {
                // The bound equals the number of cases in next, so index 8 means all descriptors
                // have been returned.
                return index < 8;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment returns the current slot and then advances: the first call yields
                // case 0 and leaves index at 1, the eighth yields case 7 and leaves 8, after which
                // hasNext is false. Names come out in alphabetical order.
                switch (index++) {
                    case 0:
                        return get("EnterpriseCloneReadElimination");
                    case 1:
                        return get("EnterpriseEarlyReadElimination");
                    case 2:
                        return get("FullUnrollAsPEACleanup");
                    case 3:
                        return get("OptConditionalMoves");
                    case 4:
                        return get("OptDuplication");
                    case 5:
                        return get("OptLoopPhiStamps");
                    case 6:
                        return get("OptPullThroughPhi");
                    case 7:
                        return get("SpeculativeStoreCheck");
                }
                // Reached only when next is called past the end, as the Iterator contract
                // requires.
                throw new NoSuchElementException();
            }
        };
    }

    @Override
    public OptionDescriptor get(String value) {
        // Matches field names exactly and case-sensitively and builds a new descriptor on every
        // call; a null name throws NullPointerException, because a String switch dereferences its
        // argument.
        switch (value) {
            case "EnterpriseCloneReadElimination":
                // Every descriptor here is a Boolean debug option declared in EnterpriseOptions,
                // with the same name string passed both as the option name and as the field name.
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "Try to eliminate array clone operations by handling clone operations in early read elimination.",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "EnterpriseCloneReadElimination",
                                EnterpriseHighTier.EnterpriseOptions.EnterpriseCloneReadElimination,
                                false);
            case "EnterpriseEarlyReadElimination":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "Run more read eliminations early in the compilation pipeline.",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "EnterpriseEarlyReadElimination",
                                EnterpriseHighTier.EnterpriseOptions.EnterpriseEarlyReadElimination,
                                false);
            case "FullUnrollAsPEACleanup":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "Perform full unrolling as a Partial Escape Analysis Cleanup",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "FullUnrollAsPEACleanup",
                                EnterpriseHighTier.EnterpriseOptions.FullUnrollAsPEACleanup,
                                false);
            case "OptConditionalMoves":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "Optimize simple if branches with conditional moves",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "OptConditionalMoves",
                                EnterpriseHighTier.EnterpriseOptions.OptConditionalMoves,
                                false);
            case "OptDuplication":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "OptDuplication",
                                EnterpriseHighTier.EnterpriseOptions.OptDuplication,
                                false);
            case "OptLoopPhiStamps":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "Inject stamps on induction variables.",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "OptLoopPhiStamps",
                                EnterpriseHighTier.EnterpriseOptions.OptLoopPhiStamps,
                                false);
            case "OptPullThroughPhi":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "OptPullThroughPhi",
                                EnterpriseHighTier.EnterpriseOptions.OptPullThroughPhi,
                                false);
            case "SpeculativeStoreCheck":
                return OptionDescriptor.create(
                                value,
                                OptionType.Debug,
                                Boolean.class,
                                "Speculates that arrays have exact type to optimize store checks",
                                EnterpriseHighTier.EnterpriseOptions.class,
                                "SpeculativeStoreCheck",
                                EnterpriseHighTier.EnterpriseOptions.SpeculativeStoreCheck,
                                false);
        }
        // Any name not listed above gives null rather than an exception.
        return null;
    }
}
