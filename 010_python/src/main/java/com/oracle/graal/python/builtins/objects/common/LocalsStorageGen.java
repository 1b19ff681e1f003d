/*
 * Connects LocalsStorage, a hashing storage backed by a frame, to HashingStorageLibrary. It
 * registers an export that gives each receiver either an uncached or a cached library. The
 * uncached variant runs every message behind a Truffle boundary, using uncached helper libraries,
 * nodes and profiles. The cached variant keeps bit sets in state_0_ and exclude_. On the first
 * call of a message it fills that message's child libraries and nodes under the node lock, and
 * later calls go straight to the LocalsStorage method with those children. Only getItemWithState
 * and addAllToOther choose between several specializations; every other message has a single path.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.common.HashingStorage.DictEntry;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.DiffInjectNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.HasKeyNodeForSubsetKeys;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IntersectInjectionNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IsDisjointForEachNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.TestKeyValueEqual;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holder for the library factories and the export registration, which runs when this class is
 * initialised.
 */
@GeneratedBy(LocalsStorage.class)
final class LocalsStorageGen {

    /**
     * Private so the class is never instantiated; it only carries static state and nested types.
     */
    private LocalsStorageGen() {
    }

    /**
     * Used only inside the accepts assertions, to check that a LocalsStorage receiver does not
     * itself ask for dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the uncached and dispatched PythonObjectLibrary instances that the non-string key
     * lookup receives.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the uncached and dispatched HashingStorageLibrary instances that LocalsStorage
     * methods receive, for calls they make into a hashing storage library.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);

    static {
        // Runs in the static initialiser, so the export is known as soon as this class is loaded,
        // before any library for a LocalsStorage is requested.
        LibraryExport.register(LocalsStorage.class, new HashingStorageLibraryExports());
    }

    /**
     * Factory the library system asks for a per-receiver implementation. Both variants record the
     * receiver's exact class and accept only receivers of that same class.
     */
    @GeneratedBy(LocalsStorage.class)
    private static final class HashingStorageLibraryExports extends LibraryExport<HashingStorageLibrary> {

