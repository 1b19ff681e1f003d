/*
 * Serves name lookups for the six boolean low-tier options declared in
 * EnterpriseLowTier.LowTierOptions and enumerates them in a fixed order. Each descriptor pairs the
 * user-facing option name with the OptionKey field that holds its value, so the name a user types
 * can differ from the Java field name. The iterator produces its entries by calling get with
 * hard-coded names. Both switches must list the same strings, and the bound in hasNext must match
 * their count, or enumeration yields null or skips an option.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;

// @formatter:off

/**
 * Official interface for accessing the {@link EnterpriseLowTier.LowTierOptions} options.
 * <p/>
 * List of available {@link OptionDescriptor} instances:
 * <ul>
 * <li>{@link EnterpriseLowTier.LowTierOptions#enableBreakChainedPhis}
 * <li>{@link EnterpriseLowTier.LowTierOptions#enableInvertedLoopPhiMinification}
 * <li>{@link EnterpriseLowTier.LowTierOptions#enableConditionalMoveOptimization}
 * <li>{@link EnterpriseLowTier.LowTierOptions#enablePropagateEquality}
 * <li>{@link EnterpriseLowTier.LowTierOptions#optimizeLoopAccesses}
 * <li>{@link EnterpriseLowTier.LowTierOptions#enableInstrumentTimeStamps}
 * </ul>
 */
public class EnterpriseLowTierOptionDescriptors implements OptionDescriptors {
    /**
     * Creates a fresh descriptor per call rather than caching one. An unknown name falls through
     * to null, and a null name throws NullPointerException from the string switch, so callers that
     * may pass null must check first.
     */
    @Override
    public jdk.graal.compiler.options.OptionDescriptor get(String value) {
        switch (value) {
            // Marked Debug, unlike the two Expert options in this group, OptConditionalMoves and
            // OptimizeLoopAccesses.
            case "BreakChainedPhis": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "BreakChainedPhis",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Break chained phis",
                    /*declaringClass*/ EnterpriseLowTier.LowTierOptions.class,
                    /*fieldName*/ "BreakChainedPhis",
                    /*option*/ EnterpriseLowTier.LowTierOptions.enableBreakChainedPhis,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Looked up by the name MinifyInvertedPhis while its value is held in
            // enableInvertedLoopPhiMinification; the string, not the field name, is what
            // nextDescriptor must repeat.
            case "MinifyInvertedPhis": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "MinifyInvertedPhis",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Reduce number of inverted loop phis, necessary cleanup after loop inversion.",
                    /*declaringClass*/ EnterpriseLowTier.LowTierOptions.class,
                    /*fieldName*/ "MinifyInvertedPhis",
                    /*option*/ EnterpriseLowTier.LowTierOptions.enableInvertedLoopPhiMinification,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // One of the two options in this group typed Expert rather than Debug, held in
            // enableConditionalMoveOptimization.
            case "OptConditionalMoves": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptConditionalMoves",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Optimizes simple if branches with conditional moves. This can improve performance for patterns where branch prediction of a CPU does not work (if branches have nearly equal probability).",
                    /*declaringClass*/ EnterpriseLowTier.LowTierOptions.class,
                    /*fieldName*/ "OptConditionalMoves",
                    /*option*/ EnterpriseLowTier.LowTierOptions.enableConditionalMoveOptimization,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // The descriptor name and the field name differ here too: OptPropagateEquality maps to
            // enablePropagateEquality.
            case "OptPropagateEquality": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptPropagateEquality",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Propagate equality into dominated nodes.",
                    /*declaringClass*/ EnterpriseLowTier.LowTierOptions.class,
                    /*fieldName*/ "OptPropagateEquality",
                    /*option*/ EnterpriseLowTier.LowTierOptions.enablePropagateEquality,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Typed Expert like OptConditionalMoves; here the name matches the field name
            // optimizeLoopAccesses apart from capitalisation.
            case "OptimizeLoopAccesses": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptimizeLoopAccesses",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Enables access node optimizations for loops. This can reduce the number of memory operations executed in the body of a loop.",
                    /*declaringClass*/ EnterpriseLowTier.LowTierOptions.class,
                    /*fieldName*/ "OptimizeLoopAccesses",
                    /*option*/ EnterpriseLowTier.LowTierOptions.optimizeLoopAccesses,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Maps TimeStampProfiling to the field enableInstrumentTimeStamps.
            case "TimeStampProfiling": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "TimeStampProfiling",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Profile method execution time.",
                    /*declaringClass*/ EnterpriseLowTier.LowTierOptions.class,
                    /*fieldName*/ "TimeStampProfiling",
                    /*option*/ EnterpriseLowTier.LowTierOptions.enableInstrumentTimeStamps,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
        }
        // Reached only for names outside these six cases.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 6 equals the number of cases in nextDescriptor, indexes 0 through 5.
                return index < 6;
            }

            public OptionDescriptor nextDescriptor() {
                // Post-increment advances the cursor before the lookup, so the options come out in
                // the order listed below and a seventh call reaches default.
                switch (index++) {
                    case 0: return EnterpriseLowTierOptionDescriptors.this.get("BreakChainedPhis");
                    case 1: return EnterpriseLowTierOptionDescriptors.this.get("MinifyInvertedPhis");
                    case 2: return EnterpriseLowTierOptionDescriptors.this.get("OptConditionalMoves");
                    case 3: return EnterpriseLowTierOptionDescriptors.this.get("OptPropagateEquality");
                    case 4: return EnterpriseLowTierOptionDescriptors.this.get("OptimizeLoopAccesses");
                    case 5: return EnterpriseLowTierOptionDescriptors.this.get("TimeStampProfiling");
                    default:
                        // Thrown once the six names are used up, satisfying the Iterator contract
                        // for next.
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                // Delegates so next and nextDescriptor share one cursor.
                return nextDescriptor();
            }
        };
    }

}
