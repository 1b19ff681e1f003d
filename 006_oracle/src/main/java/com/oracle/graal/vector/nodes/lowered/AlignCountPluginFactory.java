/*
 * Registers AlignCountIntrinsicPlugin for the static AlignCountNode.getAlignCount, so that calls
 * to it are intercepted and replaced while graphs are built.
 */
package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import java.lang.reflect.Type;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class AlignCountPluginFactory implements GeneratedPluginFactory
{

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection)
    {
        // The Type array must list the parameters exactly and in order (consumer, iterator, int
        // step), because the plugin reads args[0..2] in that same order.
        plugins.register(new AlignCountIntrinsicPlugin(), AlignCountNode.class, "getAlignCount",
            new Type[]{PartialVectorConsumerNode.Consumer.class, VectorConsumerIterator.class, int.class});
    }
}
