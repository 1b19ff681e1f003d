/*
 * Builds the specializing nodes behind the Python super object's builtins and the singleton
 * factories that hand them out. Each node keeps a state_ bit mask of activated specializations.
 * Its execute method checks that mask and the argument types, then calls the matching method of
 * its base class; otherwise it drops to the interpreter and runs executeAndSpecialize, which sets
 * a bit and makes the call. The three SuperObject field readers keep one cached value keyed by
 * object identity, guarded by two assumptions, and switch permanently to an uncached path once
 * that cache cannot be used. The init node chooses among an explicit-argument form, two
 * no-argument forms selected by isInBuiltinFunctionRoot, and a fallback. Nodes that insert
 * children or caches change state under getLock() and release it before the specialized method
 * runs.
 */
package com.oracle.graal.python.builtins.objects.superobject;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadIndexedArgumentNode;
import com.oracle.graal.python.nodes.frame.ReadCallerFrameNode;
import com.oracle.graal.python.nodes.frame.ReadLocalVariableNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SuperBuiltins.class)
public final class SuperBuiltinsFactory {

    /**
     * Resolved once for the whole class; the init node's caller-frame form calls
     * createDispatched(1) on it to insert its own library child.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * The order of this list is fixed; the three SuperObject field readers below are not in it and
     * are built through their own create methods.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(SuperInitNodeFactory.getInstance(), GetNodeFactory.getInstance(), GetattributeNodeFactory.getInstance(), ThisClassNodeFactory.getInstance(), SelfNodeFactory.getInstance(), SelfClassNodeFactory.getInstance());
    }

    /**
     * Reads a SuperObject's type and caches it for one SuperObject identity while two assumptions
     * hold: the object's never-reinitialized assumption and singleContextAssumption(). Any call
     * the cache cannot serve excludes caching for the rest of the node's life and switches to
     * uncached.
     */
    @GeneratedBy(SuperBuiltins.GetTypeNode.class)
    static final class GetTypeNodeGen extends SuperBuiltins.GetTypeNode {

        /**
         * Bit 0b1 means the single cache entry is active, and bit 0b10 means the uncached path is
         * active. Under the lock, bit 0b1 is only set while exclude_ is 0, and 0b10 is only added
         * together with exclude_, so the two bits are never set together.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 here is set once and never cleared, which stops executeAndSpecialize from
         * installing a cache entry again.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * Compared with == in execute, so a hit needs the very same SuperObject instance, not an
         * equal one.
         */
        @CompilationFinal private SuperObject cached_cachedSelf_;
        /**
         * Holds value.getType() as taken when the entry was installed; it stays correct only while
         * both cached assumptions remain valid.
         */
        @CompilationFinal private Object cached_type_;
        @CompilationFinal private Assumption cached_assumption0_;
        @CompilationFinal private Assumption cached_assumption1_;

        private GetTypeNodeGen() {
        }

