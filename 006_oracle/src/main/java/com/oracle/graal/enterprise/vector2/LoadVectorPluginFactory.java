/*
 * Binds a plugin to each of the nine loadVector overloads on LoadVectorNode, one per array type
 * from boolean[] to Object[]. Every plugin is built with the injection provider given to
 * registerPlugins, so it can obtain injected services while parsing. After registration, a
 * loadVector call whose parameter types match one of the Type arrays is offered to the plugin
 * bound there.
 */
package com.oracle.graal.enterprise.vector2;

import java.lang.reflect.Type;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodeinfo.StructuralInput;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

/**
 * Load vector node generation.
 */
public class LoadVectorPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider existingPlugins) {
        // Each Type array lists the complete parameter list of its overload, including the
        // JavaKind and StructuralInput.Memory parameters, because lookup is by class, name and
        // exact parameter types; a mistyped entry leaves that overload without a plugin.
        plugins.register(new LoadVectorPluginBoolean(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, boolean[].class, int.class, StructuralInput.Memory.class });
        plugins.register(new LoadVectorPluginByte(existingPlugins), LoadVectorNode.class, "loadVector", new Type[]{
                JavaKind.class, byte[].class, int.class, StructuralInput.Memory.class});
        plugins.register(new LoadVectorPluginShort(existingPlugins), LoadVectorNode.class, "loadVector", new Type[]{
                JavaKind.class, short[].class, int.class, StructuralInput.Memory.class});
        plugins.register(new KindBroadcastPlugin(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, char[].class, int.class, StructuralInput.Memory.class });
        plugins.register(new VectorFillPluginOne(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, int[].class, int.class, StructuralInput.Memory.class });
        plugins.register(new VectorFillPluginTwo(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, long[].class, int.class, StructuralInput.Memory.class });
        plugins.register(new VectorFillPluginThree(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, float[].class, int.class, StructuralInput.Memory.class });
        plugins.register(new VectorFillPluginFour(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, double[].class, int.class, StructuralInput.Memory.class });
        plugins.register(new VectorFillPluginFive(existingPlugins), LoadVectorNode.class, "loadVector", new Type[] {
                JavaKind.class, Object[].class, int.class, StructuralInput.Memory.class });
    }

}
