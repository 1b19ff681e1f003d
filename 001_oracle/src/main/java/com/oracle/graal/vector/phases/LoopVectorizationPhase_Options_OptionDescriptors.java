/*
 * Supplies metadata for the thirteen options declared on LoopVectorizationPhase.Options, so the
 * options framework can find each one by name or enumerate all of them. get builds each descriptor
 * through OptionDescriptor.create. The iterator never builds descriptors itself: it walks a fixed
 * index from 0 to 12 and asks get for the matching name. Options are listed alphabetically, and
 * this order is the same in get and in the iterator. To add an option, add a case to get, add a
 * case to next, and raise the bound in hasNext.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class LoopVectorizationPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Holds the container for LoopVectorizationPhase.Options. getContainer creates it on first
     * use, and every later call returns the same object.
     */
    private OptionsContainer cachedContainer;

    /**
     * Every descriptor refers to the container returned here, and get also uses it to strip the
     * name before matching.
     */
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(
                            LoopVectorizationPhase.Options.class);
        }
        return cachedContainer;
    }

    /**
     * Returns a descriptor for a known name and null for any other. OptionDescriptor.create runs
     * on every call, and nothing in this class keeps the result.
     */
    @Override
    public OptionDescriptor get(String value) {
        // The raw name is first mapped through unprefixed, so each case label is the bare option
        // name. String switch matching uses equals, so a name that differs only in letter case
        // finds no match.
        switch (getContainer().unprefixed(value)) {
            // Every entry in this class is a Boolean debug option marked experimental. Each passes
            // its name twice, and both copies equal the case label and the name of the Options
            // field it references.
            case "LoopVectorizationKeepPostLoop": {
                return OptionDescriptor.create(
                                "LoopVectorizationKeepPostLoop",
                                OptionType.Debug,
                                Boolean.class,
                                "Keep the original loop as the post-loop during loop vectorization",
                                getContainer(),
                                LoopVectorizationPhase.Options.LoopVectorizationKeepPostLoop,
                                "LoopVectorizationKeepPostLoop",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Selects the descriptor for the conditional-code flag. Only its help text and option
            // key differ from the entry above.
            case "VectorizeConditional": {
                return OptionDescriptor.create(
                                "VectorizeConditional",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of conditional code.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeConditional,
                                "VectorizeConditional",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // The help text ties this flag to deopts placed before writes.
            case "VectorizeDeopts": {
                return OptionDescriptor.create(
                                "VectorizeDeopts",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops with conditional deopts before writes.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeDeopts,
                                "VectorizeDeopts",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "VectorizeFoldShaped": {
                return OptionDescriptor.create(
                                "VectorizeFoldShaped",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops implementing a higher-order 'fold' function.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeFoldShaped,
                                "VectorizeFoldShaped",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Looked up by index 4 in the iterator.
            case "VectorizeGather": {
                return OptionDescriptor.create(
                                "VectorizeGather",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of vector gather operations.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeGather,
                                "VectorizeGather",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "VectorizeIntegerMinMax": {
                return OptionDescriptor.create(
                                "VectorizeIntegerMinMax",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of integer min/max operations.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeIntegerMinMax,
                                "VectorizeIntegerMinMax",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Named in the help text as the general switch for loop vectorization. It sits at
            // index 6 because of the alphabetical order, not because of any priority.
            case "VectorizeLoops": {
                return OptionDescriptor.create(
                                "VectorizeLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeLoops,
                                "VectorizeLoops",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "VectorizeMapShaped": {
                return OptionDescriptor.create(
                                "VectorizeMapShaped",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops implementing a higher-order 'map' function.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeMapShaped,
                                "VectorizeMapShaped",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Covers loops whose stride is negative.
            case "VectorizeNegativeStride": {
                return OptionDescriptor.create(
                                "VectorizeNegativeStride",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops with negative strides.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeNegativeStride,
                                "VectorizeNegativeStride",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "VectorizeReachabilityFences": {
                return OptionDescriptor.create(
                                "VectorizeReachabilityFences",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops with reachability fences.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeReachabilityFences,
                                "VectorizeReachabilityFences",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Looked up by index 10 in the iterator.
            case "VectorizeSafepoints": {
                return OptionDescriptor.create(
                                "VectorizeSafepoints",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of loops with safepoints.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeSafepoints,
                                "VectorizeSafepoints",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "VectorizeSequence": {
                return OptionDescriptor.create(
                                "VectorizeSequence",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorization of sequence values.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VectorizeSequence,
                                "VectorizeSequence",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Sorts last here because of its leading V-e-r, and it is index 12 in the iterator.
            case "VerifyLoopVectorization": {
                return OptionDescriptor.create(
                                "VerifyLoopVectorization",
                                OptionType.Debug,
                                Boolean.class,
                                "Run expensive checks to verify the graph after loop vectorization.",
                                getContainer(),
                                LoopVectorizationPhase.Options.VerifyLoopVectorization,
                                "VerifyLoopVectorization",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // A name outside the thirteen gives null rather than an exception, so callers must
            // check the result.
            default: {
                return null;
            }
        }
    }

    /**
     * Each iterator is independent and starts at index 0. Because each step calls get, the
     * descriptors it yields match what get returns for those names.
     */
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            // The position of the next descriptor to return. It starts at 0 and is shared between
            // hasNext and next.
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 13 equals the number of cases 0 through 12 in next. If the two drift
                // apart, either an option is skipped or next throws while hasNext still reports
                // true.
                return i < 13;
            }

            @Override
            public OptionDescriptor next() {
                // The index is post-incremented before the case is chosen. For example, the
                // seventh call sees 6 and returns VectorizeLoops, after which the index is 7.
                switch (i++) {
                    // The names passed to get here must match its case labels exactly, or get
                    // returns null and the iterator yields that null.
                    case 0:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("LoopVectorizationKeepPostLoop");
                    case 1:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeConditional");
                    case 2:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeDeopts");
                    case 3:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeFoldShaped");
                    case 4:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeGather");
                    case 5:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeIntegerMinMax");
                    case 6:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeLoops");
                    case 7:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeMapShaped");
                    case 8:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeNegativeStride");
                    case 9:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeReachabilityFences");
                    case 10:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeSafepoints");
                    case 11:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeSequence");
                    case 12:
                        return LoopVectorizationPhase_Options_OptionDescriptors.this.get("VerifyLoopVectorization");
                    // Reached on the fourteenth and later calls. The index keeps growing, so every
                    // such call throws NoSuchElementException.
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }

}