        private HashingStorageLibraryExports() {
            // Binds this export to the HashingStorageLibrary message set and the LocalsStorage
            // receiver type.
            super(HashingStorageLibrary.class, LocalsStorage.class, false);
        }

        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            assert receiver instanceof LocalsStorage;
            // A new instance is built per call here; it holds nothing but the receiver's class.
            HashingStorageLibrary uncached = new HashingStorageLibraryExports.Uncached(receiver);
            return uncached;
        }

        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof LocalsStorage;
            return new HashingStorageLibraryExports.Cached(receiver);
        }

        @GeneratedBy(LocalsStorage.class)
        private static final class Uncached extends HashingStorageLibrary {

            /**
             * Exact class recorded at construction. accepts compares classes by identity, so a
             * subclass of LocalsStorage does not match a library made for LocalsStorage itself.
             */
            private final Class<? extends LocalsStorage> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((LocalsStorage) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // When assertions are on, this checks that a receiver of the matching class does
                // not request dynamic dispatch, which this export is not set up for.
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Class identity check: a receiver is accepted only if its runtime class equals
                // receiverClass exactly.
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so this one instance can be shared and used without being
                // inserted into a node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it serves every receiver of its class through
                // the same generic code, with no per-site state.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getItemWithState(HashingStorage receiver, Object keyObj, ThreadState state) {
                // Checked only when assertions are on; otherwise a foreign receiver fails at the
                // cast with ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                {
                    String stringKey;
                    if (keyObj instanceof String) {
                        stringKey = (String) keyObj;
                        // A Java String needs no builtin-class check and is answered at once.
                        return LocalsStorage.GetItemWithState.string(storage, stringKey, state);
                    }
                }
                {
                    PString pstringKey;
                    if (keyObj instanceof PString) {
                        pstringKey = (PString) keyObj;
                        // A PString whose class is not the builtin one fails this guard and falls
                        // through to the non-string branch below.
                        if (PGuards.isBuiltinString(pstringKey, IsBuiltinClassProfile.getUncached())) {
                            return LocalsStorage.GetItemWithState.pstring(storage, pstringKey, state, IsBuiltinClassProfile.getUncached());
                        }
                    }
                }
                if (!PGuards.isBuiltinString(keyObj, IsBuiltinClassProfile.getUncached())) {
                    // Uncached profiles and an uncached PythonObjectLibrary are passed, so the
                    // shared lookup code runs without node state.
                    return LocalsStorage.GetItemWithState.notString(storage, keyObj, state, IsBuiltinClassProfile.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), ConditionProfile.getUncached());
                }
                // Reached only when none of the guards above held.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, keyObj, state);
            }

            @Override
            @TruffleBoundary
            public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // Delegates with an uncached library and an uncached profile, which stand where
                // Cached passes its own stored children.
                return storage.setItemWithState(key, value, state, HASHING_STORAGE_LIBRARY.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage delItemWithState(HashingStorage receiver, Object key, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // Same as setItemWithState: uncached library and profile in place of cached
                // children. The storage LocalsStorage returns is passed back unchanged.
                return storage.delItemWithState(key, state, HASHING_STORAGE_LIBRARY.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // Always takes the generic addAllToOther path. The path keyed by frame descriptor
                // exists only in the cached variant.
                return LocalsStorage.AddAllToOther.generic(storage, other, HASHING_STORAGE_LIBRARY.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean equalsWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // No cast is needed because equalsWithState is declared on HashingStorage. The
                // call reaches whichever implementation the receiver's class provides.
                return receiver.equalsWithState(other, state, HASHING_STORAGE_LIBRARY.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareKeys(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // An uncached library for the other storage and an uncached subset-key node are
                // handed to the receiver's compareKeys.
                return receiver.compareKeys(other, HASHING_STORAGE_LIBRARY.getUncached(), HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Besides the uncached library, a key-value equality node and a profile are passed
                // in their uncached form.
                return receiver.compareEntriesWithState(other, state, HASHING_STORAGE_LIBRARY.getUncached(), HashingStorageFactory.TestKeyValueEqualNodeGen.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This library is passed as the receiver's own library, so nested calls on the
                // receiver stay on the uncached path.
                return receiver.intersect(other, this, HashingStorageFactory.IntersectInjectionNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This library serves the receiver and an uncached one serves the other storage;
                // the disjointness walk node is also uncached.
                return receiver.isDisjointWithState(other, state, this, HASHING_STORAGE_LIBRARY.getUncached(), ConditionProfile.getUncached(), HashingStorageFactory.IsDisjointForEachNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The xor is computed by the receiver with an uncached library and an uncached
                // diff-injection node.
                return receiver.xor(other, HASHING_STORAGE_LIBRARY.getUncached(), HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage union(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // union needs only a library, passed uncached.
                return receiver.union(other, HASHING_STORAGE_LIBRARY.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // As with intersect, this library acts as the receiver's own library, with an
                // uncached diff-injection node.
                return receiver.diffWithState(other, state, this, HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> values(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Passing this keeps the iteration on the uncached library for the receiver.
                return receiver.values(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same delegation as values, for the reverse order.
                return receiver.reverseValues(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<DictEntry> entries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Entries are produced by the receiver using this library.
                return receiver.entries(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same delegation as entries, for the reverse order.
                return receiver.reverseEntries(this);
            }

            @Override
            @TruffleBoundary
            public int length(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // length, forEachUntyped, clear, copy, keys and reverseKeys take no helper nodes,
                // so they delegate directly after the cast.
                return storage.length();
            }

            @Override
            @TruffleBoundary
            public Object forEachUntyped(HashingStorage receiver, ForEachNode<Object> node, Object arg) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // The caller's ForEachNode and argument are forwarded unchanged; the result is
                // what the receiver's walk returns.
                return storage.forEachUntyped(node, arg);
            }

            @Override
            @TruffleBoundary
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // The storage the receiver returns from clear is returned as is.
                return storage.clear();
            }

            @Override
            @TruffleBoundary
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // The copy comes entirely from LocalsStorage.copy.
                return storage.copy();
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // Key iteration comes entirely from the receiver.
                return storage.keys();
            }

            @Override
            @TruffleBoundary
            public HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                LocalsStorage storage = (LocalsStorage) receiver;
                // Reverse key iteration comes entirely from the receiver.
                return storage.reverseKeys();
            }
        }

        @GeneratedBy(LocalsStorage.class)
        private static final class Cached extends HashingStorageLibrary {

            /**
             * Exact class of the receiver this node was created for; only that class is accepted.
             */
            private final Class<? extends LocalsStorage> receiverClass;

            @CompilationFinal
            private volatile int state_0_;

            @CompilationFinal
            private volatile int exclude_;

            @CompilationFinal
            private HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData getItemWithStateGetItemCached_cache;

            @Child
            private HashingStorageLibraryExports.Cached.GetItemWithStatePstringData getItemWithStatePstring_cache;

            @Child
            private HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData getItemWithStateNotString_cache;

            @Child
            private HashingStorageLibrary setItemWithState_setItemLib_;

            @CompilationFinal
            private ConditionProfile setItemWithState_setItemGotState_;

            @Child
            private HashingStorageLibrary delItemWithState_delItemLib_;

            @CompilationFinal
            private ConditionProfile delItemWithState_delItemGotState_;

            @Child
            private HashingStorageLibrary addAllToOtherCached_addAllCachedLib_;

            /**
             * Compared by identity with the receiver frame's descriptor on every cached
             * addAllToOther call.
             */
            @CompilationFinal
            private FrameDescriptor addAllToOtherCached_addAllCachedDesc_;

            /**
             * Slots worked out from the cached descriptor once, then reused on every cached call.
             */
            @CompilationFinal(dimensions = 1)
            private FrameSlot[] addAllToOtherCached_addAllCachedSlots_;

            /**
             * Version of the cached descriptor. If it is invalidated, the cached bit is dropped
             * and the call re-specializes.
             */
            @CompilationFinal
            private Assumption addAllToOtherCached_addAllCachedAssumption_;

            @Child
            private HashingStorageLibrary addAllToOtherGeneric_addAllGenericLib_;

            @Child
            private HashingStorageLibrary equalsWithState_equalsLib_;

            @CompilationFinal
            private ConditionProfile equalsWithState_equalsGotState_;

            @Child
            private HashingStorageLibrary compareKeys_compareKeysLib_;

            @Child
            private HasKeyNodeForSubsetKeys compareKeys_compareKeysHasKeyNode_;

            @Child
            private HashingStorageLibrary compareEntriesWithState_compareEntriesLib_;

            @Child
            private TestKeyValueEqual compareEntriesWithState_compareEntriesTestNode_;

            @CompilationFinal
            private ConditionProfile compareEntriesWithState_compareEntriesGotState_;

            @Child
            private IntersectInjectionNode intersect_intersectInjectNode_;

            @Child
            private HashingStorageLibrary isDisjointWithState_isDisjointLibOther_;

            @CompilationFinal
            private ConditionProfile isDisjointWithState_isDisjointSelfIsShorterProfile_;

            @Child
            private IsDisjointForEachNode isDisjointWithState_isDisjointForEachNode_;

            @Child
            private HashingStorageLibrary xor_xorLib_;

            @Child
            private DiffInjectNode xor_xorInjectNode_;

            @Child
            private HashingStorageLibrary union_unionLib_;

            @Child
            private DiffInjectNode diffWithState_diffNode_;

            Cached(Object receiver) {
                // Only the receiver class is captured; all specialization state starts empty and
                // zero.
                this.receiverClass = ((LocalsStorage) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Same dynamic-dispatch assertion as the uncached variant.
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            @Override
            @ExplodeLoop
            public Object getItemWithState(HashingStorage receiver, Object keyObj, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must sit in a tree under a RootNode, since specialization uses
                // that tree's lock and inserts children.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact to the recorded class lets the compiler treat the storage as exactly
                // that type, not just any LocalsStorage.
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                // Read once, so every test in this call uses the same snapshot even if another
                // thread specializes at the same moment.
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b1111) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                    {
                        String stringKey;
                        // The two String bits are tested together first, so a call with neither
                        // set skips the instanceof check.
                        if ((tmpState_0 & 0b11) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                            if (keyObj instanceof String) {
                                stringKey = (String) keyObj;
                                if ((tmpState_0 & 0b1) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                                    // Each entry is tested in list order, newest first.
                                    for (HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData s = this.getItemWithStateGetItemCached_cache; s != null; s = s.next_) {
                                        // An invalidated descriptor version means the stored slot
                                        // may no longer be right. The call deoptimizes, unlinks
                                        // this entry and redoes the lookup through the
                                        // specializer, which can cache a fresh entry for the same
                                        // key.
                                        if (!Assumption.isValidAssumption(s.assumption_)) {
                                            CompilerDirectives.transferToInterpreterAndInvalidate();
                                            removeGetItemCached(s);
                                            return getItemWithStateAndSpecialize(storage_, stringKey, state);
                                        }
                                        // Keys are matched by reference, not by equals, so only
                                        // the very same String object hits an entry. The
                                        // descriptor must also be the one the receiver's frame has
                                        // now.
                                        if ((stringKey == s.cachedKey_) && (s.desc_ == storage_.frame.getFrameDescriptor())) {
                                            return LocalsStorage.GetItemWithState.getItemCached(storage_, stringKey, state, s.cachedKey_, s.desc_, s.slot_);
                                        }
                                    }
                                }
                                // Generic string path: once active, it serves every String key
                                // that missed the slot cache.
                                if ((tmpState_0 & 0b10) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                                    return LocalsStorage.GetItemWithState.string(storage_, stringKey, state);
                                }
                            }
                        }
                    }
                    {
                        PString pstringKey;
                        if ((tmpState_0 & 0b100) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                            if (keyObj instanceof PString) {
                                pstringKey = (PString) keyObj;
                                // The first entry whose profile says the PString is a builtin
                                // string handles the call.
                                for (HashingStorageLibraryExports.Cached.GetItemWithStatePstringData s = this.getItemWithStatePstring_cache; s != null; s = s.next_) {
                                    if (PGuards.isBuiltinString(pstringKey, s.pstring_profile_)) {
                                        return LocalsStorage.GetItemWithState.pstring(storage_, pstringKey, state, s.pstring_profile_);
                                    }
                                }
                            }
                        }
                    }
                    if ((tmpState_0 & 0b1000) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                        // Any key, including a PString that failed the pstring guard, lands here
                        // if it is not a builtin string.
                        for (HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData s = this.getItemWithStateNotString_cache; s != null; s = s.next_) {
                            if (!PGuards.isBuiltinString(keyObj, s.profile_)) {
                                return LocalsStorage.GetItemWithState.notString(storage_, keyObj, state, s.profile_, s.lib_, s.gotState_);
                            }
                        }
                    }
                }
                // No active specialization took the key. State is about to change, so compiled
                // code relying on the old state is invalidated first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getItemWithStateAndSpecialize(storage_, keyObj, state);
            }

            /**
             * Picks and records a specialization for this key while holding the lock. It re-checks
             * the live lists first, so an entry another thread added meanwhile is reused instead
             * of duplicated. Each successful branch releases the lock before running the lookup,
             * and hasLock stops the finally block from unlocking a second time.
             */
            private Object getItemWithStateAndSpecialize(LocalsStorage storage, Object keyObj, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    // exclude_ is read once beside state_0_; both snapshots are refreshed as the
                    // code assigns new values.
                    int tmpExclude = this.exclude_;
                    {
                        String stringKey;
                        if (keyObj instanceof String) {
                            stringKey = (String) keyObj;
                            // Frame-slot caching is tried only while it has not been excluded.
                            if ((tmpExclude & 0b1) == 0 /* is-not-excluded getItemWithState(LocalsStorage, Object, ThreadState) */) {
                                int count23_ = 0;
                                HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData s_ = this.getItemWithStateGetItemCached_cache;
                                if ((tmpState_0 & 0b1) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                                    // Looks for an entry with the same key object, the same
                                    // descriptor and a still-valid version, counting the entries
                                    // it walks so the size limit can be enforced.
                                    while (s_ != null) {
                                        if ((stringKey == s_.cachedKey_) && (s_.desc_ == storage.frame.getFrameDescriptor()) && (s_.assumption_ == null || Assumption.isValidAssumption(s_.assumption_))) {
                                            break;
                                        }
                                        s_ = s_.next_;
                                        count23_++;
                                    }
                                }
                                // No usable entry exists, so a new one may be created if the
                                // descriptor version is valid and the list has room.
                                if (s_ == null) {
                                    {
                                        FrameDescriptor desc__ = storage.frame.getFrameDescriptor();
                                        if (desc__ == storage.frame.getFrameDescriptor()) {
                                            // The descriptor's current version is stored with the
                                            // entry, so any later change to the descriptor
                                            // invalidates it.
                                            Assumption assumption0 = (desc__.getVersion());
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // Limit of three entries. Example: with "a", "b" and
                                                // "c" cached, a fourth key "d" walks all three,
                                                // leaves the count at 3, creates nothing and falls
                                                // to the exclusion step below.
                                                if (count23_ < (3)) {
                                                    s_ = new HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData(this.getItemWithStateGetItemCached_cache);
                                                    s_.cachedKey_ = stringKey;
                                                    s_.desc_ = desc__;
                                                    // The slot is resolved once, here. findFrameSlot
                                                    // yields null when the descriptor has no slot of
                                                    // that name, and getItemCached receives that value
                                                    // as is.
                                                    s_.slot_ = desc__.findFrameSlot(stringKey);
                                                    s_.assumption_ = assumption0;
                                                    // The entry is fully filled before it becomes the
                                                    // list head, and the active bit is set only after
                                                    // that.
                                                    this.getItemWithStateGetItemCached_cache = s_;
                                                    tmpState_0 = this.state_0_ = tmpState_0 | 0b1;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (s_ != null) {
                                    // The lock is released before the lookup runs, so the lock is
                                    // not held during the actual read.
                                    lock.unlock();
                                    hasLock = false;
                                    return LocalsStorage.GetItemWithState.getItemCached(storage, stringKey, state, s_.cachedKey_, s_.desc_, s_.slot_);
                                }
                            }
                            // Switches String keys to the generic path for good. This is reached
                            // when the list is full or the descriptor version is already invalid.
                            // The slot cache is excluded, its list dropped and its bit cleared,
                            // and generic string is enabled, so later String keys, including ones
                            // cached before, use string.
                            tmpExclude = this.exclude_ = tmpExclude | 0b1 /* add-excluded getItemWithState(LocalsStorage, Object, ThreadState) */;
                            this.getItemWithStateGetItemCached_cache = null;
                            tmpState_0 = this.state_0_ = (tmpState_0 & ~0b1) /* remove-active getItemWithState(LocalsStorage, Object, ThreadState) */;
                            tmpState_0 = this.state_0_ = tmpState_0 | 0b10 /* add-active getItemWithState(LocalsStorage, Object, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            return LocalsStorage.GetItemWithState.string(storage, stringKey, state);
                        }
                    }
                    {
                        PString pstringKey;
                        if (keyObj instanceof PString) {
                            pstringKey = (PString) keyObj;
                            // Same search-then-create pattern as the slot cache, for PString keys,
                            // with a limit of three entries.
                            int count23_ = 0;
                            HashingStorageLibraryExports.Cached.GetItemWithStatePstringData s_ = this.getItemWithStatePstring_cache;
                            if ((tmpState_0 & 0b100) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                                while (s_ != null) {
                                    if (PGuards.isBuiltinString(pstringKey, s_.pstring_profile_)) {
                                        break;
                                    }
                                    s_ = s_.next_;
                                    count23_++;
                                }
                            }
                            if (s_ == null) {
                                {
                                    // A new profile is created and adopted as a child before the
                                    // guard is tested with it.
                                    IsBuiltinClassProfile pstring_profile__ = super.insert(IsBuiltinClassProfile.create());
                                    if (PGuards.isBuiltinString(pstringKey, pstring_profile__)) {
                                        // A new entry is created only if the guard holds and fewer
                                        // than three entries exist; otherwise the code moves on to
                                        // the non-string branch.
                                        if (count23_ < (3)) {
                                            s_ = super.insert(new HashingStorageLibraryExports.Cached.GetItemWithStatePstringData(this.getItemWithStatePstring_cache));
                                            // insertAccessor adopts the profile under the entry
                                            // node, which is itself adopted under this library.
                                            s_.pstring_profile_ = s_.insertAccessor(pstring_profile__);
                                            this.getItemWithStatePstring_cache = s_;
                                            tmpState_0 = this.state_0_ = tmpState_0 | 0b100;
                                        }
                                    }
                                }
                            }
                            // Runs the pstring lookup with the profile of the matching or new
                            // entry, after releasing the lock.
                            if (s_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return LocalsStorage.GetItemWithState.pstring(storage, pstringKey, state, s_.pstring_profile_);
                            }
                        }
                    }
                    {
                        // Non-string keys follow the same pattern. Each new entry gets its own
                        // profile, PythonObjectLibrary and condition profile.
                        int count9_ = 0;
                        HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData s_ = this.getItemWithStateNotString_cache;
                        if ((tmpState_0 & 0b1000) != 0 /* is-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                            while (s_ != null) {
                                if (!PGuards.isBuiltinString(keyObj, s_.profile_)) {
                                    break;
                                }
                                s_ = s_.next_;
                                count9_++;
                            }
                        }
                        if (s_ == null) {
                            {
                                IsBuiltinClassProfile profile__ = super.insert(IsBuiltinClassProfile.create());
                                if (!PGuards.isBuiltinString(keyObj, profile__)) {
                                    if (count9_ < (3)) {
                                        s_ = super.insert(new HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData(this.getItemWithStateNotString_cache));
                                        s_.profile_ = s_.insertAccessor(profile__);
                                        // The PythonObjectLibrary is dispatched with a limit of
                                        // two, and its parent is the entry node.
                                        s_.lib_ = s_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                                        s_.gotState_ = ConditionProfile.createBinaryProfile();
                                        this.getItemWithStateNotString_cache = s_;
                                        tmpState_0 = this.state_0_ = tmpState_0 | 0b1000;
                                    }
                                }
                            }
                        }
                        if (s_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return LocalsStorage.GetItemWithState.notString(storage, keyObj, state, s_.profile_, s_.lib_, s_.gotState_);
                        }
                    }
                    // Reached when no getItem specialization can take the key, including when a
                    // list already holds three entries and none of them matches. A String key
                    // never gets here, because its branch always ends in the generic string path.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, keyObj, state);
                } finally {
                    // Unlocks only on paths that did not unlock already, such as the exception
                    // above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reflects only the getItem bits. It reports uninitialized when none is set, and
             * monomorphic when exactly one is set and each list has at most one entry. Otherwise
             * it reports polymorphic.
             */
            public NodeCost getCost() {
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b1111) == 0 /* is-not-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so a zero result means exactly one
                    // getItem bit is set. For 0b0100 this gives 0b0100 & 0b0011 = 0, a single bit.
                    // For 0b0101 it gives 0b0100, which counts as polymorphic.
                    if ((tmpState_0 & (0b1111 & (tmpState_0 & 0b1111) - 1)) == 0 /* is-single-active getItemWithState(LocalsStorage, Object, ThreadState) */) {
                        HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData getItemCached__ = this.getItemWithStateGetItemCached_cache;
                        HashingStorageLibraryExports.Cached.GetItemWithStatePstringData getItemWithStatePstring_cache__ = this.getItemWithStatePstring_cache;
                        HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData getItemWithStateNotString_cache__ = this.getItemWithStateNotString_cache;
                        if ((getItemCached__ == null || getItemCached__.next_ == null) && (getItemWithStatePstring_cache__ == null || getItemWithStatePstring_cache__.next_ == null) && (getItemWithStateNotString_cache__ == null || getItemWithStateNotString_cache__.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry while holding the lock. If another thread already removed
             * it, the walk finds nothing and changes nothing. exclude_ is left alone, so the
             * specializer can cache slots again later.
             */
            void removeGetItemCached(HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData cur22_ = getItemWithStateGetItemCached_cache;
                    HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData prev1_ = null;
                    while (cur22_ != null) {
                        // Entries are matched by identity, so only the exact entry whose
                        // assumption failed is removed.
                        if (cur22_ == s) {
                            if (prev1_ == null) {
                                getItemWithStateGetItemCached_cache = cur22_.next_;
                            } else {
                                prev1_.next_ = cur22_.next_;
                            }
                            break;
                        }
                        prev1_ = cur22_;
                        cur22_ = cur22_.next_;
                    }
                    // An empty list means the slot-cache specialization has no entries left, so
                    // its active bit is cleared.
                    if (getItemWithStateGetItemCached_cache == null) {
                        this.state_0_ = this.state_0_ & ~0b1 /* remove-active-getItemCached getItemWithState(LocalsStorage, Object, ThreadState) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Single specialization. Once the first call has installed the library and profile,
             * every call takes the fast branch.
             */
            @Override
            public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b10000) != 0 /* is-active setItemWithState(LocalsStorage, Object, Object, ThreadState) */) {
                    // The children stored by the specializer are passed straight to
                    // LocalsStorage.setItemWithState.
                    return storage_.setItemWithState(key, value, state, this.setItemWithState_setItemLib_, this.setItemWithState_setItemGotState_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return setItemWithStateAndSpecialize(storage_, key, value, state);
                }
            }

            /**
             * Creates the set children while holding the lock, then sets the bit last, so a thread
             * that sees the bit also sees the children.
             */
            private HashingStorage setItemWithStateAndSpecialize(LocalsStorage storage, Object key, Object value, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        // The library is adopted as a child of this node, with a dispatch limit of
                        // two.
                        this.setItemWithState_setItemLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.setItemWithState_setItemGotState_ = ConditionProfile.createBinaryProfile();
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return storage.setItemWithState(key, value, state, this.setItemWithState_setItemLib_, this.setItemWithState_setItemGotState_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same single-specialization pattern as setItemWithState.
             */
            @Override
            public HashingStorage delItemWithState(HashingStorage receiver, Object key, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b100000) != 0 /* is-active delItemWithState(LocalsStorage, Object, ThreadState) */) {
                    return storage_.delItemWithState(key, state, this.delItemWithState_delItemLib_, this.delItemWithState_delItemGotState_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return delItemWithStateAndSpecialize(storage_, key, state);
                }
            }

            private HashingStorage delItemWithStateAndSpecialize(LocalsStorage storage, Object key, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        // Delete uses a dispatch limit of one, so a second storage class at this
                        // site is served by the library's fallback instead.
                        this.delItemWithState_delItemLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(1)));
                        this.delItemWithState_delItemGotState_ = ConditionProfile.createBinaryProfile();
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return storage.delItemWithState(key, state, this.delItemWithState_delItemLib_, this.delItemWithState_delItemGotState_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tries the cached path when its bit is set and its assumption is valid. If the
             * receiver's descriptor differs from the cached one, it uses the generic path if that
             * is active, and otherwise re-specializes.
             */
            @Override
            public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b11000000) != 0 /* is-active addAllToOther(LocalsStorage, HashingStorage) */) {
                    if ((tmpState_0 & 0b1000000) != 0 /* is-active addAllToOther(LocalsStorage, HashingStorage) */) {
                        // An invalidated descriptor version clears only the cached bit, then
                        // re-specializes. exclude_ is not set, so the current descriptor can be
                        // cached afresh.
                        if (!Assumption.isValidAssumption(this.addAllToOtherCached_addAllCachedAssumption_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCached();
                            return addAllToOtherAndSpecialize(storage_, other);
                        }
                        // The descriptor must be identical to the cached one; a different frame
                        // layout cannot reuse the cached slots.
                        if ((this.addAllToOtherCached_addAllCachedDesc_ == storage_.frame.getFrameDescriptor())) {
                            return LocalsStorage.AddAllToOther.cached(storage_, other, this.addAllToOtherCached_addAllCachedLib_, this.addAllToOtherCached_addAllCachedDesc_, this.addAllToOtherCached_addAllCachedSlots_);
                        }
                    }
                    if ((tmpState_0 & 0b10000000) != 0 /* is-active addAllToOther(LocalsStorage, HashingStorage) */) {
                        return LocalsStorage.AddAllToOther.generic(storage_, other, this.addAllToOtherGeneric_addAllGenericLib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return addAllToOtherAndSpecialize(storage_, other);
            }

            /**
             * Keeps at most one descriptor. Example: a first call with descriptor D1 caches D1 and
             * its slots. A later call with D2 finds the cached bit set but D1 not equal to D2, and
             * caches nothing new because the bit is already set. The cached path is then excluded,
             * and generic serves all later calls, including those with D1.
             */
            private HashingStorage addAllToOtherAndSpecialize(LocalsStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    int tmpExclude = this.exclude_;
                    {
                        if ((tmpExclude & 0b10) == 0 /* is-not-excluded addAllToOther(LocalsStorage, HashingStorage) */) {
                            boolean duplicateFound2_ = false;
                            if ((tmpState_0 & 0b1000000) != 0 /* is-active addAllToOther(LocalsStorage, HashingStorage) */) {
                                // An active entry for the same descriptor with a valid assumption,
                                // perhaps set up by another thread, is reused.
                                if ((this.addAllToOtherCached_addAllCachedDesc_ == storage.frame.getFrameDescriptor()) && (this.addAllToOtherCached_addAllCachedAssumption_ == null || Assumption.isValidAssumption(this.addAllToOtherCached_addAllCachedAssumption_))) {
                                    duplicateFound2_ = true;
                                }
                            }
                            if (!duplicateFound2_) {
                                {
                                    FrameDescriptor desc__ = storage.frame.getFrameDescriptor();
                                    if (desc__ == storage.frame.getFrameDescriptor()) {
                                        Assumption assumption0 = (desc__.getVersion());
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The single cached entry is filled only when none is
                                            // active.
                                            if ((tmpState_0 & 0b1000000) == 0 /* is-not-active addAllToOther(LocalsStorage, HashingStorage) */) {
                                                this.addAllToOtherCached_addAllCachedLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                                                this.addAllToOtherCached_addAllCachedDesc_ = desc__;
                                                // The slots for this descriptor are computed once
                                                // here and reused on every cached call.
                                                this.addAllToOtherCached_addAllCachedSlots_ = LocalsStorage.AddAllToOther.getSlots(desc__);
                                                this.addAllToOtherCached_addAllCachedAssumption_ = assumption0;
                                                tmpState_0 = this.state_0_ = tmpState_0 | 0b1000000;
                                                duplicateFound2_ = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // Covers both reuse and a freshly filled entry; the lock is released
                            // before the copy runs.
                            if (duplicateFound2_) {
                                lock.unlock();
                                hasLock = false;
                                return LocalsStorage.AddAllToOther.cached(storage, other, this.addAllToOtherCached_addAllCachedLib_, this.addAllToOtherCached_addAllCachedDesc_, this.addAllToOtherCached_addAllCachedSlots_);
                            }
                        }
                        // Generic takes over: its library is created, the cached path is excluded
                        // and its bit cleared. The cached fields keep their old values but are no
                        // longer read once the bit is off.
                        this.addAllToOtherGeneric_addAllGenericLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        tmpExclude = this.exclude_ = tmpExclude | 0b10 /* add-excluded addAllToOther(LocalsStorage, HashingStorage) */;
                        tmpState_0 = this.state_0_ = (tmpState_0 & ~0b1000000) /* remove-active addAllToOther(LocalsStorage, HashingStorage) */;
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b10000000 /* add-active addAllToOther(LocalsStorage, HashingStorage) */;
                        lock.unlock();
                        hasLock = false;
                        return LocalsStorage.AddAllToOther.generic(storage, other, this.addAllToOtherGeneric_addAllGenericLib_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only clears the active bit while holding the lock. The stale descriptor, slots and
             * assumption stay in their fields until the cached path is chosen again and overwrites
             * them.
             */
            void removeCached() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_0_ = this.state_0_ & ~0b1000000 /* remove-active-cached addAllToOther(LocalsStorage, HashingStorage) */;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Single specialization; the first call installs a library and a binary profile.
             */
            @Override
            public boolean equalsWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b100000000) != 0 /* is-active equalsWithState(LocalsStorage, HashingStorage, ThreadState) */) {
                    return storage_.equalsWithState(other, state, this.equalsWithState_equalsLib_, this.equalsWithState_equalsGotState_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsWithStateAndSpecialize(storage_, other, state);
                }
            }

            /**
             * Installs the equals children, sets the bit, releases the lock and then compares.
             */
            private boolean equalsWithStateAndSpecialize(HashingStorage storage, HashingStorage other, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        this.equalsWithState_equalsLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.equalsWithState_equalsGotState_ = ConditionProfile.createBinaryProfile();
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b100000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.equalsWithState(other, state, this.equalsWithState_equalsLib_, this.equalsWithState_equalsGotState_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization; the first call installs a library and a subset-key node.
             */
            @Override
            public int compareKeys(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b1000000000) != 0 /* is-active compareKeys(LocalsStorage, HashingStorage) */) {
                    return storage_.compareKeys(other, this.compareKeys_compareKeysLib_, this.compareKeys_compareKeysHasKeyNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return compareKeysAndSpecialize(storage_, other);
                }
            }

            /**
             * Both children are created and adopted before the bit is set.
             */
            private int compareKeysAndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        this.compareKeys_compareKeysLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.compareKeys_compareKeysHasKeyNode_ = super.insert((HashingStorage.HasKeyNodeForSubsetKeys) HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.create());
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b1000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.compareKeys(other, this.compareKeys_compareKeysLib_, this.compareKeys_compareKeysHasKeyNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization with three children: a library, an equality test node and a
             * profile.
             */
            @Override
            public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b10000000000) != 0 /* is-active compareEntriesWithState(LocalsStorage, HashingStorage, ThreadState) */) {
                    return storage_.compareEntriesWithState(other, state, this.compareEntriesWithState_compareEntriesLib_, this.compareEntriesWithState_compareEntriesTestNode_, this.compareEntriesWithState_compareEntriesGotState_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return compareEntriesWithStateAndSpecialize(storage_, other, state);
                }
            }

            /**
             * All three children exist before the bit marks the path active.
             */
            private int compareEntriesWithStateAndSpecialize(HashingStorage storage, HashingStorage other, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        this.compareEntriesWithState_compareEntriesLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.compareEntriesWithState_compareEntriesTestNode_ = super.insert((TestKeyValueEqual) HashingStorageFactory.TestKeyValueEqualNodeGen.create());
                        this.compareEntriesWithState_compareEntriesGotState_ = ConditionProfile.createBinaryProfile();
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b10000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.compareEntriesWithState(other, state, this.compareEntriesWithState_compareEntriesLib_, this.compareEntriesWithState_compareEntriesTestNode_, this.compareEntriesWithState_compareEntriesGotState_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization. The receiver's own library is this node, so only the
             * injection node has to be created.
             */
            @Override
            public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b100000000000) != 0 /* is-active intersect(LocalsStorage, HashingStorage) */) {
                    HashingStorageLibrary intersectLibSelf_ = this;
                    return storage_.intersect(other, intersectLibSelf_, this.intersect_intersectInjectNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return intersectAndSpecialize(storage_, other);
                }
            }

            /**
             * Creates the injection node while holding the lock, sets the bit and runs the
             * intersection after unlocking.
             */
            private HashingStorage intersectAndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        // Set to this, as in the fast path.
                        HashingStorageLibrary intersectLibSelf_ = null;
                        intersectLibSelf_ = this;
                        this.intersect_intersectInjectNode_ = super.insert((HashingStorage.IntersectInjectionNode) HashingStorageFactory.IntersectInjectionNodeGen.create());
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b100000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.intersect(other, intersectLibSelf_, this.intersect_intersectInjectNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization. This library serves the receiver, and a dispatched library
             * with a limit of two serves the other storage.
             */
            @Override
            public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b1000000000000) != 0 /* is-active isDisjointWithState(LocalsStorage, HashingStorage, ThreadState) */) {
                    HashingStorageLibrary isDisjointLibSelf_ = this;
                    return storage_.isDisjointWithState(other, state, isDisjointLibSelf_, this.isDisjointWithState_isDisjointLibOther_, this.isDisjointWithState_isDisjointSelfIsShorterProfile_, this.isDisjointWithState_isDisjointForEachNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDisjointWithStateAndSpecialize(storage_, other, state);
                }
            }

            /**
             * Creates the other-storage library, the profile and the walk node, then sets the bit
             * last.
             */
            private boolean isDisjointWithStateAndSpecialize(HashingStorage storage, HashingStorage other, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        HashingStorageLibrary isDisjointLibSelf_ = null;
                        isDisjointLibSelf_ = this;
                        this.isDisjointWithState_isDisjointLibOther_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.isDisjointWithState_isDisjointSelfIsShorterProfile_ = ConditionProfile.createBinaryProfile();
                        this.isDisjointWithState_isDisjointForEachNode_ = super.insert((IsDisjointForEachNode) HashingStorageFactory.IsDisjointForEachNodeGen.create());
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b1000000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.isDisjointWithState(other, state, isDisjointLibSelf_, this.isDisjointWithState_isDisjointLibOther_, this.isDisjointWithState_isDisjointSelfIsShorterProfile_, this.isDisjointWithState_isDisjointForEachNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization with its own library and diff-injection node.
             */
            @Override
            public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b10000000000000) != 0 /* is-active xor(LocalsStorage, HashingStorage) */) {
                    return storage_.xor(other, this.xor_xorLib_, this.xor_xorInjectNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return xorAndSpecialize(storage_, other);
                }
            }

            /**
             * Creates both xor children while holding the lock before setting the bit.
             */
            private HashingStorage xorAndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        this.xor_xorLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.xor_xorInjectNode_ = super.insert((DiffInjectNode) HashingStorageFactory.DiffInjectNodeGen.create());
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b10000000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.xor(other, this.xor_xorLib_, this.xor_xorInjectNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization; only a library is needed.
             */
            @Override
            public HashingStorage union(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b100000000000000) != 0 /* is-active union(LocalsStorage, HashingStorage) */) {
                    return storage_.union(other, this.union_unionLib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return unionAndSpecialize(storage_, other);
                }
            }

            /**
             * Creates the union library, sets the bit and performs the union after unlocking.
             */
            private HashingStorage unionAndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        this.union_unionLib_ = super.insert((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b100000000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.union(other, this.union_unionLib_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization. The receiver's own library is this node, plus a
             * diff-injection node.
             */
            @Override
            public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                int tmpState_0 = this.state_0_;
                if ((tmpState_0 & 0b1000000000000000) != 0 /* is-active diffWithState(LocalsStorage, HashingStorage, ThreadState) */) {
                    HashingStorageLibrary diffLibSelf_ = this;
                    return storage_.diffWithState(other, state, diffLibSelf_, this.diffWithState_diffNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return diffWithStateAndSpecialize(storage_, other, state);
                }
            }

            /**
             * Creates the diff node while holding the lock, sets the bit, then runs the diff with
             * this node as the receiver's library.
             */
            private HashingStorage diffWithStateAndSpecialize(HashingStorage storage, HashingStorage other, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int tmpState_0 = this.state_0_;
                    {
                        HashingStorageLibrary diffLibSelf_ = null;
                        diffLibSelf_ = this;
                        this.diffWithState_diffNode_ = super.insert((DiffInjectNode) HashingStorageFactory.DiffInjectNodeGen.create());
                        tmpState_0 = this.state_0_ = tmpState_0 | 0b1000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return storage.diffWithState(other, state, diffLibSelf_, this.diffWithState_diffNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * These iteration messages have no state bit and no children, so they delegate
             * directly, passing this as the receiver's library.
             */
            @Override
            public HashingStorageIterable<Object> values(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                {
                    HashingStorageLibrary valuesLib_ = this;
                    return storage_.values(valuesLib_);
                }
            }

            /**
             * Same as values, for the reverse order.
             */
            @Override
            public HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                {
                    HashingStorageLibrary reverseValuesLib_ = this;
                    return storage_.reverseValues(reverseValuesLib_);
                }
            }

            /**
             * Same delegation pattern as values, producing entries.
             */
            @Override
            public HashingStorageIterable<DictEntry> entries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                {
                    HashingStorageLibrary entriesLib_ = this;
                    return storage_.entries(entriesLib_);
                }
            }

            /**
             * Same as entries, for the reverse order.
             */
            @Override
            public HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                {
                    HashingStorageLibrary reverseEntriesLib_ = this;
                    return storage_.reverseEntries(reverseEntriesLib_);
                }
            }

            /**
             * length, forEachUntyped, clear, copy, keys and reverseKeys keep no state, so they
             * only assert, cast exactly and delegate.
             */
            @Override
            public int length(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                return storage_.length();
            }

            /**
             * Forwards the caller's ForEachNode and argument unchanged.
             */
            @Override
            public Object forEachUntyped(HashingStorage receiver, ForEachNode<Object> nodeObj, Object arg) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                return storage_.forEachUntyped(nodeObj, arg);
            }

            /**
             * Returns the storage that LocalsStorage.clear produces.
             */
            @Override
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                return storage_.clear();
            }

            /**
             * Returns the storage that LocalsStorage.copy produces.
             */
            @Override
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                return storage_.copy();
            }

            /**
             * Key iteration comes entirely from the receiver.
             */
            @Override
            public HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                return storage_.keys();
            }

            /**
             * Reverse key iteration comes entirely from the receiver.
             */
            @Override
            public HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                LocalsStorage storage_ = (LocalsStorage) CompilerDirectives.castExact(receiver, receiverClass);
                return storage_.reverseKeys();
            }

            /**
             * A plain object rather than a node, because it holds no child nodes. Its fields are
             * compilation-final so compiled code can fold each unrolled entry's key, descriptor
             * and slot.
             */
            @GeneratedBy(LocalsStorage.class)
            private static final class GetItemWithStateGetItemCachedData {

                /**
                 * Link to the next older entry. After publication only this field changes, when
                 * removeGetItemCached unlinks the entry that follows.
                 */
                @CompilationFinal HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData next_;
                @CompilationFinal String cachedKey_;
                @CompilationFinal FrameDescriptor desc_;
                @CompilationFinal FrameSlot slot_;
                /**
                 * Version of desc_ at the moment of caching. Once invalid, the fast path removes
                 * the entry and the specializer ignores it.
                 */
                @CompilationFinal Assumption assumption_;

                GetItemWithStateGetItemCachedData(HashingStorageLibraryExports.Cached.GetItemWithStateGetItemCachedData next0) {
                    // The new entry points at the previous head, so the list grows at the front.
                    this.next_ = next0;
                }

            }
            /**
             * A node so that its profile, and the rest of the chain through next_, are adopted
             * under the library.
             */
            @GeneratedBy(LocalsStorage.class)
            private static final class GetItemWithStatePstringData extends Node {

                @Child HashingStorageLibraryExports.Cached.GetItemWithStatePstringData next_;
                @Child IsBuiltinClassProfile pstring_profile_;

                GetItemWithStatePstringData(HashingStorageLibraryExports.Cached.GetItemWithStatePstringData next0) {
                    this.next_ = next0;
                }

                /**
                 * NONE, so the entry nodes add nothing to the cost reported for the library.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert, so the enclosing library can adopt
                    // children under this entry.
                    return super.insert(node);
                }
            }
            /**
             * A node holding one non-string specialization: a profile, a dispatched
             * PythonObjectLibrary and a condition profile.
             */
            @GeneratedBy(LocalsStorage.class)
            private static final class GetItemWithStateNotStringData extends Node {

                @Child HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData next_;
                @Child IsBuiltinClassProfile profile_;
                @Child PythonObjectLibrary lib_;
                /**
                 * Condition profiles are not nodes, so this is compilation-final rather than a
                 * child.
                 */
                @CompilationFinal ConditionProfile gotState_;

                GetItemWithStateNotStringData(HashingStorageLibraryExports.Cached.GetItemWithStateNotStringData next0) {
                    this.next_ = next0;
                }

                /**
                 * NONE, so the entry nodes add nothing to the cost reported for the library.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the specializer adopt the profile and library under this entry.
                    return super.insert(node);
                }
            }

        }
    }
}
