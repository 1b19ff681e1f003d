/*
 * Registers graph-builder plugins for two Truffle types: static helpers of UnsafeAccess and shape
 * helpers of DynamicObject. For UnsafeAccess it reads the ANY_LOCATION constant and collects the
 * boxed primitive types. It passes both to the shared TruffleGraphBuilderPlugins registrations for
 * unsafe casts and unsafe loads and stores, then adds its own boolean/int cast and arraycopy
 * plugins. For DynamicObject it narrows shape values and turns shape stores at constant offsets
 * into raw stores. The boolean given to registerInvocationPlugins reaches both groups, and
 * setShapeHelper declines when it is set.
 */
package com.oracle.truffle.compiler.enterprise;

import jdk.vm.ci.code.Architecture;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.EconomicSet;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.type.TypeReference;
import org.graalvm.compiler.nodes.PiNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.RawStoreNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins.Registration;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins.ResolvedJavaSymbol;
import org.graalvm.compiler.phases.util.Providers;
import org.graalvm.compiler.replacements.arraycopy.ArrayCopyNode;
import org.graalvm.compiler.truffle.common.TruffleCompilerRuntime;
import org.graalvm.compiler.truffle.compiler.substitutions.GraphBuilderInvocationPluginProvider;
import org.graalvm.compiler.truffle.compiler.substitutions.TruffleGraphBuilderPlugins;
import org.graalvm.word.LocationIdentity;

public class TruffleUnsafePlugins implements GraphBuilderInvocationPluginProvider
{
    @Override
    public void registerInvocationPlugins(Providers providers, Architecture architecture, InvocationPlugins invocationPlugins, boolean safe)
    {
        registerUnsafeAccessPlugins(invocationPlugins, providers.getMetaAccess(), providers.getConstantReflection(), safe);
        registerDynamicObjectPlugins(invocationPlugins, providers.getMetaAccess(), safe);
    }

    private static void registerUnsafeAccessPlugins(InvocationPlugins invocationPlugins, MetaAccessProvider metaAccess,
                          ConstantReflectionProvider constantReflection, boolean allowUnsafe)
    {
        ResolvedJavaType unsafeAccess = TruffleCompilerRuntime.getRuntime().resolveType(metaAccess,
                "com.oracle.truffle.object.enterprise.UnsafeAccess");

        // Initializing first means the static field read below sees the value set by the class's
        // static initializer rather than a default.
        if (!unsafeAccess.isInitialized())
        {
            unsafeAccess.initialize();
        }

        ResolvedJavaField[] unsafeStaticFields = unsafeAccess.getStaticFields();
        ResolvedJavaField anyLocationField = null;
        // The first static field named ANY_LOCATION is kept.
        for (ResolvedJavaField field : unsafeStaticFields)
        {
            if (field.getName().equals("ANY_LOCATION"))
            {
                anyLocationField = field;
                break;
            }
        }

        // The null receiver reads the static field; the resulting constant is the location given
        // to every load/store plugin below.
        JavaConstant anyLocation = constantReflection.readFieldValue(anyLocationField, null);

        Registration unsafeReg = new Registration(invocationPlugins, new ResolvedJavaSymbol(unsafeAccess));
        // Holds the boxed types of all eight primitive kinds, such as java.lang.Integer for Int;
        // registerUnsafeCast receives this set.
        EconomicSet objects = EconomicSet.create();
        for (JavaKind kind : new JavaKind[] {JavaKind.Boolean, JavaKind.Byte, JavaKind.Char, JavaKind.Double,
                                             JavaKind.Float, JavaKind.Int, JavaKind.Long, JavaKind.Short})
        {
            ResolvedJavaType type = metaAccess.lookupJavaType(kind.toBoxedJavaClass());
            // Looking up a boxed JDK class is expected to succeed; this is checked only when
            // assertions are enabled.
            assert type != null;
            objects.add(type);
        }

        TruffleGraphBuilderPlugins.registerUnsafeCast(unsafeReg, allowUnsafe, objects);

        // Load and store plugins are registered for each of these eight kinds, all sharing the
        // same ANY_LOCATION constant.
        TruffleGraphBuilderPlugins.registerUnsafeLoadStorePlugins(unsafeReg, allowUnsafe, anyLocation, new JavaKind[]{
                JavaKind.Boolean, JavaKind.Byte, JavaKind.Int, JavaKind.Short, JavaKind.Long, JavaKind.Float, JavaKind.Double,
                JavaKind.Object
        });

        registerCastPlugins(unsafeReg);
        registerArraycopyPlugin(unsafeReg);
    }

