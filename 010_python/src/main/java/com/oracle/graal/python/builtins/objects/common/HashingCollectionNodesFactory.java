/*
 * Provides run-time specializing nodes for hashing collections: element count, item store, reading
 * and replacing the storage of sets and dicts, applying a value to a storage, and building a
 * storage from a collection, dict keys view, string or other iterable. Each node keeps a state_
 * bit mask of active cases, which execute checks on the fast path. When no active case fits,
 * execute drops compiled code and calls executeAndSpecialize, which picks a case, creates its
 * child nodes, sets the bits and runs it, holding the node lock for most nodes. Cases bound to one
 * library instance either form bounded linked lists or hold a single cached library; once that is
 * outgrown, an exclude_ bit retires the cached form and an uncached library form takes over.
 * GetHashingStorageNodeGen hands non-collection sources to GetClonedHashingStorageNodeGen, which
 * uses SetValueHashingStorageNodeGen for its valued cases.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetClonedHashingStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetHashingStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.LenNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.SetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.SetItemNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.SetValueHashingStorageNode;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.dict.PDictView.PDictKeysView;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.set.PBaseSet;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holds one nested node class per operation. The two library factories are resolved once, when
 * this class is initialized, and every nested class shares them to obtain cached, dispatched or
 * uncached library instances.
 */
@GeneratedBy(HashingCollectionNodes.class)
public final class HashingCollectionNodesFactory {
    /**
     * Factory for storage libraries; create(receiver) gives a cached library bound to that
     * receiver's kind, getUncached() gives a library that dispatches on every call, and
     * createDispatched(n) gives a dispatching library with room for n receiver kinds.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    /**
     * Factory for object libraries, used by the economic-storage case and by the iterable case to
     * test and handle arbitrary source objects.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the element count of a PHashingCollection by handing the collection, a
     * GetDictStorageNode and a HashingStorageLibrary to LenNode.getLen. Bit 0b1 of state_ means
     * the cached list in getLen0_cache is in use. Bit 0b10 means the uncached case in
     * getLen1Boundary is in use, which replaces the list once a fifth storage kind turns up.
     */
    @GeneratedBy(HashingCollectionNodes.LenNode.class)
    public static final class LenNodeGen extends LenNode {
        /**
         * Bit mask of active cases: 0b1 for the cached per-storage list, 0b10 for the uncached
         * library case, zero before the first call. It is volatile because executeAndSpecialize
         * writes it under the lock while execute reads it without the lock.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 is set once the cached list has been given up. From then on executeAndSpecialize
         * skips the list search entirely and goes straight to the uncached case, so the node
         * cannot return to the list.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * Head of a singly linked list of at most four entries, each pairing a storage getter with
         * a library created for one storage kind; new entries are pushed at the head and older
         * ones follow through next_.
         */
        @Child private GetLen0Data getLen0_cache;
        /**
         * Storage getter for the uncached case; assigned in executeAndSpecialize when the node
         * switches to that case and read afterwards by getLen1Boundary.
         */
        @Child private GetDictStorageNode getLen1_getStorage_;

        /**
         * Shared instance handed out by getUncached for callers that have no node tree to adopt a
         * node into.
         */
        private static final Uncached UNCACHED = new Uncached();

        private LenNodeGen() {
        }

        @Override
        @ExplodeLoop
        public int execute(PHashingCollection collection) {
            // Reads the volatile state once into a local so that every test below sees the same
            // value even if another thread specializes the node meanwhile.
            int state = state_;
            if (state != 0 /* is-non-empty */) {
                if ((state & 0b1) != 0 /* is-active getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */) {
                    // Walks the cached list and takes the first entry whose library accepts this
                    // collection's storage. The loop is unrolled during compilation, which is why
                    // the list needs a fixed depth bound. The entry's storage getter runs once for
                    // each entry tried.
                    for (GetLen0Data s1_ = getLen0_cache; s1_ != null; s1_ = s1_.next_) {
                        if ((s1_.lib_.accepts(s1_.getStorage_.execute(collection)))) {
                            return LenNode.getLen(collection, s1_.getStorage_, s1_.lib_);
                        }
                    }
                }
                // The uncached case accepts any storage, so its state bit is the only test needed.
                if ((state & 0b10) != 0 /* is-active getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */) {
                    return getLen1Boundary(state, collection);
                }
            }
            // Zero state or no accepting entry: compiled code for this node is discarded, because
            // the node is about to change shape, and specialization continues in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(collection);
        }

