/*
 * Supplies node factories for the thread-module builtins. Each nested factory is a singleton that
 * checks the argument array given to createNode and builds a node subclass, and getFactories hands
 * out all eight singletons as one list. Nodes without runtime choices forward execute to a method
 * of their parent class. GetThreadStackSize, StartNewThread and SetSentinel keep a state_ bit mask
 * of activated paths: execute checks those bits, and when none fits it leaves compiled code and
 * calls executeAndSpecialize, which sets a bit before running the operation. getCost reads the
 * same mask to report uninitialized, monomorphic or polymorphic.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.argument.keywords.ExecuteKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds no instance state; outside code reaches only the static getFactories and the nested
 * factory classes.
 */
@GeneratedBy(ThreadModuleBuiltins.class)
public final class ThreadModuleBuiltinsFactory {

    /**
     * Builds a new fixed-size list on each call, in the order of the nested classes below. Each
     * getInstance returns a static final field, so repeated calls yield the same factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(GetTimeoutMaxConstNodeFactory.getInstance(), ConstructLockNodeFactory.getInstance(), ConstructRLockNodeFactory.getInstance(),
                        GetCurrentThreadIdNodeFactory.getInstance(), GetThreadCountNodeFactory.getInstance(), GetThreadStackSizeNodeFactory.getInstance(),
                        StartNewThreadNodeFactory.getInstance(), SetSentinelNodeFactory.getInstance());
    }

    /**
     * Nodes from this factory get their inputs through a ReadArgumentNode array at construction,
     * not as execute-time values.
     */
    @GeneratedBy(ThreadModuleBuiltins.GetTimeoutMaxConstNode.class)
    static final class GetTimeoutMaxConstNodeFactory implements NodeFactory<ThreadModuleBuiltins.GetTimeoutMaxConstNode> {

        private GetTimeoutMaxConstNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.GetTimeoutMaxConstNode> getNodeClass() {
            return ThreadModuleBuiltins.GetTimeoutMaxConstNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty, because the node takes no child values from its caller at execute time, only
            // the frame.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one accepted constructor shape: a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ThreadModuleBuiltins.GetTimeoutMaxConstNode createNode(Object... arguments) {
            // The explicit null test is needed because null instanceof ReadArgumentNode[] is
            // false, so a null array is still passed to create. Any other shape, for example two
            // arguments or a String, raises IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Created eagerly once, and the private constructor keeps it the only instance that
         * getInstance hands out.
         */
        private static final GetTimeoutMaxConstNodeFactory GET_TIMEOUT_MAX_CONST_NODE_FACTORY_INSTANCE = new GetTimeoutMaxConstNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.GetTimeoutMaxConstNode> getInstance() {
            return GET_TIMEOUT_MAX_CONST_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.GetTimeoutMaxConstNode.class)
        static final class GetTimeoutMaxConstNodeGen extends ThreadModuleBuiltins.GetTimeoutMaxConstNode {

            /**
             * Returns a fresh empty array on each call, so this node reports no argument children.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            private GetTimeoutMaxConstNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return getId();
            }

            /**
             * Fixed at monomorphic, since execute has one path and keeps no specialization state.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        /**
         * Public entry used by createNode after its type check, and callable directly when the
         * array is already typed.
         */
        public static ThreadModuleBuiltins.GetTimeoutMaxConstNode create(ReadArgumentNode[] arguments) {
            return new GetTimeoutMaxConstNodeGen(arguments);
        }
    }

    /**
     * Nodes from this factory take one value at execute time, matching the single Node entry in
     * the execution signature, and need no constructor arguments.
     */
    @GeneratedBy(ThreadModuleBuiltins.ConstructLockNode.class)
    static final class ConstructLockNodeFactory implements NodeFactory<ThreadModuleBuiltins.ConstructLockNode> {

        private ConstructLockNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.ConstructLockNode> getNodeClass() {
            return ThreadModuleBuiltins.ConstructLockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor shape with no parameters, so createNode accepts only an empty
            // argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ThreadModuleBuiltins.ConstructLockNode createNode(Object... arguments) {
            // Any argument, even a single null, is rejected here.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final ConstructLockNodeFactory CONSTRUCT_LOCK_NODE_FACTORY_INSTANCE = new ConstructLockNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.ConstructLockNode> getInstance() {
            return CONSTRUCT_LOCK_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.ConstructLockNode.class)
        static final class ConstructLockNodeGen extends ThreadModuleBuiltins.ConstructLockNode {

            private ConstructLockNodeGen() {
            }

            /**
             * The frame is unused; the one value goes straight to construct in the parent class,
             * and its result is returned unchanged.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                return construct(arg0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        public static ThreadModuleBuiltins.ConstructLockNode create() {
            return new ConstructLockNodeGen();
        }
    }

    /**
     * Same shape as the ConstructLock factory: no constructor arguments and one execute-time value
     * forwarded to construct.
     */
    @GeneratedBy(ThreadModuleBuiltins.ConstructRLockNode.class)
    static final class ConstructRLockNodeFactory implements NodeFactory<ThreadModuleBuiltins.ConstructRLockNode> {

        private ConstructRLockNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.ConstructRLockNode> getNodeClass() {
            return ThreadModuleBuiltins.ConstructRLockNode.class;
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
        public ThreadModuleBuiltins.ConstructRLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final ConstructRLockNodeFactory CONSTRUCT_R_LOCK_NODE_FACTORY_INSTANCE = new ConstructRLockNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.ConstructRLockNode> getInstance() {
            return CONSTRUCT_R_LOCK_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.ConstructRLockNode.class)
        static final class ConstructRLockNodeGen extends ThreadModuleBuiltins.ConstructRLockNode {

            private ConstructRLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                return construct(arg0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        public static ThreadModuleBuiltins.ConstructRLockNode create() {
            return new ConstructRLockNodeGen();
        }
    }

    /**
     * Built from a ReadArgumentNode array like the GetTimeoutMaxConst factory, and its node
     * returns getId() from the parent class.
     */
    @GeneratedBy(ThreadModuleBuiltins.GetCurrentThreadIdNode.class)
    static final class GetCurrentThreadIdNodeFactory implements NodeFactory<ThreadModuleBuiltins.GetCurrentThreadIdNode> {

        private GetCurrentThreadIdNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.GetCurrentThreadIdNode> getNodeClass() {
            return ThreadModuleBuiltins.GetCurrentThreadIdNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ThreadModuleBuiltins.GetCurrentThreadIdNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetCurrentThreadIdNodeFactory GET_CURRENT_THREAD_ID_NODE_FACTORY_INSTANCE = new GetCurrentThreadIdNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.GetCurrentThreadIdNode> getInstance() {
            return GET_CURRENT_THREAD_ID_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.GetCurrentThreadIdNode.class)
        static final class GetCurrentThreadIdNodeGen extends ThreadModuleBuiltins.GetCurrentThreadIdNode {

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            private GetCurrentThreadIdNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return getId();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        public static ThreadModuleBuiltins.GetCurrentThreadIdNode create(ReadArgumentNode[] arguments) {
            return new GetCurrentThreadIdNodeGen(arguments);
        }
    }

    /**
     * Same construction rules as the other array-taking factories; its node returns getCount()
     * from the parent class on every execute.
     */
    @GeneratedBy(ThreadModuleBuiltins.GetThreadCountNode.class)
    static final class GetThreadCountNodeFactory implements NodeFactory<ThreadModuleBuiltins.GetThreadCountNode> {

        private GetThreadCountNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.GetThreadCountNode> getNodeClass() {
            return ThreadModuleBuiltins.GetThreadCountNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ThreadModuleBuiltins.GetThreadCountNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetThreadCountNodeFactory GET_THREAD_COUNT_NODE_FACTORY_INSTANCE = new GetThreadCountNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.GetThreadCountNode> getInstance() {
            return GET_THREAD_COUNT_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.GetThreadCountNode.class)
        static final class GetThreadCountNodeGen extends ThreadModuleBuiltins.GetThreadCountNode {

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            private GetThreadCountNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return getCount();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        public static ThreadModuleBuiltins.GetThreadCountNode create(ReadArgumentNode[] arguments) {
            return new GetThreadCountNodeGen(arguments);
        }
    }

    /**
     * Factory for the only node here whose execute path depends on the runtime type of its one
     * argument.
     */
    @GeneratedBy(ThreadModuleBuiltins.GetThreadStackSizeNode.class)
    static final class GetThreadStackSizeNodeFactory implements NodeFactory<ThreadModuleBuiltins.GetThreadStackSizeNode> {

        private GetThreadStackSizeNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.GetThreadStackSizeNode> getNodeClass() {
            return ThreadModuleBuiltins.GetThreadStackSizeNode.class;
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
        public ThreadModuleBuiltins.GetThreadStackSizeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final GetThreadStackSizeNodeFactory GET_THREAD_STACK_SIZE_NODE_FACTORY_INSTANCE = new GetThreadStackSizeNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.GetThreadStackSizeNode> getInstance() {
            return GET_THREAD_STACK_SIZE_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.GetThreadStackSizeNode.class)
        static final class GetThreadStackSizeNodeGen extends ThreadModuleBuiltins.GetThreadStackSizeNode {

            /**
             * Bit mask of activated paths: 0b1 for PNone, 0b10 for int, 0b100 for long. This class
             * only ORs bits in and never clears them. CompilationFinal lets compiled code treat
             * the mask as constant, so any change must go through the invalidation in execute.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private GetThreadStackSizeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Checks run in the fixed order PNone, Integer, Long, each guarded by its bit. A
                // value of a supported type whose path is not yet active falls through to the slow
                // path.
                if ((state & 0b1) != 0 /* is-active getStackSize(PNone) */ && arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    return getStackSize(arg0Value_);
                }
                // Integer and Long are distinct boxed types, so a value boxed as Integer takes
                // this branch and never the long one.
                if ((state & 0b10) != 0 /* is-active getStackSize(int) */ && arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    return getStackSize(arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active getStackSize(long) */ && arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    return getStackSize(arg0Value_);
                }
                // No active path matched, so execution leaves compiled code and invalidates it;
                // code compiled later will include the bit added below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Primitive entry point for callers that already hold a long; while the long path is
             * active, it skips boxing entirely.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active getStackSize(long) */) {
                    return getStackSize(arg0Value);
                }
                // The fallback boxes the value into a Long, so executeAndSpecialize always takes
                // its long branch here. For example, 7L with state 0 sets state to 0b100 and
                // returns getStackSize(7L).
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Slow path: picks the first matching type, ORs its bit into both the local and the
             * field, then computes the result. It takes no lock, and activating the same path
             * again leaves the mask unchanged.
             */
            private long executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    state_ = state = state | 0b1 /* add-active getStackSize(PNone) */;
                    return getStackSize(arg0Value_);
                }
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    state_ = state = state | 0b10 /* add-active getStackSize(int) */;
                    return getStackSize(arg0Value_);
                }
                if (arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    state_ = state = state | 0b100 /* add-active getStackSize(long) */;
                    return getStackSize(arg0Value_);
                }
                // Reached for any value that is none of the three types, such as a Double. The
                // one-element null array takes the place of the child node that would have
                // produced the value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so the result is zero only
                    // when exactly one bit is set. For example, 0b010 & 0b001 is 0, giving
                    // monomorphic, while 0b110 & 0b101 is 0b100, giving polymorphic.
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        public static ThreadModuleBuiltins.GetThreadStackSizeNode create() {
            return new GetThreadStackSizeNodeGen();
        }
    }

    /**
     * Factory for a node with four argument children, listed as four ReadArgumentNode entries in
     * the execution signature and supplied together as one array.
     */
    @GeneratedBy(ThreadModuleBuiltins.StartNewThreadNode.class)
    static final class StartNewThreadNodeFactory implements NodeFactory<ThreadModuleBuiltins.StartNewThreadNode> {

        private StartNewThreadNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.StartNewThreadNode> getNodeClass() {
            return ThreadModuleBuiltins.StartNewThreadNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ThreadModuleBuiltins.StartNewThreadNode createNode(Object... arguments) {
            // A null array is accepted as well; the node constructor then leaves all four children
            // null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final StartNewThreadNodeFactory START_NEW_THREAD_NODE_FACTORY_INSTANCE = new StartNewThreadNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.StartNewThreadNode> getInstance() {
            return START_NEW_THREAD_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.StartNewThreadNode.class)
        static final class StartNewThreadNodeGen extends ThreadModuleBuiltins.StartNewThreadNode {

            /**
             * Child slots filled by position from the constructor array. execute evaluates all
             * four in order on every call, so each must be set before the node runs.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;

            /**
             * The single bit 0b1 is set once the helpers in start_cache exist. The field is
             * volatile, so a thread that reads a non-zero state_ also sees the start_cache written
             * before it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Holds the three helper nodes under one child field; it is built on first execution
             * and reused by later calls.
             */
            @Child private StartData start_cache;

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array from the current child fields on each call, so changing the
                // returned array does not change the node.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            private StartNewThreadNodeGen(ReadArgumentNode[] arguments) {
                // Each slot is bounds-checked: with an array of length 2, slots 2 and 3 stay null,
                // and a null array leaves all four null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // All four arguments are evaluated before the state check, so each runs exactly
                // once on either path; the slow path receives the values instead of reading them
                // again.
                Object arguments0Value = arguments0_.execute(frameValue);
                Object arguments1Value = arguments1_.execute(frameValue);
                Object arguments2Value = arguments2_.execute(frameValue);
                Object arguments3Value = arguments3_.execute(frameValue);
                if (state != 0 /* is-active start(VirtualFrame, Object, Object, Object, Object, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode) */) {
                    StartData s1_ = start_cache;
                    // The cache is read into a local and null-checked even when the bit is set, so
                    // the fast path runs only with a fully built cache.
                    if (s1_ != null) {
                        return start(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, s1_.callNode_, s1_.getArgsNode_, s1_.getKwArgsNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            private long executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                // Specialization goes through the node lock, and the field writes below happen
                // while it is held.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    {
                        // insert adopts the new holder as a child of this node, and insertAccessor
                        // lets the holder adopt its three helpers, because insert is protected on
                        // Node.
                        StartData s1_ = super.insert(new StartData());
                        s1_.callNode_ = s1_.insertAccessor((CallNode.create()));
                        s1_.getArgsNode_ = s1_.insertAccessor((ExecutePositionalStarargsNode.create()));
                        s1_.getKwArgsNode_ = s1_.insertAccessor((ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.create()));
                        // The cache is stored before the state bit, so the volatile write of
                        // state_ makes it visible to any thread that then sees the bit.
                        start_cache = s1_;
                        state = state | 0b1 /* add-active start(VirtualFrame, Object, Object, Object, Object, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode) */;
                        state_ = state;
                        // The lock is released before start runs, so the operation does not
                        // execute while holding the node lock. Clearing hasLock stops the finally
                        // block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return start(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, s1_.callNode_, s1_.getArgsNode_, s1_.getKwArgsNode_);
                    }
                } finally {
                    // The lock is still held here only if something above threw before the unlock,
                    // such as a failure while creating a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only two outcomes because there is one path: uninitialized before the first
                // execution, monomorphic after.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Plain Node that groups the three helpers, so they are adopted and replaced together
             * through one child field.
             */
            @GeneratedBy(ThreadModuleBuiltins.StartNewThreadNode.class)
            private static final class StartData extends Node {

                @Child CallNode callNode_;
                @Child ExecutePositionalStarargsNode getArgsNode_;
                @Child ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode getKwArgsNode_;

                StartData() {
                }

                /**
                 * Reports NONE, marking the holder as carrying no cost of its own apart from its
                 * helpers.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

        public static ThreadModuleBuiltins.StartNewThreadNode create(ReadArgumentNode[] arguments) {
            return new StartNewThreadNodeGen(arguments);
        }
    }

    /**
     * Factory for a node that reads no arguments and instead passes the current PythonContext to
     * setSentinel.
     */
    @GeneratedBy(ThreadModuleBuiltins.SetSentinelNode.class)
    static final class SetSentinelNodeFactory implements NodeFactory<ThreadModuleBuiltins.SetSentinelNode> {

        private SetSentinelNodeFactory() {
        }

        @Override
        public Class<ThreadModuleBuiltins.SetSentinelNode> getNodeClass() {
            return ThreadModuleBuiltins.SetSentinelNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ThreadModuleBuiltins.SetSentinelNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        private static final SetSentinelNodeFactory SET_SENTINEL_NODE_FACTORY_INSTANCE = new SetSentinelNodeFactory();

        static NodeFactory<ThreadModuleBuiltins.SetSentinelNode> getInstance() {
            return SET_SENTINEL_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(ThreadModuleBuiltins.SetSentinelNode.class)
        static final class SetSentinelNodeGen extends ThreadModuleBuiltins.SetSentinelNode {

            /**
             * Bit 0b1 is set once the context reference is cached. The field is volatile for the
             * same publication reason as in StartNewThread.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Looked up on first execution and kept for later calls; CompilationFinal lets
             * compiled code treat the reference as constant.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[0];
            }

            private SetSentinelNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                if (state != 0 /* is-active setSentinel(PythonContext) */) {
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                    // Only the reference is cached; get() is called on every execution, so each
                    // call uses the context the reference yields at that moment.
                    PythonContext context__ = (PythonContext) pythonLanguageContextReference__.get();
                    return setSentinel(context__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize();
            }

            private Object executeAndSpecialize() {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    {
                        PythonContext context__ = null;
                        TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = pythonLanguageContextReference_;
                        // The lookup runs only while the field is still null, so a repeated
                        // slow-path entry reuses the existing reference.
                        if (pythonLanguageContextReference__ == null) {
                            pythonLanguageContextReference_ = pythonLanguageContextReference__ = super.lookupContextReference(PythonLanguage.class);
                        }
                        context__ = (PythonContext) pythonLanguageContextReference__.get();
                        state = state | 0b1 /* add-active setSentinel(PythonContext) */;
                        // State is written after the reference field, so a fast-path reader that
                        // sees the bit also sees the reference.
                        state_ = state;
                        // As in StartNewThread, setSentinel runs after the lock is released and
                        // hasLock is cleared, which keeps the finally block from unlocking twice.
                        lock.unlock();
                        hasLock = false;
                        return setSentinel(context__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        /**
         * Called by createNode once the argument array has passed the type check above.
         */
        public static ThreadModuleBuiltins.SetSentinelNode create(ReadArgumentNode[] arguments) {
            return new SetSentinelNodeGen(arguments);
        }
    }
}
