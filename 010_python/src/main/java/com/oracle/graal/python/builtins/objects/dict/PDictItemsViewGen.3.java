/*
 * Implements the cached PythonObjectLibrary messages for dict items views by forwarding each
 * message to the matching PDictItemsView method, together with helper nodes and profiles that the
 * library creates lazily. Each overridden message reads the volatile state_ bit set. If its bit is
 * set, it calls the receiver directly with the cached helpers; otherwise it deoptimizes and runs a
 * matching _AndSpecialize method. That method takes the library lock, creates any helpers still
 * missing, records the bit, releases the lock and then makes the same receiver call. Helpers such
 * as methodLib, raise, isSubtypeNode and gotState are shared by several messages and created only
 * while still null, so whichever message runs first creates them.
 */
package com.oracle.graal.python.builtins.objects.dict;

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
 * Holder for the library export of PDictView.PDictItemsView; it is never instantiated itself, and
 * its nested classes carry the message implementations.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Factory resolved once per class load; every createDispatched call below asks it for a
     * polymorphic PythonObjectLibrary node whose argument is the number of receiver types it
     * caches before going generic.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory
                    .resolve(PythonObjectLibrary.class);

    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached (node-based) library for one call site: the receiver-specific helpers live as
         * fields so that each call site keeps its own profiles and child nodes.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of initialized specializations, one bit per message: 8192 asIndex, 16384
             * asPath, 32768 asPString, 65536 asFileDescriptor, 131072 lookupAttributeInternal,
             * 262144 lookupAttributeOnTypeInternal, 524288 callObjectWithState, 1048576
             * callUnboundMethod, 2097152 callUnboundMethodIgnoreGetException. It is volatile so a
             * reader that sees a bit also sees the fields written before it, and CompilationFinal
             * so compiled code folds it to a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the asIndex, asPath and asFileDescriptor messages; whichever of them
             * specializes first creates it with a dispatch limit of 2, and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by lookupAttributeInternal and callObjectWithState; either
             * specialization creates it if the other has not.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by asIndex, asPath, asPString and asFileDescriptor, created by the
             * first of them to specialize.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Subtype check shared by asIndex and asPString.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Result library for asIndex, created with a dispatch limit of 5, a wider cache than
             * the other dispatched libraries here.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            /**
             * String cast used only by asPath.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Library for the value returned while resolving a file descriptor, dispatch limit 1.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * Branch profile passed to the receiver for the case that the receiver's fileno method
             * is absent, as its name suggests; this file only creates and forwards it.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            /**
             * This profile and the one two lines below are separate instances even though they
             * have the same type, so each records its own class check independently.
             */
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Attribute lookup node used only by lookupAttributeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Type-level attribute lookup node used only by lookupAttributeOnTypeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            /**
             * Call node used only by callObjectWithState.
             */
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two ignore-get-exception and plain unbound-call messages each get their own
             * CallUnboundMethodNode, so their caches do not mix.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Slow path for asIndexWithState: creates its helpers under the lock, sets bit 8192
             * and then calls the receiver. Shared helpers that already exist, for example raise
             * from an earlier asPath, are reused rather than replaced.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // The lock serializes concurrent specialization of this one library instance, so
                // two threads cannot both see a null shared field and insert two different
                // children.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Copy of the state taken under the lock; the new bit is OR-ed into this copy so
                // bits set earlier by other messages are kept.
                long s = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    // Null check keeps methodLib as a single node shared across messages;
                    // re-inserting it would discard the receiver-type cache built up by earlier
                    // messages.
                    if (methodLib == null) {
                        {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // Message-private helpers are assigned without a null check, since only this
                    // slow path writes them, and it runs again only while bit 8192 is still clear.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    if (isSubtypeNode == null) {
                        {
                            isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                    }
                    // Profiles are plain objects, not child nodes, so they are assigned directly
                    // instead of going through insert.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // The bit is written after every helper field, so that a thread that reads the
                    // volatile state_ with bit 8192 set on the fast path also sees non-null
                    // helpers. For example, from state 16384 the new state is 16384 | 8192 =
                    // 24576.
                    state_ = s = s | 8192;
                    // Unlocking before the receiver call keeps the lock out of the actual
                    // Python-level work, which may run arbitrary code and reenter this library.
                    lock.unlock();
                    hasLock = false;
                    // Passes this library as the receiver's own library, so the receiver can send
                    // further messages through the same cached instance.
                    return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    // hasLock is true here only if an exception was thrown before the explicit
                    // unlock, for example while creating a node; the finally then releases the
                    // lock exactly once.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPathWithState; it needs methodLib, raise and the string cast, all of
             * which are present once bit 16384 is set.
             */
            @Override
            public String asPathWithState(Object receiver_, PArguments.ThreadState threadState) {
                // Both assertions check how the library is used: the receiver must be one this
                // export accepts, and the node must be adopted so that insert and getLock work.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast cannot fail once accepts passed, because this export only accepts
                // PDictItemsView receivers.
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                // Example: with state_ = 49152 (16384 | 32768), 49152 & 16384 = 16384, which is
                // nonzero, so the cached helpers are used without locking.
                if ((s & 16384) != 0) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    // Invalidates any compiled code that folded the old state_ as a constant and
                    // continues in the interpreter, so the next compilation includes the new
                    // specialization.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Slow path for asPath: creates methodLib and raise if another message has not
             * already, always creates its own string cast, then sets bit 16384.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    if (raise == null) {
                        {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    // Example: starting from state 0, the state becomes 16384, so the next asPath
                    // call takes the fast path.
                    state_ = s = s | 16384;
                    lock.unlock();
                    hasLock = false;
                    // Uses the same arguments as the fast path, so the first call and later calls
                    // reach the receiver in the same way.
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPStringWithState, guarded by bit 32768; it forwards the result
             * library, the subtype check and the raise node.
             */
            @Override
            public Object asPStringWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                // The fast path reads raise and isSubtypeNode even when another message created
                // them; the bit guarantees that this message's slow path ran and filled any that
                // were null.
                if ((s & 32768) != 0) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Slow path for asPString: the result library is private with a dispatch limit of 1,
             * while isSubtypeNode and raise are shared with asIndex and the other messages.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // If asIndex specialized earlier, isSubtypeNode already exists and is reused,
                    // so both messages profile the same subtype checks.
                    if (isSubtypeNode == null) {
                        {
                            isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                    }
                    if (raise == null) {
                        {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    state_ = s = s | 32768;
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
             * Fast path for asFileDescriptorWithState, guarded by bit 65536; it forwards eight
             * helpers, four of which exist only for this message.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                // Every helper passed here is written by the slow path before it sets bit 65536,
                // so none is null when this branch runs.
                if ((s & 65536) != 0) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Slow path for asFileDescriptor: reuses methodLib and raise when present, and always
             * replaces its private result library, branch profile, int profile, int cast and
             * attribute-error profile.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        {
                            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // Dispatch limit 1, so this library handles only the first receiver type it
                    // sees, while methodLib allows two.
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    // A BranchProfile is a plain object and not a child node, so it is assigned
                    // without insert, like the condition profiles.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // Example: after asPath and asPString the state is 49152; OR-ing 65536 gives
                    // 114688, with all three bits kept.
                    state_ = s = s | 65536;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeInternal, guarded by bit 131072; it forwards the shared
             * gotState profile and its private lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver_, PArguments.ThreadState threadState, String name, boolean inlined) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                // When the bit is clear, the slow path below creates gotState unless
                // callObjectWithState already did.
                if ((s & 131072) != 0) {
                    return receiver.lookupAttributeInternal(threadState, name, inlined, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, name, inlined);
                }
            }

            /**
             * Slow path for lookupAttributeInternal: creates gotState if callObjectWithState has
             * not, then always inserts a fresh lookup node and sets bit 131072.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean inlined) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    // gotState is shared with callObjectWithState, so the null check keeps one
                    // profile for both messages instead of resetting the profile the other built.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = s = s | 131072;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, inlined, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeOnTypeInternal, guarded by bit 262144; unlike
             * lookupAttributeInternal it takes no thread state and no profile.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean inlined) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                if ((s & 262144) != 0) {
                    // The library itself is passed along, so the receiver can use it, for example
                    // to reach its type, through this cached instance.
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver.lookupAttributeOnTypeInternal(name, inlined, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, inlined);
                }
            }

            /**
             * Slow path for lookupAttributeOnTypeInternal: it needs only its private lookup node,
             * so no shared helper is touched.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean inlined) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = s = s | 262144;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, inlined, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callObjectWithState, guarded by bit 524288; the varargs array is
             * passed through unchanged, including when it is empty.
             */
            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                if ((s & 524288) != 0) {
                    // gotState here is the same profile used by lookupAttributeInternal, so it
                    // records outcomes from both messages.
                    return receiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(receiver, threadState, arguments);
                }
            }

            /**
             * Slow path for callObjectWithState: ensures gotState exists, inserts a private
             * CallNode, sets bit 524288, then calls the receiver without holding the lock.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = s = s | 524288;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callUnboundMethodWithState, guarded by bit 1048576; methodName is
             * passed as an Object and forwarded unchanged.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState threadState, Object methodName, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                if ((s & 1048576) != 0) {
                    return receiver.callUnboundMethodWithState(threadState, methodName, arguments, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, methodName, arguments);
                }
            }

            /**
             * Slow path for callUnboundMethodWithState: its single private call node is its only
             * helper, so no shared field is touched.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = s = s | 1048576;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, methodName, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callUnboundMethodIgnoreGetExceptionWithState, guarded by the highest
             * bit used here, 2097152.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState threadState, Object methodName, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long s = state_;
                if ((s & 2097152) != 0) {
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, threadState, methodName, arguments);
                }
            }

            /**
             * Slow path for the ignore-get-exception variant: it mirrors the plain unbound-call
             * slow path but fills its own call node and sets its own bit, so specializing one
             * variant never marks the other as ready.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = s = s | 2097152;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
