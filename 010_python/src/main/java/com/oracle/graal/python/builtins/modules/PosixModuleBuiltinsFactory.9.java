/*
 * Builds Truffle nodes for three builtins of the posix module: a two-argument read, an isatty
 * check and exit. Each node is made through a singleton NodeFactory whose create method wraps the
 * argument-reading child nodes. On every execute a node first evaluates those children. It then
 * dispatches on the bits of its state_ int, which record which specializations are active and
 * which implicit cast was used for each argument. When no active path fits, it invalidates
 * compiled code, and executeAndSpecialize chooses a path for the actual values, records it in
 * state_ and runs it. Only the read node takes a lock while specializing and keeps an exclude_
 * mask.
 */
package com.oracle.graal.python.builtins.modules;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.ChannelNodes;
import com.oracle.graal.python.nodes.util.ChannelNodesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Shared by the read node's specializations: create(receiver) gives a cached library bound to
     * one receiver, and getUncached() gives one instance that works for any receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.ReadNode.class)
    public static final class ReadNodeFactory implements NodeFactory<PosixModuleBuiltins.ReadNode> {

        /**
         * The single instance handed out by getInstance; the private constructor keeps it unique.
         */
        private static final ReadNodeFactory READ_NODE_FACTORY_INSTANCE = new ReadNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.ReadNode.class)
        public static final class ReadNodeGen extends PosixModuleBuiltins.ReadNode {

            /**
             * First argument: converted to int for readLong and read, or passed as-is to
             * readFdGeneric.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Second argument: converted to long for readLong, otherwise passed as an Object and
             * tested with the library's accepts.
             */
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 is readLong, bit 1 is read with the cached library, bit 2 is read with the
             * uncached library, bit 3 is readFdGeneric cached and bit 4 is readFdGeneric uncached.
             * Bits 5-6 hold the int-cast code for argument 0 and bits 7-9 the long-cast code for
             * argument 1. It is volatile because execute reads it without the lock while
             * executeAndSpecialize writes it under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 set means the cached read variant (state bit 1) is never installed again; bit
             * 1 does the same for cached readFdGeneric (state bit 3).
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * One class profile shared by every specialization, created by whichever
             * specialization is installed first.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile profile;
            /**
             * Channel-reading child shared by all specializations and inserted at most once.
             */
            @Node.Child private ChannelNodes.ReadFromChannelNode readNode;
            /**
             * Library created for the first argument-1 value seen by the read path; later values
             * are checked with accepts before it is reused.
             */
            @Node.Child private PythonObjectLibrary read0_libSize_;
            /**
             * Cached library for readFdGeneric, bound the same way to the first argument-1 value
             * that reached that path.
             */
            @Node.Child private PythonObjectLibrary readFdGeneric0_libSize_;
            @Node.Child private CastToJavaIntExactNode readFdGeneric0_castToIntNode_;
            /**
             * Cast child used with the uncached readFdGeneric variant; it is inserted as a child
             * even though the library beside it is uncached.
             */
            @Node.Child private CastToJavaIntExactNode readFdGeneric1_castToIntNode_;

            private ReadNodeGen(ReadArgumentNode[] arguments) {
                // A null or shorter array leaves the missing child null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, so callers cannot swap the children through
                // it.
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once into a local, so every check in this call sees one snapshot
                // even if another thread specializes at the same time.
                int state = state_;
                // Both argument children run before any dispatch, so each is evaluated exactly
                // once per call whichever path is taken.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // The cast code stored at specialization time limits which conversions are tried;
                // for example, state 0b0100011 gives (0b0100000 >>> 5) = 1 as the int code.
                if ((state & 0b111) != 0 /* is-active readLong(int, long, ValueProfile, ReadFromChannelNode) || read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */ && PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100000) >>> 5 /* extract(state_) == int */, arguments0Value_)) {
                    int arguments0Value__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100000) >>> 5 /* extract(state_) == int */, arguments0Value_);
                    // readLong is tried before read, and only when argument 1 also converts under
                    // the recorded long code.
                    if ((state & 0b1) != 0 /* is-state_0 readLong(int, long, ValueProfile, ReadFromChannelNode) */) {
                        if (PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7 /* extract(state_) == long */, arguments1Value_)) {
                            long arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7 /* extract(state_) == long */, arguments1Value_);
                            return readLong(frameValue, arguments0Value__, arguments1Value__, this.profile, this.readNode);
                        }
                    }
                    if ((state & 0b110) != 0 /* is-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) || read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */) {
                        // The cached library is used only for receivers it accepts; any other
                        // value falls through to the uncached variant if that one is active.
                        if ((state & 0b10) != 0 /* is-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */ && read0_libSize_.accepts(arguments1Value_)) {
                            return read(frameValue, arguments0Value__, arguments1Value_, this.profile, this.readNode, read0_libSize_);
                        } else if ((state & 0b100) != 0 /* is-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */) {
                            // The uncached library finds its node through the encapsulating
                            // reference, so this node is set as current for the call and the
                            // previous one is restored in finally, even if the call throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary read1_libSize__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return read(frameValue, arguments0Value__, arguments1Value_, this.profile, this.readNode, read1_libSize__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached when argument 0 does not convert under the recorded int code or no
                // int-based path matched; argument 0 goes through unconverted.
                if ((state & 0b11000) != 0 /* is-active readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                    if ((state & 0b1000) != 0 /* is-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */ && readFdGeneric0_libSize_.accepts(arguments1Value_)) {
                        return readFdGeneric(frameValue, arguments0Value_, arguments1Value_, this.profile, this.readNode, readFdGeneric0_libSize_, readFdGeneric0_castToIntNode_);
                    } else if ((state & 0b10000) != 0 /* is-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary readFdGeneric1_libSize__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            return readFdGeneric(frameValue, arguments0Value_, arguments1Value_, this.profile, this.readNode, readFdGeneric1_libSize__, readFdGeneric1_castToIntNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Nothing active matched these values, so compiled code built on the old state is
                // discarded before the state is widened.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Under the node lock, checks the candidates in a fixed order: readLong, cached read,
             * uncached read, cached readFdGeneric, uncached readFdGeneric. The first one that
             * applies commits its bits and runs. The lock is released before the chosen method is
             * called, and hasLock tells the outer finally whether it still has to unlock.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // State and exclude are read again under the lock, because another thread may
                    // have specialized since execute read them.
                    int state = state_;
                    int exclude = exclude_;
                    int intCast0;
                    // A zero code means argument 0 cannot be an implicit int, which skips every
                    // int-based specialization and goes on to readFdGeneric.
                    if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arguments0Value)) != 0) {
                        int arguments0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arguments0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arguments1Value)) != 0) {
                            long arguments1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arguments1Value);
                            // Profile and channel child are created lazily here and in each later
                            // branch, so whichever specialization comes first creates them and the
                            // rest reuse them.
                            if (this.profile == null) {
                                this.profile = ValueProfile.createClassProfile();
                            }
                            if (this.readNode == null) {
                                this.readNode = super.insert(ChannelNodesFactory.ReadFromChannelNodeFactory.create());
                            }
                            // Cast codes are ORed into the state, so the state comes to accept
                            // every conversion seen so far instead of replacing the earlier one.
                            state = state | (intCast0 << 5) /* set-implicit-state_ read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                            state = state | (longCast1 << 7) /* set-implicit-state_ readLong(int, long, ValueProfile, ReadFromChannelNode) */;
                            state = state | 0b1 /* add-state_0 readLong(int, long, ValueProfile, ReadFromChannelNode) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return readLong(frameValue, arguments0Value_, arguments1Value_, this.profile, this.readNode);
                        }
                        // The cached read variant is considered only while it has not been
                        // excluded by an earlier switch to the uncached form.
                        if ((exclude & 0b1) == 0 /* is-not-excluded read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */) {
                            boolean Read0_duplicateFound_ = false;
                            if ((state & 0b10) != 0 /* is-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */) {
                                // If the existing cached library already accepts this value, it is
                                // reused and no new instance is created.
                                if (read0_libSize_.accepts(arguments1Value)) {
                                    Read0_duplicateFound_ = true;
                                }
                            }
                            if (!Read0_duplicateFound_) {
                                // A new cached library is created only when none exists; if one
                                // exists but rejects the value, control falls through to the
                                // uncached variant, so there is at most one cached instance.
                                if ((state & 0b10) == 0 /* is-not-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */) {
                                    if (this.profile == null) {
                                        this.profile = ValueProfile.createClassProfile();
                                    }
                                    if (this.readNode == null) {
                                        this.readNode = super.insert(ChannelNodesFactory.ReadFromChannelNodeFactory.create());
                                    }
                                    // The library is created for this particular receiver, which
                                    // is why later calls must pass accepts before using it.
                                    read0_libSize_ = super.insert(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
                                    state = state | (intCast0 << 5) /* set-implicit-state_ read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                                    state = state | 0b10 /* add-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                                    this.state_ = state;
                                    Read0_duplicateFound_ = true;
                                }
                            } else {
                                // Reuse case: the bits are set again, which changes nothing if
                                // they were already present.
                                state = state | (intCast0 << 5) /* set-implicit-state_ read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                                state = state | 0b10 /* add-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                                this.state_ = state;
                            }
                            if (Read0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return read(frameValue, arguments0Value_, arguments1Value, this.profile, this.readNode, read0_libSize_);
                            }
                        }
                        // Switching to the uncached read sets exclude bit 0 and clears state bit
                        // 1, so the cached read is dropped for good. For example, state 0b10 &
                        // 0xfffffffd gives 0, then | 0b100 gives 0b100.
                        PythonObjectLibrary read1_libSize__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if (this.profile == null) {
                                this.profile = ValueProfile.createClassProfile();
                            }
                            if (this.readNode == null) {
                                this.readNode = super.insert(ChannelNodesFactory.ReadFromChannelNodeFactory.create());
                            }
                            read1_libSize__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            this.exclude_ = exclude = exclude | 0b1 /* add-excluded-flag read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                            state = state & 0xfffffffd /* remove-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                            state = state | (intCast0 << 5) /* set-implicit-state_ read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                            state = state | 0b100 /* add-state_0 read(int, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return read(frameValue, arguments0Value_, arguments1Value, this.profile, this.readNode, read1_libSize__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Only reached when argument 0 is not an implicit int, because every branch of
                    // the int block above returns.
                    if ((exclude & 0b10) == 0 /* is-not-excluded readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                        boolean ReadFdGeneric0_duplicateFound_ = false;
                        if ((state & 0b1000) != 0 /* is-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                            if (readFdGeneric0_libSize_.accepts(arguments1Value)) {
                                ReadFdGeneric0_duplicateFound_ = true;
                            }
                        }
                        if (!ReadFdGeneric0_duplicateFound_) {
                            if ((state & 0b1000) == 0 /* is-not-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                                if (this.profile == null) {
                                    this.profile = ValueProfile.createClassProfile();
                                }
                                if (this.readNode == null) {
                                    this.readNode = super.insert(ChannelNodesFactory.ReadFromChannelNodeFactory.create());
                                }
                                // Cached library for this receiver together with its own cast
                                // child; both are inserted once, when bit 3 is first set.
                                readFdGeneric0_libSize_ = super.insert(PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
                                readFdGeneric0_castToIntNode_ = super.insert(CastToJavaIntExactNode.create());
                                state = state | 0b1000 /* add-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */;
                                this.state_ = state;
                                ReadFdGeneric0_duplicateFound_ = true;
                            }
                        }
                        if (ReadFdGeneric0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return readFdGeneric(frameValue, arguments0Value, arguments1Value, this.profile, this.readNode, readFdGeneric0_libSize_, readFdGeneric0_castToIntNode_);
                        }
                    }
                    // Final fallback: sets exclude bit 1 and clears state bit 3 (0xfffffff7), then
                    // activates bit 4, so from now on every generic read uses the uncached
                    // library.
                    PythonObjectLibrary readFdGeneric1_libSize__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        if (this.profile == null) {
                            this.profile = ValueProfile.createClassProfile();
                        }
                        if (this.readNode == null) {
                            this.readNode = super.insert(ChannelNodesFactory.ReadFromChannelNodeFactory.create());
                        }
                        readFdGeneric1_libSize__ = PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                        readFdGeneric1_castToIntNode_ = super.insert(CastToJavaIntExactNode.create());
                        this.exclude_ = exclude = exclude | 0b10 /* add-excluded-flag readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */;
                        state = state & 0xfffffff7 /* remove-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */;
                        this.state_ = state = state | 0b10000 /* add-state_0 readFdGeneric(Object, Object, ValueProfile, ReadFromChannelNode, PythonObjectLibrary, CastToJavaIntExactNode) */;
                        lock.unlock();
                        hasLock = false;
                        return readFdGeneric(frameValue, arguments0Value, arguments1Value, this.profile, this.readNode, readFdGeneric1_libSize__, readFdGeneric1_castToIntNode_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    // Needed for the paths that leave by an exception before an explicit unlock;
                    // the normal returns have already released the lock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the five specialization bits count; the cast-code bits are ignored.
             */
            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if ((state & 0b11111) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero only when a single bit is set. For example, 0b00110 &
                    // 0b00101 = 0b00100, which is not zero, so two active variants are reported as
                    // POLYMORPHIC.
                    if (((state & 0b11111) & ((state & 0b11111) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private ReadNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.ReadNode> getNodeClass() {
            return PosixModuleBuiltins.ReadNode.class;
        }

        /**
         * Matches the two argument children that execute evaluates, in the same order.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor shape: one ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.ReadNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null; anything else
            // is rejected with IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.ReadNode> getInstance() {
            return READ_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.ReadNode create(ReadArgumentNode[] arguments) {
            return new ReadNodeGen(arguments);
        }

    }

    @GeneratedBy(PosixModuleBuiltins.IsATTYNode.class)
    public static final class IsATTYNodeFactory implements NodeFactory<PosixModuleBuiltins.IsATTYNode> {

        /**
         * Single shared factory instance returned by getInstance.
         */
        private static final IsATTYNodeFactory IS_A_T_T_Y_NODE_FACTORY_INSTANCE = new IsATTYNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.IsATTYNode.class)
        public static final class IsATTYNodeGen extends PosixModuleBuiltins.IsATTYNode {

            @Node.Child private ReadArgumentNode arguments0_;

            /**
             * Bit 0 is the long variant, bit 1 the Object fallback, and bits 2-4 the long-cast
             * code. It is neither volatile nor lock-guarded, unlike the read node's state.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private IsATTYNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // Both specializations share this fast path; a value that matches neither goes to
                // executeAndSpecialize, which ORs in one more bit or code.
                if ((state & 0b11) != 0 /* is-active isATTY(long) || isATTY(Object) */) {
                    if ((state & 0b1) != 0 /* is-state_0 isATTY(long) */) {
                        // Conversion is limited to the long code recorded in bits 2-4; for
                        // example, state 0b00101 gives code 1.
                        if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100) >>> 2 /* extract(state_) == long */, arguments0Value_)) {
                            long arguments0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100) >>> 2 /* extract(state_) == long */, arguments0Value_);
                            return isATTY(arguments0Value__);
                        }
                    }
                    // The guard keeps any value that could be an implicit long away from the
                    // Object variant, so the two variants never overlap.
                    if ((state & 0b10) != 0 /* is-state_0 isATTY(Object) */ && fallbackGuard_(arguments0Value_)) {
                        // The Object variant is a static method of IsATTYNode, so it needs no
                        // cached nodes.
                        return PosixModuleBuiltins.IsATTYNode.isATTY(arguments0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Called outside any lock. It picks the long variant when the value converts,
             * otherwise the Object fallback, and records the choice so later calls take the fast
             * path.
             */
            private boolean executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                int longCast0;
                // A non-zero code both selects the long variant and is stored in bits 2-4 for the
                // next calls.
                if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arguments0Value)) != 0) {
                    long arguments0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arguments0Value);
                    state = state | (longCast0 << 2) /* set-implicit-state_ isATTY(long) */;
                    this.state_ = state = state | 0b1 /* add-state_0 isATTY(long) */;
                    return isATTY(arguments0Value_);
                } else {
                    // Every other value, null included, goes to the Object variant, so this method
                    // never throws for an unsupported type.
                    this.state_ = state = state | 0b10 /* add-state_0 isATTY(Object) */;
                    return PosixModuleBuiltins.IsATTYNode.isATTY(arguments0Value);
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                // Only the two specialization bits matter; with both set, the check below sees two
                // bits and reports POLYMORPHIC.
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Uses the isImplicitLong form without a state argument, so it tests all implicit
             * conversions and not only those already recorded.
             */
            private static boolean fallbackGuard_(Object arguments0Value) {
                if (PythonArithmeticTypesGen.isImplicitLong(arguments0Value)) {
                    return false;
                }
                return true;
            }

        }

        private IsATTYNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.IsATTYNode> getNodeClass() {
            return PosixModuleBuiltins.IsATTYNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.IsATTYNode createNode(Object... arguments) {
            // Same signature check as the other factories: one array argument or null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.IsATTYNode> getInstance() {
            return IS_A_T_T_Y_NODE_FACTORY_INSTANCE;
        }

        /**
         * Wraps the given argument children in a new node; each call yields a separate node with
         * its own state.
         */
        public static PosixModuleBuiltins.IsATTYNode create(ReadArgumentNode[] arguments) {
            return new IsATTYNodeGen(arguments);
        }

    }

    @GeneratedBy(PosixModuleBuiltins.ExitNode.class)
    public static final class ExitNodeFactory implements NodeFactory<PosixModuleBuiltins.ExitNode> {

        private static final ExitNodeFactory EXIT_NODE_FACTORY_INSTANCE = new ExitNodeFactory();

        @GeneratedBy(PosixModuleBuiltins.ExitNode.class)
        public static final class ExitNodeGen extends PosixModuleBuiltins.ExitNode {

            @Node.Child private ReadArgumentNode arguments0_;

            /**
             * Bit 0 marks exit(int) as active; bits 1-2 hold the int-cast code for the single
             * argument.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private ExitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // The only fast path. A value that does not convert under the recorded code goes
                // back to specialization, which may add another cast code.
                if ((state & 0b1) != 0 /* is-state_0 exit(int) */) {
                    if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b110) >>> 1 /* extract(state_) == int */, arguments0Value_)) {
                        // The extracted code limits the conversion to what was seen before; for
                        // example, state 0b011 gives (0b010 >>> 1) = 1.
                        int arguments0Value__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b110) >>> 1 /* extract(state_) == int */, arguments0Value_);
                        return exit(arguments0Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * No Object fallback exists, so a value that cannot be an implicit int raises
             * UnsupportedSpecializationException naming the argument child and the value, and
             * leaves the state unchanged.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                int intCast0;
                if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arguments0Value)) != 0) {
                    int arguments0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arguments0Value);
                    // The cast code is ORed in, so after values of two convertible types have been
                    // seen the state accepts both.
                    state = state | (intCast0 << 1) /* set-implicit-state_ exit(int) */;
                    this.state_ = state = state | 0b1 /* add-state_0 exit(int) */;
                    return exit(arguments0Value_);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[]{arguments0_}, arguments0Value);
                }
            }

            /**
             * With only one specialization this node is UNINITIALIZED or MONOMORPHIC, never
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if ((state & 0b1) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ExitNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.ExitNode> getNodeClass() {
            return PosixModuleBuiltins.ExitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One argument child, matching the single child that execute evaluates.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.ExitNode createNode(Object... arguments) {
            // A wrong number or type of arguments is rejected here instead of failing later in the
            // constructor.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the shared factory; nodes themselves are created by create or createNode.
         */
        public static NodeFactory<PosixModuleBuiltins.ExitNode> getInstance() {
            return EXIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call builds a fresh node whose state starts at zero, so the first execute always
         * goes through specialization.
         */
        public static PosixModuleBuiltins.ExitNode create(ReadArgumentNode[] arguments) {
            return new ExitNodeGen(arguments);
        }

    }

}