        @Override
        Object execute(SuperObject value) {
            // Reading the volatile field once into a local keeps every check in this call working
            // on the same snapshot.
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-cached-getType(SuperObject) */) {
                    // If either assumption has been invalidated, the stored type can no longer be
                    // relied on, so bit 0b1 is cleared and specialization runs again for this
                    // value.
                    if (!Assumption.isValidAssumption(cached_assumption0_) || !Assumption.isValidAssumption(cached_assumption1_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCached_();
                        return executeAndSpecialize(value);
                    }
                    // Any other SuperObject misses here and falls through to the uncached check or
                    // to respecialization.
                    if (value == cached_cachedSelf_) {
                        return cached(value, cached_cachedSelf_, cached_type_);
                    }
                }
                if ((state & 0b10) != 0 /* is-uncached */) {
                    return uncached(value);
                }
            }
            // Reached with state 0, or with a cache miss while uncached is not yet active.
            // Compiled code must be invalidated because the @CompilationFinal fields are about to
            // change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Worked case: a first call with object A caches A's type and sets state to 0b1. A later
         * call with object B misses in execute and arrives here; B is not a duplicate, and bit 0b1
         * is still set, so no entry is installed. The code then falls through, sets exclude_ to
         * 0b1 and state_ to 0b10, and every later call, including calls with A, uses uncached.
         */
        private Object executeAndSpecialize(SuperObject value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            // State and exclude are read under the lock, so racing specializations decide on
            // consistent values.
            int state = state_;
            int exclude = exclude_;
            try {
                if (exclude == 0 /* is-not-excluded getType(SuperObject) */) {
                    boolean cachedDuplicateFound = false;
                    // Another thread may have installed this same object between the failed check
                    // in execute and taking the lock; in that case the existing entry is reused.
                    if ((state & 0b1) != 0 && value == cached_cachedSelf_
                            && (cached_assumption0_ == null || Assumption.isValidAssumption(cached_assumption0_))
                            && (cached_assumption1_ == null || Assumption.isValidAssumption(cached_assumption1_))) {
                        cachedDuplicateFound = true;
                    }
                    if (!cachedDuplicateFound) {
                        SuperObject cachedSelf__ = value;
                        // If this object's own assumption is already invalid, the node does not
                        // cache it and falls through to permanent exclusion.
                        Assumption assumption0 = cachedSelf__.getNeverReinitializedAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption assumption1 = SuperBuiltins.GetTypeNode.singleContextAssumption();
                            // only a single cache entry is kept
                            if (Assumption.isValidAssumption(assumption1) && (state & 0b1) == 0) {
                                this.cached_cachedSelf_ = cachedSelf__;
                                // The type is computed once here; later hits hand the stored value
                                // to cached without reading it again.
                                this.cached_type_ = value.getType();
                                this.cached_assumption0_ = assumption0;
                                this.cached_assumption1_ = assumption1;
                                // state_ is a volatile write made after the cache fields are
                                // written, so a thread that sees bit 0b1 in execute also sees the
                                // fields it guards.
                                state_ = state = state | 0b1 /* set-active getType(SuperObject) */;
                                cachedDuplicateFound = true;
                            }
                        }
                    }
                    if (cachedDuplicateFound) {
                        // The lock is released before the specialization runs, and hasLock is
                        // cleared so the finally block does not release it a second time.
                        lock.unlock();
                        hasLock = false;
                        return cached(value, cached_cachedSelf_, cached_type_);
                    }
                }
                // Clearing bit 0b1 while adding 0b10 leaves state exactly 0b10; because exclude_
                // is never reset, the node stays uncached from here on.
                exclude_ = exclude | 0b1/* add-excluded getType(SuperObject) */;
                state_ = (state & 0xfffffffe /* remove-active getType(SuperObject) */) | 0b10 /* add-uncached */;
                lock.unlock();
                hasLock = false;
                return uncached(value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * A state with exactly one bit set satisfies state & (state - 1) == 0. Example: 0b10 &
         * 0b01 is 0, so the result is MONOMORPHIC; 0b11 & 0b10 is 0b10, so the result would be
         * POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 0b1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Only bit 0b1 is dropped and exclude_ is left as it is, so the next executeAndSpecialize
         * may install a fresh entry for whatever object arrives if exclusion has not happened yet.
         */
        void removeCached_() {
            Lock lock = getLock();
            lock.lock();
            try {
                state_ = (state_ & 0xfffffffe /* remove-active getType(SuperObject) */);
            } finally {
                lock.unlock();
            }
        }

        public static SuperBuiltins.GetTypeNode create() {
            return new GetTypeNodeGen();
        }
    }

    /**
     * Uses the same single-entry, two-assumption cache scheme as the type reader, but stores
     * value.getObjectType() instead of the type.
     */
    @GeneratedBy(SuperBuiltins.GetObjectTypeNode.class)
    static final class GetObjectTypeNodeGen extends SuperBuiltins.GetObjectTypeNode {

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;
        @CompilationFinal private SuperObject cached_cachedSelf_;
        @CompilationFinal private Object cached_type_;
        @CompilationFinal private Assumption cached_assumption0_;
        @CompilationFinal private Assumption cached_assumption1_;

        private GetObjectTypeNodeGen() {
        }

        @Override
        Object execute(SuperObject value) {
            int state = state_;
            if (state != 0 /* is-active */) {
                // A hit requires bit 0b1, both assumptions still valid, and the identical
                // SuperObject instance.
                if ((state & 0b1) != 0 /* is-cached-getObjectType(SuperObject) */) {
                    if (!Assumption.isValidAssumption(cached_assumption0_) || !Assumption.isValidAssumption(cached_assumption1_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCached_();
                        return executeAndSpecialize(value);
                    }
                    if (value == cached_cachedSelf_) {
                        return cached(value, cached_cachedSelf_, cached_type_);
                    }
                }
                if ((state & 0b10) != 0 /* is-uncached */) {
                    return uncached(value);
                }
            }
            // Any path that changes the @CompilationFinal fields goes through here first, so
            // compiled code built on the old state is discarded.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(SuperObject value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // Once exclude_ has bit 0b1, this whole block is skipped and every call ends on
                // the uncached path.
                if (exclude == 0 /* is-not-excluded getObjectType(SuperObject) */) {
                    boolean cachedDuplicateFound = false;
                    if ((state & 0b1) != 0 && value == cached_cachedSelf_
                            && (cached_assumption0_ == null || Assumption.isValidAssumption(cached_assumption0_))
                            && (cached_assumption1_ == null || Assumption.isValidAssumption(cached_assumption1_))) {
                        cachedDuplicateFound = true;
                    }
                    if (!cachedDuplicateFound) {
                        SuperObject cachedSelf__ = value;
                        // The never-reinitialized assumption belongs to the value itself, so a
                        // different SuperObject brings its own assumption into the entry.
                        Assumption assumption0 = cachedSelf__.getNeverReinitializedAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption assumption1 = SuperBuiltins.GetObjectTypeNode.singleContextAssumption();
                            // only a single cache entry is kept
                            if (Assumption.isValidAssumption(assumption1) && (state & 0b1) == 0) {
                                this.cached_cachedSelf_ = cachedSelf__;
                                // Computed once while the lock is held; a cache hit later returns
                                // this stored result.
                                this.cached_type_ = value.getObjectType();
                                this.cached_assumption0_ = assumption0;
                                this.cached_assumption1_ = assumption1;
                                state_ = state = state | 0b1 /* set-active getObjectType(SuperObject) */;
                                cachedDuplicateFound = true;
                            }
                        }
                    }
                    if (cachedDuplicateFound) {
                        lock.unlock();
                        hasLock = false;
                        return cached(value, cached_cachedSelf_, cached_type_);
                    }
                }
                // This is reached when the cache slot is taken by another object or when an
                // assumption is already invalid; the switch to 0b10 is permanent.
                exclude_ = exclude | 0b1/* add-excluded getObjectType(SuperObject) */;
                state_ = (state & 0xfffffffe /* remove-active getObjectType(SuperObject) */) | 0b10 /* add-uncached */;
                lock.unlock();
                hasLock = false;
                return uncached(value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 0b1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Called from execute after an assumption failed; the exclusion bits are left untouched.
         */
        void removeCached_() {
            Lock lock = getLock();
            lock.lock();
            try {
                state_ = (state_ & 0xfffffffe /* remove-active getObjectType(SuperObject) */);
            } finally {
                lock.unlock();
            }
        }

        public static SuperBuiltins.GetObjectTypeNode create() {
            return new GetObjectTypeNodeGen();
        }
    }

    /**
     * Uses the same one-entry cache scheme again, this time holding value.getObject() as the
     * cached result.
     */
    @GeneratedBy(SuperBuiltins.GetObjectNode.class)
    static final class GetObjectNodeGen extends SuperBuiltins.GetObjectNode {

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;
        @CompilationFinal private SuperObject cached_cachedSelf_;
        @CompilationFinal private Object cached_object_;
        @CompilationFinal private Assumption cached_assumption0_;
        @CompilationFinal private Assumption cached_assumption1_;

        private GetObjectNodeGen() {
        }

        @Override
        Object execute(SuperObject value) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-cached-getObject(SuperObject) */) {
                    // An invalidated assumption means the stored object may be stale, so the entry
                    // is dropped before respecializing.
                    if (!Assumption.isValidAssumption(cached_assumption0_) || !Assumption.isValidAssumption(cached_assumption1_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCached_();
                        return executeAndSpecialize(value);
                    }
                    if (value == cached_cachedSelf_) {
                        return cached(value, cached_cachedSelf_, cached_object_);
                    }
                }
                if ((state & 0b10) != 0 /* is-uncached */) {
                    return uncached(value);
                }
            }
            // The fast path did not match, so the node leaves compiled code before it mutates
            // state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(SuperObject value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (exclude == 0 /* is-not-excluded getObject(SuperObject) */) {
                    boolean cachedDuplicateFound = false;
                    // The null checks let this test tolerate assumption fields that have not been
                    // filled yet.
                    if ((state & 0b1) != 0 && value == cached_cachedSelf_
                            && (cached_assumption0_ == null || Assumption.isValidAssumption(cached_assumption0_))
                            && (cached_assumption1_ == null || Assumption.isValidAssumption(cached_assumption1_))) {
                        cachedDuplicateFound = true;
                    }
                    if (!cachedDuplicateFound) {
                        SuperObject cachedSelf__ = value;
                        Assumption assumption0 = cachedSelf__.getNeverReinitializedAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption assumption1 = SuperBuiltins.GetObjectNode.singleContextAssumption();
                            // only a single cache entry is kept
                            if (Assumption.isValidAssumption(assumption1) && (state & 0b1) == 0) {
                                this.cached_cachedSelf_ = cachedSelf__;
                                // The object is read only here; cache hits reuse cached_object_
                                // without calling getObject again.
                                this.cached_object_ = value.getObject();
                                this.cached_assumption0_ = assumption0;
                                this.cached_assumption1_ = assumption1;
                                state_ = state = state | 0b1 /* set-active getObject(SuperObject) */;
                                cachedDuplicateFound = true;
                            }
                        }
                    }
                    if (cachedDuplicateFound) {
                        lock.unlock();
                        hasLock = false;
                        return cached(value, cached_cachedSelf_, cached_object_);
                    }
                }
                // After this the node never caches again; the state becomes 0b10 and uncached
                // serves all calls.
                exclude_ = exclude | 0b1/* add-excluded getObject(SuperObject) */;
                state_ = (state & 0xfffffffe /* remove-active getObject(SuperObject) */) | 0b10 /* add-uncached */;
                lock.unlock();
                hasLock = false;
                return uncached(value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 0b1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Leaves bit 0b10 and exclude_ alone, so an uncached node stays uncached.
         */
        void removeCached_() {
            Lock lock = getLock();
            lock.lock();
            try {
                state_ = (state_ & 0xfffffffe /* remove-active getObject(SuperObject) */);
            } finally {
                lock.unlock();
            }
        }

        public static SuperBuiltins.GetObjectNode create() {
            return new GetObjectNodeGen();
        }
    }

    /**
     * Stateless singleton factory; createNode accepts no arguments and returns a fresh init node
     * each time.
     */
    @GeneratedBy(SuperBuiltins.SuperInitNode.class)
    public static final class SuperInitNodeFactory implements NodeFactory<SuperBuiltins.SuperInitNode> {

        private static final SuperInitNodeFactory SUPER_INIT_NODE_FACTORY_INSTANCE = new SuperInitNodeFactory();

        private SuperInitNodeFactory() {
        }

        @Override
        public Class<SuperBuiltins.SuperInitNode> getNodeClass() {
            return SuperBuiltins.SuperInitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, one per executed value: the receiver, the first argument, and the
            // second argument.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, so the node is created with no constructor arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SuperBuiltins.SuperInitNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected rather than ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SuperBuiltins.SuperInitNode> getInstance() {
            return SUPER_INIT_NODE_FACTORY_INSTANCE;
        }

        public static SuperBuiltins.SuperInitNode create() {
            return new SuperInitNodeGen();
        }

        /**
         * Chooses how super.__init__ runs from the receiver type, whether the first and second
         * arguments are NO_VALUE, and whether the node is inside a builtin function root.
         */
        @GeneratedBy(SuperBuiltins.SuperInitNode.class)
        public static final class SuperInitNodeGen extends SuperBuiltins.SuperInitNode {

            /**
             * Bits: 0b1 is init with a class given, 0b10 is initInPlace, 0b100 is init that
             * reads the caller frame, and 0b1000 is initFallback. Bits are only ever added, never
             * removed, so several can be active at once and getCost reports POLYMORPHIC.
             */
            @CompilationFinal private volatile int state_;

            /**
             * Inserted once, the first time the no-argument form in Python code is specialized;
             * its children read the class local and argument 0.
             */
            @Child private InitInPlaceData initInPlace_cache;
            /**
             * Present only once bit 0b100 is set; it is used by the no-argument form that runs
             * inside a builtin function root.
             */
            @Child private ReadCallerFrameNode init1_readCaller_;
            /**
             * Created with createDispatched(1) together with the caller-frame reader and passed to
             * the same init overload.
             */
            @Child private HashingStorageLibrary init1_hlib_;

            private SuperInitNodeGen() {
            }

            /**
             * Returns false when one of the specific init forms would take these arguments, so the
             * fallback runs only for inputs that none of them claims.
             */
            private boolean fallbackGuard_(VirtualFrame frame, int state, final Object value, final Object first, final Object second) {
                if ((value instanceof SuperObject)) {
                    // If explicit init is not active yet but first is a real value, the fallback
                    // must be refused so executeAndSpecialize can activate explicit init instead.
                    if (((state & 0b1) == 0 /* is-not-active init(SuperObject, Object, Object) */) && (!(PGuards.isNoValue(first)))) {
                        return false;
                    }
                    if ((first instanceof PNone) && (second instanceof PNone)) {
                        PNone firstBuiltinNodes = (PNone) first;
                        assert !(isInBuiltinFunctionRoot());
                        if (PGuards.isNoValue(firstBuiltinNodes)) {
                            PNone secondBuiltinNodes = (PNone) second;
                            if (PGuards.isNoValue(secondBuiltinNodes)) {
                                return false;
                            }
                        }
                        PNone firstBuiltinNodes1 = (PNone) first;
                        assert (isInBuiltinFunctionRoot());
                        if (PGuards.isNoValue(firstBuiltinNodes1)) {
                            PNone secondBuiltinNodes1 = (PNone) second;
                            if (PGuards.isNoValue(secondBuiltinNodes1)) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }

            @Override
        protected Object execute(VirtualFrame frame, Object value, Object first, Object second)
            {
            // Mask 0b111 covers the three SuperObject forms; bit 0b1000, the fallback, is tested
            // separately after them.
            int state = state_;
            if ((state & 0b111) != 0 /* is-active init(SuperObject, Object, Object) || initInPlace(SuperObject, PNone, PNone, Object, Object, ConditionProfile) || init(SuperObject, PNone, PNone, ReadCallerFrameNode, HashingStorageLibrary) */)
            {
            if ((value instanceof SuperObject)) {
            SuperObject valueCast_ = (SuperObject) value;
            if ((state & 0b1) != 0 /* is-active init(SuperObject, Object, Object) */) {
            // The first argument must be something other than NO_VALUE. The second may be
            // NO_VALUE, which gives an unbound super object.
            if ((!(PGuards.isNoValue(first)))) {
            return init(frame, valueCast_, first, second);
            }
            }
            // Both no-argument forms need first and second to be PNone instances that are also
            // NO_VALUE.
            if ((state & 0b110) != 0 /* is-active initInPlace(SuperObject, PNone, PNone, Object, Object, ConditionProfile) || init(SuperObject, PNone, PNone, ReadCallerFrameNode, HashingStorageLibrary) */) {
            if ((first instanceof PNone)) {
            PNone first2_ = (PNone) first;
            if ((second instanceof PNone)) {
            PNone second2_ = (PNone) second;
            if ((state & 0b10) != 0 /* is-active initInPlace(SuperObject, PNone, PNone, Object, Object, ConditionProfile) */) {
            InitInPlaceData s1_ = initInPlace_cache;
            // The cache object is read into a local once, and it is null until that form has been
            // specialized.
            if ((s1_ != null)) {
            assert !(isInBuiltinFunctionRoot());
            if ((PGuards.isNoValue(first2_)) && (PGuards.isNoValue(second2_))) {
            // Passes the inserted class reader, argument-0 reader and cell profile held by the
            // cache object.
            return initInPlace(frame, valueCast_, first2_, second2_, s1_.readClass_, s1_.readArgument_, s1_.isCellProfile_);
            }
            }
            }
            if ((state & 0b100) != 0 /* is-active init(SuperObject, PNone, PNone, ReadCallerFrameNode, HashingStorageLibrary) */) {
            assert (isInBuiltinFunctionRoot());
            if ((PGuards.isNoValue(first2_)) && (PGuards.isNoValue(second2_))) {
            // This form uses the node's own caller-frame reader and library children instead of
            // the cache object.
            return init(frame, valueCast_, first2_, second2_, init1_readCaller_, init1_hlib_);
            }
            }
            }
            }
            }
            }
            }
            // The guard is evaluated again on every call, so the fallback only serves arguments
            // that no active or activatable specific form would take.
            if ((state & 0b1000) != 0 /* is-active initFallback(Object, Object, Object) */ && fallbackGuard_(frame, state, value, first, second)) {
            return initFallback(value, first, second);
            }
            // No active form matched, so the node invalidates compiled code and specializes under
            // the lock.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value, first, second);
            }

            /**
             * Checks run in order: explicit arguments, then the no-argument form in Python code,
             * then the no-argument form in a builtin root, then the fallback. Example: a
             * SuperObject with first and second both NO_VALUE outside a builtin root sets 0b10; a
             * receiver that is not a SuperObject sets 0b1000.
             */
            private PNone executeAndSpecialize(VirtualFrame frame, Object value, Object first, Object second) {
            {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
            if ((value instanceof SuperObject)) {
            SuperObject valueCast0_ = (SuperObject) value;
            // Explicit arguments are checked first. A SuperObject with a real first argument never
            // reaches the no-argument forms.
            if ((!(PGuards.isNoValue(first)))) {
            // Bits are only ORed in, so an earlier specialization stays active alongside this one.
            state_ = state = state | 0b1 /* add-active init(SuperObject, Object, Object) */;
            lock.unlock();
            hasLock = false;
            return init(frame, valueCast0_, first, second);
            }
            if ((first instanceof PNone)) {
            PNone first3_ = (PNone) first;
            if ((second instanceof PNone)) {
            PNone second3_ = (PNone) second;
            // isInBuiltinFunctionRoot() is what separates this form from the caller-frame form
            // below; the two conditions are otherwise identical.
            if ((!(isInBuiltinFunctionRoot())) && (PGuards.isNoValue(first3_)) && (PGuards.isNoValue(second3_))) {
            // The holder is inserted into the tree first, so its accessors become children of the
            // holder rather than of this node.
            InitInPlaceData s1_ = super.insert(new InitInPlaceData());
            // createRead(frame) builds the class reader from the current frame at specialization
            // time.
            s1_.readClass_ = s1_.insertAccessor((createRead(frame)));
            // Index 0 selects the first argument of the current frame.
            s1_.readArgument_ = s1_.insertAccessor((ReadIndexedArgumentNode.create(0)));
            // A binary condition profile records which outcomes of the cell check have been seen.
            s1_.isCellProfile_ = ConditionProfile.createBinaryProfile();
            // The cache is assigned before the state bit is published, so execute never sees bit
            // 0b10 with a null cache.
            initInPlace_cache = s1_;
            state_ = state = state | 0b10 /* add-active initInPlace(SuperObject, PNone, PNone, Object, Object, ConditionProfile) */;
            lock.unlock();
            hasLock = false;
            return initInPlace(frame, valueCast0_, first3_, second3_, s1_.readClass_, s1_.readArgument_, s1_.isCellProfile_);
            }
            }
            }
            if ((first instanceof PNone)) {
            PNone first4_ = (PNone) first;
            if ((second instanceof PNone)) {
            PNone second4_ = (PNone) second;
            if ((isInBuiltinFunctionRoot()) && (PGuards.isNoValue(first4_)) && (PGuards.isNoValue(second4_))) {
            // Inserting the children adopts them into the tree before init uses them.
            init1_readCaller_ = super.insert((ReadCallerFrameNode.create()));
            // The dispatched library is limited to 1, the value passed here.
            init1_hlib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(1)));
            state_ = state = state | 0b100 /* add-active init(SuperObject, PNone, PNone, ReadCallerFrameNode, HashingStorageLibrary) */;
            lock.unlock();
            hasLock = false;
            return init(frame, valueCast0_, first4_, second4_, init1_readCaller_, init1_hlib_);
            }
            }
            }
            }
            // Every input that reaches this point activates the fallback, including receivers that
            // are not SuperObject.
            state_ = state = state | 0b1000 /* add-active initFallback(Object, Object, Object) */;
            lock.unlock();
            hasLock = false;
            return initFallback(value, first, second);
            } finally {
            if (hasLock) {
            lock.unlock();
            }
            }
            }
            }

            /**
             * Several forms can be active at once. For example, state 0b1 | 0b10 = 0b11 gives 0b11
             * & 0b10 ≠ 0, so the node reports POLYMORPHIC.
             */
            public NodeCost getCost()
            {
            int state = state_;
            if (state == 0)
            {
            return NodeCost.UNINITIALIZED;
            }
            else
            {
            if ((state & (state - 0b1)) == 0 /* is-single-active */)
            {
            return NodeCost.MONOMORPHIC;
            }
            else
            {
            return NodeCost.POLYMORPHIC;
            }
            }
            }

            /**
             * Groups the three values used by initInPlace under one node, so they are inserted and
             * published together.
             */
            @GeneratedBy(SuperBuiltins.SuperInitNode.class)
            private static final class InitInPlaceData extends Node {

            @Child ReadLocalVariableNode readClass_;
            @Child ReadIndexedArgumentNode readArgument_;
            @CompilationFinal ConditionProfile isCellProfile_;

            InitInPlaceData() {
            }

            public NodeCost getCost() {
            // NONE keeps this holder from adding to the cost reported for the tree.
            return NodeCost.NONE;

            }

            <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert so the outer node can adopt children under this
            // holder.
            return super.insert(node);
            }

            }

            }

            }

