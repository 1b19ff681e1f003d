/*
 * Connects PBuiltinMethod objects to PythonObjectLibrary through a cached library node that
 * forwards each library message to the matching PBuiltinMethod method, passing in helper nodes it
 * keeps as children. Every message follows one protocol: it reads the volatile state_ bitset, and
 * if that message's bit is set it calls straight through with the stored nodes. Otherwise it
 * leaves compiled code and runs a slow path that, under the node's lock, creates whatever helpers
 * are still missing, sets the bit and then makes the same call. Some helpers (methodLib, raise,
 * gotState, isSubtypeNode) are shared by several messages and are created only if still null, so
 * the first message to need one fixes it for all the others.
 */
package com.oracle.graal.python.builtins.objects.method;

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
 * Serves as a namespace for the factory constant and the export class below.
 */
@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Resolved once, when the class is initialized; every dispatched child library below is made
     * from this factory, so all of them speak PythonObjectLibrary.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBuiltinMethod receivers; its Cached node carries the
     * specialized message bodies.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Per-call-site library node: it is adopted into an AST, keeps its helper nodes as
         * children and specializes each message on first use.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends PythonObjectLibrary {

            // one bit per specialization that has already been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a cache limit of 2, shared by asPathWithState,
             * asFileDescriptorWithState and lookupAndCallSpecialMethodWithState; whichever of
             * their slow paths runs first creates it, and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by lookupAttributeInternal and callObjectWithState; it is
             * not a node, so it is assigned directly rather than through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by asPathWithState, asPStringWithState and
             * asFileDescriptorWithState, created by whichever of them specializes first.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Only asPStringWithState uses this subtype check, yet it is still guarded by a null
             * check like the shared helpers.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields named after a single message belong to that message alone and are created,
             * without a null check, each time its slow path runs.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * Branch profile for asFileDescriptorWithState; together with the two class profiles
             * and the int cast below, it is handed straight to PBuiltinMethod, which decides how
             * they are used.
             */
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
             * Slow path for asPathWithState: prepares methodLib, raise and a fresh string cast
             * node, sets bit 0x1000 and forwards to the method with this library as the receiver
             * library.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState) {
                // getLock returns the lock of the node's tree, so concurrent first calls from
                // different threads serialize here; hasLock records whether the finally block
                // still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    // The receiver's own library is this node, passed in so the method can send
                    // further messages to itself through the same specialization state.
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    // The bit is written last and state_ is volatile, so a thread that sees the
                    // bit on the fast path also sees every child field assigned above; for
                    // example, with state_ at 0x2000 this yields 0x3000.
                    this.state_ = state = state | 0x1000L;
                    // The lock is released before forwarding so the Python-level work, which may
                    // call back into this node or other nodes of the same tree, runs without
                    // holding it; hasLock is cleared so finally does not unlock twice.
                    lock.unlock();
                    hasLock = false;
                    return method.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    // Still true only if node creation or an insert above threw, in which case the
                    // lock is released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path test: with state_ at 0x22000 (asPString and callObject already
             * specialized), 0x22000 & 0x2000 is nonzero, so the call goes straight through; at 0
             * it falls to the slow path.
             */
            @Override
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState threadState) {
                // Both asserts run only when the JVM has assertions enabled; accepts must hold for
                // the cast below, and an unadopted node would have no root for insert and getLock.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x2000L) != 0) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return method.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    // state_ is CompilationFinal, so compiled code treats its bits as constants;
                    // this call discards that code before the state changes, letting recompilation
                    // pick up the new bit.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(method, threadState);
                }
            }

            /**
             * Slow path for asPStringWithState: a new dispatched result library plus the shared
             * subtype and raise nodes, then bit 0x2000.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Created unconditionally with a cache limit of 1, replacing any earlier
                    // instance held in this field.
                    asPStringWithStateNode__resultLib_ = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state = state | 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return method.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same bit test as the other messages, using bit 0x4000; the fast path passes nine
             * helper arguments in a fixed order that must match the PBuiltinMethod signature.
             */
            @Override
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x4000L) != 0) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return method.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(method, threadState);
                }
            }

            /**
             * Slow path for asFileDescriptorWithState; it needs the most helpers of any message,
             * and two of them (methodLib and raise) may already exist from another message.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Separate from methodLib: libResult gets cache limit 1, while methodLib keeps
                    // 2.
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // BranchProfile is not a node and is assigned directly; the class profiles and
                    // the cast are nodes and go through insert so they get this node as parent.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // With state_ at 0x3000 before this line, the result is 0x7000.
                    this.state_ = state = state | 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return method.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x8000; the fast path needs no self library, only the shared gotState
             * profile and the lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState threadState, String attr, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x8000L) != 0) {
                    return method.lookupAttributeInternal(threadState, attr, strict, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(method, threadState, attr, strict);
                }
            }

            /**
             * Slow path for lookupAttributeInternal; gotState may already exist if
             * callObjectWithState specialized first, in which case both messages share the same
             * profile.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState, String attr, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Lookup node from PythonAbstractObjectFactory, inserted so it is adopted as a
                    // child of this library.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    this.state_ = state = state | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return method.lookupAttributeInternal(threadState, attr, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x10000; unlike lookupAttributeInternal it takes no thread state, and this
             * library is passed in as the receiver library.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object $receiver, String attr, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x10000L) != 0) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return method.lookupAttributeOnTypeInternal(attr, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(method, attr, strict);
                }
            }

            /**
             * Slow path for lookupAttributeOnTypeInternal: only its own lookup node is needed, and
             * no shared helper is touched.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject method, String attr, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    this.state_ = state = state | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return method.lookupAttributeOnTypeInternal(attr, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x20000; the varargs array is passed on as one Object[] together with the
             * shared gotState profile and a call node.
             */
            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x20000L) != 0) {
                    return method.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(method, threadState, arguments);
                }
            }

            /**
             * Slow path for callObjectWithState; arguments arrives as the array already built for
             * the varargs call and is passed on unchanged.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Shared with lookupAttributeInternal and created here only if that message
                    // has not specialized yet.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    this.state_ = state = state | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return method.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x40000; receiver is the object the call binds to and is distinct from
             * $receiver, which is the PBuiltinMethod itself.
             */
            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState threadState, Object receiver, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x40000L) != 0) {
                    return method.callUnboundMethodWithState(threadState, receiver, arguments, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(method, threadState, receiver, arguments);
                }
            }

            /**
             * Slow path with a single helper, so no shared field is touched.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState, Object receiver, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // The two unbound-call messages keep their CallUnboundMethodNode in separate
                    // fields, so each has its own instance.
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return method.callUnboundMethodWithState(threadState, receiver, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x80000; it mirrors callUnboundMethodWithState but forwards to the variant
             * that ignores get exceptions, keeping its own call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState threadState, Object receiver, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x80000L) != 0) {
                    return method.callUnboundMethodIgnoreGetExceptionWithState(threadState, receiver, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(method, threadState, receiver, arguments);
                }
            }

            /**
             * Same shape as the callUnboundMethodWithState slow path, but it fills the other call
             * field and sets 0x80000.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState, Object receiver, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return method.callUnboundMethodIgnoreGetExceptionWithState(threadState, receiver, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x100000; it passes this library as plib together with the shared
             * methodLib.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = this.state_;
                if ((state & 0x100000L) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return method.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(method, threadState, name, arguments);
                }
            }

            /**
             * Slow path where only methodLib may need creating; if asPath or asFileDescriptor
             * specialized first, it is reused. With every bit from 0x2000 through 0x100000 set,
             * state_ would read 0x1FE000.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return method.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
