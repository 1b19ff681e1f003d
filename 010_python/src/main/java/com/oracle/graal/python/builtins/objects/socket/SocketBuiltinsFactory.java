/*
 * Builds the executable nodes behind the socket object's builtin methods and hands them out
 * through one shared factory per builtin, which getFactories collects. Each node gets its operands
 * in one of two ways: from execute parameters, or from its own ReadArgumentNode children. It
 * checks the operand types and records the matched type combination as a bit in state_, then calls
 * the matching method of the SocketBuiltins node it extends. The first call, and any call whose
 * types no recorded bit covers, goes through executeAndSpecialize, which sets the bit before
 * delegating. Nodes that need helper children create them during specialization while holding the
 * node lock. getCost derives UNINITIALIZED, MONOMORPHIC or POLYMORPHIC from how many bits are set.
 */
package com.oracle.graal.python.builtins.objects.socket;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.PByteArray;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.memoryview.PMemoryView;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallTernaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds every socket builtin factory as a nested class, plus one library factory shared by the
 * memoryview path of the recv_into node.
 */
@GeneratedBy(SocketBuiltins.class)
public final class SocketBuiltinsFactory {

    /**
     * Resolved once when the class initializes. Each new memoryview cache in RecvIntoNodeGen asks
     * it for a dispatched PythonObjectLibrary, so the cache does not resolve the library class
     * again.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the 29 factory singletons in a fixed order. A raw NodeFactory array is built because
     * Java cannot create an array of a parameterized type. Arrays.asList then wraps that fresh
     * array in a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Each entry is the factory's static instance, so every call yields a new list that holds
        // the same shared factory objects.
        return Arrays.asList(new NodeFactory[] {InitNodeFactory.getInstance(), AcceptNodeFactory.getInstance(),
                        BindNodeFactory.getInstance(), CloseNodeFactory.getInstance(), ConnectNodeFactory.getInstance(),
                        GetPeerNameNodeFactory.getInstance(), GetSockNameNodeFactory.getInstance(),
                        GetBlockingNodeFactory.getInstance(), GetTimeoutNodeFactory.getInstance(),
                        ListenNodeFactory.getInstance(), RecvNodeFactory.getInstance(), RecvFromNodeFactory.getInstance(),
                        RecvIntoNodeFactory.getInstance(), RecvMsgNodeFactory.getInstance(), SendNodeFactory.getInstance(),
                        SendAllNodeFactory.getInstance(), SendToNodeFactory.getInstance(), SendMsgNodeFactory.getInstance(),
                        SetBlockingNodeFactory.getInstance(), SetTimeoutNodeFactory.getInstance(),
                        shutdownNodeFactory.getInstance(), SocketFamilyNodeFactory.getInstance(),
                        SocketTypeNodeFactory.getInstance(), SockProtoNodeFactory.getInstance(),
                        SockFilenoNodeFactory.getInstance(), SockDetachNodeFactory.getInstance(),
                        SetSockOptNodeFactory.getInstance(), SetSockOptionNodeFactory.getInstance(),
                        GetSockOptionNodeFactory.getInstance()});
    }

    /**
     * Factory for the builtin whose node reads its five positional arguments itself. It and its
     * node class are public, unlike most factories here, so they are reachable from outside this
     * package.
     */
    @GeneratedBy(SocketBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<SocketBuiltins.InitNode> {

        /**
         * Created when the class initializes. It is the value getInstance returns, and the private
         * constructor below keeps it the only instance.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        /**
         * Private so that no second factory can be made; callers go through getInstance or the
         * static create.
         */
        private InitNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.InitNode> getNodeClass() {
            return SocketBuiltins.InitNode.class;
        }

        /**
         * Declares one creation signature, a single ReadArgumentNode array, which matches both
         * create(ReadArgumentNode[]) and the shape test in createNode.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Arrays.asList on a raw List array yields a list of lists without an unchecked
            // generic array creation.
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        /**
         * Five ReadArgumentNode entries, one per reader the node evaluates in execute, listed in
         * the order they are read.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class, ReadArgumentNode.class});
        }

        /**
         * Generic entry used through the NodeFactory interface. It forwards to create only when it
         * receives exactly one argument and that argument is null or a ReadArgumentNode array.
         */
        @Override
        public SocketBuiltins.InitNode createNode(Object... arguments) {
            // null passes the test on purpose: instanceof is false for null, so the explicit check
            // is the only way through for it. The constructor then leaves every reader slot null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            // Any other shape throws, for example no arguments, two arguments, or a lone
            // ReadArgumentNode instead of an array.
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Public accessor for the singleton, used by getFactories and available outside the
         * package because the class is public.
         */
        public static NodeFactory<SocketBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct typed creation that skips createNode's runtime shape check. The array may be null
         * or shorter than five entries.
         */
        public static SocketBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        /**
         * Concrete node with no specialization state. It always evaluates its five readers and
         * passes the raw values to init, so it has no type checks and no fallback path.
         */
        @GeneratedBy(SocketBuiltins.InitNode.class)
        public static final class InitNodeGen extends SocketBuiltins.InitNode {

            /**
             * Readers for positional arguments 0 to 4. Marking them as children makes them part of
             * this node's tree so they can be adopted and replaced like any other child node.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;

            /**
             * Copies the array entries by position. A null array leaves all five slots null, a
             * shorter array leaves the tail null, and entries past index 4 are ignored.
             */
            private InitNodeGen(ReadArgumentNode[] arguments) {
                // Example: an array of three readers fills arguments0_ through arguments2_, while
                // arguments3_ and arguments4_ stay null. Because execute calls all five readers,
                // each slot must be set before the node runs.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            /**
             * Builds a new array from the fields on every call. Changing the returned array does
             * not change which readers this node uses.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_};
            }

            /**
             * No state check is needed because there is only one path: read, then delegate.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                // The readers run in index order before init is called, so any side effects of
                // argument evaluation happen left to right and all of them complete even if init
                // then rejects a value.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                // Passes every value as Object. Any validation of the five values is up to init.
                return init(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Always MONOMORPHIC, since the node has a single path and no state that could leave
             * it uninitialized.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for the one-operand accept builtin. It is package-private, so outside code reaches
     * it only through getFactories.
     */
    @GeneratedBy(SocketBuiltins.AcceptNode.class)
    static final class AcceptNodeFactory implements NodeFactory<SocketBuiltins.AcceptNode> {

        /**
         * Shared instance for this builtin, created once when the class initializes.
         */
        private static final AcceptNodeFactory ACCEPT_NODE_FACTORY_INSTANCE = new AcceptNodeFactory();

        private AcceptNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.AcceptNode> getNodeClass() {
            return SocketBuiltins.AcceptNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // An empty class list means the node takes no constructor arguments and receives its
            // operands through execute instead of reading them itself.
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry, matching the single operand that execute receives.
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.AcceptNode createNode(Object... arguments) {
            // Only an empty argument array is valid here; any supplied argument throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.AcceptNode> getInstance() {
            return ACCEPT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state_ at 0, so a fresh node always starts on the
         * specializing path.
         */
        public static SocketBuiltins.AcceptNode create() {
            return new AcceptNodeFactory.AcceptNodeGen();
        }

        /**
         * Accepts only a PSocket receiver. One state bit records that this case has been seen.
         */
        @GeneratedBy(SocketBuiltins.AcceptNode.class)
        static final class AcceptNodeGen extends SocketBuiltins.AcceptNode {

            /**
             * Bit set of specializations used so far, where 0 means the node has not yet run
             * successfully. As a compilation-final field it is folded into compiled code as a
             * constant, which is why execute invalidates that code before the field can change.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private AcceptNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The fast path is taken only after specialization and only for a PSocket, which
                // is then cast and handed to accept with no further checks.
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return accept(arg0Value_);
                }
                // Transfers to the interpreter and invalidates compiled code before state_ is
                // written. A later compilation then folds in the new bit rather than the stale
                // constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Slow path, run in the interpreter. For a PSocket it sets bit 0b1 and calls accept.
             * Any other value, null included, throws UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // The bit is stored before accept runs, so it stays set even if accept throws,
                    // and the next PSocket call uses the fast path.
                    this.state_ = state = state | 0b1;
                    return accept(arg0Value_);
                }
                // The Node array holds one null because this node has no child that produced the
                // operand.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // With only one specialization, any nonzero state means exactly one case is
                // active.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the bind builtin, which takes a receiver and an address operand.
     */
    @GeneratedBy(SocketBuiltins.BindNode.class)
    static final class BindNodeFactory implements NodeFactory<SocketBuiltins.BindNode> {

        private static final BindNodeFactory BIND_NODE_FACTORY_INSTANCE = new BindNodeFactory();

        private BindNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.BindNode> getNodeClass() {
            return SocketBuiltins.BindNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries: the receiver and the address.
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.BindNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.BindNode> getInstance() {
            return BIND_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.BindNode create() {
            return new BindNodeFactory.BindNodeGen();
        }

        /**
         * Handles a PSocket with a PTuple address. It needs a GetObjectArrayNode child, so its
         * specialization runs under the node lock.
         */
        @GeneratedBy(SocketBuiltins.BindNode.class)
        static final class BindNodeGen extends SocketBuiltins.BindNode {

            /**
             * Volatile as well as compilation-final. It is written under the lock in
             * executeAndSpecialize while other threads may read it in execute without the lock,
             * and the volatile write makes the child stored just before it visible to any reader
             * that sees the bit.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Helper handed to bind. It is null until the first successful specialization and
             * afterwards shared by every call through this node.
             */
            @Child private SequenceNodes.GetObjectArrayNode getObjectArrayNode_;

            private BindNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // state_ is read first so that, under the volatile ordering, a nonzero value
                // guarantees getObjectArrayNode_ has already been stored.
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // Both operands must match. A PSocket paired with a list or a string address
                    // falls through to executeAndSpecialize and is rejected there.
                    if ((arg1Value instanceof PTuple)) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return bind(arg0Value_, arg1Value_, this.getObjectArrayNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                // The lock serializes specialization so that inserting the child and setting the
                // bit happen as one step per thread. hasLock records whether the finally block
                // still owes an unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if ((arg0Value instanceof PSocket)) {
                        PSocket arg0Value_ = (PSocket) arg0Value;
                        if ((arg1Value instanceof PTuple)) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            // Inserting adopts the new helper as a child of this node, replacing
                            // any helper stored earlier, before the bit is published.
                            this.getObjectArrayNode_ = super.insert(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                            this.state_ = state = state | 0b1;
                            // Releases the lock before bind runs so that socket work happens
                            // outside the lock. hasLock is cleared so the finally block does not
                            // unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return bind(arg0Value_, arg1Value_, this.getObjectArrayNode_);
                        }
                    }
                    // Reached for a non-PSocket receiver or a non-PTuple address, with nothing
                    // inserted and state_ unchanged. The finally block still releases the lock.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    // Covers every exit that keeps the lock, both the throw above and any
                    // exception from the node creation or insertion.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Single specialization: 0 means no bind call has succeeded in specializing, and
                // any other value is the one PSocket-with-PTuple case.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand close builtin.
     */
    @GeneratedBy(SocketBuiltins.CloseNode.class)
    static final class CloseNodeFactory implements NodeFactory<SocketBuiltins.CloseNode> {

        private static final CloseNodeFactory CLOSE_NODE_FACTORY_INSTANCE = new CloseNodeFactory();

        private CloseNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.CloseNode> getNodeClass() {
            return SocketBuiltins.CloseNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.CloseNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.CloseNode> getInstance() {
            return CLOSE_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.CloseNode create() {
            return new CloseNodeFactory.CloseNodeGen();
        }

        /**
         * Accepts only a PSocket. It inserts no children, so specialization writes state_ without
         * taking the lock.
         */
        @GeneratedBy(SocketBuiltins.CloseNode.class)
        static final class CloseNodeGen extends SocketBuiltins.CloseNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private CloseNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // After the first PSocket call, later PSocket calls go straight to close. Any
                // other receiver type always reaches the rejecting slow path.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return close(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets bit 0b1 before close runs, so a close that throws still leaves the node
             * specialized.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return close(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the connect builtin, which takes a receiver and an address.
     */
    @GeneratedBy(SocketBuiltins.ConnectNode.class)
    static final class ConnectNodeFactory implements NodeFactory<SocketBuiltins.ConnectNode> {

        private static final ConnectNodeFactory CONNECT_NODE_FACTORY_INSTANCE = new ConnectNodeFactory();

        private ConnectNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.ConnectNode> getNodeClass() {
            return SocketBuiltins.ConnectNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.ConnectNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.ConnectNode> getInstance() {
            return CONNECT_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.ConnectNode create() {
            return new ConnectNodeFactory.ConnectNodeGen();
        }

        /**
         * Same shape as the bind node: a PSocket receiver, a PTuple address, and a
         * GetObjectArrayNode child created on first specialization.
         */
        @GeneratedBy(SocketBuiltins.ConnectNode.class)
        static final class ConnectNodeGen extends SocketBuiltins.ConnectNode {

            /**
             * Volatile so that a thread reading a nonzero value in execute also sees the helper
             * stored just before the write under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Passed to connect on every call. It stays null until the first accepted
             * PSocket-with-PTuple call.
             */
            @Child private SequenceNodes.GetObjectArrayNode getObjectArrayNode_;

            private ConnectNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The local is named state0 here, but it plays the same role as state in the other
                // nodes: one read of the bit set per call.
                int state0 = this.state_;
                if (state0 != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // A non-tuple address skips the fast path even on a specialized node and ends
                    // in UnsupportedSpecializationException.
                    if ((arg1Value instanceof PTuple)) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return connect(arg0Value_, arg1Value_, this.getObjectArrayNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                // Taken because this path inserts a child. Concurrent first calls therefore
                // specialize one at a time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state0 = this.state_;
                    if ((arg0Value instanceof PSocket)) {
                        PSocket arg0Value_ = (PSocket) arg0Value;
                        if ((arg1Value instanceof PTuple)) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            // The helper is stored before the state write below, which is the
                            // order execute depends on.
                            this.getObjectArrayNode_ = super.insert(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                            this.state_ = state0 = state0 | 0b1;
                            // Unlocking here lets connect, which may wait on the network, run
                            // without holding the node lock.
                            lock.unlock();
                            hasLock = false;
                            return connect(arg0Value_, arg1Value_, this.getObjectArrayNode_);
                        }
                    }
                    // Both operand slots are reported as null since this node has no
                    // argument-reading children.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    // hasLock is still true only when the code above threw before the explicit
                    // unlock, so the lock is never released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand peer-name builtin.
     */
    @GeneratedBy(SocketBuiltins.GetPeerNameNode.class)
    static final class GetPeerNameNodeFactory implements NodeFactory<SocketBuiltins.GetPeerNameNode> {

        private static final GetPeerNameNodeFactory GET_PEER_NAME_NODE_FACTORY_INSTANCE = new GetPeerNameNodeFactory();

        private GetPeerNameNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.GetPeerNameNode> getNodeClass() {
            return SocketBuiltins.GetPeerNameNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.GetPeerNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.GetPeerNameNode> getInstance() {
            return GET_PEER_NAME_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.GetPeerNameNode create() {
            return new GetPeerNameNodeFactory.GetPeerNameNodeGen();
        }

        /**
         * Takes a PSocket and calls get. It has no children and no lock.
         */
        @GeneratedBy(SocketBuiltins.GetPeerNameNode.class)
        static final class GetPeerNameNodeGen extends SocketBuiltins.GetPeerNameNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private GetPeerNameNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // Calls get directly once bit 0b1 is set and the operand is a PSocket.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return get(arg0Value_);
                }
                // Any miss, including the very first call, invalidates compiled code before
                // specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * On a PSocket this specializes and delegates. Every other type is rejected with
             * UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return get(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand local-name builtin.
     */
    @GeneratedBy(SocketBuiltins.GetSockNameNode.class)
    static final class GetSockNameNodeFactory implements NodeFactory<SocketBuiltins.GetSockNameNode> {

        private static final GetSockNameNodeFactory GET_SOCK_NAME_NODE_FACTORY_INSTANCE = new GetSockNameNodeFactory();

        private GetSockNameNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.GetSockNameNode> getNodeClass() {
            return SocketBuiltins.GetSockNameNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.GetSockNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.GetSockNameNode> getInstance() {
            return GET_SOCK_NAME_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.GetSockNameNode create() {
            return new GetSockNameNodeFactory.GetSockNameNodeGen();
        }

        /**
         * The same single-case pattern as the peer-name node; its own get is reached only with a
         * PSocket.
         */
        @GeneratedBy(SocketBuiltins.GetSockNameNode.class)
        static final class GetSockNameNodeGen extends SocketBuiltins.GetSockNameNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private GetSockNameNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // The fast path needs both a nonzero state and a PSocket operand.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return get(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Slow path: records bit 0b1, then calls get with the cast socket.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return get(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the blocking-flag getter. It is public, along with its node class, so other
     * packages can create the node directly.
     */
    @GeneratedBy(SocketBuiltins.GetBlockingNode.class)
    public static final class GetBlockingNodeFactory implements NodeFactory<SocketBuiltins.GetBlockingNode> {

        private static final GetBlockingNodeFactory GET_BLOCKING_NODE_FACTORY_INSTANCE = new GetBlockingNodeFactory();

        private GetBlockingNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.GetBlockingNode> getNodeClass() {
            return SocketBuiltins.GetBlockingNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.GetBlockingNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SocketBuiltins.GetBlockingNode> getInstance() {
            return GET_BLOCKING_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.GetBlockingNode create() {
            return new GetBlockingNodeFactory.GetBlockingNodeGen();
        }

        /**
         * Its result comes from the static GetBlockingNode.get. The typed execute overloads are
         * not supported.
         */
        @GeneratedBy(SocketBuiltins.GetBlockingNode.class)
        public static final class GetBlockingNodeGen extends SocketBuiltins.GetBlockingNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private GetBlockingNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // Once specialized, a PSocket goes straight to the static get, whose boolean
                // result is boxed on return as Object.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // get is static on GetBlockingNode, so it is invoked through the class rather
                    // than on this instance.
                    return SocketBuiltins.GetBlockingNode.get(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * A boolean, double, int or long operand can never be a PSocket, so these primitive
             * overloads cannot reach any specialization and fail with shouldNotReachHere instead
             * of guessing a result.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns the primitive boolean. The calling execute boxes it, so both paths hand the
             * caller the same kind of value.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return SocketBuiltins.GetBlockingNode.get(arg0Value_);
                }
                // Non-socket operands end here, with one null node slot and the rejected value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the timeout getter builtin.
     */
    @GeneratedBy(SocketBuiltins.GetTimeoutNode.class)
    static final class GetTimeoutNodeFactory implements NodeFactory<SocketBuiltins.GetTimeoutNode> {

        private static final GetTimeoutNodeFactory GET_TIMEOUT_NODE_FACTORY_INSTANCE = new GetTimeoutNodeFactory();

        private GetTimeoutNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.GetTimeoutNode> getNodeClass() {
            return SocketBuiltins.GetTimeoutNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.GetTimeoutNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.GetTimeoutNode> getInstance() {
            return GET_TIMEOUT_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.GetTimeoutNode create() {
            return new GetTimeoutNodeFactory.GetTimeoutNodeGen();
        }

        /**
         * One specialization, for a PSocket receiver. It has no children or lock.
         */
        @GeneratedBy(SocketBuiltins.GetTimeoutNode.class)
        static final class GetTimeoutNodeGen extends SocketBuiltins.GetTimeoutNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private GetTimeoutNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // Covers only PSocket receivers that arrive after specialization.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return get(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets the bit before calling get, then returns its result unchanged.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return get(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the listen builtin, which takes a receiver and an optional backlog.
     */
    @GeneratedBy(SocketBuiltins.ListenNode.class)
    static final class ListenNodeFactory implements NodeFactory<SocketBuiltins.ListenNode> {

        private static final ListenNodeFactory LISTEN_NODE_FACTORY_INSTANCE = new ListenNodeFactory();

        private ListenNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.ListenNode> getNodeClass() {
            return SocketBuiltins.ListenNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.ListenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.ListenNode> getInstance() {
            return LISTEN_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.ListenNode create() {
            return new ListenNodeFactory.ListenNodeGen();
        }

        /**
         * Accepts an Integer backlog (bit 0b1) or PNone (bit 0b10). Each form is specialized
         * independently the first time it appears.
         */
        @GeneratedBy(SocketBuiltins.ListenNode.class)
        static final class ListenNodeGen extends SocketBuiltins.ListenNode {

            /**
             * Can hold 0b01, 0b10 or 0b11. Bits are only ever added, never cleared in this node.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private ListenNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = this.state_;
                // The receiver check is shared, and the backlog type then picks the branch, but
                // only if that branch's bit is already set.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // Example: a first call with backlog 5 sets 0b1. A later call with PNone
                    // misses this branch and the next one, specializes, and leaves state 0b11,
                    // after which both forms take the fast path.
                    if ((state & 0b1) != 0 && (arg1Value instanceof Integer)) {
                        int arg1Value_ = (int) arg1Value;
                        return listen(arg0Value_, arg1Value_);
                    }
                    // PNone selects the overload of listen that takes PNone. The receiver then
                    // uses whatever default that method applies.
                    if ((state & 0b10) != 0 && (arg1Value instanceof PNone)) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        return listen(arg0Value_, arg1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Tests Integer before PNone. Any other backlog type, such as a Long or a float,
             * reaches the throw below.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((arg1Value instanceof Integer)) {
                        int arg1Value_ = (int) arg1Value;
                        // Unboxes to int here, so listen receives a primitive backlog.
                        this.state_ = state = state | 0b1;
                        return listen(arg0Value_, arg1Value_);
                    }
                    if ((arg1Value instanceof PNone)) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        this.state_ = state = state | 0b10;
                        return listen(arg0Value_, arg1Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so it is zero only when
                    // exactly one bit is set. 0b10 & 0b01 = 0 gives MONOMORPHIC; 0b11 & 0b10 =
                    // 0b10 gives POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the recv builtin, which takes a receiver, a buffer size and flags.
     */
    @GeneratedBy(SocketBuiltins.RecvNode.class)
    static final class RecvNodeFactory implements NodeFactory<SocketBuiltins.RecvNode> {

        private static final RecvNodeFactory RECV_NODE_FACTORY_INSTANCE = new RecvNodeFactory();

        private RecvNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.RecvNode> getNodeClass() {
            return SocketBuiltins.RecvNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node entries: the receiver, the size and the flags.
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.RecvNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.RecvNode> getInstance() {
            return RECV_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.RecvNode create() {
            return new RecvNodeFactory.RecvNodeGen();
        }

        /**
         * Requires a PSocket and an Integer size. The flags are either an Integer (bit 0b1) or
         * PNone (bit 0b10).
         */
        @GeneratedBy(SocketBuiltins.RecvNode.class)
        static final class RecvNodeGen extends SocketBuiltins.RecvNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private RecvNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // The Integer size check is not tied to a bit, because both cases require it.
                    // A non-Integer size always falls to the slow path and is rejected.
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        // Integer flags reach the int overload of recv. PNone flags reach the
                        // PNone overload just below.
                        if ((state & 0b1) != 0 && (arg2Value instanceof Integer)) {
                            int arg2Value_ = (int) arg2Value;
                            return recv(arg0Value_, arg1Value_, arg2Value_);
                        }
                        if ((state & 0b10) != 0 && (arg2Value instanceof PNone)) {
                            PNone arg2Value_ = (PNone) arg2Value;
                            return recv(arg0Value_, arg1Value_, arg2Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Entry for callers that already hold the size as an int, so only the receiver and
             * flags are checked.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((state & 0b1) != 0 && (arg2Value instanceof Integer)) {
                        int arg2Value_ = (int) arg2Value;
                        return recv(arg0Value_, arg1Value, arg2Value_);
                    }
                    if ((state & 0b10) != 0 && (arg2Value instanceof PNone)) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        return recv(arg0Value_, arg1Value, arg2Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The int size is boxed to Integer when passed here, so it passes the instanceof
                // Integer test in executeAndSpecialize and can still specialize.
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Nested in the order receiver, size, flags. Falling out of any level throws, for
             * example a PSocket with size 10 and string flags.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((arg1Value instanceof Integer)) {
                        int arg1Value_ = (int) arg1Value;
                        if ((arg2Value instanceof Integer)) {
                            int arg2Value_ = (int) arg2Value;
                            // Integer flags: bit 0b1. The flags value is unboxed before the call.
                            this.state_ = state = state | 0b1;
                            return recv(arg0Value_, arg1Value_, arg2Value_);
                        }
                        if ((arg2Value instanceof PNone)) {
                            PNone arg2Value_ = (PNone) arg2Value;
                            // Bit 0b10 is for PNone flags, so a node first used without flags and
                            // later with flags ends with state 0b11.
                            this.state_ = state = state | 0b10;
                            return recv(arg0Value_, arg1Value_, arg2Value_);
                        }
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Uses the same single-bit test as listen: one form seen means MONOMORPHIC,
                    // both forms mean POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the recvfrom builtin, which takes a receiver, a buffer size and flags.
     */
    @GeneratedBy(SocketBuiltins.RecvFromNode.class)
    static final class RecvFromNodeFactory implements NodeFactory<SocketBuiltins.RecvFromNode> {

        private static final RecvFromNodeFactory RECV_FROM_NODE_FACTORY_INSTANCE = new RecvFromNodeFactory();

        private RecvFromNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.RecvFromNode> getNodeClass() {
            return SocketBuiltins.RecvFromNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.RecvFromNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.RecvFromNode> getInstance() {
            return RECV_FROM_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.RecvFromNode create() {
            return new RecvFromNodeFactory.RecvFromNodeGen();
        }

        /**
         * Mirrors the recv node's two cases, Integer or PNone flags after a PSocket and an Integer
         * size, but delegates to recvFrom.
         */
        @GeneratedBy(SocketBuiltins.RecvFromNode.class)
        static final class RecvFromNodeGen extends SocketBuiltins.RecvFromNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private RecvFromNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // The size must be an Integer for either flags case. Other size types are
                    // rejected after specializing fails.
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        if ((state & 0b1) != 0 && (arg2Value instanceof Integer)) {
                            int arg2Value_ = (int) arg2Value;
                            return recvFrom(arg0Value_, arg1Value_, arg2Value_);
                        }
                        // The PNone branch is considered only once bit 0b10 has been recorded.
                        if ((state & 0b10) != 0 && (arg2Value instanceof PNone)) {
                            PNone arg2Value_ = (PNone) arg2Value;
                            return recvFrom(arg0Value_, arg1Value_, arg2Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * The int-size entry checks only the receiver and the flags, since the size is already
             * a primitive.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((state & 0b1) != 0 && (arg2Value instanceof Integer)) {
                        int arg2Value_ = (int) arg2Value;
                        return recvFrom(arg0Value_, arg1Value, arg2Value_);
                    }
                    if ((state & 0b10) != 0 && (arg2Value instanceof PNone)) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        return recvFrom(arg0Value_, arg1Value, arg2Value_);
                    }
                }
                // On a miss the int is boxed and retried through the general slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((arg1Value instanceof Integer)) {
                        int arg1Value_ = (int) arg1Value;
                        if ((arg2Value instanceof Integer)) {
                            int arg2Value_ = (int) arg2Value;
                            // Integer flags record 0b1 and pass both size and flags as primitives.
                            this.state_ = state = state | 0b1;
                            return recvFrom(arg0Value_, arg1Value_, arg2Value_);
                        }
                        if ((arg2Value instanceof PNone)) {
                            PNone arg2Value_ = (PNone) arg2Value;
                            // PNone flags record 0b10 and pass PNone through unchanged.
                            this.state_ = state = state | 0b10;
                            return recvFrom(arg0Value_, arg1Value_, arg2Value_);
                        }
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Bit count decides the cost: 0b01 or 0b10 alone is MONOMORPHIC, 0b11 is
                    // POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the recv_into builtin, which takes a receiver, a target buffer and an extra
     * argument.
     */
    @GeneratedBy(SocketBuiltins.RecvIntoNode.class)
    static final class RecvIntoNodeFactory implements NodeFactory<SocketBuiltins.RecvIntoNode> {

        private static final RecvIntoNodeFactory RECV_INTO_NODE_FACTORY_INSTANCE = new RecvIntoNodeFactory();

        private RecvIntoNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.RecvIntoNode> getNodeClass() {
            return SocketBuiltins.RecvIntoNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.RecvIntoNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.RecvIntoNode> getInstance() {
            return RECV_INTO_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.RecvIntoNode create() {
            return new RecvIntoNodeFactory.RecvIntoNodeGen();
        }

        /**
         * Fills either a PMemoryView (bit 0b1) or a PByteArray (bit 0b10). Each case keeps its own
         * cache of helper nodes, built under the lock the first time that buffer type is seen.
         */
        @GeneratedBy(SocketBuiltins.RecvIntoNode.class)
        static final class RecvIntoNodeGen extends SocketBuiltins.RecvIntoNode {

            /**
             * Volatile because both caches are stored under the lock before their bit is
             * published, and execute reads this field without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Helpers for the memoryview case, grouped in one child node so that one bit test and
             * one null check cover all four.
             */
            @Child private RecvInto0Data recvInto0_cache;
            /**
             * Helpers for the bytearray case, built separately so that using one buffer type never
             * creates the other type's helpers.
             */
            @Child private RecvInto1Data recvInto1_cache;

            private RecvIntoNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                // The receiver must be a PSocket in both cases. The buffer type then chooses the
                // cache.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // Memoryview is tested before bytearray, and each test needs its own bit, so a
                    // node specialized only for memoryview sends a first bytearray call to the
                    // slow path.
                    if ((state & 0b1) != 0 && (arg1Value instanceof PMemoryView)) {
                        PMemoryView arg1Value_ = (PMemoryView) arg1Value;
                        // The cache field is read once into a local so that the whole call uses
                        // one consistent set of helpers.
                        RecvInto0Data s1_ = this.recvInto0_cache;
                        // The null check keeps the fast path from using a cache that is not yet
                        // visible. When it fails, control falls through to respecialization
                        // instead of dereferencing null.
                        if (s1_ != null) {
                            // The frame and arg2Value are passed through unchecked. This node
                            // never constrains the third operand's type, so any value reaches
                            // recvInto.
                            return recvInto(frameValue, arg0Value_, arg1Value_, arg2Value, s1_.byteStorage_, s1_.lib_, s1_.callLen_, s1_.setItem_);
                        }
                    }
                    if ((state & 0b10) != 0 && (arg1Value instanceof PByteArray)) {
                        PByteArray arg1Value_ = (PByteArray) arg1Value;
                        RecvInto1Data s2_ = this.recvInto1_cache;
                        if (s2_ != null) {
                            // The bytearray variant takes storage-level length and set-item nodes
                            // instead of the library and special-method lookups.
                            return recvInto(frameValue, arg0Value_, arg1Value_, arg2Value, s2_.byteStorage_, s2_.lenNode_, s2_.setItem_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * The buffer operand must be a PMemoryView or PByteArray, so an int can never match.
             * This typed entry therefore fails with shouldNotReachHere.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Receives the frame too, because both recvInto overloads take it and the call below
             * is made from inside this method.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The lock is needed because this path inserts the cache nodes that the unlocked
                // fast path later reads.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if ((arg0Value instanceof PSocket)) {
                        PSocket arg0Value_ = (PSocket) arg0Value;
                        if ((arg1Value instanceof PMemoryView)) {
                            PMemoryView arg1Value_ = (PMemoryView) arg1Value;
                            // The holder is inserted first, and its fields are then filled through
                            // insertAccessor. Each helper is thereby adopted under the holder
                            // instead of directly under this node.
                            RecvInto0Data s1_ = super.insert(new RecvInto0Data());
                            // A binary condition profile for this cache. It is compilation-final
                            // rather than a child, because profiles are not nodes.
                            s1_.byteStorage_ = ConditionProfile.createBinaryProfile();
                            // createDispatched yields a library that dispatches on the receiver it
                            // is given at call time. Its inline cache is bounded by
                            // PythonOptions.getCallSiteInlineCacheMaxDepth().
                            s1_.lib_ = s1_.insertAccessor(SocketBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                            // Both helpers look up the named special method, __len__ and then
                            // __setitem__, on the object they are executed with and call it.
                            s1_.callLen_ = s1_.insertAccessor(LookupAndCallUnaryNode.create("__len__"));
                            s1_.setItem_ = s1_.insertAccessor(LookupAndCallTernaryNode.create("__setitem__"));
                            // The cache is stored before the bit, so a reader that sees bit 0b1
                            // through the volatile state also sees the filled holder.
                            this.recvInto0_cache = s1_;
                            this.state_ = state = state | 0b1;
                            // The lock is released before the receive itself, so blocking on the
                            // socket does not hold up other threads specializing this node.
                            lock.unlock();
                            hasLock = false;
                            return recvInto(frameValue, arg0Value_, arg1Value_, arg2Value, s1_.byteStorage_, s1_.lib_, s1_.callLen_, s1_.setItem_);
                        }
                        if ((arg1Value instanceof PByteArray)) {
                            PByteArray arg1Value_ = (PByteArray) arg1Value;
                            // A separate holder with its own profile. Both caches can therefore be
                            // live at once, and getCost then reports POLYMORPHIC.
                            RecvInto1Data s2_ = super.insert(new RecvInto1Data());
                            s2_.byteStorage_ = ConditionProfile.createBinaryProfile();
                            // Reads the length from the bytearray's sequence storage directly,
                            // without a Python-level __len__ call.
                            s2_.lenNode_ = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                            // The set-item node comes from RecvIntoNode.createSetItem, which lets
                            // the builtin choose how that node is configured.
                            s2_.setItem_ = s2_.insertAccessor(SocketBuiltins.RecvIntoNode.createSetItem());
                            this.recvInto1_cache = s2_;
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return recvInto(frameValue, arg0Value_, arg1Value_, arg2Value, s2_.byteStorage_, s2_.lenNode_, s2_.setItem_);
                        }
                    }
                    // Covers a non-socket receiver and any buffer that is neither a memoryview nor
                    // a bytearray, such as immutable bytes.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    // Releases the lock only on paths that still hold it: the throw, or a failure
                    // while building either cache.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Cost follows the bits: one buffer type seen means MONOMORPHIC, both seen
                    // (0b11) means POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder node for the memoryview helpers, with no logic of its own. Its fields are
             * package-visible so the enclosing node can read them on each call.
             */
            @GeneratedBy(SocketBuiltins.RecvIntoNode.class)
            private static final class RecvInto0Data extends Node {

                /**
                 * Compilation-final so compiled code treats the profile reference as a constant.
                 * The profile's own recorded outcomes are kept inside the profile object.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile byteStorage_;
                /**
                 * A library child; it is adopted into the tree like the lookup nodes below.
                 */
                @Child PythonObjectLibrary lib_;
                @Child LookupAndCallUnaryNode callLen_;
                @Child LookupAndCallTernaryNode setItem_;

                RecvInto0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps this holder out of cost accounting, so the owning node's state
                    // decides the reported cost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the enclosing node can adopt a helper
                    // into this holder and assign it in one expression.
                    return super.insert(node);
                }

            }

            /**
             * Holder for the bytearray helpers, built only when a PByteArray buffer is first
             * specialized.
             */
            @GeneratedBy(SocketBuiltins.RecvIntoNode.class)
            private static final class RecvInto1Data extends Node {

                /**
                 * Profile kept per bytearray cache, separate from the memoryview one.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile byteStorage_;
                /**
                 * Storage-level nodes, used in place of the dynamic lookups of the memoryview
                 * holder.
                 */
                @Child SequenceStorageNodes.LenNode lenNode_;
                @Child SequenceStorageNodes.SetItemNode setItem_;

                RecvInto1Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Like the other holder, it reports NONE so that it adds nothing to the cost
                    // that tools see.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Same adoption helper as in the memoryview holder. It returns the node it was
                    // given, now parented here.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the recvmsg builtin, whose node reads four arguments itself.
     */
    @GeneratedBy(SocketBuiltins.RecvMsgNode.class)
    static final class RecvMsgNodeFactory implements NodeFactory<SocketBuiltins.RecvMsgNode> {

        private static final RecvMsgNodeFactory RECV_MSG_NODE_FACTORY_INSTANCE = new RecvMsgNodeFactory();

        private RecvMsgNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.RecvMsgNode> getNodeClass() {
            return SocketBuiltins.RecvMsgNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Takes one ReadArgumentNode array, the same creation shape as the other
            // argument-reading nodes.
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four readers, in the order execute evaluates them.
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class});
        }

        @Override
        public SocketBuiltins.RecvMsgNode createNode(Object... arguments) {
            // Mirrors the other argument-reading factories: one argument that is null or a reader
            // array, anything else rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.RecvMsgNode> getInstance() {
            return RECV_MSG_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.RecvMsgNode create(ReadArgumentNode[] arguments) {
            return new RecvMsgNodeFactory.RecvMsgNodeGen(arguments);
        }

        /**
         * Reads its four arguments and chooses among three type combinations, each delegating to
         * recvFrom with all four values. The socket and an Integer second argument are required in
         * every case.
         */
        @GeneratedBy(SocketBuiltins.RecvMsgNode.class)
        static final class RecvMsgNodeGen extends SocketBuiltins.RecvMsgNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Bits 0b1, 0b10 and 0b100 stand for the three accepted combinations. The field is not
             * volatile and no lock is taken, since no children are inserted during specialization.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * As in the other readers' constructors, missing entries leave slots null; execute
             * calls all four, so every slot must be filled.
             */
            private RecvMsgNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A fresh array each call, in reader order.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // state_ is read before the readers run. The readers themselves run
                // unconditionally, even when the fast path then misses.
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                if (state != 0 && (arguments0Value_ instanceof PSocket)) {
                    PSocket arguments0Value__ = (PSocket) arguments0Value_;
                    // An Integer second argument is needed by all three cases, so a miss here
                    // always ends in the slow path.
                    if ((arguments1Value_ instanceof Integer)) {
                        int arguments1Value__ = (int) arguments1Value_;
                        // The mask 0b11 gathers the two cases with an Integer third argument, so
                        // one test skips both inner checks when neither case has been specialized.
                        if ((state & 0b11) != 0 && (arguments2Value_ instanceof Integer)) {
                            int arguments2Value__ = (int) arguments2Value_;
                            // Case 0b1: the third and fourth arguments are both Integer.
                            if ((state & 0b1) != 0 && (arguments3Value_ instanceof Integer)) {
                                int arguments3Value__ = (int) arguments3Value_;
                                return recvFrom(arguments0Value__, arguments1Value__, arguments2Value__, arguments3Value__);
                            }
                            // Case 0b10: an Integer third argument with a PNone fourth.
                            if ((state & 0b10) != 0 && (arguments3Value_ instanceof PNone)) {
                                PNone arguments3Value__ = (PNone) arguments3Value_;
                                return recvFrom(arguments0Value__, arguments1Value__, arguments2Value__, arguments3Value__);
                            }
                        }
                        // Case 0b100: the third and fourth arguments are both PNone. A PNone third
                        // argument with an Integer fourth matches no case and is rejected.
                        if ((state & 0b100) != 0 && (arguments2Value_ instanceof PNone)) {
                            PNone arguments2Value__ = (PNone) arguments2Value_;
                            if ((arguments3Value_ instanceof PNone)) {
                                PNone arguments3Value__ = (PNone) arguments3Value_;
                                return recvFrom(arguments0Value__, arguments1Value__, arguments2Value__, arguments3Value__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Passes the already evaluated values, so the readers do not run a second time on
                // the slow path.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value,
                            Object arguments3Value) {
                // Checks in the order receiver, second, third, fourth. The first combination that
                // fits sets its bit and delegates.
                int state = this.state_;
                if ((arguments0Value instanceof PSocket)) {
                    PSocket arguments0Value_ = (PSocket) arguments0Value;
                    if ((arguments1Value instanceof Integer)) {
                        int arguments1Value_ = (int) arguments1Value;
                        if ((arguments2Value instanceof Integer)) {
                            int arguments2Value_ = (int) arguments2Value;
                            if ((arguments3Value instanceof Integer)) {
                                int arguments3Value_ = (int) arguments3Value;
                                // Example: recvmsg(sock, 1024, 0, 0) records 0b1. A later
                                // recvmsg(sock, 1024) whose reader yields PNone for both optional
                                // arguments records 0b100, leaving state 0b101.
                                this.state_ = state = state | 0b1;
                                return recvFrom(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
                            }
                            if ((arguments3Value instanceof PNone)) {
                                PNone arguments3Value_ = (PNone) arguments3Value;
                                this.state_ = state = state | 0b10;
                                return recvFrom(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
                            }
                        }
                        if ((arguments2Value instanceof PNone)) {
                            PNone arguments2Value_ = (PNone) arguments2Value;
                            if ((arguments3Value instanceof PNone)) {
                                PNone arguments3Value_ = (PNone) arguments3Value;
                                // Bit 0b100 is reached only when both optional arguments are
                                // PNone.
                                this.state_ = state = state | 0b100;
                                return recvFrom(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
                            }
                        }
                    }
                }
                // Unlike the parameter-based nodes, this one reports its actual reader children
                // alongside the rejected values.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // With three possible bits, any two or three set, such as 0b101 (0b101 & 0b100
                    // = 0b100), give POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the send builtin, which takes a receiver, data and flags.
     */
    @GeneratedBy(SocketBuiltins.SendNode.class)
    static final class SendNodeFactory implements NodeFactory<SocketBuiltins.SendNode> {

        private static final SendNodeFactory SEND_NODE_FACTORY_INSTANCE = new SendNodeFactory();

        private SendNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SendNode> getNodeClass() {
            return SocketBuiltins.SendNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.SendNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SendNode> getInstance() {
            return SEND_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SendNode create() {
            return new SendNodeFactory.SendNodeGen();
        }

        /**
         * Sends a PBytes payload from a PSocket. It needs a ToByteArrayNode child, so its
         * specialization takes the lock.
         */
        @GeneratedBy(SocketBuiltins.SendNode.class)
        static final class SendNodeGen extends SocketBuiltins.SendNode {

            /**
             * Volatile so the child stored under the lock is visible to any thread that reads a
             * nonzero state.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Passed to send to obtain a byte array from the payload. It is null until the first
             * specialization.
             */
            @Child private SequenceStorageNodes.ToByteArrayNode toBytes_;

            private SendNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // Only PBytes is accepted as data. The third operand is passed through
                    // unchecked.
                    if ((arg1Value instanceof PBytes)) {
                        PBytes arg1Value_ = (PBytes) arg1Value;
                        return send(frameValue, arg0Value_, arg1Value_, arg2Value, this.toBytes_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * The data operand must be PBytes, so an int can never match this node and the typed
             * entry fails with shouldNotReachHere.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if ((arg0Value instanceof PSocket)) {
                        PSocket arg0Value_ = (PSocket) arg0Value;
                        if ((arg1Value instanceof PBytes)) {
                            PBytes arg1Value_ = (PBytes) arg1Value;
                            // Adopts a new converter before the bit is published below.
                            this.toBytes_ = super.insert(SequenceStorageNodesFactory.ToByteArrayNodeGen.create());
                            this.state_ = state = state | 0b1;
                            // The send itself runs after the lock is released.
                            lock.unlock();
                            hasLock = false;
                            return send(frameValue, arg0Value_, arg1Value_, arg2Value, this.toBytes_);
                        }
                    }
                    // Any other payload type, for example a bytearray or a memoryview, is rejected
                    // here with three null node slots.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the sendall builtin, which takes a receiver, data and flags.
     */
    @GeneratedBy(SocketBuiltins.SendAllNode.class)
    static final class SendAllNodeFactory implements NodeFactory<SocketBuiltins.SendAllNode> {

        private static final SendAllNodeFactory SEND_ALL_NODE_FACTORY_INSTANCE = new SendAllNodeFactory();

        private SendAllNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SendAllNode> getNodeClass() {
            return SocketBuiltins.SendAllNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.SendAllNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SendAllNode> getInstance() {
            return SEND_ALL_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SendAllNode create() {
            return new SendAllNodeFactory.SendAllNodeGen();
        }

        /**
         * Same structure as the send node, but the data test is PBytesLike rather than PBytes.
         */
        @GeneratedBy(SocketBuiltins.SendAllNode.class)
        static final class SendAllNodeGen extends SocketBuiltins.SendAllNode {

            /**
             * Written under the lock after toBytes_. Its volatile read in execute orders the two.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Converter child that the slow path creates and sendAll receives on every call.
             */
            @Child private SequenceStorageNodes.ToByteArrayNode toBytes_;

            private SendAllNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // The data type is fixed to PBytesLike. The third operand is forwarded
                    // unchecked.
                    if ((arg1Value instanceof PBytesLike)) {
                        PBytesLike arg1Value_ = (PBytesLike) arg1Value;
                        return sendAll(frameValue, arg0Value_, arg1Value_, arg2Value, this.toBytes_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * No int can be a PBytesLike, so this typed entry can never reach sendAll.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if ((arg0Value instanceof PSocket)) {
                        PSocket arg0Value_ = (PSocket) arg0Value;
                        if ((arg1Value instanceof PBytesLike)) {
                            PBytesLike arg1Value_ = (PBytesLike) arg1Value;
                            // A concurrent first call replaces the converter with a new one, since
                            // each pass through here inserts its own.
                            this.toBytes_ = super.insert(SequenceStorageNodesFactory.ToByteArrayNodeGen.create());
                            this.state_ = state = state | 0b1;
                            // Unlocked before sendAll, which may repeat sends until the payload is
                            // written.
                            lock.unlock();
                            hasLock = false;
                            return sendAll(frameValue, arg0Value_, arg1Value_, arg2Value, this.toBytes_);
                        }
                    }
                    // Reached when the receiver is not a PSocket or the data is not PBytesLike.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the sendto builtin, whose node reads four arguments itself.
     */
    @GeneratedBy(SocketBuiltins.SendToNode.class)
    static final class SendToNodeFactory implements NodeFactory<SocketBuiltins.SendToNode> {

        private static final SendToNodeFactory SEND_TO_NODE_FACTORY_INSTANCE = new SendToNodeFactory();

        private SendToNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SendToNode> getNodeClass() {
            return SocketBuiltins.SendToNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class});
        }

        @Override
        public SocketBuiltins.SendToNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SendToNode> getInstance() {
            return SEND_TO_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SendToNode create(ReadArgumentNode[] arguments) {
            return new SendToNodeFactory.SendToNodeGen(arguments);
        }

        /**
         * Reads four arguments. Only the receiver and the third argument are type-checked, with an
         * Integer third argument as bit 0b1 and PNone as bit 0b10.
         */
        @GeneratedBy(SocketBuiltins.SendToNode.class)
        static final class SendToNodeGen extends SocketBuiltins.SendToNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Not volatile and no lock, since no child is created when a case is specialized.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * Keeps up to four readers by position and leaves missing ones null.
             */
            private SendToNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read before the four readers run, as in the recvmsg node.
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                if (state != 0 && (arguments0Value_ instanceof PSocket)) {
                    PSocket arguments0Value__ = (PSocket) arguments0Value_;
                    // The second and fourth values go to sendTo untyped. Only the third argument's
                    // type picks the overload.
                    if ((state & 0b1) != 0 && (arguments2Value_ instanceof Integer)) {
                        int arguments2Value__ = (int) arguments2Value_;
                        return sendTo(arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value_);
                    }
                    // A PNone third argument selects the other sendTo overload. Any other type
                    // there, such as a string, falls to the slow path and throws.
                    if ((state & 0b10) != 0 && (arguments2Value_ instanceof PNone)) {
                        PNone arguments2Value__ = (PNone) arguments2Value_;
                        return sendTo(arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Hands over the evaluated values unchanged, so each reader runs once per call.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value,
                            Object arguments3Value) {
                int state = this.state_;
                if ((arguments0Value instanceof PSocket)) {
                    PSocket arguments0Value_ = (PSocket) arguments0Value;
                    // Integer is tried before PNone. Example: sendto(sock, data, 0, addr) records
                    // 0b1, and sendto(sock, data, None, addr) then adds 0b10.
                    if ((arguments2Value instanceof Integer)) {
                        int arguments2Value_ = (int) arguments2Value;
                        this.state_ = state = state | 0b1;
                        return sendTo(arguments0Value_, arguments1Value, arguments2Value_, arguments3Value);
                    }
                    if ((arguments2Value instanceof PNone)) {
                        PNone arguments2Value_ = (PNone) arguments2Value;
                        this.state_ = state = state | 0b10;
                        return sendTo(arguments0Value_, arguments1Value, arguments2Value_, arguments3Value);
                    }
                }
                // Reports the four reader children together with the values that matched no case.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single form seen gives MONOMORPHIC; both forms give POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the sendmsg builtin, whose node reads five arguments itself.
     */
    @GeneratedBy(SocketBuiltins.SendMsgNode.class)
    static final class SendMsgNodeFactory implements NodeFactory<SocketBuiltins.SendMsgNode> {

        private static final SendMsgNodeFactory SEND_MSG_NODE_FACTORY_INSTANCE = new SendMsgNodeFactory();

        private SendMsgNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SendMsgNode> getNodeClass() {
            return SocketBuiltins.SendMsgNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Five readers, matching the five fields and the five values execute evaluates.
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class, ReadArgumentNode.class});
        }

        @Override
        public SocketBuiltins.SendMsgNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SendMsgNode> getInstance() {
            return SEND_MSG_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SendMsgNode create(ReadArgumentNode[] arguments) {
            return new SendMsgNodeFactory.SendMsgNodeGen(arguments);
        }

        /**
         * Reads five arguments and has one case: a PSocket receiver and an Integer fourth
         * argument. The other three values reach sendMsg untyped.
         */
        @GeneratedBy(SocketBuiltins.SendMsgNode.class)
        static final class SendMsgNodeGen extends SocketBuiltins.SendMsgNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            /**
             * Only bit 0b1 is ever set here.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private SendMsgNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                // Reader slots beyond the array's length stay null, and execute calls all five.
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read before argument evaluation. All five readers run even when the fast path
                // then misses.
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                if (state != 0 && (arguments0Value_ instanceof PSocket)) {
                    PSocket arguments0Value__ = (PSocket) arguments0Value_;
                    // The fourth argument must be an Integer, so a PNone or other value there is
                    // always rejected after the slow path.
                    if ((arguments3Value_ instanceof Integer)) {
                        int arguments3Value__ = (int) arguments3Value_;
                        return sendMsg(arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value__, arguments4Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The evaluated values are forwarded, so the readers are not re-executed.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value,
                            Object arguments3Value, Object arguments4Value) {
                int state = this.state_;
                if ((arguments0Value instanceof PSocket)) {
                    PSocket arguments0Value_ = (PSocket) arguments0Value;
                    if ((arguments3Value instanceof Integer)) {
                        int arguments3Value_ = (int) arguments3Value;
                        // The bit is set before sendMsg runs, with the fourth argument unboxed to
                        // int.
                        this.state_ = state = state | 0b1;
                        return sendMsg(arguments0Value_, arguments1Value, arguments2Value, arguments3Value_, arguments4Value);
                    }
                }
                // Reports all five readers and the five rejected values.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_}, arguments0Value, arguments1Value, arguments2Value,
                                arguments3Value, arguments4Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the blocking-flag setter. It is public along with its node class.
     */
    @GeneratedBy(SocketBuiltins.SetBlockingNode.class)
    public static final class SetBlockingNodeFactory implements NodeFactory<SocketBuiltins.SetBlockingNode> {

        private static final SetBlockingNodeFactory SET_BLOCKING_NODE_FACTORY_INSTANCE = new SetBlockingNodeFactory();

        private SetBlockingNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SetBlockingNode> getNodeClass() {
            return SocketBuiltins.SetBlockingNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.SetBlockingNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SocketBuiltins.SetBlockingNode> getInstance() {
            return SET_BLOCKING_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SetBlockingNode create() {
            return new SetBlockingNodeFactory.SetBlockingNodeGen();
        }

        /**
         * Accepts a PSocket and a Boolean flag only. doBoolean receives the unboxed flag.
         */
        @GeneratedBy(SocketBuiltins.SetBlockingNode.class)
        public static final class SetBlockingNodeGen extends SocketBuiltins.SetBlockingNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SetBlockingNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // Only a Boolean passes. An int such as 1 or 0 is not a Boolean, so it ends in
                    // UnsupportedSpecializationException.
                    if ((arg1Value instanceof Boolean)) {
                        boolean arg1Value_ = (boolean) arg1Value;
                        return doBoolean(arg0Value_, arg1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Returns PNone, which is doBoolean's result type. execute returns it as Object.
             */
            private PNone executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((arg1Value instanceof Boolean)) {
                        boolean arg1Value_ = (boolean) arg1Value;
                        // Records the single case before delegating.
                        this.state_ = state = state | 0b1;
                        return doBoolean(arg0Value_, arg1Value_);
                    }
                }
                // Rejects a non-socket receiver or a non-Boolean flag.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the timeout setter, which takes a receiver and a timeout.
     */
    @GeneratedBy(SocketBuiltins.SetTimeoutNode.class)
    static final class SetTimeoutNodeFactory implements NodeFactory<SocketBuiltins.SetTimeoutNode> {

        private static final SetTimeoutNodeFactory SET_TIMEOUT_NODE_FACTORY_INSTANCE = new SetTimeoutNodeFactory();

        private SetTimeoutNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SetTimeoutNode> getNodeClass() {
            return SocketBuiltins.SetTimeoutNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.SetTimeoutNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SetTimeoutNode> getInstance() {
            return SET_TIMEOUT_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SetTimeoutNode create() {
            return new SetTimeoutNodeFactory.SetTimeoutNodeGen();
        }

        /**
         * Accepts an Integer timeout (bit 0b1) or a Double (bit 0b10). Each one selects its own
         * setTimeout overload.
         */
        @GeneratedBy(SocketBuiltins.SetTimeoutNode.class)
        static final class SetTimeoutNodeGen extends SocketBuiltins.SetTimeoutNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SetTimeoutNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // The Integer case keeps the value boxed and passes it as Integer, not as a
                    // primitive int.
                    if ((state & 0b1) != 0 && (arg1Value instanceof Integer)) {
                        Integer arg1Value_ = (Integer) arg1Value;
                        return setTimeout(arg0Value_, arg1Value_);
                    }
                    // The Double case unboxes to a primitive double before the call.
                    if ((state & 0b10) != 0 && (arg1Value instanceof Double)) {
                        double arg1Value_ = (double) arg1Value;
                        return setTimeout(arg0Value_, arg1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Integer is checked before Double. Example: settimeout(2) records 0b1 and
             * settimeout(0.5) records 0b10. A Long, a PNone or any other type is rejected.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((arg1Value instanceof Integer)) {
                        Integer arg1Value_ = (Integer) arg1Value;
                        this.state_ = state = state | 0b1;
                        return setTimeout(arg0Value_, arg1Value_);
                    }
                    if ((arg1Value instanceof Double)) {
                        double arg1Value_ = (double) arg1Value;
                        this.state_ = state = state | 0b10;
                        return setTimeout(arg0Value_, arg1Value_);
                    }
                }
                // Reached for any timeout that is neither Integer nor Double, and for a non-socket
                // receiver.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // One timeout type seen gives MONOMORPHIC; both Integer and Double seen gives
                    // POLYMORPHIC.
                    if ((state & (state - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the shutdown builtin, which takes a receiver and an integer operand.
     */
    @GeneratedBy(SocketBuiltins.shutdownNode.class)
    static final class shutdownNodeFactory implements NodeFactory<SocketBuiltins.shutdownNode> {

        private static final shutdownNodeFactory SHUTDOWN_NODE_FACTORY_INSTANCE = new shutdownNodeFactory();

        private shutdownNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.shutdownNode> getNodeClass() {
            return SocketBuiltins.shutdownNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class});
        }

        @Override
        public SocketBuiltins.shutdownNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.shutdownNode> getInstance() {
            return SHUTDOWN_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.shutdownNode create() {
            return new shutdownNodeFactory.shutdownNodeGen();
        }

        /**
         * Accepts a PSocket and an Integer second operand, and delegates to the inherited method
         * family with both.
         */
        @GeneratedBy(SocketBuiltins.shutdownNode.class)
        static final class shutdownNodeGen extends SocketBuiltins.shutdownNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private shutdownNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    // Only an Integer second operand passes; any other type falls to the slow path
                    // and throws.
                    if ((arg1Value instanceof Integer)) {
                        int arg1Value_ = (int) arg1Value;
                        return family(arg0Value_, arg1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Records the single case, unboxes the operand to int, and then delegates.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    if ((arg1Value instanceof Integer)) {
                        int arg1Value_ = (int) arg1Value;
                        this.state_ = state = state | 0b1;
                        return family(arg0Value_, arg1Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand family builtin.
     */
    @GeneratedBy(SocketBuiltins.SocketFamilyNode.class)
    static final class SocketFamilyNodeFactory implements NodeFactory<SocketBuiltins.SocketFamilyNode> {

        private static final SocketFamilyNodeFactory SOCKET_FAMILY_NODE_FACTORY_INSTANCE = new SocketFamilyNodeFactory();

        private SocketFamilyNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SocketFamilyNode> getNodeClass() {
            return SocketBuiltins.SocketFamilyNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.SocketFamilyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SocketFamilyNode> getInstance() {
            return SOCKET_FAMILY_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SocketFamilyNode create() {
            return new SocketFamilyNodeFactory.SocketFamilyNodeGen();
        }

        /**
         * Single case: a PSocket passed to family. The typed int entry is not supported.
         */
        @GeneratedBy(SocketBuiltins.SocketFamilyNode.class)
        static final class SocketFamilyNodeGen extends SocketBuiltins.SocketFamilyNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SocketFamilyNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // Once specialized, a PSocket goes straight to family, and the int result is boxed
                // as Object.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return family(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * An int operand can never be a PSocket, so this entry fails with shouldNotReachHere
             * rather than converting.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns the primitive int from family, which execute then boxes on return.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return family(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand type builtin.
     */
    @GeneratedBy(SocketBuiltins.SocketTypeNode.class)
    static final class SocketTypeNodeFactory implements NodeFactory<SocketBuiltins.SocketTypeNode> {

        private static final SocketTypeNodeFactory SOCKET_TYPE_NODE_FACTORY_INSTANCE = new SocketTypeNodeFactory();

        private SocketTypeNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SocketTypeNode> getNodeClass() {
            return SocketBuiltins.SocketTypeNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.SocketTypeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SocketTypeNode> getInstance() {
            return SOCKET_TYPE_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SocketTypeNode create() {
            return new SocketTypeNodeFactory.SocketTypeNodeGen();
        }

        /**
         * Single case that calls type with a PSocket. The int entry throws.
         */
        @GeneratedBy(SocketBuiltins.SocketTypeNode.class)
        static final class SocketTypeNodeGen extends SocketBuiltins.SocketTypeNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SocketTypeNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // The fast path is available only after bit 0b1 is set and only for a PSocket.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return type(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * A primitive int operand cannot match the PSocket case.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Records the case and returns type's int result.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return type(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand proto builtin.
     */
    @GeneratedBy(SocketBuiltins.SockProtoNode.class)
    static final class SockProtoNodeFactory implements NodeFactory<SocketBuiltins.SockProtoNode> {

        private static final SockProtoNodeFactory SOCK_PROTO_NODE_FACTORY_INSTANCE = new SockProtoNodeFactory();

        private SockProtoNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SockProtoNode> getNodeClass() {
            return SocketBuiltins.SockProtoNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.SockProtoNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SockProtoNode> getInstance() {
            return SOCK_PROTO_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SockProtoNode create() {
            return new SockProtoNodeFactory.SockProtoNodeGen();
        }

        /**
         * Single case that calls proto with a PSocket.
         */
        @GeneratedBy(SocketBuiltins.SockProtoNode.class)
        static final class SockProtoNodeGen extends SocketBuiltins.SockProtoNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SockProtoNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // A non-socket operand always ends on the rejecting slow path.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return proto(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Throws because an int operand cannot be a PSocket.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets bit 0b1, then returns proto's int result.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return proto(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand fileno builtin.
     */
    @GeneratedBy(SocketBuiltins.SockFilenoNode.class)
    static final class SockFilenoNodeFactory implements NodeFactory<SocketBuiltins.SockFilenoNode> {

        private static final SockFilenoNodeFactory SOCK_FILENO_NODE_FACTORY_INSTANCE = new SockFilenoNodeFactory();

        private SockFilenoNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SockFilenoNode> getNodeClass() {
            return SocketBuiltins.SockFilenoNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.SockFilenoNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SockFilenoNode> getInstance() {
            return SOCK_FILENO_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SockFilenoNode create() {
            return new SockFilenoNodeFactory.SockFilenoNodeGen();
        }

        /**
         * Single case that calls fileno with a PSocket and returns an int.
         */
        @GeneratedBy(SocketBuiltins.SockFilenoNode.class)
        static final class SockFilenoNodeGen extends SocketBuiltins.SockFilenoNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SockFilenoNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // Delegates directly once the PSocket case has been recorded.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return fileno(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * The int overload cannot match a socket operand and fails with shouldNotReachHere.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * The bit is recorded before fileno runs, so a failing call still leaves the node
             * specialized.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return fileno(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the one-operand detach builtin.
     */
    @GeneratedBy(SocketBuiltins.SockDetachNode.class)
    static final class SockDetachNodeFactory implements NodeFactory<SocketBuiltins.SockDetachNode> {

        private static final SockDetachNodeFactory SOCK_DETACH_NODE_FACTORY_INSTANCE = new SockDetachNodeFactory();

        private SockDetachNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SockDetachNode> getNodeClass() {
            return SocketBuiltins.SockDetachNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        @Override
        public SocketBuiltins.SockDetachNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SockDetachNode> getInstance() {
            return SOCK_DETACH_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SockDetachNode create() {
            return new SockDetachNodeFactory.SockDetachNodeGen();
        }

        /**
         * Single case that calls detach with a PSocket and returns an int.
         */
        @GeneratedBy(SocketBuiltins.SockDetachNode.class)
        static final class SockDetachNodeGen extends SocketBuiltins.SockDetachNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private SockDetachNodeGen() {
                super();
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // Covers PSocket receivers after the first successful call.
                if (state != 0 && (arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    return detach(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * An int operand cannot be a PSocket, so this typed entry is unreachable for valid
             * input.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Slow path: records bit 0b1, then returns detach's int result.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state = this.state_;
                if ((arg0Value instanceof PSocket)) {
                    PSocket arg0Value_ = (PSocket) arg0Value;
                    this.state_ = state = state | 0b1;
                    return detach(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the five-argument setsockopt builtin node.
     */
    @GeneratedBy(SocketBuiltins.SetSockOptNode.class)
    static final class SetSockOptNodeFactory implements NodeFactory<SocketBuiltins.SetSockOptNode> {

        private static final SetSockOptNodeFactory SET_SOCK_OPT_NODE_FACTORY_INSTANCE = new SetSockOptNodeFactory();

        private SetSockOptNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SetSockOptNode> getNodeClass() {
            return SocketBuiltins.SetSockOptNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class, ReadArgumentNode.class});
        }

        @Override
        public SocketBuiltins.SetSockOptNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SetSockOptNode> getInstance() {
            return SET_SOCK_OPT_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SetSockOptNode create(ReadArgumentNode[] arguments) {
            return new SetSockOptNodeFactory.SetSockOptNodeGen(arguments);
        }

        /**
         * Reads five arguments and checks only that the first is a PSocket. The remaining four
         * reach setSockOpt untyped.
         */
        @GeneratedBy(SocketBuiltins.SetSockOptNode.class)
        static final class SetSockOptNodeGen extends SocketBuiltins.SetSockOptNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            /**
             * One bit; it is written without a lock because nothing is inserted.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * As with the other reader nodes, missing entries leave null slots that execute would
             * still call.
             */
            private SetSockOptNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read before the five readers run. All of them are evaluated on
                // every call.
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                if (state != 0 && (arguments0Value_ instanceof PSocket)) {
                    PSocket arguments0Value__ = (PSocket) arguments0Value_;
                    // The other four values are passed as Object, so setSockOpt decides how to
                    // treat each of them.
                    return setSockOpt(arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Already evaluated values are forwarded to avoid running the readers again.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value,
                            Object arguments3Value, Object arguments4Value) {
                int state = this.state_;
                if ((arguments0Value instanceof PSocket)) {
                    PSocket arguments0Value_ = (PSocket) arguments0Value;
                    // Any PSocket first argument specializes the node, whatever the other four
                    // values are.
                    this.state_ = state = state | 0b1;
                    return setSockOpt(arguments0Value_, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
                }
                // Only a non-socket first argument reaches this throw, which reports the five
                // readers.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_}, arguments0Value, arguments1Value, arguments2Value,
                                arguments3Value, arguments4Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the four-argument socket-option setter node.
     */
    @GeneratedBy(SocketBuiltins.SetSockOptionNode.class)
    static final class SetSockOptionNodeFactory implements NodeFactory<SocketBuiltins.SetSockOptionNode> {

        private static final SetSockOptionNodeFactory SET_SOCK_OPTION_NODE_FACTORY_INSTANCE = new SetSockOptionNodeFactory();

        private SetSockOptionNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.SetSockOptionNode> getNodeClass() {
            return SocketBuiltins.SetSockOptionNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class});
        }

        @Override
        public SocketBuiltins.SetSockOptionNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.SetSockOptionNode> getInstance() {
            return SET_SOCK_OPTION_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.SetSockOptionNode create(ReadArgumentNode[] arguments) {
            return new SetSockOptionNodeFactory.SetSockOptionNodeGen(arguments);
        }

        /**
         * Reads four arguments, checks that the first is a PSocket, and delegates to the
         * four-parameter setSockOpt.
         */
        @GeneratedBy(SocketBuiltins.SetSockOptionNode.class)
        static final class SetSockOptionNodeGen extends SocketBuiltins.SetSockOptionNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Single bit, with no lock and no children inserted.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * Fills up to four reader slots by position.
             */
            private SetSockOptionNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read before evaluation, and all four readers then run in order.
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                if (state != 0 && (arguments0Value_ instanceof PSocket)) {
                    PSocket arguments0Value__ = (PSocket) arguments0Value_;
                    // The three values after the socket are forwarded as Object without any check.
                    return setSockOpt(arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Values are handed on so the slow path does not evaluate arguments twice.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value,
                            Object arguments3Value) {
                int state = this.state_;
                if ((arguments0Value instanceof PSocket)) {
                    PSocket arguments0Value_ = (PSocket) arguments0Value;
                    // Records the only case. Any PSocket receiver qualifies.
                    this.state_ = state = state | 0b1;
                    return setSockOpt(arguments0Value_, arguments1Value, arguments2Value, arguments3Value);
                }
                // Thrown only for a non-socket first argument, together with the four readers.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the three-argument socket-option getter node.
     */
    @GeneratedBy(SocketBuiltins.GetSockOptionNode.class)
    static final class GetSockOptionNodeFactory implements NodeFactory<SocketBuiltins.GetSockOptionNode> {

        private static final GetSockOptionNodeFactory GET_SOCK_OPTION_NODE_FACTORY_INSTANCE = new GetSockOptionNodeFactory();

        private GetSockOptionNodeFactory() {
        }

        @Override
        public Class<SocketBuiltins.GetSockOptionNode> getNodeClass() {
            return SocketBuiltins.GetSockOptionNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three readers, matching three fields and the three values evaluated in execute.
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class});
        }

        @Override
        public SocketBuiltins.GetSockOptionNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SocketBuiltins.GetSockOptionNode> getInstance() {
            return GET_SOCK_OPTION_NODE_FACTORY_INSTANCE;
        }

        public static SocketBuiltins.GetSockOptionNode create(ReadArgumentNode[] arguments) {
            return new GetSockOptionNodeFactory.GetSockOptionNodeGen(arguments);
        }

        /**
         * Reads three arguments, checks only that the first is a PSocket, and delegates to the
         * three-parameter method setSockOpt.
         */
        @GeneratedBy(SocketBuiltins.GetSockOptionNode.class)
        static final class GetSockOptionNodeGen extends SocketBuiltins.GetSockOptionNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * Single bit, set once a PSocket has been seen.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * Fills up to three reader slots. Any extra array entries are ignored.
             */
            private GetSockOptionNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read first, then the three readers are evaluated in order on every
                // call.
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if (state != 0 && (arguments0Value_ instanceof PSocket)) {
                    PSocket arguments0Value__ = (PSocket) arguments0Value_;
                    // The second and third values reach setSockOpt as Object, unchecked.
                    return setSockOpt(arguments0Value__, arguments1Value_, arguments2Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The evaluated values are passed on so each reader runs once per call.
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state = this.state_;
                if ((arguments0Value instanceof PSocket)) {
                    PSocket arguments0Value_ = (PSocket) arguments0Value;
                    // Bit 0b1 is set for any PSocket first argument before delegating.
                    this.state_ = state = state | 0b1;
                    return setSockOpt(arguments0Value_, arguments1Value, arguments2Value);
                }
                // Reports the three readers and the values when the first argument is not a
                // PSocket.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }
}
