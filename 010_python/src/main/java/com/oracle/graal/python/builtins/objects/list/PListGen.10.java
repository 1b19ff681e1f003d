/*
 * Implements PythonObjectLibrary messages for PList receivers in two forms: a cached library that
 * is inserted into a node tree, and an uncached library for calls made outside one. Each cached
 * message has a fast path and a slow path. The fast path tests one bit of state_. If the bit is
 * clear, the slow path takes a lock, creates and inserts the child nodes and profiles that message
 * needs, sets the bit and then delegates. Both paths delegate to the matching PList method. The
 * uncached form instead passes shared uncached helper instances to the receiver on every call.
 */
package com.oracle.graal.python.builtins.objects.list;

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
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PList.class)
final class PListGen {

    /**
     * The library factories are resolved once per class load and reused to create dispatched child
     * libraries and to fetch uncached instances.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Exports PythonObjectLibrary for PList through its Cached and Uncached subclasses.
     */
    @GeneratedBy(PList.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-local library whose child nodes are created lazily. The first call of each message
         * specializes it, and later calls reuse what that call inserted.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Shared dispatched library, inserted by whichever specialization first needs it and
             * reused after that.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by asJavaLongWithState and getIteratorWithState, so each slow path creates it
             * only when it is still null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * The getIteratorWithState children are created together in that message's slow path
             * and used only by it.
             */
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Profiles are CompilationFinal because they are assigned once in the slow path and
             * treated as constants by compiled code.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            /**
             * Holds one bit per specialized message: asJavaLongWithState 1<<26, typeCheck 1<<27,
             * isContextManager 1<<28, getIteratorWithState 1<<29, setLazyPythonClass 1<<30,
             * hasDict 1<<31, getDict 1<<32, setDict 1<<33, deleteDict 1<<34. It is volatile so a
             * thread reading a set bit also sees the children written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the five dictionary and class messages with a dispatch limit of 4. For
             * example, after hasDict sets 1<<31, a first getDict finds dylib non-null, reuses it
             * and only adds 1<<32.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            @Override
            public long asJavaLongWithState(Object arg0, PArguments.ThreadState threadState) {
                // The receiver must be accepted and the library adopted, because the slow path
                // calls insert, which needs a parent tree.
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                // A set bit means every child this path reads was already inserted, so no null
                // checks are needed.
                if ((state_0 & 0b100_00000000_00000000_00000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Passing this as lib lets the receiver's implementation send further library
                    // messages on itself through this same cached instance.
                    return receiver.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                // Leaving compiled code and invalidating it is required because state_ is about to
                // change and compiled code treated its old value as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * The parameter only needs the PythonAbstractObject type for the delegated call. The
             * caller has already cast the receiver to PList.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // The lock serializes specialization, so concurrent first calls do not insert
                // children into this node at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read after locking so bits set by another thread in the meantime
                // are kept when this bit is OR-ed in.
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Another specialization may already have inserted methodLib, so it is created
                    // only when absent.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This child belongs only to asJavaLongWithState, so it is created without a
                    // null check.
                    asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The bit is published only after every child is inserted, so a fast-path
                    // reader never sees a set bit with a missing child.
                    state_ = state_0 = state_0 | 0b100_00000000_00000000_00000000L;
                    // The lock is released before delegating so the receiver call does not run
                    // while holding it. Clearing hasLock keeps the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Produces the iterator for the list by passing an identity value profile, a method
             * library, an iterator-object check, an object factory and the raise node to PList.
             */
            @Override
            public Object getIteratorWithState(Object arg0, PArguments.ThreadState threadState) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                // Bit 1<<29 guards all five getIteratorWithState children plus raise.
                if ((state_0 & 0b10_0000_00000000_00000000_00000000L) != 0L) {
                    PythonObjectLibrary plib = this;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Follows the same lock, insert, publish and unlock order as the other slow paths.
             * Only raise is shared with asJavaLongWithState, so only raise is checked for null.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary plib = null;
                    // An identity profile lets compiled code specialize on the exact method object
                    // it sees at this site.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    plib = this;
                    // Dispatch limit 2 means this child caches at most two receiver shapes before
                    // falling back to generic dispatch.
                    getIteratorWithStateNode__methodLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state_0 = state_0 | 0b10_0000_00000000_00000000_00000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stores the Python class on the receiver through the shared dylib.
             */
            @Override
            public void setLazyPythonClass(Object arg0, Object value) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                if ((state_0 & 0b100_0000_00000000_00000000_00000000L) != 0L) {
                    // The fast path needs only dylib, which bit 1<<30 guarantees is present.
                    receiver.setLazyPythonClass(value, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(receiver, value);
            }

            /**
             * Reuses dylib if any of the dictionary messages already created it. Otherwise it
             * creates dylib, and those messages then reuse it.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver, Object value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    // The null check matters because five messages share dylib. Re-inserting it
                    // would replace a child that their compiled code already depends on.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state_0 = state_0 | 0b100_0000_00000000_00000000_00000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.setLazyPythonClass(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the list carries an instance dictionary by asking PList with the
             * shared dylib.
             */
            @Override
            public boolean hasDict(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                // Bit 1<<31 being set implies dylib is non-null.
                if ((state_0 & 0b1000_0000_00000000_00000000_00000000L) != 0L) {
                    return receiver.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(receiver);
            }

            /**
             * The dylib specialization order is irrelevant. Whichever of the five messages runs
             * first creates dylib, and each later one only sets its own bit.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state_0 = state_0 | 0b1000_0000_00000000_00000000_00000000L;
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
             * Returns the receiver's dictionary through dylib. The result type is PDict as
             * declared by the library.
             */
            @Override
            public PDict getDict(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                if ((state_0 & 0b1_0000_0000_00000000_00000000_00000000L) != 0L) {
                    return receiver.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(receiver);
            }

            /**
             * Uses the same pattern as hasDict. For example, with state_ already holding 1<<31,
             * this path leaves dylib untouched and adds 1<<32.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state_0 = state_0 | 0b1_0000_0000_00000000_00000000_00000000L;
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
             * May throw UnsupportedMessageException, which comes from PList.setDict. The fast path
             * does not catch it.
             */
            @Override
            public void setDict(Object arg0, PDict dict) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                if ((state_0 & 0b10_0000_0000_00000000_00000000_00000000L) != 0L) {
                    receiver.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(receiver, dict);
            }

            /**
             * This slow path declares no exception and does not catch one, so the receiver call's
             * behaviour reaches the caller unchanged.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state_0 = state_0 | 0b10_0000_0000_00000000_00000000_00000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the instance dictionary through dylib and may throw
             * UnsupportedMessageException, like setDict.
             */
            @Override
            public void deleteDict(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                if ((state_0 & 0b100_0000_0000_00000000_00000000_00000000L) != 0L) {
                    receiver.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(receiver);
            }

            /**
             * Sets bit 1<<34, the highest bit used here, after making sure dylib exists.
             */
            private void deleteDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state_0 = state_0 | 0b100_0000_0000_00000000_00000000_00000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks the list against a type using a same-type node and a subtype node. Both are
             * held as children so their own caches persist across calls.
             */
            @Override
            public boolean typeCheck(Object arg0, Object type) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                if ((state_0 & 0b1000_00000000_00000000_00000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // The order of arguments (type, lib, same-type node, subtype node) must match
                    // the PList method it calls.
                    return receiver.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver, type);
            }

            /**
             * isSubtypeNode is a shared field and may already exist. The same-type node is private
             * to this message and is always created here.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    state_ = state_0 = state_0 | 0b1000_00000000_00000000_00000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PList whether the list acts as a context manager, giving it a condition profile
             * so compiled code can favour the branch actually taken.
             */
            @Override
            public boolean isContextManager(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList receiver = (PList) arg0;
                long state_0 = state_;
                if ((state_0 & 0b10000_00000000_00000000_00000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver.isContextManager(lib, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The profile is created once and frozen by CompilationFinal. Bit 1<<28 then
                    // guarantees the fast path never sees it as null.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = state_0 = state_0 | 0b10000_00000000_00000000_00000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Stateless library for calls without a node tree. Every helper is an uncached singleton
         * fetched on each call, and each message runs behind a TruffleBoundary so it is never
         * inlined into compiled code.
         */
        @GeneratedBy(PList.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0) {
                // PList receivers must not export DynamicDispatchLibrary, because this export
                // would otherwise accept objects meant to dispatch elsewhere. The assertion checks
                // this only for PList instances.
                assert !(arg0 instanceof PList) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // instanceof accepts PList and any subclass of it.
                return arg0 instanceof PList;
            }

            /**
             * Reports megamorphic cost because one instance serves every receiver with no
             * specialization.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Not adoptable, so it is never inserted into a tree and can be shared freely.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Gets the Python class of the receiver via the uncached DynamicObjectLibrary, using
             * the PythonObject implementation directly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver = (PythonObject) arg0;
                // The cast to PythonObject holds because accepts admitted only PList, which is a
                // PythonObject here.
                return PythonObject.GetLazyPythonClass.getPythonClass(receiver, (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Passes this, plus an uncached library for nested calls, to the receiver's
             * isSequence.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isSequence(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Computes the length with thread state. The three condition profiles and the raise
             * node are uncached, so they record nothing and add no specialization.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // The uncached PythonObjectLibrary is passed twice because the receiver's method
                // takes two separate library parameters.
                return receiver.lengthWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMapping(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Checks whether the receiver's type is a sequence type by looking attributes up along
             * the MRO with the dynamic uncached lookup node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Two uncached MRO lookup nodes and three uncached profiles fill the receiver
                // method's parameters in the order it declares them.
                return receiver.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

        }
    }
}
