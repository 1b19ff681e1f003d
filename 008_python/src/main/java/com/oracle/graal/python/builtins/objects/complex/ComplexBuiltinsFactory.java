/*
 * Supplies one factory and one specialized node class for each builtin operation that takes
 * PComplex values, and getFactories hands out all the factories as singletons. Each node keeps an
 * int of state bits marked @CompilationFinal. Its execute method first tries the cases whose bits
 * are already set. On a miss it drops to the interpreter, invalidates compiled code and calls
 * executeAndSpecialize, which picks the first matching case, ORs that case's bit in and computes
 * the result. Several nodes also pack conversion codes, condition profiles and lazy raise nodes
 * into higher bits of the same int. Most arithmetic nodes let their cases share one lazily
 * inserted PythonObjectFactory child.
 */
package com.oracle.graal.python.builtins.objects.complex;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadDoubleNode;
import com.oracle.graal.python.builtins.objects.common.FormatNodeBase;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CoerceToComplexNode;
import com.oracle.graal.python.nodes.util.CoerceToComplexNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holder only: every member is a static nested factory class or the static getFactories method,
 * and there is no instance state. The nested factories do not depend on one another; getFactories
 * is the only place that ties them together.
 */
@GeneratedBy(ComplexBuiltins.class)
public final class ComplexBuiltinsFactory {

    /**
     * Builds a new fixed-size list on each call from the 23 singleton factories, starting with
     * Abs, Add, Div, Mul, Sub and Power and ending with Real, Imag, Hash and Conjugate.
     * Arrays.asList backs the list with an array, so callers can overwrite entries but cannot add
     * or remove any. A nested factory added below stays invisible to callers of this method until
     * it is also named here.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(AbsNodeFactory.getInstance(), AddNodeFactory.getInstance(), DivNodeFactory.getInstance(), MulNodeFactory.getInstance(), SubNodeFactory.getInstance(), PowerNodeFactory.getInstance(), EqNodeFactory.getInstance(), GeNodeFactory.getInstance(), GtNodeFactory.getInstance(), LtNodeFactory.getInstance(), LeNodeFactory.getInstance(), NeNodeFactory.getInstance(), ReprNodeFactory.getInstance(), StrNodeFactory.getInstance(), FormatNodeFactory.getInstance(), BoolNodeFactory.getInstance(), NegNodeFactory.getInstance(), PosNodeFactory.getInstance(), GetNewArgsNodeFactory.getInstance(), RealNodeFactory.getInstance(), ImagNodeFactory.getInstance(), HashNodeFactory.getInstance(), ConjugateNodeFactory.getInstance());
    }

    /**
     * Stateless NodeFactory for the node that takes one value and returns a double computed by
     * AbsNode.abs. Only one instance exists and it is reached through getInstance. Every node it
     * makes is a fresh AbsNodeGen with its own state starting at zero.
     */
    @GeneratedBy(ComplexBuiltins.AbsNode.class)
    @SuppressWarnings("unused")
    public static final class AbsNodeFactory implements NodeFactory<ComplexBuiltins.AbsNode> {

        private AbsNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.AbsNode> getNodeClass() {
            return ComplexBuiltins.AbsNode.class;
        }

        /**
         * Describes the child values a node of this kind executes: a single Node-typed value,
         * which execute receives as xValue.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * A single creation signature with no parameters, which matches createNode accepting only
         * an empty constants array.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * A non-empty constants array is rejected with IllegalArgumentException rather than
         * ignored, so callers must pass nothing. A zero-length array, including a call with no
         * arguments at all, yields a new node.
         */
        @Override
        public ComplexBuiltins.AbsNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Eager singleton, built when the class initializes. getInstance therefore never returns
         * null, and every caller shares this object.
         */
        private static final AbsNodeFactory ABS_NODE_FACTORY_INSTANCE = new AbsNodeFactory();

