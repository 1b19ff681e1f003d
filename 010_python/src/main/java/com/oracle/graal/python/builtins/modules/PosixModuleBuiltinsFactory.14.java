/*
 * Creates the Truffle nodes behind three posix builtins: access, cpu count and umask. Each factory
 * is a single shared instance whose createNode accepts exactly one ReadArgumentNode array and
 * builds a node from it. A node evaluates its argument children on every execute and runs the
 * first active specialization whose type guards match. When none matches, it falls back to
 * executeAndSpecialize, which turns on a state bit and then calls the specialization. The access
 * node also keeps a bounded linked list of cached PythonObjectLibrary pairs and changes its state
 * only while holding the node lock.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.runtime.PythonOptions;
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

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every AccessNodeGen, both for per-value cached libraries
     * (create) and for the uncached fallback (getUncached).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PosixModuleBuiltins.AccessNode.class)
    public static final class AccessNodeFactory implements NodeFactory<PosixModuleBuiltins.AccessNode> {

        /**
         * The single instance returned by getInstance; the private constructor means no other
         * instance can be made.
         */
        private static final AccessNodeFactory ACCESS_NODE_FACTORY_INSTANCE = new AccessNodeFactory();

        private AccessNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.AccessNode> getNodeClass() {
            return PosixModuleBuiltins.AccessNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Five child slots, one for each positional argument, matching arguments0_ through
            // arguments4_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.AccessNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode[]. A null array
            // builds a node whose five children are all null; any other shape, such as two arrays,
            // throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]) && (true)) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.AccessNode> getInstance() {
            return ACCESS_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.AccessNode create(ReadArgumentNode[] arguments) {
            return new AccessNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.AccessNode.class)
        public static final class AccessNodeGen extends PosixModuleBuiltins.AccessNode {

            /**
             * Argument children in positional order; getArguments returns them in this same order.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;

            /**
             * Bits for active specializations: 0b1 is the cached generic path, 0b10 the uncached
             * generic path and 0b100 access(String, int, Object, boolean, boolean). It is changed
             * only in executeAndSpecialize while the lock is held.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the cached generic path has been given up, so
             * executeAndSpecialize never adds it back.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of the cached library list. Each new entry is pushed in front, so the newest
             * entry is checked first.
             */
            @Child private Generic0Data generic0_cache;

            private AccessNodeGen(ReadArgumentNode[] arguments) {
                // Array slots beyond its length leave the child null. For example, an array of
                // length 2 fills only arguments0_ and arguments1_.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, in the same order the constructor reads the
                // slots.
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_, arguments3_, arguments4_};
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the volatile field once, so every guard below tests one snapshot of the
                // state.
                int state_ = this.state_;
                // All five arguments are evaluated, in order, before any guard is tested,
                // whichever specialization ends up running.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                // Both generic variants need arguments 2, 3 and 4 to be PNone; the mask 0b11
                // checks whether either the cached or the uncached variant is active.
                if ((state_ & 0b11) != 0 && arguments2Value_ instanceof PNone) {
                    PNone arguments2Value__ = (PNone) arguments2Value_;
                    if (arguments3Value_ instanceof PNone) {
                        PNone arguments3Value__ = (PNone) arguments3Value_;
                        if (arguments4Value_ instanceof PNone) {
                            PNone arguments4Value__ = (PNone) arguments4Value_;
                            if ((state_ & 0b1) != 0) {
                                Generic0Data s1_ = this.generic0_cache;
                                while (s1_ != null) {
                                    // An entry matches when its mode library accepts argument 1
                                    // and its path library accepts argument 0. The first match,
                                    // the newest one, handles the call.
                                    if ((s1_.libMode_.accepts(arguments1Value_)) && (s1_.libPath_.accepts(arguments0Value_))) {
                                        return doGeneric(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, s1_.libMode_, s1_.libPath_);
                                    }
                                    s1_ = s1_.next_;
                                }
                            }
                            // The uncached libraries are fetched on every call. The current
                            // encapsulating node is set to this node for the call and restored in
                            // finally, even when doGeneric throws.
                            if ((state_ & 0b10) != 0) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary generic1_libMode__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                    PythonObjectLibrary generic1_libPath__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return doGeneric(frameValue, arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, generic1_libMode__, generic1_libPath__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // Needs a String path, an Integer mode and Boolean arguments 3 and 4; argument 2
                // may be of any type. A Boolean argument 3 can never be PNone, so this path and
                // the generic one never accept the same call.
                if ((state_ & 0b100) != 0 /* is-active access(String, int, Object, boolean, boolean) */ && arguments0Value_ instanceof String) {
                    String arguments0Value__ = (String) arguments0Value_;
                    if (arguments1Value_ instanceof Integer) {
                        int arguments1Value__ = (int) arguments1Value_;
                        if (arguments3Value_ instanceof Boolean) {
                            boolean arguments3Value__ = (boolean) arguments3Value_;
                            if (arguments4Value_ instanceof Boolean) {
                                boolean arguments4Value__ = (boolean) arguments4Value_;
                                return access(arguments0Value__, arguments1Value__, arguments2Value_, arguments3Value__, arguments4Value__);
                            }
                        }
                    }
                }
                // No active guard matched: compiled code is invalidated and the slow path picks or
                // adds a specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Tests the same guards as execute, in the same order, while holding the node lock.
             * The lock is released before a specialization runs, so user-level work never holds
             * it, and hasLock tells the finally block whether an unlock is still owed.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    if (arguments2Value instanceof PNone) {
                        PNone arguments2Value_ = (PNone) arguments2Value;
                        if (arguments3Value instanceof PNone) {
                            PNone arguments3Value_ = (PNone) arguments3Value;
                            if (arguments4Value instanceof PNone) {
                                PNone arguments4Value_ = (PNone) arguments4Value;
                                // The cached path is tried only until it has been excluded once.
                                if ((exclude_ & 0b1) == 0) {
                                    // Counts the entries already checked, so the list can be
                                    // bounded by the inline cache depth.
                                    int count1_ = 0;
                                    Generic0Data s1_ = this.generic0_cache;
                                    if ((state_ & 0b1) != 0) {
                                        while (s1_ != null) {
                                            if ((s1_.libMode_.accepts(arguments1Value)) && (s1_.libPath_.accepts(arguments0Value))) {
                                                break;
                                            }
                                            s1_ = s1_.next_;
                                            count1_++;
                                        }
                                    }
                                    if (s1_ == null) {
                                        // Example: with a max depth of 3 and three entries that
                                        // all reject the values, count1_ reaches 3, no entry is
                                        // added, and the code falls through to the uncached path.
                                        if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // The new entry links to the current head and is
                                            // adopted by this node through insert. Its two
                                            // libraries are created for the actual values and
                                            // adopted by the entry.
                                            s1_ = super.insert(new Generic0Data(this.generic0_cache));
                                            s1_.libMode_ = (s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments1Value)));
                                            s1_.libPath_ = (s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                            this.generic0_cache = s1_;
                                            state_ = this.state_ = state_ | 0b1;
                                        }
                                    }
                                    // Non-null here means either an existing entry matched or a
                                    // new one was just added.
                                    if (s1_ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return doGeneric(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, s1_.libMode_, s1_.libPath_);
                                    }
                                }
                                PythonObjectLibrary generic1_libPath__ = null;
                                PythonObjectLibrary generic1_libMode__ = null;
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        generic1_libMode__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                        generic1_libPath__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                        // Giving up the cache: the exclude bit blocks any new
                                        // entries, the list is dropped, and the mask 0xfffffffe
                                        // clears only bit 0 before bit 1 is set. For example,
                                        // 0b101 becomes 0b110.
                                        exclude_ = this.exclude_ = exclude_ | 0b1;
                                        this.generic0_cache = null;
                                        // switch from the cached to the uncached generic case
                                        state_ = this.state_ = (state_ & 0xfffffffe) | 0b10;
                                        lock.unlock();
                                        hasLock = false;
                                        return doGeneric(frameValue, arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, generic1_libMode__, generic1_libPath__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                    // Reached when arguments 2 to 4 were not all PNone, because the generic block
                    // above always returns.
                    if (arguments0Value instanceof String) {
                        String arguments0Value_ = (String) arguments0Value;
                        if (arguments1Value instanceof Integer) {
                            int arguments1Value_ = (int) arguments1Value;
                            if (arguments3Value instanceof Boolean) {
                                boolean arguments3Value_ = (boolean) arguments3Value;
                                if (arguments4Value instanceof Boolean) {
                                    boolean arguments4Value_ = (boolean) arguments4Value;
                                    state_ = this.state_ = state_ | 0b100 /* add-active access(String, int, Object, boolean, boolean) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return access(arguments0Value_, arguments1Value_, arguments2Value, arguments3Value_, arguments4Value_);
                                }
                            }
                        }
                    }
                    // No specialization fits. For example, an Integer first argument with a
                    // Boolean third argument matches neither path.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_}, arguments0Value,
                                    arguments1Value, arguments2Value, arguments3Value, arguments4Value);
                } finally {
                    // Unlocks only if no path above has already released the lock, so the lock is
                    // never released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // Zero means no specialization has run yet.
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero only when exactly one bit is set. For example,
                    // 0b100 & 0b011 is 0, while 0b101 & 0b100 is not. Even with one bit set, two
                    // or more cache entries still count as polymorphic.
                    if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                        Generic0Data s1_ = this.generic0_cache;
                        if ((s1_ == null || s1_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry: a pair of libraries bound to the mode and path values that created
             * it, plus a link to the next older entry.
             */
            @GeneratedBy(PosixModuleBuiltins.AccessNode.class)
            private static final class Generic0Data extends Node {

                /**
                 * The next older entry, or null at the end of the list.
                 */
                @Child Generic0Data next_;
                @Child PythonObjectLibrary libMode_;
                @Child PythonObjectLibrary libPath_;

                Generic0Data(Generic0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected insert callable from the enclosing node, so the library
                    // nodes become children of this entry.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    // Entries report NONE, so the cost of the node comes only from its own state
                    // and list length.
                    return NodeCost.NONE;
                }
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.CpuCountNode.class)
    static final class CpuCountNodeFactory implements NodeFactory<PosixModuleBuiltins.CpuCountNode> {

        private static final CpuCountNodeFactory CPU_COUNT_NODE_FACTORY_INSTANCE = new CpuCountNodeFactory();

        private CpuCountNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.CpuCountNode> getNodeClass() {
            return PosixModuleBuiltins.CpuCountNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // No execution children; CpuCountNodeGen reads no arguments.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.CpuCountNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]) && (true)) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.CpuCountNode> getInstance() {
            return CPU_COUNT_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.CpuCountNode create(ReadArgumentNode[] arguments) {
            return new CpuCountNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.CpuCountNode.class)
        static final class CpuCountNodeGen extends PosixModuleBuiltins.CpuCountNode {

            /**
             * The argument array is ignored, since the builtin takes no arguments.
             */
            private CpuCountNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Calls the static helper directly on every execute, with no guards or state.
                return PosixModuleBuiltins.CpuCountNode.getCpuCount();
            }

            @Override
            public NodeCost getCost() {
                // Reported as MONOMORPHIC at all times, because there is only one path.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.UmaskNode.class)
    static final class UmaskNodeFactory implements NodeFactory<PosixModuleBuiltins.UmaskNode> {

        private static final UmaskNodeFactory UMASK_NODE_FACTORY_INSTANCE = new UmaskNodeFactory();

        private UmaskNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.UmaskNode> getNodeClass() {
            return PosixModuleBuiltins.UmaskNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.UmaskNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]) && (true)) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.UmaskNode> getInstance() {
            return UMASK_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.UmaskNode create(ReadArgumentNode[] arguments) {
            return new UmaskNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.UmaskNode.class)
        static final class UmaskNodeGen extends PosixModuleBuiltins.UmaskNode {

            @Child private ReadArgumentNode arguments0_;

            /**
             * Zero until the first Integer argument is seen; after that, bit 0b1 marks
             * getAndSetUmask as active.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private UmaskNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // Only an Integer argument is accepted; any other value goes to the slow path on
                // every call.
                if (state_ != 0 /* is-active getAndSetUmask(int) */ && arguments0Value_ instanceof Integer) {
                    int arguments0Value__ = (int) arguments0Value_;
                    return getAndSetUmask(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private int executeAndSpecialize(Object arguments0Value) {
                int state_ = this.state_;
                // A non-Integer value, for example PNone, throws
                // UnsupportedSpecializationException and leaves the state unchanged.
                if (arguments0Value instanceof Integer) {
                    int arguments0Value_ = (int) arguments0Value;
                    state_ = this.state_ = state_ | 0b1 /* add-active getAndSetUmask(int) */;
                    return getAndSetUmask(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // Only one specialization exists, so any nonzero state is MONOMORPHIC.
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
