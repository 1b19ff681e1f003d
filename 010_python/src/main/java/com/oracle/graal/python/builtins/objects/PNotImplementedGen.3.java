/*
 * Implements the cached, self-specializing form of PythonObjectLibrary messages for
 * PNotImplemented receivers. Each message is forwarded to the receiver's own method, together with
 * helper nodes and profiles cached on this library instance. Every exported message reads its own
 * bit in state_. When the bit is set, it calls straight through with the cached helpers. Otherwise
 * it drops to the interpreter, invalidates compiled code and runs a matching _AndSpecialize
 * method, which creates the helpers under the library lock, sets the bit, releases the lock and
 * performs the call; methodLib, raise and gotState are shared by several messages and are created
 * only once.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.truffle.api.CompilerDirectives;

/**
 * Ties the outer holder class to PNotImplemented; it carries only the library factory and the
 * nested export classes.
 */
@com.oracle.truffle.api.dsl.GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Resolved once when the class loads and used to create the dispatched PythonObjectLibrary
     * children; the number given to createDispatched is the dispatch cache limit for that child.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary.class);


    /**
     * Export holder for PythonObjectLibrary on PNotImplemented; the cached implementation below is
     * nested inside it.
     */
    @com.oracle.truffle.api.dsl.GeneratedBy(PNotImplemented.class)
    private static final class PythonObjectLibraryExports extends com.oracle.truffle.api.library.LibraryExport<com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary> {

    /**
     * One instance sits at one place in an AST, so the children and profiles it keeps belong to
     * that call site and are reused by every later message sent through it.
     */
    @com.oracle.truffle.api.dsl.GeneratedBy(PNotImplemented.class)
    private static final class Cached extends com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary {

    /**
     * Bit set of active specializations, one bit per message from 0x4000 up to 0x400000. It is
     * only ever ORed into and never cleared, so once a message has specialized it stays on the
     * fast path. Being compilation-final, compiled code treats it as a constant, which is why each
     * slow path invalidates before changing it.
     */
    @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Dispatched library with limit 2, shared by the file-descriptor, special and regular
         * lookup-and-call, and asPInt paths; each specializer creates it only while it is still
         * null, so a later message reuses the same child.
         */
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary methodLib;
        /**
         * Condition profile shared by lookupAttributeInternal and callObjectWithState, created by
         * whichever of the two specializes first.
         */
        @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile gotState;
        /**
         * Raise node shared between the file-descriptor and asPInt paths, likewise created only
         * when null.
         */
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.nodes.PRaiseNode raise;
        /**
         * The fields from here through the attribute-error profile serve only the file-descriptor
         * path and are overwritten on every run of its specializer.
         */
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
        @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private com.oracle.truffle.api.profiles.BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.nodes.object.IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.nodes.util.CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.nodes.object.IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
        /**
         * Instance attribute lookup helper; lookupAttributeOnTypeInternal keeps a separate node of
         * a different type on the next field.
         */
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.nodes.call.CallNode callObjectWithStateNode__callNode_;
        /**
         * Each of the two unbound-method messages keeps its own CallUnboundMethodNode child, so
         * they never share a node instance.
         */
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.builtins.objects.PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
        @com.oracle.truffle.api.nodes.Node.Child private com.oracle.graal.python.builtins.objects.PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
        /**
         * Profiles handed to the receiver's asPIntWithState for its index-function and
         * int-function checks; only the asPInt specializer creates them.
         */
        @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile asPIntWithStateNode__hasIndexFunc_;
        @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile asPIntWithStateNode__hasIntFunc_;

        /**
         * Installs both dispatched libraries, the raise node, the branch profile, the two class
         * profiles and the exact int cast node, then marks bit 0x4000. It then asks the receiver
         * for its file descriptor, passing this library as the first library argument.
         */
        private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
            // The library lock serializes specialization, so two threads cannot interleave writes
            // to state_ and the child fields.
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            // The bit set is copied under the lock, so the new bit is ORed into the latest value
            // and not one read before locking.
            int state_ = this.state_;
            try {
                PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                asFileDescriptorWithStateNode__lib__ = this;
                // methodLib may already exist if a lookup-and-call or asPInt message specialized
                // earlier.
                if (this.methodLib == null) {
                    this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                }
                // Unlike methodLib, this limit-1 child is replaced on every run of this
                // specializer rather than reused when present.
                this.asFileDescriptorWithStateNode__libResult_ = (super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                if (this.raise == null) {
                    this.raise = super.insert(PRaiseNode.create());
                }
                this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = com.oracle.truffle.api.profiles.BranchProfile.create();
                this.asFileDescriptorWithStateNode__isIntProfile_ = super.insert(com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.create());
                this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(com.oracle.graal.python.nodes.util.CastToJavaIntExactNode.create());
                this.asFileDescriptorWithStateNode__isAttrError_ = super.insert(com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.create());
                // The bit is set only after every helper exists, so a fast path that sees it finds
                // all of them filled.
                this.state_ = state_ = state_ | 0x4000;
                // The lock is released before delegating, so the receiver's call, which may send
                // further messages through this same library, runs without holding it; clearing
                // hasLock stops the finally block from unlocking twice.
                lock.unlock();
                hasLock = false;
                return receiver_.asFileDescriptorWithState(state, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
            } finally {
                // The lock is still held here only when creating a helper threw; in that case the
                // bit was never set, and the next call specializes again.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Instance attribute lookup; the receiver resolves name with gotState and the cached
         * LookupAttributeNode, and strict is passed through unchanged.
         */
        @java.lang.Override protected java.lang.Object lookupAttributeInternal(java.lang.Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, java.lang.String name, boolean strict) {
            // Precondition: the receiver must be one this library accepts, and the node must
            // already be adopted under a RootNode; both checks are asserts, so they do nothing
            // when assertions are off.
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            // The cast relies on accepts having matched; the value is widened back to
            // PythonAbstractObject when handed to the specializer.
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            // Example: with state_ at 0x28000 after lookupAttributeInternal and
            // callObjectWithState have both specialized, 0x28000 & 0x8000 is 0x8000, so this call
            // takes the fast path; at state_ 0 it falls through to specialization.
            if ((state_ & 0x8000) != 0/* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                return receiver.lookupAttributeInternal(threadState, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
            }
            // Leaving compiled code and invalidating it before state_ changes keeps compiled code
            // from holding a stale constant for the bit set.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, name, strict);
        }

        /**
         * Creates gotState if needed and a fresh LookupAttributeNode, sets 0x8000 and performs the
         * lookup.
         */
        private java.lang.Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, java.lang.String name, boolean strict) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                // gotState may already exist if callObjectWithState specialized first.
                if (this.gotState == null) {
                    this.gotState = com.oracle.truffle.api.profiles.ConditionProfile.create();
                }
                // A new lookup node is inserted on every run, replacing any earlier one.
                this.lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                this.state_ = state_ = state_ | 0x8000;
                lock.unlock();
                hasLock = false;
                return receiver_.lookupAttributeInternal(threadState, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Looks name up on the receiver's type rather than the instance, passing this library as
         * the library argument; no profile is involved.
         */
        @java.lang.Override protected java.lang.Object lookupAttributeOnTypeInternal(java.lang.Object receiver_, java.lang.String name, boolean strict) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            if ((state_ & 0x10000) != 0/* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                // The receiver gets this library back, so its own nested messages go through the
                // same cached node.
                PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, strict);
        }

        /**
         * Installs a LookupAttributeOnTypeNode, sets 0x10000 and repeats the lookup with it.
         */
        private java.lang.Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String name, boolean strict) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                lookupAttributeOnTypeInternalNode__lib__ = this;
                this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                this.state_ = state_ = state_ | 0x10000;
                lock.unlock();
                hasLock = false;
                return receiver_.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Calls the receiver as a callable, passing the varargs array through as given together
         * with gotState and a CallNode.
         */
        @java.lang.Override public java.lang.Object callObjectWithState(java.lang.Object receiver_, PArguments.ThreadState state, java.lang.Object... arguments) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            // Bit 0x20000 covers both the CallNode and gotState, because the specializer sets it
            // only after both exist.
            if ((state_ & 0x20000) != 0/* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                return receiver.callObjectWithState(state, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return callObjectWithStateNode_AndSpecialize(receiver, state, arguments);
        }

        /**
         * Reuses gotState if lookupAttributeInternal created it, always installs a new CallNode,
         * then sets 0x20000.
         */
        private java.lang.Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, java.lang.Object[] arguments) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                if (this.gotState == null) {
                    this.gotState = com.oracle.truffle.api.profiles.ConditionProfile.create();
                }
                this.callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                this.state_ = state_ = state_ | 0x20000;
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
         * Forwards method and arguments to the receiver's callUnboundMethodWithState with a
         * CallUnboundMethodNode kept only for this message.
         */
        @java.lang.Override public java.lang.Object callUnboundMethodWithState(java.lang.Object receiver_, PArguments.ThreadState state, java.lang.Object method, java.lang.Object... arguments) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            if ((state_ & 0x40000) != 0/* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                return receiver.callUnboundMethodWithState(state, method, arguments, this.callUnboundMethodWithStateNode__call_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return callUnboundMethodWithStateNode_AndSpecialize(receiver, state, method, arguments);
        }

        /**
         * Inserts that node and sets 0x40000; nothing is shared with the other messages.
         */
        private java.lang.Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, java.lang.Object method, java.lang.Object[] arguments) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                this.callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                this.state_ = state_ = state_ | 0x40000;
                lock.unlock();
                hasLock = false;
                return receiver_.callUnboundMethodWithState(state, method, arguments, this.callUnboundMethodWithStateNode__call_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same shape as callUnboundMethodWithState, but it forwards to the receiver's
         * IgnoreGetException variant and uses bit 0x80000 with its own node.
         */
        @java.lang.Override public java.lang.Object callUnboundMethodIgnoreGetExceptionWithState(java.lang.Object receiver_, PArguments.ThreadState state, java.lang.Object method, java.lang.Object... arguments) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            if ((state_ & 0x80000) != 0/* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                return receiver.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, state, method, arguments);
        }

        /**
         * Installs the node for the IgnoreGetException variant and sets 0x80000 before calling.
         */
        private java.lang.Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, java.lang.Object method, java.lang.Object[] arguments) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                this.state_ = state_ = state_ | 0x80000;
                lock.unlock();
                hasLock = false;
                return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Looks up methodName as a special method and calls it with arguments, handing the
         * receiver this library and the shared methodLib.
         */
        @java.lang.Override public java.lang.Object lookupAndCallSpecialMethodWithState(java.lang.Object receiver_, PArguments.ThreadState state, java.lang.String methodName, java.lang.Object... arguments) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            if ((state_ & 0x100000) != 0/* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                // Special and regular lookup-and-call get the same pair of libraries; they differ
                // only in the receiver method they call and their bit, 0x100000 versus 0x200000.
                PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                return receiver.lookupAndCallSpecialMethodWithState(state, methodName, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, state, methodName, arguments);
        }

        /**
         * Needs no helper of its own: it only ensures methodLib exists, then sets 0x100000.
         */
        private java.lang.Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, java.lang.String methodName, java.lang.Object[] arguments) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                // methodLib may already exist from the file-descriptor, regular-call or asPInt
                // specializers; under the lock it is created at most once per instance.
                if (this.methodLib == null) {
                    this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                }
                this.state_ = state_ = state_ | 0x100000;
                lock.unlock();
                hasLock = false;
                return receiver_.lookupAndCallSpecialMethodWithState(state, methodName, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Regular-method counterpart of lookupAndCallSpecialMethodWithState, guarded by 0x200000.
         */
        @java.lang.Override public java.lang.Object lookupAndCallRegularMethodWithState(java.lang.Object receiver_, PArguments.ThreadState state, java.lang.String methodName, java.lang.Object... arguments) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            if ((state_ & 0x200000) != 0/* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                return receiver.lookupAndCallRegularMethodWithState(state, methodName, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, state, methodName, arguments);
        }

        /**
         * Like its special counterpart, it only ensures methodLib exists and sets its bit before
         * calling.
         */
        private java.lang.Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, java.lang.String methodName, java.lang.Object[] arguments) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                lookupAndCallRegularMethodWithStateNode__plib__ = this;
                if (this.methodLib == null) {
                    this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                }
                this.state_ = state_ = state_ | 0x200000;
                lock.unlock();
                hasLock = false;
                return receiver_.lookupAndCallRegularMethodWithState(state, methodName, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Converts the receiver to a Python int through the receiver's asPIntWithState, supplying
         * this library, methodLib, the shared raise node and two condition profiles.
         */
        @java.lang.Override public java.lang.Object asPIntWithState(java.lang.Object receiver_, PArguments.ThreadState state) {
            assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            PNotImplemented receiver = (PNotImplemented) receiver_;
            int state_ = this.state_;
            if ((state_ & 0x400000) != 0/* is-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                // All four cached helpers are non-null here, because 0x400000 is set only after
                // the specializer filled them.
                return receiver.asPIntWithState(state, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return asPIntWithStateNode_AndSpecialize(receiver, state);
        }

        /**
         * Reuses methodLib and raise when another message created them, always makes fresh index
         * and int profiles, then sets 0x400000.
         */
        private java.lang.Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
            java.util.concurrent.locks.Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            try {
                PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                asPIntWithStateNode__lib__ = this;
                if (this.methodLib == null) {
                    this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                }
                // raise may already exist from the file-descriptor specializer.
                if (this.raise == null) {
                    this.raise = super.insert(PRaiseNode.create());
                }
                this.asPIntWithStateNode__hasIndexFunc_ = com.oracle.truffle.api.profiles.ConditionProfile.create();
                this.asPIntWithStateNode__hasIntFunc_ = com.oracle.truffle.api.profiles.ConditionProfile.create();
                this.state_ = state_ = state_ | 0x400000;
                lock.unlock();
                hasLock = false;
                return receiver_.asPIntWithState(state, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

    }
    }
}
