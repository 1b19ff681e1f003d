/*
 * Registers Truffle string intrinsics by passing the architecture, plugin registry and
 * replacements straight to TruffleStringIntrinsics.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.compiler.enterprise.TruffleStringIntrinsics;

import jdk.graal.compiler.hotspot.meta.HotSpotInvocationPluginProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.vm.ci.code.Architecture;

public final class EnterpriseStringPlugins implements HotSpotInvocationPluginProvider {
    @Override
    public void registerInvocationPlugins(Architecture arch, InvocationPlugins invocationPlugins, Replacements replacements) {
        TruffleStringIntrinsics.registerIntrinsics(arch, invocationPlugins, replacements);
    }
}
