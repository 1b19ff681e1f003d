/*
 * Connects EmptyStorage to HashingStorageLibrary by supplying two implementations of every
 * message. The uncached one fetches helper libraries, nodes and profiles afresh on each call. The
 * cached one is a node that creates and keeps its helpers on the first call of each message. Both
 * check that the receiver has exactly the exported class, cast it to EmptyStorage and forward to
 * the storage's own method, passing the helpers as extra arguments. The cached node records which
 * helpers exist in the state_ and exclude_ bit sets, changing them only under the node lock and
 * only after invalidating compiled code, and a static initializer registers the export.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holds only static members and nested classes. The static block at the end is what makes the
 * export visible to the library framework, so nothing here needs an instance.
 */
@GeneratedBy(EmptyStorage.class)
final class EmptyStorageGen {

    /**
     * Never instantiated; the class serves only as a container for the export and its shared
     * library factories.
     */
    private EmptyStorageGen() {
    }

    /**
     * Resolved once when the class loads. It is used only inside the accepts assertions, to ask
     * whether a receiver declares dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of PythonObjectLibrary instances for keys: create(key) yields a library specialized
     * to that key, kept by the cached node, while getUncached(key) serves the uncached paths.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of HashingStorageLibrary instances for the other storage in binary operations:
     * createDispatched(2) in the cached node, getUncached() in the uncached implementation.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * The export object passed to LibraryExport.register; the framework calls its two factory
     * methods whenever it needs an uncached or a cached HashingStorageLibrary for an EmptyStorage
     * receiver.
     */
    @GeneratedBy(EmptyStorage.class)
    private static final class HashingStorageLibraryExports extends LibraryExport<HashingStorageLibrary> {

        private HashingStorageLibraryExports() {
            // Ties the exported messages to HashingStorageLibrary and to the EmptyStorage receiver
            // class.
            super(HashingStorageLibrary.class, EmptyStorage.class, false);
        }

        /**
         * Builds a new Uncached instance around the receiver's class. The assertion only runs with
         * assertions enabled; without it, a receiver of another type still fails with
         * ClassCastException at the cast inside the Uncached constructor.
         */
        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            assert receiver instanceof EmptyStorage;
            HashingStorageLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Builds a new cached node for the receiver's class; its constructor casts to
         * EmptyStorage, so a foreign receiver also fails there when assertions are off.
         */
        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof EmptyStorage;
            return new Cached(receiver);
        }

        /**
         * Holds no mutable state: every helper library, node and profile is fetched per call
         * through getUncached. Each message is marked TruffleBoundary so compiled callers call
         * into it rather than inline these per-call lookups.
         */
        @GeneratedBy(EmptyStorage.class)
        private static final class Uncached extends HashingStorageLibrary {
            /**
             * Exact runtime class of the receiver this instance was built for; accepts compares
             * with ==, so subclasses of that class are rejected.
             */
            private final Class<? extends EmptyStorage> receiverClass_;
            /**
             * Looked up once at construction; setItemWithState calls get on it each time to obtain
             * the PythonLanguage it passes on.
             */
            private final LanguageReference<PythonLanguage> pythonLanguageReference_;

            Uncached(Object receiver) {
                this.receiverClass_ = ((EmptyStorage) receiver).getClass();
                this.pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);
            }

            /**
             * Accepts a receiver only when its runtime class equals receiverClass_ exactly. The
             * assertion checks that receivers of that class do not also return a non-null class
             * from DynamicDispatchLibrary.dispatch, since such receivers would be expected to
             * route through a different export.
             */
            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || EmptyStorageGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * Returning false means this library cannot be inserted as a child into a node tree;
             * callers use it directly without adopting it.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as MEGAMORPHIC because it handles every accepted receiver and every key
             * without any specialization.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Fetches an uncached PythonObjectLibrary for this particular key and a non-recording
             * profile, then lets EmptyStorage.getItemWithState compute the result; the assert
             * guards against calling with a receiver this instance does not accept.
             */
            @Override
            @TruffleBoundary
            public Object getItemWithState(HashingStorage receiver_, Object keyArg, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                EmptyStorage emptyStorage = (EmptyStorage) receiver_;
                return emptyStorage.getItemWithState(keyArg, stateArg, EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(keyArg), ConditionProfile.getUncached());
            }

