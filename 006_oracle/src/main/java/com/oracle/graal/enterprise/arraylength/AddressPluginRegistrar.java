/*
 * Registers one invocation plugin with the graph builder, so that calls to
 * BoundedAccessNode.initializingWrite taking an address, a long and an unsigned word are handled
 * by a PlainNodeIntrinsicPlugin rather than compiled as ordinary invocations.
 */
package com.oracle.graal.enterprise.arraylength;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.word.UnsignedWord;

public class AddressPluginRegistrar implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(new PlainNodeIntrinsicPlugin(), BoundedAccessNode.class, "initializingWrite",
                AddressNode.Address.class, long.class, UnsignedWord.class);
    }
}
