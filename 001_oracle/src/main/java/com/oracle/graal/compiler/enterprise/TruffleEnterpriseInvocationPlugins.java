/*
 * Registers inline-only graph-builder plugins that replace calls to masked search and masked
 * comparison helpers in Truffle's string and array-utility classes with dedicated compiler nodes.
 * register acts only on AMD64 and AArch64 and then runs two registration routines. Each routine
 * marks its owner class for intrinsification and registers plugins keyed by method name and exact
 * parameter types. The index-of plugins pass their value and mask arguments to shared helpers in
 * TruffleInvocationPlugins. The region-equals plugins build an ArrayRegionEqualsWithMaskNode whose
 * strides are either fixed per method, read from constant flags, or left to run time.
 */
package com.oracle.graal.compiler.enterprise;

import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.Stride;
import jdk.graal.compiler.core.common.StrideUtil;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodes.NamedLocationIdentity;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.replacements.InvocationPluginHelper;
import jdk.graal.compiler.replacements.nodes.ArrayRegionEqualsWithMaskNode;
import jdk.graal.compiler.truffle.substitutions.TruffleInvocationPlugins;
import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.Architecture;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.word.LocationIdentity;

public final class TruffleEnterpriseInvocationPlugins {

    /**
     * Any other architecture registers nothing here, so none of these methods gets a replacement
     * node from this class.
     */
    public static void register(Architecture arch, InvocationPlugins plugins) {
        if (arch instanceof AMD64 || arch instanceof AArch64) {
            registerTruffleStringPlugins(plugins);
            registerArrayUtilsWithMaskPlugins(plugins);
        }
    }

