/*
 * Adapts the Python object protocol messages (index, path, string, file descriptor, attribute
 * lookup and calls) for bytes-like receivers by forwarding each message to the matching method on
 * PBytesLike. The Cached library is bound to one exact receiver class and keeps the helper nodes
 * and profiles that those methods need as fields. Each message here owns one bit of state_, from
 * bit 12 to bit 19. A call with its bit clear leaves compiled code, creates the helpers under the
 * library lock, sets the bit and forwards. A call with its bit set forwards at once. Helpers such
 * as methodLib, raise, isSubtypeNode and gotState are shared by several messages and built by
 * whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.bytes;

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

@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {
    /**
     * Resolved once per class; every dispatched sub-library below (method lookup, result handling)
     * is created from this factory with a limit on how many receiver types it caches.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBytesLike; its Cached subclass is the node-based
     * implementation used from compiled code.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves a single receiver class; each message checks its bit in state_ and
         * forwards to PBytesLike with the cached helpers as extra arguments.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact class this library was created for; every message casts the receiver to it
             * with castExact so compiled code may assume that precise type.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * Bit set of active messages (bits 12 to 19 in this class); in the code shown bits are
             * only ever added, and each write comes after transferToInterpreterAndInvalidate so
             * compiled code that took the old value as constant is discarded.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            // asIndexWithState
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Separate library with a cache limit of 5 for the value that asIndexWithState
             * obtains; overwritten on every run of that message's specializing path.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * Shared by the index, path, string and file-descriptor messages; created only if
             * still null when one of them specializes.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared between asIndexWithState and asPStringWithState; the first of the two to
             * specialize creates it.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two ConditionProfiles are plain objects rather than child nodes, so they are
             * assigned directly instead of through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            // asPathWithState
            // methodLib
            // raise
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            // asPStringWithState
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            // asFileDescriptorWithState
            // methodLib
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            // raise
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            /**
             * Two distinct IsBuiltinClassProfile nodes (this one and isAttrError) keep separate
             * type profiles for the two checks asFileDescriptorWithState performs.
             */
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            // lookupAttributeInternal
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Node for attribute lookup; the gotState profile declared just above is shared with
             * callObjectWithState, and whichever of the two specializes first creates it.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;

            // lookupAttributeOnTypeInternal
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            // callObjectWithState
            // gotState
            @Node.Child private CallNode callObjectWithStateNode__callNode_;

            // callUnboundMethodWithState
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            /**
             * Fast path: with bit 12 set the receiver's asIndexWithState runs with cached helpers;
             * otherwise control leaves compiled code and goes through the locked specializing
             * path.
             */
            @Override
            public Object asIndexWithState(Object receiverObject, PArguments.ThreadState state) {
                // Guards against using a library that was created for another receiver class; the
                // castExact below would otherwise make a wrong type assumption.
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                // Inserted child nodes need a parent chain up to a RootNode, so the library must
                // be adopted before it runs.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets the compiler treat the receiver as exactly receiverClass_, which
                // is the class the library was cached for.
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                // Read once into a local so the bit test works on a single snapshot of the
                // volatile field.
                long s = this.state_;

                if ((s & 0b1 << 12) != 0 /* is-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    // Passing this as the library argument lets the receiver's code send further
                    // messages through this same cached library, so their specializations are
                    // shared.
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return receiver_.asIndexWithState(state, asIndexWithStateNode__lib__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                }
                // state_ is about to change, so any compiled code that folded the current value is
                // deoptimized and invalidated before the interpreter goes on.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(receiver_, state);
            }

            /**
             * Runs in the interpreter under the library lock; creates missing helpers, records bit
             * 12 and then forwards just like the fast path.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read while holding the lock, so bits set meanwhile by another thread's
                // specialization are kept when this one ORs in its own bit.
                long s = this.state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    // methodLib may already exist from asPathWithState or
                    // asFileDescriptorWithState; only a null field causes a new dispatched library
                    // to be inserted.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // No null check here, so a repeated pass replaces the result library with a
                    // fresh one.
                    this.asIndexWithStateNode__resultLib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(5)));
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    this.asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    this.asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // The bit is set only after every helper field is stored, so a thread that
                    // sees bit 12 on the fast path finds all fields non-null.
                    this.state_ = s = s | (0b1 << 12); /* add-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    // The lock is released before forwarding because the receiver's method may
                    // send other messages on this library and trigger their own specialization;
                    // hasLock is cleared so the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asIndexWithState(state, asIndexWithStateNode__lib__, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_, this.asIndexWithStateNode__resultProfile_);
                } finally {
                    // Reached with the lock still held only if creating or inserting a helper
                    // threw before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 13; reuses methodLib and raise and adds only a
             * CastToJavaStringNode.
             */
            @Override
            public String asPathWithState(Object receiverObject, PArguments.ThreadState state) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                // Example: with state_ at 4096 (only bit 12, asIndexWithState, active) the test
                // 4096 & 8192 gives 0, so this call specializes and state_ becomes 12288.
                if ((s & 0b1 << 13) != 0 /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return receiver_.asPathWithState(state, asPathWithStateNode__lib__, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(receiver_, state);
            }

            /**
             * Locked specializing path for bit 13; creates shared helpers only when absent and
             * always replaces the string cast node.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // Always created anew on this path, unlike methodLib and raise, which belong
                    // to more than one message.
                    this.asPathWithStateNode__castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                    this.state_ = s = s | (0b1 << 13); /* add-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPathWithState(state, asPathWithStateNode__lib__, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 14; does not use methodLib, only its own result library plus the
             * shared isSubtypeNode and raise.
             */
            @Override
            public Object asPStringWithState(Object receiverObject, PArguments.ThreadState state) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                if ((s & 0b1 << 14) != 0 /* is-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return receiver_.asPStringWithState(state, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(receiver_, state);
            }

            /**
             * Locked specializing path for bit 14; the result library gets a cache limit of 1,
             * unlike the limit of 5 used for asIndexWithState.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Limit of 1: this dispatched library caches a single receiver type for the
                    // value it handles.
                    this.asPStringWithStateNode__resultLib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    this.state_ = s = s | (0b1 << 14); /* add-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPStringWithState(state, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 15; takes the most helpers of the messages here, namely
             * methodLib, a result library, raise, one branch profile, two builtin-class profiles
             * and an exact int cast.
             */
            @Override
            public int asFileDescriptorWithState(Object receiverObject,
                            PArguments.ThreadState state) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                // When the bit is set all eight helper fields were stored before it, so the fast
                // path forwards without null checks.
                if ((s & 0b1 << 15) != 0 /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return receiver_.asFileDescriptorWithState(state, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(receiver_, state);
            }

            /**
             * Locked specializing path for bit 15; only methodLib and raise are guarded by null
             * checks, and every other helper is rebuilt on each pass.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver_,
                            PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // Result library with a cache limit of 1, separate from asPStringWithState's
                    // own result library.
                    this.asFileDescriptorWithStateNode__libResult_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // A BranchProfile is not a node, so it is assigned directly.
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    this.asFileDescriptorWithStateNode__isIntProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                    // A second IsBuiltinClassProfile instance, distinct from the one in
                    // isIntProfile, so each check keeps its own profile.
                    this.asFileDescriptorWithStateNode__isAttrError_ = super.insert((IsBuiltinClassProfile.create()));
                    this.state_ = s = s | (0b1 << 15); /* add-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asFileDescriptorWithState(state, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 16; unlike the messages above no library argument is passed,
             * only the shared gotState profile and a lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiverObject, PArguments.ThreadState state, String key, boolean inheritedAttr) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                // gotState is created by this message or by callObjectWithState; both read it on
                // their fast paths, so it is set before either bit.
                if ((s & 0b1 << 16) != 0 /* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return receiver_.lookupAttributeInternal(state, key, inheritedAttr, this.gotState, this.lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver_, state, key, inheritedAttr);
            }

            /**
             * Locked specializing path for bit 16; gotState is created only if callObjectWithState
             * has not already done so.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, String key, boolean inheritedAttr) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Always replaced on this path; only this message uses the lookup node.
                    this.lookupAttributeInternalNode__lookup_ = super.insert((PythonAbstractObjectFactory.LookupAttributeNodeGen.create()));
                    this.state_ = s = s | (0b1 << 16); /* add-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAttributeInternal(state, key, inheritedAttr, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 17; this message takes no thread state and passes this as the
             * library together with a type-level lookup node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiverObject, String key, boolean strict) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                if ((s & 0b1 << 17) != 0 /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver_.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver_, key, strict);
            }

            /**
             * Locked specializing path for bit 17; it needs no shared helpers, so only the type
             * lookup node is created.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver_, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // Always created anew; no other message reads this field.
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert((PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()));
                    this.state_ = s = s | (0b1 << 17); /* add-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 18; the varargs arguments array goes to the receiver as one
             * Object[] along with the shared gotState profile and a CallNode.
             */
            @Override
            public Object callObjectWithState(Object receiverObject, PArguments.ThreadState state, Object... arguments) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                if ((s & 0b1 << 18) != 0 /* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return receiver_.callObjectWithState(state, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver_, state, arguments);
            }

            /**
             * Locked specializing path for bit 18; reuses gotState if lookupAttributeInternal made
             * it and always inserts a fresh CallNode.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver_,
                            PArguments.ThreadState state, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    // Null check because lookupAttributeInternal may already have created this
                    // shared profile.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.callObjectWithStateNode__callNode_ = super.insert((CallNode.create()));
                    this.state_ = s = s | (0b1 << 18); /* add-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callObjectWithState(state, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern on bit 19; with the bit set the receiver gets the method, the argument
             * array and a cached CallUnboundMethodNode.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiverObject, PArguments.ThreadState state, Object method, Object... arguments) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long s = this.state_;

                // The last bit used in this class; a clear bit means this message has not yet been
                // specialized on this library instance.
                if ((s & 0b1 << 19) != 0 /* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver_.callUnboundMethodWithState(state, method, arguments, this.callUnboundMethodWithStateNode__call_);
                }
                // As in the other messages, compiled code is invalidated before the specializing
                // path changes state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver_, state, method, arguments);
            }

        }


    }
}
