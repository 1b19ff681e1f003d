/*
 * Implements the cached PythonObjectLibrary messages for PBuffer receivers by forwarding each
 * message to the PBuffer method of the same name, along with the helper nodes and profiles that
 * method takes. Each message has a fast path and a slow path. The fast path tests its own bit in
 * state_ and, if the bit is set, calls PBuffer with helpers that already exist. Otherwise control
 * leaves compiled code for the matching _AndSpecialize method, which takes the node lock, creates
 * the helpers, publishes the bit, releases the lock and only then makes the call. The methodLib
 * and raise children are shared between messages and are created by whichever slow path needs them
 * first.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuffer.class)
final class PBufferGen {
    /**
     * Resolved once for the class; the slow paths use it to create the dispatched
     * PythonObjectLibrary that is stored in methodLib.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports PythonObjectLibrary for PBuffer receivers; the nested Cached class is the
     * per-call-site implementation.
     */
    @GeneratedBy(PBuffer.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves one call site. Its fields start out empty and are filled lazily by
         * the slow paths, and state_ records which messages already have their helpers in place.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact receiver class this instance accepts. Each message passes it to castExact so
             * that compiled code can treat the receiver as exactly that class rather than as any
             * PBuffer subtype.
             */
            private final Class<? extends PBuffer> receiverClass_;
            /**
             * Bit set of messages whose helpers are ready, one bit per message: 0x400000, 0x800000
             * and 0x1000000 up to 0x20000000 for the exports below. The field is volatile, so a
             * thread that sees a bit set also sees the helper fields written before that bit. It
             * is also compilation-final, so compiled code folds it to a constant; for that reason
             * every path that changes it first calls transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library shared by both lookup-and-call messages and by the asPInt,
             * asJavaDouble and asJavaLong conversions. It is created with createDispatched(2) by
             * whichever of those slow paths runs first, and the later ones reuse it because of
             * their null checks.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared raise node, created on first need by the asPInt, asSize, asJavaDouble or
             * asJavaLong slow path. Each of those fast paths reads it with no null check.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Created only by the typeCheck slow path and passed to PBuffer.typeCheck together
             * with typeCheckNode__isSameTypeNode_.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            @Node.Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * This profile and the next are the two profiles PBuffer.asPIntWithState takes. Both
             * are created fresh in asPIntWithStateNode_AndSpecialize before bit 0x1000000 is set.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * This field and the next two are the helpers for asSizeWithState. They are set
             * together before bit 0x2000000 is published, because the fast path passes them along
             * unchecked.
             */
            @CompilerDirectives.CompilationFinal
            private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child
            private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            /**
             * The three fields from here are created in asJavaDoubleWithStateNode_AndSpecialize,
             * and the fast path reads them only after bit 0x4000000 is set.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child
            private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            /**
             * Exact long cast used by asJavaLongWithState; the slow path inserts it before bit
             * 0x8000000 is set.
             */
            @Node.Child
            private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * Same-type check used by typeCheck. It is inserted unconditionally each time the
             * typeCheck slow path runs.
             */
            @Node.Child
            private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Profile for isContextManager, created by its slow path before bit 0x20000000 is set.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isContextManagerNode__profile_;

            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState,
                            Object name,
                            Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    }
                    state_ = state |= 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for special-method lookup. Once bit 0x400000 is set, it passes this
             * library itself as the plib argument and the shared methodLib straight to PBuffer.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiverArg,
                            PArguments.ThreadState threadState,
                            String name,
                            Object... args) {
                // Both assertions run only when Java assertions are enabled. The second one
                // requires the cached library to have an AST root, because the slow path inserts
                // children under it and takes its lock.
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                // The exact cast relies on the accepts check above: the receiver must be of class
                // receiverClass_.
                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                // state_ is read once into a local, so the bit test and the calls that follow it
                // act on one value.
                long state = state_;
                if (((state & 0x400000)) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode_methodLib = this.methodLib;
                    return buffer.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, lookupAndCallSpecialMethodWithStateNode_methodLib);
                } else {
                    // First call at this site with the bit clear. Compiled code that assumed the
                    // bit was clear is invalidated, and the specialization runs in the
                    // interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(buffer, threadState, name, args);
                }
            }

            /**
             * Slow path for special-method lookup. The lock keeps two threads from each inserting
             * a methodLib. The null check keeps a methodLib that another message already inserted.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState,
                            String name,
                            Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is reread under the lock, so bits set meanwhile by other messages are
                // kept when this bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // The bit is published only after methodLib exists, because the fast path
                    // reads methodLib with no null check. For example, a state of 0x1000000
                    // becomes 0x1400000 here.
                    state_ = state |= 0x400000L;
                    // The lock is released before calling into PBuffer, so the Python-level lookup
                    // and call never run while holding it.
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    // The finally block unlocks only if the explicit unlock was never reached, for
                    // example when creating or inserting a node throws.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as the special-method export, but using bit 0x800000 and
             * PBuffer.lookupAndCallRegularMethodWithState. Both exports share methodLib, so
             * whichever of them specializes second finds it already set.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiverArg,
                            PArguments.ThreadState threadState,
                            String name,
                            Object... args) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                // Bit 0x800000 is set only after methodLib was inserted, so the field read below
                // is never null.
                if (((state & 0x800000)) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode_methodLib = this.methodLib;
                    return buffer.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, lookupAndCallRegularMethodWithStateNode_methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(buffer, threadState, name, args);
                }
            }

            /**
             * Slow path for regular-method lookup. It creates methodLib only if no other message
             * has created it, then publishes bit 0x800000.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState,
                            String name,
                            Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // OR-ing into the state read under the lock keeps every earlier bit; only
                    // 0x800000 is added.
                    state_ = state |= 0x800000L;
                    // The lock is released before the PBuffer call, and hasLock turns false so the
                    // finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for conversion to a Python int. It passes PBuffer the shared methodLib and
             * raise plus the two profiles created when bit 0x1000000 was set.
             */
            @Override
            public Object asPIntWithState(Object receiverArg,
                            PArguments.ThreadState threadState) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                if (((state & 0x1000000)) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    PythonObjectLibrary asPIntWithStateNode_methodLib = this.methodLib;
                    PRaiseNode asPIntWithStateNode_raise = this.raise;
                    return buffer.asPIntWithState(threadState, asPIntWithStateNode__lib__, asPIntWithStateNode_methodLib, asPIntWithStateNode_raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    // First use of this conversion here: compiled code is invalidated before the
                    // helpers are created.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(buffer, threadState);
                }
            }

            /**
             * Slow path for asPIntWithState. It needs both shared children, so it creates
             * whichever of methodLib and raise is still missing.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // The profiles are created anew on every pass through here, unlike methodLib
                    // and raise, which are reused if present.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // The bit is written only after all four helpers are assigned, since the fast
                    // path reads them without checks.
                    state_ = state |= 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for the size conversion of value. It needs no methodLib; it passes the
             * raise field directly, together with the overflow profiles and the lossy long cast.
             */
            @Override
            public int asSizeWithState(Object receiverArg,
                            Object value,
                            PArguments.ThreadState threadState) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                if (((state & 0x2000000)) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return buffer.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    // Bit 0x2000000 is clear, so the four helpers may not exist yet, and the call
                    // is handed to the slow path in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(buffer, value, threadState);
                }
            }

            /**
             * Slow path for asSizeWithState. It creates both profiles and the lossy long cast,
             * reuses raise if another conversion already created it, and then publishes bit
             * 0x2000000.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            Object value,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // The cast node is inserted unconditionally; it belongs to this message alone
                    // and is not shared.
                    asSizeWithStateNode__castToLong_ = super.insert((CastToJavaLongLossyNode.create()));
                    state_ = state |= 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for conversion to a Java double. It passes the shared methodLib and raise
             * with the message's own index profile, double cast and float profile, in the order
             * PBuffer.asJavaDoubleWithState takes them.
             */
            @Override
            public double asJavaDoubleWithState(Object receiverArg,
                            PArguments.ThreadState threadState) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                if (((state & 0x4000000)) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    PythonObjectLibrary asJavaDoubleWithStateNode_methodLib = this.methodLib;
                    PRaiseNode asJavaDoubleWithStateNode_raise = this.raise;
                    return buffer.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, asJavaDoubleWithStateNode_methodLib, asJavaDoubleWithStateNode__hasIndexFunc_,
                                    asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, asJavaDoubleWithStateNode_raise);
                } else {
                    // The helpers are created on first use, so compiled code must be discarded
                    // before state_ changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(buffer, threadState);
                }
            }

            /**
             * Slow path for asJavaDoubleWithState. It reuses or creates methodLib and raise, and
             * always creates the two profiles and the double cast before setting bit 0x4000000.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode.create()));
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // Only the 0x4000000 bit is added; for instance, a state of 0x2000000 from a
                    // prior size conversion becomes 0x6000000.
                    state_ = state |= 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for conversion to a Java long. It passes the shared methodLib and raise
             * plus the exact long cast, so a value that does not fit is handled by that cast
             * rather than truncated the lossy way asSizeWithState uses.
             */
            @Override
            public long asJavaLongWithState(Object receiverArg,
                            PArguments.ThreadState threadState) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                if (((state & 0x8000000)) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    PythonObjectLibrary asJavaLongWithStateNode_methodLib = this.methodLib;
                    PRaiseNode asJavaLongWithStateNode_raise = this.raise;
                    return buffer.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, asJavaLongWithStateNode_methodLib, asJavaLongWithStateNode__castToLong_, asJavaLongWithStateNode_raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Specialization happens once per call site; later calls take the branch
                    // above.
                    return asJavaLongWithStateNode_AndSpecialize(buffer, threadState);
                }
            }

            /**
             * Slow path for asJavaLongWithState. It inserts the exact cast, fills methodLib and
             * raise only if they are null, then publishes bit 0x8000000.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // This cast node is owned by this message and is inserted each time the slow
                    // path runs.
                    asJavaLongWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode.create()));
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for the type check against clazz. It forwards the same-type node and the
             * subtype node, both created when bit 0x10000000 was set, and passes no methodLib.
             */
            @Override
            public boolean typeCheck(Object receiverArg,
                            Object clazz) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                if (((state & 0x10000000)) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    TypeNodes.IsSameTypeNode typeCheckNode_isSameTypeNode = this.typeCheckNode__isSameTypeNode_;
                    IsSubtypeNode typeCheckNode_isSubtypeNode = this.isSubtypeNode;
                    return buffer.typeCheck(clazz, typeCheckNode__lib__, typeCheckNode_isSameTypeNode, typeCheckNode_isSubtypeNode);
                } else {
                    // The bit is clear, so the two type-check nodes may be null; the slow path
                    // creates them before calling PBuffer.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(buffer, clazz);
                }
            }

            /**
             * Slow path for typeCheck. It always inserts a new same-type node, reuses
             * isSubtypeNode if present, and sets bit 0x10000000 only after both exist.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver,
                            Object clazz) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    typeCheckNode__isSameTypeNode_ = super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    state_ = state |= 0x10000000L;
                    // The lock is dropped before PBuffer.typeCheck runs; the finally block unlocks
                    // only if an exception occurs before this point.
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(clazz, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isContextManager. It needs only this library and the one profile
             * created in its slow path.
             */
            @Override
            public boolean isContextManager(Object receiverArg) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PBuffer buffer = (PBuffer) CompilerDirectives.castExact(receiverArg, receiverClass_);
                long state = state_;
                if (((state & 0x20000000)) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return buffer.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } else {
                    // No profile exists yet, so compiled code is invalidated and the profile is
                    // created in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(buffer);
                }
            }

            /**
             * Slow path for isContextManager. It creates the profile, sets bit 0x20000000,
             * unlocks, then asks PBuffer with that profile.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    // With this bit set, later calls at this site take the fast path without
                    // locking.
                    state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
