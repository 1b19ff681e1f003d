/*
 * Registers one invocation plugin so that RawMemoryCopyIntrinsicPlugin handles calls to
 * RawMemoryCopyIntrinsicNode.copyRawMemory during graph building.
 */
package com.oracle.graal.enterprise.arraycopy;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.word.Word;

public class MemoryCopyPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injections) {
        // The argument classes must match copyRawMemory's parameters exactly (JavaKind, boolean
        // and three Words), or the plugin will not bind to that method.
        plugins.register(new RawMemoryCopyIntrinsicPlugin(injections), RawMemoryCopyIntrinsicNode.class, "copyRawMemory", JavaKind.class, boolean.class, Word.class, Word.class, Word.class);
    }
}
