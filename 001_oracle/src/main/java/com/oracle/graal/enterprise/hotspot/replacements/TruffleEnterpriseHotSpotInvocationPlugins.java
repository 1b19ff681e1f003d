/*
 * Registered as a HotSpot invocation plugin provider service, it hands plugin registration for
 * whatever architecture it is given to TruffleEnterpriseInvocationPlugins.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.compiler.enterprise.TruffleEnterpriseInvocationPlugins;

import jdk.graal.compiler.hotspot.meta.HotSpotInvocationPluginProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.serviceprovider.ServiceProvider;
import jdk.vm.ci.code.Architecture;

@ServiceProvider(HotSpotInvocationPluginProvider.class)
public final class TruffleEnterpriseHotSpotInvocationPlugins implements HotSpotInvocationPluginProvider {

    @Override
    public void registerInvocationPlugins(Architecture arch, InvocationPlugins plugins) {
        // Both the architecture and the plugin set are forwarded unchanged, and nothing is
        // registered here directly.
        TruffleEnterpriseInvocationPlugins.register(arch, plugins);
    }

}
