/*
 * Routes PythonObjectLibrary messages for PythonModule receivers to the matching PythonModule
 * methods, supplying the helper nodes and profiles each method needs. Each message has a fast path
 * that tests one bit of state_ and, when that bit is set, calls the module directly with the
 * cached helpers. On the first call the bit is clear. Control then leaves compiled code and enters
 * an _AndSpecialize method, which creates the helpers under the library lock, sets the bit and
 * makes the same call. Helpers such as methodLib, raise, isSubtypeNode and gotState are shared
 * between messages, and each is created only if no earlier specialization has made it.
 */
package com.oracle.graal.python.builtins.objects.module;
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
 * Groups the static library factory and the nested export classes that bind PythonObjectLibrary to
 * PythonModule receivers.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Resolved once when the class is initialized; every createDispatched call below uses it to
     * build child libraries that dispatch on the receiver of each nested call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PythonModule; its Cached subclass holds per-call-site
     * specialization state in fields.
     */
    @GeneratedBy(PythonModule.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A cached library is a node, so its helpers are adopted as children through insert, and
         * its state bits and helpers belong to this one instance.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends PythonObjectLibrary {

            // one bit per specialization that has already been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with limit 2, shared by asIndexWithState, asPathWithState and
             * asFileDescriptorWithState; each of their specializers creates it only when it is
             * still null, so the first one to run creates it and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by lookupAttributeInternal and callObjectWithState; it is a
             * plain CompilationFinal field rather than a child because profiles are not nodes, and
             * compiled code can treat it as a constant once it is set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by the asIndex, asPath, asPString and asFileDescriptor
             * specializations.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Result library used only by asIndexWithState, built with a dispatch limit of 5.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * The two asIndexWithState profiles are passed to the module in this order: noIndex
             * first, then resultProfile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Result library for asFileDescriptorWithState with a dispatch limit of 1; the four
             * fields after it are used only by that message.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Each of the remaining five children belongs to exactly one message and is created
             * unconditionally by that message's specializer.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Reached only from the interpreter, after the fast path found bit 0x2000 clear. Under
             * the library lock it creates any missing helpers and records the bit. It releases the
             * lock before calling the module, so the module call, which can run long or throw,
             * never holds the lock.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read once under the lock. The new bit is OR-ed into this local copy and
                // published with one volatile write, so bits set earlier by other messages are
                // kept. For example, a state of 0x4000 from asPathWithState becomes 0x6000.
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    // The receiver library handed to the module is this cached library itself, so
                    // further messages on the same module reuse its specializations.
                    asIndexWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        // A dispatched library caches up to the given number of receiver classes,
                        // here two, before it falls back to an uncached form.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    // The bit is set before the module call, so later calls take the fast path
                    // even if this call throws.
                    state_ = state |= 0x2000L /* add-state PythonModule.asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    // hasLock is cleared right after the explicit unlock so the finally block does
                    // not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return module.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    // hasLock is still true here only if an exception escaped before the explicit
                    // unlock, for example from a create or insert call; the lock is then released
                    // on that path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPathWithState. The two asserts run only with assertions enabled;
             * they check that this export accepts the receiver and that the library has been
             * adopted under a RootNode.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Tests bit 0x4000. With only asIndexWithState specialized, 0x2000 & 0x4000 is 0,
                // so control falls through to the specializer.
                if ((state & 0x4000L) != 0L /* is-state PythonModule.asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return module.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                // Invalidates compiled code that treated state_ as a constant, so the caller is
                // recompiled after the state change and then sees the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(module, threadState);
            }

            /**
             * Same lock, set-bit and call sequence as the asIndexWithState specializer, for bit
             * 0x4000. It reuses methodLib and raise when they exist.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Created without a null check because no other message uses this cast node.
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    state_ = state |= 0x4000L /* add-state PythonModule.asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The module receives this library, methodLib, raise and the string cast node,
                    // in that order.
                    return module.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses isSubtypeNode and raise, which it shares with asIndexWithState, and its own
             * limit-1 result library; it does not use methodLib.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Bit 0x8000 marks this message as specialized; it is independent of bits 0x2000
                // and 0x4000.
                if ((state & 0x8000L) != 0L /* is-state PythonModule.asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return module.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(module, threadState);
            }

            /**
             * Specializer for bit 0x8000. It creates the result library unconditionally and
             * creates the shared helpers only when they are missing, then calls the module after
             * unlocking.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Dispatch limit 1: this result library caches a single receiver class before
                    // falling back to an uncached form.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x8000L /* add-state PythonModule.asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return module.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts a module to an int file descriptor. It passes the module the largest helper
             * set of any message here: this library, methodLib, a result library, raise and four
             * profiles or cast nodes.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Bit 0x10000; it lies above the 16 low bits, so the state needs more than an int
                // and is kept in a long.
                if ((state & 0x10000L) != 0L /* is-state PythonModule.asFileDescriptorWithState(ThreadState, ...) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return module.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(module, threadState);
            }

            /**
             * Specializer for bit 0x10000. Only methodLib and raise are reused from other
             * messages; the other six helpers are always created fresh.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The BranchProfile is a plain field like the condition profiles, while both
                    // IsBuiltinClassProfile instances and the cast node are inserted as children.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0x10000L /* add-state PythonModule.asFileDescriptorWithState(ThreadState, ...) */;
                    lock.unlock();
                    hasLock = false;
                    // The argument order must match PythonModule.asFileDescriptorWithState
                    // exactly, since both profile children share one type and are distinguished
                    // only by position.
                    return module.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up a module attribute using the thread state. Unlike the conversion messages
             * above, it does not pass this library to the module, only gotState and a lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean useGetattr) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Bit 0x20000 guards this message; gotState may already have been created by
                // callObjectWithState without this bit being set.
                if ((state & 0x20000L) != 0L /* is-state PythonModule.lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return module.lookupAttributeInternal(threadState, name, useGetattr, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(module, threadState, name, useGetattr);
            }

            /**
             * Specializer for bit 0x20000. It takes the lock, fills in gotState and the lookup
             * node, publishes the bit and calls the module after unlocking.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState, String name, boolean useGetattr) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // gotState is created only when it is null, so this message and
                    // callObjectWithState keep sharing one profile whichever of them specializes
                    // first.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state |= 0x20000L /* add-state PythonModule.lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return module.lookupAttributeInternal(threadState, name, useGetattr, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up an attribute on the module's type. It takes no thread state and passes this
             * library together with a type lookup node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean useGetattr) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Bit 0x40000; no helper of this message is shared with another message.
                if ((state & 0x40000L) != 0L /* is-state PythonModule.lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return module.lookupAttributeOnTypeInternal(name, useGetattr, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(module, name, useGetattr);
            }

            /**
             * Specializer for bit 0x40000, following the same lock, set-bit, unlock and call
             * sequence as the others.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject module, String name, boolean useGetattr) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeOnTypeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state |= 0x40000L /* add-state PythonModule.lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return module.lookupAttributeOnTypeInternal(name, useGetattr, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The varargs array is handed to the module unchanged, together with gotState, which
             * it shares with lookupAttributeInternal, and its own CallNode.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Bit 0x80000 guards this message.
                if ((state & 0x80000L) != 0L /* is-state PythonModule.callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return module.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(module, threadState, args);
            }

            /**
             * Specializer for bit 0x80000. It reuses gotState if lookupAttributeInternal already
             * created it, and always creates a new CallNode.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = (CallNode) super.insert(CallNode.create());
                    state_ = state |= 0x80000L /* add-state PythonModule.callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */;
                    lock.unlock();
                    hasLock = false;
                    return module.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls the given method object with the module, the thread state and the varargs
             * through a dedicated CallUnboundMethodNode.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                // Bit 0x100000 guards this message.
                if ((state & 0x100000L) != 0L /* is-state PythonModule.callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return module.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(module, threadState, method, args);
            }

            /**
             * Specializer for bit 0x100000. Its only helper is the CallUnboundMethodNode, inserted
             * as a child before the bit is published.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject module, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state |= 0x100000L /* add-state PythonModule.callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    lock.unlock();
                    hasLock = false;
                    return module.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has the same shape as callUnboundMethodWithState but tests bit 0x200000 and keeps
             * its own CallUnboundMethodNode, so the two messages specialize independently and
             * never overwrite each other's node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver;
                long state = state_;
                if ((state & 0x200000L) != 0L /* is-state PythonModule.callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return module.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                // As in every other message, control leaves compiled code before specializing,
                // because the specializer writes CompilationFinal fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(module, threadState, method, args);
            }
        }
    }
}