    private static void registerTruffleStringPlugins(InvocationPlugins plugins) {
        // The Node type is named by a string instead of a class literal, so the first parameter of
        // the TStringOps signatures can be described without a compile-time reference to that
        // class.
        final InvocationPlugins.OptionalLazySymbol nodeType = new InvocationPlugins.OptionalLazySymbol("com.oracle.truffle.api.nodes.Node");
        // The predicate compares the type's internal descriptor-form name, which is why the string
        // keeps the leading L, the slashes and the trailing semicolon.
        plugins.registerIntrinsificationPredicate(t -> t.getName().equals("Lcom/oracle/truffle/api/strings/TStringOps;"));
        InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, "com.oracle.truffle.api.strings.TStringOps");
        // The Type array has to match the target method's parameter list exactly; it has nine
        // entries, matching the nine ValueNodes after receiver. The first one, of type Node,
        // arrives as location.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runIndexOfWithOrMaskWithStride",
                        new Type[]{nodeType, byte[].class, long.class, int.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, int.class, int.class}) {
            @Override
            @SuppressWarnings("try")
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode location, ValueNode array, ValueNode offset, ValueNode length,
                            ValueNode stride, ValueNode isNative, ValueNode fromIndex, ValueNode v0, ValueNode m0) {
                // The single-value masked variant gets its operands as a pair, with the value
                // first and its mask second.
                return TruffleInvocationPlugins.applyIndexOf(b, targetMethod, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, location, array, offset, length, stride, isNative, fromIndex,
                                new ValueNode[]{v0, m0});
            }
        });
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runIndexOf2ConsecutiveWithOrMaskWithStride",
                        new Type[]{nodeType, byte[].class, long.class, int.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, int.class, int.class, int.class, int.class}) {
            @SuppressWarnings("try")
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode location, ValueNode array, ValueNode offset, ValueNode length,
                            ValueNode stride, ValueNode isNative, ValueNode fromIndex, ValueNode v0, ValueNode v1, ValueNode m0, ValueNode m1) {
                // The two-consecutive variant takes both values first and then both masks, in the
                // order v0, v1, m0, m1, which differs from the order of the parameters in pairs.
                return TruffleInvocationPlugins.applyIndexOf(b, targetMethod, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, location, array, offset, length, stride, isNative,
                                fromIndex, new ValueNode[]{v0, v1, m0, m1});
            }
        });
        // There are ten parameter types: a Node, two array, offset and native-flag triples, the
        // mask array, the length and a stride argument that may or may not be a compile-time
        // constant.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runRegionEqualsWithOrMaskWithStride",
                        new Type[]{nodeType, byte[].class, long.class, Boolean.TYPE, byte[].class, long.class, Boolean.TYPE, byte[].class, int.class, int.class}) {
            @Override
            @SuppressWarnings("try")
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode location, ValueNode arrayA, ValueNode offsetA,
                            ValueNode isNativeA, ValueNode arrayB, ValueNode offsetB, ValueNode isNativeB, ValueNode arrayMask, ValueNode length, ValueNode dynamicStride) {
                // The helper is closed when the try block ends, after the node has been pushed, so
                // anything it sets up for this graph is finished before apply returns.
                try (InvocationPluginHelper helper = new InvocationPluginHelper(b, targetMethod)) {
                    // Only the start of the mask is computed, with no offset, so the mask is
                    // always read from its first byte element.
                    ValueNode arrayMaskDirect = helper.arrayStart(arrayMask, JavaKind.Byte);
                    // The location identity comes from the two native flags, and the third
                    // argument is fixed to true for this call.
                    LocationIdentity locationIdentity = TruffleInvocationPlugins.inferLocationIdentity(isNativeA, isNativeB, true);
                    // A constant stride argument is decoded at compile time into separate strides
                    // for A and B. Those strides are then built into the node, and the dynamic
                    // stride slot is left null.
                    if (dynamicStride.isJavaConstant()) {
                        // The constant value itself is the index that StrideUtil splits into the
                        // two per-array strides.
                        int directStubCallIndex = dynamicStride.asJavaConstant().asInt();
                        // The mask stride receives the same value as B's stride, because
                        // getConstantStrideB is passed for both.
                        b.addPush(JavaKind.Boolean, new ArrayRegionEqualsWithMaskNode(arrayA, offsetA, arrayB, offsetB, arrayMaskDirect, length, null,
                                        StrideUtil.getConstantStrideA(directStubCallIndex),
                                        StrideUtil.getConstantStrideB(directStubCallIndex),
                                        StrideUtil.getConstantStrideB(directStubCallIndex), null, locationIdentity));
                    } else {
                        // When the stride is not constant, the stride node is passed through and
                        // all constant strides stay null, so the stride is chosen when the code
                        // runs.
                        b.addPush(JavaKind.Boolean, new ArrayRegionEqualsWithMaskNode(arrayA, offsetA, arrayB, offsetB, arrayMaskDirect, length, dynamicStride, null, null, null, null,
                                        locationIdentity));
                    }
                }
                // Both branches push a Boolean result, so the plugin always reports the call as
                // handled.
                return true;
            }
        });
    }

    private static void registerArrayUtilsWithMaskPlugins(InvocationPlugins plugins) {
        // The same predicate and registration pattern as for TStringOps, here for ArrayUtils.
        plugins.registerIntrinsificationPredicate(t -> t.getName().equals("Lcom/oracle/truffle/api/ArrayUtils;"));
        InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, "com.oracle.truffle.api.ArrayUtils");

        // The byte array is searched one byte per element, with the value and its mask passed as a
        // pair.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOfWithOrMaskS1", new Type[]{byte[].class, int.class, int.class, int.class, int.class}) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode array, ValueNode fromIndex, ValueNode maxIndex,
                            ValueNode value, ValueNode mask) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S1, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, array, fromIndex, maxIndex,
                                new ValueNode[]{value, mask});
            }
        });
        // The same byte[] type, but with two-byte elements, so each compared element spans two
        // bytes of the array.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOfWithOrMaskS2", new Type[]{byte[].class, int.class, int.class, int.class, int.class}) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode array, ValueNode fromIndex, ValueNode maxIndex,
                            ValueNode value, ValueNode mask) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, array, fromIndex, maxIndex,
                                new ValueNode[]{value, mask});
            }
        });
        // This method name is already registered for byte[], and this overload is told apart only
        // by its char[] first parameter.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOfWithOrMaskS2", new Type[]{char[].class, int.class, int.class, int.class, int.class}) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode array, ValueNode fromIndex, ValueNode maxIndex,
                            ValueNode value, ValueNode mask) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Char, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, array, fromIndex, maxIndex,
                                new ValueNode[]{value, mask});
            }
        });
        // Like the single-value search, but it looks for two consecutive masked elements, with the
        // values listed before the masks.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOf2ConsecutiveWithOrMaskS1",
                        new Type[]{byte[].class, int.class, int.class, int.class, int.class, int.class, int.class}) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode array, ValueNode fromIndex, ValueNode maxIndex,
                            ValueNode v0, ValueNode v1, ValueNode m0, ValueNode m1) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S1, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, array, fromIndex, maxIndex,
                                new ValueNode[]{v0, v1, m0, m1});
            }
        });
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOf2ConsecutiveWithOrMaskS2",
                        new Type[]{byte[].class, int.class, int.class, int.class, int.class, int.class, int.class}) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode array, ValueNode fromIndex, ValueNode maxIndex,
                            ValueNode v0, ValueNode v1, ValueNode m0, ValueNode m1) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, array, fromIndex, maxIndex,
                                new ValueNode[]{v0, v1, m0, m1});
            }
        });
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOf2ConsecutiveWithOrMaskS2",
                        new Type[]{char[].class, int.class, int.class, int.class, int.class, int.class, int.class}) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode array, ValueNode fromIndex, ValueNode maxIndex,
                            ValueNode v0, ValueNode v1, ValueNode m0, ValueNode m1) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Char, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, array, fromIndex, maxIndex,
                                new ValueNode[]{v0, v1, m0, m1});
            }
        });
        // All three arrays use one-byte elements, and all strides are fixed at S1.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubRegionEqualsWithOrMaskS1",
                        new Type[]{byte[].class, long.class, byte[].class, long.class, byte[].class, int.class}) {
            @Override
            @SuppressWarnings("try")
            public boolean apply(GraphBuilderContext graph, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB,
                            ValueNode offsetB, ValueNode mask, ValueNode length) {
                return arrayUtilsRegionEqualsWithOrMask(graph, targetMethod, arrayA, offsetA, arrayB, offsetB, mask, length, JavaKind.Byte, Stride.S1, Stride.S1, Stride.S1);
            }
        });
        // Char arrays use two-byte elements, so all three strides are S2 and the element kind is
        // Char.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubRegionEqualsWithOrMaskS2",
                        new Type[]{char[].class, long.class, char[].class, long.class, char[].class, int.class}) {
            @Override
            @SuppressWarnings("try")
            public boolean apply(GraphBuilderContext graph, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB,
                            ValueNode offsetB, ValueNode mask, ValueNode length) {
                return arrayUtilsRegionEqualsWithOrMask(graph, targetMethod, arrayA, offsetA, arrayB, offsetB, mask, length, JavaKind.Char, Stride.S2, Stride.S2, Stride.S2);
            }
        });
        // Each array has its own flag that chooses its stride. For example, compactA true,
        // compactB false and compactM true give S1 for A, S2 for B and S1 for the mask, all over
        // byte arrays.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubRegionEqualsWithOrMaskCompactStrings",
                        new Type[]{byte[].class, long.class, byte[].class, long.class, byte[].class, int.class, boolean.class, boolean.class, boolean.class}) {
            @Override
            public boolean apply(GraphBuilderContext graph, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB,
                            ValueNode offsetB, ValueNode mask, ValueNode length, ValueNode compactA, ValueNode compactB, ValueNode compactM) {
                return arrayUtilsRegionEqualsWithOrMask(graph, targetMethod, arrayA, offsetA, arrayB, offsetB, mask, length, JavaKind.Byte, compactStride(compactA), compactStride(compactB),
                                compactStride(compactM));
            }
        });
    }

    /**
     * A true flag gives S1 and a false flag gives S2. constantBooleanParam reads the flag at
     * compile time rather than emitting a runtime check.
     */
    private static Stride compactStride(ValueNode isCompactJavaString) {
        return TruffleInvocationPlugins.constantBooleanParam(isCompactJavaString) ? Stride.S1 : Stride.S2;
    }

    /**
     * This is shared by the three region-equals plugins. The caller supplies the array kind and
     * the strides, and this method turns element offsets into byte offsets before it builds the
     * comparison node.
     */
    private static boolean arrayUtilsRegionEqualsWithOrMask(GraphBuilderContext graph, ResolvedJavaMethod targetMethod, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB, ValueNode offsetB,
                    ValueNode arrayMask, ValueNode length, JavaKind arrayKind, Stride strideA, Stride strideB, Stride strideM) {
        try (InvocationPluginHelper helper = new InvocationPluginHelper(graph, targetMethod)) {
            // A and B offsets are converted separately because their strides can differ in the
            // compact-strings case.
            ValueNode byteOffsetA = TruffleInvocationPlugins.toByteOffset(graph, arrayKind, strideA, offsetA);
            ValueNode byteOffsetB = TruffleInvocationPlugins.toByteOffset(graph, arrayKind, strideB, offsetB);
            // The mask has no offset argument, so its comparison always starts at the first
            // element of the mask array.
            ValueNode arrayMaskDirect = helper.arrayStart(arrayMask, arrayKind);
            // The memory location comes from the array kind alone, Byte or Char, not from any
            // native flag, because these plugins only take Java arrays.
            graph.addPush(JavaKind.Boolean,
                            new ArrayRegionEqualsWithMaskNode(
                                            arrayA, byteOffsetA,
                                            arrayB, byteOffsetB,
                                            arrayMaskDirect, length, null,
                                            strideA, strideB, strideM, null,
                                            NamedLocationIdentity.getArrayLocation(arrayKind)));
        }
        // This always returns true, telling the graph builder that the call has been replaced.
        return true;
    }
}
