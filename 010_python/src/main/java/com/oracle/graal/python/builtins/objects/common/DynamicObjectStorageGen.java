/*
 * Implements the HashingStorageLibrary messages for DynamicObjectStorage in two forms: a
 * per-call-site Cached library that specializes itself, and a shared Uncached library. The
 * Uncached form passes uncached helper nodes to the same helpers and runs behind Truffle
 * boundaries. The static initializer registers both through one LibraryExport, and the runtime
 * picks Cached or Uncached through createCached and createUncached. In Cached, each message reads
 * the bit set state_ once and runs an already-chosen branch. On a miss it deoptimizes, then
 * installs helper nodes under the node lock, sets the branch bit, releases the lock and runs that
 * branch. length, getItemWithState and forEachUntyped cache the storage's Shape and fall back to a
 * shape-independent branch once a shape misses, recording the switch in exclude_.
 */
package com.oracle.graal.python.builtins.objects.common;

import static com.oracle.graal.python.nodes.PGuards.isBuiltinString;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.common.DynamicObjectStorage.ForEachUntyped;
import com.oracle.graal.python.builtins.objects.common.DynamicObjectStorage.GetItemWithState;
import com.oracle.graal.python.builtins.objects.common.DynamicObjectStorage.Length;
import com.oracle.graal.python.builtins.objects.common.DynamicObjectStorage.SetItemWithState;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.DictEntry;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.DiffInjectNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.HasKeyNodeForSubsetKeys;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IsDisjointForEachNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.TestKeyValueEqual;
import com.oracle.graal.python.builtins.objects.common.HashingStorageFactory.AddToOtherInjectNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageFactory.DiffInjectNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageFactory.IntersectInjectionNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageFactory.IsDisjointForEachNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageFactory.TestKeyValueEqualNodeGen;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holds the resolved library factories shared by both library forms, and the export registration;
 * it has no instances.
 */
@GeneratedBy(DynamicObjectStorage.class)
final class DynamicObjectStorageGen {

    /**
     * Each factory is resolved once per class load and reused by every Cached and Uncached
     * instance, both for createDispatched helper nodes and getUncached singletons.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    static {
        // Runs when the class is first loaded, so DynamicObjectStorage receivers can be served by
        // HashingStorageLibrary only after this registration has happened.
        LibraryExport.register(DynamicObjectStorage.class, new HashingStorageLibraryExports());
    }

    /**
     * Private so the class only serves as a holder of static factories and nested types.
     */
    private DynamicObjectStorageGen() {
    }

    /**
     * Binds HashingStorageLibrary to the DynamicObjectStorage receiver class and builds either
     * library form on request.
     */
    @GeneratedBy(DynamicObjectStorage.class)
    private static final class HashingStorageLibraryExports extends LibraryExport<HashingStorageLibrary> {

        private HashingStorageLibraryExports() {
            // The arguments are the library class, the receiver class it serves, and false, which
            // marks this export as not a default export.
            super(HashingStorageLibrary.class, DynamicObjectStorage.class, false);
        }

        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            assert receiver instanceof DynamicObjectStorage;
            HashingStorageLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof DynamicObjectStorage;
            return new Cached();
        }

        /**
         * Self-specializing library: every message keeps the helper nodes for its chosen branches
         * as children and guards them with bits in state_. Specialization happens under getLock(),
         * while the fast paths read fields without locking.
         */
        @GeneratedBy(DynamicObjectStorage.class)
        private static final class Cached extends HashingStorageLibrary {

