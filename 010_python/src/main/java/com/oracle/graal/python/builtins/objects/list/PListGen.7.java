/*
 * Implements the cached PythonObjectLibrary messages for PList receivers by forwarding each
 * message to the matching PList method along with helper nodes and profiles held in fields. Each
 * message tests its own bit in state_. When the bit is set, it calls straight through. Otherwise
 * it leaves compiled code and enters a specialize method, which takes the node lock, creates the
 * helpers it needs, sets the bit, releases the lock and then makes the call. Several helpers
 * (methodLib, gotState, raise, hasGetItemNode, isLazyClass, getItemProfile) are shared between
 * messages, so they are created only when still null. The class lookup path caches one constant
 * class per node and falls back for good to a generic lookup once that cache cannot apply.
 */
package com.oracle.graal.python.builtins.objects.list;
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

@GeneratedBy(PList.class)
final class PListGen {
    /**
     * Resolved once per class load and used to build the dispatched child libraries that the
     * specialize methods insert.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Builds the DynamicObjectLibrary kept in dylib, which the class lookups use to read object
     * properties.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PList.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance belongs to a single call site. All mutable fields change only while the
         * node lock is held, and the fast paths only read them.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of active cases: 0x1 constant class, 0x2 generic class lookup, 0x4
             * isSequence, 0x8 lengthWithState, 0x10 isMapping, 0x20 isSequenceType, 0x40
             * isMappingType, 0x80 isTrueWithState, 0x100 isHashable. Compiled code treats it as a
             * constant, so every change is preceded by an invalidation.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Bit 0x1 marks the constant-class case as ruled out. Once set, it is never cleared
             * here, so that case is never tried again and only the generic lookup is used.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Shared by both class-lookup cases. It is created at most once, whichever case
             * installs it first.
             */
            @Node.Child
            private DynamicObjectLibrary dylib;
            /**
             * Shared by lengthWithState and isTrueWithState (and handed to isHashable). It is
             * created only if still null, so whichever of these specializes first supplies it.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared profile for the threadState-taking messages, created by whichever of them
             * specializes first.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Shared raise node for lengthWithState and isTrueWithState.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType, as are the isLazyClass and
             * getItemProfile profiles below.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Holds the cached class only weakly, so the cache does not keep the class alive. Once
             * the class is collected, get() yields null and the cached entry stops matching.
             */
            @CompilerDirectives.CompilationFinal
            private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The cached entry applies only to objects whose shape is this exact instance.
             */
            @CompilerDirectives.CompilationFinal
            private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Ties the cached class to the single-context assumption. A null value is treated as
             * always valid by the match check.
             */
            @CompilerDirectives.CompilationFinal
            private Assumption getConstantClass_assumption0_;
            /**
             * Created fresh each time isSequence specializes. The dispatched library caches at
             * most one receiver kind.
             */
            @Node.Child
            private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * The profiles and library from here to isTrueWithStateNode__castToBoolean_ each
             * belong to one message only and are assigned unconditionally when that message
             * specializes.
             */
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
            private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child
            private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            /**
             * Fast path: with bit 0x4 set, the PList method is given this library and the cached
             * type library. Otherwise control goes to the specialize method below.
             */
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                if ((state & 0x4L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                }
                // Invalidates compiled code that assumed bit 0x4 was clear, so the state change
                // made next is picked up on recompilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(list);
            }

