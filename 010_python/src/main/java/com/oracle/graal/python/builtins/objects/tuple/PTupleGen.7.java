/*
 * Implements the cached PythonObjectLibrary messages for PTuple receivers by passing each call on
 * to the matching PTuple method, together with child libraries, profiles and nodes that are
 * created on first use. All messages but isIterable test one bit of the volatile state_ word. When
 * the bit is set, the call goes straight through with the stored helpers. When it is not, compiled
 * code is invalidated and an _AndSpecialize method takes the node lock, creates the helpers,
 * publishes the bit and then makes the call after unlocking. Several helpers are shared between
 * messages, so they are created only while still null, and class lookup has two exclusive variants
 * tracked by state_ bits 0 and 1 together with exclude_.
 */
package com.oracle.graal.python.builtins.objects.tuple;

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
 * Holds the library factories used by the exported PTuple messages below.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Resolved once when the class loads; createDispatched on it yields a child library that
     * dispatches on its receiver, with the argument as the dispatch cache limit.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies the dynamic-object libraries used to test and read an object's stored class; each
     * one created here has a limit of 4.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PTuple.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * Cached library node for one call site: the first call of each message installs that
         * message's helpers as adopted children and marks the message in state_, so later calls,
         * including compiled ones, skip that set-up.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bits of active specializations: 1 constant class, 2 generic class, 4 isSequence, 8
             * lengthWithState, 16 isMapping, 32 isSequenceType, 64 isMappingType, 128
             * isTrueWithState, 256 isHashable. It is written under the lock and after the fields
             * it guards, and because it is volatile a reader that sees a bit also sees those
             * fields.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 1 is set once the constant-class variant has been given up; while it is set,
             * getLazyPythonClassAndSpecialize goes straight to the generic lookup and never
             * installs a constant entry again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both class-lookup variants and created by whichever of them installs
             * first.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Passed to lengthWithState, isTrueWithState and isHashable; the set-up methods shown
             * create it only when it is still null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            /**
             * hasGetItemNode, isLazyClass and getItemProfile are used by both isSequenceType and
             * isMappingType, so whichever message specializes first creates them and the other
             * reuses them.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Held weakly so the cache does not keep the class object alive; once it is cleared,
             * get() returns null and the constant-class guard fails.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Shape the object had when the constant class was cached; a receiver with any other
             * shape fails the guard.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Single-context assumption captured when the entry was installed; once it is invalid,
             * the cached class is no longer matched.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            /**
             * Chooses and installs a class-lookup variant for object and returns its class. Under
             * the lock it first checks whether an installed constant-class entry still matches. If
             * no entry exists yet, it tries to cache the initial class, the shape and the
             * single-context assumption. When neither works, it excludes the constant variant for
             * good and switches to the generic lookup. The lock is released before the chosen
             * lookup runs.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Both words are read after locking, so no other thread can change them while this
                // method decides.
                long state = state_;
                int exclude = exclude_;
                try {
                    Object klass = null;
                    if (exclude == 0) {
                        // Becomes true when a usable constant-class entry exists, whether it was
                        // found or just installed; it decides which lookup is returned below.
                        boolean duplicateFound = false;
                        // bit 1: constant-class specialization is active
                        if ((state & 0b1) != 0) {
                            // Re-checks the installed entry: a collected class, a different shape,
                            // an object without its initial class or an invalid assumption makes
                            // it unusable.
                            klass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (klass != null && klass != null && object.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(object, this.dylib) && (this.getConstantClass_assumption0_ == null || Assumption.isValidAssumption(this.getConstantClass_assumption0_))) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            // Builds a candidate entry from the object's initial class; because
                            // the class is wrapped weakly first, klass can already be null here if
                            // it was collected.
                            TruffleWeakReference<Object> weakKlass = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(object));
                            klass = weakKlass.get();
                            if (klass != null && klass != null) {
                                Shape cachedShape = object.getShape();
                                if (object.getShape() == cachedShape) {
                                    // A fresh dispatched library is used for the guard; it is
                                    // stored in dylib only if the entry gets installed and dylib
                                    // is still unset.
                                    DynamicObjectLibrary localDylib = super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(object, localDylib)) {
                                        // The entry depends on the single-context assumption, so
                                        // the cached class is only matched while that assumption
                                        // holds.
                                        Assumption assumption = PythonAbstractObject.singleContextAssumption();
                                        // Only one constant-class entry is allowed: if bit 1 is
                                        // already set but its guard failed above, control falls
                                        // through to the generic variant instead of replacing that
                                        // entry.
                                        if (Assumption.isValidAssumption(assumption) && ((state & 0b1) == 0)) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = weakKlass;
                                            if (this.dylib == null) {
                                                this.dylib = super.insert(localDylib);
                                            }
                                            this.getLazyPythonClass_getConstantClass_cachedShape_ = cachedShape;
                                            this.getConstantClass_assumption0_ = assumption;
                                            state = state | 0b1;
                                            // state_ is written last so that a reader never sees
                                            // bit 1 while the entry fields are still unset.
                                            state_ = state;
                                            duplicateFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (duplicateFound) {
                            // Unlocks before the lookup so that reading the object does not run
                            // under the node lock; clearing hasLock stops the finally block from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            // klass is the strong reference taken from the weak one, so the class
                            // stays reachable for the length of this call.
                            return PythonObject.GetLazyPythonClass.getConstantClass(object, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }
                    // The generic path also needs dylib, which is still null if no constant entry
                    // was ever installed.
                    if (this.dylib == null) {
                        this.dylib = super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    // fall back to the generic class lookup and exclude the constant-class case
                    exclude = exclude | 0b1;
                    exclude_ = exclude;
                    state = state & ~1L;
                    state = state | 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(object, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two class-lookup bits: neither set means uninitialized, exactly
             * one set means monomorphic, and both set means polymorphic.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so a zero result means only one bit was
                // set; for 0b10 that gives 0b10 & 0b01 = 0, and for 0b11 it gives 0b11 & 0b10 =
                // 0b10.
                if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Drops the constant-class variant by clearing bit 1 under the lock; exclude_ is left
             * unchanged, so a later class lookup may install a new constant entry.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = this.state_ & ~1L;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Fast path when bit 4 is set: the tuple answers using this library and the stored
             * type library; otherwise the helper is created once through
             * isSequenceNode_AndSpecialize.
             */
            @Override
            public boolean isSequence(Object receiver) {
                // Checked only when assertions are enabled; a cached library must be adopted under
                // a RootNode before it runs, since its helpers are inserted as children.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                // accepts guarantees this cast; with assertions disabled, a wrong receiver would
                // throw ClassCastException here.
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary plib = (this);
                    return tuple.isSequence(plib, this.isSequenceNode__pythonTypeLibrary_);
                }
                // Leaves compiled code and invalidates it, so the code is recompiled with the new
                // state bit instead of reaching this set-up again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(tuple);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;

                try {
                    {
                        PythonObjectLibrary plib = this;
                        // Adopted as a child of this node, with a dispatch limit of 1.
                        this.isSequenceNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                        // The bit is set only after the child exists, so the fast path never reads
                        // a null type library.
                        this.state_ = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return object.isSequence(plib, this.isSequenceNode__pythonTypeLibrary_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 8 guards the fast path; besides threadState, the tuple receives this library,
             * methodLib, gotState, two length profiles, raise and a separate dispatched library.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b1000) != 0) {
                    PythonObjectLibrary plib = (this);
                    return tuple.lengthWithState(threadState, plib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(tuple, threadState);
            }

            /**
             * Shared helpers are created only when null, since isTrueWithState may already have
             * made them; the two length profiles and lengthWithStateNode__lib_ belong to this
             * message alone and are always created.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject object, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;

                try {
                    {
                        PythonObjectLibrary plib = this;
                        if (this.methodLib == null) {
                            this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        if (this.gotState == null) {
                            this.gotState = ConditionProfile.create();
                        }
                        this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                        this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                        if (this.raise == null) {
                            this.raise = super.insert((PRaiseNode.create()));
                        }
                        this.lengthWithStateNode__lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                        this.state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return object.lengthWithState(threadState, plib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 16 guards the fast path; the tuple receives this library and a type library of
             * its own.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b10000) != 0) {
                    PythonObjectLibrary plib = (this);
                    return tuple.isMapping(plib, this.isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(tuple);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;

                try {
                    {
                        PythonObjectLibrary plib = this;
                        // Kept apart from isSequenceNode__pythonTypeLibrary_, so each message has
                        // its own dispatch cache.
                        this.isMappingNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                        this.state_ = state = state | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return object.isMapping(plib, this.isMappingNode__pythonTypeLibrary_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 32 guards the fast path; besides this library, the tuple receives two MRO lookup
             * nodes and three profiles.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b100000) != 0) {
                    PythonObjectLibrary lib = (this);
                    return tuple.isSequenceType(lib, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(tuple);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;

                try {
                    {
                        PythonObjectLibrary lib = this;
                        // The shared lookup node and profiles may already exist from
                        // isMappingType, so they are kept; the length lookup node and length
                        // profile are used by this message alone.
                        if (this.hasGetItemNode == null) {
                            this.hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                        }
                        this.isSequenceTypeNode__hasLenNode_ = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                        if (this.isLazyClass == null) {
                            this.isLazyClass = ConditionProfile.create();
                        }
                        this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                        if (this.getItemProfile == null) {
                            this.getItemProfile = ConditionProfile.create();
                        }
                        this.state_ = state = state | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return object.isSequenceType(lib, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 64 guards the fast path; it needs only the helpers shared with isSequenceType,
             * so if that message specialized first the set-up below creates nothing and just sets
             * the bit.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b1000000) != 0) {
                    PythonObjectLibrary lib = (this);
                    return tuple.isMappingType(lib, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(tuple);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;

                try {
                    {
                        PythonObjectLibrary lib = this;
                        if (this.hasGetItemNode == null) {
                            this.hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                        }
                        if (this.isLazyClass == null) {
                            this.isLazyClass = ConditionProfile.create();
                        }
                        if (this.getItemProfile == null) {
                            this.getItemProfile = ConditionProfile.create();
                        }
                        this.state_ = state = state | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return object.isMappingType(lib, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses no helpers and no state bit, so it calls the tuple directly even on the first
             * call.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                {
                    return ((PTuple) receiver).isIterable();
                }
            }

            /**
             * Bit 128 guards the fast path; methodLib, gotState and raise are shared with
             * lengthWithState, while the bool and len profiles and the boolean cast node belong to
             * this message.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b10000000) != 0) {
                    PythonObjectLibrary lib = (this);
                    return tuple.isTrueWithState(threadState, lib, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(tuple, threadState);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject object, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;

                try {
                    {
                        PythonObjectLibrary lib = this;
                        // Created only if lengthWithState has not already installed it, so both
                        // messages use the same method library.
                        if (this.methodLib == null) {
                            this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        if (this.gotState == null) {
                            this.gotState = ConditionProfile.create();
                        }
                        this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                        this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                        this.isTrueWithStateNode__castToBoolean_ = super.insert((CastToJavaBooleanNode.create()));
                        if (this.raise == null) {
                            this.raise = super.insert((PRaiseNode.create()));
                        }
                        this.state_ = state = state | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return object.isTrueWithState(threadState, lib, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 256 guards the fast path; the tuple receives only this library and the shared
             * methodLib.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if ((state & 0b100000000) != 0) {
                    PythonObjectLibrary lib = (this);
                    return tuple.isHashable(lib, this.methodLib);
                }
                // As in the other messages, the first call leaves compiled code before its helpers
                // are installed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(tuple);
            }

        }

    }

}
