/*
 * Turns compiler graph nodes into Java source text, written through a shared code generator.
 * dispatch handles a few node kinds itself and passes the rest to the superclass dispatch. The
 * lower overrides below emit either plain Java (operators, Math and wrapper-class methods, field
 * and array access, direct calls) or calls to named helpers on JavaCodeGenDirectives. Nodes with
 * no mapped form go to handleUnknownNodeType, which picks an unknown-node helper by the node's
 * resolved kind. Types come from the type resolver, object constants from the reachable-type
 * registry and profiles from the profile emitter; emitWithCast, emitTransmute and transmuteEmitter
 * make each sub-expression's Java type match what the surrounding code expects. isActiveValueNode
 * and isTopLevelStatement use usage counts to decide which nodes become statements.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;

import java.lang.ref.Reference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jdk.graal.compiler.api.directives.GraalDirectives;
import jdk.graal.compiler.core.amd64.AMD64AddressNode;
import jdk.graal.compiler.core.common.type.AbstractObjectStamp;
import jdk.graal.compiler.core.common.type.AbstractPointerStamp;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.iterators.NodeIterable;
import jdk.graal.compiler.graph.iterators.NodePredicates;
import jdk.graal.compiler.hightiercodegen.CodeBuffer;
import jdk.graal.compiler.hightiercodegen.Emitter;
import jdk.graal.compiler.hightiercodegen.IEmitter;
import jdk.graal.compiler.hightiercodegen.NodeLowerer;
import jdk.graal.compiler.hightiercodegen.variables.ResolvedVar;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.DeadEndNode;
import jdk.graal.compiler.nodes.DeoptimizeNode;
import jdk.graal.compiler.nodes.EndNode;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GuardNode;
import jdk.graal.compiler.nodes.GuardPhiNode;
import jdk.graal.compiler.nodes.GuardProxyNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.ReturnNode;
import jdk.graal.compiler.nodes.ShortCircuitOrNode;
import jdk.graal.compiler.nodes.UnreachableBeginNode;
import jdk.graal.compiler.nodes.UnreachableControlSinkNode;
import jdk.graal.compiler.nodes.UnwindNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AbsNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.AndNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.calc.FixedBinaryNode;
import jdk.graal.compiler.nodes.calc.FloatConvertNode;
import jdk.graal.compiler.nodes.calc.FloatDivNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.calc.IntegerBelowNode;
import jdk.graal.compiler.nodes.calc.IntegerDivRemNode;
import jdk.graal.compiler.nodes.calc.IntegerTestNode;
import jdk.graal.compiler.nodes.calc.IsNullNode;
import jdk.graal.compiler.nodes.calc.LeftShiftNode;
import jdk.graal.compiler.nodes.calc.MaxNode;
import jdk.graal.compiler.nodes.calc.MinMaxNode;
import jdk.graal.compiler.nodes.calc.MinNode;
import jdk.graal.compiler.nodes.calc.MulNode;
import jdk.graal.compiler.nodes.calc.NarrowNode;
import jdk.graal.compiler.nodes.calc.NegateNode;
import jdk.graal.compiler.nodes.calc.NotNode;
import jdk.graal.compiler.nodes.calc.ObjectEqualsNode;
import jdk.graal.compiler.nodes.calc.OrNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.calc.RemNode;
import jdk.graal.compiler.nodes.calc.RightShiftNode;
import jdk.graal.compiler.nodes.calc.RoundNode;
import jdk.graal.compiler.nodes.calc.ShiftNode;
import jdk.graal.compiler.nodes.calc.SignExtendNode;
import jdk.graal.compiler.nodes.calc.SignedFloatingIntegerDivNode;
import jdk.graal.compiler.nodes.calc.SignedFloatingIntegerRemNode;
import jdk.graal.compiler.nodes.calc.SignumNode;
import jdk.graal.compiler.nodes.calc.SqrtNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.calc.UnsignedMaxNode;
import jdk.graal.compiler.nodes.calc.UnsignedMinNode;
import jdk.graal.compiler.nodes.calc.UnsignedRightShiftNode;
import jdk.graal.compiler.nodes.calc.XorNode;
import jdk.graal.compiler.nodes.calc.ZeroExtendNode;
import jdk.graal.compiler.nodes.debug.BindToRegisterNode;
import jdk.graal.compiler.nodes.debug.BlackholeNode;
import jdk.graal.compiler.nodes.extended.BoxNode;
import jdk.graal.compiler.nodes.extended.BytecodeExceptionNode;
import jdk.graal.compiler.nodes.extended.ClassIsArrayNode;
import jdk.graal.compiler.nodes.extended.ForeignCall;
import jdk.graal.compiler.nodes.extended.GetClassNode;
import jdk.graal.compiler.nodes.extended.JavaReadNode;
import jdk.graal.compiler.nodes.extended.JavaWriteNode;
import jdk.graal.compiler.nodes.extended.LoadArrayComponentHubNode;
import jdk.graal.compiler.nodes.extended.LoadHubNode;
import jdk.graal.compiler.nodes.extended.LoadMethodNode;
import jdk.graal.compiler.nodes.extended.MembarNode;
import jdk.graal.compiler.nodes.extended.ObjectIsArrayNode;
import jdk.graal.compiler.nodes.extended.OpaqueNode;
import jdk.graal.compiler.nodes.extended.RawLoadNode;
import jdk.graal.compiler.nodes.extended.RawStoreNode;
import jdk.graal.compiler.nodes.extended.StateSplitProxyNode;
import jdk.graal.compiler.nodes.extended.UnboxNode;
import jdk.graal.compiler.nodes.extended.UnsafeMemoryLoadNode;
import jdk.graal.compiler.nodes.extended.UnsafeMemoryStoreNode;
import jdk.graal.compiler.nodes.extended.ValueAnchorNode;
import jdk.graal.compiler.nodes.java.AbstractNewObjectNode;
import jdk.graal.compiler.nodes.java.AbstractUnsafeCompareAndSwapNode;
import jdk.graal.compiler.nodes.java.ArrayLengthNode;
import jdk.graal.compiler.nodes.java.AtomicReadAndAddNode;
import jdk.graal.compiler.nodes.java.AtomicReadAndWriteNode;
import jdk.graal.compiler.nodes.java.ClassIsAssignableFromNode;
import jdk.graal.compiler.nodes.java.DynamicNewArrayNode;
import jdk.graal.compiler.nodes.java.DynamicNewInstanceNode;
import jdk.graal.compiler.nodes.java.ExceptionObjectNode;
import jdk.graal.compiler.nodes.java.FinalFieldBarrierNode;
import jdk.graal.compiler.nodes.java.InstanceOfDynamicNode;
import jdk.graal.compiler.nodes.java.InstanceOfNode;
import jdk.graal.compiler.nodes.java.LoadFieldNode;
import jdk.graal.compiler.nodes.java.LoadIndexedNode;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.java.MonitorIdNode;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.graal.compiler.nodes.java.NewInstanceNode;
import jdk.graal.compiler.nodes.java.NewMultiArrayNode;
import jdk.graal.compiler.nodes.java.ReachabilityFenceNode;
import jdk.graal.compiler.nodes.java.StoreFieldNode;
import jdk.graal.compiler.nodes.java.StoreIndexedNode;
import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.nodes.virtual.AllocatedObjectNode;
import jdk.graal.compiler.nodes.virtual.CommitAllocationNode;
import jdk.graal.compiler.nodes.virtual.MaterializedObjectState;
import jdk.graal.compiler.nodes.virtual.VirtualObjectNode;
import jdk.graal.compiler.nodes.virtual.VirtualObjectState;
import jdk.graal.compiler.replacements.nodes.ArrayEqualsNode;
import jdk.graal.compiler.replacements.nodes.BasicArrayCopyNode;
import jdk.graal.compiler.replacements.nodes.BinaryMathIntrinsicNode;
import jdk.graal.compiler.replacements.nodes.IdentityHashCodeNode;
import jdk.graal.compiler.replacements.nodes.ObjectClone;
import jdk.graal.compiler.replacements.nodes.UnaryMathIntrinsicNode;
import jdk.graal.compiler.word.WordCastNode;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.PrimitiveConstant;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.Signature;

/**
 * Besides the superclass state, the lowerer keeps only the four collaborators given to the
 * constructor, all final, so every piece of per-node output goes to the generator and its code
 * buffer.
 */
public class JavaKindBoxes extends NodeLowerer {
    /**
     * Matched by isIgnored with isInstance, so subclasses of these classes are ignored too. An
     * ignored node is never a top-level statement and, when it has usages, is not an active value.
     * The set is public, static and a plain HashSet, so any change to it affects every lowerer.
     */
    public static final Set<Class<?>> ignoredNodeClasses = new HashSet<>(Arrays.asList(UnreachableControlSinkNode.class, CallTargetNode.class, MonitorIdNode.class, MembarNode.class,
                    FrameState.class, VirtualObjectState.class, MaterializedObjectState.class, FinalFieldBarrierNode.class));

    /**
     * Matched by isForbiddenNode with isInstance, so any subclass of PhiNode, GuardNode or
     * ClassIsArrayNode counts as forbidden as well.
     */
    public static final Set<Class<?>> forbiddenNodeClasses = new HashSet<>(Arrays.asList(PhiNode.class, GuardNode.class, ClassIsArrayNode.class));

    /**
     * Looked up in emitConstantWithStamp for object constants that are neither null, String nor
     * Class; the lookup is asserted to succeed.
     */
    private final ReachableTypeRegistry constantRegistry;
    /**
     * Gives optional profile entries for instanceof checks and method calls; a non-null entry
     * switches lowering to the directive helpers that take the profile's name.
     */
    private final TypeProfileEmitter profileRegistry;
    /**
     * Kept as the specific JavaCodeGenTool type, which offers naming, providers, conditional casts
     * and variable allocation beyond what the superclass receives.
     */
    private final JavaCodeGenTool generator;
    /**
     * Resolves the Java type of nodes and constants; most kind-based switches below read
     * typeResolver.nodeType(...).getJavaKind() rather than the stamp's stack kind.
     */
    private final TypeResolver typeResolver;

