/*
 * Caches the helper nodes and profiles that a PBigRange receiver needs to answer a set of
 * PythonObjectLibrary messages, and answers each message by calling the matching PBigRange method
 * with those helpers. Every message takes the same path. A fast path tests one bit of the shared
 * state_ field and, if the bit is set, calls straight into PBigRange. Otherwise a slow path leaves
 * compiled code, creates the helpers under the library lock, sets the bit and then makes the same
 * call. The methodLib and raise children are shared by several messages and are created only while
 * still null, while each profile and cast node belongs to a single message.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Groups the PythonObjectLibrary export for PBigRange; its only direct member is the static
 * factory that the cached library uses.
 */
@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved once when the class is initialized; the slow paths use it to create the dispatched
     * library kept in methodLib.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Binds PythonObjectLibrary to PBigRange receivers; the nested Cached class holds the state
     * for one call site.
     */
    @GeneratedBy(PBigRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * As a Node, this library adopts its helpers as children through insert, and each message
         * asserts that the library is already adopted by a RootNode.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Dispatched library with a cache limit of two, shared by the lookup-and-call, asPInt,
             * asJavaDouble and asJavaLong paths. Whichever of these specializes first creates it,
             * and the others reuse it and its cache.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Created by the callObjectWithState slow path and passed to the receiver together
             * with gotState.
             */
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * Shared by asPInt, asSize, asJavaDouble and asJavaLong; each slow path inserts it
             * only while it is null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Kept apart from the node in the next field, so the plain and the
             * ignore-get-exception unbound calls each keep their own cache.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * Bit set of specialized messages: bit 14 for callObjectWithState and bits 15 to 22
             * for the exported messages in the order below. The slow paths only OR bits in.
             * Because the field is volatile and each bit is written after its children, a reader
             * that sees a bit also sees those children.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created on the first callObjectWithState specialization and kept afterwards, since
             * it is replaced only while null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Each asPInt profile is recreated whenever asPInt specializes; no other message reads
             * them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * The overflow branch profile and the ignore-overflow condition profile are used only
             * by asSize.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            /**
             * The asJavaDouble profiles are separate from the asPInt ones, so each message
             * profiles its own branches.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            /**
             * The exact receiver class this instance accepts. The asserts check it, and castExact
             * uses it so that compiled code can treat the receiver as exactly that class.
             */
            private final Class<? extends PBigRange> receiverClass_;

            /**
             * Slow path for callObjectWithState. Under the lock it makes sure gotState exists,
             * inserts a new CallNode and records bit 14 (value 16384). It then drops the lock
             * before calling the receiver, so the Python-level call never runs while the lock is
             * held.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value, Object[] arg3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reads state_ under the lock and ORs the new bit into that copy, so bits that
                    // another thread set earlier are kept.
                    int state = state_;
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state |= (1 << 14);
                    // Publishing the state after the insert means that any fast path seeing bit 14
                    // also sees the CallNode.
                    state_ = state;
                    // Clearing hasLock right after unlocking stops the finally block from
                    // unlocking a second time; the finally block unlocks only if something throws
                    // before this point.
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.callObjectWithState(arg2Value, arg3Value, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 15 (value 32768) means the unbound-method call node exists, so the fast path
             * delegates to PBigRange at once. If the bit is clear, compiled code is invalidated
             * and the slow path builds the node.
             */
            @Override
            public Object callUnboundMethodWithState(Object arg0Value, PArguments.ThreadState arg1Value, Object arg2Value, Object... arg3Value) {
                // Both checks run only with assertions enabled. They reject a receiver of another
                // class, and a library that has no root for its inserted children.
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b1000000000000000) != 0) {
                    return castReceiver.callUnboundMethodWithState(arg1Value, arg2Value, arg3Value, this.callUnboundMethodWithStateNode__call_);
                } else {
                    // state_ is compilation-final, so compiled code built while this bit was clear
                    // must be discarded before the specialization changes it.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(castReceiver, arg1Value, arg2Value, arg3Value);
                }
            }

            /**
             * Always inserts a new CallUnboundMethodNode, sets bit 15 and makes the call only
             * after releasing the lock.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value, Object arg3Value, Object[] arg4Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    this.callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state |= 0b1000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.callUnboundMethodWithState(arg2Value, arg3Value, arg4Value, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as callUnboundMethodWithState, but with bit 16 (value 65536) and its own
             * call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0Value, PArguments.ThreadState arg1Value, Object arg2Value, Object... arg3Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000000000) != 0) {
                    return castReceiver.callUnboundMethodIgnoreGetExceptionWithState(arg1Value, arg2Value, arg3Value, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(castReceiver, arg1Value, arg2Value, arg3Value);
                }
            }

            /**
             * Builds the node used only by the ignore-get-exception variant, so its cache never
             * mixes with the plain unbound call.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value, Object arg3Value, Object[] arg4Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state |= 0b10000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.callUnboundMethodIgnoreGetExceptionWithState(arg2Value, arg3Value, arg4Value, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 17 (value 131072). The fast path passes this library and the shared methodLib,
             * matching what the slow path passes.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object arg0Value, PArguments.ThreadState arg1Value, String arg2Value, Object... arg3Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b100000000000000000) != 0) {
                    return castReceiver.lookupAndCallSpecialMethodWithState(arg1Value, arg2Value, arg3Value, this, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(castReceiver, arg1Value, arg2Value, arg3Value);
                }
            }

            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value, String arg3Value, Object[] arg4Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // arg0Value is simply this; it fills the position where the fast path passes
                    // this.
                    PythonObjectLibrary arg0Value = null;
                    arg0Value = this;
                    // methodLib may already exist because another message specialized first, and
                    // reusing it keeps that message's cached dispatch.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 0b100000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.lookupAndCallSpecialMethodWithState(arg2Value, arg3Value, arg4Value, arg0Value, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 18 (value 262144); same arguments as the special-method lookup, but a different
             * PBigRange method.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object arg0Value, PArguments.ThreadState arg1Value, String arg2Value, Object... arg3Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b1000000000000000000) != 0) {
                    return castReceiver.lookupAndCallRegularMethodWithState(arg1Value, arg2Value, arg3Value, this, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(castReceiver, arg1Value, arg2Value, arg3Value);
                }
            }

            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value, String arg3Value, Object[] arg4Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary arg0Value = null;
                    arg0Value = this;
                    // Shared with the special-method lookup, so only the first of the two to
                    // specialize creates the dispatched library.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 0b1000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.lookupAndCallRegularMethodWithState(arg2Value, arg3Value, arg4Value, arg0Value, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 19 (value 524288). For example, starting from state 0, the first asPInt call
             * takes the slow path and leaves state_ at 524288. A later first asSize call then ORs
             * in 1048576, giving 1572864, and both messages stay on their fast paths from then on.
             */
            @Override
            public Object asPIntWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000000000000) != 0) {
                    return castReceiver.asPIntWithState(arg1Value, this, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(castReceiver, arg1Value);
                }
            }

            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary arg0Value = null;
                    arg0Value = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // raise may already exist from asSize, asJavaDouble or asJavaLong, and is
                    // inserted only if none of them ran first.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Unlike methodLib and raise, both profiles are recreated on every pass
                    // through here, because asPInt is the only message that reads them.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state |= 0b10000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.asPIntWithState(arg2Value, arg0Value, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 20 (value 1048576). This message needs raise and its own profiles and cast node,
             * but not methodLib.
             */
            @Override
            public int asSizeWithState(Object arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b100000000000000000000) != 0) {
                    return castReceiver.asSizeWithState(arg1Value, arg2Value, this, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(castReceiver, arg1Value, arg2Value);
                }
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, Object arg2Value, PArguments.ThreadState arg3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary arg0Value = null;
                    arg0Value = this;
                    // Both profiles are always recreated here; asSize is the only message that
                    // reads them.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Inserts a CastToJavaLongLossyNode, while asJavaLong inserts a
                    // CastToJavaLongExactNode into its own field. The two messages never share a
                    // cast node.
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    state |= 0b100000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.asSizeWithState(arg2Value, arg3Value, arg0Value, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 21 (value 2097152). The fast path passes seven helpers, in the same order the
             * slow path sets them up.
             */
            @Override
            public double asJavaDoubleWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b1000000000000000000000) != 0) {
                    return castReceiver.asJavaDoubleWithState(arg1Value, this, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(castReceiver, arg1Value);
                }
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary arg0Value = null;
                    arg0Value = this;
                    // Reuses the dispatched library created by any earlier lookup, asPInt or
                    // asJavaLong specialization.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // Only asJavaDouble uses this cast node; it sits between the two profiles in
                    // the argument list the receiver expects.
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state |= 0b1000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg1Value.asJavaDoubleWithState(arg2Value, arg0Value, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 22 (value 4194304), the highest bit that any shown path sets.
             */
            @Override
            public long asJavaLongWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange castReceiver = (PBigRange) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000000000000000) != 0) {
                    return castReceiver.asJavaLongWithState(arg1Value, this, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(castReceiver, arg1Value);
                }
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary arg0Value = null;
                    arg0Value = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A new exact cast node is inserted on each pass through this slow path; only
                    // raise and methodLib are checked for null first.
                    this.asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state |= 0b10000000000000000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Called after the lock is released, so a conversion that runs Python code
                    // cannot hold the lock other specializations need.
                    return arg1Value.asJavaLongWithState(arg2Value, arg0Value, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