        public static NodeFactory<ComplexBuiltins.AbsNode> getInstance() {
            return ABS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.AbsNode create() {
            return new AbsNodeGen();
        }

        /**
         * Node with a single case, for a PComplex argument. Its state_0_ holds that case's flag in
         * bit 0 and one bit for the inlined lazy raise node in bit 1. The raise node's child lives
         * in raiseNode__field1_ and is reached through the static INLINED_RAISE_NODE_ descriptor,
         * not through a per-node helper object.
         */
        @GeneratedBy(ComplexBuiltins.AbsNode.class)
        public static final class AbsNodeGen extends ComplexBuiltins.AbsNode {

            /**
             * Handle on state_0_ from which sub-ranges are cut for inlined helpers. The lookup
             * finds the field by its string name, so renaming the field without changing this
             * string breaks class initialization.
             */
            private static final StateField STATE_0_AbsNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Static descriptor shared by all AbsNodeGen instances: subUpdater(1, 1) gives the
             * raise node bit 1 of state_0_, and the ReferenceField points at raiseNode__field1_.
             * Because the descriptor is static, abs must receive this node as inliningTarget so
             * that the helper reads and writes this node's own fields.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_AbsNode_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Child slot owned by the inlined raise node. It stays null until that helper fills
             * it, and this class never writes it directly.
             */
            @Child @UnsafeAccessedField private Node raiseNode__field1_;

            private AbsNodeGen() {
            }

            /**
             * Fast path: with bit 0 set and a PComplex argument it calls abs directly. Every other
             * situation goes to executeAndSpecialize: the first call, while the state is still
             * zero, and a non-complex argument after specialization. The double returned from
             * either path is boxed into the Object result.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, Node, Lazy) */) {
                    if (xValue instanceof PComplex) {
                        PComplex xValue_ = (PComplex) xValue;
                        Node inliningTarget__ = this;
                        return ComplexBuiltins.AbsNode.abs(xValue_, inliningTarget__, INLINED_RAISE_NODE_);
                    }
                }
                // Must come before the state write in executeAndSpecialize. Compiled code has
                // folded state_0_ as a constant, so that code is discarded and execution continues
                // in the interpreter, and the next compilation sees the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            /**
             * Same dispatch as execute but returns the primitive double, so callers that expect a
             * number avoid boxing. Both entry points read and set the same bit 0, so specializing
             * through one also enables the fast path of the other.
             */
            @Override
            public double executeDouble(Object xValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, Node, Lazy) */) {
                    if (xValue instanceof PComplex) {
                        PComplex xValue_ = (PComplex) xValue;
                        Node inliningTarget__ = this;
                        return ComplexBuiltins.AbsNode.abs(xValue_, inliningTarget__, INLINED_RAISE_NODE_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            /**
             * Slow path. A PComplex argument sets bit 0 and then computes the result. Anything
             * else raises UnsupportedSpecializationException; its null child entry reflects that
             * the value arrived as an argument rather than from a child node. Bits are only ever
             * ORed in, so once bit 0 is set it stays set.
             */
            private double executeAndSpecialize(Object xValue) {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                if (xValue instanceof PComplex) {
                    PComplex xValue_ = (PComplex) xValue;
                    inliningTarget__ = this;
                    // The flag is stored before abs runs, so the node stays specialized even if
                    // abs raises a Python error, and the next call takes the fast path.
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active doComplex(PComplex, Node, Lazy) */;
                    return ComplexBuiltins.AbsNode.abs(xValue_, inliningTarget__, INLINED_RAISE_NODE_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, xValue);
            }

            /**
             * Reports UNINITIALIZED until the first PComplex call and MONOMORPHIC afterwards. No
             * polymorphic state is possible because only one case exists.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active doComplex(PComplex, Node, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the addition node. It declares two child values, left then right, and builds
     * nodes only through create with no constants.
     */
    @GeneratedBy(ComplexBuiltins.AddNode.class)
    @SuppressWarnings("javadoc")
    static final class AddNodeFactory implements NodeFactory<ComplexBuiltins.AddNode> {

        /**
         * Addition node with four typed cases for a PComplex left operand and a fallback for every
         * other pair. The typed cases take a right value that is an implicit long, a PInt, an
         * implicit double or a PComplex, tried in that order. They share one PythonObjectFactory
         * child, inserted by whichever case activates first; the fallback needs no factory.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.AddNode.class)
        static final class AddNodeGen extends ComplexBuiltins.AddNode {

            /**
             * Layout: bits 0 to 3 flag the long, PInt, double and PComplex cases, bit 4 flags the
             * fallback, bits 5 to 7 hold the implicit-long conversion code and bits 8 to 9 hold
             * the implicit-double code. For example, 0b1000001 means the long case is active with
             * a recorded long code of 0b010, that is 2.
             */
            @CompilationFinal private int state_0_;
            /**
             * Shared cache: null until the first typed case activates, then set once and reused by
             * all four typed cases. Each activation stores it only while the field is still null,
             * so it is never replaced.
             */
            @Child private PythonObjectFactory factory;

            private AddNodeGen() {
            }

            /**
             * Decides whether the fallback may handle a pair on the fast path. It answers false
             * whenever left is a PComplex and right fits a typed case that should take the pair
             * instead. The long and double tests reject unconditionally. The PInt and PComplex
             * tests reject only while the matching bit is clear, because a set bit means execute
             * has already tried that case above. A left value that is not a PComplex always
             * passes.
             */
            private boolean fallbackGuard_(int state_0, Object left, Object right) {
                if (left instanceof PComplex) {
                    // Uses the one-argument form of the implicit-long test, which does not depend
                    // on the code recorded in bits 5 to 7. A right value that converts in any
                    // accepted way is therefore sent to respecialization, where the long case can
                    // record its code.
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                    // A PInt right passes this check once bit 1 is set, because the PInt case
                    // above would have returned for it whenever its factory was present.
                    if ((state_0 & 0b10) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPInt(right) */ && (right instanceof PInt)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                    if ((state_0 & 0b1000) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPComplex(right) */ && (right instanceof PComplex)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Fast path over the active cases in the order they were declared. A typed case runs
             * only when its bit is set, its type test passes and the shared factory is non-null.
             * If all of them miss, or fallbackGuard_ rejects the pair, the call ends in
             * respecialization.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            // The recorded conversion code is extracted and passed to both the
                            // test and the conversion, so this path accepts only right values that
                            // use a conversion seen before. Trace: a state of 0b1000001 gives
                            // (0b1000001 & 0b11100000) >>> 5 = 2, and code 2 is replayed. A right
                            // value that needs a different code fails the test and falls through
                            // to the later cases.
                            if ((state_0 & 0b1) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                PythonObjectFactory factory_ = this.factory;
                                // The factory is read afresh for each case. If it is still null
                                // the case is skipped rather than run without one, which leaves
                                // executeAndSpecialize to insert it.
                                if (factory_ != null) {
                                    return ComplexBuiltins.AddNode.doComplexLong(leftValue_, rightValue_, factory_);
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active PythonArithmeticTypesGen.isPInt(right) */ && (rightValue instanceof PInt)) {
                                PInt rightValue_ = (PInt) rightValue;
                                PythonObjectFactory factory_1 = this.factory;
                                if (factory_1 != null) {
                                    return ComplexBuiltins.AddNode.doComplexPInt(leftValue_, rightValue_, factory_1);
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                PythonObjectFactory factory_2 = this.factory;
                                if (factory_2 != null) {
                                    return ComplexBuiltins.AddNode.doComplexDouble(leftValue_, rightValue_1, factory_2);
                                }
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active PythonArithmeticTypesGen.isPComplex(right) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_1 = (PComplex) rightValue;
                                PythonObjectFactory factory_3 = this.factory;
                                if (factory_3 != null) {
                                    return ComplexBuiltins.AddNode.doComplex(leftValue_, rightValue_1, factory_3);
                                }
                            }
                        }
                    }
                    // The fallback is tried last. It runs only when no typed case matched above
                    // and the guard confirms that no typed case should take these values.
                    if ((state_0 & 0b10000) != 0 /* is-active fallbackIsActive_(state_0, leftValue, rightValue) */) {
                        if (fallbackGuard_(state_0, leftValue, rightValue)) {
                            return ComplexBuiltins.AddNode.doComplex(leftValue, rightValue);
                        }
                    }
                }
                // Every fast-path option failed for these values, so compiled code is discarded
                // before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * Tests the cases in the same order as execute and activates the first match. Each
             * typed case reuses the shared factory or inserts a new one, stores it if the field is
             * still empty, ORs its flag and any conversion code into state_0_, and then computes
             * the sum. If left is not a PComplex, or right matches none of the four cases, the
             * fallback bit is set and the untyped doComplex runs.
             */
            private PythonAbstractObject executeAndSpecialize(Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if (leftValue instanceof PComplex) {
                    PComplex leftValue_ = (PComplex) leftValue;
                    int rightLong1;
                    // A zero result means right cannot be taken as a long; any other value is the
                    // conversion code to record. Because this test comes first, a value it accepts
                    // never reaches the PInt, double or PComplex cases during specialization.
                    if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        long rightValue_ = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                        PythonObjectFactory factory__shared = this.factory;
                        PythonObjectFactory factory_;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            // insert adopts the new factory as a child of this node, so it is part
                            // of the tree before it is used or published.
                            factory_ = this.insert(PythonObjectFactory.create());
                            // The shared field uses null to mean uninitialized. A null from the
                            // initializer could not be told apart from that state, so it is
                            // refused outright with IllegalStateException.
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'doComplexLong(PComplex, long, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Only the first case to activate stores the factory; later cases find the
                        // field filled and reuse the same child.
                        if (this.factory == null) {
                            // The fence orders the writes that set up the new child before the
                            // field store. A thread that reads a non-null factory therefore sees a
                            // fully built node.
                            VarHandle.storeStoreFence();
                            this.factory = factory_;
                        }
                        // The code and the flag are stored in one write. Trace: starting from
                        // state 0 with a long code of 0b001, the new state is 0b001 << 5 | 0b1 =
                        // 0b100001 = 33.
                        state_0 = this.state_0_ = state_0 | (rightLong1 << 5 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b1 /* add-active PythonArithmeticTypesGen.isImplicitLong(right) */;
                        return ComplexBuiltins.AddNode.doComplexLong(leftValue_, rightValue_, factory_);
                    }
                    if (rightValue instanceof PInt) {
                        PInt rightValue_ = (PInt) rightValue;
                        PythonObjectFactory factory_1_shared = this.factory;
                        PythonObjectFactory factory_1;
                        if (factory_1_shared != null) {
                            factory_1 = factory_1_shared;
                        } else {
                            factory_1 = this.insert(PythonObjectFactory.create());
                            if (factory_1 == null) {
                                throw new IllegalStateException("Specialization 'doComplexPInt(PComplex, PInt, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_1;
                        }
                        state_0 = this.state_0_ = state_0 | 0b10 /* add-active PythonArithmeticTypesGen.isPInt(right) */;
                        return ComplexBuiltins.AddNode.doComplexPInt(leftValue_, rightValue_, factory_1);
                    }
                    int rightDouble1;
                    if ((rightDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */) {
                        double rightValue_1 = PythonArithmeticTypesGen.asImplicitDouble(rightDouble1, rightValue);
                        PythonObjectFactory factory_2_shared = this.factory;
                        PythonObjectFactory factory_2;
                        if (factory_2_shared != null) {
                            factory_2 = factory_2_shared;
                        } else {
                            factory_2 = this.insert(PythonObjectFactory.create());
                            if (factory_2 == null) {
                                throw new IllegalStateException("Specialization 'doComplexDouble(PComplex, double, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_2;
                        }
                        state_0 = this.state_0_ = state_0 | (rightDouble1 << 8 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */) | 0b100 /* add-active PythonArithmeticTypesGen.isImplicitDouble(right) */;
                        return ComplexBuiltins.AddNode.doComplexDouble(leftValue_, rightValue_1, factory_2);
                    }
                    if (rightValue instanceof PComplex) {
                        PComplex rightValue_1 = (PComplex) rightValue;
                        PythonObjectFactory factory_3_shared = this.factory;
                        PythonObjectFactory factory_3;
                        if (factory_3_shared != null) {
                            factory_3 = factory_3_shared;
                        } else {
                            factory_3 = this.insert(PythonObjectFactory.create());
                            if (factory_3 == null) {
                                throw new IllegalStateException("Specialization 'doComplex(PComplex, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_3;
                        }
                        state_0 = this.state_0_ = state_0 | 0b1000 /* add-active PythonArithmeticTypesGen.isPComplex(right) */;
                        return ComplexBuiltins.AddNode.doComplex(leftValue_, rightValue_1, factory_3);
                    }
                }
                // Reached for any pair that no typed case accepts, including a non-complex left.
                // The fallback flag is added alongside any typed flags that are already set, and
                // the untyped doComplex decides the result for such pairs.
                state_0 = this.state_0_ = state_0 | 0b10000 /* add-active fallbackIsActive_(state_0, leftValue, rightValue) */;
                return ComplexBuiltins.AddNode.doComplex(leftValue, rightValue);
            }

            /**
             * Reports UNINITIALIZED when none of bits 0 to 4 is set, MONOMORPHIC when exactly one
             * is set and POLYMORPHIC otherwise. The conversion codes in the higher bits do not
             * count. Example: 0b00101, the long and double cases, has a bit count of 2 and is
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) == 0 /* is-not-active PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b11111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private AddNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.AddNode> getNodeClass() {
            return ComplexBuiltins.AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child values, left and right in that order, matching the two Object parameters
            // of execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.AddNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new AddNodeFactory();

        /**
         * Package-private, unlike the public getInstance of AbsNodeFactory. Code outside this
         * package reaches this factory only through getFactories.
         */
        static NodeFactory<ComplexBuiltins.AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.AddNode create() {
            return new AddNodeGen();
        }

    }

    /**
     * Factory for the division node. Unlike the addition and multiplication nodes, its typed cases
     * accept a PComplex on either side.
     */
    @GeneratedBy(ComplexBuiltins.DivNode.class)
    @SuppressWarnings("unused")
    public static final class DivNodeFactory implements NodeFactory<ComplexBuiltins.DivNode> {

        private DivNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.DivNode> getNodeClass() {
            return ComplexBuiltins.DivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child values, left and right, as for the other binary nodes.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.DivNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final DivNodeFactory DIV_NODE_FACTORY_INSTANCE = new DivNodeFactory();

        /**
         * Public here because DivNodeFactory itself is public; the singleton is the same object
         * that getFactories returns.
         */
        public static NodeFactory<ComplexBuiltins.DivNode> getInstance() {
            return DIV_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.DivNode create() {
            return new DivNodeGen();
        }

        /**
         * Division node with seven typed cases and a fallback. Four cases take a PComplex left
         * with a double, long, PInt or PComplex right; three take a PComplex right with a double,
         * long or PInt left. The complex-by-complex case also uses two inlined condition profiles
         * and a lazy raise node, all of which keep their state in high bits of state_0_.
         */
        @GeneratedBy(ComplexBuiltins.DivNode.class)
        public static final class DivNodeGen extends ComplexBuiltins.DivNode {

            /**
             * Handle on state_0_ from which the profile and raise-node sub-ranges are cut.
             */
            private static final StateField STATE_0_DivNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Bits 18 and 19 of state_0_ belong to this profile. The two-bit width is what
             * subUpdater is given here; widening it would overlap the next profile, which starts
             * at bit 20.
             */
            private static final InlinedConditionProfile INLINED_COMPLEX_TOP_CONDITION_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_DivNode_UPDATER.subUpdater(18, 2)));
            /**
             * Second profile for the complex-by-complex case, at bits 20 and 21, directly after
             * the first.
             */
            private static final InlinedConditionProfile INLINED_COMPLEX_ZERO_DIVISION_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_DivNode_UPDATER.subUpdater(20, 2)));
            /**
             * Lazy raise node for the complex-by-complex case at bit 22, with its child held in
             * complex_raiseNode__field1_. Only doComplex(PComplex, PComplex, ...) receives it.
             */
            private static final PRaiseNode.Lazy INLINED_COMPLEX_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_DivNode_UPDATER.subUpdater(22, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "complex_raiseNode__field1_", Node.class)));
            /**
             * Layout: bits 0 to 3 flag the left-complex cases (right double, long, PInt,
             * PComplex), and bits 4 to 6 flag the right-complex cases (left double, long, PInt).
             * Bit 7 flags the fallback. Bits 8-9 and 10-12 hold the right double and long codes,
             * bits 13-14 and 15-17 the left double and long codes, and bits 18 to 22 belong to the
             * inlined helpers. Any new sub-range must start at bit 23 or above.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * One factory shared by all seven typed cases, set the first time any of them
             * activates.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Child slot used by the inlined raise node; this class never writes it.
             */
            @Child @UnsafeAccessedField private Node complex_raiseNode__field1_;

            private DivNodeGen() {
            }

            /**
             * Tells whether the fallback may run on the fast path. For a PComplex left it rejects
             * right values that a left-complex case would take; for a PComplex right it rejects
             * left values that a right-complex case would take. The PInt and PComplex tests reject
             * only while the matching bit is clear. The double and long tests reject
             * unconditionally.
             */
            private boolean fallbackGuard_(int state_0, Object left, Object right) {
                if (left instanceof PComplex) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                    if ((state_0 & 0b100) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPInt(right) */ && (right instanceof PInt)) {
                        return false;
                    }
                    if ((state_0 & 0b1000) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPComplex(right) */ && (right instanceof PComplex)) {
                        return false;
                    }
                }
                // This block is checked even after the left-side tests pass, so a pair with a
                // non-complex left and a PComplex right is held to the right-complex rules. Bit 6
                // plays the same role for a PInt left that bits 2 and 3 play on the left side.
                if (right instanceof PComplex) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(left)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(left)) {
                        return false;
                    }
                    if ((state_0 & 0b1000000) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPInt(left) */ && (left instanceof PInt)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Tries the left-complex cases first, then the right-complex cases, then the fallback.
             * This is the order executeAndSpecialize uses when it picks a case, so a value that an
             * earlier case claimed there is also found earlier here.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || PythonArithmeticTypesGen.isPInt(left) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isPComplex(right) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            // The double code sits in bits 8 and 9. Trace: a state of 0b1000000001
                            // yields (state & 0b1100000000) >>> 8 = 2, which is the code passed to
                            // isImplicitDouble and asImplicitDouble.
                            if ((state_0 & 0b1) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                PythonObjectFactory factory_ = this.factory;
                                if (factory_ != null) {
                                    return ComplexBuiltins.DivNode.doComplexDouble(leftValue_, rightValue_, factory_);
                                }
                            }
                            // The long code is read from bits 10 to 12 with the mask
                            // 0b1110000000000; it is independent of the double code just below it.
                            if ((state_0 & 0b10) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                PythonObjectFactory factory_1 = this.factory;
                                if (factory_1 != null) {
                                    return ComplexBuiltins.DivNode.doComplexInt(leftValue_, rightValue_1, factory_1);
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active PythonArithmeticTypesGen.isPInt(right) */ && (rightValue instanceof PInt)) {
                                PInt rightValue_2 = (PInt) rightValue;
                                PythonObjectFactory factory_2 = this.factory;
                                if (factory_2 != null) {
                                    return ComplexBuiltins.DivNode.doComplexPInt(leftValue_, rightValue_2, factory_2);
                                }
                            }
                            // Only this case gets the profiles and the raise node. The inlining
                            // target is this node because the static descriptors address fields of
                            // DivNodeGen.
                            if ((state_0 & 0b1000) != 0 /* is-active PythonArithmeticTypesGen.isPComplex(right) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_3 = (PComplex) rightValue;
                                PythonObjectFactory factory_3 = this.factory;
                                if (factory_3 != null) {
                                    Node inliningTarget__ = this;
                                    return ComplexBuiltins.DivNode.doComplex(leftValue_, rightValue_3, inliningTarget__, INLINED_COMPLEX_TOP_CONDITION_PROFILE_, INLINED_COMPLEX_ZERO_DIVISION_PROFILE_, factory_3, INLINED_COMPLEX_RAISE_NODE_);
                                }
                            }
                        }
                    }
                    // The right-complex group is entered only when one of bits 4 to 6 is set and
                    // the right value is a PComplex. The left value is then tested for double,
                    // long and PInt in that order.
                    if ((state_0 & 0b1110000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || PythonArithmeticTypesGen.isPInt(left) */ && (rightValue instanceof PComplex)) {
                        PComplex rightValue_4 = (PComplex) rightValue;
                        // The left double code lives in bits 13 and 14, so the mask
                        // 0b110000000000000 isolates those bits before the shift by 13.
                        if ((state_0 & 0b10000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b110000000000000) >>> 13 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(left) */, leftValue)) {
                            double leftValue_1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b110000000000000) >>> 13 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(left) */, leftValue);
                            PythonObjectFactory factory_4 = this.factory;
                            if (factory_4 != null) {
                                return ComplexBuiltins.DivNode.doComplexDouble(leftValue_1, rightValue_4, factory_4);
                            }
                        }
                        // The left long code uses bits 15 to 17, the highest code bits below the
                        // profiles at 18.
                        if ((state_0 & 0b100000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(left) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000000) >>> 15 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(left) */, leftValue)) {
                            long leftValue_2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000000) >>> 15 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(left) */, leftValue);
                            PythonObjectFactory factory_5 = this.factory;
                            if (factory_5 != null) {
                                return ComplexBuiltins.DivNode.doComplexInt(leftValue_2, rightValue_4, factory_5);
                            }
                        }
                        if ((state_0 & 0b1000000) != 0 /* is-active PythonArithmeticTypesGen.isPInt(left) */ && (leftValue instanceof PInt)) {
                            PInt leftValue_3 = (PInt) leftValue;
                            PythonObjectFactory factory_6 = this.factory;
                            if (factory_6 != null) {
                                return ComplexBuiltins.DivNode.doComplexPInt(leftValue_3, rightValue_4, factory_6);
                            }
                        }
                    }
                    // The fallback comes last and is still guarded, because the values may fit a
                    // typed case that has not been activated yet.
                    if ((state_0 & 0b10000000) != 0 /* is-active fallbackIsActive_(state_0, leftValue, rightValue) */) {
                        if (fallbackGuard_(state_0, leftValue, rightValue)) {
                            return ComplexBuiltins.DivNode.doComplex(leftValue, rightValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * Typed entry point that returns PComplex. It repeats the typed cases of execute but
             * tests only bits 0 to 6, so it never takes the fallback on the fast path. Whatever
             * executeAndSpecialize returns is cast to PComplex.
             */
            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1111111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || PythonArithmeticTypesGen.isPInt(left) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isPComplex(right) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            if ((state_0 & 0b1) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                PythonObjectFactory factory_ = this.factory;
                                if (factory_ != null) {
                                    return ComplexBuiltins.DivNode.doComplexDouble(leftValue_, rightValue_, factory_);
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                PythonObjectFactory factory_1 = this.factory;
                                if (factory_1 != null) {
                                    return ComplexBuiltins.DivNode.doComplexInt(leftValue_, rightValue_1, factory_1);
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active PythonArithmeticTypesGen.isPInt(right) */ && (rightValue instanceof PInt)) {
                                PInt rightValue_2 = (PInt) rightValue;
                                PythonObjectFactory factory_2 = this.factory;
                                if (factory_2 != null) {
                                    return ComplexBuiltins.DivNode.doComplexPInt(leftValue_, rightValue_2, factory_2);
                                }
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active PythonArithmeticTypesGen.isPComplex(right) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_3 = (PComplex) rightValue;
                                PythonObjectFactory factory_3 = this.factory;
                                if (factory_3 != null) {
                                    Node inliningTarget__ = this;
                                    return ComplexBuiltins.DivNode.doComplex(leftValue_, rightValue_3, inliningTarget__, INLINED_COMPLEX_TOP_CONDITION_PROFILE_, INLINED_COMPLEX_ZERO_DIVISION_PROFILE_, factory_3, INLINED_COMPLEX_RAISE_NODE_);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b1110000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || PythonArithmeticTypesGen.isPInt(left) */ && (rightValue instanceof PComplex)) {
                        PComplex rightValue_4 = (PComplex) rightValue;
                        if ((state_0 & 0b10000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b110000000000000) >>> 13 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(left) */, leftValue)) {
                            double leftValue_1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b110000000000000) >>> 13 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(left) */, leftValue);
                            PythonObjectFactory factory_4 = this.factory;
                            if (factory_4 != null) {
                                return ComplexBuiltins.DivNode.doComplexDouble(leftValue_1, rightValue_4, factory_4);
                            }
                        }
                        if ((state_0 & 0b100000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(left) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000000) >>> 15 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(left) */, leftValue)) {
                            long leftValue_2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000000) >>> 15 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(left) */, leftValue);
                            PythonObjectFactory factory_5 = this.factory;
                            if (factory_5 != null) {
                                return ComplexBuiltins.DivNode.doComplexInt(leftValue_2, rightValue_4, factory_5);
                            }
                        }
                        if ((state_0 & 0b1000000) != 0 /* is-active PythonArithmeticTypesGen.isPInt(left) */ && (leftValue instanceof PInt)) {
                            PInt leftValue_3 = (PInt) leftValue;
                            PythonObjectFactory factory_6 = this.factory;
                            if (factory_6 != null) {
                                return ComplexBuiltins.DivNode.doComplexPInt(leftValue_3, rightValue_4, factory_6);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path is shared with execute and is declared to return
                // PythonAbstractObject, hence the cast to the narrower type this method promises.
                return (PComplex) executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * Picks the first case that matches. For a PComplex left it tries a double, long,
             * PInt, then PComplex right; for a PComplex right it tries a double, long, then PInt
             * left. Only when none of these match is the fallback flag set. Each typed case
             * inserts or reuses the shared factory before recording its flag.
             */
            private PythonAbstractObject executeAndSpecialize(Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if (leftValue instanceof PComplex) {
                    PComplex leftValue_ = (PComplex) leftValue;
                    int rightDouble1;
                    if ((rightDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */) {
                        double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble(rightDouble1, rightValue);
                        PythonObjectFactory factory__shared = this.factory;
                        PythonObjectFactory factory_;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            factory_ = this.insert(PythonObjectFactory.create());
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'doComplexDouble(PComplex, double, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_;
                        }
                        // Trace: with a double code of 1, 1 << 8 | 0b1 gives 0b100000001, so bit 0
                        // and bit 8 are set.
                        state_0 = this.state_0_ = state_0 | (rightDouble1 << 8 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */) | 0b1 /* add-active PythonArithmeticTypesGen.isImplicitDouble(right) */;
                        return ComplexBuiltins.DivNode.doComplexDouble(leftValue_, rightValue_, factory_);
                    }
                    int rightLong1;
                    if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                        PythonObjectFactory factory_1_shared = this.factory;
                        PythonObjectFactory factory_1;
                        if (factory_1_shared != null) {
                            factory_1 = factory_1_shared;
                        } else {
                            factory_1 = this.insert(PythonObjectFactory.create());
                            if (factory_1 == null) {
                                throw new IllegalStateException("Specialization 'doComplexInt(PComplex, long, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_1;
                        }
                        // The right long code goes to bits 10 to 12. Trace: a code of 1 gives 1 <<
                        // 10 | 0b10 = 1026.
                        state_0 = this.state_0_ = state_0 | (rightLong1 << 10 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b10 /* add-active PythonArithmeticTypesGen.isImplicitLong(right) */;
                        return ComplexBuiltins.DivNode.doComplexInt(leftValue_, rightValue_1, factory_1);
                    }
                    if (rightValue instanceof PInt) {
                        PInt rightValue_2 = (PInt) rightValue;
                        PythonObjectFactory factory_2_shared = this.factory;
                        PythonObjectFactory factory_2;
                        if (factory_2_shared != null) {
                            factory_2 = factory_2_shared;
                        } else {
                            factory_2 = this.insert(PythonObjectFactory.create());
                            if (factory_2 == null) {
                                throw new IllegalStateException("Specialization 'doComplexPInt(PComplex, PInt, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_2;
                        }
                        state_0 = this.state_0_ = state_0 | 0b100 /* add-active PythonArithmeticTypesGen.isPInt(right) */;
                        return ComplexBuiltins.DivNode.doComplexPInt(leftValue_, rightValue_2, factory_2);
                    }
                    // Set only in the complex-by-complex case. The profiles and raise node use
                    // this node as their inlining target, while the other cases need no target.
                    Node inliningTarget__ = null;
                    if (rightValue instanceof PComplex) {
                        PComplex rightValue_3 = (PComplex) rightValue;
                        inliningTarget__ = this;
                        PythonObjectFactory factory_3_shared = this.factory;
                        PythonObjectFactory factory_3;
                        if (factory_3_shared != null) {
                            factory_3 = factory_3_shared;
                        } else {
                            factory_3 = this.insert(PythonObjectFactory.create());
                            if (factory_3 == null) {
                                throw new IllegalStateException("Specialization 'doComplex(PComplex, PComplex, Node, InlinedConditionProfile, InlinedConditionProfile, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_3;
                        }
                        state_0 = this.state_0_ = state_0 | 0b1000 /* add-active PythonArithmeticTypesGen.isPComplex(right) */;
                        return ComplexBuiltins.DivNode.doComplex(leftValue_, rightValue_3, inliningTarget__, INLINED_COMPLEX_TOP_CONDITION_PROFILE_, INLINED_COMPLEX_ZERO_DIVISION_PROFILE_, factory_3, INLINED_COMPLEX_RAISE_NODE_);
                    }
                }
                // Reached when left is not a PComplex, or when it is one but right matched none of
                // the four left-complex cases. In the latter situation right is not a PComplex, so
                // this block is skipped.
                if (rightValue instanceof PComplex) {
                    PComplex rightValue_4 = (PComplex) rightValue;
                    int leftDouble1;
                    if ((leftDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(leftValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) */) {
                        double leftValue_1 = PythonArithmeticTypesGen.asImplicitDouble(leftDouble1, leftValue);
                        PythonObjectFactory factory_4_shared = this.factory;
                        PythonObjectFactory factory_4;
                        if (factory_4_shared != null) {
                            factory_4 = factory_4_shared;
                        } else {
                            factory_4 = this.insert(PythonObjectFactory.create());
                            if (factory_4 == null) {
                                throw new IllegalStateException("Specialization 'doComplexDouble(double, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_4;
                        }
                        // The left codes are kept apart from the right codes, so one node can hold
                        // independent conversions for each side. Trace: a left double code of 2
                        // gives 2 << 13 | 0b10000 = 0b100000000010000, which sets bits 14 and 4.
                        state_0 = this.state_0_ = state_0 | (leftDouble1 << 13 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(left) */) | 0b10000 /* add-active PythonArithmeticTypesGen.isImplicitDouble(left) */;
                        return ComplexBuiltins.DivNode.doComplexDouble(leftValue_1, rightValue_4, factory_4);
                    }
                    int leftLong1;
                    if ((leftLong1 = PythonArithmeticTypesGen.specializeImplicitLong(leftValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(left) */) {
                        long leftValue_2 = PythonArithmeticTypesGen.asImplicitLong(leftLong1, leftValue);
                        PythonObjectFactory factory_5_shared = this.factory;
                        PythonObjectFactory factory_5;
                        if (factory_5_shared != null) {
                            factory_5 = factory_5_shared;
                        } else {
                            factory_5 = this.insert(PythonObjectFactory.create());
                            if (factory_5 == null) {
                                throw new IllegalStateException("Specialization 'doComplexInt(long, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_5;
                        }
                        // The left long code goes to bits 15 to 17, after the left double code.
                        state_0 = this.state_0_ = state_0 | (leftLong1 << 15 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(left) */) | 0b100000 /* add-active PythonArithmeticTypesGen.isImplicitLong(left) */;
                        return ComplexBuiltins.DivNode.doComplexInt(leftValue_2, rightValue_4, factory_5);
                    }
                    if (leftValue instanceof PInt) {
                        PInt leftValue_3 = (PInt) leftValue;
                        PythonObjectFactory factory_6_shared = this.factory;
                        PythonObjectFactory factory_6;
                        if (factory_6_shared != null) {
                            factory_6 = factory_6_shared;
                        } else {
                            factory_6 = this.insert(PythonObjectFactory.create());
                            if (factory_6 == null) {
                                throw new IllegalStateException("Specialization 'doComplexPInt(PInt, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_6;
                        }
                        // The PInt-left case records only its flag, bit 6, because a PInt needs no
                        // conversion code.
                        state_0 = this.state_0_ = state_0 | 0b1000000 /* add-active PythonArithmeticTypesGen.isPInt(left) */;
                        return ComplexBuiltins.DivNode.doComplexPInt(leftValue_3, rightValue_4, factory_6);
                    }
                }
                // The fallback covers every remaining pair, including two non-complex values.
                state_0 = this.state_0_ = state_0 | 0b10000000 /* add-active fallbackIsActive_(state_0, leftValue, rightValue) */;
                return ComplexBuiltins.DivNode.doComplex(leftValue, rightValue);
            }

            /**
             * Counts only the eight case flags in bits 0 to 7. Conversion codes and profile bits
             * never make the node look polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111111) == 0 /* is-not-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || PythonArithmeticTypesGen.isPInt(left) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b11111111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the multiplication node, whose typed cases all require a PComplex on the left.
     */
    @GeneratedBy(ComplexBuiltins.MulNode.class)
    @SuppressWarnings("javadoc")
    static final class MulNodeFactory implements NodeFactory<ComplexBuiltins.MulNode> {

        /**
         * Multiplication node with four typed cases for a PComplex left and a fallback that calls
         * doGeneric. The typed cases take a double, PComplex, long or PInt right, tried in that
         * order. They share one lazily inserted factory.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.MulNode.class)
        static final class MulNodeGen extends ComplexBuiltins.MulNode {

            /**
             * Layout: bits 0 to 3 flag the double, PComplex, long and PInt cases, bit 4 flags the
             * fallback, bits 5-6 hold the double code and bits 7 to 9 the long code. The bit order
             * differs from the addition node, so masks cannot be copied between the two.
             */
            @CompilationFinal private int state_0_;
            @Child private PythonObjectFactory factory;

            private MulNodeGen() {
            }

            /**
             * Rejects a pair only when left is a PComplex and right suits a typed case. Double and
             * long are always rejected; PComplex and PInt are rejected only while bit 1 or bit 3,
             * respectively, is still clear.
             */
            private boolean fallbackGuard_(int state_0, Object left, Object right) {
                if (left instanceof PComplex) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                    if ((state_0 & 0b10) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPComplex(right) */ && (right instanceof PComplex)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                    if ((state_0 & 0b1000) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPInt(right) */ && (right instanceof PInt)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Same shape as the addition node's fast path. Here the fallback calls doGeneric, and
             * the long code is read from bits 7 to 9 rather than 5 to 7.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            // Trace: a state of 0b1000001 gives (state & 0b1100000) >>> 5 = 2, the
                            // double code to replay.
                            if ((state_0 & 0b1) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                PythonObjectFactory factory_ = this.factory;
                                if (factory_ != null) {
                                    return ComplexBuiltins.MulNode.doComplexDouble(leftValue_, rightValue_, factory_);
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active PythonArithmeticTypesGen.isPComplex(right) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_ = (PComplex) rightValue;
                                PythonObjectFactory factory_1 = this.factory;
                                if (factory_1 != null) {
                                    return ComplexBuiltins.MulNode.doComplex(leftValue_, rightValue_, factory_1);
                                }
                            }
                            // The long code occupies bits 7 to 9. Trace: a state of 0b10000100
                            // yields (0b10000100 & 0b1110000000) >>> 7 = 1.
                            if ((state_0 & 0b100) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000) >>> 7 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000) >>> 7 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                PythonObjectFactory factory_2 = this.factory;
                                if (factory_2 != null) {
                                    return ComplexBuiltins.MulNode.doComplexLong(leftValue_, rightValue_1, factory_2);
                                }
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active PythonArithmeticTypesGen.isPInt(right) */ && (rightValue instanceof PInt)) {
                                PInt rightValue_1 = (PInt) rightValue;
                                PythonObjectFactory factory_3 = this.factory;
                                if (factory_3 != null) {
                                    return ComplexBuiltins.MulNode.doComplexPInt(leftValue_, rightValue_1, factory_3);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active fallbackIsActive_(state_0, leftValue, rightValue) */) {
                        if (fallbackGuard_(state_0, leftValue, rightValue)) {
                            // doGeneric runs for every pair the guard lets through, including a
                            // non-complex left.
                            return ComplexBuiltins.MulNode.doGeneric(leftValue, rightValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * Activates the first case that matches, in the order double, PComplex, long, PInt.
             * Because the double test comes first, a value accepted by specializeImplicitDouble
             * never reaches the long case during specialization.
             */
            private PythonAbstractObject executeAndSpecialize(Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if (leftValue instanceof PComplex) {
                    PComplex leftValue_ = (PComplex) leftValue;
                    int rightDouble1;
                    if ((rightDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */) {
                        double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble(rightDouble1, rightValue);
                        PythonObjectFactory factory__shared = this.factory;
                        PythonObjectFactory factory_;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            factory_ = this.insert(PythonObjectFactory.create());
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'doComplexDouble(PComplex, double, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_;
                        }
                        // Trace: a double code of 3 gives 3 << 5 | 0b1 = 0b1100001, so bits 0, 5
                        // and 6 are set.
                        state_0 = this.state_0_ = state_0 | (rightDouble1 << 5 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */) | 0b1 /* add-active PythonArithmeticTypesGen.isImplicitDouble(right) */;
                        return ComplexBuiltins.MulNode.doComplexDouble(leftValue_, rightValue_, factory_);
                    }
                    if (rightValue instanceof PComplex) {
                        PComplex rightValue_ = (PComplex) rightValue;
                        PythonObjectFactory factory_1_shared = this.factory;
                        PythonObjectFactory factory_1;
                        if (factory_1_shared != null) {
                            factory_1 = factory_1_shared;
                        } else {
                            factory_1 = this.insert(PythonObjectFactory.create());
                            if (factory_1 == null) {
                                throw new IllegalStateException("Specialization 'doComplex(PComplex, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_1;
                        }
                        state_0 = this.state_0_ = state_0 | 0b10 /* add-active PythonArithmeticTypesGen.isPComplex(right) */;
                        return ComplexBuiltins.MulNode.doComplex(leftValue_, rightValue_, factory_1);
                    }
                    int rightLong1;
                    if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                        PythonObjectFactory factory_2_shared = this.factory;
                        PythonObjectFactory factory_2;
                        if (factory_2_shared != null) {
                            factory_2 = factory_2_shared;
                        } else {
                            factory_2 = this.insert(PythonObjectFactory.create());
                            if (factory_2 == null) {
                                throw new IllegalStateException("Specialization 'doComplexLong(PComplex, long, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_2;
                        }
                        // Trace: a long code of 1 gives 1 << 7 | 0b100 = 0b10000100 = 132.
                        state_0 = this.state_0_ = state_0 | (rightLong1 << 7 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b100 /* add-active PythonArithmeticTypesGen.isImplicitLong(right) */;
                        return ComplexBuiltins.MulNode.doComplexLong(leftValue_, rightValue_1, factory_2);
                    }
                    if (rightValue instanceof PInt) {
                        PInt rightValue_1 = (PInt) rightValue;
                        PythonObjectFactory factory_3_shared = this.factory;
                        PythonObjectFactory factory_3;
                        if (factory_3_shared != null) {
                            factory_3 = factory_3_shared;
                        } else {
                            factory_3 = this.insert(PythonObjectFactory.create());
                            if (factory_3 == null) {
                                throw new IllegalStateException("Specialization 'doComplexPInt(PComplex, PInt, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_3;
                        }
                        state_0 = this.state_0_ = state_0 | 0b1000 /* add-active PythonArithmeticTypesGen.isPInt(right) */;
                        return ComplexBuiltins.MulNode.doComplexPInt(leftValue_, rightValue_1, factory_3);
                    }
                }
                // The fallback flag is kept separate from the typed flags, so the typed cases stay
                // usable after the fallback becomes active.
                state_0 = this.state_0_ = state_0 | 0b10000 /* add-active fallbackIsActive_(state_0, leftValue, rightValue) */;
                return ComplexBuiltins.MulNode.doGeneric(leftValue, rightValue);
            }

            /**
             * Counts bits 0 to 4 only. Example: 0b10010, the PComplex case plus the fallback, has
             * a bit count of 2 and is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) == 0 /* is-not-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPInt(right) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b11111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private MulNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.MulNode> getNodeClass() {
            return ComplexBuiltins.MulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.MulNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final MulNodeFactory MUL_NODE_FACTORY_INSTANCE = new MulNodeFactory();

        static NodeFactory<ComplexBuiltins.MulNode> getInstance() {
            return MUL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.MulNode create() {
            return new MulNodeGen();
        }

    }

    /**
     * Factory for the subtraction node. Its typed cases accept a PComplex on either side but,
     * unlike the division node, include no PInt case.
     */
    @GeneratedBy(ComplexBuiltins.SubNode.class)
    @SuppressWarnings("javadoc")
    static final class SubNodeFactory implements NodeFactory<ComplexBuiltins.SubNode> {

        /**
         * Subtraction node with five typed cases and a fallback. A PComplex left takes a double,
         * PComplex or long right; a PComplex right takes a double or long left. A PInt operand
         * therefore only ever reaches the fallback doComplex(Object, Object).
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.SubNode.class)
        static final class SubNodeGen extends ComplexBuiltins.SubNode {

            /**
             * Layout: bits 0 to 2 flag right double, right PComplex and right long, bits 3 and 4
             * flag left double and left long, and bit 5 flags the fallback. Bits 6-7 and 8-10 hold
             * the right double and long codes; bits 11-12 and 13-15 hold the left ones.
             */
            @CompilationFinal private int state_0_;
            @Child private PythonObjectFactory factory;

            private SubNodeGen() {
            }

            /**
             * Blocks the fallback for a PComplex left with a double, long or not-yet-active
             * PComplex right, and for a PComplex right with a double or long left. No test
             * mentions PInt, so a PInt operand passes straight through to the fallback.
             */
            private boolean fallbackGuard_(int state_0, Object left, Object right) {
                if (left instanceof PComplex) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                    if ((state_0 & 0b10) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPComplex(right) */ && (right instanceof PComplex)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                }
                if (right instanceof PComplex) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(left)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(left)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The fast path has three groups: left-complex cases, right-complex cases, then the
             * guarded fallback.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    if ((state_0 & 0b111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            // The right double code sits in bits 6 and 7, one position higher than
                            // in the addition node.
                            if ((state_0 & 0b1) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000) >>> 6 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000) >>> 6 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                PythonObjectFactory factory_ = this.factory;
                                if (factory_ != null) {
                                    return ComplexBuiltins.SubNode.doComplexDouble(leftValue_, rightValue_, factory_);
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active PythonArithmeticTypesGen.isPComplex(right) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_ = (PComplex) rightValue;
                                PythonObjectFactory factory_1 = this.factory;
                                if (factory_1 != null) {
                                    return ComplexBuiltins.SubNode.doComplex(leftValue_, rightValue_, factory_1);
                                }
                            }
                            // A long right is passed to the doComplex overload that takes
                            // (PComplex, long), not to a separately named method. The overload is
                            // chosen by the static type of rightValue_1, so changing that
                            // variable's type changes which method runs.
                            if ((state_0 & 0b100) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                PythonObjectFactory factory_2 = this.factory;
                                if (factory_2 != null) {
                                    return ComplexBuiltins.SubNode.doComplex(leftValue_, rightValue_1, factory_2);
                                }
                            }
                        }
                    }
                    // The right-complex group uses bits 3 and 4. The left double code is at bits
                    // 11-12 and the left long code at bits 13 to 15.
                    if ((state_0 & 0b11000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) */ && (rightValue instanceof PComplex)) {
                        PComplex rightValue_2 = (PComplex) rightValue;
                        if ((state_0 & 0b1000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000000) >>> 11 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(left) */, leftValue)) {
                            double leftValue_1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000000) >>> 11 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(left) */, leftValue);
                            PythonObjectFactory factory_3 = this.factory;
                            if (factory_3 != null) {
                                return ComplexBuiltins.SubNode.doComplexDouble(leftValue_1, rightValue_2, factory_3);
                            }
                        }
                        if ((state_0 & 0b10000) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(left) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(left) */, leftValue)) {
                            long leftValue_2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(left) */, leftValue);
                            PythonObjectFactory factory_4 = this.factory;
                            if (factory_4 != null) {
                                return ComplexBuiltins.SubNode.doComplex(leftValue_2, rightValue_2, factory_4);
                            }
                        }
                    }
                    // Runs for any remaining pair that fallbackGuard_ accepts.
                    if ((state_0 & 0b100000) != 0 /* is-active fallbackIsActive_(state_0, leftValue, rightValue) */) {
                        if (fallbackGuard_(state_0, leftValue, rightValue)) {
                            return ComplexBuiltins.SubNode.doComplex(leftValue, rightValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * Handles first use in the same order as execute: the left-complex cases double,
             * PComplex, then long, the right-complex cases double then long, and finally the
             * fallback.
             */
            private PythonAbstractObject executeAndSpecialize(Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if (leftValue instanceof PComplex) {
                    PComplex leftValue_ = (PComplex) leftValue;
                    int rightDouble1;
                    if ((rightDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */) {
                        double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble(rightDouble1, rightValue);
                        PythonObjectFactory factory__shared = this.factory;
                        PythonObjectFactory factory_;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            factory_ = this.insert(PythonObjectFactory.create());
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'doComplexDouble(PComplex, double, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_;
                        }
                        // Trace: a right double code of 2 gives 2 << 6 | 0b1 = 0b10000001 = 129.
                        state_0 = this.state_0_ = state_0 | (rightDouble1 << 6 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */) | 0b1 /* add-active PythonArithmeticTypesGen.isImplicitDouble(right) */;
                        return ComplexBuiltins.SubNode.doComplexDouble(leftValue_, rightValue_, factory_);
                    }
                    if (rightValue instanceof PComplex) {
                        PComplex rightValue_ = (PComplex) rightValue;
                        PythonObjectFactory factory_1_shared = this.factory;
                        PythonObjectFactory factory_1;
                        if (factory_1_shared != null) {
                            factory_1 = factory_1_shared;
                        } else {
                            factory_1 = this.insert(PythonObjectFactory.create());
                            if (factory_1 == null) {
                                throw new IllegalStateException("Specialization 'doComplex(PComplex, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_1;
                        }
                        state_0 = this.state_0_ = state_0 | 0b10 /* add-active PythonArithmeticTypesGen.isPComplex(right) */;
                        return ComplexBuiltins.SubNode.doComplex(leftValue_, rightValue_, factory_1);
                    }
                    int rightLong1;
                    if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                        PythonObjectFactory factory_2_shared = this.factory;
                        PythonObjectFactory factory_2;
                        if (factory_2_shared != null) {
                            factory_2 = factory_2_shared;
                        } else {
                            factory_2 = this.insert(PythonObjectFactory.create());
                            if (factory_2 == null) {
                                throw new IllegalStateException("Specialization 'doComplex(PComplex, long, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_2;
                        }
                        state_0 = this.state_0_ = state_0 | (rightLong1 << 8 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b100 /* add-active PythonArithmeticTypesGen.isImplicitLong(right) */;
                        return ComplexBuiltins.SubNode.doComplex(leftValue_, rightValue_1, factory_2);
                    }
                }
                // Reached only when left is not a PComplex, or when right matched none of the
                // left-complex cases.
                if (rightValue instanceof PComplex) {
                    PComplex rightValue_ = (PComplex) rightValue;
                    int leftDouble1;
                    if ((leftDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(leftValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(left) */) {
                        double leftValue_1 = PythonArithmeticTypesGen.asImplicitDouble(leftDouble1, leftValue);
                        PythonObjectFactory factory_3_shared = this.factory;
                        PythonObjectFactory factory_3;
                        if (factory_3_shared != null) {
                            factory_3 = factory_3_shared;
                        } else {
                            factory_3 = this.insert(PythonObjectFactory.create());
                            if (factory_3 == null) {
                                throw new IllegalStateException("Specialization 'doComplexDouble(double, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_3;
                        }
                        // Trace: a left double code of 1 gives 1 << 11 | 0b1000 = 0b100000001000 =
                        // 2056.
                        state_0 = this.state_0_ = state_0 | (leftDouble1 << 11 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(left) */) | 0b1000 /* add-active PythonArithmeticTypesGen.isImplicitDouble(left) */;
                        return ComplexBuiltins.SubNode.doComplexDouble(leftValue_1, rightValue_, factory_3);
                    }
                    int leftLong1;
                    if ((leftLong1 = PythonArithmeticTypesGen.specializeImplicitLong(leftValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(left) */) {
                        long leftValue_2 = PythonArithmeticTypesGen.asImplicitLong(leftLong1, leftValue);
                        PythonObjectFactory factory_4_shared = this.factory;
                        PythonObjectFactory factory_4;
                        if (factory_4_shared != null) {
                            factory_4 = factory_4_shared;
                        } else {
                            factory_4 = this.insert(PythonObjectFactory.create());
                            if (factory_4 == null) {
                                throw new IllegalStateException("Specialization 'doComplex(long, PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_4;
                        }
                        // Trace: a left long code of 1 gives 1 << 13 | 0b10000 = 8208.
                        state_0 = this.state_0_ = state_0 | (leftLong1 << 13 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(left) */) | 0b10000 /* add-active PythonArithmeticTypesGen.isImplicitLong(left) */;
                        return ComplexBuiltins.SubNode.doComplex(leftValue_2, rightValue_, factory_4);
                    }
                }
                // Bit 5 is the fallback flag; getCost counts it together with bits 0 to 4.
                state_0 = this.state_0_ = state_0 | 0b100000 /* add-active fallbackIsActive_(state_0, leftValue, rightValue) */;
                return ComplexBuiltins.SubNode.doComplex(leftValue, rightValue);
            }

            /**
             * The mask 0b111111 covers the six case flags and none of the conversion codes.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111111) == 0 /* is-not-active PythonArithmeticTypesGen.isImplicitDouble(right) || PythonArithmeticTypesGen.isPComplex(right) || PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isImplicitDouble(left) || PythonArithmeticTypesGen.isImplicitLong(left) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b111111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private SubNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.SubNode> getNodeClass() {
            return ComplexBuiltins.SubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.SubNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new SubNodeFactory();

        static NodeFactory<ComplexBuiltins.SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.SubNode create() {
            return new SubNodeGen();
        }

    }

    /**
     * Factory for the power node, which takes three child values: left, right and mod.
     */
    @GeneratedBy(ComplexBuiltins.PowerNode.class)
    static final class PowerNodeFactory implements NodeFactory<ComplexBuiltins.PowerNode> {

        /**
         * Power node. When mod is a PNone and left is a PComplex, it tries a long right that is
         * small positive, small negative or neither, then a PComplex right. Any other operands
         * with a PNone mod go to the generic case, whose coercion helpers are held in a
         * Generic0Data child. When mod is not a PNone, a second generic case runs with a plain
         * PRaiseNode. State is split between state_0_ on this node and generic0_state_0_ on the
         * Generic0Data child.
         */
        @GeneratedBy(ComplexBuiltins.PowerNode.class)
        static final class PowerNodeGen extends ComplexBuiltins.PowerNode {

            /**
             * Handle on this node's state_0_; its sub-range at bit 9 belongs to the raise node
             * used by the typed cases.
             */
            private static final StateField STATE_0_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Handle on generic0_state_0_ inside Generic0Data. It is resolved through that class's
             * own lookup because the field is private to it.
             */
            private static final StateField GENERIC0__POWER_NODE_GENERIC0_STATE_0_UPDATER = StateField.create(PowerNodeGen.Generic0Data.lookup_(), "generic0_state_0_");
            /**
             * One raise node shared by the three long cases and the complex-by-complex case, at
             * bit 9, with its child in raiseNode_field1_.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_UPDATER.subUpdater(9, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)));
            /**
             * Coercion helper for the left operand of the generic case. It owns bits 0 to 8 of
             * generic0_state_0_ and two child slots on Generic0Data.
             */
            private static final CoerceToComplexNode INLINED_GENERIC0_COERCE_LEFT_ = CoerceToComplexNodeGen.inline(InlineSupport.InlineTarget.create(CoerceToComplexNode.class, GENERIC0__POWER_NODE_GENERIC0_STATE_0_UPDATER.subUpdater(0, 9), InlineSupport.ReferenceField.create(PowerNodeGen.Generic0Data.lookup_(), "generic0_coerceLeft__field1_", Node.class), InlineSupport.ReferenceField.create(PowerNodeGen.Generic0Data.lookup_(), "generic0_coerceLeft__field2_", Node.class)));
            /**
             * Coercion helper for the right operand, at bits 9 to 17 of generic0_state_0_,
             * directly after the left helper's nine bits.
             */
            private static final CoerceToComplexNode INLINED_GENERIC0_COERCE_RIGHT_ = CoerceToComplexNodeGen.inline(InlineSupport.InlineTarget.create(CoerceToComplexNode.class, GENERIC0__POWER_NODE_GENERIC0_STATE_0_UPDATER.subUpdater(9, 9), InlineSupport.ReferenceField.create(PowerNodeGen.Generic0Data.lookup_(), "generic0_coerceRight__field1_", Node.class), InlineSupport.ReferenceField.create(PowerNodeGen.Generic0Data.lookup_(), "generic0_coerceRight__field2_", Node.class)));
            /**
             * Raise node for the generic case at bit 18 of generic0_state_0_, the first bit after
             * the two coercion helpers.
             */
            private static final PRaiseNode.Lazy INLINED_GENERIC0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GENERIC0__POWER_NODE_GENERIC0_STATE_0_UPDATER.subUpdater(18, 1), InlineSupport.ReferenceField.create(PowerNodeGen.Generic0Data.lookup_(), "generic0_raiseNode__field1_", Node.class)));
            /**
             * Layout: bits 0 to 2 flag the small-positive, small-negative and general long cases,
             * bit 3 the complex-by-complex case, bit 4 the generic case for a PNone mod and bit 5
             * the generic case for any other mod. Bits 6 to 8 hold the long conversion code and
             * bit 9 the shared raise node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Factory shared by the three long cases; the complex-by-complex and generic cases do
             * not use it.
             */
            @Child private PythonObjectFactory factory;
            @Child @UnsafeAccessedField private Node raiseNode_field1_;
            /**
             * Null until the generic case for a PNone mod activates; the data node is then created
             * and kept.
             */
            @Child private PowerNodeGen.Generic0Data generic0_cache;
            /**
             * Plain raise node for the generic case with a non-PNone mod; it stays null until that
             * case activates.
             */
            @Child private PRaiseNode generic1_raiseNode_;

            private PowerNodeGen() {
            }

            /**
             * Bits 0 to 4 are reachable only when mod is a PNone. Within them, bits 0 to 3 also
             * require a PComplex left, and bits 0 to 2 require a right value that matches the
             * recorded long code. Each long case rechecks its size guard on every call, because
             * the long value itself varies from call to call.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue, Object modValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPComplex(right) || doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) || doGeneric(leftValue, rightValue, modValue, raiseNode__) */) {
                    if ((state_0 & 0b11111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) || doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) */ && (modValue instanceof PNone)) {
                        PNone modValue_ = (PNone) modValue;
                        if ((state_0 & 0b01111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) */ && (leftValue instanceof PComplex)) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            if ((state_0 & 0b111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000) >>> 6 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000) >>> 6 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                if ((state_0 & 0b1) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */) {
                                    PythonObjectFactory factory_ = this.factory;
                                    if (factory_ != null) {
                                        // The size guard is evaluated on each call. A long outside
                                        // the small positive range skips this case even when bit 0
                                        // is set.
                                        if (ComplexBuiltins.PowerNode.isSmallPositive(rightValue_)) {
                                            Node inliningTarget__ = this;
                                            return ComplexBuiltins.PowerNode.doComplexLongSmallPos(leftValue_, rightValue_, modValue_, inliningTarget__, factory_, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                                // The small-negative case reads the same factory and uses the same
                                // raise node as the small-positive case above.
                                if ((state_0 & 0b10) != 0 /* is-active doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */) {
                                    PythonObjectFactory factory_1 = this.factory;
                                    if (factory_1 != null) {
                                        if (ComplexBuiltins.PowerNode.isSmallNegative(rightValue_)) {
                                            Node inliningTarget__ = this;
                                            return ComplexBuiltins.PowerNode.doComplexLongSmallNeg(leftValue_, rightValue_, modValue_, inliningTarget__, factory_1, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                                // The general long case again reuses the shared factory and raise
                                // node.
                                if ((state_0 & 0b100) != 0 /* is-active doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */) {
                                    PythonObjectFactory factory_2 = this.factory;
                                    if (factory_2 != null) {
                                        if ((!(ComplexBuiltins.PowerNode.isSmallPositive(rightValue_)) || !(ComplexBuiltins.PowerNode.isSmallNegative(rightValue_)))) {
                                            Node inliningTarget__ = this;
                                            return ComplexBuiltins.PowerNode.doComplexLong(leftValue_, rightValue_, modValue_, inliningTarget__, factory_2, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                            // The complex-by-complex case needs no factory and is tried only after
                            // the long cases have been passed over.
                            if ((state_0 & 0b1000) != 0 /* is-active doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) */) {
                                if (rightValue instanceof PComplex) {
                                    PComplex rightValue_1 = (PComplex) rightValue;
                                    Node inliningTarget__ = this;
                                    return ComplexBuiltins.PowerNode.doComplexComplex(leftValue_, rightValue_1, modValue_, inliningTarget__, INLINED_RAISE_NODE);
                                }
                            }
                        }
                        // The generic case for a PNone mod runs whenever its bit is set and the
                        // data node exists, whatever the operand types. That is why it is tried
                        // after the typed cases.
                        if ((state_0 & 0b10000) != 0 /* is-active doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) */) {
                            PowerNodeGen.Generic0Data s4_ = this.generic0_cache;
                            if (s4_ != null) {
                                // The inlined coercion and raise helpers keep their fields on
                                // Generic0Data, so that node, not this one, is the inlining
                                // target.
                                Node inliningTarget__ = s4_;
                                return ComplexBuiltins.PowerNode.doGeneric(frameValue, leftValue, rightValue, modValue_, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_);
                            }
                        }
                    }
                    // Taken only while PGuards.isPNone rejects mod, and only once its raise node
                    // is present.
                    if ((state_0 & 0b100000) != 0 /* is-active doGeneric(leftValue, rightValue, modValue, raiseNode__) */) {
                        PRaiseNode raiseNode__ = this.generic1_raiseNode_;
                        if (raiseNode__ != null) {
                            if (!(PGuards.isPNone(modValue))) {
                                return ComplexBuiltins.PowerNode.doGeneric(leftValue, rightValue, modValue, raiseNode__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue, modValue);
            }

            /**
             * A second entry point with the same body as execute. Both read and write the same
             * state and share every cached child.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object leftValue, Object rightValue, Object modValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111111) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPComplex(right) || doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) || doGeneric(leftValue, rightValue, modValue, raiseNode__) */) {
                    if ((state_0 & 0b11111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) || doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) */ && (modValue instanceof PNone)) {
                        PNone modValue_ = (PNone) modValue;
                        if ((state_0 & 0b01111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) */ && (leftValue instanceof PComplex)) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            if ((state_0 & 0b111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) || doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000) >>> 6 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000) >>> 6 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                if ((state_0 & 0b1) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */) {
                                    PythonObjectFactory factory_ = this.factory;
                                    if (factory_ != null) {
                                        if (ComplexBuiltins.PowerNode.isSmallPositive(rightValue_)) {
                                            Node inliningTarget__ = this;
                                            return ComplexBuiltins.PowerNode.doComplexLongSmallPos(leftValue_, rightValue_, modValue_, inliningTarget__, factory_, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                                if ((state_0 & 0b10) != 0 /* is-active doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */) {
                                    PythonObjectFactory factory_1 = this.factory;
                                    if (factory_1 != null) {
                                        if (ComplexBuiltins.PowerNode.isSmallNegative(rightValue_)) {
                                            Node inliningTarget__ = this;
                                            return ComplexBuiltins.PowerNode.doComplexLongSmallNeg(leftValue_, rightValue_, modValue_, inliningTarget__, factory_1, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */) {
                                    PythonObjectFactory factory_2 = this.factory;
                                    if (factory_2 != null) {
                                        if ((!(ComplexBuiltins.PowerNode.isSmallPositive(rightValue_)) || !(ComplexBuiltins.PowerNode.isSmallNegative(rightValue_)))) {
                                            Node inliningTarget__ = this;
                                            return ComplexBuiltins.PowerNode.doComplexLong(leftValue_, rightValue_, modValue_, inliningTarget__, factory_2, INLINED_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) */) {
                                if (rightValue instanceof PComplex) {
                                    PComplex rightValue_1 = (PComplex) rightValue;
                                    Node inliningTarget__ = this;
                                    return ComplexBuiltins.PowerNode.doComplexComplex(leftValue_, rightValue_1, modValue_, inliningTarget__, INLINED_RAISE_NODE);
                                }
                            }
                        }
                        if ((state_0 & 0b10000) != 0 /* is-active doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) */) {
                            PowerNodeGen.Generic0Data s4_ = this.generic0_cache;
                            if (s4_ != null) {
                                Node inliningTarget__ = s4_;
                                return ComplexBuiltins.PowerNode.doGeneric(frameValue, leftValue, rightValue, modValue_, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_);
                            }
                        }
                    }
                    if ((state_0 & 0b100000) != 0 /* is-active doGeneric(leftValue, rightValue, modValue, raiseNode__) */) {
                        PRaiseNode raiseNode__ = this.generic1_raiseNode_;
                        if (raiseNode__ != null) {
                            if (!(PGuards.isPNone(modValue))) {
                                return ComplexBuiltins.PowerNode.doGeneric(leftValue, rightValue, modValue, raiseNode__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue, modValue);
            }

            /**
             * Chooses a case on first use. With a PNone mod and a PComplex left, a long right is
             * matched against small positive, small negative and the general long case, in that
             * order. A PComplex right then goes to the complex-by-complex case, and any other
             * operands with a PNone mod activate the generic case. A mod that is not a PNone
             * activates the second generic case; otherwise UnsupportedSpecializationException is
             * thrown.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue, Object modValue) {
                int state_0 = this.state_0_;
                if (modValue instanceof PNone) {
                    PNone modValue_ = (PNone) modValue;
                    if (leftValue instanceof PComplex) {
                        PComplex leftValue_ = (PComplex) leftValue;
                        int rightLong1;
                        // Zero means right cannot be used as a long. Any other result is the
                        // conversion code that the activating long case records at bits 6 to 8.
                        if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                            long rightValue_ = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                            Node inliningTarget__ = null;
                            // The three long cases share the factory and the raise node. The first
                            // one whose guard holds is the one activated.
                            if (ComplexBuiltins.PowerNode.isSmallPositive(rightValue_)) {
                                inliningTarget__ = this;
                                PythonObjectFactory factory__shared = this.factory;
                                PythonObjectFactory factory_;
                                if (factory__shared != null) {
                                    factory_ = factory__shared;
                                } else {
                                    factory_ = this.insert(PythonObjectFactory.create());
                                    if (factory_ == null) {
                                        throw new IllegalStateException("Specialization 'doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.factory == null) {
                                    VarHandle.storeStoreFence();
                                    this.factory = factory_;
                                }
                                // Trace: a long code of 1 gives 1 << 6 | 0b1 = 0b1000001 = 65.
                                state_0 = this.state_0_ = state_0 | (rightLong1 << 6 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b1 /* add-active doComplexLongSmallPos(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */;
                                return ComplexBuiltins.PowerNode.doComplexLongSmallPos(leftValue_, rightValue_, modValue_, inliningTarget__, factory_, INLINED_RAISE_NODE);
                            }
                            Node inliningTarget__1 = null;
                            if (ComplexBuiltins.PowerNode.isSmallNegative(rightValue_)) {
                                inliningTarget__1 = this;
                                PythonObjectFactory factory_1_shared = this.factory;
                                PythonObjectFactory factory_1;
                                if (factory_1_shared != null) {
                                    factory_1 = factory_1_shared;
                                } else {
                                    factory_1 = this.insert(PythonObjectFactory.create());
                                    if (factory_1 == null) {
                                        throw new IllegalStateException("Specialization 'doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.factory == null) {
                                    VarHandle.storeStoreFence();
                                    this.factory = factory_1;
                                }
                                state_0 = this.state_0_ = state_0 | (rightLong1 << 6 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b10 /* add-active doComplexLongSmallNeg(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */;
                                return ComplexBuiltins.PowerNode.doComplexLongSmallNeg(leftValue_, rightValue_, modValue_, inliningTarget__1, factory_1, INLINED_RAISE_NODE);
                            }
                            Node inliningTarget__2 = null;
                            if ((!(ComplexBuiltins.PowerNode.isSmallPositive(rightValue_)) || !(ComplexBuiltins.PowerNode.isSmallNegative(rightValue_)))) {
                                inliningTarget__2 = this;
                                PythonObjectFactory factory_2_shared = this.factory;
                                PythonObjectFactory factory_2;
                                if (factory_2_shared != null) {
                                    factory_2 = factory_2_shared;
                                } else {
                                    factory_2 = this.insert(PythonObjectFactory.create());
                                    if (factory_2 == null) {
                                        throw new IllegalStateException("Specialization 'doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.factory == null) {
                                    VarHandle.storeStoreFence();
                                    this.factory = factory_2;
                                }
                                state_0 = this.state_0_ = state_0 | (rightLong1 << 6 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b100 /* add-active doComplexLong(PComplex, long, PNone, Node, PythonObjectFactory, Lazy) */;
                                return ComplexBuiltins.PowerNode.doComplexLong(leftValue_, rightValue_, modValue_, inliningTarget__2, factory_2, INLINED_RAISE_NODE);
                            }
                        }
                        Node inliningTarget__3 = null;
                        // A right value that is neither usable as a long nor a PComplex drops
                        // through to the generic case below, since mod is still a PNone.
                        if (rightValue instanceof PComplex) {
                            PComplex rightValue_1 = (PComplex) rightValue;
                            inliningTarget__3 = this;
                            state_0 = this.state_0_ = state_0 | 0b1000 /* add-active doComplexComplex(PComplex, PComplex, PNone, Node, Lazy) */;
                            return ComplexBuiltins.PowerNode.doComplexComplex(leftValue_, rightValue_1, modValue_, inliningTarget__3, INLINED_RAISE_NODE);
                        }
                    }
                    // The generic case for a PNone mod catches every remaining combination, so
                    // with a PNone mod this method always returns before the non-PNone branch.
                    Node inliningTarget__4 = null;
                    // The data node is adopted as a child before its inlined helpers use it as
                    // their target.
                    PowerNodeGen.Generic0Data s4_ = this.insert(new PowerNodeGen.Generic0Data());
                    inliningTarget__4 = s4_;
                    // The fence makes the new data node fully visible before generic0_cache
                    // publishes it, so the fast path never sees a half-built node.
                    VarHandle.storeStoreFence();
                    this.generic0_cache = s4_;
                    state_0 = this.state_0_ = state_0 | 0b10000 /* add-active doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) */;
                    return ComplexBuiltins.PowerNode.doGeneric(frameValue, leftValue, rightValue, modValue_, inliningTarget__4, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_);
                }
                // Non-PNone mods go here. PGuards.isPNone is the same test the fast path applies
                // before taking this case.
                if (!(PGuards.isPNone(modValue))) {
                    PRaiseNode raiseNode__ = this.insert(PRaiseNode.create());
                    // This cache is not shared, so a null raise node is refused by requireNonNull
                    // instead of being stored.
                    Objects.requireNonNull(raiseNode__, "Specialization 'doGeneric(Object, Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.generic1_raiseNode_ = raiseNode__;
                    state_0 = this.state_0_ = state_0 | 0b100000 /* add-active doGeneric(leftValue, rightValue, modValue, raiseNode__) */;
                    return ComplexBuiltins.PowerNode.doGeneric(leftValue, rightValue, modValue, raiseNode__);
                }
                // Reached only when mod is not a PNone instance and PGuards.isPNone still accepts
                // it. The exception carries all three values.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, leftValue, rightValue, modValue);
            }

            /**
             * Counts the six case flags in bits 0 to 5; the conversion code and the raise-node bit
             * above them are excluded.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111111) == 0 /* is-not-active PythonArithmeticTypesGen.isImplicitLong(right) || PythonArithmeticTypesGen.isPComplex(right) || doGeneric(frameValue, leftValue, rightValue, modValue, inliningTarget__, INLINED_GENERIC0_COERCE_LEFT_, INLINED_GENERIC0_COERCE_RIGHT_, INLINED_GENERIC0_RAISE_NODE_) || doGeneric(leftValue, rightValue, modValue, raiseNode__) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b111111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(ComplexBuiltins.PowerNode.class)
            @DenyReplace
            private static final class Generic0Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Split between the left coercion helper (bits 0 to 8), the right coercion helper
                 * (bits 9 to 17) and the raise node (bit 18). A new helper must claim bits from 19
                 * upward.
                 */
                @CompilationFinal @UnsafeAccessedField private int generic0_state_0_;
                @Child @UnsafeAccessedField private Node generic0_coerceLeft__field1_;
                @Child @UnsafeAccessedField private Node generic0_coerceLeft__field2_;
                @Child @UnsafeAccessedField private Node generic0_coerceRight__field1_;
                @Child @UnsafeAccessedField private Node generic0_coerceRight__field2_;
                @Child @UnsafeAccessedField private Node generic0_raiseNode__field1_;

                Generic0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Lookup in this class's scope, needed so that the static descriptors in
                 * PowerNodeGen can reach its private fields by name.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }

        private PowerNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.PowerNode> getNodeClass() {
            return ComplexBuiltins.PowerNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three children, left, right and mod, matching the three Object parameters of
            // execute.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.PowerNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final PowerNodeFactory POWER_NODE_FACTORY_INSTANCE = new PowerNodeFactory();

        static NodeFactory<ComplexBuiltins.PowerNode> getInstance() {
            return POWER_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.PowerNode create() {
            return new PowerNodeGen();
        }

    }

    /**
     * Factory for the equality node.
     */
    @GeneratedBy(ComplexBuiltins.EqNode.class)
    @SuppressWarnings("javadoc")
    static final class EqNodeFactory implements NodeFactory<ComplexBuiltins.EqNode> {

        /**
         * Equality node for a PComplex left with a PComplex, long, PInt or double right, plus a
         * fallback doGeneric for every other pair. Unlike the arithmetic nodes it needs no object
         * factory. Only the long case uses an inlined condition profile.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.EqNode.class)
        static final class EqNodeGen extends ComplexBuiltins.EqNode {

            /**
             * Handle on state_0_ for the profile's sub-range.
             */
            private static final StateField STATE_0_EqNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Profile for the long case, placed at bits 10 and 11, after the double code at bits 8
             * and 9.
             */
            private static final InlinedConditionProfile INLINED_COMPLEX_INT0_LONG_FITS_TO_DOUBLE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_EqNode_UPDATER.subUpdater(10, 2)));
            /**
             * Layout: bit 0 PComplex right, bit 1 long right, bit 2 PInt right, bit 3 double right
             * and bit 4 fallback; bits 5 to 7 hold the long code, bits 8-9 the double code and
             * bits 10-11 the profile.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;

            private EqNodeGen() {
            }

            /**
             * For a PComplex left, blocks the fallback for a right value that a typed case should
             * handle. PComplex and PInt are blocked only while bits 0 and 2 are clear. The test
             * order, PComplex, long, PInt, double, matches the order in which the cases are
             * chosen.
             */
            private boolean fallbackGuard_(int state_0, Object left, Object right) {
                if (left instanceof PComplex) {
                    if ((state_0 & 0b1) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPComplex(right) */ && (right instanceof PComplex)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                    if ((state_0 & 0b100) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPInt(right) */ && (right instanceof PInt)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The fast path tries a PComplex, long, PInt, then double right, then the guarded
             * fallback. No typed branch has a cached child to check, so only the bit and the type
             * test decide.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) != 0 /* is-active doComplex(PComplex, PComplex) || doComplexInt(PComplex, long, Node, InlinedConditionProfile) || doComplexInt(PComplex, PInt) || doComplexInt(PComplex, double) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active doComplex(PComplex, PComplex) || doComplexInt(PComplex, long, Node, InlinedConditionProfile) || doComplexInt(PComplex, PInt) || doComplexInt(PComplex, double) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, PComplex) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_ = (PComplex) rightValue;
                                return ComplexBuiltins.EqNode.doComplex(leftValue_, rightValue_);
                            }
                            // Only the long case receives this node as its inlining target,
                            // because its profile keeps state in bits 10 and 11 of this node's
                            // state_0_.
                            if ((state_0 & 0b10) != 0 /* is-active doComplexInt(PComplex, long, Node, InlinedConditionProfile) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                Node inliningTarget__ = this;
                                return ComplexBuiltins.EqNode.doComplexInt(leftValue_, rightValue_1, inliningTarget__, INLINED_COMPLEX_INT0_LONG_FITS_TO_DOUBLE_PROFILE_);
                            }
                            if ((state_0 & 0b100) != 0 /* is-active doComplexInt(PComplex, PInt) */ && (rightValue instanceof PInt)) {
                                PInt rightValue_2 = (PInt) rightValue;
                                return ComplexBuiltins.EqNode.doComplexInt(leftValue_, rightValue_2);
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active doComplexInt(PComplex, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_3 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                return ComplexBuiltins.EqNode.doComplexInt(leftValue_, rightValue_3);
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active fallbackIsActive_(state_0, leftValue, rightValue) */) {
                        if (fallbackGuard_(state_0, leftValue, rightValue)) {
                            return ComplexBuiltins.EqNode.doGeneric(leftValue, rightValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * Picks the first matching right type for a PComplex left, in the order PComplex,
             * long, PInt, double. A non-complex left or any other right sets the fallback bit and
             * calls doGeneric.
             */
            private Object executeAndSpecialize(Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if (leftValue instanceof PComplex) {
                    PComplex leftValue_ = (PComplex) leftValue;
                    if (rightValue instanceof PComplex) {
                        PComplex rightValue_ = (PComplex) rightValue;
                        state_0 = this.state_0_ = state_0 | 0b1 /* add-active doComplex(PComplex, PComplex) */;
                        return ComplexBuiltins.EqNode.doComplex(leftValue_, rightValue_);
                    }
                    Node inliningTarget__ = null;
                    int rightLong1;
                    if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                        inliningTarget__ = this;
                        // Trace: a long code of 2 gives 2 << 5 | 0b10 = 0b1000010 = 66.
                        state_0 = this.state_0_ = state_0 | (rightLong1 << 5 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b10 /* add-active doComplexInt(PComplex, long, Node, InlinedConditionProfile) */;
                        return ComplexBuiltins.EqNode.doComplexInt(leftValue_, rightValue_1, inliningTarget__, INLINED_COMPLEX_INT0_LONG_FITS_TO_DOUBLE_PROFILE_);
                    }
                    if (rightValue instanceof PInt) {
                        PInt rightValue_2 = (PInt) rightValue;
                        state_0 = this.state_0_ = state_0 | 0b100 /* add-active doComplexInt(PComplex, PInt) */;
                        return ComplexBuiltins.EqNode.doComplexInt(leftValue_, rightValue_2);
                    }
                    int rightDouble1;
                    if ((rightDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */) {
                        double rightValue_3 = PythonArithmeticTypesGen.asImplicitDouble(rightDouble1, rightValue);
                        // Trace: a double code of 1 gives 1 << 8 | 0b1000 = 264.
                        state_0 = this.state_0_ = state_0 | (rightDouble1 << 8 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */) | 0b1000 /* add-active doComplexInt(PComplex, double) */;
                        return ComplexBuiltins.EqNode.doComplexInt(leftValue_, rightValue_3);
                    }
                }
                // The fallback flag is added alongside any typed flags already set, so the earlier
                // typed cases keep working on the fast path.
                state_0 = this.state_0_ = state_0 | 0b10000 /* add-active fallbackIsActive_(state_0, leftValue, rightValue) */;
                return ComplexBuiltins.EqNode.doGeneric(leftValue, rightValue);
            }

            /**
             * Counts bits 0 to 4; the codes and profile bits 5 to 11 do not affect the reported
             * cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) == 0 /* is-not-active doComplex(PComplex, PComplex) || doComplexInt(PComplex, long, Node, InlinedConditionProfile) || doComplexInt(PComplex, PInt) || doComplexInt(PComplex, double) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b11111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private EqNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.EqNode> getNodeClass() {
            return ComplexBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.EqNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        static NodeFactory<ComplexBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.EqNode create() {
            return new EqNodeGen();
        }

    }

    /**
     * Factory for the greater-or-equal node.
     */
    @GeneratedBy(ComplexBuiltins.GeNode.class)
    @SuppressWarnings("javadoc")
    static final class GeNodeFactory implements NodeFactory<ComplexBuiltins.GeNode> {

        /**
         * Node with no state and no cached children. Every call goes straight to doGeneric with
         * both values, whatever their types, so there is nothing to specialize and no slow path.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.GeNode.class)
        static final class GeNodeGen extends ComplexBuiltins.GeNode {

            private GeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                return ComplexBuiltins.GeNode.doGeneric(leftValue, rightValue);
            }

            /**
             * Always MONOMORPHIC, even before the first call, because the single path never
             * changes.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private GeNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.GeNode> getNodeClass() {
            return ComplexBuiltins.GeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.GeNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GeNodeFactory GE_NODE_FACTORY_INSTANCE = new GeNodeFactory();

        static NodeFactory<ComplexBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.GeNode create() {
            return new GeNodeGen();
        }

    }

    /**
     * Factory for the greater-than node; its node has the same single-path shape as the
     * greater-or-equal node.
     */
    @GeneratedBy(ComplexBuiltins.GtNode.class)
    @SuppressWarnings("javadoc")
    static final class GtNodeFactory implements NodeFactory<ComplexBuiltins.GtNode> {

        /**
         * Stateless node: execute forwards both values to GtNode.doGeneric on every call.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.GtNode.class)
        static final class GtNodeGen extends ComplexBuiltins.GtNode {

            private GtNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                return ComplexBuiltins.GtNode.doGeneric(leftValue, rightValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private GtNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.GtNode> getNodeClass() {
            return ComplexBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.GtNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GtNodeFactory GT_NODE_FACTORY_INSTANCE = new GtNodeFactory();

        static NodeFactory<ComplexBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.GtNode create() {
            return new GtNodeGen();
        }

    }

    /**
     * Factory for the less-than node, with the same stateless shape.
     */
    @GeneratedBy(ComplexBuiltins.LtNode.class)
    @SuppressWarnings("javadoc")
    static final class LtNodeFactory implements NodeFactory<ComplexBuiltins.LtNode> {

        /**
         * Stateless node that forwards both values to LtNode.doGeneric and never specializes.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.LtNode.class)
        static final class LtNodeGen extends ComplexBuiltins.LtNode {

            private LtNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                return ComplexBuiltins.LtNode.doGeneric(leftValue, rightValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private LtNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.LtNode> getNodeClass() {
            return ComplexBuiltins.LtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.LtNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final LtNodeFactory LT_NODE_FACTORY_INSTANCE = new LtNodeFactory();

        static NodeFactory<ComplexBuiltins.LtNode> getInstance() {
            return LT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.LtNode create() {
            return new LtNodeGen();
        }

    }

    /**
     * Factory for the less-or-equal node, with the same stateless shape.
     */
    @GeneratedBy(ComplexBuiltins.LeNode.class)
    @SuppressWarnings("javadoc")
    static final class LeNodeFactory implements NodeFactory<ComplexBuiltins.LeNode> {

        /**
         * Stateless node that forwards both values to LeNode.doGeneric on every call.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.LeNode.class)
        static final class LeNodeGen extends ComplexBuiltins.LeNode {

            private LeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                return ComplexBuiltins.LeNode.doGeneric(leftValue, rightValue);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }

        private LeNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.LeNode> getNodeClass() {
            return ComplexBuiltins.LeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.LeNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final LeNodeFactory LE_NODE_FACTORY_INSTANCE = new LeNodeFactory();

        static NodeFactory<ComplexBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.LeNode create() {
            return new LeNodeGen();
        }

    }

    /**
     * Factory for the inequality node.
     */
    @GeneratedBy(ComplexBuiltins.NeNode.class)
    @SuppressWarnings("javadoc")
    static final class NeNodeFactory implements NodeFactory<ComplexBuiltins.NeNode> {

        /**
         * Inequality node with the same cases and bit layout as the equality node: bits 0 to 3 for
         * the typed cases, bit 4 for the fallback, codes at 5-7 and 8-9, and the profile at 10-11.
         * It calls NeNode's methods instead.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.NeNode.class)
        static final class NeNodeGen extends ComplexBuiltins.NeNode {

            private static final StateField STATE_0_NeNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Condition profile for the long case at bits 10 and 11 of state_0_.
             */
            private static final InlinedConditionProfile INLINED_COMPLEX1_LONG_FITS_TO_DOUBLE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_NeNode_UPDATER.subUpdater(10, 2)));
            @CompilationFinal @UnsafeAccessedField private int state_0_;

            private NeNodeGen() {
            }

            /**
             * Same rejection rules as the equality node's guard, using bit 0 for PComplex and bit
             * 2 for PInt.
             */
            private boolean fallbackGuard_(int state_0, Object left, Object right) {
                if (left instanceof PComplex) {
                    if ((state_0 & 0b1) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPComplex(right) */ && (right instanceof PComplex)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                    if ((state_0 & 0b100) == 0 /* is-not-state_0  PythonArithmeticTypesGen.isPInt(right) */ && (right instanceof PInt)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The fast path tries a PComplex, long, PInt, then double right for a PComplex left,
             * then the guarded doGeneric.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) != 0 /* is-active doComplex(PComplex, PComplex) || doComplex(PComplex, long, Node, InlinedConditionProfile) || doComplex(PComplex, PInt) || doComplex(PComplex, double) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active doComplex(PComplex, PComplex) || doComplex(PComplex, long, Node, InlinedConditionProfile) || doComplex(PComplex, PInt) || doComplex(PComplex, double) */) {
                        if (leftValue instanceof PComplex) {
                            PComplex leftValue_ = (PComplex) leftValue;
                            if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, PComplex) */ && (rightValue instanceof PComplex)) {
                                PComplex rightValue_ = (PComplex) rightValue;
                                return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_);
                            }
                            // The long code is read from bits 5 to 7, as in the equality node.
                            if ((state_0 & 0b10) != 0 /* is-active doComplex(PComplex, long, Node, InlinedConditionProfile) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitLong(right) */, rightValue)) {
                                long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000) >>> 5 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitLong(right) */, rightValue);
                                Node inliningTarget__ = this;
                                return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_1, inliningTarget__, INLINED_COMPLEX1_LONG_FITS_TO_DOUBLE_PROFILE_);
                            }
                            if ((state_0 & 0b100) != 0 /* is-active doComplex(PComplex, PInt) */ && (rightValue instanceof PInt)) {
                                PInt rightValue_2 = (PInt) rightValue;
                                return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_2);
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active doComplex(PComplex, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */, rightValue)) {
                                double rightValue_3 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract-bit-state_0 PythonArithmeticTypesGen.asImplicitDouble(right) */, rightValue);
                                return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_3);
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active fallbackIsActive_(state_0, leftValue, rightValue) */) {
                        if (fallbackGuard_(state_0, leftValue, rightValue)) {
                            return ComplexBuiltins.NeNode.doGeneric(leftValue, rightValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(leftValue, rightValue);
            }

            /**
             * First-use selection mirrors the equality node. The overloads of NeNode.doComplex are
             * chosen by the static type of the right value.
             */
            private Object executeAndSpecialize(Object leftValue, Object rightValue) {
                int state_0 = this.state_0_;
                if (leftValue instanceof PComplex) {
                    PComplex leftValue_ = (PComplex) leftValue;
                    if (rightValue instanceof PComplex) {
                        PComplex rightValue_ = (PComplex) rightValue;
                        state_0 = this.state_0_ = state_0 | 0b1 /* add-active doComplex(PComplex, PComplex) */;
                        return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_);
                    }
                    Node inliningTarget__ = null;
                    int rightLong1;
                    if ((rightLong1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitLong(right) */) {
                        long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong(rightLong1, rightValue);
                        inliningTarget__ = this;
                        // Trace: a long code of 1 gives 1 << 5 | 0b10 = 34.
                        state_0 = this.state_0_ = state_0 | (rightLong1 << 5 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitLong(right) */) | 0b10 /* add-active doComplex(PComplex, long, Node, InlinedConditionProfile) */;
                        return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_1, inliningTarget__, INLINED_COMPLEX1_LONG_FITS_TO_DOUBLE_PROFILE_);
                    }
                    if (rightValue instanceof PInt) {
                        PInt rightValue_2 = (PInt) rightValue;
                        state_0 = this.state_0_ = state_0 | 0b100 /* add-active doComplex(PComplex, PInt) */;
                        return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_2);
                    }
                    int rightDouble1;
                    if ((rightDouble1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0 /* is-active PythonArithmeticTypesGen.isImplicitDouble(right) */) {
                        double rightValue_3 = PythonArithmeticTypesGen.asImplicitDouble(rightDouble1, rightValue);
                        state_0 = this.state_0_ = state_0 | (rightDouble1 << 8 /* xor-shifted-int state_0 PythonArithmeticTypesGen.isImplicitDouble(right) */) | 0b1000 /* add-active doComplex(PComplex, double) */;
                        return ComplexBuiltins.NeNode.doComplex(leftValue_, rightValue_3);
                    }
                }
                // Anything else, including a non-complex left, activates doGeneric.
                state_0 = this.state_0_ = state_0 | 0b10000 /* add-active fallbackIsActive_(state_0, leftValue, rightValue) */;
                return ComplexBuiltins.NeNode.doGeneric(leftValue, rightValue);
            }

            /**
             * Cost counts only the five case flags in bits 0 to 4.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11111) == 0 /* is-not-active doComplex(PComplex, PComplex) || doComplex(PComplex, long, Node, InlinedConditionProfile) || doComplex(PComplex, PInt) || doComplex(PComplex, double) || fallbackIsActive_(state_0, leftValue, rightValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b11111) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private NeNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.NeNode> getNodeClass() {
            return ComplexBuiltins.NeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.NeNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final NeNodeFactory NE_NODE_FACTORY_INSTANCE = new NeNodeFactory();

        static NodeFactory<ComplexBuiltins.NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.NeNode create() {
            return new NeNodeGen();
        }

    }

    /**
     * Factory for the node that returns a TruffleString through repr; it takes one child value.
     */
    @GeneratedBy(ComplexBuiltins.ReprNode.class)
    @SuppressWarnings("unused")
    static final class ReprNodeFactory implements NodeFactory<ComplexBuiltins.ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ReprNode> getNodeClass() {
            return ComplexBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.ReprNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        static NodeFactory<ComplexBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

        /**
         * Single-case node: it accepts only a PComplex and calls repr, which needs no cached
         * children.
         */
        @GeneratedBy(ComplexBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ComplexBuiltins.ReprNode {

            /**
             * Zero until the first PComplex call. Only bit 0 is ever set here, so the fast path
             * can test the whole int against zero.
             */
            @CompilationFinal private int state_0_;

            private ReprNodeGen() {
            }

            /**
             * A non-complex value, even after specialization, drops to executeAndSpecialize, which
             * then throws.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object aValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active repr(PComplex) */) {
                    if (aValue instanceof PComplex) {
                        PComplex aValue_ = (PComplex) aValue;
                        return repr(aValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(aValue);
            }

            /**
             * Returns the TruffleString, which execute hands back as an Object.
             */
            private TruffleString executeAndSpecialize(Object aValue) {
                int state_0 = this.state_0_;
                if (aValue instanceof PComplex) {
                    PComplex aValue_ = (PComplex) aValue;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active repr(PComplex) */;
                    return repr(aValue_);
                }
                // Non-complex input has no case in this node and ends in
                // UnsupportedSpecializationException.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, aValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active repr(PComplex) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the str node; its node is built the same way as the repr node.
     */
    @GeneratedBy(ComplexBuiltins.StrNode.class)
    @SuppressWarnings("unused")
    static final class StrNodeFactory implements NodeFactory<ComplexBuiltins.StrNode> {

        private StrNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.StrNode> getNodeClass() {
            return ComplexBuiltins.StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.StrNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        static NodeFactory<ComplexBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.StrNode create() {
            return new StrNodeGen();
        }

        /**
         * Single-case node that, like the repr node, calls repr on a PComplex.
         */
        @GeneratedBy(ComplexBuiltins.StrNode.class)
        static final class StrNodeGen extends ComplexBuiltins.StrNode {

            @CompilationFinal private int state_0_;

            private StrNodeGen() {
            }

            /**
             * The fast path is keyed on a non-zero state and a PComplex value.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object aValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active repr(PComplex) */) {
                    if (aValue instanceof PComplex) {
                        PComplex aValue_ = (PComplex) aValue;
                        return repr(aValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(aValue);
            }

            /**
             * Sets bit 0 and returns repr's TruffleString; any other value throws
             * UnsupportedSpecializationException.
             */
            private TruffleString executeAndSpecialize(Object aValue) {
                int state_0 = this.state_0_;
                if (aValue instanceof PComplex) {
                    PComplex aValue_ = (PComplex) aValue;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active repr(PComplex) */;
                    return repr(aValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, aValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active repr(PComplex) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the format node, which has two child values: self and the format string.
     */
    @GeneratedBy(ComplexBuiltins.FormatNode.class)
    @SuppressWarnings("javadoc")
    static final class FormatNodeFactory implements NodeFactory<ComplexBuiltins.FormatNode> {

        /**
         * Formatting node with two cases. An empty format string, for any self, goes to
         * FormatNodeBase.formatEmptyString through a lookup-and-call node for the Str slot. A
         * non-empty string with a PComplex self goes to format, which gets a lazy raise node.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.FormatNode.class)
        static final class FormatNodeGen extends ComplexBuiltins.FormatNode {

            /**
             * Handle on state_0_ used to place the raise node's bit.
             */
            private static final StateField STATE_0_FormatNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Raise node for the non-empty case at bit 2 of state_0_, after the two case flags.
             */
            private static final PRaiseNode.Lazy INLINED_FORMAT_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_FormatNode_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "format_raiseNode__field1_", Node.class)));
            /**
             * Bit 0 is the empty-string case, bit 1 the non-empty case and bit 2 the inlined raise
             * node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Created on the first empty format string. The Str slot is fixed at creation, so this
             * child always calls that slot.
             */
            @Child private LookupAndCallUnaryNode formatEmptyString_lookupAndCallNode_;
            /**
             * Child slot for the inlined raise node.
             */
            @Child @UnsafeAccessedField private Node format_raiseNode__field1_;

            private FormatNodeGen() {
            }

            /**
             * Receives arguments that have already been converted. The empty-string case is tried
             * first and works for any self; the non-empty case works only for a PComplex self. A
             * format value that is not a TruffleString fails both tests.
             */
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object selfValue, Object formatStringValue) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11) != 0 /* is-active formatEmptyString(VirtualFrame, Object, TruffleString, LookupAndCallUnaryNode) || format(PComplex, TruffleString, Node, Lazy) */) {
                    if ((state_0 & 0b01) != 0 /* is-active formatEmptyString(VirtualFrame, Object, TruffleString, LookupAndCallUnaryNode) */ && (formatStringValue instanceof TruffleString)) {
                        TruffleString formatStringValue_ = (TruffleString) formatStringValue;
                        LookupAndCallUnaryNode lookupAndCallNode__ = this.formatEmptyString_lookupAndCallNode_;
                        if (lookupAndCallNode__ != null) {
                            // Emptiness is rechecked on each call, because the bit only records
                            // that an empty string was seen once.
                            if (formatStringValue_.isEmpty()) {
                                return FormatNodeBase.formatEmptyString(frameValue, selfValue, formatStringValue_, lookupAndCallNode__);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active format(PComplex, TruffleString, Node, Lazy) */) {
                        if (selfValue instanceof PComplex) {
                            PComplex selfValue_ = (PComplex) selfValue;
                            // The non-empty test is repeated here so that an empty string is never
                            // passed to format, even when the first case skipped it because bit 0
                            // was clear.
                            if ((formatStringValue instanceof TruffleString) && (!(((TruffleString) formatStringValue).isEmpty()))) {
                                TruffleString formatStringValue_1 = (TruffleString) formatStringValue;
                                Node inliningTarget__ = this;
                                return ComplexBuiltins.FormatNode.format(selfValue_, formatStringValue_1, inliningTarget__, INLINED_FORMAT_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, formatStringValue);
            }

            /**
             * An empty TruffleString always activates the first case, whatever self is. A
             * non-empty one activates format only for a PComplex self. Everything else throws.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object formatStringValue) {
                int state_0 = this.state_0_;
                if (formatStringValue instanceof TruffleString) {
                    TruffleString formatStringValue_ = (TruffleString) formatStringValue;
                    if (formatStringValue_.isEmpty()) {
                        // The child is created for the Str slot and adopted here. This cache is
                        // not shared, so the null check that follows refuses a null result.
                        LookupAndCallUnaryNode lookupAndCallNode__ = this.insert(LookupAndCallUnaryNode.create(SpecialMethodSlot.Str));
                        Objects.requireNonNull(lookupAndCallNode__, "Specialization 'formatEmptyString(VirtualFrame, Object, TruffleString, LookupAndCallUnaryNode)' cache 'lookupAndCallNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.formatEmptyString_lookupAndCallNode_ = lookupAndCallNode__;
                        state_0 = this.state_0_ = state_0 | 0b1 /* add-active formatEmptyString(VirtualFrame, Object, TruffleString, LookupAndCallUnaryNode) */;
                        return FormatNodeBase.formatEmptyString(frameValue, selfValue, formatStringValue_, lookupAndCallNode__);
                    }
                    // Empty strings have already returned above, so from here formatStringValue_
                    // is non-empty; the check below restates the case's guard.
                    Node inliningTarget__ = null;
                    if (selfValue instanceof PComplex) {
                        PComplex selfValue_ = (PComplex) selfValue;
                        if (!(formatStringValue_.isEmpty())) {
                            inliningTarget__ = this;
                            state_0 = this.state_0_ = state_0 | 0b10 /* add-active format(PComplex, TruffleString, Node, Lazy) */;
                            return ComplexBuiltins.FormatNode.format(selfValue_, formatStringValue_, inliningTarget__, INLINED_FORMAT_RAISE_NODE_);
                        }
                    }
                }
                // Thrown for a format value that is not a TruffleString, or for a non-empty string
                // with a self that is not a PComplex.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, formatStringValue);
            }

            /**
             * Counts bits 0 and 1; the raise-node bit 2 is excluded.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11) == 0 /* is-not-active formatEmptyString(VirtualFrame, Object, TruffleString, LookupAndCallUnaryNode) || format(PComplex, TruffleString, Node, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state_0 & 0b11) <= 1) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private FormatNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.FormatNode> getNodeClass() {
            return ComplexBuiltins.FormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.FormatNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final FormatNodeFactory FORMAT_NODE_FACTORY_INSTANCE = new FormatNodeFactory();

        static NodeFactory<ComplexBuiltins.FormatNode> getInstance() {
            return FORMAT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.FormatNode create() {
            return new FormatNodeGen();
        }

    }

    /**
     * Factory for the node that returns a boolean computed by BoolNode.bool.
     */
    @GeneratedBy(ComplexBuiltins.BoolNode.class)
    @SuppressWarnings("unused")
    static final class BoolNodeFactory implements NodeFactory<ComplexBuiltins.BoolNode> {

        private BoolNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.BoolNode> getNodeClass() {
            return ComplexBuiltins.BoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.BoolNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new BoolNodeFactory();

        static NodeFactory<ComplexBuiltins.BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.BoolNode create() {
            return new BoolNodeGen();
        }

        /**
         * Single-case node that evaluates bool on a PComplex and needs no cached child.
         */
        @GeneratedBy(ComplexBuiltins.BoolNode.class)
        static final class BoolNodeGen extends ComplexBuiltins.BoolNode {

            @CompilationFinal private int state_0_;

            private BoolNodeGen() {
            }

            /**
             * The boolean result is boxed when it is returned as an Object.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active bool(PComplex) */) {
                    if (selfValue instanceof PComplex) {
                        PComplex selfValue_ = (PComplex) selfValue;
                        return ComplexBuiltins.BoolNode.bool(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Sets bit 0 for a PComplex, or throws for anything else.
             */
            private boolean executeAndSpecialize(Object selfValue) {
                int state_0 = this.state_0_;
                if (selfValue instanceof PComplex) {
                    PComplex selfValue_ = (PComplex) selfValue;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active bool(PComplex) */;
                    return ComplexBuiltins.BoolNode.bool(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active bool(PComplex) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the node that returns a PComplex computed by NegNode.neg.
     */
    @GeneratedBy(ComplexBuiltins.NegNode.class)
    @SuppressWarnings("unused")
    static final class NegNodeFactory implements NodeFactory<ComplexBuiltins.NegNode> {

        private NegNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.NegNode> getNodeClass() {
            return ComplexBuiltins.NegNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.NegNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final NegNodeFactory NEG_NODE_FACTORY_INSTANCE = new NegNodeFactory();

        static NodeFactory<ComplexBuiltins.NegNode> getInstance() {
            return NEG_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.NegNode create() {
            return new NegNodeGen();
        }

        /**
         * Single-case node for a PComplex that keeps its own PythonObjectFactory child, set the
         * first time the case activates.
         */
        @GeneratedBy(ComplexBuiltins.NegNode.class)
        static final class NegNodeGen extends ComplexBuiltins.NegNode {

            @CompilationFinal private int state_0_;
            /**
             * Not shared with any other case, so it is filled in executeAndSpecialize and a null
             * initializer result is refused.
             */
            @Child private PythonObjectFactory factory_;

            private NegNodeGen() {
            }

            /**
             * If the factory is still null while the bit is set, the call falls back to
             * respecialization instead of passing null to neg.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active neg(PComplex, PythonObjectFactory) */) {
                    if (selfValue instanceof PComplex) {
                        PComplex selfValue_ = (PComplex) selfValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            return ComplexBuiltins.NegNode.neg(selfValue_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * For a PComplex input it creates and adopts the factory, publishes it behind a fence,
             * sets bit 0 and then calls neg. Any other input throws
             * UnsupportedSpecializationException.
             */
            private PComplex executeAndSpecialize(Object selfValue) {
                int state_0 = this.state_0_;
                if (selfValue instanceof PComplex) {
                    PComplex selfValue_ = (PComplex) selfValue;
                    PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'neg(PComplex, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The field store comes after the fence, so readers of factory_ see a fully
                    // initialized child.
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active neg(PComplex, PythonObjectFactory) */;
                    return ComplexBuiltins.NegNode.neg(selfValue_, factory__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active neg(PComplex, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the node that returns a PComplex computed by PosNode.pos.
     */
    @GeneratedBy(ComplexBuiltins.PosNode.class)
    @SuppressWarnings("unused")
    static final class PosNodeFactory implements NodeFactory<ComplexBuiltins.PosNode> {

        private PosNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.PosNode> getNodeClass() {
            return ComplexBuiltins.PosNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.PosNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final PosNodeFactory POS_NODE_FACTORY_INSTANCE = new PosNodeFactory();

        static NodeFactory<ComplexBuiltins.PosNode> getInstance() {
            return POS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.PosNode create() {
            return new PosNodeGen();
        }

        /**
         * Same shape as the negation node: one PComplex case with its own factory child, calling
         * pos.
         */
        @GeneratedBy(ComplexBuiltins.PosNode.class)
        static final class PosNodeGen extends ComplexBuiltins.PosNode {

            @CompilationFinal private int state_0_;
            @Child private PythonObjectFactory factory_;

            private PosNodeGen() {
            }

            /**
             * Returns through pos only when bit 0 is set and the factory has been published.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active pos(PComplex, PythonObjectFactory) */) {
                    if (selfValue instanceof PComplex) {
                        PComplex selfValue_ = (PComplex) selfValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            return ComplexBuiltins.PosNode.pos(selfValue_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Creates the factory, requires it to be non-null, publishes it and sets bit 0 before
             * calling pos. Non-complex input throws.
             */
            private PComplex executeAndSpecialize(Object selfValue) {
                int state_0 = this.state_0_;
                if (selfValue instanceof PComplex) {
                    PComplex selfValue_ = (PComplex) selfValue;
                    PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'pos(PComplex, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active pos(PComplex, PythonObjectFactory) */;
                    return ComplexBuiltins.PosNode.pos(selfValue_, factory__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active pos(PComplex, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the node whose single case returns a PTuple built by GetNewArgsNode.get from a
     * PComplex.
     */
    @GeneratedBy(ComplexBuiltins.GetNewArgsNode.class)
    @SuppressWarnings("unused")
    static final class GetNewArgsNodeFactory implements NodeFactory<ComplexBuiltins.GetNewArgsNode> {

        private GetNewArgsNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.GetNewArgsNode> getNodeClass() {
            return ComplexBuiltins.GetNewArgsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.GetNewArgsNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetNewArgsNodeFactory GET_NEW_ARGS_NODE_FACTORY_INSTANCE = new GetNewArgsNodeFactory();

        static NodeFactory<ComplexBuiltins.GetNewArgsNode> getInstance() {
            return GET_NEW_ARGS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.GetNewArgsNode create() {
            return new GetNewArgsNodeGen();
        }

        /**
         * One PComplex case with its own factory child, which is passed to get together with the
         * value.
         */
        @GeneratedBy(ComplexBuiltins.GetNewArgsNode.class)
        static final class GetNewArgsNodeGen extends ComplexBuiltins.GetNewArgsNode {

            @CompilationFinal private int state_0_;
            @Child private PythonObjectFactory factory_;

            private GetNewArgsNodeGen() {
            }

            /**
             * The fast path needs bit 0, a PComplex and a published factory.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active get(PComplex, PythonObjectFactory) */) {
                    if (selfValue instanceof PComplex) {
                        PComplex selfValue_ = (PComplex) selfValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            return ComplexBuiltins.GetNewArgsNode.get(selfValue_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Creates, adopts and publishes the factory and sets bit 0, then returns the PTuple
             * from get. Other input throws.
             */
            private PTuple executeAndSpecialize(Object selfValue) {
                int state_0 = this.state_0_;
                if (selfValue instanceof PComplex) {
                    PComplex selfValue_ = (PComplex) selfValue;
                    PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'get(PComplex, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active get(PComplex, PythonObjectFactory) */;
                    return ComplexBuiltins.GetNewArgsNode.get(selfValue_, factory__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active get(PComplex, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

    /**
     * Factory for the node that returns a double from RealNode.get. Unlike the other factories, it
     * takes its argument through a ReadArgumentNode supplied at creation.
     */
    @GeneratedBy(ComplexBuiltins.RealNode.class)
    @SuppressWarnings("javadoc")
    static final class RealNodeFactory implements NodeFactory<ComplexBuiltins.RealNode> {

        /**
         * Node that evaluates its argument child itself on each execute and then passes a PComplex
         * to RealNode.get; any other value throws.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.RealNode.class)
        static final class RealNodeGen extends ComplexBuiltins.RealNode {

            /**
             * Argument reader taken from the array passed to the constructor; it is executed on
             * every call.
             */
            @Child private ReadArgumentNode arguments0_;
            @CompilationFinal private int state_0_;

            /**
             * Keeps element 0 of the array; a null or empty array leaves the child null.
             */
            private RealNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                // The argument is read before the state check, so it is evaluated exactly once per
                // call whichever path follows.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if (state_0 != 0 /* is-active get(PComplex) */) {
                    if (arguments0Value_ instanceof PComplex) {
                        PComplex arguments0Value__ = (PComplex) arguments0Value_;
                        return ComplexBuiltins.RealNode.get(arguments0Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Returns a double, which execute boxes as an Object.
             */
            private double executeAndSpecialize(Object arguments0Value) {
                int state_0 = this.state_0_;
                if (arguments0Value instanceof PComplex) {
                    PComplex arguments0Value_ = (PComplex) arguments0Value;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active get(PComplex) */;
                    return ComplexBuiltins.RealNode.get(arguments0Value_);
                }
                // Unlike most nodes here, the exception lists the argument child, because the
                // value came from it.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active get(PComplex) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private RealNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.RealNode> getNodeClass() {
            return ComplexBuiltins.RealNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single creation signature that takes a ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one constant, either null or a ReadArgumentNode array, and forwards it
         * to create. Any other shape raises IllegalArgumentException.
         */
        @Override
        public ComplexBuiltins.RealNode createNode(Object... constants) {
            if (constants.length == 1 && (constants[0] == null || constants[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) constants[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final RealNodeFactory REAL_NODE_FACTORY_INSTANCE = new RealNodeFactory();

        static NodeFactory<ComplexBuiltins.RealNode> getInstance() {
            return REAL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.RealNode create(ReadArgumentNode[] arguments) {
            return new RealNodeGen(arguments);
        }

    }

    /**
     * Factory with the same construction rules as the RealNode factory, building a node that calls
     * ImagNode.get.
     */
    @GeneratedBy(ComplexBuiltins.ImagNode.class)
    @SuppressWarnings("javadoc")
    static final class ImagNodeFactory implements NodeFactory<ComplexBuiltins.ImagNode> {

        /**
         * Argument-reading node like the RealNode one, delegating to ImagNode.get for a PComplex.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.ImagNode.class)
        static final class ImagNodeGen extends ComplexBuiltins.ImagNode {

            @Child private ReadArgumentNode arguments0_;
            @CompilationFinal private int state_0_;

            private ImagNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                // The argument child is executed once per call, before dispatch.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if (state_0 != 0 /* is-active get(PComplex) */) {
                    if (arguments0Value_ instanceof PComplex) {
                        PComplex arguments0Value__ = (PComplex) arguments0Value_;
                        return ComplexBuiltins.ImagNode.get(arguments0Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private double executeAndSpecialize(Object arguments0Value) {
                int state_0 = this.state_0_;
                if (arguments0Value instanceof PComplex) {
                    PComplex arguments0Value_ = (PComplex) arguments0Value;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active get(PComplex) */;
                    return ComplexBuiltins.ImagNode.get(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active get(PComplex) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private ImagNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ImagNode> getNodeClass() {
            return ComplexBuiltins.ImagNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Same constant rules as the RealNode factory: one constant that is null or a
         * ReadArgumentNode array.
         */
        @Override
        public ComplexBuiltins.ImagNode createNode(Object... constants) {
            if (constants.length == 1 && (constants[0] == null || constants[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) constants[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ImagNodeFactory IMAG_NODE_FACTORY_INSTANCE = new ImagNodeFactory();

        static NodeFactory<ComplexBuiltins.ImagNode> getInstance() {
            return IMAG_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.ImagNode create(ReadArgumentNode[] arguments) {
            return new ImagNodeGen(arguments);
        }

    }

    /**
     * Factory for the node that returns a long computed by HashNode.
     */
    @GeneratedBy(ComplexBuiltins.HashNode.class)
    @SuppressWarnings("javadoc")
    static final class HashNodeFactory implements NodeFactory<ComplexBuiltins.HashNode> {

        /**
         * Hash node with two cases: a managed PComplex goes through doPComplex, and a
         * PythonAbstractNativeObject goes through doNative, which reads doubles with a cached
         * ReadDoubleNode. Both cases can be active at once.
         */
        @SuppressWarnings("javadoc")
        @GeneratedBy(ComplexBuiltins.HashNode.class)
        static final class HashNodeGen extends ComplexBuiltins.HashNode {

            /**
             * Bit 0 flags the PComplex case and bit 1 the native case.
             */
            @CompilationFinal private int state_0_;
            /**
             * Created the first time a native object arrives; only doNative uses it.
             */
            @Child private ReadDoubleNode native_read_;

            private HashNodeGen() {
            }

            /**
             * PComplex is tested before the native case. A native value is taken only after its
             * reader has been published.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object valueValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active doPComplex(PComplex) || doNative(PythonAbstractNativeObject, ReadDoubleNode) */) {
                    if ((state_0 & 0b1) != 0 /* is-active doPComplex(PComplex) */ && (valueValue instanceof PComplex)) {
                        PComplex valueValue_ = (PComplex) valueValue;
                        return ComplexBuiltins.HashNode.doPComplex(valueValue_);
                    }
                    if ((state_0 & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, ReadDoubleNode) */ && (valueValue instanceof PythonAbstractNativeObject)) {
                        PythonAbstractNativeObject valueValue_1 = (PythonAbstractNativeObject) valueValue;
                        ReadDoubleNode read__ = this.native_read_;
                        if (read__ != null) {
                            return ComplexBuiltins.HashNode.doNative(valueValue_1, read__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(valueValue);
            }

            /**
             * Returns the long hash. A PComplex sets bit 0; a native object creates and publishes
             * the reader and sets bit 1; any other value throws.
             */
            private long executeAndSpecialize(Object valueValue) {
                int state_0 = this.state_0_;
                if (valueValue instanceof PComplex) {
                    PComplex valueValue_ = (PComplex) valueValue;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active doPComplex(PComplex) */;
                    return ComplexBuiltins.HashNode.doPComplex(valueValue_);
                }
                if (valueValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject valueValue_1 = (PythonAbstractNativeObject) valueValue;
                    ReadDoubleNode read__ = this.insert(ReadDoubleNode.create());
                    Objects.requireNonNull(read__, "Specialization 'doNative(PythonAbstractNativeObject, ReadDoubleNode)' cache 'read' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_read_ = read__;
                    state_0 = this.state_0_ = state_0 | 0b10 /* add-active doNative(PythonAbstractNativeObject, ReadDoubleNode) */;
                    return ComplexBuiltins.HashNode.doNative(valueValue_1, read__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, valueValue);
            }

            /**
             * Tests for a single set bit with state & (state - 1). Example: 0b10 & 0b01 = 0 gives
             * MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active doPComplex(PComplex) || doNative(PythonAbstractNativeObject, ReadDoubleNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active doPComplex(PComplex) || doNative(PythonAbstractNativeObject, ReadDoubleNode) */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private HashNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.HashNode> getNodeClass() {
            return ComplexBuiltins.HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.HashNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        static NodeFactory<ComplexBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.HashNode create() {
            return new HashNodeGen();
        }

    }

    /**
     * Factory for the conjugate node.
     */
    @GeneratedBy(ComplexBuiltins.ConjugateNode.class)
    @SuppressWarnings("unused")
    static final class ConjugateNodeFactory implements NodeFactory<ComplexBuiltins.ConjugateNode> {

        private ConjugateNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ConjugateNode> getNodeClass() {
            return ComplexBuiltins.ConjugateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.ConjugateNode createNode(Object... constants) {
            if (constants.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ConjugateNodeFactory CONJUGATE_NODE_FACTORY_INSTANCE = new ConjugateNodeFactory();

        static NodeFactory<ComplexBuiltins.ConjugateNode> getInstance() {
            return CONJUGATE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ComplexBuiltins.ConjugateNode create() {
            return new ConjugateNodeGen();
        }

        /**
         * Single PComplex case with its own factory child. The method it calls is
         * ConjugateNode.hash, which returns a PComplex.
         */
        @GeneratedBy(ComplexBuiltins.ConjugateNode.class)
        static final class ConjugateNodeGen extends ComplexBuiltins.ConjugateNode {

            @CompilationFinal private int state_0_;
            @Child private PythonObjectFactory factory_;

            private ConjugateNodeGen() {
            }

            /**
             * The fast path requires bit 0, a PComplex value and a published factory; otherwise
             * the call respecializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.state_0_;
                if (state_0 != 0 /* is-active hash(PComplex, PythonObjectFactory) */) {
                    if (selfValue instanceof PComplex) {
                        PComplex selfValue_ = (PComplex) selfValue;
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            return ComplexBuiltins.ConjugateNode.hash(selfValue_, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Creates, checks and publishes the factory, sets bit 0 and returns the PComplex from
             * hash. Other values throw UnsupportedSpecializationException.
             */
            private PComplex executeAndSpecialize(Object selfValue) {
                int state_0 = this.state_0_;
                if (selfValue instanceof PComplex) {
                    PComplex selfValue_ = (PComplex) selfValue;
                    PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'hash(PComplex, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active hash(PComplex, PythonObjectFactory) */;
                    return ComplexBuiltins.ConjugateNode.hash(selfValue_, factory__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-active hash(PComplex, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

    }

}