            /**
             * Passes the PythonLanguage read from the stored reference on this call, an uncached
             * HashingStorageLibrary and a non-recording profile to EmptyStorage.setItemWithState,
             * and returns the storage it produces.
             */
            @Override
            @TruffleBoundary
            public HashingStorage setItemWithState(HashingStorage receiver_, Object keyArg, Object valueArg, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                EmptyStorage emptyStorage = (EmptyStorage) receiver_;
                return emptyStorage.setItemWithState(keyArg, valueArg, stateArg, pythonLanguageReference_.get(), EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Same shape as getItemWithState: the key library is fetched for this specific key on
             * every call, and the storage returned by EmptyStorage.delItemWithState is passed back
             * unchanged.
             */
            @Override
            @TruffleBoundary
            public HashingStorage delItemWithState(HashingStorage receiver_, Object keyArg, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                EmptyStorage emptyStorage = (EmptyStorage) receiver_;
                return emptyStorage.delItemWithState(keyArg, stateArg, EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(keyArg), ConditionProfile.getUncached());
            }

            /**
             * Passes this instance as the receiver's own library, which is valid because it
             * accepts the receiver, together with an uncached AddToOtherInjectNode.
             */
            @Override
            @TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.addAllToOther(other, this, HashingStorageFactory.AddToOtherInjectNodeGen.getUncached());
            }

            /**
             * The library handed over for other comes from getUncached(), which dispatches on
             * whatever storage it is given, so other may be any HashingStorage kind.
             */
            @Override
            @TruffleBoundary
            public boolean equalsWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.equalsWithState(other, stateArg, EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Forwards to compareKeys with an uncached library for the other storage and an
             * uncached HasKeyNodeForSubsetKeys; the int result comes unchanged from the receiver's
             * method.
             */
            @Override
            @TruffleBoundary
            public int compareKeys(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.compareKeys(other, EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.getUncached());
            }

            /**
             * Needs three helpers: an uncached library, an uncached TestKeyValueEqual node and a
             * non-recording profile, all obtained afresh on this call.
             */
            @Override
            @TruffleBoundary
            public int compareEntriesWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.compareEntriesWithState(other, stateArg, EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.TestKeyValueEqualNodeGen.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Like addAllToOther, passes this instance as the library for the receiver itself,
             * plus an uncached IntersectInjectionNode.
             */
            @Override
            @TruffleBoundary
            public HashingStorage intersect(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.intersect(other, this, HashingStorageFactory.IntersectInjectionNodeGen.getUncached());
            }

            /**
             * Supplies two libraries: this instance for the receiver and an uncached one for
             * other, followed by a non-recording profile and an uncached IsDisjointForEachNode, in
             * the order the receiver's method declares them.
             */
            @Override
            @TruffleBoundary
            public boolean isDisjointWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.isDisjointWithState(other, stateArg, this, EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                                HashingStorageFactory.IsDisjointForEachNodeGen.getUncached());
            }

            /**
             * Uses an uncached DiffInjectNode, the same helper kind diffWithState receives,
             * together with an uncached library for other.
             */
            @Override
            @TruffleBoundary
            public HashingStorage xor(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.xor(other, EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached(), HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            /**
             * Needs only a library for other; union takes no inject node and no profile.
             */
            @Override
            @TruffleBoundary
            public HashingStorage union(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.union(other, EmptyStorageGen.HASHING_STORAGE_LIBRARY_.getUncached());
            }

            /**
             * Passes this instance for the receiver and an uncached DiffInjectNode; the thread
             * state is forwarded unchanged.
             */
            @Override
            @TruffleBoundary
            public HashingStorage diffWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.diffWithState(other, stateArg, this, HashingStorageFactory.DiffInjectNodeGen.getUncached());
            }

            /**
             * Iteration messages need only a library for the receiver, so this instance is passed;
             * the iterable comes straight from the receiver's values method.
             */
            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.values(this);
            }

            /**
             * Same as values but asks the receiver for its reverse-order iterable.
             */
            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.reverseValues(this);
            }

            /**
             * Entries come as HashingStorage.DictEntry items; this instance again serves as the
             * receiver's library.
             */
            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.entries(this);
            }

