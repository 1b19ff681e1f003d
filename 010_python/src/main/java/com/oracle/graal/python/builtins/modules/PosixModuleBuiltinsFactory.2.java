/*
 * Builds the nodes for three posix builtins. Each nested factory is a single shared NodeFactory
 * whose createNode takes one ReadArgumentNode[] (or null) and passes it to a static create method.
 * The chdir node reads one argument and picks a path on its own. A String goes straight to chdir.
 * Other values go to chdirPath with a cached PythonObjectLibrary, and then to an uncached library
 * once the cached one rejects a value. The getpid node calls getPid until that throws once, and
 * after that it always uses getPidFallback. Every change of specialization happens under the node
 * lock, and the lock is released before the builtin runs.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;

import java.util.Arrays;
import java.util.List;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {
    /**
     * Shared by every chdir node. create gives a library bound to the kind of one receiver, and
     * getUncached gives one instance that works for any receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.ChdirNode.class)
    public static final class ChdirNodeFactory implements NodeFactory<PosixModuleBuiltins.ChdirNode> {
        /**
         * The factory holds no per-node state, so this one instance serves every getInstance call.
         */
        private static final ChdirNodeFactory CHDIR_NODE_FACTORY_INSTANCE = new ChdirNodeFactory();

        private ChdirNodeFactory() {
        }

        public Class<PosixModuleBuiltins.ChdirNode> getNodeClass() { return PosixModuleBuiltins.ChdirNode.class; }
        /**
         * One child node is executed per call, and it matches the argument0 field of ChdirNodeGen.
         */
        public List<Class<? extends Node>> getExecutionSignature() { return Arrays.asList(ReadArgumentNode.class); }
        public List<List<Class<?>>> getNodeSignatures() { return Arrays.asList(Arrays.asList(ReadArgumentNode[].class)); }
        /**
         * Exactly one argument is accepted, and it must be a ReadArgumentNode[] or null. Two
         * arguments, or an argument of another type, throw IllegalArgumentException.
         */
        public PosixModuleBuiltins.ChdirNode createNode(java.lang.Object... arguments) { if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) { return create((ReadArgumentNode[]) arguments[0]); } else { throw new IllegalArgumentException("Invalid create signature."); } }
        public static NodeFactory<PosixModuleBuiltins.ChdirNode> getInstance() { return CHDIR_NODE_FACTORY_INSTANCE; }
        public static PosixModuleBuiltins.ChdirNode create(ReadArgumentNode[] arguments) { return new ChdirNodeGen(arguments); }

        @GeneratedBy(PosixModuleBuiltins.ChdirNode.class)
        public static final class ChdirNodeGen extends PosixModuleBuiltins.ChdirNode {
            /**
             * Evaluated once at the start of every execute, before any dispatch, so its value is
             * what every case below tests.
             */
            @Node.Child
            private ReadArgumentNode argument0;
            /**
             * Bit 0 means chdir for Strings is active, bit 1 means chdirPath with chdirPathLib0 is
             * active, and bit 2 means chdirPath with the uncached library is active. Compiled code
             * treats this as a constant, so every change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int stateBits;
            /**
             * Bit 0 is set once the node switches to the uncached library. After that,
             * executeAndSpecialize never installs a cached library again.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int excludeBits;
            /**
             * Created for the first non-String value and adopted with insert. Its accepts check
             * then limits it to values of that same kind.
             */
            @Node.Child
            private PythonObjectLibrary chdirPathLib0;

            private ChdirNodeGen(ReadArgumentNode[] arguments) {
                // Only the first element is kept. A null or empty array leaves argument0 null, and
                // any extra elements are ignored.
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, so callers cannot swap the child through it.
                return new ReadArgumentNode[] { this.argument0 };
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                // Read once into a local, so every test below sees one snapshot even if another
                // thread changes the state at the same time.
                int stateBitsValue = this.stateBits;
                java.lang.Object argument0Value = this.argument0.execute(frameValue);
                if ((stateBitsValue & 0b1) != 0 /* is-active chdir(VirtualFrame, String) */ && argument0Value instanceof String) {
                    String argument0Value_ = (String) argument0Value;
                    return chdir(frameValue, argument0Value_);
                } else {
                    // Both chdirPath bits are tested together first. When neither is active,
                    // control drops straight to respecialization.
                    if ((stateBitsValue & 0b110) != 0 /* is-active */) {
                        // The cached library handles only values it accepts. A value of a
                        // different kind skips to the uncached branch if bit 2 is set, or else to
                        // respecialization.
                        if ((stateBitsValue & 0b10) != 0 /* is-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */ && this.chdirPathLib0.accepts(argument0Value)) {
                            return chdirPath(frameValue, argument0Value, this.chdirPathLib0);
                        } else if ((stateBitsValue & 0b100) != 0 /* is-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */) {
                            // The uncached library has no parent in this tree, so this node is
                            // made the encapsulating node for the call. The previous node is
                            // restored in finally.
                            com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                            com.oracle.truffle.api.nodes.Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary chdirPathLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return chdirPath(frameValue, argument0Value, chdirPathLib_);
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                }
                // No active case matched. Compiled code is invalidated because
                // executeAndSpecialize is about to change stateBits, which that code treats as
                // constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value);
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, java.lang.Object argument0Value) {
                // The lock serializes writes to stateBits, excludeBits and chdirPathLib0. Every
                // successful branch unlocks before calling the builtin, and hasLock_ tells the
                // outer finally whether an unlock is still owed.
                java.util.concurrent.locks.Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    int stateBitsValue = this.stateBits;
                    int excludeBitsValue = this.excludeBits;
                    // A String always sets bit 0, whatever excludeBits holds, so Strings keep
                    // their direct path even after the node has gone uncached.
                    if (argument0Value instanceof String) {
                        String argument0Value_ = (String) argument0Value;
                        this.stateBits = stateBitsValue = stateBitsValue | 0b1 /* add-active chdir(VirtualFrame, String) */;
                        lock_.unlock();
                        hasLock_ = false;
                        return chdir(frameValue, argument0Value_);
                    }
                    // A cached library may be used or created only while nothing has been
                    // excluded.
                    if (excludeBitsValue == 0) {
                        boolean used = false;
                        if ((stateBitsValue & 0b10) != 0 /* is-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */ && this.chdirPathLib0.accepts(argument0Value)) {
                            used = true;
                        }
                        // Only one cached library is ever installed. If bit 1 is set but the
                        // library rejects the value, this branch is skipped and control falls to
                        // the uncached case below. Example: a first object A sets stateBits to
                        // 0b10; a later object B that the library rejects moves the node to
                        // uncached.
                        if (!used && (stateBitsValue & 0b10) == 0 /* is-not-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */) {
                            // insert adopts the new library as a child of this node before the
                            // state bit that lets execute use it is set.
                            this.chdirPathLib0 = this.insert(PYTHON_OBJECT_LIBRARY_.create(argument0Value));
                            this.stateBits = stateBitsValue = stateBitsValue | 0b10 /* add-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */;
                            used = true;
                        }
                        if (used) {
                            lock_.unlock();
                            hasLock_ = false;
                            return chdirPath(frameValue, argument0Value, this.chdirPathLib0);
                        }
                    }
                    // Switches to the uncached library. It sets exclude bit 0, clears bit 1 and
                    // sets bit 2, so stateBits 0b11 becomes 0b101. chdirPathLib0 stays in its
                    // field, but execute no longer reads it because bit 1 is clear.
                    PythonObjectLibrary chdirPathLib_ = null;
                    com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                    com.oracle.truffle.api.nodes.Node encapsulatingNode_ = encapsulating_.set(this);
                    try {
                        chdirPathLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        this.excludeBits = excludeBitsValue = excludeBitsValue | 0b1 /* add-exclude chdir(VirtualFrame, String) */;
                        this.stateBits = stateBitsValue = stateBitsValue & 0xfffffffd /* remove-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */;
                        this.stateBits = stateBitsValue = stateBitsValue | 0b100 /* add-active chdirPath(VirtualFrame, Object, PythonObjectLibrary) */;
                        lock_.unlock();
                        hasLock_ = false;
                        return chdirPath(frameValue, argument0Value, chdirPathLib_);
                    } finally {
                        encapsulating_.set(encapsulatingNode_);
                    }
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Counts the active bits: none gives UNINITIALIZED, exactly one gives MONOMORPHIC, and
             * more gives POLYMORPHIC. x & (x - 1) clears the lowest set bit, so it is zero only
             * when one bit is set. For example, 0b101 & 0b100 = 0b100, which is nonzero, so the
             * result is POLYMORPHIC.
             */
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                int stateBitsValue = this.stateBits;
                if (stateBitsValue == 0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBitsValue & stateBitsValue - 1) == 0) /* is-single-active */ {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                }
                return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.GetPidNode.class)
    public static final class GetPidNodeFactory implements NodeFactory<PosixModuleBuiltins.GetPidNode> {
        /**
         * Stateless, so this one instance is returned to every caller.
         */
        private static final GetPidNodeFactory GET_PID_NODE_FACTORY_INSTANCE = new GetPidNodeFactory();

        private GetPidNodeFactory() {
        }

        public Class<PosixModuleBuiltins.GetPidNode> getNodeClass() { return PosixModuleBuiltins.GetPidNode.class; }
        /**
         * Empty because the getpid node reads no arguments. createNode still requires one
         * ReadArgumentNode[] argument (or null), and the constructor ignores it.
         */
        public List<Class<? extends Node>> getExecutionSignature() { return Arrays.asList(); }
        public List<List<Class<?>>> getNodeSignatures() { return Arrays.asList(Arrays.asList(ReadArgumentNode[].class)); }
        public PosixModuleBuiltins.GetPidNode createNode(java.lang.Object... arguments) { if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) { return create((ReadArgumentNode[]) arguments[0]); } else { throw new IllegalArgumentException("Invalid create signature."); } }
        public static NodeFactory<PosixModuleBuiltins.GetPidNode> getInstance() { return GET_PID_NODE_FACTORY_INSTANCE; }
        public static PosixModuleBuiltins.GetPidNode create(ReadArgumentNode[] arguments) { return new GetPidNodeGen(arguments); }

        @GeneratedBy(PosixModuleBuiltins.GetPidNode.class)
        public static final class GetPidNodeGen extends PosixModuleBuiltins.GetPidNode {
            /**
             * Bit 0 means getPid is active and bit 1 means getPidFallback is active. excludeBits
             * bit 0 marks that getPid has failed, and it is never cleared.
             */
            @CompilerDirectives.CompilationFinal
            private int stateBits;
            @CompilerDirectives.CompilationFinal
            private int excludeBits;

            private GetPidNodeGen(ReadArgumentNode[] arguments) {
            }

            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {  };
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                int stateBitsValue = this.stateBits;
                // getPid stays in use until it throws.
                if ((stateBitsValue & 0b1) != 0 /* is-active getPid() */) {
                    try {
                        return getPid();
                    } catch (Exception ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        java.util.concurrent.locks.Lock lock = getLock();
                        lock.lock();
                        try {
                            this.excludeBits |= 0b1 /* add-excluded getPid() */;
                            this.stateBits &= 0xfffffffe /* remove-active getPid() */;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize();
                    }
                } else if ((stateBitsValue & 0b10) != 0 /* is-active getPidFallback() */) {
                    return getPidFallback();
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize();
            }

            /**
             * Chooses between the two methods by excludeBits alone and returns the long result of
             * whichever it calls.
             */
            private long executeAndSpecialize() {
                java.util.concurrent.locks.Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    int stateBitsValue = this.stateBits;
                    int excludeBitsValue = this.excludeBits;
                    if (excludeBitsValue != 0) {
                        this.stateBits = stateBitsValue | 0b10 /* add-active getPidFallback() */;
                        lock_.unlock();
                        hasLock_ = false;
                        return getPidFallback();
                    } else {
                        // Marks getPid active before the call, then releases the lock so that
                        // getPid itself runs unlocked.
                        this.stateBits = stateBitsValue | 0b1 /* add-active getPid() */;
                        try {
                            lock_.unlock();
                            hasLock_ = false;
                            return getPid();
                        } catch (Exception ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            lock_.lock();
                            hasLock_ = true;
                            try {
                                this.excludeBits |= 0b1 /* add-excluded getPid() */;
                                this.stateBits &= 0xfffffffe /* remove-active getPid() */;
                            } finally {
                                lock_.unlock();
                                hasLock_ = false;
                            }
                            return executeAndSpecialize();
                        }
                    }
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Same rule as the chdir node. Once getPid is excluded only bit 1 stays set, so a node
             * that has fallen back reports MONOMORPHIC.
             */
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                int stateBitsValue = this.stateBits;
                if (stateBitsValue == 0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if ((stateBitsValue & stateBitsValue - 1) == 0) /* is-single-active */ {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                }
                return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.GetUidNode.class)
    public static final class GetUidNodeFactory implements NodeFactory<PosixModuleBuiltins.GetUidNode> {
        private static final GetUidNodeFactory GET_UID_NODE_FACTORY_INSTANCE = new GetUidNodeFactory();

        private GetUidNodeFactory() {
        }

        public Class<PosixModuleBuiltins.GetUidNode> getNodeClass() { return PosixModuleBuiltins.GetUidNode.class; }
        public List<Class<? extends Node>> getExecutionSignature() { return Arrays.asList(); }
        public List<List<Class<?>>> getNodeSignatures() { return Arrays.asList(Arrays.asList(ReadArgumentNode[].class)); }
        public PosixModuleBuiltins.GetUidNode createNode(java.lang.Object... arguments) { if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) { return create((ReadArgumentNode[]) arguments[0]); } else { throw new IllegalArgumentException("Invalid create signature."); } }
        public static NodeFactory<PosixModuleBuiltins.GetUidNode> getInstance() { return GET_UID_NODE_FACTORY_INSTANCE; }
        public static PosixModuleBuiltins.GetUidNode create(ReadArgumentNode[] arguments) { return new GetUidNodeGen(arguments); }

        @GeneratedBy(PosixModuleBuiltins.GetUidNode.class)
        public static final class GetUidNodeGen extends PosixModuleBuiltins.GetUidNode {
            /**
             * Has no children and no state bits, so it never respecializes.
             */
            private GetUidNodeGen(ReadArgumentNode[] arguments) {
            }

            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {  };
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                return getPid();
            }

            /**
             * Fixed at MONOMORPHIC because execute always makes the same single call.
             */
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
            }
        }
    }
}
