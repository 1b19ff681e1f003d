/*
 * Registers the builtins of a semaphore-style lock object and supplies, for each one, a node that
 * checks the receiver's type and forwards the call to a behavior method inherited from its
 * SemLockBuiltins base class. getFactories hands out one shared factory object per builtin, and
 * each factory's createNode checks its arguments and builds a fresh node. Every node keeps an int
 * state_ whose bit 0 records that its single case has been chosen. The fast path in execute tests
 * that bit and the receiver type. Any miss moves to the interpreter, invalidates compiled code and
 * goes through executeAndSpecialize, which either sets the bit or throws
 * UnsupportedSpecializationException; the acquire and enter nodes also insert an AcquireLockNode
 * child there while holding the node lock.
 */
package com.oracle.graal.python.builtins.objects.thread;

import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.AcquireNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.CountNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.EnterLockNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.ExitLockNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.GetHandleNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.GetKindNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.GetMaxValue;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.GetNameNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.GetValueNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.IsMineNode;
import com.oracle.graal.python.builtins.objects.thread.SemLockBuiltins.ReleaseLockNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested factory per lock builtin; callers reach them through getFactories, and each
 * factory's static create method also builds nodes directly.
 */
@GeneratedBy(SemLockBuiltins.class)
public final class SemLockBuiltinsFactory {

    /**
     * Returns eleven factories in a fixed order: count, is-mine, value, handle, name, max value,
     * kind, acquire, enter, release, exit. Arrays.asList over the raw array gives a fixed-size
     * list backed by that array, so callers cannot add or remove entries. Each call builds a new
     * array, but it reuses the same singleton factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[] {CountNodeFactory.getInstance(), IsMineNodeFactory.getInstance(),
                GetValueNodeFactory.getInstance(), GetHandleNodeFactory.getInstance(), GetNameNodeFactory.getInstance(),
                GetMaxValueFactory.getInstance(), GetKindNodeFactory.getInstance(), AcquireNodeFactory.getInstance(),
                EnterLockNodeFactory.getInstance(), ReleaseLockNodeFactory.getInstance(),
                ExitLockNodeFactory.getInstance()});
    }

    /**
     * Builds the exit node, the one builtin here whose node evaluates its own argument readers:
     * the caller supplies an array of ReadArgumentNode children instead of passing values to an
     * execute overload.
     */
    @GeneratedBy(SemLockBuiltins.ExitLockNode.class)
    static final class ExitLockNodeFactory implements NodeFactory<ExitLockNode> {

        /**
         * Private, so the instance held below is the only one that exists.
         */
        private ExitLockNodeFactory() {
        }

