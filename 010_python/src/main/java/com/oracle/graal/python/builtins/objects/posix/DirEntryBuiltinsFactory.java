/*
 * Supplies the Truffle node factories for the built-in methods of directory-entry objects
 * (PDirEntry), one nested factory per method, each building a node that dispatches on its argument
 * types and then calls a method of its base class. Each node keeps an int bit set recording which
 * argument-type cases it has seen. A call reads that state first: when the matching bit is set and
 * the type check passes, it calls the target method directly. Otherwise it leaves compiled code
 * with transferToInterpreterAndInvalidate and goes through executeAndSpecialize, which sets the
 * bit and makes the same call, or throws UnsupportedSpecializationException for any other type.
 * getFactories returns the nine factory singletons, and PYTHON_OBJECT_LIBRARY is shared by the
 * directory test node for its cached and uncached library lookups.
 */
package com.oracle.graal.python.builtins.objects.posix;

import com.oracle.graal.python.builtins.modules.PosixModuleBuiltins;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.FspathNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.InodeNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.IsDirNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.IsFileNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.IsSymNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.NameNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.PathNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.posix.DirEntryBuiltins.StatNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Serves only as a holder for the nested factories and for the shared library factory; all of its
 * own members are static.
 */
@GeneratedBy(DirEntryBuiltins.class)
public final class DirEntryBuiltinsFactory {

