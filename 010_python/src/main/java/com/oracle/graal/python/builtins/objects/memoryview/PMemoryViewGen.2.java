/*
 * Answers Python object-protocol queries for PMemoryView receivers, such as type checks,
 * truthiness, hashing, identity, equality and index conversion, by passing each one to the
 * matching PMemoryView method together with helper nodes and profiles cached on the Cached
 * library. Each message owns one bit of the shared state_ word. A public method reads that word
 * once and, if its bit is set, calls the receiver straight away with the cached helpers. If the
 * bit is clear, it deoptimizes and calls a specializing method, which takes the node lock, creates
 * the helpers, sets the bit and then makes the same call. Several helpers are shared between
 * messages, so whichever message specializes first creates them and later ones reuse them.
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

// Generated library dispatch for the memory view type. It holds the cached, specializing
// entry points of the Python object library: each public method checks a state bit and
// either runs the cached path or specializes the node chain.
@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Resolved once when the class is initialized. Specializers call createDispatched on it to
     * build nested object libraries, using a cache limit of 1 for the mapping check, 2 for
     * methodLib and 3 for the equality result library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for memory views. Its Cached subclass is the node-based
     * instance that keeps specialized helpers in fields between calls.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Final exact receiver class. Every public method passes it to castExact so the
             * receiver is treated as exactly that class rather than some subclass of PMemoryView.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * One bit per activated message, from 0b10000 for isMapping up to 0b10000000000000 for
             * asIndexWithState. It is compilation-final, so compiled code folds it as a constant.
             * It is volatile, so a thread that reads a set bit also sees the helper fields stored
             * before that bit was written.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with limit 2, shared by the truthiness, hashability, hash,
             * equality and index paths. The truthiness, hashability, hash and equality
             * specializers create it only while it is still null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal. Each of their specializers
             * creates it only if the other has not.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by the truthiness, hash and index paths, and created lazily on
             * first need.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * MRO lookup shared by isSequenceType and isMappingType. Either specializer creates it
             * if missing.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by the sequence-type, mapping-type and iterable paths, so any of the three
             * specializers may be the one that creates it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Identity node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Used only by isMapping, so its specializer assigns it without a null check, with
             * dispatch limit 1.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Second MRO lookup owned by isSequenceType alone, passed alongside the shared
             * hasGetItemNode.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            /**
             * The two iteration profiles below belong only to isIterable. getItemProfile is
             * borrowed from the shared set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Dispatched library with limit 3, used only by equalsInternal.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * The index path keeps its own result library and two profiles, separate from
             * equalsInternal's result library.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            @Override
            public boolean isMapping(Object receiver_) {
                // These assertions run only with assertions enabled. The receiver must be one this
                // library accepts, and the library must be adopted under a root node because
                // insert and getLock work through the node tree.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Exact cast to receiverClass_ lets compiled code rely on the precise receiver
                // class. The specializer then takes it as a PythonAbstractObject.
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                // Single read of the volatile field into a local, so the test below uses one
                // consistent snapshot.
                long state = state_;
                if ((state & 0b10000L) != 0L /* is-active isMappingNode(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                    // The library passes itself, so the memory view's method sends follow-up
                    // messages on the receiver back through this same cached instance.
                    PythonObjectLibrary plib__ = this;
                    return receiver.isMapping(plib__, isMappingNode__pythonTypeLibrary_);
                }
                // Bit is clear. Compiled code that folded the old state_ is discarded before the
                // state changes, and specialization runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(receiver);
            }

            /**
             * Specializes under the node lock: it creates the helpers, sets the message's bit,
             * publishes state_, releases the lock, and only then calls the receiver. The other
             * specializers follow the same steps and differ only in which helpers they create or
             * reuse.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is reread after locking, so bits set by another specializer while this
                // thread waited are kept when the new bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    // Created without a null check because no other message uses this field.
                    isMappingNode__pythonTypeLibrary_ = super.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state |= 0b10000L; /* add-active isMappingNode(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */
                    // The volatile write comes after the helper is stored, so a fast path that
                    // sees bit 0b10000 never reads a null helper.
                    state_ = state;
                    // The lock is released before calling the receiver because that call may
                    // re-enter this library through plib. Clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMapping(plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    // Reached with the lock still held only if something failed before the
                    // explicit unlock, for example insert or a create call throwing.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b100000L) != 0L /* is-active isSequenceTypeNode(PythonAbstractObject, PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib__ = this;
                    // Argument order follows the receiver's parameter list: shared getitem lookup,
                    // own len lookup, lazy-class profile, own len profile, then shared getitem
                    // profile.
                    return receiver.isSequenceType(lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(receiver);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    // Reused if isMappingType specialized first. The two fields after it are owned
                    // here and always freshly assigned.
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
                    // Example: if isMappingType had already set 0b1000000 (64), state becomes 64 |
                    // 32 = 96, and both fast paths then hit.
                    state |= 0b100000L; /* add-active isSequenceTypeNode(PythonAbstractObject, PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSequenceType(lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b1000000L) != 0L /* is-active isMappingTypeNode(PythonAbstractObject, PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib__ = this;
                    // Uses only helpers shared with the sequence-type path and owns none, so its
                    // specializer is all null checks.
                    return receiver.isMappingType(lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(receiver);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    // Each of the three helpers is created only if isSequenceType or isIterable
                    // has not already done so.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state |= 0b1000000L; /* add-active isMappingTypeNode(PythonAbstractObject, PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMappingType(lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b10000000L) != 0L /* is-active isIterableNode(PythonAbstractObject, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary plib__ = this;
                    // getItemProfile sits between the two iterable-only profiles, matching the
                    // receiver method's parameter order.
                    return receiver.isIterable(plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(receiver);
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    // Owned iterable profiles are assigned unconditionally, while the shared
                    // getItemProfile is null-checked.
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state |= 0b10000000L; /* add-active isIterableNode(PythonAbstractObject, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIterable(plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b100000000L) != 0L /* is-active isTrueWithStateNode(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) {
                    PythonObjectLibrary plib__ = this;
                    // Passes the thread state first, then this library, methodLib for the
                    // receiver's method lookups, and three profiles, the boolean cast and the
                    // raise node.
                    return receiver.isTrueWithState(threadState, plib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(receiver, threadState);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    // methodLib, gotState and raise may already exist from the hash, hashability
                    // or equality specializations, so they are only created when null.
                    if (methodLib == null) {
                        methodLib = super.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These three helpers belong only to truthiness and are always assigned here.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state |= 0b100000000L; /* add-active isTrueWithStateNode(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(threadState, plib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000L) != 0L /* is-active isHashableNode(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib__ = this;
                    // Needs only this library and methodLib. Example: a first call with state_ 0
                    // finds 0 & 512 == 0, specializes, and leaves state_ at 512.
                    return receiver.isHashable(plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(receiver);
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    // Often the only step here, since methodLib may already come from the
                    // truthiness, hash or equality path. Then specializing just sets bit 512.
                    if (methodLib == null) {
                        methodLib = super.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 0b1000000000L; /* add-active isHashableNode(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isHashable(plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b10000000000L) != 0L /* is-active hashWithStateNode(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    PythonObjectLibrary plib__ = this;
                    // Example: after isHashable set 512, the first hash call sees bit 1024 clear.
                    // After specializing, state_ is 512 | 1024 = 1536.
                    return receiver.hashWithState(threadState, plib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(receiver, threadState);
            }

            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    // methodLib and raise are reused when present. The cast-to-long node is owned
                    // by this message and always created.
                    if (methodLib == null) {
                        methodLib = super.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state |= 0b10000000000L; /* add-active hashWithStateNode(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(threadState, plib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b100000000000L) != 0L /* is-active isSameNode(PythonAbstractObject, Object, IsNode) */) {
                    // Identity only: no library is passed, just the shared isNode.
                    return receiver.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(receiver, other);
            }

            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Skipped if equalsInternal already created the identity node.
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state |= 0b100000000000L; /* add-active isSameNode(PythonAbstractObject, Object, IsNode) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver_, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000000L) != 0L /* is-active equalsInternalNode(PythonAbstractObject, Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */) {
                    PythonObjectLibrary plib__ = this;
                    // Combines this library, methodLib, its own result library, the shared
                    // gotState profile and the shared isNode.
                    return receiver.equalsInternal(other, threadState, plib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(receiver, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Always created, with dispatch limit 3, since no other message uses this
                    // field.
                    equalsInternalNode__resultLib_ = super.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Reused if isSame specialized first, otherwise created here for both
                    // messages.
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state |= 0b1000000000000L; /* add-active equalsInternalNode(PythonAbstractObject, Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, plib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0b10000000000000 (8192), the highest used here. The fast path passes this
                // library, methodLib, the index result library, raise, the subtype node and two
                // profiles.
                if ((state & 0b10000000000000L) != 0L /* is-active asIndexWithStateNode(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib__ = this;
                    return receiver.asIndexWithState(threadState, lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                // Same fallback as the other messages: invalidate compiled code, then specialize
                // under the lock and compute the index for this call.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(receiver, threadState);
            }

        }
    }
}
