/*
 * Serves PythonObjectLibrary messages for PBuiltinIterator receivers from a cached, node-based
 * library that builds its helper nodes and condition profiles the first time each message is used.
 * Each public message casts the receiver to the exact receiver class and tests one bit of state_.
 * If the bit is set, it forwards straight to the matching PBuiltinIterator method with the cached
 * helpers. If not, it leaves compiled code and calls a private _AndSpecialize method, which
 * creates the missing helpers under the lock, sets the bit, unlocks and then delegates. Several
 * helpers are shared by more than one message, so each is created only once.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * Resolved once for the whole class; every dispatched PythonObjectLibrary child below is
     * created from it, with the int argument as the dispatch limit (1, 2 or 3 here).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBuiltinIterator; the Cached nested class holds the
     * per-call-site state.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-based library instance: its helpers are child nodes inserted into this node, which
         * is why the second assert in each message requires an adopting RootNode.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class given to CompilerDirectives.castExact in every message, so
             * compiled code can treat the receiver as that concrete class.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            // each bit marks an export whose cached nodes and profiles are already set up
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isTrueWithState, isHashable, hashWithState and equalsInternal, and passed
             * to asIndexWithState; whichever of the first four specializes first creates it with
             * dispatch limit 2, and the rest reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared between isTrueWithState and equalsInternal; each creates it only if it is
             * still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isTrueWithState and hashWithState, and passed to asIndexWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType, each of which inserts it only when it is
             * null.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Shared by isSequenceType and isMappingType.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by isSequenceType, isMappingType and isIterable; the first of them to
             * specialize creates it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Passed to asIndexWithState on its fast path.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields whose names carry a message prefix belong to that message alone, so its
             * specialization creates them without a null check.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            /**
             * Takes the lock, installs a type library with dispatch limit 1, sets bit 0x10 and
             * calls isMapping with this library as the object library. The lock is released before
             * delegating, so code that calls back into this library does not run while the lock is
             * held. The finally block unlocks only when that early release was not reached, for
             * example when insert throws.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject $value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reads state_ once under the lock and ORs in the new bit, so bits set by
                    // earlier specializations are kept. For example, 0x20 becomes 0x30.
                    long state = state_;
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Only isMapping uses this field, so it is overwritten without a null check.
                    isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    // Delegation uses the local and the field that were just set, after the lock
                    // is released.
                    return $value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object receiver) {
                // Both asserts run only with assertions enabled. They check that this cached
                // instance matches the receiver and has been adopted into a tree.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Fails if the receiver is not exactly receiverClass_. Code that passed the
                // accepts assert satisfies this.
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x20 is set only after hasGetItemNode, the length lookup, isLazyClass, the
                // length profile and getItemProfile all exist, so the fast path reads them without
                // the lock.
                if ((state_ & 0x20L) != 0L) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return iterator.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                // Discards compiled code that folded the bit as clear, so the code compiled later
                // takes the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(iterator);
            }

            /**
             * Creates the helpers that isSequenceType needs under the lock, sets bit 0x20, unlocks
             * and delegates.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject $value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // May already exist if isMappingType specialized first; reusing it keeps a
                    // single lookup node for both messages.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Only isSequenceType uses the length lookup, so it is inserted
                    // unconditionally.
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every helper field is written; reversing the
                    // order would let the fast path read a null helper.
                    state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    // Passes this library and the five helpers; the boolean result comes from
                    // PBuiltinIterator.isSequenceType.
                    return $value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode,
                            isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x40 guards the three helpers that isMappingType shares with isSequenceType.
                // For example, if state_ already holds 0x20, no node is created here and only the
                // bit is added, giving 0x60.
                if ((state_ & 0x40L) != 0L) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return iterator.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                // Invalidate before specializing, for the same reason as in isSequenceType.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(iterator);
            }

            /**
             * Every helper here is shared, so each one is created only if no earlier message has
             * made it.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject $value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Sets bit 0x40 only after the three helpers exist.
                    state_ = state |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return $value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass,
                            getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x80 guards both iteration profiles and the shared getItemProfile.
                if ((this.state_ & 0x80L) != 0L) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return iterator.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(iterator);
            }

            /**
             * The two iteration profiles are private to isIterable and are always created.
             * getItemProfile is reused if a sequence or mapping check made it first.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject $value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    // Publishes bit 0x80 only after the three profiles exist.
                    state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return $value.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile,
                            isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x100 guards methodLib, gotState, both protocol profiles, the boolean cast
                // node and raise.
                if ((this.state_ & 0x100L) != 0L) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    // threadState is passed through unchanged to PBuiltinIterator.isTrueWithState
                    // together with the cached helpers.
                    return iterator.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Creates the helpers for isTrueWithState. The shared ones (methodLib, gotState,
             * raise) are created only if missing; the ones with the isTrueWithState prefix are
             * always created.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject $value,
                    PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        // Dispatch limit 2; the same call appears in every message that can be
                        // first to need methodLib.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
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
                    // Publishes bit 0x100 after all six helpers are set.
                    state_ = state |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return $value.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState,
                            isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_,
                            isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x200 depends only on methodLib, so isHashable adds no node of its own.
                if ((state_ & 0x200L) != 0L) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return iterator.isHashable(isHashableNode__lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(iterator);
            }

            /**
             * If another message has already made methodLib, this specialization only sets bit
             * 0x200.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject $value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return $value.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x400 guards methodLib, raise and the exact-long cast node that
                // hashWithState uses.
                if ((state_ & 0x400L) != 0L) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return iterator.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * For example, after isTrueWithState has specialized, methodLib and raise exist, and
             * only the cast node is created here before bit 0x400 is set.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject $value,
                    PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Private to hashWithState, so it is inserted without a null check.
                    hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    state_ = state |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return $value.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x800 guards isNode only; unlike the other messages, isSame receives no
                // library argument.
                if ((state_ & 0x800L) != 0L) {
                    return iterator.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(iterator, other);
            }

            /**
             * Creates isNode if equalsInternal has not already done so, then sets bit 0x800.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject $value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return $value.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x1000 guards methodLib, the result library, gotState and isNode. Its int
                // result comes from PBuiltinIterator.equalsInternal.
                if ((this.state_ & 0x1000L) != 0L) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return iterator.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(iterator, other, threadState);
            }

            /**
             * Reuses methodLib, gotState and isNode when other messages made them. The result
             * library is always created with dispatch limit 3.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject $value, Object other,
                    PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Publishes bit 0x1000 after the four helpers are in place.
                    state_ = state |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return $value.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // Bit 0x2000 guards the asIndexWithState helpers: methodLib, the result library,
                // raise, isSubtypeNode and the two asIndexWithState profiles.
                if ((state_ & 0x2000L) != 0L) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return iterator.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                // Leaves compiled code before specializing asIndexWithState, as in every other
                // message here.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(iterator, threadState);
            }
        }
    }

}
