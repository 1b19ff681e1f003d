/*
 * Registers CmpPlugin for CmpNode.cmp taking two Vector.ByteVector arguments; the injection
 * provider goes unused.
 */
package com.oracle.graal.enterprise.lanes;

import com.oracle.graal.vector.nodes.type.Vector;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class CmpPluginFactory implements GeneratedPluginFactory {
    @SuppressWarnings({"unused"})
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(new CmpPlugin(), CmpNode.class, "cmp", Vector.ByteVector.class, Vector.ByteVector.class);
    }
}
