/*
 * Registers graph-builder invocation plugins that turn calls on an unsafe-access helper type and
 * on the dynamic-object type into compiler nodes while a Truffle graph is built.
 * registerInvocationPlugins runs the unsafe registrations first and then the dynamic-object ones,
 * so a missing helper type drops only the first set. The unsafe path reads the helper's static
 * ANY_LOCATION value and hands it to the shared load/store plugins as their location constant. The
 * shape plugins either narrow the stamp of a value or emit a raw store directly.
 */
package com.oracle.truffle.compiler.enterprise;

import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.TypeReference;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.RawStoreNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin.Receiver;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin.RequiredInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins.Registration;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins.ResolvedJavaSymbol;
import jdk.graal.compiler.phases.util.Providers;
import jdk.graal.compiler.replacements.arraycopy.ArrayCopySnippets;
import jdk.graal.compiler.truffle.KnownTruffleTypes;
import jdk.graal.compiler.truffle.substitutions.GraphBuilderInvocationPluginProvider;
import jdk.graal.compiler.truffle.substitutions.TruffleGraphBuilderPlugins;
import jdk.vm.ci.code.Architecture;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.word.LocationIdentity;

public class EnterpriseGraphBuilderPlugins implements GraphBuilderInvocationPluginProvider {

    @Override
    public void registerInvocationPlugins(InvocationPlugins plugins, KnownTruffleTypes types, Providers providers, Architecture arch, boolean snippetReflectionAvailable) {
        registerUnsafePlugins(plugins, types, providers, snippetReflectionAvailable);
        registerDynamicObjectPlugins(plugins, types, snippetReflectionAvailable);
    }

    private static void registerUnsafePlugins(InvocationPlugins plugins, KnownTruffleTypes types, Providers providers, boolean snippetReflectionAvailable) {
        ConstantReflectionProvider constantReflection = providers.getConstantReflection();

        ResolvedJavaType unsafeType;
        try {
            unsafeType = types.lookupType("com.oracle.truffle.object.enterprise.UnsafeAccess");
        } catch (NoClassDefFoundError e) {
            return;
        }

        ResolvedJavaField anyLocationField = null;
        // The class is initialized first so that the static field read below sees the value its
        // static initializer stored.
        if (!unsafeType.isInitialized()) {
            unsafeType.initialize();
        }
        // The scan stops at the first static field named ANY_LOCATION.
        for (ResolvedJavaField field : unsafeType.getStaticFields()) {
            if (field.getName().equals("ANY_LOCATION")) {
                anyLocationField = field;
                break;
            }
        }

        // The receiver argument is null because the field is static.
        JavaConstant locationAnyConstant = constantReflection.readFieldValue(anyLocationField, null);

        Registration registration = new Registration(plugins, new ResolvedJavaSymbol(unsafeType));
        TruffleGraphBuilderPlugins.registerUnsafeCast(registration, types, snippetReflectionAvailable);
        // Load/store plugins are registered for the eight kinds listed here; char is not among
        // them.
        TruffleGraphBuilderPlugins.registerUnsafeLoadStorePlugins(registration, snippetReflectionAvailable, locationAnyConstant,
                        new JavaKind[]{JavaKind.Boolean, JavaKind.Byte, JavaKind.Int, JavaKind.Short, JavaKind.Long, JavaKind.Float, JavaKind.Double, JavaKind.Object});
        registerCastPlugins(registration);
        registerArrayCopyPlugin(registration);
    }

    /**
     * Each cast plugin pushes its argument node unchanged under the other kind, so no conversion
     * node is emitted. For example, intCast(true) yields the same node that represented the
     * boolean, now typed as Int.
     */
    private static void registerCastPlugins(Registration r) {
        r.register(new RequiredInvocationPlugin("booleanCast", int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node) {
                b.addPush(JavaKind.Boolean, node);
                return true;
            }
        });
        r.register(new RequiredInvocationPlugin("intCast", boolean.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node) {
                b.addPush(JavaKind.Int, node);
                return true;
            }
        });
    }

    /**
     * The standard System.arraycopy plugin is reused for the matching method on the helper type.
     */
    private static void registerArrayCopyPlugin(Registration r) {
        ArrayCopySnippets.registerSystemArraycopyPlugin(r, true);
    }

    private static void registerDynamicObjectPlugins(InvocationPlugins plugins, KnownTruffleTypes types, boolean snippetReflectionAvailable) {
        ResolvedJavaType dynamicObjectType = types.DynamicObject;
        ResolvedJavaType shapeType = types.Shape;
        ResolvedJavaSymbol dynamicObjectToken = new ResolvedJavaSymbol(dynamicObjectType);
        ResolvedJavaSymbol shapeToken = new ResolvedJavaSymbol(shapeType);
        Registration r = new Registration(plugins, dynamicObjectToken);

        // The argument is wrapped in a PiNode whose stamp is a non-null object of the trusted
        // Shape type. Later phases can then treat the value as a Shape and drop null checks on it.
        r.register(new RequiredInvocationPlugin("getShapeHelper", shapeToken) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode object) {
                ValueNode objectWithShape = PiNode.create(object, StampFactory.object(TypeReference.createTrusted(b.getAssumptions(), shapeType), true));
                b.addPush(JavaKind.Object, objectWithShape);
                return true;
            }
        });

        // Returning false from this plugin leaves the setShapeHelper call to be handled as an
        // ordinary invocation instead of being replaced.
        r.register(new RequiredInvocationPlugin("setShapeHelper", Receiver.class, shapeToken, long.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode shape, ValueNode offset) {
                // The raw store is emitted only when snippet reflection is unavailable.
                if (snippetReflectionAvailable) {
                    return false;
                }

                // Only a compile-time constant offset is turned into a raw store.
                if (!offset.isConstant()) {
                    return false;
                }

                // The any location makes the store alias every memory location, which keeps it
                // ordered against all other memory accesses.
                LocationIdentity location = LocationIdentity.any();
                // receiver.get(true) yields the receiver value with a null check requested before
                // it is used as the store base.
                b.add(new RawStoreNode(receiver.get(true), offset, shape, JavaKind.Object, location, true,
                                null, true));
                return true;
            }
        });

    }
}
