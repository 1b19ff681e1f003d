/*
 * Provides a per-call-site implementation of PythonObjectLibrary messages for PBuffer receivers,
 * where each message forwards to the receiver's own method along with helper nodes and profiles
 * that are created on first use. Each overridden message reads the volatile state_ word. If that
 * message's bit is set, it calls the receiver directly with the fields already in place; otherwise
 * it leaves compiled code and calls a matching _AndSpecialize method. That method takes the
 * library lock, inserts the helpers, sets the bit, releases the lock and then makes the same call.
 * methodLib, raise, isSubtypeNode and gotState are shared between messages and only built if still
 * null, so whichever message specializes first creates them.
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

@GeneratedBy(PBuffer.class)
final class PBufferGen {
    /**
     * Resolved once per class load, so every specialization below creates its dispatched child
     * libraries from the same factory instead of looking the library up again.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBuffer.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact receiver class used by castExact in every message, so compiled code can treat
             * the cast PBuffer as having exactly this class and skip type checks.
             */
            private final Class<? extends PBuffer> receiverClass_;

            /**
             * Bit set of messages that are already specialized, one power-of-two bit per message
             * from 0x2000 to 0x200000. It is volatile and CompilationFinal, so compiled code folds
             * it as a constant, and any change must be preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared between asIndex, asPath and asFileDescriptor; it is created with a dispatch
             * limit of 2 by whichever of them specializes first.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState; created only if null, so
             * both messages use the same profile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;

            /**
             * Shared error-raising node used by the index, path, string and file-descriptor
             * conversions; inserted once and then reused.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields named with a message prefix belong to that message alone and are assigned
             * unconditionally when it specializes, unlike the shared fields above.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Slow path for the index conversion. It builds the helpers under the lock, marks bit
             * 0x2000, and then calls the receiver's asIndexWithState with this library as its own
             * library, so nested messages on the same receiver also go through this cached
             * instance.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // hasLock tracks whether the finally block still has to unlock. It becomes false
                // only after the explicit unlock, so an exception thrown while inserting nodes
                // still releases the lock exactly once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read after locking, so bits set by another thread that specialized
                // a different message are kept when this bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateLib = null;
                    asIndexWithStateLib = this;
                    // Created only if no other message has already inserted it, so asPath and
                    // asFileDescriptor reuse the same child.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This result library has a dispatch limit of 5 and, unlike methodLib, is
                    // reassigned every time this path runs.
                    asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // Example: with state_ at 0x4000 after asPath specialized, this stores 0x4000
                    // | 0x2000 = 0x6000. Both messages then take their fast paths.
                    state_ = state = state | 0x2000L;
                    // The lock is released before calling into the receiver, so Python-level work
                    // done by the conversion never runs while holding the library lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, asIndexWithStateLib, this.methodLib, this.asIndexWithStateNode__resultLib_, this.raise, this.isSubtypeNode, this.asIndexWithStateNode__noIndex_,
                                    this.asIndexWithStateNode__resultProfile_);
                } finally {
                    // Reached with hasLock true only if node creation or the state write threw
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: when bit 0x4000 is set, the receiver is called with methodLib, raise and
             * the string cast node that specialization stored. Otherwise execution deoptimizes and
             * specializes first.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact trusts receiverClass_. Together with the accepts assertion, this means
                // a receiver of another class is a misuse of the library, not a case that is
                // handled here.
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x4000L) != 0L) {
                    PythonObjectLibrary asPathWithStateLib = this;
                    return buffer.asPathWithState(threadState, asPathWithStateLib, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                }
                // Invalidates compiled code because the following specialization changes
                // CompilationFinal fields and state_, which compiled code had treated as
                // constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(buffer, threadState);
            }

            /**
             * Slow path for asPathWithState. It reuses methodLib and raise if another message
             * created them, always inserts a fresh CastToJavaStringNode, and then sets bit 0x4000.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateLib = null;
                    asPathWithStateLib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    // Example: starting from 0 this stores 0x4000; a later asPString
                    // specialization would make it 0xC000.
                    state_ = state = state | 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    // Runs after unlocking and passes this library as the receiver's own, matching
                    // the arguments the fast path uses.
                    return receiver.asPathWithState(threadState, asPathWithStateLib, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPStringWithState, guarded by bit 0x8000; it passes the single-entry
             * result library, isSubtypeNode and raise.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x8000L) != 0L) {
                    PythonObjectLibrary asPStringWithStateLib = this;
                    return buffer.asPStringWithState(threadState, asPStringWithStateLib, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(buffer, threadState);
            }

            /**
             * Slow path for asPStringWithState. isSubtypeNode and raise may already exist from
             * asIndex specialization, but the result library is always replaced.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateLib = null;
                    asPStringWithStateLib = this;
                    // The dispatch limit here is 1, smaller than the index path's result library,
                    // so a second receiver type goes to this library's uncached dispatch.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Sets bit 0x8000 only after all three nodes it passes are in place, so the
                    // fast path never sees null fields.
                    state_ = state = state | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, asPStringWithStateLib, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asFileDescriptorWithState, guarded by bit 0x10000. It passes eight
             * helpers, and all of them are initialized by the specialization below before the bit
             * is set.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000L) != 0L) {
                    PythonObjectLibrary asFileDescriptorWithStateLib = this;
                    return buffer.asFileDescriptorWithState(threadState, asFileDescriptorWithStateLib, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise,
                                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    this.asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(buffer, threadState);
            }

            /**
             * Slow path for asFileDescriptorWithState. It shares methodLib and raise and inserts
             * its own result library, branch profile, two builtin-class profiles and an exact int
             * cast node.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateLib = null;
                    asFileDescriptorWithStateLib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A fresh result library with a dispatch limit of 1, which replaces any
                    // earlier one each time this path runs.
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Profiles are plain objects, not nodes, so they are assigned without insert;
                    // the IsBuiltinClassProfile and cast fields below are nodes and must be
                    // adopted with insert.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // Example: if asIndex and asPath were specialized (0x6000), this makes the
                    // state 0x16000.
                    state_ = state = state | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateLib, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise,
                                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    this.asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeInternal, guarded by bit 0x20000. It passes name and
             * suppressGetAttr unchanged, together with the shared gotState profile and the lookup
             * node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean suppressGetAttr) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    return buffer.lookupAttributeInternal(threadState, name, suppressGetAttr, this.gotState, this.lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(buffer, threadState, name, suppressGetAttr);
            }

            /**
             * Slow path for attribute lookup. gotState is created only if callObjectWithState has
             * not already made it, while the lookup node is always freshly inserted.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean suppressGetAttr) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Inserted so the lookup node is adopted as a child of this library and can
                    // itself specialize within the same AST.
                    lookupAttributeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, suppressGetAttr, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeOnTypeInternal, guarded by bit 0x40000. It takes no
             * thread state and passes this library plus the cached type-lookup node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000L) != 0L) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalLib = this;
                    return buffer.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalLib, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(buffer, key, strict);
            }

            /**
             * Slow path for type-level lookup: it needs only a fresh type-lookup node before
             * setting bit 0x40000.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalLib = null;
                    lookupAttributeOnTypeInternalLib = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeOnTypeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalLib, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callObjectWithState, guarded by bit 0x80000. The varargs array args is
             * passed as-is, so an empty call reaches the receiver as a zero-length array.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return buffer.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(buffer, threadState, args);
            }

            /**
             * Slow path for calling the buffer as an object. It shares gotState with attribute
             * lookup and inserts its own CallNode before setting bit 0x80000.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // CallNode is inserted as a child so its call-site caching belongs to this
                    // library's AST.
                    callObjectWithStateNode__callNode_ = (CallNode) super.insert(CallNode.create());
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callUnboundMethodWithState, guarded by bit 0x100000. It forwards
             * methodName and args untouched with the cached call node.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    return buffer.callUnboundMethodWithState(threadState, methodName, args, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(buffer, threadState, methodName, args);
            }

            /**
             * Slow path for callUnboundMethodWithState. It has no shared helpers, so it only
             * inserts the call node and sets bit 0x100000.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, methodName, args, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callUnboundMethodIgnoreGetExceptionWithState, guarded by bit 0x200000,
             * the highest bit used in this class. It uses its own call-node field, separate from
             * callUnboundMethodWithState.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    return buffer.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                // Like the other messages, it deoptimizes before specialization changes state_ and
                // its call-node field.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(buffer, threadState, methodName, args);
            }
        }

    }
}
