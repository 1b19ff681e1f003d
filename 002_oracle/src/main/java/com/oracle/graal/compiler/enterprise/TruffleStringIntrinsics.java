/*
 * Registers Graal invocation plugins that, while bytecode is parsed, replace calls to selected
 * Truffle string and array helper methods with specialized graph nodes. registerIntrinsics is the
 * entry point: on AMD64 or AArch64 it calls the two registration helpers. Each helper registers a
 * predicate matching one target class by its type descriptor, then attaches inline-only plugins
 * keyed by method name and parameter types. Each plugin's apply method builds a node from the
 * call's argument nodes and pushes its result onto the parser stack. The indexOf plugins delegate
 * to TruffleInvocationPlugins, while the region-equals plugins build ArrayRegionEqualsWithMaskNode
 * directly or through applyRegionEqualsWithMask; the class keeps no state between calls.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.nodes.enterprise.CodepointIndexToByteIndexMacroNode;
import com.oracle.graal.nodes.enterprise.StringCodepointIndexToByteIndexNode;

import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.Stride;
import jdk.graal.compiler.core.common.StrideUtil;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodes.NamedLocationIdentity;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.replacements.InvocationPluginHelper;
import jdk.graal.compiler.replacements.nodes.ArrayRegionEqualsWithMaskNode;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.graal.compiler.truffle.substitutions.TruffleInvocationPlugins;
import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.Architecture;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.word.LocationIdentity;

/**
 * Targets are named only by strings here, so every class name, method name and parameter list must
 * match the declarations in TStringOps and ArrayUtils exactly for a plugin to bind.
 */
public final class TruffleStringIntrinsics {

    /**
     * On any other architecture nothing is registered and the calls stay ordinary invocations.
     * Only the TStringOps helper receives the architecture, because it narrows some plugins
     * further to AMD64.
     */
    public static void registerIntrinsics(Architecture arch, InvocationPlugins invocationPlugins, Replacements replacements) {
        if (arch instanceof AMD64 || arch instanceof AArch64) {
            registerTStringOpsPlugins(arch, invocationPlugins, replacements);
            registerArrayUtilsPlugins(invocationPlugins, replacements);
        }
    }

