/*
 * Registers AES and BouncyCastle intrinsic plugins for the AMD64 target. The inherited register
 * hook adds nothing. Callers use registerVectorPlugins instead, which first checks the target's
 * CPU features and an option. It then hands six AMD64 stub objects to the shared AES registration,
 * and after that registers the BouncyCastle plugins.
 */
package com.oracle.graal.compiler.enterprise.amd64;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.Architecture;

import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.TargetGraphBuilderPlugins;

import com.oracle.graal.vector.replacements.BouncyCastleAesIntrinsics;

public class AMD64EnterprisePlugins implements TargetGraphBuilderPlugins {

    @Override
    public void register(GraphBuilderConfiguration.Plugins plugins, Replacements replacements, Architecture arch, boolean explicitUnsafeReads, OptionValues options) {
        // nothing is registered here; see registerVectorPlugins
    }

    public static void registerVectorPlugins(GraphBuilderConfiguration.Plugins plugins, Replacements replacements, AMD64 arch, OptionValues options) {
        // Plugins are registered only when the feature set holds both AES and AVX and the
        // bouncyCastleIntrinsics option is on. If any of the three is missing, nothing is
        // registered.
        if (arch.getFeatures().contains(AMD64.CPUFeature.AES) && arch.getFeatures().contains(AMD64.CPUFeature.AVX) && BouncyCastleAesIntrinsics.Options.bouncyCastleIntrinsics.getValue(options)) {
            BouncyCastleAesIntrinsics.registerAesPlugins(plugins.getInvocationPlugins(), replacements, new AMD64AesIntrinsicStubs.EncryptBlockStub(), new AMD64AesIntrinsicStubs.DecryptBlockStub(), new AMD64AesIntrinsicStubs.KeyExpansionStub(),
                            new AMD64AesIntrinsicStubs.CbcEncryptStub(), new AMD64AesIntrinsicStubs.CbcDecryptStub(), new AMD64AesIntrinsicStubs.CounterModeStub());
            // Uses the same invocation plugin registry as the AES call above and passes along the
            // target's byte order.
            BouncyCastleAesIntrinsics.registerBouncyCastlePlugins(plugins.getInvocationPlugins(), replacements, arch.getByteOrder());

        }
    }

}
