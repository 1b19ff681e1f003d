/*
 * Builds the nodes behind the getpwuid, getpwnam and getpwall builtins of PwdModuleBuiltins, with
 * one factory per builtin and getFactories listing all three. Each factory's createNode checks the
 * creation arguments and returns a new node. Each node keeps one int state word that its inlined
 * profiles and raise helpers share. The first execution, or any call whose cached POSIX library no
 * longer accepts the current support object, leaves compiled code. It then creates and publishes
 * the cached children, marks the node specialized and runs the PwdModuleBuiltins method. Later
 * calls go straight to that method.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.nodes.PConstructAndRaiseNode;
import com.oracle.graal.python.nodes.PConstructAndRaiseNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.PosixSupportLibrary;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(PwdModuleBuiltins.class)
public final class PwdModuleBuiltinsFactory {

    /**
     * One library factory shared by all three node classes. When a node specializes it asks this
     * factory for a PosixSupportLibrary bound to the object from getPosixSupport(). Its fast path
     * later uses accepts() to check that the binding still fits.
     */
    private static final LibraryFactory<PosixSupportLibrary> POSIX_SUPPORT_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.class);

    /**
     * The order is fixed as getpwuid, getpwnam, getpwall. Each entry is its factory's single
     * shared instance, so repeated calls return a new list holding the same three objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(GetpwuidNodeFactory.getInstance(), GetpwnamNodeFactory.getInstance(), GetpwallNodeFactory.getInstance());
    }

    @GeneratedBy(PwdModuleBuiltins.GetpwuidNode.class)
    public static final class GetpwuidNodeFactory implements NodeFactory<PwdModuleBuiltins.GetpwuidNode> {

        /**
         * Created eagerly. Because the constructor is private, getInstance() is the only way to
         * reach a GetpwuidNodeFactory.
         */
        private static final GetpwuidNodeFactory GETPWUID_NODE_FACTORY_INSTANCE = new GetpwuidNodeFactory();

        private GetpwuidNodeFactory() {
        }

        @Override
        public Class<PwdModuleBuiltins.GetpwuidNode> getNodeClass() {
            return PwdModuleBuiltins.GetpwuidNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry: besides the frame, the node is executed with one already
            // evaluated argument, which is arg0Value in execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, so the only valid creation takes no arguments, which matches
            // both createNode and create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PwdModuleBuiltins.GetpwuidNode createNode(Object... arguments) {
            // A non-empty argument array is rejected rather than ignored. For example
            // createNode(x) throws IllegalArgumentException, while createNode() returns a new node
            // on every call.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PwdModuleBuiltins.GetpwuidNode> getInstance() {
            return GETPWUID_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PwdModuleBuiltins.GetpwuidNode create() {
            // Each call yields a fresh node whose state is 0 and whose caches are null; nothing is
            // set up until its first execution.
            return new GetpwuidNodeGen();
        }

        @GeneratedBy(PwdModuleBuiltins.GetpwuidNode.class)
        public static final class GetpwuidNodeGen extends PwdModuleBuiltins.GetpwuidNode {

            // bit 0 marks the specialization as active; the other bits hold the inlined profiles' state
            private static final InlineSupport.StateField STATE_0_GetpwuidNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The class profile keeps its state in bits 1 through 22 of state_0_ (offset 1, width
             * 22) and in the two classProfile reference fields below, instead of in a child node
             * of its own.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_CLASS_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class,
                    STATE_0_GetpwuidNode_UPDATER.subUpdater(1, 22),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "classProfile__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "classProfile__field2_", Node.class)));
            /**
             * Offset 23, width 2: bits 23 and 24 of state_0_ record which outcomes of this
             * condition profile have been seen so far.
             */
            private static final InlinedConditionProfile INLINED_UNSIGNED_CONVERSION_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                    STATE_0_GetpwuidNode_UPDATER.subUpdater(23, 2)));
            /**
             * Bit 25 and constructAndRaiseNode__field1_ back this helper. The raise helper below
             * takes bit 26, so with bit 0 the word uses bits 0 through 26 and fits in one int.
             */
            private static final PConstructAndRaiseNode.Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class,
                    STATE_0_GetpwuidNode_UPDATER.subUpdater(25, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                    STATE_0_GetpwuidNode_UPDATER.subUpdater(26, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * CompilationFinal lets compiled code treat this value as a constant. That is why it
             * only changes after transferToInterpreterAndInvalidate has run. The inlined helpers
             * also write their own bit ranges of it through the StateField updaters above.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * These caches of the single specialization stay null until executeAndSpecialize
             * inserts them. The fast path treats any null cache as a node that is not yet set up.
             */
            @Child private PosixModuleBuiltins.UidConversionNode uidConversionNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node classProfile__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node classProfile__field2_;
            @Child private GilNode gil_;
            @Child private PosixSupportLibrary posixLib_;
            @Child @InlineSupport.UnsafeAccessedField private Node constructAndRaiseNode__field1_;
            @Child private PythonObjectFactory factory_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private GetpwuidNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The state is read once into a local, so every check in this call sees the same
                // value even if another thread specializes meanwhile.
                int state_0 = state_0_;
                // The fast path needs the active bit, all four caches present, and the cached
                // library still accepting the current POSIX support object. If any check fails,
                // for example because the support object changed to one the library rejects,
                // control falls through to respecialization.
                if ((state_0 & 1) != 0) {
                    PosixModuleBuiltins.UidConversionNode uidConversionNode__ = uidConversionNode_;
                    if (uidConversionNode__ != null) {
                        GilNode gil__ = gil_;
                        if (gil__ != null) {
                            PosixSupportLibrary posixLib__ = posixLib_;
                            if (posixLib__ != null) {
                                PythonObjectFactory factory__ = factory_;
                                if (factory__ != null && posixLib__.accepts(getPosixSupport())) {
                                    // The node itself is the inlining target. The inlined profiles
                                    // and raise helpers find their state bits and reference fields
                                    // through it.
                                    Node inliningTarget__ = this;
                                    return PwdModuleBuiltins.GetpwuidNode.doGetpwuid(frameValue, arg0Value, inliningTarget__, uidConversionNode__, INLINED_CLASS_PROFILE_, gil__, posixLib__, INLINED_UNSIGNED_CONVERSION_PROFILE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, factory__, INLINED_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
                // Leave compiled code and invalidate it, because the CompilationFinal state is
                // about to change and compiled code assumed it was constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * This slow path runs in the interpreter. Every time it runs it builds fresh caches,
             * replacing any older children, then calls the specialization once.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = this;
                // insert adopts the new child into this node's tree before the child is published
                // to its field.
                PosixModuleBuiltins.UidConversionNode uidConversionNode__ = (PosixModuleBuiltins.UidConversionNode) insert(PosixModuleBuiltins.UidConversionNode.create());
                // A null cache would break the never-default rule. It fails here with
                // NullPointerException before anything is stored or the state changes.
                Objects.requireNonNull(uidConversionNode__, "Specialization 'doGetpwuid(VirtualFrame, Object, Node, UidConversionNode, IsBuiltinObjectProfile, GilNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'uidConversionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store-store fence orders the child's construction before the field write
                // that publishes it, so a thread reading uidConversionNode_ never sees a
                // half-built node. Each later cache repeats this pattern.
                VarHandle.storeStoreFence();
                uidConversionNode_ = uidConversionNode__;
                GilNode gil__ = (GilNode) insert(GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'doGetpwuid(VirtualFrame, Object, Node, UidConversionNode, IsBuiltinObjectProfile, GilNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                // The library is created for the current getPosixSupport() object. The fast path
                // checks this binding again with accepts() on every call.
                PosixSupportLibrary posixLib__ = (PosixSupportLibrary) insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                Objects.requireNonNull(posixLib__, "Specialization 'doGetpwuid(VirtualFrame, Object, Node, UidConversionNode, IsBuiltinObjectProfile, GilNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posixLib_ = posixLib__;
                PythonObjectFactory factory__ = (PythonObjectFactory) insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'doGetpwuid(VirtualFrame, Object, Node, UidConversionNode, IsBuiltinObjectProfile, GilNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                factory_ = factory__;
                // The active bit is set only after all four caches are stored. A reader that sees
                // bit 0 set therefore also finds the children. On respecialization the bit is
                // already set and simply stays set.
                state_0 |= 1;
                state_0_ = state_0;

                // A specializing call returns the same result a fast-path call would, so the first
                // call behaves like every later one.
                return PwdModuleBuiltins.GetpwuidNode.doGetpwuid(frameValue, arg0Value, inliningTarget__, uidConversionNode__, INLINED_CLASS_PROFILE_, gil__, posixLib__, INLINED_UNSIGNED_CONVERSION_PROFILE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, factory__, INLINED_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                // Only bit 0 decides the reported cost: clear means the node never ran, set means
                // its single specialization is in use. The profile bits above it do not affect
                // this.
                int state_0 = state_0_;
                if ((state_0 & 1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(PwdModuleBuiltins.GetpwnamNode.class)
    public static final class GetpwnamNodeFactory implements NodeFactory<PwdModuleBuiltins.GetpwnamNode> {

        /**
         * Same singleton and zero-argument creation scheme as the getpwuid factory. Only the node
         * class differs.
         */
        private static final GetpwnamNodeFactory GETPWNAM_NODE_FACTORY_INSTANCE = new GetpwnamNodeFactory();

        private GetpwnamNodeFactory() {
        }

        @Override
        public Class<PwdModuleBuiltins.GetpwnamNode> getNodeClass() {
            return PwdModuleBuiltins.GetpwnamNode.class;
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
        public PwdModuleBuiltins.GetpwnamNode createNode(Object... arguments) {
            // Like the getpwuid factory, any creation argument causes IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PwdModuleBuiltins.GetpwnamNode> getInstance() {
            return GETPWNAM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PwdModuleBuiltins.GetpwnamNode create() {
            // A fresh node with state 0. Its path encoder and profiles have no state until they
            // are used.
            return new GetpwnamNodeGen();
        }

        @GeneratedBy(PwdModuleBuiltins.GetpwnamNode.class)
        public static final class GetpwnamNodeGen extends PwdModuleBuiltins.GetpwnamNode {

            // bit 0 marks the specialization as active; the other bits hold the inlined profiles' state
            private static final InlineSupport.StateField STATE_0_GetpwnamNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The path encoder is inlined into bits 1 through 12 and six reference fields.
             * executeAndSpecialize never creates it; it exists only as these bits and fields of
             * this node.
             */
            private static final PosixModuleBuiltins.StringOrBytesToOpaquePathNode INLINED_ENCODE_F_S_DEFAULT_ = PosixModuleBuiltinsFactory.StringOrBytesToOpaquePathNodeGen.inline(InlineSupport.InlineTarget.create(PosixModuleBuiltins.StringOrBytesToOpaquePathNode.class,
                    STATE_0_GetpwnamNode_UPDATER.subUpdater(1, 12),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodeFSDefault__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodeFSDefault__field2_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodeFSDefault__field3_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodeFSDefault__field4_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodeFSDefault__field5_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodeFSDefault__field6_", Node.class)));
            /**
             * Bits 13 and 14 belong to this profile. The construct-and-raise helper takes bit 15
             * and the raise helper takes bit 16, so this word uses bits 0 through 16.
             */
            private static final InlinedConditionProfile INLINED_UNSIGNED_CONVERSION_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                    STATE_0_GetpwnamNode_UPDATER.subUpdater(13, 2)));
            private static final PConstructAndRaiseNode.Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class,
                    STATE_0_GetpwnamNode_UPDATER.subUpdater(15, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                    STATE_0_GetpwnamNode_UPDATER.subUpdater(16, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * The same layout rule as the getpwuid node applies. This node has no uid conversion
             * cache, and its encoder lives in the six inlined fields, not in a child.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child private GilNode gil_;
            @Child @InlineSupport.UnsafeAccessedField private Node encodeFSDefault__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node encodeFSDefault__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node encodeFSDefault__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node encodeFSDefault__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node encodeFSDefault__field5_;
            @Child @InlineSupport.UnsafeAccessedField private Node encodeFSDefault__field6_;
            @Child private PosixSupportLibrary posixLib_;
            @Child @InlineSupport.UnsafeAccessedField private Node constructAndRaiseNode__field1_;
            @Child private PythonObjectFactory factory_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private GetpwnamNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Besides the active bit, the fast path also needs the argument to be a
                // TruffleString. Any other argument type always goes to executeAndSpecialize.
                if ((state_0 & 1) != 0 && arg0Value instanceof TruffleString arg0Value_) {
                    GilNode gil__ = gil_;
                    if (gil__ != null) {
                        PosixSupportLibrary posixLib__ = posixLib_;
                        if (posixLib__ != null) {
                            PythonObjectFactory factory__ = factory_;
                            // The accepts() check has the same role as in the getpwuid node. A
                            // changed POSIX support object forces the caches to be rebuilt.
                            if (factory__ != null && posixLib__.accepts(getPosixSupport())) {
                                Node inliningTarget__ = this;
                                // The argument is passed already narrowed to TruffleString, which
                                // the specialization's signature requires.
                                return PwdModuleBuiltins.GetpwnamNode.doGetpwname(frameValue, arg0Value_, inliningTarget__, gil__, INLINED_ENCODE_F_S_DEFAULT_, posixLib__, INLINED_UNSIGNED_CONVERSION_PROFILE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, factory__, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Only a TruffleString can be handled. For it the caches are created, fenced and
                // published in the same order as in the getpwuid node.
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    Node inliningTarget__ = this;
                    GilNode gil__ = (GilNode) insert(GilNode.create());
                    Objects.requireNonNull(gil__, "Specialization 'doGetpwname(VirtualFrame, TruffleString, Node, GilNode, StringOrBytesToOpaquePathNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    gil_ = gil__;
                    PosixSupportLibrary posixLib__ = (PosixSupportLibrary) insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                    Objects.requireNonNull(posixLib__, "Specialization 'doGetpwname(VirtualFrame, TruffleString, Node, GilNode, StringOrBytesToOpaquePathNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    posixLib_ = posixLib__;
                    PythonObjectFactory factory__ = (PythonObjectFactory) insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'doGetpwname(VirtualFrame, TruffleString, Node, GilNode, StringOrBytesToOpaquePathNode, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    factory_ = factory__;
                    // The active bit is set after gil_, posixLib_ and factory_ are all stored, so
                    // the fast path never finds the bit set with a missing cache.
                    state_0 |= 1;
                    state_0_ = state_0;

                    return PwdModuleBuiltins.GetpwnamNode.doGetpwname(frameValue, arg0Value_, inliningTarget__, gil__, INLINED_ENCODE_F_S_DEFAULT_, posixLib__, INLINED_UNSIGNED_CONVERSION_PROFILE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, factory__, INLINED_RAISE_NODE_);
                }
                // Any argument that is not a TruffleString ends here with
                // UnsupportedSpecializationException carrying the argument. The state is left
                // unchanged, so a later string call can still specialize. Each such call first
                // leaves compiled code in executeWithoutClinic.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // Bit 0 alone decides the cost, as in the getpwuid node.
                int state_0 = state_0_;
                if ((state_0 & 1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(PwdModuleBuiltins.GetpwallNode.class)
    public static final class GetpwallNodeFactory implements NodeFactory<PwdModuleBuiltins.GetpwallNode> {

        private static final GetpwallNodeFactory GETPWALL_NODE_FACTORY_INSTANCE = new GetpwallNodeFactory();

        private GetpwallNodeFactory() {
        }

        @Override
        public Class<PwdModuleBuiltins.GetpwallNode> getNodeClass() {
            return PwdModuleBuiltins.GetpwallNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty execution signature: the node takes no evaluated arguments, only the frame.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Creation takes exactly one ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PwdModuleBuiltins.GetpwallNode createNode(Object... arguments) {
            // A null first argument passes this check and reaches create as null. An array of any
            // other type, or a different count, throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) (arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PwdModuleBuiltins.GetpwallNode> getInstance() {
            return GETPWALL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PwdModuleBuiltins.GetpwallNode create(ReadArgumentNode[] arguments) {
            return new GetpwallNodeGen(arguments);
        }

        @GeneratedBy(PwdModuleBuiltins.GetpwallNode.class)
        public static final class GetpwallNodeGen extends PwdModuleBuiltins.GetpwallNode {

            // bit 0 marks the specialization as active; the other bits hold the inlined profiles' state
            private static final InlineSupport.StateField STATE_0_GetpwallNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Offset 1, width 2: bits 1 and 2 hold this profile's state. The construct-and-raise
             * helper below takes bit 3, so the word uses bits 0 through 3. This node has no plain
             * raise helper.
             */
            private static final InlinedConditionProfile INLINED_UNSIGNED_CONVERSION_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                    STATE_0_GetpwallNode_UPDATER.subUpdater(1, 2)));
            private static final PConstructAndRaiseNode.Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class,
                    STATE_0_GetpwallNode_UPDATER.subUpdater(3, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            /**
             * Only two caches exist here, the library and the object factory. Both are published
             * before bit 0 is set.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child private PosixSupportLibrary posixLib_;
            @Child @InlineSupport.UnsafeAccessedField private Node constructAndRaiseNode__field1_;
            @Child private PythonObjectFactory factory_;

            private GetpwallNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // The fast path needs the active bit, both caches present, and an accepting
                // library. No argument check is needed because the node takes none.
                if ((state_0 & 1) != 0) {
                    PosixSupportLibrary posixLib__ = posixLib_;
                    if (posixLib__ != null) {
                        PythonObjectFactory factory__ = factory_;
                        if (factory__ != null && posixLib__.accepts(getPosixSupport())) {
                            Node inliningTarget__ = this;
                            // doGetpall is called on this node itself rather than through a static
                            // call on the builtin class, unlike the other two nodes.
                            return doGetpall(frameValue, inliningTarget__, posixLib__, INLINED_UNSIGNED_CONVERSION_PROFILE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, factory__);
                        }
                    }
                }
                // As in the other nodes, the state change must happen outside compiled code.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Node inliningTarget__ = this;
                // The library is bound to the current POSIX support object. A later change of that
                // object makes accepts() fail and sends the call back here.
                PosixSupportLibrary posixLib__ = (PosixSupportLibrary) insert(POSIX_SUPPORT_LIBRARY_.create(getPosixSupport()));
                Objects.requireNonNull(posixLib__, "Specialization 'doGetpall(VirtualFrame, Node, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posixLib_ = posixLib__;
                PythonObjectFactory factory__ = (PythonObjectFactory) insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'doGetpall(VirtualFrame, Node, PosixSupportLibrary, InlinedConditionProfile, Lazy, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                factory_ = factory__;
                // The bit is set only after both caches are published, which keeps the fast path's
                // null checks consistent with it.
                state_0 |= 1;
                state_0_ = state_0;

                // The first call's result comes directly from the specialization, just as on the
                // fast path.
                return doGetpall(frameValue, inliningTarget__, posixLib__, INLINED_UNSIGNED_CONVERSION_PROFILE_, INLINED_CONSTRUCT_AND_RAISE_NODE_, factory__);
            }

            @Override
            public NodeCost getCost() {
                // Cost follows bit 0 alone: UNINITIALIZED before the first call, MONOMORPHIC
                // afterwards.
                int state_0 = state_0_;
                if ((state_0 & 1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
