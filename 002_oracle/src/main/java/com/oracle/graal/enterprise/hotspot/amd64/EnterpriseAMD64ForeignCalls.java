/*
 * Extends the AMD64 HotSpot foreign-calls provider so that the enterprise code-point index stub is
 * linked for the matching enterprise node descriptor. This stub is linked before the inherited
 * initialization links the default stubs. Construction only forwards its arguments.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.enterprise.hotspot.replacements.CodepointIndexStub;
import com.oracle.graal.nodes.enterprise.EnterpriseNodes;

import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotForeignCallsProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.word.WordTypes;
import jdk.vm.ci.code.CodeCacheProvider;
import jdk.vm.ci.hotspot.HotSpotJVMCIRuntime;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.Value;

/**
 * Class representing foreign calls in enterprise mode.
 *
 * Links the stubs from {@link com.oracle.graal.enterprise.hotspot.replacements} before the
 * default ones.
 */
public class EnterpriseAMD64ForeignCalls extends AMD64HotSpotForeignCallsProvider {

    public EnterpriseAMD64ForeignCalls(HotSpotJVMCIRuntime jvmciRuntime, HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, CodeCacheProvider codeCache, WordTypes wordTypes,
                    Value[] nativeABICallerSaveRegisters) {
        super(jvmciRuntime, runtime, metaAccess, codeCache, wordTypes, nativeABICallerSaveRegisters);
    }

    @Override
    public void initialize(HotSpotProviders providers, OptionValues options) {
        // This call comes before super.initialize, so the code-point index stub is registered
        // ahead of the default stubs. Moving it after the super call would change that order.
        linkSnippetStubs(providers, options, CodepointIndexStub::new, EnterpriseNodes.CODEPOINT_INDEX);
        super.initialize(providers, options);
    }
}
