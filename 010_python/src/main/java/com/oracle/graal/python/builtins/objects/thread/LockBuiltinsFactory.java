/*
 * Supplies the node factories through which the lock builtins declared in LockBuiltins are
 * instantiated, together with the node classes they create. Each factory is a singleton that
 * reports its node class and signatures and builds a fresh node, and getFactories hands out all
 * seven in one list. Every node keeps a state_ bit mask that starts at zero. The first call goes
 * through executeAndSpecialize, which checks the receiver type, sets a bit and dispatches to the
 * LockBuiltins method; later calls with a matching receiver take the fast path directly. Nodes
 * that add children on first use (the two acquire-delegating nodes and the repr node) do so under
 * the node lock from getLock and keep state_ volatile, and the repr node caches up to two object
 * libraries per lock type before falling back to an uncached library.
 */
package com.oracle.graal.python.builtins.objects.thread;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups one nested factory per builtin node, each with its node class nested inside it; the only
 * state at this level is the static library handle below.
 */
@GeneratedBy(LockBuiltins.class)
public final class LockBuiltinsFactory {

    /**
     * Resolved once for the whole class; the repr node uses it both to create cached libraries
     * specialised to a receiver and to fetch the uncached library once its caches are full.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the seven factory singletons in a fixed order, wrapped in a fixed-size list backed
     * by a new array on each call, so callers cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[] {AcquireLockNodeFactory.getInstance(),
                        AcquireLockLockNodeFactory.getInstance(), EnterLockNodeFactory.getInstance(),
                        ReleaseLockNodeFactory.getInstance(), ExitLockNodeFactory.getInstance(),
                        IsLockedLockNodeFactory.getInstance(), ReprLockNodeFactory.getInstance()});
    }

    /**
     * Factory for the node that calls doAcquire on any AbstractPythonLock; the single shared
     * instance is kept in the field below and handed out through getInstance.
     */
    @GeneratedBy(LockBuiltins.AcquireLockNode.class)
    static final class AcquireLockNodeFactory implements NodeFactory<LockBuiltins.AcquireLockNode> {

        /**
         * The only instance, since the constructor is private.
         */
        private static final AcquireLockNodeFactory ACQUIRE_LOCK_NODE_FACTORY_INSTANCE = new AcquireLockNodeFactory();

        private AcquireLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.AcquireLockNode> getNodeClass() {
            return LockBuiltins.AcquireLockNode.class;
        }

        /**
         * One entry per value the node's execute takes after the frame: the receiver, the blocking
         * flag and the timeout.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        /**
         * A single constructor signature with no parameters, matching createNode, which accepts
         * only an empty argument array.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public LockBuiltins.AcquireLockNode createNode(Object... arguments) {
            // Any argument at all is rejected because create takes none; createNode(x) throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.AcquireLockNode> getInstance() {
            return ACQUIRE_LOCK_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a new node on every call, since each node carries its own specialization state.
         */
        public static LockBuiltins.AcquireLockNode create() {
            return new AcquireLockNodeGen();
        }

        /**
         * Has exactly one specialization, an AbstractPythonLock receiver, recorded as bit 0b1 of
         * state_.
         */
        @GeneratedBy(LockBuiltins.AcquireLockNode.class)
        static final class AcquireLockNodeGen extends LockBuiltins.AcquireLockNode {