            /**
             * Singleton factory for the descriptor get node; the node takes three executed values
             * and no creation arguments.
             */
            @GeneratedBy(SuperBuiltins.GetNode.class)
            public static final class GetNodeFactory implements NodeFactory<SuperBuiltins.GetNode> {

            private static final GetNodeFactory GET_NODE_FACTORY_INSTANCE = new GetNodeFactory();

            private GetNodeFactory() {
            }

            @Override
            public Class<SuperBuiltins.GetNode> getNodeClass() {
            return SuperBuiltins.GetNode.class;
            }

            public List<Class<? extends Node>> getExecutionSignature()
            {
            // The three entries are the receiver and the two arguments passed to get.
            return Arrays.asList(Node.class, Node.class, Node.class);
            }

            public List<List<Class<?>>> getNodeSignatures()
            {
            return Arrays.asList(Arrays.asList());
            }

            @Override
            public SuperBuiltins.GetNode createNode(Object... arguments) {
            // Only the empty argument array is accepted; anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0)
            {
            return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
            }

            public static NodeFactory<SuperBuiltins.GetNode> getInstance()
            {
            return GET_NODE_FACTORY_INSTANCE;
            }

            public static SuperBuiltins.GetNode create() {
            return new GetNodeGen();
            }

            /**
             * Has a single specialization for a SuperObject receiver; it inserts a GetClassNode
             * the first time it specializes.
             */
            @GeneratedBy(SuperBuiltins.GetNode.class)
            public static final class GetNodeGen extends SuperBuiltins.GetNode {

            /**
             * Only bit 0b1 is ever set, so getCost reports UNINITIALIZED or MONOMORPHIC.
             */
            @CompilationFinal private volatile int state_;

            /**
             * Stays null until the first SuperObject call; it is set before bit 0b1, so the fast
             * path always finds it.
             */
            @Child private GetClassNode getClass_;

            private GetNodeGen() {
            }

            @Override
        protected Object execute(VirtualFrame frame, Object value, Object first, Object second)
            {
            // When the bit is set but the receiver is not a SuperObject, the call falls through to
            // executeAndSpecialize, which throws.
            int state = state_;
            if (state != 0 /* is-active */)
            {
            if ((value instanceof SuperObject))
            {
            SuperObject valueCast_ = (SuperObject) value;
            return get(valueCast_, first, second, getClass_);
            }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value, first, second);
            }

            /**
             * The int variant uses the same check and the same get, and reaches the same
             * specialization path when the receiver is not a SuperObject.
             */
            @Override
        protected Object executeWithInt(VirtualFrame frame, Object value, int first, Object second)
            {
            int state = state_;
            if (state != 0 /* is-active */)
            {
            if ((value instanceof SuperObject))
            {
            SuperObject valueCast_ = (SuperObject) value;
            return get(valueCast_, first, second, getClass_);
            }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value, first, second);
            }

            /**
             * Holds the lock while the GetClassNode is inserted and the bit is set, then releases
             * it before get runs.
             */
            private Object executeAndSpecialize(Object value, Object first, Object second) {
            {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
            if ((value instanceof SuperObject)) {
            SuperObject valueCast0_ = (SuperObject) value;
            // Each pass through here inserts a new GetClassNode; once the bit is set, SuperObject
            // calls take the fast path and do not return here.
            getClass_ = super.insert((GetClassNode.create()));
            state_ = state = state | 0b1 /* add-active get(SuperObject, Object, Object, GetClassNode) */;
            lock.unlock();
            hasLock = false;
            return get(valueCast0_, first, second, getClass_);
            }
            // The Node array contains only nulls because this node has no executed child nodes;
            // the three values are reported for the error.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, value, first, second);
            } finally {
            if (hasLock) {
            lock.unlock();
            }
            }
            }
            }

            public NodeCost getCost()
            {
            int state = state_;
            if (state == 0)
            {
            return NodeCost.UNINITIALIZED;
            }
            else
            {
            return NodeCost.MONOMORPHIC;
            }
            }

            }

            }

