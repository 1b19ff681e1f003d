/*
 * Provides foreign calls for amd64 by linking enterprise snippet stubs on top of the standard
 * HotSpot amd64 foreign calls. EconomyAMD64BackendFactory creates it, so both amd64 enterprise
 * factories use it.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.nodes.enterprise.EnterpriseSnippetStubs;

import jdk.vm.ci.code.CodeCacheProvider;
import jdk.vm.ci.hotspot.HotSpotJVMCIRuntime;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotForeignCallsProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.word.WordTypes;

import com.oracle.graal.enterprise.hotspot.replacements.EnterpriseReplacements;

public class AMD64EnterpriseForeignCalls extends AMD64HotSpotForeignCallsProvider {

    public AMD64EnterpriseForeignCalls(HotSpotJVMCIRuntime jvmciRuntime, HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, CodeCacheProvider codeCache, WordTypes wordTypes,
                    Value[] nativeABICallerSaveRegisters) {
        super(jvmciRuntime, runtime, metaAccess, codeCache, wordTypes, nativeABICallerSaveRegisters);
    }

    @Override
    public void initialize(HotSpotProviders providers, OptionValues options) {
        // Enterprise stubs, described by EnterpriseSnippetStubs.STUB_DESCRIPTORS and built with
        // EnterpriseReplacements, are linked before super.initialize, so they are in place before
        // the inherited initialization proceeds.
        linkSnippetStubs(providers, options, EnterpriseReplacements::new, EnterpriseSnippetStubs.STUB_DESCRIPTORS);
        super.initialize(providers, options);
    }
}
