/*
 * Implements the PythonObjectLibrary messages for PZip receivers by caching the helper nodes and
 * profiles each message needs inside one library instance. Each public message reads the state_
 * bit set and, if its bit is on, forwards straight to the matching PZip method with the cached
 * helpers. If the bit is off, it leaves compiled code, invalidates it and calls a private
 * _AndSpecialize method. That method takes the library lock, creates and inserts the children, ORs
 * its bit into state_, releases the lock and then makes the same PZip call. methodLib, raise and
 * gotState are shared across messages, so whichever message specializes first creates them and
 * later ones reuse them.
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Groups the PythonObjectLibrary export for PZip and its cached implementation under one static
 * library factory.
 */
@GeneratedBy(PZip.class)
final class PZipGen {
    /**
     * Resolved once when the class loads. The _AndSpecialize methods use it to create dispatched
     * child libraries, with a cache limit of 1 for result libraries and 2 for methodLib.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export descriptor tying PythonObjectLibrary to PZip; the nested Cached class holds the
     * node-based implementation.
     */
    @GeneratedBy(PZip.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library whose helpers are built lazily, so a message that is never called never
         * allocates its children. Every public message here casts the receiver to PZip after
         * asserting accepts.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of specialized messages: 16384 asPString, 32768 asFileDescriptor, 65536
             * lookupAttributeInternal, 131072 lookupAttributeOnTypeInternal, 262144 callObject,
             * 524288 callUnboundMethod, 1048576 the ignore-get-exception variant, 2097152
             * special-method lookup, 4194304 regular-method lookup, 8388608 asPInt. These methods
             * only OR bits in and never clear them. The field is volatile, so a reader that sees a
             * bit also sees the children stored before it. CompilationFinal lets compiled code
             * fold the bit test.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by asFileDescriptor, both lookupAndCall messages and asPInt. It is created
             * with dispatch limit 2 only while still null, so the first of these to specialize
             * creates it and the rest reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState and created by whichever
             * specializes first. A ConditionProfile is not a node, so it is assigned without
             * insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by the asPString, asFileDescriptor and asPInt paths. Each specialization
             * creates it only when it is still null.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Unlike the shared fields, this is replaced with a fresh dispatched library of limit
             * 1 each time the asPString specialization runs.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * This and the next four fields belong only to asFileDescriptorWithState and are all
             * assigned in one specialization. The fast path therefore finds them either all set or
             * bit 32768 clear.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Each of the next five nodes is owned by a single message. The two
             * CallUnboundMethodNode fields are kept separate, so the plain and
             * ignore-get-exception calls profile independently.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * These two profiles are passed by asPIntWithState's fast path together with methodLib
             * and raise.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            /**
             * Runs under the lock, so two threads cannot insert children into this node at the
             * same time. The result library is re-inserted unconditionally, while isSubtypeNode
             * and raise are kept if already present.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read under the lock, so bits another thread set in the meantime
                // survive the OR below.
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    // This library itself is passed as the receiver's library, so PZip's code
                    // dispatches back through this cached instance.
                    asPStringWithStateNode__lib__ = this;
                    asPStringWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Bit 16384 is published only after every child exists, so any reader that
                    // sees the bit finds the fields filled.
                    state |= 16384L;
                    state_ = state;
                    // The lock is released before the call, so PZip's code, which may re-enter
                    // this library through the passed children, runs without holding it. Setting
                    // hasLock to false stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return obj.asPStringWithState(lib, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    // Unlocks only when something threw before the explicit unlock above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates fd conversion of a PZip to its own method, passing nine cached helpers.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState lib) {
                // The PZip cast relies on accepts. The children inserted by specialization need
                // this library to be adopted under a RootNode.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Fast path: with bit 32768 set, every helper is already in place. Example: the
                // first call sees state_ 0, specializes, and leaves state_ at 32768; later calls
                // take this branch.
                if ((state & 32768L) != 0L /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return zip.asFileDescriptorWithState(lib, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    // Discards compiled code that folded the clear bit, so recompilation sees the
                    // updated state_.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(zip, lib);
                }
            }

            /**
             * Creates methodLib and raise only if they are absent, but always replaces libResult
             * and the four profiles and cast node. If lookupAttributeInternal had already set
             * 65536, OR-ing 32768 gives 98304 and keeps both bits.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // state_ is stored after all nine helpers are assigned, matching the fast
                    // path's expectation that the bit implies ready fields.
                    state |= 32768L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The call runs outside the lock with the same arguments the fast path uses,
                    // so the first call and later calls behave alike.
                    return obj.asFileDescriptorWithState(lib, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute lookup on the instance, forwarding the thread state, key and strict flag
             * to PZip together with the shared gotState profile.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState lib, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 65536 means both gotState and the lookup node are set.
                if ((state & 65536L) != 0L /* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return zip.lookupAttributeInternal(lib, key, strict, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(zip, lib, key, strict);
                }
            }

            /**
             * gotState is kept if callObjectWithState already created it. The lookup node is
             * always freshly inserted.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    // Publishing bit 65536 after both assignments keeps the fast path from reading
                    // a null lookup node.
                    state |= 65536L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.lookupAttributeInternal(lib, key, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type-level lookup takes no ThreadState; the library itself is passed so PZip can
             * reach other library messages.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 131072 guards the single cached LookupAttributeOnTypeNode.
                if ((state & 131072L) != 0L /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return zip.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(zip, key, strict);
                }
            }

            /**
             * Inserts a new type-lookup node and sets bit 131072, then delegates outside the lock.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject obj, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state |= 131072L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls the zip object with varargs arguments, which arrive as an array and are passed
             * on unchanged.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState lib, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 262144 means the CallNode exists; gotState may have come from
                // lookupAttributeInternal's specialization.
                if ((state & 262144L) != 0L /* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return zip.callObjectWithState(lib, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(zip, lib, arguments);
                }
            }

            /**
             * Reuses gotState if present and always inserts a new CallNode before publishing bit
             * 262144.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state |= 262144L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.callObjectWithState(lib, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls the method named by key as unbound, with the zip as the implicit receiver
             * handled by PZip.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState lib, Object key, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 524288 guards this message's own CallUnboundMethodNode, distinct from the
                // ignore-get-exception one.
                if ((state & 524288L) != 0L /* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return zip.callUnboundMethodWithState(lib, key, arguments, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(zip, lib, key, arguments);
                }
            }

            /**
             * Inserts the call node and sets bit 524288. Nothing else is shared, so no null checks
             * are needed.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib, Object key, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state |= 524288L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.callUnboundMethodWithState(lib, key, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState, but with its own node and bit 1048576.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState lib, Object key, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // The fast path uses the dedicated call node, never the one cached for the plain
                // unbound call.
                if ((state & 1048576L) != 0L /* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return zip.callUnboundMethodIgnoreGetExceptionWithState(lib, key, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(zip, lib, key, arguments);
                }
            }

            /**
             * Inserts a separate CallUnboundMethodNode, so profiling of this variant stays apart
             * from the plain call.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib, Object key, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state |= 1048576L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.callUnboundMethodIgnoreGetExceptionWithState(lib, key, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Special-method lookup and call by name; this library and the shared methodLib are
             * both handed to PZip.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState lib, String key, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 2097152 only guarantees methodLib; the other library argument is this
                // instance.
                if ((state & 2097152L) != 0L /* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return zip.lookupAndCallSpecialMethodWithState(lib, key, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(zip, lib, key, arguments);
                }
            }

            /**
             * Creates methodLib with limit 2 only if no other message has done so yet, then sets
             * bit 2097152.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib, String key, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 2097152L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.lookupAndCallSpecialMethodWithState(lib, key, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Regular-method lookup and call by name, with the same helpers as the special-method
             * message but its own bit 4194304.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState lib, String key, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // The fast path passes this library and methodLib, which may have been created by
                // any of the four messages that share it.
                if ((state & 4194304L) != 0L /* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return zip.lookupAndCallRegularMethodWithState(lib, key, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(zip, lib, key, arguments);
                }
            }

            /**
             * Same steps as the special-method specialization; only the bit differs, so both
             * messages share one methodLib.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject obj, PArguments.ThreadState lib, String key, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 4194304L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return obj.lookupAndCallRegularMethodWithState(lib, key, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the zip to a Python int through PZip's method, using this library,
             * methodLib, raise and two condition profiles.
             */
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState lib) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 8388608 marks the asPInt helpers as ready; until then the call takes the
                // specializing branch.
                if ((state & 8388608L) != 0L /* is-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return zip.asPIntWithState(lib, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    // Invalidates compiled code and specializes before delegating, as every other
                    // message here does when its bit is clear.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(zip, lib);
                }
            }

        }
    }

}
