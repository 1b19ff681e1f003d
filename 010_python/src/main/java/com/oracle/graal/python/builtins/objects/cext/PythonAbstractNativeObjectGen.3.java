/*
 * Supplies a cached PythonObjectLibrary for PythonAbstractNativeObject receivers. Each message
 * forwards to the receiver method of the same name and passes it helper nodes and condition
 * profiles that are stored as fields. A message first tests its own bit in the volatile state_
 * word and, if the bit is set, calls straight through with the existing fields. If the bit is
 * clear, it deoptimizes and runs a locked specialize routine that creates the missing helpers,
 * sets the bit and then makes the call. Shared helpers such as methodLib, raise, gotState,
 * getItemProfile and isNode are built by whichever message needs them first and reused by the
 * rest.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the PythonObjectLibrary factory and the export that binds that library's messages to
 * PythonAbstractNativeObject receivers.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {
    /**
     * Resolved once when the class initializes. Its createDispatched(limit) calls build the child
     * libraries below, and the limit bounds how many receiver types each child caches before it
     * falls back to an uncached path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PythonAbstractNativeObject. The nested Cached class
     * carries the per-call-site state and helper nodes.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A cached library instance lives inside a node tree. Its helper fields are filled lazily
         * under the tree lock and then read lock-free on the fast paths.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * One bit per message marks that message's helpers as ready: bit 7 (128) for
             * isSequenceType, then one bit each in order, up to bit 16 (65536) for
             * asPathWithState. The field is volatile, so a thread that sees a bit also sees the
             * fields written before it. It is CompilationFinal, so compiled code treats it as a
             * constant until invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a limit of 2. It is shared by isTrueWithState, isHashable,
             * hashWithState, equalsInternal, asIndexWithState and asPathWithState, and is created
             * only by the first of them to specialize.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Profile shared by isTrueWithState and equalsInternal. Each specializer creates it
             * only if it is still null, so both messages feed the same branch statistics.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node used by isTrueWithState, hashWithState and asPathWithState.
             * asIndexWithState keeps its own separate raise node.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Method-resolution-order lookup shared by isSequenceType and isMappingType. Either
             * specializer may create it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Profile shared by isSequenceType and isMappingType and created once by whichever of
             * them runs first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Profile shared by isSequenceType, isMappingType and isIterable.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Identity-check node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Fields named with a message prefix belong to that message alone, and its specializer
             * assigns them unconditionally rather than checking for null.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Used only by hashWithState, which converts the hash result to an exact long.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Dispatched library with a limit of 3, used only by equalsInternal.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Subtype check node used only by asIndexWithState.
             */
            @Node.Child private IsSubtypeNode asIndexWithStateNode__isSubtypeNode_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @Node.Child private PRaiseNode asIndexWithStateNode__raise_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * Used only by asPathWithState to turn the path result into a Java String.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            @Override
            public boolean isSequenceType(Object receiver) {
                // These asserts run only with assertions enabled. accepts guards the unchecked
                // cast below, and the root-node check rejects a cached library that has not yet
                // been adopted into a tree.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                // Reads the volatile field once, so the bit test works on a single snapshot even
                // if another thread specializes concurrently.
                long state = state_;
                // Example: if only isSequenceType and isMappingType have specialized, state_ is
                // 384 (bits 7 and 8). Then 384 & 128 is non-zero and this branch is taken, while
                // isIterable's test 384 & 512 is 0.
                if ((state & 0b10000000L) != 0 /* is-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ...) */) {
                    // The library itself is passed in, so the receiver can send further messages
                    // to itself through this same cached instance.
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // Relies on every field passed here having been assigned before bit 7 was
                    // published. Otherwise the receiver would see null helpers.
                    return nativeObject_.isSequenceType(lib_, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                // Leaves compiled code and invalidates it, so the recompiled version sees the new
                // state_ value as a constant and keeps only the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // All later calls take the fast path once the specializer has set bit 7.
                return isSequenceTypeNode_AndSpecialize(nativeObject_);
            }

            /**
             * Slow path for isSequenceType. It creates the helpers, sets bit 7 and performs the
             * first call.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject nativeObject_) {
                // Takes the tree lock, which serializes this specializer with every other
                // specializer of this node, so shared fields are created only once.
                Lock lock = getLock();
                // Tracks whether the finally block still owns the lock. The flag is cleared right
                // after the explicit unlock, so the lock is released exactly once on each path.
                boolean hasLock = true;
                lock.lock();
                // Re-reads state_ under the lock, so bits set by another thread after the
                // fast-path read are kept when this bit is ORed in and written back.
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // The null check keeps a node that isMappingType may already have created,
                    // because both messages read this field.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Dedicated to this message, so it is assigned unconditionally. No other
                    // message touches it.
                    this.isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    // The bit is set only after every field above is assigned. If any creation
                    // throws, the bit stays clear and the next call retries.
                    state |= 0b10000000L /* add-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ...) */;
                    // This volatile write publishes the new fields to threads that later read
                    // state_ on the fast path.
                    state_ = state;
                    // Releases the lock before the receiver call, so the possibly long
                    // Python-level work does not hold up other threads waiting to specialize.
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.isSequenceType(lib_, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } finally {
                    // Reached with the lock still held only if something before the explicit
                    // unlock threw. In that case state_ has not been updated.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 8 (256) marks isMappingType as ready. This message needs only the helpers it
                // shares with isSequenceType.
                if ((state & 0b100000000L) != 0 /* is-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // All three helpers here may have been created by isSequenceType, so
                    // specializing that message first leaves only this bit to set.
                    return nativeObject_.isMappingType(lib_, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                }
                // Invalidates compiled code before the one-time specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(nativeObject_);
            }

            /**
             * Slow path for isMappingType. Every helper it needs is shared, so each is guarded by
             * a null check.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject nativeObject_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read under the lock, so a concurrent isSequenceType specialization's bit 7 is
                // preserved in the value written back.
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // May already be set by isSequenceType. Creating it again would replace a node
                    // that other messages are using.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    // Example: with state_ at 128 from isSequenceType, the result is 384.
                    state |= 0b100000000L /* add-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ...) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.isMappingType(lib_, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 9 (512) marks isIterable as ready.
                if ((state & 0b1000000000L) != 0 /* is-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // getItemProfile sits between the two dedicated profiles and is the same
                    // object that isSequenceType and isMappingType use.
                    return nativeObject_.isIterable(lib_, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(nativeObject_);
            }

            /**
             * Slow path for isIterable. Two profiles are its own, and one is shared.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject nativeObject_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // Dedicated profile, always freshly created.
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    // Shared with isSequenceType and isMappingType, so it is only created if
                    // neither has run.
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    // Merged into the state read under the lock, so other messages' bits survive
                    // the write.
                    state |= 0b1000000000L /* add-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ...) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.isIterable(lib_, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 10 (1024) marks isTrueWithState as ready.
                if ((state & 0b10000000000L) != 0 /* is-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // Passes both this library and methodLib. methodLib is the dispatched child
                    // with a limit of 2 that serves several messages.
                    return nativeObject_.isTrueWithState(threadState, lib_, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(nativeObject_, threadState);
            }

            /**
             * Slow path for isTrueWithState. It fills in the shared methodLib, gotState and raise
             * if they are missing, and always creates its own profiles and cast node.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject nativeObject_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    if (this.methodLib == null) {
                        // Dispatched with a limit of 2: up to two receiver types get cached
                        // exports at this site. The null check lets the other methodLib users
                        // reuse it.
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Per-message profiles, created unconditionally because only isTrueWithState
                    // reads them.
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    // Boolean cast node owned by this message alone.
                    this.isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    // Shared raise node that hashWithState and asPathWithState may already have
                    // created.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Set only after all seven helpers exist, which the fast path requires.
                    state |= 0b10000000000L /* add-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.isTrueWithState(threadState, lib_, this.methodLib, this.gotState, this.isTrueWithStateNode__hasBool_, this.isTrueWithStateNode__hasLen_, this.isTrueWithStateNode__castToBoolean_, this.raise);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 11 (2048) marks isHashable as ready. This message needs nothing beyond
                // methodLib.
                if ((state & 0b100000000000L) != 0 /* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // Passes the shared methodLib, the same child library that hashWithState and
                    // the others use.
                    return nativeObject_.isHashable(lib_, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(nativeObject_);
            }

            /**
             * Slow path for isHashable. Its only helper is the shared methodLib.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject nativeObject_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // Reuses methodLib if any of its other users has already specialized.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Example: if nothing else has specialized, state_ goes from 0 to 2048.
                    state |= 0b100000000000L /* add-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.isHashable(lib_, this.methodLib);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 12 (4096) marks hashWithState as ready.
                if ((state & 0b1000000000000L) != 0 /* is-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // The receiver gets the shared methodLib and raise together with the dedicated
                    // long-cast node.
                    return nativeObject_.hashWithState(threadState, lib_, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(nativeObject_, threadState);
            }

            /**
             * Slow path for hashWithState.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject nativeObject_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // Shared with five other messages, so it is created only if still null.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Shared raise node. It must be non-null before the bit is set, because the
                    // fast path passes it without checking.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Owned by hashWithState and always created here.
                    this.hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state |= 0b1000000000000L /* add-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.hashWithState(threadState, lib_, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 13 (8192) marks isSame as ready. Unlike the other messages, the call does
                // not take this library as an argument.
                if ((state & 0b10000000000000L) != 0 /* is-active isSame(Object, IsNode) */) {
                    // Uses the isNode that equalsInternal also reads.
                    return nativeObject_.isSame(other, this.isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(nativeObject_, other);
            }

            /**
             * Slow path for isSame. Its only helper is the shared isNode.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject nativeObject_, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check keeps an isNode already created by equalsInternal.
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Example: if equalsInternal specialized first (16384), the result is 24576.
                    state |= 0b10000000000000L /* add-active isSame(Object, IsNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.isSame(other, this.isNode);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 14 (16384) marks equalsInternal as ready.
                if ((state & 0b100000000000000L) != 0 /* is-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // Combines helpers from three sharing groups: methodLib, gotState and isNode,
                    // plus its own result library.
                    return nativeObject_.equalsInternal(other, threadState, lib_, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(nativeObject_, other, threadState);
            }

            /**
             * Slow path for equalsInternal. Only the result library is dedicated; the other
             * helpers are shared.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject nativeObject_, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatched with a limit of 3 and always created, because only equalsInternal
                    // reads this field.
                    this.equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Shared with isTrueWithState.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Shared with isSame. Creating it again would discard the node isSame already
                    // holds.
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state |= 0b100000000000000L /* add-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.equalsInternal(other, threadState, lib_, this.methodLib, this.equalsInternalNode__resultLib_, this.gotState, this.isNode);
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
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 15 (32768) marks asIndexWithState as ready.
                if ((state & 0b1000000000000000L) != 0 /* is-active asIndexWithState(ThreadState, PythonObjectLibrary, IsSubtypeNode, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // Uses its own raise node rather than the shared raise field, along with the
                    // shared methodLib and a dedicated result library.
                    return nativeObject_.asIndexWithState(threadState, lib_, this.asIndexWithStateNode__isSubtypeNode_, this.methodLib, this.asIndexWithStateNode__resultLib_, this.asIndexWithStateNode__raise_, this.asIndexWithStateNode__noIndex_,
                                    this.asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(nativeObject_, threadState);
            }

            /**
             * Slow path for asIndexWithState. Apart from methodLib, it always creates all of its
             * helpers.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractNativeObject nativeObject_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // Dedicated subtype check node.
                    this.asIndexWithStateNode__isSubtypeNode_ = super.insert(IsSubtypeNode.create());
                    // The only shared helper this message uses.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatched with a limit of 5, the widest of these children, and owned by
                    // this message.
                    this.asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    // A separate raise node that is not stored in the shared raise field.
                    this.asIndexWithStateNode__raise_ = super.insert(PRaiseNode.create());
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // Example: if all earlier bits 7 to 14 were already set, state_ is 32640
                    // before this step and 65408 after it.
                    state |= 0b1000000000000000L /* add-active asIndexWithState(ThreadState, PythonObjectLibrary, IsSubtypeNode, ...) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject_.asIndexWithState(threadState, lib_, this.asIndexWithStateNode__isSubtypeNode_, this.methodLib, this.asIndexWithStateNode__resultLib_, this.asIndexWithStateNode__raise_, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 16 (65536) marks asPathWithState as ready, the highest bit tested in this
                // class.
                if ((state & 0b10000000000000000L) != 0 /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ...) */) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary lib_ = this;
                    // Passes the shared methodLib and raise together with its dedicated
                    // string-cast node, so all three must exist before bit 16 is set.
                    return nativeObject_.asPathWithState(threadState, lib_, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                }
                // Invalidates compiled code, then hands over to the locked specializer for this
                // message.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(nativeObject_, threadState);
            }

        }
    }
}
