/*
 * Builds node factories and self-specializing execution nodes for three PosixModuleBuiltins
 * operations: fstat on a descriptor, setting the inheritability of a descriptor, and stat on a
 * path with a boolean flag. Each factory is a singleton that checks its creation arguments and
 * constructs its node. The node reads or receives its arguments, picks a specialization from the
 * argument's runtime type and value, and records that choice as bits in a state field. Later calls
 * test those bits first and fall back to the specializing slow path only when no active case fits;
 * for fstat and stat that slow path runs under the node's lock. Object arguments for fstat and
 * stat go through a short chain of cached PythonObjectLibrary instances, or through the uncached
 * library once that chain is given up.
 */
package com.oracle.graal.python.builtins.modules;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder shared by the three factories; its only own state is the library factory below.
 */
@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * Resolved once and shared by the fstat and stat nodes, both to create a library specialized
     * for a given receiver and to fetch the uncached library once caching is abandoned.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Factory for fstat nodes, whose single argument is read by a ReadArgumentNode.
     */
    @GeneratedBy(PosixModuleBuiltins.FstatNode.class)
    public static final class FstatNodeFactory implements NodeFactory<PosixModuleBuiltins.FstatNode> {

        private FstatNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.FstatNode> getNodeClass() {
            return PosixModuleBuiltins.FstatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The one accepted creation signature is a single ReadArgumentNode array, matching the
            // check in createNode below.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.FstatNode createNode(Object... arguments) {
            // A null array is let through and yields a node with no argument child; any other
            // count or type of arguments raises IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.FstatNode> getInstance() {
            return FSTAT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Created eagerly when the class loads, so getInstance always returns the same factory.
         */
        private static final FstatNodeFactory FSTAT_NODE_FACTORY_INSTANCE = new FstatNodeFactory();

        public static PosixModuleBuiltins.FstatNode create(ReadArgumentNode[] arguments) {
            return new FstatNodeGen(arguments);
        }

        /**
         * Keeps four specialization bits in state_: 0b1 for descriptors 0 to 2, 0b10 for integers
         * above 2, 0b100 for the cached-library chain and 0b1000 for the uncached library. A bit,
         * once set, is cleared only when 0b100 is replaced by 0b1000.
         */
        @GeneratedBy(PosixModuleBuiltins.FstatNode.class)
        public static final class FstatNodeGen extends PosixModuleBuiltins.FstatNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bitmask of active specializations, read once per call into a local; it is volatile
             * because the slow path writes it under the lock while other threads may read it
             * without one.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 here means the cached-library chain is given up for good, so the slow path
             * stops adding entries and goes straight to the uncached library.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Both profiles are created on the first call with a descriptor above 2 and passed to
             * every later fstat call, so they gather data across calls of this node.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile fstat_fstatForNonFile_;
            @CompilerDirectives.CompilationFinal private ValueProfile fstat_channelClassProfile_;
            /**
             * Head of a linked list of cache entries, newest first; each entry pairs a library
             * that accepts some receivers with its own nested FstatNode.
             */
            @Child private FstatNodeGen.FstatPInt0Data fstatPInt0_cache;
            /**
             * Nested fstat node used with the uncached library; it is assigned only when the
             * uncached case is activated.
             */
            @Child private PosixModuleBuiltins.FstatNode fstatPInt1_recursive_;

            private FstatNodeGen(ReadArgumentNode[] arguments) {
                // A missing or empty array leaves the child null; only the first element is used
                // even if the array is longer.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh one-element array on each call rather than handing out the field.
                return new ReadArgumentNode[] {arguments0_};
            }

            @ExplodeLoop
            @SuppressWarnings("static-method")
            @Override
            protected Object executeWith(VirtualFrame frameValue, Object arguments0Value) {
                int state = state_;
                // An Integer argument may hit either integer case, and the range checks below
                // choose between them: 1 goes to fstatStd and 7 to fstat. Negative integers match
                // neither and fall through to the object cases.
                if ((state & 0b11) != 0 /* is-active fstatStd || fstat */ && arguments0Value instanceof Integer) {
                    int arguments0Value_ = (int) arguments0Value;
                    // The range test is repeated because an active bit only says the case was seen
                    // before, not that this value qualifies.
                    if ((state & 0b1) != 0 /* is-active fstatStd(int) */ && (arguments0Value_ >= 0) && (arguments0Value_ <= 2)) {
                        return fstatStd(arguments0Value_);
                    }
                    if ((state & 0b10) != 0 /* is-active fstat(VirtualFrame, int, BranchProfile, ValueProfile) */ && (arguments0Value_ > 2)) {
                        return fstat(frameValue, arguments0Value_, fstat_fstatForNonFile_, fstat_channelClassProfile_);
                    }
                }
                // Any argument that no integer case took, including non-Integer objects and
                // negative ints, is tried against the library cases.
                if ((state & 0b1100) != 0 /* is-active fstatPInt */) {
                    if ((state & 0b100) != 0 /* is-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */) {
                        // Walks the cache newest first and uses the first entry whose library
                        // accepts the value; @ExplodeLoop lets the compiler unroll this bounded
                        // loop.
                        for (FstatNodeGen.FstatPInt0Data s3_ = fstatPInt0_cache; s3_ != null; s3_ = s3_.next_) {
                            if ((s3_.lib_.accepts(arguments0Value))) {
                                return fstatPInt(frameValue, arguments0Value, s3_.lib_, s3_.recursive_);
                            }
                        }
                    }
                    // Reached only after the cached chain was replaced, since the slow path clears
                    // 0b100 when it sets 0b1000.
                    if ((state & 0b1000) != 0 /* is-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */) {
                        // Marks this node as the current encapsulating node while the uncached
                        // library runs; the finally block restores the previous one even if
                        // fstatPInt throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary fstatPInt1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return fstatPInt(frameValue, arguments0Value, fstatPInt1_lib__, fstatPInt1_recursive_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // No active case fits, so compiled code built on the current state_ is discarded
                // before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value);
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Same dispatch as executeWith, except that the argument is first produced by
                // evaluating the child read node.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active fstatStd || fstat */ && arguments0Value_ instanceof Integer) {
                    int arguments0Value__ = (int) arguments0Value_;
                    if ((state & 0b1) != 0 /* is-active fstatStd(int) */ && (arguments0Value__ >= 0) && (arguments0Value__ <= 2)) {
                        return fstatStd(arguments0Value__);
                    }
                    if ((state & 0b10) != 0 /* is-active fstat(VirtualFrame, int, BranchProfile, ValueProfile) */ && (arguments0Value__ > 2)) {
                        return fstat(frameValue, arguments0Value__, fstat_fstatForNonFile_, fstat_channelClassProfile_);
                    }
                }
                if ((state & 0b1100) != 0 /* is-active fstatPInt */) {
                    if ((state & 0b100) != 0 /* is-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */) {
                        for (FstatNodeGen.FstatPInt0Data s3_ = fstatPInt0_cache; s3_ != null; s3_ = s3_.next_) {
                            if ((s3_.lib_.accepts(arguments0Value_))) {
                                return fstatPInt(frameValue, arguments0Value_, s3_.lib_, s3_.recursive_);
                            }
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary fstatPInt1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return fstatPInt(frameValue, arguments0Value_, fstatPInt1_lib__, fstatPInt1_recursive_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Slow path: under the node's lock it picks the first case that fits, in the order
             * fstatStd, fstat, cached library, uncached library, records it in state_ and calls
             * it. Each branch unlocks and clears hasLock before the call, so the operation itself
             * runs outside the lock and the outer finally unlocks only if no branch did.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                // Taken before state_ and exclude_ are reread, so two threads specializing at once
                // cannot both build cache entries from the same stale state.
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if ((arguments0Value instanceof Integer)) {
                        int arguments0Value_ = (int) arguments0Value;
                        // Same split as the fast path: 0, 1 and 2 go to fstatStd, anything above 2
                        // goes to fstat, and negatives drop through to the library cases.
                        if (arguments0Value_ >= 0 && arguments0Value_ <= 2) {
                            state_ = state = state | 0b1 /* add-active fstatStd(int) */;
                            lock.unlock();
                            hasLock = false;
                            return fstatStd(arguments0Value_);
                        } else if (arguments0Value_ > 2) {
                            {
                                // The profiles are stored in fields before the state bit is set,
                                // so a later fast-path call that sees 0b10 finds them ready.
                                BranchProfile profile__fstatForNonFile = BranchProfile.create();
                                fstat_fstatForNonFile_ = profile__fstatForNonFile;
                                ValueProfile profile__channelClassProfile = ValueProfile.createClassProfile();
                                fstat_channelClassProfile_ = profile__channelClassProfile;
                                state_ = state = state | 0b10 /* add-active fstat(VirtualFrame, int, BranchProfile, ValueProfile) */;
                                lock.unlock();
                                hasLock = false;
                                return fstat(frameValue, arguments0Value_, profile__fstatForNonFile, profile__channelClassProfile);
                            }
                        }
                    }
                    {
                        // Once exclude_ has bit 0b1, the cached chain is skipped entirely and
                        // control goes to the uncached block below.
                        if (exclude == 0) {
                            int count3_ = 0;
                            FstatNodeGen.FstatPInt0Data s3_ = fstatPInt0_cache;
                            if ((state & 0b100) != 0 /* is-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */) {
                                // Looks for an existing entry that accepts the value and counts
                                // the entries passed over; when none matches, count3_ ends as the
                                // chain length.
                                while (s3_ != null && !(s3_.lib_.accepts(arguments0Value))) {
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            // No entry matched, so a new one is added only while the chain is
                            // shorter than the configured call-site inline cache depth. For a
                            // depth of 3 with three entries present, count3_ is 3, nothing is
                            // added, s3_ stays null and the uncached block takes over.
                            if (s3_ == null) {
                                // Remove the following 'if' to prevent cache for 0 dimensions.
                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    // The new entry's next_ is the current head, so it is
                                    // prepended; insert adopts it as a child of this node.
                                    s3_ = super.insert(new FstatNodeGen.FstatPInt0Data(fstatPInt0_cache));
                                    s3_.lib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arguments0Value)));
                                    // Each cache entry gets its own nested FstatNode rather than
                                    // sharing one.
                                    s3_.recursive_ = s3_.insertAccessor((PosixModuleBuiltins.FstatNode.create()));
                                    fstatPInt0_cache = s3_;
                                    state_ = state = state | 0b100 /* add-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */;
                                }
                            }
                            // Non-null here means either a matching entry was found or one was
                            // just added.
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return fstatPInt(frameValue, arguments0Value, s3_.lib_, s3_.recursive_);
                            }
                        }
                    }
                    {
                        // Reached when the cache is excluded or full; this switches the node
                        // permanently to the uncached library.
                        PythonObjectLibrary fstatPInt1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            {
                                fstatPInt1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                {
                                    // A single nested FstatNode serves every receiver of the
                                    // uncached case.
                                    PosixModuleBuiltins.FstatNode fstatPInt1_recursive__ = super.insert((PosixModuleBuiltins.FstatNode.create()));
                                    fstatPInt1_recursive_ = fstatPInt1_recursive__;
                                    // Recording the exclusion makes later slow-path calls skip the
                                    // cache search, and clearing the head means the old entries
                                    // are no longer reached through this node.
                                    exclude_ = exclude = exclude | 0b1 /* add-excluded fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */;
                                    fstatPInt0_cache = null;
                                    // The mask 0xfffffffb clears only bit 0b100 before 0b1000 is
                                    // added, so state 0b0110 becomes 0b1010 and the integer bits
                                    // survive.
                                    state_ = state = (state & 0xfffffffb /* remove-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */) | 0b1000 /* add-active fstatPInt(VirtualFrame, Object, PythonObjectLibrary, FstatNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return fstatPInt(frameValue, arguments0Value, fstatPInt1_lib__, fstatPInt1_recursive__);
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    // Still true only when an exception was thrown before a branch released the
                    // lock; exceptions from the called operation come after the release and skip
                    // this unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED when no bits are set, MONOMORPHIC when exactly one bit is
                // set and the cache has at most one entry, and POLYMORPHIC otherwise.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only for a
                    // single bit: 0b100 & 0b011 is 0, while 0b101 & 0b100 is 0b100.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        FstatNodeGen.FstatPInt0Data s3_ = fstatPInt0_cache;
                        // With only 0b100 set but two cached receivers, the node still counts as
                        // polymorphic.
                        if ((s3_ == null || s3_.next_ == null) && true) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(PosixModuleBuiltins.FstatNode.class)
            private static final class FstatPInt0Data extends Node {

                @Child FstatNodeGen.FstatPInt0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child PosixModuleBuiltins.FstatNode recursive_;

                /**
                 * Takes the previous head as its successor, which is how new entries end up first.
                 */
                FstatPInt0Data(FstatNodeGen.FstatPInt0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // The entry is bookkeeping only and reports no cost of its own; the owning
                    // node's getCost accounts for it.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes insert so the enclosing node can adopt children under this entry
                    // rather than under itself.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for set-inheritable nodes, which read a descriptor and a second value through two
     * argument readers.
     */
    @GeneratedBy(PosixModuleBuiltins.SetInheritableNode.class)
    public static final class SetInheritableNodeFactory implements NodeFactory<PosixModuleBuiltins.SetInheritableNode> {

        private SetInheritableNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.SetInheritableNode> getNodeClass() {
            return PosixModuleBuiltins.SetInheritableNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PosixModuleBuiltins.SetInheritableNode createNode(Object... arguments) {
            // Same single-array contract as the fstat factory; the array's first two elements
            // become the two children.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.SetInheritableNode> getInstance() {
            return SET_INHERITABLE_NODE_FACTORY_INSTANCE;
        }

        private static final SetInheritableNodeFactory SET_INHERITABLE_NODE_FACTORY_INSTANCE = new SetInheritableNodeFactory();

        public static PosixModuleBuiltins.SetInheritableNode create(ReadArgumentNode[] arguments) {
            return new SetInheritableNodeGen(arguments);
        }

        @GeneratedBy(PosixModuleBuiltins.SetInheritableNode.class)
        public static final class SetInheritableNodeGen extends PosixModuleBuiltins.SetInheritableNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Not volatile, unlike in the fstat and stat nodes; the slow path here only ever ORs
             * bits into it.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private SetInheritableNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            @SuppressWarnings("static-method")
            public Object execute(VirtualFrame frameValue) {
                // Both children run before any check, so the second argument is evaluated even
                // when the first is not an Integer.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // The second value is passed through untyped to both cases, and only the first
                // decides the case: 2 selects setInheritableStd and 3 selects setInheritable.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof Integer) {
                    int arguments0Value__ = (int) arguments0Value_;
                    if ((state & 0b1) != 0 /* is-active setInheritableStd(int, Object) */ && (arguments0Value__ >= 0) && (arguments0Value__ <= 2)) {
                        return setInheritableStd(arguments0Value__, arguments1Value_);
                    }
                    if ((state & 0b10) != 0 /* is-active setInheritable(VirtualFrame, int, Object) */ && (arguments0Value__ > 2)) {
                        return setInheritable(frameValue, arguments0Value__, arguments1Value_);
                    }
                }
                // Any miss, such as a first call or a new integer range, invalidates compiled code
                // before the slow path updates state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Sets the bit for the range the descriptor falls in and calls that case; anything
             * else is rejected.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state = state_;
                if ((arguments0Value instanceof Integer)) {
                    int arguments0Value_ = (int) arguments0Value;
                    if (arguments0Value_ >= 0 && arguments0Value_ <= 2) {
                        state_ = state = state | 0b1 /* add-active setInheritableStd(int, Object) */;
                        return setInheritableStd(arguments0Value_, arguments1Value);
                    } else if (arguments0Value_ > 2) {
                        state_ = state = state | 0b10 /* add-active setInheritable(VirtualFrame, int, Object) */;
                        return setInheritable(frameValue, arguments0Value_, arguments1Value);
                    }
                }
                // Reached for non-Integer descriptors and for negative integers, which match
                // neither range; the exception carries both child nodes and both values.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // With at most two bits, one set bit means only one range has been seen: state
                    // 0b10 is monomorphic and 0b11 is polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(PosixModuleBuiltins.StatNode.class)
    public static final class StatNodeFactory implements NodeFactory<PosixModuleBuiltins.StatNode> {

        private StatNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.StatNode> getNodeClass() {
            return PosixModuleBuiltins.StatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two evaluated values of plain Node type, matching the two arguments execute
            // takes.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.StatNode createNode(Object... arguments) {
            // The only creation signature is the empty one; passing any argument raises
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PosixModuleBuiltins.StatNode> getInstance() {
            return STAT_NODE_FACTORY_INSTANCE;
        }

        private static final StatNodeFactory STAT_NODE_FACTORY_INSTANCE = new StatNodeFactory();

        public static PosixModuleBuiltins.StatNode create() {
            return new StatNodeGen();
        }

        @GeneratedBy(PosixModuleBuiltins.StatNode.class)
        public static final class StatNodeGen extends PosixModuleBuiltins.StatNode {

            /**
             * Volatile for the same reason as in the fstat node: it is written under the lock and
             * read without it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Newest-first list of libraries, each accepting some set of path receivers.
             */
            @Child private StatNodeGen.StatPath0Data statPath0_cache;

            private StatNodeGen() {
            }

            /**
             * doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) [ {doStatPath}, PYTHON_OBJECT_LIBRARY, ]
             * doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) [ {doStatPath}, PYTHON_OBJECT_LIBRARY, ]
             */
            @ExplodeLoop
            @Override
            @SuppressWarnings("static-method")
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The flag must be a Boolean for either case; a non-Boolean falls to the slow
                // path, which rejects it.
                if (state != 0 /* is-active */ && arg1Value instanceof Boolean) {
                    boolean arg1Value_ = (boolean) arg1Value;
                    if ((state & 0b1) != 0 /* is-active doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */) {
                        // The first entry whose library accepts the path wins; the flag plays no
                        // part in the choice.
                        for (StatNodeGen.StatPath0Data s1_ = statPath0_cache; s1_ != null; s1_ = s1_.next_) {
                            if ((s1_.lib_.accepts(arg0Value))) {
                                return doStatPath(frameValue, arg0Value, arg1Value_, s1_.lib_);
                            }
                        }
                    }
                    // Active only after the chain was dropped, so at most one of the two bits is
                    // ever set.
                    if ((state & 0b10) != 0 /* is-active doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary statPath1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return doStatPath(frameValue, arg0Value, arg1Value_, statPath1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Discards compiled code built on the old state before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Rejected before any state change; the node array holds nulls because this
                    // node has no argument children.
                    if (!(arg1Value instanceof Boolean)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    boolean arg1Value_ = (boolean) arg1Value;
                    {
                        // Same search as in fstat, but the cache limit is a fixed 2 instead of the
                        // configured depth.
                        if (exclude == 0) {
                            int count1_ = 0;
                            StatNodeGen.StatPath0Data s1_ = statPath0_cache;
                            if ((state & 0b1) != 0 /* is-active doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */) {
                                // count1_ counts the entries passed over; with no match it equals
                                // the chain length.
                                while (s1_ != null && !(s1_.lib_.accepts(arg0Value))) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // With two entries present and a third kind of path, count1_ is 2,
                            // nothing is added, and the uncached block takes over for every later
                            // receiver.
                            if (s1_ == null) {
                                // Remove the following 'if' to prevent cache for 0 dimensions.
                                if (count1_ < 2) {
                                    // Prepends the entry; unlike in fstat, it holds only a library
                                    // and no nested node.
                                    s1_ = super.insert(new StatNodeGen.StatPath0Data(statPath0_cache));
                                    s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                                    statPath0_cache = s1_;
                                    state_ = state = state | 0b1 /* add-active doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */;
                                }
                            }
                            // Non-null means either an existing match or a freshly added entry.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doStatPath(frameValue, arg0Value, arg1Value_, s1_.lib_);
                            }
                        }
                    }
                    {
                        PythonObjectLibrary statPath1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            {
                                statPath1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                {
                                    // From here on, exclude_ sends the slow path straight past the
                                    // cache.
                                    exclude_ = exclude = exclude | 0b1 /* add-excluded doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */;
                                    statPath0_cache = null;
                                    // Swaps bit 0b1 for 0b10, so state 0b01 becomes 0b10 and the
                                    // fast path no longer walks the dropped chain.
                                    state_ = state = (state & 0xfffffffe /* remove-active doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */) | 0b10 /* add-active doStatPath(VirtualFrame, Object, boolean, PythonObjectLibrary) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doStatPath(frameValue, arg0Value, arg1Value_, statPath1_lib__);
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Same cost rule as fstat: no bits is uninitialized, one bit with at most one
                // cached library is monomorphic, and anything else is polymorphic.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        StatNodeGen.StatPath0Data s1_ = statPath0_cache;
                        if ((s1_ == null || s1_.next_ == null) && true) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(PosixModuleBuiltins.StatNode.class)
            private static final class StatPath0Data extends Node {

                @Child StatNodeGen.StatPath0Data next_;
                @Child PythonObjectLibrary lib_;

                StatPath0Data(StatNodeGen.StatPath0Data next_) {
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
