/*
 * Registers ToBitMaskPlugin for BitMaskNode.toBitMask taking one Vector.ByteVector argument; the
 * injection provider goes unused.
 */
package com.oracle.graal.enterprise.lanes;

import com.oracle.graal.vector.nodes.type.Vector;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class ToBitMaskPluginFactory implements GeneratedPluginFactory {
    @SuppressWarnings({"unused"})
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(new ToBitMaskPlugin(), BitMaskNode.class, "toBitMask", Vector.ByteVector.class);
    }
}
