/*
 * Supplies G1Support only when G1 is the selected collector. At runtime it sends heap reservation
 * to a CloudHostingProvider singleton when one is installed, and otherwise uses the base
 * reservation. At build time it chooses which C++ libraries are linked.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.SubstrateControlFlowIntegrity;
import com.oracle.svm.core.g1.G1Support;
import com.oracle.svm.core.g1.UseG1GC;
import com.oracle.svm.shared.Uninterruptible;
import com.oracle.svm.shared.singletons.AutomaticallyRegisteredImageSingleton;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;

import java.util.List;

import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;
import org.graalvm.word.Pointer;
import org.graalvm.word.UnsignedWord;

@AutomaticallyRegisteredImageSingleton(value = G1Support.class, onlyWith = UseG1GC.class)
@SingletonTraits(access = BuiltinTraits.AllAccess.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class)
public final class EnterpriseG1Support extends G1Support {

    /**
     * The same delegation as the address-range provider uses, so either collector reserves through
     * the hosting provider when it is present.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    @Override
    public Pointer reserveHeapSpace(UnsignedWord nbytes, UnsignedWord alignment) {
        if (ImageSingletons.contains(CloudHostingProvider.class)) {
            return CloudHostingProvider.singleton().reserveHeapSpace(nbytes, alignment);
        }
        return super.reserveHeapSpace(nbytes, alignment);
    }

    /**
     * Both conditions must hold, the GraalOS option and software CFI, for the three LLVM libraries
     * to replace the base list; in any other setting the base libraries are used.
     */
    @Override
    @Platforms(Platform.HOSTED_ONLY.class)
    public List<String> getCppLibraries() {
        /* GraalOS with software-based control flow integrity uses the LLVM C++ and unwinding libraries. */
        if (SubstrateEnterpriseOptions.GraalOS.getValue() && SubstrateControlFlowIntegrity.Options.CFI.getValue() == SubstrateControlFlowIntegrity.CFIOptions.SW) {
            return List.of("c++", "c++abi", "unwind");
        }
        return super.getCppLibraries();
    }
}