        @Override
        public Class<ExitLockNode> getNodeClass() {
            return ExitLockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four entries, one per child reader, in the order the node evaluates them: lock,
            // exception type, exception value, traceback.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature whose one parameter is the reader array, matching
            // create(ReadArgumentNode[]); createNode checks its arguments against this shape.
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ReadArgumentNode[].class));
            return signatures;
        }

        @Override
        public ExitLockNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; a null
            // array reaches the constructor, which then leaves every child null. Zero arguments,
            // two arguments, or one argument of another type such as a List all end in
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Created once when the class initializes; the factory keeps no state, so every caller of
         * getInstance and getFactories shares this object.
         */
        private static final ExitLockNodeFactory ExitLockNodeFactoryInstance = new ExitLockNodeFactory();

        static NodeFactory<ExitLockNode> getInstance() {
            return ExitLockNodeFactoryInstance;
        }

        /**
         * Returns a new node on every call, because each node records its own specialization state
         * in state_ and must not be shared between call sites.
         */
        public static ExitLockNode create(ReadArgumentNode[] list) {
            return new ExitLockNodeGen(list);
        }

        /**
         * Exit node: reads its four arguments from the frame and forwards them to the inherited
         * exit method when the first is an AbstractPythonLock. The other three are passed on
         * without any type check.
         */
        @GeneratedBy(SemLockBuiltins.ExitLockNode.class)
        static final class ExitLockNodeGen extends ExitLockNode {

            /**
             * Argument readers adopted as children; they are assigned only in the constructor and
             * evaluated on each execute.
             */
            @Child private ReadArgumentNode lockNode_;
            @Child private ReadArgumentNode excTypeNode_;
            @Child private ReadArgumentNode excValueNode_;
            @Child private ReadArgumentNode tracebackNode_;
            /**
             * Bit 0 is set once exit has been chosen for an AbstractPythonLock argument; 0 means
             * no call has specialized yet. Because the field is compilation-final, compiled code
             * treats its value as a constant, so every path that may change it first calls
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private int state_;

            private ExitLockNodeGen(ReadArgumentNode[] list) {
                // Each slot is filled only when the array is long enough, so a short array does
                // not throw. For example, with a two-element array, lock and exception type get
                // list[0] and list[1], while exception value and traceback stay null.
                this.lockNode_ = (list != null && 0 < list.length) ? list[0] : null;
                this.excTypeNode_ = (list != null && 1 < list.length) ? list[1] : null;
                this.excValueNode_ = (list != null && 2 < list.length) ? list[2] : null;
                this.tracebackNode_ = (list != null && 3 < list.length) ? list[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array in constructor order, so passing it back to create yields
                // a node that reads the same children.
                return new ReadArgumentNode[] {lockNode_, excTypeNode_, excValueNode_, tracebackNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once into a local, so both checks below see one snapshot.
                int state = state_;
                // All four readers run, in order, before any type test, so they are evaluated even
                // when the lock value turns out to be unsupported and an exception follows.
                Object lockNodeValue_ = this.lockNode_.execute(frameValue);
                Object excTypeNodeValue_ = this.excTypeNode_.execute(frameValue);
                Object excValueNodeValue_ = this.excValueNode_.execute(frameValue);
                Object tracebackNodeValue_ = this.tracebackNode_.execute(frameValue);
                // Fast path: taken only when exit was specialized earlier and the current lock
                // value still passes the instanceof test.
                if ((state & 0b1) != 0 /* is-active exit(AbstractPythonLock, Object, Object, Object) */) {
                    if (lockNodeValue_ instanceof AbstractPythonLock) {
                        AbstractPythonLock lockNodeValue__ = (AbstractPythonLock) lockNodeValue_;
                        return exit(lockNodeValue__, excTypeNodeValue_, excValueNodeValue_, tracebackNodeValue_);
                    }
                }
                // Reached on the first call, or when the lock value is not an AbstractPythonLock.
                // Control moves to the interpreter, and compiled code for this node is discarded
                // because state_ may change below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(lockNodeValue_, excTypeNodeValue_, excValueNodeValue_, tracebackNodeValue_);
            }

            /**
             * Decides the case from values that are already evaluated, so the readers do not run
             * twice. A non-lock first argument throws without touching state_, so a later call
             * with a lock can still specialize.
             */
            private Object executeAndSpecialize(Object lockNodeValue, Object excTypeNodeValue, Object excValueNodeValue, Object tracebackNodeValue) {
                int state = state_;
                if (lockNodeValue instanceof AbstractPythonLock) {
                    AbstractPythonLock lockNodeValue_ = (AbstractPythonLock) lockNodeValue;
                    // The bit is set before exit is called, so the node stays specialized even if
                    // exit throws, and later calls use the fast path.
                    state_ = state = state | 0b1 /* add-active exit(AbstractPythonLock, Object, Object, Object) */;
                    return exit(lockNodeValue_, excTypeNodeValue, excValueNodeValue, tracebackNodeValue);
                }
                // The exception carries the four children, paired position by position with the
                // values they produced.
                throw new UnsupportedSpecializationException(this, new Node[] {this.lockNode_, this.excTypeNode_, this.excValueNode_, this.tracebackNode_}, lockNodeValue, excTypeNodeValue, excValueNodeValue, tracebackNodeValue);
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED for state 0 and MONOMORPHIC for any other value, since the
                // node has a single case.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Builds the release node. Unlike exit, this node receives the receiver as an execute
     * parameter, so it has no children and createNode takes no arguments.
     */
    @GeneratedBy(SemLockBuiltins.ReleaseLockNode.class)
    static final class ReleaseLockNodeFactory implements NodeFactory<ReleaseLockNode> {

        private ReleaseLockNodeFactory() {
        }

        @Override
        public Class<ReleaseLockNode> getNodeClass() {
            return ReleaseLockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the receiver passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            // An empty parameter list: the only way to build this node is create() with no
            // arguments.
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public ReleaseLockNode createNode(Object... arguments) {
            // Any argument array that is not empty is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Single shared instance, returned by getInstance and listed in getFactories.
         */
        private static final ReleaseLockNodeFactory ReleaseLockNodeFactoryInstance = new ReleaseLockNodeFactory();

        static NodeFactory<ReleaseLockNode> getInstance() {
            return ReleaseLockNodeFactoryInstance;
        }

        public static ReleaseLockNode create() {
            return new ReleaseLockNodeGen();
        }

        /**
         * Release node: dispatches to doRelease and accepts only a PSemLock receiver. Other
         * AbstractPythonLock kinds, which enter and exit accept, are rejected here.
         */
        @GeneratedBy(SemLockBuiltins.ReleaseLockNode.class)
        static final class ReleaseLockNodeGen extends ReleaseLockNode {

            /**
             * Plain, non-volatile state, updated without the node lock; specializing here only
             * sets bit 0 and inserts no child.
             */
            @CompilationFinal private int state_;

            private ReleaseLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                // Fast path when doRelease is already active and the receiver is a PSemLock.
                if ((state & 0b1) != 0 /* is-active doRelease(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return doRelease(selfValue_);
                    }
                }
                // The first call, or any receiver that is not a PSemLock, invalidates compiled
                // code before the receiver is checked again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private Object executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    // Setting the bit again has no effect: OR with 0b1 on a state that already
                    // holds it leaves the state unchanged, e.g. 1 | 1 = 1.
                    state_ = state = state | 0b1 /* add-active doRelease(PSemLock) */;
                    return doRelease(selfValue_);
                }
                // The node array holds null because the receiver came from a parameter, not from a
                // child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the enter node, which takes receiver, block flag and timeout as execute parameters
     * and keeps one child that performs the acquisition.
     */
    @GeneratedBy(SemLockBuiltins.EnterLockNode.class)
    static final class EnterLockNodeFactory implements NodeFactory<EnterLockNode> {

        private EnterLockNodeFactory() {
        }

        @Override
        public Class<EnterLockNode> getNodeClass() {
            return EnterLockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries: receiver, block and timeout.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public EnterLockNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final EnterLockNodeFactory EnterLockNodeFactoryInstance = new EnterLockNodeFactory();

        static NodeFactory<EnterLockNode> getInstance() {
            return EnterLockNodeFactoryInstance;
        }

        public static EnterLockNode create() {
            return new EnterLockNodeGen();
        }

        /**
         * Enter node: for any AbstractPythonLock receiver it calls doEnter with the frame, block,
         * timeout and its AcquireLockNode child.
         */
        @GeneratedBy(SemLockBuiltins.EnterLockNode.class)
        static final class EnterLockNodeGen extends EnterLockNode {

            /**
             * Volatile because it is written under the node lock but read without that lock on the
             * fast path. The write also publishes the child that was assigned just before it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Null until the first successful specialization inserts it; fast-path calls pass this
             * same child to doEnter.
             */
            @Child private LockBuiltins.AcquireLockNode acquireLock;

            private EnterLockNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object blockValue, Object timeoutValue) {
                // Both checks must pass for the fast path; a receiver that is not an
                // AbstractPythonLock always goes to executeAndSpecialize.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doEnter(VirtualFrame, AbstractPythonLock, Object, Object, LockBuiltins.AcquireLockNode) */) {
                    if (selfValue instanceof AbstractPythonLock) {
                        AbstractPythonLock selfValue_ = (AbstractPythonLock) selfValue;
                        return doEnter(frameValue, selfValue_, blockValue, timeoutValue, acquireLock);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockValue, timeoutValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int blockValue, Object timeoutValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doEnter(VirtualFrame, AbstractPythonLock, Object, Object, LockBuiltins.AcquireLockNode) */) {
                    if (selfValue instanceof AbstractPythonLock) {
                        AbstractPythonLock selfValue_ = (AbstractPythonLock) selfValue;
                        return doEnter(frameValue, selfValue_, blockValue, timeoutValue, acquireLock);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockValue, timeoutValue);
            }

            /**
             * Specializes under the lock returned by getLock, so threads racing through this
             * method insert the child and set the bit one at a time.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object blockValue, Object timeoutValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                // lock() is called before try, so the finally block never unlocks a lock that was
                // not acquired.
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof AbstractPythonLock) {
                        AbstractPythonLock selfValue_ = (AbstractPythonLock) selfValue;
                        // insert adopts the new AcquireLockNode as this node's child. It is
                        // assigned before the volatile state write, so a thread that sees bit 0
                        // set on the fast path also sees a non-null acquireLock.
                        this.acquireLock = super.insert((LockBuiltins.AcquireLockNode.create()));
                        state_ = state = state | 0b1 /* add-active doEnter(VirtualFrame, AbstractPythonLock, Object, Object, LockBuiltins.AcquireLockNode) */;
                        // The node lock is released before doEnter runs, so it is not held during
                        // the lock operation. Clearing hasLock stops the finally block from
                        // unlocking it a second time.
                        lock.unlock();
                        hasLock = false;
                        return doEnter(frameValue, selfValue_, blockValue, timeoutValue, acquireLock);
                    }
                    // Thrown while the lock is still held; the finally block releases it because
                    // hasLock is still true.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, blockValue, timeoutValue);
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
    }

    /**
     * Builds the acquire node. It has the same shape as enter, but it accepts only a PSemLock
     * receiver and calls doAcquire.
     */
    @GeneratedBy(SemLockBuiltins.AcquireNode.class)
    static final class AcquireNodeFactory implements NodeFactory<AcquireNode> {

        private AcquireNodeFactory() {
        }

        @Override
        public Class<AcquireNode> getNodeClass() {
            return AcquireNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public AcquireNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final AcquireNodeFactory AcquireNodeFactoryInstance = new AcquireNodeFactory();

        static NodeFactory<AcquireNode> getInstance() {
            return AcquireNodeFactoryInstance;
        }

        public static AcquireNode create() {
            return new AcquireNodeGen();
        }

        /**
         * Acquire node: dispatches to doAcquire with the block and timeout arguments and its
         * AcquireLockNode child.
         */
        @GeneratedBy(SemLockBuiltins.AcquireNode.class)
        static final class AcquireNodeGen extends AcquireNode {

            /**
             * Same publication scheme as the enter node: written under the node lock, read without
             * it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Inserted on first specialization; every later fast-path call passes this child to
             * doAcquire.
             */
            @Child private LockBuiltins.AcquireLockNode acquireLock;

            private AcquireNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object blockValue, Object timeoutValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doAcquire(VirtualFrame, PSemLock, Object, Object, LockBuiltins.AcquireLockNode) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return doAcquire(frameValue, selfValue_, blockValue, timeoutValue, acquireLock);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockValue, timeoutValue);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int blockValue, Object timeoutValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doAcquire(VirtualFrame, PSemLock, Object, Object, LockBuiltins.AcquireLockNode) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return doAcquire(frameValue, selfValue_, blockValue, timeoutValue, acquireLock);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, blockValue, timeoutValue);
            }

            /**
             * Declared boolean, so doAcquire's result is returned as a primitive and boxed by
             * execute. Locking, child insertion and early unlock follow the enter node step for
             * step.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object blockValue, Object timeoutValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        this.acquireLock = super.insert((LockBuiltins.AcquireLockNode.create()));
                        state_ = state = state | 0b1 /* add-active doAcquire(VirtualFrame, PSemLock, Object, Object, LockBuiltins.AcquireLockNode) */;
                        lock.unlock();
                        hasLock = false;
                        // Runs after the node lock is released; if it throws, the finally block
                        // sees hasLock false and does not unlock again.
                        return doAcquire(frameValue, selfValue_, blockValue, timeoutValue, acquireLock);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, blockValue, timeoutValue);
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
    }

    /**
     * Builds the kind node, which reads one attribute of a PSemLock receiver.
     */
    @GeneratedBy(SemLockBuiltins.GetKindNode.class)
    static final class GetKindNodeFactory implements NodeFactory<GetKindNode> {

        private GetKindNodeFactory() {
        }

        @Override
        public Class<GetKindNode> getNodeClass() {
            return GetKindNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public GetKindNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetKindNodeFactory GetKindNodeFactoryInstance = new GetKindNodeFactory();

        static NodeFactory<GetKindNode> getInstance() {
            return GetKindNodeFactoryInstance;
        }

        public static GetKindNode create() {
            return new GetKindNodeGen();
        }

        /**
         * Kind node: returns getKind for a PSemLock receiver; the int result is boxed when execute
         * returns it.
         */
        @GeneratedBy(SemLockBuiltins.GetKindNode.class)
        static final class GetKindNodeGen extends GetKindNode {

            @CompilationFinal private int state_;

            private GetKindNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getKind(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return getKind(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared int, so getKind's result is returned as an int. A receiver that is not a
             * PSemLock throws and leaves state_ unchanged.
             */
            private int executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active getKind(PSemLock) */;
                    return getKind(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the max-value node; unlike kind, value and handle, it has no int-typed entry to
     * reject.
     */
    @GeneratedBy(SemLockBuiltins.GetMaxValue.class)
    static final class GetMaxValueFactory implements NodeFactory<GetMaxValue> {

        private GetMaxValueFactory() {
        }

        @Override
        public Class<GetMaxValue> getNodeClass() {
            return GetMaxValue.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public GetMaxValue createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetMaxValueFactory GetMaxValueFactoryInstance = new GetMaxValueFactory();

        static NodeFactory<GetMaxValue> getInstance() {
            return GetMaxValueFactoryInstance;
        }

        public static GetMaxValue create() {
            return new GetMaxValueNodeGen();
        }

        /**
         * Max-value node: returns getMax for a PSemLock receiver, typed as Object.
         */
        @GeneratedBy(SemLockBuiltins.GetMaxValue.class)
        static final class GetMaxValueNodeGen extends GetMaxValue {

            @CompilationFinal private int state_;

            private GetMaxValueNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getMax(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return getMax(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Declared Object, so getMax's result is passed through without conversion.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active getMax(PSemLock) */;
                    return getMax(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the name node; it has only the Object-typed execute entry.
     */
    @GeneratedBy(SemLockBuiltins.GetNameNode.class)
    static final class GetNameNodeFactory implements NodeFactory<GetNameNode> {

        private GetNameNodeFactory() {
        }

        @Override
        public Class<GetNameNode> getNodeClass() {
            return GetNameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public GetNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetNameNodeFactory GetNameNodeFactoryInstance = new GetNameNodeFactory();

        static NodeFactory<GetNameNode> getInstance() {
            return GetNameNodeFactoryInstance;
        }

        public static GetNameNode create() {
            return new GetNameNodeGen();
        }

        /**
         * Name node: returns getName for a PSemLock receiver.
         */
        @GeneratedBy(SemLockBuiltins.GetNameNode.class)
        static final class GetNameNodeGen extends GetNameNode {

            @CompilationFinal private int state_;

            private GetNameNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getName(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return getName(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * A receiver that is not a PSemLock throws here; state_ stays as it was, so a later
             * PSemLock can still specialize.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active getName(PSemLock) */;
                    return getName(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the handle node; like kind and value, it also has an int-typed entry that is
     * unsupported.
     */
    @GeneratedBy(SemLockBuiltins.GetHandleNode.class)
    static final class GetHandleNodeFactory implements NodeFactory<GetHandleNode> {

        private GetHandleNodeFactory() {
        }

        @Override
        public Class<GetHandleNode> getNodeClass() {
            return GetHandleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public GetHandleNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetHandleNodeFactory GetHandleNodeFactoryInstance = new GetHandleNodeFactory();

        static NodeFactory<GetHandleNode> getInstance() {
            return GetHandleNodeFactoryInstance;
        }

        public static GetHandleNode create() {
            return new GetHandleNodeGen();
        }

        /**
         * Handle node: returns getHandle's result as an int for a PSemLock receiver, boxed by
         * execute.
         */
        @GeneratedBy(SemLockBuiltins.GetHandleNode.class)
        static final class GetHandleNodeGen extends GetHandleNode {

            @CompilationFinal private int state_;

            private GetHandleNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getHandle(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return getHandle(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared int, so getHandle's result is returned as an int.
             */
            private int executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active getHandle(PSemLock) */;
                    return getHandle(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the value node.
     */
    @GeneratedBy(SemLockBuiltins.GetValueNode.class)
    static final class GetValueNodeFactory implements NodeFactory<GetValueNode> {

        private GetValueNodeFactory() {
        }

        @Override
        public Class<GetValueNode> getNodeClass() {
            return GetValueNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public GetValueNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetValueNodeFactory GetValueNodeFactoryInstance = new GetValueNodeFactory();

        static NodeFactory<GetValueNode> getInstance() {
            return GetValueNodeFactoryInstance;
        }

        public static GetValueNode create() {
            return new GetValueNodeGen();
        }

        /**
         * Value node: returns getValue's result as an int for a PSemLock receiver.
         */
        @GeneratedBy(SemLockBuiltins.GetValueNode.class)
        static final class GetValueNodeGen extends GetValueNode {

            @CompilationFinal private int state_;

            private GetValueNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getValue(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return getValue(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared int, so getValue's result is returned as an int and boxed by execute.
             */
            private int executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active getValue(PSemLock) */;
                    return getValue(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the is-mine node, whose result is a boolean.
     */
    @GeneratedBy(SemLockBuiltins.IsMineNode.class)
    static final class IsMineNodeFactory implements NodeFactory<IsMineNode> {

        private IsMineNodeFactory() {
        }

        @Override
        public Class<IsMineNode> getNodeClass() {
            return IsMineNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public IsMineNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final IsMineNodeFactory IsMineNodeFactoryInstance = new IsMineNodeFactory();

        static NodeFactory<IsMineNode> getInstance() {
            return IsMineNodeFactoryInstance;
        }

        public static IsMineNode create() {
            return new IsMineNodeGen();
        }

        /**
         * Is-mine node: returns isMine for a PSemLock receiver. It also has four executeBool
         * entries for primitive receivers, all unsupported.
         */
        @GeneratedBy(SemLockBuiltins.IsMineNode.class)
        static final class IsMineNodeGen extends IsMineNode {

            @CompilationFinal private int state_;

            private IsMineNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active isMine(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return isMine(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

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
             * Declared boolean, so isMine's result is returned as a boolean and boxed by execute.
             */
            private boolean executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active isMine(PSemLock) */;
                    return isMine(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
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
    }

    /**
     * Builds the count node.
     */
    @GeneratedBy(SemLockBuiltins.CountNode.class)
    static final class CountNodeFactory implements NodeFactory<CountNode> {

        private CountNodeFactory() {
        }

        @Override
        public Class<CountNode> getNodeClass() {
            return CountNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            ArrayList<List<Class<?>>> signatures = new ArrayList<>();
            signatures.add(Arrays.asList(
                    ));
            return signatures;
        }

        @Override
        public CountNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final CountNodeFactory CountNodeFactoryInstance = new CountNodeFactory();

        static NodeFactory<CountNode> getInstance() {
            return CountNodeFactoryInstance;
        }

        public static CountNode create() {
            return new CountNodeGen();
        }

        /**
         * Count node: returns getCount's result as an int for a PSemLock receiver.
         */
        @GeneratedBy(SemLockBuiltins.CountNode.class)
        static final class CountNodeGen extends CountNode {

            @CompilationFinal private int state_;

            private CountNodeGen() {
            }

            /**
             * Trace: a fresh node has state_ 0, so the first call with a PSemLock falls through,
             * and executeAndSpecialize sets state_ to 1 and returns getCount. The second call sees
             * 1 & 0b1 = 1 and takes the fast path. A later call with a receiver that is not a
             * PSemLock fails the instanceof, invalidates compiled code and throws, while state_
             * stays 1.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getCount(PSemLock) */) {
                    if (selfValue instanceof PSemLock) {
                        PSemLock selfValue_ = (PSemLock) selfValue;
                        return getCount(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared int, so getCount's result is returned as an int.
             */
            private int executeAndSpecialize(Object selfValue) {
                int state = state_;
                if (selfValue instanceof PSemLock) {
                    PSemLock selfValue_ = (PSemLock) selfValue;
                    state_ = state = state | 0b1 /* add-active getCount(PSemLock) */;
                    return getCount(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                // Any nonzero state counts as MONOMORPHIC, since bit 0 is the only bit ever set.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

}
