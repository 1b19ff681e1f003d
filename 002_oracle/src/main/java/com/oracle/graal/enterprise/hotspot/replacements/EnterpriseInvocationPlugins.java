/*
 * Adds the directive invocation plugins to the given registry. The architecture and replacements
 * arguments are not used, so registration is the same on every platform.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.enterprise.hotspot.javacodegen.DirectivePlugins;

import jdk.graal.compiler.hotspot.meta.HotSpotInvocationPluginProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.vm.ci.code.Architecture;

public final class EnterpriseInvocationPlugins implements HotSpotInvocationPluginProvider {

    @Override
    public void registerInvocationPlugins(Architecture arch, InvocationPlugins invocationPlugins, Replacements replacements) {
        DirectivePlugins.registerPlugins(invocationPlugins);
    }

}
