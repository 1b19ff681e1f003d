/*
 * Implements the Python object library messages for native-backed objects by handing each message
 * to the matching method on the receiver, along with helper nodes kept on a cached library
 * instance. Each message has its own bit in a shared state word. An entry point tests its bit and,
 * if set, calls the receiver with the nodes already stored. Otherwise it leaves compiled code and
 * calls an _AndSpecialize method, which takes the lock, creates and adopts the nodes, sets the bit
 * and then makes the same call. Several messages share nodes such as methodLib, raise and
 * gotState, so these are created only once.
 */
package com.oracle.graal.python.builtins.objects.cext;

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
 * Holder class for the library export of PythonAbstractNativeObject; it has no state of its own
 * apart from the resolved library factory.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {
    /**
     * Resolved once per class load and used by every specialization below that needs a dispatched
     * PythonObjectLibrary child, either for nested library calls on the receiver's methods or on
     * intermediate results.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for native-backed receivers; the nested Cached class holds the
     * per-call-site state.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * Cached, node-based library instance: it must be adopted by a RootNode before use
         * (asserted in each entry point) because it inserts child nodes and takes the node lock.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set recording which messages have been specialized: 0x10000 asPath, 0x20000
             * asPString, 0x40000 asFileDescriptor, 0x80000 lookupAttributeInternal, 0x100000
             * lookupAttributeOnTypeInternal, 0x200000 callObject, 0x400000 callUnboundMethod,
             * 0x800000 callUnboundMethodIgnoreGetException, 0x1000000 lookupAndCallSpecialMethod,
             * 0x2000000 lookupAndCallRegularMethod. It is volatile so a reader that sees a bit
             * also sees the nodes written before it, and compilation-final so compiled code folds
             * the bit tests.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;

            /**
             * Shared by the asPath, asFileDescriptor and lookupAndCallSpecialMethod paths; created
             * with a dispatch limit of 2 by whichever of them specializes first and then reused by
             * the others.
             */
            @Child
            private PythonObjectLibrary methodLib;

            /**
             * Shared raise node used by the asPath, asPString and asFileDescriptor paths, created
             * lazily by the first of them to specialize.
             */
            @Child
            private PRaiseNode raise;

            @Child
            private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            /**
             * Slow path for asPathWithState: under the node lock it ensures the shared methodLib
             * and raise nodes exist, installs a fresh string-cast node, sets bit 0x10000 and then
             * delegates to the receiver with this library as the receiver-level library.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // The lock serializes node insertion and state updates with the other
                // _AndSpecialize methods; state is read only after acquiring it so bits set
                // concurrently by another specialization are not lost.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    // Null check keeps an already-adopted shared node in place when another
                    // message specialized first.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonAbstractNativeObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Unlike the shared nodes, this per-message node is always replaced; it is
                    // only reached while bit 0x10000 is clear.
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    // The bit is published after all nodes are stored, so the volatile write makes
                    // them visible to any fast path that later observes the bit.
                    state_ = state |= 0x10000L;
                    // The lock is released before delegating so the receiver call, which may run
                    // arbitrary Python code and re-enter this library, does not run while holding
                    // it.
                    lock.unlock();
                    hasLock = false;
                    // The receiver's own library is passed as this, so nested library calls on the
                    // receiver reuse this cached instance.
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    // Only reached with the lock still held if something before the explicit
                    // unlock threw, for example node creation; after a normal unlock hasLock is
                    // false and the lock is not released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Library for the value produced during string conversion; dispatch limit 1.
             */
            @Child
            private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            /**
             * Subtype check node shared via null check; created here on first asPString
             * specialization.
             */
            @Child
            private IsSubtypeNode isSubtypeNode;

            /**
             * Slow path for asPStringWithState: ensures the result library, isSubtypeNode and
             * raise exist, sets bit 0x20000 and delegates to the receiver.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // The result library is replaced on each entry here rather than null-checked,
                    // since it is private to this message and the method only runs while its bit
                    // is clear.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonAbstractNativeObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Example: with state 0x40000 (asFileDescriptor already specialized), state
                    // becomes 0x40000 | 0x20000 = 0x60000, keeping both fast paths active.
                    state_ = state |= 0x20000L;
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
             * Library for the value returned by the receiver's file-descriptor lookup; dispatch
             * limit 1, distinct from the shared methodLib.
             */
            @Child
            private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;

            /**
             * Branch profile passed to the receiver for its no-fileno-method case;
             * compilation-final because it is a profile, not a child node.
             */
            @CompilerDirectives.CompilationFinal
            private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;

            /**
             * Builtin class profile passed to the receiver together with the int cast node below,
             * as its isIntProfile argument.
             */
            @Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;

            /**
             * Exact int cast node handed to the receiver, which produces the int result of this
             * message.
             */
            @Child
            private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;

            /**
             * Builtin class profile passed to the receiver as its isAttrError argument.
             */
            @Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Slow path for asFileDescriptorWithState: ensures methodLib and raise exist, builds
             * the result library, profiles and cast node, sets bit 0x40000 and delegates with all
             * of them.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonAbstractNativeObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Per-message nodes from here on are rebuilt unconditionally; only methodLib
                    // and raise are shared with other messages and therefore null-checked.
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonAbstractNativeObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // Set after every field above is assigned so the fast path in
                    // asFileDescriptorWithState never reads a null profile or node.
                    state_ = state |= 0x40000L;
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
             * Condition profile shared by the lookupAttributeInternal and callObject paths, passed
             * to the receiver as its gotState argument.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;

            /**
             * Attribute lookup node used by the lookupAttributeInternal path.
             */
            @Child
            private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;

            /**
             * Slow path for lookupAttributeInternal: ensures gotState exists, creates the lookup
             * node, sets bit 0x80000 and delegates with name and allowDescriptors unchanged.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean allowDescriptors) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Null check because callObjectWithState may already have created this shared
                    // profile.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state |= 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, allowDescriptors, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type-level attribute lookup node used by the lookupAttributeOnTypeInternal path.
             */
            @Child
            private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;

            /**
             * Slow path for lookupAttributeOnTypeInternal: creates the type lookup node, sets bit
             * 0x100000 and delegates, passing this library so the receiver can make further
             * library calls through it.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean allowDescriptors) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeOnTypeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state |= 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, allowDescriptors, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Call node used by the callObject path to call the receiver with the given arguments.
             */
            @Child
            private CallNode callObjectWithStateNode__callNode_;

            /**
             * Slow path for callObjectWithState: ensures the shared gotState profile exists,
             * installs a call node, sets bit 0x200000 and delegates with the argument array as
             * given.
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
                    callObjectWithStateNode__callNode_ = (CallNode) super.insert(CallNode.create());
                    state_ = state |= 0x200000L;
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
             * Node used by the callUnboundMethod path to call a method looked up by name.
             */
            @Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            /**
             * Slow path for callUnboundMethodWithState: installs the call node, sets bit 0x400000
             * and delegates; no shared nodes are needed.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state |= 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, methodName, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Separate instance of the same node type as above so each message keeps its own
             * call-site specialization.
             */
            @Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Slow path for callUnboundMethodIgnoreGetExceptionWithState: same shape as the plain
             * unbound-method path but records bit 0x800000 and uses its own node.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                                                                                          PArguments.ThreadState threadState, Object methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen
                                    .create());
                    state_ = state |= 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for lookupAndCallSpecialMethodWithState: ensures the shared methodLib
             * exists, sets bit 0x1000000 and delegates, passing this library for receiver-level
             * calls and methodLib for calls on the found method.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonAbstractNativeObjectGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state |= 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast-path entry: reads state_ once into a local and, when bit 0x20000 is set, calls
             * the receiver with the stored nodes; otherwise it specializes first.
             */
            @Override
            public Object asPStringWithState(Object receiverObject, PArguments.ThreadState threadState) {
                // Receiver must be a PythonAbstractNativeObject instance this library accepts; the
                // cast below depends on it.
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                // Node lock and child insertion in the slow path require a parent RootNode.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                // Example: state 0x60000 & 0x20000 = 0x20000, non-zero, so the stored nodes are
                // used; with state 0x40000 the result is zero and the slow path runs.
                if ((state_ & 0x20000L) != 0) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return receiver_.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    // Deoptimizes compiled code that assumed the bit was clear, so the new state
                    // value is picked up on recompilation.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(receiver_, threadState);
                }
            }

            /**
             * Returns an int, so the receiver's result is used as given; when bit 0x40000 is clear
             * the slow path builds the profiles and cast node first.
             */
            @Override
            public int asFileDescriptorWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                // All eight stored nodes and profiles are passed in the same order the slow path
                // uses.
                if ((state_ & 0x40000L) != 0) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return receiver_.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(receiver_, threadState);
                }
            }

            /**
             * Dispatches lookupAttributeInternal on bit 0x80000, passing name and allowDescriptors
             * through unchanged.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiverObject, PArguments.ThreadState threadState, String name, boolean allowDescriptors) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                if ((state_ & 0x80000L) != 0) {
                    return receiver_.lookupAttributeInternal(threadState, name, allowDescriptors, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(receiver_, threadState, name, allowDescriptors);
                }
            }

            /**
             * Dispatches lookupAttributeOnTypeInternal on bit 0x100000; this entry needs no thread
             * state.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiverObject, String name, boolean allowDescriptors) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                if ((state_ & 0x100000L) != 0) {
                    // Fast path reuses this instance as the receiver library, matching what the
                    // slow path passed.
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver_.lookupAttributeOnTypeInternal(name, allowDescriptors, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver_, name, allowDescriptors);
                }
            }

            /**
             * Dispatches callObjectWithState on bit 0x200000; the varargs array is forwarded
             * without copying.
             */
            @Override
            public Object callObjectWithState(Object receiverObject, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                if ((state_ & 0x200000L) != 0) {
                    return receiver_.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(receiver_, threadState, args);
                }
            }

            /**
             * Dispatches callUnboundMethodWithState on bit 0x400000 with the method name and
             * arguments as given.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiverObject, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                if ((state_ & 0x400000L) != 0) {
                    return receiver_.callUnboundMethodWithState(threadState, methodName, args, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(receiver_, threadState, methodName, args);
                }
            }

            /**
             * Dispatches callUnboundMethodIgnoreGetExceptionWithState on bit 0x800000 with its own
             * call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiverObject, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                if ((state_ & 0x800000L) != 0) {
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver_, threadState, methodName, args);
                }
            }

            /**
             * Dispatches lookupAndCallSpecialMethodWithState on bit 0x1000000, pairing this
             * library with the shared methodLib.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiverObject, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                if ((state_ & 0x1000000L) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, threadState, name, args);
                }
            }

            /**
             * Dispatches lookupAndCallRegularMethodWithState on bit 0x2000000, the highest bit
             * listed for state_ above.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiverObject, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_ = this.state_;
                // Fast path passes this as plib and the shared methodLib, so this message and the
                // special-method path share one dispatched library.
                if ((state_ & 0x2000000L) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } else {
                    // Specializes through lookupAndCallRegularMethodWithStateNode_AndSpecialize
                    // once bit 0x2000000 is still clear after deoptimizing.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, threadState, name, args);
                }
            }
        }

    }
}
