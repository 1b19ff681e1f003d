/*
 * Routes PythonObjectLibrary messages sent to a PBuiltinIterator receiver to that iterator's own
 * implementations, passing along helper nodes and profiles held by a Cached library instance. Each
 * override shown reads the state_ bit mask and, when its message's bit is set, calls the iterator
 * directly with the cached helpers. When the bit is clear it drops to the interpreter, invalidates
 * compiled code, and runs a matching specialization routine that builds the helpers under the
 * library lock, sets the bit and then delegates. Helpers used by several messages, such as
 * methodLib, raise, isSubtypeNode and gotState, are created by whichever routine needs them first
 * and are reused afterwards.
 */
package com.oracle.graal.python.builtins.objects.iterator;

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
 * Cached dispatch code for the iterator's library exports: state-guarded fast paths
 * and the specialization routines that fill them in.
 */
@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * Resolved once when the class is initialized; the specialization routines call
     * createDispatched on it to build nested library nodes.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of the PythonObjectLibrary for PBuiltinIterator; its Cached subclass holds the state
     * that drives dispatch.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library for a single exact receiver class; its fields start empty and are filled
         * lazily, one message at a time, so a message that is never sent here creates no helper
         * nodes.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact class the receiver is cast to in each override; castExact lets the compiler
             * treat the receiver as precisely this type rather than as any subclass.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            /**
             * Bit mask of messages already specialized, one bit per message in source order: bit
             * 13 (8192) for asIndexWithState up to bit 21 (2097152) for
             * callUnboundMethodIgnoreGetExceptionWithState. It is compilation-final, so compiled
             * code folds it to a constant, which is why each fast path invalidates compiled code
             * before a routine changes it. In the code shown, bits are only ever ORed in, never
             * cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library shared by asIndex, asPath and asFileDescriptor, created with
             * limit 2 by the first of those routines to run. It is never replaced afterwards
             * because each routine checks it for null first.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by lookupAttributeInternal and callObjectWithState and
             * created by whichever of the two specializes first. It is a plain field rather than a
             * child because profiles are not nodes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields prefixed with a message name belong to that message alone and are assigned
             * only by its specialization routine.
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
            /**
             * The two unbound-method messages keep separate call nodes, so specializing one never
             * affects the other.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Specializes asIndexWithState. It fills in the shared helpers that are still null,
             * always creates the message's own result library (limit 5) and both condition
             * profiles, marks bit 13, and delegates to the iterator. lib is this library itself,
             * so any follow-up messages the iterator sends through it come back to this same
             * cached node.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The lock serializes node-tree changes and updates of state_ between threads that
                // miss the fast path at the same time.
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (this.methodLib == null) {
                            // insert adopts the new node as a child of this library, attaching it
                            // to the same tree as the caller.
                            this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                        if (this.raise == null) {
                            this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                        }
                        asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                        asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                        // The bit is set only after every helper the fast path reads has been
                        // assigned. Because state_ is volatile, a thread that reads the bit as set
                        // also sees those assignments.
                        state_ = state_ | 0b10000000000000;
                        // The lock is released before delegating so the iterator's work does not
                        // run while holding it; clearing hasLock stops the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return iterator.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                    }
                } finally {
                    // hasLock is still true here only when creating or inserting a node threw
                    // before the explicit unlock, so the lock is freed on that path as well.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPathWithState: bit 14 (16384) being set means methodLib, raise and
             * the string-cast node are all in place.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                // Both checks run only with assertions enabled; accepts confirms that the exact
                // cast below matches receiverClass_.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Example: after asIndex and asPath have specialized, state_ is 8192 | 16384 =
                // 24576, and 24576 & 16384 is non-zero, so this branch is taken.
                if ((state & 0b100000000000000) != 0) {
                    PythonObjectLibrary lib = this;
                    return iterator.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    // Specializing changes compilation-final fields, so compiled code that assumed
                    // the bit was clear is discarded and execution continues in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(iterator, threadState);
                }
            }

            /**
             * Creates methodLib and raise only if they are still null, since other messages may
             * already have made them. It always creates a fresh string-cast node owned by this
             * message, then sets bit 14.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (this.methodLib == null) {
                            this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        if (this.raise == null) {
                            this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                        state_ = state_ | 0b100000000000000;
                        lock.unlock();
                        hasLock = false;
                        return iterator.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPStringWithState, keyed on bit 15 (32768). Unlike asPath, it passes
             * isSubtypeNode and its own result library instead of methodLib.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000000000) != 0) {
                    PythonObjectLibrary lib = this;
                    return iterator.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(iterator, threadState);
                }
            }

            /**
             * Builds a result library limited to one dispatched receiver type, reuses or creates
             * isSubtypeNode and raise, and marks bit 15 before delegating outside the lock.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                        }
                        if (this.raise == null) {
                            this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        state_ = state_ | 0b1000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return iterator.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asFileDescriptorWithState on bit 16 (65536). It hands the iterator
             * this library plus seven cached helpers: methodLib, a result library, raise, a branch
             * profile, two builtin-class profiles and an exact int cast node.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b10000000000000000) != 0) {
                    PythonObjectLibrary lib = this;
                    return iterator.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(iterator, threadState);
                }
            }

            /**
             * Only methodLib and raise are shared with other messages. The result library, branch
             * profile, both class profiles and the int cast node are assigned without null checks
             * and belong to this message.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        if (this.methodLib == null) {
                            this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        if (this.raise == null) {
                            this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        // The branch profile is a plain field because it is not a node; the
                        // builtin-class profiles and the cast node are nodes and so go through
                        // insert.
                        asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                        asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                        asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                        asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                        // Bit 16 is set only after all seven helpers are assigned.
                        state_ = state_ | 0b10000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return iterator.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeInternal on bit 17 (131072). It passes no library, only
             * the shared gotState profile and the lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean includeInstance) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b100000000000000000) != 0) {
                    return iterator.lookupAttributeInternal(threadState, name, includeInstance, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(iterator, threadState, name, includeInstance);
                }
            }

            /**
             * Creates gotState only if callObjectWithState has not already done so, so a profile
             * already in use is kept rather than reset. It then inserts a new attribute lookup
             * node and sets bit 17.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState, String name, boolean includeInstance) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state_ | 0b100000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lookupAttributeInternal(threadState, name, includeInstance, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeOnTypeInternal on bit 18 (262144). It takes no thread
             * state and passes this library to the iterator together with the type lookup node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean exact) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000000000000) != 0) {
                    PythonObjectLibrary lib = this;
                    return iterator.lookupAttributeOnTypeInternal(name, exact, lib, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(iterator, name, exact);
                }
            }

            /**
             * Needs no shared helpers, so it only inserts the type lookup node and sets bit 18.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject iterator, String name, boolean exact) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    {
                        lib = this;
                        lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                        state_ = state_ | 0b1000000000000000000;
                        lock.unlock();
                        hasLock = false;
                        return iterator.lookupAttributeOnTypeInternal(name, exact, lib, lookupAttributeOnTypeInternalNode__lookup_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callObjectWithState on bit 19 (524288). The varargs array is handed to
             * the iterator as received, together with gotState and the call node.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b10000000000000000000) != 0) {
                    return iterator.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(iterator, threadState, args);
                }
            }

            /**
             * Reuses gotState if lookupAttributeInternal created it, inserts a new call node, and
             * sets bit 19 before delegating.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = state_ | 0b10000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return iterator.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callUnboundMethodWithState on bit 20 (1048576). methodName stays an
             * Object and is passed through without conversion.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b100000000000000000000) != 0) {
                    return iterator.callUnboundMethodWithState(threadState, methodName, args, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(iterator, threadState, methodName, args);
                }
            }

            /**
             * Has no shared dependencies: it inserts its own unbound-method call node and sets bit
             * 20.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState, Object methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state_ | 0b100000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return iterator.callUnboundMethodWithState(threadState, methodName, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState but guarded by bit 21 (2097152) and backed
             * by a separate call node, so the two messages specialize independently.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b1000000000000000000000) != 0) {
                    return iterator.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // As in the other slow paths, compiled code is invalidated before the
                    // specialization routine takes the lock and changes state_.
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(iterator, threadState, methodName, args);
                }
            }

        }
    }
}
