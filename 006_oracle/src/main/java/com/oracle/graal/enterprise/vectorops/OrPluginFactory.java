/*
 * Registers OrPlugin for VectorOrNodes.or with parameter types (JavaKind, int, ByteVector,
 * ByteVector). It passes the injection provider so the plugin can fetch snippet reflection.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class OrPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        // The class, method name and type list must match the intrinsic's declared signature for
        // the builder to find this plugin.
        plugins.register(new OrPlugin(injectionProvider), VectorOrNodes.class, "or", JavaKind.class, int.class,
                        Vector.ByteVector.class, Vector.ByteVector.class);
    }
}
