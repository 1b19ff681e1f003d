/*
 * Exports HashingStorageLibrary for HashingStorage receivers in two forms: a cached form that is
 * adopted into a node tree and builds its helper nodes and profiles lazily, and an uncached form
 * that hands shared uncached helpers to every call. Truffle's library lookup asks the registered
 * export for a cached or uncached library for a given receiver. Both forms remember that
 * receiver's exact class and accept only receivers of that class. Simple operations forward
 * straight to the matching method on the receiver, while set-like operations call receiver
 * overloads that also take libraries, helper nodes and profiles. In the cached form, one bit of a
 * shared state word per set-like operation records whether its helpers exist; the first call fills
 * them under the node lock, sets the bit and then runs the operation.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holder for the two library factories and the export registration; it has no instances of its
 * own.
 */
@GeneratedBy(HashingStorage.class)
final class HashingStorageGen {

    /**
     * Resolved once per class load and used only inside the accepts assertions, to check that a
     * receiver of the accepted class does not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.<DynamicDispatchLibrary>resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the libraries handed to the receiver for the second operand: dispatched instances
     * with a cache limit of 2 in the cached form, and the shared uncached instance in the uncached
     * form.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.<HashingStorageLibrary>resolve(HashingStorageLibrary.class);

    static {
        // Runs once when this class is initialised, so that HashingStorageLibrary lookups for
        // HashingStorage receivers find these exports.
        LibraryExport.register(HashingStorage.class, new HashingStorageLibraryExports());

    }

    /**
     * Private so the holder cannot be instantiated.
     */
    private HashingStorageGen() {
    }

    /**
     * Tells the library system how to build a HashingStorageLibrary for a given HashingStorage
     * receiver, either node-based with cached state or as a standalone uncached instance.
     */
    @GeneratedBy(HashingStorage.class)
    private static final class HashingStorageLibraryExports extends LibraryExport<HashingStorageLibrary> {

        private HashingStorageLibraryExports() {
            // Binds this export to HashingStorageLibrary and the HashingStorage receiver type; the
            // false flag marks it as an explicit export rather than a default one.
            super(HashingStorageLibrary.class, HashingStorage.class, false);
        }

        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            // Only checked when assertions are enabled; without them a receiver of another type
            // fails at the cast in the Uncached constructor instead.
            assert receiver instanceof HashingStorage;
            // A new Uncached is built for each request, and it keeps only the receiver's class, so
            // it accepts only receivers of that exact class.
            HashingStorageLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof HashingStorage;
            // Each call returns a fresh instance, so every call site that adopts one keeps its own
            // specialization state and helper nodes.
            return new Cached(receiver);
        }

        /**
         * Node-based library for one exact receiver class; the set-like operations start
         * uninitialised and specialise on first use, each filling its own group of child fields.
         */
        @GeneratedBy(HashingStorage.class)
        private static final class Cached extends HashingStorageLibrary {

            /**
             * Exact runtime class of the receiver seen at creation; accepts compares against it
             * with ==, so subclasses are not covered.
             */
            private final Class<? extends HashingStorage> receiverClass;

            /**
             * One bit per lazily initialised operation: 0b1 addAllToOther, 0b10 equalsWithState,
             * 0b100 compareKeys, 0b1000 compareEntriesWithState, 0b10000 intersect, 0b100000
             * isDisjointWithState, 0b1000000 xor, 0b10000000 union, 0b100000000 diffWithState.
             * Compiled code treats the value as a constant, so any change must go through the
             * invalidating slow path.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * This and every helper field below stay null until their operation's bit is set; the
             * fast paths read them only after checking that bit.
             */
            @Child private HashingStorage.AddToOtherInjectNode addAllToOtherInject;
            @Child private HashingStorageLibrary equalsLib;
            @CompilationFinal private ConditionProfile equalsGotState;
            @Child private HashingStorageLibrary compareKeysLib;
            @Child private HashingStorage.HasKeyNodeForSubsetKeys compareKeysHasKeyNode;
            @Child private HashingStorageLibrary compareEntriesLib;
            @Child private HashingStorage.TestKeyValueEqual compareEntriesTestNode;
            @CompilationFinal private ConditionProfile compareEntriesGotState;
            @Child private HashingStorage.IntersectInjectionNode intersectInject;
            @Child private HashingStorageLibrary isDisjointLibOther;
            @CompilationFinal private ConditionProfile isDisjointSelfIsShorterProfile;
            @Child private HashingStorage.IsDisjointForEachNode isDisjointForEachNode;
            @Child private HashingStorageLibrary xorLib;
            @Child private HashingStorage.DiffInjectNode xorInject;
            @Child private HashingStorageLibrary unionLib;
            @Child private HashingStorage.DiffInjectNode diffInject;