            /**
             * Singleton factory for the attribute lookup node, whose receiver and attribute are
             * the two executed values.
             */
            @GeneratedBy(SuperBuiltins.GetattributeNode.class)
            public static final class GetattributeNodeFactory implements NodeFactory<SuperBuiltins.GetattributeNode> {

            private static final GetattributeNodeFactory GETATTRIBUTE_NODE_FACTORY_INSTANCE = new GetattributeNodeFactory();

            private GetattributeNodeFactory() {
            }

            @Override
            public Class<SuperBuiltins.GetattributeNode> getNodeClass() {
            return SuperBuiltins.GetattributeNode.class;
            }

            public List<Class<? extends Node>> getExecutionSignature()
            {
            // Two entries: the receiver and the attribute argument.
            return Arrays.asList(Node.class, Node.class);
            }

            public List<List<Class<?>>> getNodeSignatures()
            {
            return Arrays.asList(Arrays.asList());
            }

            @Override
            public SuperBuiltins.GetattributeNode createNode(Object... arguments) {
            if (arguments.length == 0)
            {
            return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
            }

            public static NodeFactory<SuperBuiltins.GetattributeNode> getInstance()
            {
            return GETATTRIBUTE_NODE_FACTORY_INSTANCE;
            }

            public static SuperBuiltins.GetattributeNode create() {
            return new GetattributeNodeGen();
            }

            /**
             * Forwards a SuperObject receiver and the attribute to get together with the frame;
             * any other receiver raises UnsupportedSpecializationException.
             */
            @GeneratedBy(SuperBuiltins.GetattributeNode.class)
            public static final class GetattributeNodeGen extends SuperBuiltins.GetattributeNode {

            /**
             * Unlike the nodes that hold a lock, this field is not volatile, and it only records
             * that the SuperObject path is active.
             */
            @CompilationFinal private int state_;

            private GetattributeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object value, Object first) {
            int state = state_;
            if (state != 0 /* is-active */)
            {
            if ((value instanceof SuperObject))
            {
            SuperObject valueCast_ = (SuperObject) value;
            return get(frame, valueCast_, first);
            }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value, first);
            }

            /**
             * Sets the single bit without taking the lock, since no child node or cache is created
             * here.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object value, Object first) {
            {
            int state = state_;
            if ((value instanceof SuperObject)) {
            SuperObject valueCast0_ = (SuperObject) value;
            // Once this bit is set, later SuperObject calls skip specialization; a non-SuperObject
            // receiver still reaches the throw below.
            state_ = state = state | 0b1 /* add-active get(VirtualFrame, SuperObject, Object) */;
            return get(frame, valueCast0_, first);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, value, first);
            }
            }

