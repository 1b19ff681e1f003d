/*
 * Gives PFunction receivers a cached PythonObjectLibrary whose messages each forward to the
 * matching PFunction method, handing over nodes and profiles held in this instance. Each message
 * first tests its own bit in state_. If the bit is set, the call goes straight to the receiver
 * with the stored helpers. If not, the call leaves compiled code, takes the library lock, creates
 * the helpers, sets the bit and then delegates. Several helpers (gotState, callMethod, methodLib,
 * raise) are shared between messages, so whichever message specializes first creates them and the
 * later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.function;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeOnTypeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PFunction.class)
final class PFunctionGen {
    /**
     * Resolved once for the whole class and used only to build methodLib through
     * createDispatched(2). That call gives a library that dispatches on whatever receiver it is
     * handed, keeping up to two receiver types cached before it goes generic.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PFunction.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PFunction.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * The exact class every receiver is cast to with castExact. Naming a precise type lets
             * the compiler skip type checks on the delegated calls.
             */
            private final Class<? extends PFunction> receiverClass_;
            @CompilationFinal private volatile long state_;
            /**
             * Shared by lookupAndCallSpecialMethodWithState, lookupAndCallRegularMethodWithState
             * and asPIntWithState, and passed to asJavaDoubleWithState. It is created only when
             * still null, so the first of these to specialize supplies it to the rest.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Shared profile handed to lookupAttributeInternal, callObjectWithState and both
             * callUnboundMethod messages. Each of their slow paths creates it only if it is still
             * null, so all of them feed the same branch statistics.
             */
            @CompilationFinal private ConditionProfile gotState;
            /**
             * Shared between asPIntWithState, asSizeWithState and asJavaDoubleWithState. The first
             * two create it lazily with a null check and never replace it.
             */
            @Child private PRaiseNode raise;
            /**
             * Shared by callUnboundMethodWithState and
             * callUnboundMethodIgnoreGetExceptionWithState. Whichever specializes first inserts
             * the CallNode, and the other reuses it.
             */
            @Child private CallNode callMethod;
            /**
             * Used only by lookupAttributeInternal. Its slow path assigns it without a null check.
             */
            @Child private LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Used only by lookupAttributeOnTypeInternal. It is set when that message specializes.
             */
            @Child private LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            /**
             * CallNode used only by callObjectWithState, separate from callMethod.
             */
            @Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two asPInt profiles are created together when asPIntWithState specializes and
             * are passed to the receiver in that order.
             */
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * Overflow profiles and the lossy cast used only by asSizeWithState. All three are set
             * on its slow path.
             */
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            /**
             * Helpers for asJavaDoubleWithState, passed to the receiver together with methodLib
             * and raise.
             */
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            @Override
            protected Object lookupAttributeInternal(Object receiver_, ThreadState state, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                // castExact trusts that accepts has already admitted the receiver, so the cast
                // adds no run-time check.
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                // Example: with state_ at 0 the test fails and the slow path stores 0x8000. A
                // later callObjectWithState specialization ORs in 0x20000, leaving 0x28000, and
                // both fast paths then pass.
                if ((state_ & 0x8000L) != 0) {
                    return receiver_1.lookupAttributeInternal(state, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    // Deoptimizes and invalidates any compiled code that treated state_ as
                    // constant, so the recompiled caller sees the bit about to be set.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(receiver_1, state, name, strict);
                }
            }

            /**
             * Slow path. It creates the helpers under the lock, publishes the bit and releases the
             * lock before calling the receiver. The receiver call can run arbitrary Python code
             * that may enter this library again, and it must not do so while holding the lock.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(final PythonAbstractObject receiver_, ThreadState state, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read after locking, so bits set by another thread while this one
                // waited are kept by the OR below.
                long state_ = this.state_;
                try {
                    // Another message may already have created gotState. Reusing it keeps one
                    // shared profile instead of replacing it.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // insert adopts the new node as a child of this library, so it has a parent
                    // and a RootNode when it executes.
                    lookupAttributeInternalNode__lookup_ = super.insert(LookupAttributeNodeGen.create());
                    // The helpers are stored before the bit is set. A thread that sees the bit on
                    // the fast path therefore never reads a null helper.
                    this.state_ = state_ = state_ | 0x8000L;
                    // hasLock turns false here, so the finally block unlocks only when an
                    // exception was thrown before this point, such as from insert.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAttributeInternal(state, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x10000L) != 0) {
                    // Passing this means any library call the receiver makes on itself reuses this
                    // instance's cache rather than a new dispatch.
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver_1.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver_1, name, strict);
                }
            }

            /**
             * Same locked pattern as lookupAttributeInternalNode_AndSpecialize. It needs no
             * profile, only the type lookup node, and sets bit 0x10000.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(final PythonAbstractObject receiver_, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    // The null initialization is immediately replaced by this; the value handed on
                    // is always this library.
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(LookupAttributeOnTypeNodeGen.create());
                    this.state_ = state_ = state_ | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiver_, ThreadState state, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x20000L) != 0) {
                    return receiver_1.callObjectWithState(state, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(receiver_1, state, arguments);
                }
            }

            private Object callObjectWithStateNode_AndSpecialize(final PythonAbstractObject receiver_, ThreadState state, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // This message keeps its own CallNode, so its call-site profile is not mixed
                    // with the callUnboundMethod calls that use callMethod.
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    this.state_ = state_ = state_ | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callObjectWithState(state, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object receiver_, ThreadState state, Object self, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x40000L) != 0) {
                    return receiver_1.callUnboundMethodWithState(state, self, arguments, gotState, callMethod);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(receiver_1, state, self, arguments);
                }
            }

            /**
             * The receiver parameter is typed PFunction here, not PythonAbstractObject, because
             * the target method belongs to the function type.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(final PFunction receiver_, ThreadState state, Object self, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Null check, because callUnboundMethodIgnoreGetExceptionWithState may already
                    // have inserted callMethod.
                    if (callMethod == null) {
                        callMethod = super.insert(CallNode.create());
                    }
                    this.state_ = state_ = state_ | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callUnboundMethodWithState(state, self, arguments, gotState, callMethod);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, ThreadState state, Object self, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x80000L) != 0) {
                    return receiver_1.callUnboundMethodIgnoreGetExceptionWithState(state, self, arguments, gotState, callMethod);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver_1, state, self, arguments);
                }
            }

            /**
             * Specializing this message does not set bit 0x40000. The sibling
             * callUnboundMethodWithState still takes its own slow path once, where it finds
             * gotState and callMethod already present.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(final PFunction receiver_, ThreadState state, Object self, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (callMethod == null) {
                        callMethod = super.insert(CallNode.create());
                    }
                    this.state_ = state_ = state_ | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, self, arguments, gotState, callMethod);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, ThreadState state, String methodName, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x100000L) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return receiver_1.lookupAndCallSpecialMethodWithState(state, methodName, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_1, state, methodName, arguments);
                }
            }

            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(final PythonAbstractObject receiver_, ThreadState state, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        // Dispatched with a limit of two, so methodLib can serve whatever object
                        // the lookup returns, not just PFunction receivers.
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state_ = state_ | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallSpecialMethodWithState(state, methodName, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, ThreadState state, String methodName, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x200000L) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return receiver_1.lookupAndCallRegularMethodWithState(state, methodName, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_1, state, methodName, arguments);
                }
            }

            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(final PythonAbstractObject receiver_, ThreadState state, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state_ = state_ | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallRegularMethodWithState(state, methodName, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object receiver_, ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x400000L) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return receiver_1.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(receiver_1, threadState);
                }
            }

            /**
             * This slow path can create both shared nodes, methodLib and raise, so a later asSize
             * or lookupAndCall specialization finds them ready.
             */
            private Object asPIntWithStateNode_AndSpecialize(final PythonAbstractObject receiver_, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // These profiles belong only to this message, so they are created fresh
                    // without a null check.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    this.state_ = state_ = state_ | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object receiver_, Object arg, ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x800000L) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return receiver_1.asSizeWithState(arg, state, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(receiver_1, arg, state);
                }
            }

            /**
             * Besides the shared raise node, this slow path creates the overflow branch profile,
             * the ignoreOverflow condition profile and the cast node, then sets bit 0x800000.
             */
            private int asSizeWithStateNode_AndSpecialize(final PythonAbstractObject receiver_, Object arg, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Assigned without a null check, because no other message uses this cast node.
                    asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    this.state_ = state_ = state_ | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asSizeWithState(arg, state, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise,
                                    asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiver_, ThreadState state) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction receiver_1;
                receiver_1 = CompilerDirectives.castExact(receiver_, receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x1000000L) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    // The order of arguments must match the receiver method's parameters: library,
                    // methodLib, hasIndexFunc profile, double cast, hasFloatFunc profile, then
                    // raise.
                    return receiver_1.asJavaDoubleWithState(state, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_,
                                    asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                    // Like the other messages, this leaves compiled code before entering the
                    // locked slow path that sets bit 0x1000000.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(receiver_1, state);
                }
            }

        }

    }
}