            /**
             * Zero until the first successful specialization, then 1; CompilationFinal lets
             * compiled code treat the value as a constant.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private AcquireLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object blockingValue, Object timeoutValue) {
                // Fast path, taken only once bit 0 is set and while the receiver still has the
                // expected type; anything else deoptimizes and re-runs specialization, which
                // throws for a non-lock receiver.
                int state_0 = state_;
                if (state_0 != 0 && selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    return this.doAcquire(frameValue, self__, blockingValue, timeoutValue);
                }
                // Compiled code is invalidated before specializing, because state_ is
                // CompilationFinal and its new value would otherwise not be seen by compiled
                // callers.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockingValue, timeoutValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int blockingValue, Object timeoutValue) {
                int state_0 = state_;
                if (state_0 != 0 && selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    return this.doAcquire(frameValue, self__, blockingValue, timeoutValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockingValue, timeoutValue);
            }

            /**
             * Sets the state bit before calling doAcquire, so later calls take the fast path even
             * if this one throws. A receiver that is not an AbstractPythonLock gets an
             * UnsupportedSpecializationException with null nodes, because the values come from no
             * child of this node. The boolean result is boxed by execute.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object blockingValue, Object timeoutValue) {
                int state_0 = state_;
                if (selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    this.state_ = state_0 = state_0 | 0b1;
                    return this.doAcquire(frameValue, self__, blockingValue, timeoutValue);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, blockingValue, timeoutValue);
            }

            @Override
            public NodeCost getCost() {
                // Only one specialization exists, so any non-zero state means monomorphic.
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that hands a PLock receiver, together with a child AcquireLockNode, to
     * the inherited acquire method.
     */
    @GeneratedBy(LockBuiltins.AcquireLockLockNode.class)
    static final class AcquireLockLockNodeFactory implements NodeFactory<LockBuiltins.AcquireLockLockNode> {

        private static final AcquireLockLockNodeFactory ACQUIRE_LOCK_LOCK_NODE_FACTORY_INSTANCE = new AcquireLockLockNodeFactory();

