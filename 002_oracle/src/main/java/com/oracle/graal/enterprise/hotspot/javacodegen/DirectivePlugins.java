/*
 * Translates calls to the directive methods into Graal IR while a graph is being built, by
 * registering one invocation plugin per directive overload into the given InvocationPlugins. Each
 * plugin reads its arguments as ValueNodes and uses constantArg, booleanArg, typeArg and stringArg
 * to require that some of them are compile-time constants. It then pushes or adds the matching
 * node: guards and anchors, pi casts, integer extends, instanceof, allocation, clone, field loads
 * and stores, or an invoke. Fields and methods are looked up by name, and methods also by exact
 * parameter types, through findField and findMethod; when a lookup misses, the plugin returns
 * false. Type profiles passed as constant objects are rebuilt into JavaTypeProfile by reading
 * their fields reflectively, and guard values become pi-node guards through unwrapValue.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;
import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives.Guard;
import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives.TypeProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.StampPair;
import jdk.graal.compiler.core.common.type.TypeReference;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.hotspot.replacements.ObjectCloneNode;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.CallTargetNode.InvokeKind;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.GuardPhiNode;
import jdk.graal.compiler.nodes.InvokeNode;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.SnippetAnchorNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.ValueProxyNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.calc.IntegerEqualsNode;
import jdk.graal.compiler.nodes.calc.NarrowNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.calc.ZeroExtendNode;
import jdk.graal.compiler.nodes.extended.BoxNode;
import jdk.graal.compiler.nodes.extended.ValueAnchorNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin.Receiver;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin.RequiredInlineOnlyInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin.RequiredInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.java.ArrayLengthNode;
import jdk.graal.compiler.nodes.java.InstanceOfNode;
import jdk.graal.compiler.nodes.java.LoadFieldNode;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.java.NewInstanceNode;
import jdk.graal.compiler.nodes.java.StoreFieldNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.JavaType;
import jdk.vm.ci.meta.JavaTypeProfile;
import jdk.vm.ci.meta.JavaTypeProfile.ProfiledType;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.TriState;

/**
 * Invocation plugins that translate calls to {@link JavaCodeGenDirectives} methods into Graal IR.
 * Parameters typed by {@link Class} and {@link String} must be compile-time constants.
 */
public class DirectivePlugins {

    /**
     * Registers {@link InvocationPlugin}s for the methods of {@link JavaCodeGenDirectives}.
     */
    public static void registerPlugins(InvocationPlugins plugins) {

        // Allow intrinsification of JavaCodeGenDirectives
        plugins.registerIntrinsificationPredicate(type -> type.getName().equals("Lcom/oracle/graal/enterprise/javacodegen/JavaCodeGenDirectives;"));

        // createGuard pushes a GuardAnchorNode as the Guard result, which later pi casts can name
        // as their guard.
        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("createGuard") {

            @Override
            public boolean apply(GraphBuilderContext builder, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver) {
                // The anchor is pushed first so that it is already in the graph when prevBegin
                // walks backwards from it to the nearest dominating begin node, which becomes its
                // guard.
                GuardAnchorNode result = builder.addPush(JavaKind.Object, new GuardAnchorNode());
                result.setGuard(AbstractBeginNode.prevBegin(result));
                return true;
            }
        });

        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("createFixedGuard", boolean.class, int.class, boolean.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode conditionArg, ValueNode packedDeoptReasonAndActionArg,
                            ValueNode negatedArg) {

                // The condition is turned into a LogicNode before the guard is built, because
                // FixedGuardNode needs a logic input rather than an int-valued boolean.
                LogicNode condition = toLogicNode(conditionArg);
                // Reason and action come packed into one int constant, and the meta access
                // provider decodes both from that same constant.
                JavaConstant packedDeoptReasonAndAction = constantArg(packedDeoptReasonAndActionArg, "reasonAction");
                DeoptimizationReason reason = b.getMetaAccess().decodeDeoptReason(packedDeoptReasonAndAction);
                DeoptimizationAction action = b.getMetaAccess().decodeDeoptAction(packedDeoptReasonAndAction);
                boolean negated = booleanArg(negatedArg, "negated");

                // The guard is added as a fixed node in control flow, then wrapped in a
                // GuardAnchorNode and pushed as an Object, so the returned Guard value refers to
                // this guard. Passing it to piCastObject or piCastInteger makes those casts depend
                // on it through unwrapValue.
                FixedGuardNode guardNode = b.add(new FixedGuardNode(condition, reason, action, negated));
                b.addPush(JavaKind.Object, new GuardAnchorNode(guardNode));

                return true;
            }

