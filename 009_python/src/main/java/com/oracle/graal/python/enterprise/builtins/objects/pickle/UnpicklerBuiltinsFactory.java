/*
 * Builds the nodes behind five Unpickler builtins: init, load, find_class, persistent_load and
 * memo. Each nested factory is a singleton that checks the arguments passed to createNode and
 * builds a specialized node. That node reads or receives its arguments, checks their Java types
 * and calls a specialization method defined in UnpicklerBuiltins. A CompilationFinal state int
 * records which specializations are active. On a miss, execute invalidates compiled code and calls
 * executeAndSpecialize, which lazily creates cached helpers, publishes them behind a store fence,
 * sets the state bit and then calls the same method.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.lib.PyCallableCheckNode;
import com.oracle.graal.python.lib.PyCallableCheckNodeGen;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectSizeNode;
import com.oracle.graal.python.lib.PyObjectSizeNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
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
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds one static factory class per Unpickler builtin node and the combined list used to register
 * them, so callers can get every factory at once or pick one through its getInstance.
 */
@GeneratedBy(UnpicklerBuiltins.class)
public final class UnpicklerBuiltinsFactory {

    /**
     * Returns the five singleton factories in a fixed order: init, load, find_class,
     * persistent_load, memo. Arrays.asList gives a fixed-size list backed by the array, so add or
     * remove on it throws UnsupportedOperationException while set replaces an element.
     */
    public static java.util.List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return java.util.Arrays.<NodeFactory<? extends PythonBuiltinBaseNode>>asList(UnpicklerInitNodeFactory.getInstance(), UnpicklerLoadNodeFactory.getInstance(), UnpicklerFindClassNodeFactory.getInstance(), UnpicklerPersistentLoadNodeFactory.getInstance(), UnpicklerMemoNodeFactory.getInstance());
    }

    /**
     * Factory for the init node, which reads six positional arguments through ReadArgumentNode
     * children. Only the shared instance below exists, because the constructor is private.
     */
    @GeneratedBy(UnpicklerBuiltins.UnpicklerInitNode.class)
    public static final class UnpicklerInitNodeFactory implements NodeFactory<UnpicklerBuiltins.UnpicklerInitNode> {

        private UnpicklerInitNodeFactory() {
        }

        /**
         * Reports the node type this factory produces, so registration code can look up the
         * builtin's annotations on that class without creating a node.
         */
        @Override
        public Class<UnpicklerBuiltins.UnpicklerInitNode> getNodeClass() {
            return UnpicklerBuiltins.UnpicklerInitNode.class;
        }

        /**
         * One ReadArgumentNode per positional argument that execute evaluates. The six entries
         * match the six reader fields arguments0_ through arguments5_ of the node.
         */
        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.<Class<? extends Node>>asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * Declares a single creation signature taking one ReadArgumentNode array; createNode below
         * accepts exactly that shape.
         */
        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.<java.util.List<Class<?>>>asList(java.util.Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one element that is either null or a ReadArgumentNode array. Zero
         * arguments, two arguments, or one argument of another type such as a List all throw
         * IllegalArgumentException. A null element is passed on to create unchanged, which yields
         * a node with no argument readers.
         */
        @Override
        public UnpicklerBuiltins.UnpicklerInitNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Hands out the single shared factory, so every caller that registers or creates this
         * builtin uses the same object.
         */
        public static NodeFactory<UnpicklerBuiltins.UnpicklerInitNode> getInstance() {
            return UNPICKLER_INIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Created eagerly when the class initializes; getFactories and getInstance both return
         * this instance.
         */
        private static final UnpicklerInitNodeFactory UNPICKLER_INIT_NODE_FACTORY_INSTANCE = new UnpicklerInitNodeFactory();

        /**
         * NeverDefault tells the DSL that this method returns a non-null node, so cached uses need
         * no null check. Each call builds a new, unspecialized node.
         */
        @NeverDefault
        public static UnpicklerBuiltins.UnpicklerInitNode create(ReadArgumentNode[] arguments) {
            return new UnpicklerInitNodeGen(arguments);
        }

        // {{{ node
        @GeneratedBy(UnpicklerBuiltins.UnpicklerInitNode.class)
        public static final class UnpicklerInitNodeGen extends UnpicklerBuiltins.UnpicklerInitNode {

            /**
             * Readers for the six positional arguments in order. The constructor leaves a reader
             * null when the array passed in is shorter than its index, for example index 5 with a
             * four-element array.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            @Child private ReadArgumentNode arguments5_;

            /**
             * Bit 0 marks the load specialization as active. Bits 1 to 5 belong to the inlined
             * attribute lookup (subUpdater(1, 5)) and bits 6 to 7 to the inlined get-iter node
             * (subUpdater(6, 2)), so those helpers keep their own state in this single int.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            /**
             * Gives the inlined helpers access to state_0_ by its field name through this class's
             * lookup. If the field is renamed without updating this string, class initialization
             * fails.
             */
            private static final InlineSupport.StateField STATE_0_UnpicklerInitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static inlined attribute-lookup node shared by every instance. Its per-instance
             * data lives in state bits 1 to 5 of the node passed as inliningTarget and in the ten
             * lookup__field reference fields, which are named here as strings and must match the
             * declarations below.
             */
            private static final PyObjectLookupAttr INLINED_LOOKUP_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                    UnpicklerInitNodeGen.STATE_0_UnpicklerInitNode_UPDATER.subUpdater(1, 5),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field2_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field3_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field4_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field5_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field6_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field7_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field8_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field9_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field10_", Node.class)));
            /**
             * Inlined get-iter helper. It uses state bits 6 to 7 and the two getIter__field
             * children, so together with bit 0 and the lookup's bits, eight bits of state_0_ are
             * in use.
             */
            private static final PyObjectGetIter INLINED_GET_ITER_ = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class,
                    UnpicklerInitNodeGen.STATE_0_UnpicklerInitNode_UPDATER.subUpdater(6, 2),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIter__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIter__field2_", Node.class)));
            /**
             * These child slots hold per-instance nodes for the inlined helpers. The helpers read
             * and write them through the reference fields created above, not through direct field
             * access in this class.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field5_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field6_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field7_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field8_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field9_;
            @Child @InlineSupport.UnsafeAccessedField private Node lookup__field10_;
            @Child @InlineSupport.UnsafeAccessedField private Node getIter__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getIter__field2_;

            /**
             * Unlike the other reader-based nodes here, it runs the readers through createCasts
             * from the superclass before storing them. Indexes beyond the array length become null
             * readers.
             */
            private UnpicklerInitNodeGen(ReadArgumentNode[] arguments) {
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ == null || 0 >= arguments_.length ? null : arguments_[0];
                this.arguments1_ = arguments_ == null || 1 >= arguments_.length ? null : arguments_[1];
                this.arguments2_ = arguments_ == null || 2 >= arguments_.length ? null : arguments_[2];
                this.arguments3_ = arguments_ == null || 3 >= arguments_.length ? null : arguments_[3];
                this.arguments4_ = arguments_ == null || 4 >= arguments_.length ? null : arguments_[4];
                this.arguments5_ = arguments_ == null || 5 >= arguments_.length ? null : arguments_[5];
            }

            /**
             * Evaluates all six readers first, in order, before any type check, so each argument
             * is read once even when the call then falls to the slow path. The fast path needs bit
             * 0 set, a PUnpickler first argument, a Boolean third and TruffleString fourth and
             * fifth. The second and sixth arguments pass through as plain Objects.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once into a local, so the guard below tests one consistent
                // snapshot of the bits.
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                Object arguments5Value_ = this.arguments5_.execute(frameValue);
                // Example: a third argument passed as an Integer 1 instead of a Boolean fails this
                // instanceof chain. The call goes to executeAndSpecialize, fails the same checks
                // there and ends in UnsupportedSpecializationException.
                if ((state_0 & 0b1) != 0 /* is-active inline(UnpicklerBuiltins.UnpicklerInitNode.load(VirtualFrame, PUnpickler, Object, boolean, TruffleString, TruffleString, Object, Node, PyObjectLookupAttr, PyObjectGetIter)) */) {
                    if (arguments0Value_ instanceof PUnpickler) {
                        PUnpickler arguments0Value__ = (PUnpickler) arguments0Value_;
                        if (arguments2Value_ instanceof Boolean) {
                            boolean arguments2Value__ = (boolean) ((Boolean) arguments2Value_);
                            if (arguments3Value_ instanceof TruffleString) {
                                TruffleString arguments3Value__ = (TruffleString) arguments3Value_;
                                if (arguments4Value_ instanceof TruffleString) {
                                    TruffleString arguments4Value__ = (TruffleString) arguments4Value_;
                                    // The inlined helpers keep their state in this node's fields,
                                    // so the node itself is the target passed to load.
                                    Node inliningTarget__ = this;
                                    return load(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, arguments5Value_, inliningTarget__, INLINED_LOOKUP_, INLINED_GET_ITER_);
                                }
                            }
                        }
                    }
                }
                // state_0_ is CompilationFinal, so compiled code treats it as a constant.
                // Invalidating before the slow path changes it makes sure no compiled code keeps
                // using the old value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
            }

            /**
             * Repeats the fast-path type checks. On a match it sets bit 0, writes the field and
             * then calls load, so the next call with the same types stays on the fast path. With
             * only one specialization, any mismatch throws.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments0Value instanceof PUnpickler) {
                    PUnpickler arguments0Value_ = (PUnpickler) arguments0Value;
                    if (arguments2Value instanceof Boolean) {
                        boolean arguments2Value_ = (boolean) ((Boolean) arguments2Value);
                        if (arguments3Value instanceof TruffleString) {
                            TruffleString arguments3Value_ = (TruffleString) arguments3Value;
                            if (arguments4Value instanceof TruffleString) {
                                TruffleString arguments4Value_ = (TruffleString) arguments4Value;
                                inliningTarget__ = this;
                                state_0 = state_0 | 0b1 /* add-active inline(UnpicklerBuiltins.UnpicklerInitNode.load(VirtualFrame, PUnpickler, Object, boolean, TruffleString, TruffleString, Object, Node, PyObjectLookupAttr, PyObjectGetIter)) */;
                                state_0_ = state_0;
                                return load(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value, inliningTarget__, INLINED_LOOKUP_, INLINED_GET_ITER_);
                            }
                        }
                    }
                }
                // The exception carries the six reader nodes and the six evaluated values, so the
                // error can report which argument had an unsupported type.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_, this.arguments5_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
            }

            /**
             * UNINITIALIZED until load has been activated once, then MONOMORPHIC. No polymorphic
             * state exists because bit 0 is the only specialization bit.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not inline(UnpicklerBuiltins.UnpicklerInitNode.load(VirtualFrame, PUnpickler, Object, boolean, TruffleString, TruffleString, Object, Node, PyObjectLookupAttr, PyObjectGetIter)) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        // }}}

    }

    /**
     * Factory for the load node. It has no argument readers: its caller passes the single value
     * straight to execute.
     */
    @GeneratedBy(UnpicklerBuiltins.UnpicklerLoadNode.class)
    public static final class UnpicklerLoadNodeFactory implements NodeFactory<UnpicklerBuiltins.UnpicklerLoadNode> {

        private UnpicklerLoadNodeFactory() {
        }

        @Override
        public Class<UnpicklerBuiltins.UnpicklerLoadNode> getNodeClass() {
            return UnpicklerBuiltins.UnpicklerLoadNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            // One execution argument given as a plain Node entry, matching the single Object
            // parameter of execute.
            return java.util.Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            // An empty creation signature, because the node is built with no arguments.
            return java.util.Arrays.<java.util.List<Class<?>>>asList(java.util.Arrays.<Class<?>>asList());
        }

        /**
         * Only an empty argument array is accepted. Passing any element, null included, throws
         * IllegalArgumentException.
         */
        @Override
        public UnpicklerBuiltins.UnpicklerLoadNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<UnpicklerBuiltins.UnpicklerLoadNode> getInstance() {
            return UNPICKLER_LOAD_NODE_FACTORY_INSTANCE;
        }

        private static final UnpicklerLoadNodeFactory UNPICKLER_LOAD_NODE_FACTORY_INSTANCE = new UnpicklerLoadNodeFactory();

        @NeverDefault
        public static UnpicklerBuiltins.UnpicklerLoadNode create() {
            return new UnpicklerLoadNodeGen();
        }

        // {{{ node
        @GeneratedBy(UnpicklerBuiltins.UnpicklerLoadNode.class)
        public static final class UnpicklerLoadNodeGen extends UnpicklerBuiltins.UnpicklerLoadNode {

            /**
             * Nonzero once the load specialization has been activated. Bit 0 is the only bit set
             * by this node.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Cached load helper, null until the first successful specialization creates it. The
             * fast path checks it for null before use.
             */
            @Child private PUnpickler.LoadNode loadNode_;

            private UnpicklerLoadNodeGen() {
            }

            /**
             * The fast path needs three things: an active state, a PUnpickler argument and a
             * published loadNode_. If any is missing it falls to executeAndSpecialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active load(VirtualFrame, PUnpickler, LoadNode) */) {
                    if (arg0Value instanceof PUnpickler) {
                        PUnpickler arg0Value_ = (PUnpickler) arg0Value;
                        PUnpickler.LoadNode loadNode__ = this.loadNode_;
                        if (loadNode__ != null) {
                            return load(frameValue, arg0Value_, loadNode__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Order matters. The helper is inserted so it is adopted as a child, checked for null,
             * and then published after a store fence. A thread that later reads loadNode_
             * therefore sees a fully built node. Only after that is the state bit set.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PUnpickler) {
                    PUnpickler arg0Value_ = (PUnpickler) arg0Value;
                    PUnpickler.LoadNode loadNode__ = this.insert(PUnpicklerFactory.LoadNodeGen.create());
                    Objects.requireNonNull(loadNode__,"Specialization 'load(VirtualFrame, PUnpickler, LoadNode)' cache 'loadNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Without this fence, the write to loadNode_ could become visible before the
                    // helper's own fields are initialized.
                    VarHandle.storeStoreFence();
                    this.loadNode_ = loadNode__;
                    state_0 = state_0 | 0b1 /* add-active load(VirtualFrame, PUnpickler, LoadNode) */;
                    state_0_ = state_0;
                    return load(frameValue, arg0Value_, loadNode__);
                }
                // No reader children exist, so the node array holds a single null placeholder
                // beside the bad value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Zero state means UNINITIALIZED; any set bit means MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not load(VirtualFrame, PUnpickler, LoadNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        // }}}

    }

    /**
     * Factory for the find_class node. It receives three values directly: the unpickler and two
     * TruffleStrings.
     */
    @GeneratedBy(UnpicklerBuiltins.UnpicklerFindClassNode.class)
    public static final class UnpicklerFindClassNodeFactory implements NodeFactory<UnpicklerBuiltins.UnpicklerFindClassNode> {

        private UnpicklerFindClassNodeFactory() {
        }

        @Override
        public Class<UnpicklerBuiltins.UnpicklerFindClassNode> getNodeClass() {
            return UnpicklerBuiltins.UnpicklerFindClassNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            // Three plain Node entries match the three Object parameters of execute1 and
            // executeWithoutClinic.
            return java.util.Arrays.<Class<? extends Node>>asList(Node.class, Node.class, Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.<java.util.List<Class<?>>>asList(java.util.Arrays.<Class<?>>asList());
        }

        @Override
        public UnpicklerBuiltins.UnpicklerFindClassNode createNode(Object... arguments) {
            // Only an empty argument array builds a node; anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<UnpicklerBuiltins.UnpicklerFindClassNode> getInstance() {
            return UNPICKLER_FIND_CLASS_NODE_FACTORY_INSTANCE;
        }

        private static final UnpicklerFindClassNodeFactory UNPICKLER_FIND_CLASS_NODE_FACTORY_INSTANCE = new UnpicklerFindClassNodeFactory();

        @NeverDefault
        public static UnpicklerBuiltins.UnpicklerFindClassNode create() {
            return new UnpicklerFindClassNodeGen();
        }

        // {{{ node
        @GeneratedBy(UnpicklerBuiltins.UnpicklerFindClassNode.class)
        public static final class UnpicklerFindClassNodeGen extends UnpicklerBuiltins.UnpicklerFindClassNode {

            /**
             * Nonzero once findClass has been activated; only bit 0 is used.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Cached find-class helper, created and inserted on the first successful
             * specialization and null before it.
             */
            @Child private PUnpickler.FindClassNode findClassNode_;

            private UnpicklerFindClassNodeGen() {
            }

            /**
             * Needs an active state, a PUnpickler, two TruffleStrings and a published cached
             * helper. A miss on any of these goes to the shared slow path.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active findClass(VirtualFrame, PUnpickler, TruffleString, TruffleString, FindClassNode) */) {
                    if (arg0Value instanceof PUnpickler) {
                        PUnpickler arg0Value_ = (PUnpickler) arg0Value;
                        if (arg1Value instanceof TruffleString) {
                            TruffleString arg1Value_ = (TruffleString) arg1Value;
                            if (arg2Value instanceof TruffleString) {
                                TruffleString arg2Value_ = (TruffleString) arg2Value;
                                PUnpickler.FindClassNode findClassNode__ = this.findClassNode_;
                                if (findClassNode__ != null) {
                                    return findClass(frameValue, arg0Value_, arg1Value_, arg2Value_, findClassNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Runs the same check-and-dispatch as execute1 and uses the same state and cached
             * helper. Whichever entry point is called first, the specialization it activates
             * serves both.
             */
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active findClass(VirtualFrame, PUnpickler, TruffleString, TruffleString, FindClassNode) */) {
                    if (arg0Value instanceof PUnpickler) {
                        PUnpickler arg0Value_ = (PUnpickler) arg0Value;
                        if (arg1Value instanceof TruffleString) {
                            TruffleString arg1Value_ = (TruffleString) arg1Value;
                            if (arg2Value instanceof TruffleString) {
                                TruffleString arg2Value_ = (TruffleString) arg2Value;
                                PUnpickler.FindClassNode findClassNode__ = this.findClassNode_;
                                if (findClassNode__ != null) {
                                    return findClass(frameValue, arg0Value_, arg1Value_, arg2Value_, findClassNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Checks the same three types. On a match it creates and inserts the helper, fences,
             * publishes it, sets bit 0 and calls findClass. For example, a second argument that is
             * not a TruffleString skips all of this and throws.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PUnpickler) {
                    PUnpickler arg0Value_ = (PUnpickler) arg0Value;
                    if (arg1Value instanceof TruffleString) {
                        TruffleString arg1Value_ = (TruffleString) arg1Value;
                        if (arg2Value instanceof TruffleString) {
                            TruffleString arg2Value_ = (TruffleString) arg2Value;
                            PUnpickler.FindClassNode findClassNode__ = this.insert(PUnpicklerFactory.FindClassNodeGen.create());
                            Objects.requireNonNull(findClassNode__,"Specialization 'findClass(VirtualFrame, PUnpickler, TruffleString, TruffleString, FindClassNode)' cache 'findClassNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.findClassNode_ = findClassNode__;
                            state_0 = state_0 | 0b1 /* add-active findClass(VirtualFrame, PUnpickler, TruffleString, TruffleString, FindClassNode) */;
                            state_0_ = state_0;
                            return findClass(frameValue, arg0Value_, arg1Value_, arg2Value_, findClassNode__);
                        }
                    }
                }
                // Three null placeholders, one per execution argument, since this node has no
                // reader children.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            /**
             * UNINITIALIZED while the state is zero, otherwise MONOMORPHIC, as findClass is the
             * single specialization.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not findClass(VirtualFrame, PUnpickler, TruffleString, TruffleString, FindClassNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        // }}}

    }

    /**
     * Factory for the persistent_load node. It reads two positional arguments, the unpickler and
     * an optional value, and dispatches to get or set.
     */
    @GeneratedBy(UnpicklerBuiltins.UnpicklerPersistentLoadNode.class)
    public static final class UnpicklerPersistentLoadNodeFactory implements NodeFactory<UnpicklerBuiltins.UnpicklerPersistentLoadNode> {

        private UnpicklerPersistentLoadNodeFactory() {
        }

        @Override
        public Class<UnpicklerBuiltins.UnpicklerPersistentLoadNode> getNodeClass() {
            return UnpicklerBuiltins.UnpicklerPersistentLoadNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            // Two readers: the receiver and the value argument.
            return java.util.Arrays.<Class<? extends Node>>asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.<java.util.List<Class<?>>>asList(java.util.Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public UnpicklerBuiltins.UnpicklerPersistentLoadNode createNode(Object... arguments) {
            // Accepts one element that is null or a ReadArgumentNode array; any other shape throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<UnpicklerBuiltins.UnpicklerPersistentLoadNode> getInstance() {
            return UNPICKLER_PERSISTENT_LOAD_NODE_FACTORY_INSTANCE;
        }

        private static final UnpicklerPersistentLoadNodeFactory UNPICKLER_PERSISTENT_LOAD_NODE_FACTORY_INSTANCE = new UnpicklerPersistentLoadNodeFactory();

        @NeverDefault
        public static UnpicklerBuiltins.UnpicklerPersistentLoadNode create(ReadArgumentNode[] arguments) {
            return new UnpicklerPersistentLoadNodeGen(arguments);
        }

        // {{{ node
        @GeneratedBy(UnpicklerBuiltins.UnpicklerPersistentLoadNode.class)
        public static final class UnpicklerPersistentLoadNodeGen extends UnpicklerBuiltins.UnpicklerPersistentLoadNode {

            /**
             * Readers for the receiver and the value. They are stored as given, without the cast
             * step used by the init node.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 marks get as active and bit 1 marks set. Bits 2 to 9 belong to the inlined
             * callable check (subUpdater(2, 8)).
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            private static final InlineSupport.StateField STATE_0_UnpicklerPersistentLoadNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined callable-check helper used only by set. Its state occupies bits 2 to 9 of
             * state_0_ and its single child slot is set_callableCheck__field1_.
             */
            private static final PyCallableCheckNode INLINED_SET_CALLABLE_CHECK_ = PyCallableCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyCallableCheckNode.class,
                    UnpicklerPersistentLoadNodeGen.STATE_0_UnpicklerPersistentLoadNode_UPDATER.subUpdater(2, 8),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_callableCheck__field1_", Node.class)));
            /**
             * Child slot owned by the inlined callable check and accessed through the reference
             * field named above.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node set_callableCheck__field1_;

            /**
             * A missing index leaves its reader null; for example, a one-element array leaves
             * arguments1_ null.
             */
            private UnpicklerPersistentLoadNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
                this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            }

            /**
             * Both readers run before dispatch. isNoValue splits the two paths: a second value it
             * reports as no-value goes to get, and anything else goes to set.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // 0b11 tests whether either get or set is active. If neither is, the node has
                // never run successfully and goes straight to the slow path.
                if ((state_0 & 0b11) != 0 /* is-active get(PUnpickler, PNone), set(PUnpickler, Object, Node, PyCallableCheckNode) */) {
                    if (arguments0Value_ instanceof PUnpickler) {
                        PUnpickler arguments0Value__ = (PUnpickler) arguments0Value_;
                        // get needs its own bit, a PNone value and isNoValue to hold. The
                        // instanceof check allows the cast to PNone that get's signature requires.
                        if ((state_0 & 0b1) != 0 /* is-active get(PUnpickler, PNone) */ && (arguments1Value_ instanceof PNone)) {
                            PNone arguments1Value__ = (PNone) arguments1Value_;
                            if ((PGuards.isNoValue(arguments1Value__))) {
                                return get(arguments0Value__, arguments1Value__);
                            }
                        }
                        // set accepts any value that is not no-value, with no type check on it.
                        // The node is the inlining target because the callable check's state lives
                        // in this node's state_0_.
                        if ((state_0 & 0b10) != 0 /* is-active set(PUnpickler, Object, Node, PyCallableCheckNode) */) {
                            if ((!PGuards.isNoValue(arguments1Value_))) {
                                Node inliningTarget__ = this;
                                return set(arguments0Value__, arguments1Value_, inliningTarget__, INLINED_SET_CALLABLE_CHECK_);
                            }
                        }
                    }
                }
                // Before the slow path changes the CompilationFinal state, compiled code is
                // invalidated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * get is tried before set, and each activates its own bit. A PNone that isNoValue
             * rejects falls through the get check and activates set. Once both have run, state is
             * 0b11.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PUnpickler) {
                    PUnpickler arguments0Value_ = (PUnpickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if ((PGuards.isNoValue(arguments1Value_))) {
                            state_0 = state_0 | 0b1 /* add-active get(PUnpickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    Node inliningTarget__ = null;
                    if ((!PGuards.isNoValue(arguments1Value))) {
                        inliningTarget__ = this;
                        state_0 = state_0 | 0b10 /* add-active set(PUnpickler, Object, Node, PyCallableCheckNode) */;
                        state_0_ = state_0;
                        return set(arguments0Value_, arguments1Value, inliningTarget__, INLINED_SET_CALLABLE_CHECK_);
                    }
                }
                // A non-PUnpickler receiver never matches either branch and reaches this throw,
                // together with both readers and values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * x & (x - 1) clears the lowest set bit, so the result is nonzero only when more than
             * one bit is set. With state 0b11, 3 & 2 = 2, giving POLYMORPHIC. With 0b10, 2 & 1 =
             * 0, giving MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0 /* is-not get(PUnpickler, PNone) */ /* && is-not set(PUnpickler, Object, Node, PyCallableCheckNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 0b1)) != 0 /* is-active sub-multi get(PUnpickler, PNone) */ /* || is-active sub-multi set(PUnpickler, Object, Node, PyCallableCheckNode) */) {
                    return NodeCost.POLYMORPHIC;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        // }}}

    }

    /**
     * Factory for the memo node. It reads the unpickler and an optional value, and dispatches to
     * get or to a set path that uses hashing-storage iteration helpers.
     */
    @GeneratedBy(UnpicklerBuiltins.UnpicklerMemoNode.class)
    public static final class UnpicklerMemoNodeFactory implements NodeFactory<UnpicklerBuiltins.UnpicklerMemoNode> {

        private UnpicklerMemoNodeFactory() {
        }

        @Override
        public Class<UnpicklerBuiltins.UnpicklerMemoNode> getNodeClass() {
            return UnpicklerBuiltins.UnpicklerMemoNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            // Two readers: the receiver and the value to assign.
            return java.util.Arrays.<Class<? extends Node>>asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.<java.util.List<Class<?>>>asList(java.util.Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public UnpicklerBuiltins.UnpicklerMemoNode createNode(Object... arguments) {
            // Accepts one element that is null or a ReadArgumentNode array; any other shape throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<UnpicklerBuiltins.UnpicklerMemoNode> getInstance() {
            return UNPICKLER_MEMO_NODE_FACTORY_INSTANCE;
        }

        private static final UnpicklerMemoNodeFactory UNPICKLER_MEMO_NODE_FACTORY_INSTANCE = new UnpicklerMemoNodeFactory();

        @NeverDefault
        public static UnpicklerBuiltins.UnpicklerMemoNode create(ReadArgumentNode[] arguments) {
            return new UnpicklerMemoNodeGen(arguments);
        }

        // {{{ node
        @GeneratedBy(UnpicklerBuiltins.UnpicklerMemoNode.class)
        public static final class UnpicklerMemoNodeGen extends UnpicklerBuiltins.UnpicklerMemoNode {

            /**
             * The updaters point at int fields declared in SetData, not in this node. That is why
             * they are resolved through SetData.lookup_, which has access to SetData's private
             * members.
             */
            private static final InlineSupport.StateField SET__UNPICKLER_MEMO_NODE_SET_STATE_0_UPDATER = InlineSupport.StateField.create(SetData.lookup_(), "set_state_0_");
            private static final InlineSupport.StateField SET__UNPICKLER_MEMO_NODE_SET_STATE_1_UPDATER = InlineSupport.StateField.create(SetData.lookup_(), "set_state_1_");
            /**
             * Hashing-storage getter for set. It uses bits 0 to 2 of set_state_0_ and one child
             * slot in SetData.
             */
            private static final HashingCollectionNodes.GetHashingStorageNode INLINED_SET_GET_HASHING_STORAGE_NODE_ = HashingCollectionNodesFactory.GetHashingStorageNodeGen.inline(InlineSupport.InlineTarget.create(HashingCollectionNodes.GetHashingStorageNode.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(0, 3),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_getHashingStorageNode__field1_", Node.class)));
            /**
             * Size-conversion helper using bits 3 to 7 of set_state_0_ and two child slots.
             */
            private static final PyNumberAsSizeNode INLINED_SET_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(3, 5),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_asSizeNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_asSizeNode__field2_", Node.class)));
            /**
             * The size helper takes two state ranges: bits 8 to 25 (offset 8, length 18) and bits
             * 26 to 29 (offset 26, length 4). Together with the helpers above, bits 0 through 29
             * of set_state_0_ are in use. Its first reference field is Object-typed, not a Node.
             */
            private static final PyObjectSizeNode INLINED_SET_SIZE_NODE_ = PyObjectSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSizeNode.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(8, 18),
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(26, 4),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field2_", Object.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field3_", Node.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field4_", Node.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field5_", Node.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field6_", Node.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field7_", Node.class),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field8_", Node.class)));
            /**
             * The iterator helpers share set_state_1_. get-iterator takes bits 0 to 3, next bits 4
             * to 10, key bits 11 to 14 and value bits 15 to 18. Only get-iterator also needs a
             * child slot.
             */
            private static final HashingStorageNodes.HashingStorageGetIterator INLINED_SET_GET_STORAGE_ITER_ = HashingStorageNodesFactory.HashingStorageGetIteratorNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetIterator.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(0, 4),
                    InlineSupport.ReferenceField.create(SetData.lookup_(), "set_getStorageIter__field1_", Node.class)));
            /**
             * next, key and value keep only state bits and no reference fields, so each inline
             * target lists a single updater.
             */
            private static final HashingStorageNodes.HashingStorageIteratorNext INLINED_SET_STORAGE_ITER_NEXT_ = HashingStorageNodesFactory.HashingStorageIteratorNextNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorNext.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(4, 7)));
            private static final HashingStorageNodes.HashingStorageIteratorKey INLINED_SET_STORAGE_ITER_KEY_ = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorKey.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(11, 4)));
            private static final HashingStorageNodes.HashingStorageIteratorValue INLINED_SET_STORAGE_ITER_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorValue.class,
                    UnpicklerMemoNodeGen.SET__UNPICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(15, 4)));

            /**
             * Readers for the receiver and the value; a shorter array leaves the missing reader
             * null.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 marks get and bit 1 marks set. The set helpers keep their state in SetData, so
             * no inlined bits are packed in here.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Holds the set path's helper state. It is null until set is first activated, and its
             * presence is checked before the fast path uses it.
             */
            @Child private SetData set_cache;

            private UnpicklerMemoNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
                this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            }

            /**
             * Both readers run first. A single nonzero test then gates both paths before the
             * per-specialization bits are checked.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_0 != 0 /* is-active get(PUnpickler, PNone), set(VirtualFrame, PUnpickler, Object, Node, GetHashingStorageNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue) */) {
                    if (arguments0Value_ instanceof PUnpickler) {
                        PUnpickler arguments0Value__ = (PUnpickler) arguments0Value_;
                        // get needs its bit, a PNone value and isNoValue, the same split as in the
                        // persistent_load node.
                        if ((state_0 & 0b1) != 0 /* is-active get(PUnpickler, PNone) */ && (arguments1Value_ instanceof PNone)) {
                            PNone arguments1Value__ = (PNone) arguments1Value_;
                            if ((PGuards.isNoValue(arguments1Value__))) {
                                return get(arguments0Value__, arguments1Value__);
                            }
                        }
                        // set needs its bit, a published set_cache and a value that is neither
                        // no-value nor the delete marker.
                        if ((state_0 & 0b10) != 0 /* is-active set(VirtualFrame, PUnpickler, Object, Node, GetHashingStorageNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue) */) {
                            SetData s2_ = this.set_cache;
                            if (s2_ != null) {
                                // A no-value or delete-marker value makes no call here and falls
                                // through to the slow path below.
                                if ((PGuards.isNoValue(arguments1Value_)) || (PGuards.isDeleteMarker(arguments1Value_))) {
                                } else {
                                    // The inlined helpers store their fields in SetData, so that
                                    // node, not this one, is passed as inliningTarget.
                                    Node inliningTarget__ = s2_;
                                    return set(frameValue, arguments0Value__, arguments1Value_, inliningTarget__, INLINED_SET_GET_HASHING_STORAGE_NODE_, INLINED_SET_AS_SIZE_NODE_, INLINED_SET_SIZE_NODE_, INLINED_SET_GET_STORAGE_ITER_, INLINED_SET_STORAGE_ITER_NEXT_, INLINED_SET_STORAGE_ITER_KEY_, INLINED_SET_STORAGE_ITER_VALUE_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * get is tried first. Otherwise set is activated for any value that is neither
             * no-value nor the delete marker. A delete-marker value that isNoValue rejects takes
             * the empty branch and reaches the throw.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PUnpickler) {
                    PUnpickler arguments0Value_ = (PUnpickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if ((PGuards.isNoValue(arguments1Value_))) {
                            state_0 = state_0 | 0b1 /* add-active get(PUnpickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    Node inliningTarget__ = null;
                    if ((!PGuards.isNoValue(arguments1Value))) {
                        if ((PGuards.isDeleteMarker(arguments1Value))) {
                        } else {
                            // SetData is inserted as a child so that its inlined child slots are
                            // adopted into the tree. The fence before publishing set_cache keeps
                            // readers from seeing a half-built holder.
                            SetData s2_ = super.insert(new SetData());
                            inliningTarget__ = s2_;
                            VarHandle.storeStoreFence();
                            this.set_cache = s2_;
                            state_0 = state_0 | 0b10 /* add-active set(VirtualFrame, PUnpickler, Object, Node, GetHashingStorageNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue) */;
                            state_0_ = state_0;
                            return set(frameValue, arguments0Value_, arguments1Value, inliningTarget__, INLINED_SET_GET_HASHING_STORAGE_NODE_, INLINED_SET_AS_SIZE_NODE_, INLINED_SET_SIZE_NODE_, INLINED_SET_GET_STORAGE_ITER_, INLINED_SET_STORAGE_ITER_NEXT_, INLINED_SET_STORAGE_ITER_KEY_, INLINED_SET_STORAGE_ITER_VALUE_);
                        }
                    }
                }
                // Reached for a non-PUnpickler receiver, or for a delete-marker value as described
                // above.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * Same single-bit test as the persistent_load node: 0 is UNINITIALIZED, exactly one
             * bit is MONOMORPHIC, and 0b11 is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-not get(PUnpickler, PNone) */ /* && is-not set(VirtualFrame, PUnpickler, Object, Node, GetHashingStorageNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 0b1)) != 0 /* is-active sub-multi get(PUnpickler, PNone) */ /* || is-active sub-multi set(VirtualFrame, PUnpickler, Object, Node, GetHashingStorageNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue) */) {
                    return NodeCost.POLYMORPHIC;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Per-node holder for the set path's inlined helper state, created on first
             * activation. DenyReplace stops it from being replaced as a node, and its NONE cost
             * keeps it out of the tree's cost reporting.
             */
            @GeneratedBy(UnpicklerBuiltins.UnpicklerMemoNode.class)
            @DenyReplace
            private static final class SetData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Packed state for the set helpers: bits 0 to 29 are split among the storage
                 * getter, size conversion and size helpers as laid out above.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int set_state_0_;
                /**
                 * Packed state for the iterator helpers, bits 0 to 18.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int set_state_1_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_getHashingStorageNode__field1_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_asSizeNode__field1_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_asSizeNode__field2_;
                /**
                 * A CompilationFinal Object, not a child, because the size helper's field is
                 * registered as Object.class and holds a cached value rather than a node.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object set_sizeNode__field2_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_sizeNode__field3_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_sizeNode__field4_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_sizeNode__field5_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_sizeNode__field6_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_sizeNode__field7_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_sizeNode__field8_;
                @Child @InlineSupport.UnsafeAccessedField private Node set_getStorageIter__field1_;

                /**
                 * Instances come from the memo node's executeAndSpecialize, which inserts each one
                 * before publishing it.
                 */
                SetData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Returns a lookup created inside SetData, so it carries private access to
                 * SetData's fields. The static updaters and reference fields of the outer node
                 * need that access to find the set_ fields by name.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

        }
        // }}}

    }

}
