/*
 * Routes PythonObjectLibrary messages sent to a PBuiltinIterator receiver through a cached library
 * that builds its helper nodes and profiles lazily, on first use of each message. Every message
 * method reads the shared bit set in state_. When that message's bit is set, it calls straight
 * into the receiver with the cached helpers. Otherwise it drops to the interpreter and calls a
 * matching _AndSpecialize method. That method creates the helpers under the node lock, sets the
 * bit and then makes the same receiver call. Several messages share the same children (methodLib,
 * raise, isSubtypeNode), so whichever message runs first creates them and the rest reuse them.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/*
 * Cached library dispatch code for PBuiltinIterator: per-method specialization entry points and the
 * cached state that goes with them.
 */
@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {
    /**
     * Resolved once for the whole class; the specialize paths use it to build the methodLib child,
     * a dispatched PythonObjectLibrary that the receiver's methods use for further library calls
     * on other objects.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for the PBuiltinIterator receiver type; the Cached subclass
     * below holds the per-call-site state.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library instance for one call site. It carries one state bit per message (bits 21
         * to 29) plus the nodes and profiles those messages hand to PBuiltinIterator's own
         * implementations. It must be adopted by a RootNode before use, because it inserts
         * children and takes the node lock.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Shared by the lookup-and-call, asPInt, asJavaDouble and asJavaLong paths; each of
             * them creates it only when it is still null, so one instance serves them all.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Profiles are CompilationFinal rather than children. A specialize path assigns them
             * once before setting its state bit, and compiled code then reads them as constants.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            /**
             * Lossy long cast used only by asSizeWithState, next to the overflow branch profile
             * and the ignoreOverflow condition profile that the receiver uses to decide between
             * raising and clamping.
             */
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * Shared raise node; the asPInt, asSize, asJavaDouble and asJavaLong paths create it
             * only if no earlier path already did.
             */
            @Child private PRaiseNode raise;
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Shared subtype check, created on first need by typeCheck and kept for later calls.
             */
            @Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * Exact receiver class, used by castExact so that compiled code can rely on the
             * precise class instead of a checked downcast to PBuiltinIterator.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            /**
             * Bit set recording which messages are ready: bit 21 is
             * callUnboundMethodIgnoreGetException, 22 lookupAndCallSpecialMethod, 23
             * lookupAndCallRegularMethod, 24 asPInt, 25 asSize, 26 asJavaDouble, 27 asJavaLong, 28
             * typeCheck and 29 isContextManager. Bits are only ever ORed in, never cleared. It is
             * volatile so a thread that sees a bit also sees the children written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Slow path for the unbound-method call. It creates the call node, records bit 21
             * (0x200000 is 1 << 21) and then invokes the receiver with that node.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] arguments) {
                Lock lock = getLock();
                // Tracks whether this thread still holds the lock, so the finally block releases
                // it only when an exception is thrown before the explicit unlock below.
                boolean hasLock = true;
                lock.lock();
                // Reads state_ under the lock, so that bits set by another thread's specialization
                // are kept when the new bit is ORed in.
                long s = state_;
                try {
                    // insert adopts the new node as a child of this library, which makes it part
                    // of the AST and lets it be used on the fast path.
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    s |= 0x200000L;
                    // The bit is published only after the node field is written, so a reader that
                    // sees the bit never finds a null node.
                    state_ = s;
                    // The lock is released before the receiver call. Only node creation runs under
                    // it; the call itself, which may run arbitrary method code, does not.
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: if bit 22 is set, it calls the receiver with this library and methodLib.
             * Otherwise it leaves compiled code and specializes first.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, java.lang.Object... arguments) {
                // Both asserts check usage preconditions. The receiver must be one this library
                // accepts, and the library must already sit under a RootNode, or getLock and
                // insert in the specialize path would not work.
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                // Example: once specialization has stored 0x400000, the shift by 22 moves that bit
                // to position 0, and the mask by 1 leaves 1, so the call takes the cached path.
                if (((s >>> 22) & 0x01) != 0) {
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, this, this.methodLib);
                }
                // Invalidates any compiled code that assumed bit 22 was clear, so the next
                // compilation sees the new state and the new child.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, threadState, methodName, arguments);
            }

            /**
             * Creates methodLib if no other message has done so, sets bit 22 and forwards the
             * call. Profiles are not needed for this message.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, java.lang.String methodName,
                            java.lang.Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (this.methodLib == null) {
                        // Limit 2 on the dispatched library. Receivers beyond that are presumably
                        // handled through the library's generic dispatch.
                        this.methodLib = super.insert(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // 0x400000 is 1 << 22, the bit tested by lookupAndCallSpecialMethodWithState.
                    s |= 0x400000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, this, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as the special-method lookup, but keyed on bit 23 and forwarded to the
             * receiver's regular-method lookup.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, java.lang.Object... arguments) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                if (((s >>> 23) & 0x01) != 0) {
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, this, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, threadState, methodName, arguments);
            }

            /**
             * Slow path for bit 23. It shares methodLib with the special-method path, so whichever
             * runs second reuses the same child.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, java.lang.String methodName,
                            java.lang.Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // 0x800000 is 1 << 23, matching the shift in
                    // lookupAndCallRegularMethodWithState.
                    s |= 0x800000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, this, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the iterator to a Python int by way of the receiver's implementation. The
             * two condition profiles let it record whether an index function or an int function
             * was found.
             */
            @Override
            public Object asPIntWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                if (((s >>> 24) & 0x01) != 0) {
                    return receiver_.asPIntWithState(threadState, this, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Builds methodLib and raise if absent, and always creates fresh hasIndexFunc and
             * hasIntFunc profiles, before setting bit 24 (0x1000000).
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // The profiles are created before the state bit is written. The fast path
                    // reads them unguarded, so they must exist once bit 24 is visible.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    s |= 0x1000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, this, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Size conversion. The errorType argument passes through unchanged to the receiver,
             * along with the overflow profiles and the lossy long cast that the receiver uses to
             * produce an int.
             */
            @Override
            public int asSizeWithState(Object receiverValue, Object errorType, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                // Bit 25 guards the fast path. All four helpers passed here are assigned in
                // asSizeWithStateNode_AndSpecialize before that bit is set.
                if (((s >>> 25) & 0x01) != 0) {
                    return receiver_.asSizeWithState(errorType, threadState, this, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise,
                                    this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver_, errorType, threadState);
            }

            /**
             * Creates the overflow branch profile, the ignoreOverflow condition profile and the
             * lossy cast; reuses raise if present. It then sets bit 25 (0x2000000) and forwards.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object errorType, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // Unlike methodLib and raise, this child is not shared, so it is inserted
                    // without a null check.
                    this.asSizeWithStateNode__castToLong_ = super.insert((CastToJavaLongLossyNode.create()));
                    s |= 0x2000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(errorType, threadState, this, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise,
                                    this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Double conversion. The receiver gets methodLib for lookups, a double cast node, and
             * profiles for whether an index function or a float function was found, plus raise for
             * failures.
             */
            @Override
            public double asJavaDoubleWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                // Bit 26 selects the cached call; every argument here was filled in by
                // asJavaDoubleWithStateNode_AndSpecialize.
                if (((s >>> 26) & 0x01) != 0) {
                    return receiver_.asJavaDoubleWithState(threadState, this, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_,
                                    this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Ensures methodLib and raise exist, creates the two profiles and the double cast,
             * sets bit 26 (0x4000000) and forwards the call.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode.create()));
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // 0x4000000 is 1 << 26, the value that the shift by 26 in
                    // asJavaDoubleWithState reads back.
                    s |= 0x4000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, this, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_,
                                    this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Exact long conversion. The receiver is given a CastToJavaLongExactNode, not the
             * lossy cast that asSize uses, together with methodLib and raise.
             */
            @Override
            public long asJavaLongWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                // Bit 27 marks that the exact cast node and the shared children are ready.
                if (((s >>> 27) & 0x01) != 0) {
                    return receiver_.asJavaLongWithState(threadState, this, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Slow path for bit 27. It reuses methodLib and raise when another message already
             * created them, and always inserts a new exact long cast.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaLongWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode.create()));
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // 0x8000000 is 1 << 27, matching asJavaLongWithState.
                    s |= 0x8000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, this, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type test for the iterator against a given type. The receiver gets a same-type node
             * and the shared subtype node, and can use either for the answer.
             */
            @Override
            public boolean typeCheck(Object receiverValue, Object type) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                // Bit 28 guards the cached call. Both nodes passed are set by
                // typeCheckNode_AndSpecialize before that bit is written.
                if (((s >>> 28) & 0x01) != 0) {
                    return receiver_.typeCheck(type, this, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver_, type);
            }

            /**
             * Inserts a same-type node, creates isSubtypeNode only if it is still null, then sets
             * bit 28 (0x10000000) and forwards the type check.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    this.typeCheckNode__isSameTypeNode_ = super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // 0x10000000 is 1 << 28, the bit that typeCheck shifts down by 28 to test.
                    s |= 0x10000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(type, this, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Context-manager test. It takes the cached path only when bit 29 is set and passes
             * the single condition profile the receiver uses for its check.
             */
            @Override
            public boolean isContextManager(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator receiver_ = (PBuiltinIterator) CompilerDirectives.castExact(receiverValue, this.receiverClass_);
                long s = state_;
                if (((s >>> 29) & 0x01) != 0) {
                    return receiver_.isContextManager(this, this.isContextManagerNode__profile_);
                }
                // Like the other messages, it first invalidates compiled code, then specializes
                // and answers on the same call.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver_);
            }
        }
    }
}