    /**
     * Factory for the repr node; it is used through the singleton returned by getInstance and
     * creates nodes only through the no-argument create().
     */
    @GeneratedBy(DirEntryBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        /**
         * The single Node entry stands for the one evaluated argument, self, that the node's
         * execute method receives.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no constructor parameters, matching the only form createNode
            // accepts.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; for example, createNode("x") has length 1
            // and throws IllegalArgumentException, so callers must pass nothing.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Built once during class initialization, so every getInstance call returns this same
         * object.
         */
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        /**
         * Each call returns a new, unspecialized node whose state starts at zero.
         */
        public static ReprNode create() {
            return new ReprNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ReprNode {

            /**
             * Bit 0b1 is set once a PDirEntry self has been handled; zero means no call has
             * specialized the node yet. Being compilation-final, compiled code folds this value as
             * a constant, which is why every change to it first goes through
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private int specializationState;

            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // The fast path needs both a set state bit and a PDirEntry; a first call (state 0)
                // or any other type of self falls through to the slow path.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return repr(self2);
                } else {
                    // Invalidation discards any compiled code that assumed the current state
                    // before executeAndSpecialize changes it.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * Runs in the interpreter and takes no lock: the only change is OR-ing in the same
             * single bit, so two racing calls write the same value.
             */
            private String executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return repr(self2);
                }

                // Every self that is not a PDirEntry ends here, null included; the array holds one
                // null because no child node produced the argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED until the first PDirEntry call, and MONOMORPHIC
                // afterwards, since there is only one case to be in.
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the fspath node, with the same singleton and no-argument creation contract as
     * the repr factory.
     */
    @GeneratedBy(DirEntryBuiltins.FspathNode.class)
    static final class FspathNodeFactory implements NodeFactory<FspathNode> {

        private FspathNodeFactory() {
        }

        @Override
        public Class<FspathNode> getNodeClass() {
            return FspathNode.class;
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
        public FspathNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FspathNode> getInstance() {
            return FSPATH_NODE_FACTORY_INSTANCE;
        }

        private static final FspathNodeFactory FSPATH_NODE_FACTORY_INSTANCE = new FspathNodeFactory();

        public static FspathNode create() {
            return new FspathNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.FspathNode.class)
        static final class FspathNodeGen extends FspathNode {

            /**
             * Same single-bit state as the repr node: 0b1 once a PDirEntry self has been seen.
             */
            @CompilationFinal private int specializationState;

            private FspathNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // Only a PDirEntry with the bit already set reaches fspath directly; everything
                // else goes to the slow path.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return fspath(self2);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * Sets bit 0b1 and calls fspath for a PDirEntry; for any other self it throws, so the
             * state then stays unchanged.
             */
            private String executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return fspath(self2);
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the inode node; its node's slow path is typed to return PNone, matching the
     * inode method it calls.
     */
    @GeneratedBy(DirEntryBuiltins.InodeNode.class)
    static final class InodeNodeFactory implements NodeFactory<InodeNode> {

        private InodeNodeFactory() {
        }

        @Override
        public Class<InodeNode> getNodeClass() {
            return InodeNode.class;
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
        public InodeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<InodeNode> getInstance() {
            return INODE_NODE_FACTORY_INSTANCE;
        }

        private static final InodeNodeFactory INODE_NODE_FACTORY_INSTANCE = new InodeNodeFactory();

        public static InodeNode create() {
            return new InodeNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.InodeNode.class)
        static final class InodeNodeGen extends InodeNode {

            /**
             * Bit 0b1 records that a PDirEntry self has been handled; zero leaves the node
             * uninitialized.
             */
            @CompilationFinal private int specializationState;

            private InodeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // The fast path returns inode's result only when the state is set and self is a
                // PDirEntry.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return inode(self2);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * Specializes on the first PDirEntry and calls inode; for any other type it throws
             * UnsupportedSpecializationException without touching the state.
             */
            private PNone executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return inode(self2);
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the symlink test node, whose node also overrides the primitive executeBool entry
     * points.
     */
    @GeneratedBy(DirEntryBuiltins.IsSymNode.class)
    static final class IsSymNodeFactory implements NodeFactory<IsSymNode> {

        private IsSymNodeFactory() {
        }

        @Override
        public Class<IsSymNode> getNodeClass() {
            return IsSymNode.class;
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
        public IsSymNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IsSymNode> getInstance() {
            return IS_SYM_NODE_FACTORY_INSTANCE;
        }

        private static final IsSymNodeFactory IS_SYM_NODE_FACTORY_INSTANCE = new IsSymNodeFactory();

        public static IsSymNode create() {
            return new IsSymNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.IsSymNode.class)
        static final class IsSymNodeGen extends IsSymNode {

            /**
             * Bit 0b1 is set once test has run on a PDirEntry; the node has no other case.
             */
            @CompilationFinal private int specializationState;

            private IsSymNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // test is called directly only when the state is set and self is a PDirEntry; the
                // boolean result is boxed on the way out of execute.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return test(self2);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * A primitive self can never be a PDirEntry, so these typed entry points have no case
             * to dispatch to and throw the error built by shouldNotReachHere.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets the single bit and calls test for a PDirEntry; any other self throws without
             * changing the state.
             */
            private boolean executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return test(self2);
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the directory test node, which takes two evaluated arguments, as its two-entry
     * execution signature shows.
     */
    @GeneratedBy(DirEntryBuiltins.IsDirNode.class)
    static final class IsDirNodeFactory implements NodeFactory<IsDirNode> {

        private IsDirNodeFactory() {
        }

        @Override
        public Class<IsDirNode> getNodeClass() {
            return IsDirNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries: the receiver a and the second argument b.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IsDirNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IsDirNode> getInstance() {
            return IS_DIR_NODE_FACTORY_INSTANCE;
        }

        private static final IsDirNodeFactory IS_DIR_NODE_FACTORY_INSTANCE = new IsDirNodeFactory();

        public static IsDirNode create() {
            return new IsDirNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.IsDirNode.class)
        static final class IsDirNodeGen extends IsDirNode {

            /**
             * Bits: 0b1 testBool (PDirEntry with Boolean b), 0b10 testNone (PDirEntry with PNone
             * b), 0b100 testAny with the cached library, 0b1000 testAny with an uncached library.
             * It is volatile because it is written under the node lock but read by the fast paths
             * without it.
             */
            @CompilationFinal private volatile int specializationState;
            /**
             * Bit 0b1 marks that the cached testAny case was given up for the uncached one, so
             * executeAndSpecialize never creates a cached library again.
             */
            @CompilationFinal private volatile int exclude;
            /**
             * Library created for the first b that reached the cached testAny case; it is used
             * only while accepts(b) holds for the current b.
             */
            @Child private PythonObjectLibrary testAnyLibrary;

            private IsDirNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object a, Object b) {
                int state = specializationState;
                // The 0b11 mask checks that at least one PDirEntry case is active before casting
                // a; then b picks between testBool and testNone.
                if ((state & 0b11) != 0 && (a instanceof PDirEntry)) {
                    PDirEntry a2 = (PDirEntry) a;
                    if ((state & 0b1) != 0 && (b instanceof Boolean)) {
                        boolean b2 = (boolean) b;
                        return testBool(a2, b2);
                    }
                    if ((state & 0b10) != 0 && (b instanceof PNone)) {
                        PNone b3 = (PNone) b;
                        return testNone(a2, b3);
                    }
                }
                // The testAny cases take a and b as plain objects, so they are tried for any a,
                // including a PDirEntry whose b was neither Boolean nor PNone.
                if ((state & 0b1100) != 0) {
                    // The cached library is used only if it accepts this b; if it does not and
                    // only 0b100 is set, control falls through to executeAndSpecialize, which
                    // switches to the uncached case.
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        // This node is set as the encapsulating node while the uncached library
                        // runs, so that library calls have a node to refer to; the finally block
                        // restores the previous value even when testAny throws.
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                // No active case matched these arguments, so compiled code is invalidated before
                // the state is extended.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            /**
             * With a primitive a, neither PDirEntry case can apply, so only the two testAny cases
             * are checked; b is boxed when passed to accepts.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean a, boolean b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                // Falls back to executeAndSpecialize with the boxed pair, whose boolean result
                // this entry point returns directly.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            /**
             * Same testAny-only steps as the boolean pair; only the static types of a and b
             * differ.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double a, double b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            /**
             * The mixed primitive pairs below repeat the same two checks and the same fallback,
             * each boxing its own b for accepts.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double a, int b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double a, long b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int a, double b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int a, int b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long a, double b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long a, long b) {
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && testAnyLibrary.accepts(b)) {
                        return testAny(frameValue, a, b, testAnyLibrary);
                    } else if ((state & 0b1000) != 0) {
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                            return testAny(frameValue, a, b, uncached);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, a, b);
            }

            /**
             * Runs under the node lock and tries the cases in a fixed order: testBool, testNone,
             * cached testAny, uncached testAny. Example: a first call with (entry, True) sets 0b1,
             * giving MONOMORPHIC; a later (entry, some object) creates the cached library, giving
             * 0b101 and POLYMORPHIC; if a later b is then rejected by that library, the state
             * becomes 0b1001 and exclude becomes 0b1.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object a, Object b) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    // The local copy of exclude is read under the lock and written back only when
                    // the uncached case is chosen.
                    int exclude = this.exclude;
                    if ((a instanceof PDirEntry)) {
                        PDirEntry a2 = (PDirEntry) a;
                        if ((b instanceof Boolean)) {
                            boolean b2 = (boolean) b;
                            state = state | 0b1;
                            specializationState = state;
                            // The lock is released before the test method runs, so it is not held
                            // during the call; clearing hasLock keeps the outer finally from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return testBool(a2, b2);
                        }
                        if ((b instanceof PNone)) {
                            PNone b3 = (PNone) b;
                            state = state | 0b10;
                            specializationState = state;
                            lock.unlock();
                            hasLock = false;
                            return testNone(a2, b3);
                        }
                    }
                    // The cached testAny case is considered only until it has been excluded once.
                    if ((exclude & 0b1) == 0) {
                        boolean done = false;
                        // Another call may already have created a cached library that accepts this
                        // b, in which case no new one is needed.
                        if ((state & 0b100) != 0 && (testAnyLibrary.accepts(b))) {
                            done = true;
                        }
                        if (!done) {
                            // At most one cached library is ever created: if one exists and
                            // rejected b, done stays false and the code moves on to the uncached
                            // case.
                            if ((state & 0b100) == 0) {
                                // insert adopts the new library as a child of this node before the
                                // state bit that makes the fast path use it is published.
                                this.testAnyLibrary = super.insert((PYTHON_OBJECT_LIBRARY.create(b)));
                                state = state | 0b100;
                                specializationState = state;
                                done = true;
                            }
                        }
                        if (done) {
                            lock.unlock();
                            hasLock = false;
                            return testAny(frameValue, a, b, testAnyLibrary);
                        }
                    }
                    // Reached when the cached case is excluded or its library rejected b; from
                    // here on every testAny call goes through the uncached library.
                    PythonObjectLibrary uncached = null;
                    Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                    try {
                        uncached = PYTHON_OBJECT_LIBRARY.getUncached();
                        exclude = exclude | 0b1;
                        this.exclude = exclude;
                        // Clearing 0b100 stops the fast paths from checking the cached library;
                        // the testAnyLibrary field itself is left as it is.
                        state = state & (0xffffffff ^ 0b100);
                        state = state | 0b1000;
                        specializationState = state;
                        lock.unlock();
                        hasLock = false;
                        return testAny(frameValue, a, b, uncached);
                    } finally {
                        EncapsulatingNodeReference.getCurrent().set(prev_);
                    }
                } finally {
                    // Unlocks only when an exception left the lock held, because every successful
                    // branch already released it.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A state with exactly one bit set is a power of two, so state & (state - 1)
                    // is zero: 0b1000 gives MONOMORPHIC, while 0b1001 gives 1001 & 1000 = 1000,
                    // not zero, so POLYMORPHIC.
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Factory for the file test node, built the same way as the symlink test factory.
     */
    @GeneratedBy(DirEntryBuiltins.IsFileNode.class)
    static final class IsFileNodeFactory implements NodeFactory<IsFileNode> {

        private IsFileNodeFactory() {
        }

        @Override
        public Class<IsFileNode> getNodeClass() {
            return IsFileNode.class;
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
        public IsFileNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IsFileNode> getInstance() {
            return IS_FILE_NODE_FACTORY_INSTANCE;
        }

        private static final IsFileNodeFactory IS_FILE_NODE_FACTORY_INSTANCE = new IsFileNodeFactory();

        public static IsFileNode create() {
            return new IsFileNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.IsFileNode.class)
        static final class IsFileNodeGen extends IsFileNode {

            /**
             * Bit 0b1 records that test has been run on a PDirEntry self.
             */
            @CompilationFinal private int specializationState;

            private IsFileNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // The direct call to test happens only with the bit set and a PDirEntry self.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return test(self2);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * A primitive self cannot be a PDirEntry, so these typed entry points throw the error
             * built by shouldNotReachHere instead of dispatching.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long self) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets the bit and calls test for a PDirEntry; other types throw and leave the state
             * at its old value.
             */
            private boolean executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return test(self2);
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the stat node, which takes two arguments and owns a stat node from the posix
     * module as a child.
     */
    @GeneratedBy(DirEntryBuiltins.StatNode.class)
    static final class StatNodeFactory implements NodeFactory<StatNode> {

        private StatNodeFactory() {
        }

        @Override
        public Class<StatNode> getNodeClass() {
            return StatNode.class;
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
        public StatNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<StatNode> getInstance() {
            return STAT_NODE_FACTORY_INSTANCE;
        }

        private static final StatNodeFactory STAT_NODE_FACTORY_INSTANCE = new StatNodeFactory();

        public static StatNode create() {
            return new StatNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.StatNode.class)
        static final class StatNodeGen extends StatNode {

            /**
             * Bit 0b1 is set once the child stat node has been created; it is volatile because it
             * is written under the lock and read without it.
             */
            @CompilationFinal private volatile int specializationState;
            /**
             * Child node created on the first PDirEntry call and handed to test on every call
             * afterwards.
             */
            @Child private PosixModuleBuiltins.StatNode statNode;

            private StatNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object a, Object b) {
                int state = specializationState;
                // Only a is type-checked; b is passed to test as it is, whatever its type.
                if (state != 0 && (a instanceof PDirEntry)) {
                    PDirEntry a2 = (PDirEntry) a;
                    return test(frameValue, a2, b, this.statNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, a, b);
                }
            }

            /**
             * Holds the node lock while creating the child and setting the state, so the child is
             * inserted before the bit that lets the fast path use it.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object a, Object b) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    if ((a instanceof PDirEntry)) {
                        PDirEntry a2 = (PDirEntry) a;
                        // Reached with a PDirEntry only while the state is still zero, since the
                        // fast path handles every later PDirEntry call; insert adopts the new node
                        // as a child of this one.
                        this.statNode = super.insert((PosixModuleBuiltins.StatNode.create()));
                        state = state | 0b1;
                        specializationState = state;
                        // The lock is released before test runs, and hasLock is cleared so the
                        // finally block does not unlock again.
                        lock.unlock();
                        hasLock = false;
                        return test(frameValue, a2, b, this.statNode);
                    }

                    // A non-PDirEntry a ends here; the array has one null per argument because no
                    // child node produced either value.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, a, b);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the path node, with the same singleton and no-argument creation contract as the
     * others.
     */
    @GeneratedBy(DirEntryBuiltins.PathNode.class)
    static final class PathNodeFactory implements NodeFactory<PathNode> {

        private PathNodeFactory() {
        }

        @Override
        public Class<PathNode> getNodeClass() {
            return PathNode.class;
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
        public PathNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PathNode> getInstance() {
            return PATH_NODE_FACTORY_INSTANCE;
        }

        private static final PathNodeFactory PATH_NODE_FACTORY_INSTANCE = new PathNodeFactory();

        public static PathNode create() {
            return new PathNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.PathNode.class)
        static final class PathNodeGen extends PathNode {

            /**
             * Bit 0b1 is set after the first PDirEntry self; zero means uninitialized.
             */
            @CompilationFinal private int specializationState;

            private PathNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // A set bit plus a PDirEntry lets the call go straight to the base class method;
                // anything else goes through the slow path.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return path(self2);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * Specializes and delegates for a PDirEntry; any other self throws
             * UnsupportedSpecializationException without changing the state.
             */
            private Object executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return path(self2);
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the name node; its node uses the same single-bit scheme as the path node.
     */
    @GeneratedBy(DirEntryBuiltins.NameNode.class)
    static final class NameNodeFactory implements NodeFactory<NameNode> {

        private NameNodeFactory() {
        }

        @Override
        public Class<NameNode> getNodeClass() {
            return NameNode.class;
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
        public NameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<NameNode> getInstance() {
            return NAME_NODE_FACTORY_INSTANCE;
        }

        private static final NameNodeFactory NAME_NODE_FACTORY_INSTANCE = new NameNodeFactory();

        public static NameNode create() {
            return new NameNodeGen();
        }

        @GeneratedBy(DirEntryBuiltins.NameNode.class)
        static final class NameNodeGen extends NameNode {

            /**
             * Bit 0b1 records that a PDirEntry self has been handled.
             */
            @CompilationFinal private int specializationState;

            private NameNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = specializationState;
                // Only a PDirEntry with the bit already set skips the slow path.
                if (state != 0 && (self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    return path(self2);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(self);
                }
            }

            /**
             * Sets the bit for a PDirEntry and makes the same call as the fast path; other types
             * throw.
             */
            private Object executeAndSpecialize(Object self) {
                int state = specializationState;
                if ((self instanceof PDirEntry)) {
                    PDirEntry self2 = (PDirEntry) self;
                    state = state | 0b1;
                    specializationState = state;
                    return path(self2);
                }

                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Returns a new fixed-size list of the nine factory singletons in the order written; since
     * each getInstance returns the same object, repeated calls yield equal lists, and adding to or
     * removing from the list throws.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ReprNodeFactory.getInstance(), FspathNodeFactory.getInstance(), InodeNodeFactory.getInstance(), IsSymNodeFactory.getInstance(), IsDirNodeFactory.getInstance(), IsFileNodeFactory.getInstance(),
                        StatNodeFactory.getInstance(), PathNodeFactory.getInstance(), NameNodeFactory.getInstance());
    }

    /**
     * Resolved once during class initialization; the directory test node uses it both to create
     * its cached library for a given b and to fetch the uncached one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);
}