    private static void registerTStringOpsPlugins(Architecture arch, InvocationPlugins invocationPlugins, Replacements replacements) {
        // The Truffle Node type is named lazily so it can appear in the signatures without a class
        // literal; every TStringOps method registered below takes that node as its first
        // parameter.
        InvocationPlugins.OptionalLazySymbol optionalNodeClass = new InvocationPlugins.OptionalLazySymbol("com.oracle.truffle.api.nodes.Node");
        // The predicate compares against the JVM descriptor form, with a leading L, slashes and a
        // trailing semicolon, so only methods of exactly this class pass.
        invocationPlugins.registerIntrinsificationPredicate(t -> t.getName().equals("Lcom/oracle/truffle/api/strings/TStringOps;"));
        InvocationPlugins.Registration r = new InvocationPlugins.Registration(invocationPlugins, "com.oracle.truffle.api.strings.TStringOps", replacements);

        // Parameters arrive in declaration order: node, array, offset, length, fromIndex, the
        // compact flag, the stride, then mask and matchMask. The two masks form the extra operand
        // array in that order, and applyIndexOf's boolean result becomes the plugin's result.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runIndexOfWithOrMaskWithStride", optionalNodeClass, byte[].class, long.class, int.class, int.class, boolean.class,
                        int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node, ValueNode arrayA, ValueNode offsetA, ValueNode lengthA, ValueNode fromIndexA,
                            ValueNode compactA, ValueNode stride, ValueNode mask, ValueNode matchMask) {
                return TruffleInvocationPlugins.applyIndexOf(b, targetMethod, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, node, arrayA, offsetA, lengthA, fromIndexA, compactA, stride,
                                new ValueNode[]{mask, matchMask});
            }
        });

        // Same shape as the single-mask search, but it uses the two-consecutive variant with four
        // masks in the order maskL0, maskL2, maskHF0, maskHF1. Reordering that array would change
        // which mask each operand role receives.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runIndexOf2ConsecutiveWithOrMaskWithStride", optionalNodeClass, byte[].class, long.class, int.class, int.class, boolean.class,
                        int.class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node, ValueNode arrayA, ValueNode offsetA, ValueNode lengthA, ValueNode fromIndexA,
                            ValueNode compactA, ValueNode stride, ValueNode maskL0, ValueNode maskL2, ValueNode maskHF0, ValueNode maskHF1) {
                return TruffleInvocationPlugins.applyIndexOf(b, targetMethod, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, node, arrayA, offsetA, lengthA, fromIndexA, compactA,
                                stride, new ValueNode[]{maskL0, maskL2, maskHF0, maskHF1});
            }
        });

        // Unlike the ArrayUtils region-equals plugins further down, offsetA and offsetB are passed
        // through unconverted. The compaction flags only pick the memory location identity here;
        // the stride argument alone decides element widths.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runRegionEqualsWithOrMaskWithStride", optionalNodeClass, byte[].class, long.class, boolean.class, byte[].class, long.class,
                        boolean.class, byte[].class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node, ValueNode arrayA, ValueNode offsetA, ValueNode compactA, ValueNode arrayB,
                            ValueNode offsetB, ValueNode compactB, ValueNode mask, ValueNode length, ValueNode stride) {
                // The helper is closed by try-with-resources before apply returns true.
                try (InvocationPluginHelper helper = new InvocationPluginHelper(b, targetMethod)) {
                    // The mask pointer is the address of element zero of the mask array, so the
                    // mask is always read from its start, whatever offsets A and B carry.
                    final ValueNode maskPointer = helper.arrayStart(mask, JavaKind.Byte);
                    // The location identity comes from both operands' compaction flags, so the
                    // memory reads are attributed according to how both strings are stored.
                    final LocationIdentity locationIdentity = TruffleInvocationPlugins.inferLocationIdentity(compactA, compactB, true);
                    // A constant stride is split into per-operand strides at compile time, and the
                    // dynamic stride slot is left null. Otherwise the stride node is passed as is
                    // and all three fixed-stride slots are null.
                    if (stride.isJavaConstant()) {
                        int constantStride = stride.asJavaConstant().asInt();
                        // The mask is given the same stride as array B, since both take
                        // StrideUtil.getConstantStrideB.
                        b.addPush(JavaKind.Boolean,
                                        new ArrayRegionEqualsWithMaskNode(arrayA, offsetA, arrayB, offsetB, maskPointer, length, null, StrideUtil.getConstantStrideA(constantStride),
                                                        StrideUtil.getConstantStrideB(constantStride), StrideUtil.getConstantStrideB(constantStride), null, locationIdentity));
                    } else {
                        // Dynamic-stride case: the node receives the stride value and decides the
                        // element widths when it runs.
                        b.addPush(JavaKind.Boolean,
                                        new ArrayRegionEqualsWithMaskNode(arrayA, offsetA, arrayB, offsetB, maskPointer, length, stride, null, null, null, null, locationIdentity));
                    }
                }
                return true;
            }
        });

        // The code point to byte index conversions are registered only on AMD64; on AArch64 these
        // two methods get no plugin from this class.
        if (arch instanceof AMD64) {
            r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runCodePointIndexToByteIndexUTF8Valid", optionalNodeClass, byte[].class, long.class, int.class, int.class, boolean.class) {
                @Override
                public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node, ValueNode array, ValueNode offset, ValueNode length, ValueNode target,
                                ValueNode compact) {
                    // MacroParams bundles the call's arguments, including the Truffle node, in
                    // declaration order. The macro node yields the byte index as an int, which is
                    // pushed as the call's result.
                    MacroNode.MacroParams params = MacroNode.MacroParams.of(b, targetMethod, node, array, offset, length, target, compact);
                    b.addPush(JavaKind.Int,
                                    new CodepointIndexToByteIndexMacroNode(params, StringCodepointIndexToByteIndexNode.InputEncoding.UTF_8, TruffleInvocationPlugins.inferLocationIdentity(compact)));
                    return true;
                }
            });
            // UTF-16 counterpart of the plugin above; only the input encoding passed to the macro
            // node differs.
            r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("runCodePointIndexToByteIndexUTF16Valid", optionalNodeClass, byte[].class, long.class, int.class, int.class, boolean.class) {
                @Override
                public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode node, ValueNode array, ValueNode offset, ValueNode length, ValueNode target,
                                ValueNode compact) {
                    MacroNode.MacroParams params = MacroNode.MacroParams.of(b, targetMethod, node, array, offset, length, target, compact);
                    b.addPush(JavaKind.Int,
                                    new CodepointIndexToByteIndexMacroNode(params, StringCodepointIndexToByteIndexNode.InputEncoding.UTF_16, TruffleInvocationPlugins.inferLocationIdentity(compact)));
                    return true;
                }
            });
        }
    }

    /**
     * ArrayUtils methods take no leading Truffle node and get the same plugins on both supported
     * architectures, so no architecture check is needed.
     */
    private static void registerArrayUtilsPlugins(InvocationPlugins invocationPlugins, Replacements replacements) {
        invocationPlugins.registerIntrinsificationPredicate(t -> t.getName().equals("Lcom/oracle/truffle/api/ArrayUtils;"));

        InvocationPlugins.Registration r = new InvocationPlugins.Registration(invocationPlugins, "com.oracle.truffle.api.ArrayUtils", replacements);

        // One-byte search over a byte array. JavaKind gives the array's element type and Stride
        // gives the width of each compared unit; here both are one byte.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOfWithOrMaskS1", byte[].class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode array, ValueNode byteOffset, ValueNode byteLength, ValueNode mask, ValueNode matchMask) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S1, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, array, byteOffset, byteLength,
                                new ValueNode[]{mask, matchMask});
            }
        });
        // Searches two-byte units stored in a byte array: the element kind stays Byte while the
        // stride is S2.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOfWithOrMaskS2", byte[].class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode array, ValueNode byteOffset, ValueNode byteLength, ValueNode mask, ValueNode matchMask) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, array, byteOffset, byteLength,
                                new ValueNode[]{mask, matchMask});
            }
        });
        // Same method name as the previous plugin, told apart only by the char[] parameter; the
        // element kind and the stride are both two bytes here.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOfWithOrMaskS2", char[].class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode array, ValueNode byteOffset, ValueNode byteLength, ValueNode mask, ValueNode matchMask) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Char, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.WithMask, array, byteOffset, byteLength,
                                new ValueNode[]{mask, matchMask});
            }
        });
        // The two-consecutive search on bytes passes its four masks in declaration order, the same
        // order the TStringOps variant uses.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOf2ConsecutiveWithOrMaskS1", byte[].class, int.class, int.class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode array, ValueNode byteOffset, ValueNode byteLength, ValueNode maskL0, ValueNode maskL2,
                            ValueNode maskHF0, ValueNode maskHF1) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S1, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, array, byteOffset, byteLength,
                                new ValueNode[]{maskL0, maskL2, maskHF0, maskHF1});
            }
        });
        // Two-byte units packed into a byte array, like the S2 single search above.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOf2ConsecutiveWithOrMaskS2", byte[].class, int.class, int.class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode array, ValueNode byteOffset, ValueNode byteLength, ValueNode maskL0, ValueNode maskL2,
                            ValueNode maskHF0, ValueNode maskHF1) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Byte, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, array, byteOffset, byteLength,
                                new ValueNode[]{maskL0, maskL2, maskHF0, maskHF1});
            }
        });
        // The char[] overload of the previous method, with a matching element kind.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubIndexOf2ConsecutiveWithOrMaskS2", char[].class, int.class, int.class, int.class, int.class, int.class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode array, ValueNode byteOffset, ValueNode byteLength, ValueNode maskL0, ValueNode maskL2,
                            ValueNode maskHF0, ValueNode maskHF1) {
                return TruffleInvocationPlugins.arrayUtilsIndexOf(b, JavaKind.Char, Stride.S2, LIRGeneratorTool.ArrayIndexOfVariant.FindTwoConsecutiveWithMask, array, byteOffset, byteLength,
                                new ValueNode[]{maskL0, maskL2, maskHF0, maskHF1});
            }
        });
        // Plain byte arrays: A, B and the mask all use one-byte units.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubRegionEqualsWithOrMaskS1", byte[].class, long.class, byte[].class, long.class, byte[].class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB, ValueNode offsetB, ValueNode mask,
                            ValueNode length) {
                return applyRegionEqualsWithMask(b, targetMethod, arrayA, offsetA, arrayB, offsetB, mask, length, JavaKind.Byte, Stride.S1, Stride.S1, Stride.S1);
            }
        });

        // Char arrays with two-byte units for all three operands; the element kind Char also
        // selects the array location identity.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubRegionEqualsWithOrMaskS2", char[].class, long.class, char[].class, long.class, char[].class, int.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB, ValueNode offsetB, ValueNode mask,
                            ValueNode length) {
                return applyRegionEqualsWithMask(b, targetMethod, arrayA, offsetA, arrayB, offsetB, mask, length, JavaKind.Char, Stride.S2, Stride.S2, Stride.S2);
            }
        });

        // The three flags set each operand's width independently through strideOfBooleanParam. For
        // example, compactA true, compactB false and compactMask true give A S1, B S2 and mask S1,
        // over byte arrays in every case.
        r.register(new InvocationPlugin.InlineOnlyInvocationPlugin("stubRegionEqualsWithOrMaskCompactStrings", byte[].class, long.class, byte[].class, long.class, byte[].class, int.class,
                        boolean.class, boolean.class, boolean.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB, ValueNode offsetB, ValueNode mask,
                            ValueNode length, ValueNode compactA, ValueNode compactB, ValueNode compactMask) {
                // Each stride is fixed when the plugin runs, so the flag arguments must resolve
                // through constantBooleanParam at that point.
                return applyRegionEqualsWithMask(b, targetMethod, arrayA, offsetA, arrayB, offsetB, mask, length, JavaKind.Byte, strideOfBooleanParam(compactA), strideOfBooleanParam(compactB),
                                strideOfBooleanParam(compactMask));

            }
        });
    }

    /**
     * A true flag selects one-byte units and false selects two-byte units.
     */
    private static Stride strideOfBooleanParam(ValueNode param) {
        return TruffleInvocationPlugins.constantBooleanParam(param) ? Stride.S1 : Stride.S2;
    }

    /**
     * Shared by the three ArrayUtils region-equals plugins. It converts offsets, finds the mask
     * start and pushes a boolean-valued node with all strides fixed, so no dynamic stride node is
     * passed.
     */
    private static boolean applyRegionEqualsWithMask(GraphBuilderContext b, ResolvedJavaMethod targetMethod, ValueNode arrayA, ValueNode offsetA, ValueNode arrayB, ValueNode offsetB,
                    ValueNode mask, ValueNode length, JavaKind kind, Stride strideA, Stride strideB, Stride strideMask) {
        try (InvocationPluginHelper helper = new InvocationPluginHelper(b, targetMethod)) {
            // toByteOffset turns offsetA and offsetB into the byte offsets the node expects, using
            // the element kind and each operand's own stride. The mask needs no conversion because
            // it is read from its array start.
            final ValueNode byteOffsetA = TruffleInvocationPlugins.toByteOffset(b, kind, strideA, offsetA);
            final ValueNode byteOffsetB = TruffleInvocationPlugins.toByteOffset(b, kind, strideB, offsetB);
            final ValueNode maskPointer = helper.arrayStart(mask, kind);
            // The location identity is the plain array location for the element kind, rather than
            // one inferred from compaction flags as in the TStringOps plugin.
            b.addPush(JavaKind.Boolean, new ArrayRegionEqualsWithMaskNode(arrayA, byteOffsetA, arrayB, byteOffsetB, maskPointer, length, null, strideA, strideB, strideMask, null,
                            NamedLocationIdentity.getArrayLocation(kind)));
        }
        // Returning true reports that the call was replaced by the pushed node.
        return true;
    }

}