            /**
             * Reverse counterpart of entries, also given this instance as the receiver's library.
             */
            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HashingStorage receiverAsDefault = receiver_;
                return receiverAsDefault.reverseEntries(this);
            }

            /**
             * Messages without helpers cast to EmptyStorage and call its method directly; length
             * is whatever EmptyStorage.length returns.
             */
            @Override
            @TruffleBoundary
            public int length(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((EmptyStorage) receiver_).length();
            }

            /**
             * The ForEachNode and its argument are passed through untouched; the returned object
             * is what EmptyStorage.forEachUntyped returns.
             */
            @Override
            @TruffleBoundary
            public Object forEachUntyped(HashingStorage receiver_, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((EmptyStorage) receiver_).forEachUntyped(node, arg);
            }

            /**
             * Returns the storage produced by EmptyStorage.clear, which callers use as the cleared
             * result.
             */
            @Override
            @TruffleBoundary
            public HashingStorage clear(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((EmptyStorage) receiver_).clear();
            }

            /**
             * Delegates to EmptyStorage.copy with no helpers.
             */
            @Override
            @TruffleBoundary
            public HashingStorage copy(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((EmptyStorage) receiver_).copy();
            }

            /**
             * Key iteration is answered by EmptyStorage directly, unlike values and entries, which
             * take a library argument.
             */
            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((EmptyStorage) receiver_).keys();
            }

            @Override
            @TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((EmptyStorage) receiver_).reverseKeys();
            }
        }

        /**
         * A node bound to one receiver class. Each message that needs helpers has a bit in state_;
         * while it is clear, the first call invalidates compiled code and runs that message's
         * _AndSpecialize method, which creates and adopts the helpers under the node lock, sets
         * the bit, and then performs the operation. Later calls see the bit and use the stored
         * helpers directly.
         */
        @GeneratedBy(EmptyStorage.class)
        private static final class Cached extends HashingStorageLibrary {
            /**
             * Exact receiver class recorded at construction; accepts and every castExact use it.
             */
            private final Class<? extends EmptyStorage> receiverClass_;

            /**
             * Bit set of active specializations: 0b1 getItemWithState with a cached key library,
             * 0b10 getItemWithState with uncached key libraries, 0b100 setItemWithState, 0b1000
             * and 0b10000 the same pair for delItemWithState, then one bit per message from
             * 0b100000 for addAllToOther up to 0b10000000000000 for diffWithState. Compiled code
             * treats it as a constant, so every change happens after
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Specializations that may no longer be chosen: 0b1 bars getItemWithState from
             * returning to a cached key library, 0b10 does the same for delItemWithState. A bit is
             * set when the uncached variant replaces the cached one and is never cleared.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Filled lazily by setItemWithStateNode_AndSpecialize on the first store and read on
             * every later setItemWithState call.
             */
            @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;
            /**
             * Key library created for the first key seen by getItemWithState; it is used only
             * while it accepts the incoming key.
             */
            @Child private PythonObjectLibrary getItemWithStateNode__getItemWithState0_lib_;
            /**
             * Binary profile for the cached-key variant; the profile on the next line belongs to
             * the uncached variant and is created when the node switches to it.
             */
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile getItemWithStateNode__getItemWithState0_gotState_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile getItemWithStateNode__getItemWithState1_gotState_;
            /**
             * Dispatched library for the storage handled inside setItemWithState, created with a
             * limit of two storage classes.
             */
            @Child private HashingStorageLibrary setItemWithStateNode__lib_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile setItemWithStateNode__gotState_;
            /**
             * Key library and profiles for delItemWithState, managed exactly like the
             * getItemWithState fields above.
             */
            @Child private PythonObjectLibrary delItemWithStateNode__delItemWithState0_lib_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile delItemWithStateNode__delItemWithState0_gotState_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile delItemWithStateNode__delItemWithState1_gotState_;
            /**
             * Helper nodes for the binary messages. Each is written once by its _AndSpecialize
             * method through insert, which adopts it as a child of this node, and then reused on
             * every call.
             */
            @Child private HashingStorage.AddToOtherInjectNode addAllToOtherNode__injectNode_;
            @Child private HashingStorageLibrary equalsWithStateNode__lib_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile equalsWithStateNode__gotState_;
            @Child private HashingStorageLibrary compareKeysNode__lib_;
            @Child private HashingStorage.HasKeyNodeForSubsetKeys compareKeysNode__hasKeyNode_;
            @Child private HashingStorageLibrary compareEntriesWithStateNode__lib_;
            @Child private HashingStorage.TestKeyValueEqual compareEntriesWithStateNode__testNode_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile compareEntriesWithStateNode__gotState_;
            @Child private HashingStorage.IntersectInjectionNode intersectNode__injectNode_;
            /**
             * isDisjointWithState uses this library for other, while this node itself serves as
             * the library for the receiver.
             */
            @Child private HashingStorageLibrary isDisjointWithStateNode__libOther_;
            @CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile isDisjointWithStateNode__selfIsShorterProfile_;
            @Child private HashingStorage.IsDisjointForEachNode isDisjointWithStateNode__isDisjointForEachNode_;
            /**
             * xor keeps its own library and DiffInjectNode, separate from the DiffInjectNode that
             * diffWithState stores.
             */
            @Child private HashingStorageLibrary xorNode__lib_;
            @Child private HashingStorage.DiffInjectNode xorNode__injectNode_;
            @Child private HashingStorageLibrary unionNode__lib_;
            @Child private HashingStorage.DiffInjectNode diffWithStateNode__diffNode_;

            /**
             * Only the receiver class is recorded; all helpers start null and state_ starts at
             * zero, so a fresh node reports UNINITIALIZED from getCost.
             */
            Cached(Object receiver) {
                EmptyStorage receiver_ = (EmptyStorage) receiver;
                this.receiverClass_ = receiver_.getClass();
            }

            /**
             * Same exact-class check as the uncached version, but without a boundary, so it can be
             * compiled into the caller's path.
             */
            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || EmptyStorageGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * Tries the cached key library first and the uncached variant second. Example: a first
             * call with key kind A sets bit 0b1 and creates a library for A; a later key of kind B
             * fails accepts, bit 0b10 is still clear, so the call falls through to specialization,
             * which switches the node to uncached key libraries for all later keys.
             */
            @Override
            public Object getItemWithState(HashingStorage receiver_, Object keyArg, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Fails when this node has not been adopted under a RootNode; the fast paths
                // assume the node belongs to a tree.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact tells the compiler the receiver's exact class, which accepts has
                // already checked, so calls on emptyStorage need no virtual dispatch.
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                // Reads the volatile field once into a local so all bit tests in this call work on
                // the same snapshot.
                int state_ = this.state_;
                // Mask 0b11 tests whether either getItemWithState variant is active before testing
                // them one by one.
                if ((state_ & 0b11) != 0 /* is-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) || getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                    // The cached variant applies only while its key library accepts this key;
                    // otherwise control moves on to the uncached variant.
                    if ((state_ & 0b1) != 0 /* is-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */ && getItemWithStateNode__getItemWithState0_lib_.accepts(keyArg)) {
                        return emptyStorage.getItemWithState(keyArg, stateArg, getItemWithStateNode__getItemWithState0_lib_, getItemWithStateNode__getItemWithState0_gotState_);
                    } else if ((state_ & 0b10) != 0 /* is-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                        // The uncached variant runs behind a TruffleBoundary so its per-key
                        // library lookup stays out of compiled code.
                        return getItemWithState1Boundary(state_, emptyStorage, keyArg, stateArg);
                    }
                }
                // Reached only when no active variant fits. Compiled code assumed the old state_,
                // so it is invalidated before the specialization below changes it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getItemWithStateNode_AndSpecialize(emptyStorage, keyArg, stateArg);
            }

            @TruffleBoundary
            private Object getItemWithState1Boundary(int state_, EmptyStorage emptyStorage, Object keyArg, ThreadState stateArg) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary getItemWithStateNode__getItemWithState1_lib__ = EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(keyArg);
                    return emptyStorage.getItemWithState(keyArg, stateArg, getItemWithStateNode__getItemWithState1_lib__, getItemWithStateNode__getItemWithState1_gotState_);
                } finally {
                    encapsulating_.set(encapsulatingNode_);
                }
            }

            /**
             * Runs in the interpreter while holding the node lock, so two threads cannot both
             * create helpers at once. state_ and exclude_ are re-read under the lock because
             * another thread may have changed them after the fast path read its snapshot.
             */
            private Object getItemWithStateNode_AndSpecialize(EmptyStorage emptyStorage, Object keyArg, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    // While the cached-key variant is not excluded, it is either reused, when its
                    // library accepts the key, or created, when no library exists yet.
                    if ((exclude_ & 0b1) == 0 /* is-not-excluded getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                        boolean GetItemWithState0_duplicateFound_ = false;
                        // Another thread may already have installed a library that accepts this
                        // key; in that case it is reused instead of being replaced.
                        if ((state_ & 0b1) != 0 /* is-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */ && getItemWithStateNode__getItemWithState0_lib_.accepts(keyArg)) {
                            GetItemWithState0_duplicateFound_ = true;
                        }
                        // A library is created only when bit 0b1 is clear, so at most one key
                        // library is ever cached; a second kind of key goes on to the uncached
                        // variant below.
                        if (!GetItemWithState0_duplicateFound_ /* only-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */ && ((state_ & 0b1) == 0)) {
                            // insert adopts the new library as a child of this node; the profile
                            // is created next and the bit is set only after both fields are
                            // written.
                            getItemWithStateNode__getItemWithState0_lib_ = super.insert(EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.create(keyArg));
                            getItemWithStateNode__getItemWithState0_gotState_ = ConditionProfile.createBinaryProfile();
                            // Writing the volatile state_ after the helper fields means a thread
                            // that sees bit 0b1 also sees the library and profile it guards.
                            this.state_ = state_ = state_ | 0b1 /* add-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                            GetItemWithState0_duplicateFound_ = true;
                        }
                        if (GetItemWithState0_duplicateFound_) {
                            // The lock is released before running the storage operation so that
                            // code does not run under it; clearing hasLock stops the outer finally
                            // from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return emptyStorage.getItemWithState(keyArg, stateArg, getItemWithStateNode__getItemWithState0_lib_, getItemWithStateNode__getItemWithState0_gotState_);
                        }
                    }
                    // Reached when the cached-key variant is excluded or its single library
                    // rejects this key; from here the node switches to uncached key libraries.
                    PythonObjectLibrary getItemWithStateNode__getItemWithState1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulatingNode_ = encapsulating_.set(this);
                    try {
                        // The uncached key library is fetched while this node is set as
                        // encapsulating node, and a new binary profile is created for the uncached
                        // variant.
                        getItemWithStateNode__getItemWithState1_lib__ = EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(keyArg);
                        getItemWithStateNode__getItemWithState1_gotState_ = ConditionProfile.createBinaryProfile();
                        // Excluding the cached variant and clearing bit 0b1 with mask 0xfffffffe
                        // makes the switch permanent: a node at 0b1 ends at 0b10, and the fast
                        // path never tries a key library again. The stored key library field is
                        // left as it is.
                        this.exclude_ = exclude_ = exclude_ | 0b1 /* add-excluded getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                        state_ = state_ & 0xfffffffe /* remove-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                        this.state_ = state_ = state_ | 0b10 /* add-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return emptyStorage.getItemWithState(keyArg, stateArg, getItemWithStateNode__getItemWithState1_lib__, getItemWithStateNode__getItemWithState1_gotState_);
                    } finally {
                        // Restores the previous encapsulating node whether the operation returned
                        // or threw.
                        encapsulating_.set(encapsulatingNode_);
                    }
                } finally {
                    // The lock is still held here only if an exception occurred before one of the
                    // explicit unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two getItemWithState bits: with neither set the node is
             * UNINITIALIZED, with exactly one it is MONOMORPHIC, otherwise POLYMORPHIC. Bits for
             * other messages do not affect the result.
             */
            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b11) == 0 /* is-not-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) || getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so it is zero exactly when one bit is
                    // set: 0b10 gives 2 & 1 = 0, MONOMORPHIC, while 0b11 would give 3 & 2 = 2 and
                    // fall through to POLYMORPHIC.
                    if (((state_ & 0b11) & (state_ & 0b11) - 1) == 0 /* only-active getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) || getItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Single specialization guarded by bit 0b100. The language is not stored; it is read
             * from the stored reference on each call, and the stored library and profile are
             * reused.
             */
            @Override
            public HashingStorage setItemWithState(HashingStorage receiver_, Object keyArg, Object valueArg, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100) != 0 /* is-active setItemWithState(EmptyStorage, Object, Object, ThreadState, PythonLanguage, HashingStorageLibrary, ConditionProfile) */) {
                    LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                    PythonLanguage setItemWithStateNode__lang__ = pythonLanguageReference__.get();
                    return emptyStorage.setItemWithState(keyArg, valueArg, stateArg, setItemWithStateNode__lang__, setItemWithStateNode__lib_, setItemWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return setItemWithStateNode_AndSpecialize(emptyStorage, keyArg, valueArg, stateArg);
            }

            /**
             * Creates the helpers for setItemWithState under the node lock, performs the store
             * after unlocking, and returns the storage the receiver's method produces.
             */
            private HashingStorage setItemWithStateNode_AndSpecialize(EmptyStorage emptyStorage, Object keyArg, Object valueArg, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonLanguage setItemWithStateNode__lang__ = null;
                    {
                        LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                        // The language reference is looked up only while still null and then kept
                        // in the field, which the fast path reads without a null check; it
                        // therefore relies on this method having run first.
                        if (pythonLanguageReference__ == null) {
                            this.pythonLanguageReference_ = pythonLanguageReference__ = super.lookupLanguageReference(PythonLanguage.class);
                        }
                        setItemWithStateNode__lang__ = pythonLanguageReference__.get();
                    }
                    {
                        // createDispatched(2) yields a library that caches implementations for up
                        // to two storage classes before falling back to generic dispatch; insert
                        // adopts it as a child.
                        HashingStorageLibrary setItemWithStateNode__lib__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.setItemWithStateNode__lib_ = setItemWithStateNode__lib__;
                        this.setItemWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    }
                    // Sets bit 0b100 after the helpers are stored, so every later call takes the
                    // fast path in setItemWithState.
                    this.state_ = state_ = state_ | 0b100 /* add-active setItemWithState(EmptyStorage, Object, Object, ThreadState, PythonLanguage, HashingStorageLibrary, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return emptyStorage.setItemWithState(keyArg, valueArg, stateArg, setItemWithStateNode__lang__, setItemWithStateNode__lib_, setItemWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mirrors getItemWithState with bits 0b1000 for a cached key library and 0b10000 for
             * uncached ones, so deletion goes through the same single key kind then uncached
             * progression.
             */
            @Override
            public HashingStorage delItemWithState(HashingStorage receiver_, Object keyArg, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b11000) != 0 /* is-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) || delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                    // As in getItemWithState, a cached library that rejects the key does not end
                    // the call; the uncached variant is tried next if active.
                    if ((state_ & 0b1000) != 0 /* is-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */ && delItemWithStateNode__delItemWithState0_lib_.accepts(keyArg)) {
                        return emptyStorage.delItemWithState(keyArg, stateArg, delItemWithStateNode__delItemWithState0_lib_, delItemWithStateNode__delItemWithState0_gotState_);
                    } else if ((state_ & 0b10000) != 0 /* is-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                        return delItemWithState1Boundary(state_, emptyStorage, keyArg, stateArg);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return delItemWithStateNode_AndSpecialize(emptyStorage, keyArg, stateArg);
            }

            @TruffleBoundary
            private HashingStorage delItemWithState1Boundary(int state_, EmptyStorage emptyStorage, Object keyArg, ThreadState stateArg) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary delItemWithStateNode__delItemWithState1_lib__ = EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(keyArg);
                    return emptyStorage.delItemWithState(keyArg, stateArg, delItemWithStateNode__delItemWithState1_lib__, delItemWithStateNode__delItemWithState1_gotState_);
                } finally {
                    encapsulating_.set(encapsulatingNode_);
                }
            }

            /**
             * Same steps as getItemWithStateNode_AndSpecialize, but using exclude_ bit 0b10 and
             * state bits 0b1000 and 0b10000.
             */
            private HashingStorage delItemWithStateNode_AndSpecialize(EmptyStorage emptyStorage, Object keyArg, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    if ((exclude_ & 0b10) == 0 /* is-not-excluded delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */) {
                        boolean DelItemWithState0_duplicateFound_ = false;
                        if ((state_ & 0b1000) != 0 /* is-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */ && delItemWithStateNode__delItemWithState0_lib_.accepts(keyArg)) {
                            DelItemWithState0_duplicateFound_ = true;
                        }
                        // A deletion key library is created only if none exists, keeping a single
                        // cached library for deletions independent of the one getItemWithState
                        // uses.
                        if (!DelItemWithState0_duplicateFound_ /* only-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */ && ((state_ & 0b1000) == 0)) {
                            delItemWithStateNode__delItemWithState0_lib_ = super.insert(EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.create(keyArg));
                            delItemWithStateNode__delItemWithState0_gotState_ = ConditionProfile.createBinaryProfile();
                            this.state_ = state_ = state_ | 0b1000 /* add-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                            DelItemWithState0_duplicateFound_ = true;
                        }
                        if (DelItemWithState0_duplicateFound_) {
                            // Unlocks before the deletion runs, as in the other specializations,
                            // and clears hasLock so the finally block skips its unlock.
                            lock.unlock();
                            hasLock = false;
                            return emptyStorage.delItemWithState(keyArg, stateArg, delItemWithStateNode__delItemWithState0_lib_, delItemWithStateNode__delItemWithState0_gotState_);
                        }
                    }
                    PythonObjectLibrary delItemWithStateNode__delItemWithState1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulatingNode_ = encapsulating_.set(this);
                    try {
                        delItemWithStateNode__delItemWithState1_lib__ = EmptyStorageGen.PYTHON_OBJECT_LIBRARY_.getUncached(keyArg);
                        delItemWithStateNode__delItemWithState1_gotState_ = ConditionProfile.createBinaryProfile();
                        // Marks the cached deletion variant as excluded so later specializations
                        // skip the block above entirely.
                        this.exclude_ = exclude_ = exclude_ | 0b10 /* add-excluded delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                        // Mask 0xfffffff7 clears only bit 0b1000; for example, state 0b1101
                        // becomes 0b0101, and adding the uncached bit yields 0b10101, leaving the
                        // other messages' bits untouched.
                        state_ = state_ & 0xfffffff7 /* remove-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                        this.state_ = state_ = state_ | 0b10000 /* add-active delItemWithState(EmptyStorage, Object, ThreadState, PythonObjectLibrary, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return emptyStorage.delItemWithState(keyArg, stateArg, delItemWithStateNode__delItemWithState1_lib__, delItemWithStateNode__delItemWithState1_gotState_);
                    } finally {
                        encapsulating_.set(encapsulatingNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000. Passes this node as the receiver's own library, valid because it
             * accepts exactly this receiver class, together with the stored AddToOtherInjectNode.
             */
            @Override
            public HashingStorage addAllToOther(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100000) != 0 /* is-active addAllToOther(EmptyStorage, HashingStorage, HashingStorageLibrary, AddToOtherInjectNode) */) {
                    HashingStorageLibrary addAllToOtherNode__libSelf__ = this;
                    return emptyStorage.addAllToOther(other, addAllToOtherNode__libSelf__, addAllToOtherNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return addAllToOtherNode_AndSpecialize(emptyStorage, other);
            }

            /**
             * Only the inject node must be created; the library for the receiver is this node
             * itself, so no field is needed for it.
             */
            private HashingStorage addAllToOtherNode_AndSpecialize(HashingStorage receiver, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    HashingStorageLibrary addAllToOtherNode__libSelf__ = null;
                    {
                        addAllToOtherNode__libSelf__ = this;
                    }
                    {
                        // The inject node is adopted with insert before the bit is set, so the
                        // fast path never sees a null child.
                        HashingStorage.AddToOtherInjectNode addAllToOtherNode__injectNode__ = super.insert(HashingStorageFactory.AddToOtherInjectNodeGen.create());
                        this.addAllToOtherNode__injectNode_ = addAllToOtherNode__injectNode__;
                    }
                    this.state_ = state_ = state_ | 0b100000 /* add-active addAllToOther(EmptyStorage, HashingStorage, HashingStorageLibrary, AddToOtherInjectNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.addAllToOther(other, addAllToOtherNode__libSelf__, addAllToOtherNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000 guards the stored dispatched library and profile that equalsWithState
             * passes on for comparing with other.
             */
            @Override
            public boolean equalsWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1000000) != 0 /* is-active equalsWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, ConditionProfile) */) {
                    return emptyStorage.equalsWithState(other, stateArg, equalsWithStateNode__lib_, equalsWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsWithStateNode_AndSpecialize(emptyStorage, other, stateArg);
            }

            /**
             * Creates a dispatched library limited to two storage classes and a binary profile,
             * sets the bit, unlocks, then performs the comparison.
             */
            private boolean equalsWithStateNode_AndSpecialize(HashingStorage receiver, HashingStorage other, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    {
                        HashingStorageLibrary equalsWithStateNode__lib__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.equalsWithStateNode__lib_ = equalsWithStateNode__lib__;
                        this.equalsWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    }
                    this.state_ = state_ = state_ | 0b1000000 /* add-active equalsWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsWithState(other, stateArg, equalsWithStateNode__lib_, equalsWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000 guards the stored library and HasKeyNodeForSubsetKeys node; the int
             * result comes from the receiver's compareKeys.
             */
            @Override
            public int compareKeys(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10000000) != 0 /* is-active compareKeys(EmptyStorage, HashingStorage, HashingStorageLibrary, HasKeyNodeForSubsetKeys) */) {
                    return emptyStorage.compareKeys(other, compareKeysNode__lib_, compareKeysNode__hasKeyNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareKeysNode_AndSpecialize(emptyStorage, other);
            }

            /**
             * Creates both helpers before setting the bit, so the fast path never reads a null
             * child for either of them.
             */
            private int compareKeysNode_AndSpecialize(HashingStorage receiver, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    {
                        HashingStorageLibrary compareKeysNode__lib__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.compareKeysNode__lib_ = compareKeysNode__lib__;
                        HashingStorage.HasKeyNodeForSubsetKeys compareKeysNode__hasKeyNode__ = super.insert(HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.create());
                        this.compareKeysNode__hasKeyNode_ = compareKeysNode__hasKeyNode__;
                    }
                    this.state_ = state_ = state_ | 0b10000000 /* add-active compareKeys(EmptyStorage, HashingStorage, HashingStorageLibrary, HasKeyNodeForSubsetKeys) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.compareKeys(other, compareKeysNode__lib_, compareKeysNode__hasKeyNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000000 guards three helpers: a dispatched library, a TestKeyValueEqual node
             * and a binary profile.
             */
            @Override
            public int compareEntriesWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100000000) != 0 /* is-active compareEntriesWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, TestKeyValueEqual, ConditionProfile) */) {
                    return emptyStorage.compareEntriesWithState(other, stateArg, compareEntriesWithStateNode__lib_, compareEntriesWithStateNode__testNode_, compareEntriesWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareEntriesWithStateNode_AndSpecialize(emptyStorage, other, stateArg);
            }

            /**
             * All three helpers are written before bit 0b100000000 is set, and the comparison runs
             * only after the lock has been released.
             */
            private int compareEntriesWithStateNode_AndSpecialize(HashingStorage receiver, HashingStorage other, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    {
                        HashingStorageLibrary compareEntriesWithStateNode__lib__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.compareEntriesWithStateNode__lib_ = compareEntriesWithStateNode__lib__;
                        HashingStorage.TestKeyValueEqual compareEntriesWithStateNode__testNode__ = super.insert(HashingStorageFactory.TestKeyValueEqualNodeGen.create());
                        this.compareEntriesWithStateNode__testNode_ = compareEntriesWithStateNode__testNode__;
                        this.compareEntriesWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    }
                    this.state_ = state_ = state_ | 0b100000000 /* add-active compareEntriesWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, TestKeyValueEqual, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.compareEntriesWithState(other, stateArg, compareEntriesWithStateNode__lib_, compareEntriesWithStateNode__testNode_, compareEntriesWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000000. Like addAllToOther, the receiver's library is this node, and only
             * the IntersectInjectionNode is stored.
             */
            @Override
            public HashingStorage intersect(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1000000000) != 0 /* is-active intersect(EmptyStorage, HashingStorage, HashingStorageLibrary, IntersectInjectionNode) */) {
                    HashingStorageLibrary intersectNode__libSelf__ = this;
                    return emptyStorage.intersect(other, intersectNode__libSelf__, intersectNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return intersectNode_AndSpecialize(emptyStorage, other);
            }

            /**
             * Creates and adopts the IntersectInjectionNode, sets the bit, releases the lock, then
             * computes the intersection.
             */
            private HashingStorage intersectNode_AndSpecialize(HashingStorage receiver, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    HashingStorageLibrary intersectNode__libSelf__ = null;
                    {
                        intersectNode__libSelf__ = this;
                    }
                    {
                        HashingStorage.IntersectInjectionNode intersectNode__injectNode__ = super.insert(HashingStorageFactory.IntersectInjectionNodeGen.create());
                        this.intersectNode__injectNode_ = intersectNode__injectNode__;
                    }
                    this.state_ = state_ = state_ | 0b1000000000 /* add-active intersect(EmptyStorage, HashingStorage, HashingStorageLibrary, IntersectInjectionNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.intersect(other, intersectNode__libSelf__, intersectNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000000. The receiver is served by this node and other by the stored
             * dispatched library, followed by a binary profile and an IsDisjointForEachNode.
             */
            @Override
            public boolean isDisjointWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10000000000) != 0 /* is-active isDisjointWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, HashingStorageLibrary, ConditionProfile, IsDisjointForEachNode) */) {
                    HashingStorageLibrary isDisjointWithStateNode__libSelf__ = this;
                    return emptyStorage.isDisjointWithState(other, stateArg, isDisjointWithStateNode__libSelf__, isDisjointWithStateNode__libOther_, isDisjointWithStateNode__selfIsShorterProfile_,
                                    isDisjointWithStateNode__isDisjointForEachNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDisjointWithStateNode_AndSpecialize(emptyStorage, other, stateArg);
            }

            /**
             * Creates the library for other, the profile and the for-each node, in the same order
             * the fast path passes them on.
             */
            private boolean isDisjointWithStateNode_AndSpecialize(HashingStorage receiver, HashingStorage other, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    HashingStorageLibrary isDisjointWithStateNode__libSelf__ = null;
                    {
                        isDisjointWithStateNode__libSelf__ = this;
                    }
                    {
                        HashingStorageLibrary isDisjointWithStateNode__libOther__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.isDisjointWithStateNode__libOther_ = isDisjointWithStateNode__libOther__;
                        this.isDisjointWithStateNode__selfIsShorterProfile_ = ConditionProfile.createBinaryProfile();
                        HashingStorage.IsDisjointForEachNode isDisjointWithStateNode__isDisjointForEachNode__ = super.insert(HashingStorageFactory.IsDisjointForEachNodeGen.create());
                        this.isDisjointWithStateNode__isDisjointForEachNode_ = isDisjointWithStateNode__isDisjointForEachNode__;
                    }
                    this.state_ = state_ = state_ | 0b10000000000 /* add-active isDisjointWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, HashingStorageLibrary, ConditionProfile, IsDisjointForEachNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDisjointWithState(other, stateArg, isDisjointWithStateNode__libSelf__, isDisjointWithStateNode__libOther_, isDisjointWithStateNode__selfIsShorterProfile_,
                                    isDisjointWithStateNode__isDisjointForEachNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000000000 guards the stored library for other and a DiffInjectNode.
             */
            @Override
            public HashingStorage xor(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100000000000) != 0 /* is-active xor(EmptyStorage, HashingStorage, HashingStorageLibrary, DiffInjectNode) */) {
                    return emptyStorage.xor(other, xorNode__lib_, xorNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return xorNode_AndSpecialize(emptyStorage, other);
            }

            /**
             * Both xor helpers are adopted through insert before the bit is set.
             */
            private HashingStorage xorNode_AndSpecialize(HashingStorage receiver, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    {
                        HashingStorageLibrary xorNode__lib__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.xorNode__lib_ = xorNode__lib__;
                        HashingStorage.DiffInjectNode xorNode__injectNode__ = super.insert(HashingStorageFactory.DiffInjectNodeGen.create());
                        this.xorNode__injectNode_ = xorNode__injectNode__;
                    }
                    this.state_ = state_ = state_ | 0b100000000000 /* add-active xor(EmptyStorage, HashingStorage, HashingStorageLibrary, DiffInjectNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.xor(other, xorNode__lib_, xorNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000000000; union needs only a dispatched library for other.
             */
            @Override
            public HashingStorage union(HashingStorage receiver_, HashingStorage other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1000000000000) != 0 /* is-active union(EmptyStorage, HashingStorage, HashingStorageLibrary) */) {
                    return emptyStorage.union(other, unionNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return unionNode_AndSpecialize(emptyStorage, other);
            }

            /**
             * Creates the single library helper, sets the bit, unlocks, then builds the union.
             */
            private HashingStorage unionNode_AndSpecialize(HashingStorage receiver, HashingStorage other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    {
                        HashingStorageLibrary unionNode__lib__ = super.insert(EmptyStorageGen.HASHING_STORAGE_LIBRARY_.createDispatched(2));
                        this.unionNode__lib_ = unionNode__lib__;
                    }
                    this.state_ = state_ = state_ | 0b1000000000000 /* add-active union(EmptyStorage, HashingStorage, HashingStorageLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.union(other, unionNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000000000, the highest bit used in state_. This node serves as the
             * receiver's library, and the stored DiffInjectNode is passed on.
             */
            @Override
            public HashingStorage diffWithState(HashingStorage receiver_, HashingStorage other, ThreadState stateArg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10000000000000) != 0 /* is-active diffWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, DiffInjectNode) */) {
                    HashingStorageLibrary diffWithStateNode__libSelf__ = this;
                    return emptyStorage.diffWithState(other, stateArg, diffWithStateNode__libSelf__, diffWithStateNode__diffNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return diffWithStateNode_AndSpecialize(emptyStorage, other, stateArg);
            }

            /**
             * Only the DiffInjectNode is created; the thread state argument goes straight to the
             * receiver's diffWithState.
             */
            private HashingStorage diffWithStateNode_AndSpecialize(HashingStorage receiver, HashingStorage other, ThreadState stateArg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    HashingStorageLibrary diffWithStateNode__libSelf__ = null;
                    {
                        diffWithStateNode__libSelf__ = this;
                    }
                    {
                        HashingStorage.DiffInjectNode diffWithStateNode__diffNode__ = super.insert(HashingStorageFactory.DiffInjectNodeGen.create());
                        this.diffWithStateNode__diffNode_ = diffWithStateNode__diffNode__;
                    }
                    this.state_ = state_ = state_ | 0b10000000000000 /* add-active diffWithState(EmptyStorage, HashingStorage, ThreadState, HashingStorageLibrary, DiffInjectNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.diffWithState(other, stateArg, diffWithStateNode__libSelf__, diffWithStateNode__diffNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Iteration messages need no specialization and touch no state: they pass this node,
             * which accepts the receiver, as its library.
             */
            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                HashingStorageLibrary valuesNode__lib__ = this;
                return emptyStorage.values(valuesNode__lib__);
            }

            /**
             * Same as values, in reverse order.
             */
            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                HashingStorageLibrary reverseValuesNode__lib__ = this;
                return emptyStorage.reverseValues(reverseValuesNode__lib__);
            }

            /**
             * Entry iteration likewise keeps no state and passes this node as the library.
             */
            @Override
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                HashingStorageLibrary entriesNode__lib__ = this;
                return emptyStorage.entries(entriesNode__lib__);
            }

            /**
             * Reverse counterpart of entries with the same stateless forwarding.
             */
            @Override
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EmptyStorage emptyStorage = CompilerDirectives.castExact(receiver_, receiverClass_);
                HashingStorageLibrary reverseEntriesNode__lib__ = this;
                return emptyStorage.reverseEntries(reverseEntriesNode__lib__);
            }

            /**
             * Helper-free messages only cast exactly and call the EmptyStorage method; they never
             * change state_ and do not affect getCost.
             */
            @Override
            public int length(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).length();
            }

            /**
             * The ForEachNode and argument pass through unchanged to EmptyStorage.forEachUntyped.
             */
            @Override
            public Object forEachUntyped(HashingStorage receiver_, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).forEachUntyped(node, arg);
            }

            /**
             * Returns the storage EmptyStorage.clear produces.
             */
            @Override
            public HashingStorage clear(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).clear();
            }

            /**
             * Returns the storage EmptyStorage.copy produces.
             */
            @Override
            public HashingStorage copy(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).copy();
            }

            /**
             * Keys come from EmptyStorage directly, with no library argument.
             */
            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).keys();
            }

            /**
             * Reverse key iteration, likewise answered by EmptyStorage without helpers.
             */
            @Override
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return CompilerDirectives.castExact(receiver_, receiverClass_).reverseKeys();
            }
        }

    }

    static {
        // Runs when this class is loaded; registering the export lets LibraryFactory lookups for
        // an EmptyStorage receiver reach the two implementations above.
        LibraryExport.register(EmptyStorage.class, new HashingStorageLibraryExports());
    }

}
