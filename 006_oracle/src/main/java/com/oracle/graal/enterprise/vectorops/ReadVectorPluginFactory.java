/*
 * Registers ReadVectorPlugin for VectorReadIntrinsics.readVector with the seven parameter types
 * the plugin expects, and hands it the injection provider for snippet reflection.
 */
package com.oracle.graal.enterprise.vectorops;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class ReadVectorPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        // The type list must match readVector's declared signature in order, or the plugin is not
        // looked up for the call.
        plugins.register(new ReadVectorPlugin(injectionProvider), VectorReadIntrinsics.class, "readVector", JavaKind.class, JavaKind.class, JavaKind.class, int.class, boolean.class,
                        Object.class, long.class);
    }
}