            /**
             * Converts a value to a {@link LogicNode}.
             */
            private static LogicNode toLogicNode(ValueNode conditionArg) {
                // A constant condition folds to a logic constant: any nonzero int gives true, for
                // example 1 gives true and 0 gives false.
                if (conditionArg.isJavaConstant()) {
                    return LogicConstantNode.forBoolean(conditionArg.asJavaConstant().asInt() != 0, conditionArg.graph());
                }
                ValueNode conditionInput = conditionArg;
                // A ConditionalNode, such as the one the instanceOf plugin pushes around its
                // InstanceOfNode, is unwrapped to its logic condition, so the guard tests that
                // condition directly instead of comparing a 0/1 value.
                if (conditionArg instanceof ConditionalNode) {
                    conditionInput = ((ConditionalNode) conditionArg).condition();
                }
                if (conditionInput instanceof LogicNode) {
                    return (LogicNode) conditionInput;
                }
                // Any other input must be an int-kind boolean. It becomes the logic "value != 0",
                // built as the negation of an equality test against 0, and addOrUniqueWithInputs
                // inserts these new nodes, including the 0 constant, into the graph or reuses
                // equal ones.
                Stamp conditionArgStamp = conditionArg.stamp(NodeView.DEFAULT);
                assert conditionArgStamp.getStackKind() == JavaKind.Int : conditionArg + " " + conditionArgStamp;
                return conditionArg.graph().addOrUniqueWithInputs(LogicNegationNode.create(IntegerEqualsNode.create(conditionInput, ConstantNode.forInt(0), NodeView.DEFAULT)));
            }
        });

        /*
         * Creating an anchor
         */

        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("createValueAnchor") {

            @Override
            public boolean apply(GraphBuilderContext builder, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver) {
                // A fresh ValueAnchorNode is added at the current point in control flow and
                // wrapped as a Guard, so pi casts given this Guard are anchored here without any
                // condition being checked.
                ValueAnchorNode result = builder.add(new ValueAnchorNode());
                builder.addPush(JavaKind.Object, new GuardAnchorNode(result));

                return true;
            }
        });

        /*
         * Type checks and casts
         */

        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("piCastObject", Guard.class, Object.class, Class.class, boolean.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode guard, ValueNode objectArg, ValueNode targetClass,
                            ValueNode isExactArg) {
                // The target class must be a Class constant. It is resolved to a type whose
                // trusted reference is recorded against the graph's assumptions, and the reference
                // is not exact, so subtypes fit the stamp.
                ResolvedJavaType type = typeArg(targetClass, "targetClass", b);
                TypeReference reference = TypeReference.createTrusted(b.getAssumptions(), type);
                // The boolean argument is read under the name nonNull and decides only whether the
                // pi stamp excludes null.
                boolean nonNull = booleanArg(isExactArg, "nonNull");
                // The pi node is pushed with the target type's JavaKind, and its guard is the
                // converted Guard argument; a null Guard leaves the pi without a guard.
                b.addPush(type.getJavaKind(), PiNode.create(objectArg, StampFactory.object(reference, nonNull), unwrapValue(guard)));
                return true;
            }
        });

        // For each integer JavaKind, one piCastInteger overload and one zeroExtend overload are
        // registered, told apart by the class of their value parameter.
        for (JavaKind kind : JavaKind.values()) {
            if (kind.isNumericInteger()) {
                // A local class is used so that each registration keeps its own kind in a field,
                // which decides the width of the pushed value.
                class PiCastIntegerPlugin extends RequiredInvocationPlugin {
                    private final JavaKind kind;

                    PiCastIntegerPlugin(Class<?> javaClass, JavaKind kind) {
                        super("piCastInteger", Guard.class, javaClass, int.class, long.class, long.class, long.class, long.class);
                        this.kind = kind;
                    }

                    @Override
                    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode guard, ValueNode objectArg, ValueNode inputBitsArg,
                                    ValueNode lowerBoundArg, ValueNode upperBoundArg,
                                    ValueNode mustBeSetArg, ValueNode mayBeSetArg) {

                        // inputBits is the width at which the value's range is asserted, and it
                        // must be a constant like all the stamp parameters below.
                        int inputBits = constantArg(inputBitsArg, "bits").asInt();

                        ValueNode inputObject = objectArg;
                        // The value is narrowed to inputBits so that the bounds and bit masks
                        // apply at that width. For example, an int with inputBits 8 is cut down to
                        // its low 8 bits before the pi node is applied.
                        ValueNode narrow = NarrowNode.create(inputObject, inputBits, NodeView.DEFAULT);
                        long lowerBound = constantArg(lowerBoundArg, "lowerBound").asLong();
                        long upperBound = constantArg(upperBoundArg, "upperBound").asLong();
                        long mustBeSet = constantArg(mustBeSetArg, "mustBeSet").asLong();
                        long mayBeSet = constantArg(mayBeSetArg, "mayBeSet").asLong();
                        // The four longs describe the asserted stamp: signed lower and upper
                        // bounds and the masks of bits that must be set and may be set, all at
                        // inputBits width.
                        Stamp piStamp = IntegerStamp.create(inputBits, lowerBound, upperBound, mustBeSet, mayBeSet);

                        ValueNode piNode = PiNode.create(narrow, piStamp, unwrapValue(guard));

                        JavaKind stackKind = kind.getStackKind();
                        // The pi result is sign-extended back to the kind's stack width, which is
                        // 32 bits for the sub-long kinds and 64 for long. For example, an int
                        // narrowed to 8 bits with bounds 0..100 keeps the same value after sign
                        // extension to 32 bits.
                        ValueNode pushed = SignExtendNode.create(piNode, stackKind.getBitCount(), NodeView.DEFAULT);
                        b.addPush(stackKind, pushed);
                        return true;
                    }
                }
                plugins.register(JavaCodeGenDirectives.class, new PiCastIntegerPlugin(kind.toJavaClass(), kind));

                // zeroExtend reinterprets the low inputBits of a value as unsigned, widened to the
                // kind's stack width.
                class ZeroExtendPlugin extends RequiredInvocationPlugin {
                    private final JavaKind kind;

                    ZeroExtendPlugin(Class<?> javaClass, JavaKind kind) {
                        super("zeroExtend", javaClass, int.class);
                        this.kind = kind;
                    }

                    @Override
                    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod m,
                                    Receiver receiver, ValueNode objectArg, ValueNode inputBitsArg) {
                        int inputBits = constantArg(inputBitsArg, "inputBits").asInt();
                        ValueNode inputObject = objectArg;
                        // Narrowing first drops the high bits. For example, an int -1 with
                        // inputBits 8 narrows to 0xFF and then zero-extends to 255 at 32 bits.
                        ValueNode narrow = NarrowNode.create(inputObject, inputBits, NodeView.DEFAULT);
                        // The result width comes from the stack kind, so byte, short, char and int
                        // give 32 bits and long gives 64.
                        int resultBits = kind.getStackKind().getBitCount();
                        ValueNode zeroExtendNode = ZeroExtendNode.create(narrow, inputBits, resultBits, NodeView.DEFAULT);
                        b.addPush(kind, zeroExtendNode);
                        return true;
                    }
                }
                plugins.register(JavaCodeGenDirectives.class, new ZeroExtendPlugin(kind.toJavaClass(), kind));
            }
        }

        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("instanceOf", Object.class, Class.class, boolean.class, TypeProfile.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode objectArg, ValueNode targetClass,
                            ValueNode isExactArg, ValueNode packedTypeProfileArg) {
                // The checked type must be a Class constant. Its trusted, inexact reference makes
                // the test succeed for subtypes as well.
                ResolvedJavaType type = typeArg(targetClass, "checkedType", b);
                TypeReference reference = TypeReference.createTrusted(b.getAssumptions(), type);

                // The boolean argument is read under the name allowsNull: when it is true, the
                // allow-null form of InstanceOfNode is built, so a null object passes the check.
                boolean allowNull = booleanArg(isExactArg, "allowsNull");

                // The profile argument must be a constant. A null constant gives no profile,
                // otherwise it is converted by readTypeProfile.
                JavaConstant packedTypeProfile = constantArg(packedTypeProfileArg, "profile");
                JavaTypeProfile typeProfile = readTypeProfile(b, packedTypeProfile);

                // A SnippetAnchorNode is added at the call site as a fixed anchor, which both
                // InstanceOfNode factories take alongside the profile.
                SnippetAnchorNode anchor = b.add(new SnippetAnchorNode());
                LogicNode node = allowNull ? InstanceOfNode.createAllowNull(reference, objectArg, typeProfile, anchor) : InstanceOfNode.create(reference, objectArg, typeProfile, anchor);
                // The logic node is added and wrapped in a ConditionalNode to give a 0/1 boolean
                // value. toLogicNode unwraps that wrapper again when the result feeds
                // createFixedGuard.
                b.addPush(JavaKind.Boolean, ConditionalNode.create(b.add(node), NodeView.DEFAULT));
                return true;
            }

        });

        /*
         * Memory operations
         */

        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("allocateInstance", Class.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode klassArg) {
                // The class to allocate must be a Class constant.
                ResolvedJavaType klass = typeArg(klassArg, "klass", b);
                // NewInstanceNode's true flag requests zero-filled contents, so every field of the
                // new object starts at its default value.
                b.addPush(JavaKind.Object, new NewInstanceNode(klass, true));
                return true;
            }
        });

        // clone is registered as an inline-only plugin. Its ObjectCloneNode macro is built from
        // the directive method itself and the object argument, which the macro parameters take as
        // the call target and its argument.
        plugins.register(JavaCodeGenDirectives.class, new RequiredInlineOnlyInvocationPlugin("clone", Object.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode objectArg) {
                b.addPush(JavaKind.Object, new ObjectCloneNode(MacroNode.MacroParams.of(b, javaCodeGenDirectivesClass, objectArg)));
                return true;
            }
        });

        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("arrayLength", Object.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode arrayArg) {
                // The array's length is pushed as an int value.
                b.addPush(JavaKind.Int, new ArrayLengthNode(arrayArg));
                return true;
            }
        });

        // One getter is registered per primitive kind except Void, with its name built from the
        // kind name; for example, JavaKind.Int gives getIntField.
        for (JavaKind kind : JavaKind.values()) {
            if (kind.isPrimitive() && kind != JavaKind.Void) {
                plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("get" + kind.name() + "Field", Object.class, Class.class, String.class) {
                    @Override
                    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode objectArg, ValueNode declaringClassArg,
                                    ValueNode fieldNameArg) {
                        // The field name must be a String constant and the declaring class a Class
                        // constant.
                        String fieldName = stringArg(fieldNameArg, "fieldName", b);
                        ResolvedJavaType declaringClass = typeArg(declaringClassArg, "declaringClass", b);

                        // findField chooses between a static and an instance lookup from whether
                        // the object argument is the null constant.
                        ResolvedJavaField field = findField(objectArg, declaringClass, fieldName);
                        if (field != null) {
                            // A static field is loaded without an object, so the object argument
                            // is dropped here.
                            ValueNode object = field.isStatic() ? null : objectArg;
                            b.addPush(kind, LoadFieldNode.create(b.getAssumptions(), object, field));
                            return true;
                        }

                        // When no field of that name exists, the plugin returns false and does not
                        // handle the call.
                        return false;
                    }
                });
            }
        }

        // getObjectField finds the field in the same way as the primitive getters, looking only at
        // the declaring class and the field name, and pushes the loaded value as an Object.
        plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("getObjectField", Object.class, Class.class, String.class, Class.class) {
            @Override
            public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode objectArg, ValueNode declaringClassArg,
                            ValueNode fieldNameArg, ValueNode fieldTypeArg) {
                String fieldName = stringArg(fieldNameArg, "fieldName", b);
                ResolvedJavaType declaringClass = typeArg(declaringClassArg, "declaringClass", b);

                ResolvedJavaField field = findField(objectArg, declaringClass, fieldName);
                if (field != null) {
                    ValueNode object = field.isStatic() ? null : objectArg;
                    b.addPush(JavaKind.Object, LoadFieldNode.create(b.getAssumptions(), object, field));
                    return true;
                }

                return false;
            }
        });

        // One setField overload is registered per primitive kind except Void, plus one for
        // objects. The overloads differ only in the type of their last parameter, with Object used
        // for the object case.
        for (JavaKind kind : JavaKind.values()) {
            if ((kind.isPrimitive() || kind.isObject()) && kind != JavaKind.Void) {
                Class<?> javaClass;
                if (kind == JavaKind.Object) {
                    javaClass = Object.class;
                } else {
                    javaClass = kind.toJavaClass();
                }
                plugins.register(JavaCodeGenDirectives.class, new RequiredInvocationPlugin("setField", Object.class, Class.class, String.class, javaClass) {
                    @Override
                    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod javaCodeGenDirectivesClass, Receiver receiver, ValueNode objectArg, ValueNode declaringClassArg,
                                    ValueNode fieldNameArg, ValueNode value) {
                        String fieldName = stringArg(fieldNameArg, "fieldName", b);
                        ResolvedJavaType declaringClass = typeArg(declaringClassArg, "declaringClass", b);

                        ResolvedJavaField field = findField(objectArg, declaringClass, fieldName);
                        if (field != null) {
                            ValueNode object = field.isStatic() ? null : objectArg;
                            // The store is only added and nothing is pushed, because setField
                            // produces no value.
                            b.add(new StoreFieldNode(object, field, value));
                            return true;
                        }

                        return false;
                    }
                });
            }
        }

        /*
         * Method invocation
         */

        class CallMethodPlugin extends RequiredInvocationPlugin {
            /**
             * When boxed is true, the overload takes an extra return-class parameter and pushes
             * the call's result, boxing a primitive result. Otherwise the result is dropped.
             */
            private final boolean boxed;
            /**
             * The four fixed parameters are the declaring class, the method name, the receiver
             * object and the type profile.
             */
            static final int FIXED_COUNT = 4;

            CallMethodPlugin(boolean boxed, int argPairs) {
                super("callMethod", paramTypes(boxed, argPairs));
                this.boxed = boxed;
            }

            /**
             * offset() is the index of the first (type, value) pair: 4, or 5 when boxed adds the
             * return class after the name. With boxed, the layout is [class, name, retClass,
             * object, profile, t0, v0, ...], so offset() - 2 is the object and offset() - 1 the
             * profile.
             */
            private int offset() {
                int offset = FIXED_COUNT;
                if (boxed) {
                    offset++;
                }
                return offset;
            }

            /**
             * Generates a parameter types array for the {@link JavaCodeGenDirectives#callMethod
             * callMethod} overload specified by the {@code boxed} and {@code argPairs} arguments.
             *
             * @param boxed whether the overload pushes the call's result, boxed if primitive
             * @param argPairs the number of (type, value) argument pairs
             */
            private static Type[] paramTypes(boolean boxed, int argPairs) {
                // The array length counts the fixed slots, the optional return class and two slots
                // per pair. For example, boxed with 2 pairs gives 4 + 1 + 4 = 9 parameter types.
                Type[] result = new Type[FIXED_COUNT + (boxed ? 1 : 0) + 2 * argPairs];
                int i = 0;
                result[i++] = Class.class;
                result[i++] = String.class;
                if (boxed) {
                    result[i++] = Class.class;
                }
                result[i++] = Object.class;
                result[i++] = TypeProfile.class;
                for (int arg = 0; arg < argPairs; arg++) {
                    result[i++] = Class.class;
                    result[i++] = Object.class;
                }
                return result;
            }

            @Override
            public boolean defaultHandler(GraphBuilderContext b, ResolvedJavaMethod m, Receiver receiver, ValueNode... args) {
                // defaultHandler receives every argument as an array because the arity differs
                // between overloads; the positions follow the layout built by paramTypes.
                ValueNode declaringClassArg = args[0];
                ValueNode methodNameArg = args[1];
                ValueNode objectArg = args[offset() - 2];
                ValueNode packedTypeProfileArg = args[offset() - 1];

                // A null-constant object marks a static call. The same test selects static methods
                // in findMethod and drops the receiver in buildArgs.
                boolean isStatic = objectArg.isNullConstant();
                String methodName = stringArg(methodNameArg, "methodName", b);
                ResolvedJavaType declaringClass = typeArg(declaringClassArg, "declaringClass", b);
                List<ResolvedJavaType> argTypes = collectArgTypes(args, b);

                // The target must be declared in the given class with exactly the collected
                // argument types; with no match the plugin returns false and does not handle the
                // call.
                ResolvedJavaMethod targetMethod = findMethod(declaringClass, methodName, isStatic, argTypes);
                if (targetMethod == null) {
                    return false;
                }
                InvokeKind invokeKind = invokeKind(targetMethod);
                ValueNode[] invokeArgs = buildArgs(argTypes, objectArg, args);

                // The return type is resolved against the target's declaring class, and its stamp
                // is taken from the declared type without asserting non-null.
                JavaType retType = targetMethod.getSignature().getReturnType(targetMethod.getDeclaringClass());
                StampPair retPair = StampFactory.forDeclaredType(b.getAssumptions(), retType, false);

                JavaConstant packedTypeProfile = constantArg(packedTypeProfileArg, "profile");
                // As in instanceOf, a null profile constant gives no profile, and the resulting
                // profile is attached to the call target.
                JavaTypeProfile typeProfile = readTypeProfile(b, packedTypeProfile);

                MethodCallTargetNode methodCallTargetNode = new MethodCallTargetNode(invokeKind, targetMethod, invokeArgs, retPair, typeProfile);
                InvokeNode invokeNode = new InvokeNode(methodCallTargetNode, b.bci());
                JavaKind retJavaKind = retType.getJavaKind();

                // The non-boxed overload only adds the invoke to the graph, so its result never
                // reaches the operand stack.
                if (!boxed) {
                    b.add(invokeNode);
                } else {
                    // The boxed overload pushes the result. A non-Object result is then popped and
                    // pushed again as a BoxNode of its box class, so the directive always returns
                    // an Object.
                    b.addPush(retJavaKind, invokeNode);
                    if (retJavaKind != JavaKind.Object) {
                        ResolvedJavaType boxClass = b.getMetaAccess().lookupJavaType(JavaKindBoxes.boxClass(retType.getJavaKind()));
                        b.addPush(JavaKind.Object, BoxNode.create(b.pop(retJavaKind), boxClass, retJavaKind));
                    }
                }

                return true;
            }

            /**
             * Static methods are checked first, then interface declarers, then private methods and
             * constructors, which are called as special. Anything left is dispatched virtually.
             */
            private static InvokeKind invokeKind(ResolvedJavaMethod targetMethod) {
                InvokeKind invokeKind = InvokeKind.Virtual;
                if (targetMethod.isStatic()) {
                    invokeKind = InvokeKind.Static;
                } else if (targetMethod.getDeclaringClass().isInterface()) {
                    invokeKind = InvokeKind.Interface;
                } else if (targetMethod.isPrivate() || targetMethod.isConstructor()) {
                    invokeKind = InvokeKind.Special;
                }
                return invokeKind;
            }

            private List<ResolvedJavaType> collectArgTypes(ValueNode[] args, CoreProviders p) {
                List<ResolvedJavaType> argTypes = new ArrayList<>();
                // Argument types sit at offset, offset + 2 and so on; each must be a Class
                // constant, and their count is the number of pairs.
                for (int i = offset(); i < args.length; i += 2) {
                    argTypes.add(typeArg(args[i], "argType", p));
                }
                return argTypes;
            }

            private ValueNode[] buildArgs(List<ResolvedJavaType> argTypes, ValueNode objectArg, ValueNode[] args) {
                List<ValueNode> invokeArgs = new ArrayList<>();
                // A non-null receiver becomes the first invoke argument, ahead of the values.
                if (!objectArg.isNullConstant()) {
                    invokeArgs.add(objectArg);
                }
                // Each value sits one slot after its type, at offset() + 1 + 2i. For example, with
                // offset() 4 the values are at indices 5, 7 and 9.
                int offset = offset() + 1;
                for (int i = 0; i < argTypes.size(); i++) {
                    ValueNode arg = args[2 * i + offset];
                    // Primitive values arrive boxed because the directive parameters are Object.
                    // The assertion expects the BoxNode created for that boxing, and its raw value
                    // is passed to the invoke instead.
                    if (argTypes.get(i).isPrimitive()) { // unbox
                        assert arg instanceof BoxNode : arg;
                        arg = ((BoxNode) arg).getValue();
                    }
                    invokeArgs.add(arg);
                }
                return invokeArgs.toArray(ValueNode[]::new);
            }
        }

        // This registers the callMethod overloads with 0 to 3 argument pairs, each in a boxed and
        // a non-boxed form, which makes eight plugins.
        for (int i = 0; i < 4; i++) {
            plugins.register(JavaCodeGenDirectives.class, new CallMethodPlugin(true, i));
            plugins.register(JavaCodeGenDirectives.class, new CallMethodPlugin(false, i));
        }
    }

    /**
     * Converts a guard argument into the node used as the guard of a pi node. A
     * {@link ValueProxyNode} is replaced by its {@link ValueProxyNode#proxyPoint() proxy point}, a
     * {@code null} constant by {@code null}, and a {@link ValuePhiNode} by a {@link GuardPhiNode}
     * over its converted inputs. Any other node is returned as is.
     *
     * @param n a node representing a guard value
     * @return the guard node for {@code n}, or {@code null}
     */
    private static ValueNode unwrapValue(ValueNode n) {
        // A proxy of a guard value is replaced by its proxy point, so a pi node using it depends
        // on that proxy point.
        if (n instanceof ValueProxyNode) {
            return ((ValueProxyNode) n).proxyPoint();
        }

        // The null constant means "no guard", so the pi node built from it is left without a
        // guard.
        if (n.isNullConstant()) {
            return null;
        }

        // A phi of guard values at a merge becomes a GuardPhiNode over the same merge, with each
        // input converted recursively by this same method.
        if (n instanceof ValuePhiNode vp) {
            ValueNode[] values = new ValueNode[vp.valueCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = unwrapValue(vp.valueAt(i));
            }
            return new GuardPhiNode(vp.merge(), values);
        }

        return n;
    }

    /**
     * A method matches only when its name, its static flag, its parameter count (not counting the
     * receiver) and each parameter type are all equal. Types are compared for exact equality, so
     * an argument type that is a subtype of the parameter type does not match.
     */
    private static boolean matchesMethod(ResolvedJavaMethod m, String name, boolean isStatic, List<ResolvedJavaType> argTypes) {
        if (!m.getName().equals(name)) {
            return false;
        }
        if (m.isStatic() != isStatic) {
            return false;
        }
        if (m.getSignature().getParameterCount(false) != argTypes.size()) {
            return false;
        }
        for (int i = 0; i < argTypes.size(); i++) {
            // Each parameter type is resolved against the method's declaring class so that it can
            // be compared with the resolved argument types.
            ResolvedJavaType paramType = (ResolvedJavaType) m.getSignature().getParameterType(i, null).resolve(m.getDeclaringClass());
            if (!argTypes.get(i).equals(paramType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds a Java method with a given name, signature and {@code isStatic} attribute in a given
     * type.
     *
     * @return the found method or {@code null}
     */
    private static ResolvedJavaMethod findMethod(ResolvedJavaType t, String name, boolean isStatic, List<ResolvedJavaType> argTypes) {
        // Only methods declared directly in t are searched, not inherited ones, and the first
        // match in declaration order is returned.
        for (ResolvedJavaMethod m : t.getDeclaredMethods()) {
            if (matchesMethod(m, name, isStatic, argTypes)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Finds an instance field with a given name in a given type.
     *
     * @return the found field or {@code null}
     */
    private static ResolvedJavaField findInstanceField(ResolvedJavaType t, String name) {
        // The false argument leaves out fields inherited from superclasses, so only fields
        // declared in t itself are found; the first field with that name is returned.
        for (ResolvedJavaField f : t.getInstanceFields(false)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Finds a field with a given name in a given type. The type of search (static/instance) depends
     * on whether {@code object} is the {@code null} constant.
     */
    private static ResolvedJavaField findField(ValueNode object, ResolvedJavaType declaringClass, String fieldName) {
        // A non-constant object, or a constant that is not null, leads to the instance search;
        // only the null constant leads to the static search.
        if (object.asJavaConstant() == null || !object.asJavaConstant().isNull()) {
            // Instance field
            return findInstanceField(declaringClass, fieldName);
        } else {
            // Static field
            for (ResolvedJavaField field : declaringClass.getStaticFields()) {
                if (field.getName().equals(fieldName)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static JavaConstant constantArg(ValueNode arg, String paramName) {
        // guarantee throws a GraalError naming the parameter when the argument is not a constant,
        // so a non-constant argument fails compilation instead of producing IR.
        GraalError.guarantee(arg.isJavaConstant(), "Parameter '%s' must be a compile-time constant", paramName);
        return arg.asJavaConstant();
    }

    private static boolean booleanArg(ValueNode arg, String paramName) {
        JavaConstant constant = constantArg(arg, paramName);
        // Boolean arguments arrive as Int-kind constants, so any nonzero value reads as true.
        GraalError.guarantee(constant.getJavaKind() == JavaKind.Int, "Parameter '%s' must be a compile-time constant", paramName);
        return constant.asInt() != 0;
    }

    private static ResolvedJavaType typeArg(ValueNode arg, String paramName, CoreProviders p) {
        JavaConstant constant = constantArg(arg, paramName);
        // asJavaType yields null when the constant does not hold a class, and the guarantee below
        // turns that into an error.
        ResolvedJavaType type = p.getConstantReflection().asJavaType(constant);
        GraalError.guarantee(type != null, "Parameter '%s' must be a compile-time class constant", paramName);
        return type;
    }

    private static String stringArg(ValueNode arg, String paramName, CoreProviders p) {
        JavaConstant constant = constantArg(arg, paramName);
        GraalError.guarantee(p.getMetaAccess().lookupJavaType(String.class).isInstance(constant), "Parameter '%s' must be a compile-time string constant", paramName);
        // toValueString gives a string constant wrapped in double quotes, which are stripped here;
        // for example, "\"foo\"" becomes foo.
        String s = constant.toValueString();
        GraalError.guarantee(s.startsWith("\"") && s.endsWith("\""), "Result of JavaConstant#toValueString for string constants must be surrounded by double quotes: %s", s);
        return s.substring(1, s.length() - 1);
    }

    /**
     * Reads a {@link TypeProfile} from a given {@link JavaConstant}.
     *
     * @param value the {@link JavaConstant} of a {@link TypeProfile} instance, may be {@code null}
     * @return the profile or {@code null} if {@code value} is {@code null} or the null constant
     */
    private static JavaTypeProfile readTypeProfile(CoreProviders b, JavaConstant value) {
        // Both a missing constant and the null constant mean that no profile was given.
        if (value == null || value.isNull()) {
            return null;
        }
        ResolvedJavaType type = b.getMetaAccess().lookupJavaType(value);
        // The constant's runtime type must have exactly the TypeProfile class name, otherwise the
        // guarantee fails.
        GraalError.guarantee(type.toClassName().equals(TypeProfile.class.getName()), "Trying to read a type profile from constant of unexpected type %s", type);

        ResolvedJavaField itemsField = findInstanceField(type, "items");
        GraalError.guarantee(itemsField != null, "Could not find items field in injected profile type");
        // The component type of the items array is where the per-entry type and probability fields
        // are looked up.
        ResolvedJavaType profiledTypeType = itemsField.getType().resolve(type).getComponentType();

        ConstantReflectionProvider cr = b.getConstantReflection();
        ResolvedJavaField nullSeenField = findInstanceField(type, "nullSeen");
        int nullSeenByte = cr.readFieldValue(nullSeenField, value).asInt();
        // The stored value -1 maps to UNKNOWN, 0 to FALSE and any other value to TRUE.
        TriState nullSeen = nullSeenByte == -1 ? TriState.UNKNOWN : TriState.get(nullSeenByte != 0);

        ResolvedJavaField notRecordedProbabilityField = findInstanceField(type, "notRecordedProbability");
        double notRecordedProbability = cr.readFieldValue(notRecordedProbabilityField, value).asDouble();

        JavaConstant itemsConstant = cr.readFieldValue(itemsField, value);
        // One ProfiledType is built per element of the items array, keeping the array order.
        ProfiledType[] items = new ProfiledType[cr.readArrayLength(itemsConstant)];

        for (int i = 0; i < items.length; i++) {
            JavaConstant item = cr.readArrayElement(itemsConstant, i);
            // Each entry's type is converted from a class constant to a resolved type, and its
            // probability is read as a double.
            JavaConstant typeConstant = cr.readFieldValue(findInstanceField(profiledTypeType, "type"), item);
            JavaConstant probabilityConstant = cr.readFieldValue(findInstanceField(profiledTypeType, "probability"), item);
            items[i] = new ProfiledType(cr.asJavaType(typeConstant), probabilityConstant.asDouble());
        }

        return new JavaTypeProfile(nullSeen, notRecordedProbability, items);
    }
}
