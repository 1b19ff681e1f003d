/*
 * Connects KeywordsStorage to HashingStorageLibrary. A static initializer registers an export
 * object whose factory methods hand out one of two libraries: an uncached one that runs every
 * message behind a Truffle boundary with uncached helpers, or a cached node that specializes per
 * call site. Both accept only receivers whose runtime class is exactly the class of the storage
 * they were created for. The cached node records active specializations in the bit word state_,
 * and records in exclude_ the length-keyed fast paths it has given up for a generic form.
 * Specializing happens under the node lock; afterwards the node delegates to the same
 * KeywordsStorage helpers the uncached path uses.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.common.HashingStorage.DictEntry;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.DiffInjectNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.HasKeyNodeForSubsetKeys;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IntersectInjectionNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IsDisjointForEachNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.TestKeyValueEqual;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary.ForEachNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary.HashingStorageIterable;
import com.oracle.graal.python.builtins.objects.common.KeywordsStorage.AddAllToOther;
import com.oracle.graal.python.builtins.objects.common.KeywordsStorage.ForEachUntyped;
import com.oracle.graal.python.builtins.objects.common.KeywordsStorage.GetItemWithState;
import com.oracle.graal.python.builtins.objects.common.KeywordsStorage.HasKeyWithState;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(KeywordsStorage.class)
final class KeywordsStorageGen {

    /**
     * Factories are resolved once per class and shared by both libraries. The dynamic-dispatch
     * factory is used only inside accepts assertions. The Python object factory feeds the
     * non-string getItem path. The hashing-storage factory supplies the libraries that are passed
     * on to storage helpers.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    static {
        // Registration runs in the static initializer, so the export for KeywordsStorage.class
        // exists as soon as this holder class is initialized.
        LibraryExport.register(KeywordsStorage.class, new HashingStorageLibraryExports());
    }

    /**
     * Holds only static state, so it is never instantiated.
     */
    private KeywordsStorageGen() {
    }

    /**
     * Export that tells the library system how to build uncached and cached HashingStorageLibrary
     * instances for KeywordsStorage receivers.
     */
    @GeneratedBy(KeywordsStorage.class)
    private static final class HashingStorageLibraryExports extends LibraryExport<HashingStorageLibrary> {

        private HashingStorageLibraryExports() {
            super(HashingStorageLibrary.class, KeywordsStorage.class, false);
        }

        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            assert receiver instanceof KeywordsStorage;
            HashingStorageLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof KeywordsStorage;
            return new Cached(receiver);
        }

        @GeneratedBy(KeywordsStorage.class)
        private static final class Uncached extends HashingStorageLibrary {

            /**
             * Exact runtime class captured at creation. accepts compares with ==, so an instance
             * of a different class, including a subclass, is rejected.
             */
            private final Class<? extends KeywordsStorage> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = ((KeywordsStorage) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // For an accepted receiver, dynamic dispatch must not be in use; the check runs
                // only when assertions are enabled. The returned answer depends on the class
                // comparison alone.
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            @TruffleBoundary
            public Object getItemWithState(HashingStorage receiverArg_, Object key, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                KeywordsStorage storage = (KeywordsStorage) receiverArg_;
                if ((key instanceof String)) {
                    String stringKey = (String) key;
                    return GetItemWithState.string(storage, stringKey, threadState);
                }
                if ((key instanceof PString)) {
                    PString pstringKey = (PString) key;
                    if (PGuards.isBuiltinString(pstringKey, IsBuiltinClassProfile.getUncached())) {
                        return GetItemWithState.pstring(storage, pstringKey, threadState, IsBuiltinClassProfile.getUncached());
                    }
                }
                if (!PGuards.isBuiltinString(key, IsBuiltinClassProfile.getUncached())) {
                    return GetItemWithState.notString(storage, key, threadState, IsBuiltinClassProfile.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached());
                }
                // Reached only when none of the three guards holds. The child-node array is all
                // null because the uncached library owns no child nodes.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, key, threadState);
            }

            @Override
            @TruffleBoundary
            public HashingStorage setItemWithState(HashingStorage receiverArg_, Object key, Object value, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                KeywordsStorage storage = (KeywordsStorage) receiverArg_;
                // The storage helper receives an uncached HashingStorageLibrary and
                // ConditionProfile. The returned storage is the result callers must keep, since
                // its type allows a different storage than the receiver.
                return storage.setItemWithState(key, value, threadState, HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage delItemWithState(HashingStorage receiverArg_, Object key, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                KeywordsStorage storage = (KeywordsStorage) receiverArg_;
                // Deletion follows the same pattern as setItemWithState: uncached library and
                // profile, with the returned storage as the result.
                return storage.delItemWithState(key, threadState, HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object forEachUntyped(HashingStorage receiverArg_, ForEachNode<Object> forEachNode, Object initialValue) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                KeywordsStorage storage = (KeywordsStorage) receiverArg_;
                // No length is cached here, so iteration always uses the generic form, whatever
                // the number of entries.
                return ForEachUntyped.generic(storage, forEachNode, initialValue);
            }

            @Override
            @TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage receiverArg_, HashingStorage other) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                KeywordsStorage storage = (KeywordsStorage) receiverArg_;
                // Copies this storage's entries into other through the uncached library and
                // returns the storage that results.
                return AddAllToOther.generic(storage, other, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean equalsWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver's own HashingStorage method is called without casting, because
                // equality is implemented on the shared base type.
                return receiverArg_.equalsWithState(other, threadState, HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareKeys(HashingStorage receiverArg_, HashingStorage other) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // Uses the uncached node for subset key checks, so key comparison costs a full
                // uncached lookup per key.
                return receiverArg_.compareKeys(other, HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareEntriesWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                return receiverArg_.compareEntriesWithState(other, threadState, HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.TestKeyValueEqualNodeGen.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage intersect(HashingStorage receiverArg_, HashingStorage other) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // The library passes itself as the self-library argument, so calls the helper
                // makes back on the receiver stay on the uncached path.
                return receiverArg_.intersect(other, this, HashingStorageFactory.IntersectInjectionNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isDisjointWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // Passes this library for the receiver and an uncached one for other, together
                // with an uncached profile that the helper uses to choose which side is shorter.
                return receiverArg_.isDisjointWithState(other, threadState, this, HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached(), HashingStorageFactory.IsDisjointForEachNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage xor(HashingStorage receiverArg_, HashingStorage other) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // Symmetric difference takes an uncached library for other and the uncached
                // DiffInjectNode.
                return receiverArg_.xor(other, HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage union(HashingStorage receiverArg_, HashingStorage other) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // Union needs only an uncached library for other.
                return receiverArg_.union(other, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage diffWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // Difference passes this library as self and the uncached DiffInjectNode.
                return receiverArg_.diffWithState(other, threadState, this, HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> values(HashingStorage receiverArg_) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // The iterable views below are built by the receiver and given this library, so
                // any library calls they make during iteration use the uncached path.
                return receiverArg_.values(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> reverseValues(HashingStorage receiverArg_) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                return receiverArg_.reverseValues(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<DictEntry> entries(HashingStorage receiverArg_) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                return receiverArg_.entries(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiverArg_) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                return receiverArg_.reverseEntries(this);
            }

            @Override
            @TruffleBoundary
            public boolean hasKeyWithState(HashingStorage receiverArg_, Object key, ThreadState threadState) {
                assert accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // Key dispatch matches getItemWithState. The one difference is that the non-string
                // case is given this library rather than a Python object library.
                KeywordsStorage storage = (KeywordsStorage) receiverArg_;
                if ((key instanceof String)) {
                    String stringKey = (String) key;
                    return HasKeyWithState.string(storage, stringKey, threadState);
                }
                if ((key instanceof PString)) {
                    PString pstringKey = (PString) key;
                    if (PGuards.isBuiltinString(pstringKey, IsBuiltinClassProfile.getUncached())) {
                        return HasKeyWithState.pstring(storage, pstringKey, threadState, IsBuiltinClassProfile.getUncached());
                    }
                }
                if (!PGuards.isBuiltinString(key, IsBuiltinClassProfile.getUncached())) {
                    return HasKeyWithState.notString(storage, key, threadState, IsBuiltinClassProfile.getUncached(), this);
                }
                // As in getItemWithState, this is thrown only when the key passes none of the
                // three guards.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, key, threadState);
            }

            @Override
            @TruffleBoundary
            public int length(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Length and the four messages that follow need no helper nodes, so they call the
                // storage directly after the cast.
                return ((KeywordsStorage) receiver).length();
            }

            @Override
            @TruffleBoundary
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((KeywordsStorage) receiver).clear();
            }

            @Override
            @TruffleBoundary
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((KeywordsStorage) receiver).copy();
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((KeywordsStorage) receiver).keys();
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((KeywordsStorage) receiver).reverseKeys();
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this instance out of node trees, so a single uncached
                // library can be shared by many callers.
                return false;
            }

            public NodeCost getCost() {
                // Reports megamorphic because one instance covers every receiver state with no
                // specialization.
                return NodeCost.MEGAMORPHIC;
            }
        }

        @GeneratedBy(KeywordsStorage.class)
        private static final class Cached extends HashingStorageLibrary {

            // one bit per activated specialization
            @CompilationFinal private volatile int state_;
            // one bit per specialization replaced by its generic form
            @CompilationFinal private volatile int exclude_;
            /**
             * Storage length seen when the getItem cached form was installed. It is meaningful
             * only while bit 0x1 is set, and it is kept below 6.
             */
            @CompilationFinal private int getItemWithState_cached_cachedLen_;
            /**
             * Profile for the builtin-class check on PString keys in getItem. It is set together
             * with bit 0x4.
             */
            @Child private IsBuiltinClassProfile getItemWithState_pstring_profile_;
            /**
             * Head of a linked list of at most three entries for the getItem non-string case. New
             * entries are pushed onto the front.
             */
            @Child private GetItemWithStateNotStringData getItemWithState_notString_cache;
            /**
             * Library and profile for setItemWithState, installed together with bit 0x10 and then
             * reused for every later call.
             */
            @Child private HashingStorageLibrary setItemWithStateNode__lib_;
            @CompilationFinal private ConditionProfile setItemWithStateNode__gotState_;
            /**
             * Counterpart of the set fields for deletion, installed together with bit 0x20.
             */
            @Child private HashingStorageLibrary delItemWithStateNode__lib_;
            @CompilationFinal private ConditionProfile delItemWithStateNode__gotState_;
            /**
             * Length recorded for the forEach cached form (bit 0x40). Unlike getItem, it has no
             * upper bound.
             */
            @CompilationFinal private int forEachUntyped_cached_cachedLen_;
            /**
             * Length recorded for the addAll cached form (bit 0x100). It has no upper bound.
             */
            @CompilationFinal private int addAllToOther_cached_cachedLen_;
            /**
             * The cached and generic forms of addAll each own a separate library child, with
             * dispatch limits of 2 and 1.
             */
            @Child private HashingStorageLibrary addAllToOther_cached_lib_;
            @Child private HashingStorageLibrary addAllToOther_generic_lib_;
            /**
             * Nodes for equality, created together with bit 0x400.
             */
            @Child private HashingStorageLibrary equalsWithStateNode__lib_;
            @CompilationFinal private ConditionProfile equalsWithStateNode__gotState_;
            /**
             * Nodes for key comparison, created together with bit 0x800.
             */
            @Child private HashingStorageLibrary compareKeysNode__lib_;
            @Child private HasKeyNodeForSubsetKeys compareKeysNode__hasKeyNode_;
            /**
             * Nodes for entry comparison, created together with bit 0x1000.
             */
            @Child private HashingStorageLibrary compareEntriesWithStateNode__lib_;
            @Child private TestKeyValueEqual compareEntriesWithStateNode__testNode_;
            @CompilationFinal private ConditionProfile compareEntriesWithStateNode__gotState_;
            /**
             * Injection node for intersect (bit 0x2000). The self-library is this node itself, so
             * no field is needed for it.
             */
            @Child private IntersectInjectionNode intersectNode__injectNode_;
            /**
             * Library for other, shorter-side profile and per-entry node used by
             * isDisjointWithState, all created together with bit 0x4000.
             */
            @Child private HashingStorageLibrary isDisjointWithStateNode__libOther_;
            @CompilationFinal private ConditionProfile isDisjointWithStateNode__selfIsShorterProfile_;
            @Child private IsDisjointForEachNode isDisjointWithStateNode__isDisjointForEachNode_;
            /**
             * Nodes for xor (bit 0x8000), union (bit 0x10000) and difference (bit 0x20000).
             */
            @Child private HashingStorageLibrary xorNode__lib_;
            @Child private DiffInjectNode xorNode__injectNode_;
            @Child private HashingStorageLibrary unionNode__lib_;
            @Child private DiffInjectNode diffWithStateNode__diffNode_;
            /**
             * Fields for hasKey, mirroring getItem: a cached length below 6 (bit 0x40000), a
             * PString profile (bit 0x100000) and a list of non-string entries (bit 0x200000).
             */
            @CompilationFinal private int hasKeyWithState_cached_cachedLen_;
            @Child private IsBuiltinClassProfile hasKeyWithState_pstring_profile_;
            @Child private HasKeyWithStateNotStringData hasKeyWithState_notString_cache;

            /**
             * Exact class of the storage this node was created for. It drives both accepts and the
             * castExact calls.
             */
            private final Class<? extends KeywordsStorage> receiverClass_;

            Cached(Object originalReceiver) {
                KeywordsStorage receiver = (KeywordsStorage) originalReceiver;
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Same exact-class test as the uncached library. A node built for one storage
                // class refuses every other class, subclasses included.
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getItemWithState(HashingStorage receiverArg_, Object key, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must belong to a tree with a root node before it runs, because
                // specialization inserts child nodes and takes the root's lock.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets the compiler treat the receiver as exactly receiverClass_.
                // accepts has already verified that class.
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                // The volatile state word is read once into a local, so every check in this call
                // sees one consistent snapshot even if another thread is specializing.
                int state__ = state_;
                // A single mask test for all four getItem bits skips every guard while nothing is
                // active yet.
                if ((state__ & 0xf) != 0) {
                    if (((state__ & 0x3)) != 0 && (key instanceof String)) {
                        String stringKey = (String) key;
                        if ((state__ & 0x1) != 0 && (storage.length()) == getItemWithState_cached_cachedLen_) {
                            // Installation never records a length of 6 or more, so this holds
                            // whenever bit 0x1 is set.
                            assert getItemWithState_cached_cachedLen_ < 6;
                            return GetItemWithState.cached(storage, stringKey, threadState, getItemWithState_cached_cachedLen_);
                        }
                        if ((state__ & 0x2) != 0) {
                            return GetItemWithState.string(storage, stringKey, threadState);
                        }
                    }
                    if ((state__ & 0x4) != 0 && (key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        // If the PString's class is not the builtin one, this guard fails and
                        // control moves on to the non-string list, where such keys are accepted.
                        if (PGuards.isBuiltinString(pstringKey, getItemWithState_pstring_profile_)) {
                            return GetItemWithState.pstring(storage, pstringKey, threadState, getItemWithState_pstring_profile_);
                        }
                    }
                    if ((state__ & 0x8) != 0) {
                        // The list has at most three entries and ExplodeLoop unrolls the walk, so
                        // the first entry whose guard passes is used.
                        for (GetItemWithStateNotStringData s = getItemWithState_notString_cache; s != null; s = s.next_) {
                            if (!PGuards.isBuiltinString(key, s.profile_)) {
                                return GetItemWithState.notString(storage, key, threadState, s.profile_, s.lib_, s.gotState_);
                            }
                        }
                    }
                }
                // Reaching here means the current specializations do not fit. Compiled code that
                // assumed the old state is discarded before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getItemWithStateAndSpecialize(storage, key, threadState);
            }

            @SuppressWarnings("static-method")
            private Object getItemWithStateAndSpecialize(KeywordsStorage storage, Object key, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    // The state and exclusion words are re-read under the lock, since another
                    // thread may have specialized after the fast path read them.
                    int exclude__ = exclude_;
                    if ((key instanceof String)) {
                        String stringKey = (String) key;
                        // Once bit 0x1 of exclude_ is set, the cached form is never installed
                        // again and String keys go straight to the general form.
                        if ((exclude__ & 0x1) == 0) {
                            boolean cachedDuplicateFound = false;
                            // A matching cached form may already exist, either installed by
                            // another thread or missed by the unlocked fast path. It is then
                            // reused rather than installed twice.
                            if ((state__ & 0x1) != 0 && (storage.length()) == getItemWithState_cached_cachedLen_) {
                                assert getItemWithState_cached_cachedLen_ < 6;
                                cachedDuplicateFound = true;
                            }
                            if (!cachedDuplicateFound) {
                                int newCachedLen = storage.length();
                                // A new cached form is installed only if none is active and the
                                // length is below 6. For example, a first call on a 3-entry
                                // storage records 3, while a first call on a 6-entry storage skips
                                // this and goes to the general form.
                                if ((storage.length()) == newCachedLen && newCachedLen < 6 && (state__ & 0x1) == 0) {
                                    getItemWithState_cached_cachedLen_ = newCachedLen;
                                    state__ |= 0x1;
                                    state_ = state__;
                                    cachedDuplicateFound = true;
                                }
                            }
                            // Unlocking here, before running the cached form, leaves the finally
                            // block nothing to release.
                            if (cachedDuplicateFound) {
                                lock.unlock();
                                hasLock = false;
                                return GetItemWithState.cached(storage, stringKey, threadState, getItemWithState_cached_cachedLen_);
                            }
                        }
                        // Switch to the general string form. Setting exclude bit 0x1 prevents
                        // reinstalling the cached form, clearing bit 0x1 drops it, and bit 0x2
                        // activates the general form. For example, state 0x1 with recorded length
                        // 3 meets a 4-entry storage: the state becomes 0x2, and from then on every
                        // String key takes the general form.
                        exclude__ |= 0x1;
                        exclude_ = exclude__;
                        state__ = state__ & 0xfffffffe;
                        state__ |= 0x2;
                        state_ = state__;
                        lock.unlock();
                        hasLock = false;
                        // The string case ends here in every branch, so a String key never reaches
                        // the PString or non-string handling below.
                        return GetItemWithState.string(storage, stringKey, threadState);
                    }
                    if ((key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        boolean pstringDuplicateFound = false;
                        // The profile already installed is reused if its guard accepts this key.
                        if ((state__ & 0x4) != 0 && PGuards.isBuiltinString(pstringKey, getItemWithState_pstring_profile_)) {
                            pstringDuplicateFound = true;
                        }
                        if (!pstringDuplicateFound) {
                            // Otherwise a fresh profile is adopted, and it is kept only if the key
                            // is a builtin PString and no PString specialization exists yet.
                            IsBuiltinClassProfile newProfile = super.insert(IsBuiltinClassProfile.create());
                            if (PGuards.isBuiltinString(pstringKey, newProfile) && (state__ & 0x4) == 0) {
                                getItemWithState_pstring_profile_ = super.insert(newProfile);
                                state__ |= 0x4;
                                state_ = state__;
                                pstringDuplicateFound = true;
                            }
                        }
                        // A PString that fails both checks, for example one of a user subclass,
                        // falls through to the non-string list below.
                        if (pstringDuplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return GetItemWithState.pstring(storage, pstringKey, threadState, getItemWithState_pstring_profile_);
                        }
                    }
                    // The list is searched for an entry whose guard passes. count0_ counts the
                    // entries passed over so that the list stays capped at three.
                    GetItemWithStateNotStringData s__ = null;
                    int count0_ = 0;
                    s__ = getItemWithState_notString_cache;
                    if ((state__ & 0x8) != 0) {
                        while (s__ != null) {
                            if (!PGuards.isBuiltinString(key, s__.profile_)) {
                                break;
                            }
                            s__ = s__.next_;
                            count0_++;
                        }
                    }
                    if (s__ == null) {
                        IsBuiltinClassProfile profile__ = super.insert(IsBuiltinClassProfile.create());
                        // A new entry is added only if the key is not a builtin string and fewer
                        // than three entries were passed over. For example, with three entries
                        // already present and none matching, nothing is added.
                        if (!PGuards.isBuiltinString(key, profile__) && count0_ < 3) {
                            // The entry is created with the current head as its next link and then
                            // becomes the new head, so the newest entry is tried first.
                            s__ = super.insert(new GetItemWithStateNotStringData(getItemWithState_notString_cache));
                            s__.profile_ = s__.insertAccessor(profile__);
                            // Each entry gets its own Python object library with a dispatch limit
                            // of 2, plus a binary profile for whether thread state was supplied.
                            s__.lib_ = s__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                            s__.gotState_ = ConditionProfile.createBinaryProfile();
                            getItemWithState_notString_cache = s__;
                            state__ |= 0x8;
                            state_ = state__;
                        }
                    }
                    if (s__ == null) {
                        // Thrown when no existing entry matches and no new one could be added.
                        // That happens for a builtin string key here, or when the three-entry cap
                        // is reached.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, key, threadState);
                    }
                    lock.unlock();
                    hasLock = false;
                    return GetItemWithState.notString(storage, key, threadState, s__.profile_, s__.lib_, s__.gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is judged from the four getItem bits. No bit set means uninitialized. Exactly
             * one bit set means monomorphic, unless it is the non-string list with more than one
             * entry. Anything else is polymorphic. For example, state 0x1 gives 0x1 & 0x0 = 0,
             * which is monomorphic, while state 0x3 gives 0x3 & 0x2 = 2, which is polymorphic.
             */
            public NodeCost getCost() {
                int state__ = state_;
                if ((state__ & 0xf) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state__ & (state__ - 1) & 0xf) == 0) {
                    GetItemWithStateNotStringData s;
                    if ((s = this.getItemWithState_notString_cache) == null || s.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public HashingStorage setItemWithState(HashingStorage receiverArg_, Object key, Object value, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x10) != 0) {
                    return storage.setItemWithState(key, value, threadState, setItemWithStateNode__lib_, setItemWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return setItemWithStateNode_AndSpecialize(storage, key, value, threadState);
            }

            @SuppressWarnings("static-method")
            private HashingStorage setItemWithStateNode_AndSpecialize(KeywordsStorage storage, Object key, Object value, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    // Dispatch limit 2 lets the library child cache up to two storage kinds before
                    // it goes generic.
                    setItemWithStateNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    setItemWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    // Setting the bit after the children exist ensures that a fast path which sees
                    // the bit also finds the fields assigned.
                    state__ |= 0x10;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.setItemWithState(key, value, threadState, setItemWithStateNode__lib_, setItemWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage delItemWithState(HashingStorage receiverArg_, Object key, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x20) != 0) {
                    return storage.delItemWithState(key, threadState, delItemWithStateNode__lib_, delItemWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return delItemWithStateNode_AndSpecialize(storage, key, threadState);
            }

            @SuppressWarnings("static-method")
            private HashingStorage delItemWithStateNode_AndSpecialize(KeywordsStorage storage, Object key, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    // Unlike setItemWithState, deletion's library has a dispatch limit of 1.
                    delItemWithStateNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                    delItemWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    state__ |= 0x20;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.delItemWithState(key, threadState, delItemWithStateNode__lib_, delItemWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object forEachUntyped(HashingStorage receiverArg_, ForEachNode<Object> forEachNode, Object initialValue) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0xc0) != 0) {
                    if ((state__ & 0x40) != 0 && (storage.length()) == forEachUntyped_cached_cachedLen_) {
                        return ForEachUntyped.cached(storage, forEachNode, initialValue, forEachUntyped_cached_cachedLen_);
                    }
                    if ((state__ & 0x80) != 0) {
                        return ForEachUntyped.generic(storage, forEachNode, initialValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return forEachUntypedAndSpecialize(storage, forEachNode, initialValue);
            }

            @SuppressWarnings("static-method")
            private Object forEachUntypedAndSpecialize(KeywordsStorage storage, ForEachNode<Object> forEachNode, Object initialValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    int exclude__ = exclude_;
                    // Exclude bit 0x2 marks the forEach cached form as abandoned.
                    if ((exclude__ & 0x2) == 0) {
                        boolean cachedDuplicateFound = false;
                        if ((state__ & 0x40) != 0 && (storage.length()) == forEachUntyped_cached_cachedLen_) {
                            cachedDuplicateFound = true;
                        }
                        if (!cachedDuplicateFound) {
                            int newCachedLen = storage.length();
                            // There is no size cap here, so the first call records whatever length
                            // it sees. Only a later call with a different length moves this site
                            // to the generic form.
                            if ((storage.length()) == newCachedLen && (state__ & 0x40) == 0) {
                                forEachUntyped_cached_cachedLen_ = newCachedLen;
                                state__ |= 0x40;
                                state_ = state__;
                                cachedDuplicateFound = true;
                            }
                        }
                        if (cachedDuplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return ForEachUntyped.cached(storage, forEachNode, initialValue, forEachUntyped_cached_cachedLen_);
                        }
                    }
                    // Same transition as getItem: mark the cached form excluded, clear bit 0x40,
                    // set bit 0x80. The recorded length is left in place but no longer read.
                    exclude__ |= 0x2;
                    exclude_ = exclude__;
                    state__ = state__ & 0xffffffbf;
                    state__ |= 0x80;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return ForEachUntyped.generic(storage, forEachNode, initialValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage addAllToOther(HashingStorage receiverArg_, HashingStorage other) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x300) != 0) {
                    if ((state__ & 0x100) != 0 && (storage.length()) == addAllToOther_cached_cachedLen_) {
                        return AddAllToOther.cached(storage, other, addAllToOther_cached_cachedLen_, addAllToOther_cached_lib_);
                    }
                    if ((state__ & 0x200) != 0) {
                        return AddAllToOther.generic(storage, other, addAllToOther_generic_lib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return addAllToOtherAndSpecialize(storage, other);
            }

            @SuppressWarnings("static-method")
            private HashingStorage addAllToOtherAndSpecialize(KeywordsStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    int exclude__ = exclude_;
                    if ((exclude__ & 0x4) == 0) {
                        boolean cachedDuplicateFound = false;
                        if ((state__ & 0x100) != 0 && (storage.length()) == addAllToOther_cached_cachedLen_) {
                            cachedDuplicateFound = true;
                        }
                        if (!cachedDuplicateFound) {
                            int newCachedLen = storage.length();
                            if ((storage.length()) == newCachedLen && (state__ & 0x100) == 0) {
                                addAllToOther_cached_cachedLen_ = newCachedLen;
                                // The cached form's library is created only when the cached form
                                // is first installed, and it stays assigned after a switch to
                                // generic.
                                addAllToOther_cached_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                                state__ |= 0x100;
                                state_ = state__;
                                cachedDuplicateFound = true;
                            }
                        }
                        if (cachedDuplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return AddAllToOther.cached(storage, other, addAllToOther_cached_cachedLen_, addAllToOther_cached_lib_);
                        }
                    }
                    // The generic library is inserted before the bits change, so it is in place by
                    // the time bit 0x200 becomes visible.
                    addAllToOther_generic_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                    exclude__ |= 0x4;
                    exclude_ = exclude__;
                    state__ = state__ & 0xfffffeff;
                    state__ |= 0x200;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return AddAllToOther.generic(storage, other, addAllToOther_generic_lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean equalsWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x400) != 0) {
                    return storage.equalsWithState(other, threadState, equalsWithStateNode__lib_, equalsWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsWithStateNode_AndSpecialize(storage, other, threadState);
            }

            @SuppressWarnings("static-method")
            private boolean equalsWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    equalsWithStateNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    equalsWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    state__ |= 0x400;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.equalsWithState(other, threadState, equalsWithStateNode__lib_, equalsWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareKeys(HashingStorage receiverArg_, HashingStorage other) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x800) != 0) {
                    return storage.compareKeys(other, compareKeysNode__lib_, compareKeysNode__hasKeyNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareKeysNode_AndSpecialize(storage, other);
            }

            @SuppressWarnings("static-method")
            private int compareKeysNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    compareKeysNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    compareKeysNode__hasKeyNode_ = super.insert(HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.create());
                    state__ |= 0x800;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.compareKeys(other, compareKeysNode__lib_, compareKeysNode__hasKeyNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareEntriesWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x1000) != 0) {
                    return storage.compareEntriesWithState(other, threadState, compareEntriesWithStateNode__lib_, compareEntriesWithStateNode__testNode_, compareEntriesWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareEntriesWithStateNode_AndSpecialize(storage, other, threadState);
            }

            @SuppressWarnings("static-method")
            private int compareEntriesWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    compareEntriesWithStateNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    compareEntriesWithStateNode__testNode_ = super.insert(HashingStorageFactory.TestKeyValueEqualNodeGen.create());
                    compareEntriesWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    state__ |= 0x1000;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.compareEntriesWithState(other, threadState, compareEntriesWithStateNode__lib_, compareEntriesWithStateNode__testNode_, compareEntriesWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage intersect(HashingStorage receiverArg_, HashingStorage other) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x2000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.intersect(other, libSelf, intersectNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return intersectNode_AndSpecialize(storage, other);
            }

            @SuppressWarnings("static-method")
            private HashingStorage intersectNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    intersectNode__injectNode_ = super.insert(HashingStorageFactory.IntersectInjectionNodeGen.create());
                    state__ |= 0x2000;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.intersect(other, libSelf, intersectNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDisjointWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x4000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.isDisjointWithState(other, threadState, libSelf, isDisjointWithStateNode__libOther_, isDisjointWithStateNode__selfIsShorterProfile_, isDisjointWithStateNode__isDisjointForEachNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDisjointWithStateNode_AndSpecialize(storage, other, threadState);
            }

            @SuppressWarnings("static-method")
            private boolean isDisjointWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    isDisjointWithStateNode__libOther_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    isDisjointWithStateNode__selfIsShorterProfile_ = ConditionProfile.createBinaryProfile();
                    isDisjointWithStateNode__isDisjointForEachNode_ = super.insert(HashingStorageFactory.IsDisjointForEachNodeGen.create());
                    state__ |= 0x4000;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.isDisjointWithState(other, threadState, libSelf, isDisjointWithStateNode__libOther_, isDisjointWithStateNode__selfIsShorterProfile_, isDisjointWithStateNode__isDisjointForEachNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage xor(HashingStorage receiverArg_, HashingStorage other) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x8000) != 0) {
                    return storage.xor(other, xorNode__lib_, xorNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return xorNode_AndSpecialize(storage, other);
            }

            @SuppressWarnings("static-method")
            private HashingStorage xorNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    xorNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    xorNode__injectNode_ = super.insert(HashingStorageFactory.DiffInjectNodeGen.create());
                    state__ |= 0x8000;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.xor(other, xorNode__lib_, xorNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage union(HashingStorage receiverArg_, HashingStorage other) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x10000) != 0) {
                    return storage.union(other, unionNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return unionNode_AndSpecialize(storage, other);
            }

            @SuppressWarnings("static-method")
            private HashingStorage unionNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    unionNode__lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                    state__ |= 0x10000;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.union(other, unionNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage diffWithState(HashingStorage receiverArg_, HashingStorage other, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                if ((state__ & 0x20000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.diffWithState(other, threadState, libSelf, diffWithStateNode__diffNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return diffWithStateNode_AndSpecialize(storage, other, threadState);
            }

            @SuppressWarnings("static-method")
            private HashingStorage diffWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    diffWithStateNode__diffNode_ = super.insert(HashingStorageFactory.DiffInjectNodeGen.create());
                    state__ |= 0x20000;
                    state_ = state__;
                    lock.unlock();
                    hasLock = false;
                    return storage.diffWithState(other, threadState, libSelf, diffWithStateNode__diffNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageIterable<Object> values(HashingStorage receiverArg_) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                HashingStorageLibrary lib = this;
                return storage.values(lib);
            }

            @Override
            public HashingStorageIterable<Object> reverseValues(HashingStorage receiverArg_) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                HashingStorageLibrary lib = this;
                return storage.reverseValues(lib);
            }

            @Override
            public HashingStorageIterable<DictEntry> entries(HashingStorage receiverArg_) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                HashingStorageLibrary lib = this;
                return storage.entries(lib);
            }

            @Override
            public HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiverArg_) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                HashingStorageLibrary lib = this;
                return storage.reverseEntries(lib);
            }

            @Override
            @ExplodeLoop
            public boolean hasKeyWithState(HashingStorage receiverArg_, Object key, ThreadState threadState) {
                assert this.accepts(receiverArg_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                KeywordsStorage storage = CompilerDirectives.castExact(receiverArg_, this.receiverClass_);
                int state__ = state_;
                // A single mask test covers all four hasKey bits before any guard runs.
                if ((state__ & 0x3c0000) != 0) {
                    if (((state__ & 0xc0000)) != 0 && (key instanceof String)) {
                        String stringKey = (String) key;
                        if ((state__ & 0x40000) != 0 && (storage.length()) == hasKeyWithState_cached_cachedLen_) {
                            assert hasKeyWithState_cached_cachedLen_ < 6;
                            return HasKeyWithState.cached(storage, stringKey, threadState, hasKeyWithState_cached_cachedLen_);
                        }
                        if ((state__ & 0x80000) != 0) {
                            return HasKeyWithState.string(storage, stringKey, threadState);
                        }
                    }
                    if ((state__ & 0x100000) != 0 && (key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        if (PGuards.isBuiltinString(pstringKey, hasKeyWithState_pstring_profile_)) {
                            return HasKeyWithState.pstring(storage, pstringKey, threadState, hasKeyWithState_pstring_profile_);
                        }
                    }
                    if ((state__ & 0x200000) != 0) {
                        HashingStorageLibrary lib__ = null;
                        // Non-string entries hold only a profile. The library handed to the helper
                        // is this node itself, not a per-entry child.
                        for (HasKeyWithStateNotStringData s = hasKeyWithState_notString_cache; s != null; s = s.next_) {
                            if (!PGuards.isBuiltinString(key, s.profile_)) {
                                lib__ = this;
                                return HasKeyWithState.notString(storage, key, threadState, s.profile_, lib__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasKeyWithStateAndSpecialize(storage, key, threadState);
            }

            @SuppressWarnings("static-method")
            private boolean hasKeyWithStateAndSpecialize(KeywordsStorage storage, Object key, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state__ = state_;
                    int exclude__ = exclude_;
                    if ((key instanceof String)) {
                        String stringKey = (String) key;
                        if ((exclude__ & 0x8) == 0) {
                            boolean cachedDuplicateFound = false;
                            // A cached form already installed for this length is reused, whether
                            // another thread installed it or the unlocked fast path missed it.
                            if ((state__ & 0x40000) != 0 && (storage.length()) == hasKeyWithState_cached_cachedLen_) {
                                assert hasKeyWithState_cached_cachedLen_ < 6;
                                cachedDuplicateFound = true;
                            }
                            if (!cachedDuplicateFound) {
                                int newCachedLen = storage.length();
                                // As for getItem, the cached form is installed only for lengths
                                // below 6. For example, a first call on a 7-entry storage goes
                                // straight to the general string form.
                                if ((storage.length()) == newCachedLen && newCachedLen < 6 && (state__ & 0x40000) == 0) {
                                    hasKeyWithState_cached_cachedLen_ = newCachedLen;
                                    state__ |= 0x40000;
                                    state_ = state__;
                                    cachedDuplicateFound = true;
                                }
                            }
                            if (cachedDuplicateFound) {
                                lock.unlock();
                                hasLock = false;
                                return HasKeyWithState.cached(storage, stringKey, threadState, hasKeyWithState_cached_cachedLen_);
                            }
                        }
                        // Switches String keys to the general form for good: exclude bit 0x8 is
                        // set, bit 0x40000 is cleared and bit 0x80000 is set.
                        exclude__ |= 0x8;
                        exclude_ = exclude__;
                        state__ = state__ & 0xfffbffff;
                        state__ |= 0x80000;
                        state_ = state__;
                        lock.unlock();
                        hasLock = false;
                        return HasKeyWithState.string(storage, stringKey, threadState);
                    }
                    if ((key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        boolean pstringDuplicateFound = false;
                        // The existing PString profile is reused when its guard accepts the key.
                        // Otherwise a fresh profile is tried and kept only if no PString
                        // specialization exists yet.
                        if ((state__ & 0x100000) != 0 && PGuards.isBuiltinString(pstringKey, hasKeyWithState_pstring_profile_)) {
                            pstringDuplicateFound = true;
                        }
                        if (!pstringDuplicateFound) {
                            IsBuiltinClassProfile newProfile = super.insert(IsBuiltinClassProfile.create());
                            if (PGuards.isBuiltinString(pstringKey, newProfile) && (state__ & 0x100000) == 0) {
                                hasKeyWithState_pstring_profile_ = super.insert(newProfile);
                                state__ |= 0x100000;
                                state_ = state__;
                                pstringDuplicateFound = true;
                            }
                        }
                        if (pstringDuplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return HasKeyWithState.pstring(storage, pstringKey, threadState, hasKeyWithState_pstring_profile_);
                        }
                    }
                    HasKeyWithStateNotStringData s__ = null;
                    HashingStorageLibrary lib__ = null;
                    // count2_ counts the entries passed over in the search, which keeps the
                    // non-string list at no more than three entries.
                    int count2_ = 0;
                    s__ = hasKeyWithState_notString_cache;
                    if ((state__ & 0x200000) != 0) {
                        while (s__ != null) {
                            if (!PGuards.isBuiltinString(key, s__.profile_)) {
                                lib__ = this;
                                break;
                            }
                            s__ = s__.next_;
                            count2_++;
                        }
                    }
                    if (s__ == null) {
                        IsBuiltinClassProfile profile__ = super.insert(IsBuiltinClassProfile.create());
                        // A new entry is added at the head only for a key that is not a builtin
                        // string while fewer than three entries were passed over.
                        if (!PGuards.isBuiltinString(key, profile__) && count2_ < 3) {
                            s__ = super.insert(new HasKeyWithStateNotStringData(hasKeyWithState_notString_cache));
                            s__.profile_ = s__.insertAccessor(profile__);
                            lib__ = this;
                            hasKeyWithState_notString_cache = s__;
                            state__ |= 0x200000;
                            state_ = state__;
                        }
                    }
                    if (s__ == null) {
                        // Reached when the key fits no existing entry and a new one could not be
                        // added.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, key, threadState);
                    }
                    lock.unlock();
                    hasLock = false;
                    return HasKeyWithState.notString(storage, key, threadState, s__.profile_, lib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @GeneratedBy(KeywordsStorage.class)
            private static final class GetItemWithStateNotStringData extends Node {

                /**
                 * The next link is a child, so every entry in the chain is adopted through the
                 * node above it.
                 */
                @Child GetItemWithStateNotStringData next_;
                @Child IsBuiltinClassProfile profile_;
                @Child PythonObjectLibrary lib_;
                /**
                 * Binary profile passed to the non-string getItem helper, presumably about whether
                 * thread state was supplied. It is created together with the entry.
                 */
                @CompilationFinal ConditionProfile gotState_;

                GetItemWithStateNotStringData(GetItemWithStateNotStringData next_) {
                    this.next_ = next_;
                }

                /**
                 * Entries report no cost of their own; the owning library's getCost accounts for
                 * the list.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert to the enclosing library, so its specialize
                    // code can adopt the profile and library as children of this entry.
                    return super.insert(node);
                }
            }

            @GeneratedBy(KeywordsStorage.class)
            private static final class HasKeyWithStateNotStringData extends Node {

                @Child HasKeyWithStateNotStringData next_;
                @Child IsBuiltinClassProfile profile_;

                HasKeyWithStateNotStringData(HasKeyWithStateNotStringData next_) {
                    this.next_ = next_;
                }

                /**
                 * As with getItem entries, the cost is reported by the owning library.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the enclosing specialize code adopt a profile into this entry.
                    return super.insert(node);
                }
            }

            @Override
            public int length(HashingStorage receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver, this.receiverClass_).length();
            }

            @Override
            public HashingStorage clear(HashingStorage receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver, this.receiverClass_).clear();
            }

            @Override
            public HashingStorage copy(HashingStorage receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver, this.receiverClass_).copy();
            }

            @Override
            public HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver, this.receiverClass_).keys();
            }

            @Override
            public HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver, this.receiverClass_).reverseKeys();
            }

        }
    }
}
