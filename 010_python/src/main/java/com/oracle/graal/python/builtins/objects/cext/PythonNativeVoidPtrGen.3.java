/*
 * Serves PythonObjectLibrary messages for PythonNativeVoidPtr receivers from one call site,
 * specializing each message lazily. Each overridden message reads state_ and checks its own bit.
 * If the bit is set, it forwards at once to the receiver's method with the helper nodes and
 * profiles already cached. Otherwise it deoptimizes and calls a matching _AndSpecialize method.
 * That method takes the library lock, creates the helpers, sets the bit, unlocks and then performs
 * the same receiver call. The methodLib, raise and gotState helpers are shared: whichever
 * specialization needs one first creates it, and later ones reuse it.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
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

@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {

    /**
     * Resolved once per class load. The specializations below call createDispatched on it to build
     * child libraries that dispatch on their own receivers, with a cache limit of 2 for methodLib
     * and 1 for the file-descriptor result library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export wrapper that ties PythonNativeVoidPtr to PythonObjectLibrary. Cached below is the
     * per-call-site node it supplies.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance belongs to one call site, and all its fields are that site's inline caches.
         * Every message casts its receiver with castExact to receiverClass_, so the receiver's
         * concrete class is fixed for the whole node.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitset of active message specializations, written only while the library lock is
             * held. The bits are 0x4000 asFileDescriptor, 0x8000 lookupAttributeInternal, 0x10000
             * lookupAttributeOnType, 0x20000 callObject, 0x40000 callUnboundMethod, 0x80000
             * callUnboundMethodIgnoreGetException, 0x100000 lookupAndCallSpecialMethod, 0x200000
             * lookupAndCallRegularMethod and 0x400000 asPInt. CompilationFinal lets compiled code
             * fold the value, which is why each slow path invalidates before changing it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared dispatched library with limit 2. It is created by the first of the
             * file-descriptor, special-method, regular-method or asPInt specializations to run,
             * because each of those guards it with a null check.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared condition profile used by both lookupAttributeInternal and
             * callObjectWithState, so whichever specializes first creates it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node used by the file-descriptor and asPInt paths, and created on first
             * need by either.
             */
            @Node.Child private PRaiseNode raise;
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
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * Exact receiver class passed to castExact, so compiled code can treat the receiver as
             * this concrete type without a type check.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;

            /**
             * Slow path for the file-descriptor message. Under the lock it builds every helper
             * that asFileDescriptorWithState needs, marks bit 0x4000, and only then hands them all
             * to the receiver.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // hasLock records whether the finally block still has to release the lock. It is
                // cleared right after the normal unlock, so the lock is released exactly once
                // whether the code returns or throws.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    // The library passed to the receiver is this cached node itself, so calls the
                    // receiver makes back into the library reuse these caches.
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        // Nodes are added with insert so they are adopted as children of this
                        // node. Without that they would have no parent or root, and the assertion
                        // on getRootNode in each message depends on adoption.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatched library with limit 1, kept separately for the file-descriptor
                    // path and passed as the result library.
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Branch and builtin-class profiles start out unvisited. They record which
                    // outcomes the receiver's method actually sees, so the compiler can drop
                    // branches that never ran.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // Writing the volatile field after all helper fields are assigned means any
                    // thread that sees the bit also sees the helpers. For example, if state_ was
                    // 0x8000 it becomes 0xC000, keeping the lookupAttributeInternal bit.
                    state_ = state = state | 0x4000;
                    // The lock is released before the receiver call, so a call that re-enters this
                    // library, or runs for a long time, does not hold the lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    // Reached with the lock still held only if something before the normal unlock
                    // threw, such as node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for attribute lookup on the instance. If bit 0x8000 is set, it calls the
             * receiver directly with the cached gotState profile and lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver_, PArguments.ThreadState threadState, String name, boolean keepGetClassExceptions) {
                // Both assertions run only when Java assertions are enabled. They check that the
                // receiver is the type this node was built for and that the node has been adopted
                // under a root.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                // state_ is read once into a local, so the check and the branch use one consistent
                // value.
                int state = state_;
                if ((state & 0x8000) != 0/* is-active lookupAttributeInternal(PArguments.ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return receiver_castReceiver_.lookupAttributeInternal(threadState, name, keepGetClassExceptions, gotState, lookupAttributeInternalNode__lookup_);
                }
                // Leaves compiled code and invalidates it, so the next compilation sees the new
                // state bit and the new helper fields as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver_castReceiver_, threadState, name, keepGetClassExceptions);
            }

            /**
             * Creates gotState only if no other specialization has done so, then creates a fresh
             * lookup node, sets bit 0x8000 and performs the lookup outside the lock.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean keepGetClassExceptions) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The null check lets callObjectWithState and this path share a single profile
                    // instance.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    lookupAttributeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0x8000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, keepGetClassExceptions, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type-level attribute lookup. It passes this node as the library together with the
             * cached LookupAttributeOnTypeNode once bit 0x10000 is set.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean keepGetClassExceptions) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state = state_;
                if ((state & 0x10000) != 0/* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver_castReceiver_.lookupAttributeOnTypeInternal(name, keepGetClassExceptions, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver_castReceiver_, name, keepGetClassExceptions);
            }

            /**
             * Only the lookup node needs creating here, because the library argument is this node
             * itself.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean keepGetClassExceptions) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeOnTypeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0x10000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, keepGetClassExceptions, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls the receiver as a callable. After bit 0x20000 is set it reuses the shared
             * gotState profile and a cached CallNode.
             */
            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state = state_;
                // The arguments array from the varargs parameter is passed through as it is.
                if ((state & 0x20000) != 0/* is-active callObjectWithState(PArguments.ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return receiver_castReceiver_.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver_castReceiver_, threadState, arguments);
            }

            /**
             * Shares gotState with lookupAttributeInternal through the null check, and adds its
             * own CallNode child.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    callObjectWithStateNode__callNode_ = (CallNode) super.insert(CallNode.create());
                    state_ = state = state | 0x20000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls an unbound method on the receiver through a cached CallUnboundMethodNode once
             * bit 0x40000 is set.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state = state_;
                if ((state & 0x40000) != 0/* is-active callUnboundMethodWithState(PArguments.ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver_castReceiver_.callUnboundMethodWithState(threadState, method, arguments, callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver_castReceiver_, threadState, method, arguments);
            }

            /**
             * Creates this message's own CallUnboundMethodNode. It is kept separate from the one
             * used by the IgnoreGetException variant, so each call site profiles on its own.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state = state | 0x40000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, method, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState, but it uses bit 0x80000 and a second,
             * separate CallUnboundMethodNode.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state = state_;
                if ((state & 0x80000) != 0/* is-active callUnboundMethodIgnoreGetExceptionWithState(PArguments.ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver_castReceiver_.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver_castReceiver_, threadState, method, arguments);
            }

            /**
             * Creates the second unbound-method call node, marks 0x80000 and calls the receiver
             * outside the lock.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state = state | 0x80000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Here the ThreadState parameter is named state, so the copy of state_ is called
             * state_1 to avoid a name clash.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state_1 = state_;
                // Once bit 0x100000 is set, the receiver gets this node as plib and the shared
                // methodLib for resolving and calling the special method.
                if ((state_1 & 0x100000) != 0/* is-active lookupAndCallSpecialMethodWithState(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return receiver_castReceiver_.lookupAndCallSpecialMethodWithState(state, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_castReceiver_, state, name, arguments);
            }

            /**
             * methodLib is the only helper this path needs. If the file-descriptor, regular-method
             * or asPInt path already made it, nothing new is inserted, and only bit 0x100000 is
             * added.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_1 = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_1 = state_1 | 0x100000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(state, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mirrors the special-method message but uses bit 0x200000, again passing this node
             * and the shared methodLib.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state = state_;
                if ((state & 0x200000) != 0/* is-active lookupAndCallRegularMethodWithState(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return receiver_castReceiver_.lookupAndCallRegularMethodWithState(threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_castReceiver_, threadState, name, arguments);
            }

            /**
             * Reuses or creates methodLib, sets 0x200000 and calls the receiver after unlocking.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0x200000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Integer conversion. Once bit 0x400000 is set, it reuses the shared methodLib and
             * raise plus two profiles of its own.
             */
            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver_castReceiver_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                int state = state_;
                // The hasIndexFunc and hasIntFunc profiles are passed to the receiver's
                // asPIntWithState and belong only to this message.
                if ((state & 0x400000) != 0/* is-active asPIntWithState(PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return receiver_castReceiver_.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver_castReceiver_, threadState);
            }

            /**
             * Needs both shared helpers, so each one gets a null check, while the two condition
             * profiles are created fresh here.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The raise node may already exist from the file-descriptor specialization, in
                    // which case it is reused.
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // For example, a node that has only specialized lookupAndCallSpecialMethod
                    // moves from 0x100000 to 0x500000.
                    state_ = state = state | 0x400000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
