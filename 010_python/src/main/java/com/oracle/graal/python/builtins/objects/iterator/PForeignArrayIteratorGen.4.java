/*
 * Serves the PythonObjectLibrary messages for PForeignArrayIterator receivers through one cached
 * library node per call site. Each message reads the shared long bit set state_ once; if its own
 * bit is set, the call goes straight to the receiver method with the helper nodes and profiles
 * cached on this node. Otherwise execution drops to the interpreter and the matching
 * _AndSpecialize method runs under the node lock: it creates any missing helpers, sets the bit,
 * releases the lock and only then calls the receiver. Helpers such as methodLib, raise, dylib and
 * isSubtypeNode are shared between messages and created only once, whichever message needs them
 * first.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the library export of PForeignArrayIterator; it has no instance state of its own,
 * only the resolved library factories used when helper libraries are built lazily.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Resolved once per class load; setLazyPythonClass, hasDict, getDict and setDict use it to
     * build the dispatched dylib child on their first specialization.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Used to build the dispatched methodLib child that asPIntWithState, asJavaDoubleWithState and
     * asJavaLongWithState pass to the receiver as its second library argument.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PForeignArrayIterator; its Cached subclass is the per call
     * site node that holds the specialization state.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance is adopted into a call site tree, which the asserts in every message check
         * through getRootNode(); its fields are filled lazily and never cleared in the shown code.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Each message owns one bit: asPIntWithState 0x1000000, asSizeWithState 0x2000000 and
             * so on up to deleteDict 0x400000000, so a long is needed because getDict, setDict and
             * deleteDict sit above bit 31. It is volatile so a thread that sees a bit set also
             * sees the children stored before it; CompilationFinal lets compiled code treat the
             * value as a constant, which is why every change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by the dict and class messages; created with a dispatch limit of 4 by
             * whichever of them specializes first.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Shared by the numeric conversions; created with a dispatch limit of 2, so one call
             * site handles up to two receiver classes before the library falls back to an uncached
             * path.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by every conversion message that can raise a Python error; each specializer
             * inserts it only if it is still null, so a later message reuses the instance made by
             * an earlier one.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Only typeCheck uses it in the shown code, but it is still guarded by a null check
             * like the other shared children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * The two profiles record which of the receiver's branches were taken while converting
             * to an int; they belong only to asPIntWithState.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            /**
             * asSizeWithState's own overflow branch profile, overflow flag profile and lossy long
             * cast; all three are replaced afresh when that message specializes.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            /**
             * asJavaDoubleWithState's two condition profiles and its double cast node, created
             * together when that message specializes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * Exact (not lossy) long cast, unlike the one cached for asSizeWithState; only
             * asJavaLongWithState passes it on.
             */
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            /**
             * Paired with isSubtypeNode for typeCheck; this one is not shared, so typeCheck's
             * specializer always inserts a new instance.
             */
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            /**
             * Single profile handed to the receiver's isContextManager.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Fast path: one volatile read of state_, then a bit test; with the bit set no lock is
             * taken and no node is created.
             */
            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                // Reading state_ into a local keeps the bit test and the following calls on one
                // consistent snapshot even if another thread specializes concurrently.
                long state_0 = state_;
                if ((state_0 & 0x1000000L) != 0L /* is-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    // The library passed to the receiver is this cached node itself, so nested
                    // calls on the same receiver reuse the same specialization state.
                    PythonObjectLibrary asPIntWithStateNode__lib__1 = this;
                    return receiver__.asPIntWithState(threadState, asPIntWithStateNode__lib__1, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                // Reached only while the bit is clear; invalidating here discards compiled code
                // that assumed this message was never used, so the next compilation includes the
                // new path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver__, threadState);
            }

            /**
             * Example: with state_ at 0x2000000 after an earlier asSizeWithState call, 0x2000000 &
             * 0x1000000 is 0, so this runs; raise is already set and reused, methodLib is created,
             * and state_ becomes 0x3000000.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                // The lock is the node's tree lock; it serializes node insertion and state_
                // updates between threads specializing the same call site.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__1 = this;
                    // Another numeric message may already have created methodLib, so it is only
                    // inserted when absent; insert adopts it as a child so it gets a parent and
                    // root.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The profiles are set before the bit is published, so no thread can see the
                    // bit without also seeing these objects through the volatile write below.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // The bit is written to state_ only after every child it guards exists;
                    // reversing this order would let the fast path pass a null node to the
                    // receiver.
                    state_0 = state_0 | 0x1000000L;
                    state_ = state_0;
                    // The lock is released before calling the receiver, so the possibly long
                    // Python level conversion does not hold the tree lock; hasLock false stops the
                    // finally block from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPIntWithState(threadState, asPIntWithStateNode__lib__1, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as asPIntWithState but guarded by bit 0x2000000; the value argument is
             * passed through unchanged to the receiver's asSizeWithState.
             */
            @Override
            public int asSizeWithState(Object receiver_, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x2000000L) != 0L /* is-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary asSizeWithStateNode__lib__1 = this;
                    return receiver__.asSizeWithState(value, threadState, asSizeWithStateNode__lib__1, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                // The bit is clear only on the first call at this site, or on a later call that
                // raced with the first specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver__, value, threadState);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver_, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__1 = this;
                    // Unlike the shared children, these profiles and the cast node are created
                    // unconditionally, replacing any instance a concurrent specialization stored.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    // insert adopts the lossy cast node into this tree before the bit becomes
                    // visible to other threads.
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    state_0 = state_0 | 0x2000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asSizeWithState(value, threadState, asSizeWithStateNode__lib__1, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x4000000; the receiver gets this library, methodLib, both double
             * profiles, the double cast and raise, in that order.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x4000000L) != 0L /* is-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__1 = this;
                    return receiver__.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__1, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver__, threadState);
            }

            /**
             * Creates up to four children at once: methodLib and raise only if no earlier numeric
             * message made them, the cast node and both profiles always.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__1 = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // The double cast node must be adopted through insert because it is a child
                    // node, whereas the profiles are plain objects and need no parent.
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    state_0 = state_0 | 0x4000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__1, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x8000000; it shares methodLib and raise with the other numeric
             * messages but has its own exact long cast.
             */
            @Override
            public long asJavaLongWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x8000000L) != 0L /* is-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__1 = this;
                    return receiver__.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__1, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver__, threadState);
            }

            /**
             * Example: if asJavaDoubleWithState has already specialized, methodLib and raise
             * exist, so this only inserts the exact cast and moves state_ from 0x4000000 to
             * 0xC000000.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__1 = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    this.asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    state_0 = state_0 | 0x8000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__1, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x10000000; the receiver decides with the same type node and the
             * subtype node, with this node passed as its library.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object type) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x10000000L) != 0L /* is-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary typeCheckNode__lib__1 = this;
                    return receiver__.typeCheck(type, typeCheckNode__lib__1, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver__, type);
            }

            /**
             * The same type node is always replaced, while isSubtypeNode keeps any instance
             * already present.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__1 = this;
                    this.typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }

                    state_0 = state_0 | 0x10000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.typeCheck(type, typeCheckNode__lib__1, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x20000000 and needing only a profile, so its specialization inserts
             * no child node.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x20000000L) != 0L /* is-active isContextManager(PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary isContextManagerNode__lib__1 = this;
                    return receiver__.isContextManager(isContextManagerNode__lib__1, this.isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver__);
            }

            /**
             * Example: on a fresh node state_ is 0, so the first call lands here, stores the
             * profile and sets state_ to 0x20000000; every later call takes the fast path.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__1 = this;
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    state_0 = state_0 | 0x20000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isContextManager(isContextManagerNode__lib__1, this.isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached helpers, so it has no state bit and no specialization step; it
             * delegates straight to the receiver.
             */
            @Override
            public Object getIteratorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PForeignArrayIterator) receiver_).getIteratorWithState(threadState);
            }

            /**
             * Guarded by bit 0x40000000; it stores the class through the shared dylib and returns
             * nothing.
             */
            @Override
            public void setLazyPythonClass(Object receiver_, Object pythonClass) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x40000000L) != 0L /* is-active setLazyPythonClass(Object, DynamicObjectLibrary) */) {
                    receiver__.setLazyPythonClass(pythonClass, this.dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(receiver__, pythonClass);
            }

            /**
             * The dispatched dylib is created with a limit of 4 if no dict message created it
             * first, then the receiver stores the class with it after the lock is released.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver_, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0 = state_0 | 0x40000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setLazyPythonClass(pythonClass, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x80000000, the highest bit that still fits in an int; the receiver
             * answers using the shared dylib.
             */
            @Override
            public boolean hasDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x80000000L) != 0L /* is-active hasDict(DynamicObjectLibrary) */) {
                    return receiver__.hasDict(this.dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(receiver__);
            }

            /**
             * Shares dylib with the other dict and class messages, so after one of them has
             * specialized this only sets its own bit.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0 = state_0 | 0x80000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x100000000, which needs the long type of state_ since it is beyond
             * 32 bits.
             */
            @Override
            public PDict getDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x100000000L) != 0L /* is-active getDict(DynamicObjectLibrary) */) {
                    return receiver__.getDict(this.dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(receiver__);
            }

            /**
             * Same lazy dylib creation as the other dict messages; the dict is read by the
             * receiver only after the lock is dropped.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0 = state_0 | 0x100000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x200000000; the dict is handed to the receiver's setDict together
             * with the shared dylib.
             */
            @Override
            public void setDict(Object receiver_, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x200000000L) != 0L /* is-active setDict(Object, PDict, DynamicObjectLibrary) */) {
                    receiver__.setDict(dict, this.dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(receiver__, dict);
            }

            /**
             * Specializing setDict marks only bit 0x200000000; getDict and hasDict still take
             * their own specialization step on first use even though dylib already exists.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver_, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0 = state_0 | 0x200000000L;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setDict(dict, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x400000000, the highest bit in the shown code; the fast path deletes
             * through the shared dylib.
             */
            @Override
            public void deleteDict(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert (getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver__ = (PForeignArrayIterator) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x400000000L) != 0L /* is-active deleteDict(DynamicObjectLibrary) */) {
                    receiver__.deleteDict(this.dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // First use, or a call racing the first specialization, goes through the locked
                // specialization step before the dict is deleted.
                deleteDictNode_AndSpecialize(receiver__);
            }

        }
    }

}
