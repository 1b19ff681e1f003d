/*
 * Implements the cached PythonObjectLibrary messages for PDict receivers. Each message starts with
 * only a bit test and builds its helper nodes and profiles on first use. An exported method reads
 * state_, and when the message's bit is set it passes the stored helpers straight to the matching
 * PDict method. When the bit is clear it invalidates compiled code and calls the message's
 * _AndSpecialize method. That method takes the library lock, creates the missing helpers,
 * publishes the bit and releases the lock before the receiver call runs. The fields methodLib and
 * raise are shared by several messages and are only created when still null.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PDict.class)
final class PDictGen {

    /**
     * Resolved once when the class loads. It serves only as the factory for the dispatched
     * methodLib child that four of the messages share.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached library variant for PDict. Every message in it follows the same
     * check-bit-or-specialize pattern.
     */
    @GeneratedBy(PDict.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        // Each message specializes on first use under the lock; a bit in state_ marks it as active.
        @GeneratedBy(PDict.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per message, from 0x80000 for the type attribute lookup up to 0x8000000 for
             * asJavaDoubleWithState; for example, after only callObjectWithState has specialized
             * the value is 0x100000. The shown code only sets bits and never clears them. The
             * field is volatile so the unlocked read on each fast path sees bits published under
             * the lock. It is CompilationFinal, so compiled code treats it as constant, and every
             * change must be preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Used only by callObjectWithState. It is created once and then reused, because its
             * specialization checks for null before creating it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by lookupAndCallSpecialMethodWithState, lookupAndCallRegularMethodWithState,
             * asPIntWithState and asJavaDoubleWithState. Whichever of these specializes first
             * creates it, and the others reuse that instance.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by asPIntWithState, asSizeWithState and asJavaDoubleWithState. Like
             * methodLib, it is created only if still null, so a second specialization does not
             * replace it.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Set only by the lookupAttributeOnTypeInternal specialization. It is replaced
             * unconditionally each time that specialization runs.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two unbound-method messages each keep their own call node, even though both are
             * created by the same factory, so each message's node is specialized only by its own
             * calls.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * The two asPInt profiles and the asSize and asJavaDouble profiles below are recreated
             * every time their message specializes. A rerun therefore restarts their profiling.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            /**
             * Child node used by asSizeWithState only. It is inserted with insert so it is adopted
             * into this library's node tree.
             */
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * Installs a fresh type-attribute lookup node, sets bit 0x80000 and performs the
             * lookup through the receiver. It passes this library as the lib argument, so nested
             * library calls on the receiver stay in this cached instance.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reads the state under the lock so the OR below builds on the latest published
                // bits and does not drop a bit that another thread set concurrently.
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // insert adopts the new node as a child of this library. That gives it the
                    // parent and root node the assertions in the exported methods require.
                    lookupAttributeOnTypeInternalNode__lookup_ = (((PythonAbstractObject.LookupAttributeOnTypeNode) (super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()))));
                    // Updates both the local copy and the field in one expression. The volatile
                    // write happens after the node is stored, so a reader that sees the bit also
                    // sees the node.
                    state_ = state |= 0x80000L;
                    // The lock is released before the receiver call, so the possibly long-running
                    // Python-level work does not hold the library lock. Clearing hasLock keeps the
                    // finally block from releasing it a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState threadState, Object... args) {
                // The cast three lines below depends on this: accepts must already have confirmed
                // the receiver is a PDict this library handles.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be adopted into a node tree first, otherwise insert and
                // the lock lookup cannot work.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path. For example, with state_ equal to 0x180000 the test (0x180000 &
                // 0x100000) is nonzero, and the stored profile and call node are used without
                // locking.
                if ((state & 0x100000L) != 0L) {
                    return receiver.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                // Needed before the specialization changes CompilationFinal fields. Compiled code
                // that assumed the bit was clear is discarded and execution continues in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver, threadState, args);
            }

            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check keeps an existing profile, so its collected data survives if
                    // this specialization runs again on another thread.
                    if (gotState == null) {
                        gotState = (ConditionProfile.create());
                    }
                    // The call node is replaced on every specialization, unlike the profile above.
                    callObjectWithStateNode__callNode_ = (((CallNode) (super.insert(CallNode.create()))));
                    // From here on, callObjectWithState on this library takes the fast path.
                    state_ = state |= 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path for bit 0x200000. It passes only the stored unbound-method call node
                // to the receiver.
                if ((state & 0x200000L) != 0L) {
                    return receiver.callUnboundMethodWithState(threadState, method, args, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }

            /**
             * Creates the call node, publishes bit 0x200000 and calls the receiver after releasing
             * the lock.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = (((PythonAbstractObject.CallUnboundMethodNode) (super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()))));
                    state_ = state |= 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path for bit 0x400000. It uses a call node kept separate from the one used
                // by callUnboundMethodWithState.
                if ((state & 0x400000L) != 0L) {
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }

            /**
             * Same steps as the plain unbound-method specialization, but for bit 0x400000 and its
             * own call node field.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = (((PythonAbstractObject.CallUnboundMethodNode) (super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()))));
                    state_ = state |= 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState threadState, String methodName, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                    // This library handles the receiver itself, and the separately dispatched
                    // methodLib is passed alongside it as another argument.
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, methodName, args, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, threadState, methodName, args);
            }

            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // Shared with three other messages. If any of them specialized first, the
                    // existing dispatched library is kept and only the state bit is added.
                    if (methodLib == null) {
                        // createDispatched(2) gives a library that dispatches on the receiver it
                        // is called with, caching up to two receiver kinds.
                        methodLib = (((PythonObjectLibrary) (super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2)))));
                    }
                    // Sets bit 0x800000 only after methodLib is guaranteed to be non-null, which
                    // the fast path relies on.
                    state_ = state |= 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, methodName, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState threadState, String methodName, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path for bit 0x1000000. It mirrors the special-method variant and passes
                // the same two library arguments.
                if ((state & 0x1000000L) != 0L) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, methodName, args, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, threadState, methodName, args);
            }

            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    // The same null-checked creation as in the special-method specialization, so
                    // both messages end up sharing one methodLib.
                    if (methodLib == null) {
                        methodLib = (((PythonObjectLibrary) (super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2)))));
                    }
                    state_ = state |= 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, methodName, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path for bit 0x2000000. It uses methodLib, raise and two condition profiles
                // that were all set when the bit was published.
                if ((state & 0x2000000L) != 0L) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver, threadState);
            }

            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    // Both shared children are created only if missing, so another message's
                    // earlier specialization is reused.
                    if (methodLib == null) {
                        methodLib = (((PythonObjectLibrary) (super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2)))));
                    }
                    if (raise == null) {
                        raise = (((PRaiseNode) (super.insert(PRaiseNode.create()))));
                    }
                    // These two profiles belong to asPIntWithState alone and are replaced on every
                    // run of this specialization.
                    asPIntWithStateNode__hasIndexFunc_ = (ConditionProfile.create());
                    asPIntWithStateNode__hasIntFunc_ = (ConditionProfile.create());
                    // Published only after all four helpers exist, so the fast path never receives
                    // a null helper.
                    state_ = state |= 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object receiver_, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path for bit 0x4000000. It forwards the value being converted and returns
                // the receiver's int result unchanged.
                if ((state & 0x4000000L) != 0L) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return receiver.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver, value, threadState);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    // The overflow branch profile and ignore-overflow condition profile are passed
                    // to the receiver as its own argument pair. Both are recreated here.
                    asSizeWithStateNode__overflow_ = (BranchProfile.create());
                    asSizeWithStateNode__ignoreOverflow_ = (ConditionProfile.create());
                    // raise may already exist from asPIntWithState or asJavaDoubleWithState, in
                    // which case it is reused.
                    if (raise == null) {
                        raise = (((PRaiseNode) (super.insert(PRaiseNode.create()))));
                    }
                    // The lossy long cast node is replaced on each specialization and, unlike
                    // raise, is not null-checked.
                    asSizeWithStateNode__castToLong_ = (((CastToJavaLongLossyNode) (super.insert(CastToJavaLongLossyNode.create()))));
                    // Sets bit 0x4000000 after the two profiles, raise and the cast node are
                    // stored.
                    state_ = state |= 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict receiver = (PDict) receiver_;
                long state = state_;
                // Fast path for bit 0x8000000. It returns the receiver's double result, using
                // methodLib, two profiles, the double cast node and raise.
                if ((state & 0x8000000L) != 0L) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver, threadState);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    // Reuses methodLib if any of the other three sharing messages already created
                    // it.
                    if (methodLib == null) {
                        methodLib = (((PythonObjectLibrary) (super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2)))));
                    }
                    // The index and float profiles and the double cast node are specific to this
                    // message and are replaced on every specialization.
                    asJavaDoubleWithStateNode__hasIndexFunc_ = (ConditionProfile.create());
                    asJavaDoubleWithStateNode__castToDouble_ = (((CastToJavaDoubleNode) (super.insert(CastToJavaDoubleNode.create()))));
                    asJavaDoubleWithStateNode__hasFloatFunc_ = (ConditionProfile.create());
                    // Shared raise node, created here only if no other conversion message has
                    // created it yet.
                    if (raise == null) {
                        raise = (((PRaiseNode) (super.insert(PRaiseNode.create()))));
                    }
                    // Published last, after all seven helpers the fast path passes are non-null.
                    state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    // Releases the lock only when an exception escaped before the unlock above; a
                    // receiver exception does not trigger a second release.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
