/*
 * Builds the executable nodes behind four builtins of the weakref module and hands out their
 * factories through getFactories. Most node classes keep a bitmask of the cases they have already
 * seen. They test their arguments against only those cases, and on a miss they drop to the
 * interpreter and add the matching case in executeAndSpecialize before calling the case method on
 * the base class. The reference-type node also lazily creates helper child nodes, some shared and
 * some per case, and publishes them before setting the state bit that lets the fast path use them.
 * Each factory is a singleton that checks createNode arguments and reports its constructor and
 * child signatures.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.referencetype.PReferenceType;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Groups one factory per builtin node. Each factory pairs a NodeFactory singleton with the
 * concrete node class it creates.
 */
@GeneratedBy(WeakRefModuleBuiltins.class)
public final class WeakRefModuleBuiltinsFactory {

    @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefCountNode.class)
    public static final class GetWeakRefCountNodeFactory implements NodeFactory<WeakRefModuleBuiltins.GetWeakRefCountNode> {

        /**
         * Reads one argument and sends it either to the PReferenceType case or to the catch-all
         * case that accepts any other object.
         */
        @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefCountNode.class)
        public static final class GetWeakRefCountNodeGen extends WeakRefModuleBuiltins.GetWeakRefCountNode {

            /**
             * Child that produces the single argument. It is taken from slot 0 of the constructor
             * array, and any further entries are ignored.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0b1 marks the PReferenceType case as seen and bit 0b10 marks the catch-all case.
             * Zero means the node has never run. Being compilation-final, compiled code treats
             * this as a constant, so any change to it must be preceded by invalidation.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private GetWeakRefCountNodeGen(ReadArgumentNode[] arguments) {
                // A null or empty array leaves the child null rather than throwing here.
                this.arguments0_ = arguments != (null) && (0) < (arguments.length) ? (arguments[0]) : (null);
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once into a local so every test in this call sees the same
                // bits, even if another execution widens the field meanwhile.
                int state_0 = state_0_;
                // The argument is evaluated before any state test, so its child runs exactly once
                // whether the fast path hits or specialization is needed.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0 /* is-active getCount(PReferenceType) */ && arguments0Value_ instanceof PReferenceType) {
                        PReferenceType arguments0Value__ = (PReferenceType) arguments0Value_;
                        return getCount(arguments0Value__);
                    }
                    // The fallback guard keeps a PReferenceType value out of the catch-all while
                    // its own case is still inactive, so the value reaches executeAndSpecialize
                    // and turns that case on.
                    if ((state_0 & 0b10) != 0 /* is-active getCount(Object) */ && fallbackGuard_(state_0, arguments0Value_)) {
                        return getCount(arguments0Value_);
                    }
                }
                // Reaching this point means no active case matched. Compiled code built for the
                // old state is discarded before the state is widened.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.executeAndSpecialize(arguments0Value_);
            }

            /**
             * Adds the bit for the case the value falls into and runs that case. For example, a
             * first call with a PReferenceType sets state to 0b1, and a later call with an int
             * makes it 0b11.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PReferenceType) {
                    PReferenceType arguments0Value_ = (PReferenceType) arguments0Value;
                    this.state_0_ = state_0 = state_0 | 0b1;
                    return getCount(arguments0Value_);
                }
                // Every value that is not a PReferenceType lands here, so this node never fails to
                // specialize.
                this.state_0_ = state_0 = state_0 | 0b10;
                return getCount(arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero only when exactly one bit is set. For 0b10 it
                    // gives 0b10 & 0b01 = 0, which is monomorphic. For 0b11 it gives 0b10, which
                    // is polymorphic.
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false only when the value is a PReferenceType and bit 0b1 is still clear.
             * Once that bit is set, the earlier instanceof test in execute catches such values
             * first, so this guard never has to reject them.
             */
            private boolean fallbackGuard_(int state_0, Object arguments0Value) {
                if (((state_0 & 0b1)) == 0 /* is-not-active getCount(PReferenceType) */ && (arguments0Value instanceof PReferenceType)) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Single shared factory; the private constructor below keeps it the only instance.
         */
        private static final GetWeakRefCountNodeFactory GET_WEAK_REF_COUNT_NODE_FACTORY_INSTANCE = new GetWeakRefCountNodeFactory();

        private GetWeakRefCountNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.GetWeakRefCountNode> getNodeClass() {
            return WeakRefModuleBuiltins.GetWeakRefCountNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor shape: a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One evaluated child, matching the single argument read in execute.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public WeakRefModuleBuiltins.GetWeakRefCountNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. A null is
            // passed on because the node constructor tolerates a null array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<WeakRefModuleBuiltins.GetWeakRefCountNode> getInstance() {
            return GET_WEAK_REF_COUNT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static WeakRefModuleBuiltins.GetWeakRefCountNode create(ReadArgumentNode[] arguments) {
            return new GetWeakRefCountNodeGen(arguments);
        }

    }

    @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefsNode.class)
    public static final class GetWeakRefsNodeFactory implements NodeFactory<WeakRefModuleBuiltins.GetWeakRefsNode> {

        @GeneratedBy(WeakRefModuleBuiltins.GetWeakRefsNode.class)
        public static final class GetWeakRefsNodeGen extends WeakRefModuleBuiltins.GetWeakRefsNode {

            @Node.Child private ReadArgumentNode arguments0_;

            private GetWeakRefsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != (null) && (0) < (arguments.length) ? (arguments[0]) : (null);
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object arguments0Value_ = arguments0_.execute(frameValue);
                return getRefs(arguments0Value_);
            }

            @Override
            public NodeCost getCost() {
                // With only one unguarded case there is nothing to specialize, so the cost is
                // monomorphic from the start.
                return NodeCost.MONOMORPHIC;
            }
        }

        private static final GetWeakRefsNodeFactory GET_WEAK_REFS_NODE_FACTORY_INSTANCE = new GetWeakRefsNodeFactory();

        private GetWeakRefsNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.GetWeakRefsNode> getNodeClass() {
            return WeakRefModuleBuiltins.GetWeakRefsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public WeakRefModuleBuiltins.GetWeakRefsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<WeakRefModuleBuiltins.GetWeakRefsNode> getInstance() {
            return GET_WEAK_REFS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static WeakRefModuleBuiltins.GetWeakRefsNode create(ReadArgumentNode[] arguments) {
            return new GetWeakRefsNodeGen(arguments);
        }

    }

    @GeneratedBy(WeakRefModuleBuiltins.RemoveDeadWeakRefsNode.class)
    public static final class RemoveDeadWeakRefsNodeFactory implements NodeFactory<WeakRefModuleBuiltins.RemoveDeadWeakRefsNode> {

        @GeneratedBy(WeakRefModuleBuiltins.RemoveDeadWeakRefsNode.class)
        public static final class RemoveDeadWeakRefsNodeGen extends WeakRefModuleBuiltins.RemoveDeadWeakRefsNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            /**
             * Only bit 0b1 is ever set, marking the PDict case as active.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private RemoveDeadWeakRefsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != (null) && (0) < (arguments.length) ? (arguments[0]) : (null);
                // The second slot is filled only when the array has at least two entries,
                // otherwise null.
                this.arguments1_ = arguments != (null) && (1) < (arguments.length) ? (arguments[1]) : (null);
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both children are evaluated left to right before the state test, so their side
                // effects happen once per call in argument order.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0 /* is-active removeDeadRefs(PDict, Object) */ && arguments0Value_ instanceof PDict) {
                        PDict arguments0Value__ = (PDict) arguments0Value_;
                        return removeDeadRefs(arguments0Value__, arguments1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                // The second argument is passed through unchecked; only the first one decides
                // whether the case applies.
                if (arguments0Value instanceof PDict) {
                    PDict arguments0Value_ = (PDict) arguments0Value;
                    this.state_0_ = state_0 = state_0 | 0b1;
                    return removeDeadRefs(arguments0Value_, arguments1Value);
                }
                // A non-PDict first argument raises UnsupportedSpecializationException with both
                // children and values. The state stays unchanged, so a later call with a PDict can
                // still activate the case.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Since 0b1 is the only possible bit, any non-zero state is monomorphic.
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private static final RemoveDeadWeakRefsNodeFactory REMOVE_DEAD_WEAK_REFS_NODE_FACTORY_INSTANCE = new RemoveDeadWeakRefsNodeFactory();

        private RemoveDeadWeakRefsNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.RemoveDeadWeakRefsNode> getNodeClass() {
            return WeakRefModuleBuiltins.RemoveDeadWeakRefsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two evaluated children, matching arguments0_ and arguments1_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public WeakRefModuleBuiltins.RemoveDeadWeakRefsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<WeakRefModuleBuiltins.RemoveDeadWeakRefsNode> getInstance() {
            return REMOVE_DEAD_WEAK_REFS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static WeakRefModuleBuiltins.RemoveDeadWeakRefsNode create(ReadArgumentNode[] arguments) {
            return new RemoveDeadWeakRefsNodeGen(arguments);
        }

    }

    @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
    public static final class ReferenceTypeNodeFactory implements NodeFactory<WeakRefModuleBuiltins.ReferenceTypeNode> {

        @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
        public static final class ReferenceTypeNodeGen extends WeakRefModuleBuiltins.ReferenceTypeNode {

            /**
             * Lets inlined helper nodes keep their state bits inside refType0_state_0_ of the
             * RefType0Data cache instead of in separate node objects.
             */
            private static final InlineSupport.StateField REF_TYPE0__STATE_0_UPDATER = InlineSupport.StateField.create(RefType0Data.lookup_(), "refType0_state_0_");
            /**
             * The inlined raise node owns bit 17 of that state int and stores its lazily created
             * child in refType0_raiseNode__field1_.
             */
            private static final PRaiseNode.Lazy INLINED_REF_TYPE0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            ReferenceTypeNodeGen.REF_TYPE0__STATE_0_UPDATER.subUpdater(17, 1),
                            InlineSupport.ReferenceField.create(RefType0Data.lookup_(), "refType0_raiseNode__field1_", Node.class)));
            /**
             * The inlined class lookup owns bits 0 to 16, 17 bits in all, so it sits directly
             * below the raise node's bit 17 with no overlap.
             */
            private static final GetClassNode INLINED_REF_TYPE0_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                            ReferenceTypeNodeGen.REF_TYPE0__STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(RefType0Data.lookup_(),
                                            "refType0_getClassNode__field1_", Node.class)));
            /**
             * Separate state word for the native case, stored in refType1_state_0_ of
             * RefType1Data.
             */
            private static final InlineSupport.StateField REF_TYPE1__STATE_0_UPDATER = InlineSupport.StateField.create(RefType1Data.lookup_(), "refType1_state_0_");
            /**
             * Bit layout of refType1_state_0_: class lookup at bits 0 to 16, exact-class profile
             * at 17 to 21, MRO lookup at 22 to 29, and raise node at bit 30. That totals 31 bits
             * with no overlap, so all four fit in one int.
             */
            private static final TypeNodes.GetMroNode INLINED_REF_TYPE1_GET_MRO_NODE_ = TypeNodesFactory.GetMroNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetMroNode.class,
                            ReferenceTypeNodeGen.REF_TYPE1__STATE_0_UPDATER.subUpdater(22, 8), InlineSupport.ReferenceField.create(RefType1Data.lookup_(),
                                            "refType1_getMroNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_REF_TYPE1_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            ReferenceTypeNodeGen.REF_TYPE1__STATE_0_UPDATER.subUpdater(30, 1),
                            InlineSupport.ReferenceField.create(RefType1Data.lookup_(), "refType1_raiseNode__field1_", Node.class)));
            private static final GetClassNode INLINED_REF_TYPE1_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                            ReferenceTypeNodeGen.REF_TYPE1__STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(RefType1Data.lookup_(),
                                            "refType1_getClassNode__field1_", Node.class)));
            /**
             * The profile has no child reference field, only its five state bits.
             */
            private static final BuiltinClassProfiles.IsBuiltinClassExactProfile INLINED_REF_TYPE1_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinClassExactProfileNodeGen.inline(
                            InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinClassExactProfile.class,
                                            ReferenceTypeNodeGen.REF_TYPE1__STATE_0_UPDATER.subUpdater(17, 5)));
            /**
             * Object factory shared by the first three cases. The first of them to specialize
             * creates or adopts it, and later cases reuse the same instance.
             */
            @Node.Child private PythonObjectFactory factory;
            /**
             * Null until the 0b1 case is installed. It then holds that case's helper children and
             * the state of its inlined nodes.
             */
            @Node.Child private RefType0Data refType0_cache;
            /**
             * Null until the 0b100 case is installed, and holds the native case's inlined-node
             * state.
             */
            @Node.Child private RefType1Data refType1_cache;
            /**
             * Raise node used only by the 0b1000 catch-all case.
             */
            @Node.Child private PRaiseNode fallback_raiseNode_;
            /**
             * Bits 0b1, 0b10, 0b100 and 0b1000 mark the four cases as active, in the order execute
             * tries them.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private ReferenceTypeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0) {
                    // A combined test on the first two bits lets a node that only ever hit the
                    // native or catch-all cases skip both non-native checks at once.
                    if ((state_0 & 0b11) != 0 /* is-active refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy) || refTypeWithCallback(Object, Object, Object, PythonObjectFactory) */) {
                        if ((state_0 & 0b1) != 0 /* is-active refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy) */ && arg2Value instanceof PNone) {
                            RefType0Data s0_ = refType0_cache;
                            // The cache and factory are read into locals and null-checked. If
                            // either is still unset, the case falls through to specialization
                            // instead of dereferencing null.
                            if (s0_ != null) {
                                PythonObjectFactory factory_ = factory;
                                if (factory_ != null) {
                                    if (!(PGuards.isNativeObject(arg1Value))) {
                                        PNone arg2Value_ = (PNone) arg2Value;
                                        // The cache node itself is passed as the inlining target,
                                        // so the static inlined nodes find their state and
                                        // children in this particular RefType0Data.
                                        Node inliningTarget__ = s0_;
                                        {
                                            return refType(arg0Value, arg1Value, arg2Value_, inliningTarget__, INLINED_REF_TYPE0_GET_CLASS_NODE_, s0_.getAttrNode_, s0_.setAttrNode_, factory_, INLINED_REF_TYPE0_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active refTypeWithCallback(Object, Object, Object, PythonObjectFactory) */) {
                            PythonObjectFactory factory_1 = factory;
                            if (factory_1 != null) {
                                if (!(PGuards.isNativeObject(arg1Value))) {
                                    // This case needs a non-PNone third argument, the opposite of
                                    // the 0b1 case, so the two never overlap for a non-native
                                    // second argument.
                                    if (!(PGuards.isPNone(arg2Value))) {
                                        {
                                            return refTypeWithCallback(arg0Value, arg1Value, arg2Value, factory_1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Groups the native and catch-all cases so both can be skipped when neither
                    // bit is set.
                    if ((state_0 & 0b1100) != 0 /* is-active refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy) || refType(Object, Object, Object, PRaiseNode) */) {
                        if ((state_0 & 0b100) != 0 /* is-active refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy) */ && arg1Value instanceof PythonAbstractNativeObject) {
                            RefType1Data s2_ = refType1_cache;
                            if (s2_ != null) {
                                PythonObjectFactory factory_2 = factory;
                                if (factory_2 != null) {
                                    PythonAbstractNativeObject arg1Value_ = (PythonAbstractNativeObject) arg1Value;
                                    // RefType1Data serves as the inlining target, pairing with the
                                    // refType1 state updater and field names.
                                    Node inliningTarget__1 = s2_;
                                    {
                                        return refType(arg0Value, arg1Value_, arg2Value, inliningTarget__1, INLINED_REF_TYPE1_GET_CLASS_NODE_, INLINED_REF_TYPE1_PROFILE_, INLINED_REF_TYPE1_GET_MRO_NODE_, factory_2, INLINED_REF_TYPE1_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active refType(Object, Object, Object, PRaiseNode) */) {
                            PRaiseNode raiseNode__ = fallback_raiseNode_;
                            if (raiseNode__ != null) {
                                // The catch-all runs only if no inactive earlier case would accept
                                // these arguments. Otherwise control goes to specialization so
                                // that case is turned on instead of raising.
                                if (fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                                    return refType(arg0Value, arg1Value, arg2Value, raiseNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if ((state_0 & 0b11) != 0 /* is-active refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy) || refTypeWithCallback(Object, Object, Object, PythonObjectFactory) */) {
                        if ((state_0 & 0b1) != 0 /* is-active refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy) */ && arg2Value instanceof PNone) {
                            RefType0Data s0_ = refType0_cache;
                            if (s0_ != null) {
                                PythonObjectFactory factory_ = factory;
                                if (factory_ != null) {
                                    if (!(PGuards.isNativeObject(arg1Value))) {
                                        PNone arg2Value_ = (PNone) arg2Value;
                                        Node inliningTarget__ = s0_;
                                        {
                                            return refType(arg0Value, arg1Value, arg2Value_, inliningTarget__, INLINED_REF_TYPE0_GET_CLASS_NODE_, s0_.getAttrNode_, s0_.setAttrNode_, factory_, INLINED_REF_TYPE0_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active refTypeWithCallback(Object, Object, Object, PythonObjectFactory) */) {
                            PythonObjectFactory factory_1 = factory;
                            if (factory_1 != null) {
                                if (!(PGuards.isNativeObject(arg1Value))) {
                                    if (!(PGuards.isPNone(arg2Value))) {
                                        {
                                            return refTypeWithCallback(arg0Value, arg1Value, arg2Value, factory_1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b1100) != 0 /* is-active refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy) || refType(Object, Object, Object, PRaiseNode) */) {
                        if ((state_0 & 0b100) != 0 /* is-active refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy) */ && arg1Value instanceof PythonAbstractNativeObject) {
                            RefType1Data s2_ = refType1_cache;
                            if (s2_ != null) {
                                PythonObjectFactory factory_2 = factory;
                                if (factory_2 != null) {
                                    PythonAbstractNativeObject arg1Value_ = (PythonAbstractNativeObject) arg1Value;
                                    Node inliningTarget__1 = s2_;
                                    {
                                        return refType(arg0Value, arg1Value_, arg2Value, inliningTarget__1, INLINED_REF_TYPE1_GET_CLASS_NODE_, INLINED_REF_TYPE1_PROFILE_, INLINED_REF_TYPE1_GET_MRO_NODE_, factory_2, INLINED_REF_TYPE1_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active refType(Object, Object, Object, PRaiseNode) */) {
                            PRaiseNode raiseNode__ = fallback_raiseNode_;
                            if (raiseNode__ != null) {
                                if (fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                                    return refType(arg0Value, arg1Value, arg2Value, raiseNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Installs the first case, in the same order as execute, whose guards hold for these
             * values, then sets its bit and runs it. Example: a PNone third argument with a
             * non-native second sets 0b1. A non-PNone third argument with a
             * PythonAbstractNativeObject second skips the first two checks and sets 0b100.
             * Anything matching none of the first three sets 0b1000.
             */
            private PReferenceType executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                // Set to whichever cache node the chosen case creates, so that node is what the
                // inlined helpers run against.
                Node inliningTarget__ = null;
                if (arg2Value instanceof PNone) {
                    if (!(PGuards.isNativeObject(arg1Value))) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        // The new cache node is inserted into this node's tree so it has a parent
                        // before its own children are inserted into it.
                        RefType0Data s0_ = (RefType0Data) insert((new RefType0Data()));
                        inliningTarget__ = s0_;
                        ReadAttributeFromObjectNode getAttrNode__ = (ReadAttributeFromObjectNode) s0_.insert((ReadAttributeFromObjectNode.create()));
                        // The attribute-reading helper must not be null, because a null field is
                        // how an uncreated cache looks.
                        Objects.requireNonNull(getAttrNode__, "Specialization 'refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy)' cache 'getAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.getAttrNode_ = getAttrNode__;
                        WriteAttributeToDynamicObjectNode setAttrNode__ = (WriteAttributeToDynamicObjectNode) s0_.insert((WriteAttributeToDynamicObjectNode.create()));
                        Objects.requireNonNull(setAttrNode__, "Specialization 'refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy)' cache 'setAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.setAttrNode_ = setAttrNode__;
                        PythonObjectFactory factory_ = null;
                        // Reuses the shared factory if an earlier case already made one. Otherwise
                        // a new one is created and adopted under this case's cache node.
                        PythonObjectFactory factory__shared = factory;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            factory_ = (PythonObjectFactory) s0_.insert((PythonObjectFactory.create()));
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Only the first case to specialize sets the shared field, so later cases
                        // keep using the same instance.
                        if (this.factory == null) {
                            this.factory = factory_;
                        }
                        // The fence orders all writes into the cache node before the cache
                        // reference is published. Another thread that sees refType0_cache
                        // therefore also sees its children set.
                        VarHandle.storeStoreFence();
                        this.refType0_cache = s0_;
                        state_0 = state_0 | 0b1 /* add-active refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy) */;
                        // The state bit is written last, after the cache is visible, so the fast
                        // path never sees the bit without the cache.
                        this.state_0_ = state_0;
                        return refType(arg0Value, arg1Value, arg2Value_, inliningTarget__, INLINED_REF_TYPE0_GET_CLASS_NODE_, getAttrNode__, setAttrNode__, factory_, INLINED_REF_TYPE0_RAISE_NODE_);
                    }
                }
                if (!(PGuards.isNativeObject(arg1Value))) {
                    if (!(PGuards.isPNone(arg2Value))) {
                        PythonObjectFactory factory_1 = null;
                        PythonObjectFactory factory_1_shared = factory;
                        if (factory_1_shared != null) {
                            factory_1 = factory_1_shared;
                        } else {
                            // Without a cache node of its own, this case adopts a new factory
                            // directly under the reference-type node.
                            factory_1 = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                            if (factory_1 == null) {
                                throw new IllegalStateException("Specialization 'refTypeWithCallback(Object, Object, Object, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (factory == null) {
                            // This fence sits just before publishing the shared factory, since no
                            // cache object is created for this case.
                            VarHandle.storeStoreFence();
                            this.factory = factory_1;
                        }
                        state_0 = state_0 | 0b10 /* add-active refTypeWithCallback(Object, Object, Object, PythonObjectFactory) */;
                        this.state_0_ = state_0;
                        return refTypeWithCallback(arg0Value, arg1Value, arg2Value, factory_1);
                    }
                }
                if (arg1Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg1Value_ = (PythonAbstractNativeObject) arg1Value;
                    // Fresh per-case cache node for the native case. Its int field holds the bits
                    // of the inlined class lookup, profile, MRO lookup and raise node.
                    RefType1Data s2_ = (RefType1Data) insert((new RefType1Data()));
                    inliningTarget__ = s2_;
                    PythonObjectFactory factory_2 = null;
                    PythonObjectFactory factory_2_shared = factory;
                    if (factory_2_shared != null) {
                        factory_2 = factory_2_shared;
                    } else {
                        factory_2 = (PythonObjectFactory) s2_.insert((PythonObjectFactory.create()));
                        if (factory_2 == null) {
                            throw new IllegalStateException("Specialization 'refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (factory == null) {
                        this.factory = factory_2;
                    }
                    // Same publication order as the first case: children and factory are stored,
                    // then the fence, then the cache reference, then the state bit.
                    VarHandle.storeStoreFence();
                    this.refType1_cache = s2_;
                    state_0 = state_0 | 0b100 /* add-active refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy) */;
                    this.state_0_ = state_0;
                    return refType(arg0Value, arg1Value_, arg2Value, inliningTarget__, INLINED_REF_TYPE1_GET_CLASS_NODE_, INLINED_REF_TYPE1_PROFILE_, INLINED_REF_TYPE1_GET_MRO_NODE_, factory_2, INLINED_REF_TYPE1_RAISE_NODE_);
                }
                {
                    // Reached only when none of the first three cases' guards hold. It creates the
                    // raise node once and keeps it for every later catch-all call.
                    PRaiseNode raiseNode__ = (PRaiseNode) insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'refType(Object, Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b1000 /* add-active refType(Object, Object, Object, PRaiseNode) */;
                    this.state_0_ = state_0;
                    return refType(arg0Value, arg1Value, arg2Value, raiseNode__);
                }
            }

            /**
             * Returns false when the arguments satisfy the guards of a case whose bit is still
             * clear. Example: with state 0b1000 and a PythonAbstractNativeObject second argument,
             * the third check fails, so execute specializes and the state becomes 0b1100 instead
             * of taking the raise path.
             */
            private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value, Object arg2Value) {
                if ((((state_0 & 0b1)) == 0 /* is-not-active refType(Object, Object, PNone, Node, GetClassNode, ReadAttributeFromObjectNode, WriteAttributeToDynamicObjectNode, PythonObjectFactory, Lazy) */ && (arg2Value instanceof PNone) && !(PGuards.isNativeObject(arg1Value)))) {
                    return false;
                }
                if ((((state_0 & 0b10)) == 0 /* is-not-active refTypeWithCallback(Object, Object, Object, PythonObjectFactory) */ && !(PGuards.isNativeObject(arg1Value)) && !(PGuards.isPNone(arg2Value)))) {
                    return false;
                }
                if ((((state_0 & 0b100)) == 0 /* is-not-active refType(Object, PythonAbstractNativeObject, Object, Node, GetClassNode, IsBuiltinClassExactProfile, GetMroNode, PythonObjectFactory, Lazy) */ && (arg1Value instanceof PythonAbstractNativeObject))) {
                    return false;
                }
                return true;
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Single-bit test as in the other nodes. For example, 0b1000 is monomorphic
                    // while 0b1001 is polymorphic.
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Per-case cache for the 0b1 case. It holds the state word and child references of the
             * inlined class lookup and raise node, plus the attribute read and write nodes passed
             * to refType.
             */
            @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
            @DenyReplace
            private static final class RefType0Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Accessed only through REF_TYPE0__STATE_0_UPDATER and the reference fields built
                 * from lookup_, never read by name in this class.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node refType0_raiseNode__field1_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int refType0_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node refType0_getClassNode__field1_;
                @Node.Child ReadAttributeFromObjectNode getAttrNode_;
                @Node.Child WriteAttributeToDynamicObjectNode setAttrNode_;

                RefType0Data() {
                }

                /**
                 * Reports no cost of its own, because the cost of the case is already given by the
                 * parent's getCost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the state and reference field accessors private access to the fields
                 * declared in this class.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Per-case cache for the 0b100 case. It holds only the state word and the child
             * references used by the inlined helpers.
             */
            @GeneratedBy(WeakRefModuleBuiltins.ReferenceTypeNode.class)
            @DenyReplace
            private static final class RefType1Data extends Node implements DSLSupport.SpecializationDataNode {

                @Node.Child @InlineSupport.UnsafeAccessedField private Node refType1_getClassNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node refType1_raiseNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node refType1_getMroNode__field1_;
                /**
                 * Holds the 31 bits described by the REF_TYPE1 subUpdater ranges above.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int refType1_state_0_;

                RefType1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

        }

        private static final ReferenceTypeNodeFactory REFERENCE_TYPE_NODE_FACTORY_INSTANCE = new ReferenceTypeNodeFactory();

        private ReferenceTypeNodeFactory() {
        }

        @Override
        public Class<WeakRefModuleBuiltins.ReferenceTypeNode> getNodeClass() {
            return WeakRefModuleBuiltins.ReferenceTypeNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // An empty inner list means the node has one constructor and it takes no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three execution children, matching the three values passed to execute and execute1.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public WeakRefModuleBuiltins.ReferenceTypeNode createNode(Object... arguments) {
            // Only a call with no arguments is accepted, since the node has nothing to configure.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<WeakRefModuleBuiltins.ReferenceTypeNode> getInstance() {
            return REFERENCE_TYPE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static WeakRefModuleBuiltins.ReferenceTypeNode create() {
            return new ReferenceTypeNodeGen();
        }

    }

    /**
     * Lists the reference-type factory first, followed by the count, list and dead-reference
     * removal factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ReferenceTypeNodeFactory.getInstance(), GetWeakRefCountNodeFactory.getInstance(), GetWeakRefsNodeFactory.getInstance(), RemoveDeadWeakRefsNodeFactory.getInstance());
    }

}
