/*
 * Connects buffer receivers to the Python object library through a cached library node. For each
 * supported message (mapping and sequence checks, iterability, truth, hashing, identity, equality,
 * index conversion), the node forwards the call to the matching receiver method, passing along
 * helper nodes and branch profiles it keeps in its own fields. Each message has a fast path that
 * tests one bit of state_ and calls straight through. It also has a slow path that takes the
 * node's lock, creates the helpers, sets the bit and then calls. Helpers shared by several
 * messages are created only while still null, while helpers owned by one message are assigned
 * unconditionally.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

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

/**
 * Groups the resolved library factory and the library export for buffer receivers.
 */
@GeneratedBy(PBuffer.class)
final class PBufferGen {

    /**
     * Resolved once when the class loads; every createDispatched call in the cached node uses it
     * to build child libraries that dispatch on whatever object they are later given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of the Python object library for buffer receivers; its nested Cached class keeps the
     * per-use helpers and the specialization state.
     */
    @GeneratedBy(PBuffer.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        // Each bit in state_ marks a specialization whose cached nodes and profiles are initialized.
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Every message casts its argument with castExact to this class, so a cached node
             * serves only receivers of exactly this class; the accepts assertion guards that
             * precondition.
             */
            private final Class<? extends PBuffer> receiverClass_;

            /**
             * Volatile so that all helper fields written before a bit is set in a slow path are
             * visible to any thread whose fast path later sees that bit; CompilationFinal lets
             * compiled code fold it, with changes announced through
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isTrueWithState, isHashable, hashWithState, equalsInternal and
             * asIndexWithState, so each slow path creates it only while it is still null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal; created only if still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isTrueWithState, hashWithState and asIndexWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType, as is isLazyClass; getItemProfile is
             * also shared with isIterable, so their slow paths guard creation with a null check.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields with a message prefix belong to that single message and are assigned
             * unconditionally in its slow path.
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

            @Override
            public boolean isMapping(Object arg) {
                // Assertions only run with assertions enabled; without them a foreign receiver
                // fails at the cast below.
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                // Read the volatile field once so the bit test and the call that follows work on
                // one snapshot.
                long state = state_;
                // Bit 0x10 is set only after isMappingNode__pythonTypeLibrary_ has been inserted,
                // so the field is non-null here.
                if ((state & 0x10L) != 0L) {
                    return receiver_.isMapping(this, isMappingNode__pythonTypeLibrary_);
                }
                // Leaves compiled code and invalidates it, so the recompiled code sees the fields
                // and the bit that the slow path is about to set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(receiver_);
            }

            /**
             * Every slow path in this class follows one pattern: lock, create missing helpers,
             * publish the bit, unlock, then call the receiver.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reread under the lock so that bits set by other threads in the meantime are kept
                // when this bit is ORed in.
                long state = state_;
                try {
                    // Inserting adopts the library as a child of this node, which it needs before
                    // it can be executed.
                    isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBufferGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // OR keeps the bits of other messages, e.g. a state of 0x20 becomes 0x30.
                    state_ = state | 0x10L;
                    // Unlocks before calling the receiver so Python-level work never runs while
                    // holding the lock; clearing hasLock stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMapping(this, isMappingNode__pythonTypeLibrary_);
                } finally {
                    // Only reached with the lock held if creating or inserting a helper threw
                    // before the unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x20L) != 0L) {
                    // Passes the same hasGetItemNode, isLazyClass and getItemProfile objects that
                    // isMappingType uses, so their profiles gather data from both messages.
                    return receiver_.isSequenceType(this, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(receiver_);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // May already exist if isMappingType specialized first; recreating it would
                    // discard that shared node.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Owned by this message alone, so it is assigned without a null check.
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state | 0x20L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSequenceType(this, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                // With state 0x30 (isMapping and isSequenceType ready), 0x30 & 0x40 is 0, so the
                // slow path runs and the state becomes 0x70.
                if ((state & 0x40L) != 0L) {
                    return receiver_.isMappingType(this, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(receiver_);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Any of these three may already come from isSequenceType, and getItemProfile
                    // may also come from isIterable.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state | 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMappingType(this, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x80L) != 0L) {
                    // The middle profile is getItemProfile, shared with the mapping and sequence
                    // checks.
                    return receiver_.isIterable(this, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(receiver_);
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The iter and next profiles belong to this message alone, so they are always
                    // created fresh.
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state | 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isIterable(this, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object arg, PArguments.ThreadState threadState) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x100L) != 0L) {
                    // Needs the most helpers of any message here: a dispatched library for method
                    // calls, the shared gotState and raise, its own bool and len profiles and a
                    // boolean cast node.
                    return receiver_.isTrueWithState(threadState, this, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // methodLib may come from any of the other messages that use it, so it is only
                    // created while null.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBufferGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The two profiles and the cast node below belong to isTrueWithState alone.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state | 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTrueWithState(threadState, this, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object arg) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x200L) != 0L) {
                    // Needs only the shared method library besides this library itself.
                    return receiver_.isHashable(this, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(receiver_);
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Reuses methodLib if isTrueWithState, hashWithState or equalsInternal created
                    // it first.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBufferGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state | 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isHashable(this, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object arg, PArguments.ThreadState threadState) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x400L) != 0L) {
                    // Combines the shared method library and raise node with a cast node that only
                    // this message owns.
                    return receiver_.hashWithState(threadState, this, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBufferGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // raise may already exist from isTrueWithState.
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Owned by hashWithState alone, so it is created without a null check.
                    hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    state_ = state | 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hashWithState(threadState, this, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object arg, Object other) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    // Identity check; it needs only the is-node and not this library.
                    return receiver_.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(receiver_, other);
            }

            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver_, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // equalsInternal uses the same is-node, so it is created only if still null.
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state | 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object arg, Object other, PArguments.ThreadState threadState) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                if ((state & 0x1000L) != 0L) {
                    // Passes two libraries: the shared methodLib and a result library that only
                    // equalsInternal owns, plus the shared gotState profile and is-node.
                    return receiver_.equalsInternal(other, threadState, this, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(receiver_, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver_, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBufferGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The result library is specific to equalsInternal and is built with its own
                    // dispatched library.
                    equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBufferGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // gotState and isNode may already come from isTrueWithState and isSame
                    // respectively.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state | 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.equalsInternal(other, threadState, this, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object arg, PArguments.ThreadState threadState) {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(arg, receiverClass_);
                long state = state_;
                // Bit 0x2000 marks asIndexWithState; the fast path uses isSubtypeNode, which no
                // other message here touches, along with the shared methodLib and raise.
                if ((state & 0x2000L) != 0L) {
                    return receiver_.asIndexWithState(threadState, this, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                // Same invalidation as the other messages before initializing the helpers for
                // index conversion.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(receiver_, threadState);
            }

        }
    }

}
