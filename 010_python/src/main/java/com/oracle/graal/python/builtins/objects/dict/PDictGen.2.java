/*
 * Exports PythonObjectLibrary messages for PDict receivers through a cached library node that
 * specializes on first use. Each public message reads one bit of state_: if the bit is set, it
 * calls the matching PDict method with the cached child nodes and profiles. If not, it leaves
 * compiled code, then under the node lock creates those helpers, sets the bit and delegates.
 * Helpers such as methodLib, gotState, raise, hasGetItemNode, isLazyClass and getItemProfile are
 * created once and shared by several messages. Length has a builtin and a subclassed case, and
 * exclude_ records that the builtin case has been given up.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the library export of PDict; it has no state of its own apart from the two resolved
 * factories.
 */
@GeneratedBy(PDict.class)
final class PDictGen {
    /**
     * Resolved once per class and used to create dispatched PythonObjectLibrary children, for
     * example methodLib and the per-message lib fields.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used to create the HashingStorageLibrary cached for the dict's storage in the builtin length
     * case.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * LibraryExport binding PDict to PythonObjectLibrary; it owns the Cached specialization shown
     * below.
     */
    @GeneratedBy(PDict.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library for one call site; its fields are written only while the lock is held and
         * are read without it on the fast path.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of active specializations. 0b1000 is builtin length, 0b10000 subclassed
             * length, and each bit from 0b100000 up to 0b100000000000 turns on one message, from
             * isMapping through hashWithState. Being volatile and compilation-final, compiled code
             * folds it as a constant, so every change must come after an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0b10 is set once length has moved to the subclassed case; after that the builtin
             * case is never tried again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by builtin length, subclassed length and isTrueWithState; each creates it
             * only if it is still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Dispatched library with a limit of 2, shared by subclassed length, isTrueWithState,
             * isHashable and hashWithState.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Cached for the dict storage seen when builtin length was chosen; accepts() on this
             * library is part of that case's guard.
             */
            @Node.Child private HashingStorageLibrary lengthWithState_builtin_storageLib_;
            @Node.Child private IsBuiltinClassProfile lengthWithState_builtin_profile_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic lengthWithState_builtin_lookupSelf_;
            @Node.Child private LookupAttributeInMRONode.Dynamic lengthWithState_builtin_lookupDict_;
            /**
             * These two profiles and lengthWithState_subclassed_lib_ belong only to the subclassed
             * length case and are set once it is chosen.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithState_subclassed_hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithState_subclassed_ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithState_subclassed_lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            /**
             * Slow path for length under the lock. It first tries to reuse the builtin case, then
             * tries to install it, and otherwise falls back to the subclassed case. The state_ and
             * exclude_ values are read after locking, so they reflect any specialization another
             * thread has already finished.
             */
            private int lengthWithStateAndSpecialize(PDict dict, PArguments.ThreadState threadState) {
                // The hasLock flag lets each branch release the lock before its delegated call,
                // while finally still releases it if an exception is thrown earlier.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    // Skip the builtin case entirely once it has been excluded.
                    if ((exclude & 0b10) == 0) {
                        boolean defaultsApply = false;
                        // Reuse the installed builtin helpers only if they are active, the cached
                        // storage library accepts the current storage, and the dict is builtin or
                        // resolves a builtin length.
                        if ((state & 0b1000) != 0 && lengthWithState_builtin_storageLib_.accepts(dict.getDictStorage()) && //
                                        (PDict.LengthWithState.isBuiltin(dict, lengthWithState_builtin_profile_) || PDict.LengthWithState.hasBuiltinLen(dict, lengthWithState_builtin_lookupSelf_, lengthWithState_builtin_lookupDict_))) {
                            defaultsApply = true;
                        }
                        // Fresh helpers are created and tested first, and are stored into the
                        // fields only if the guard passes. A failing probe therefore leaves the
                        // cached state unchanged.
                        if (!defaultsApply) {
                            IsBuiltinClassProfile lengthWithState_builtin_profile__ = insert(IsBuiltinClassProfile.create());
                            LookupInheritedAttributeNode.Dynamic lengthWithState_builtin_lookupSelf__ = insert(LookupInheritedAttributeNode.Dynamic.create());
                            LookupAttributeInMRONode.Dynamic lengthWithState_builtin_lookupDict__ = insert(LookupAttributeInMRONode.Dynamic.create());
                            // Install only when builtin is not active yet. If builtin is active
                            // but its storage library rejects this storage, the code reaches the
                            // subclassed case instead.
                            if ((PDict.LengthWithState.isBuiltin(dict, lengthWithState_builtin_profile__) || PDict.LengthWithState.hasBuiltinLen(dict, lengthWithState_builtin_lookupSelf__, lengthWithState_builtin_lookupDict__)) && (state & 0b1000) == 0) {
                                // The storage library is created for this dict's storage, so later
                                // dicts with another storage kind fail the accepts check above.
                                lengthWithState_builtin_storageLib_ = insert(HASHING_STORAGE_LIBRARY_.create(dict.getDictStorage()));
                                if (gotState == null) {
                                    gotState = ConditionProfile.create();
                                }
                                lengthWithState_builtin_profile_ = insert(lengthWithState_builtin_profile__);
                                lengthWithState_builtin_lookupSelf_ = insert(lengthWithState_builtin_lookupSelf__);
                                lengthWithState_builtin_lookupDict_ = insert(lengthWithState_builtin_lookupDict__);
                                state |= 0b1000;
                                state_ = state;
                                defaultsApply = true;
                            }
                        }
                        // Release the lock before the builtin computation so that it runs without
                        // the lock held.
                        if (defaultsApply) {
                            lock.unlock();
                            hasLock = false;
                            return PDict.LengthWithState.doBuiltin(dict, threadState, lengthWithState_builtin_storageLib_, gotState, lengthWithState_builtin_profile_, lengthWithState_builtin_lookupSelf_, lengthWithState_builtin_lookupDict_);
                        }
                    }
                    {
                        // The subclassed case passes this library as the receiver library and uses
                        // separate dispatched libraries for method lookup and calls.
                        PythonObjectLibrary lengthWithState_subclassed_plib_ = null;
                        lengthWithState_subclassed_plib_ = this;
                        // Reuse the shared helpers if another message already created them; the
                        // profiles specific to this case are always recreated.
                        if (methodLib == null) {
                            methodLib = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                        if (gotState == null) {
                            gotState = ConditionProfile.create();
                        }
                        lengthWithState_subclassed_hasLen_ = ConditionProfile.create();
                        lengthWithState_subclassed_ltZero_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = insert((PRaiseNode.create()));
                        }
                        // A dispatched limit of 1 here, versus 2 for methodLib.
                        lengthWithState_subclassed_lib_ = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                        // Excluding builtin makes the choice final, so the fast path never
                        // alternates between the two length cases.
                        exclude |= 0b10;
                        exclude_ = exclude;
                        // 0xfffffff7 is an int literal that sign-extends to a long with only bit 3
                        // clear, so upper bits survive. For example, state 0b1001000 becomes
                        // 0b1000000, and the next line turns it into 0b1010000.
                        state = state & 0xfffffff7 /* remove builtin */;
                        state |= 0b10000;
                        state_ = state;
                        // The state is published before the delegated call, so concurrent callers
                        // see the subclassed case as active.
                        lock.unlock();
                        hasLock = false;
                        return PDict.LengthWithState.doSubclassed(dict, threadState, lengthWithState_subclassed_plib_, methodLib, gotState, lengthWithState_subclassed_hasLen_, lengthWithState_subclassed_ltZero_, raise, lengthWithState_subclassed_lib_);
                    }
                } finally {
                    // Reached with the lock still held only when an exception was thrown before
                    // one of the explicit unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: the asserts require an accepted receiver and an adopted node, which is
             * what makes the cast to PDict valid.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // With the bit set, the call goes straight to PDict.isMapping with this library
                // and the cached type library.
                if ((state & 0b100000) != 0 /* is-active isMapping */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return dict.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                // Invalidate compiled code before specializing, because the state_ and child
                // fields are about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(dict);
            }

            /**
             * Creates the type library under the lock and marks isMapping active. If this runs
             * twice, the second call simply replaces the child and sets the same bit.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib_ = null;
                    isMappingNode__plib_ = this;
                    // Always inserted anew; unlike the shared fields, it is not guarded by a null
                    // check.
                    isMappingNode__pythonTypeLibrary_ = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    state |= 0b100000;
                    state_ = state;
                    // Unlock before delegating, as every specialize method here does, so the
                    // receiver method runs without the lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMapping(isMappingNode__plib_, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isSequenceType; it uses the shared getitem lookup, lazy-class and
             * getitem profiles, plus its own len lookup and len profile.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // All six helpers were installed before this bit was set, so none of them is null
                // here.
                if ((state & 0b1000000) != 0 /* is-active isSequenceType */) {
                    PythonObjectLibrary isSequenceTypeNode__lib_ = this;
                    return dict.isSequenceType(isSequenceTypeNode__lib_, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(dict);
            }

            /**
             * Installs the helpers for isSequenceType and marks it active.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib_ = null;
                    isSequenceTypeNode__lib_ = this;
                    // hasGetItemNode, isLazyClass and getItemProfile are also used by
                    // isMappingType, so each is created only if still missing.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    // The len lookup and len profile belong only to isSequenceType and are
                    // recreated unconditionally.
                    isSequenceTypeNode__hasLenNode_ = insert((LookupAttributeInMRONode.Dynamic.create()));
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state |= 0b1000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSequenceType(isSequenceTypeNode__lib_, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isMappingType; it needs only the three helpers it shares with
             * isSequenceType.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // The shared helpers may have been created by isSequenceType, but this bit alone
                // decides whether the fast path is taken.
                if ((state & 0b10000000) != 0 /* is-active isMappingType */) {
                    PythonObjectLibrary isMappingTypeNode__lib_ = this;
                    return dict.isMappingType(isMappingTypeNode__lib_, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(dict);
            }

            /**
             * Creates whichever shared helpers are still missing and marks isMappingType active;
             * it adds no child of its own.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib_ = null;
                    isMappingTypeNode__lib_ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state |= 0b10000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMappingType(isMappingTypeNode__lib_, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isIterable; getItemProfile is shared, while the iter and next profiles
             * are its own.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Active once isIterableNode_AndSpecialize has created both of its own profiles.
                if ((state & 0b100000000) != 0 /* is-active isIterable */) {
                    PythonObjectLibrary isIterableNode__plib_ = this;
                    return dict.isIterable(isIterableNode__plib_, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(dict);
            }

            /**
             * Creates the isIterable profiles, reuses getItemProfile if present, and sets bit
             * 0b100000000.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib_ = null;
                    isIterableNode__plib_ = this;
                    // The iter and next profiles are replaced each time this runs; getItemProfile
                    // keeps its existing instance.
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state |= 0b100000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIterable(isIterableNode__plib_, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for truthiness with thread state. It passes the shared methodLib, gotState
             * and raise together with its own bool and len profiles and the boolean cast node.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Bit 0b1000000000 is set only after every argument below has been created.
                if ((state & 0b1000000000) != 0 /* is-active isTrueWithState */) {
                    PythonObjectLibrary isTrueWithStateNode__lib_ = this;
                    return dict.isTrueWithState(threadState, isTrueWithStateNode__lib_, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(dict, threadState);
            }

            /**
             * Installs the truthiness helpers. methodLib, gotState and raise may already exist
             * from subclassed length or other messages and are then kept.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib_ = null;
                    isTrueWithStateNode__lib_ = this;
                    // Created with a dispatched limit of 2, the same as in the length case, so
                    // either message may create it first.
                    if (methodLib == null) {
                        methodLib = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Only the hasBool, hasLen and cast helpers are private to this message and
                    // are always recreated.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = insert((CastToJavaBooleanNode.create()));
                    if (raise == null) {
                        raise = insert((PRaiseNode.create()));
                    }
                    state |= 0b1000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(threadState, isTrueWithStateNode__lib_, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isHashable; it needs only this library and the shared methodLib.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Active once methodLib exists and bit 0b10000000000 is set.
                if ((state & 0b10000000000) != 0 /* is-active isHashable */) {
                    PythonObjectLibrary isHashableNode__lib_ = this;
                    return dict.isHashable(isHashableNode__lib_, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(dict);
            }

            /**
             * Ensures methodLib exists and marks isHashable active.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib_ = null;
                    isHashableNode__lib_ = this;
                    // If subclassed length or isTrueWithState already created methodLib, the same
                    // instance is reused here.
                    if (methodLib == null) {
                        methodLib = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    state |= 0b10000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isHashable(isHashableNode__lib_, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for hashing with thread state; it shares methodLib and raise and uses its
             * own cast-to-long node.
             */
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // Bit 0b100000000000 marks hashWithState active; otherwise the code specializes
                // first.
                if ((state & 0b100000000000) != 0 /* is-active hashWithState */) {
                    PythonObjectLibrary hashWithStateNode__lib_ = this;
                    return dict.hashWithState(threadState, hashWithStateNode__lib_, methodLib, raise, hashWithStateNode__castToLong_);
                }
                // As in the other messages, compiled code is invalidated before the slow path
                // changes the cached fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(dict, threadState);
            }

        }
    }
}