            /**
             * Bit per active branch: 0 length cachedLen, 1 length generic, 2-5 getItemWithState
             * string, pstring, notString, notStringLoop, 6-8 setItemWithState string, pstring,
             * generalize, 9 delItem, 10-11 forEachUntyped cachedLen, addAll, 12 clear, 13 copy, 14
             * keys, 15 reverseKeys, 16 addAllToOther, 17 equals, 18 compareKeys, 19
             * compareEntries, 20 intersect, 21 isDisjoint, 22 xor, 23 union, 24 diff, 25 entries.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bits for branches that were replaced and must not be chosen again: 0 length
             * cachedLen, 1 getItemWithState notString, 2 forEachUntyped cachedLen.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * One read node shared by all four getItemWithState branches; each specialization
             * creates it only if it is still null.
             */
            @Child private ReadAttributeFromDynamicObjectNode readKey;
            @Child private CastToJavaStringNode castStr;
            /**
             * One class profile shared by the pstring branches of get and set and by the notString
             * guards. It is filled from the first profile that passed a guard, so later fast-path
             * guard checks reuse it.
             */
            @Child private IsBuiltinClassProfile builtinStringProfile;
            /**
             * Branch profile shared by the set string, set pstring and delItem branches, created
             * lazily by whichever of them specializes first.
             */
            @CompilationFinal private BranchProfile hasMroprofile;
            @Child private WriteAttributeToDynamicObjectNode setitemWrite;
            /**
             * Read node shared by both forEachUntyped branches, so switching to addAll keeps the
             * node already in place.
             */
            @Child private ReadAttributeFromDynamicObjectNode readNodeInject;
            /**
             * Looked up on the first clear or copy specialization and then reused by both, since
             * neither sets it when it is already present.
             */
            @CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
            /**
             * Head of a linked list of at most three shape-keyed length caches; new entries are
             * pushed at the head.
             */
            @Child private LengthCachedLenData length_cachedLen_cache;
            /**
             * Read node for the shape-independent length branch, only set once the cached branch
             * has been excluded.
             */
            @Child private ReadAttributeFromDynamicObjectNode length_length_readNode_;
            @CompilationFinal private ConditionProfile getItemWithState_string_noValueProfile_;
            @CompilationFinal private ConditionProfile getItemWithState_pstring_noValueProfile_;
            /**
             * Shape and key array for the single-shape notString branch of getItemWithState; the
             * key array is taken from the shape at the time of caching.
             */
            @CompilationFinal private Shape getItemWithState_notString_cachedShape_;
            @CompilationFinal(dimensions = 1) private Object[] getItemWithState_notString_keyList_;
            @Child private PythonObjectLibrary getItemWithState_notString_lib_;
            @CompilationFinal private ConditionProfile getItemWithState_notString_gotState_;
            @CompilationFinal private ConditionProfile getItemWithState_notString_noValueProfile_;
            /**
             * Helpers for notStringLoop, the branch that works for any shape and replaces
             * notString once a second shape shows up.
             */
            @Child private PythonObjectLibrary getItemWithState_notStringLoop_lib_;
            @CompilationFinal private ConditionProfile getItemWithState_notStringLoop_gotState_;
            @CompilationFinal private ConditionProfile getItemWithState_notStringLoop_noValueProfile_;
            /**
             * Dispatched library, limit 2, used when setItemWithState gets a key that is not a
             * String or a builtin-class PString.
             */
            @Child private HashingStorageLibrary setItemWithState_generalize_lib_;
            @CompilationFinal private ConditionProfile setItemWithState_generalize_gotState_;
            @Child private WriteAttributeToDynamicObjectNode delItemWithStateNode__writeNode_;
            @CompilationFinal private ConditionProfile delItemWithStateNode__gotState_;
            /**
             * Single cached shape and key array for forEachUntyped; unlike length there is no
             * list, so a second shape moves to addAll.
             */
            @CompilationFinal private Shape forEachUntyped_cachedLen_cachedShape_;
            @CompilationFinal(dimensions = 1) private Object[] forEachUntyped_cachedLen_keys_;
            /**
             * clear and copy each keep their own dispatched DynamicObjectLibrary, limit 3, even
             * though they share the language reference.
             */
            @Child private DynamicObjectLibrary clearNode__dylib_;
            @Child private DynamicObjectLibrary copyNode__dylib_;
            @Child private ReadAttributeFromDynamicObjectNode keysNode__readNode_;
            @Child private ReadAttributeFromDynamicObjectNode reverseKeysNode__readNode_;
            @Child private HashingStorage.AddToOtherInjectNode addAllToOtherNode__injectNode_;
            @Child private HashingStorageLibrary equalsWithStateNode__lib_;
            @CompilationFinal private ConditionProfile equalsWithStateNode__gotState_;
            @Child private HashingStorageLibrary compareKeysNode__lib_;
            @Child private HasKeyNodeForSubsetKeys compareKeysNode__hasKeyNode_;
            @Child private HashingStorageLibrary compareEntriesWithStateNode__lib_;
            @Child private TestKeyValueEqual compareEntriesWithStateNode__testNode_;
            @CompilationFinal private ConditionProfile compareEntriesWithStateNode__gotState_;
            @Child private HashingStorage.IntersectInjectionNode intersectNode__injectNode_;
            @Child private HashingStorageLibrary isDisjointWithStateNode__libOther_;
            @CompilationFinal private ConditionProfile isDisjointWithStateNode__selfIsShorterProfile_;
            @Child private IsDisjointForEachNode isDisjointWithStateNode__isDisjointForEachNode_;
            @Child private HashingStorageLibrary xorNode__lib_;
            @Child private DiffInjectNode xorNode__injectNode_;
            @Child private HashingStorageLibrary unionNode__lib_;
            @Child private DiffInjectNode diffWithStateNode__diffNode_;
            @Child private ReadAttributeFromDynamicObjectNode entriesNode__readNode_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // With assertions on, checks that no dynamic dispatch is exported for this
                // receiver, since this library is bound to the class itself. The result is a plain
                // instanceof test.
                assert !(receiver_ instanceof DynamicObjectStorage) || ((DynamicDispatchLibrary) (Object) DynamicObjectStorageGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof DynamicObjectStorage;
            }

