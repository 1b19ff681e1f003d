package com.oracle.graal.vector.replacements;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

/**
 * Supplies option descriptors for the five keys in ArrayIntrinsicRegistrar.VectorOptions, so the
 * option system can find them by name. get maps each exact, case-sensitive name to a newly created
 * descriptor and returns null for any other string. The iterator walks the same five names in a
 * fixed order by calling get. A name added to get therefore also needs a case in next and a larger
 * bound in hasNext.
 */
public class VectorOptionDescriptors implements OptionDescriptors {
    
	@Override
	public OptionDescriptor get(String value) {
		switch (value) {
		// Each descriptor binds a capitalized option name to the matching VectorOptions key, whose
		// declared default is the option's default.
		case "MaxVectorAlignmentUnroll":
			return OptionDescriptor.create("MaxVectorAlignmentUnroll", OptionType.Debug, Integer.class,
					"Maximum number of unrolled alignment instructions", ArrayIntrinsicRegistrar.VectorOptions.class, "MaxVectorAlignmentUnroll",
					ArrayIntrinsicRegistrar.VectorOptions.maxVectorAlignmentUnroll, OptionStability.EXPERIMENTAL, false, "");
		case "MaxVectorUnroll":
			return OptionDescriptor.create("MaxVectorUnroll", OptionType.Debug, Integer.class,
					"Maximum length of linear-code vector operations", ArrayIntrinsicRegistrar.VectorOptions.class, "MaxVectorUnroll",
					ArrayIntrinsicRegistrar.VectorOptions.maxVectorUnroll, OptionStability.EXPERIMENTAL, false, "");
		case "VectorIntrinsics":
			// The two Boolean switches are Expert options; the three Integer tuning values are
			// Debug.
			return OptionDescriptor.create("VectorIntrinsics", OptionType.Expert, Boolean.class,
					"Enables vectorized array copy intrinsics. This can improve performance if the generated code uses vectorized intrinsics for array copy.",
					ArrayIntrinsicRegistrar.VectorOptions.class, "VectorIntrinsics", ArrayIntrinsicRegistrar.VectorOptions.vectorIntrinsics, OptionStability.EXPERIMENTAL, false, "");
		case "VectorUnroll":
			return OptionDescriptor.create("VectorUnroll", OptionType.Debug, Integer.class,
					"Unroll vectorized loops.", ArrayIntrinsicRegistrar.VectorOptions.class, "VectorUnroll",
					ArrayIntrinsicRegistrar.VectorOptions.vectorUnroll, OptionStability.EXPERIMENTAL, false, "");
		case "Vectorization":
			// Vectorization is the only option marked STABLE; the other four are EXPERIMENTAL.
			return OptionDescriptor.create("Vectorization", OptionType.Expert, Boolean.class,
					"Enables vectorization. This is a global switch to enable/disable all vectorization-related optimizations.",
					ArrayIntrinsicRegistrar.VectorOptions.class, "Vectorization", ArrayIntrinsicRegistrar.VectorOptions.vectorization, OptionStability.STABLE, false, "");
		default:
			return null;
		}
	}

	@Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                return index < 5;
            }
            @Override
            public OptionDescriptor next() {
                // Calls one to five return cases 0 to 4 in this order, and a sixth call matches no
                // case and throws.
                switch (index++) {
                    case 0: return get("MaxVectorAlignmentUnroll");
                    case 1: return get("MaxVectorUnroll");
                    case 2: return get("VectorIntrinsics");
                    case 3: return get("VectorUnroll");
                    case 4: return get("Vectorization");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
