/*
 * Implements the PythonObjectLibrary messages for PScandirIterator receivers as a cached library
 * node that prepares itself lazily, one message at a time. Each message tests one bit of state_.
 * If the bit is set, it calls the matching PScandirIterator method with the child nodes and
 * profiles already stored in this node. If the bit is clear, it leaves compiled code, takes the
 * node's lock, creates the helpers it needs, sets its bit and then makes the same call. Some
 * helpers are shared between messages (methodLib, gotState, raise) and are created only while
 * still null; state_ is volatile and written after the helpers, so a reader that sees a bit also
 * sees its helpers.
 */
package com.oracle.graal.python.builtins.objects.posix;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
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

/**
 * Holds the static library factory and the export class; it keeps no other state of its own.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {
    /**
     * Resolved once when the class is initialized. Every dispatched child library in Cached comes
     * from this factory through createDispatched, whose argument is the dispatch limit: how many
     * receiver types the child caches before it dispatches generically.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Wraps the Cached implementation below, which keeps per-call-site specialization state for
     * PScandirIterator receivers.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * One instance lives at a call site and is adopted into the AST. Its fields are lazily
         * inserted child nodes and profiles, and state_ records which messages are ready. Some
         * fields are read by more than one message, so changing one message's setup can affect
         * others that use the same field.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Reads state_ once into a local so the test uses a single snapshot. Bit 0x8000 means
             * resultLib_, isSubtypeNode and raise are already in place. Passing this as the
             * library lets nested PythonObjectLibrary calls on the same iterator reuse this cached
             * node.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x8000L) != 0L/* IS_IMPLEMENTED_asPStringWithState */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return iterator.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    // The slow path changes @CompilationFinal state, so compiled code must be
                    // discarded first. Without this, compiled code would keep treating the bit as
                    // clear and would never take the fast branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize(iterator, threadState);
                }
            }

            /**
             * Every slow path follows the same order: lock, create helpers, set the bit, unlock,
             * then make the real call. The parameter is typed PythonAbstractObject, but the caller
             * has already cast it to PScandirIterator.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // hasLock records whether the finally block still owns the lock. If insert or
                // create throws before the explicit unlock, finally releases the lock. After the
                // explicit unlock it is false, so the lock is not released twice.
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Assigned without a null check, so each slow-path entry replaces this node.
                    // It is read only by asPStringWithState, so no other message loses its node.
                    asPStringWithStateNode__resultLib_ = super.insert(PScandirIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Created at most once per Cached instance. If an earlier slow-path pass
                    // already created it, that node is kept.
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // raise is shared with asFileDescriptorWithState. Reusing an existing node
                    // keeps whatever specialization it has already gathered.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The bit is set only after every helper is inserted. Because state_ is
                    // volatile, a thread that reads 0x8000 on the fast path also sees these fields
                    // as non-null.
                    state_ = state_ | 0x8000L/* IS_IMPLEMENTED_asPStringWithState */;
                    // The lock is released before the iterator method runs. Python-level work done
                    // during that call may re-enter this library, and it does not run while the
                    // lock is held.
                    lock.unlock();
                    hasLock = false;
                    return iterator.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x10000 guards this message's helpers: the shared methodLib and raise, a result
             * library, a BranchProfile, two IsBuiltinClassProfile nodes and a
             * CastToJavaIntExactNode. They are passed by position, so their order must match the
             * parameter list of the PScandirIterator method.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x10000L) != 0L/* IS_IMPLEMENTED_asFileDescriptorWithState */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return iterator.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(iterator, threadState);
                }
            }

            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    // methodLib uses a dispatch limit of 2 and is shared with both
                    // lookupAndCall...MethodWithState messages. Whichever of the three specializes
                    // first creates it, and the others reuse it.
                    if (methodLib == null) {
                        methodLib = super.insert(PScandirIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Uses a dispatch limit of 1, so it caches one receiver type and then
                    // dispatches generically. It is recreated on every slow-path entry of this
                    // message.
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PScandirIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // A BranchProfile is not a Node, so it is assigned directly rather than
                    // inserted; its field is @CompilationFinal instead of @Child.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // For example, if only asPStringWithState had specialized, state_ was 0x8000.
                    // After this line it is 0x18000, and the fast-path tests of both messages
                    // succeed from then on.
                    state_ = state_ | 0x10000L/* IS_IMPLEMENTED_asFileDescriptorWithState */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Does not pass this as a library. The iterator method receives the shared gotState
             * profile and a LookupAttributeNode, both guarded by bit 0x20000, and name and strict
             * are forwarded unchanged.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState,
                    String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x20000L) != 0L/* IS_IMPLEMENTED_lookupAttributeInternal */) {
                    return iterator.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(iterator, threadState, name, strict);
                }
            }

            /**
             * The lock here covers only creating gotState and the lookup node and then setting
             * 0x20000.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // gotState is shared with callObjectWithState. The null check keeps a single
                    // profile, so its recorded outcomes combine calls made through either message.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Replaced on every slow-path entry; only lookupAttributeInternal reads it.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state_ | 0x20000L/* IS_IMPLEMENTED_lookupAttributeInternal */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes no thread state. Bit 0x40000 guards only the LookupAttributeOnTypeNode, and
             * this library is passed so nested library calls go through this same node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x40000L) != 0L/* IS_IMPLEMENTED_lookupAttributeOnTypeInternal */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return iterator.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(iterator, name, strict);
                }
            }

            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject iterator, String name,
                    boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state_ | 0x40000L/* IS_IMPLEMENTED_lookupAttributeOnTypeInternal */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The varargs args arrive as an Object[] and are forwarded as one array, not spread
             * again. Bit 0x80000 guards the CallNode, and gotState is the same profile
             * lookupAttributeInternal uses.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState,
                    Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x80000L) != 0L/* IS_IMPLEMENTED_callObjectWithState */) {
                    return iterator.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(iterator, threadState, args);
                }
            }

            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // If lookupAttributeInternal specialized first, gotState already exists and is
                    // kept here.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = state_ | 0x80000L/* IS_IMPLEMENTED_callObjectWithState */;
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
             * Bit 0x100000 guards a CallUnboundMethodNode that only this message reads. method and
             * args pass through unchanged, and no library argument is needed.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState,
                    Object method, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x100000L) != 0L/* IS_IMPLEMENTED_callUnboundMethodWithState */) {
                    return iterator.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(iterator, threadState, method, args);
                }
            }

            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // No shared field is involved, so the locked section only creates the node and
                    // sets 0x100000.
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state_ | 0x100000L/* IS_IMPLEMENTED_callUnboundMethodWithState */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Set up like callUnboundMethodWithState, but it has its own CallUnboundMethodNode in
             * a separate field under bit 0x200000. Both nodes come from the same factory, but the
             * two messages keep separate node state.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver,
                    PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x200000L) != 0L/* IS_IMPLEMENTED_callUnboundMethodIgnoreGetExceptionWithState */) {
                    return iterator.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(iterator, threadState, method, args);
                }
            }

            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state_ | 0x200000L/* IS_IMPLEMENTED_callUnboundMethodIgnoreGetExceptionWithState */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x400000 guards only methodLib. The iterator method receives this library and
             * the shared methodLib, in that order, after name and args.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState,
                    String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x400000L) != 0L/* IS_IMPLEMENTED_lookupAndCallSpecialMethodWithState */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return iterator.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(iterator, threadState, name, args);
                }
            }

            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // methodLib may already exist from asFileDescriptorWithState or
                    // lookupAndCallRegularMethodWithState. In that case this slow path only sets
                    // its own bit.
                    if (methodLib == null) {
                        methodLib = super.insert(PScandirIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_ | 0x400000L/* IS_IMPLEMENTED_lookupAndCallSpecialMethodWithState */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has the same shape as the special-method message, but uses bit 0x800000. Both read
             * the same methodLib, so changing its dispatch limit also changes
             * asFileDescriptorWithState.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState,
                    String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0x800000L) != 0L/* IS_IMPLEMENTED_lookupAndCallRegularMethodWithState */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return iterator.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(iterator, threadState, name, args);
                }
            }

            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject iterator,
                    com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PScandirIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_ | 0x800000L/* IS_IMPLEMENTED_lookupAndCallRegularMethodWithState */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with limit 2, shared by asFileDescriptorWithState and the two
             * lookupAndCall messages. It stays null until the first of them specializes.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by lookupAttributeInternal and callObjectWithState. It is
             * not a child node, so it is assigned directly rather than inserted.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by asPStringWithState and asFileDescriptorWithState, and created only while
             * still null.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Limit-1 dispatched library, read only by asPStringWithState.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Limit-1 dispatched library, read only by asFileDescriptorWithState and replaced on
             * each of its slow-path entries.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Each field from here down is read by exactly one message and is replaced whenever
             * that message's slow path runs.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
        }
    }
}
