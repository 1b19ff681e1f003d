/*
 * Defines the hosted build options that switch on code compression and tune which methods get
 * compressed and how they are grouped, with static accessors the build reads them through. Each
 * option key carries a validator. The report option and an explicitly set cluster size are
 * rejected unless EnableCodeCompression is on, and the numeric options reject negative values.
 * Turning EnableCodeCompression on also forces PLTGOT on through onValueUpdate, so the two always
 * travel together. isPlatformSupported limits the feature to Linux on AMD64 and AArch64.
 */
package com.oracle.svm.enterprise.core.codecompression;

import com.oracle.svm.core.util.UserError;
import com.oracle.svm.hosted.pltgot.PLTGOTOptions;
import com.oracle.svm.shared.option.HostedOptionKey;
import com.oracle.svm.shared.option.SubstrateOptionsParser;

import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

import org.graalvm.collections.EconomicMap;
import org.graalvm.nativeimage.Platform;

public class CodeCompressionOptions {
    /**
     * Default target cluster size: 512 * 1024 = 524288 bytes of uncompressed runtime code per
     * cluster.
     */
    private static final int DEFAULT_CLUSTER_RUNTIME_SIZE_BYTES = 512 * 1024;

    public static boolean isCodeCompressionReportEnabled() {
        return ConcealedOptions.PrintCodeCompressionReport.getValue();
    }

    public static boolean isCodeCompressionEnabled() {
        return ConcealedOptions.EnableCodeCompression.getValue();
    }

    public static long getCallCountThreshold() {
        return ConcealedOptions.CodeCompressionCallCountThreshold.getValue();
    }

    public static int getClusterUncompressedSize() {
        return ConcealedOptions.CodeCompressionClusterUncompressedSize.getValue();
    }

    /**
     * @return true if the platform is supported.
     */
    public static boolean isPlatformSupported() {
        return Platform.includedIn(Platform.LINUX_AMD64.class) || Platform.includedIn(Platform.LINUX_AARCH64.class);
    }

    /**
     * Shared validator for the cluster size option, with two checks. Setting the size explicitly
     * while compression is off is an error. A negative value is rejected, while 0 passes and, per
     * the option help, puts all compressed methods in one cluster. The range check reads the
     * option field directly; the passed key is used only for the error report.
     */
    private static void validateClusterSizeOption(HostedOptionKey<?> optionKey) {
        if (optionKey.hasBeenSet() && !ConcealedOptions.EnableCodeCompression.getValue()) {
            // The key is wildcard-typed, so its value is cast to Number to fit invalidOptionValue.
            throw UserError.invalidOptionValue(optionKey, (Number) optionKey.getValue(),
                            "To specify compressed cluster size you must use %s".formatted(SubstrateOptionsParser.commandArgument(ConcealedOptions.EnableCodeCompression, "+")));
        }
        int value = ConcealedOptions.CodeCompressionClusterUncompressedSize.getValue();
        if (value < 0) {
            throw UserError.invalidOptionValue(optionKey, (Number) optionKey.getValue(), "The value must be greater than or equal to 0.");
        }
    }

    public static class ConcealedOptions {

        @Option(help = "Prints a code compression report with image layout and per-method code compression diagnostics.", type = OptionType.Debug)//
        public static final HostedOptionKey<Boolean> PrintCodeCompressionReport = new HostedOptionKey<>(false, optionKey -> {
            // Only an explicit true is rejected; an explicit false or the default passes even when
            // compression is off.
            if (optionKey.hasBeenSet() && optionKey.getValue() &&
                            !ConcealedOptions.EnableCodeCompression.getValue()) {
                throw UserError.invalidOptionValue(optionKey, optionKey.getValue(), "Requires %s".formatted(SubstrateOptionsParser.commandArgument(ConcealedOptions.EnableCodeCompression, "+")));
            }
        });

        /**
         * onValueUpdate is overridden so that setting this option to true also writes true into
         * EnablePLTGOT in the same values map. Setting it to false leaves PLTGOT as it was.
         */
        @Option(help = "Reduces image size by storing methods in the compressed code section.", type = OptionType.Expert, stability = OptionStability.EXPERIMENTAL)//
        public static final HostedOptionKey<Boolean> EnableCodeCompression = new HostedOptionKey<>(false) {
            @Override
            protected void onValueUpdate(EconomicMap<OptionKey<?>, Object> values, Boolean oldValue, Boolean newValue) {
                // Keeps the base HostedOptionKey update behaviour before adding the PLTGOT side
                // effect.
                super.onValueUpdate(values, oldValue, newValue);
                if (newValue) {
                    PLTGOTOptions.EnablePLTGOT.update(values, true);
                }
            }
        };

        @Option(help = "Compress methods whose profiled call count is less than or equal to this value (default: 0), unless they appear in sampling profiles." +
                        " Higher values can shrink the image but require more decompression at run time.", type = OptionType.Expert, stability = OptionStability.EXPERIMENTAL)//
        public static final HostedOptionKey<Long> CodeCompressionCallCountThreshold = new HostedOptionKey<>(0L, optionKey -> {
            // With the default 0, only methods whose profiled call count is 0 qualify; raising it
            // widens the set of compressed methods.
            if (optionKey.getValue() < 0) {
                throw UserError.invalidOptionValue(optionKey, optionKey.getValue(), "The value must be greater than or equal to 0.");
            }
        });

        /**
         * Defaults to the 512 KiB constant above and is validated by validateClusterSizeOption.
         */
        @Option(help = "Target uncompressed runtime size in bytes for compressed-code clusters. Use 0 to group all compressed methods into a single cluster.", type = OptionType.Expert, stability = OptionStability.EXPERIMENTAL)//
        public static final HostedOptionKey<Integer> CodeCompressionClusterUncompressedSize = new HostedOptionKey<>(DEFAULT_CLUSTER_RUNTIME_SIZE_BYTES, CodeCompressionOptions::validateClusterSizeOption);
    }
}