            /**
             * Creates the helper, publishes it before setting the bit and calls out without
             * holding the lock.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // insert adopts the new library as a child of this node, which child libraries
                    // need before they can execute.
                    isSequenceNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Writes both the local copy and the volatile field, so the call below and any
                    // other thread see the new bit.
                    state_ = state |= 0x4L;
                    // The lock is released before the call into PList, because that call can run
                    // further Python-level work, which may re-enter this node.
                    lock.unlock();
                    hasLock = false;
                    return value.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x100 and passes the shared methodLib. The miss path defers to
             * isHashableNode_AndSpecialize.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                if ((state & 0x100L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.isHashable(lib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(list);
            }

            /**
             * Passes the thread state through together with the shared methodLib, gotState and
             * raise plus three helpers owned by this message.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                // The argument order must match the PList method's parameters exactly, because the
                // same order is repeated in the specialize call below.
                if ((state & 0x8L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Fills in only the shared helpers that are still missing, then always creates the two
             * profiles and the library that belong to this message before setting bit 0x8.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Limit 2 here versus 1 for the per-message type libraries. Whichever of
                    // lengthWithState or isTrueWithState runs first fixes this limit for both.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Assigned before the bit is set, so a fast-path caller never sees bit 0x8
                    // with this field still null.
                    lengthWithStateNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0x8L;
                    lock.unlock();
                    hasLock = false;
                    return value.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same structure as isSequence, using bit 0x10 and its own type library.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                if ((state & 0x10L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(list);
            }

            /**
             * Creates the isMapping type library, sets bit 0x10 and calls out after unlocking.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return value.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x20. It shares hasGetItemNode, isLazyClass and getItemProfile with
             * isMappingType and adds its own length lookup and profile.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                if ((state & 0x20L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(list);
            }

            /**
             * Reuses any shared lookups or profiles already made by isMappingType and always
             * creates the length lookup and profile owned by this message.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Unlike hasGetItemNode, this lookup is replaced on every specialization
                    // because no other message reads it.
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    return value.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs only the three helpers shared with isSequenceType, so specializing either
             * message first leaves less for the other to create.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                if ((state & 0x40L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(list);
            }

            /**
             * Every helper created here is guarded by a null check, because all of them may
             * already exist from isSequenceType.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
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
                    return value.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes no helpers and no state bit, so there is no specialize path.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PList) receiver).isIterable();
            }

            /**
             * Uses bit 0x80, passing the shared methodLib, gotState and raise plus a bool profile,
             * a len profile and a boolean cast that only this message owns.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList list = (PList) receiver;
                long state = state_;
                if ((state & 0x80L) != 0) {
                    PythonObjectLibrary lib = this;
                    return list.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(list, threadState);
            }

            /**
             * Reuses the shared helpers if present, then always creates this message's two
             * profiles and cast node before setting bit 0x80.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return value.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Chooses between two cases. The first returns the cached constant class when the weak
             * class is live, the shape matches, the object still has its initial class and the
             * assumption holds. The second is a generic lookup through dylib. The first case can
             * hold a single entry. When it misses or cannot be installed, the constant case is
             * excluded, its bit is cleared and only the generic case remains.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    Object klass = null;
                    // The constant-class case is considered only while exclude bit 0x1 is clear.
                    if (exclude == 0) {
                        boolean duplicateFound = false;
                        // Checks whether the already installed entry matches this object before
                        // trying to install a new one.
                        if ((state & 0x1L) != 0) {
                            klass = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (klass != null
                                            && klass != null
                                            && object.getShape() == getLazyPythonClass_getConstantClass_cachedShape_
                                            && PythonObject.GetLazyPythonClass.hasInitialClass(object, dylib)
                                            && (getConstantClass_assumption0_ == null
                                                            || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            // Wraps the object's initial class in a new weak reference. Reading it
                            // back at once gives a strong local copy to test and return.
                            TruffleWeakReference<Object> newWeakKlass = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(object));
                            klass = newWeakKlass.get();
                            if (klass != null
                                            && klass != null) {
                                Shape shape = object.getShape();
                                if (object.getShape() == shape) {
                                    DynamicObjectLibrary newDylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(object, newDylib)) {
                                        // A constant class is cached only while the single-context
                                        // assumption is valid. With several contexts the lookup
                                        // goes generic.
                                        Assumption assumption = PythonAbstractObject.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption)) {
                                            // Installs only into an empty slot. If bit 0x1 is
                                            // already set for a different class or shape,
                                            // duplicateFound stays false and the code falls
                                            // through to the generic case.
                                            if ((state & 0x1L) == 0) {
                                                getLazyPythonClass_getConstantClass_weakKlassGen__ = newWeakKlass;
                                                if (dylib == null) {
                                                    dylib = super.insert(newDylib);
                                                }
                                                getLazyPythonClass_getConstantClass_cachedShape_ = shape;
                                                getConstantClass_assumption0_ = assumption;
                                                state_ = state |= 0x1L;
                                                duplicateFound = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Either an existing entry matched or a new one was just installed. In
                        // both cases the lock is dropped before the constant-class read.
                        if (duplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(object, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }
                    // Constant-class case does not apply: exclude it and use the generic lookup.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Excluding 0x1 and then clearing it from state moves the node from the
                    // constant case to the generic one. For example, state 0x1 becomes 0x0 and
                    // then 0x2.
                    exclude_ = exclude |= 0x1;
                    state = state & 0xFFFFFFFFFFFFFFFEL;
                    state_ = state |= 0x2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(object, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts only the two class-lookup bits. The message bits 0x4 to 0x100 do not affect
             * the reported cost.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                // Neither class case is active yet.
                if ((state & 0x3L) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0x3L & ((state & 0x3L) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears only the constant-class bit under the lock. The exclude bit and cached fields
             * stay untouched, so the cached entry is simply no longer counted as active.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ &= ~(0x1L);
                } finally {
                    lock.unlock();
                }
            }
        }
    }
}
