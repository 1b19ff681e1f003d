/*
 * Builds and runs self-specializing nodes for two POSIX builtins: one that reads three arguments
 * (LseekNode) and one that reads a single argument (CloseNode). Each node evaluates its arguments
 * through child ReadArgumentNodes, then tests bits of its state_ field to reuse a path chosen
 * earlier. If no recorded path fits, it leaves compiled code and calls executeAndSpecialize. That
 * method holds the node's lock while it picks a path, records it in state_ and exclude_, and then
 * calls the matching method of the parent builtin class. Each factory is a singleton that reports
 * the node class and signatures and builds instances; getCost reads the same state bits.
 */
package com.oracle.graal.python.builtins.modules;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Generated node factories for the builtins of {@link PosixModuleBuiltins}.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Shared by both nodes, either to create a cached library bound to a concrete argument value
     * or to fetch the uncached instance used by the fallback paths.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.LseekNode.class)
    public static final class LseekNodeFactory implements NodeFactory<PosixModuleBuiltins.LseekNode> {

        /**
         * state_ layout: bit 0 is lseek on primitive values, bit 1 is lseekGeneric with cached
         * libraries, and bit 2 is lseekGeneric with uncached libraries. Bits 3-5, 6-8 and 9-10
         * hold the implicit-cast codes for arguments 0, 1 and 2. Bit 0 of exclude_ means the
         * cached generic path has been given up for good.
         */
        @GeneratedBy(PosixModuleBuiltins.LseekNode.class)
        public static final class LseekNodeGen extends PosixModuleBuiltins.LseekNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;

            /**
             * Volatile, because specialization writes these fields under the lock while other
             * threads read them without it.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;

            /**
             * Created lazily, once, and then shared by all three specializations, so they all feed
             * the same class profile.
             */
            @CompilationFinal private ValueProfile channelClassProfile;
            /**
             * Bound to the first fd and pos values seen by the cached generic path, and valid only
             * while accepts() returns true for the current values.
             */
            @Child private PythonObjectLibrary lseekGeneric0_libFd_;
            @Child private PythonObjectLibrary lseekGeneric0_libPos_;
            @Child private CastToJavaIntExactNode lseekGeneric0_castHowNode_;
            /**
             * A separate cast node for the uncached path, replaced each time specialization falls
             * through to that path.
             */
            @Child private CastToJavaIntExactNode lseekGeneric1_castHowNode_;

            /**
             * Takes the first three entries in order; a null or shorter array leaves the remaining
             * child slots null.
             */
            private LseekNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so callers cannot change the children through
                // it.
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read once so that every check below in this call sees the same bits, even if
                // another thread specializes at the same time.
                int state = state_;
                // All three children are evaluated exactly once and in order before any path is
                // checked, so their side effects do not depend on which path is taken.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                // The fast path is used only when bit 0 is set and argument 0 converts under the
                // cast code stored in bits 3-5. Example: state 585 = 1 + (1<<3) + (1<<6) + (1<<9)
                // gives (585 & 0b111000) >>> 3 = 1 for argument 0.
                if ((state & 0b1) != 0 /* is-active lseek(VirtualFrame, long, long, int, ValueProfile) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3 /* extract-implicit-cast-state-0 lseek(VirtualFrame, long, long, int, ValueProfile) */, arguments0Value_)) {
                    long arguments0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3 /* extract-implicit-cast-state-0 lseek(VirtualFrame, long, long, int, ValueProfile) */, arguments0Value_);
                    // If a later argument fails its stored cast, control falls through to the
                    // generic checks instead of respecializing at once.
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000) >>> 6 /* extract-implicit-cast-state-1 lseek(VirtualFrame, long, long, int, ValueProfile) */, arguments1Value_)) {
                        long arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000) >>> 6 /* extract-implicit-cast-state-1 lseek(VirtualFrame, long, long, int, ValueProfile) */, arguments1Value_);
                        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b11000000000) >>> 9 /* extract-implicit-cast-state-2 lseek(VirtualFrame, long, long, int, ValueProfile) */, arguments2Value_)) {
                            int arguments2Value__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b11000000000) >>> 9 /* extract-implicit-cast-state-2 lseek(VirtualFrame, long, long, int, ValueProfile) */, arguments2Value_);
                            return lseek(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, channelClassProfile);
                        }
                    }
                }
                // One combined test skips both generic branches cheaply when neither generic bit
                // is set.
                if ((state & 0b110) != 0 /* is-active lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) || lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                    // The cached path is taken only when both cached libraries accept the current
                    // values. The third argument is checked by no library and is converted by the
                    // cast node inside lseekGeneric.
                    if ((state & 0b10) != 0 /* is-active lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */ && lseekGeneric0_libFd_.accepts(arguments0Value_) && lseekGeneric0_libPos_.accepts(arguments1Value_)) {
                        return lseekGeneric(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, channelClassProfile, lseekGeneric0_libFd_, lseekGeneric0_libPos_, lseekGeneric0_castHowNode_);
                    } else if ((state & 0b100) != 0 /* is-active lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                        {
                            // Makes this node the encapsulating node while uncached libraries run,
                            // so they have a location in the tree; the finally block restores the
                            // previous node even if lseekGeneric throws.
                            Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary lseekGeneric1_libFd__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                PythonObjectLibrary lseekGeneric1_libPos__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return lseekGeneric(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, channelClassProfile, lseekGeneric1_libFd__, lseekGeneric1_libPos__, lseekGeneric1_castHowNode_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                            }
                        }
                    }
                }
                // No recorded path fits these values, so compiled code is invalidated before the
                // node state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Under the node lock, tries in order: the primitive lseek, the single cached generic
             * instance (unless excluded), and the uncached generic path. The lock is released
             * before the builtin is called, so the call itself runs unlocked; hasLock stops the
             * finally block from unlocking a second time.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Read again under the lock, because another thread may have specialized since
                    // execute took its snapshot.
                    int state = state_;
                    int exclude = exclude_;
                    int longCast0;
                    // A return of 0 means the value cannot be converted. A nonzero code is stored
                    // in state_ so the fast path converts the same way later.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arguments0Value)) != 0) {
                        long arguments0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arguments0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arguments1Value)) != 0) {
                            long arguments1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arguments1Value);
                            int intCast2;
                            if ((intCast2 = PythonArithmeticTypesGen.specializeImplicitInteger(arguments2Value)) != 0) {
                                int arguments2Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast2, arguments2Value);
                                if (channelClassProfile == null) {
                                    channelClassProfile = ValueProfile.createClassProfile();
                                }
                                // Cast codes are ORed in and never cleared here, so codes recorded
                                // by earlier calls stay set alongside new ones.
                                state |= (longCast0 << 3) /* set-implicit-cast-state-0 lseek(VirtualFrame, long, long, int, ValueProfile) */;
                                state |= (longCast1 << 6) /* set-implicit-cast-state-1 lseek(VirtualFrame, long, long, int, ValueProfile) */;
                                state |= (intCast2 << 9) /* set-implicit-cast-state-2 lseek(VirtualFrame, long, long, int, ValueProfile) */;
                                state |= 0b1 /* add-active-specialization-id lseek(VirtualFrame, long, long, int, ValueProfile) */;
                                // Written before the lock is released and before the call, so
                                // other threads see the new path at once.
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return lseek(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, channelClassProfile);
                            }
                        }
                    }
                    // exclude is 0 until the uncached path has replaced the cached generic one;
                    // after that, no cached instance is ever created again.
                    if (exclude == 0) {
                        boolean LseekGeneric0_duplicateFound_ = false;
                        // Another thread or an earlier call may already have installed a cached
                        // instance that accepts these values, so none is created twice.
                        if ((state & 0b10) != 0 /* is-active lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */ && lseekGeneric0_libFd_.accepts(arguments0Value)
                                        && lseekGeneric0_libPos_.accepts(arguments1Value)) {
                            LseekGeneric0_duplicateFound_ = true;
                        }
                        // At most one cached generic instance exists. If bit 1 is set but its
                        // libraries reject these values, nothing is added and control falls to the
                        // uncached path.
                        if (!LseekGeneric0_duplicateFound_ && (state & 0b10) == 0 /* not-active lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                            if (channelClassProfile == null) {
                                channelClassProfile = ValueProfile.createClassProfile();
                            }
                            // insert adopts each new child into this node's tree; the libraries
                            // are specialized to the values seen now.
                            lseekGeneric0_libFd_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                            lseekGeneric0_libPos_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
                            lseekGeneric0_castHowNode_ = super.insert(CastToJavaIntExactNode.create());
                            state |= 0b10 /* add-active-specialization-id lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            state_ = state;
                            // The flag now just means "call the cached path", whether it was found
                            // or freshly built.
                            LseekGeneric0_duplicateFound_ = true;
                        }
                        if (LseekGeneric0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return lseekGeneric(frameValue, arguments0Value, arguments1Value, arguments2Value, channelClassProfile, lseekGeneric0_libFd_, lseekGeneric0_libPos_, lseekGeneric0_castHowNode_);
                        }
                    }
                    {
                        // Fallback for values that fit neither earlier path: it uses uncached
                        // libraries, which work for any value.
                        Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary lseekGeneric1_libFd__ = null;
                            PythonObjectLibrary lseekGeneric1_libPos__ = null;
                            if (channelClassProfile == null) {
                                channelClassProfile = ValueProfile.createClassProfile();
                            }
                            lseekGeneric1_libFd__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            lseekGeneric1_libPos__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            lseekGeneric1_castHowNode_ = super.insert(CastToJavaIntExactNode.create());
                            // The cached generic path is excluded and its state bit cleared, so
                            // execute stops trying cached libraries, while bit 0 stays. Example:
                            // state 0b011 becomes 0b101.
                            exclude |= 0b1 /* add-excluded-specialization-id lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            state = (state & 0xfffffffd /* remove-active-specialization-id lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */);
                            state |= 0b100 /* add-active-specialization-id lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            exclude_ = exclude;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return lseekGeneric(frameValue, arguments0Value, arguments1Value, arguments2Value, channelClassProfile, lseekGeneric1_libFd__, lseekGeneric1_libPos__, lseekGeneric1_castHowNode_);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                        }
                    }
                } finally {
                    // Unlocks only when no branch has done so already, for example when an
                    // exception is thrown before any unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Masks out the cast bits so only the three path bits count toward the cost.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111) == 0 /* is-not lseek(VirtualFrame, long, long, int, ValueProfile), lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode), lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so the result is 0 only when exactly one
                // path is active. Example: 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b101 &
                // 0b100 = 0b100 gives POLYMORPHIC.
                if ((state & 0b111 & ((state & 0b111) - 1)) == 0 /* is-single lseek(VirtualFrame, long, long, int, ValueProfile), lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode), lseekGeneric(VirtualFrame, Object, Object, Object, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
        /**
         * Single shared instance, handed out by getInstance.
         */
        private static final LseekNodeFactory LSEEK_NODE_FACTORY_INSTANCE = new LseekNodeFactory();

        private LseekNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.LseekNode> getNodeClass() {
            return PosixModuleBuiltins.LseekNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three ReadArgumentNode children, in the order the constructor assigns them.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only construction shape: a single ReadArgumentNode[] parameter.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.LseekNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; any other
            // shape throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.LseekNode> getInstance() {
            return LSEEK_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct entry point that skips the argument-shape check of createNode.
         */
        public static PosixModuleBuiltins.LseekNode create(ReadArgumentNode[] arguments) {
            return new LseekNodeGen(arguments);
        }

    }

    @GeneratedBy(PosixModuleBuiltins.CloseNode.class)
    public static final class CloseNodeFactory implements NodeFactory<PosixModuleBuiltins.CloseNode> {

        /**
         * state_ bit 0 is close with a linked list of cached entries, each holding its own library
         * and class profile. Bit 1 is close with the uncached library and one shared profile. Bit
         * 0 of exclude_ means the list has been dropped for good.
         */
        @GeneratedBy(PosixModuleBuiltins.CloseNode.class)
        public static final class CloseNodeGen extends PosixModuleBuiltins.CloseNode {

            @Child private ReadArgumentNode arguments0_;

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;

            /**
             * Head of the cache list; each new entry is placed at the head, so the newest entry is
             * checked first.
             */
            @Child private Close0Data close0_cache;

            /**
             * Profile used only by the uncached path; specialization replaces it with a fresh one
             * each time that path is chosen.
             */
            @CompilationFinal private ValueProfile close1_channelClassProfile_;

            private CloseNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            /**
             * ExplodeLoop unrolls the cache walk during compilation, which works because
             * specialization caps the list length.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // A state of 0 means nothing has been specialized yet, so the node goes straight
                // to specialization.
                if (state != 0 /* is-not 0 */) {
                    if ((state & 0b1) != 0) {
                        Close0Data s1_ = close0_cache;
                        while (s1_ != null) {
                            // The first entry whose library accepts the value is used, with the
                            // newest entry first.
                            if (s1_.lib_.accepts(arguments0Value_)) {
                                return close(frameValue, arguments0Value_, s1_.lib_, s1_.channelClassProfile_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active close(VirtualFrame, Object, PythonObjectLibrary, ValueProfile) */) {
                        {
                            // Same encapsulating-node handling as the uncached lseek path,
                            // restored in finally.
                            Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                PythonObjectLibrary close1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return close(frameValue, arguments0Value_, close1_lib__, close1_channelClassProfile_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                            }
                        }
                    }
                }
                // Neither the cache list nor the uncached path applies, so compiled code is
                // invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Under the lock, either reuses or adds a cache entry while the list is below the
             * depth limit. Otherwise it switches the node permanently to the uncached path. The
             * lock is released before close runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (exclude == 0) {
                        // Counts the entries that rejected the value; the limit check below uses
                        // this count.
                        int count1_ = 0;
                        Close0Data s1_ = close0_cache;
                        if ((state & 0b1) != 0 /* is-active close(VirtualFrame, Object, PythonObjectLibrary, ValueProfile) */) {
                            while (s1_ != null) {
                                if ((s1_.lib_.accepts(arguments0Value))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // No entry accepts the value. A new one is added only while fewer entries
                        // exist than PythonOptions.getCallSiteInlineCacheMaxDepth(). Example: with
                        // a limit of 2 and two rejecting entries, count1_ is 2 and no entry is
                        // added.
                        if (s1_ == null) {
                            if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // The new entry points to the old head and is adopted into the
                                // tree before it becomes the head.
                                s1_ = super.insert(new Close0Data(close0_cache));
                                // insertAccessor makes the library a child of the entry rather
                                // than of this node.
                                s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                                s1_.channelClassProfile_ = ValueProfile.createClassProfile();
                                close0_cache = s1_;
                                state |= 0b1 /* add-active-specialization-id close(VirtualFrame, Object, PythonObjectLibrary, ValueProfile) */;
                                state_ = state;
                            }
                        }
                        // A non-null s1_ is either the accepting entry that was found or the one
                        // just added.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return close(frameValue, arguments0Value, s1_.lib_, s1_.channelClassProfile_);
                        }
                    }
                    {
                        // Reached when the cache is excluded or full.
                        Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            PythonObjectLibrary close1_lib__ = null;
                            close1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            close1_channelClassProfile_ = ValueProfile.createClassProfile();
                            // The cache is excluded and cleared, and bit 0 is swapped for bit 1,
                            // so from now on every value takes the uncached path.
                            exclude |= 0b1 /* add-excluded-specialization-id close(VirtualFrame, Object, PythonObjectLibrary, ValueProfile) */;
                            close0_cache = null;
                            state = (state & 0xfffffffe /* remove-active-specialization-id close(VirtualFrame, Object, PythonObjectLibrary, ValueProfile) */);
                            state |= 0b10 /* add-active-specialization-id close(VirtualFrame, Object, PythonObjectLibrary, ValueProfile) */;
                            exclude_ = exclude;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return close(frameValue, arguments0Value, close1_lib__, close1_channelClassProfile_);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The cost reflects both the active bits and the length of the cache list.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single active bit is still polymorphic when the cache list holds two or
                    // more entries.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        Close0Data s1_ = close0_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cache entry, made a Node so that its library and next entry are adopted children
             * in the tree.
             */
            @GeneratedBy(PosixModuleBuiltins.CloseNode.class)
            private static final class Close0Data extends Node {

                /**
                 * Links to the older entry; the chain ends in null.
                 */
                @Child Close0Data next_;
                @Child PythonObjectLibrary lib_;
                @CompilationFinal ValueProfile channelClassProfile_;

                Close0Data(Close0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports NONE so that the enclosing node's own getCost alone describes the
                 * specialization.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the outer node access to the protected insert, so a library can be
                    // adopted under this entry.
                    return super.insert(node);
                }
            }
        }
        /**
         * Single shared instance, handed out by getInstance.
         */
        private static final CloseNodeFactory CLOSE_NODE_FACTORY_INSTANCE = new CloseNodeFactory();

        private CloseNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.CloseNode> getNodeClass() {
            return PosixModuleBuiltins.CloseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode child, the only argument this builtin reads.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.CloseNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; any other
            // shape throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.CloseNode> getInstance() {
            return CLOSE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct entry point that skips the argument-shape check of createNode.
         */
        public static PosixModuleBuiltins.CloseNode create(ReadArgumentNode[] arguments) {
            return new CloseNodeGen(arguments);
        }

    }
}
