/*
 * Registers TestPlugin for VectorTestNodes.test taking two ByteVector arguments. The plugin needs
 * no injected values, so the provider is not passed on.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.vector.nodes.type.Vector;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class TestPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(new TestPlugin(), VectorTestNodes.class, "test", Vector.ByteVector.class, Vector.ByteVector.class);
    }
}
