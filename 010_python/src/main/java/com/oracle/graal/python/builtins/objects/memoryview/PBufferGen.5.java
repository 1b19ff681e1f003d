/*
 * Implements the PythonObjectLibrary messages for PBuffer receivers in two forms: a Cached node
 * that specializes each message on its first call, and an Uncached form that runs every message
 * behind a Truffle boundary with uncached helper nodes. In the Cached form the state_ bits record
 * which messages are active. The fast path tests the bit and calls the PBuffer method; otherwise
 * it transfers to the interpreter, and the matching _AndSpecialize method takes the node lock,
 * creates helpers, sets the bit, releases the lock and then calls. The dict and class messages
 * share one dispatched DynamicObjectLibrary child, created by whichever of them specializes first.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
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

@GeneratedBy(PBuffer.class)
final class PBufferGen {

    /**
     * Resolved once at class initialization. Both library forms use these factories to create
     * cached or uncached library instances.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the two implementations of PythonObjectLibrary for PBuffer: the node-based Cached one
     * and the boundary-only Uncached one.
     */
    @GeneratedBy(PBuffer.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-based library. Each overridden message tests a bit in state_ on its fast path and
         * specializes under the node lock when the bit is clear.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class. CompilerDirectives.castExact uses it so compiled code can
             * assume the precise type instead of a subtype check.
             */
            private final Class<? extends PBuffer> receiverClass_;
            /**
             * Bit set of active specializations: 0x40000000 cached iterator, 0x80000000 uncached
             * iterator, 0x100000000 setLazyPythonClass, 0x200000000 hasDict, 0x400000000 getDict,
             * 0x800000000 setDict, 0x1000000000 deleteDict. It is written only under the lock, and
             * compiled code treats it as a constant until invalidation.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 0x2 marks the cached iterator specialization as excluded, so later
             * specialization goes straight to the uncached lookup.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict. It stays
             * null until the first of these specializes.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Head of a singly linked chain of per-delegate library entries. New entries are
             * prepended, so the most recent one is checked first.
             */
            @Child private GetIteratorWithStateNode_GetIteratorWithState0Data getIteratorWithStateNode__getIteratorWithState0_cache;

            /**
             * Tries the cached entries first, then the uncached path. ExplodeLoop unrolls the walk
             * over the chain, which is bounded by the inline-cache depth. If no entry accepts the
             * delegate and the uncached bit is clear, control falls through to respecialization.
             */
            @Override
            @ExplodeLoop
            public Object getIteratorWithState(Object receiverObj, ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                // 0xc0000000 is the union of the cached (0x40000000) and uncached (0x80000000)
                // bits, so one test skips both branches before the first specialization.
                if ((state & 0xc0000000L) != 0L /* is-active getIteratorWithState */) {
                    if ((state & 0x40000000L) != 0L /* is-active cached getIteratorWithState */) {
                        for (GetIteratorWithStateNode_GetIteratorWithState0Data entry = getIteratorWithStateNode__getIteratorWithState0_cache; entry != null; entry = entry.next_) {
                            // Acceptance is checked against the buffer's delegate, not the buffer
                            // itself, because each entry's library was created for a delegate.
                            if (entry.lib_.accepts(receiver.getDelegate())) {
                                return receiver.getIteratorWithState(threadState, entry.lib_);
                            }
                        }
                    }
                    // Reached when the cached bit was replaced by the uncached one, or when no
                    // cached entry matched.
                    if ((state & 0x80000000L) != 0L /* is-active uncached getIteratorWithState */) {
                        return getIteratorWithState1Boundary(state, receiver, threadState);
                    }
                }
                // Discards compiled code, because the specialization below changes state_ or the
                // cache chain that the compiled code assumed constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver, threadState);
            }

            @TruffleBoundary
            private Object getIteratorWithState1Boundary(long state, PBuffer receiver, ThreadState threadState) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    // Looks up an uncached library for the delegate on each call rather than
                    // keeping one.
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(receiver.getDelegate());
                    return receiver.getIteratorWithState(threadState, lib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            /**
             * Chooses between adding a cached entry and switching to the uncached path. The lock
             * guards the reads and writes of state_, exclude_ and the chain. It is released before
             * calling into the receiver, and hasLock keeps the finally block from unlocking twice.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PBuffer receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    // Once excluded, the cached chain is never searched or extended here again.
                    if ((exclude & 0x2 /* is-excluded cached getIteratorWithState */) == 0) {
                        int count = 0;
                        GetIteratorWithStateNode_GetIteratorWithState0Data entry = getIteratorWithStateNode__getIteratorWithState0_cache;
                        // Counts the entries already present. The count is only advanced when the
                        // cached bit is active; otherwise entry is left as read.
                        if ((state & 0x40000000L) != 0L /* is-active cached getIteratorWithState */) {
                            while (entry != null && !entry.lib_.accepts((receiver.getDelegate()))) {
                                entry = entry.next_;
                                count++;
                            }
                        }
                        if (entry == null) {
                            // For example, with a maximum depth of 3 and three non-accepting
                            // entries, count reaches 3, nothing is inserted, entry stays null and
                            // control falls to the uncached block.
                            if (count < (PythonObject.getCallSiteInlineCacheMaxDepth())) {
                                // Prepends a new entry, keeping the old head as next_. insert
                                // adopts the entry as a child of this node.
                                entry = super.insert(new GetIteratorWithStateNode_GetIteratorWithState0Data(getIteratorWithStateNode__getIteratorWithState0_cache));
                                // Creates a cached library specialized for this delegate and
                                // adopts it under the entry through insertAccessor.
                                entry.lib_ = entry.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver.getDelegate()));
                                getIteratorWithStateNode__getIteratorWithState0_cache = entry;
                                state |= 0x40000000L /* add-active cached getIteratorWithState */;
                                state_ = state;
                            }
                        }
                        // Either an existing accepting entry or the one just added. The lock is
                        // dropped before the receiver runs.
                        if (entry != null) {
                            lock.unlock();
                            hasLock = false;
                            return receiver.getIteratorWithState(threadState, entry.lib_);
                        }
                    }
                    {
                        // Generic fallback. It excludes the cached form, drops the whole chain and
                        // swaps the cached bit for the uncached bit. Later fast-path calls then go
                        // straight to the boundary method.
                        PythonObjectLibrary lib = null;
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            lib = PYTHON_OBJECT_LIBRARY_.getUncached(receiver.getDelegate());
                            exclude |= 0x2 /* add-excluded cached getIteratorWithState */;
                            exclude_ = exclude;
                            getIteratorWithStateNode__getIteratorWithState0_cache = null;
                            state = state & ~0x40000000L /* remove-active cached getIteratorWithState */;
                            state |= 0x80000000L /* add-active uncached getIteratorWithState */;
                            state_ = state;
                            // State is fully published before unlocking, so other threads see a
                            // consistent uncached configuration.
                            lock.unlock();
                            hasLock = false;
                            return receiver.getIteratorWithState(threadState, lib);
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single bit test. Once active, every call uses the shared dylib with no further
             * checks.
             */
            @Override
            public void setLazyPythonClass(Object receiverObj, Object value) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0 /* is-active setLazyPythonClass(Object, Object) */) {
                    receiver.setLazyPythonClass(value, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(receiver, value);
            }

            /**
             * Creates dylib only if another dict or class message has not already done so, then
             * marks this message active.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver, Object value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        // A dispatched DynamicObjectLibrary with a limit of 4, so it specializes
                        // internally on receiver shapes up to that limit.
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x100000000L /* add-active setLazyPythonClass(Object, Object) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Called after unlocking, so the receiver's work does not run while the node
                    // lock is held.
                    receiver.setLazyPythonClass(value, dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as setLazyPythonClass, using bit 0x200000000 and the shared dylib.
             */
            @Override
            public boolean hasDict(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x200000000L) != 0 /* is-active hasDict(Object) */) {
                    return receiver.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(receiver);
            }

            /**
             * Reuses dylib if it already exists. Otherwise it creates one, then activates hasDict
             * and answers outside the lock.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x200000000L /* add-active hasDict(Object) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the receiver's dict through the shared dylib once bit 0x400000000 is set.
             */
            @Override
            public PDict getDict(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x400000000L) != 0 /* is-active getDict(Object) */) {
                    return receiver.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(receiver);
            }

            /**
             * Reuses or creates dylib, then activates getDict. The result comes from the receiver
             * after the lock is released.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x400000000L /* add-active getDict(Object) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x800000000 guards the fast path. UnsupportedMessageException is part of the
             * library signature for this message.
             */
            @Override
            public void setDict(Object receiverObj, PDict value) throws UnsupportedMessageException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x800000000L) != 0 /* is-active setDict(Object, PDict) */) {
                    receiver.setDict(value, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(receiver, value);
            }

            /**
             * Reuses or creates dylib, then activates setDict and stores the value after the lock
             * is released.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver, PDict value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x800000000L /* add-active setDict(Object, PDict) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.setDict(value, dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x1000000000 guards the fast path through the shared dylib.
             */
            @Override
            public void deleteDict(Object receiverObj) throws UnsupportedMessageException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x1000000000L) != 0 /* is-active deleteDict(Object) */) {
                    receiver.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(receiver);
            }

            /**
             * Reuses or creates dylib, then activates deleteDict and removes the dict after the
             * lock is released.
             */
            private void deleteDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x1000000000L /* add-active deleteDict(Object) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.deleteDict(dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // One inline cache entry for getIteratorWithState, chained through next_.
            @GeneratedBy(PBuffer.class)
            private static final class GetIteratorWithStateNode_GetIteratorWithState0Data extends Node {

                /**
                 * Next older entry, or null at the end of the chain.
                 */
                @Child GetIteratorWithStateNode_GetIteratorWithState0Data next_;
                /**
                 * Library created for one delegate. The entry is chosen only when this library
                 * accepts the delegate.
                 */
                @Child PythonObjectLibrary lib_;

                GetIteratorWithStateNode_GetIteratorWithState0Data(GetIteratorWithStateNode_GetIteratorWithState0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * NONE keeps these holder nodes out of the node cost reported for the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes Node.insert so the enclosing library can adopt lib_ as a child of this
                 * entry.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T n) {
                    return (T) super.insert(n);
                }

            }

        }

        /**
         * Library used without a node tree. Every message runs behind a boundary and passes
         * uncached nodes, profiles and libraries to the PythonObject or PythonAbstractObject
         * implementation.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Set from the sample receiver. Only receivers of exactly this class are accepted.
             */
            private final Class<? extends PBuffer> receiverClass_;

            /**
             * The cast throws ClassCastException if the sample receiver is not a PBuffer.
             */
            Uncached(Object receiver) {
                receiverClass_ = ((PBuffer) receiver).getClass();
            }

            /**
             * Uses exact class equality, so subclasses of the recorded class are rejected. The
             * assertion checks that an accepted receiver does not also request dynamic dispatch.
             */
            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            /**
             * False because this instance is shared and must not be inserted into a node tree.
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

            /**
             * Reads the Python class through PythonObject.GetLazyPythonClass with an uncached
             * DynamicObjectLibrary.
             */
            @Override
            @TruffleBoundary
            public java.lang.Object getLazyPythonClass(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver = (PythonObject) receiverObj;
                return PythonObject.GetLazyPythonClass.getPythonClass(receiver, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Passes this library as the receiver's own library, plus an uncached generic library
             * for other objects.
             */
            @Override
            @TruffleBoundary
            public boolean isSequence(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Supplies uncached versions of all helpers: two generic libraries, three condition
             * profiles and a raise node, in the order the receiver method expects.
             */
            @Override
            @TruffleBoundary
            public int lengthWithState(java.lang.Object receiverObj, ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Same shape as isSequence, answering whether the object acts as a mapping.
             */
            @Override
            @TruffleBoundary
            public boolean isMapping(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Uses uncached dynamic MRO lookups and three uncached profiles to decide from the
             * object's type.
             */
            @Override
            @TruffleBoundary
            public boolean isSequenceType(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Like isSequenceType, but with one MRO lookup node and two profiles.
             */
            @Override
            @TruffleBoundary
            public boolean isMappingType(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Answers from the receiver with three uncached condition profiles.
             */
            @Override
            @TruffleBoundary
            public boolean isIterable(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Truthiness check. It uses the uncached boolean cast and raise node for results that
             * must be converted or rejected.
             */
            @Override
            @TruffleBoundary
            public boolean isTrueWithState(java.lang.Object receiverObj, ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isTrueWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Delegates with this library and an uncached generic library.
             */
            @Override
            @TruffleBoundary
            public boolean isHashable(java.lang.Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * The uncached exact-long cast turns the hash result into a Java long, and the raise
             * node reports failures.
             */
            @Override
            @TruffleBoundary
            public long hashWithState(java.lang.Object receiverObj, ThreadState threadState) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.hashWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            /**
             * Identity comparison through the uncached `is` expression node.
             */
            @Override
            @TruffleBoundary
            public boolean isSame(java.lang.Object receiverObj, java.lang.Object other) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

        }

    }

}
