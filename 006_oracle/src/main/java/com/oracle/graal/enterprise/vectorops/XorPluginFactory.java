/*
 * Registers XorIntrinsicPlugin for VectorXorIntrinsics.xor with parameter types (JavaKind, int,
 * ByteVector, ByteVector). It passes the injection provider along to the plugin.
 */
package com.oracle.graal.enterprise.vectorops;

import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class XorPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        // The method name and type list must match xor's declared signature for the builder to
        // apply this plugin.
        plugins.register(new XorIntrinsicPlugin(injectionProvider), VectorXorIntrinsics.class, "xor", JavaKind.class, int.class,
                        Vector.ByteVector.class, Vector.ByteVector.class);
    }
}
