/*
 * Answers PythonObjectLibrary messages for PBaseException receivers. Each message checks its own
 * bit in state_ and, when the bit is set, passes the call to the matching PBaseException or
 * PythonObject method along with helper nodes and profiles stored on this instance. When the bit
 * is clear, the call leaves compiled code and an _AndSpecialize method takes over. That method
 * takes the library lock, creates the helpers the message needs, sets the bit, releases the lock
 * and makes the same call. Helpers used by several messages, such as methodLib, raise and
 * getItemProfile, are built by whichever specialization runs first and reused by the rest. Class
 * lookup has two modes: a per-shape constant class, guarded by a weak reference and the
 * single-context assumption, or a generic lookup used once the constant mode is excluded.
 */
package com.oracle.graal.python.builtins.objects.exception;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factories and the PythonObjectLibrary export for PBaseException.
 */
@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {
    /**
     * Resolved once for the class; the specializers call createDispatched on it to build child
     * libraries that dispatch on their own receivers, the argument being the limit of cached
     * receiver kinds.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Same pattern for the object storage library that the class lookups read from.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PBaseException.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A cached library is a node, so its Child fields are adopted through insert, and the
         * asserts in each message require it to sit under a RootNode before use.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of active specializations: 1 constant class, 2 generic class lookup, 4
             * isSequence, 8 lengthWithState, 0x10 isMapping, 0x20 isSequenceType, 0x40
             * isMappingType, 0x80 isIterable, 0x100 isTrueWithState. Every write to it in the
             * methods here happens under the library lock, and compiled code treats it as
             * constant, so a change must follow a deoptimization.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Bit 1 means the constant-class mode may no longer be tried; the generic path sets it
             * and nothing here clears it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Storage library used by both class-lookup modes; created lazily and then kept.
             */
            @Node.Child
            private DynamicObjectLibrary dylib;
            /**
             * Shared by lengthWithState and isTrueWithState; whichever of them specializes first
             * creates it.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared in the same way as methodLib.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Shared by lengthWithState and isTrueWithState for raising Python errors.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Shared by isSequenceType and isMappingType.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            /**
             * Shared by isSequenceType, isMappingType and isIterable.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Weakly held class of the constant-class cache, so the cache does not keep the class
             * alive; a cleared reference makes the cache check fail.
             */
            @CompilerDirectives.CompilationFinal
            private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Shape the cached class was recorded for; a receiver with a different shape does not
             * match the cache.
             */
            @CompilerDirectives.CompilationFinal
            private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Single-context assumption captured when the cache was installed; once it is invalid,
             * the cache no longer matches.
             */
            @CompilerDirectives.CompilationFinal
            private Assumption getConstantClass_assumption0_;
            /**
             * The fields from here on each belong to a single message, as their prefixes show, and
             * that message's specializer assigns them without a null check.
             */
            @Node.Child
            private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child
            private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child
            private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child
            private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            /**
             * Picks a class-lookup mode for the receiver and returns its class. Under the lock it
             * first reuses or installs the constant-class cache. If that fails, or was excluded
             * earlier, it switches for good to the generic lookup. The lock is released before the
             * final lookup, so that call never runs while holding it.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject arg0Value) {
                // All specialization state changes happen inside this lock, so concurrent callers
                // cannot install conflicting helpers.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    // Holds a strong reference to the class from the check until the return, so
                    // the weakly held class stays reachable while getConstantClass uses it.
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant mode is attempted only while no exclusion bit is set.
                    if (exclude == 0) {
                        // Try to cache the initial class of the object for its shape (constant class case).
                        boolean GetConstantClass_duplicateFound_ = false;
                        // An installed cache is reused when its class is still reachable, the
                        // shape matches, the object still carries its initial class and the stored
                        // assumption is absent or valid.
                        if ((state & 1L) != 0L) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null
                                    && getLazyPythonClass_getConstantClass_klass__ != null
                                    && arg0Value.getShape() == getLazyPythonClass_getConstantClass_cachedShape_
                                    && PythonObject.GetLazyPythonClass.hasInitialClass(arg0Value, dylib)
                                    && (getConstantClass_assumption0_ == null
                                    || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        // No usable cache, so this tries to record the receiver's initial class
                        // for its current shape.
                        if (!GetConstantClass_duplicateFound_) {
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(arg0Value));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null
                                    && getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = arg0Value.getShape();
                                if (arg0Value.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A fresh dispatched storage library with limit 4; it becomes
                                    // dylib only if dylib is still null.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert(PBaseExceptionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(arg0Value,
                                            getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // Installing needs a valid single-context assumption and
                                        // bit 1 still clear, so an existing cache is never
                                        // overwritten.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0)
                                                && (state & 1L) == 0L) {
                                            // The cache fields are written before bit 1 is set, so
                                            // a reader that sees the bit also sees the fields.
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (dylib == null) {
                                                dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            state_ = state |= 1L;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached both for a reused cache and for a newly installed one.
                        if (GetConstantClass_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(arg0Value, dylib,
                                    getLazyPythonClass_getConstantClass_cachedShape_,
                                    getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // Generic case: exclude the constant class specialization from now on.
                    if (dylib == null) {
                        // The generic lookup needs a storage library even when the constant mode
                        // never installed one.
                        dylib = super.insert(PBaseExceptionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Setting exclude bit 1 stops later calls from trying the constant cache, and
                    // the state bits move from mode 1 to mode 2. Example: state 0x5 (constant
                    // class plus isSequence) becomes 0x6.
                    exclude_ = exclude |= 1;
                    state &= ~1L;
                    state_ = state |= 2L;
                    lock.unlock();
                    hasLock = false;
                    // The generic lookup runs after the lock is released.
                    return PythonObject.GetLazyPythonClass.getPythonClass(arg0Value, dylib);
                } finally {
                    // Only true if an exception escaped before one of the explicit unlocks; this
                    // keeps the lock from being released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two class-lookup bits only. x & (x - 1) clears the lowest set
             * bit, so zero means exactly one bit: state 1 or 2 gives MONOMORPHIC, 3 gives
             * POLYMORPHIC and 0 gives UNINITIALIZED. Message bits 4 and up do not change the
             * result.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears the constant-class flag under the lock. The cached fields remain, but the
             * check in getLazyPythonClassAndSpecialize ignores them while bit 1 is clear. A new
             * cache can then be installed unless exclude bit 1 is set.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ &= ~1L;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * With bit 4 set, the call goes straight to PBaseException.isSequence, passing this
             * library and the dispatched type library. The cast below relies on accepts having
             * admitted the receiver.
             */
            @Override
            public boolean isSequence(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 4L) != 0L) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return arg0Value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                // Bit clear: leave compiled code and invalidate it, because specializing changes
                // state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(arg0Value);
            }

            /**
             * Builds the type library (limit 1), sets bit 4 and makes the call only after
             * releasing the lock.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    isSequenceNode__pythonTypeLibrary_ = super.insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 4L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 8 set, the call goes to PBaseException.lengthWithState with the shared
             * methodLib, gotState and raise plus this message's own profiles and library.
             */
            @Override
            public int lengthWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 8L) != 0L) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__plib__, methodLib, gotState,
                            lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise,
                            lengthWithStateNode__lib_);
                }
                // Invalidate compiled code before state_ changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Shared helpers are created only when null, so lengthWithState and isTrueWithState
             * end up using the same methodLib, gotState and raise. The two profiles and the
             * dispatched lib belong to this message alone and are always assigned.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject arg0Value,
                    PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = super.insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is set after every helper exists, so the fast path never sees a null
                    // helper once the bit is visible.
                    state_ = state |= 8L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__plib__, methodLib, gotState,
                            lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise,
                            lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 0x10 set, the call goes to PBaseException.isMapping with this library and a
             * dispatched type library.
             */
            @Override
            public boolean isMapping(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x10L) != 0L) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return arg0Value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(arg0Value);
            }

            /**
             * Mirrors isSequence's specializer: it builds a type library with limit 1, sets 0x10
             * and calls after unlocking.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    isMappingNode__pythonTypeLibrary_ = super.insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 0x20 set, the call goes to PBaseException.isSequenceType with the shared
             * getitem lookup and profiles plus this message's own len lookup and profile.
             */
            @Override
            public boolean isSequenceType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x20L) != 0L) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode,
                            isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_,
                            getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(arg0Value);
            }

            /**
             * hasGetItemNode and isLazyClass are shared with isMappingType, and getItemProfile
             * also with isIterable, hence the null checks. The len lookup node and len profile are
             * always created fresh.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Publishing the bit last keeps the fast path from reaching any helper that is
                    // still null.
                    state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode,
                            isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_,
                            getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 0x40 set, the call goes to PBaseException.isMappingType using only shared
             * helpers.
             */
            @Override
            public boolean isMappingType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x40L) != 0L) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return arg0Value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass,
                            getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(arg0Value);
            }

            /**
             * Every helper here is shared, so this creates only those that isSequenceType or
             * isIterable have not already built, then sets 0x40.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass,
                            getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 0x80 set, the call goes to PBaseException.isIterable with its own iter and
             * next profiles and the shared getItemProfile.
             */
            @Override
            public boolean isIterable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return arg0Value.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile,
                            isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(arg0Value);
            }

            /**
             * The iter and next profiles are always created; getItemProfile is reused if another
             * message made it.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile,
                            isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With bit 0x100 set, the call goes to PBaseException.isTrueWithState. It shares
             * methodLib, gotState and raise with lengthWithState and adds its own bool and len
             * profiles and a boolean cast node.
             */
            @Override
            public boolean isTrueWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                long state = state_;
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return arg0Value.isTrueWithState(arg1Value, isTrueWithStateNode__lib__, methodLib, gotState,
                            isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_,
                            isTrueWithStateNode__castToBoolean_, raise);
                }
                // Invalidate compiled code, then specialize this message under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }
        }
    }
}
