/*
 * Implements the PythonObjectLibrary messages for dict values-view receivers in two forms: a
 * Cached node that rewrites itself as it meets receivers, and an Uncached form that is never
 * adopted and forwards each call with uncached helpers. In the cached form each exported method
 * reads the shared state_ bit set; if the bit for its case is set it calls the view's own method
 * at once, otherwise it deoptimizes and runs an _AndSpecialize method. That method installs child
 * nodes and sets the bit under the node lock, then calls the same view method after releasing the
 * lock. getIteratorWithState keeps a chain of per-storage cache entries and, once the chain is
 * full, switches for good to a generic case. The five dict and class messages share one
 * DynamicObjectLibrary child, created by whichever of them specializes first.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds only static members; both library forms below read the four factories declared here.
 */
@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Read only by the assertion in Uncached.accepts, which checks that a values view exports no
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Feeds the shared dylib child through createDispatched(4) in the cached form and the uncached
     * library in Uncached.getLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Lets the uncached form pass an uncached PythonObjectLibrary for objects other than the
     * receiver, which is handled by the Uncached instance itself.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * create(storage) builds a library bound to one storage for a cache entry, while
     * getUncached(storage) serves the generic case.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Adoptable node form whose behaviour depends on state_; once a bit is set it stays set,
         * except the inline-cache bit that the generic switch clears.
         */
        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit layout: 0x40000000 means the iterator inline cache is active and 0x80000000
             * means the generic iterator case is active. 0x100000000, 0x200000000, 0x400000000,
             * 0x800000000 and 0x1000000000 mark setLazyPythonClass, hasDict, getDict, setDict and
             * deleteDict as specialized.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 2 is set when the iterator inline cache has been replaced by the generic case,
             * so specialization never rebuilds the chain afterwards.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Shared by the five dict and class messages; it stays null until the first of them
             * specializes.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Head of the singly linked chain of iterator cache entries; new entries are put in
             * front, and the whole chain is dropped when the generic case takes over.
             */
            @Child private GetIteratorWithStateNode_GetIteratorWithState0Data getIteratorWithStateNode__getIteratorWithState0_cache;
            /**
             * Set only when the generic iterator case is chosen and read afterwards by
             * getIteratorWithState1Boundary.
             */
            @Child private GetDictStorageNode getIteratorWithStateNode__getIteratorWithState1_getStore_;
            @Child private PythonObjectFactory getIteratorWithStateNode__getIteratorWithState1_factory_;

            /**
             * Tries each cache entry, then the generic case, and only when neither applies falls
             * into specialization.
             */
            @Override
            @ExplodeLoop
            public Object getIteratorWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView castReceiver = (PDictView.PDictValuesView) receiver;
                long localStateBits = state_;
                // 0xC0000000 covers both iterator bits, so a fresh node with state_ 0 skips
                // straight to specialization.
                if ((localStateBits & 0xC0000000L) != 0) {
                    if ((localStateBits & 0x40000000L) != 0) {
                        GetIteratorWithStateNode_GetIteratorWithState0Data s0_ = getIteratorWithStateNode__getIteratorWithState0_cache;
                        // Each entry runs its own storage node on the wrapped dict and then asks
                        // its own library whether it accepts that storage; the first entry that
                        // accepts it handles the call.
                        while (s0_ != null) {
                            {
                                HashingStorage storage = s0_.getStore_.execute(castReceiver.getWrappedDict());
                                if (s0_.lib_.accepts(storage)) {
                                    return castReceiver.getIteratorWithState(state, s0_.getStore_, storage, s0_.lib_, s0_.factory_);
                                }
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    // Reached when no entry accepted the storage or the cache was cleared; the
                    // generic case handles any storage.
                    if ((localStateBits & 0x80000000L) != 0) {
                        return getIteratorWithState1Boundary(localStateBits, castReceiver, state);
                    }
                }
                // Changing state_ makes compiled code that relied on the old bits invalid, so
                // execution leaves compiled code before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(castReceiver, state);
            }

            /**
             * Runs outside compiled code because it uses an uncached storage library that is
             * looked up per call.
             */
            @TruffleBoundary
            private Object getIteratorWithState1Boundary(long localStateBits_, PDictView.PDictValuesView castReceiver, ThreadState state) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                // Marks this node as the current location while the uncached library runs; the
                // previous node is put back in the finally block even if the call throws.
                Node encapsulatingNode_ = encapsulating_.set(this);
                try {
                    HashingStorage generic0_storage = getIteratorWithStateNode__getIteratorWithState1_getStore_.execute(castReceiver.getWrappedDict());
                    HashingStorageLibrary generic0_lib = HASHING_STORAGE_LIBRARY_.getUncached(generic0_storage);
                    return castReceiver.getIteratorWithState(state, getIteratorWithStateNode__getIteratorWithState1_getStore_, generic0_storage, generic0_lib,
                                    getIteratorWithStateNode__getIteratorWithState1_factory_);
                } finally {
                    encapsulating_.set(encapsulatingNode_);
                }
            }

            /**
             * Chooses between adding a cache entry and switching to the generic case, holding the
             * lock only while it changes state.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PDictView.PDictValuesView castReceiver, ThreadState state) {
                Lock lock = getLock();
                // Tracks whether this method still owns the lock, so the outer finally unlocks
                // only when an early return has not already done so.
                boolean hasLock = true;
                lock.lock();
                try {
                    long localStateBits = state_;
                    int localExcludeBits = exclude_;
                    HashingStorage storage = null;
                    // Once bit 2 of exclude_ is set the inline cache is skipped entirely and
                    // control goes to the generic block.
                    if ((localExcludeBits & 2) == 0) {
                        int s0_iteration = 0;
                        GetIteratorWithStateNode_GetIteratorWithState0Data s0_ = getIteratorWithStateNode__getIteratorWithState0_cache;
                        // Repeats the fast-path search under the lock, since another thread may
                        // have added a matching entry meanwhile; s0_iteration counts the entries
                        // passed over.
                        if ((localStateBits & 0x40000000L) != 0) {
                            while (s0_ != null) {
                                {
                                    storage = s0_.getStore_.execute(castReceiver.getWrappedDict());
                                    if (s0_.lib_.accepts(storage)) {
                                        break;
                                    }
                                }
                                s0_ = s0_.next_;
                                s0_iteration++;
                            }
                        }
                        // A new entry is added only if nothing matched and the chain is below the
                        // limit; for example, with a limit of 2, a third storage kind walks 2
                        // entries, 2 < 2 fails, and control reaches the generic block.
                        if (s0_ == null && s0_iteration < PythonObject.getCallSiteInlineCacheMaxDepth()) {
                            {
                                // The constructor links the current head as next_, so the new
                                // entry is prepended; it becomes visible only when the field is
                                // assigned below.
                                s0_ = super.insert(new GetIteratorWithStateNode_GetIteratorWithState0Data(getIteratorWithStateNode__getIteratorWithState0_cache));
                                s0_.getStore_ = s0_.insertAccessor((GetDictStorageNode.create()));
                                // The storage read here is also what the library is built for and
                                // what is handed to the view, so entry and call agree on one
                                // storage.
                                storage = s0_.getStore_.execute(castReceiver.getWrappedDict());
                                s0_.lib_ = s0_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(storage)));
                                s0_.factory_ = s0_.insertAccessor((PythonObjectFactory.create()));
                                // The head is published only after all three children are set, so
                                // a reader walking the chain never meets a half-built entry.
                                getIteratorWithStateNode__getIteratorWithState0_cache = s0_;
                                localStateBits = localStateBits | 0x40000000L;
                                state_ = localStateBits;
                            }
                        }
                        // s0_ is non-null here either because an existing entry accepted the
                        // storage or because one was just added; in both cases storage holds the
                        // value that entry computed.
                        if (s0_ != null) {
                            // The lock is released before calling into the view so that it is not
                            // held while the view runs.
                            lock.unlock();
                            hasLock = false;
                            return castReceiver.getIteratorWithState(state, s0_.getStore_, storage, s0_.lib_, s0_.factory_);
                        }
                    }
                    {
                        HashingStorageLibrary generic0_lib = null;
                        HashingStorage generic0_storage = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            // The generic case gets its own storage node rather than reusing one
                            // from the cache entries.
                            getIteratorWithStateNode__getIteratorWithState1_getStore_ = super.insert((GetDictStorageNode.create()));
                            generic0_storage = getIteratorWithStateNode__getIteratorWithState1_getStore_.execute(castReceiver.getWrappedDict());
                            generic0_lib = HASHING_STORAGE_LIBRARY_.getUncached(generic0_storage);
                            getIteratorWithStateNode__getIteratorWithState1_factory_ = super.insert((PythonObjectFactory.create()));
                            // Setting the exclude bit before clearing the chain stops later
                            // specializations from adding entries back.
                            localExcludeBits = localExcludeBits | 2;
                            exclude_ = localExcludeBits;
                            // Dropping the head releases every entry, since each is reachable only
                            // through next_ from it.
                            getIteratorWithStateNode__getIteratorWithState0_cache = null;
                            // For example, a state_ of 0x40000000 becomes (0x40000000 &
                            // ~0x40000000) | 0x80000000 = 0x80000000, leaving any dict-message
                            // bits above it unchanged.
                            localStateBits = (localStateBits & ~0x40000000L) | 0x80000000L;
                            state_ = localStateBits;
                            lock.unlock();
                            hasLock = false;
                            return castReceiver.getIteratorWithState(state, getIteratorWithStateNode__getIteratorWithState1_getStore_, generic0_storage, generic0_lib,
                                            getIteratorWithStateNode__getIteratorWithState1_factory_);
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                } finally {
                    // Covers exceptions thrown while building children, before the lock was handed
                    // back explicitly.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Once bit 0x100000000 is set, the view is called with the shared dylib and no further
             * checks.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object object) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView castReceiver = (PDictView.PDictValuesView) receiver;
                long localStateBits = state_;
                if ((localStateBits & 0x100000000L) != 0) {
                    castReceiver.setLazyPythonClass(object, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(castReceiver, object);
            }

            /**
             * Same pattern as the other dict messages: create dylib if missing, set this message's
             * bit, release the lock, call the view.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject castReceiver, Object object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long localStateBits = state_;
                    {
                        // The null check lets an earlier specialization of hasDict, getDict,
                        // setDict or deleteDict supply the library, so only one child is ever
                        // inserted.
                        if (dylib == null) {
                            dylib = super.insert((PDictValuesViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                        }
                        localStateBits = localStateBits | 0x100000000L;
                        state_ = localStateBits;
                        // The bit is written before the lock is released, so the next call takes
                        // the fast path.
                        lock.unlock();
                        hasLock = false;
                        castReceiver.setLazyPythonClass(object, dylib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x200000000; falls to specialization on the first call.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView castReceiver = (PDictView.PDictValuesView) receiver;
                long localStateBits = state_;
                if ((localStateBits & 0x200000000L) != 0) {
                    return castReceiver.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(castReceiver);
            }

            /**
             * Shares dylib with the other four dict messages and sets only its own bit.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject castReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long localStateBits = state_;
                    {
                        if (dylib == null) {
                            dylib = super.insert((PDictValuesViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                        }
                        localStateBits = localStateBits | 0x200000000L;
                        state_ = localStateBits;
                        lock.unlock();
                        hasLock = false;
                        return castReceiver.hasDict(dylib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x400000000, returning whatever the view's getDict gives
             * with the shared library.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView castReceiver = (PDictView.PDictValuesView) receiver;
                long localStateBits = state_;
                if ((localStateBits & 0x400000000L) != 0) {
                    return castReceiver.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(castReceiver);
            }

            /**
             * Like hasDictNode_AndSpecialize but sets bit 0x400000000 and returns the view's dict.
             */
            private PDict getDictNode_AndSpecialize(PythonObject castReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long localStateBits = state_;
                    {
                        if (dylib == null) {
                            dylib = super.insert((PDictValuesViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                        }
                        localStateBits = localStateBits | 0x400000000L;
                        state_ = localStateBits;
                        lock.unlock();
                        hasLock = false;
                        return castReceiver.getDict(dylib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x800000000; the view call receives the new dict together
             * with the shared library.
             */
            @Override
            public void setDict(Object receiver, PDict object) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView castReceiver = (PDictView.PDictValuesView) receiver;
                long localStateBits = state_;
                if ((localStateBits & 0x800000000L) != 0) {
                    castReceiver.setDict(object, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(castReceiver, object);
            }

            /**
             * Sets bit 0x800000000 and creates dylib only if no other message has done so.
             */
            private void setDictNode_AndSpecialize(PythonObject castReceiver, PDict object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long localStateBits = state_;
                    {
                        if (dylib == null) {
                            dylib = super.insert((PDictValuesViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                        }
                        localStateBits = localStateBits | 0x800000000L;
                        state_ = localStateBits;
                        lock.unlock();
                        hasLock = false;
                        castReceiver.setDict(object, dylib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x1000000000; after the first call this never specializes
             * again.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView castReceiver = (PDictView.PDictValuesView) receiver;
                long localStateBits = state_;
                if ((localStateBits & 0x1000000000L) != 0) {
                    castReceiver.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(castReceiver);
            }

            /**
             * Sets bit 0x1000000000 and then calls the view's deleteDict with the lock released.
             */
            private void deleteDictNode_AndSpecialize(PythonObject castReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long localStateBits = state_;
                    {
                        if (dylib == null) {
                            dylib = super.insert((PDictValuesViewGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                        }
                        localStateBits = localStateBits | 0x1000000000L;
                        state_ = localStateBits;
                        lock.unlock();
                        hasLock = false;
                        castReceiver.deleteDict(dylib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One iterator cache entry: a storage node, a storage library bound to one storage,
             * and an object factory, linked to the older entries through next_.
             */
            @GeneratedBy(PDictView.PDictValuesView.class)
            private static final class GetIteratorWithStateNode_GetIteratorWithState0Data extends Node {

                /**
                 * Points to the entry added before this one, or null at the end of the chain.
                 */
                @Child GetIteratorWithStateNode_GetIteratorWithState0Data next_;
                @Child GetDictStorageNode getStore_;
                @Child HashingStorageLibrary lib_;
                @Child PythonObjectFactory factory_;

                GetIteratorWithStateNode_GetIteratorWithState0Data(GetIteratorWithStateNode_GetIteratorWithState0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports no cost of its own so the entry does not count as a separate node in
                 * cost reports.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the enclosing Cached code adopt children under this entry, because
                    // insert itself is not open to it.
                    return super.insert(node);
                }
            }
        }

        /**
         * Form used without a node; every call looks up uncached helpers and runs behind a
         * boundary.
         */
        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // The instanceof test alone decides acceptance; the assertion only checks that no
                // dynamic dispatch target is exported for such a receiver.
                assert !(receiver instanceof PDictView.PDictValuesView) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PDictView.PDictValuesView;
            }

            @Override
            public boolean isAdoptable() {
                // Never adopted into a tree, so it can be shared rather than inserted as a child.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic since one instance serves every receiver shape.
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject castReceiver = (PythonObject) receiver;
                // Gets the class through PythonObject.GetLazyPythonClass with an uncached
                // DynamicObjectLibrary, since no dylib child exists in this form.
                return PythonObject.GetLazyPythonClass.getPythonClass(castReceiver, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Passes this instance for the receiver and an uncached PythonObjectLibrary for
                // any other object the check touches.
                return castReceiver.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public int lengthWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Supplies uncached condition profiles and raise node in place of the cached
                // children, plus uncached PythonObjectLibrary arguments for other objects.
                return castReceiver.lengthWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Same argument scheme as isSequence: this for the receiver, an uncached library
                // for everything else.
                return castReceiver.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Both MRO lookups use the uncached dynamic lookup node, with three uncached
                // condition profiles.
                return castReceiver.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Uses one uncached MRO lookup and two uncached condition profiles.
                return castReceiver.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Passes this instance and three uncached condition profiles to the receiver's own
                // check.
                return castReceiver.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
        }
    }
}
