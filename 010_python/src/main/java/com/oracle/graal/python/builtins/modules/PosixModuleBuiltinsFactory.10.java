/*
 * Builds the nodes behind two posix builtins: a chmod-style node with four argument readers and a
 * utime-style node with five. Each nested factory is a singleton that creates its node from a
 * single ReadArgumentNode array. The chmod node evaluates all four arguments, then dispatches on a
 * bitmask in state_ to chmod when the fourth value is PNone or to chmodFollow when it is a
 * Boolean. Each operation gets either a PythonObjectLibrary cached for the first argument or the
 * uncached one. On a miss it leaves compiled code, and executeAndSpecialize updates state_ and
 * exclude_ under the node lock before making the call.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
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
     * Resolved once and shared by both node types: create(value) gives a library specialized to
     * one receiver, and getUncached() gives the generic fallback.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.ChmodNode.class)
    static final class ChmodNodeFactory implements NodeFactory<PosixModuleBuiltins.ChmodNode> {

        /**
         * The only instance, since the constructor is private; getInstance hands it out.
         */
        private static final ChmodNodeFactory CHMOD_NODE_FACTORY_INSTANCE = new ChmodNodeFactory();

        private ChmodNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.ChmodNode> getNodeClass() {
            return PosixModuleBuiltins.ChmodNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument children in evaluation order: position 0 goes to the library, 1 must
            // convert to long, 2 must be PNone, 3 must be PNone or Boolean.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one way to create the node: a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.ChmodNode createNode(java.lang.Object... arguments) {
            // A null array is accepted as well as a real one. For example, createNode(new
            // ReadArgumentNode[4]) succeeds, but createNode(a, b) with two separate nodes throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PosixModuleBuiltins.ChmodNode> getInstance() {
            return CHMOD_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.ChmodNode create(ReadArgumentNode[] arguments) {
            return new ChmodNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.ChmodNode.class)
        static final class ChmodNodeGen extends PosixModuleBuiltins.ChmodNode {

            /**
             * Fixed slots copied from array positions 0 to 3. Extra elements are ignored, and a
             * shorter or null array leaves the remaining slots null.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;

            /**
             * Bit layout: bit 0 is cached chmod, bit 1 uncached chmod, bit 2 cached chmodFollow,
             * bit 3 uncached chmodFollow. Bits 4 to 6 hold the implicit-long conversion code for
             * argument 1. For example, 0b10001 means cached chmod with conversion code 1.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 set means cached chmod is never installed again, and bit 1 means the same for
             * cached chmodFollow; bits are only ever added.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Each is inserted on the first specialization and bound to the argument-0 value seen
             * then. It is used only while its accepts() returns true for the current argument 0.
             */
            @Child private PythonObjectLibrary chmod0_lib_;
            @Child private PythonObjectLibrary chmodFollow0_lib_;

            private ChmodNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on every call, in the same order as the constructor.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            public java.lang.Object execute(VirtualFrame frameValue) {
                // Read once into a local so every check in this call sees one snapshot, even if
                // another thread specializes in the meantime.
                int state = state_;
                // All four children run, in order, before any type check, so their side effects
                // happen even when the call ends up respecializing or failing.
                java.lang.Object arguments0Value_ = arguments0_.execute(frameValue);
                java.lang.Object arguments1Value_ = arguments1_.execute(frameValue);
                java.lang.Object arguments2Value_ = arguments2_.execute(frameValue);
                java.lang.Object arguments3Value_ = arguments3_.execute(frameValue);
                // The fast path needs at least one operation bit and needs argument 1 to match a
                // conversion recorded in bits 4 to 6; shifting right by 4 extracts that code.
                if ((state & 0b1111) != 0 /* is-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) || chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arguments1Value_)) {
                    long arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arguments1Value_);
                    if (arguments2Value_ instanceof PNone) {
                        PNone arguments2Value__ = (PNone) arguments2Value_;
                        // A PNone fourth argument selects chmod: the cached library is tried
                        // first, then the uncached one if bit 1 is set.
                        if ((state & 0b11) != 0 /* is-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */ && arguments3Value_ instanceof PNone) {
                            PNone arguments3Value__ = (PNone) arguments3Value_;
                            if ((state & 0b1) != 0 /* is-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */ && chmod0_lib_.accepts(arguments0Value_)) {
                                return chmod(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, chmod0_lib_);
                            }
                            if ((state & 0b10) != 0 /* is-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */) {
                                {
                                    // This node is the encapsulating node while the uncached
                                    // library runs, and the previous one is restored in finally
                                    // even if chmod throws.
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary chmod1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        return chmod(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, chmod1_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                        // Reached also when the fourth value is PNone but no chmod bit matched;
                        // the Boolean check then fails and control drops through to
                        // respecialization.
                        if ((state & 0b1100) != 0 /* is-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */ && arguments3Value_ instanceof Boolean) {
                            boolean arguments3Value__ = (boolean) arguments3Value_;
                            if ((state & 0b100) != 0 /* is-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */ && chmodFollow0_lib_.accepts(arguments0Value_)) {
                                return chmodFollow(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, chmodFollow0_lib_);
                            }
                            if ((state & 0b1000) != 0 /* is-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */) {
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary chmodFollow1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        return chmodFollow(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, chmodFollow1_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                }
                // Any miss invalidates compiled code, because executeAndSpecialize may change
                // state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private java.lang.Object executeAndSpecialize(VirtualFrame frameValue, java.lang.Object arguments0Value, java.lang.Object arguments1Value, java.lang.Object arguments2Value,
                            java.lang.Object arguments3Value) {
                // hasLock tells the finally block whether it still must unlock. Each successful
                // path releases the lock itself before calling the operation, so chmod and
                // chmodFollow never run while it is held.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    int longCast1;
                    // A zero code means argument 1 cannot become a long, and control goes straight
                    // to the UnsupportedSpecializationException. A nonzero code is used both to
                    // convert now and to be recorded in state.
                    if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arguments1Value)) != 0) {
                        long arguments1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arguments1Value);
                        if (arguments2Value instanceof PNone) {
                            PNone arguments2Value_ = (PNone) arguments2Value;
                            if (arguments3Value instanceof PNone) {
                                PNone arguments3Value_ = (PNone) arguments3Value;
                                // Cached chmod is considered only until it has been excluded once.
                                if ((exclude & 0b1) == 0) {
                                    boolean Chmod0_duplicateFound_ = false;
                                    // Already installed and accepting this argument 0: reuse it
                                    // and just record the conversion code.
                                    if ((state & 0b1) != 0 /* is-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */ && chmod0_lib_.accepts(arguments0Value)) {
                                        Chmod0_duplicateFound_ = true;
                                    }
                                    if (!Chmod0_duplicateFound_) {
                                        // Not installed yet: create a library for this argument 0
                                        // and set bit 0. If it is installed but rejects the value,
                                        // neither branch marks a duplicate, so control falls to
                                        // the uncached path. For example, a second receiver B
                                        // after A turns state bit 0 into bit 1 and sets exclude
                                        // bit 0.
                                        if ((state & 0b1) == 0 /* is-not-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */) {
                                            chmod0_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                            // Conversion codes are OR-ed in and never cleared, so
                                            // argument 1 accepts every type seen so far.
                                            state = (state | (longCast1 << 4));
                                            state_ = state = state | 0b1 /* add-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */;
                                            Chmod0_duplicateFound_ = true;
                                        }
                                    } else {
                                        state = (state | (longCast1 << 4));
                                        state_ = state = state | 0b1 /* add-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */;
                                    }
                                    if (Chmod0_duplicateFound_) {
                                        lock.unlock();
                                        hasLock = false;
                                        return chmod(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, chmod0_lib_);
                                    }
                                }
                                PythonObjectLibrary chmod1_lib__ = null;
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        chmod1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        exclude_ = exclude | 0b1 /* add-excluded-Chmod0 */;
                                        // 0xfffffffe clears only bit 0. The cached library field
                                        // stays set, but it is no longer consulted because execute
                                        // checks bit 0 first.
                                        state = (state & 0xfffffffe) /* remove-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */;
                                        state = (state | (longCast1 << 4));
                                        state_ = state = state | 0b10 /* add-state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return chmod(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, chmod1_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                            // The Boolean case mirrors the PNone case, with state bits 2 and 3 and
                            // exclude bit 1.
                            if (arguments3Value instanceof Boolean) {
                                boolean arguments3Value_ = (boolean) arguments3Value;
                                if ((exclude & 0b10) == 0) {
                                    boolean ChmodFollow0_duplicateFound_ = false;
                                    if ((state & 0b100) != 0 /* is-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */ && chmodFollow0_lib_.accepts(arguments0Value)) {
                                        ChmodFollow0_duplicateFound_ = true;
                                    }
                                    if (!ChmodFollow0_duplicateFound_) {
                                        if ((state & 0b100) == 0 /* is-not-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */) {
                                            // The library is created for the current argument 0,
                                            // so later calls use it only for values it accepts.
                                            chmodFollow0_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                            state = (state | (longCast1 << 4));
                                            state_ = state = state | 0b100 /* add-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */;
                                            ChmodFollow0_duplicateFound_ = true;
                                        }
                                    } else {
                                        state = (state | (longCast1 << 4));
                                        state_ = state = state | 0b100 /* add-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */;
                                    }
                                    if (ChmodFollow0_duplicateFound_) {
                                        lock.unlock();
                                        hasLock = false;
                                        return chmodFollow(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, chmodFollow0_lib_);
                                    }
                                }
                                PythonObjectLibrary chmodFollow1_lib__ = null;
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        chmodFollow1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        exclude_ = exclude | 0b10 /* add-excluded-ChmodFollow0 */;
                                        // 0xfffffffb clears only bit 2, dropping cached
                                        // chmodFollow in favor of uncached chmodFollow in bit 3.
                                        state = (state & 0xfffffffb) /* remove-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */;
                                        state = (state | (longCast1 << 4));
                                        state_ = state = state | 0b1000 /* add-state_0 chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return chmodFollow(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, chmodFollow1_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                    // Reached when argument 1 has no long conversion, argument 2 is not PNone, or
                    // argument 3 is neither PNone nor Boolean. The exception carries the four
                    // children and the raw values.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_, arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only bits 0 to 3 count, so conversion codes never affect cost. x & (x - 1) is
                // zero exactly when one bit is set: 0b0010 & 0b0001 = 0 gives MONOMORPHIC, while
                // 0b0101 & 0b0100 = 0b0100 gives POLYMORPHIC.
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 0b1111 & ((state & 0b1111) - 1)) == 0 /* is-single-active state_0 chmod(Object, long, PNone, PNone, PythonObjectLibrary) || chmodFollow(Object, long, PNone, boolean, PythonObjectLibrary) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.UtimeNode.class)
    static final class UtimeNodeFactory implements NodeFactory<PosixModuleBuiltins.UtimeNode> {

        /**
         * The only instance, handed out by getInstance.
         */
        private static final UtimeNodeFactory UTIME_NODE_FACTORY_INSTANCE = new UtimeNodeFactory();

        private UtimeNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.UtimeNode> getNodeClass() {
            return PosixModuleBuiltins.UtimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Five argument children, evaluated in this order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.UtimeNode createNode(java.lang.Object... arguments) {
            // Same rule as the chmod factory: a single ReadArgumentNode array or null, otherwise
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PosixModuleBuiltins.UtimeNode> getInstance() {
            return UTIME_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.UtimeNode create(ReadArgumentNode[] arguments) {
            return new UtimeNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.UtimeNode.class)
        static final class UtimeNodeGen extends PosixModuleBuiltins.UtimeNode {

            /**
             * Slots copied from array positions 0 to 4; a shorter or null array leaves the
             * remaining slots null.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;

            /**
             * The constructor never assigns these, so the masks start at zero and the four library
             * slots start null.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            @Child private PythonObjectLibrary utime0_lib_;
            @Child private PythonObjectLibrary utime2_lib_;
            @Child private PythonObjectLibrary utime4_lib_;
            @Child private PythonObjectLibrary utime6_lib_;

            private UtimeNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, in constructor order.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_, arguments4_};
            }
        }
    }
}