            Cached(Object originalReceiver) {
                // The cast throws ClassCastException for anything that is not a HashingStorage, so
                // a Cached never exists for a foreign receiver.
                HashingStorage receiver = (HashingStorage) originalReceiver;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // When assertions are enabled, a receiver of the matching class must not report a
                // dynamic dispatch target, since this export is tied to the Java class alone.
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class match: for example, a receiver whose class is a subclass of
                // receiverClass is rejected and needs a separate library instance.
                return receiver.getClass() == receiverClass;
            }

            @Override
            public int length(HashingStorage receiver) {
                // Every operation first asserts acceptance, because the exact cast that follows is
                // only valid for receivers of receiverClass.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached form needs a parent chain up to a RootNode, since insert and getLock
                // in the specialising paths rely on that adoption.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets the compiler assume the precise class and bind the call directly;
                // it is sound only because accepts has already matched receiverClass.
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).length();
            }

            @Override
            public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Forwards the key and thread state unchanged; any lookup or hashing behaviour
                // lives in the receiver's own method.
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).getItemWithState(key, threadState);
            }

            @Override
            public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Returns the receiver's result rather than the receiver itself, so callers must
                // keep the returned storage, which may be a different object.
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).setItemWithState(key, value, threadState);
            }

            @Override
            public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // As with setItemWithState, the storage to keep using is the one returned.
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).delItemWithState(key, threadState);
            }

            @Override
            public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The iteration and the per-entry work belong to the receiver and the supplied
                // node; arg is passed through unchanged and the receiver's result is returned.
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).forEachUntyped(node, arg);
            }

            @Override
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).clear();
            }

            @Override
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).copy();
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).keys();
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass)).reverseKeys();
            }

            @Override
            public HashingStorage addAllToOther(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The state word is read once into a local so the check and the branch agree even
                // if another thread specialises concurrently.
                int state = stateBits;
                if ((state & 0b1) != 0) {
                    // Passing this as the library for self works because this instance accepts
                    // self's exact class.
                    HashingStorageLibrary libSelf = this;
                    return self.addAllToOther(other, libSelf, addAllToOtherInject);
                } else {
                    // Drops any compiled code built on the assumption that the bit is clear, then
                    // continues in the interpreter to fill the helpers.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return addAllToOtherNode_AndSpecialize(self, other);
                }
            }

            /**
             * Slow path for addAllToOther: under the node lock it inserts the helper node, sets
             * bit 0b1 and releases the lock before running the operation. The hasLock flag lets
             * the finally block release the lock only when the early unlock has not happened yet,
             * for example when insert throws.
             */
            private HashingStorage addAllToOtherNode_AndSpecialize(HashingStorage self, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    HashingStorageLibrary libSelf = null;
                    int state = this.stateBits;
                    libSelf = this;
                    // insert adopts the new node as a child of this library, giving it a parent
                    // and root like the library itself.
                    addAllToOtherInject = (HashingStorage.AddToOtherInjectNode) super.insert((HashingStorageFactory.AddToOtherInjectNodeGen.create()));
                    // The bit is written after the field, and the state word is volatile, so a
                    // thread that sees the bit also sees the inserted node.
                    this.stateBits = state = state | 0b1;
                    // The lock is released before the operation runs, so the storage work does not
                    // hold it.
                    lock.unlock();
                    hasLock = false;
                    return self.addAllToOther(other, libSelf, addAllToOtherInject);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Override
            public boolean equalsWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Bit 0b10 guards equalsLib and equalsGotState.
                int state = stateBits;
                if ((state & 0b10) != 0) {
                    // The receiver gets a dispatched library for the other storage plus a binary
                    // profile; no library for self is passed here.
                    return self.equalsWithState(other, threadState, equalsLib, equalsGotState);
                } else {
                    // First call for this operation, or after invalidation: leave compiled code
                    // and fill the helpers.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsWithStateNode_AndSpecialize(self, other, threadState);
                }
            }

            /**
             * Same lock, fill, set-bit, unlock sequence as the other slow paths, here filling the
             * library and profile used by equalsWithState.
             */
            private boolean equalsWithStateNode_AndSpecialize(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.stateBits;
                    // createDispatched(2) gives a library that caches up to two receiver classes
                    // for the other operand, which may differ from self's class.
                    equalsLib = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // A binary profile records which of the two outcomes of the receiver's
                    // condition has been seen, so the compiler can drop a branch never taken.
                    equalsGotState = ConditionProfile.createBinaryProfile();
                    this.stateBits = state = state | 0b10;

                    lock.unlock();
                    hasLock = false;

                    // Runs outside the lock with the freshly filled helpers, giving the same
                    // result the fast path would.
                    return self.equalsWithState(other, threadState, equalsLib, equalsGotState);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareKeys(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b100 guards compareKeysLib and compareKeysHasKeyNode.
                if ((state & 0b100) != 0) {
                    // The receiver gets a dispatched library for the other storage and a
                    // HasKeyNodeForSubsetKeys node; the int it returns is passed through
                    // unchanged.
                    return self.compareKeys(other, compareKeysLib, compareKeysHasKeyNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return compareKeysNode_AndSpecialize(self, other);
                }
            }

            private int compareKeysNode_AndSpecialize(HashingStorage self, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.stateBits;
                    // Both helpers are inserted before the bit is set, so the fast path never sees
                    // one of them still null.
                    compareKeysLib = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // The key-test node comes from its factory and is adopted here like the
                    // library above it.
                    compareKeysHasKeyNode = (HashingStorage.HasKeyNodeForSubsetKeys) super.insert((HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.create()));
                    this.stateBits = state = state | 0b100;

                    lock.unlock();
                    hasLock = false;

                    return self.compareKeys(other, compareKeysLib, compareKeysHasKeyNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareEntriesWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b1000 guards three helpers: a dispatched library, a TestKeyValueEqual node
                // and a binary profile.
                if ((state & 0b1000) != 0) {
                    // The thread state is passed on next to the helpers; the int comparison result
                    // comes straight from the receiver.
                    return self.compareEntriesWithState(other, threadState, compareEntriesLib, compareEntriesTestNode, compareEntriesGotState);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return compareEntriesWithStateNode_AndSpecialize(self, other, threadState);
                }
            }

            private int compareEntriesWithStateNode_AndSpecialize(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.stateBits;
                    // The three helpers are filled in this order and only then is the bit set,
                    // keeping the fast path's read of all three valid.
                    compareEntriesLib = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    compareEntriesTestNode = (HashingStorage.TestKeyValueEqual) super.insert((HashingStorageFactory.TestKeyValueEqualNodeGen.create()));
                    // This profile is separate from the one in equalsWithState, so each operation
                    // keeps its own branch statistics.
                    compareEntriesGotState = ConditionProfile.createBinaryProfile();
                    this.stateBits = state = state | 0b1000;

                    lock.unlock();
                    hasLock = false;

                    return self.compareEntriesWithState(other, threadState, compareEntriesLib, compareEntriesTestNode, compareEntriesGotState);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage intersect(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b10000 guards intersectInject only; the library for self is this instance.
                if ((state & 0b10000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    // Self is served by this library, and the injection node is handed over for
                    // the receiver to call.
                    return self.intersect(other, libSelf, intersectInject);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return intersectNode_AndSpecialize(self, other);
                }
            }

            /**
             * Slow path for intersect: the only helper it creates is the IntersectInjectionNode;
             * libSelf is always this.
             */
            private HashingStorage intersectNode_AndSpecialize(HashingStorage self, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    HashingStorageLibrary libSelf = null;
                    int state = this.stateBits;
                    libSelf = this;
                    // The new node is adopted as a child before the bit is published.
                    intersectInject = (HashingStorage.IntersectInjectionNode) super.insert((HashingStorageFactory.IntersectInjectionNodeGen.create()));
                    this.stateBits = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return self.intersect(other, libSelf, intersectInject);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDisjointWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b100000 guards three helpers: a dispatched library for other, a binary
                // profile and a for-each node.
                if ((state & 0b100000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    // Self uses this library and the other operand uses a dispatched one, since
                    // its class may differ; the profile is passed to the receiver together with a
                    // for-each node.
                    return self.isDisjointWithState(other, threadState, libSelf, isDisjointLibOther, isDisjointSelfIsShorterProfile, isDisjointForEachNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDisjointWithStateNode_AndSpecialize(self, other, threadState);
                }
            }

            /**
             * Slow path for isDisjointWithState: fills the library for other, the profile and the
             * for-each node under the lock, then runs outside it.
             */
            private boolean isDisjointWithStateNode_AndSpecialize(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    HashingStorageLibrary libSelf = null;
                    int state = this.stateBits;
                    libSelf = this;
                    // Limit 2 caches up to two classes for the other operand.
                    isDisjointLibOther = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    isDisjointSelfIsShorterProfile = ConditionProfile.createBinaryProfile();
                    // The for-each node is inserted last; the bit below is set only after all
                    // three helpers are in place.
                    isDisjointForEachNode = (HashingStorage.IsDisjointForEachNode) super.insert((HashingStorageFactory.IsDisjointForEachNodeGen.create()));
                    this.stateBits = state = state | 0b100000;

                    lock.unlock();
                    hasLock = false;
                    return self.isDisjointWithState(other, threadState, libSelf, isDisjointLibOther, isDisjointSelfIsShorterProfile, isDisjointForEachNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage xor(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b1000000 guards xorLib and xorInject.
                if ((state & 0b1000000) != 0) {
                    // Unlike intersect, xor gets no library for self, only a dispatched library
                    // and a DiffInjectNode.
                    return self.xor(other, xorLib, xorInject);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return xorNode_AndSpecialize(self, other);
                }
            }

            /**
             * Slow path for xor: fills a dispatched library and a DiffInjectNode, then sets bit
             * 0b1000000.
             */
            private HashingStorage xorNode_AndSpecialize(HashingStorage self, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.stateBits;
                    xorLib = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // This DiffInjectNode instance belongs to xor; diffWithState inserts its own
                    // separate instance.
                    xorInject = (HashingStorage.DiffInjectNode) super.insert((HashingStorageFactory.DiffInjectNodeGen.create()));
                    this.stateBits = state = state | 0b1000000;

                    lock.unlock();
                    hasLock = false;

                    return self.xor(other, xorLib, xorInject);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage union(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b10000000 guards unionLib alone.
                if ((state & 0b10000000) != 0) {
                    // union takes only a dispatched library besides the other operand.
                    return self.union(other, unionLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return unionNode_AndSpecialize(self, other);
                }
            }

            /**
             * Slow path for union; it creates one helper, the dispatched library, and nothing
             * else.
             */
            private HashingStorage unionNode_AndSpecialize(HashingStorage self, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.stateBits;
                    unionLib = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));

                    // Setting the bit after the insert keeps unionLib non-null whenever the fast
                    // path runs.
                    this.stateBits = state = state | 0b10000000;

                    lock.unlock();
                    hasLock = false;

                    return self.union(other, unionLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage diffWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                int state = stateBits;
                // Bit 0b100000000 guards diffInject; self again uses this library.
                if ((state & 0b100000000) != 0) {
                    HashingStorageLibrary libSelf = this;
                    // The thread state, this library and the DiffInjectNode go to the receiver,
                    // which returns the resulting storage.
                    return self.diffWithState(other, threadState, libSelf, diffInject);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return diffWithStateNode_AndSpecialize(self, other, threadState);
                }
            }

            /**
             * Slow path for diffWithState: inserts a DiffInjectNode separate from the one used by
             * xor and sets bit 0b100000000.
             */
            private HashingStorage diffWithStateNode_AndSpecialize(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    HashingStorageLibrary libSelf = null;
                    int state = this.stateBits;
                    libSelf = this;
                    // The node is adopted before the bit is set, as in every other slow path here.
                    diffInject = (HashingStorage.DiffInjectNode) super.insert((HashingStorageFactory.DiffInjectNodeGen.create()));
                    this.stateBits = state = state | 0b100000000;

                    lock.unlock();
                    hasLock = false;
                    return self.diffWithState(other, threadState, libSelf, diffInject);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // No state bit or helper is needed; this library is handed to the receiver for use
                // with self.
                HashingStorageLibrary valuesLib = this;
                return self.values(valuesLib);
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Same pattern as values: the receiver gets this library and builds the iterable
                // itself.
                HashingStorageLibrary reverseValuesLib = this;
                return self.reverseValues(reverseValuesLib);
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Entries come back as DictEntry items; the receiver builds the iterable using
                // this library.
                HashingStorageLibrary entriesLib = this;
                return self.entries(entriesLib);
            }

            @Override
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Reverse order of entries, again with this library supplied for self.
                HashingStorageLibrary reverseEntriesLib = this;
                return self.reverseEntries(reverseEntriesLib);
            }

        }

        /**
         * Library instance that is not part of any node tree; every operation is a TruffleBoundary
         * call that gets the shared uncached helper nodes, profiles and libraries afresh on each
         * call instead of caching them.
         */
        @GeneratedBy(HashingStorage.class)
        private static final class Uncached extends HashingStorageLibrary {

            /**
             * Exact class of the receiver this instance was built for; accepts rejects any other
             * class, subclasses included.
             */
            private final Class<? extends HashingStorage> receiverClass;

            Uncached(Object receiver) {
                // Throws ClassCastException for receivers that are not HashingStorage.
                this.receiverClass = ((HashingStorage) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Same dynamic-dispatch assertion as the cached form, behind a TruffleBoundary so
                // compiled callers do not inline it.
                assert receiver.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class match only, as in the cached form.
                return receiver.getClass() == receiverClass;
            }

            /**
             * Returning false prevents this library from being inserted into a node tree, so its
             * methods do not use getRootNode and carry no adoption assertion.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Always MEGAMORPHIC, since this instance keeps no specialization state.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public int length(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Direct virtual call on the receiver; there is no castExact, because no compiled
                // assumptions about the class are made here.
                return receiver.length();
            }

            @Override
            @TruffleBoundary
            public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return receiver.getItemWithState(key, threadState);
            }

            @Override
            @TruffleBoundary
            public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The result may be a different storage object than the receiver, so callers must
                // use it.
                return receiver.setItemWithState(key, value, threadState);
            }

            @Override
            @TruffleBoundary
            public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Callers must likewise keep the returned storage.
                return receiver.delItemWithState(key, threadState);
            }

            @Override
            @TruffleBoundary
            public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The node and arg are handed on unchanged.
                return receiver.forEachUntyped(node, arg);
            }

            @Override
            @TruffleBoundary
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The returned storage is what callers should keep.
                return receiver.clear();
            }

            @Override
            @TruffleBoundary
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Whatever the receiver's copy returns is passed back unchanged.
                return receiver.copy();
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return receiver.keys();
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return receiver.reverseKeys();
            }

            @Override
            @TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // This uncached library serves self, paired with the shared uncached
                // AddToOtherInjectNode in place of a cached child.
                return self.addAllToOther(other, this, HashingStorageFactory.AddToOtherInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean equalsWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // The uncached HashingStorageLibrary works for any receiver class, and the
                // uncached profile records no branch statistics.
                return self.equalsWithState(other, threadState, HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareKeys(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Uses the uncached library for the other storage and the uncached subset-key test
                // node, so no state is kept between calls.
                return self.compareKeys(other, HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public int compareEntriesWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Uncached counterparts of the three helpers the cached form builds for this
                // operation.
                return self.compareEntriesWithState(other, threadState, HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.TestKeyValueEqualNodeGen.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage intersect(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Passes this as the library for self, matching the cached form, with the uncached
                // injection node.
                return self.intersect(other, this, HashingStorageFactory.IntersectInjectionNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isDisjointWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // This instance serves self while the shared uncached library serves other; the
                // profile and for-each node are the uncached variants.
                return self.isDisjointWithState(other, threadState, this, HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached(), HashingStorageFactory.IsDisjointForEachNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage xor(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // As in the cached form, xor takes no library for self, only the uncached library
                // and the uncached DiffInjectNode.
                return self.xor(other, HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage union(HashingStorage self, HashingStorage other) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Only the uncached library is needed besides the other operand.
                return self.union(other, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorage diffWithState(HashingStorage self, HashingStorage other, PArguments.ThreadState threadState) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // This library serves self, together with the shared uncached DiffInjectNode.
                return self.diffWithState(other, threadState, this, HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver builds the iterable with this uncached library.
                return self.values(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Same pattern as values, in reverse order.
                return self.reverseValues(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Entries are built by the receiver using this library.
                return self.entries(this);
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage self) {
                assert accepts(self) : "Invalid library usage. Library does not accept given receiver.";
                // Reverse-order entries, built by the receiver with this library.
                return self.reverseEntries(this);
            }

        }
    }
}
