/*
 * Implements the cached PythonObjectLibrary messages for PythonNativeVoidPtr receivers by
 * forwarding each message to the matching method on the receiver, together with helper nodes the
 * library owns. Each message has a fast path and a slow path. The fast path reads one bit of
 * state_ and, if that bit is set, calls the receiver at once with the stored helpers. Otherwise it
 * leaves compiled code and calls a matching _AndSpecialize method, which takes the tree lock,
 * creates any missing helpers, sets the bit and then makes the same call. Helpers such as
 * methodLib, gotState, raise and isNode are shared between messages and are created by whichever
 * message needs them first. Hashing is the one message with two modes: a short chain of
 * InteropLibrary instances cached per pointer object, and an uncached fallback that replaces the
 * chain for good.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {
    /**
     * Factory for the dispatched PythonObjectLibrary children. They are created with dispatch
     * limits of 2 for methodLib, 3 for the equalsInternal result library and 1 for the
     * asPStringWithState result library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Serves both hash modes: create() builds a library specialized to one pointer object for the
     * cache chain, and getUncached() looks one up on each call in the fallback.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the library export for PythonNativeVoidPtr; its Cached subclass carries the
     * per-call-site specialization state.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every message below checks the receiver against receiverClass_ and then dispatches on
         * the bits in state_. Child fields are filled lazily under the lock and are read without
         * it once their bit is published.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact receiver class used by castExact, so compiled code can treat the receiver as
             * exactly this class without further type checks.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;
            /**
             * Bit set of active specializations, one bit per message: 0b1000000 isTrue, 0b10000000
             * isHashable, 0b100000000 cached hash, 0b1000000000 uncached hash, and so on up to
             * 0b100000000000000 for asFileDescriptor. It is written only while holding the lock
             * and read without it on fast paths. The cached-hash bit is the only one that is ever
             * cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once hashing has switched to the uncached InteropLibrary; after that
             * no new entries are added to the hash cache chain.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by isTrue, isHashable, equalsInternal, asPath and asFileDescriptor; whichever
             * of them specializes first creates it with a dispatch limit of 2.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal; it is created only if it is still
             * null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isTrue, asPath and asPString, and passed into asFileDescriptor; every slow
             * path that needs it first checks it for null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Head of the hash cache chain, newest entry first. The chain never holds more than
             * two entries, and it is set to null when hashing switches to the uncached library.
             */
            @Node.Child private HashWithStateNode_HashWithState0Data hashWithStateNode__hashWithState0_cache;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * One entry in the hash cache chain, holding an InteropLibrary created for the pointer
             * object that was seen when the entry was added, plus a link to the next, older entry.
             */
            @GeneratedBy(PythonNativeVoidPtr.class)
            private static final class HashWithStateNode_HashWithState0Data extends Node {

                @Node.Child HashWithStateNode_HashWithState0Data next_;
                @Node.Child InteropLibrary lib_;

                HashWithStateNode_HashWithState0Data(HashWithStateNode_HashWithState0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so the entry node does not count as a
                    // polymorphic node; only its lib_ child does.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected insert available to the enclosing class, so lib_ is
                    // adopted as a child of this entry rather than of the library.
                    return super.insert(node);
                }

            }

            /**
             * Fast path for truthiness: once bit 0b1000000 is set, it delegates to the receiver's
             * isTrueWithState with this library as the self library plus the shared and
             * isTrue-only helpers.
             */
            @Override
            public boolean isTrueWithState(Object receiver,
                            ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                // The state is read once into a local variable, so every bit test in this call
                // sees the same snapshot, even if another thread specializes at the same moment.
                int state = state_;
                if ((state & 0b1000000) != 0 /* is-active isTrueWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return self.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                // Leaves compiled code and invalidates it, so the code is recompiled after the new
                // bit is set and can then take the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(self, threadState);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, ThreadState threadState) {
                // Rewrites of this node's children are serialized on the tree's lock; the fast
                // paths take no lock.
                Lock lock = getLock();
                // Tracks whether the finally block still has to unlock. The lock is released just
                // before the receiver call, so that call never runs while holding the lock, and
                // the lock is still released if setup throws.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    // methodLib may already exist because another message specialized first;
                    // replacing it would throw away that message's specialized child.
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles and the boolean cast are used only by isTrueWithState, so
                    // they are created without a null check.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = super.insert((CastToJavaBooleanNode.create()));
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // The bit is published with a volatile write after every child field is set,
                    // so a fast-path reader that sees the bit also sees non-null helpers.
                    state = state | 0b1000000 /* add-active isTrueWithStateNode(PythonAbstractObject, ThreadState) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isHashable: once bit 0b10000000 is set, the receiver's isHashable gets
             * this library and methodLib.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10000000) != 0 /* is-active isHashableNode() */) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return self.isHashable(isHashableNode__lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(self);
            }

            /**
             * Needs only methodLib, which is created only if no other message has created it yet.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    state = state | 0b10000000 /* add-active isHashableNode() */;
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
             * Hashes through the receiver with an InteropLibrary for its pointer object. The chain
             * has at most two entries, so exploding the loop yields at most two inline accepts
             * checks.
             */
            @Override
            @ExplodeLoop
            public long hashWithState(Object receiver,
                            ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                // The combined mask 0b1100000000 tests both hash modes at once. If neither mode is
                // active, the call goes straight to specialization.
                if ((state & 0b1100000000) != 0 /* is-active hashWithStateNode(PythonAbstractObject, ThreadState) */) {
                    if ((state & 0b100000000) != 0 /* is-active hashWithStateNode(PythonAbstractObject, ThreadState, Cached, Cached[1]) */) {
                        // Uses the first cached library whose accepts succeeds for the current
                        // pointer object. If none accepts and the uncached mode is not active,
                        // control falls through to specialization, which may add an entry.
                        for (HashWithStateNode_HashWithState0Data s1_ = hashWithStateNode__hashWithState0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.lib_.accepts(self.getPointerObject())) {
                                return (self.hashWithState(threadState, s1_.lib_));
                            }
                        }
                    }
                    if ((state & 0b1000000000) != 0 /* is-active hashWithStateNode(PythonAbstractObject, ThreadState, InteropLibrary) */) {
                        // Once the uncached mode is active the cached bit has been cleared, so
                        // every hash call reaches this line.
                        return hashWithState1Boundary(state, self, threadState);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(self, threadState);
            }

            /**
             * Kept behind a boundary so that the uncached interop lookup is not compiled. This
             * node is made the encapsulating node for the duration of the call, and the previous
             * one is restored afterwards, even if the hash throws.
             */
            @CompilerDirectives.TruffleBoundary
            private long hashWithState1Boundary(int state, PythonNativeVoidPtr self, ThreadState threadState) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // The library is looked up again on every call from the current pointer
                    // object, so this path handles any pointer object without caching anything.
                    InteropLibrary hashWithStateNode__hashWithState1_lib__ = INTEROP_LIBRARY_.getUncached(self.getPointerObject());
                    return self.hashWithState(threadState, hashWithStateNode__hashWithState1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Chooses the hash mode under the lock: it reuses or adds a cached entry while the
             * cache is allowed and has room, and otherwise switches to the uncached library for
             * good.
             */
            private long hashWithStateNode_AndSpecialize(PythonNativeVoidPtr self, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // Cached entries are considered only while the exclude bit is clear; once it
                    // is set, every call goes straight to the uncached block below.
                    if (exclude == 0) {
                        int count1_ = 0;
                        HashWithStateNode_HashWithState0Data s1_ = hashWithStateNode__hashWithState0_cache;
                        // Counts the entries that reject the pointer object. For example, with two
                        // entries that both reject it, the loop ends with s1_ null and count1_
                        // equal to 2, so no entry is added.
                        if ((state & 0b100000000) != 0 /* is-active hashWithStateNode(PythonAbstractObject, ThreadState, Cached, Cached[1]) */) {
                            while (s1_ != null) {
                                if (s1_.lib_.accepts(self.getPointerObject())) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // The cache limit is 2. With zero or one existing entry, a new entry
                            // is pushed at the head of the chain, holding a library created for
                            // this pointer object.
                            if (count1_ < 2) {
                                s1_ = super.insert(new HashWithStateNode_HashWithState0Data(hashWithStateNode__hashWithState0_cache));
                                s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.create(self.getPointerObject()));
                                hashWithStateNode__hashWithState0_cache = s1_;
                                state = state | 0b100000000 /* add-active hashWithStateNode(PythonAbstractObject, ThreadState, Cached, Cached[1]) */;
                                state_ = state;
                            }
                        }
                        // s1_ is non-null when an existing entry accepted the pointer object or a
                        // new entry was just added; either way the hash uses that entry's library.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return (self.hashWithState(threadState, s1_.lib_));
                        }
                    }
                    {
                        // Reached when the cache is full or excluded. From here on the uncached
                        // library is used for every later call.
                        InteropLibrary hashWithStateNode__hashWithState1_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                hashWithStateNode__hashWithState1_lib__ = (INTEROP_LIBRARY_.getUncached(self.getPointerObject()));
                                // The exclude bit, the dropped chain and the swapped state bits
                                // together make the cached mode unreachable, so later calls never
                                // rebuild the chain.
                                exclude_ = exclude = exclude | 0b1 /* add-excluded hashWithStateNode_HashWithState1Boundary_NonCachedBoundary_EXCLUDE */;
                                hashWithStateNode__hashWithState0_cache = null;
                                state = state & ~0b100000000 /* remove-active hashWithStateNode(PythonAbstractObject, ThreadState, Cached, Cached[1])*/;
                                state = state | 0b1000000000 /* add-active hashWithStateNode(PythonAbstractObject, ThreadState, InteropLibrary) */;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return (self.hashWithState(threadState, hashWithStateNode__hashWithState1_lib__));
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity check delegated to the receiver with the shared isNode, once bit
             * 0b10000000000 is active.
             */
            @Override
            public boolean isSame(Object receiver,
                            Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000) != 0 /* is-active isSameNode(PythonAbstractObject, Object) */) {
                    return self.isSame(other, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(self, other);
            }

            /**
             * Creates isNode only if equalsInternal has not already created it.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert((IsExpressionNode.IsNode.create()));
                    }
                    state = state | 0b10000000000 /* add-active isSameNode(PythonAbstractObject, Object) */;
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

            /**
             * Equality delegated to the receiver with this library, methodLib, a result library,
             * gotState and isNode, once bit 0b100000000000 is active.
             */
            @Override
            public int equalsInternal(Object receiver,
                            Object other, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b100000000000) != 0 /* is-active equalsInternalNode(PythonAbstractObject, Object, ThreadState) */) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return self.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(self, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // This result library, with a dispatch limit of 3, is used only by
                    // equalsInternal, so it is created without a null check. Every other helper
                    // here is shared and created only when it is still null.
                    equalsInternalNode__resultLib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert((IsExpressionNode.IsNode.create()));
                    }
                    state = state | 0b100000000000 /* add-active equalsInternalNode(PythonAbstractObject, Object, ThreadState) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper nodes or state bit; every call delegates straight to the receiver.
             */
            @Override
            public Object asIndexWithState(Object receiver,
                            ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                return self.asIndexWithState(threadState);
            }

            /**
             * Path conversion delegated to the receiver with methodLib, raise and a string-cast
             * node, once bit 0b1000000000000 is active.
             */
            @Override
            public String asPathWithState(Object receiver,
                            ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b1000000000000) != 0 /* is-active asPathWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return self.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(self, threadState);
            }

            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // The string-cast node is used only by asPathWithState, so it is created
                    // without a null check.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                    state = state | 0b1000000000000 /* add-active asPathWithStateNode(PythonAbstractObject, ThreadState) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * String conversion delegated to the receiver with a result library, isSubtypeNode and
             * raise, once bit 0b10000000000000 is active.
             */
            @Override
            public Object asPStringWithState(Object receiver,
                            ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000000) != 0 /* is-active asPStringWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return self.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(self, threadState);
            }

            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // This result library, with a dispatch limit of 1, is used only by
                    // asPStringWithState, so it is created without a null check.
                    asPStringWithStateNode__resultLib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    state = state | 0b10000000000000 /* add-active asPStringWithStateNode(PythonAbstractObject, ThreadState) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * File-descriptor conversion follows the same pattern as the other messages: once bit
             * 0b100000000000000 is set, the receiver gets methodLib, its own result library, raise
             * and four helpers used only by this message.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver,
                            ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr self = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b100000000000000) != 0 /* is-active asFileDescriptorWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return self.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(self, threadState);
            }

        }
    }
}
