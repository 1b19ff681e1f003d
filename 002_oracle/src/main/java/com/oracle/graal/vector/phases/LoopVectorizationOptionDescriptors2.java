/*
 * Maps the string name of each loop vectorization option to an OptionDescriptor that ties the name
 * to its OptionKey in LoopVectorizationPhase.LoopVectorizationOptions, together with help text and
 * metadata. Lookup by name goes through get, which switches on the exact name and returns null for
 * anything else. Enumeration goes through iterator, which walks an index from 0 to 12 and fetches
 * each descriptor by calling get with a hard-coded name. The two methods share no state, but they
 * must agree on the list of names. Every option here is a Boolean of type Debug with EXPERIMENTAL
 * stability.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

// CheckStyle: stop
//@formatter:off
public class LoopVectorizationOptionDescriptors2 implements OptionDescriptors {
    /**
     * Looks up a descriptor by its exact, case-sensitive option name. The switch compares with
     * String equality, so a near miss such as "vectorizeLoops" falls to the default and yields
     * null. Java throws NullPointerException when switching on a null String, so callers must not
     * pass null.
     */
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "LoopVectorizationKeepPostLoop": {
                // Every case passes arguments in the same order: option name, option type, value
                // class, help text, the declaring options class, the name of the static field
                // holding the key, the key itself, and stability. Then come a false flag and an
                // empty string that are identical for all options in this class. The option name
                // and field name are kept equal, so renaming the field means changing both strings
                // and the case label.
                return OptionDescriptor.create(
                    "LoopVectorizationKeepPostLoop",
                    OptionType.Debug,
                    Boolean.class,
                    "Keep the original loop as the post-loop during loop vectorization",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "LoopVectorizationKeepPostLoop",
                    LoopVectorizationPhase.LoopVectorizationOptions.LoopVectorizationKeepPostLoop,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeConditional": {
                return OptionDescriptor.create(
                    "VectorizeConditional",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of conditional code.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeConditional",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeConditional,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeDeopts": {
                return OptionDescriptor.create(
                    "VectorizeDeopts",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops with conditional deopts before writes.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeDeopts",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeDeopts,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeFoldShaped": {
                return OptionDescriptor.create(
                    "VectorizeFoldShaped",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops implementing a higher-order 'fold' function.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeFoldShaped",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeFoldShaped,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeGather": {
                return OptionDescriptor.create(
                    "VectorizeGather",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of vector gather operations.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeGather",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeGather,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeIntegerMinMax": {
                return OptionDescriptor.create(
                    "VectorizeIntegerMinMax",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of integer min/max operations.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeIntegerMinMax",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeIntegerMinMax,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            // No default value appears in this call, so any default lives with the key object
            // declared in LoopVectorizationOptions, which is passed here by reference.
            case "VectorizeLoops": {
                return OptionDescriptor.create(
                    "VectorizeLoops",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeLoops",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeLoops,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeMapShaped": {
                return OptionDescriptor.create(
                    "VectorizeMapShaped",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops implementing a higher-order 'map' function.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeMapShaped",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeMapShaped,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeNegativeStride": {
                return OptionDescriptor.create(
                    "VectorizeNegativeStride",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops with negative strides.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeNegativeStride",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeNegativeStride,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeReachabilityFences": {
                return OptionDescriptor.create(
                    "VectorizeReachabilityFences",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops with reachability fences.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeReachabilityFences",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeReachabilityFences,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeSafepoints": {
                return OptionDescriptor.create(
                    "VectorizeSafepoints",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of loops with safepoints.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeSafepoints",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeSafepoints,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            case "VectorizeSequence": {
                return OptionDescriptor.create(
                    "VectorizeSequence",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization of sequence values.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VectorizeSequence",
                    LoopVectorizationPhase.LoopVectorizationOptions.VectorizeSequence,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            // The other entries' help text describes enabling a vectorization feature, while this
            // one describes extra graph checks after the phase. Its descriptor metadata is
            // otherwise the same as the rest.
            case "VerifyLoopVectorization": {
                return OptionDescriptor.create(
                    "VerifyLoopVectorization",
                    OptionType.Debug,
                    Boolean.class,
                    "Run expensive checks to verify the graph after loop vectorization.",
                    LoopVectorizationPhase.LoopVectorizationOptions.class,
                    "VerifyLoopVectorization",
                    LoopVectorizationPhase.LoopVectorizationOptions.VerifyLoopVectorization,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            // Unknown names return null rather than throwing, which lets a caller probe several
            // OptionDescriptors groups in turn until one recognises the name.
            default: {
                return null;
            }
        }
    }
        
    /**
     * Returns a new iterator on each call, each with its own position, so several enumerations can
     * run at once without affecting each other.
     */
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Position of the next descriptor to return; it starts at 0 and is advanced only by
            // next.
            int index = 0;
            
            @Override
            public boolean hasNext() {
                // The bound 13 equals the number of named cases in get and in next. An option
                // added to get without raising this bound and adding a matching case below would
                // be left out of enumeration.
                return index < 13;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment selects the case for the current index and then advances it. The
                // first call returns index 0; for example, the third call sees index 2, returns
                // the VectorizeDeopts descriptor and leaves index at 3.
                switch (index++) {
                    case 0:
                        // Each name passed to get must match a case label there exactly, or get
                        // would return null and the iterator would hand out null as an element.
                        // The names follow the same alphabetical order as the cases in get.
                        return LoopVectorizationOptionDescriptors2.this.get("LoopVectorizationKeepPostLoop");
                    case 1:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeConditional");
                    case 2:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeDeopts");
                    case 3:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeFoldShaped");
                    case 4:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeGather");
                    case 5:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeIntegerMinMax");
                    case 6:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeLoops");
                    case 7:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeMapShaped");
                    case 8:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeNegativeStride");
                    case 9:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeReachabilityFences");
                    case 10:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeSafepoints");
                    case 11:
                        return LoopVectorizationOptionDescriptors2.this.get("VectorizeSequence");
                    case 12:
                        return LoopVectorizationOptionDescriptors2.this.get("VerifyLoopVectorization");
                    // Reached once all 13 descriptors have been returned, matching the Iterator
                    // contract of throwing NoSuchElementException when hasNext is false. The index
                    // still increments on these calls.
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
//@formatter:on
// CheckStyle: resume
