/*
 * Exposes the six options in VectorIntrinsics.Options to the options framework: three integer
 * limits on unrolling and three boolean switches for alignment headers, array copy intrinsics and
 * vectorization as a whole. get maps a name, after removing the container prefix, to a newly built
 * descriptor. The iterator walks the same six names in a fixed order by calling get. The two stay
 * in step only while both list the same names.
 */
package com.oracle.graal.vector.replacements;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

/**
 * Option descriptors for {@link VectorIntrinsics.Options}.
 */
public class VectorIntrinsics_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Created on first use and then shared by every descriptor this class builds, tying each one
     * to VectorIntrinsics.Options.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(VectorIntrinsics.Options.class);
        }
        return cachedContainer;
    }


    @Override
    public OptionDescriptor get(String value) {
        // Each case passes the option name twice, once as the name and once as the field name; any
        // name not listed gives null.
        switch (getContainer().unprefixed(value)) {
            case "MaxVectorAlignmentUnroll": return OptionDescriptor.create(
                "MaxVectorAlignmentUnroll",
                OptionType.Debug,
                Integer.class,
                "Maximum number of unrolled alignment instructions",
                getContainer(),
                VectorIntrinsics.Options.MaxVectorAlignmentUnroll, "MaxVectorAlignmentUnroll", OptionStability.EXPERIMENTAL, false, "");
            case "MaxVectorUnroll": return OptionDescriptor.create(
                "MaxVectorUnroll",
                OptionType.Debug,
                Integer.class,
                "Maximum length of linear-code vector operations",
                getContainer(),
                VectorIntrinsics.Options.MaxVectorUnroll, "MaxVectorUnroll", OptionStability.EXPERIMENTAL, false, "");
            case "VectorAlignment": return OptionDescriptor.create(
                "VectorAlignment",
                OptionType.Debug,
                Boolean.class,
                "Emit a pointer alignment header for vectorized loops, where supported.",
                getContainer(),
                VectorIntrinsics.Options.VectorAlignment, "VectorAlignment", OptionStability.EXPERIMENTAL, false, "");
            // VectorIntrinsics and Vectorization are Expert options, while the other four are
            // Debug options.
            case "VectorIntrinsics": return OptionDescriptor.create(
                "VectorIntrinsics",
                OptionType.Expert,
                Boolean.class,
                "Enables vectorized array copy intrinsics. This can improve performance if the generated code uses vectorized intrinsics for array copy.",
                getContainer(),
                VectorIntrinsics.Options.VectorIntrinsics, "VectorIntrinsics", OptionStability.EXPERIMENTAL, false, "");
            case "VectorUnroll": return OptionDescriptor.create(
                "VectorUnroll",
                OptionType.Debug,
                Integer.class,
                "Unroll vectorized loops.",
                getContainer(),
                VectorIntrinsics.Options.VectorUnroll, "VectorUnroll", OptionStability.EXPERIMENTAL, false, "");
            // Vectorization is the only option marked stable; the other five are experimental.
            case "Vectorization": return OptionDescriptor.create(
                "Vectorization",
                OptionType.Expert,
                Boolean.class,
                "Enables vectorization. This is a global switch to enable/disable all vectorization-related optimizations.",
                getContainer(),
                VectorIntrinsics.Options.Vectorization, "Vectorization", OptionStability.STABLE, false, "");
        }
        return null;
    }
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The count has to equal the number of cases in next; a larger count would let
                // hasNext report true while next throws.
                return i < 6;
            }

            @SuppressWarnings("fallthrough")
            @Override
            public OptionDescriptor next() {
                // Post-increment means the first call takes case 0, so six calls cover cases 0 to
                // 5 and a seventh throws.
                switch (i++) {
                    case 0: return get("MaxVectorAlignmentUnroll");
                    case 1: return get("MaxVectorUnroll");
                    case 2: return get("VectorAlignment");
                    case 3: return get("VectorIntrinsics");
                    case 4: return get("VectorUnroll");
                    case 5: return get("Vectorization");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
