/*
 * Exports PythonObjectLibrary messages for PBaseSet through a cached library node that specializes
 * itself on first use. Each message reads the state_ bitmask. If its bit is set, it calls the
 * matching PBaseSet method directly, passing helper nodes and profiles kept in fields. If the bit
 * is clear, it leaves compiled code and calls a matching _AndSpecialize method. That method, while
 * holding the node's lock, creates and inserts the helpers, publishes the bit and releases the
 * lock before delegating to the same PBaseSet method. Helpers shared by several messages are
 * created only when still null, so whichever message specializes first creates them and the others
 * reuse them.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds only static library factories and the export classes for PBaseSet.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Resolved once when the class loads. Used to create the dispatched PythonObjectLibrary
     * children stored in methodLib and isMappingNode__pythonTypeLibrary_.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Storage library factory. The lengthWithState specialization uses it both for a cached
     * instance bound to receiver.set and for an uncached fallback.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBaseSet. Its Cached node below implements the exported
     * messages.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitmask of active specializations, written only under the lock. 0b1000 and 0b10000
             * are the cached and uncached lengthWithState variants. 0b100000 through
             * 0b10000000000000 are one bit each for isMapping through equalsInternal. It is
             * volatile, so a thread that reads a set bit also sees the helper fields written
             * before it was published.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bitmask of specializations ruled out for good. Bit 0b10 means the cached
             * lengthWithState variant has been given up in favour of the uncached one.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Attribute lookup shared by isSequenceType and isMappingType. Whichever of them
             * specializes first creates it.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Shared profiles. isLazyClass is used by isSequenceType and isMappingType, and
             * getItemProfile additionally by isIterable. Each is created only if still null.
             */
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Dispatched library shared by isTrueWithState, isHashable, hashWithState and
             * equalsInternal, passed to PBaseSet as a second library next to this node.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal.
             */
            @CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by isTrueWithState and hashWithState.
             */
            @Child private PRaiseNode raise;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Identity-test node shared by isSame and equalsInternal.
             */
            @Child private IsExpressionNode.IsNode isNode;

            /**
             * Exact receiver class. castExact narrows each receiver to it, so compiled code can
             * treat the receiver as that concrete class.
             */
            private final Class<? extends PBaseSet> receiverClass_;

            /**
             * Library with a dispatch limit of 1. PBaseSet.isMapping receives it as the second
             * library argument, with this node as the first.
             */
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Lookup node and profile used only by isSequenceType, so its specializer assigns them
             * without a null check.
             */
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            /**
             * Cast node and two profiles used only by isTrueWithState.
             */
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Storage library bound to the storage of the first receiver that reached the cached
             * lengthWithState branch. It is used only while state bit 0b1000 is set and it accepts
             * the current storage.
             */
            @Child private HashingStorageLibrary lengthWithStateNode__lengthWithState0_lib_;
            /**
             * The cached and uncached lengthWithState variants each have their own profile, so
             * each keeps its own branch statistics.
             */
            @CompilationFinal private ConditionProfile lengthWithStateNode__lengthWithState0_gotState_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__lengthWithState1_gotState_;
            /**
             * Profiles used only by isIterable, next to the shared getItemProfile.
             */
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;

            /**
             * Installs a lengthWithState variant for the receiver's storage and returns the
             * length. The cached variant is tried first unless excluded. If a cached library is
             * already installed but rejects this storage, control falls to the uncached variant,
             * which then excludes the cached one. Example: a first call with storage A binds the
             * library to A and sets 0b1000. A later call here with storage B that the library
             * rejects ends with exclude_ 0b10 and state bit 0b10000 instead of 0b1000.
             */
            private int lengthWithStateNode_AndSpecialize(PBaseSet receiver,
                            PArguments.ThreadState threadState_) {
                // The lock serializes specialization, so two threads cannot both create and insert
                // nodes for the same field. hasLock records whether the finally block still has to
                // release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Both masks are edited in locals and written back with single assignments
                    // after the helper fields are set.
                    long state = state_;
                    int exclude = exclude_;
                    // The cached variant is considered only while bit 0b10 of exclude is clear.
                    if ((exclude & 0b10) == 0 /* is-not lengthWithState(ThreadState, ConditionProfile, HashingStorageLibrary) */) {
                        boolean lengthWithStateNode__lengthWithState0_duplicateFound_ = false;
                        // Reuses the installed cached library only if it accepts this receiver's
                        // storage.
                        if ((state & 0b1000) != 0 /* is lengthWithStateNode__lengthWithState0_cached_state_ */  && lengthWithStateNode__lengthWithState0_lib_.accepts(receiver.set)) {
                            lengthWithStateNode__lengthWithState0_duplicateFound_ = true;
                        }
                        // Creates a cached library only when none is installed. An installed
                        // library that rejected the storage is not replaced here; the uncached
                        // path is taken instead.
                        if (!lengthWithStateNode__lengthWithState0_duplicateFound_ && ((state & 0b1000) == 0) /* only-active lengthWithStateNode__lengthWithState0_cached_state_ */) {
                            lengthWithStateNode__lengthWithState0_gotState_ = ConditionProfile.create();
                            // Created for receiver.set and inserted so this node adopts it.
                            lengthWithStateNode__lengthWithState0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(receiver.set));
                            // The profile and library are assigned before state_ is written, so a
                            // reader that sees the bit finds both fields set.
                            state |= 0b1000 /* add lengthWithStateNode__lengthWithState0_cached_state_ */;
                            state_ = state;
                            lengthWithStateNode__lengthWithState0_duplicateFound_ = true;
                        }
                        if (lengthWithStateNode__lengthWithState0_duplicateFound_) {
                            // The lock is released before calling into PBaseSet, so the length
                            // computation runs without holding it.
                            lock.unlock();
                            hasLock = false;
                            return receiver.lengthWithState(threadState_, lengthWithStateNode__lengthWithState0_gotState_, lengthWithStateNode__lengthWithState0_lib_);
                        }
                    }
                    // Reached when the cached variant is excluded, or when the installed cached
                    // library rejects the storage.
                    HashingStorageLibrary lengthWithStateNode__lengthWithState1_lib__ = null;
                    {
                        // While the uncached library runs, this node is installed as the current
                        // encapsulating node. The finally block restores the previous node even if
                        // lengthWithState throws.
                        Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            lengthWithStateNode__lengthWithState1_gotState_ = ConditionProfile.create();
                            lengthWithStateNode__lengthWithState1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(receiver.set);
                            // Exclusion is permanent, and both exclude_ and the local copy get bit
                            // 0b10, so later passes skip the cached branch.
                            exclude_ = exclude |= 0b10 /* add-exclude lengthWithState(ThreadState, ConditionProfile, HashingStorageLibrary) */;
                            // Clearing 0b1000 while adding 0b10000 leaves only the uncached
                            // lengthWithState variant marked.
                            state = state & ~(0b1000 /* remove lengthWithStateNode__lengthWithState0_cached_state_ */);
                            state |= 0b10000 /* add lengthWithStateNode__lengthWithState1_cached_state__ */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return receiver.lengthWithState(threadState_, lengthWithStateNode__lengthWithState1_gotState_, lengthWithStateNode__lengthWithState1_lib__);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev_);
                        }
                    }
                } finally {
                    // Releases the lock only if no path above already did. This also covers
                    // exceptions thrown while the lock was held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b100000 is set, the type library already exists and the call goes straight
             * to PBaseSet.isMapping.
             */
            @Override
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The asserts check that the receiver is accepted and that the node is adopted
                // under a RootNode. The cast then relies on receiverClass_.
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b100000) != 0 /* is-active isMapping(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                    return receiver.isMapping(this, isMappingNode__pythonTypeLibrary_);
                } else {
                    // Compiled code is invalidated before specializing, so no compiled code keeps
                    // using the old @CompilationFinal state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(receiver);
                }
            }

            /**
             * Installs the isMapping helper under the lock and answers the triggering call.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    long state = state_;
                    // Used only by isMapping, so it is created without a null check.
                    isMappingNode__pythonTypeLibrary_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state |= 0b100000 /* add-active isMapping(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b1000000 is set, calls PBaseSet.isSequenceType with both lookup nodes and
             * three profiles. Otherwise it invalidates and specializes.
             */
            @Override
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b1000000) != 0 /* is-active isSequenceType(PythonAbstractObject, PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    return receiver.isSequenceType(this, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the isSequenceType helpers. The shared lookup node and profiles are kept if
             * isMappingType or isIterable made them first, so the messages then use the same
             * instances.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    long state = state_;
                    // A null check is needed because isMappingType may already have created this
                    // node.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = this.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Fields used only by this message are assigned without a null check.
                    this.isSequenceTypeNode__hasLenNode_ = this.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    state |= 0b1000000 /* add-active isSequenceType(PythonAbstractObject, PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSequenceType(isSequenceTypeNode__lib__, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b10000000 is set, calls PBaseSet.isMappingType using only helpers shared
             * with isSequenceType and isIterable.
             */
            @Override
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b10000000) != 0 /* is-active isMappingType(PythonAbstractObject, PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */) {
                    return receiver.isMappingType(this, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(receiver);
                }
            }

            /**
             * Ensures the shared lookup node and profiles exist. If isSequenceType specialized
             * first, only the state bit is added here.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    long state = state_;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = this.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    state |= 0b10000000 /* add-active isMappingType(PythonAbstractObject, PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMappingType(isMappingTypeNode__lib__, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b100000000 is set, calls PBaseSet.isIterable. getItemProfile is shared,
             * while the other two profiles belong to this message.
             */
            @Override
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b100000000) != 0 /* is-active isIterable(PythonAbstractObject, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    return receiver.isIterable(this, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the two isIterable profiles and the shared getItemProfile if missing, then
             * publishes bit 0b100000000.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    long state = state_;
                    // The iter and next profiles belong only to isIterable.
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    state |= 0b100000000 /* add-active isIterable(PythonAbstractObject, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIterable(isIterableNode__plib__, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b1000000000 is set, calls PBaseSet.isTrueWithState with this node,
             * methodLib, the shared gotState and raise, and its own two profiles and boolean cast.
             */
            @Override
            public boolean isTrueWithState(Object receiver_, PArguments.ThreadState threadState_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000) != 0 /* is-active isTrueWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) {
                    return receiver.isTrueWithState(threadState_, this, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(receiver, threadState_);
                }
            }

            /**
             * Installs the isTrueWithState helpers. methodLib, gotState and raise are reused if
             * another message already created them.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    long state = state_;
                    // Dispatched library with a limit of 2. It is shared with other messages and
                    // created here only if missing.
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Profiles and cast node that only this message uses are created
                    // unconditionally.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = this.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state |= 0b1000000000 /* add-active isTrueWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(threadState_, isTrueWithStateNode__lib__, methodLib, gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b10000000000 is set, calls PBaseSet.isHashable, which needs only this node
             * and the shared methodLib.
             */
            @Override
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b10000000000) != 0 /* is-active isHashable(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */) {
                    return receiver.isHashable(this, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Ensures methodLib exists, then publishes bit 0b10000000000.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    long state = state_;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 0b10000000000 /* add-active isHashable(PythonAbstractObject, PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b100000000000 is set, calls PBaseSet.hashWithState with methodLib, raise and
             * a long-cast node of its own.
             */
            @Override
            public long hashWithState(Object receiver_, PArguments.ThreadState threadState_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b100000000000) != 0 /* is-active hashWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    return receiver.hashWithState(threadState_, this, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(receiver, threadState_);
                }
            }

            /**
             * Installs the hashWithState helpers, reusing methodLib and raise when present.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    long state = state_;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // The exact long cast is used only by hashWithState.
                    this.hashWithStateNode__castToLong_ = this.insert(CastToJavaLongExactNode.create());
                    state |= 0b100000000000 /* add-active hashWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(threadState_, hashWithStateNode__lib__, methodLib, raise, this.hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b1000000000000 is set, calls PBaseSet.isSame with the shared identity node.
             */
            @Override
            public boolean isSame(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000000) != 0 /* is-active isSame(PythonAbstractObject, Object, IsExpressionNode.IsNode) */) {
                    return receiver.isSame(other, this.isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(receiver, other);
                }
            }

            /**
             * Creates the identity node if equalsInternal has not already done so, then publishes
             * bit 0b1000000000000.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (this.isNode == null) {
                        this.isNode = this.insert(IsExpressionNode.IsNode.create());
                    }
                    state |= 0b1000000000000 /* add-active isSame(PythonAbstractObject, Object, IsExpressionNode.IsNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, this.isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0b10000000000000 is set, calls PBaseSet.equalsInternal with this node,
             * methodLib, equalsInternalNode__resultLib_, gotState and isNode. Otherwise it
             * invalidates and specializes.
             */
            @Override
            public int equalsInternal(Object receiver_, Object other, PArguments.ThreadState threadState_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0b10000000000000) != 0 /* is-active equalsInternal(PythonAbstractObject, Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */) {
                    return receiver.equalsInternal(other, threadState_, this, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(receiver, other, threadState_);
                }
            }

        }
    }
}