        private AcquireLockLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.AcquireLockLockNode> getNodeClass() {
            return LockBuiltins.AcquireLockLockNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public LockBuiltins.AcquireLockLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.AcquireLockLockNode> getInstance() {
            return ACQUIRE_LOCK_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static LockBuiltins.AcquireLockLockNode create() {
            return new AcquireLockLockNodeGen();
        }

        @GeneratedBy(LockBuiltins.AcquireLockLockNode.class)
        static final class AcquireLockLockNodeGen extends LockBuiltins.AcquireLockLockNode {

            /**
             * volatile because fast-path readers do not take the node lock that the specializing
             * thread holds while writing it; acquireLockNode_ is assigned before the state bit, so
             * a reader that sees the bit also sees the child.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private LockBuiltins.AcquireLockNode acquireLockNode_;

            private AcquireLockLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object blockingValue, Object timeoutValue) {
                int state_0 = state_;
                // Unlike the plain acquire node, the receiver must be a PLock here; other
                // AbstractPythonLock kinds fall through to executeAndSpecialize and fail there.
                if (state_0 != 0 && selfValue instanceof PLock) {
                    PLock self__ = (PLock) selfValue;
                    return this.acquire(frameValue, self__, blockingValue, timeoutValue, this.acquireLockNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockingValue, timeoutValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int blockingValue, Object timeoutValue) {
                int state_0 = state_;
                if (state_0 != 0 && selfValue instanceof PLock) {
                    PLock self__ = (PLock) selfValue;
                    return this.acquire(frameValue, self__, blockingValue, timeoutValue, this.acquireLockNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockingValue, timeoutValue);
            }

            /**
             * Runs under the node lock from getLock, so two threads specializing at once do not
             * both insert a child. insert adopts the new AcquireLockNode as a child of this node
             * before the state bit is published.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object blockingValue, Object timeoutValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    if (selfValue instanceof PLock) {
                        PLock self__ = (PLock) selfValue;
                        this.acquireLockNode_ = this.insert(LockBuiltins.AcquireLockNode.create());
                        this.state_ = state_0 = state_0 | 0b1;
                        // The lock is released before acquire runs, so the node lock is not held
                        // during the Python-level call; setting hasLock to false keeps the finally
                        // block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return this.acquire(frameValue, self__, blockingValue, timeoutValue, this.acquireLockNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, blockingValue, timeoutValue);
                } finally {
                    // Still held here only when the exception path was taken before the explicit
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that forwards to acquire with a child AcquireLockNode and accepts any
     * AbstractPythonLock receiver.
     */
    @GeneratedBy(LockBuiltins.EnterLockNode.class)
    static final class EnterLockNodeFactory implements NodeFactory<LockBuiltins.EnterLockNode> {

        private static final EnterLockNodeFactory ENTER_LOCK_NODE_FACTORY_INSTANCE = new EnterLockNodeFactory();

        private EnterLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.EnterLockNode> getNodeClass() {
            return LockBuiltins.EnterLockNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public LockBuiltins.EnterLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.EnterLockNode> getInstance() {
            return ENTER_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static LockBuiltins.EnterLockNode create() {
            return new EnterLockNodeGen();
        }

        @GeneratedBy(LockBuiltins.EnterLockNode.class)
        static final class EnterLockNodeGen extends LockBuiltins.EnterLockNode {

            /**
             * Same publication order as in AcquireLockLockNodeGen: the child is set first, then
             * the volatile state bit.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private LockBuiltins.AcquireLockNode acquireLockNode_;

            private EnterLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object blockingValue, Object timeoutValue) {
                int state_0 = state_;
                // Accepts every AbstractPythonLock, so both lock kinds share this one
                // specialization.
                if (state_0 != 0 && selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    return this.acquire(frameValue, self__, blockingValue, timeoutValue, this.acquireLockNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockingValue, timeoutValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int blockingValue, Object timeoutValue) {
                int state_0 = state_;
                if (state_0 != 0 && selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    return this.acquire(frameValue, self__, blockingValue, timeoutValue, this.acquireLockNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockingValue, timeoutValue);
            }

            /**
             * Matches AcquireLockLockNodeGen.executeAndSpecialize except for the wider receiver
             * check.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object blockingValue, Object timeoutValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    if (selfValue instanceof AbstractPythonLock) {
                        AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                        this.acquireLockNode_ = this.insert(LockBuiltins.AcquireLockNode.create());
                        this.state_ = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return this.acquire(frameValue, self__, blockingValue, timeoutValue, this.acquireLockNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, blockingValue, timeoutValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the single-argument node that calls doRelease on an AbstractPythonLock.
     */
    @GeneratedBy(LockBuiltins.ReleaseLockNode.class)
    static final class ReleaseLockNodeFactory implements NodeFactory<LockBuiltins.ReleaseLockNode> {

        private static final ReleaseLockNodeFactory RELEASE_LOCK_NODE_FACTORY_INSTANCE = new ReleaseLockNodeFactory();

        private ReleaseLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.ReleaseLockNode> getNodeClass() {
            return LockBuiltins.ReleaseLockNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, because the node takes only the receiver.
            return Arrays.asList(new Class[] {Node.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public LockBuiltins.ReleaseLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.ReleaseLockNode> getInstance() {
            return RELEASE_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static LockBuiltins.ReleaseLockNode create() {
            return new ReleaseLockNodeGen();
        }

        @GeneratedBy(LockBuiltins.ReleaseLockNode.class)
        static final class ReleaseLockNodeGen extends LockBuiltins.ReleaseLockNode {

            /**
             * Specialization adds no child and only sets this bit, so it is written without taking
             * the node lock.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private ReleaseLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = state_;
                if (state_0 != 0 && selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    return this.doRelease(self__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Sets the bit and then releases; a non-lock receiver raises
             * UnsupportedSpecializationException with one null node for the single value.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state_0 = state_;
                if (selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    this.state_ = state_0 = state_0 | 0b1;
                    return this.doRelease(self__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the exit node, which unlike the other nodes here reads its four values itself
     * through ReadArgumentNode children supplied at creation.
     */
    @GeneratedBy(LockBuiltins.ExitLockNode.class)
    static final class ExitLockNodeFactory implements NodeFactory<LockBuiltins.ExitLockNode> {

        private static final ExitLockNodeFactory EXIT_LOCK_NODE_FACTORY_INSTANCE = new ExitLockNodeFactory();

        private ExitLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.ExitLockNode> getNodeClass() {
            return LockBuiltins.ExitLockNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument readers: receiver, exception type, exception value and traceback, in
            // that order.
            return Arrays.asList(new Class[] {ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature, taking a single ReadArgumentNode array.
            return Arrays.asList(new List[] {Arrays.asList(new Class[] {ReadArgumentNode[].class})});
        }

        @Override
        public LockBuiltins.ExitLockNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; null
            // needs the explicit check because instanceof is false for null, and casting null
            // succeeds.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.ExitLockNode> getInstance() {
            return EXIT_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static LockBuiltins.ExitLockNode create(ReadArgumentNode[] arguments) {
            return new ExitLockNodeGen(arguments);
        }

        @GeneratedBy(LockBuiltins.ExitLockNode.class)
        static final class ExitLockNodeGen extends LockBuiltins.ExitLockNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * Copies up to four readers from the array; a null array, or a shorter one, leaves the
             * remaining fields null, so an array of length 2 fills only arguments0_ and
             * arguments1_.
             */
            private ExitLockNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh four-element array on each call, so changes made to it do not
                // touch the children.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_;
                // All four readers run before the type check, so every value is read from the
                // frame even when the call then deoptimizes.
                Object selfValue = this.arguments0_.execute(frameValue);
                Object excTypeValue = this.arguments1_.execute(frameValue);
                Object excValueValue = this.arguments2_.execute(frameValue);
                Object tracebackValue = this.arguments3_.execute(frameValue);
                // Fast path only for an AbstractPythonLock receiver; exit receives the other three
                // values without any check.
                if (state_0 != 0 && selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    return this.exit(self__, excTypeValue, excValueValue, tracebackValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, excTypeValue, excValueValue, tracebackValue);
            }

            private Object executeAndSpecialize(Object selfValue, Object excTypeValue, Object excValueValue, Object tracebackValue) {
                int state_0 = state_;
                if (selfValue instanceof AbstractPythonLock) {
                    AbstractPythonLock self__ = (AbstractPythonLock) selfValue;
                    this.state_ = state_0 = state_0 | 0b1;
                    return this.exit(self__, excTypeValue, excValueValue, tracebackValue);
                }
                // Unlike the other nodes, the exception lists the real child readers, because they
                // produced the values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, selfValue, excTypeValue, excValueValue, tracebackValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that calls isLocked on a PLock receiver and returns a boolean.
     */
    @GeneratedBy(LockBuiltins.IsLockedLockNode.class)
    static final class IsLockedLockNodeFactory implements NodeFactory<LockBuiltins.IsLockedLockNode> {

        private static final IsLockedLockNodeFactory IS_LOCKED_LOCK_NODE_FACTORY_INSTANCE = new IsLockedLockNodeFactory();

        private IsLockedLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.IsLockedLockNode> getNodeClass() {
            return LockBuiltins.IsLockedLockNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public LockBuiltins.IsLockedLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.IsLockedLockNode> getInstance() {
            return IS_LOCKED_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static LockBuiltins.IsLockedLockNode create() {
            return new IsLockedLockNodeGen();
        }

        @GeneratedBy(LockBuiltins.IsLockedLockNode.class)
        static final class IsLockedLockNodeGen extends LockBuiltins.IsLockedLockNode {

            @CompilerDirectives.CompilationFinal private int state_;

            private IsLockedLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = state_;
                if (state_0 != 0 && selfValue instanceof PLock) {
                    PLock self__ = (PLock) selfValue;
                    return this.isLocked(self__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * These primitive executeBool variants can never see a PLock receiver, so each fails
             * immediately if it is reached.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns a boolean that execute boxes; any receiver other than a PLock raises
             * UnsupportedSpecializationException.
             */
            private boolean executeAndSpecialize(Object selfValue) {
                int state_0 = state_;
                if (selfValue instanceof PLock) {
                    PLock self__ = (PLock) selfValue;
                    this.state_ = state_0 = state_0 | 0b1;
                    return this.isLocked(self__);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the repr node, the only node here with more than one specialization and with
     * cached library instances.
     */
    @GeneratedBy(LockBuiltins.ReprLockNode.class)
    static final class ReprLockNodeFactory implements NodeFactory<LockBuiltins.ReprLockNode> {

        private static final ReprLockNodeFactory REPR_LOCK_NODE_FACTORY_INSTANCE = new ReprLockNodeFactory();

        private ReprLockNodeFactory() {
        }

        @Override
        public Class<LockBuiltins.ReprLockNode> getNodeClass() {
            return LockBuiltins.ReprLockNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[] {Node.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] {Arrays.asList(new Class[0])});
        }

        @Override
        public LockBuiltins.ReprLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LockBuiltins.ReprLockNode> getInstance() {
            return REPR_LOCK_NODE_FACTORY_INSTANCE;
        }

        public static LockBuiltins.ReprLockNode create() {
            return new ReprLockNodeGen();
        }

        @GeneratedBy(LockBuiltins.ReprLockNode.class)
        static final class ReprLockNodeGen extends LockBuiltins.ReprLockNode {

            /**
             * Bits: 0b1 is cached library for PLock, 0b10 uncached for PLock, 0b100 cached for
             * PRLock, 0b1000 uncached for PRLock. Volatile because executeAndSpecialize writes it
             * under the node lock while fast-path readers do not take that lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * 0b1 marks the PLock cached variant and 0b10 the PRLock cached variant as given up;
             * once a bit is set, executeAndSpecialize goes straight to the uncached library for
             * that type.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Heads of two linked caches, one per receiver type; each entry holds a library for
             * some receivers, and new entries are pushed on the front.
             */
            @Child private Repr0Data repr0_cache;
            @Child private Repr2Data repr2_cache;

            private ReprLockNodeGen() {
            }

            /**
             * ExplodeLoop unrolls the cache walks during compilation, which is bounded because
             * each chain holds at most two entries. PLock cases are tried before PRLock ones;
             * within each type the cached libraries are searched before the uncached boundary
             * call, and any miss deoptimizes into executeAndSpecialize.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = state_;
                if ((state_0 & 0b11) != 0 && selfValue instanceof PLock) {
                    PLock self__ = (PLock) selfValue;
                    if ((state_0 & 0b1) != 0) {
                        Repr0Data s0_ = this.repr0_cache;
                        while (s0_ != null) {
                            // accepts tells whether this cached library applies to self__; on a
                            // miss the walk moves to the next entry.
                            if (s0_.lib.accepts(self__)) {
                                return this.repr(self__, s0_.lib);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    if ((state_0 & 0b10) != 0) {
                        // Uncached PLock case; once active, no cache walk precedes it, because its
                        // cached bit was cleared when it was set.
                        return repr1Boundary(state_0, self__);
                    }
                }
                if ((state_0 & 0b1100) != 0 && selfValue instanceof PRLock) {
                    PRLock self__1 = (PRLock) selfValue;
                    if ((state_0 & 0b100) != 0) {
                        Repr2Data s2_ = this.repr2_cache;
                        while (s2_ != null) {
                            if (s2_.lib.accepts(self__1)) {
                                return this.repr(self__1, s2_.lib);
                            }
                            s2_ = s2_.next_;
                        }
                    }
                    if ((state_0 & 0b1000) != 0) {
                        return repr3Boundary(state_0, self__1);
                    }
                }
                // Reached for a receiver of neither type, or for one that no cached library
                // accepts while the uncached variant is not yet active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * TruffleBoundary keeps the uncached library lookup and the repr call out of compiled
             * code. This node is set as the encapsulating node while they run, so uncached calls
             * inside see it as the current location, and the previous node is restored in finally
             * even if repr throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object repr1Boundary(int state_0, PLock self__) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(self__);
                    return this.repr(self__, lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Same as repr1Boundary, for PRLock receivers.
             */
            @CompilerDirectives.TruffleBoundary
            private Object repr3Boundary(int state_0, PRLock self__1) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib_ = PYTHON_OBJECT_LIBRARY_.getUncached(self__1);
                    return this.repr(self__1, lib_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Holds the node lock for every change to state_, exclude_ and the caches. PLock
             * example: a first receiver finds the cache empty with count 0, so an entry is pushed
             * and bit 0b1 set. A second receiver that the first library rejects walks one entry,
             * count 1, and a second entry is pushed. A third, rejected by both, gives count 2, so
             * nothing is added and control falls to the uncached path.
             */
            private String executeAndSpecialize(Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PLock) {
                        PLock self__ = (PLock) selfValue;
                        if ((exclude & 0b1) == 0) {
                            int repr0_cache_lib__cache_count = 0;
                            Repr0Data s0_ = this.repr0_cache;
                            if ((state_0 & 0b1) != 0) {
                                // The walk runs only while the cached variant is active; count
                                // records how many entries rejected the receiver.
                                while (s0_ != null && !s0_.lib.accepts(self__)) {
                                    s0_ = s0_.next_;
                                    repr0_cache_lib__cache_count++;
                                }
                            }
                            // At most two entries per chain; the new entry links to the old head,
                            // and its library is adopted through insertAccessor so that it becomes
                            // a child of the entry.
                            if (s0_ == null && repr0_cache_lib__cache_count < 2) {
                                s0_ = this.insert(new Repr0Data(repr0_cache));
                                s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(self__));
                                this.repr0_cache = s0_;
                                this.state_ = state_0 = state_0 | 0b1;
                            }
                            // Either a matching entry or the one just added; the node lock is
                            // released before repr so it is not held during the call.
                            if (s0_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return this.repr(self__, s0_.lib);
                            }
                        }
                        // Cache limit reached: fall back to the uncached library
                        PythonObjectLibrary lib;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            lib = PYTHON_OBJECT_LIBRARY_.getUncached(self__);
                            // Switches this type to the uncached variant for good: excludes the
                            // cached case, drops the whole chain, clears bit 0b1 with mask
                            // 0xfffffffe and sets bit 0b10, so a state of 0b1 becomes 0b10.
                            exclude_ = exclude = exclude | 0b1;
                            this.repr0_cache = null;
                            state_0 = state_0 & 0xfffffffe;
                            this.state_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return this.repr(self__, lib);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached only for a receiver that is not a PLock; the same steps repeat with
                    // bits 0b100 and 0b1000 and exclude bit 0b10.
                    if (selfValue instanceof PRLock) {
                        PRLock self__1 = (PRLock) selfValue;
                        if ((exclude & 0b10) == 0) {
                            int repr2_cache_lib__cache_count = 0;
                            Repr2Data s2_ = this.repr2_cache;
                            if ((state_0 & 0b100) != 0) {
                                while (s2_ != null && !s2_.lib.accepts(self__1)) {
                                    s2_ = s2_.next_;
                                    repr2_cache_lib__cache_count++;
                                }
                            }
                            if (s2_ == null && repr2_cache_lib__cache_count < 2) {
                                s2_ = this.insert(new Repr2Data(repr2_cache));
                                s2_.lib = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(self__1));
                                this.repr2_cache = s2_;
                                this.state_ = state_0 = state_0 | 0b100;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return this.repr(self__1, s2_.lib);
                            }
                        }
                        // Cache limit reached: fall back to the uncached library
                        PythonObjectLibrary lib_;
                        EncapsulatingNodeReference encapsulating_1 = EncapsulatingNodeReference.getCurrent();
                        Node prev_1 = encapsulating_1.set(this);
                        try {
                            lib_ = PYTHON_OBJECT_LIBRARY_.getUncached(self__1);
                            exclude_ = exclude = exclude | 0b10;
                            this.repr2_cache = null;
                            // Mask 0xfffffffb clears bit 0b100; with a PLock cache also active,
                            // state 0b101 becomes 0b1001 after this line and the next.
                            state_0 = state_0 & 0xfffffffb;
                            this.state_ = state_0 = state_0 | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return this.repr(self__1, lib_);
                        } finally {
                            encapsulating_1.set(prev_1);
                        }
                    }
                    // Neither lock type; one null node is passed because the value came from no
                    // child of this node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero only when a single bit is set: 0b100 & 0b011 is 0, while
                    // 0b101 & 0b100 is 0b100. One active variant with at most one cached entry per
                    // chain counts as monomorphic, and anything else as polymorphic.
                    if ((state_0 & (state_0 - 1)) == 0) {
                        Repr0Data s0_ = this.repr0_cache;
                        Repr2Data s2_ = this.repr2_cache;
                        if ((s0_ == null || s0_.next_ == null) && (s2_ == null || s2_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One entry in the PLock library cache, holding a child pointer to the next, older
             * entry and the library it carries; being a Node lets both be adopted into the tree.
             */
            @GeneratedBy(LockBuiltins.ReprLockNode.class)
            private static final class Repr0Data extends Node {

                @Child Repr0Data next_;
                @Child PythonObjectLibrary lib;

                Repr0Data(Repr0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // NONE, so entries add nothing to the cost; the owning node reports it through
                    // its own getCost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert, so the enclosing node can adopt a library
                    // as a child of this entry rather than of itself.
                    return super.insert(node);
                }
            }

            /**
             * Same structure as Repr0Data, for the PRLock cache.
             */
            @GeneratedBy(LockBuiltins.ReprLockNode.class)
            private static final class Repr2Data extends Node {

                @Child Repr2Data next_;
                @Child PythonObjectLibrary lib;

                Repr2Data(Repr2Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

}
