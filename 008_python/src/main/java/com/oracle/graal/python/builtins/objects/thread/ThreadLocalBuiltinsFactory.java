/*
 * Builds the node objects that run the thread-local builtins InitNode, DictNode, GetAttributeNode,
 * SetattrNode and DelattrNode, and hands them out through one shared factory per builtin.
 * getFactories lists the five factory singletons, and each factory's createNode takes no arguments
 * and returns a fresh node subclass. Each node subclass keeps a state word whose bit 0 records
 * that its only case, a PThreadLocal receiver, has been entered. The first call runs
 * executeAndSpecialize, which creates and inserts the cached child nodes, publishes them and sets
 * the bit; later calls take the short path in execute. Inlined helper nodes keep their own state
 * in further bits of that word and their children in named fields of the owning node.
 */
package com.oracle.graal.python.builtins.objects.thread;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.SpecialMethodNames;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Groups one nested factory per builtin. InitNodeFactory and DictNodeFactory are package-private,
 * while the GetAttribute, Setattr and Delattr factories and their node classes are public, so code
 * outside the package can reach only those three directly.
 */
@GeneratedBy(ThreadLocalBuiltins.class)
public final class ThreadLocalBuiltinsFactory {

    /**
     * Returns the node factories of all builtins of this class. The builtin class can be obtained
     * by {@link NodeFactory#getNodeClass() nodeFactory.getNodeClass()}.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The list order is the order callers see the builtins in. Each entry is the single shared
        // instance of its factory, but Arrays.asList wraps them in a new fixed-size list on every
        // call, so callers cannot add or remove entries.
        return Arrays.asList(ThreadLocalBuiltinsFactory.InitNodeFactory.getInstance(),
                        ThreadLocalBuiltinsFactory.DictNodeFactory.getInstance(),
                        ThreadLocalBuiltinsFactory.GetAttributeNodeFactory.getInstance(),
                        ThreadLocalBuiltinsFactory.SetattrNodeFactory.getInstance(),
                        ThreadLocalBuiltinsFactory.DelattrNodeFactory.getInstance());
    }

    /**
     * Holds no per-call data, so the one instance in INIT_NODE_FACTORY_INSTANCE serves every
     * caller; each node it creates carries its own state.
     */
    @GeneratedBy(ThreadLocalBuiltins.InitNode.class)
    @SuppressWarnings("javadoc")
    static final class InitNodeFactory implements NodeFactory<ThreadLocalBuiltins.InitNode> {

        private InitNodeFactory() {
        }

