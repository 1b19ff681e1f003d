/*
 * Exposes seven SIMD vectorization options to the compiler's option system, either by name through
 * get or in a fixed order through iterator. Each descriptor ties an option name to the same-named
 * static option key of SIMDVectorizationPhase.SIMDOptions, together with a value type, help text,
 * the Debug option type and experimental stability. The iterator builds its entries by calling get
 * with each name, so the two stay in step only while the names in both switches match.
 */
package com.oracle.graal.vector.phases.simd;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class SIMDOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Matching is on the exact option name, and any other string falls through to null; a null
        // name throws a NullPointerException from the string switch.
        switch (value) {
            case "SIMDVectorizationCheckLoadGroupProfitability":
                // The last three arguments give the stability, a deprecation flag and a
                // deprecation message; only VectorizeSIMD passes true for the flag.
                return OptionDescriptor.create(
                                "SIMDVectorizationCheckLoadGroupProfitability",
                                OptionType.Debug,
                                Boolean.class,
                                "Check for profitability when grouping memory loads to SIMD loads.",
                                SIMDVectorizationPhase.SIMDOptions.class,
                                "SIMDVectorizationCheckLoadGroupProfitability",
                                SIMDVectorizationPhase.SIMDOptions.SIMDVectorizationCheckLoadGroupProfitability,
                                OptionStability.EXPERIMENTAL, false, "");
            case "SIMDVectorizationDirectLoadStore":
                return OptionDescriptor.create(
                                "SIMDVectorizationDirectLoadStore",
                                OptionType.Debug,
                                Boolean.class,
                                "Allow SIMDVectorization to vectorize load to store opportunities when there are no matching SIMD operations between load and store",
                                SIMDVectorizationPhase.SIMDOptions.class,
                                "SIMDVectorizationDirectLoadStore",
                                SIMDVectorizationPhase.SIMDOptions.SIMDVectorizationDirectLoadStore,
                                OptionStability.EXPERIMENTAL, false, "");
            case "SIMDVectorizationSingletons":
                return OptionDescriptor.create(
                                "SIMDVectorizationSingletons",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable matching of singleton groups to increase corner-case matching",
                                SIMDVectorizationPhase.SIMDOptions.class,
                                "SIMDVectorizationSingletons",
                                SIMDVectorizationPhase.SIMDOptions.SIMDVectorizationSingletons,
                                OptionStability.EXPERIMENTAL, false, "");
            case "SIMDVectorizationVolatileLoads":
                return OptionDescriptor.create(
                                "SIMDVectorizationVolatileLoads",
                                OptionType.Debug,
                                Boolean.class,
                                "Allow load grouping to include grouping of volatile loads. Note currently this may generate incorrect results.",
                                SIMDVectorizationPhase.SIMDOptions.class,
                                "SIMDVectorizationVolatileLoads",
                                SIMDVectorizationPhase.SIMDOptions.SIMDVectorizationVolatileLoads,
                                OptionStability.EXPERIMENTAL, false, "");
            case "SIMDVectorizationVolatileWrites":
                return OptionDescriptor.create(
                                "SIMDVectorizationVolatileWrites",
                                OptionType.Debug,
                                Boolean.class,
                                "Allow store grouping to include grouping of volatile writes. Note currently this may generate incorrect results.",
                                SIMDVectorizationPhase.SIMDOptions.class,
                                "SIMDVectorizationVolatileWrites",
                                SIMDVectorizationPhase.SIMDOptions.SIMDVectorizationVolatileWrites,
                                OptionStability.EXPERIMENTAL, false, "");
            // The only option here with an Integer value; all the others are Boolean.
            case "SIMDVectorizationWindowSize":
                return OptionDescriptor.create(
                                "SIMDVectorizationWindowSize",
                                OptionType.Debug,
                                Integer.class,
                                "Set the number of dominating and dominated blocks scanned per block",
                                SIMDVectorizationPhase.SIMDOptions.class,
                                "SIMDVectorizationWindowSize",
                                SIMDVectorizationPhase.SIMDOptions.SIMDVectorizationWindowSize,
                                OptionStability.EXPERIMENTAL, false, "");
            case "VectorizeSIMD":
                // Marked deprecated, and its message is shown to anyone who sets it.
                return OptionDescriptor.create(
                                "VectorizeSIMD",
                                OptionType.Debug,
                                Boolean.class,
                                "Enables detection and vectorization of Single Instruction/Multiple Data (SIMD) patterns.",
                                SIMDVectorizationPhase.SIMDOptions.class, "VectorizeSIMD",
                                SIMDVectorizationPhase.SIMDOptions.VectorizeSIMD,
                                OptionStability.EXPERIMENTAL, true, "SIMD vectorization (linear code vectorization) is deprecated for removal without a replacement.");
        }
        // Null tells the option system that this provider has no option by that name.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Position of the next descriptor, from 0 up to 7; each iterator keeps its own.
            int index;

            @Override
            public boolean hasNext() {
                // The bound must equal the number of names handled in next, or entries are skipped
                // or the iterator throws early.
                return index < 7;
            }

            @Override
            public OptionDescriptor next() {
                // The index is read and then advanced, so case 0 gives the first option and case 6
                // the last.
                switch (index++) {
                    case 0: return get("SIMDVectorizationCheckLoadGroupProfitability");
                    case 1: return get("SIMDVectorizationDirectLoadStore");
                    case 2: return get("SIMDVectorizationSingletons");
                    case 3: return get("SIMDVectorizationVolatileLoads");
                    case 4: return get("SIMDVectorizationVolatileWrites");
                    case 5: return get("SIMDVectorizationWindowSize");
                    case 6: return get("VectorizeSIMD");
                }
                // Reached once the index has passed 6, that is, after all seven descriptors have
                // been returned.
                throw new NoSuchElementException();
            }
        };
    }

}
