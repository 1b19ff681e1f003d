/*
 * Serves the cached PythonObjectLibrary messages for PMemoryView receivers by forwarding each one
 * to the receiver method of the same name, along with the helper nodes and profiles that method
 * needs. Each message owns one bit in state_. When the bit is set, the override calls the receiver
 * with the stored helpers. When it is clear, the override drops to the interpreter and calls its
 * _AndSpecialize method, which under the node lock fills any missing helpers, sets the bit,
 * unlocks and makes the same call. Helpers such as methodLib, raise, isSubtypeNode and gotState
 * are shared between messages and are created only while still null.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Groups the PythonObjectLibrary export for PMemoryView with the factory its cached library uses
 * to build dispatched child libraries.
 */
@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Resolved once when the class loads. Every createDispatched call below uses it to build a
     * child PythonObjectLibrary node that dispatches on the object it is given, with the argument
     * as the limit of receiver kinds that child caches.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Ties PythonObjectLibrary to PMemoryView; the Cached class below is the node-based
     * implementation that keeps the specialization state.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A cached library is a Node, so its helpers are adopted with insert and its lock comes
         * from getLock. Precondition, asserted in each override: it must be adopted under a
         * RootNode before any message is sent.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * The exact receiver class this cache serves; each override narrows its argument to it
             * with castExact so that compiled code knows the concrete type.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * One bit per message; a set bit means every helper field that message reads has been
             * filled. The field is compilation-final, so compiled code folds the bit test. It is
             * also volatile, so a bit set under the lock by one thread is seen by the lock-free
             * readers in the overrides. For example, once asIndexWithState and asPathWithState
             * have both specialized, the field is 0x2000 | 0x4000 = 0x6000.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by the asIndex, asPath and asFileDescriptor paths; whichever of them
             * specializes first creates it with a dispatch limit of two, and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState; the first of the two to
             * specialize creates it and the other reuses it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node, created on first need by the asIndex, asPath, asPString or
             * asFileDescriptor specialization.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by the asIndex and asPString paths; it is created only if still null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields prefixed with a message name belong to that message alone, and its specialize
             * method assigns them without a null check. This result library has a dispatch limit
             * of five, while the asPString result library below is a separate field with a limit
             * of one.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            /**
             * The asFileDescriptor helpers below are all assigned together before bit 0x10000 is
             * set, and they are passed to the receiver in this field order.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Each lookup and call message has its own node. The two unbound-method messages use
             * separate CallUnboundMethodNode instances even though the node type is the same.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Slow path for asIndexWithState. It fills the helpers the receiver needs, sets bit
             * 0x2000 so that later calls can skip this method, and returns the receiver's result
             * for the current call.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // getLock gives the lock of the node tree this cache belongs to, so
                // specializations of different messages on the same cache never interleave their
                // field writes.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after the lock is held. If another thread set 0x4000 while
                // this one waited, the local value already contains it, and the write below yields
                // 0x6000 instead of losing that bit.
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    // The receiver is given this cached library itself as its lib argument, not a
                    // new child library.
                    asIndexWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        // Created once, with a limit of two receiver kinds, and kept for the other
                        // messages that share it.
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Replaced on every pass through this method. If two threads both saw the bit
                    // clear, the second pass installs a fresh node.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // New profiles start with no recorded outcomes; they are created here so the
                    // receiver call below never gets null.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // The bit is set only after every field that asIndexWithState reads has been
                    // assigned, so a caller that sees the bit never passes a null helper.
                    this.state_ = state |= 0x2000L /* is-active asIndexWithStateNode(PythonAbstractObject, ThreadState) */;
                    // The lock is released before the receiver call, so the Python-level work that
                    // call does, which may send further library messages, runs without holding it.
                    // Clearing hasLock stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_,
                                    asIndexWithStateNode__resultProfile_);
                } finally {
                    // Reached with the lock still held only when an insert or create above throws;
                    // the lock is released so that later specializations are not blocked.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiver_, PArguments.ThreadState threadState) {
                // Precondition: the receiver must be one this library accepts, because castExact
                // below narrows it to receiverClass_ without any other check.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Helpers are inserted as children, which requires this cache to sit in a tree
                // under a RootNode.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                // Fast path. With state 0x6000, the test 0x6000 & 0x4000 = 0x4000 is nonzero, so
                // the stored helpers are used without taking the lock.
                long state = state_;
                if ((state & 0x4000L) != 0L /* is-active asPathWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                // Compiled code was built on the assumption that the bit is clear and the fields
                // are fixed. That code is discarded here, before the slow path changes them, and
                // the next compilation sees the new state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Slow path for asPathWithState. It reuses or creates methodLib and raise, always
             * creates a new CastToJavaStringNode, then sets bit 0x4000.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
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
                    // Used only by this message, so it is assigned without a null check.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    // Example: starting from 0x2000 after asIndexWithState has specialized, the
                    // state becomes 0x6000.
                    this.state_ = state |= 0x4000L /* is-active asPathWithStateNode(PythonAbstractObject, ThreadState) */;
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
             * On the fast path this passes its own result library, the shared isSubtypeNode and
             * raise to the receiver's asPStringWithState.
             */
            @Override
            public Object asPStringWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x8000 implies that the result library, isSubtypeNode and raise are all
                // non-null.
                if ((state & 0x8000L) != 0L /* is-active asPStringWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Slow path for asPStringWithState. Only the result library is always new; the other
             * two helpers may come from an earlier asIndex specialization.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Dispatch limit of one, unlike the asIndex result library's five. The two are
                    // separate fields, so neither specialization overwrites the other.
                    asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // If asIndexWithState specialized first, this node already exists and is
                    // reused.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state |= 0x8000L /* is-active asPStringWithStateNode(PythonAbstractObject, ThreadState) */;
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
             * On the fast path this forwards eight helper arguments after threadState, in a fixed
             * order the receiver method relies on.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x10000 implies that methodLib, raise and all five per-message helpers are
                // set.
                if ((state & 0x10000L) != 0L /* is-active asFileDescriptorWithStateNode(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Slow path for asFileDescriptorWithState. Only methodLib and raise are reused if
             * present; the five per-message helpers are always replaced.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A separate child library with a limit of one, distinct from methodLib, which
                    // has a limit of two.
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // The BranchProfile is stored directly, while the profile and cast objects
                    // below are attached with insert so they become children of this node.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    // Two separate IsBuiltinClassProfile instances are made, one for isIntProfile
                    // and one for isAttrError, so each records its own outcomes.
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // Set only after all five per-message helpers above are assigned.
                    this.state_ = state |= 0x10000L /* is-active asFileDescriptorWithStateNode(PythonAbstractObject, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * name and strict go to the receiver unchanged; the fast path also needs the shared
             * gotState profile and this message's own lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver_, PArguments.ThreadState threadState, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x20000 implies that gotState and the lookup node are set.
                if ((state & 0x20000L) != 0L /* is-active lookupAttributeInternalNode(PythonAbstractObject, ThreadState, String, boolean) */) {
                    return receiver.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, name, strict);
            }

            /**
             * Slow path. gotState may already exist from callObjectWithState; the lookup node is
             * always new.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // A fresh lookup node used by this message alone.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    this.state_ = state |= 0x20000L /* is-active lookupAttributeInternalNode(PythonAbstractObject, ThreadState, String, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The type-level lookup takes no thread state. Unlike the instance lookup, it passes
             * this library itself to the receiver and uses no profile.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x40000 implies that the type lookup node is set.
                if ((state & 0x40000L) != 0L /* is-active lookupAttributeOnTypeInternalNode(PythonAbstractObject, String, boolean) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, strict);
            }

            /**
             * Slow path. Its only helper is the type lookup node, so nothing is shared with other
             * messages here.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    this.state_ = state |= 0x40000L /* is-active lookupAttributeOnTypeInternalNode(PythonAbstractObject, String, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The argument array is forwarded to the receiver as received, together with the
             * shared gotState profile and this message's CallNode.
             */
            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x80000 implies that gotState and the call node are set.
                if ((state & 0x80000L) != 0L /* is-active callObjectWithStateNode(PythonAbstractObject, ThreadState, Object[]) */) {
                    return receiver.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver, threadState, args);
            }

            /**
             * Slow path. It reuses gotState if the instance lookup created it first and always
             * creates a new CallNode.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Not shared with other messages, so it is assigned without a null check.
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    this.state_ = state |= 0x80000L /* is-active callObjectWithStateNode(PythonAbstractObject, ThreadState, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The method object and args go straight to the receiver with this message's own
             * CallUnboundMethodNode; no profile is involved.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x100000 implies that the call node is set.
                if ((state & 0x100000L) != 0L /* is-active callUnboundMethodWithStateNode(PythonAbstractObject, ThreadState, Object, Object[]) */) {
                    return receiver.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }

            /**
             * Slow path. It creates the one call node this message needs and sets bit 0x100000.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state |= 0x100000L /* is-active callUnboundMethodWithStateNode(PythonAbstractObject, ThreadState, Object, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState, but it forwards to the receiver's
             * IgnoreGetException variant and uses bit 0x200000 with its own call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView receiver = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x200000 implies that this message's own call node is set.
                if ((state & 0x200000L) != 0L /* is-active callUnboundMethodIgnoreGetExceptionWithStateNode(PythonAbstractObject, ThreadState, Object, Object[]) */) {
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }

            /**
             * Slow path for the IgnoreGetException variant. It never touches
             * callUnboundMethodWithStateNode__call_.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A separate instance, so the two unbound-method messages keep separate
                    // caches.
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state |= 0x200000L /* is-active callUnboundMethodIgnoreGetExceptionWithStateNode(PythonAbstractObject, ThreadState, Object, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
