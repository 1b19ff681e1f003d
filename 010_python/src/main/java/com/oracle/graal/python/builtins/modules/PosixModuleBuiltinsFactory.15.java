/*
 * Provides singleton node factories and self-specializing node classes for four POSIX-module
 * builtins: terminal size, readlink, strerror and ctermid. Each factory reports its node class and
 * signatures, and its createNode checks the arguments before delegating to a static create. Each
 * node except ctermid keeps a bit set in state_ that records which specializations have been
 * activated. The execute fast path tests those bits and the argument types; on a miss it
 * invalidates compiled code and calls executeAndSpecialize, which sets a bit and runs the
 * implementation. getCost derives UNINITIALIZED, MONOMORPHIC or POLYMORPHIC from how many bits are
 * set.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Resolved once and shared: readlink uses it both to create a cached library for a receiver
     * and to fetch the uncached library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.GetTerminalSizeNode.class)
    static final class GetTerminalSizeNodeFactory implements NodeFactory<PosixModuleBuiltins.GetTerminalSizeNode> {

        /**
         * Sole instance; the private constructor leaves getInstance as the only way to reach it.
         */
        private static final GetTerminalSizeNodeFactory GET_TERMINAL_SIZE_NODE_FACTORY_INSTANCE = new GetTerminalSizeNodeFactory();

        private GetTerminalSizeNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.GetTerminalSizeNode> getNodeClass() {
            return PosixModuleBuiltins.GetTerminalSizeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child slot, matching the single argument that execute receives.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single create signature with no parameters, which is why createNode accepts only
            // an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.GetTerminalSizeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.GetTerminalSizeNode> getInstance() {
            return GET_TERMINAL_SIZE_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.GetTerminalSizeNode create() {
            return new GetTerminalSizeNodeFactory.GetTerminalSizeNodeGen();
        }

        @GeneratedBy(PosixModuleBuiltins.GetTerminalSizeNode.class)
        static final class GetTerminalSizeNodeGen extends PosixModuleBuiltins.GetTerminalSizeNode {

            /**
             * Bits: 0b1 for None, 0b10 for int, 0b100 for long, 0b1000 for PInt, 0b10000 for the
             * generic fallback. Compiled code treats the value as a constant, so every change
             * happens after transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private GetTerminalSizeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg0Value) {
                int state = state_;
                // A PNone must also pass PGuards.isNone; a PNone that is not None skips this
                // branch and can only be handled by the fallback.
                if ((state & 0b1) != 0 && arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    if (PGuards.isNone(arg0Value_)) {
                        return getTerminalSize(frame, arg0Value_);
                    }
                }
                if ((state & 0b10) != 0 && arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    return getTerminalSize(frame, arg0Value_);
                }
                if ((state & 0b100) != 0 && arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    return getTerminalSize(frame, arg0Value_);
                }
                if ((state & 0b1000) != 0 && arg0Value instanceof PInt) {
                    PInt arg0Value_ = (PInt) arg0Value;
                    return getTerminalSize(frame, arg0Value_);
                }
                // The fallback runs only when fallbackGuard_ confirms that no typed case should
                // have handled this value first.
                if ((state & 0b10000) != 0 && fallbackGuard_(state, arg0Value)) {
                    return getTerminalSize(frame, arg0Value);
                }
                // No active case matched, so any compiled code built on the old state_ is
                // discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value);
            }

            /**
             * Tries the same cases in the same order as execute, sets the bit of the first one
             * that matches and calls it. Example: a first call with Integer 5 gives state 0b10,
             * and a later Long call raises it to 0b110.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    if (PGuards.isNone(arg0Value_)) {
                        state_ = state = state | 0b1;
                        return getTerminalSize(frame, arg0Value_);
                    }
                }
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    state_ = state = state | 0b10;
                    return getTerminalSize(frame, arg0Value_);
                }
                if (arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    state_ = state = state | 0b100;
                    return getTerminalSize(frame, arg0Value_);
                }
                if (arg0Value instanceof PInt) {
                    PInt arg0Value_ = (PInt) arg0Value;
                    state_ = state = state | 0b1000;
                    return getTerminalSize(frame, arg0Value_);
                }
                // Everything not matched above, including a PNone that fails isNone, enables the
                // fallback and uses the Object overload.
                state_ = state = state | 0b10000;
                return getTerminalSize(frame, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so zero means exactly one
                    // bit: 0b10 & 0b01 = 0 is monomorphic, while 0b110 & 0b101 = 0b100 is
                    // polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false for values that belong to a typed case, so the fallback cannot take
             * them. An int, long or PInt whose bit is still clear is refused so that
             * executeAndSpecialize can activate its own case. When the bit is set, the earlier
             * branch in execute has already taken the value.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value) {
                if (arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    // None is refused whatever the state, because the None case comes first in
                    // both execute and executeAndSpecialize.
                    if (PGuards.isNone(arg0Value_)) {
                        return false;
                    }
                }
                if ((state & 0b10) == 0 && arg0Value instanceof Integer) {
                    return false;
                }
                if ((state & 0b100) == 0 && arg0Value instanceof Long) {
                    return false;
                }
                if ((state & 0b1000) == 0 && arg0Value instanceof PInt) {
                    return false;
                }
                return true;
            }

        }
    }

    @GeneratedBy(PosixModuleBuiltins.ReadlinkNode.class)
    static final class ReadlinkNodeFactory implements NodeFactory<PosixModuleBuiltins.ReadlinkNode> {

        private static final ReadlinkNodeFactory READLINK_NODE_FACTORY_INSTANCE = new ReadlinkNodeFactory();

        private ReadlinkNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.ReadlinkNode> getNodeClass() {
            return PosixModuleBuiltins.ReadlinkNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child slots, one for each execute argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.ReadlinkNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.ReadlinkNode> getInstance() {
            return READLINK_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.ReadlinkNode create() {
            return new ReadlinkNodeFactory.ReadlinkNodeGen();
        }

        @GeneratedBy(PosixModuleBuiltins.ReadlinkNode.class)
        static final class ReadlinkNodeGen extends PosixModuleBuiltins.ReadlinkNode {

            /**
             * Bit 0b1 means the cached-library case is active and 0b10 means the uncached case is
             * active. It is volatile because it is written under the lock but read without it in
             * execute.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 marks the cached-library case as permanently disabled once the uncached case
             * has replaced it.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library created for the first receiver seen and adopted into the tree through
             * insert. Later receivers use it only if accepts returns true.
             */
            @Child private PythonObjectLibrary readlink0_lib_;

            private ReadlinkNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both cases require the second argument to be PNone; a state of 0 means nothing
                // has been specialized yet.
                if (state != 0 && arg1Value instanceof PNone) {
                    PNone arg1Value_ = (PNone) arg1Value;
                    // The cached library is used only for receivers it accepts; other receivers
                    // fall through to the uncached case if that case is active.
                    if ((state & 0b1) != 0 && readlink0_lib_.accepts(arg0Value)) {
                        return readlink(frame, arg0Value, arg1Value_, readlink0_lib_);
                    }
                    if ((state & 0b10) != 0) {
                        PythonObjectLibrary readlink1_lib__ = null;
                        // The uncached library is not adopted as a child, so this node is made the
                        // current encapsulating node for the call. The previous node is restored
                        // in finally even if readlink throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            readlink1_lib__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            return readlink(frame, arg0Value, arg1Value_, readlink1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value, arg1Value);
            }

            /**
             * Specializes under the node lock so that two threads cannot both insert a library or
             * rewrite the bits. The lock is released before readlink runs, and hasLock tells the
             * finally block whether it still has to unlock.
             */
            private String executeAndSpecialize(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        // The cached case is considered only while it has not been excluded.
                        if (exclude == 0) {
                            boolean Readlink0_duplicateFound_ = false;
                            // Another thread may already have activated the cached case with a
                            // library that accepts this receiver; in that case it is reused
                            // instead of creating a second one.
                            if ((state & 0b1) != 0 && readlink0_lib_.accepts(arg0Value)) {
                                Readlink0_duplicateFound_ = true;
                            }
                            if (!Readlink0_duplicateFound_) {
                                // Only one cached library is ever created. A receiver it rejects
                                // once the bit is set reaches the uncached path below.
                                if ((state & 0b1) == 0) {
                                    readlink0_lib_ = super.insert((PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                                    state_ = state = state | 0b1;
                                    Readlink0_duplicateFound_ = true;
                                }
                            }
                            if (Readlink0_duplicateFound_) {
                                // readlink runs without holding the lock; clearing hasLock stops
                                // finally from unlocking a second time.
                                lock.unlock();
                                hasLock = false;
                                return readlink(frame, arg0Value, arg1Value_, readlink0_lib_);
                            }
                        }
                        PythonObjectLibrary readlink1_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                readlink1_lib__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                // Switches permanently to the uncached case: the exclude bit is
                                // set, 0xfffffffe clears the cached bit and 0b10 is set. Example:
                                // state 0b1 becomes 0b10.
                                exclude_ = exclude = exclude | 0b1;
                                state = state & 0xfffffffe;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return readlink(frame, arg0Value, arg1Value_, readlink1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached only when the second argument is not PNone. The nulls fill the two
                    // child slots, since this node holds no child fields for its arguments.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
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
                    // Setting 0b10 always clears 0b1, so any non-zero state here is 0b1 or 0b10, a
                    // single bit.
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    @GeneratedBy(PosixModuleBuiltins.StrErrorNode.class)
    public static final class StrErrorNodeFactory implements NodeFactory<PosixModuleBuiltins.StrErrorNode> {

        private static final StrErrorNodeFactory STR_ERROR_NODE_FACTORY_INSTANCE = new StrErrorNodeFactory();

        private StrErrorNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.StrErrorNode> getNodeClass() {
            return PosixModuleBuiltins.StrErrorNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode child supplies the error number.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // createNode therefore expects exactly one element, a ReadArgumentNode array or null.
            return Arrays.asList(
                            Arrays.asList(
                                            ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.StrErrorNode createNode(Object... arguments) {
            // A null array passes this check; the constructor then leaves the child null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.StrErrorNode> getInstance() {
            return STR_ERROR_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.StrErrorNode create(ReadArgumentNode[] arguments) {
            return new StrErrorNodeFactory.StrErrorNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.StrErrorNode.class)
        public static final class StrErrorNodeGen extends PosixModuleBuiltins.StrErrorNode {

            /**
             * Reads the only argument; it is evaluated at the start of every execute.
             */
            @Child private ReadArgumentNode arguments0_;

            @CompilerDirectives.CompilationFinal private int state_;

            private StrErrorNodeGen(ReadArgumentNode[] arguments) {
                // Keeps only the first reader; any further elements are ignored, and a null or
                // empty array yields a null child.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new one-element array on each call around the single child.
                return new ReadArgumentNode[] {this.arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state = state_;
                // The argument is read before the state check so it is evaluated once and the same
                // value reaches executeAndSpecialize on the slow path.
                Object arguments0Value_ = this.arguments0_.execute(frame);
                if (state != 0 && arguments0Value_ instanceof Integer) {
                    int arguments0Value__ = (int) arguments0Value_;
                    return PosixModuleBuiltins.StrErrorNode.getStrError(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Only an Integer is supported; any other value raises
             * UnsupportedSpecializationException, which reports the child that produced it.
             */
            private String executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof Integer) {
                    int arguments0Value_ = (int) arguments0Value;
                    state_ = state = state | 0b1;
                    return PosixModuleBuiltins.StrErrorNode.getStrError(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // With a single specialization, any non-zero state counts as monomorphic.
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    @GeneratedBy(PosixModuleBuiltins.CtermId.class)
    static final class CtermIdFactory implements NodeFactory<PosixModuleBuiltins.CtermId> {

        private static final CtermIdFactory CTERM_ID_FACTORY_INSTANCE = new CtermIdFactory();

        private CtermIdFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.CtermId> getNodeClass() {
            return PosixModuleBuiltins.CtermId.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // No child slots, because ctermid reads no arguments.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // createNode still requires one element, a ReadArgumentNode array or null, which the
            // constructor then ignores.
            return Arrays.asList(
                            Arrays.asList(
                                            ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.CtermId createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.CtermId> getInstance() {
            return CTERM_ID_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.CtermId create(ReadArgumentNode[] arguments) {
            return new CtermIdFactory.CtermIdNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.CtermId.class)
        static final class CtermIdNodeGen extends PosixModuleBuiltins.CtermId {

            /**
             * The argument readers are not stored.
             */
            private CtermIdNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // An empty array, since the node holds no argument readers.
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                // There is no state or type check; every call goes straight to ctermid.
                return ctermid();
            }

            @Override
            public NodeCost getCost() {
                // With no specialization bits, the node always reports monomorphic.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

}