            public NodeCost getCost()
            {
            int state = state_;
            if (state == 0)
            {
            return NodeCost.UNINITIALIZED;
            }
            else
            {
            return NodeCost.MONOMORPHIC;
            }
            }

            }

            }

            /**
             * Singleton factory for a one-argument node whose only executed value is the receiver.
             */
            @GeneratedBy(SuperBuiltins.ThisClassNode.class)
            public static final class ThisClassNodeFactory implements NodeFactory<SuperBuiltins.ThisClassNode> {

            private static final ThisClassNodeFactory THIS_CLASS_NODE_FACTORY_INSTANCE = new ThisClassNodeFactory();

            private ThisClassNodeFactory() {
            }

            @Override
            public Class<SuperBuiltins.ThisClassNode> getNodeClass() {
            return SuperBuiltins.ThisClassNode.class;
            }

            public List<Class<? extends Node>> getExecutionSignature()
            {
            return Arrays.asList(Node.class);
            }

            public List<List<Class<?>>> getNodeSignatures()
            {
            return Arrays.asList(Arrays.asList());
            }

            @Override
            public SuperBuiltins.ThisClassNode createNode(Object... arguments) {
            if (arguments.length == 0)
            {
            return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
            }

            public static NodeFactory<SuperBuiltins.ThisClassNode> getInstance()
            {
            return THIS_CLASS_NODE_FACTORY_INSTANCE;
            }

            public static SuperBuiltins.ThisClassNode create() {
            return new ThisClassNodeGen();
            }

            /**
             * One specialization: a SuperObject receiver is passed to getClass, and any other
             * receiver throws UnsupportedSpecializationException.
             */
            @GeneratedBy(SuperBuiltins.ThisClassNode.class)
            public static final class ThisClassNodeGen extends SuperBuiltins.ThisClassNode {

            @CompilationFinal private int state_;

            private ThisClassNodeGen() {
            }

            @Override
        protected Object execute(VirtualFrame frame, Object value)
            {
            int state = state_;
            if (state != 0 /* is-active */)
            {
            if ((value instanceof SuperObject))
            {
            SuperObject valueCast_ = (SuperObject) value;
            return getClass(valueCast_);
            }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
            }

            /**
             * Needs no lock, because it only sets bit 0b1 and inserts no children.
             */
            private Object executeAndSpecialize(Object value) {
            {
            int state = state_;
            if ((value instanceof SuperObject)) {
            SuperObject valueCast0_ = (SuperObject) value;
            state_ = state = state | 0b1 /* add-active getClass(SuperObject) */;
            return getClass(valueCast0_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }
            }

            public NodeCost getCost()
            {
            int state = state_;
            if (state == 0)
            {
            return NodeCost.UNINITIALIZED;
            }
            else
            {
            return NodeCost.MONOMORPHIC;
            }
            }

            }

            }

            /**
             * Singleton factory for another one-argument node on a SuperObject receiver, with no
             * creation arguments.
             */
            @GeneratedBy(SuperBuiltins.SelfNode.class)
            public static final class SelfNodeFactory implements NodeFactory<SuperBuiltins.SelfNode> {

            private static final SelfNodeFactory SELF_NODE_FACTORY_INSTANCE = new SelfNodeFactory();

            private SelfNodeFactory() {
            }

            @Override
            public Class<SuperBuiltins.SelfNode> getNodeClass() {
            return SuperBuiltins.SelfNode.class;
            }

            public List<Class<? extends Node>> getExecutionSignature()
            {
            return Arrays.asList(Node.class);
            }

            public List<List<Class<?>>> getNodeSignatures()
            {
            return Arrays.asList(Arrays.asList());
            }

            @Override
            public SuperBuiltins.SelfNode createNode(Object... arguments) {
            if (arguments.length == 0)
            {
            return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
            }

            public static NodeFactory<SuperBuiltins.SelfNode> getInstance()
            {
            return SELF_NODE_FACTORY_INSTANCE;
            }

            public static SuperBuiltins.SelfNode create() {
            return new SelfNodeGen();
            }

            /**
             * Follows the same single-bit pattern; its fast path and its specialization both call
             * getClass with the SuperObject.
             */
            @GeneratedBy(SuperBuiltins.SelfNode.class)
            public static final class SelfNodeGen extends SuperBuiltins.SelfNode {

            @CompilationFinal private int state_;

            private SelfNodeGen() {
            }

            @Override
        protected Object execute(VirtualFrame frame, Object value)
            {
            int state = state_;
            if (state != 0 /* is-active */)
            {
            if ((value instanceof SuperObject))
            {
            SuperObject valueCast_ = (SuperObject) value;
            // The receiver is checked again on every call, even after activation, because the mask
            // alone does not prove the type.
            return getClass(valueCast_);
            }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
            }

            private Object executeAndSpecialize(Object value) {
            {
            int state = state_;
            if ((value instanceof SuperObject)) {
            SuperObject valueCast0_ = (SuperObject) value;
            state_ = state = state | 0b1 /* add-active getClass(SuperObject) */;
            return getClass(valueCast0_);
            }
            // Only a receiver that is not a SuperObject gets here after activation; the state is
            // left unchanged.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }
            }

            public NodeCost getCost()
            {
            int state = state_;
            if (state == 0)
            {
            return NodeCost.UNINITIALIZED;
            }
            else
            {
            return NodeCost.MONOMORPHIC;
            }
            }

            }

            }

            /**
             * Singleton factory for the last one-argument node in the list returned by
             * getFactories.
             */
            @GeneratedBy(SuperBuiltins.SelfClassNode.class)
            public static final class SelfClassNodeFactory implements NodeFactory<SuperBuiltins.SelfClassNode> {

            private static final SelfClassNodeFactory SELF_CLASS_NODE_FACTORY_INSTANCE = new SelfClassNodeFactory();

            private SelfClassNodeFactory() {
            }

            @Override
            public Class<SuperBuiltins.SelfClassNode> getNodeClass() {
            return SuperBuiltins.SelfClassNode.class;
            }

            public List<Class<? extends Node>> getExecutionSignature()
            {
            return Arrays.asList(Node.class);
            }

            public List<List<Class<?>>> getNodeSignatures()
            {
            return Arrays.asList(Arrays.asList());
            }

            @Override
            public SuperBuiltins.SelfClassNode createNode(Object... arguments) {
            if (arguments.length == 0)
            {
            return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
            }

            public static NodeFactory<SuperBuiltins.SelfClassNode> getInstance()
            {
            return SELF_CLASS_NODE_FACTORY_INSTANCE;
            }

            public static SuperBuiltins.SelfClassNode create() {
            return new SelfClassNodeGen();
            }

            /**
             * Takes the receiver, calls getClass on it when it is a SuperObject, and otherwise
             * raises UnsupportedSpecializationException.
             */
            @GeneratedBy(SuperBuiltins.SelfClassNode.class)
            public static final class SelfClassNodeGen extends SuperBuiltins.SelfClassNode {

            @CompilationFinal private int state_;

            private SelfClassNodeGen() {
            }

            @Override
        protected Object execute(VirtualFrame frame, Object value)
            {
            int state = state_;
            if (state != 0 /* is-active */)
            {
            if ((value instanceof SuperObject))
            {
            SuperObject valueCast_ = (SuperObject) value;
            return getClass(valueCast_);
            }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
            }

            private Object executeAndSpecialize(Object value) {
            {
            int state = state_;
            if ((value instanceof SuperObject)) {
            SuperObject valueCast0_ = (SuperObject) value;
            // The bit is written without a lock; a second writer would store the same value 0b1.
            state_ = state = state | 0b1 /* add-active getClass(SuperObject) */;
            return getClass(valueCast0_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }
            }

            /**
             * Only 0 and 0b1 are possible here, so the result is UNINITIALIZED or MONOMORPHIC.
             */
            public NodeCost getCost()
            {
            int state = state_;
            if (state == 0)
            {
            return NodeCost.UNINITIALIZED;
            }
            else
            {
            return NodeCost.MONOMORPHIC;
            }
            }

            }

            }

            }
