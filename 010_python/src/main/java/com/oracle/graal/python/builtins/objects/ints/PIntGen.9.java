/*
 * Dispatches PythonObjectLibrary messages for PInt receivers to PInt's own methods, giving each
 * call the helper nodes and profiles it needs, created once and kept. Each exported message first
 * reads the volatile bit set state_. If its bit is set, it calls the PInt method with the cached
 * children. Otherwise it leaves compiled code and calls a specializing method, which, under the
 * library lock, creates any missing helpers, sets the bit, releases the lock and then makes the
 * same call. Some helpers are shared between messages, so whichever message specializes first
 * creates them and the others reuse them.
 */
package com.oracle.graal.python.builtins.objects.ints;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the PythonObjectLibrary export of PInt; it has no state of its own beyond the
 * resolved library factory below.
 */
@GeneratedBy(PInt.class)
final class PIntGen {
    /**
     * Resolved once per class load; the specializing paths use it to create dispatched
     * PythonObjectLibrary children for methodLib and for the result library of asPStringWithState.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PInt; the cached variant below is the part that keeps
     * per-call-site helper nodes.
     */
    @GeneratedBy(PInt.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PInt.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Converts the integer receiver to a path string by calling PInt.asPathWithState with
             * this library, the shared methodLib, the shared raise node and a string cast node of
             * its own.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                // Both asserts hold for every message here: the receiver must be one this library
                // accepts, and the cached library must already sit under a RootNode, because the
                // children inserted later need a parent tree.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast cannot fail once accepts(receiver) holds, since this export only serves
                // PInt receivers.
                PInt pInt = (PInt) receiver;
                // Read the volatile field once into a local so the test and the call below act on
                // one consistent snapshot.
                long state = state_;
                // Bit 1<<13 (8192) marks this message as specialized. Its children were stored
                // before the bit was published, so when the bit is set, methodLib, raise and the
                // cast node are all non-null.
                if ((state & 0b10000000000000L) != 0L /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    // Passing this library as lib lets PInt send further messages on the same
                    // receiver through this cached instance.
                    PythonObjectLibrary lib = this;
                    return pInt.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    // Specializing writes @CompilationFinal state and inserts children, so
                    // compiled code that assumed the old state is invalidated before the slow path
                    // runs.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(pInt, threadState);
                }
            }

