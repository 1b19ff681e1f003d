/*
 * Supplies the cached PythonObjectLibrary behaviour for PBaseSetIterator receivers. Each exported
 * message casts the receiver and tests one bit of state_. When the bit is set, it forwards
 * straight to the matching PBaseSetIterator method with the child nodes and profiles that method
 * needs. When the bit is clear, it leaves compiled code, takes the node's lock, creates the
 * helpers, sets the bit and then forwards the same call. Some helpers, such as methodLib, raise,
 * gotState, isNode, hasGetItemNode, isLazyClass and getItemProfile, serve more than one message
 * and are created only while still null, so the first message to specialize creates them and later
 * ones reuse them.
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
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Generated library cache for PBaseSetIterator. Each message checks a specialization
// bit in the state field, runs the cached path when the bit is set, and otherwise
// specializes under the lock.
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {

    /**
     * Resolved once when the class loads. Each createDispatched call below uses it to build a
     * child library that dispatches on the runtime type of the object it is handed; the integer
     * argument is the number of receiver types that child caches.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the PythonObjectLibrary export for PBaseSetIterator; the nested Cached class carries
     * all of the per-message dispatch logic.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node form of the library, so its children and profiles record what was seen at one call
         * site. Fast paths read state_ without locking, while the specialization paths change
         * fields only while holding getLock().
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of specialized messages: 32 sequence check, 64 mapping check, 128 iterable,
             * 256 truthiness, 512 hashable, 1024 hash, 2048 identity, 4096 equality, 8192 index
             * conversion, 16384 path conversion. Bits are only ever OR-ed in and never cleared, so
             * once a message specializes it stays on its fast path. Because the field is
             * compilation-final, compiled code treats it as a constant, which is why every slow
             * path invalidates before changing it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Dispatched library with limit 2 for calling methods on other objects. It is shared
             * by the truthiness, hashable, hash, equality, index and path messages, and whichever
             * of those specializes first creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Raise node shared by the truthiness, hash, index and path messages; it is created
             * lazily and then reused.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * MRO lookup shared by the sequence and mapping checks, so the second check to
             * specialize reuses the node the first one created instead of replacing it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Identity node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Read only by the index conversion path.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Second MRO lookup, owned by the sequence check alone; it is assigned without a null
             * check because no other message sets it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            /**
             * This child and the next one are each assigned by exactly one specialization,
             * outright, since no other message reads them.
             */
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Dispatched library with limit 3, created only by the equality specialization.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Dispatched library with limit 5, created only by the index specialization.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * Condition profiles record which branch a condition took at this site, so compiled
             * code can drop the side never seen. gotState is shared by truthiness and equality.
             * isLazyClass and getItemProfile are shared by the sequence and mapping checks, and
             * getItemProfile is also used by the iterable check.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            /**
             * The remaining profiles each belong to a single message and are created fresh in that
             * message's specialization.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            /**
             * Slow path for the sequence check. Under the lock it makes sure the shared lookup
             * node and profiles exist, creates the two helpers only this check uses, sets bit 32,
             * then drops the lock and forwards. The lock is released before isSequenceType runs,
             * so the receiver's work, which may dispatch back into this library, does not run
             * while the lock is held.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is re-read under the lock, so bits set by another thread since any
                // earlier read are kept when the new bit is OR-ed in.
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    // The library handed to the receiver is this cache itself, so nested messages
                    // on the same iterator go through these same fast paths.
                    isSequenceTypeNode__lib__ = this;
                    // Shared with the mapping check; it is created only if that check has not
                    // already done so, so a node already inserted is never swapped out.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    this.isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    // The bit is published before the forwarded call, so even if isSequenceType
                    // throws, later calls take the fast path with the helpers just created.
                    this.state_ = state = state | 32L;
                    // Unlocking here and clearing hasLock makes the finally block do nothing on
                    // the normal path. It unlocks only when creating a helper threw while the lock
                    // was still held.
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for the mapping check, which needs a subset of the sequence check's
             * helpers. Example: if the sequence check already ran (state 32), hasGetItemNode,
             * isLazyClass and getItemProfile are already non-null, so only the bit changes and
             * state becomes 32 | 64 = 96.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 64L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver) {
                // The first assertion guards the cast two lines down; the second requires this
                // node to be adopted under a RootNode before it is used.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // With bit 64 set, every helper this call passes was made non-null by the mapping
                // specialization.
                if ((state & 64L) != 0L) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return iterator.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                // Leaves compiled code and invalidates it, because specialization changes
                // compilation-final state and inserts children that compiled code must not assume
                // are absent.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(iterator);
            }

            /**
             * Slow path for the iterable check. It creates its two private profiles, reuses
             * getItemProfile if the sequence or mapping check made it, and sets bit 128. Example:
             * starting from state 64 after a mapping check, state becomes 64 | 128 = 192, and both
             * messages then take their fast paths.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    this.state_ = state = state | 128L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Fast path for bit 128; otherwise the code specializes once and forwards the same
                // call.
                if ((state & 128L) != 0L) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return iterator.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(iterator);
            }

            /**
             * Slow path for truthiness. It makes sure the shared methodLib, gotState and raise
             * exist, creates the two profiles and the boolean cast that only this message uses,
             * then sets bit 256. The thread state is not stored; it is only passed through to
             * isTrueWithState.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state = state | 256L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Fast path guarded by bit 256; on both paths the thread state argument is
                // forwarded unchanged.
                if ((state & 256L) != 0L) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return iterator.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Slow path for the hashable check, which needs only the shared methodLib. If
             * truthiness, hash, equality, index or path conversion specialized first, only bit 512
             * is added.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state = state | 512L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Fast path for bit 512, passing this cache and the shared methodLib.
                if ((state & 512L) != 0L) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return iterator.isHashable(isHashableNode__lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(iterator);
            }

            /**
             * Slow path for hashing. It reuses methodLib and raise when present, creates the exact
             * long cast used only here and sets bit 1024. The hash itself is computed by
             * hashWithState, not in this method.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    this.state_ = state = state | 1024L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Fast path for bit 1024; the long from hashWithState is returned as is.
                if ((state & 1024L) != 0L) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return iterator.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Slow path for identity, which needs no library, only the IsNode it shares with
             * equality; it sets bit 2048.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject iterator, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    this.state_ = state = state | 2048L;
                    lock.unlock();
                    hasLock = false;
                    // The identity result comes straight from isSame, with nothing added by this
                    // cache.
                    return iterator.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object receiver, Object other) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Unlike the other fast paths, no library is passed here, because isSame takes
                // only the other object and the identity node.
                if ((state & 2048L) != 0L) {
                    return iterator.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(iterator, other);
            }

            /**
             * Slow path for equality, which draws on the widest set of shared helpers. methodLib,
             * gotState and isNode are reused if present, while the limit-3 result library is
             * created fresh here. Example: after isSame (state 2048), the existing isNode is kept
             * and state becomes 2048 | 4096 = 6144.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject iterator, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The 3 is this child's own dispatch limit, separate from the limit 2 used for
                    // methodLib.
                    this.equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    if (this.isNode == null) {
                        this.isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    this.state_ = state = state | 4096L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Returns an int rather than a boolean, passed through unchanged from
                // equalsInternal on both paths.
                if ((state & 4096L) != 0L) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return iterator.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(iterator, other, threadState);
            }

            /**
             * Slow path for index conversion, the message that needs the most helpers. It uses the
             * shared methodLib, raise and isSubtypeNode, plus a limit-5 result library and two
             * profiles owned by this message, and sets bit 8192.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    this.state_ = state = state | 8192L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Fast path for bit 8192; the Object result of asIndexWithState is returned
                // without conversion.
                if ((state & 8192L) != 0L) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return iterator.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Slow path for path conversion. It reuses methodLib and raise, creates the string
             * cast used only here and sets bit 16384, the highest bit this class uses.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    this.state_ = state = state | 16384L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                // As in every message here, state_ is read once into a local, so one consistent
                // value decides the branch even if another thread specializes at the same time.
                long state = state_;
                if ((state & 16384L) != 0L) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return iterator.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(iterator, threadState);
            }
        }
    }
}
