/*
 * Connects Python int objects (PInt) to the PythonObjectLibrary messages through a cached library
 * node that builds each message's helper nodes and profiles on first use and then forwards the
 * call to PInt. Each stateful message tests its own bit in the shared state_ word. When the bit is
 * set, the fast path passes the stored helpers straight to the receiver. When it is clear,
 * execution drops to the interpreter and a locked _AndSpecialize method creates and adopts the
 * helpers, sets the bit, releases the lock and performs the call. Some helpers (raise,
 * isSubtypeNode, dylib) serve several messages, so they are created only while still null, and the
 * canBe messages keep no state and forward directly.
 */
package com.oracle.graal.python.builtins.objects.ints;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the library wiring of PInt; it only nests the export classes and the two resolved
 * library factories.
 */
@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Factory for PythonObjectLibrary, resolved once when the class is initialized;
     * getIteratorWithState uses it to build the dispatched library it hands to the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Factory for DynamicObjectLibrary, used to build the single dylib child that the class and
     * dictionary messages share.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PInt receivers, holding an uncached and a cached
     * implementation.
     */
    @GeneratedBy(PInt.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Declares only a constructor, so every message keeps the behavior inherited from
         * PythonObjectLibrary unchanged.
         */
        @GeneratedBy(PInt.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
                super();
            }

        }

        /**
         * Variant used inside a node tree: each stateful message specializes once, on first use,
         * and afterwards runs through stored child nodes and profiles. Every message asserts that
         * the receiver is accepted and that the library has a RootNode, because the slow paths
         * insert children and take the lock from getLock().
         */
        @GeneratedBy(PInt.class)
        private static final class Cached extends PythonObjectLibrary {

            // bit set of the specializations whose cached nodes and profiles are initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; whichever of
             * them specializes first creates it and the rest reuse it, since each one creates it
             * only when it is null.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Shared by asSizeWithState and getIteratorWithState; both create it only when null,
             * so neither replaces an instance the other already passes to the receiver.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Subtype test that typeCheck passes to the receiver; created only when still null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Helpers that asSizeWithState passes to PInt. They are written under the lock before
             * bit 0x800000 is published, so a reader that sees the bit also sees them initialized.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            /**
             * Cast node for asJavaDoubleWithState; valid once bit 0x1000000 is set.
             */
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;

            /**
             * Cast node for asJavaLongWithState, a separate child from the one asSizeWithState
             * uses; valid once bit 0x2000000 is set.
             */
            @Node.Child private CastToJavaLongLossyNode asJavaLongWithStateNode__castToLong_;

            /**
             * Same-type node that typeCheck passes to the receiver along with isSubtypeNode; valid
             * once bit 0x4000000 is set.
             */
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            /**
             * Condition profile for isContextManager; valid once bit 0x8000000 is set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Helpers for getIteratorWithState: an identity value profile, a dispatched library,
             * an iterator-object test and an object factory, all valid once bit 0x10000000 is set.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * state_ is volatile and is read once into s, so the bit test and the field reads that
             * follow see the helpers the slow path published. Example: after the first call,
             * state_ contains 0x800000, (s & 0x800000) is nonzero, and PInt.asSizeWithState runs
             * with the stored profiles, raise node and cast node.
             */
            @Override
            public int asSizeWithState(Object receiver_, Object state, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x800000L) != 0L) {
                    /* Acquire fast path. */
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    // Passes this cached library as the library argument, so messages the receiver
                    // sends through it reuse this specialized instance.
                    return receiver.asSizeWithState(state, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise,
                                    asSizeWithStateNode__castToLong_);
                }
                // The bit is clear. Deoptimize so that compiled code which relied on this path is
                // discarded, and create the helpers in the interpreter, because node creation must
                // not happen in compiled code.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver, state, threadState);
            }

            /**
             * Runs under the node lock so that concurrent first calls do not interleave their
             * writes to the child fields. The fields are filled before the volatile write of the
             * bit, and the lock is released before the receiver call, so the conversion itself
             * runs unlocked; if anything throws before the release, finally unlocks instead.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver_, Object state,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    // The profiles are assigned fresh each time this method runs; only raise is
                    // guarded, because getIteratorWithState may already rely on it.
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    // insert adopts the new node as a child of this library, which gives it a
                    // parent and a root.
                    asSizeWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert((CastToJavaLongLossyNode.create()));
                    // The bit is published last, so the fast path reads the stored values only
                    // after all of them are set.
                    this.state_ = s = s | 0x800000L;
                    // The lock is dropped and hasLock is cleared before the call, so the finally
                    // block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asSizeWithState(state, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise,
                                    asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the same pattern as asSizeWithState, keyed on bit 0x1000000, and needs only
             * a double cast node besides this library.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x1000000L) != 0L) {
                    /* Acquire fast path. */
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, asJavaDoubleWithStateNode__castToDouble_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Creates and adopts the cast node, sets bit 0x1000000 and then makes the call with
             * the lock released; finally unlocks only if execution stopped before the release.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PInt receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    asJavaDoubleWithStateNode__castToDouble_ = (CastToJavaDoubleNode) super.insert((CastToJavaDoubleNode.create()));
                    this.state_ = s = s | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, asJavaDoubleWithStateNode__castToDouble_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x2000000; unlike the two messages above, the receiver gets only the
             * thread state and the cast node, not this library.
             */
            @Override
            public long asJavaLongWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x2000000L) != 0L) {
                    /* Acquire fast path. */
                    return receiver.asJavaLongWithState(threadState, asJavaLongWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Inserts a cast node of its own rather than using asSizeWithState's, so these two
             * messages never share that child.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PInt receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    asJavaLongWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert((CastToJavaLongLossyNode.create()));
                    this.state_ = s = s | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, asJavaLongWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x4000000; hands the receiver this library, the same-type node and the
             * shared subtype node, together with the type to test against.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object type) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x4000000L) != 0L) {
                    /* Acquire fast path. */
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return receiver.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver, type);
            }

            /**
             * The same-type node is created each time this runs, and isSubtypeNode only if it is
             * absent; the bit is set after both are stored.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    this.state_ = s = s | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x8000000; the only helper it needs is a condition profile.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x8000000L) != 0L) {
                    /* Acquire fast path. */
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return receiver.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver);
            }

            /**
             * Profiles are plain objects rather than nodes, so the profile is assigned directly
             * without insert.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    this.state_ = s = s | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x10000000; this message passes the receiver the largest set of helpers
             * in this class, together with this library and the shared raise node.
             */
            @Override
            public Object getIteratorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x10000000L) != 0L) {
                    /* Acquire fast path. */
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                                    getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Builds the identity profile, a dispatched library, the iterator test and the object
             * factory, reuses raise if asSizeWithState already made it, and then sets the bit.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorWithStateNode__plib__ = this;
                    // A separate dispatched library child rather than this instance, whose
                    // messages cast every receiver to PInt; it is created with a dispatch limit of
                    // 2.
                    getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert((IteratorNodesFactory.IsIteratorObjectNodeGen.create()));
                    getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert((PythonObjectFactory.create()));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    this.state_ = s = s | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                                    getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x20000000; the receiver stores the class through the shared dylib.
             */
            @Override
            public void setLazyPythonClass(Object receiver_, Object pythonClass) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x20000000L) != 0L) {
                    /* Acquire fast path. */
                    receiver.setLazyPythonClass(pythonClass, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(receiver, pythonClass);
            }

            /**
             * Creates dylib only if no dictionary message created it first, then sets the bit and
             * forwards the call with the lock released.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver_, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    this.state_ = s = s | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setLazyPythonClass(pythonClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x40000000 and reads through dylib; a set bit implies dylib is
             * non-null, because dylib is assigned before the bit is published.
             */
            @Override
            public boolean hasDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x40000000L) != 0L) {
                    /* Acquire fast path. */
                    return receiver.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(receiver);
            }

            private boolean hasDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    this.state_ = s = s | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x80000000, a value beyond the int range, so state_ must be a long to
             * hold this bit and the higher ones.
             */
            @Override
            public PDict getDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x80000000L) != 0L) {
                    /* Acquire fast path. */
                    return receiver.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(receiver);
            }

            private PDict getDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    this.state_ = s = s | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x100000000; the receiver performs the store through dylib.
             */
            @Override
            public void setDict(Object receiver_, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x100000000L) != 0L) {
                    /* Acquire fast path. */
                    receiver.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(receiver, dict);
            }

            /**
             * Follows the same sequence as the other dictionary slow paths: create dylib if it is
             * missing, set the bit, release the lock and forward.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver_, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    this.state_ = s = s | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x200000000, the highest bit this class uses.
             */
            @Override
            public void deleteDict(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt receiver = (PInt) receiver_;
                long s = this.state_;
                if ((s & 0x200000000L) != 0L) {
                    /* Acquire fast path. */
                    receiver.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(receiver);
            }

            private void deleteDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    this.state_ = s = s | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached helpers, so there is no state bit or slow path; the receiver is cast
             * and asked directly, and the same holds for the three canBe messages below.
             */
            @Override
            public boolean canBeIndex(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PInt) receiver_).canBeIndex();
            }

            /**
             * Forwards to PInt.canBeJavaDouble without checking state_.
             */
            @Override
            public boolean canBeJavaDouble(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PInt) receiver_).canBeJavaDouble();
            }

            /**
             * Forwards to PInt.canBeJavaLong without checking state_.
             */
            @Override
            public boolean canBeJavaLong(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PInt) receiver_).canBeJavaLong();
            }

            /**
             * Forwards to PInt.canBePInt without checking state_.
             */
            @Override
            public boolean canBePInt(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PInt) receiver_).canBePInt();
            }

        }

    }

}
