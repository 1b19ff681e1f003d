/*
 * Exposes the four code compression options as OptionDescriptor objects, so the option framework
 * can look them up by name and enumerate them. get matches a name against each option and builds a
 * new descriptor that binds the name, kind, value class, help text and static key field in
 * ConcealedOptions together; an unknown name yields null. The iterator walks a fixed index from 0
 * to 3 and calls get for each name. The names, help strings and count here must therefore stay in
 * step with the @Option declarations. The options container is created on first use and then
 * reused.
 */
package com.oracle.svm.enterprise.core.codecompression;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class CodeCompressionOptions_ConcealedOptions_OptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // The requested name goes through the container's unprefixed() before matching, so lookups
        // compare bare option names.
        switch (getContainer().unprefixed(value)) {
            case "CodeCompressionCallCountThreshold" -> {
                // Each call builds a new descriptor rather than returning a cached one.
                return OptionDescriptor.create("CodeCompressionCallCountThreshold", OptionType.Expert, Long.class, "Compress methods whose profiled call count is less than or equal to this value (default: 0), unless they appear in sampling profiles. Higher values can shrink the image but require more decompression at run time.", getContainer(), CodeCompressionOptions.ConcealedOptions.CodeCompressionCallCountThreshold, "CodeCompressionCallCountThreshold", OptionStability.EXPERIMENTAL, false, "");
            }
            case "CodeCompressionClusterUncompressedSize" -> {
                return OptionDescriptor.create("CodeCompressionClusterUncompressedSize", OptionType.Expert, Integer.class, "Target uncompressed runtime size in bytes for compressed-code clusters. Use 0 to group all compressed methods into a single cluster.", getContainer(), CodeCompressionOptions.ConcealedOptions.CodeCompressionClusterUncompressedSize, "CodeCompressionClusterUncompressedSize", OptionStability.EXPERIMENTAL, false, "");
            }
            case "EnableCodeCompression" -> {
                return OptionDescriptor.create("EnableCodeCompression", OptionType.Expert, Boolean.class, "Reduces image size by storing methods in the compressed code section.", getContainer(), CodeCompressionOptions.ConcealedOptions.EnableCodeCompression, "EnableCodeCompression", OptionStability.EXPERIMENTAL, false, "");
            }
            case "PrintCodeCompressionReport" -> {
                return OptionDescriptor.create("PrintCodeCompressionReport", OptionType.Debug, Boolean.class, "Prints a code compression report with image layout and per-method code compression diagnostics.", getContainer(), CodeCompressionOptions.ConcealedOptions.PrintCodeCompressionReport, "PrintCodeCompressionReport", OptionStability.EXPERIMENTAL, false, "");
            }
            default -> {
            }
        }
        // Reached only for names outside this group; null tells the caller the option is not
        // defined here.
        return null;
    }

    /**
     * Created lazily by getContainer and shared by every descriptor that get builds.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(CodeCompressionOptions.ConcealedOptions.class);
        }
        return cachedContainer;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Cursor over the fixed list of option names.
            int i = 0;

            @Override
            public boolean hasNext() {
                // 4 is the number of cases in next, one per option.
                return i < 4;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment advances the cursor on every call. The fifth call falls into
                // default and throws NoSuchElementException, as the Iterator contract requires
                // once hasNext is false.
                switch (i++) {
                    case 0 -> {
                        return get("CodeCompressionCallCountThreshold");
                    }
                    case 1 -> {
                        return get("CodeCompressionClusterUncompressedSize");
                    }
                    case 2 -> {
                        return get("EnableCodeCompression");
                    }
                    case 3 -> {
                        return get("PrintCodeCompressionReport");
                    }
                    default -> {
                    }
                }
                throw new NoSuchElementException();
            }
        };
    }
}