    /**
     * Both casts only relabel the argument's kind and add no conversion node, so booleanCast(1)
     * pushes the same int node as a boolean value, and intCast does the reverse.
     */
    private static void registerCastPlugins(Registration unsafeReg)
    {
        unsafeReg.register1("booleanCast", int.class, new InvocationPlugin()
        {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode arg)
            {
                b.addPush(JavaKind.Boolean, arg);
                return true;
            }
        });

        unsafeReg.register1("intCast", boolean.class, new InvocationPlugin()
        {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode arg)
            {
                b.addPush(JavaKind.Int, arg);
                return true;
            }
        });
    }

    /**
     * The call becomes a single ArrayCopyNode tied to the current bytecode index, with the
     * arguments kept in the order src, srcPos, dest, destPos, length.
     */
    private static void registerArraycopyPlugin(Registration unsafeReg)
    {
        unsafeReg.register5("arraycopy", Object.class, int.class, Object.class, int.class, int.class, new InvocationPlugin()
        {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver,
                                 ValueNode src, ValueNode srcPos, ValueNode dest, ValueNode destPos, ValueNode length)
            {
                b.add(new ArrayCopyNode(b.bci(), src, srcPos, dest, destPos, length, true));
                return true;
            }
        });
    }

    /**
     * Both helpers are registered on DynamicObject: getShapeHelper takes one Shape argument and no
     * receiver, while setShapeHelper takes a receiver, a Shape and a long offset.
     */
    private static void registerDynamicObjectPlugins(InvocationPlugins invocationPlugins, final MetaAccessProvider metaAccess,
                          final boolean isUnsafeDisabled)
    {
        TruffleCompilerRuntime runtime = TruffleCompilerRuntime.getRuntime();
        final ResolvedJavaType dynamicObject = runtime.resolveType(metaAccess,
                "com.oracle.truffle.api.object.DynamicObject");
        final ResolvedJavaType shape = runtime.resolveType(metaAccess, "com.oracle.truffle.api.object.Shape");

        ResolvedJavaSymbol dynamicObjectSymbol = new ResolvedJavaSymbol(dynamicObject);
        ResolvedJavaSymbol shapeSymbol = new ResolvedJavaSymbol(shape);

        Registration plugins = new Registration(invocationPlugins, dynamicObjectSymbol);

        plugins.register1("getShapeHelper", shapeSymbol, new InvocationPlugin()
        {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode object)
            {
                // A Pi node narrows the value's stamp to a non-null Shape type created through
                // createTrusted with the builder's assumptions; no runtime check is added, so the
                // argument must already be a Shape.
                ValueNode object2 =
                        PiNode.create(object, StampFactory.object(TypeReference.createTrusted(b.getAssumptions(), shape), true));
                b.addPush(JavaKind.Object, object2);
                return true;
            }
        });

        plugins.register3("setShapeHelper", InvocationPlugin.Receiver.class, shapeSymbol, long.class, new InvocationPlugin()
        {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode shape,
                                 ValueNode offset)
            {
                // Returning false declines the intrinsic, which leaves setShapeHelper as an
                // ordinary call.
                if (isUnsafeDisabled)
                {
                    return false;
                }

                // A non-constant offset also declines, so only stores at an offset known at
                // compile time become raw stores.
                if (!offset.isConstant())
                {
                    return false;
                }

                LocationIdentity locationIdentity = LocationIdentity.any();
                // For example, setShapeHelper(s, 16L) with a constant 16 becomes one raw Object
                // store of s at offset 16 of the receiver; the any location identity makes it
                // alias every other memory access.
                b.add(new RawStoreNode(receiver.get(), offset, shape, JavaKind.Object, locationIdentity, true, null, true));
                return true;
            }
        });
    }
}
