/*
 * Describes the twelve Boolean options of EnterpriseMidTier.Options to the Graal options
 * framework, turning each option name into an OptionDescriptor with its option type, help text,
 * stability and deprecation data. get reduces the requested name with the container's unprefixed
 * mapping and matches the result against a fixed switch. The iterator walks indexes 0 to 11 and
 * calls get with each bare name, so lookup by name and enumeration share that one switch. The
 * container is built lazily and then reused by every descriptor this object creates.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class EnterpriseMidTier_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Stays null until the first getContainer call, then holds the single container that all
     * descriptors from this object refer to.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        // Creation is deferred to first use, and later calls return the same instance. get calls
        // this both for the key and for each descriptor, so both see one container.
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterpriseMidTier.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The switch key is the name after the container's unprefixed mapping, so only bare option
        // names can match. A name matching no case falls through to the null return below.
        switch (getContainer().unprefixed(value)) {
            case "InfeasiblePathCorrelation":
                // Debug-typed entries such as this one pass an empty help string. The trailing
                // false and empty string are the non-deprecated form, in contrast with the
                // VectorizeSIMD entry.
                return OptionDescriptor.create("InfeasiblePathCorrelation", OptionType.Debug, Boolean.class, "", getContainer(), EnterpriseMidTier.Options.InfeasiblePathCorrelation, "InfeasiblePathCorrelation", OptionStability.EXPERIMENTAL, false, "");
            case "OptDeDuplication":
                return OptionDescriptor.create("OptDeDuplication", OptionType.Expert, Boolean.class, "Deduplicates statements and expressions before control flow merges if they are equal. This can reduce code size.", getContainer(), EnterpriseMidTier.Options.OptDeDuplication, "OptDeDuplication", OptionStability.EXPERIMENTAL, false, "");
            case "OptExactArithmetic":
                return OptionDescriptor.create("OptExactArithmetic", OptionType.Expert, Boolean.class, "Optimizes exact arithmetic where possible by rewriting it to non-exit counterparts iff provably no overflow is possible.", getContainer(), EnterpriseMidTier.Options.OptExactArithmetic, "OptExactArithmetic", OptionStability.EXPERIMENTAL, false, "");
            case "OptGuardRangeGrouping":
                return OptionDescriptor.create("OptGuardRangeGrouping", OptionType.Debug, Boolean.class, "", getContainer(), EnterpriseMidTier.Options.OptGuardRangeGrouping, "OptGuardRangeGrouping", OptionStability.EXPERIMENTAL, false, "");
            case "OptLockElimination":
                return OptionDescriptor.create("OptLockElimination", OptionType.Expert, Boolean.class, "Tries to perform lock elimination where possible. Reduces the number of monitorenter and monitorexit bytecodes if statically provable that they are not needed. ", getContainer(), EnterpriseMidTier.Options.OptLockElimination, "OptLockElimination", OptionStability.EXPERIMENTAL, false, "");
            case "OptWriteBarrierElimination":
                return OptionDescriptor.create("OptWriteBarrierElimination", OptionType.Expert, Boolean.class, "Eliminates redundant write barriers.", getContainer(), EnterpriseMidTier.Options.OptWriteBarrierElimination, "OptWriteBarrierElimination", OptionStability.EXPERIMENTAL, false, "");
            case "OptimisticAliasingAnalysis":
                return OptionDescriptor.create("OptimisticAliasingAnalysis", OptionType.Expert, Boolean.class, "Performs aliasing analysis on arrays to determine which memory does not alias and enables more optimizations to be performed.", getContainer(), EnterpriseMidTier.Options.OptimisticAliasingAnalysis, "OptimisticAliasingAnalysis", OptionStability.EXPERIMENTAL, false, "");
            case "StripMineCountedLoops":
                return OptionDescriptor.create("StripMineCountedLoops", OptionType.Expert, Boolean.class, "Performs strip-mining optimization on counted loops.", getContainer(), EnterpriseMidTier.Options.StripMineCountedLoops, "StripMineCountedLoops", OptionStability.EXPERIMENTAL, false, "");
            case "StripMineNonCountedLoops":
                return OptionDescriptor.create("StripMineNonCountedLoops", OptionType.Expert, Boolean.class, "Performs strip-mining optimization on non-counted loops.", getContainer(), EnterpriseMidTier.Options.StripMineNonCountedLoops, "StripMineNonCountedLoops", OptionStability.EXPERIMENTAL, false, "");
            case "StripMiningPreparationPhases":
                return OptionDescriptor.create("StripMiningPreparationPhases", OptionType.Debug, Boolean.class, "", getContainer(), EnterpriseMidTier.Options.StripMiningPreparationPhases, "StripMiningPreparationPhases", OptionStability.EXPERIMENTAL, false, "");
            case "VectorizeSIMD":
                // This is the only entry built with the deprecated flag set to true and a
                // non-empty message. It stays registered so that the name is still recognised and
                // its deprecation message can be reported.
                return OptionDescriptor.create("VectorizeSIMD", OptionType.Debug, Boolean.class, "Deprecated flag with no effect.", getContainer(), EnterpriseMidTier.Options.VectorizeSIMD, "VectorizeSIMD", OptionStability.EXPERIMENTAL, true, "The SIMD vectorization (linear code vectorization) optimization is no longer available. The recommended action is to remove this flag from your command line.");
            case "VerifyWriteBarrierElimination":
                return OptionDescriptor.create("VerifyWriteBarrierElimination", OptionType.Debug, Boolean.class, "Add code to verify that eliminated barriers weren't needed.", getContainer(), EnterpriseMidTier.Options.VerifyWriteBarrierElimination, "VerifyWriteBarrierElimination", OptionStability.EXPERIMENTAL, false, "");
        }
        // Unknown names produce null rather than an exception, so callers must check the result.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;
            @Override
            public boolean hasNext() {
                // The bound 12 must equal the number of cases in next and in get. Adding an option
                // means updating all three places together.
                return i < 12;
            }
            @Override
            public OptionDescriptor next() {
                // The index is read before it is incremented. The first call returns case 0 and
                // leaves i at 1, and after the twelfth call i is 12, so hasNext becomes false.
                switch (i++) {
                    case 0: return EnterpriseMidTier_Options_OptionDescriptors.this.get("InfeasiblePathCorrelation");
                    case 1: return EnterpriseMidTier_Options_OptionDescriptors.this.get("OptDeDuplication");
                    case 2: return EnterpriseMidTier_Options_OptionDescriptors.this.get("OptExactArithmetic");
                    case 3: return EnterpriseMidTier_Options_OptionDescriptors.this.get("OptGuardRangeGrouping");
                    case 4: return EnterpriseMidTier_Options_OptionDescriptors.this.get("OptLockElimination");
                    case 5: return EnterpriseMidTier_Options_OptionDescriptors.this.get("OptWriteBarrierElimination");
                    case 6: return EnterpriseMidTier_Options_OptionDescriptors.this.get("OptimisticAliasingAnalysis");
                    case 7: return EnterpriseMidTier_Options_OptionDescriptors.this.get("StripMineCountedLoops");
                    case 8: return EnterpriseMidTier_Options_OptionDescriptors.this.get("StripMineNonCountedLoops");
                    case 9: return EnterpriseMidTier_Options_OptionDescriptors.this.get("StripMiningPreparationPhases");
                    case 10: return EnterpriseMidTier_Options_OptionDescriptors.this.get("VectorizeSIMD");
                    case 11: return EnterpriseMidTier_Options_OptionDescriptors.this.get("VerifyWriteBarrierElimination");
                }
                // This is reached when next is called after the last element (i at 12 or more), as
                // the Iterator contract requires.
                throw new NoSuchElementException();
            }
        };
    }
}
