/*
 * Serves descriptors for thirteen options declared in EnterpriseHighTierOptions, so that the
 * options framework can look up an option by name or list all of them. get maps an exact option
 * name to a descriptor built by OptionDescriptor.create through a string switch. The iterator
 * steps an index from 0 to 12 and calls get with each name in turn. The names therefore appear
 * twice, once in get's cases and once in the iterator's cases, and the bound in hasNext must equal
 * their count. Adding or renaming an option means changing all three places together. Several of
 * these options are the keys bound to EnterpriseOptimization constants.
 */
package com.oracle.graal.compiler.enterprise;

import static com.oracle.graal.compiler.enterprise.EnterpriseHighTier.EnterpriseHighTierOptions.*;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier.EnterpriseHighTierOptions;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {

    /**
     * A switch on a String throws NullPointerException when value is null, so callers must pass a
     * non-null name. Matching is exact and case-sensitive.
     */
    @Override
    @SuppressWarnings("all")
    public OptionDescriptor get(String value) {
        switch (value) {
            // Each case passes the option name twice, once as the descriptor name and once as the
            // field name, together with the statically imported OptionKey of the same name. The
            // case label, both strings and the field must all agree.
            case "EarlyExpandCheckCast":
                return OptionDescriptor.create(
                                "EarlyExpandCheckCast",
                                OptionType.Debug,
                                Boolean.class,
                                "Try to improve code generation by making checkcast operations better optimizable early in the compilation pipeline.",
                                EnterpriseHighTierOptions.class,
                                "EarlyExpandCheckCast",
                                EarlyExpandCheckCast,
                                false,
                                "");
            case "EnterpriseCloneReadElimination":
                return OptionDescriptor.create(
                                "EnterpriseCloneReadElimination",
                                OptionType.Debug,
                                Boolean.class,
                                "Try to eliminate array clone operations by handling clone operations in early read elimination.",
                                EnterpriseHighTierOptions.class,
                                "EnterpriseCloneReadElimination",
                                EnterpriseCloneReadElimination,
                                false,
                                "");
            // Integer is the value type here; every other option in this class is typed Boolean.
            case "EnterpriseEAIterations":
                return OptionDescriptor.create(
                                "EnterpriseEAIterations",
                                OptionType.Debug,
                                Integer.class,
                                "Enterprise PEA Iterations.",
                                EnterpriseHighTierOptions.class,
                                "EnterpriseEAIterations",
                                EnterpriseEAIterations,
                                false,
                                "");
            case "EnterpriseEarlyGVN":
                return OptionDescriptor.create(
                                "EnterpriseEarlyGVN",
                                OptionType.Debug,
                                Boolean.class,
                                "Perform an extended version of early global value numbering on a graph.Considers only graphs without floating guards.",
                                EnterpriseHighTierOptions.class,
                                "EnterpriseEarlyGVN",
                                EnterpriseEarlyGVN,
                                false,
                                "");
            case "EnterpriseEarlyInversionGVN":
                return OptionDescriptor.create(
                                "EnterpriseEarlyInversionGVN",
                                OptionType.Debug,
                                Boolean.class,
                                "Enterprise Loop Inversion for GVN",
                                EnterpriseHighTierOptions.class,
                                "EnterpriseEarlyInversionGVN",
                                EnterpriseEarlyInversionGVN,
                                false,
                                "");
            // This is the key that the EnterpriseReadElimination optimization constant is bound
            // to.
            case "EnterpriseEarlyReadElimination":
                return OptionDescriptor.create(
                                "EnterpriseEarlyReadElimination",
                                OptionType.Debug,
                                Boolean.class,
                                "Run more read eliminations early in the compilation pipeline.",
                                EnterpriseHighTierOptions.class,
                                "EnterpriseEarlyReadElimination",
                                EnterpriseEarlyReadElimination,
                                false,
                                "");
            case "EnterpriseExactIVOpt":
                return OptionDescriptor.create(
                                "EnterpriseExactIVOpt",
                                OptionType.Debug,
                                Boolean.class,
                                "Try to improve counted loop detection by specially handling math exact operations with code duplication.",
                                EnterpriseHighTierOptions.class,
                                "EnterpriseExactIVOpt",
                                EnterpriseExactIVOpt,
                                false,
                                "");
            case "FullUnrollAsPEACleanup":
                return OptionDescriptor.create(
                                "FullUnrollAsPEACleanup",
                                OptionType.Debug,
                                Boolean.class,
                                "Perform full unrolling as a Partial Escape Analysis Cleanup",
                                EnterpriseHighTierOptions.class,
                                "FullUnrollAsPEACleanup",
                                FullUnrollAsPEACleanup,
                                false,
                                "");
            // The identifier in the option-key position is the statically imported option field,
            // not a phase class, because it is used as a value.
            case "LoopBoundOptimizationPhase":
                return OptionDescriptor.create(
                                "LoopBoundOptimizationPhase",
                                OptionType.Debug,
                                Boolean.class,
                                "Try to improve counted loop detection by finding more precise loop bounds.",
                                EnterpriseHighTierOptions.class,
                                "LoopBoundOptimizationPhase",
                                LoopBoundOptimizationPhase,
                                false,
                                "");
            // The option behind the Duplication optimization constant; OptPullThroughPhi below
            // plays the same role for PullThroughPhi.
            case "OptDuplication":
                return OptionDescriptor.create(
                                "OptDuplication",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                EnterpriseHighTierOptions.class,
                                "OptDuplication",
                                OptDuplication,
                                false,
                                "");
            case "OptLoopPhiStamps":
                return OptionDescriptor.create(
                                "OptLoopPhiStamps",
                                OptionType.Debug,
                                Boolean.class,
                                "Inject stamps on induction variables.",
                                EnterpriseHighTierOptions.class,
                                "OptLoopPhiStamps",
                                OptLoopPhiStamps,
                                false,
                                "");
            case "OptPullThroughPhi":
                return OptionDescriptor.create(
                                "OptPullThroughPhi",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                EnterpriseHighTierOptions.class,
                                "OptPullThroughPhi",
                                OptPullThroughPhi,
                                false,
                                "");
            // The key that the SpeculativeStoreChecks optimization constant is bound to.
            case "SpeculativeStoreCheck":
                return OptionDescriptor.create(
                                "SpeculativeStoreCheck",
                                OptionType.Debug,
                                Boolean.class,
                                "Speculates that arrays have exact type to optimize store checks",
                                EnterpriseHighTierOptions.class,
                                "SpeculativeStoreCheck",
                                SpeculativeStoreCheck,
                                false,
                                "");
        }
        // Any name without a case, including an option declared elsewhere, gets null rather than
        // an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call to iterator() creates a new object with its own index starting at 0, so
        // separate iterations do not affect each other.
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound equals the number of cases in nextDescriptor, 0 through 12. With a
                // smaller bound, the last options would never be listed.
                return index < 13;
            }

            @SuppressWarnings("all")
            public OptionDescriptor nextDescriptor() {
                // The post-increment switches on the old value. The first call handles case 0 and
                // leaves index at 1. After thirteen calls index is 13, and hasNext turns false.
                switch (index++) {
                    case 0:
                        return EnterpriseOptionDescriptors.this.get("EarlyExpandCheckCast");
                    case 1:
                        return EnterpriseOptionDescriptors.this.get("EnterpriseCloneReadElimination");
                    case 2:
                        return EnterpriseOptionDescriptors.this.get("EnterpriseEAIterations");
                    case 3:
                        return EnterpriseOptionDescriptors.this.get("EnterpriseEarlyGVN");
                    case 4:
                        return EnterpriseOptionDescriptors.this.get("EnterpriseEarlyInversionGVN");
                    case 5:
                        return EnterpriseOptionDescriptors.this.get("EnterpriseEarlyReadElimination");
                    case 6:
                        return EnterpriseOptionDescriptors.this.get("EnterpriseExactIVOpt");
                    case 7:
                        return EnterpriseOptionDescriptors.this.get("FullUnrollAsPEACleanup");
                    case 8:
                        return EnterpriseOptionDescriptors.this.get("LoopBoundOptimizationPhase");
                    case 9:
                        return EnterpriseOptionDescriptors.this.get("OptDuplication");
                    case 10:
                        return EnterpriseOptionDescriptors.this.get("OptLoopPhiStamps");
                    case 11:
                        return EnterpriseOptionDescriptors.this.get("OptPullThroughPhi");
                    case 12:
                        return EnterpriseOptionDescriptors.this.get("SpeculativeStoreCheck");
                }
                // Reached once index has passed 12. The index has still been incremented, so every
                // later call throws as well.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // Only next is part of the Iterator contract. remove is not overridden, so the
                // interface default throws UnsupportedOperationException.
                return nextDescriptor();
            }
        };
    }
}