        @Override
        public Class<ThreadLocalBuiltins.InitNode> getNodeClass() {
            return ThreadLocalBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry per executed argument: init receives only the receiver,
            // matching the two-parameter execute(frame, arg0) of InitNodeGen below.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature means the node has exactly one creation form, with no
            // constructor arguments, which createNode enforces.
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public ThreadLocalBuiltins.InitNode createNode(Object... arguments) {
            // Any other argument count is rejected rather than ignored; for example createNode(x)
            // throws IllegalArgumentException even though create() would have worked.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ThreadLocalBuiltins.InitNode> getInstance() {
            return InitNodeFactory.INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ThreadLocalBuiltins.InitNode create() {
            // Returns a new node with its state bit clear each time, so nodes, and the child nodes
            // they later cache, are never shared between two callers of create.
            return new InitNodeGen();
        }

        /**
         * Built when the class is initialized, before getInstance can run, so getInstance never
         * returns null.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        @GeneratedBy(ThreadLocalBuiltins.InitNode.class)
        @SuppressWarnings("unused")
        static final class InitNodeGen extends ThreadLocalBuiltins.InitNode {

            /**
             * Zero until the PThreadLocal case has run once, then bit 0 is set. CompilationFinal
             * lets compiled code treat the value as a constant, which is why the slow path
             * invalidates compiled code before changing it.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private InitNodeGen() {
            }

            @Override
            @SuppressWarnings("cast")
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Short path: taken only after specialization and only for a PThreadLocal
                // receiver; anything else falls through to the slow path below.
                if ((state_0 != 0)) {
                    if (arg0Value instanceof PThreadLocal) {
                        return repr((PThreadLocal) arg0Value);
                    }
                }
                // Reached on the first call or with a non-PThreadLocal argument. Compiled code
                // that assumed the old state is discarded here, because executeAndSpecialize may
                // write the state field.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private PNone executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PThreadLocal) {
                    // The bit is stored before repr runs, so if repr throws, later calls with a
                    // PThreadLocal still take the short path instead of specializing again.
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return repr((PThreadLocal) arg0Value);
                }
                // No bit is set for an unsupported type, so a later PThreadLocal call can still
                // specialize. The array holds one null per argument because no argument comes from
                // a child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, (arg0Value));
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED until the single case has run and MONOMORPHIC afterwards;
                // there is no polymorphic or generic state, since only one case exists.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Package-private factory for the dict node. It follows the same pattern as InitNodeFactory,
     * but its node caches a child that returns the per-thread dictionary.
     */
    @GeneratedBy(ThreadLocalBuiltins.DictNode.class)
    @SuppressWarnings("javadoc")
    static final class DictNodeFactory implements NodeFactory<ThreadLocalBuiltins.DictNode> {

        private DictNodeFactory() {
        }

        @Override
        public Class<ThreadLocalBuiltins.DictNode> getNodeClass() {
            return ThreadLocalBuiltins.DictNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Only the receiver is executed as an argument; the frame is passed separately to
            // execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public ThreadLocalBuiltins.DictNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ThreadLocalBuiltins.DictNode> getInstance() {
            return DictNodeFactory.DICT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ThreadLocalBuiltins.DictNode create() {
            return new DictNodeGen();
        }

        private static final DictNodeFactory DICT_NODE_FACTORY_INSTANCE = new DictNodeFactory();

        /**
         * Returns the PDict produced by repr with the cached GetThreadLocalDict child. The child
         * is created on the first PThreadLocal call and reused by every later call of this node.
         */
        @GeneratedBy(ThreadLocalBuiltins.DictNode.class)
        @SuppressWarnings("unused")
        static final class DictNodeGen extends ThreadLocalBuiltins.DictNode {

            /**
             * Null until the first PThreadLocal call; after that it holds the same child instance
             * for the life of the node.
             */
            @Child private ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict_;

            @CompilerDirectives.CompilationFinal private int state_0_;

            private DictNodeGen() {
            }

            @Override
            @SuppressWarnings("cast")
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Both the state bit and a non-null cached child are required. If the child field
                // is still null, the call goes through the slow path instead of calling repr with
                // null.
                if ((state_0 != 0)) {
                    if (arg0Value instanceof PThreadLocal) {
                        ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = this.getThreadLocalDict_;
                        if (getThreadLocalDict__ != null) {
                            return repr(frameValue, (PThreadLocal) arg0Value, getThreadLocalDict__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private PDict executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PThreadLocal) {
                    // insert adopts the newly created child into this node's tree before it is
                    // used, which Truffle requires for child nodes that execute.
                    ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = (ThreadLocalNodes.GetThreadLocalDict) super.insert((ThreadLocalNodesFactory.GetThreadLocalDictNodeGen.create()));
                    // Guards against a cache initializer returning null. The message names the
                    // failed cache so a broken initializer is reported on first use rather than
                    // later as a NullPointerException inside repr.
                    Objects.requireNonNull(getThreadLocalDict__, "Specialization 'repr(VirtualFrame, PThreadLocal, GetThreadLocalDict)' cache 'getThreadLocalDict' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The store-store fence orders the child's construction before the field
                    // write, so a thread that reads a non-null field on the short path never sees
                    // a partly built child.
                    VarHandle.storeStoreFence();
                    this.getThreadLocalDict_ = getThreadLocalDict__;
                    state_0 = state_0 | 0b1;
                    // The state bit is published only after the child field, so the short path
                    // never sees the bit without the child it depends on.
                    state_0_ = state_0;
                    return repr(frameValue, (PThreadLocal) arg0Value, getThreadLocalDict__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, (arg0Value));
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Public factory for the attribute-read node, which is called with the receiver and the
     * attribute key.
     */
    @GeneratedBy(ThreadLocalBuiltins.GetAttributeNode.class)
    @SuppressWarnings("javadoc")
    public static final class GetAttributeNodeFactory implements NodeFactory<ThreadLocalBuiltins.GetAttributeNode> {

        private GetAttributeNodeFactory() {
        }

        @Override
        public Class<ThreadLocalBuiltins.GetAttributeNode> getNodeClass() {
            return ThreadLocalBuiltins.GetAttributeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two executed arguments, self and keyObj, matching execute(frame, self, keyObj).
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public ThreadLocalBuiltins.GetAttributeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ThreadLocalBuiltins.GetAttributeNode> getInstance() {
            return GetAttributeNodeFactory.GET_ATTRIBUTE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ThreadLocalBuiltins.GetAttributeNode create() {
            return new GetAttributeNodeGen();
        }

        private static final GetAttributeNodeFactory GET_ATTRIBUTE_NODE_FACTORY_INSTANCE = new GetAttributeNodeFactory();

        @GeneratedBy(ThreadLocalBuiltins.GetAttributeNode.class)
        @SuppressWarnings("unused")
        public static final class GetAttributeNodeGen extends ThreadLocalBuiltins.GetAttributeNode {

            /**
             * Cached child that supplies the receiver's per-thread dictionary. It is set together
             * with lookup_ in executeAndSpecialize and never replaced afterwards.
             */
            @Child private ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict_;
            /**
             * Cached child for looking up attributes along the method resolution order, passed to
             * doIt as lookup.
             */
            @Child private LookupAttributeInMRONode.Dynamic lookup_;

            /**
             * Holds bit 0 for the single case plus the bit ranges of three inlined helpers. The
             * UnsafeAccessedField marker is needed because the helpers read and write it through
             * StateField handles rather than by name.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Second state word, used only by the inlined HashingStorageGetItem, whose 8 bits do
             * not fit in state_0_ after the other helpers.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;

            /**
             * Field handles resolved by name through MethodHandles.lookup; renaming state_0_ or
             * state_1_ would make class initialization fail.
             */
            private static final InlineSupport.StateField STATE_0_GetAttributeNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_1_GetAttributeNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");

            /**
             * GetClassNode takes 17 bits starting at bit 1, so it occupies bits 1 to 17 and never
             * touches bit 0, which marks the specialization.
             */
            private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(
                            InlineSupport.InlineTarget.create(GetClassNode.class,
                                            STATE_0_GetAttributeNode_UPDATER.subUpdater(1, 17),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

            /**
             * CastToTruffleStringNode starts at bit 18, directly after GetClassNode (1 + 17 = 18),
             * and occupies bits 18 to 25.
             */
            private static final CastToTruffleStringNode INLINED_CAST_KEY_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                                            STATE_0_GetAttributeNode_UPDATER.subUpdater(18, 8),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field2_", Node.class)));

            /**
             * After bit 0, 17 class bits, 8 cast bits and the 1 raise bit, state_0_ has 27 bits in
             * use, and 27 + 8 = 35 exceeds 32, so this helper's 8 bits go to bits 0 to 7 of
             * state_1_. Its five node references live in the getDictStorageItem fields below.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_DICT_STORAGE_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(
                            InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class,
                                            STATE_1_GetAttributeNode_UPDATER.subUpdater(0, 8),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictStorageItem__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictStorageItem__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictStorageItem__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictStorageItem__field4_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictStorageItem__field5_", Node.class)));

            /**
             * The lazy raise node needs only one state bit, bit 26, to record whether its node has
             * been created; the node itself goes into raiseNode__field1_.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                            InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                                            STATE_0_GetAttributeNode_UPDATER.subUpdater(26, 1),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castKeyToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castKeyToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getDictStorageItem__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getDictStorageItem__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getDictStorageItem__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node getDictStorageItem__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node getDictStorageItem__field5_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private GetAttributeNodeGen() {
            }

            @Override
            @SuppressWarnings("cast")
            public Object execute(VirtualFrame frameValue, Object self, Object keyObj) {
                int state_0 = state_0_;
                // Only bit 0 decides the case; the higher bits belong to the inlined helpers and
                // may be set or clear independently of it.
                if ((state_0 & 0b1) != 0) {
                    if (self instanceof PThreadLocal) {
                        ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = this.getThreadLocalDict_;
                        if (getThreadLocalDict__ != null) {
                            LookupAttributeInMRONode.Dynamic lookup__ = this.lookup_;
                            if (lookup__ != null) {
                                // The node itself is passed as inlining target so that the shared
                                // static helper objects read and write this node's state bits and
                                // child fields rather than state of their own.
                                Node inliningTarget__ = this;
                                return doIt(frameValue, (PThreadLocal) self, keyObj, inliningTarget__, getThreadLocalDict__, lookup__, INLINED_GET_CLASS_NODE_, INLINED_CAST_KEY_TO_STRING_NODE_, INLINED_GET_DICT_STORAGE_ITEM_, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, self, keyObj);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object self, Object keyObj) {
                int state_0 = state_0_;
                // Stays null unless the receiver is a PThreadLocal, since only that case uses the
                // inlined helpers.
                Node inliningTarget__ = null;
                if (self instanceof PThreadLocal) {
                    inliningTarget__ = this;
                    // getThreadLocalDict_ is created and published first, then lookup_, each with
                    // its own fence, and only then is the state bit set, so the short path's null
                    // checks fail safely during the window between the writes.
                    ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = (ThreadLocalNodes.GetThreadLocalDict) super.insert((ThreadLocalNodesFactory.GetThreadLocalDictNodeGen.create()));
                    Objects.requireNonNull(getThreadLocalDict__, "Specialization 'doIt(VirtualFrame, PThreadLocal, Object, Node, GetThreadLocalDict, Dynamic, GetClassNode, CastToTruffleStringNode, HashingStorageGetItem, Lazy)' cache 'getThreadLocalDict' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getThreadLocalDict_ = getThreadLocalDict__;
                    // LookupAttributeInMRONode.Dynamic is created without a fixed attribute name,
                    // because the key arrives at run time in keyObj.
                    LookupAttributeInMRONode.Dynamic lookup__ = (LookupAttributeInMRONode.Dynamic) super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    Objects.requireNonNull(lookup__, "Specialization 'doIt(VirtualFrame, PThreadLocal, Object, Node, GetThreadLocalDict, Dynamic, GetClassNode, CastToTruffleStringNode, HashingStorageGetItem, Lazy)' cache 'lookup' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.lookup_ = lookup__;
                    // Only bit 0 is added; the bits of the inlined helpers are left as read, since
                    // those helpers update their own ranges through the StateField handles.
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return doIt(frameValue, (PThreadLocal) self, keyObj, inliningTarget__, getThreadLocalDict__, lookup__, INLINED_GET_CLASS_NODE_, INLINED_CAST_KEY_TO_STRING_NODE_, INLINED_GET_DICT_STORAGE_ITEM_, INLINED_RAISE_NODE_);
                }
                // Two nulls, one for self and one for keyObj, neither of which comes from a child
                // node; keyObj is never checked here, because a wrong-type receiver alone rejects
                // the call.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, (self), (keyObj));
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Masks bit 0 because the rest of the word may already hold helper state;
                // comparing the whole word with zero would misreport the cost.
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Public factory for the attribute-write node, called with receiver, key and value.
     */
    @GeneratedBy(ThreadLocalBuiltins.SetattrNode.class)
    @SuppressWarnings("javadoc")
    public static final class SetattrNodeFactory implements NodeFactory<ThreadLocalBuiltins.SetattrNode> {

        private SetattrNodeFactory() {
        }

        @Override
        public Class<ThreadLocalBuiltins.SetattrNode> getNodeClass() {
            return ThreadLocalBuiltins.SetattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three executed arguments, self, keyObj and value, matching both execute and execute1
            // below.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public ThreadLocalBuiltins.SetattrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ThreadLocalBuiltins.SetattrNode> getInstance() {
            return SetattrNodeFactory.SETATTR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ThreadLocalBuiltins.SetattrNode create() {
            return new SetattrNodeGen();
        }

        private static final SetattrNodeFactory SETATTR_NODE_FACTORY_INSTANCE = new SetattrNodeFactory();

        @GeneratedBy(ThreadLocalBuiltins.SetattrNode.class)
        @SuppressWarnings("unused")
        public static final class SetattrNodeGen extends ThreadLocalBuiltins.SetattrNode {

            /**
             * Cached dictionary child, created in executeAndSpecialize and passed to doStringKey
             * together with getExisting_.
             */
            @Child private ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict_;
            /**
             * Cached lookup child passed to doStringKey as getExisting, which it may use to
             * inspect an attribute already present on the type.
             */
            @Child private LookupAttributeInMRONode.Dynamic getExisting_;

            /**
             * Bit 0 marks the case; bits 1 to 26 hold the three inlined helpers' state, 27 bits in
             * total, so one word suffices here.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            private static final InlineSupport.StateField STATE_0_SetattrNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * In this node the string cast comes first: 8 bits at bits 1 to 8, so the class node
             * starts at 9.
             */
            private static final CastToTruffleStringNode INLINED_CAST_KEY_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                                            STATE_0_SetattrNode_UPDATER.subUpdater(1, 8),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field2_", Node.class)));

            /**
             * GetClassNode takes bits 9 to 25 (9 + 17 = 26), which leaves bit 26 for the raise
             * node.
             */
            private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(
                            InlineSupport.InlineTarget.create(GetClassNode.class,
                                            STATE_0_SetattrNode_UPDATER.subUpdater(9, 17),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

            /**
             * One bit at position 26, the last used bit of state_0_ in this node.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                            InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                                            STATE_0_SetattrNode_UPDATER.subUpdater(26, 1),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * Each name must match its ReferenceField.create string above; the order of these
             * fields differs from the GetAttribute node but does not matter, since lookup is by
             * name.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node castKeyToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castKeyToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private SetattrNodeGen() {
            }

            @Override
            @SuppressWarnings("cast")
            public Object execute(VirtualFrame frameValue, Object self, Object keyObj, Object value) {
                int state_0 = state_0_;
                // Same guard as the GetAttribute node: bit 0 plus both cached children must be
                // present before doStringKey runs directly.
                if ((state_0 & 0b1) != 0) {
                    if (self instanceof PThreadLocal) {
                        ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = this.getThreadLocalDict_;
                        if (getThreadLocalDict__ != null) {
                            LookupAttributeInMRONode.Dynamic getExisting__ = this.getExisting_;
                            if (getExisting__ != null) {
                                Node inliningTarget__ = this;
                                return doStringKey(frameValue, (PThreadLocal) self, keyObj, value, inliningTarget__, INLINED_CAST_KEY_TO_STRING_NODE_, getThreadLocalDict__, INLINED_GET_CLASS_NODE_, getExisting__,
                                                INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, self, keyObj, value);
            }

            /**
             * Second entry point with the same arguments and the same path as execute. Both share
             * one state and one set of children, so any change to the short path must be made in
             * both methods.
             */
            @Override
            @SuppressWarnings("cast")
            protected Object execute1(VirtualFrame frameValue, Object self, Object keyObj, Object value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    if (self instanceof PThreadLocal) {
                        ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = this.getThreadLocalDict_;
                        if (getThreadLocalDict__ != null) {
                            LookupAttributeInMRONode.Dynamic getExisting__ = this.getExisting_;
                            if (getExisting__ != null) {
                                Node inliningTarget__ = this;
                                return doStringKey(frameValue, (PThreadLocal) self, keyObj, value, inliningTarget__, INLINED_CAST_KEY_TO_STRING_NODE_, getThreadLocalDict__, INLINED_GET_CLASS_NODE_, getExisting__,
                                                INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, self, keyObj, value);
            }

            /**
             * Returns PNone, which also becomes the result of both execute entry points for a
             * PThreadLocal receiver.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object self, Object keyObj, Object value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (self instanceof PThreadLocal) {
                    inliningTarget__ = this;
                    // The dictionary child is published before the lookup child, and each is
                    // fenced before its field write, matching the order the short path checks them
                    // in.
                    ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = (ThreadLocalNodes.GetThreadLocalDict) super.insert((ThreadLocalNodesFactory.GetThreadLocalDictNodeGen.create()));
                    Objects.requireNonNull(getThreadLocalDict__, "Specialization 'doStringKey(VirtualFrame, PThreadLocal, Object, Object, Node, CastToTruffleStringNode, GetThreadLocalDict, GetClassNode, Dynamic, Lazy)' cache 'getThreadLocalDict' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getThreadLocalDict_ = getThreadLocalDict__;
                    // Like the GetAttribute lookup, this lookup is dynamic, because the attribute
                    // name is known only once keyObj is cast to a string.
                    LookupAttributeInMRONode.Dynamic getExisting__ = (LookupAttributeInMRONode.Dynamic) super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    Objects.requireNonNull(getExisting__, "Specialization 'doStringKey(VirtualFrame, PThreadLocal, Object, Object, Node, CastToTruffleStringNode, GetThreadLocalDict, GetClassNode, Dynamic, Lazy)' cache 'getExisting' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getExisting_ = getExisting__;
                    state_0 = state_0 | 0b1;
                    // Written after both child fields, so the bit never claims a specialization
                    // whose children are not yet visible.
                    state_0_ = state_0;
                    return doStringKey(frameValue, (PThreadLocal) self, keyObj, value, inliningTarget__, INLINED_CAST_KEY_TO_STRING_NODE_, getThreadLocalDict__, INLINED_GET_CLASS_NODE_, getExisting__,
                                    INLINED_RAISE_NODE_);
                }
                // Three nulls, one per argument; value and keyObj are not examined when the
                // receiver type already fails.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, (self), (keyObj), (value));
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Public factory for the attribute-delete node, called with receiver and key.
     */
    @GeneratedBy(ThreadLocalBuiltins.DelattrNode.class)
    @SuppressWarnings("javadoc")
    public static final class DelattrNodeFactory implements NodeFactory<ThreadLocalBuiltins.DelattrNode> {

        private DelattrNodeFactory() {
        }

        @Override
        public Class<ThreadLocalBuiltins.DelattrNode> getNodeClass() {
            return ThreadLocalBuiltins.DelattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two executed arguments, self and keyObj, matching execute(frame, self, keyObj).
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public ThreadLocalBuiltins.DelattrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ThreadLocalBuiltins.DelattrNode> getInstance() {
            return DelattrNodeFactory.DELATTR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ThreadLocalBuiltins.DelattrNode create() {
            return new DelattrNodeGen();
        }

        private static final DelattrNodeFactory DELATTR_NODE_FACTORY_INSTANCE = new DelattrNodeFactory();

        @GeneratedBy(ThreadLocalBuiltins.DelattrNode.class)
        @SuppressWarnings("unused")
        public static final class DelattrNodeGen extends ThreadLocalBuiltins.DelattrNode {

            /**
             * Four cached children are all created on the first PThreadLocal call. The short path
             * needs every one of them to be non-null before it calls doIt.
             */
            @Child private ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict_;
            @Child private LookupAttributeInMRONode.Dynamic getExisting_;
            /**
             * Unlike getExisting_, this lookup is bound to one fixed name,
             * SpecialMethodNames.T___DELETE__, passed at creation.
             */
            @Child private LookupAttributeInMRONode lookupDeleteNode_;
            /**
             * Calls a looked-up method with two arguments; passed to doIt as callDelete.
             */
            @Child private CallBinaryMethodNode callDelete_;

            /**
             * Bit 0 marks the case; bits 1 to 29 hold GetClassNode (17 bits),
             * HashingStorageDelItem (3), CastToTruffleStringNode (8) and the raise node (1), so 30
             * bits fit in one word.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            private static final InlineSupport.StateField STATE_0_DelattrNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * GetClassNode occupies bits 1 to 17, the same range as in the GetAttribute node.
             */
            private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(
                            InlineSupport.InlineTarget.create(GetClassNode.class,
                                            STATE_0_DelattrNode_UPDATER.subUpdater(1, 17),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class)));

            /**
             * The delete helper needs only 3 bits, 18 to 20, and three reference fields for its
             * child nodes.
             */
            private static final HashingStorageNodes.HashingStorageDelItem INLINED_DEL_HASHING_STORAGE_ITEM_ = HashingStorageNodesFactory.HashingStorageDelItemNodeGen.inline(
                            InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageDelItem.class,
                                            STATE_0_DelattrNode_UPDATER.subUpdater(18, 3),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delHashingStorageItem__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delHashingStorageItem__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delHashingStorageItem__field3_", Node.class)));

            /**
             * Starts at 21 (18 + 3) and takes 8 bits, ending at bit 28.
             */
            private static final CastToTruffleStringNode INLINED_CAST_KEY_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                                            STATE_0_DelattrNode_UPDATER.subUpdater(21, 8),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field2_", Node.class)));

            /**
             * Bit 29 is the last used bit of state_0_ here; bits 30 and 31 stay free.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                            InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                                            STATE_0_DelattrNode_UPDATER.subUpdater(29, 1),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * Seven reference fields in all: one for the class node, three for the delete helper,
             * two for the cast and one for the raise node, each found by the name given above.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node delHashingStorageItem__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node delHashingStorageItem__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node delHashingStorageItem__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node castKeyToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castKeyToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private DelattrNodeGen() {
            }

            @Override
            @SuppressWarnings("cast")
            public Object execute(VirtualFrame frameValue, Object self, Object keyObj) {
                int state_0 = state_0_;
                // The nested checks cover all four cached children; any one still null sends the
                // call to executeAndSpecialize, which creates and publishes all four again.
                if ((state_0 & 0b1) != 0) {
                    if (self instanceof PThreadLocal) {
                        ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = this.getThreadLocalDict_;
                        if (getThreadLocalDict__ != null) {
                            LookupAttributeInMRONode.Dynamic getExisting__ = this.getExisting_;
                            if (getExisting__ != null) {
                                LookupAttributeInMRONode lookupDeleteNode__ = this.lookupDeleteNode_;
                                if (lookupDeleteNode__ != null) {
                                    CallBinaryMethodNode callDelete__ = this.callDelete_;
                                    if (callDelete__ != null) {
                                        Node inliningTarget__ = this;
                                        return doIt(frameValue, (PThreadLocal) self, keyObj, inliningTarget__, getThreadLocalDict__, getExisting__, INLINED_GET_CLASS_NODE_, lookupDeleteNode__, callDelete__,
                                                        INLINED_DEL_HASHING_STORAGE_ITEM_, INLINED_CAST_KEY_TO_STRING_NODE_, INLINED_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, self, keyObj);
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object self, Object keyObj) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (self instanceof PThreadLocal) {
                    inliningTarget__ = this;
                    // The four children are published in a fixed order (dictionary, dynamic
                    // lookup, delete lookup, binary call), each after its own fence, and the state
                    // bit is set last.
                    ThreadLocalNodes.GetThreadLocalDict getThreadLocalDict__ = (ThreadLocalNodes.GetThreadLocalDict) super.insert((ThreadLocalNodesFactory.GetThreadLocalDictNodeGen.create()));
                    Objects.requireNonNull(getThreadLocalDict__, "Specialization 'doIt(VirtualFrame, PThreadLocal, Object, Node, GetThreadLocalDict, Dynamic, GetClassNode, LookupAttributeInMRONode, CallBinaryMethodNode, HashingStorageDelItem, CastToTruffleStringNode, Lazy)' cache 'getThreadLocalDict' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getThreadLocalDict_ = getThreadLocalDict__;
                    LookupAttributeInMRONode.Dynamic getExisting__ = (LookupAttributeInMRONode.Dynamic) super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    Objects.requireNonNull(getExisting__, "Specialization 'doIt(VirtualFrame, PThreadLocal, Object, Node, GetThreadLocalDict, Dynamic, GetClassNode, LookupAttributeInMRONode, CallBinaryMethodNode, HashingStorageDelItem, CastToTruffleStringNode, Lazy)' cache 'getExisting' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getExisting_ = getExisting__;
                    // The delete lookup is created with the special-method name constant instead
                    // of a dynamic name, so this child serves only that one name.
                    LookupAttributeInMRONode lookupDeleteNode__ = (LookupAttributeInMRONode) super.insert((LookupAttributeInMRONode.create(SpecialMethodNames.T___DELETE__)));
                    Objects.requireNonNull(lookupDeleteNode__, "Specialization 'doIt(VirtualFrame, PThreadLocal, Object, Node, GetThreadLocalDict, Dynamic, GetClassNode, LookupAttributeInMRONode, CallBinaryMethodNode, HashingStorageDelItem, CastToTruffleStringNode, Lazy)' cache 'lookupDeleteNode' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.lookupDeleteNode_ = lookupDeleteNode__;
                    // Created with no fixed target; the method to call is supplied at run time,
                    // presumably the one found by lookupDeleteNode.
                    CallBinaryMethodNode callDelete__ = (CallBinaryMethodNode) super.insert((CallBinaryMethodNode.create()));
                    Objects.requireNonNull(callDelete__, "Specialization 'doIt(VirtualFrame, PThreadLocal, Object, Node, GetThreadLocalDict, Dynamic, GetClassNode, LookupAttributeInMRONode, CallBinaryMethodNode, HashingStorageDelItem, CastToTruffleStringNode, Lazy)' cache 'callDelete' returned a 'null' default value." +
                                    " The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callDelete_ = callDelete__;
                    state_0 = state_0 | 0b1;
                    // Written after all four child fields, so a set bit always means all four are
                    // present.
                    state_0_ = state_0;
                    return doIt(frameValue, (PThreadLocal) self, keyObj, inliningTarget__, getThreadLocalDict__, getExisting__, INLINED_GET_CLASS_NODE_, lookupDeleteNode__, callDelete__,
                                    INLINED_DEL_HASHING_STORAGE_ITEM_, INLINED_CAST_KEY_TO_STRING_NODE_, INLINED_RAISE_NODE_);
                }
                // Two nulls for self and keyObj; the state stays unchanged, so a later
                // PThreadLocal call can still specialize.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, (self), (keyObj));
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // As in the other nodes, only bit 0 counts; helper bits may be set without the
                // case having been entered.
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }
}
