/*
 * Makes PBytesLike objects usable through PythonObjectLibrary by binding each library message to a
 * receiver-side method plus the helper nodes and profiles it needs. Each message first checks a
 * bit in the shared state_ word. If the bit is set, it calls straight into the receiver with nodes
 * it already holds. If not, it leaves compiled code, creates those nodes under the node lock, sets
 * the bit, releases the lock and then makes the same receiver call. The helpers methodLib and
 * raise are shared by several messages and built only once, while profiles and cast nodes belong
 * to a single message.
 */
package com.oracle.graal.python.builtins.objects.bytes;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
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
 * Holder for the library export; its only state is the resolved library factory below.
 */
@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {
    /**
     * Resolved once per class load; every specialize path that still lacks methodLib creates its
     * dispatched instance from this factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Per-call-site library instance, one per receiver class. Its fields are filled lazily, so
         * a message must never read a helper before its state bit is set.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class; castExact against it lets compiled code treat the receiver as
             * this precise class rather than any PBytesLike subclass.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * One bit per specialized message, e.g. 0x800000 for asPIntWithState. The field is
             * compilation-final, so compiled code folds it to a constant, and any change must be
             * preceded by invalidation. It is volatile so that a thread reading it without the
             * lock, and seeing a bit, also sees the child nodes written before that bit.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the lookup, asPInt, asJavaDouble and asJavaLong paths; whichever
             * specializes first inserts it, and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Raise node shared by the asPInt, asSize, asJavaDouble and asJavaLong paths and
             * created only when still null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Passed to the receiver's typeCheck together with the same-type node.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Separate call nodes for the plain and the ignore-get-exception variants, so each
             * variant keeps its own cached call site.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Profiles are created per message, not shared, so a branch that is hot in one
             * conversion does not distort the profile of another.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            /**
             * Lossy cast used for asSize; the overflow branch profile and the ignoreOverflow
             * condition profile go with it, and the receiver decides between clamping and raising.
             */
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            /**
             * Slow path for the plain unbound-method call: it installs the call node and marks bit
             * 0x80000, after which a caller that tests that bit can reuse the node.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The state word is read only after the lock is held; reading it earlier could
                // miss bits set concurrently by another message and then overwrite them when ORing
                // in this one.
                lock.lock();
                long state = state_;
                try {
                    // insert adopts the new node into this tree, so it has a parent and root
                    // before it executes.
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    // OR keeps earlier bits: a state of 0x200000 becomes 0x280000, not 0x80000.
                    state |= 0x80000L;
                    state_ = state;
                    // The lock is released before the receiver call, which can run arbitrary
                    // Python code and may re-enter this library; holding the lock there could
                    // block other threads or re-specialize under it.
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, name, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    // hasLock is false once the explicit unlock has run, so this only unlocks when
                    // an exception came from node creation, which avoids releasing the lock twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiverObject, PArguments.ThreadState threadState, Object name, Object... arguments) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The exact cast also checks the receiver class under assertions, matching the
                // accepts precondition above.
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path: bit 0x100000 means the call node is installed; the receiver performs
                // the lookup and call, and lookup failures are not raised on this path.
                if ((state & 0x100000L) != 0L) {
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                {
                    // Invalidates compiled code that assumed the bit was clear, since state_ is
                    // about to change, and continues in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
                }
            }

            /**
             * Same sequence as the plain variant, but it owns a distinct call node and bit
             * 0x100000.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state |= 0x100000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiverObject, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0x200000 is set only after methodLib exists, so the receiver never gets a
                // null methodLib here.
                if ((state & 0x200000L) != 0L) {
                    // The library itself is passed as lib so that the receiver dispatches its own
                    // messages through this cached instance, while methodLib serves the looked-up
                    // method object.
                    PythonObjectLibrary lib = this;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lib, methodLib);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
                }
            }

            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The null check lets the regular-method, asPInt, asJavaDouble and asJavaLong
                    // paths share one methodLib; inserting a second one would replace a node that
                    // other specializations already reference.
                    if (methodLib == null) {
                        // A dispatched library with limit 2 caches up to two receiver kinds, then
                        // switches to generic dispatch, so a polymorphic method value does not
                        // keep growing the tree.
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state |= 0x200000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // lib and methodLib are the same objects the fast path passes later, so the
                    // first call behaves like every later call.
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiverObject, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0x400000 guards the regular-method lookup; it differs from the
                // special-method variant only in the receiver method it calls.
                if ((state & 0x400000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, name, arguments, lib, methodLib);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
                }
            }

            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Both lookup variants can share methodLib, but each sets only its own bit, so
                    // the other still specializes on first use.
                    state |= 0x400000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, arguments, lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path for conversion to a Python int; the two condition profiles record how
                // often the receiver finds an index or an int method, which lets the compiler
                // prune the branch that is never taken.
                if ((state & 0x800000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(receiver_, threadState);
                }
            }

            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Only helpers still missing are created: if asJavaLong ran first, methodLib
                    // and raise already exist, and only the two profiles are new.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Profiles are plain fields, not children, because they are not nodes; they
                    // are still written before the volatile state write publishes them.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state |= 0x800000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object receiverObject, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0x1000000 guards asSize; value is the extra argument forwarded to the
                // receiver along with the thread state.
                if ((state & 0x1000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // asSize does not use methodLib, so specializing it alone leaves methodLib
                    // null while the raise node is still needed.
                    return receiver_.asSizeWithState(value, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(receiver_, value, threadState);
                }
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Fresh profiles start unvisited, so the overflow branch stays out of compiled
                    // code until a value actually overflows.
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Created unconditionally, unlike raise, because only asSize uses this cast
                    // node and this path runs at most once before the bit is set.
                    asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    state |= 0x1000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path for conversion to a Java double, relying on the helpers set up under
                // bit 0x2000000.
                if ((state & 0x2000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // The receiver receives separate profiles for the index and float lookups plus
                    // a double cast node; their order must match the receiver's parameter list.
                    return receiver_.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(receiver_, threadState);
                }
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // All three double helpers are created before the bit is set, so the fast path
                    // never sees a partially built group.
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state |= 0x2000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asJavaLongWithState(Object receiverObject, PArguments.ThreadState threadState) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path for conversion to a Java long using the exact cast node; it is guarded
                // by bit 0x4000000.
                if ((state & 0x4000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(receiver_, threadState);
                }
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Exact cast node, as opposed to the lossy one asSize uses; the receiver gets
                    // the raise node alongside it.
                    asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state |= 0x4000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object receiverObject, Object other) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0x8000000 marks typeCheck as specialized; the receiver compares other
                // against its type using the same-type node and the subtype node.
                if ((state & 0x8000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                {
                    // First use goes through the typeCheck specialize path in the interpreter
                    // after invalidating, as every other message here does.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(receiver_, other);
                }
            }

        }
    }
}