    /**
     * Read from the generator on each call rather than stored in a field, so naming lookups go
     * through whatever table the generator holds at that time.
     */
    private TypeNamer getNameTable(){
        return generator.getNaming();
    }

    /**
     * The same generator is passed to the superclass constructor and stored here, so both levels
     * of lowering use one generator object.
     */
    public JavaKindBoxes(JavaCodeGenTool generator, TypeResolver typeResolver, ReachableTypeRegistry constantRegistry, TypeProfileEmitter profileRegistry) {
        super(generator);
        this.constantRegistry = constantRegistry;
        this.generator = generator;
        this.typeResolver = typeResolver;
        this.profileRegistry = profileRegistry;
    }

    /**
     * Linear scan over ignoredNodeClasses using isInstance; the set as initialized holds eight
     * classes, so a match costs at most eight checks.
     */
    public boolean isIgnored(Node node) {
        for (Class<?> nodeClass : ignoredNodeClasses) {
            if (nodeClass.isInstance(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same isInstance scan as isIgnored, but over forbiddenNodeClasses.
     */
    @Override
    protected boolean isForbiddenNode(Node node) {
        for (Class<?> nodeClass : forbiddenNodeClasses) {
            if (nodeClass.isInstance(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The report is the nodeDebugInfo line, which lists usage, declaration, inlining and stamp
     * facts about the offending node.
     */
    @Override
    protected String reportForbiddenNode(Node node) {
        return nodeDebugInfo(node);
    }

    /**
     * Fallback that emits an unknown-node directive call whose first argument is the node's
     * toString text. The helper name is chosen from the node's type: logic nodes get the boolean
     * variant, non-value nodes and value nodes of Void stack kind keep the void variant, and other
     * value nodes switch on the resolved type's kind.
     */
    @Override
    protected void handleUnknownNodeType(Node node) {
        List<IEmitter> args = new ArrayList<>();
        args.add(Emitter.stringLiteral(node.toString()));
        String name = "unknownVoidNode";
        // Tested before the ValueNode branch, so a logic node always gets the boolean helper and
        // never reaches the kind switch.
        if (node instanceof LogicNode) {
            name = "unknownBooleanNode";
        } else if (node instanceof ValueNode n) {
            // The Void test uses the stack kind, while the switch below uses the resolved type's
            // kind, which can be narrower, e.g. Short for a node whose stack kind is Int.
            if (n.getStackKind() == JavaKind.Void) {
                // pass
            } else {
                ResolvedJavaType type = typeResolver.nodeType(n);
                // The switch has no default, so a kind not listed here keeps the void helper name
                // with no error.
                switch (type.getJavaKind()) {
                    case Int:
                        name = "unknownIntNode";
                        break;
                    case Short:
                        name = "unknownShortNode";
                        break;
                    case Char:
                        name = "unknownCharNode";
                        break;
                    case Byte:
                        name = "unknownByteNode";
                        break;
                    case Long:
                        name = "unknownLongNode";
                        break;
                    case Float:
                        name = "unknownFloatNode";
                        break;
                    case Double:
                        name = "unknownDoubleNode";
                        break;
                    case Boolean:
                        name = "unknownBooleanNode";
                        break;
                    // Only the Object variant receives a second argument, the resolved type
                    // itself, built by ConsumerEmitter.ofType.
                    case Object:
                        name = "unknownObjectNode";
                        args.add(ConsumerEmitter.ofType(type));
                        break;
                }
            }
        }
        // Example: an Int-typed node yields a call of unknownIntNode on JavaCodeGenDirectives with
        // the node's text as a string literal.
        emitIntrinsicCall(name, args.toArray(IEmitter[]::new));
    }

    /**
     * Used by dispatch for begin nodes that isLoweredNoOp accepts; no node data is passed.
     */
    protected void emitCreateGuard() {
        emitIntrinsicCall("createGuard");
    }

    /**
     * The deopt action and reason are packed into one int by the meta-access provider (with 0 as
     * the third argument) and passed with the guard condition and the negation flag, so the
     * directive receives the whole guard in one call.
     */
    protected void emitFixedGuard(FixedGuardNode node) {
        JavaConstant constant = generator.getProviders().getMetaAccess().encodeDeoptActionAndReason(node.getAction(), node.getReason(), 0);
        emitIntrinsicCall("createFixedGuard", Emitter.of(node.condition()), Emitter.of(constant.asInt()), Emitter.of(node.isNegated()));
    }

    /**
     * Emits createValueAnchor without arguments; nothing from the anchor node is passed on.
     */
    protected void emitValueAnchor(ValueAnchorNode node) {
        emitIntrinsicCall("createValueAnchor");
    }

    /**
     * The first lowering of a variable emits a declaration prefix typed from its original node and
     * marks the variable as lowered; every later lowering of the same variable emits only an
     * assignment prefix, so the variable is not declared twice.
     */
    @Override
    protected void lowerVarDeclPrefix(ResolvedVar var) {
        if (var.isDefinitionLowered()) {
            generator.genResolvedVarAssignmentPrefix(var.getName());
            return;
        }
        // The cast requires the variable's original node to be a ValueNode; any other node fails
        // here with ClassCastException.
        ValueNode orig = (ValueNode) var.getOrig();
        generator.genResolvedVarDeclPrefix(var.getName(), orig);
        // Marked only after the prefix is written, so the next call for this variable takes the
        // assignment branch above.
        var.setDefinitionLowered();
    }

    /**
     * Begin nodes (except unreachable begins and exception objects), fixed guards, guard phis and
     * value anchors.
     */
    public static boolean isLoweredNoOp(Node node) {
        // Unreachable begins and exception objects are excluded: dispatch sends unreachable begins
        // to lowerUnreachableBegin, and exception objects are lowered by
        // lower(ExceptionObjectNode) to their identifier.
        if (node instanceof AbstractBeginNode n) {
            return !(n instanceof UnreachableBeginNode) && !(n instanceof ExceptionObjectNode);
        }
        // Any FixedGuardNode or GuardPhiNode counts as a no-op whatever its condition or inputs.
        if (node instanceof FixedGuardNode || node instanceof GuardPhiNode) {
            return true;
        }
        return node instanceof ValueAnchorNode;
    }

    /**
     * The order of tests matters: UnreachableBeginNode is checked before the general
     * AbstractBeginNode branch, so an unreachable begin emits should-not-reach-here code instead
     * of createGuard.
     */
    @Override
    protected void dispatch(Node node) {
        if (node instanceof PiNode) {
            lowerPi((PiNode) node);
        } else if (node instanceof UnreachableBeginNode) {
            lowerUnreachableBegin((UnreachableBeginNode) node);
        } else if (node instanceof AbstractBeginNode && isLoweredNoOp(node)) {
            emitCreateGuard();
        } else if (node instanceof FixedGuardNode) {
            emitFixedGuard((FixedGuardNode) node);
        } else if (node instanceof IntegerBelowNode) {
            lowerIntegerBelow((IntegerBelowNode) node);
        } else if (node instanceof BindToRegisterNode) {
            lowerBindToRegister((BindToRegisterNode) node);
        } else if (node instanceof OpaqueNode) {
            lowerOpaque((OpaqueNode) node);
        } else if (node instanceof DeoptimizeNode) {
            lowerDeoptimize((DeoptimizeNode) node);
        } else if (node instanceof LoadMethodNode) {
            emitLoadMethod((LoadMethodNode) node);
        } else if (node instanceof ValueAnchorNode) {
            emitValueAnchor((ValueAnchorNode) node);
        } else if (node instanceof LogicConstantNode) {
            lowerLogicConstant((LogicConstantNode) node);
        } else if (node instanceof GuardProxyNode) {
            lowerValue(((GuardProxyNode) node).value());
        } else {
            // Every node not matched above is handed to the superclass dispatch unchanged.
            super.dispatch(node);
        }
    }

    /**
     * Chooses the directive by stamp: pointer stamps become piCastObject with guard, original
     * value, resolved type and the non-null flag; integer stamps go through emitPiCastInteger with
     * the stamp's bounds and bit masks; any other stamp, such as a float stamp, is an internal
     * error.
     */
    protected void lowerPi(PiNode node) {
        Stamp stamp = node.stamp(NodeView.DEFAULT);
        if (stamp.isPointerStamp()) {
            ResolvedJavaType type = typeResolver.nodeType(node);
            emitIntrinsicCall("piCastObject", Emitter.of((ValueNode) node.getGuard()), Emitter.of(node.getOriginalNode()), ConsumerEmitter.ofType(type),
                            Emitter.of(((AbstractPointerStamp) stamp).nonNull()));
        } else if (stamp.isIntegerStamp()) {
            // emitPiCastInteger takes the value first and the guard second but emits the guard
            // first, matching the argument order of piCastObject.
            emitPiCastInteger(Emitter.of(node.getOriginalNode()), Emitter.of((ValueNode) node.getGuard()), (IntegerStamp) stamp);
        } else {
            throw GraalError.shouldNotReachHere("Found unsupported pi stamp " + stamp + " while lowering node " + node);
        }
    }

    /**
     * Central helper for directive calls: each name is emitted as a call on the
     * JavaCodeGenDirectives class with the given argument emitters, e.g.
     * emitIntrinsicCall("createGuard") gives a call of createGuard with no arguments.
     */
    private void emitIntrinsicCall(String name, IEmitter... emitters) {
        generator.genFunctionCall(Emitter.of(JavaCodeGenDirectives.class), Emitter.of(name), emitters);
    }

    /**
     * Blackholes use GraalDirectives.blackhole directly rather than a JavaCodeGenDirectives
     * helper.
     */
    @Override
    protected void lower(BlackholeNode node) {
        generator.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("blackhole"), Emitter.of(node.getValue()));
    }

    @Override
    protected void lower(ReachabilityFenceNode node) {
        // Emits one Reference.reachabilityFence call per value. All but the last are closed with
        // an instruction end here; the last is left unterminated like the single expressions other
        // lower methods emit. With values [a, b] the output is a fence on a, an instruction end,
        // then a fence on b. The list must hold at least one value, since getLast is called on it.
        List<ValueNode> values = node.getValues();
        for (int i = 0; i < values.size() - 1; i++) {
            generator.genFunctionCall(Emitter.of(Reference.class), Emitter.of("reachabilityFence"), Emitter.of(values.get(i)));
            generator.getCodeBuffer().emitInsEnd();
        }
        generator.genFunctionCall(Emitter.of(Reference.class), Emitter.of("reachabilityFence"), Emitter.of(values.getLast()));
    }

    /**
     * Unsafe memory loads and stores have no Java form here and become unknown-node helper calls
     * chosen by the node's kind.
     */
    @Override
    protected void lower(UnsafeMemoryLoadNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(UnsafeMemoryStoreNode node) {
        handleUnknownNodeType(node);
    }

    /**
     * A marker comment is written first, then the exception is built as a new object of the node's
     * resolved type with the node's arguments passed to the constructor.
     */
    @Override
    protected void lower(BytecodeExceptionNode node) {
        generator.genComment("ByteCodeExceptionNode");
        generator.genNewObject(typeResolver.nodeType(node), Emitter.of(node.getArguments()));
    }

    /**
     * DOWN, NEAREST and UP map to Math.floor, Math.rint and Math.ceil on the value. TRUNCATE has
     * no single Math method, so it becomes value < 0 ? ceil(value) : floor(value); for -2.7 the
     * condition holds and ceil gives -2.0, and for 2.7 floor gives 2.0.
     */
    @Override
    protected void lower(RoundNode node) {
        String name;
        switch (node.mode()) {
            case DOWN:
                name = "floor";
                break;
            case NEAREST:
                name = "rint";
                break;
            case UP:
                name = "ceil";
                break;
            case TRUNCATE:
                ConsumerEmitter truncEmitter = new ConsumerEmitter((tool) -> {
                    tool.lowerValue(node.getValue());
                    // The zero literal matches the stamp's kind, a float literal for Float and a
                    // double literal otherwise, so the comparison stays in the value's own
                    // precision.
                    tool.getCodeBuffer().emitKeyword(JavaKeywords.LESS_THAN);
                    if (node.stamp(NodeView.DEFAULT).getStackKind() == JavaKind.Float) {
                        tool.getCodeBuffer().emitFloatLiteral(0.f);
                    } else {
                        tool.getCodeBuffer().emitDoubleLiteral(0.d);
                    }
                });
                ConsumerEmitter ceilEmitter = new ConsumerEmitter(
                                (tool) -> tool.genFunctionCall(Emitter.of(Math.class), Emitter.of("ceil"), Emitter.of(node.getValue())));
                ConsumerEmitter floorEmitter = new ConsumerEmitter(
                                (tool) -> tool.genFunctionCall(Emitter.of(Math.class), Emitter.of("floor"), Emitter.of(node.getValue())));
                generator.genConditional(truncEmitter, ceilEmitter, floorEmitter);
                // Returning here skips the shared Math call at the end, which only the three
                // direct modes use.
                return;
            default:
                throw GraalError.shouldNotReachHere("unknown RoundingMode " + node.mode());
        }
        generator.genFunctionCall(Emitter.of(Math.class), Emitter.of(name), Emitter.of(node.getValue()));
    }

    @Override
    protected void lower(SqrtNode node) {
        generator.genFunctionCall(Emitter.of(Math.class), Emitter.of("sqrt"), Emitter.of(node.getValue()));
    }

    @Override
    protected void lower(AbsNode node) {
        generator.genFunctionCall(Emitter.of(Math.class), Emitter.of("abs"), Emitter.of(node.getValue()));
    }

    /**
     * Six operations map by name to the Math method of the same meaning; any other operation is an
     * internal error.
     */
    @Override
    protected void lower(UnaryMathIntrinsicNode node) {
        String name;
        switch (node.getOperation()) {
            case LOG:
                name = "log";
                break;
            case LOG10:
                name = "log10";
                break;
            case EXP:
                name = "exp";
                break;
            case SIN:
                name = "sin";
                break;
            case COS:
                name = "cos";
                break;
            case TAN:
                name = "tan";
                break;
            default:
                throw GraalError.shouldNotReachHere("unknown op " + node.getOperation());
        }
        generator.genFunctionCall(Emitter.of(Math.class), Emitter.of(name), Emitter.of(node.getValue()));
    }

    /**
     * Only POW is handled, as Math.pow(x, y); every other binary operation is an internal error.
     */
    @Override
    protected void lower(BinaryMathIntrinsicNode node) {
        if (node.getOperation() == BinaryMathIntrinsicNode.BinaryOperation.POW) {
            generator.genFunctionCall(Emitter.of(Math.class), Emitter.of("pow"), Emitter.of(node.getX()), Emitter.of(node.getY()));
            return;
        }
        throw GraalError.shouldNotReachHere("unknown op " + node.getOperation());
    }

    /**
     * The getClass() call is wrapped in transmuteType with the node's resolved type, so the
     * expression carries the type the resolver assigns instead of the plain getClass result type.
     */
    @Override
    protected void lower(GetClassNode node) {
        emitTransmute(new ConsumerEmitter((tool) -> tool.genFunctionCall(Emitter.of(node.getObject()), Emitter.of("getClass"))), typeResolver.nodeType(node));
    }

    /**
     * Unsigned variants have no Math method, so they become compareUnsigned(x, y) < 0 ? a : b on
     * the boxed class of x's kind, with a = x for UnsignedMin and a = y for UnsignedMax. For ints
     * x = -1, y = 1, -1 is the larger unsigned value, the test is false, so UnsignedMin gives y =
     * 1 and UnsignedMax gives x = -1.
     */
    protected void lowerMinMax(MinMaxNode<?> node) {
        if (node instanceof UnsignedMinNode || node instanceof UnsignedMaxNode) {
            ConsumerEmitter lessThanZero = new ConsumerEmitter((tool) -> {
                generator.genFunctionCall(Emitter.of(boxedClassOfNode(node.getX())), Emitter.of("compareUnsigned"), Emitter.of(node.getX()), Emitter.of(node.getY()));
                generator.getCodeBuffer().emitText(" < 0");
            });
            ValueNode node1 = node instanceof UnsignedMinNode ? node.getX() : node.getY();
            ValueNode node2 = node instanceof UnsignedMinNode ? node.getY() : node.getX();
            generator.genConditional(lessThanZero, Emitter.of(node1), Emitter.of(node2));
            return;
        }
        String name;
        // Signed min and max go to Math.min and Math.max; any other MinMaxNode subclass is an
        // internal error.
        if (node instanceof MinNode) {
            name = "min";
        } else if (node instanceof MaxNode) {
            name = "max";
        } else {
            throw GraalError.shouldNotReachHere("Unexpected min-max node " + node);
        }
        generator.genFunctionCall(Emitter.of(Math.class), Emitter.of(name), Emitter.of(node.getX()), Emitter.of(node.getY()));
    }

    /**
     * Maps arithmetic node classes to Java operator keywords; the floating-integer division and
     * remainder nodes share DIV and REM with their plain counterparts. Null means no direct
     * operator, and lower(BinaryArithmeticNode) then falls back to the unknown-node helper.
     */
    private static JavaKeywords toBinaryOperator(BinaryArithmeticNode<?> node) {
        if (node instanceof AndNode) {
            return JavaKeywords.BIT_AND;
        } else if (node instanceof OrNode) {
            return JavaKeywords.BIT_OR;
        } else if (node instanceof XorNode) {
            return JavaKeywords.BIT_XOR;
        } else if (node instanceof AddNode) {
            return JavaKeywords.ADD;
        } else if (node instanceof SubNode) {
            return JavaKeywords.SUB;
        } else if (node instanceof MulNode) {
            return JavaKeywords.MUL;
        } else if (node instanceof FloatDivNode || node instanceof SignedFloatingIntegerDivNode) {
            return JavaKeywords.DIV;
        } else if (node instanceof RemNode || node instanceof SignedFloatingIntegerRemNode) {
            return JavaKeywords.REM;
        } else {
            return null;
        }
    }

    /**
     * Min and max nodes are binary arithmetic nodes too, so they are intercepted before the
     * operator lookup, which has no entry for them.
     */
    @Override
    protected void lower(BinaryArithmeticNode<?> node) {
        if (node instanceof MinMaxNode) {
            lowerMinMax((MinMaxNode<?>) node);
            return;
        }
        JavaKeywords op = toBinaryOperator(node);
        if (op == null) {
            handleUnknownNodeType(node);
            return;
        }
        generator.genBinaryOperation(op, node.getX(), node.getY());
    }

    /**
     * The node carries its own op: DIV becomes / and anything else %, with Java integer semantics
     * that truncate toward zero, e.g. -7 / 2 = -3 and -7 % 2 = -1.
     */
    @Override
    protected void lower(IntegerDivRemNode node) {
        JavaKeywords op = (node.getOp() == IntegerDivRemNode.Op.DIV) ?
                        JavaKeywords.DIV : JavaKeywords.REM;
        generator.genBinaryOperation(op, node.getX(), node.getY());
    }

    /**
     * A foreign call is lowered through its node form, so the unknown-node helper picks its
     * variant from that node's kind.
     */
    @Override
    protected void lower(ForeignCall call) {
        handleUnknownNodeType(call.asNode());
    }

    /**
     * Becomes value.getClass().isArray(); the inner getClass call is a deferred emitter used as
     * the receiver of isArray.
     */
    @Override
    protected void lower(ObjectIsArrayNode node) {
        ConsumerEmitter objectClass = new ConsumerEmitter((tool) -> tool.genFunctionCall(Emitter.of(node.getValue()), Emitter.of("getClass")));
        generator.genFunctionCall(objectClass, Emitter.of("isArray"));
    }

    /**
     * Array.newInstance takes a Class, so the element-type node is first transmuted to Class; the
     * length node is the second argument.
     */
    @Override
    protected void lower(DynamicNewArrayNode node) {
        generator.genFunctionCall(Emitter.of(Array.class), Emitter.of("newInstance"), transmuteEmitter(node.getElementType(), Class.class), Emitter.of(node.length()));
    }

    /**
     * Atomic read-modify-write, compare-and-swap, raw, memory and Java read/write nodes, like the
     * unsafe ones above, are all emitted as unknown-node helper calls.
     */
    @Override
    protected void lower(AtomicReadAndWriteNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(AtomicReadAndAddNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(AbstractUnsafeCompareAndSwapNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(RawStoreNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(RawLoadNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(ReadNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(JavaWriteNode node) {
        handleUnknownNodeType(node);
    }

    @Override
    protected void lower(JavaReadNode node) {
        handleUnknownNodeType(node);
    }

    /**
     * A proxy with no object emits nothing; otherwise its output is exactly the object's own
     * lowering.
     */
    @Override
    protected void lower(StateSplitProxyNode node) {
        if (node.object() != null) {
            lowerValue(node.object());
        }
    }

    /**
     * Delegates to a new PhiMoveLowerer built from this end node and the type resolver, writing
     * through the same generator.
     */
    @Override
    protected void lower(EndNode node) {
        new PhiMoveLowerer(node, typeResolver).lower(generator);
    }

    @Override
    protected void lower(LoadArrayComponentHubNode node) {
        handleUnknownNodeType(node);
    }

    /**
     * Builds value.getClass() as a deferred emitter; lower(LoadHubNode) transmutes it to the hub
     * node's resolved type.
     */
    private static IEmitter getClassEmitter(LoadHubNode node) {
        return new ConsumerEmitter((tool) -> tool.genFunctionCall(Emitter.of(node.getValue()), Emitter.of("getClass")));
    }

    @Override
    protected void lower(LoadHubNode node) {
        emitTransmute(getClassEmitter(node), typeResolver.nodeType(node));
    }

    /**
     * Reflective lookup: hub.getMethod(name, paramTypes...) with the hub transmuted to Class, and
     * the result transmuted to the node's type. Parameter types are resolved against the caller
     * type and cast to ResolvedJavaType. For a method m(int, String) the argument array holds
     * three entries: the name literal, then the two types.
     */
    private void emitLoadMethod(LoadMethodNode node) {
        Signature signature = node.getMethod().getSignature();
        // One slot for the name plus one per declared parameter; passing false leaves the receiver
        // out of the count.
        IEmitter[] emitters = new IEmitter[1 + signature.getParameterCount(false)];
        emitters[0] = Emitter.stringLiteral(node.getMethod().getName());
        for (int i = 0; i < signature.getParameterCount(false); i++) {
            emitters[i + 1] = ConsumerEmitter.ofType((ResolvedJavaType) signature.getParameterType(i, node.getCallerType()));
        }
        ConsumerEmitter getMethodCall = new ConsumerEmitter(
                        (tool) -> tool.genFunctionCall(transmuteEmitter(node.getHub(), Class.class), Emitter.of("getMethod"), emitters));
        emitTransmute(getMethodCall, typeResolver.nodeType(node));
    }

    /**
     * The clone directive's result is typed Object, so emitWithCast casts it to the node's type
     * when the node is active and its type is strictly narrower than Object.
     */
    @Override
    protected void lower(ObjectClone clone) {
        ConsumerEmitter cloneEmitter = new ConsumerEmitter((tool) -> emitIntrinsicCall("clone", Emitter.of(clone.getObject())));
        emitWithCast(clone.asNode(), cloneEmitter, typeResolver.kindType(JavaKind.Object));
    }

    /**
     * The array creation is wrapped in parentheses, with the dimension nodes giving the sizes of
     * each dimension.
     */
    @Override
    protected void lower(NewMultiArrayNode node) {
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OPEN_PAREN);
        generator.genArrayCreation(node.type(), Emitter.of(node.dimensions()));
        generator.getCodeBuffer().emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * Arrays.equals gives a boolean, but this node's value is written as an int: (Arrays.equals(a,
     * b) ? 1 : 0), e.g. 1 for two arrays with equal elements and 0 otherwise.
     */
    @Override
    protected void lower(ArrayEqualsNode node) {
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OPEN_PAREN);
        generator.genFunctionCall(Emitter.of(Arrays.class), Emitter.of("equals"), Emitter.of(node.getArray1()), Emitter.of(node.getArray2()));
        generator.getCodeBuffer().emitKeyword(JavaKeywords.QUESTION);
        generator.getCodeBuffer().emitIntLiteral(1);
        generator.getCodeBuffer().emitKeyword(JavaKeywords.COLON);
        generator.getCodeBuffer().emitIntLiteral(0);
        generator.getCodeBuffer().emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * The mirror-or-hub node is transmuted to Class and Class.isInstance(object) is called on it;
     * isInstance is false for a null object.
     */
    @Override
    protected void lower(InstanceOfDynamicNode node) {
        generator.genFunctionCall(transmuteEmitter(node.getMirrorOrHub(), Class.class), Emitter.of("isInstance"), Emitter.of(node.getObject()));
    }

    /**
     * With a profile, emission goes through the instanceOf directive with value, type, allowsNull
     * and the profile's name. Without one, plain Java is written in parentheses: v instanceof T,
     * or v == null || v instanceof T when null is allowed, since Java's instanceof is false for
     * null.
     */
    @Override
    protected void lower(InstanceOfNode node) {
        TypeProfileEmitter.ProfileEntry profile = profileRegistry.getProfile(node);
        ResolvedJavaType type = node.type().getType();
        if (profile != null) {
            emitIntrinsicCall("instanceOf", Emitter.of(node.getValue()), ConsumerEmitter.ofType(type), Emitter.of(node.allowsNull()),
                            Emitter.of(getNameTable().nameOf(profile)));
            return;
        }
        CodeBuffer codeBuffer = generator.getCodeBuffer();
        codeBuffer.emitKeyword(JavaKeywords.OPEN_PAREN);
        if (node.allowsNull()) {
            // value node is null or instanceof
            lowerValue(node.getValue());
            codeBuffer.emitWhiteSpace();
            codeBuffer.emitKeyword(JavaKeywords.EQUALS);
            codeBuffer.emitWhiteSpace();
            codeBuffer.emitKeyword(JavaKeywords.NULL);
            codeBuffer.emitWhiteSpace();
            codeBuffer.emitKeyword(JavaKeywords.OR);
            codeBuffer.emitWhiteSpace();
        }
        // When null is allowed the value has already been lowered once for the null test, so its
        // expression appears twice in the output.
        generator.genInstanceOf(node.getValue(), type);
        codeBuffer.emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    @Override
    protected void lower(WordCastNode node) {
        handleUnknownNodeType(node);
    }

    /**
     * Each side is negated on its own according to its flag, e.g. (!x || y) when only x is
     * negated; Java's || keeps the short-circuit, evaluating the y side only when the x side is
     * false.
     */
    @Override
    protected void lower(ShortCircuitOrNode node) {
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OPEN_PAREN);
        if (node.isXNegated()) {
            generator.genUnaryOperation(JavaKeywords.NOT, node.getX());
        } else {
            lowerValue(node.getX());
        }
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OR);
        if (node.isYNegated()) {
            generator.genUnaryOperation(JavaKeywords.NOT, node.getY());
        } else {
            lowerValue(node.getY());
        }
        generator.getCodeBuffer().emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * Boolean negation with !, unlike lower(NotNode), which emits the bitwise ~.
     */
    @Override
    protected void lower(LogicNegationNode node) {
        generator.genUnaryOperation(JavaKeywords.NOT, node.getValue());
    }

    /**
     * Chooses by the result's stack kind the wrapper-class method that reinterprets bits
     * unchanged, e.g. an Int result from the float 1.0f becomes floatToRawIntBits, giving
     * 0x3F800000. The asserts require an input of the matching kind with the same width.
     */
    @Override
    protected void lower(ReinterpretNode node) {
        final Class<?> clazz;
        final String name;
        switch (node.getStackKind()) {
            case Int:
                assert node.getValue().getStackKind() == JavaKind.Float : node.getValue().stamp(NodeView.DEFAULT);
                clazz = java.lang.Float.class;
                name = "floatToRawIntBits";
                break;
            case Long:
                assert node.getValue().getStackKind() == JavaKind.Double : node.getValue().stamp(NodeView.DEFAULT);
                clazz = java.lang.Double.class;
                name = "doubleToRawLongBits";
                break;
            case Float:
                assert node.getValue().getStackKind() == JavaKind.Int : node.getValue().stamp(NodeView.DEFAULT);
                clazz = java.lang.Float.class;
                name = "intBitsToFloat";
                break;
            case Double:
                assert node.getValue().getStackKind() == JavaKind.Long : node.getValue().stamp(NodeView.DEFAULT);
                clazz = java.lang.Double.class;
                name = "longBitsToDouble";
                break;
            default:
                throw GraalError.shouldNotReachHere("unsupported reinterpret kind: " + node);
        }
        generator.genFunctionCall(Emitter.of(clazz), Emitter.of(name), Emitter.of(node.getValue()));
    }

    /**
     * Wraps an expression with the matching xxxValue() call; the switch covers the eight primitive
     * kinds and rejects Object, Void and the rest. Used for unbox nodes and for primitive results
     * of the callMethod directive.
     */
    IEmitter unboxEmitter(JavaKind kind, IEmitter emitter) {
        String name;
        switch (kind) {
            case Int:
                name = "intValue";
                break;
            case Short:
                name = "shortValue";
                break;
            case Char:
                name = "charValue";
                break;
            case Byte:
                name = "byteValue";
                break;
            case Long:
                name = "longValue";
                break;
            case Float:
                name = "floatValue";
                break;
            case Double:
                name = "doubleValue";
                break;
            case Boolean:
                name = "booleanValue";
                break;
            default:
                throw GraalError.shouldNotReachHere("Cannot lower unbox node with stack kind " + kind);
        }
        return new ConsumerEmitter((tool) -> tool.genFunctionCall(emitter, Emitter.of(name)));
    }

    /**
     * The value is first transmuted to the wrapper class (e.g. Integer for Int), then unboxed with
     * the matching accessor, and emitWithCast may still cast the result against the boxing kind's
     * type.
     */
    @Override
    protected void lower(UnboxNode node) {
        Class<?> clazz = getBoxedClass(node.getBoxingKind());
        emitWithCast(node, unboxEmitter(node.getBoxingKind(), transmuteEmitter(node.getValue(), clazz)), typeResolver.kindType(node.getBoxingKind()));
    }

    @Override
    protected void lower(SignumNode node) {
        generator.genFunctionCall(Emitter.of(Math.class), Emitter.of("signum"), Emitter.of(node.getValue()));
    }

    /**
     * Field read through a directive instead of a Java field access. Arguments are the object, the
     * declaring class, the field name from the naming table and, for object fields only, the
     * resolved type. The kind switch picks e.g. getIntField for an int field; any kind not listed
     * is an internal error.
     */
    private void emitGetField(LoadFieldNode node) {
        List<IEmitter> args = new ArrayList<>();
        args.add(Emitter.of(node.getValue()));
        args.add(ConsumerEmitter.ofType(node.field().getDeclaringClass()));
        args.add(Emitter.stringLiteral(getNameTable().fieldName(node.field())));
        ResolvedJavaType type = typeResolver.nodeType(node);
        String name;
        switch (type.getJavaKind()) {
            case Int:
                name = "getIntField";
                break;
            case Short:
                name = "getShortField";
                break;
            case Char:
                name = "getCharField";
                break;
            case Byte:
                name = "getByteField";
                break;
            case Long:
                name = "getLongField";
                break;
            case Float:
                name = "getFloatField";
                break;
            case Double:
                name = "getDoubleField";
                break;
            case Boolean:
                name = "getBooleanField";
                break;
            case Object:
                name = "getObjectField";
                args.add(ConsumerEmitter.ofType(type));
                break;
            default:
                throw GraalError.shouldNotReachHere("Invalid kind for field access");
        }
        emitIntrinsicCall(name, args.toArray(IEmitter[]::new));
    }

    @Override
    protected void lower(LoadFieldNode node) {
        ResolvedJavaField field = node.field();
        // Fields of skipped declaring types are read through the getXxxField directive; all others
        // become a direct Java field access.
        if (ReachableTypeRegistry.isSkippedType(field.getDeclaringClass())) {
            emitGetField(node);
            return;
        }
        IEmitter emitter;
        if (node.isStatic()) {
            // Static fields are accessed on the declaring class; instance fields on the object
            // after genConditionalCast to the declaring class.
            emitter = Emitter.of(field.getDeclaringClass());
        } else {
            emitter = generator.genConditionalCast(node.object(), field.getDeclaringClass(), true);
        }
        // The field's declared type, resolved in its declaring class, goes to emitWithCast, which
        // casts when the node's type is strictly narrower or when the field kind is boolean, byte,
        // short or char.
        emitWithCast(node, new ConsumerEmitter((tool) -> tool.genPropertyAccess(emitter, Emitter.of(field))), field.getType().resolve(field.getDeclaringClass()));
    }

    /**
     * Directive form of a field store: object, declaring class, field name from the naming table
     * and value.
     */
    private void emitSetField(StoreFieldNode node) {
        emitIntrinsicCall("setField", Emitter.of(node.object()), ConsumerEmitter.ofType(node.field().getDeclaringClass()),
                        Emitter.stringLiteral(getNameTable().fieldName(node.field())), Emitter.of(node.value()));
    }

    @Override
    protected void lower(StoreFieldNode node) {
        ResolvedJavaField field = node.field();
        // Final fields, like fields of skipped types, are stored through the setField directive,
        // since ordinary Java code cannot assign a final field after construction.
        if (field.isFinal() || ReachableTypeRegistry.isSkippedType(field.getDeclaringClass())) {
            emitSetField(node);
            return;
        }
        IEmitter emitter;
        if (node.isStatic()) {
            emitter = Emitter.of(field.getDeclaringClass());
        } else {
            emitter = generator.genConditionalCast(node.object(), field.getDeclaringClass(), true);
        }
        // Writes a target = value assignment, with the value optionally cast to the field's
        // declared type, e.g. an Object-typed node stored into a String field.
        generator.genPropertyAccess(emitter, Emitter.of(field));
        generator.genAssignment();
        generator.lower(generator.genOptionalCast(node.value(), field.getType().resolve(field.getDeclaringClass())));
    }

    /**
     * Only the class type is passed to allocateInstance; there are no constructor arguments.
     */
    @Override
    protected void lower(NewInstanceNode node) {
        emitIntrinsicCall("allocateInstance", ConsumerEmitter.ofType(node.instanceClass()));
    }

    @Override
    protected void lower(DynamicNewInstanceNode node) {
        handleUnknownNodeType(node);
    }

    /**
     * Bitwise complement ~, e.g. ~5 = -6 for an int.
     */
    @Override
    protected void lower(NotNode node) {
        generator.genUnaryOperation(JavaKeywords.BIT_NOT, node.getValue());
    }

    /**
     * Narrowing becomes a Java cast to the node's resolved type, which keeps only the low bits,
     * e.g. (byte) 300 = 44.
     */
    @Override
    protected void lower(NarrowNode node) {
        generator.genCastNode(node.getValue(), typeResolver.nodeType(node));
    }

    /**
     * Java widening casts sign-extend, so zero extension uses the zeroExtend directive with the
     * input width, and the result must be 32 or 64 bits. For an 8-bit input holding -1 zero
     * extension gives 255, whereas a Java widening cast of that byte gives -1.
     */
    @Override
    protected void lower(ZeroExtendNode node) {
        int inputBits = node.getInputBits();
        int resultBits = node.getResultBits();
        node.assertTrue(resultBits == 32 || resultBits == 64, "Unsupported resultBits for ZeroExtendNode: %d", resultBits);
        emitIntrinsicCall("zeroExtend", Emitter.of(node.getValue()), Emitter.of(inputBits));
    }

    /**
     * Sign extension matches Java's widening primitive conversion, so a plain cast to the resolved
     * type is enough.
     */
    @Override
    protected void lower(SignExtendNode node) {
        generator.genCastNode(node.getValue(), typeResolver.nodeType(node));
    }

    /**
     * Left, arithmetic right and logical right shifts map to <<, >> and >>>; any other shift node
     * is an internal error. Java uses only the low 5 bits of the count for int and 6 for long,
     * e.g. 1 << 33 is 2 for an int.
     */
    private static JavaKeywords toShiftOperator(ShiftNode<?> node) {
        if (node instanceof LeftShiftNode) {
            return JavaKeywords.SHL;
        } else if (node instanceof RightShiftNode) {
            return JavaKeywords.SHR;
        } else if (node instanceof UnsignedRightShiftNode) {
            return JavaKeywords.USHR;
        }
        throw GraalError.shouldNotReachHere("Unsupported shift node: " + node.toString());
    }

    @Override
    protected void lower(ShiftNode<?> node) {
        generator.genBinaryOperation(toShiftOperator(node), node.getX(), node.getY());
    }

    /**
     * A dead end becomes should-not-reach-here code labelled "Dead End".
     */
    @Override
    protected void lower(DeadEndNode node) {
        generator.genShouldNotReachHere("Dead End");
    }

    /**
     * Resolves the node's kind and maps it to its wrapper class, whose static helpers such as
     * compareUnsigned and isNaN are then called.
     */
    private Class<?> boxedClassOfNode(ValueNode node) {
        return getBoxedClass(typeResolver.nodeType(node).getJavaKind());
    }

    /**
     * Maps each of the eight primitive kinds to its wrapper class; Object, Void and other kinds
     * are an internal error.
     */
    public static Class<?> getBoxedClass(JavaKind kind) {
        Class<?> clazz;
        switch (kind) {
            case Int:
                clazz = Integer.class;
                break;
            case Short:
                clazz = Short.class;
                break;
            case Char:
                clazz = Character.class;
                break;
            case Byte:
                clazz = Byte.class;
                break;
            case Long:
                clazz = Long.class;
                break;
            case Float:
                clazz = Float.class;
                break;
            case Double:
                clazz = Double.class;
                break;
            case Boolean:
                clazz = Boolean.class;
                break;
            default:
                throw GraalError.shouldNotReachHere("Java kind " + kind + " does not have a boxed class");
        }
        return clazz;
    }

    /**
     * Unsigned less-than written as (Box.compareUnsigned(x, y) < 0) on the wrapper class of x's
     * kind. For ints x = 1, y = -1 it is true, since -1 is the largest unsigned int.
     */
    protected void lowerIntegerBelow(IntegerBelowNode node) {
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OPEN_PAREN);
        generator.genFunctionCall(Emitter.of(boxedClassOfNode(node.getX())), Emitter.of("compareUnsigned"), Emitter.of(node.getX()), Emitter.of(node.getY()));
        generator.getCodeBuffer().emitWhiteSpace();
        generator.getCodeBuffer().emitKeyword(JavaKeywords.LESS_THAN);
        generator.getCodeBuffer().emitWhiteSpace();
        generator.getCodeBuffer().emitIntLiteral(0);
        generator.getCodeBuffer().emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * When unordered counts as true, NaN tests on both operands are prepended with ||, giving
     * (isNaN(x) || isNaN(y) || x op y), which is true whenever either side is NaN, whereas a plain
     * Java comparison with NaN is false. The operator between x and y comes from genCondition.
     */
    @Override
    protected void lower(CompareNode node) {
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OPEN_PAREN);
        if (node.unorderedIsTrue()) {
            assert node.getX().getStackKind() == node.getY().getStackKind() : node.getX().getStackKind() + "!=" + node.getY().getStackKind();
            assert node.getX().getStackKind().isNumericFloat() : node.getX() + " not a float " + node.getX().getStackKind();
            Class<?> clazz = boxedClassOfNode(node.getX());
            generator.genFunctionCall(Emitter.of(clazz), Emitter.of("isNaN"), Emitter.of(node.getX()));
            generator.getCodeBuffer().emitWhiteSpace();
            generator.getCodeBuffer().emitKeyword(JavaKeywords.OR);
            generator.getCodeBuffer().emitWhiteSpace();
            generator.genFunctionCall(Emitter.of(clazz), Emitter.of("isNaN"), Emitter.of(node.getY()));
            generator.getCodeBuffer().emitWhiteSpace();
            generator.getCodeBuffer().emitKeyword(JavaKeywords.OR);
            generator.getCodeBuffer().emitWhiteSpace();
        }
        lowerValue(node.getX());
        generator.genCondition(node.condition());
        lowerValue(node.getY());
        generator.getCodeBuffer().emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * Reference comparison with ==, not a call to equals().
     */
    @Override
    protected void lower(ObjectEqualsNode node) {
        generator.genBinaryOperation(JavaKeywords.EQUALS, node.getX(), node.getY());
    }

    /**
     * A null result emits a bare return. Otherwise the return type is resolved from the enclosing
     * graph method's signature and the value is optionally cast to it.
     */
    @Override
    protected void lower(ReturnNode node) {
        ResolvedJavaMethod method;
        if (node.result() == null) {
            generator.genVoidReturn();
        } else {
            method = node.graph().method();
            ResolvedJavaType returnType = (ResolvedJavaType) method.getSignature().getReturnType(method.getDeclaringClass());
            generator.genReturn(generator.genOptionalCast(node.result(), returnType));
        }
    }

    /**
     * Tests whether x & y has no bits set, e.g. 4 & 3 = 0 gives true while 6 & 3 = 2 gives false.
     */
    @Override
    protected void lower(IntegerTestNode node) {
        CodeBuffer codeBuffer = generator.getCodeBuffer();
        codeBuffer.emitKeyword(JavaKeywords.OPEN_PAREN);
        generator.genBinaryOperation(JavaKeywords.BIT_AND, node.getX(), node.getY());
        codeBuffer.emitText("== 0");
        codeBuffer.emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * Arguments are collected in System.arraycopy's order: source, source position, destination,
     * destination position, length.
     */
    @Override
    protected void lower(BasicArrayCopyNode node) {
        List<ValueNode> args = new ArrayList<>();
        args.add(node.getSource());
        args.add(node.getSourcePosition());
        args.add(node.getDestination());
        args.add(node.getDestinationPosition());
        args.add(node.getLength());
        generator.genFunctionCall(Emitter.of(System.class), Emitter.of("arraycopy"), Emitter.of(args));
    }

    /**
     * If the array node resolves to an array type, emits its length field; otherwise, e.g. for an
     * Object-typed value, the arrayLength directive takes the node.
     */
    @Override
    protected void lower(ArrayLengthNode node) {
        if (typeResolver.nodeType(node).isArray()) {
            generator.genPropertyAccess(Emitter.of(node.array()), Emitter.of("length"));
        } else {
            emitIntrinsicCall("arrayLength", Emitter.of(node.array()));
        }
    }

    /**
     * Float and integer conversions become a Java cast to the result type; Java's float-to-int
     * cast saturates and maps NaN to 0, e.g. (int) 1e10f = 2147483647.
     */
    @Override
    protected void lower(FloatConvertNode node) {
        generator.genCastNode(node.getValue(), typeResolver.nodeType(node));
    }

    /**
     * Boxes via Box.valueOf(value), first casting the value to the boxing kind's primitive type if
     * needed so the primitive overload of valueOf is chosen, then transmutes the result to the
     * wrapper type looked up through meta access.
     */
    @Override
    protected void lower(BoxNode node) {
        Class<?> clazz = getBoxedClass(node.getBoxingKind());
        ConsumerEmitter valueOfEmitter = new ConsumerEmitter(
                        (tool) -> tool.genFunctionCall(Emitter.of(clazz), Emitter.of("valueOf"), generator.genOptionalCast(node.getValue(), typeResolver.kindType(node.getBoxingKind()))));
        emitTransmute(valueOfEmitter, generator.getProviders().getMetaAccess().lookupJavaType(clazz));
    }

    /**
     * Maps directly to a Java conditional expression: condition ? trueValue : falseValue.
     */
    @Override
    protected void lower(ConditionalNode node) {
        generator.genConditional(Emitter.of(node.condition()), Emitter.of(node.trueValue()), Emitter.of(node.falseValue()));
    }

    /**
     * Parameters are read from the variable named by JavaCodeBuffer.paramName for the parameter's
     * index.
     */
    @Override
    protected void lower(ParameterNode node) {
        generator.genResolvedVarAccess(JavaCodeBuffer.paramName(node.index()));
    }

    /**
     * A new array of the element type's array class with the given length, wrapped in parentheses.
     */
    @Override
    protected void lower(NewArrayNode node) {
        generator.getCodeBuffer().emitKeyword(JavaKeywords.OPEN_PAREN);
        generator.genNewArray(node.elementType().getArrayClass(), Emitter.of(node.length()));
        generator.getCodeBuffer().emitKeyword(JavaKeywords.CLOSE_PAREN);
    }

    /**
     * If the array node's type is only Object, the array type is rebuilt from the loaded value's
     * type, e.g. a String-typed load gives String[]. The array is then optionally cast to that
     * type and indexed, and the element is cast against the component type by emitWithCast when
     * needed.
     */
    @Override
    protected void lower(LoadIndexedNode node) {
        ResolvedJavaType type = typeResolver.nodeType(node.array());
        if (type.isJavaLangObject()) {
            type = typeResolver.nodeType(node).getArrayClass();
        }
        // After the fallback above the type must be an array; anything else fails the node
        // assertion.
        node.assertTrue(type.isArray(), "LoadIndexedNode array is not of array type");
        // Copied to a final local so the lambda can capture it, since type is reassigned above.
        final ResolvedJavaType type1 = type;
        emitWithCast(node, new ConsumerEmitter((tool) -> {
            tool.genArrayLoad(Emitter.of(node.index()), generator.genOptionalCast(node.array(), type1));
        }), type.getComponentType());
    }

    /**
     * Builds piCastObject(guard, value, componentType, nonNull), where the guard is a
     * createFixedGuard over value instanceof componentType with an InvalidateReprofile and
     * ArrayStoreException deopt code and a negation flag of false.
     */
    private IEmitter emitArrayStoreCast(ValueNode node, ResolvedJavaType type, boolean nonNull) {
        ConsumerEmitter guard = new ConsumerEmitter((tool) -> {
            ConsumerEmitter checkedValue = new ConsumerEmitter((tool2) -> {
                tool2.genInstanceOf(node, type);
            });
            JavaConstant constant = tool.getProviders().getMetaAccess().encodeDeoptActionAndReason(DeoptimizationAction.InvalidateReprofile,
                            DeoptimizationReason.ArrayStoreException, 0);
            emitIntrinsicCall("createFixedGuard", checkedValue, Emitter.of(constant.asInt()), Emitter.of(false));
        });
        return new ConsumerEmitter((tool) -> emitIntrinsicCall("piCastObject", guard, Emitter.of(node), ConsumerEmitter.ofType(type), Emitter.of(nonNull)));
    }

    /**
     * Three cases: an Object-typed array is cast to the array class of the value's type, e.g. a
     * String value casts the array to String[]; an object value whose type differs from the
     * component type goes through the guarded emitArrayStoreCast; every other store casts the
     * value to the component type if needed.
     */
    @Override
    protected void lower(StoreIndexedNode node) {
        ResolvedJavaType type = typeResolver.nodeType(node.array());
        Stamp stamp = node.value().stamp(NodeView.DEFAULT);
        if (type.isJavaLangObject()) {
            ResolvedJavaType arrayClass = typeResolver.nodeType(node.value()).getArrayClass();
            generator.genArrayStore(Emitter.of(node.index()), generator.genOptionalCast(node.array(), arrayClass), Emitter.of(node.value()));
        } else if ((stamp instanceof AbstractObjectStamp ostamp) && !typeResolver.nodeType(node.value()).equals(type.getComponentType())) {
            ResolvedJavaType componentType = type.getComponentType();
            generator.genArrayStore(Emitter.of(node.index()), Emitter.of(node.array()), emitArrayStoreCast(node.value(), componentType, ostamp.nonNull()));
        } else {
            generator.genArrayStore(Emitter.of(node.index()), Emitter.of(node.array()), generator.genOptionalCast(node.value(), type.getComponentType()));
        }
    }

    /**
     * NaN and the infinities have no Java literal, so they are emitted as the Float constants; NaN
     * is found with isNaN because NaN == NaN is false. Finite values, including -0.0f, use a
     * literal.
     */
    private void emitFloatConstant(float value) {
        if (Float.isNaN(value)) {
            generator.genPropertyAccess(Emitter.of(Float.class), Emitter.of("NaN"));
        } else if (value == Float.POSITIVE_INFINITY) {
            generator.genPropertyAccess(Emitter.of(Float.class), Emitter.of("POSITIVE_INFINITY"));
        } else if (value == Float.NEGATIVE_INFINITY) {
            generator.genPropertyAccess(Emitter.of(Float.class), Emitter.of("NEGATIVE_INFINITY"));
        } else {
            generator.getCodeBuffer().emitFloatLiteral(value);
        }
    }

    /**
     * Same rules as the float case for double, e.g. the value of 1.0 / 0.0 becomes
     * Double.POSITIVE_INFINITY.
     */
    private void emitDoubleConstant(double value) {
        if (Double.isNaN(value)) {
            generator.genPropertyAccess(Emitter.of(Double.class), Emitter.of("NaN"));
        } else if (value == Double.POSITIVE_INFINITY) {
            generator.genPropertyAccess(Emitter.of(Double.class), Emitter.of("POSITIVE_INFINITY"));
        } else if (value == Double.NEGATIVE_INFINITY) {
            generator.genPropertyAccess(Emitter.of(Double.class), Emitter.of("NEGATIVE_INFINITY"));
        } else {
            generator.getCodeBuffer().emitDoubleLiteral(value);
        }
    }

    /**
     * Passes the whole integer stamp to piCastInteger: bit width, signed lower and upper bounds,
     * and the must-be-set and may-be-set bit masks, each written as a long.
     */
    private void emitPiCastInteger(IEmitter value, IEmitter emitter, IntegerStamp stamp) {
        emitIntrinsicCall("piCastInteger", emitter, value, Emitter.of(stamp.getBits()), ConsumerEmitter.ofLong(stamp.lowerBound()), ConsumerEmitter.ofLong(stamp.upperBound()),
                        ConsumerEmitter.ofLong(stamp.mustBeSet()), ConsumerEmitter.ofLong(stamp.mayBeSet()));

    }

    /**
     * Short, char and byte constants are written as an int literal cast from int to their own
     * kind, e.g. a byte 5 becomes a cast of 5 to byte. If the given stamp differs from the
     * constant's exact stamp, the value is wrapped in piCastInteger with a null guard so the given
     * stamp is passed along.
     */
    private void emitIntegerConstant(PrimitiveConstant constant, IntegerStamp stamp) {
        Emitter emitter = Emitter.of(constant.asInt());
        IEmitter emitter1 = emitter;
        if (constant.getJavaKind() != JavaKind.Int) {
            emitter1 = new ConsumerEmitter((tool) -> tool.genCast(emitter, typeResolver.kindType(JavaKind.Int), typeResolver.kindType(constant.getJavaKind())));
        }
        if (StampFactory.forConstant(constant).equals(stamp)) {
            generator.lower(emitter1);
        } else {
            emitPiCastInteger(emitter1, Emitter.ofNull(), stamp);
        }
    }

    /**
     * Integer-like kinds share one path through emitIntegerConstant; long, float, double and
     * boolean each have their own literal form.
     */
    private void emitPrimitiveConstant(PrimitiveConstant constant, Stamp stamp) {
        CodeBuffer codeBuffer = generator.getCodeBuffer();
        switch (constant.getJavaKind()) {
            case Int:
            case Short:
            case Char:
            case Byte:
                assert stamp instanceof IntegerStamp : stamp + " must be an integer stamp";
                emitIntegerConstant(constant, (IntegerStamp) stamp);
                return;
            // Long literals need emitLongLiteral from JavaCodeBuffer, so the buffer is cast; a
            // buffer of any other type fails with ClassCastException.
            case Long:
                ((JavaCodeBuffer) codeBuffer).emitLongLiteral(constant.asLong());
                return;
            case Float:
                emitFloatConstant(constant.asFloat());
                return;
            case Double:
                emitDoubleConstant(constant.asDouble());
                return;
            case Boolean:
                codeBuffer.emitKeyword(constant.asBoolean() ? JavaKeywords.TRUE : JavaKeywords.FALSE);
                return;
            default:
                GraalError.shouldNotReachHere("Cannot generate code for constant of unsupported kind " + constant);
        }
    }

    /**
     * Compares the constant's resolved type with the type meta access gives for the class, so a
     * match requires exactly that type.
     */
    private boolean isConstantOfClass(JavaConstant constant, Class<?> clazz) {
        MetaAccessProvider metaAccess = generator.getProviders().getMetaAccess();
        return typeResolver.constantType(constant).equals(metaAccess.lookupJavaType(clazz));
    }

    /**
     * Wraps an already built expression in transmuteType with a ResolvedJavaType; transmuteEmitter
     * below does the same for a node and a host Class.
     */
    private void emitTransmute(IEmitter emitter, ResolvedJavaType type) {
        emitIntrinsicCall("transmuteType", emitter, ConsumerEmitter.ofType(type));
    }

    private static IEmitter transmuteEmitter(ValueNode node, Class<?> clazz) {
        return new ConsumerEmitter((tool) -> tool.genFunctionCall(Emitter.of(JavaCodeGenDirectives.class), Emitter.of("transmuteType"), Emitter.of(node), ConsumerEmitter.ofClass(clazz)));
    }

    /**
     * Uses the constant's exact stamp, so integer constants take the plain literal path in
     * emitIntegerConstant.
     */
    public void emitConstant(JavaConstant constant) {
        emitConstantWithStamp(constant, StampFactory.forConstant(constant));
    }

    /**
     * Checks in order: primitives, null, String, Class, then registered objects. A String
     * constant's toValueString has its first and last character removed before being written as a
     * literal, so that text must carry one delimiter character at each end. Class constants become
     * type references transmuted to the constant's type.
     */
    public void emitConstantWithStamp(JavaConstant constant, Stamp stamp) {
        if (constant instanceof PrimitiveConstant) {
            emitPrimitiveConstant((PrimitiveConstant) constant, stamp);
        } else if (constant.isNull()) {
            generator.genNull();
        } else if (isConstantOfClass(constant, String.class)) {
            String text = constant.toValueString();
            emitTransmute(Emitter.stringLiteral(text.substring(1, text.length() - 1)), typeResolver.constantType(constant));
        } else if (isConstantOfClass(constant, Class.class)) {
            emitTransmute(ConsumerEmitter.ofType(generator.getProviders().getConstantReflection().asJavaType(constant)), typeResolver.constantType(constant));
        } else {
            // Other object constants must have been registered; they are read from the variable
            // the naming table assigns to the registration.
            ReachableTypeRegistry.RegisteredConstant registered = constantRegistry.getRegisteredConstant(constant);
            assert registered != null : "Trying to lower non-registered object constant " + constant;
            generator.genResolvedVarAccess(getNameTable().constantName(registered));
        }
    }

    /**
     * Constants for which asJavaConstant gives null go to the unknown-node helper.
     */
    @Override
    protected void lower(ConstantNode node) {
        JavaConstant constant = node.asJavaConstant();
        if (constant != null) {
            emitConstantWithStamp(constant, node.stamp(NodeView.DEFAULT));
        } else {
            handleUnknownNodeType(node);
        }
    }

    /**
     * Logic constants are written as a true or false literal.
     */
    protected void lowerLogicConstant(LogicConstantNode node) {
        generator.getCodeBuffer().emitBoolLiteral(node.getValue());
    }

    /**
     * An exception object is referenced by the identifier text the generator assigned to it.
     */
    @Override
    protected void lower(ExceptionObjectNode node) {
        generator.getCodeBuffer().emitText(generator.getExceptionObjectId(node));
    }

    /**
     * Emits value == null with no surrounding parentheses.
     */
    @Override
    protected void lower(IsNullNode node) {
        lowerValue(node.getValue());
        generator.getCodeBuffer().emitKeyword(JavaKeywords.EQUALS);
        generator.genNull();
    }

    /**
     * Only method call targets that carry a type profile are looked up; the registry can still
     * return null for them.
     */
    private TypeProfileEmitter.ProfileEntry findCallProfile(Invoke invoke) {
        if (invoke.callTarget() instanceof MethodCallTargetNode n && n.getTypeProfile() != null) {
            return profileRegistry.getProfile(n);
        }
        return null;
    }

    /**
     * Static calls use the declaring class as receiver. For calls with a receiver, the referenced
     * type replaces the declaring class when it is a subtype of it, and the receiver is
     * conditionally cast to the chosen type.
     */
    private IEmitter getInvokeReceiver(Invoke invoke) {
        ResolvedJavaType declaringClass = invoke.callTarget().targetMethod().getDeclaringClass();
        if (!invoke.getInvokeKind().hasReceiver()) {
            return Emitter.of(declaringClass);
        } else {
            ResolvedJavaType type = invoke.callTarget().referencedType();
            if (type != null && declaringClass.isAssignableFrom(type)) {
                declaringClass = type;
            }
            return generator.genConditionalCast(invoke.getReceiver(), declaringClass, true);
        }
    }

    /**
     * Generic call through the callMethod directive. Arguments are the declaring class, the method
     * name from the naming table, the result type when not void, the receiver or null, the profile
     * name or null, then a type and value pair per declared parameter. Primitive results are
     * unboxed with the matching xxxValue() call, so the directive's result is treated as a boxed
     * object.
     */
    private void emitCallMethod(Invoke invoke) {
        ValueNode node = invoke.asNode();
        ResolvedJavaMethod targetMethod = invoke.getTargetMethod();
        ArrayList<IEmitter> args = new ArrayList<>();
        args.add(ConsumerEmitter.ofType(targetMethod.getDeclaringClass()));
        args.add(Emitter.stringLiteral(getNameTable().methodName(targetMethod)));
        if (node.getStackKind() != JavaKind.Void) {
            args.add(ConsumerEmitter.ofType(typeResolver.nodeType(node)));
        }
        args.add(targetMethod.hasReceiver() ? getInvokeReceiver(invoke) : Emitter.ofNull());
        TypeProfileEmitter.ProfileEntry profile = findCallProfile(invoke);
        args.add(profile != null ? Emitter.of(getNameTable().nameOf(profile)) : Emitter.ofNull());
        List<ValueNode> arguments = invoke.callTarget().arguments();
        Signature signature = targetMethod.getSignature();
        boolean hasReceiver = targetMethod.hasReceiver();
        for (int i = 0; i < signature.getParameterCount(false); i++) {
            args.add(ConsumerEmitter.ofType((ResolvedJavaType) signature.getParameterType(i, targetMethod.getDeclaringClass())));
            // Call-target arguments hold the receiver at index 0 when there is one, so declared
            // parameter i sits at i + 1; for an instance method f(a, b), parameter 1 is
            // arguments[2].
            args.add(Emitter.of(arguments.get(i + (hasReceiver ? 1 : 0))));
        }
        IEmitter emitter = new ConsumerEmitter((tool) -> emitIntrinsicCall("callMethod", args.toArray(IEmitter[]::new)));
        JavaKind stackKind = node.getStackKind();
        if (stackKind.isPrimitive() && stackKind != JavaKind.Void) {
            emitter = unboxEmitter(node.getStackKind(), emitter);
        }
        generator.lower(emitter);
    }

    /**
     * Uses the same receiver offset as emitCallMethod; each argument is optionally cast to its
     * declared parameter type so overload resolution in the emitted code picks the target method.
     */
    private IEmitter[] buildArgumentEmitters(ResolvedJavaMethod method, List<ValueNode> list) {
        List<IEmitter> emitters = new ArrayList<>();
        Signature signature = method.getSignature();
        boolean hasReceiver = method.hasReceiver();
        for (int i = 0; i < signature.getParameterCount(false); i++) {
            ValueNode node = list.get(i + (hasReceiver ? 1 : 0));
            ResolvedJavaType parameterType = (ResolvedJavaType) signature.getParameterType(i, method.getDeclaringClass());
            emitters.add(generator.genOptionalCast(node, parameterType));
        }
        return emitters.toArray(IEmitter[]::new);
    }

    /**
     * An inactive node is emitted with no cast. Otherwise the expression is cast to the node's
     * type when that type is strictly narrower (declared Object, node String), cast to int when
     * the declared kind is boolean, byte, short or char (the node's kind must then be Int), and
     * else emitted unchanged.
     */
    private void emitWithCast(ValueNode node, IEmitter emitter, ResolvedJavaType type) {
        if (!isActiveValueNode(node)) {
            generator.lower(emitter);
            return;
        }
        ResolvedJavaType nodeType = typeResolver.nodeType(node);
        if (type.isAssignableFrom(nodeType) && !nodeType.isAssignableFrom(type)) {
            generator.genCast(emitter, type, nodeType);
        } else if (type.getJavaKind().getStackKind() == JavaKind.Int && type.getJavaKind() != JavaKind.Int) {
            node.assertTrue(nodeType.getJavaKind() == JavaKind.Int, "Node type is not int but expression stack kind is int");
            generator.genCast(emitter, type, typeResolver.kindType(JavaKind.Int));
        } else {
            generator.lower(emitter);
        }
    }

    /**
     * Profiled calls and calls on skipped declaring types go through callMethod; all others become
     * direct Java calls with cast arguments. Non-primitive results of methods
     * isObjectOrThrowableMethod accepts are transmuted to the declared return type; every other
     * result goes through emitWithCast.
     */
    @Override
    protected void lower(Invoke invoke) {
        ResolvedJavaMethod targetMethod = invoke.getTargetMethod();
        if ((findCallProfile(invoke) != null) || ReachableTypeRegistry.isSkippedType(targetMethod.getDeclaringClass())) {
            emitCallMethod(invoke);
        } else {
            IEmitter[] emitters = buildArgumentEmitters(targetMethod, invoke.callTarget().arguments());
            // getInvokeReceiver runs inside the lambda, so the receiver expression is built only
            // when the call is emitted.
            ConsumerEmitter call = new ConsumerEmitter((tool) -> tool.genFunctionCall(getInvokeReceiver(invoke), Emitter.of(targetMethod), emitters));
            ResolvedJavaType returnType = (ResolvedJavaType) targetMethod.getSignature().getReturnType(targetMethod.getDeclaringClass());
            if (generator.isObjectOrThrowableMethod(targetMethod) && !returnType.isPrimitive()) {
                emitTransmute(call, returnType);
            } else {
                emitWithCast(invoke.asNode(), call, returnType);
            }
        }
    }

    /**
     * Unwinding becomes a Java throw of the exception node.
     */
    @Override
    protected void lower(UnwindNode node) {
        generator.genThrow(node.exception());
    }

    /**
     * The deoptimize directive is closed as its own statement, then should-not-reach-here code
     * carrying the node's text follows.
     */
    protected void lowerDeoptimize(DeoptimizeNode node) {
        generator.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("deoptimize"));
        generator.getCodeBuffer().emitInsEnd();
        generator.genShouldNotReachHere(node.toString());
    }

    /**
     * Unreachable begins emit only should-not-reach-here code with the node's text.
     */
    protected void lowerUnreachableBegin(UnreachableBeginNode node) {
        generator.genShouldNotReachHere(String.valueOf(node));
    }

    /**
     * Arithmetic negation with unary minus under Java overflow rules, e.g. the negation of
     * Integer.MIN_VALUE is Integer.MIN_VALUE.
     */
    @Override
    protected void lower(NegateNode node) {
        generator.genUnaryOperation(JavaKeywords.SUB, node.getValue());
    }

    /**
     * A virtual object node on its own is written as null.
     */
    @Override
    protected void lower(VirtualObjectNode node) {
        generator.genNull();
    }

    /**
     * Commit allocations are lowered by a new VirtualObjectLowerer writing through the same
     * generator.
     */
    @Override
    protected void lower(CommitAllocationNode node) {
        new VirtualObjectLowerer().lower(node, generator);
    }

    /**
     * An allocated object emits whatever its virtual object lowers to.
     */
    @Override
    protected void lower(AllocatedObjectNode node) {
        lowerValue(node.getVirtualObject());
    }

    /**
     * Emits System.identityHashCode on the object, independent of any hashCode override.
     */
    @Override
    protected void lower(IdentityHashCodeNode node) {
        generator.genFunctionCall(Emitter.of(System.class), Emitter.of("identityHashCode"), Emitter.of(node.object()));
    }

    /**
     * Both class operands are transmuted to Class before isAssignableFrom is called on the first
     * with the second.
     */
    @Override
    protected void lower(ClassIsAssignableFromNode node) {
        IEmitter thisClassEmitter = transmuteEmitter(node.getThisClass(), Class.class);
        IEmitter otherClassEmitter = transmuteEmitter(node.getOtherClass(), Class.class);
        generator.genFunctionCall(thisClassEmitter, Emitter.of("isAssignableFrom"), otherClassEmitter);
    }

    protected void lowerBindToRegister(BindToRegisterNode node) {
        generator.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("bindToRegister"), Emitter.of(node.getValue()));
    }

    protected void lowerOpaque(OpaqueNode node) {
        generator.genFunctionCall(Emitter.of(GraalDirectives.class), Emitter.of("opaque"), Emitter.of(node.getValue()));
    }

    /**
     * All usages except frame states, so frame-state references do not make a value count as used.
     */
    public NodeIterable<Node> actualUsages(ValueNode node) {
        return node.usages().filter(NodePredicates.isNotA(FrameState.class));
    }

    /**
     * With no counted usages, only allocations, multi-array allocations, field and indexed loads,
     * state-split proxies, array lengths and fixed binary nodes are active. With usages, any node
     * except end nodes, commit allocations and ignored nodes is active.
     */
    public boolean isActiveValueNode(ValueNode node) {
        if (actualUsageCount(node) == 0) {
            // nodes that should always be emitted
            return (node instanceof AbstractNewObjectNode || node instanceof NewMultiArrayNode || node instanceof LoadFieldNode || node instanceof LoadIndexedNode ||
                            node instanceof StateSplitProxyNode || node instanceof ArrayLengthNode || node instanceof FixedBinaryNode);
        } else {
            return (!(node instanceof EndNode) && !(node instanceof CommitAllocationNode) && !isIgnored(node));
        }
    }

    /**
     * True for reachable begin nodes and for floating nodes; isTopLevelStatement keeps such nodes
     * from being statements merely because they are unused.
     */
    private static boolean isScheduledNode(Node node) {
        if (node instanceof AbstractBeginNode) {
            return !(node instanceof UnreachableBeginNode);
        } else {
            return (node instanceof FloatingNode);
        }
    }

    /**
     * A node is a statement when it is not ignored, not an address node, and either has no counted
     * usages while not being scheduled, is already declared by the generator, or is an end or
     * commit allocation node.
     */
    public boolean isTopLevelStatement(Node node) {
        // nodes that are translated to single Java language statements
        return (!isIgnored(node) && !(node instanceof OffsetAddressNode) && !(node instanceof AMD64AddressNode) &&
                        ((actualUsageCount(node) == 0 && !isScheduledNode(node)) ||
                                        generator.declared(node) || node instanceof EndNode || node instanceof CommitAllocationNode));
    }

    /**
     * Builds one diagnostic line: the node, whether it can be inlined and, for value nodes, its
     * safe-inlining policies, then the declared, active and ignored flags, usages, actual usage
     * count, the stamp for value nodes and the next node for fixed-with-next nodes.
     */
    public String nodeDebugInfo(Node node) {
        boolean isValue = node instanceof ValueNode;
        return node + ", inlineable = " + (isValue && !generator.getVariableAllocation().needsVariable((ValueNode) node, generator)) + ((isValue)
                        ? ", safe inlining = " + String.valueOf(generator.getVariableAllocation().getSafeInliningPolicies((ValueNode) node, generator))
                        : "") + ", declared = " + generator.declared(node) + ", isValue = " + (isValue && this.isActiveValueNode((ValueNode) node)) +
                        ", ignored = " + (isIgnored(node)) + ", " + node.usages() + ", actual usage = " + actualUsageCount(node) + ((node instanceof ValueNode)
                        ? ", stamp = {" + String.valueOf(((ValueNode) node).stamp(NodeView.DEFAULT)) + "}"
                        : "") + ((node instanceof FixedWithNextNode)
                        ? ", next = " + String.valueOf(((FixedWithNextNode) node).next())
                        : "");
    }
}
