/*
 * Supplies PythonObjectLibrary implementations for PythonModule receivers: a cached,
 * self-specializing variant and an uncached one. In the cached variant, each exported operation
 * reads the volatile state_ bit mask once. If its bit is set, it calls the PythonModule method
 * directly with child nodes created earlier; otherwise it drops to the interpreter, and a locked
 * _AndSpecialize method creates the missing nodes, sets the bit and then performs the call.
 * getDict also caches one module and its dict weakly while the single-context assumption holds,
 * and falls back for good to a generic lookup once another module arrives. The uncached variant
 * passes uncached nodes and profiles on every call behind a Truffle boundary.
 */
package com.oracle.graal.python.builtins.objects.module;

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

/**
 * Holds library factories resolved once in static initializers and the export class that builds
 * the cached and uncached PythonObjectLibrary for PythonModule.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Used only by the uncached accepts assertion, to verify that a PythonModule receiver does not
     * declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Creates the dispatched DynamicObjectLibrary (limit 4) shared by the dict and class
     * operations, and supplies the uncached instance used by getLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Source of the dispatched method library for iteration (limit 2) and of the uncached
     * PythonObjectLibrary passed into the uncached sequence, mapping and length checks.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PythonModule receivers; its two nested classes are the
     * adoptable cached implementation and the uncached one.
     */
    @GeneratedBy(PythonModule.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * The cached library implementation to produce cached library nodes.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends PythonObjectLibrary {

            // each set bit marks a specialization that has already been set up
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 2 marks the constant getDict case as excluded; the generic getDict
             * specialization sets it and nothing here clears it, so specialization stops trying
             * the constant case.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            // node field
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Created by the getIteratorWithState specialization only if still null, then passed
             * to the module as the error-raising node.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * Identity profile for the iterator method, created with the other
             * getIteratorWithState children while bit 0x40000000 is still clear.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            /**
             * Object factory handed to PythonModule.getIteratorWithState; it and the three fields
             * above are read on the fast path only once bit 0x40000000 is set.
             */
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            // constant dict cache, only valid while the single context assumption holds
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getDict_getConstant_weakDictGen__;
            /**
             * Weak reference to the single module whose dict getDict serves as a constant; after
             * that module is collected, get() returns null and the cached path matches no
             * receiver.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<PythonModule> getDict_getConstant_weakCachedModuleGen__;
            /**
             * Single-context assumption captured when the constant entry was installed; the
             * getDict fast path checks it on every constant-path call and drops the entry once it
             * is invalid.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstant_assumption0_;

            /**
             * Fast path: with bit 0x40000000 set, the module builds its iterator using this
             * library as plib plus the cached profile, method library, iterator check, factory and
             * raise node; otherwise it specializes first.
             */
            @Override
            public Object getIteratorWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value = (PythonModule) arg0Value_;
                // Reading the volatile field once gives one consistent snapshot for the bit test
                // below.
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    return arg0Value.getIteratorWithState(arg1Value, getIteratorWithStateNode__iterMethodProfile_,
                            getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                            getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                // Leaves compiled code and invalidates it, because the specialization below
                // changes compilation-final state and inserts new children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Under the node lock, creates every child the iterator call needs, publishes bit
             * 0x40000000, releases the lock and only then performs the call. hasLock lets the
             * finally block unlock only when an exception came before the explicit unlock, so the
             * lock is never released twice.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject arg0Value,
                    PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    // The bit is written after all of these children; because state_ is volatile,
                    // a fast-path reader that sees the bit also sees these fields set.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorWithStateNode__plib__ = this;
                    getIteratorWithStateNode__methodLib_ = super.insert(PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    // raise may exist from an earlier pass, so it is reused rather than replaced.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Updates the local copy and the field in one step; bits set by other
                    // operations are kept because state was read under the same lock.
                    state_ = state |= 0x40000000L;
                    // The lock guards only node setup; the iterator call itself runs unlocked.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.getIteratorWithState(arg1Value, getIteratorWithStateNode__iterMethodProfile_,
                            getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                            getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 0x80000000 set, delegates to the module using the shared dylib child;
             * otherwise specializes once.
             */
            @Override
            public void setLazyPythonClass(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    arg0Value.setLazyPythonClass(arg1Value, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Creates dylib only if another operation has not already done so, so hasDict,
             * getDict, setDict, deleteDict and this method all share one dispatched
             * DynamicObjectLibrary.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.setLazyPythonClass(arg1Value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100000000 guards the direct hasDict call on the shared dylib.
             */
            @Override
            public boolean hasDict(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    return arg0Value.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(arg0Value);
            }

            /**
             * Same locked pattern as the other specializations: reuse or create dylib, set the
             * hasDict bit, unlock, then call.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tries the constant case first, then the generic one; mask 0x600000000 covers both
             * bits, so the checks run only when at least one case is installed.
             */
            @Override
            public PDict getDict(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x600000000L) != 0L) {
                    if ((state & 0x200000000L) != 0L) {
                        // An invalid single-context assumption drops the constant entry and
                        // respecializes, which may install the generic case instead.
                        if (!Assumption.isValidAssumption(getConstant_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstant_();
                            return getDictAndSpecialize(arg0Value);
                        }
                        PythonModule getDict_getConstant_cachedModule__ = getDict_getConstant_weakCachedModuleGen__.get();
                        // Identity comparison: only the exact cached module qualifies; a cleared
                        // weak reference yields null and fails the check.
                        if (getDict_getConstant_cachedModule__ != null
                                && arg0Value == getDict_getConstant_cachedModule__) {
                            Object getDict_getConstant_dict__ = getDict_getConstant_weakDictGen__.get();
                            // The dict must still be reachable and pass dictExists; otherwise
                            // control falls through to the generic case or to respecialization.
                            if (getDict_getConstant_dict__ != null
                                    && PythonModule.GetDict.dictExists(getDict_getConstant_dict__)) {
                                return PythonModule.GetDict.getConstant(arg0Value, getDict_getConstant_cachedModule__,
                                        getDict_getConstant_dict__);
                            }
                        }
                    }
                    // Reached when the constant case is absent or did not match; without the
                    // generic bit, the call respecializes.
                    if ((state & 0x400000000L) != 0L) {
                        return PythonModule.GetDict.getDict(arg0Value, dylib);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictAndSpecialize(arg0Value);
            }

            /**
             * Chooses between the constant and generic getDict cases under the lock. Unless bit 2
             * of exclude_ is set, it first reuses a matching constant entry, or else tries to
             * install one for this module. A new entry is kept only while the single-context
             * assumption is valid and no constant entry exists. Example: module A is cached and
             * module B arrives. A does not match and the slot is taken, so the generic case is
             * installed, bit 2 is excluded and the constant bit is cleared; after that, both A and
             * B go through dylib.
             */
            private PDict getDictAndSpecialize(PythonModule arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    Object getDict_getConstant_dict__ = null;
                    PythonModule getDict_getConstant_cachedModule__ = null;
                    if ((exclude & 2) == 0) {
                        // Becomes true when a usable constant entry for this receiver already
                        // exists or has just been installed.
                        boolean GetConstant_duplicateFound_ = false;
                        if ((state & 0x200000000L) != 0L) {
                            getDict_getConstant_cachedModule__ = getDict_getConstant_weakCachedModuleGen__.get();
                            if (getDict_getConstant_cachedModule__ != null
                                    && arg0Value == getDict_getConstant_cachedModule__) {
                                getDict_getConstant_dict__ = getDict_getConstant_weakDictGen__.get();
                                if (getDict_getConstant_dict__ != null
                                        && PythonModule.GetDict.dictExists(getDict_getConstant_dict__)
                                        && (getConstant_assumption0_ == null
                                        || Assumption.isValidAssumption(getConstant_assumption0_))) {
                                    GetConstant_duplicateFound_ = true;
                                }
                            }
                        }
                        if (!GetConstant_duplicateFound_) {
                            // Wraps the receiver in a fresh weak reference; arg0Value is still
                            // strongly held, so reading it back yields the receiver and the
                            // identity check below passes.
                            TruffleWeakReference<PythonModule> getDict_getConstant_weakCachedModuleGen___ = new TruffleWeakReference<>(arg0Value);
                            getDict_getConstant_cachedModule__ = getDict_getConstant_weakCachedModuleGen___.get();
                            if (getDict_getConstant_cachedModule__ != null
                                    && arg0Value == getDict_getConstant_cachedModule__) {
                                // The candidate constant is the module's DICT attribute read
                                // directly, also held only weakly.
                                TruffleWeakReference<Object> getDict_getConstant_weakDictGen___ = new TruffleWeakReference<>(arg0Value.getAttribute(PythonObject.DICT));
                                getDict_getConstant_dict__ = getDict_getConstant_weakDictGen___.get();
                                if (getDict_getConstant_dict__ != null
                                        && PythonModule.GetDict.dictExists(getDict_getConstant_dict__)) {
                                    Assumption getConstant_assumption0 = PythonAbstractObject.singleContextAssumption();
                                    if (Assumption.isValidAssumption(getConstant_assumption0)
                                            && (state & 0x200000000L) == 0L) {
                                        getDict_getConstant_weakDictGen__ = getDict_getConstant_weakDictGen___;
                                        getDict_getConstant_weakCachedModuleGen__ = getDict_getConstant_weakCachedModuleGen___;
                                        getConstant_assumption0_ = getConstant_assumption0;
                                        state_ = state |= 0x200000000L;
                                        GetConstant_duplicateFound_ = true;
                                    }
                                }
                            }
                        }
                        // Unlocks before the call, as in the other specializations.
                        if (GetConstant_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonModule.GetDict.getConstant(arg0Value, getDict_getConstant_cachedModule__,
                                    getDict_getConstant_dict__);
                        }
                    }
                    // The generic case needs the shared dylib, which is created only if no other
                    // operation has done so.
                    if (dylib == null) {
                        dylib = super.insert(PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // the generic case replaces the constant one for good
                    exclude_ = exclude |= 2;
                    // Clearing the constant bit makes the fast path take the generic branch for
                    // every module from now on.
                    state &= ~0x200000000L;
                    state_ = state |= 0x400000000L;
                    lock.unlock();
                    hasLock = false;
                    return PythonModule.GetDict.getDict(arg0Value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Clears only the constant bit, under the lock; exclude_ stays unchanged, so a later
             * specialization may install a constant entry again if it obtains a valid assumption.
             */
            void removeGetConstant_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ &= ~0x200000000L;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Bit 0x800000000 guards the direct setDict call on the shared dylib.
             */
            @Override
            public void setDict(Object arg0Value_, PDict arg1Value) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x800000000L) != 0L) {
                    arg0Value.setDict(arg1Value, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Same pattern: ensure the shared dylib, set bit 0x800000000, unlock, then store the
             * dict.
             */
            private void setDictNode_AndSpecialize(PythonObject arg0Value, PDict arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x800000000L;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.setDict(arg1Value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x1000000000 guards the direct deleteDict call on the shared dylib.
             */
            @Override
            public void deleteDict(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x1000000000L) != 0L) {
                    arg0Value.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(arg0Value);
            }

            /**
             * Sets the deleteDict bit after ensuring dylib exists; the deletion itself runs after
             * unlocking.
             */
            private void deleteDictNode_AndSpecialize(PythonObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(PythonModuleGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x1000000000L;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * The uncached version of the library, which works with uncached nodes only.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Keeps no fields, so one instance can serve every PythonModule receiver; all nodes it
             * passes along are uncached.
             */
            Uncached() {
            }

            /**
             * Reports megamorphic cost because this implementation never specializes.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false keeps this instance from being inserted as a child into a node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                // The assertion checks only PythonModule receivers and requires that none of them
                // asks for dynamic dispatch, which this direct export does not expect.
                assert !(receiver_ instanceof PythonModule) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof PythonModule;
            }

            /**
             * Each method below runs behind a Truffle boundary, so compiled callers do not inline
             * its uncached node work.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The class is read through the generic PythonObject lookup with the uncached
                // DynamicObjectLibrary.
                Object receiverModule_ = (PythonObject)receiver_;
                return PythonObject.GetLazyPythonClass.getPythonClass((PythonObject)receiverModule_, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Object receiverPythonAbstractObject_ = (PythonAbstractObject)receiver_;
                // Passes this library and an uncached PythonObjectLibrary, as
                // PythonAbstractObject.isSequence requires.
                return ((PythonAbstractObject)receiverPythonAbstractObject_).isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver_, PArguments.ThreadState arg1_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Object receiverPythonAbstractObject_ = (PythonAbstractObject)receiver_;
                // Each profile and library argument is an uncached instance, given in the
                // parameter order of PythonAbstractObject.lengthWithState.
                return ((PythonAbstractObject)receiverPythonAbstractObject_).lengthWithState(arg1_, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Object receiverPythonAbstractObject_ = (PythonAbstractObject)receiver_;
                // Like isSequence, this passes this library plus an uncached PythonObjectLibrary.
                return ((PythonAbstractObject)receiverPythonAbstractObject_).isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Object receiverPythonAbstractObject_ = (PythonAbstractObject)receiver_;
                // Passes two uncached dynamic MRO lookup nodes and three uncached condition
                // profiles, as isSequenceType's parameters require.
                return ((PythonAbstractObject)receiverPythonAbstractObject_).isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Object receiverPythonAbstractObject_ = (PythonAbstractObject)receiver_;
                // Same shape as isSequenceType but with one MRO lookup node and two condition
                // profiles.
                return ((PythonAbstractObject)receiverPythonAbstractObject_).isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Object receiverPythonAbstractObject_ = (PythonAbstractObject)receiver_;
                // Besides this library, isIterable needs only three uncached condition profiles.
                return ((PythonAbstractObject)receiverPythonAbstractObject_).isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

        }

    }
}
