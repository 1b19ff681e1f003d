/*
 * Dispatches a keyword-copy operation between a PDict and a PKeyword array to one of two
 * behaviours, doBuiltinDict when the dict passes the built-in dict check and doDict when it does
 * not. Each behaviour has a cached form that keeps a library per receiver shape and an uncached
 * form that looks libraries up on every call. Bits in state_ record which forms are active, and
 * bits in exclude_ record forms that have been replaced. execute runs the fast checks, and
 * executeAndSpecialize adds cache entries under the node lock. The nested AddKeywordNodeGen
 * follows the same scheme for a single value added to a CopyKeywordsState, choosing among add and
 * two addExc forms.
 */
package com.oracle.graal.python.nodes.argument.keywords;

import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.control.GetNextNodeFactory;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CannotCastException;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Cached, self-specializing node. Bits of state_: 0b1 builtin dict with a cached
 * HashingStorageLibrary, 0b10 builtin dict with an uncached library, 0b100 other dict with a
 * cached PythonObjectLibrary, 0b1000 other dict with an uncached library. A bit of exclude_ is set
 * when a cached form gives way to its uncached form.
 */
@GeneratedBy(CopyKeywordsNode.class)
public final class CopyKeywordsNodeGen extends CopyKeywordsNode {

    /**
     * One shared instance returned by getUncached; it keeps no per-site state.
     */
    private static final Uncached UNCACHED = new Uncached();
    /**
     * Resolved once per class and used both to create cached libraries bound to a receiver and to
     * fetch uncached ones.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Compiled code treats this as a constant, so every write to it happens behind
     * transferToInterpreterAndInvalidate and under the node lock.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Bit 0b1 excludes the cached builtin-dict form and bit 0b10 excludes the cached other-dict
     * form. Once set, executeAndSpecialize never rebuilds those forms.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;
    /**
     * Each cache is a linked list whose head is the newest entry, because a new entry takes the
     * old head as its next_. These lists are only read when the matching state_ bit is set.
     */
    @Child private BuiltinDict0Data builtinDict0_cache;
    @Child private BuiltinDict1Data builtinDict1_cache;
    @Child private Dict0Data dict0_cache;
    @Child private Dict1Data dict1_cache;

    private CopyKeywordsNodeGen() {
    }

    /**
     * Walks the active caches in a fixed order: cached builtin, uncached builtin, cached other,
     * uncached other. It runs the first entry whose guards accept the dict; if none does, it falls
     * back to specializing. ExplodeLoop unrolls the list walks, whose length is bounded by the
     * inline-cache depth.
     */
    @Override
    @ExplodeLoop
    public void execute(PArguments.ThreadState threadState, PDict dict, PKeyword[] keywords) {
        // The state is read once, so every check in this call sees the same value even if another
        // thread specializes concurrently.
        int state = state_;
        if (state != 0 /* is-active */) {
            // An entry matches only if its cached library accepts this dict's storage and the dict
            // passes the built-in check. A builtin dict with a storage kind the library was not
            // created for moves on to the next entry.
            if ((state & 0b1) != 0 /* is-active */) {
                BuiltinDict0Data s0_ = builtinDict0_cache;
                while (s0_ != null) {
                    if ((s0_.lib_.accepts(dict.getDictStorage()))
                            && isBuiltinDict(dict, s0_.classProfile_)) {
                        doBuiltinDict(threadState, dict, keywords, s0_.addKeywordNode_, s0_.classProfile_, s0_.lib_);
                        return;
                    }
                    s0_ = s0_.next_;
                }
            }
            // Entries of this form check only the built-in profile. Any builtin dict matches the
            // first entry, and the library is fetched per call behind a boundary.
            if ((state & 0b10) != 0 /* is-active */) {
                BuiltinDict1Data s2_ = builtinDict1_cache;
                while (s2_ != null) {
                    if (isBuiltinDict(dict, s2_.classProfile_)) {
                        builtinDict1Boundary(state, s2_, threadState, dict, keywords);
                        return;
                    }
                    s2_ = s2_.next_;
                }
            }
            // Mirror of the builtin case for dicts that fail the built-in check, with the
            // PythonObjectLibrary bound to the dict itself.
            if ((state & 0b100) != 0 /* is-active */) {
                Dict0Data s3_ = dict0_cache;
                while (s3_ != null) {
                    if ((s3_.pol_.accepts(dict))
                            && !isBuiltinDict(dict, s3_.classProfile_)) {
                        doDict(threadState, dict, keywords, s3_.getNextNode_, s3_.castToJavaStringNode_, s3_.errorProfile_, s3_.pol_, s3_.raiseNode_, s3_.classProfile_);
                        return;
                    }
                    s3_ = s3_.next_;
                }
            }
            if ((state & 0b1000) != 0 /* is-active */) {
                Dict1Data s4_ = dict1_cache;
                while (s4_ != null) {
                    if (!isBuiltinDict(dict, s4_.classProfile_)) {
                        dict1Boundary(state, s4_, threadState, dict, keywords);
                        return;
                    }
                    s4_ = s4_.next_;
                }
            }
        }
        // Reaching here means no active entry matched. Compiled code built on the current state is
        // invalidated before the caches are changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(threadState, dict, keywords);
    }