        /**
         * Runs the uncached case outside compiled code. The encapsulating node is set to this node
         * for the duration so that uncached library calls can report a location, and the previous
         * node is restored in finally even when getLen throws.
         */
        @TruffleBoundary
        private int getLen1Boundary(int state, PHashingCollection collection) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                // getUncached(receiver) returns an uncached library suited to the kind of the
                // storage just read, so a fresh one is fetched for each call.
                HashingStorageLibrary getLen1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(getLen1_getStorage_.execute(collection));
                return LenNode.getLen(collection, getLen1_getStorage_, getLen1_lib__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Chooses and installs a case under the node lock, then runs it after unlocking. Example:
         * a first dict with storage kind A finds no entry at count 0 and adds one. Kinds B, C and
         * D each add another, filling the list to four. A fifth kind E walks all four entries,
         * count1_ reaches 4, no entry is added, and control drops into the uncached block, which
         * discards the list.
         */
        private int executeAndSpecialize(PHashingCollection collection) {
            Lock lock = getLock();
            // hasLock records whether the lock is still held, so the outer finally unlocks exactly
            // once whether a case returns early, the lock was already released, or an exception
            // escapes.
            boolean hasLock = true;
            lock.lock();
            // State and exclusions are re-read under the lock because another thread may have
            // specialized this node after execute looked at them.
            int state = state_;
            int exclude = exclude_;
            try {
                if (exclude == 0 /* is-not Uncached */) {
                    int count1_ = 0;
                    GetLen0Data s1_ = getLen0_cache;
                    // If the cached case is not active yet, the list head is still null, so s1_
                    // stays null, count1_ stays 0 and a first entry is created below.
                    if ((state & 0b1) != 0 /* is-active getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */) {
                        while (s1_ != null) {
                            if ((s1_.lib_.accepts(s1_.getStorage_.execute(collection)))) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    // No accepting entry was found: a new one is added only while fewer than four
                    // exist; with four, s1_ stays null and the uncached block below runs.
                    if (s1_ == null) {
                        if (count1_ < (4)) {
                            // The new entry links to the current head and is adopted by this node
                            // through insert before its own children are created under it.
                            s1_ = super.insert(new GetLen0Data(getLen0_cache));
                            s1_.getStorage_ = s1_.insertAccessor((GetDictStorageNode.create()));
                            // The library is created from this collection's storage, so it later
                            // accepts storage of the same kind and rejects others.
                            s1_.lib_ = s1_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s1_.getStorage_.execute(collection))));
                            // The head is published only after the entry's children are set, so an
                            // unlocked reader in execute that walks the list finds complete
                            // entries.
                            this.getLen0_cache = s1_;
                            state_ = state |= 0b1 /* add-active getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */;
                        }
                    }
                    // An existing or new entry applies. The lock is released before getLen runs,
                    // so the operation itself does not hold the node lock.
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return LenNode.getLen(collection, s1_.getStorage_, s1_.lib_);
                    }
                }
                {
                    // Reached when the list is full or already excluded: the node switches for
                    // good to the uncached case.
                    HashingStorageLibrary getLen1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // A fresh storage getter is inserted each time this block runs and
                        // replaces any earlier one.
                        this.getLen1_getStorage_ = super.insert((GetDictStorageNode.create()));
                        getLen1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(this.getLen1_getStorage_.execute(collection));
                        // Setting the exclusion bit, dropping the list and moving the state from
                        // 0b1 to 0b10 happen together under the lock, so later calls never go back
                        // to the cached list. Example: state 0b1 becomes 0b10.
                        exclude_ = exclude |= 0b1 /* add-excluded-getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */;
                        this.getLen0_cache = null;
                        state &= ~0b1 /* remove-active getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */;
                        state_ = state |= 0b10 /* add-active getLen(PHashingCollection, GetDictStorageNode, HashingStorageLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return LenNode.getLen(collection, this.getLen1_getStorage_, getLen1_lib__);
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

        /**
         * Reports the specialization level to tooling. Zero state is uninitialized. A single
         * active bit with at most one list entry is monomorphic. Anything else is polymorphic.
         * Example: state 0b1 with two entries is polymorphic, and state 0b10 alone is monomorphic
         * because the list head is then null.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            // state & (state - 1) clears the lowest set bit, so the result is zero exactly when
            // one bit is set; 0b10 & 0b01 gives 0, while 0b11 & 0b10 gives 0b10.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                GetLen0Data s1_ = getLen0_cache;
                if (s1_ == null || s1_.next_ == null) return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a new node with zero state, to be adopted into a tree before use.
         */
        public static LenNode create() {
            return new LenNodeGen();
        }

        /**
         * Returns the shared stateless instance instead of a new node.
         */
        public static LenNode getUncached() {
            return UNCACHED;
        }

        /**
         * Variant without cached state for use outside a node tree. It reports itself as
         * megamorphic and refuses adoption, so it is never inserted as a child.
         */
        @GeneratedBy(HashingCollectionNodes.LenNode.class)
        private static final class Uncached extends LenNode {

            @TruffleBoundary
            @Override
            public int execute(PHashingCollection collection) {
                // The storage is read here only to choose the uncached library; getLen itself
                // receives the uncached storage getter.
                return LenNode.getLen(collection, GetDictStorageNode.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached(GetDictStorageNode.getUncached().execute(collection)));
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

        /**
         * One entry of the cached list. insertAccessor exposes the protected insert so the outer
         * node can adopt the getter and library under this entry rather than under itself.
         */
        @GeneratedBy(HashingCollectionNodes.LenNode.class)
        private static final class GetLen0Data extends Node {

            @Child GetLen0Data next_;
            @Child GetDictStorageNode getStorage_;
            @Child HashingStorageLibrary lib_;

            GetLen0Data(GetLen0Data next_) {
                this.next_ = next_;
            }

            /**
             * Reports NONE so the entry adds no cost of its own; the owning node's getCost covers
             * the whole list.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }

    /**
     * Stores a key and value into a PHashingCollection by calling doSetItem with a frame-presence
     * profile, a storage getter, a storage setter and a storage library. Up to four cached entries
     * are kept, each keyed by a library that accepts the collection's storage. After that, a
     * single SetItem1Data holder with an uncached library replaces the list. There is no
     * getUncached here, so the node is always used through create.
     */
    @GeneratedBy(HashingCollectionNodes.SetItemNode.class)
    public static final class SetItemNodeGen extends SetItemNode {
        /**
         * Bit mask of active cases: 0b1 for the cached entry list, 0b10 for the uncached holder.
         * It is volatile because it is written under the lock and read without it.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0b1 is set once the cached list has been retired; from then on specialization goes
         * straight to the uncached holder.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * Head of the list of at most four cached entries, newest first.
         */
        @Child private SetItem0Data setItem0_cache;
        /**
         * Holder for the profile, getter and setter used by the uncached case. The library itself
         * is fetched on each call and is not stored here.
         */
        @Child private SetItem1Data setItem1_cache;

        private SetItemNodeGen() {
        }

        @Override
        @ExplodeLoop
        public void execute(VirtualFrame frame, PHashingCollection collection, Object key, Object value) {
            // Reads the volatile state into a local once for consistent tests.
            int state = state_;
            if (state != 0 /* is-non-empty */) {
                if ((state & 0b1) != 0 /* is-active doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */) {
                    for (SetItem0Data s1_ = setItem0_cache; s1_ != null; s1_ = s1_.next_) {
                        // The guard reads the storage straight from the collection through
                        // getDictStorage, not through the entry's getter node.
                        if ((s1_.lib_.accepts(collection.getDictStorage()))) {
                            doSetItem(frame, collection, key, value, s1_.hasFrame_, s1_.getStorage_, s1_.setStorage_, s1_.lib_);
                            return;
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */) {
                    // The holder is read into a local; if it is still null the call falls through
                    // to specialization instead of running the case.
                    SetItem1Data s2_ = setItem1_cache;
                    if (s2_ != null) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // getUncached() without a receiver returns a library that dispatches
                            // on each call, so it accepts any storage.
                            HashingStorageLibrary lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            doSetItem(frame, collection, key, value, s2_.hasFrame_, s2_.getStorage_, s2_.setStorage_, lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                        return;
                    }
                }
            }
            // Zero state, no accepting entry or a missing holder: compiled code is discarded and
            // the node specializes in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, collection, key, value);
        }

        /**
         * Same scheme as in LenNodeGen. Example: three storage kinds give three entries at counts
         * 0, 1 and 2, and a fourth kind gives the last entry at count 3. A fifth kind walks four
         * entries, count1_ is 4, and the uncached block installs SetItem1Data, sets exclusion and
         * clears the list.
         */
        private void executeAndSpecialize(VirtualFrame frame, PHashingCollection collection, Object key, Object value) {
            Lock lock = getLock();
            // hasLock makes the outer finally release the lock only if no branch has already done
            // so.
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (exclude == 0 /* is-not Uncached */) {
                    int count1_ = 0;
                    SetItem0Data s1_ = setItem0_cache;
                    // With the list inactive the head is null, so the walk is skipped and a first
                    // entry is built.
                    if ((state & 0b1) != 0 /* is-active doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */) {
                        while (s1_ != null) {
                            if ((s1_.lib_.accepts(collection.getDictStorage()))) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    if (s1_ == null) {
                        // The bound of four limits the list that execute unrolls.
                        if (count1_ < (4)) {
                            s1_ = super.insert(new SetItem0Data(setItem0_cache));
                            // A binary condition profile records the outcomes of the branch it is
                            // passed to in doSetItem as hasFrame.
                            s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s1_.getStorage_ = s1_.insertAccessor((GetDictStorageNode.create()));
                            s1_.setStorage_ = s1_.insertAccessor((SetDictStorageNode.create()));
                            // The library is created from this collection's current storage, so it
                            // accepts that storage kind on later calls.
                            s1_.lib_ = s1_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(collection.getDictStorage())));
                            // The head is published after the entry's fields are set, so unlocked
                            // readers in execute see complete entries.
                            this.setItem0_cache = s1_;
                            state_ = state |= 0b1 /* add-active doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */;
                        }
                    }
                    // Unlock before running the store so that doSetItem does not hold the node
                    // lock.
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        doSetItem(frame, collection, key, value, s1_.hasFrame_, s1_.getStorage_, s1_.setStorage_, s1_.lib_);
                        return;
                    }
                }
                {
                    // Reached when the list is full or excluded: the uncached holder is installed
                    // for good.
                    HashingStorageLibrary lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // The holder is inserted and filled before it is published in
                        // setItem1_cache.
                        SetItem1Data s2_ = super.insert(new SetItem1Data());
                        s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                        s2_.getStorage_ = s2_.insertAccessor((GetDictStorageNode.create()));
                        s2_.setStorage_ = s2_.insertAccessor((SetDictStorageNode.create()));
                        lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        this.setItem1_cache = s2_;
                        // The exclusion bit, the list removal and the move of the state from 0b1
                        // to 0b10 happen together, so execute never again consults the cached
                        // list.
                        exclude_ = exclude |= 0b1 /* add-excluded-doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */;
                        this.setItem0_cache = null;
                        state &= ~0b1 /* remove-active doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */;
                        state_ = state |= 0b10 /* add-active doSetItem(VirtualFrame, PHashingCollection, Object, Object, ConditionProfile, GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        doSetItem(frame, collection, key, value, s2_.hasFrame_, s2_.getStorage_, s2_.setStorage_, lib__);
                        return;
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

        /**
         * Zero state is uninitialized. A single active bit with at most one cached entry is
         * monomorphic; state 0b10 alone counts as monomorphic because the list is null then. All
         * other states are polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                SetItem0Data s1_ = setItem0_cache;
                if (s1_ == null || s1_.next_ == null) return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new, unspecialized node each time.
         */
        public static SetItemNode create() {
            return new SetItemNodeGen();
        }

        /**
         * Cached entry: links to the next entry and owns its profile, getter, setter and a library
         * bound to one storage kind, with children adopted under the entry through insertAccessor.
         */
        @GeneratedBy(HashingCollectionNodes.SetItemNode.class)
        private static final class SetItem0Data extends Node {

            @Child SetItem0Data next_;
            /**
             * Compilation-final so that compiled code treats the profile reference as constant.
             */
            @CompilationFinal ConditionProfile hasFrame_;
            @Child GetDictStorageNode getStorage_;
            @Child SetDictStorageNode setStorage_;
            @Child HashingStorageLibrary lib_;

            SetItem0Data(SetItem0Data next_) {
                this.next_ = next_;
            }

            /**
             * Reports NONE; the owning node accounts for the cost of its entries.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Holder for the uncached case. It has no next link and no library because there is one
         * holder and the library is obtained per call.
         */
        @GeneratedBy(HashingCollectionNodes.SetItemNode.class)
        private static final class SetItem1Data extends Node {

            @CompilationFinal ConditionProfile hasFrame_;
            @Child GetDictStorageNode getStorage_;
            @Child SetDictStorageNode setStorage_;

            SetItem1Data() {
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

    /**
     * Returns the HashingStorage of a PBaseSet or PDict by calling the matching static
     * GetDictStorageNode.get overload. Two state bits record which of the two types have been
     * seen. No child nodes are created, so specialization takes no lock. Any other
     * PHashingCollection subtype raises UnsupportedSpecializationException.
     */
    @GeneratedBy(HashingCollectionNodes.GetDictStorageNode.class)
    public static final class GetDictStorageNodeGen extends GetDictStorageNode {
        /**
         * Bit 0b1 for PBaseSet, 0b10 for PDict. It is a plain int, not volatile, and is written
         * without the lock.
         */
        @CompilationFinal private int state_;

        private static final Uncached UNCACHED = new Uncached();

        private GetDictStorageNodeGen() {
        }

        @Override
        public HashingStorage execute(PHashingCollection collection) {
            int state = state_;
            // The set test comes before the dict test, in the same order as in
            // executeAndSpecialize.
            if ((state & 0b1) != 0 /* is-active get(PBaseSet) */ && collection instanceof PBaseSet) {
                PBaseSet collection_ = (PBaseSet) collection;
                return GetDictStorageNode.get(collection_);
            }
            if ((state & 0b10) != 0 /* is-active get(PDict) */ && collection instanceof PDict) {
                PDict collection_ = (PDict) collection;
                return GetDictStorageNode.get(collection_);
            }
            // Neither active case matched the type: compiled code is discarded and the type's bit
            // is added.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(collection);
        }

        /**
         * Adds the bit for the runtime type and runs that case. Bits accumulate, so after a set
         * and then a dict the state is 0b11 and the node reports polymorphic.
         */
        private HashingStorage executeAndSpecialize(PHashingCollection collection) {
            int state = state_;
            if (collection instanceof PBaseSet) {
                PBaseSet collection_ = (PBaseSet) collection;
                state_ = state |= 0b1 /* add-active get(PBaseSet) */;
                return GetDictStorageNode.get(collection_);
            } else if (collection instanceof PDict) {
                PDict collection_ = (PDict) collection;
                state_ = state |= 0b10 /* add-active get(PDict) */;
                return GetDictStorageNode.get(collection_);
            } else {
                // The exception carries this node and the offending argument; the single null
                // entry stands for the one argument, which no child node produced.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, collection);
            }
        }

        /**
         * With no cache lists, the cost depends only on how many of the two bits are set: none,
         * one or both.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new node with zero state.
         */
        public static GetDictStorageNode create() {
            return new GetDictStorageNodeGen();
        }

        /**
         * Returns the shared instance that checks the type on every call.
         */
        public static GetDictStorageNode getUncached() {
            return UNCACHED;
        }

        /**
         * Stateless variant that tests the type on each call and is not adopted into trees.
         */
        @GeneratedBy(HashingCollectionNodes.GetDictStorageNode.class)
        private static final class Uncached extends GetDictStorageNode {

            @TruffleBoundary
            @Override
            public HashingStorage execute(PHashingCollection collection) {
                if (collection instanceof PBaseSet) {
                    PBaseSet collection_ = (PBaseSet) collection;
                    return GetDictStorageNode.get(collection_);
                } else if (collection instanceof PDict) {
                    PDict collection_ = (PDict) collection;
                    return GetDictStorageNode.get(collection_);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, collection);
                }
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

    /**
     * Replaces the storage of a PBaseSet or PDict by calling the matching SetDictStorageNode.set
     * overload, with the same lock-free two-bit scheme as GetDictStorageNodeGen. Other collection
     * types raise UnsupportedSpecializationException.
     */
    @GeneratedBy(HashingCollectionNodes.SetDictStorageNode.class)
    public static final class SetDictStorageNodeGen extends SetDictStorageNode {
        /**
         * Bit 0b1 for PBaseSet, 0b10 for PDict; written without a lock because no child nodes are
         * created.
         */
        @CompilationFinal private int state_;

        private static final Uncached UNCACHED = new Uncached();

        private SetDictStorageNodeGen() {
        }

        @Override
        public void execute(PHashingCollection collection, HashingStorage storage) {
            int state = state_;
            // Zero state skips both type tests and goes straight to specialization.
            if (state != 0) /* is-non-empty */ {
                if ((state & 0b1) != 0 /* is-active set(PBaseSet, HashingStorage) */ && collection instanceof PBaseSet) {
                    PBaseSet collection_ = (PBaseSet) collection;
                    SetDictStorageNode.set(collection_, storage);
                    return;
                }
                if ((state & 0b10) != 0 /* is-active set(PDict, HashingStorage) */ && collection instanceof PDict) {
                    PDict collection_ = (PDict) collection;
                    SetDictStorageNode.set(collection_, storage);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(collection, storage);
        }

        /**
         * Adds the bit for the runtime type and stores the storage; both argument values are
         * passed on unchanged.
         */
        private void executeAndSpecialize(PHashingCollection collection, HashingStorage storage) {
            int state = state_;
            if (collection instanceof PBaseSet) {
                PBaseSet collection_ = (PBaseSet) collection;
                state_ = state |= 0b1 /* add-active set(PBaseSet, HashingStorage) */;
                SetDictStorageNode.set(collection_, storage);
                return;
            } else if (collection instanceof PDict) {
                PDict collection_ = (PDict) collection;
                state_ = state |= 0b10 /* add-active set(PDict, HashingStorage) */;
                SetDictStorageNode.set(collection_, storage);
                return;
            } else {
                // Two null entries match the two arguments, collection and storage, neither
                // produced by a child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, collection, storage);
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new node with zero state.
         */
        public static SetDictStorageNode create() {
            return new SetDictStorageNodeGen();
        }

        public static SetDictStorageNode getUncached() {
            return UNCACHED;
        }

        /**
         * Stateless variant used outside node trees; it tests the type on each call.
         */
        @GeneratedBy(HashingCollectionNodes.SetDictStorageNode.class)
        private static final class Uncached extends SetDictStorageNode {

            @TruffleBoundary
            @Override
            public void execute(PHashingCollection collection, HashingStorage storage) {
                if (collection instanceof PBaseSet) {
                    PBaseSet collection_ = (PBaseSet) collection;
                    SetDictStorageNode.set(collection_, storage);
                    return;
                } else if (collection instanceof PDict) {
                    PDict collection_ = (PDict) collection;
                    SetDictStorageNode.set(collection_, storage);
                    return;
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, collection, storage);
                }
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

    /**
     * Applies a value to a HashingStorage through one of two cases: doEconomicStorage for
     * EconomicMapStorage, using a dispatched object library and two profiles, and doGeneric for
     * all other storage, using a storage library. State 0b1 marks the economic case, 0b10 the
     * cached generic list of at most two entries, and 0b100 the uncached generic case that
     * replaces the list. Exclusion bit 0b1 retires the generic list.
     */
    @GeneratedBy(HashingCollectionNodes.SetValueHashingStorageNode.class)
    public static final class SetValueHashingStorageNodeGen extends SetValueHashingStorageNode {
        /**
         * Bit mask: 0b1 economic case, 0b10 cached generic list, 0b100 uncached generic case;
         * volatile because it is read without the lock.
         */
        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;
        /**
         * Holder for the economic case; there is one and it needs no accepts test, since its
         * library dispatches.
         */
        @Child private EconomicStorageData economicStorage_cache;
        /**
         * Head of the cached generic list, at most two entries, newest first.
         */
        @Child private Generic0Data generic0_cache;
        /**
         * Profile for the uncached generic case, held directly on this node because that case has
         * no holder object.
         */
        @CompilationFinal private ConditionProfile generic1_hasFrame_;

        private SetValueHashingStorageNodeGen() {
        }

        @Override
        @ExplodeLoop
        public void execute(VirtualFrame frame, HashingStorage storage, Object value) {
            // Reads the volatile state once for consistent tests.
            int state = state_;
            if (state != 0 /* is-non-empty */) {
                // The economic case is chosen by the storage's Java type alone; its library
                // dispatches, so no accepts test is made.
                if ((state & 0b1) != 0 /* is-active doEconomicStorage(VirtualFrame, EconomicMapStorage, Object, PythonObjectLibrary, ConditionProfile, ConditionProfile) */ && storage instanceof EconomicMapStorage) {
                    EconomicMapStorage storage_ = (EconomicMapStorage) storage;
                    EconomicStorageData s1_ = economicStorage_cache;
                    // If the holder has not been published yet, control falls through to
                    // specialization.
                    if (s1_ != null) {
                        doEconomicStorage(frame, storage_, value, s1_.lib_, s1_.findProfile_, s1_.gotState_);
                        return;
                    }
                }
                // Mask 0b110 covers both generic forms, so one test skips the whole block when
                // neither is active.
                if ((state & 0b110) != 0 /* is-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */) {
                    if ((state & 0b10) != 0 /* is-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */) {
                        for (Generic0Data s2_ = generic0_cache; s2_ != null; s2_ = s2_.next_) {
                            // Each entry also rejects EconomicMapStorage, so economic storage is
                            // kept out of doGeneric even if a storage library would accept it.
                            if ((s2_.lib_.accepts(storage)) && !(isEconomicMapStorage(storage))) {
                                doGeneric(frame, storage, value, s2_.hasFrame_, s2_.lib_);
                                return;
                            }
                        }
                    }
                    // The uncached form accepts any storage except economic storage.
                    if ((state & 0b100) != 0 /* is-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */ && !(isEconomicMapStorage(storage))) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                doGeneric(frame, storage, value, generic1_hasFrame_, generic1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                            return;
                        }
                    }
                }
            }
            // No active case fits: compiled code is discarded and the node specializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, storage, value);
        }

        /**
         * Picks a case under the lock. Economic storage is tried first and needs no exclusion: it
         * builds a new EconomicStorageData, replacing any earlier holder, and returns. Other
         * storage goes to the generic list, then to the uncached generic case. Example: kinds B
         * and C fill the two slots at counts 0 and 1. A third kind D walks both, count2_ is 2,
         * fails the test against 2, and the uncached case is installed.
         */
        private void executeAndSpecialize(VirtualFrame frame, HashingStorage storage, Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (storage instanceof EconomicMapStorage) {
                    EconomicMapStorage storage_ = (EconomicMapStorage) storage;
                    EconomicStorageData s1_ = super.insert(new EconomicStorageData());
                    // createDispatched with a limit of 1 gives a library that dispatches on its
                    // receiver and caches one receiver kind.
                    s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched((1))));
                    // findProfile_ and gotState_ are separate binary profiles passed to
                    // doEconomicStorage, each recording the outcomes of its own branch there.
                    s1_.findProfile_ = ConditionProfile.createBinaryProfile();
                    s1_.gotState_ = ConditionProfile.createBinaryProfile();
                    this.economicStorage_cache = s1_;
                    state_ = state |= 0b1 /* add-active doEconomicStorage(VirtualFrame, EconomicMapStorage, Object, PythonObjectLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    doEconomicStorage(frame, storage_, value, s1_.lib_, s1_.findProfile_, s1_.gotState_);
                    return;
                }
                // Skipped once the generic list has been excluded, so control goes straight to the
                // uncached generic block.
                if (exclude == 0 /* is-not Uncached */) {
                    int count2_ = 0;
                    Generic0Data s2_ = generic0_cache;
                    // An inactive list has a null head, so the walk is skipped and count2_ stays
                    // 0.
                    if ((state & 0b10) != 0 /* is-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */) {
                        while (s2_ != null) {
                            if ((s2_.lib_.accepts(storage)) && !(isEconomicMapStorage(storage))) {
                                break;
                            }
                            s2_ = s2_.next_;
                            count2_++;
                        }
                    }
                    // A new entry is added only for non-economic storage and only while fewer than
                    // two entries exist.
                    if (s2_ == null && !(isEconomicMapStorage(storage))) {
                        if (count2_ < (2)) {
                            s2_ = super.insert(new Generic0Data(generic0_cache));
                            s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            // The entry's library is created from this storage, so it accepts the
                            // same kind on later calls.
                            s2_.lib_ = s2_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(storage)));
                            this.generic0_cache = s2_;
                            state_ = state |= 0b10 /* add-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */;
                        }
                    }
                    // An existing or new entry fits: the lock is released before doGeneric runs.
                    if (s2_ != null) {
                        lock.unlock();
                        hasLock = false;
                        doGeneric(frame, storage, value, s2_.hasFrame_, s2_.lib_);
                        return;
                    }
                }
                // Switches for good to the uncached generic case; the profile is created anew each
                // time this block runs.
                if (!(isEconomicMapStorage(storage))) {
                    {
                        HashingStorageLibrary generic1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            this.generic1_hasFrame_ = ConditionProfile.createBinaryProfile();
                            generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            // The exclusion bit, the list removal and the move of the state from
                            // 0b10 to 0b100 happen together, so the list is never consulted again;
                            // a set 0b1 economic bit is left as it is.
                            exclude_ = exclude |= 0b1 /* add-excluded-doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */;
                            this.generic0_cache = null;
                            state &= ~0b10 /* remove-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */;
                            state_ = state |= 0b100 /* add-active doGeneric(VirtualFrame, HashingStorage, Object, ConditionProfile, HashingStorageLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            doGeneric(frame, storage, value, this.generic1_hasFrame_, generic1_lib__);
                            return;
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, storage, value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Zero state is uninitialized. A single bit with at most one generic entry is monomorphic.
         * State 0b1 alone or 0b100 alone counts as monomorphic. A mix such as 0b11 is polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                Generic0Data s2_ = generic0_cache;
                if (s2_ == null || s2_.next_ == null) return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new, unspecialized node; GetClonedHashingStorageNodeGen creates one per valued
         * case.
         */
        public static SetValueHashingStorageNode create() {
            return new SetValueHashingStorageNodeGen();
        }

        /**
         * Holder for the economic case: a dispatched object library and two profiles, with the
         * library adopted under the holder.
         */
        @GeneratedBy(HashingCollectionNodes.SetValueHashingStorageNode.class)
        private static final class EconomicStorageData extends Node {

            @Child PythonObjectLibrary lib_;
            @CompilationFinal ConditionProfile findProfile_;
            @CompilationFinal ConditionProfile gotState_;

            EconomicStorageData() {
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
         * Cached generic entry: next link, profile and a storage library bound to one storage
         * kind.
         */
        @GeneratedBy(HashingCollectionNodes.SetValueHashingStorageNode.class)
        private static final class Generic0Data extends Node {

            @Child Generic0Data next_;
            @CompilationFinal ConditionProfile hasFrame_;
            @Child HashingStorageLibrary lib_;

            Generic0Data(Generic0Data next_) {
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

    /**
     * Produces a HashingStorage from a source and an optional value. Seven families are
     * distinguished: a hashing collection or a dict keys view with NoValue, the same two with a
     * real value, a Java String, a PString, and any other object treated as an iterable; fail is
     * called as the fallback. PGuards.isNoValue separates the no-value and valued families. Each
     * collection or view family has a cached form holding one storage library and an uncached
     * form. The iterable family keeps a list whose depth comes from a runtime option.
     */
    @GeneratedBy(HashingCollectionNodes.GetClonedHashingStorageNode.class)
    public static final class GetClonedHashingStorageNodeGen extends GetClonedHashingStorageNode {
        /**
         * Bits: 0b1/0b10 no-value collection cached/uncached, 0b100/0b1000 no-value view,
         * 0b10000/0b100000 valued collection, 0b1000000/0b10000000 valued view, 0b100000000
         * String, 0b1000000000 PString, 0b10000000000/0b100000000000 iterable list/uncached,
         * 0b1000000000000 fallback.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Exclusion bits: 0b1 no-value collection, 0b10 no-value view, 0b100 valued collection,
         * 0b1000 valued view, 0b10000 iterable list. Each is set when that family moves to its
         * uncached form.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * One storage getter shared by every collection and view case. Whichever of those cases is
         * specialized first creates it, hence the null checks before each creation.
         */
        @Child private GetDictStorageNode getStorage;
        /**
         * Single cached library per family: a second storage kind does not add an entry but moves
         * that family to its uncached form.
         */
        @Child private HashingStorageLibrary hashingCollectionNoValue0_lib_;
        @Child private HashingStorageLibrary pDictKeyViewNoValue0_lib_;
        /**
         * Each valued family and form owns its own SetValueHashingStorageNode, passed to the case
         * method.
         */
        @Child private SetValueHashingStorageNode hashingCollection0_setValue_;
        @Child private HashingStorageLibrary hashingCollection0_lib_;
        @Child private SetValueHashingStorageNode hashingCollection1_setValue_;
        @Child private SetValueHashingStorageNode pDictView0_setValue_;
        @Child private HashingStorageLibrary pDictView0_lib_;
        @Child private SetValueHashingStorageNode pDictView1_setValue_;
        /**
         * String and PString each get their own profile and dispatched library, so the two source
         * types specialize independently.
         */
        @CompilationFinal private ConditionProfile string0_hasFrame_;
        @Child private HashingStorageLibrary string0_lib_;
        @CompilationFinal private ConditionProfile string1_hasFrame_;
        @Child private HashingStorageLibrary string1_lib_;
        /**
         * Cached iterable entries, newest first, bounded by
         * PythonOptions.getCallSiteInlineCacheMaxDepth().
         */
        @Child private Iterable0Data iterable0_cache;
        /**
         * Holder for the uncached iterable form, whose object library is fetched per call.
         */
        @Child private Iterable1Data iterable1_cache;

        private GetClonedHashingStorageNodeGen() {
        }

        @Override
        @ExplodeLoop
        public HashingStorage execute(VirtualFrame frame, Object source, Object value) {
            // Reads the volatile state once so all tests use one value.
            int state = state_;
            if (state != 0 /* is-non-empty */) {
                // Mask 0b11 covers both forms of the no-value collection family, so a single
                // instanceof test serves both.
                if ((state & 0b11) != 0 /* is-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */ && source instanceof PHashingCollection) {
                    PHashingCollection source_ = (PHashingCollection) source;
                    // The cached form needs its library to accept the collection's storage and the
                    // value to be NoValue.
                    if ((state & 0b1) != 0 /* is-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */ && (hashingCollectionNoValue0_lib_.accepts(getStorage.execute(source_))) && PGuards.isNoValue(value)) {
                        return doHashingCollectionNoValue(frame, source_, value, getStorage, hashingCollectionNoValue0_lib_);
                    }
                    // The uncached form accepts any storage; only the NoValue test remains.
                    if ((state & 0b10) != 0 /* is-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */ && PGuards.isNoValue(value)) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary hashingCollectionNoValue1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return doHashingCollectionNoValue(frame, source_, value, getStorage, hashingCollectionNoValue1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // For a keys view the library is tested against the storage of the wrapped dict,
                // not against the view itself.
                if ((state & 0b1100) != 0 /* is-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */ && source instanceof PDictKeysView) {
                    PDictKeysView source_ = (PDictKeysView) source;
                    if ((state & 0b100) != 0 /* is-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */ && (pDictKeyViewNoValue0_lib_.accepts(getStorage.execute(source_.getWrappedDict()))) && PGuards.isNoValue(value)) {
                        return doPDictKeyViewNoValue(frame, source_, value, getStorage, pDictKeyViewNoValue0_lib_);
                    }
                    if ((state & 0b1000) != 0 /* is-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */ && PGuards.isNoValue(value)) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary pDictKeyViewNoValue1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return doPDictKeyViewNoValue(frame, source_, value, getStorage, pDictKeyViewNoValue1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Valued collection family: the same tests as the no-value family with the value
                // test negated.
                if ((state & 0b110000) != 0 /* is-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && source instanceof PHashingCollection) {
                    PHashingCollection source_ = (PHashingCollection) source;
                    if ((state & 0b10000) != 0 /* is-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && (hashingCollection0_lib_.accepts(getStorage.execute(source_))) && !PGuards.isNoValue(value)) {
                        return doHashingCollection(frame, source_, value, getStorage, hashingCollection0_setValue_, hashingCollection0_lib_);
                    }
                    if ((state & 0b100000) != 0 /* is-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && !PGuards.isNoValue(value)) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary hashingCollection1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return doHashingCollection(frame, source_, value, getStorage, hashingCollection1_setValue_, hashingCollection1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Valued view family: storage taken from the wrapped dict, value must not be
                // NoValue.
                if ((state & 0b11000000) != 0 /* is-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && source instanceof PDictKeysView) {
                    PDictKeysView source_ = (PDictKeysView) source;
                    if ((state & 0b1000000) != 0 /* is-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && (pDictView0_lib_.accepts(getStorage.execute(source_.getWrappedDict()))) && !PGuards.isNoValue(value)) {
                        return doPDictView(frame, source_, value, getStorage, pDictView0_setValue_, pDictView0_lib_);
                    }
                    if ((state & 0b10000000) != 0 /* is-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && !PGuards.isNoValue(value)) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary pDictView1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return doPDictView(frame, source_, value, getStorage, pDictView1_setValue_, pDictView1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // The String and PString cases test only the source type; their libraries
                // dispatch, so no accepts test is needed.
                if ((state & 0b100000000) != 0 /* is-active doString(VirtualFrame, String, Object, ConditionProfile, HashingStorageLibrary) */ && source instanceof String) {
                    String source_ = (String) source;
                    return doString(frame, source_, value, string0_hasFrame_, string0_lib_);
                }
                if ((state & 0b1000000000) != 0 /* is-active doString(VirtualFrame, PString, Object, ConditionProfile, HashingStorageLibrary) */ && source instanceof PString) {
                    PString source_ = (PString) source;
                    return doString(frame, source_, value, string1_hasFrame_, string1_lib_);
                }
                // Mask 0b1110000000000 covers both iterable forms and the fallback.
                if ((state & 0b1110000000000) != 0 /* is-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) || fallback */) {
                    if ((state & 0b10000000000) != 0 /* is-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */) {
                        for (Iterable0Data s11_ = iterable0_cache; s11_ != null; s11_ = s11_.next_) {
                            // An entry is keyed by an object library that accepts the source, and
                            // it excludes hashing collections, keys views and strings so that
                            // those never reach doIterable.
                            if ((s11_.otherLib_.accepts(source)) && !(PGuards.isPHashingCollection(source)) && !(PGuards.isDictKeysView(source)) && !(PGuards.isString(source))) {
                                return doIterable(frame, source, value, s11_.otherLib_, s11_.nextNode_, s11_.errorProfile_, s11_.hasFrame_, s11_.lib_);
                            }
                        }
                    }
                    if ((state & 0b100000000000) != 0 /* is-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */) {
                        Iterable1Data s12_ = iterable1_cache;
                        // The uncached form keeps the same exclusions and fetches an uncached
                        // object library for each call.
                        if (s12_ != null && !(PGuards.isPHashingCollection(source)) && !(PGuards.isDictKeysView(source)) && !(PGuards.isString(source))) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doIterable(frame, source, value, otherLib__, s12_.nextNode_, s12_.errorProfile_, s12_.hasFrame_, s12_.lib_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // fail is reused from compiled code only when fallbackGuard_ confirms that no
                    // case still open to specialization would take these arguments.
                    if ((state & 0b1000000000000) != 0 /* is-active fallback */ && fallbackGuard_(state, source, value)) {
                        return fail(frame, source, value);
                    }
                }
            }
            // No active case fits: compiled code is discarded and the node specializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, source, value);
        }

        /**
         * Tries families in the same order as execute. Within each collection or view family it
         * reuses or creates the single cached form, or else switches to the uncached form and sets
         * that family's exclusion bit. Example: a dict with NoValue and storage kind A activates
         * 0b1. A later dict with NoValue and kind B finds 0b1 active but not accepting, so
         * exclusion 0b1 is set, 0b1 is cleared and 0b10 is set.
         */
        private HashingStorage executeAndSpecialize(VirtualFrame frame, Object source, Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (source instanceof PHashingCollection) {
                    PHashingCollection source_ = (PHashingCollection) source;
                    // Skipped once this family is excluded; the uncached block below then handles
                    // it.
                    if ((exclude & 0b1) == 0 /* is-not doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */) {
                        boolean HashingCollectionNoValue0_duplicateFound_ = false;
                        // duplicateFound_ reports that the active cached form already fits these
                        // arguments, so nothing new is created.
                        if ((state & 0b1) != 0 /* is-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */ && (hashingCollectionNoValue0_lib_.accepts(getStorage.execute(source_))) && PGuards.isNoValue(value)) {
                            HashingCollectionNoValue0_duplicateFound_ = true;
                        }
                        // The cached form is created only if it is not active yet. If it is active
                        // for another storage kind, control falls to the uncached block.
                        if (!HashingCollectionNoValue0_duplicateFound_ && PGuards.isNoValue(value) && (state & 0b1) == 0 /* is-not doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */) {
                            // The shared getter is created on first need and reused by all later
                            // collection and view cases.
                            if (this.getStorage == null) {
                                this.getStorage = super.insert((GetDictStorageNode.create()));
                            }
                            // The library is created from the storage of this collection, fixing
                            // the storage kind the cached form accepts.
                            this.hashingCollectionNoValue0_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(this.getStorage.execute(source_))));
                            state_ = state |= 0b1 /* add-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */;
                            HashingCollectionNoValue0_duplicateFound_ = true;
                        }
                        if (HashingCollectionNoValue0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doHashingCollectionNoValue(frame, source_, value, this.getStorage, this.hashingCollectionNoValue0_lib_);
                        }
                    }
                    {
                        // Uncached form of the no-value family. When the value is not NoValue this
                        // block does nothing, and control moves on to the view and valued
                        // families.
                        HashingStorageLibrary hashingCollectionNoValue1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if (PGuards.isNoValue(value)) {
                                if (this.getStorage == null) {
                                    this.getStorage = super.insert((GetDictStorageNode.create()));
                                }
                                hashingCollectionNoValue1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // The exclusion bit, and the state change from 0b1 to 0b10, keep
                                // later no-value collection calls off the cached form.
                                exclude_ = exclude |= 0b1 /* add-excluded-doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */;
                                state &= ~0b1 /* remove-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */;
                                state_ = state |= 0b10 /* add-active doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doHashingCollectionNoValue(frame, source_, value, this.getStorage, hashingCollectionNoValue1_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // A keys view takes the no-value view family here when the value is NoValue;
                // otherwise it passes on to the valued view family.
                if (source instanceof PDictKeysView) {
                    PDictKeysView source_ = (PDictKeysView) source;
                    if ((exclude & 0b10) == 0 /* is-not doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */) {
                        boolean PDictKeyViewNoValue0_duplicateFound_ = false;
                        if ((state & 0b100) != 0 /* is-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */ && (pDictKeyViewNoValue0_lib_.accepts(getStorage.execute(source_.getWrappedDict()))) && PGuards.isNoValue(value)) {
                            PDictKeyViewNoValue0_duplicateFound_ = true;
                        }
                        // As for collections, a second storage kind does not add a cache but goes
                        // to the uncached form.
                        if (!PDictKeyViewNoValue0_duplicateFound_ && PGuards.isNoValue(value) && (state & 0b100) == 0 /* is-not doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */) {
                            if (this.getStorage == null) {
                                this.getStorage = super.insert((GetDictStorageNode.create()));
                            }
                            // The library is created from the wrapped dict's storage.
                            this.pDictKeyViewNoValue0_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(this.getStorage.execute(source_.getWrappedDict()))));
                            state_ = state |= 0b100 /* add-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */;
                            PDictKeyViewNoValue0_duplicateFound_ = true;
                        }
                        if (PDictKeyViewNoValue0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doPDictKeyViewNoValue(frame, source_, value, this.getStorage, this.pDictKeyViewNoValue0_lib_);
                        }
                    }
                    {
                        HashingStorageLibrary pDictKeyViewNoValue1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Uncached no-value view form; a non-NoValue value skips it.
                            if (PGuards.isNoValue(value)) {
                                if (this.getStorage == null) {
                                    this.getStorage = super.insert((GetDictStorageNode.create()));
                                }
                                pDictKeyViewNoValue1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Exclusion 0b10, and the change from 0b100 to 0b1000, retire the
                                // cached view form.
                                exclude_ = exclude |= 0b10 /* add-excluded-doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */;
                                state &= ~0b100 /* remove-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */;
                                state_ = state |= 0b1000 /* add-active doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doPDictKeyViewNoValue(frame, source_, value, this.getStorage, pDictKeyViewNoValue1_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Valued collection family, reached for a collection whose value is not NoValue.
                if (source instanceof PHashingCollection) {
                    PHashingCollection source_ = (PHashingCollection) source;
                    if ((exclude & 0b100) == 0 /* is-not doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */) {
                        boolean HashingCollection0_duplicateFound_ = false;
                        if ((state & 0b10000) != 0 /* is-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && (hashingCollection0_lib_.accepts(getStorage.execute(source_))) && !PGuards.isNoValue(value)) {
                            HashingCollection0_duplicateFound_ = true;
                        }
                        if (!HashingCollection0_duplicateFound_ && !PGuards.isNoValue(value) && (state & 0b10000) == 0 /* is-not doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */) {
                            if (this.getStorage == null) {
                                this.getStorage = super.insert((GetDictStorageNode.create()));
                            }
                            // The cached form gets a SetValueHashingStorageNode of its own in
                            // addition to its library.
                            this.hashingCollection0_setValue_ = super.insert((SetValueHashingStorageNodeGen.create()));
                            this.hashingCollection0_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(this.getStorage.execute(source_))));
                            state_ = state |= 0b10000 /* add-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                            HashingCollection0_duplicateFound_ = true;
                        }
                        if (HashingCollection0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doHashingCollection(frame, source_, value, this.getStorage, this.hashingCollection0_setValue_, this.hashingCollection0_lib_);
                        }
                    }
                    {
                        HashingStorageLibrary hashingCollection1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Runs when the valued cached form is excluded or bound to another
                            // storage kind; a NoValue value cannot get here, since the no-value
                            // family returns first.
                            if (!PGuards.isNoValue(value)) {
                                if (this.getStorage == null) {
                                    this.getStorage = super.insert((GetDictStorageNode.create()));
                                }
                                // The uncached form creates its own SetValueHashingStorageNode
                                // instead of reusing the cached form's node.
                                this.hashingCollection1_setValue_ = super.insert((SetValueHashingStorageNodeGen.create()));
                                hashingCollection1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Exclusion 0b100, and the change from 0b10000 to 0b100000, retire
                                // the cached valued collection form.
                                exclude_ = exclude |= 0b100 /* add-excluded-doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                                state &= ~0b10000 /* remove-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                                state_ = state |= 0b100000 /* add-active doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doHashingCollection(frame, source_, value, this.getStorage, this.hashingCollection1_setValue_, hashingCollection1_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Valued view family: same structure, with storage taken from the wrapped dict.
                if (source instanceof PDictKeysView) {
                    PDictKeysView source_ = (PDictKeysView) source;
                    if ((exclude & 0b1000) == 0 /* is-not doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */) {
                        boolean PDictView0_duplicateFound_ = false;
                        if ((state & 0b1000000) != 0 /* is-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && (pDictView0_lib_.accepts(getStorage.execute(source_.getWrappedDict()))) && !PGuards.isNoValue(value)) {
                            PDictView0_duplicateFound_ = true;
                        }
                        if (!PDictView0_duplicateFound_ && !PGuards.isNoValue(value) && (state & 0b1000000) == 0 /* is-not doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */) {
                            if (this.getStorage == null) {
                                this.getStorage = super.insert((GetDictStorageNode.create()));
                            }
                            this.pDictView0_setValue_ = super.insert((SetValueHashingStorageNodeGen.create()));
                            this.pDictView0_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(this.getStorage.execute(source_.getWrappedDict()))));
                            state_ = state |= 0b1000000 /* add-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                            PDictView0_duplicateFound_ = true;
                        }
                        if (PDictView0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doPDictView(frame, source_, value, this.getStorage, this.pDictView0_setValue_, this.pDictView0_lib_);
                        }
                    }
                    {
                        HashingStorageLibrary pDictView1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if (!PGuards.isNoValue(value)) {
                                if (this.getStorage == null) {
                                    this.getStorage = super.insert((GetDictStorageNode.create()));
                                }
                                this.pDictView1_setValue_ = super.insert((SetValueHashingStorageNodeGen.create()));
                                pDictView1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Exclusion 0b1000, and the change from 0b1000000 to 0b10000000,
                                // retire the cached valued view form.
                                exclude_ = exclude |= 0b1000 /* add-excluded-doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                                state &= ~0b1000000 /* remove-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                                state_ = state |= 0b10000000 /* add-active doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doPDictView(frame, source_, value, this.getStorage, this.pDictView1_setValue_, pDictView1_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // A Java String takes this case at once, with no cache list or exclusion step; the
                // profile and a dispatched library with a limit of 1 are created and the bit is
                // set.
                if (source instanceof String) {
                    String source_ = (String) source;
                    this.string0_hasFrame_ = ConditionProfile.createBinaryProfile();
                    this.string0_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched((1))));
                    state_ = state |= 0b100000000 /* add-active doString(VirtualFrame, String, Object, ConditionProfile, HashingStorageLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doString(frame, source_, value, this.string0_hasFrame_, this.string0_lib_);
                }
                // PString is handled like String but with its own profile, library and state bit.
                if (source instanceof PString) {
                    PString source_ = (PString) source;
                    this.string1_hasFrame_ = ConditionProfile.createBinaryProfile();
                    this.string1_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched((1))));
                    state_ = state |= 0b1000000000 /* add-active doString(VirtualFrame, PString, Object, ConditionProfile, HashingStorageLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doString(frame, source_, value, this.string1_hasFrame_, this.string1_lib_);
                }
                // The iterable list is searched or extended only while it is not excluded.
                if ((exclude & 0b10000) == 0 /* is-not doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */) {
                    {
                        int count11_ = 0;
                        Iterable0Data s11_ = iterable0_cache;
                        if ((state & 0b10000000000) != 0 /* is-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */) {
                            while (s11_ != null) {
                                if ((s11_.otherLib_.accepts(source)) && !(PGuards.isPHashingCollection(source)) && !(PGuards.isDictKeysView(source)) && !(PGuards.isString(source))) {
                                    break;
                                }
                                s11_ = s11_.next_;
                                count11_++;
                            }
                        }
                        // A new entry is added while fewer entries exist than the configured
                        // inline cache depth. With a depth of 3, for example, entries are added at
                        // counts 0, 1 and 2, and a fourth kind goes to the uncached form.
                        if (s11_ == null && !(PGuards.isPHashingCollection(source)) && !(PGuards.isDictKeysView(source)) && !(PGuards.isString(source)) && count11_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            s11_ = super.insert(new Iterable0Data(iterable0_cache));
                            // The object library is created for this source, so the entry accepts
                            // sources of the same kind on later calls.
                            s11_.otherLib_ = s11_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(source)));
                            s11_.nextNode_ = s11_.insertAccessor((GetNextNode.create()));
                            s11_.errorProfile_ = s11_.insertAccessor((IsBuiltinClassProfile.create()));
                            s11_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            // The storage library dispatches with room for two receiver kinds, so
                            // it needs no accepts test.
                            s11_.lib_ = s11_.insertAccessor((HASHING_STORAGE_LIBRARY_.createDispatched((2))));
                            this.iterable0_cache = s11_;
                            state_ = state |= 0b10000000000 /* add-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */;
                        }
                        if (s11_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doIterable(frame, source, value, s11_.otherLib_, s11_.nextNode_, s11_.errorProfile_, s11_.hasFrame_, s11_.lib_);
                        }
                    }
                }
                {
                    // Uncached iterable form: installs a holder with fresh helper nodes, fetches
                    // an uncached object library, and retires the list.
                    PythonObjectLibrary otherLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        if (!(PGuards.isPHashingCollection(source)) && !(PGuards.isDictKeysView(source)) && !(PGuards.isString(source))) {
                            Iterable1Data s12_ = super.insert(new Iterable1Data());
                            otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            s12_.nextNode_ = s12_.insertAccessor((GetNextNode.create()));
                            s12_.errorProfile_ = s12_.insertAccessor((IsBuiltinClassProfile.create()));
                            s12_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s12_.lib_ = s12_.insertAccessor((HASHING_STORAGE_LIBRARY_.createDispatched((2))));
                            this.iterable1_cache = s12_;
                            // Exclusion 0b10000, the list removal and the change from
                            // 0b10000000000 to 0b100000000000 keep later calls off the iterable
                            // list.
                            exclude_ = exclude |= 0b10000 /* add-excluded-doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */;
                            this.iterable0_cache = null;
                            state &= ~0b10000000000 /* remove-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */;
                            state_ = state |= 0b100000000000 /* add-active doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doIterable(frame, source, value, otherLib__, s12_.nextNode_, s12_.errorProfile_, s12_.hasFrame_, s12_.lib_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // No earlier case took the arguments: the fallback bit is set and the arguments go
                // to fail.
                state_ = state |= 0b1000000000000 /* add-active fallback */;
                lock.unlock();
                hasLock = false;
                return fail(frame, source, value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Zero state is uninitialized. A single active bit with at most one iterable entry is
         * monomorphic. Any two families active together are polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                Iterable0Data s11_ = iterable0_cache;
                if (s11_ == null || s11_.next_ == null) return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns true only when no case whose final form is still inactive would take these
         * arguments. A false result makes execute send the call to executeAndSpecialize, so a case
         * can still be installed. Example: with only the fallback bit set, a PString source finds
         * bit 0b1000000000 clear, so the result is false and the PString case is installed on the
         * next specialization.
         */
        private static boolean fallbackGuard_(int state, Object source, Object value) {
            if ((state & 0b10) == 0 /* is-not doHashingCollectionNoValue(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, HashingStorageLibrary) */ && source instanceof PHashingCollection && PGuards.isNoValue(value)) {
                return false;
            }
            if ((state & 0b1000) == 0 /* is-not doPDictKeyViewNoValue(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, HashingStorageLibrary) */ && source instanceof PDictKeysView && PGuards.isNoValue(value)) {
                return false;
            }
            if ((state & 0b100000) == 0 /* is-not doHashingCollection(VirtualFrame, PHashingCollection, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && source instanceof PHashingCollection && !PGuards.isNoValue(value)) {
                return false;
            }
            if ((state & 0b10000000) == 0 /* is-not doPDictView(VirtualFrame, PDictKeysView, Object, GetDictStorageNode, SetValueHashingStorageNode, HashingStorageLibrary) */ && source instanceof PDictKeysView && !PGuards.isNoValue(value)) {
                return false;
            }
            if ((state & 0b100000000) == 0 /* is-not doString(VirtualFrame, String, Object, ConditionProfile, HashingStorageLibrary) */ && source instanceof String) {
                return false;
            }
            if ((state & 0b1000000000) == 0 /* is-not doString(VirtualFrame, PString, Object, ConditionProfile, HashingStorageLibrary) */ && source instanceof PString) {
                return false;
            }
            if ((state & 0b100000000000) == 0 /* is-not doIterable(VirtualFrame, Object, Object, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */ && !(PGuards.isPHashingCollection(source)) && !(PGuards.isDictKeysView(source)) && !(PGuards.isString(source))) {
                return false;
            }
            return true;
        }

        /**
         * Returns a new, unspecialized node; GetHashingStorageNodeGen creates one for its generic
         * case.
         */
        public static GetClonedHashingStorageNode create() {
            return new GetClonedHashingStorageNodeGen();
        }

        /**
         * Cached iterable entry: next link, an object library bound to one source kind, helper
         * nodes passed to doIterable, a profile and a dispatched storage library.
         */
        @GeneratedBy(HashingCollectionNodes.GetClonedHashingStorageNode.class)
        private static final class Iterable0Data extends Node {

            @Child Iterable0Data next_;
            @Child PythonObjectLibrary otherLib_;
            @Child GetNextNode nextNode_;
            @Child IsBuiltinClassProfile errorProfile_;
            @CompilationFinal ConditionProfile hasFrame_;
            @Child HashingStorageLibrary lib_;

            Iterable0Data(Iterable0Data next_) {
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
         * Holder for the uncached iterable form: the same helpers without the object library,
         * which is fetched per call.
         */
        @GeneratedBy(HashingCollectionNodes.GetClonedHashingStorageNode.class)
        private static final class Iterable1Data extends Node {

            @Child GetNextNode nextNode_;
            @Child IsBuiltinClassProfile errorProfile_;
            @CompilationFinal ConditionProfile hasFrame_;
            @Child HashingStorageLibrary lib_;

            Iterable1Data() {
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

    /**
     * Returns the storage for a source. A PHashingCollection goes through
     * GetHashingStorageNode.doHashingCollection and a PDictKeysView through doPDictView, each with
     * a storage getter. Anything else goes through doGeneric with a GetClonedHashingStorageNode.
     * Three state bits track the cases, and each child node is created when its case is first
     * specialized.
     */
    @GeneratedBy(HashingCollectionNodes.GetHashingStorageNode.class)
    public static final class GetHashingStorageNodeGen extends GetHashingStorageNode {
        /**
         * Bits: 0b1 collection, 0b10 keys view, 0b100 generic; volatile because it is written
         * under the lock and read without it.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Separate storage getters for the collection and view cases, each created when its case
         * is first specialized.
         */
        @Child private GetDictStorageNode hashingCollection_getStorage_;
        @Child private GetDictStorageNode pDictView_getStorage_;
        /**
         * Builder used by the generic case, created the first time a source that is neither a
         * collection nor a keys view arrives.
         */
        @Child private GetClonedHashingStorageNode generic_getHashingStorageNode_;

        private GetHashingStorageNodeGen() {
        }

        @Override
        public HashingStorage execute(VirtualFrame frame, Object collection) {
            int state = state_;
            if ((state & 0b1) != 0 /* is-active doHashingCollection(VirtualFrame, PHashingCollection, GetDictStorageNode) */ && collection instanceof PHashingCollection) {
                PHashingCollection collection_ = (PHashingCollection) collection;
                return GetHashingStorageNode.doHashingCollection(frame, collection_, this.hashingCollection_getStorage_);
            }
            if ((state & 0b10) != 0 /* is-active doPDictView(VirtualFrame, PDictKeysView, GetDictStorageNode) */ && collection instanceof PDictKeysView) {
                PDictKeysView collection_ = (PDictKeysView) collection;
                return GetHashingStorageNode.doPDictView(frame, collection_, this.pDictView_getStorage_);
            }
            // The generic case excludes anything PGuards classifies as a collection or keys view,
            // keeping those on the two dedicated cases.
            if ((state & 0b100) != 0 /* is-active doGeneric(VirtualFrame, Object, GetClonedHashingStorageNode) */ && !(PGuards.isPHashingCollection(collection)) && !(PGuards.isDictKeysView(collection))) {
                return GetHashingStorageNode.doGeneric(frame, collection, this.generic_getHashingStorageNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // No active case fits: compiled code is discarded and the node specializes.
            return executeAndSpecialize(frame, collection);
        }

        /**
         * Under the lock, installs the case for the source's type and runs it after unlocking.
         * Bits accumulate, so a collection followed by a plain iterable leaves state 0b101.
         */
        private HashingStorage executeAndSpecialize(VirtualFrame frame, Object collection) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                if (collection instanceof PHashingCollection) {
                    PHashingCollection collection_ = (PHashingCollection) collection;
                    // The getter is inserted anew each time this branch runs and replaces any
                    // earlier one.
                    this.hashingCollection_getStorage_ = super.insert((GetDictStorageNode.create()));
                    state_ = state |= 0b1 /* add-active doHashingCollection(VirtualFrame, PHashingCollection, GetDictStorageNode) */;
                    lock.unlock();
                    hasLock = false;
                    return GetHashingStorageNode.doHashingCollection(frame, collection_, this.hashingCollection_getStorage_);
                }
                if (collection instanceof PDictKeysView) {
                    PDictKeysView collection_ = (PDictKeysView) collection;
                    this.pDictView_getStorage_ = super.insert((GetDictStorageNode.create()));
                    state_ = state |= 0b10 /* add-active doPDictView(VirtualFrame, PDictKeysView, GetDictStorageNode) */;
                    lock.unlock();
                    hasLock = false;
                    return GetHashingStorageNode.doPDictView(frame, collection_, this.pDictView_getStorage_);
                }
                // A source that PGuards classifies as a collection or view but that failed both
                // instanceof tests fits no case, so it is rejected.
                if ((PGuards.isPHashingCollection(collection)) || (PGuards.isDictKeysView(collection))) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, collection);
                }
                // Everything else goes to the generic case, backed by a new
                // GetClonedHashingStorageNode.
                this.generic_getHashingStorageNode_ = super.insert((GetClonedHashingStorageNodeGen.create()));
                state_ = state |= 0b100 /* add-active doGeneric(VirtualFrame, Object, GetClonedHashingStorageNode) */;
                lock.unlock();
                hasLock = false;
                return GetHashingStorageNode.doGeneric(frame, collection, this.generic_getHashingStorageNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Zero state is uninitialized, one bit is monomorphic and two or three bits are
         * polymorphic; there are no lists to inspect.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) return NodeCost.UNINITIALIZED;
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new node with zero state.
         */
        public static GetHashingStorageNode create() {
            return new GetHashingStorageNodeGen();
        }
    }
}