            @Override
            @ExplodeLoop
            public int length(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Masks bits 0 and 1, the only length branches; a zero result means length was
                // never specialized here.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        // The list holds at most three entries, so the exploded loop unrolls to at
                        // most three shape comparisons; a match answers from that entry's key
                        // array.
                        for (LengthCachedLenData s = this.length_cachedLen_cache; s != null; s = s.next_) {
                            if ((s.cachedShape_ == storage.store.getShape())) {
                                return Length.cachedLen(storage, s.cachedShape_, s.keys_, s.readNode_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        return Length.length(storage, this.length_length_readNode_);
                    }
                }
                // A miss means the compiled code is out of date, so it is invalidated before the
                // tree is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthAndSpecialize(storage);
            }

            /**
             * Picks and installs the length branch under the node lock, preferring another shape
             * cache entry while fewer than three exist and cachedLen is not excluded.
             */
            private int lengthAndSpecialize(DynamicObjectStorage storage) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-reads both words after taking the lock, since another thread may have
                // specialized between the fast-path read and here.
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((exclude & 0b1) == 0) {
                        int count0_ = 0;
                        LengthCachedLenData s = this.length_cachedLen_cache;
                        if ((state & 0b1) != 0) {
                            // Walks the cache looking for the current shape, counting entries
                            // passed; with three shapes cached and none matching, count0_ ends at
                            // 3.
                            while (s != null && (s.cachedShape_ != storage.store.getShape())) {
                                s = s.next_;
                                count0_++;
                            }
                        }
                        if (s == null) {
                            Shape cachedShape;
                            // Binds cachedShape to the current shape and allows a new entry only
                            // below three. Example: shapes A, B and C are cached and shape D
                            // arrives, so count0_ is 3 and no entry is added, which leads to the
                            // generic branch below.
                            if (((cachedShape = storage.store.getShape()) == storage.store.getShape()) && count0_ < (3)) {
                                s = super.insert(new LengthCachedLenData(length_cachedLen_cache));
                                s.cachedShape_ = cachedShape;
                                // The key array is captured from the storage now and reused by
                                // later calls that see the same shape.
                                s.keys_ = DynamicObjectStorage.keyArray(storage);
                                // insertAccessor adopts the read node as a child of the new entry
                                // rather than of this library.
                                s.readNode_ = s.insertAccessor((ReadAttributeFromDynamicObjectNode.create()));
                                // The new entry already links to the previous head, so assigning
                                // it makes it the first entry checked on the fast path.
                                this.length_cachedLen_cache = s;
                                state |= 0b1;
                                state_ = state;
                            }
                        }
                        if (s != null) {
                            // The lock is released before computing the length, and hasLock is
                            // cleared so the finally block does not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return Length.cachedLen(storage, s.cachedShape_, s.keys_, s.readNode_);
                        }
                    }
                    // Reached when cachedLen is excluded or a fourth shape arrived; from here on
                    // every length call uses the shape-independent branch.
                    this.length_length_readNode_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    exclude |= 0b1;
                    exclude_ = exclude;
                    // Clears bit 0 and drops the whole cache list, so the fast path skips the
                    // shape loop and goes straight to bit 1.
                    state = (state & 0xfffffffe);
                    this.length_cachedLen_cache = null;
                    state |= 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return Length.length(storage, this.length_length_readNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((((state & 0b11) & ((state & 0b11) - 1)) == 0)) {
                    LengthCachedLenData cache = this.length_cachedLen_cache;
                    if (cache == null || cache.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public Object getItemWithState(HashingStorage receiver_, Object key,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bits 2 to 5 cover the four getItemWithState branches; the checks run in the
                // order string, pstring, notString, notStringLoop, and the first match answers.
                if ((state & 0b111100) != 0) {
                    if ((state & 0b100) != 0 && (key instanceof String)) {
                        String stringKey = (String) key;
                        return GetItemWithState.string(storage, stringKey, threadState, this.readKey, this.getItemWithState_string_noValueProfile_);
                    }
                    if ((state & 0b1000) != 0 && (key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        // A PString answers here only if its class counts as the builtin string;
                        // other PString keys fall through to the non-string branches.
                        if (isBuiltinString(pstringKey, this.builtinStringProfile)) {
                            return GetItemWithState.pstring(storage, pstringKey, threadState, this.castStr, this.readKey, this.builtinStringProfile, this.getItemWithState_pstring_noValueProfile_);
                        }
                    }
                    if ((state & 0b110000) != 0) {
                        // notString needs both the cached shape and a key that is not a builtin
                        // string, so the key array taken from that shape can be used.
                        if ((state & 0b10000) != 0 && (this.getItemWithState_notString_cachedShape_ == storage.store.getShape())
                                        && !isBuiltinString(key, this.builtinStringProfile)) {
                            return GetItemWithState.notString(storage, key, threadState, this.readKey, this.getItemWithState_notString_cachedShape_, this.getItemWithState_notString_keyList_, this.builtinStringProfile, this.getItemWithState_notString_lib_,
                                            this.getItemWithState_notString_gotState_, this.getItemWithState_notString_noValueProfile_);
                        }
                        // notStringLoop has no shape guard and serves any key that is not a
                        // builtin string.
                        if ((state & 0b100000) != 0 && !isBuiltinString(key, this.builtinStringProfile)) {
                            return GetItemWithState.notStringLoop(storage, key, threadState, this.readKey, this.builtinStringProfile, this.getItemWithState_notStringLoop_lib_, this.getItemWithState_notStringLoop_gotState_,
                                            this.getItemWithState_notStringLoop_noValueProfile_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getItemWithStateAndSpecialize(storage, key, threadState);
            }

            private Object getItemWithStateAndSpecialize(DynamicObjectStorage storage, Object key,
                            ThreadState threadState) {
                // Chooses a getItemWithState branch under the lock; plain String keys always take
                // the string branch, which has no exclusions.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((key instanceof String)) {
                        String stringKey = (String) key;
                        if (this.readKey == null) {
                            this.readKey = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                        }
                        // A new no-value profile is created each time this branch is chosen,
                        // replacing any earlier one.
                        this.getItemWithState_string_noValueProfile_ = ConditionProfile.createBinaryProfile();
                        state |= 0b100;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return GetItemWithState.string(storage, stringKey, threadState, this.readKey, this.getItemWithState_string_noValueProfile_);
                    }
                    if ((key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        boolean pstringFound = false;
                        // A builtin PString can reuse an already active pstring branch without
                        // creating any nodes.
                        if ((state & 0b1000) != 0 && (isBuiltinString(pstringKey, this.builtinStringProfile))) {
                            pstringFound = true;
                        }
                        if (!pstringFound) {
                            // A fresh class profile decides the guard. It becomes the shared
                            // builtinStringProfile only if that field is still empty and the
                            // pstring branch is newly chosen.
                            IsBuiltinClassProfile profile = super.insert((IsBuiltinClassProfile.create()));
                            if (isBuiltinString(pstringKey, profile) && (state & 0b1000) == 0) {
                                if (this.castStr == null) {
                                    this.castStr = super.insert((CastToJavaStringNode.create()));
                                }
                                if (this.readKey == null) {
                                    this.readKey = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                                }
                                if (this.builtinStringProfile == null) {
                                    this.builtinStringProfile = super.insert(profile);
                                }
                                this.getItemWithState_pstring_noValueProfile_ = ConditionProfile.createBinaryProfile();
                                state |= 0b1000;
                                state_ = state;
                                pstringFound = true;
                            }
                        }
                        if (pstringFound) {
                            lock.unlock();
                            hasLock = false;
                            return GetItemWithState.pstring(storage, pstringKey, threadState, this.castStr, this.readKey, this.builtinStringProfile, this.getItemWithState_pstring_noValueProfile_);
                        }
                    }
                    // notString is tried only while it has not been replaced by notStringLoop.
                    if ((exclude & 0b10) == 0) {
                        boolean notStringFound = false;
                        if ((state & 0b10000) != 0 && (this.getItemWithState_notString_cachedShape_ == storage.store.getShape())
                                        && !isBuiltinString(key, this.builtinStringProfile)) {
                            notStringFound = true;
                        }
                        if (!notStringFound) {
                            Shape cachedShape = storage.store.getShape();
                            // Captures the current shape; the branch is newly chosen only if
                            // notString is not yet active, so a second shape cannot replace the
                            // first.
                            if (cachedShape == storage.store.getShape()) {
                                IsBuiltinClassProfile profile = super.insert((IsBuiltinClassProfile.create()));
                                if (!isBuiltinString(key, profile) && (state & 0b10000) == 0) {
                                    if (this.readKey == null) {
                                        this.readKey = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                                    }
                                    this.getItemWithState_notString_cachedShape_ = cachedShape;
                                    // The key list comes from the shape and is kept for all later
                                    // lookups while the storage keeps this shape.
                                    this.getItemWithState_notString_keyList_ = DynamicObjectStorage.keyArray(cachedShape);
                                    if (this.builtinStringProfile == null) {
                                        this.builtinStringProfile = super.insert(profile);
                                    }
                                    // Dispatched PythonObjectLibrary with a limit of 2.
                                    this.getItemWithState_notString_lib_ = super.insert((DynamicObjectStorageGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                    this.getItemWithState_notString_gotState_ = ConditionProfile.createBinaryProfile();
                                    this.getItemWithState_notString_noValueProfile_ = ConditionProfile.createBinaryProfile();
                                    state |= 0b10000;
                                    state_ = state;
                                    notStringFound = true;
                                }
                            }
                        }
                        if (notStringFound) {
                            lock.unlock();
                            hasLock = false;
                            return GetItemWithState.notString(storage, key, threadState, this.readKey, this.getItemWithState_notString_cachedShape_, this.getItemWithState_notString_keyList_, this.builtinStringProfile,
                                            this.getItemWithState_notString_lib_, this.getItemWithState_notString_gotState_, this.getItemWithState_notString_noValueProfile_);
                        }
                    }
                    // Reached for non-string keys when notString is excluded, or when the
                    // storage's shape differs from the one notString cached.
                    boolean notStringLoopFound = false;
                    if ((state & 0b100000) != 0 && !isBuiltinString(key, this.builtinStringProfile)) {
                        notStringLoopFound = true;
                    }
                    if (!notStringLoopFound) {
                        IsBuiltinClassProfile profile = super.insert((IsBuiltinClassProfile.create()));
                        if (!isBuiltinString(key, profile) && (state & 0b100000) == 0) {
                            if (this.readKey == null) {
                                this.readKey = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                            }
                            if (this.builtinStringProfile == null) {
                                this.builtinStringProfile = super.insert(profile);
                            }
                            this.getItemWithState_notStringLoop_lib_ = super.insert((DynamicObjectStorageGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.getItemWithState_notStringLoop_gotState_ = ConditionProfile.createBinaryProfile();
                            this.getItemWithState_notStringLoop_noValueProfile_ = ConditionProfile.createBinaryProfile();
                            // Switching here sets exclude bit 1 and clears state bit 4, so
                            // notString is never chosen again and its cached shape goes unused.
                            exclude |= 0b10;
                            exclude_ = exclude;
                            state = (state & 0xffffffef);
                            state |= 0b100000;
                            state_ = state;
                            notStringLoopFound = true;
                        }
                    }
                    // Thrown when the key counts as a builtin string but none of the String or
                    // PString branches accepted it, so no branch applies.
                    if (!notStringLoopFound) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, key, threadState);
                    }
                    lock.unlock();
                    hasLock = false;
                    return GetItemWithState.notStringLoop(storage, key, threadState, this.readKey, this.builtinStringProfile, this.getItemWithState_notStringLoop_lib_, this.getItemWithState_notStringLoop_gotState_,
                                    this.getItemWithState_notStringLoop_noValueProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage setItemWithState(HashingStorage receiver_, Object key, Object value,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bits 6 to 8 cover setItemWithState; a PString whose class is not the builtin
                // string skips the pstring branch and uses generalize if that is active.
                if ((state & 0b111000000) != 0) {
                    if ((state & 0b1000000) != 0 && (key instanceof String)) {
                        String stringKey = (String) key;
                        return SetItemWithState.string(storage, stringKey, value, threadState, this.hasMroprofile, this.setitemWrite);
                    }
                    if ((state & 0b10000000) != 0 && (key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        if (isBuiltinString(pstringKey, this.builtinStringProfile)) {
                            return SetItemWithState.pstring(storage, pstringKey, value, threadState, this.castStr, this.hasMroprofile, this.setitemWrite, this.builtinStringProfile);
                        }
                    }
                    if ((state & 0b100000000) != 0) {
                        // generalize covers every other key type and hands the work to a
                        // dispatched HashingStorageLibrary together with a gotState profile.
                        return SetItemWithState.generalize(storage, key, value, threadState, this.setItemWithState_generalize_lib_, this.setItemWithState_generalize_gotState_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return setItemWithStateAndSpecialize(storage, key, value, threadState);
            }

            private HashingStorage setItemWithStateAndSpecialize(DynamicObjectStorage storage, Object key,
                            Object value, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Specialization has no exclusions here: string and pstring stay active even
                    // after generalize is added, so each kind of key keeps its own branch.
                    if ((key instanceof String)) {
                        String stringKey = (String) key;
                        if (this.hasMroprofile == null) {
                            this.hasMroprofile = BranchProfile.create();
                        }
                        if (this.setitemWrite == null) {
                            this.setitemWrite = super.insert((WriteAttributeToDynamicObjectNode.create()));
                        }
                        state |= 0b1000000;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return SetItemWithState.string(storage, stringKey, value, threadState, this.hasMroprofile, this.setitemWrite);
                    }
                    // Mirrors the getItemWithState pstring logic, creating castStr, hasMroprofile,
                    // setitemWrite and builtinStringProfile only when they are still null.
                    if ((key instanceof PString)) {
                        PString pstringKey = (PString) key;
                        boolean pstringFound = false;
                        if ((state & 0b10000000) != 0 && (isBuiltinString(pstringKey, this.builtinStringProfile))) {
                            pstringFound = true;
                        }
                        if (!pstringFound) {
                            IsBuiltinClassProfile profile = super.insert((IsBuiltinClassProfile.create()));
                            if (isBuiltinString(pstringKey, profile) && (state & 0b10000000) == 0) {
                                if (this.castStr == null) {
                                    this.castStr = super.insert((CastToJavaStringNode.create()));
                                }
                                if (this.hasMroprofile == null) {
                                    this.hasMroprofile = BranchProfile.create();
                                }
                                if (this.setitemWrite == null) {
                                    this.setitemWrite = super.insert((WriteAttributeToDynamicObjectNode.create()));
                                }
                                if (this.builtinStringProfile == null) {
                                    this.builtinStringProfile = super.insert(profile);
                                }
                                state |= 0b10000000;
                                state_ = state;
                                pstringFound = true;
                            }
                        }
                        if (pstringFound) {
                            lock.unlock();
                            hasLock = false;
                            return SetItemWithState.pstring(storage, pstringKey, value, threadState, this.castStr, this.hasMroprofile, this.setitemWrite, this.builtinStringProfile);
                        }
                    }
                    // Chosen for any key not taken above. Each time this line runs it replaces the
                    // previous library and profile with new ones.
                    this.setItemWithState_generalize_lib_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.setItemWithState_generalize_gotState_ = ConditionProfile.createBinaryProfile();
                    state |= 0b100000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return SetItemWithState.generalize(storage, key, value, threadState, this.setItemWithState_generalize_lib_, this.setItemWithState_generalize_gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage delItemWithState(HashingStorage receiver_, Object key,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // A single branch: once bit 9 is set every delete goes to the storage's own
                // delItemWithState, with this library passed in as lib.
                if ((state & 0b1000000000) != 0) {
                    HashingStorageLibrary lib = this;
                    return storage.delItemWithState(key, threadState, lib, this.hasMroprofile, this.delItemWithStateNode__writeNode_, this.delItemWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return delItemWithStateNode_AndSpecialize(storage, key, threadState);
            }

            private HashingStorage delItemWithStateNode_AndSpecialize(DynamicObjectStorage storage, Object key,
                            ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    HashingStorageLibrary lib = null;
                    lib = this;
                    // The branch profile is shared with the set string and pstring branches, so it
                    // is created only if none of them did so first.
                    if (this.hasMroprofile == null) {
                        this.hasMroprofile = BranchProfile.create();
                    }
                    this.delItemWithStateNode__writeNode_ = super.insert((WriteAttributeToDynamicObjectNode.create()));
                    this.delItemWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    state |= 0b1000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.delItemWithState(key, threadState, lib, this.hasMroprofile, this.delItemWithStateNode__writeNode_, this.delItemWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object forEachUntyped(HashingStorage receiver_,
                            ForEachNode<Object> forEachNode,
                            Object initialValue) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bits 10 and 11 cover forEachUntyped; the cached branch answers only while the
                // storage keeps the single shape stored at specialization.
                if ((state & 0b110000000000) != 0) {
                    if ((state & 0b10000000000) != 0 && (this.forEachUntyped_cachedLen_cachedShape_ == storage.store.getShape())) {
                        return ForEachUntyped.cachedLen(storage, forEachNode, initialValue, this.forEachUntyped_cachedLen_cachedShape_, this.forEachUntyped_cachedLen_keys_, this.readNodeInject);
                    }
                    // addAll works for any shape and shares readNodeInject with the cached branch.
                    if ((state & 0b100000000000) != 0) {
                        return ForEachUntyped.addAll(storage, forEachNode, initialValue, this.readNodeInject);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return forEachUntypedAndSpecialize(storage, forEachNode, initialValue);
            }

            private Object forEachUntypedAndSpecialize(DynamicObjectStorage storage, ForEachNode<Object> forEachNode,
                            Object initialValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // cachedLen can still be chosen only while exclude bit 2 is clear.
                    if ((exclude & 0b100) == 0) {
                        boolean cachedLenFound = false;
                        if ((state & 0b10000000000) != 0 && (this.forEachUntyped_cachedLen_cachedShape_ == storage.store.getShape())) {
                            cachedLenFound = true;
                        }
                        if (!cachedLenFound) {
                            Shape cachedShape = storage.store.getShape();
                            // Caches the first shape only. If cachedLen is already active with
                            // another shape, this test fails and control moves to addAll.
                            if (cachedShape == storage.store.getShape() && (state & 0b10000000000) == 0) {
                                this.forEachUntyped_cachedLen_cachedShape_ = cachedShape;
                                // The key array is captured from the storage and reused for every
                                // later call that sees this same shape.
                                this.forEachUntyped_cachedLen_keys_ = DynamicObjectStorage.keyArray(storage);
                                if (this.readNodeInject == null) {
                                    this.readNodeInject = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                                }
                                state |= 0b10000000000;
                                state_ = state;
                                cachedLenFound = true;
                            }
                        }
                        if (cachedLenFound) {
                            lock.unlock();
                            hasLock = false;
                            return ForEachUntyped.cachedLen(storage, forEachNode, initialValue, this.forEachUntyped_cachedLen_cachedShape_, this.forEachUntyped_cachedLen_keys_, this.readNodeInject);
                        }
                    }
                    if (this.readNodeInject == null) {
                        this.readNodeInject = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    }
                    exclude |= 0b100;
                    exclude_ = exclude;
                    // Clears bit 10 and sets exclude bit 2 so later calls use addAll for every
                    // shape. Example: shape A is cached and shape B arrives, so both calls from
                    // then on go through addAll.
                    state = (state & 0xfffffbff);
                    state |= 0b100000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return ForEachUntyped.addAll(storage, forEachNode, initialValue, this.readNodeInject);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage clear(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // The fast path reads the language reference stored at specialization; bit 12 is
                // set only after that field is filled.
                if ((state & 0b1000000000000) != 0) {
                    LanguageReference<PythonLanguage> languageReference = this.pythonLanguageReference_;
                    PythonLanguage language = (PythonLanguage) languageReference.get();
                    return storage.clear(language, this.clearNode__dylib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return clearNode_AndSpecialize(storage);
            }

            private HashingStorage clearNode_AndSpecialize(DynamicObjectStorage storage) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonLanguage language = null;
                    LanguageReference<PythonLanguage> languageReference = this.pythonLanguageReference_;
                    // The language reference is looked up only once for each Cached instance and
                    // is then shared with copy.
                    if (languageReference == null) {
                        this.pythonLanguageReference_ = languageReference = lookupLanguageReference(PythonLanguage.class);
                    }
                    language = (PythonLanguage) languageReference.get();
                    // Dispatched DynamicObjectLibrary with a limit of 3, kept apart from copy's
                    // library.
                    this.clearNode__dylib_ = super.insert((DynamicObjectStorageGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(3)));
                    state |= 0b1000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.clear(language, this.clearNode__dylib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage copy(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Same scheme as clear: bit 13 guards a language reference and a dispatched
                // DynamicObjectLibrary that are used by copy alone.
                if ((state & 0b10000000000000) != 0) {
                    LanguageReference<PythonLanguage> languageReference = this.pythonLanguageReference_;
                    PythonLanguage language = (PythonLanguage) languageReference.get();
                    return storage.copy(language, this.copyNode__dylib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return copyNode_AndSpecialize(storage);
            }

            private HashingStorage copyNode_AndSpecialize(DynamicObjectStorage storage) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonLanguage language = null;
                    LanguageReference<PythonLanguage> languageReference = this.pythonLanguageReference_;
                    if (languageReference == null) {
                        // If clear specialized first, the reference is already present and is
                        // reused here.
                        this.pythonLanguageReference_ = languageReference = lookupLanguageReference(PythonLanguage.class);
                    }
                    language = (PythonLanguage) languageReference.get();
                    this.copyNode__dylib_ = super.insert((DynamicObjectStorageGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(3)));
                    state |= 0b10000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.copy(language, this.copyNode__dylib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bit 14 set means a read node for key iteration is already in place.
                if ((state & 0b100000000000000) != 0) {
                    return storage.keys(this.keysNode__readNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return keysNode_AndSpecialize(storage);
            }

            private HashingStorageLibrary.HashingStorageIterable<Object> keysNode_AndSpecialize(DynamicObjectStorage storage) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // keys, reverseKeys and entries each get their own read node; none of them
                    // share it.
                    this.keysNode__readNode_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    state |= 0b100000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.keys(this.keysNode__readNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bit 15 guards reverse key iteration, which has its own read node.
                if ((state & 0b1000000000000000) != 0) {
                    return storage.reverseKeys(this.reverseKeysNode__readNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return reverseKeysNode_AndSpecialize(storage);
            }

            private HashingStorageLibrary.HashingStorageIterable<Object> reverseKeysNode_AndSpecialize(DynamicObjectStorage storage) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.reverseKeysNode__readNode_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    state |= 0b1000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.reverseKeys(this.reverseKeysNode__readNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage addAllToOther(HashingStorage receiver_,
                            HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Passes this library as libSelf, so reads from the receiver during the transfer
                // go through this same cached library.
                if ((state & 0b10000000000000000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.addAllToOther(other, libSelf, this.addAllToOtherNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return addAllToOtherNode_AndSpecialize(storage, other);
            }

            private HashingStorage addAllToOtherNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    // Creates the inject node used to add entries into the other storage.
                    this.addAllToOtherNode__injectNode_ = super.insert((AddToOtherInjectNodeGen.create()));
                    state |= 0b10000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.addAllToOther(other, libSelf, this.addAllToOtherNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean equalsWithState(HashingStorage receiver_, HashingStorage other,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // The dispatched library, limit 2, and gotState profile come from the single
                // specialization guarded by bit 17.
                if ((state & 0b100000000000000000) != 0) {
                    return storage.equalsWithState(other, threadState, this.equalsWithStateNode__lib_, this.equalsWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsWithStateNode_AndSpecialize(storage, other, threadState);
            }

            private boolean equalsWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other,
                            ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Specialization takes HashingStorage and calls the receiver's own
                    // equalsWithState with the newly made helpers.
                    this.equalsWithStateNode__lib_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.equalsWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    state |= 0b100000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.equalsWithState(other, threadState, this.equalsWithStateNode__lib_, this.equalsWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareKeys(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bit 18 guards a dispatched library and a subset-key test node passed to
                // compareKeys.
                if ((state & 0b1000000000000000000) != 0) {
                    return storage.compareKeys(other, this.compareKeysNode__lib_, this.compareKeysNode__hasKeyNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareKeysNode_AndSpecialize(storage, other);
            }

            private int compareKeysNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.compareKeysNode__lib_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // The has-key node is created once and kept as a child for all later
                    // compareKeys calls.
                    this.compareKeysNode__hasKeyNode_ = super.insert((HasKeyNodeForSubsetKeysNodeGen.create()));
                    state |= 0b1000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.compareKeys(other, this.compareKeysNode__lib_, this.compareKeysNode__hasKeyNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareEntriesWithState(HashingStorage receiver_, HashingStorage other,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bit 19 guards three helpers: a dispatched library, a key/value equality node and
                // a gotState profile.
                if ((state & 0b10000000000000000000) != 0) {
                    return storage.compareEntriesWithState(other, threadState, this.compareEntriesWithStateNode__lib_, this.compareEntriesWithStateNode__testNode_, this.compareEntriesWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareEntriesWithStateNode_AndSpecialize(storage, other, threadState);
            }

            private int compareEntriesWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other,
                            ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.compareEntriesWithStateNode__lib_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // The test node compares entries of both storages.
                    this.compareEntriesWithStateNode__testNode_ = super.insert((TestKeyValueEqualNodeGen.create()));
                    this.compareEntriesWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    state |= 0b10000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.compareEntriesWithState(other, threadState, this.compareEntriesWithStateNode__lib_, this.compareEntriesWithStateNode__testNode_, this.compareEntriesWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage intersect(HashingStorage receiver_,
                            HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Like addAllToOther, passes this library as libSelf together with an intersection
                // inject node.
                if ((state & 0b100000000000000000000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.intersect(other, libSelf, this.intersectNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return intersectNode_AndSpecialize(storage, other);
            }

            private HashingStorage intersectNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    this.intersectNode__injectNode_ = super.insert((IntersectInjectionNodeGen.create()));
                    state |= 0b100000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.intersect(other, libSelf, this.intersectNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDisjointWithState(HashingStorage receiver_,
                            HashingStorage other, ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Passes this library for the receiver and a separate dispatched library, limit 2,
                // for the other storage, plus a profile of which side is shorter.
                if ((state & 0b1000000000000000000000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.isDisjointWithState(other, threadState, libSelf, this.isDisjointWithStateNode__libOther_, this.isDisjointWithStateNode__selfIsShorterProfile_,
                                    this.isDisjointWithStateNode__isDisjointForEachNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDisjointWithStateNode_AndSpecialize(storage, other, threadState);
            }

            private boolean isDisjointWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other,
                            ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    // All three helpers are installed together, so bit 21 always implies that all
                    // of them are present.
                    this.isDisjointWithStateNode__libOther_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.isDisjointWithStateNode__selfIsShorterProfile_ = ConditionProfile.createBinaryProfile();
                    this.isDisjointWithStateNode__isDisjointForEachNode_ = super.insert((IsDisjointForEachNodeGen.create()));
                    state |= 0b1000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.isDisjointWithState(other, threadState, libSelf, this.isDisjointWithStateNode__libOther_, this.isDisjointWithStateNode__selfIsShorterProfile_, this.isDisjointWithStateNode__isDisjointForEachNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage xor(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // xor uses a dispatched library with a DiffInjectNode, the same node type that
                // diffWithState uses, but a different instance.
                if ((state & 0b10000000000000000000000) != 0) {
                    return storage.xor(other, this.xorNode__lib_, this.xorNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return xorNode_AndSpecialize(storage, other);
            }

            private HashingStorage xorNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.xorNode__lib_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // This diff node is separate from diffWithStateNode__diffNode_, so xor and
                    // diff specialize on their own.
                    this.xorNode__injectNode_ = super.insert((DiffInjectNodeGen.create()));
                    state |= 0b10000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.xor(other, this.xorNode__lib_, this.xorNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage union(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // union needs only a dispatched library, limit 2, for reading the other storage.
                if ((state & 0b100000000000000000000000) != 0) {
                    return storage.union(other, this.unionNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return unionNode_AndSpecialize(storage, other);
            }

            private HashingStorage unionNode_AndSpecialize(HashingStorage storage, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.unionNode__lib_ = super.insert((DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    state |= 0b100000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.union(other, this.unionNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage diffWithState(HashingStorage receiver_, HashingStorage other,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Passes this library as libSelf with a diff inject node.
                if ((state & 0b1000000000000000000000000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    return storage.diffWithState(other, threadState, libSelf, this.diffWithStateNode__diffNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return diffWithStateNode_AndSpecialize(storage, other, threadState);
            }

            private HashingStorage diffWithStateNode_AndSpecialize(HashingStorage storage, HashingStorage other,
                            ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    HashingStorageLibrary libSelf = null;
                    libSelf = this;
                    this.diffWithStateNode__diffNode_ = super.insert((DiffInjectNodeGen.create()));
                    state |= 0b1000000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.diffWithState(other, threadState, libSelf, this.diffWithStateNode__diffNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // No specialization state: values always hands this library to the storage, which
                // then uses it for its own reads.
                HashingStorageLibrary valuesNode__lib__ = this;
                return storage.values(valuesNode__lib__);
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                HashingStorageLibrary reverseValuesNode__lib__ = this;
                return storage.reverseValues(reverseValuesNode__lib__);
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<DictEntry> entries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                int state = state_;
                // Bit 25 guards the read node for entry iteration.
                if ((state & 0b10000000000000000000000000) != 0) {
                    return storage.entries(this.entriesNode__readNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return entriesNode_AndSpecialize(storage);
            }

            private HashingStorageLibrary.HashingStorageIterable<DictEntry> entriesNode_AndSpecialize(DynamicObjectStorage storage) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.entriesNode__readNode_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    state |= 0b10000000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return storage.entries(this.entriesNode__readNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // Like values and reverseValues, needs no state bit and passes this library
                // through.
                HashingStorageLibrary reverseEntriesNode__lib__ = this;
                return storage.reverseEntries(reverseEntriesNode__lib__);
            }

            /**
             * One entry of the length cache: a shape, the key array taken for it, and a read node,
             * linked to the next older entry.
             */
            @GeneratedBy(DynamicObjectStorage.class)
            private static final class LengthCachedLenData extends Node {

                /**
                 * next_ is a child, so older entries stay adopted in the tree when a new head is
                 * pushed.
                 */
                @Child LengthCachedLenData next_;
                @CompilationFinal Shape cachedShape_;
                @CompilationFinal(dimensions = 1) Object[] keys_;
                @Child ReadAttributeFromDynamicObjectNode readNode_;

                LengthCachedLenData(LengthCachedLenData next0) {
                    this.next_ = next0;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report NONE so the cost is judged at the library level by getCost
                    // above.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes insert so the outer library can adopt the read node into this entry
                    // instead of into itself.
                    return super.insert(node);
                }

            }
        }

        /**
         * Shared library form: it never specializes, passes uncached singletons to the same
         * helpers, and runs each message behind a Truffle boundary.
         */
        @GeneratedBy(DynamicObjectStorage.class)
        private static final class Uncached extends HashingStorageLibrary {

            /**
             * Looked up once when the instance is built, then used by clear and copy.
             */
            private final LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof DynamicObjectStorage) || ((DynamicDispatchLibrary) (Object) DynamicObjectStorageGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof DynamicObjectStorage;
            }

            @Override
            public boolean isAdoptable() {
                // Returns false so this instance is never adopted into a node tree and can be
                // shared among callers.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as MEGAMORPHIC since it accepts every receiver and shape without
                // guards.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public int length(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // Always uses the shape-independent length branch, because there is no place to
                // keep shape caches.
                return Length.length(storage, ReadAttributeFromDynamicObjectNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getItemWithState(HashingStorage receiver_, Object key,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // Same order as the cached form: String, then builtin PString, then the non-string
                // loop; the single-shape notString branch is never used.
                if ((key instanceof String)) {
                    String stringKey = (String) key;
                    return GetItemWithState.string(storage, stringKey, threadState, ReadAttributeFromDynamicObjectNode.getUncached(), ConditionProfile.getUncached());
                } else if ((key instanceof PString)) {
                    PString pstringKey = (PString) key;
                    if (isBuiltinString(pstringKey, IsBuiltinClassProfile.getUncached())) {
                        return GetItemWithState.pstring(storage, pstringKey, threadState, CastToJavaStringNode.getUncached(), ReadAttributeFromDynamicObjectNode.getUncached(), IsBuiltinClassProfile.getUncached(),
                                        ConditionProfile.getUncached());
                    }
                }
                // Keys that are builtin strings but neither String nor an accepted PString reach
                // the exception below.
                if ((!isBuiltinString(key, IsBuiltinClassProfile.getUncached()))) {
                    return GetItemWithState.notStringLoop(storage, key, threadState, ReadAttributeFromDynamicObjectNode.getUncached(), IsBuiltinClassProfile.getUncached(), DynamicObjectStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                    ConditionProfile.getUncached(), ConditionProfile.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, storage, key, threadState);
            }

            @Override
            @TruffleBoundary
            public HashingStorage setItemWithState(HashingStorage receiver_, Object key, Object value,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                if ((key instanceof String)) {
                    String stringKey = (String) key;
                    return SetItemWithState.string(storage, stringKey, value, threadState, BranchProfile.getUncached(), WriteAttributeToDynamicObjectNode.getUncached());
                } else if ((key instanceof PString)) {
                    PString pstringKey = (PString) key;
                    if (isBuiltinString(pstringKey, IsBuiltinClassProfile.getUncached())) {
                        return SetItemWithState.pstring(storage, pstringKey, value, threadState, CastToJavaStringNode.getUncached(), BranchProfile.getUncached(), WriteAttributeToDynamicObjectNode.getUncached(),
                                        IsBuiltinClassProfile.getUncached());
                    }
                }
                // Any key not handled above goes to generalize with the uncached
                // HashingStorageLibrary.
                return SetItemWithState.generalize(storage, key, value, threadState, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage delItemWithState(HashingStorage receiver_, Object key,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // Passes this uncached library as lib, so nested calls from the storage also stay
                // uncached.
                return storage.delItemWithState(key, threadState, this, BranchProfile.getUncached(), WriteAttributeToDynamicObjectNode.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object forEachUntyped(HashingStorage receiver_,
                            ForEachNode<Object> forEachNode,
                            Object initialValue) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // Always uses addAll, since the uncached form keeps no shape.
                return ForEachUntyped.addAll(storage, forEachNode, initialValue, ReadAttributeFromDynamicObjectNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage clear(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                // The uncached DynamicObjectLibrary is cast through Object to DynamicObjectLibrary
                // before being passed on.
                return storage.clear(pythonLanguageReference_.get(), (DynamicObjectLibrary) (Object) DynamicObjectStorageGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage copy(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                return storage.copy(pythonLanguageReference_.get(), (DynamicObjectLibrary) (Object) DynamicObjectStorageGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                return storage.keys(ReadAttributeFromDynamicObjectNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                return storage.reverseKeys(ReadAttributeFromDynamicObjectNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage receiver_,
                            HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Calls through the HashingStorage receiver type with this library as libSelf and
                // the uncached inject node.
                return receiver_.addAllToOther(other, this, AddToOtherInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean equalsWithState(HashingStorage receiver_, HashingStorage other,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Uses the uncached HashingStorageLibrary rather than this instance as the library
                // for the other storage.
                return receiver_.equalsWithState(other, threadState, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareKeys(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.compareKeys(other, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), HasKeyNodeForSubsetKeysNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareEntriesWithState(HashingStorage receiver_, HashingStorage other,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.compareEntriesWithState(other, threadState, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), TestKeyValueEqualNodeGen.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage intersect(HashingStorage receiver_,
                            HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.intersect(other, this, IntersectInjectionNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isDisjointWithState(HashingStorage receiver_,
                            HashingStorage other, ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Passes this library for the receiver and the uncached library for the other
                // storage, matching the argument order of the cached form.
                return receiver_.isDisjointWithState(other, threadState, this, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsDisjointForEachNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage xor(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.xor(other, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage union(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.union(other, DynamicObjectStorageGen.HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage diffWithState(HashingStorage receiver_, HashingStorage other,
                            ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.diffWithState(other, threadState, this, DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // values, reverseValues and reverseEntries pass this instance, as the cached form
                // passes itself.
                return receiver_.values(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.reverseValues(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<DictEntry> entries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectStorage storage = (DynamicObjectStorage) receiver_;
                return storage.entries(ReadAttributeFromDynamicObjectNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return receiver_.reverseEntries(this);
            }
        }
    }
}