    /**
     * Runs outside compiled code because the uncached library lookup depends on the runtime
     * storage object. The state parameter is not read.
     */
    @CompilerDirectives.TruffleBoundary
    private void builtinDict1Boundary(int state, BuiltinDict1Data s2_, PArguments.ThreadState threadState, PDict dict, PKeyword[] keywords) {
        // This node is installed as the encapsulating node for the duration of the call, and the
        // previous one is restored in finally, so uncached library code that asks for the current
        // node sees this one.
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            HashingStorageLibrary lib = HASHING_STORAGE_LIBRARY_.getUncached(dict.getDictStorage());
            doBuiltinDict(threadState, dict, keywords, s2_.addKeywordNode_, s2_.classProfile_, lib);
        } finally {
            encapsulating_.set(prev_);
        }
    }

    /**
     * Same pattern as builtinDict1Boundary, but it fetches an uncached PythonObjectLibrary for the
     * dict itself.
     */
    @CompilerDirectives.TruffleBoundary
    private void dict1Boundary(int state, Dict1Data s4_, PArguments.ThreadState threadState, PDict dict, PKeyword[] keywords) {
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            PythonObjectLibrary pol = PYTHON_OBJECT_LIBRARY_.getUncached(dict);
            doDict(threadState, dict, keywords, s4_.getNextNode_, s4_.castToJavaStringNode_, s4_.errorProfile_, pol, s4_.raiseNode_, s4_.classProfile_);
        } finally {
            encapsulating_.set(prev_);
        }
    }

    /**
     * Under the node lock, each form is tried in the same order as execute. A form that is not
     * excluded first looks for a matching entry, then adds one if the guard holds and the list is
     * below PythonOptions.getCallSiteInlineCacheMaxDepth(). The lock is released before the chosen
     * method runs, so specialization never holds it during the actual copy.
     */
    private void executeAndSpecialize(PArguments.ThreadState threadState, PDict dict, PKeyword[] keywords) {
        Lock lock = getLock();
        boolean hasLock = true;
        // hasLock tracks whether the lock is still held, so the outer finally unlocks exactly
        // once. This holds even if a method called after an early unlock throws.
        lock.lock();
        try {
            int state = state_;
            int exclude = exclude_;
            // The cached builtin form is skipped entirely once the uncached builtin form has
            // replaced it.
            if ((exclude & 0b1) == 0 /* is-not-excluded */) {
                // This counts the entries inspected. When none matches, it equals the list length
                // and is compared against the depth limit below.
                int count0_ = 0;
                BuiltinDict0Data s0_ = builtinDict0_cache;
                if ((state & 0b1) != 0 /* is-active */) {
                    while (s0_ != null) {
                        if (s0_.lib_.accepts(dict.getDictStorage()) && isBuiltinDict(dict, s0_.classProfile_)) {
                            break;
                        }
                        s0_ = s0_.next_;
                        count0_++;
                    }
                }
                // s0_ is null when the form is inactive or no entry matched. In that case a new
                // entry may be created.
                if (s0_ == null) {
                    IsBuiltinClassProfile classProfile = super.insert(IsBuiltinClassProfile.create());
                    // The profile is created before the entry because the guard needs one to run.
                    // Example: with a depth limit of 3 and three non-matching entries, count0_ is
                    // 3, no entry is added, and control moves on to the uncached builtin form.
                    if (isBuiltinDict(dict, classProfile) && count0_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                        // The new entry is linked in front of the existing head, and only then
                        // published as the head.
                        s0_ = super.insert(new BuiltinDict0Data(builtinDict0_cache));
                        s0_.addKeywordNode_ = s0_.insertAccessor(AddKeywordNodeGen.create());
                        s0_.classProfile_ = s0_.insertAccessor(classProfile);
                        s0_.lib_ = s0_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(dict.getDictStorage()));
                        this.builtinDict0_cache = s0_;
                        // The local state is updated alongside the field, so later checks in this
                        // call see the newly active bit.
                        state_ = state = state | 0b1 /* add-active */;
                    }
                }
                // The lock is dropped before doBuiltinDict. hasLock is cleared so finally does not
                // unlock a second time.
                if (s0_ != null) {
                    lock.unlock();
                    hasLock = false;
                    doBuiltinDict(threadState, dict, keywords, s0_.addKeywordNode_, s0_.classProfile_, s0_.lib_);
                    return;
                }
            }
            HashingStorageLibrary lib;
            // The encapsulating node is set here because the uncached-builtin branch fetches its
            // library uncached.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                int count2_ = 0;
                BuiltinDict1Data s2_ = builtinDict1_cache;
                // lib stays null unless an existing entry matched or a new entry was made. Both
                // paths assign it before use.
                lib = null;
                if ((state & 0b10) != 0 /* is-active */) {
                    while (s2_ != null) {
                        if (isBuiltinDict(dict, s2_.classProfile_)) {
                            lib = HASHING_STORAGE_LIBRARY_.getUncached(dict.getDictStorage());
                            break;
                        }
                        s2_ = s2_.next_;
                        count2_++;
                    }
                }
                // Reached when the cached builtin form is excluded, over its limit, or its guard
                // failed. The guard is checked again here with a fresh profile.
                if (s2_ == null) {
                    IsBuiltinClassProfile classProfile = super.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinDict(dict, classProfile) && count2_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                        s2_ = super.insert(new BuiltinDict1Data(builtinDict1_cache));
                        s2_.addKeywordNode_ = s2_.insertAccessor(AddKeywordNodeGen.create());
                        s2_.classProfile_ = s2_.insertAccessor(classProfile);
                        lib = HASHING_STORAGE_LIBRARY_.getUncached(dict.getDictStorage());
                        this.builtinDict1_cache = s2_;
                        // Switching to the uncached builtin form retires the cached one for good.
                        // It sets exclusion bit 0b1, drops builtinDict0_cache, and clears state
                        // bit 0b1.
                        exclude_ = exclude = exclude | 0b1 /* add-excluded */;
                        this.builtinDict0_cache = null;
                        // The mask 0xfffffffe clears only bit 0b1. For example, state 0b0101
                        // becomes 0b0100, and OR-ing 0b10 then gives 0b0110.
                        state = state & 0xfffffffe /* remove-active */;
                        state_ = state = state | 0b10 /* add-active */;
                    }
                }
                if (s2_ != null) {
                    lock.unlock();
                    hasLock = false;
                    doBuiltinDict(threadState, dict, keywords, s2_.addKeywordNode_, s2_.classProfile_, lib);
                    return;
                }
            } finally {
                encapsulating_.set(prev_);
            }
            // The cached other-dict form, skipped once exclusion bit 0b10 is set by the uncached
            // other-dict form.
            if ((exclude & 0b10) == 0 /* is-not-excluded */) {
                int count3_ = 0;
                Dict0Data s3_ = dict0_cache;
                if ((state & 0b100) != 0 /* is-active */) {
                    while (s3_ != null) {
                        if (s3_.pol_.accepts(dict) && !isBuiltinDict(dict, s3_.classProfile_)) {
                            break;
                        }
                        s3_ = s3_.next_;
                        count3_++;
                    }
                }
                // A new entry gets its own iteration, string-cast, error-profile and raise
                // children, plus a PythonObjectLibrary created for this dict.
                if (s3_ == null) {
                    IsBuiltinClassProfile classProfile = super.insert(IsBuiltinClassProfile.create());
                    if (!isBuiltinDict(dict, classProfile) && count3_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                        s3_ = super.insert(new Dict0Data(dict0_cache));
                        s3_.getNextNode_ = s3_.insertAccessor(GetNextNodeFactory.GetNextWithoutFrameNodeGen.create());
                        s3_.castToJavaStringNode_ = s3_.insertAccessor(CastToJavaStringNode.create());
                        s3_.errorProfile_ = s3_.insertAccessor(IsBuiltinClassProfile.create());
                        s3_.pol_ = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(dict));
                        s3_.raiseNode_ = s3_.insertAccessor(PRaiseNode.create());
                        s3_.classProfile_ = s3_.insertAccessor(classProfile);
                        this.dict0_cache = s3_;
                        state_ = state = state | 0b100 /* add-active */;
                    }
                }
                if (s3_ != null) {
                    lock.unlock();
                    hasLock = false;
                    doDict(threadState, dict, keywords, s3_.getNextNode_, s3_.castToJavaStringNode_, s3_.errorProfile_, s3_.pol_, s3_.raiseNode_, s3_.classProfile_);
                    return;
                }
            }
            // Last form, the uncached other-dict one, set up in the same way as the uncached
            // builtin form.
            EncapsulatingNodeReference encapsulating_1 = EncapsulatingNodeReference.getCurrent();
            Node prev_1 = encapsulating_1.set(this);
            try {
                int count4_ = 0;
                Dict1Data s4_ = dict1_cache;
                PythonObjectLibrary pol = null;
                if ((state & 0b1000) != 0 /* is-active */) {
                    while (s4_ != null) {
                        if (!isBuiltinDict(dict, s4_.classProfile_)) {
                            pol = PYTHON_OBJECT_LIBRARY_.getUncached(dict);
                            break;
                        }
                        s4_ = s4_.next_;
                        count4_++;
                    }
                }
                // pol is fetched uncached rather than stored, so the entry holds no library child.
                if (s4_ == null) {
                    IsBuiltinClassProfile classProfile = super.insert(IsBuiltinClassProfile.create());
                    if (!isBuiltinDict(dict, classProfile) && count4_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                        s4_ = super.insert(new Dict1Data(dict1_cache));
                        s4_.getNextNode_ = s4_.insertAccessor(GetNextNodeFactory.GetNextWithoutFrameNodeGen.create());
                        s4_.castToJavaStringNode_ = s4_.insertAccessor(CastToJavaStringNode.create());
                        s4_.errorProfile_ = s4_.insertAccessor(IsBuiltinClassProfile.create());
                        pol = PYTHON_OBJECT_LIBRARY_.getUncached(dict);
                        s4_.raiseNode_ = s4_.insertAccessor(PRaiseNode.create());
                        s4_.classProfile_ = s4_.insertAccessor(classProfile);
                        this.dict1_cache = s4_;
                        // This retires the cached other-dict form: it sets exclusion bit 0b10,
                        // drops dict0_cache, and the mask 0xfffffffb clears state bit 0b100.
                        exclude_ = exclude = exclude | 0b10 /* add-excluded */;
                        this.dict0_cache = null;
                        state = state & 0xfffffffb /* remove-active */;
                        state_ = state = state | 0b1000 /* add-active */;
                    }
                }
                if (s4_ != null) {
                    lock.unlock();
                    hasLock = false;
                    doDict(threadState, dict, keywords, s4_.getNextNode_, s4_.castToJavaStringNode_, s4_.errorProfile_, pol, s4_.raiseNode_, s4_.classProfile_);
                    return;
                }
            } finally {
                encapsulating_1.set(prev_1);
            }
            // Thrown only when every form above fell through, meaning no entry matched and none
            // could be added.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, threadState, dict, keywords);
        } finally {
            // The lock is released here only on paths that never reached an early unlock,
            // including this exception.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports the node's polymorphism from state_ and the cache list lengths.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        }
        // state & (state - 1) clears the lowest set bit, so the result is zero only when exactly
        // one bit is set. For example, 0b0100 & 0b0011 is 0, but 0b0101 & 0b0100 is nonzero.
        if ((state & (state - 1)) == 0 /* is-single-active */) {
            BuiltinDict0Data s0_ = builtinDict0_cache;
            BuiltinDict1Data s2_ = builtinDict1_cache;
            Dict0Data s3_ = dict0_cache;
            Dict1Data s4_ = dict1_cache;
            // With a single active form, the node is monomorphic only if no cache list has more
            // than one entry.
            if ((s0_ == null || s0_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Each call returns a fresh node with all caches empty and state 0, so its first execute
     * always specializes.
     */
    public static CopyKeywordsNode create() {
        return new CopyKeywordsNodeGen();
    }

    /**
     * For callers without a node tree. Every call through it takes the boundary-marked path.
     */
    public static CopyKeywordsNode getUncached() {
        return UNCACHED;
    }

    /**
     * Cache entry for the builtin form with a cached library. The library is bound to the storage
     * it was created for, and its accepts check gates reuse.
     */
    @GeneratedBy(CopyKeywordsNode.class)
    private static final class BuiltinDict0Data extends Node {

        @Child BuiltinDict0Data next_;
        @Child AddKeywordNode addKeywordNode_;
        @Child IsBuiltinClassProfile classProfile_;
        @Child HashingStorageLibrary lib_;

        /**
         * The constructor stores the current list head as next_, which prepends this entry to the
         * list.
         */
        BuiltinDict0Data(BuiltinDict0Data next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes Node.insert so the outer node can adopt children into this entry and keep
            // parent links correct.
            return super.insert(node);
        }
    }

    /**
     * Cache entry for the uncached builtin form. It holds no library because one is fetched per
     * call.
     */
    @GeneratedBy(CopyKeywordsNode.class)
    private static final class BuiltinDict1Data extends Node {

        @Child BuiltinDict1Data next_;
        @Child AddKeywordNode addKeywordNode_;
        @Child IsBuiltinClassProfile classProfile_;

        BuiltinDict1Data(BuiltinDict1Data next_) {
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

    /**
     * Cache entry for the cached other-dict form. It carries the children doDict needs, with
     * errorProfile_ and classProfile_ as separate profiles.
     */
    @GeneratedBy(CopyKeywordsNode.class)
    private static final class Dict0Data extends Node {

        @Child Dict0Data next_;
        @Child GetNextNode.GetNextWithoutFrameNode getNextNode_;
        @Child CastToJavaStringNode castToJavaStringNode_;
        @Child IsBuiltinClassProfile errorProfile_;
        @Child PythonObjectLibrary pol_;
        @Child PRaiseNode raiseNode_;
        @Child IsBuiltinClassProfile classProfile_;

        Dict0Data(Dict0Data next_) {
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

    /**
     * Same as Dict0Data but without pol_, since the uncached form looks the library up on each
     * call.
     */
    @GeneratedBy(CopyKeywordsNode.class)
    private static final class Dict1Data extends Node {

        @Child Dict1Data next_;
        @Child GetNextNode.GetNextWithoutFrameNode getNextNode_;
        @Child CastToJavaStringNode castToJavaStringNode_;
        @Child IsBuiltinClassProfile errorProfile_;
        @Child PRaiseNode raiseNode_;
        @Child IsBuiltinClassProfile classProfile_;

        Dict1Data(Dict1Data next_) {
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

    /**
     * Singleton used without a tree. It picks the behaviour on each call with uncached profiles
     * and libraries, and runs behind a boundary.
     */
    @GeneratedBy(CopyKeywordsNode.class)
    private static final class Uncached extends CopyKeywordsNode {

        @CompilerDirectives.TruffleBoundary
        @Override
        public void execute(PArguments.ThreadState threadState, PDict dict, PKeyword[] keywords) {
            // The two checks use separate uncached profiles and are complementary, so one of the
            // two branches is expected to return.
            if (isBuiltinDict(dict, IsBuiltinClassProfile.getUncached())) {
                doBuiltinDict(threadState, dict, keywords, AddKeywordNodeGen.getUncached(), IsBuiltinClassProfile.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached(dict.getDictStorage()));
                return;
            }
            if (!isBuiltinDict(dict, IsBuiltinClassProfile.getUncached())) {
                doDict(threadState, dict, keywords, GetNextNodeFactory.GetNextWithoutFrameNodeGen.getUncached(), CastToJavaStringNode.getUncached(), IsBuiltinClassProfile.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(dict), PRaiseNode.getUncached(), IsBuiltinClassProfile.getUncached());
                return;
            }
            // Reached only if both complementary checks reject the dict.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, threadState, dict, keywords);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * This shared instance has no parent, so it cannot be inserted as a child of another node.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
    /**
     * Cached node for adding one value to a CopyKeywordsState. Bit 0b1 is add with a cached
     * library. Bit 0b10 is addExc with a cached library. Bit 0b100 is addExc with an uncached
     * library behind a boundary. add is dropped for good once it throws CannotCastException.
     */
    @GeneratedBy(AddKeywordNode.class)
    static final class AddKeywordNodeGen extends AddKeywordNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0b1 of exclude_ bars add after a failed cast; bit 0b10 bars the cached addExc form
         * once the uncached one takes over.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * The two lists hold per-storage entries. The two single children serve the uncached
         * addExc form, which needs no per-storage entry.
         */
        @Child private AddData add_cache;
        @Child private AddExc0Data addExc0_cache;
        @Child private PRaiseNode addExc1_raiseNode_;
        @Child private CastToJavaStringNode addExc1_castToJavaStringNode_;

        private AddKeywordNodeGen() {
        }

        /**
         * The dispatch is identical to execute below, and both entry points share the same caches
         * and state. An entry is picked by whether its library accepts the state's hashing
         * storage.
         */
        @Override
        @ExplodeLoop
        public CopyKeywordsState executeWithState(Object value, CopyKeywordsState copyState) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active */) {
                    AddData s0_ = add_cache;
                    while (s0_ != null) {
                        // add is tried first. If it throws CannotCastException, add is removed
                        // under the lock and the call is redone through executeAndSpecialize,
                        // which can then only choose an addExc form.
                        if ((s0_.lib_.accepts(copyState.getHashingStorage()))) {
                            try {
                                return add(value, copyState, s0_.castToJavaStringNode_, s0_.lib_);
                            } catch (CannotCastException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    // Setting exclusion bit 0b1 and clearing state bit 0b1
                                    // together keeps execute and executeAndSpecialize from ever
                                    // choosing add again on this node.
                                    exclude_ = exclude_ | 0b1 /* add-excluded */;
                                    state_ = state_ & 0xfffffffe /* remove-active */;
                                    add_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return executeAndSpecialize(value, copyState);
                            }
                        }
                        s0_ = s0_.next_;
                    }
                }
                // A matching addExc entry returns its result directly. No exception path is
                // attached at this level.
                if ((state & 0b10) != 0 /* is-active */) {
                    AddExc0Data s1_ = addExc0_cache;
                    while (s1_ != null) {
                        if ((s1_.lib_.accepts(copyState.getHashingStorage()))) {
                            return addExc(value, copyState, s1_.raiseNode_, s1_.castToJavaStringNode_, s1_.lib_);
                        }
                        s1_ = s1_.next_;
                    }
                }
                // Once the uncached addExc form is active it accepts every call, so nothing after
                // it runs.
                if ((state & 0b100) != 0 /* is-active */) {
                    return addExc1Boundary(state, value, copyState);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value, copyState);
        }

        /**
         * The library is resolved per call for the current storage. This node is set as the
         * encapsulating node while it runs. state is not read.
         */
        @CompilerDirectives.TruffleBoundary
        private CopyKeywordsState addExc1Boundary(int state, Object value, CopyKeywordsState copyState) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                HashingStorageLibrary addExc1Lib = HASHING_STORAGE_LIBRARY_.getUncached(copyState.getHashingStorage());
                return addExc(value, copyState, addExc1_raiseNode_, addExc1_castToJavaStringNode_, addExc1Lib);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Same steps as executeWithState above; the only difference is the entry point.
         */
        @Override
        @ExplodeLoop
        public CopyKeywordsState execute(Object value, CopyKeywordsState copyState) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active */) {
                    AddData s0_ = add_cache;
                    while (s0_ != null) {
                        if ((s0_.lib_.accepts(copyState.getHashingStorage()))) {
                            try {
                                return add(value, copyState, s0_.castToJavaStringNode_, s0_.lib_);
                            } catch (CannotCastException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b1 /* add-excluded */;
                                    state_ = state_ & 0xfffffffe /* remove-active */;
                                    add_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return executeAndSpecialize(value, copyState);
                            }
                        }
                        s0_ = s0_.next_;
                    }
                }
                if ((state & 0b10) != 0 /* is-active */) {
                    AddExc0Data s1_ = addExc0_cache;
                    while (s1_ != null) {
                        if ((s1_.lib_.accepts(copyState.getHashingStorage()))) {
                            return addExc(value, copyState, s1_.raiseNode_, s1_.castToJavaStringNode_, s1_.lib_);
                        }
                        s1_ = s1_.next_;
                    }
                }
                if ((state & 0b100) != 0 /* is-active */) {
                    return addExc1Boundary0(state, value, copyState);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value, copyState);
        }

        @CompilerDirectives.TruffleBoundary
        private CopyKeywordsState addExc1Boundary0(int state, Object value, CopyKeywordsState copyState) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                HashingStorageLibrary addExc1Lib = HASHING_STORAGE_LIBRARY_.getUncached(copyState.getHashingStorage());
                return addExc(value, copyState, addExc1_raiseNode_, addExc1_castToJavaStringNode_, addExc1Lib);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Under the node lock, add is tried, then cached addExc, then uncached addExc, each unless
         * excluded. The cached forms are limited by
         * PythonOptions.getCallSiteInlineCacheMaxDepth(). The lock is released before running the
         * chosen method.
         */
        private CopyKeywordsState executeAndSpecialize(Object value, CopyKeywordsState copyState) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // The add form is skipped once a cast has failed, or once an addExc form has taken
                // over.
                if ((exclude & 0b1) == 0 /* is-not-excluded */) {
                    int count0_ = 0;
                    AddData s0_ = add_cache;
                    if ((state & 0b1) != 0 /* is-active */) {
                        while (s0_ != null) {
                            if (s0_.lib_.accepts(copyState.getHashingStorage())) {
                                break;
                            }
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    // The guard here is only the depth limit, since add itself has no extra
                    // condition. With an empty cache, count0_ is 0, so an entry is always created
                    // on the first call.
                    if (s0_ == null && count0_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                        s0_ = super.insert(new AddData(add_cache));
                        s0_.castToJavaStringNode_ = s0_.insertAccessor(CastToJavaStringNode.create());
                        s0_.lib_ = s0_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(copyState.getHashingStorage()));
                        this.add_cache = s0_;
                        state_ = state = state | 0b1 /* add-active */;
                    }
                    if (s0_ != null) {
                        // The lock is released before add runs because add may run arbitrary
                        // conversion code.
                        try {
                            lock.unlock();
                            hasLock = false;
                            return add(value, copyState, s0_.castToJavaStringNode_, s0_.lib_);
                        } catch (CannotCastException ex) {
                            // The lock is no longer held here. It is taken again only to retire
                            // add, and released before the recursive call so that call can take it
                            // afresh.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b1 /* add-excluded */;
                                state_ = state_ & 0xfffffffe /* remove-active */;
                                add_cache = null;
                            } finally {
                                lock.unlock();
                            }
                            // The recursion ends because exclusion bit 0b1 is now set, so the next
                            // pass starts at the addExc forms.
                            return executeAndSpecialize(value, copyState);
                        }
                    }
                }
                // The cached addExc form, used until the uncached one excludes it.
                if ((exclude & 0b10) == 0 /* is-not-excluded */) {
                    int count1_ = 0;
                    AddExc0Data s1_ = addExc0_cache;
                    if ((state & 0b10) != 0 /* is-active */) {
                        while (s1_ != null) {
                            if (s1_.lib_.accepts(copyState.getHashingStorage())) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    if (s1_ == null && count1_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                        s1_ = super.insert(new AddExc0Data(addExc0_cache));
                        s1_.raiseNode_ = s1_.insertAccessor(PRaiseNode.create());
                        s1_.castToJavaStringNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                        s1_.lib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(copyState.getHashingStorage()));
                        this.addExc0_cache = s1_;
                        // Activating cached addExc also retires add. It excludes bit 0b1, drops
                        // add_cache, and clears state bit 0b1.
                        exclude_ = exclude = exclude | 0b1 /* add-excluded */;
                        add_cache = null;
                        state = state & 0xfffffffe /* remove-active */;
                        state_ = state = state | 0b10 /* add-active */;
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return addExc(value, copyState, s1_.raiseNode_, s1_.castToJavaStringNode_, s1_.lib_);
                    }
                }
                HashingStorageLibrary addExc1Lib;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // The uncached addExc form is reached when both cached forms are excluded or
                    // at their depth limit. It uses single children rather than a list.
                    addExc1_raiseNode_ = super.insert(PRaiseNode.create());
                    addExc1_castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    addExc1Lib = HASHING_STORAGE_LIBRARY_.getUncached(copyState.getHashingStorage());
                    // Both cached forms are excluded together with mask 0b11, and both of their
                    // caches are dropped.
                    exclude_ = exclude = exclude | 0b11;
                    add_cache = null;
                    addExc0_cache = null;
                    // 0xfffffffc clears bits 0b1 and 0b10. For example, state 0b011 becomes 0, and
                    // OR-ing 0b100 leaves only the uncached addExc form active.
                    state = state & 0xfffffffc;
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return addExc(value, copyState, addExc1_raiseNode_, addExc1_castToJavaStringNode_, addExc1Lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same scheme as the outer getCost, applied to the two list-backed caches. The uncached
         * form has no list and so counts as single.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // A single set bit means exactly one form is active. For example, 0b100 & 0b011 is 0.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                AddData s0_ = add_cache;
                AddExc0Data s1_ = addExc0_cache;
                if ((s0_ == null || s0_.next_ == null) && (s1_ == null || s1_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static AddKeywordNode create() {
            return new AddKeywordNodeGen();
        }

        public static AddKeywordNode getUncached() {
            return UNCACHED;
        }

        /**
         * Entry for add. The library is bound to one storage kind and reused only when it accepts
         * the state's storage.
         */
        @GeneratedBy(AddKeywordNode.class)
        private static final class AddData extends Node {

            @Child AddData next_;
            @Child CastToJavaStringNode castToJavaStringNode_;
            @Child HashingStorageLibrary lib_;

            AddData(AddData next_) {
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

        /**
         * Entry for the cached addExc form. It carries a raise node in addition to the cast node
         * and library.
         */
        @GeneratedBy(AddKeywordNode.class)
        private static final class AddExc0Data extends Node {

            @Child AddExc0Data next_;
            @Child PRaiseNode raiseNode_;
            @Child CastToJavaStringNode castToJavaStringNode_;
            @Child HashingStorageLibrary lib_;

            AddExc0Data(AddExc0Data next_) {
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

        /**
         * Tree-less singleton. It always uses addExc with uncached helpers and never uses add.
         */
        @GeneratedBy(AddKeywordNode.class)
        private static final class Uncached extends AddKeywordNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public CopyKeywordsState executeWithState(Object value, CopyKeywordsState copyState) {
                // The library is looked up on each call from the state's current hashing storage.
                return addExc(value, copyState, PRaiseNode.getUncached(), CastToJavaStringNode.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached(copyState.getHashingStorage()));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public CopyKeywordsState execute(Object value, CopyKeywordsState copyState) {
                return addExc(value, copyState, PRaiseNode.getUncached(), CastToJavaStringNode.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached(copyState.getHashingStorage()));
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
}
