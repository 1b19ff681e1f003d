/*
 * Implements the PythonObjectLibrary messages for PythonClass receivers in two forms: a cached
 * node that specializes on first use and an uncached variant for slow-path calls. In the cached
 * form, a long bit set in state_ records which specializations have been set up. The first call to
 * a message finds its bit clear, leaves compiled code, takes the node lock in the matching
 * _AndSpecialize method, inserts the child nodes or profiles it needs, sets the bit and then runs
 * the PythonClass method. Later calls test the bit and call straight through with the stored
 * children. getDict can also cache one class's dict as a constant, guarded by weak references and
 * the single-context assumption.
 */
package com.oracle.graal.python.builtins.objects.type;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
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
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonClass.class)
final class PythonClassGen {
    /**
     * Library factories are resolved once per class load; they supply dispatched child libraries
     * for the cached node and shared uncached instances for the uncached variant.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PythonClass.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PythonClass.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bits used here: 29 isContextManager, 30 getIteratorWithState, 31 setLazyPythonClass,
             * 32 hasDict, 33 getDict constant, 34 getDict generic, 35 setDict, 36 deleteDict. A
             * set bit means the fields that message needs are initialized. It is
             * compilation-final, so every change must be preceded by
             * transferToInterpreterAndInvalidate to discard code that folded the old value.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 1 is set once getDict has moved to the generic dylib path, and from then on the
             * constant specialization is never tried again for this node.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by setLazyPythonClass, hasDict, generic getDict, setDict and deleteDict.
             * Whichever of these specializes first creates it, with a dispatch limit of 4, and the
             * null checks let the others reuse it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Shared raise node. In the code here it is inserted only while specializing
             * getIteratorWithState, and only if it is still null.
             */
            @Node.Child private PRaiseNode raise;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            /**
             * Weak references, so the node does not keep the cached class or its dict alive; once
             * either is collected, get() returns null and the constant guard fails.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getDict_getConstant_weakDictGen__;
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<PythonManagedClass> getDict_getConstant_weakCachedManagedClassGen__;
            /**
             * Single-context assumption taken when the constant was installed; if it is
             * invalidated, the constant is dropped on the next getDict call.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstant_assumption0_;

            /**
             * Creates the condition profile, marks bit 29 and calls isContextManager with this
             * library passed as the library argument. The lock is released before the call, so it
             * is not held while the object's method runs.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                // hasLock tells the finally block whether the lock still needs releasing, so an
                // exception thrown before the explicit unlock cannot leave the node locked.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    // Updates the local copy and the field together, so later writes in the same
                    // block see every bit set so far.
                    state_ = state |= (1L << 29);
                    lock.unlock();
                    hasLock = false;
                    return self.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass self = (PythonClass) receiver;
                long state = state_;
                if ((state & (1L << 30)) != 0L) {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    return self.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    // The fields read above are compilation-final, so compiled code that assumed
                    // the unspecialized state must be invalidated before they are written.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(self, threadState);
                }
            }

            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    // Identity profile for the iterator method looked up on the class, so a call
                    // site that always sees the same method object can treat it as constant.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorWithStateNode__plib__ = this;
                    // Dispatched library with limit 2, used to call the looked-up method, and
                    // inserted as a child so it is adopted by this node.
                    getIteratorWithStateNode__methodLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    // The raise node may already exist, so it is created only once.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The bit is published only after every child is in place, so a fast-path
                    // reader that sees bit 30 never finds a null field.
                    state_ = state |= (1L << 30);
                    lock.unlock();
                    hasLock = false;
                    return self.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void setLazyPythonClass(Object receiver, Object value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass self = (PythonClass) receiver;
                long state = state_;
                if ((state & (1L << 31)) != 0L) {
                    self.setLazyPythonClass(value, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(self, value);
                }
            }

            /**
             * Ensures dylib exists, marks bit 31 and performs the store after releasing the lock.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject self, Object value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= (1L << 31);
                    lock.unlock();
                    hasLock = false;
                    self.setLazyPythonClass(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass self = (PythonClass) receiver;
                long state = state_;
                if ((state & (1L << 32)) != 0L) {
                    return self.hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(self);
                }
            }

            /**
             * Same pattern as the other dylib-based messages, but for bit 32; it returns the
             * result of self.hasDict.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= (1L << 32);
                    lock.unlock();
                    hasLock = false;
                    return self.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass self = (PythonClass) receiver;
                long state = state_;
                if ((state & (3L << 33)) != 0L) {
                    if ((state & (1L << 33)) != 0L) {
                        // If the single-context assumption was invalidated, the constant is
                        // removed and the call re-specializes. Because exclude bit 1 is not set on
                        // this path, a constant may be installed again if a fresh assumption is
                        // valid.
                        if (!Assumption.isValidAssumption(getConstant_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstant_();
                            return getDictAndSpecialize(self);
                        }
                        PythonManagedClass getDict_getConstant_cachedManagedClass__ = (PythonManagedClass) getDict_getConstant_weakCachedManagedClassGen__.get();
                        // Identity check: the constant applies only to the exact class object
                        // cached, and a collected weak reference yields null and fails the check.
                        if (getDict_getConstant_cachedManagedClass__ != null && (self == getDict_getConstant_cachedManagedClass__)) {
                            Object getDict_getConstant_dict__ = getDict_getConstant_weakDictGen__.get();
                            // The dict is re-checked with dictExists on every call; if the check
                            // fails, control falls through to the generic bit or
                            // re-specialization.
                            if (getDict_getConstant_dict__ != null && (PythonManagedClass.GetDict.dictExists(getDict_getConstant_dict__))) {
                                return PythonManagedClass.GetDict.getConstant(self, getDict_getConstant_cachedManagedClass__, getDict_getConstant_dict__);
                            }
                        }
                    }
                    if ((state & (1L << 34)) != 0L) {
                        return PythonManagedClass.GetDict.getDict(self, dylib);
                    }
                }
                // Reached when no active specialization matched, including a constant guard that
                // failed while bit 34 is still clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictAndSpecialize(self);
            }

            /**
             * Either installs a per-class constant or switches this node permanently to the
             * generic dylib lookup. It rechecks under the lock what the fast path saw, because
             * another caller may have specialized in between.
             */
            private PDict getDictAndSpecialize(PythonManagedClass self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    Object getDict_getConstant_dict__ = null;
                    PythonManagedClass getDict_getConstant_cachedManagedClass__ = null;
                    // Constant caching is tried only while the generic path has not excluded it.
                    if ((exclude & (1 << 1)) == 0) {
                        boolean GetConstant_duplicateFound_ = false;
                        // Detects a constant that is already valid for this same class, for
                        // example installed by a concurrent call, and reuses it instead of
                        // installing a second copy.
                        if ((state & (1L << 33)) != 0L) {
                            getDict_getConstant_cachedManagedClass__ = (PythonManagedClass) getDict_getConstant_weakCachedManagedClassGen__.get();
                            if (getDict_getConstant_cachedManagedClass__ != null && (self == getDict_getConstant_cachedManagedClass__)) {
                                getDict_getConstant_dict__ = getDict_getConstant_weakDictGen__.get();
                                if (getDict_getConstant_dict__ != null && (PythonManagedClass.GetDict.dictExists(getDict_getConstant_dict__))) {
                                    // A null assumption field counts as acceptable here; otherwise
                                    // the stored assumption must still be valid for the existing
                                    // constant to be reused.
                                    if (getConstant_assumption0_ == null || Assumption.isValidAssumption(getConstant_assumption0_)) {
                                        GetConstant_duplicateFound_ = true;
                                    }
                                }
                            }
                        }
                        if (!GetConstant_duplicateFound_) {
                            // The class is wrapped first and read back through the reference, so
                            // the same identity guard as the fast path is applied to the new
                            // entry.
                            TruffleWeakReference<PythonManagedClass> getDict_getConstant_weakCachedManagedClassGen___ = new TruffleWeakReference<>(self);
                            getDict_getConstant_cachedManagedClass__ = (PythonManagedClass) getDict_getConstant_weakCachedManagedClassGen___.get();
                            if (getDict_getConstant_cachedManagedClass__ != null && (self == getDict_getConstant_cachedManagedClass__)) {
                                // The dict is read directly from the class's __dict__ attribute at
                                // specialization time; it is this object that later calls return
                                // while the guards hold.
                                TruffleWeakReference<Object> getDict_getConstant_weakDictGen___ = new TruffleWeakReference<>(self.getAttribute(PythonObject.DICT));
                                getDict_getConstant_dict__ = getDict_getConstant_weakDictGen___.get();
                                if (getDict_getConstant_dict__ != null && (PythonManagedClass.GetDict.dictExists(getDict_getConstant_dict__))) {
                                    Assumption getConstant_assumption0 = PythonAbstractObject.singleContextAssumption();
                                    // Only one constant per node: a new one is installed only if
                                    // bit 33 is clear and the single-context assumption is
                                    // currently valid. If bit 33 is already set for a different
                                    // class, control goes on to the generic path.
                                    if (Assumption.isValidAssumption(getConstant_assumption0) && (state & (1L << 33)) == 0L) {
                                        getDict_getConstant_weakDictGen__ = getDict_getConstant_weakDictGen___;
                                        getDict_getConstant_weakCachedManagedClassGen__ = getDict_getConstant_weakCachedManagedClassGen___;
                                        getConstant_assumption0_ = getConstant_assumption0;
                                        state_ = state |= (1L << 33);
                                        GetConstant_duplicateFound_ = true;
                                    }
                                }
                            }
                        }
                        // Covers both a reused constant and a freshly installed one; the lock is
                        // released before building the result.
                        if (GetConstant_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonManagedClass.GetDict.getConstant(self, getDict_getConstant_cachedManagedClass__, getDict_getConstant_dict__);
                        }
                    }
                    // Generic path: ensure the shared dylib exists before the bits announcing it
                    // are published.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Setting exclude bit 1 and clearing bit 33 together ensures the constant and
                    // generic paths are never both active, and that the node never goes back to
                    // the constant.
                    exclude_ = exclude |= (1 << 1);
                    state = state & (-1 ^ (1L << 33));
                    state_ = state |= (1L << 34);
                    lock.unlock();
                    hasLock = false;
                    return PythonManagedClass.GetDict.getDict(self, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Clears only bit 33 under the lock. The weak references and assumption stay in their
             * fields but are ignored while the bit is off, and a later install overwrites them.
             */
            void removeGetConstant_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & (-1 ^ (1L << 33));
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void setDict(Object receiver, PDict value) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass self = (PythonClass) receiver;
                long state = state_;
                if ((state & (1L << 35)) != 0L) {
                    self.setDict(value, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(self, value);
                }
            }

            /**
             * Creates dylib if needed, marks bit 35 and then stores the dict outside the lock, so
             * an exception from setDict occurs after the bit is already set.
             */
            private void setDictNode_AndSpecialize(PythonObject self, PDict value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= (1L << 35);
                    lock.unlock();
                    hasLock = false;
                    self.setDict(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass self = (PythonClass) receiver;
                long state = state_;
                if ((state & (1L << 36)) != 0L) {
                    self.deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(self);
                }
            }

            /**
             * Same specialization as setDict but for bit 36; the deletion runs after the lock is
             * released.
             */
            private void deleteDictNode_AndSpecialize(PythonObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= (1L << 36);
                    lock.unlock();
                    hasLock = false;
                    self.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PythonClass) receiver).isMetaObject();
            }
        }

        @GeneratedBy(PythonClass.class)
        private static final class Uncached extends PythonObjectLibrary {
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checks that a PythonClass receiver has no dynamic-dispatch target, since this
                // export is chosen by the receiver's Java class alone.
                assert !(receiver instanceof PythonClass) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PythonClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Looks up the Python class through PythonObject's helper with the uncached
                // DynamicObjectLibrary.
                return PythonObject.GetLazyPythonClass.getPythonClass(self, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // This instance serves as the receiver library, and a second uncached
                // PythonObjectLibrary is passed as the other library argument.
                return self.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Passes three uncached condition profiles, an uncached raise node and uncached
                // libraries in the argument positions lengthWithState expects.
                return self.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The two uncached dynamic MRO lookup nodes and three uncached profiles fill the
                // argument slots of isSequenceType.
                return self.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Same approach as isSequenceType, with one dynamic MRO lookup node and two
                // uncached profiles.
                return self.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Passes this library and three uncached condition profiles to isIterable.
                return self.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
        }
    }
}
