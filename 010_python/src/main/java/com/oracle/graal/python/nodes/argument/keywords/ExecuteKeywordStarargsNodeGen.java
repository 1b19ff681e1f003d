/*
 * Evaluates the starargs child expression and expands its value into a PKeyword array through an
 * ExpandKeywordStarargsNode, which picks a case by the kind of value. The outer node creates that
 * expansion child on its first execution and delegates through doIt on every call. The expansion
 * node keeps a state_ bit for each active case and an exclude_ bit for each case that may no
 * longer be chosen. Input that no active case matches drops to executeAndSpecialize, which, under
 * the node lock, activates the first case that fits and returns its result. A shared Uncached
 * instance serves callers outside a node tree by going straight to doGeneric.
 */
package com.oracle.graal.python.nodes.argument.keywords;

import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ExecuteKeywordStarargsNode.class)
public final class ExecuteKeywordStarargsNodeGen extends ExecuteKeywordStarargsNode {

    /**
     * Resolved once for the class and used to create the cached, dispatched and uncached
     * HashingStorageLibrary instances below.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @Child private ExpressionNode starargs_;
    /**
     * Becomes 1 after the first execution has inserted the expansion child.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    @Child private ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode expandKeywordStarargsNode_;

    private ExecuteKeywordStarargsNodeGen(ExpressionNode starargs) {
        this.starargs_ = starargs;
    }

    @Override
    public PKeyword[] execute(VirtualFrame frameValue) {
        int state_ = this.state_;
        // The expression is evaluated before the state check, so it runs exactly once on every
        // path, including the first call.
        Object starargsValue = starargs_.execute(frameValue);
        if (state_ != 0 /* is-active */) {
            return doIt(starargsValue, expandKeywordStarargsNode_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(starargsValue);
    }

    private PKeyword[] executeAndSpecialize(Object starargsValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_ = this.state_;
            // The child is inserted before the volatile state write, so a thread that sees a
            // nonzero state_ in execute also sees the child.
            this.expandKeywordStarargsNode_ = super.insert(ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.create());
            this.state_ = state_ = state_ | 0b1 /* add-active doIt(Object, ExpandKeywordStarargsNode) */;
            lock.unlock();
            hasLock = false;
            return ExecuteKeywordStarargsNode.doIt(starargsValue, expandKeywordStarargsNode_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state_ = this.state_;
        if (state_ == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    public static ExecuteKeywordStarargsNode create(ExpressionNode starargs) {
        return new ExecuteKeywordStarargsNodeGen(starargs);
    }

    @GeneratedBy(ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.class)
    public static final class ExpandKeywordStarargsNodeGen extends ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode {

        private static final ExpandKeywordStarargsNodeGen.Uncached UNCACHED = new ExpandKeywordStarargsNodeGen.Uncached();

        /**
         * One bit per case, in fast-path order: keyword array, keywords storage, empty storage,
         * cached dict, dict, non-mapping, generic.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bits for cases that were replaced and may not be activated again, at the same positions
         * as in state_.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Head of the doDictCached entries, newest first; each entry holds its own library, copy
         * node and entry count.
         */
        @Child private ExpandKeywordStarargsNodeGen.DictCachedData dictCached_cache;
        /**
         * Single copy node and library used by doDict for any storage that library accepts.
         */
        @Child private CopyKeywordsNode dict_copyKeywordsNode_;
        @Child private HashingStorageLibrary dict_lib_;
        /**
         * Used only by doGeneric; the library is a dispatched one with a limit of 1.
         */
        @Child private CopyKeywordsNode generic_copyKeywordsNode_;
        @Child private HashingStorageLibrary generic_lib_;

        private ExpandKeywordStarargsNodeGen() {
        }

        @Override
        @ExplodeLoop
        public PKeyword[] executeWith(Object starargs) {
            int state_ = this.state_;
            // The mask covers all seven case bits; zero means nothing is active and the call must
            // specialize.
            if ((state_ & 0b1111111) != 0 /* is-active */) {
                if ((state_ & 0b1) != 0 /* is-active doKeywordsArray(PKeyword[]) */ && (starargs instanceof PKeyword[])) {
                    PKeyword[] keywordsArray = (PKeyword[]) starargs;
                    return doKeywordsArray(keywordsArray);
                }
                // One instanceof test guards all four dict cases, which are then tried in the same
                // order executeAndSpecialize tries them.
                if ((state_ & 0b11110) != 0 /* is-active doKeywordsStorage(PDict), doEmptyStorage(PDict), doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int), doDict(PDict, CopyKeywordsNode, HashingStorageLibrary) */ && (starargs instanceof PDict)) {
                    PDict dict = (PDict) starargs;
                    if ((state_ & 0b10) != 0 /* is-active doKeywordsStorage(PDict) */ && (isKeywordsStorage(dict))) {
                        return doKeywordsStorage(dict);
                    }
                    if ((state_ & 0b100) != 0 /* is-active doEmptyStorage(PDict) */ && (isEmptyStorage(dict))) {
                        return doEmptyStorage(dict);
                    }
                    if ((state_ & 0b1000) != 0 /* is-active doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int) */) {
                        ExpandKeywordStarargsNodeGen.DictCachedData s4_ = dictCached_cache;
                        while (s4_ != null) {
                            // An entry matches only when its library accepts this dict's storage
                            // and the storage holds exactly the cached number of entries, so
                            // doDictCached can treat that count as a constant.
                            if ((s4_.lib_.accepts(dict.getDictStorage())) && (len(s4_.lib_, dict) == s4_.cachedLen_)) {
                                // Entries are only created for lengths below 32, so this holds for
                                // every entry in the list.
                                assert (s4_.cachedLen_ < 32);
                                return doDictCached(dict, s4_.copyKeywordsNode_, s4_.lib_, s4_.cachedLen_);
                            }
                            s4_ = s4_.next_;
                        }
                    }
                    if ((state_ & 0b10000) != 0 /* is-active doDict(PDict, CopyKeywordsNode, HashingStorageLibrary) */ && (dict_lib_.accepts(dict.getDictStorage()))) {
                        return doDict(dict, dict_copyKeywordsNode_, dict_lib_);
                    }
                }
                // A PDict reaching this point matched none of the active dict cases.
                if ((state_ & 0b100000) != 0 /* is-active doNonMapping(Object) */ && (!PGuards.isDict(starargs))) {
                    return doNonMapping(starargs);
                }
                if ((state_ & 0b1000000) != 0 /* is-active doGeneric(Object, CopyKeywordsNode, HashingStorageLibrary) */) {
                    return doGeneric(starargs, generic_copyKeywordsNode_, generic_lib_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(starargs);
        }

        private PKeyword[] executeAndSpecialize(Object starargs) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                // Cases are tried in fast-path order; the first one whose exclude_ bit is clear
                // and whose guard holds is activated and run.
                if ((exclude_ & 0b1) == 0 /* is-not-excluded doKeywordsArray(PKeyword[]) */ && (starargs instanceof PKeyword[])) {
                    PKeyword[] keywordsArray = (PKeyword[]) starargs;
                    this.state_ = state_ = state_ | 0b1 /* add-active doKeywordsArray(PKeyword[]) */;
                    lock.unlock();
                    hasLock = false;
                    return doKeywordsArray(keywordsArray);
                }
                if (starargs instanceof PDict) {
                    PDict dict = (PDict) starargs;
                    if ((exclude_ & 0b10) == 0 /* is-not-excluded doKeywordsStorage(PDict) */ && (isKeywordsStorage(dict))) {
                        this.state_ = state_ = state_ | 0b10 /* add-active doKeywordsStorage(PDict) */;
                        lock.unlock();
                        hasLock = false;
                        return doKeywordsStorage(dict);
                    }
                    if ((exclude_ & 0b100) == 0 /* is-not-excluded doEmptyStorage(PDict) */ && (isEmptyStorage(dict))) {
                        this.state_ = state_ = state_ | 0b100 /* add-active doEmptyStorage(PDict) */;
                        lock.unlock();
                        hasLock = false;
                        return doEmptyStorage(dict);
                    }
                    if ((exclude_ & 0b1000) == 0 /* is-not-excluded doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int) */) {
                        // count4_ ends as the number of entries passed when no existing entry
                        // matches this storage and length.
                        int count4_ = 0;
                        ExpandKeywordStarargsNodeGen.DictCachedData s4_ = dictCached_cache;
                        if ((state_ & 0b1000) != 0 /* is-active doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int) */) {
                            while (s4_ != null) {
                                if ((s4_.lib_.accepts(dict.getDictStorage())) && (len(s4_.lib_, dict) == s4_.cachedLen_)) {
                                    assert (s4_.cachedLen_ < 32);
                                    break;
                                }
                                s4_ = s4_.next_;
                                count4_++;
                            }
                        }
                        if (s4_ == null) {
                            // A fresh library for this storage is inserted, and the entry count it
                            // reports becomes the key of the new entry.
                            HashingStorageLibrary lib__ = super.insert(HASHING_STORAGE_LIBRARY_.create(dict.getDictStorage()));
                            int cachedLen__ = len(lib__, dict);
                            // Dicts with 32 or more entries get no entry and go on to doDict.
                            // Example: a 5-entry dict with 2 entries cached and a limit of 3 gets
                            // a third entry; with 3 already present it falls through.
                            if (len(lib__, dict) == cachedLen__ && cachedLen__ < 32) {
                                if (count4_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                    // The entry is inserted into this node, and its children are
                                    // inserted through insertAccessor so the entry adopts them.
                                    s4_ = super.insert(new ExpandKeywordStarargsNodeGen.DictCachedData(dictCached_cache));
                                    s4_.copyKeywordsNode_ = s4_.insertAccessor(CopyKeywordsNode.create());
                                    s4_.lib_ = s4_.insertAccessor(lib__);
                                    s4_.cachedLen_ = cachedLen__;
                                    this.dictCached_cache = s4_;
                                    this.state_ = state_ = state_ | 0b1000 /* add-active doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int) */;
                                }
                            }
                        }
                        if (s4_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doDictCached(dict, s4_.copyKeywordsNode_, s4_.lib_, s4_.cachedLen_);
                        }
                    }
                    if ((exclude_ & 0b10000) == 0 /* is-not-excluded doDict(PDict, CopyKeywordsNode, HashingStorageLibrary) */) {
                        // Set when doDict can handle this dict, either because it is active and
                        // its library accepts the storage or because it is activated here.
                        boolean Dict_duplicateFound_ = false;
                        if ((state_ & 0b10000) != 0 /* is-active doDict(PDict, CopyKeywordsNode, HashingStorageLibrary) */ && (dict_lib_.accepts(dict.getDictStorage()))) {
                            Dict_duplicateFound_ = true;
                        }
                        // Activating doDict excludes doDictCached for good and clears its entries;
                        // doDict's one library is created for the current storage. If doDict is
                        // active but rejects this storage, the flag stays false and the dict goes
                        // on to the checks below.
                        if (!Dict_duplicateFound_ && (state_ & 0b10000) == 0 /* is-not-active doDict(PDict, CopyKeywordsNode, HashingStorageLibrary) */) {
                            this.dict_copyKeywordsNode_ = super.insert(CopyKeywordsNode.create());
                            this.dict_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(dict.getDictStorage()));
                            this.exclude_ = exclude_ = exclude_ | 0b1000 /* add-excluded doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int) */;
                            this.dictCached_cache = null;
                            this.state_ = state_ = state_ & 0xfffffff7 /* remove-active doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int) */;
                            this.state_ = state_ = state_ | 0b10000 /* add-active doDict(PDict, CopyKeywordsNode, HashingStorageLibrary) */;
                            Dict_duplicateFound_ = true;
                        }
                        if (Dict_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doDict(dict, dict_copyKeywordsNode_, dict_lib_);
                        }
                    }
                }
                if ((exclude_ & 0b100000) == 0 /* is-not-excluded doNonMapping(Object) */ && (!PGuards.isDict(starargs))) {
                    this.state_ = state_ = state_ | 0b100000 /* add-active doNonMapping(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doNonMapping(starargs);
                }
                // Fallback for all remaining input. Activating doGeneric excludes all six other
                // cases, drops the cached dict entries and leaves bit 6 as the only active bit, so
                // every later call goes straight to doGeneric.
                this.generic_copyKeywordsNode_ = super.insert(CopyKeywordsNode.create());
                this.generic_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                this.exclude_ = exclude_ = exclude_ | 0b111111 /* add-excluded doKeywordsArray(PKeyword[]), doKeywordsStorage(PDict), doEmptyStorage(PDict), doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int), doDict(PDict, CopyKeywordsNode, HashingStorageLibrary), doNonMapping(Object) */;
                this.dictCached_cache = null;
                this.state_ = state_ = state_ & 0xffffffc0 /* remove-active doKeywordsArray(PKeyword[]), doKeywordsStorage(PDict), doEmptyStorage(PDict), doDictCached(PDict, CopyKeywordsNode, HashingStorageLibrary, int), doDict(PDict, CopyKeywordsNode, HashingStorageLibrary), doNonMapping(Object) */;
                this.state_ = state_ = state_ | 0b1000000 /* add-active doGeneric(Object, CopyKeywordsNode, HashingStorageLibrary) */;
                lock.unlock();
                hasLock = false;
                return doGeneric(starargs, generic_copyKeywordsNode_, generic_lib_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = this.state_;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // One active bit with at most one cached dict entry is monomorphic; anything more
                // is polymorphic.
                if ((state_ & (state_ - 1)) == 0 /* only one specialization active */) {
                    ExpandKeywordStarargsNodeGen.DictCachedData s4_ = dictCached_cache;
                    if (s4_ == null || s4_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static ExpandKeywordStarargsNode create() {
            return new ExpandKeywordStarargsNodeGen();
        }

        /**
         * Returns the shared instance that is never adopted into a tree.
         */
        public static ExpandKeywordStarargsNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.class)
        private static final class DictCachedData extends Node {

            /**
             * Entries are Node children so their library and copy node are adopted into the tree;
             * next_ links to the older entry.
             */
            @Child DictCachedData next_;
            @Child CopyKeywordsNode copyKeywordsNode_;
            @Child HashingStorageLibrary lib_;
            @CompilerDirectives.CompilationFinal int cachedLen_;

            DictCachedData(ExpandKeywordStarargsNodeGen.DictCachedData next_) {
                this.next_ = next_;
            }

            /**
             * Entries report no cost of their own; the outer node's getCost accounts for them.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lets the outer class insert children with this entry as their parent while keeping
             * the static type of the inserted node.
             */
            @SuppressWarnings("unchecked")
            private <T extends Node> T insertAccessor(T accessor) {
                return (T) insert(accessor);
            }
        }

        @GeneratedBy(ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.class)
        private static final class Uncached extends ExpandKeywordStarargsNode {

            /**
             * Sends every input to doGeneric with uncached helpers behind a Truffle boundary, so
             * it keeps no state and needs no specialization.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public PKeyword[] executeWith(Object starargs) {
                return doGeneric(starargs, CopyKeywordsNodeGen.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * False, so the shared instance is never inserted as a child of a node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
