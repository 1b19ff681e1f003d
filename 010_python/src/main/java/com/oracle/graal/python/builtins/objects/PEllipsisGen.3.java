/*
 * Implements the cached, per-call-site PythonObjectLibrary messages for PEllipsis receivers, each
 * forwarding to the matching receiver method together with helper nodes and profiles kept in
 * fields. Every message reads the volatile bit set state_; if its own bit is set, it passes the
 * stored helpers straight through, otherwise it deoptimizes and calls an _AndSpecialize method.
 * That method takes the node lock, creates or reuses the helpers, records its bit, releases the
 * lock and only then calls the receiver. Some helpers (methodLib, gotState, raise) are shared
 * between messages and created once, while the rest belong to a single message.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Resolved once and used to create dispatched PythonObjectLibrary instances: limit 2 for the
     * shared methodLib and limit 1 for the file descriptor result library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PEllipsis.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends PythonObjectLibrary {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            @Node.Child
            private PRaiseNode raise;
            @Node.Child
            private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal
            private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child
            private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Nodes owned by one message each; the two CallUnboundMethodNode fields are distinct
             * instances, so the plain and ignore-get-exception variants never share a node.
             */
            @Node.Child
            private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child
            private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child
            private CallNode callObjectWithStateNode__callNode_;
            @Node.Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * Two separate profiles passed only to asPIntWithState; both are recreated each time
             * that message specializes.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            /**
             * Slow path for asFileDescriptorWithState: fills in every helper the message needs,
             * sets bit 0x4000 and runs the receiver's method with them. The library passed as lib
             * is this instance itself, so messages the receiver sends back through lib use this
             * node's own cached state.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState state) {
                PythonObjectLibrary asFileDescriptorWithStateNode__lib = null;
                PythonObjectLibrary asFileDescriptorWithStateNode__methodLib = null;
                PRaiseNode asFileDescriptorWithStateNode__raiseNode = null;
                BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile = null;
                IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile = null;
                IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError = null;
                // The node lock serializes specialization across threads; hasLock records whether
                // the finally block still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read after locking, so bits set by another thread while this one
                // waited are kept, not overwritten.
                int s = state_;
                try {
                    asFileDescriptorWithStateNode__lib = this;
                    if (methodLib == null) {
                        // A dispatched library with limit 2 specializes for up to two receiver
                        // classes before falling back to generic dispatch.
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__methodLib = methodLib;
                    // Assigned even when already set, replacing any earlier instance, so the
                    // result library always belongs to the latest specialization.
                    asFileDescriptorWithStateNode__libResult_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = insert(PRaiseNode.create());
                    }
                    asFileDescriptorWithStateNode__raiseNode = this.raise;
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__noFilenoMethodProfile = this.asFileDescriptorWithStateNode__noFilenoMethodProfile_;
                    this.asFileDescriptorWithStateNode__isIntProfile_ = insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__isIntProfile = this.asFileDescriptorWithStateNode__isIntProfile_;
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = insert(CastToJavaIntExactNode.create());
                    this.asFileDescriptorWithStateNode__isAttrError_ = insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__isAttrError = this.asFileDescriptorWithStateNode__isAttrError_;
                    // The bit is written only after every helper field is stored; a fast path that
                    // reads the volatile state_ and finds the bit is then sure to see them.
                    // Example: with state_ 0x8000 already set, s becomes 0x8000 | 0x4000 = 0xC000.
                    state_ = s = s | 0x4000;
                    // Released before the receiver call, so the lock is not held while that call
                    // runs and possibly sends further messages; setting hasLock to false keeps the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    // The CastToJavaIntExactNode is read straight from its field, which was stored
                    // just above while the lock was held.
                    return receiver.asFileDescriptorWithState(state, asFileDescriptorWithStateNode__lib, asFileDescriptorWithStateNode__methodLib, asFileDescriptorWithStateNode__libResult_, asFileDescriptorWithStateNode__raiseNode, asFileDescriptorWithStateNode__noFilenoMethodProfile, asFileDescriptorWithStateNode__isIntProfile, this.asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError);
                } finally {
                    // Reached with the lock still held only if creating a helper above threw; the
                    // exception then propagates with the lock released and state_ unchanged.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiver_, PArguments.ThreadState state, String attributeId, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x8000) != 0) {
                    return receiver.lookupAttributeInternal(state, attributeId, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } else {
                    // Invalidates compiled code that assumed the bit was clear, so the method is
                    // recompiled with the fast path once specialization is done.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(receiver, state, attributeId, strict);
                }
            }

            /**
             * Slow path for lookupAttributeInternal. Example: from state_ 0, a first lookup leaves
             * 0x8000; a later callObjectWithState finds 0x8000 & 0x20000 = 0, specializes, reuses
             * the same gotState and leaves 0x28000.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState state, String attributeId, boolean strict) {
                ConditionProfile lookupAttributeInternalNode__gotState = null;
                PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookupNode = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__gotState = this.gotState;
                    // Replaced on every pass through this slow path, unlike gotState, which is
                    // kept once created.
                    this.lookupAttributeInternalNode__lookup_ = insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    lookupAttributeInternalNode__lookupNode = this.lookupAttributeInternalNode__lookup_;
                    state_ = s = s | 0x8000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(state, attributeId, strict, lookupAttributeInternalNode__gotState, lookupAttributeInternalNode__lookupNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String attributeId, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x10000) != 0) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib = this;
                    return receiver.lookupAttributeOnTypeInternal(attributeId, strict, lookupAttributeOnTypeInternalNode__lib, this.lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, attributeId, strict);
                }
            }

            /**
             * Needs no shared helper: only a fresh LookupAttributeOnTypeNode is adopted before bit
             * 0x10000 is set.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver,
                            String attributeId, boolean strict) {
                PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib = null;
                PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    lookupAttributeOnTypeInternalNode__lib = this;
                    this.lookupAttributeOnTypeInternalNode__lookup_ = insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    lookupAttributeOnTypeInternalNode__lookup = this.lookupAttributeOnTypeInternalNode__lookup_;
                    state_ = s = s | 0x10000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(attributeId, strict, lookupAttributeOnTypeInternalNode__lib, lookupAttributeOnTypeInternalNode__lookup);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState state, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x20000) != 0) {
                    return receiver.callObjectWithState(state, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(receiver, state, arguments);
                }
            }

            /**
             * Shares gotState with lookupAttributeInternal, creating it only if still null, while
             * the CallNode is always new.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state,
                            Object[] arguments) {
                ConditionProfile callObjectWithStateNode__gotState = null;
                CallNode callObjectWithStateNode__callNode = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__gotState = this.gotState;
                    this.callObjectWithStateNode__callNode_ = insert(CallNode.create());
                    callObjectWithStateNode__callNode = this.callObjectWithStateNode__callNode_;
                    state_ = s = s | 0x20000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(state, arguments, callObjectWithStateNode__gotState, callObjectWithStateNode__callNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState state, Object name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x40000) != 0) {
                    return receiver.callUnboundMethodWithState(state, name, arguments, this.callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(receiver, state, name, arguments);
                }
            }

            /**
             * Adopts a new CallUnboundMethodNode, sets 0x40000, then calls the receiver outside
             * the lock.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState state, Object name, Object[] arguments) {
                PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__callNode = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    this.callUnboundMethodWithStateNode__call_ = insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    callUnboundMethodWithStateNode__callNode = this.callUnboundMethodWithStateNode__call_;
                    state_ = s = s | 0x40000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(state, name, arguments, callUnboundMethodWithStateNode__callNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState state,
                            Object name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x80000) != 0) {
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(state, name, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, state, name, arguments);
                }
            }

            /**
             * Separate slow path, so bit 0x80000 and its node are set independently of 0x40000.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(
                            PythonAbstractObject receiver, PArguments.ThreadState state, Object name, Object[] arguments) {
                PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__callNode = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    callUnboundMethodIgnoreGetExceptionWithStateNode__callNode = this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
                    state_ = s = s | 0x80000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(state, name, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__callNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x100000) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib = this;
                    return receiver.lookupAndCallSpecialMethodWithState(state, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, state, name, arguments);
                }
            }

            /**
             * Only ensures methodLib exists; if asFileDescriptorWithState, the regular-method
             * message or asPIntWithState specialized earlier, their instance is reused.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState state, String name, Object[] arguments) {
                PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib = null;
                PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__methodLib = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    lookupAndCallSpecialMethodWithStateNode__plib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    lookupAndCallSpecialMethodWithStateNode__methodLib = methodLib;
                    state_ = s = s | 0x100000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(state, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib, lookupAndCallSpecialMethodWithStateNode__methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x200000) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib = this;
                    return receiver.lookupAndCallRegularMethodWithState(state, name, arguments, lookupAndCallRegularMethodWithStateNode__plib, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, state, name, arguments);
                }
            }

            /**
             * Fills methodLib if still null, then sets 0x200000; no other helper is needed.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState state, String name, Object[] arguments) {
                PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib = null;
                PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__methodLib = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    lookupAndCallRegularMethodWithStateNode__plib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    lookupAndCallRegularMethodWithStateNode__methodLib = methodLib;
                    state_ = s = s | 0x200000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(state, name, arguments, lookupAndCallRegularMethodWithStateNode__plib, lookupAndCallRegularMethodWithStateNode__methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis receiver = (PEllipsis) receiver_;
                int s = state_;
                if ((s & 0x400000) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib = this;
                    return receiver.asPIntWithState(state, asPIntWithStateNode__lib, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(receiver, state);
                }
            }

            /**
             * Slow path mixing shared and owned helpers: methodLib and raise are kept if another
             * message made them, while both profiles are created anew. Example: with state_ 0x4000
             * from asFileDescriptorWithState, methodLib and raise already exist, so only the
             * profiles are new and state_ becomes 0x404000.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                PythonObjectLibrary asPIntWithStateNode__lib = null;
                PythonObjectLibrary asPIntWithStateNode__methodLib = null;
                PRaiseNode asPIntWithStateNode__raiseProfile = null;
                ConditionProfile asPIntWithStateNode__hasIndexFunc = null;
                ConditionProfile asPIntWithStateNode__hasIntFunc = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int s = state_;
                try {
                    asPIntWithStateNode__lib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asPIntWithStateNode__methodLib = methodLib;
                    if (this.raise == null) {
                        this.raise = insert(PRaiseNode.create());
                    }
                    asPIntWithStateNode__raiseProfile = this.raise;
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIndexFunc = this.asPIntWithStateNode__hasIndexFunc_;
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc = this.asPIntWithStateNode__hasIntFunc_;
                    // Written last, after both profiles, so the fast path never sees the bit with
                    // a profile still null.
                    state_ = s = s | 0x400000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(state, asPIntWithStateNode__lib, asPIntWithStateNode__methodLib, asPIntWithStateNode__raiseProfile, asPIntWithStateNode__hasIndexFunc, asPIntWithStateNode__hasIntFunc);
                } finally {
                    // As in the other slow paths, this unlock runs only when an exception left the
                    // lock held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