            /**
             * Slow path for asPathWithState. With state_ at 0, the first call creates methodLib
             * and raise, because both are null, creates the cast node, and sets state_ to 8192. A
             * later first call to asPStringWithState finds raise already set and only adds bit
             * 16384, giving 24576.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // The library lock serializes specialization, so two threads cannot each insert
                // children or lose each other's bit when they OR into state_.
                Lock lock = getLock();
                // hasLock tracks whether the lock is still held, so the finally block releases it
                // only when an exception escaped before the explicit unlock below.
                boolean hasLock = true;
                lock.lock();
                // state is read after the lock is taken, so bits added by another thread that
                // specialized a different message are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // methodLib is shared with lookupAndCallSpecialMethodWithState and
                    // lookupAndCallRegularMethodWithState, so it is created only if none of those
                    // has created it already. createDispatched(2) gives it a cache limit of two
                    // receiver kinds.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PIntGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // raise is shared with asPStringWithState and is created by whichever of the
                    // two specializes first.
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // The cast node belongs to this message alone, so it is assigned without a
                    // null check. This path only runs while bit 8192 is clear.
                    this.asPathWithStateNode__castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                    // The children must be assigned before state_ is written. A thread on the fast
                    // path that sees the bit must never read a null child.
                    state |= 0b10000000000000L /* add-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
                    state_ = state;
                    // The lock is dropped before calling into PInt. That call may send more
                    // messages through lib (this library), and those could need to specialize and
                    // take the same lock again.
                    lock.unlock();
                    hasLock = false;
                    // The call goes through the stored fields rather than locals, so the slow path
                    // hands PInt exactly the nodes that the fast path will use from now on.
                    return receiver.asPathWithState(threadState, lib, this.methodLib, this.raise, this.asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    // Reached with hasLock still true only if node creation or insertion threw.
                    // The state bit was then never written, so the next call tries to specialize
                    // again.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to a Python string object by calling PInt.asPStringWithState
             * with this library, a result library of its own, and the shared isSubtypeNode and
             * raise node.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<14 (16384). When it is set, the result library, isSubtypeNode and raise
                // have all been stored.
                if ((state & 0b100000000000000L) != 0L /* is-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return pInt.asPStringWithState(threadState, lib, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(pInt, threadState);
                }
            }

            /**
             * Slow path for asPStringWithState. It follows the same lock, insert, publish, unlock
             * and call order as the path method above.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The result library is private to this message and uses a dispatch limit of
                    // one, unlike the shared methodLib, which uses two.
                    this.asPStringWithStateNode__resultLib_ = super.insert((PIntGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // isSubtypeNode appears only in this message among those shown here, but it is
                    // still checked for null before it is created.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // Publishing the bit last keeps the fast path from seeing the flag before its
                    // three children exist.
                    state |= 0b100000000000000L /* add-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, lib, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to an int file descriptor using a raise node and an exact int
             * cast node. Neither is shared with any other message, and this message does not pass
             * lib on.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<15 (32768) guards the two children that belong only to this message.
                if ((state & 0b1000000000000000L) != 0L /* is-active asFileDescriptorWithState(ThreadState, PRaiseNode, CastToJavaIntExactNode) */) {
                    return pInt.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__raiseNode_, asFileDescriptorWithStateNode__castToJavaIntNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(pInt, threadState);
                }
            }

            /**
             * Unlike the other slow paths, this one takes the receiver typed as PInt and calls its
             * asFileDescriptorWithState directly. Both children are assigned without null checks,
             * because they only exist for this message.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PInt receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.asFileDescriptorWithStateNode__raiseNode_ = super.insert((PRaiseNode.create()));
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                    state |= 0b1000000000000000L /* add-active asFileDescriptorWithState(ThreadState, PRaiseNode, CastToJavaIntExactNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Lock already released. Any exception from the conversion propagates
                    // normally, and the bit stays set because specialization itself succeeded.
                    return receiver.asFileDescriptorWithState(threadState, this.asFileDescriptorWithStateNode__raiseNode_, this.asFileDescriptorWithStateNode__castToJavaIntNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up an attribute on the receiver by calling PInt.lookupAttributeInternal with
             * the shared gotState profile and a lookup node of its own.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean isType) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<16 (65536). gotState, which callObjectWithState also uses, has been
                // created by the time this bit is set.
                if ((state & 0b10000000000000000L) != 0L /* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return pInt.lookupAttributeInternal(threadState, name, isType, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(pInt, threadState, name, isType);
                }
            }

            /**
             * Slow path for attribute lookup. The profile is a plain object, not a node, so it is
             * assigned directly and not through insert.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean isType) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // gotState is shared with callObjectWithState, so whichever message
                    // specializes first creates it and the other reuses the same profile.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // insert adopts the new lookup node as a child of this library. The lookup
                    // node then belongs to the same tree and can itself be specialized and
                    // compiled.
                    this.lookupAttributeInternalNode__lookup_ = super.insert((PythonAbstractObjectFactory.LookupAttributeNodeGen.create()));
                    state |= 0b10000000000000000L /* add-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, isType, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up an attribute on the receiver's type. It takes no thread state and passes
             * this library plus a type lookup node of its own to PInt.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean isType) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<17 (131072) guards the type lookup node.
                if ((state & 0b100000000000000000L) != 0L /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lib = this;
                    return pInt.lookupAttributeOnTypeInternal(name, isType, lib, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(pInt, name, isType);
                }
            }

            /**
             * Slow path for the type lookup. It needs no shared children, only the new type lookup
             * node.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean isType) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Assigned without a null check because no other message here uses this field.
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert((PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()));
                    state |= 0b100000000000000000L /* add-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, isType, lib, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls the receiver as a callable, passing the args array as received, the shared
             * gotState profile and a CallNode of its own.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<18 (262144). When set, both gotState and the CallNode exist.
                if ((state & 0b1000000000000000000L) != 0L /* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return pInt.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(pInt, threadState, args);
                }
            }

            /**
             * Slow path for calling the receiver. It shares gotState with lookupAttributeInternal
             * and creates its own CallNode.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // If lookupAttributeInternal specialized first, its profile is reused here, so
                    // both messages feed one profile.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.callObjectWithStateNode__callNode_ = super.insert((CallNode.create()));
                    state |= 0b1000000000000000000L /* add-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */;
                    state_ = state;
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
             * Calls the method named by name, looked up without binding it to the receiver,
             * through a CallUnboundMethodNode of its own.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<19 (524288) guards this message's unbound-call node.
                if ((state & 0b10000000000000000000L) != 0L /* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return pInt.callUnboundMethodWithState(threadState, name, args, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(pInt, threadState, name, args);
                }
            }

            /**
             * Slow path for the unbound call. It creates one CallUnboundMethodNode and publishes
             * bit 524288.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // This message and the one below each get their own CallUnboundMethodNode
                    // instance of the same kind. Each call site therefore keeps its own cached
                    // state.
                    this.callUnboundMethodWithStateNode__call_ = super.insert((PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    state |= 0b10000000000000000000L /* add-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, name, args, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState but delegates to the ignore-get-exception
             * variant on PInt, using a separate node field.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<20 (1048576) guards the separate node of this variant.
                if ((state & 0b100000000000000000000L) != 0L /* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return pInt.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(pInt, threadState, name, args);
                }
            }

            /**
             * Slow path for the ignore-get-exception variant. It follows the same order as the
             * other slow paths: insert the node, set the bit, unlock, call.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert((PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    state |= 0b100000000000000000000L /* add-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up and calls a special method on the receiver, passing this library as plib
             * and the shared methodLib for the method object.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<21 (2097152). methodLib is the only cached child this message reads.
                if ((state & 0b1000000000000000000000L) != 0L /* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib = this;
                    return pInt.lookupAndCallSpecialMethodWithState(threadState, name, args, plib, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(pInt, threadState, name, args);
                }
            }

            /**
             * Slow path for special method calls. It reuses methodLib if asPathWithState or the
             * regular method call has already created it.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // createDispatched(2) matches the other two places that create methodLib, so
                    // all three messages see the same limit whichever one creates it.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PIntGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    state |= 0b1000000000000000000000L /* add-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, plib, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same as the special method call but delegates to lookupAndCallRegularMethodWithState
             * on PInt, using the same plib and methodLib pair.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt pInt = (PInt) receiver;
                long state = state_;
                // Bit 1<<22 (4194304), the highest bit this class sets.
                if ((state & 0b10000000000000000000000L) != 0L /* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib = this;
                    return pInt.lookupAndCallRegularMethodWithState(threadState, name, args, plib, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(pInt, threadState, name, args);
                }
            }

            /**
             * Slow path for regular method calls. methodLib is shared with asPathWithState and the
             * special method call.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PIntGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    state |= 0b10000000000000000000000L /* add-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, plib, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached nodes, so this message has no state bit or slow path and always
             * forwards straight to PInt.
             */
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PInt) receiver).asPIntWithState(threadState);
            }

            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library shared by asPathWithState, lookupAndCallSpecialMethodWithState
             * and lookupAndCallRegularMethodWithState. It is created on first need and never
             * replaced afterwards.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by asPathWithState and asPStringWithState.
             * asFileDescriptorWithState keeps its own separate one.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Each of the fields from here down belongs to exactly one message. It is assigned
             * when that message specializes and read only after that message's state bit is set.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PRaiseNode asFileDescriptorWithStateNode__raiseNode_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            /**
             * Attribute lookup node used only by lookupAttributeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two unbound-call fields hold separate instances of the same node class, one per
             * message, so the cached state of each call site stays apart.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
        }
    }
}
