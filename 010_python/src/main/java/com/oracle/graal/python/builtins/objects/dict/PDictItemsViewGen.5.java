/*
 * Implements PythonObjectLibrary messages for the dict items view in two forms: a cached form that
 * lives in a node tree and specializes itself, and a shared uncached form. The cached form keeps
 * one bit in state_ for each message. The first call of a message finds its bit clear, leaves
 * compiled code, takes the lock, installs the child nodes it needs, sets the bit and then runs the
 * view's method; later calls test the bit and go straight to the view. getIteratorWithState builds
 * a linked list of per-storage entries up to a depth limit, then switches for good to a path that
 * uses uncached storage libraries. The uncached form checks the receiver with instanceof and runs
 * its messages behind Truffle boundaries.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Library factories are resolved once when the class loads, and both forms share them to
     * create cached, dispatched or uncached library instances.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Registers the cached and uncached PythonObjectLibrary implementations for PDictItemsView
     * receivers.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A per-call-site library whose fields start empty and are filled under the lock when a
         * message first runs; the state bits tell the fast paths which fields are ready to read.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0x40000000 means the iterator entry list is in use, bit 0x80000000 means the
             * uncached iterator path is active, and bits 0x100000000 to 0x1000000000 each mark one
             * dict or class message as ready.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0x2 is set once the iterator entry list has been dropped, so that specialization
             * never rebuilds the list after that.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * One dispatched DynamicObjectLibrary shared by setLazyPythonClass, hasDict, getDict,
             * setDict and deleteDict; whichever of them runs first creates it.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Head of the entry list, newest entry first; it is null until the first entry is
             * added and is set back to null when the uncached path takes over.
             */
            @Child private GetIteratorWithStateNode_GetIteratorWithState0Data getIteratorWithStateNode__getIteratorWithState0_cache;
            /**
             * Used only by the uncached iterator path, together with the factory below; both are
             * installed in the same step that sets bit 0x80000000.
             */
            @Child private HashingCollectionNodes.GetDictStorageNode getIteratorWithStateNode__getIteratorWithState1_getStore_;
            @Child private PythonObjectFactory getIteratorWithStateNode__getIteratorWithState1_factory_;

            // PythonObjectLibrary.getIteratorWithState(Object, ThreadState)
            @Override
            @ExplodeLoop
            public Object getIteratorWithState(Object arg, PArguments.ThreadState state) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView rcv = (PDictView.PDictItemsView) arg;
                // The state is read once into a local, so one call sees a single snapshot even if
                // another thread specializes at the same time.
                long s = state_;
                // 0xc0000000 is the union of the entry-list bit and the uncached bit; if neither
                // is set, nothing is installed yet and control falls through to specialization.
                if (((s & 0xc0000000L) != 0)) {
                    if (((s & 0x40000000L) != 0)) {
                        // Each entry fetches the dict's storage with its own node and is used only
                        // if its storage library accepts that storage. For example, with two
                        // entries where only the second accepts the current storage, the first is
                        // skipped and the second serves the call.
                        for (GetIteratorWithStateNode_GetIteratorWithState0Data cur = getIteratorWithStateNode__getIteratorWithState0_cache; cur != null; cur = cur.next_) {
                            com.oracle.graal.python.builtins.objects.common.HashingStorage store = cur.getStore_.execute(rcv.getWrappedDict());
                            if (cur.lib_.accepts(store)) {
                                return rcv.getIteratorWithState(state, cur.getStore_, store, cur.lib_, cur.factory_);
                            }
                        }
                    }
                    // After the uncached path has been chosen, the entry list is null and the loop
                    // above does nothing, so every call lands here.
                    if (((s & 0x80000000L) != 0)) {
                        return getIteratorWithState1Boundary(s, rcv, state);
                    }
                }
                // No installed path fits this storage, so the compiled code is invalidated before
                // the tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(rcv, state);
            }

            /**
             * Runs outside compiled code because it resolves an uncached HashingStorageLibrary for
             * each call's storage, which cannot be specialized.
             */
            @CompilerDirectives.TruffleBoundary
            private Object getIteratorWithState1Boundary(long state, PDictView.PDictItemsView arg0Value, PArguments.ThreadState state1) {
                // This node is made the current encapsulating node while the uncached calls run,
                // and the previous one is restored in the finally block even if the view's method
                // throws.
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                com.oracle.truffle.api.nodes.Node encapsulating = encapsulating_.set(this);
                try {
                    com.oracle.graal.python.builtins.objects.common.HashingStorage s_uncached = getIteratorWithStateNode__getIteratorWithState1_getStore_.execute(arg0Value.getWrappedDict());
                    com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary lib_uncached = HASHING_STORAGE_LIBRARY_.getUncached(s_uncached);
                    return arg0Value.getIteratorWithState(state1, getIteratorWithStateNode__getIteratorWithState1_getStore_, s_uncached, lib_uncached, getIteratorWithStateNode__getIteratorWithState1_factory_);
                } finally {
                    encapsulating_.set(encapsulating);
                }
            }

            /**
             * Runs with the lock held. It first tries to reuse or add an entry in the list, and if
             * the list is full or already dropped, it installs the uncached path instead. The lock
             * is always released before the view's method is called.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PDictView.PDictItemsView rcv, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    int exclude = this.exclude_;
                    // The list branch is skipped for good once exclude bit 0x2 is set.
                    if ((exclude & 0x2) == 0) {
                        int count0_ = 0;
                        GetIteratorWithStateNode_GetIteratorWithState0Data cur = this.getIteratorWithStateNode__getIteratorWithState0_cache;
                        com.oracle.graal.python.builtins.objects.common.HashingStorage store;
                        store = null;
                        // The search runs only when the list bit is set. count0_ ends equal to the
                        // number of entries that rejected the storage, and cur is null when none
                        // accepted it.
                        if (((s & 0x40000000L) != 0)) {
                            while (cur != null) {
                                store = cur.getStore_.execute(rcv.getWrappedDict());
                                if (cur.lib_.accepts(store)) {
                                    break;
                                }
                                cur = cur.next_;
                                count0_++;
                            }
                        }
                        // A new entry is added only when no entry matched and the list is shorter
                        // than the limit. For example, if getCallSiteInlineCacheMaxDepth() returns
                        // 3 and two entries rejected the storage, count0_ is 2 and a third entry
                        // is prepended.
                        if (cur == null && count0_ < PythonObject.getCallSiteInlineCacheMaxDepth()) {
                            // The new entry takes the old head as its next, so it goes to the
                            // front and is tried first by the fast path.
                            GetIteratorWithStateNode_GetIteratorWithState0Data entry = this.insert(new GetIteratorWithStateNode_GetIteratorWithState0Data(this.getIteratorWithStateNode__getIteratorWithState0_cache));
                            entry.getStore_ = entry.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                            // The storage is fetched again through the new entry's own node, and
                            // its storage library is then created for that exact storage, so the
                            // entry will accept it on the fast path.
                            store = entry.getStore_.execute(rcv.getWrappedDict());
                            entry.lib_ = entry.insertAccessor(HASHING_STORAGE_LIBRARY_.create(store));
                            entry.factory_ = entry.insertAccessor(PythonObjectFactory.create());
                            this.getIteratorWithStateNode__getIteratorWithState0_cache = entry;
                            s |= 0x40000000L;
                            state_ = s;
                            cur = entry;
                        }
                        // cur is non-null either because an existing entry matched or because one
                        // was just added; in both cases store holds the storage that entry
                        // accepted.
                        if (cur != null) {
                            // The lock is released first, and hasLock is cleared so the outer
                            // finally does not release it a second time.
                            lock.unlock();
                            hasLock = false;
                            return rcv.getIteratorWithState(state, cur.getStore_, store, cur.lib_, cur.factory_);
                        }
                    }
                    // Reached when the list is full with no match, or was dropped earlier: the
                    // call site switches to the uncached storage library path.
                    com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary lib_uncached;
                    lib_uncached = null;
                    com.oracle.graal.python.builtins.objects.common.HashingStorage s_uncached;
                    s_uncached = null;
                    {
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        com.oracle.truffle.api.nodes.Node encapsulating = encapsulating_.set(this);
                        try {
                            // The storage node and factory are installed here, before the state
                            // bit below tells the boundary path it can use them.
                            getIteratorWithStateNode__getIteratorWithState1_getStore_ = this.insert(HashingCollectionNodes.GetDictStorageNode.create());
                            s_uncached = getIteratorWithStateNode__getIteratorWithState1_getStore_.execute(rcv.getWrappedDict());
                            lib_uncached = HASHING_STORAGE_LIBRARY_.getUncached(s_uncached);
                            getIteratorWithStateNode__getIteratorWithState1_factory_ = this.insert(PythonObjectFactory.create());
                            // Sets the exclude bit, drops the whole entry list and swaps the list
                            // bit for the uncached bit, so from now on the fast path goes only to
                            // the boundary method.
                            exclude |= 0x2;
                            this.exclude_ = exclude;
                            this.getIteratorWithStateNode__getIteratorWithState0_cache = null;
                            s &= ~0x40000000L;
                            s |= 0x80000000L;
                            state_ = s;
                            lock.unlock();
                            hasLock = false;
                            return rcv.getIteratorWithState(state, getIteratorWithStateNode__getIteratorWithState1_getStore_, s_uncached, lib_uncached, getIteratorWithStateNode__getIteratorWithState1_factory_);
                        } finally {
                            encapsulating_.set(encapsulating);
                        }
                    }
                } finally {
                    // The lock is still held only if an exception left one of the branches before
                    // its own unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // PythonObjectLibrary.setLazyPythonClass(Object, Object)
            @Override
            public void setLazyPythonClass(Object arg, Object klass) {
                // Fast path: runs only once bit 0x100000000 is set, by which time dylib has been
                // installed.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView rcv = (PDictView.PDictItemsView) arg;
                long s = state_;
                if (((s & 0x100000000L) != 0)) {
                    rcv.setLazyPythonClass(klass, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(rcv, klass);
            }

            /**
             * Installs the shared dylib only if no other dict or class message has done so yet. It
             * then sets this message's bit and releases the lock before calling the view.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject rcv, Object klass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // The bit is set only after dylib is non-null, so the fast path never reads an
                    // empty field.
                    s |= 0x100000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    rcv.setLazyPythonClass(klass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // PythonObjectLibrary.hasDict(Object)
            @Override
            public boolean hasDict(Object arg) {
                // Same bit-test pattern, using bit 0x200000000 and the shared dylib.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView rcv = (PDictView.PDictItemsView) arg;
                long s = state_;
                if (((s & 0x200000000L) != 0)) {
                    return rcv.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(rcv);
            }

            /**
             * Installs the shared dylib if missing, then marks hasDict as ready.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject rcv) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    if (this.dylib == null) {
                        // createDispatched(4) creates a library that dispatches on the receiver it
                        // is given, with a cache limit of 4.
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    s |= 0x200000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return rcv.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // PythonObjectLibrary.getDict(Object)
            @Override
            public PDict getDict(Object arg) {
                // Same bit-test pattern, using bit 0x400000000 and the shared dylib.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView rcv = (PDictView.PDictItemsView) arg;
                long s = state_;
                if (((s & 0x400000000L) != 0)) {
                    return rcv.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(rcv);
            }

            /**
             * Installs the shared dylib if missing, then marks getDict as ready; the result comes
             * straight from the view.
             */
            private PDict getDictNode_AndSpecialize(PythonObject rcv) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    s |= 0x400000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return rcv.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // PythonObjectLibrary.setDict(Object, PDict)
            @Override
            public void setDict(Object arg, PDict dict) throws UnsupportedMessageException {
                // Any UnsupportedMessageException from the view's setDict passes through to the
                // caller on both the fast and slow paths.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView rcv = (PDictView.PDictItemsView) arg;
                long s = state_;
                if (((s & 0x800000000L) != 0)) {
                    rcv.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(rcv, dict);
            }

            /**
             * Installs the shared dylib if missing, marks setDict as ready, then stores the dict
             * through the view without holding the lock.
             */
            private void setDictNode_AndSpecialize(PythonObject rcv, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    s |= 0x800000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    rcv.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // PythonObjectLibrary.deleteDict(Object)
            @Override
            public void deleteDict(Object arg) throws UnsupportedMessageException {
                // Same bit-test pattern, using bit 0x1000000000; exceptions from the view's
                // deleteDict reach the caller unchanged.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView rcv = (PDictView.PDictItemsView) arg;
                long s = state_;
                if (((s & 0x1000000000L) != 0)) {
                    rcv.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(rcv);
            }

            /**
             * Installs the shared dylib if missing, marks deleteDict as ready, then deletes the
             * dict through the view without holding the lock.
             */
            private void deleteDictNode_AndSpecialize(PythonObject rcv) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = state_;
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    s |= 0x1000000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    rcv.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // One entry of the polymorphic getIteratorWithState cache
            @GeneratedBy(PDictView.PDictItemsView.class)
            private static final class GetIteratorWithStateNode_GetIteratorWithState0Data extends Node {

                /**
                 * Link to the next older entry, or null for the last one in the list.
                 */
                @Child GetIteratorWithStateNode_GetIteratorWithState0Data next_;
                /**
                 * The storage node, library and factory are set once, under the lock, right after
                 * the entry is inserted; the fast path reads them only after the list bit is
                 * published.
                 */
                @Child HashingCollectionNodes.GetDictStorageNode getStore_;
                @Child HashingStorageLibrary lib_;
                @Child PythonObjectFactory factory_;

                GetIteratorWithStateNode_GetIteratorWithState0Data(GetIteratorWithStateNode_GetIteratorWithState0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Returns NONE so the entry does not count as a separate node in cost reports; the
                 * owning library reports the cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the enclosing library adopt each child node into this entry, which is
                    // how an entry gets its storage node, library and factory.
                    return super.insert(node);
                }

            }

        }

        /**
         * A shared library form that is not adopted into a tree; each message casts the receiver
         * and passes fresh uncached libraries and profiles to the object's own method.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg) {
                // assert that an accepted receiver does not use dynamic dispatch
                assert !(arg instanceof PDictView.PDictItemsView) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain type test, so any PDictItemsView instance qualifies.
                return arg instanceof PDictView.PDictItemsView;
            }

            /**
             * Returning false keeps this instance out of node trees, so one instance can serve
             * every caller.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because it handles any accepted receiver without
             * specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            // PythonObjectLibrary.getLazyPythonClass(Object)
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // Reads the Python class through an uncached DynamicObjectLibrary rather than a
                // dispatched one.
                return PythonObject.GetLazyPythonClass.getPythonClass((PythonObject) rcv, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            // PythonAbstractObject.isSequence(PythonObjectLibrary)
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // This library is passed in as the receiver's own library, next to an uncached
                // PythonObjectLibrary for other objects.
                return ((PythonAbstractObject) rcv).isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            // PythonAbstractObject.lengthWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary)
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object arg, PArguments.ThreadState threadState) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // The three condition profiles, the raise node and both extra libraries are all
                // uncached, so the length check runs without profiling.
                return ((PythonAbstractObject) rcv).lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            // PythonAbstractObject.isMapping(PythonObjectLibrary)
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // Same pattern as isSequence: this library plus an uncached PythonObjectLibrary.
                return ((PythonAbstractObject) rcv).isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            // PythonAbstractObject.isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile)
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // Two separate uncached MRO lookup nodes and three uncached profiles are passed in
                // the order the receiver's isSequenceType expects.
                return ((PythonAbstractObject) rcv).isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            // PythonAbstractObject.isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile)
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // One uncached MRO lookup node and two uncached profiles fill the helper
                // parameters.
                return ((PythonAbstractObject) rcv).isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            // PythonAbstractObject.isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile)
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                Object rcv = arg;
                // Three uncached condition profiles are passed, so the iterability check does no
                // profiling on this path.
                return ((PythonAbstractObject) rcv).isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

        }
    }
}
