/*
 * Implements a cached PythonObjectLibrary for PythonModule receivers that lazily builds the helper
 * nodes and profiles each message needs and then forwards the call to the matching PythonModule
 * method. Each public message reads state_ and tests its own bit, from 22 to 29. When the bit is
 * set, it calls the module directly with the cached fields. When it is clear, it drops to the
 * interpreter and runs its _AndSpecialize partner. That partner, under the library lock, creates
 * the missing children, sets the bit, releases the lock and makes the same module call. The
 * children methodLib, raise and isSubtypeNode are shared across messages and created only when
 * still null.
 */
package com.oracle.graal.python.builtins.objects.module;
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

/**
 * Holder for the library export; its only content is the nested export class and the factory used
 * to build dispatched sub-libraries.
 */
@GeneratedBy(PythonModule.class) final class PythonModuleGen {

    /**
     * Resolved once per class load; each specializing path that needs methodLib asks this factory
     * for a new dispatched instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonModule.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PythonModule.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active specializations, with bits 21 to 29 used here. For example, after
             * asPIntWithState and then asSizeWithState specialize, the value is (1<<24)|(1<<25) =
             * 50331648. It is volatile so that a thread reading outside the lock sees a bit only
             * after the fields written before it. Compilation-final lets compiled code fold it,
             * which is why a change goes through transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched sub-library created with a limit of 2 and shared by the lookup, asPInt,
             * asJavaDouble and asJavaLong paths. It is inserted only when null, so whichever of
             * them specializes first creates it and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared raise node, created by whichever of asPInt, asSize, asJavaDouble or
             * asJavaLong specializes first.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared subtype check, set up by typeCheck specialization only when still null and
             * then passed on every typeCheck call.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Call node owned by the bit-21 path; it is inserted unconditionally each time that
             * path specializes.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * Profiles for the asPInt path, handed to PythonModule.asPIntWithState so it can
             * record which branch outcomes it takes; both are replaced on each asPInt
             * specialization.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * Overflow branch profile and ignore-overflow condition profile, used only by
             * asSizeWithState.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            /**
             * Lossy long cast used only by asSizeWithState; it is distinct from the exact cast
             * kept for asJavaLongWithState.
             */
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * Same-type node owned by typeCheck; it is always recreated when that path
             * specializes, unlike the shared isSubtypeNode.
             */
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Creates the call node, marks bit 21 active and invokes the module's
             * call-unbound-method operation with it. The lock covers only the field and state
             * writes, not the call itself.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState,
                            java.lang.Object name,
                            java.lang.Object[] args) {
                // Every _AndSpecialize method takes this library lock so that concurrent first
                // calls do not interleave node insertion with the state update.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Inserting through super.insert adopts the new node as a child of this
                    // library, so it joins the same tree and root as the library.
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert((PythonAbstractObject.CallUnboundMethodNode) PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    // The state bit is written after the field, so a reader that sees the bit also
                    // sees the node it guards.
                    state_ = state = state | 0b1L << 21 /* add-active callUnboundMethodIgnoreGetExceptionWithStateNode__call_ */;
                    // The lock is released before the module call because that call may run
                    // arbitrary code, possibly re-entering this library on the same thread.
                    // Clearing hasLock keeps the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    // Reached with hasLock still true only if an exception is thrown before the
                    // explicit unlock, for example from node creation. It ensures the lock is
                    // never left held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for special-method lookup. Bit 22 guards methodLib, and this library
             * itself is passed as the plib argument.
             */
            @Override
            public java.lang.Object lookupAndCallSpecialMethodWithState(java.lang.Object receiver_, PArguments.ThreadState threadState,
                            java.lang.String name,
                            java.lang.Object... args) {
                // Both checks run only with assertions enabled. The cast below would otherwise
                // throw ClassCastException for a non-module receiver.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast is valid because accepts restricts this cached library to PythonModule
                // receivers.
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                // For example, with state_ equal to 0 the test gives 0 & 4194304 == 0 and takes
                // the else branch. After specialization, state_ has 4194304 set and this branch is
                // taken.
                if ((state & 0b1L << 22 /* is-active lookupAndCallSpecialMethodWithStateNode__plib_ */) != 0) {
                    // No field is kept for plib; the library itself is the value, so only
                    // methodLib needs caching.
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib_ = this;
                    return module.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib_, methodLib);
                } else {
                    // Invalidates any compiled code that folded the old state_, so the next
                    // compilation sees the new bit.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(module, threadState, name, args);
                }
            }

            /**
             * Specializes special-method lookup: it ensures methodLib exists, sets bit 22, then
             * performs the lookup outside the lock.
             */
            private java.lang.Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState,
                            java.lang.String name,
                            java.lang.Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // The local copy is read under the lock, so OR-ing in the new bit keeps any
                    // bits other threads set before this one acquired the lock.
                    long state = state_;
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib_ = null;
                    // The null assignment just above is immediately overwritten; plib is always
                    // this library.
                    lookupAndCallSpecialMethodWithStateNode__plib_ = this;
                    // The null check lets other messages that already created methodLib share it
                    // instead of replacing a node that may already be executing.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Bit 22 is set only after methodLib is in place, so the fast path never
                    // passes a null methodLib.
                    state_ = state = state | 0b1L << 22 /* add-active lookupAndCallSpecialMethodWithStateNode__plib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib_, methodLib);
                } finally {
                    // Covers failures in createDispatched or insert, where the explicit unlock has
                    // not yet run.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as the special-method lookup, but for regular methods guarded by bit 23.
             * Both lookups share the single methodLib child.
             */
            @Override
            public java.lang.Object lookupAndCallRegularMethodWithState(java.lang.Object receiver_, PArguments.ThreadState threadState,
                            java.lang.String name,
                            java.lang.Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                // Bit 23 is independent of bit 22, so specializing one lookup kind does not
                // activate the other even though they share methodLib.
                if ((state & 0b1L << 23 /* is-active lookupAndCallRegularMethodWithStateNode__plib_ */) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib_ = this;
                    return module.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib_, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(module, threadState, name, args);
                }
            }

            /**
             * Mirrors the special-method specializer apart from setting bit 23 and calling the
             * regular lookup on the receiver.
             */
            private java.lang.Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState,
                            java.lang.String name,
                            java.lang.Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib_ = null;
                    lookupAndCallRegularMethodWithStateNode__plib_ = this;
                    // If the special-method path ran first, methodLib already exists and is reused
                    // here.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0b1L << 23 /* add-active lookupAndCallRegularMethodWithStateNode__plib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib_, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the module to a Python int through PythonModule.asPIntWithState, passing
             * the shared methodLib and raise plus two path-specific condition profiles. Bit 24
             * guards them all.
             */
            @Override
            public java.lang.Object asPIntWithState(java.lang.Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                // All four arguments read here — methodLib, raise and both profiles — are written
                // before bit 24 is set in the specializer.
                if ((state & 0b1L << 24 /* is-active asPIntWithStateNode__lib_ */) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib_ = this;
                    return module.asPIntWithState(threadState, asPIntWithStateNode__lib_, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(module, threadState);
                }
            }

            /**
             * Prepares the asPInt dependencies in order: shared children first, only if null, then
             * fresh profiles, and finally bit 24.
             */
            private java.lang.Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asPIntWithStateNode__lib_ = null;
                    asPIntWithStateNode__lib_ = this;
                    // methodLib and raise may come from an earlier specialization of another
                    // message; they are created here only when absent.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert((PRaiseNode) PRaiseNode.create());
                    }
                    // Profiles start with no recorded outcomes and are replaced unconditionally,
                    // as only this path uses them.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // With no other bits set, state_ becomes 1<<24 = 16777216 here.
                    state_ = state = state | 0b1L << 24 /* add-active asPIntWithStateNode__lib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib_, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Size conversion of value with overflow handling, guarded by bit 25. Unlike the other
             * conversions it takes no methodLib, and passes the overflow profiles, raise and the
             * lossy cast.
             */
            @Override
            public int asSizeWithState(java.lang.Object receiver_, java.lang.Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                // The field order in the call below must match the parameter order of
                // PythonModule.asSizeWithState; the specializer passes them in the same order.
                if ((state & 0b1L << 25 /* is-active asSizeWithStateNode__lib_ */) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib_ = this;
                    return module.asSizeWithState(value, threadState, asSizeWithStateNode__lib_, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(module, value, threadState);
                }
            }

            /**
             * Creates the two overflow profiles and the lossy cast for asSize, reuses or creates
             * raise, and then sets bit 25.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            java.lang.Object value,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asSizeWithStateNode__lib_ = null;
                    asSizeWithStateNode__lib_ = this;
                    // Overflow profiles are owned solely by asSize and are recreated on each run
                    // of this specializer.
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert((PRaiseNode) PRaiseNode.create());
                    }
                    // The cast node is inserted without a null check, unlike the shared raise
                    // above.
                    asSizeWithStateNode__castToLong_ = super.insert((CastToJavaLongLossyNode) CastToJavaLongLossyNode.create());
                    state_ = state = state | 0b1L << 25 /* add-active asSizeWithStateNode__lib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, threadState, asSizeWithStateNode__lib_, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise,
                                    asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Double conversion guarded by bit 26. It passes methodLib, the index and float
             * condition profiles, the double cast node and the shared raise node.
             */
            @Override
            public double asJavaDoubleWithState(java.lang.Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                if ((state & 0b1L << 26 /* is-active asJavaDoubleWithStateNode__lib_ */) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib_ = this;
                    return module.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib_, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(module, threadState);
                }
            }

            /**
             * Builds the asJavaDouble dependencies and sets bit 26. The two profiles and the cast
             * are path-specific, while methodLib and raise are shared.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib_ = null;
                    asJavaDoubleWithStateNode__lib_ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The index profile is separate from the asPInt one, so each conversion
                    // records its own branch history.
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // Adopted via insert because it is a node; the profiles around it are plain
                    // objects and need no adoption.
                    asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode) CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert((PRaiseNode) PRaiseNode.create());
                    }
                    state_ = state = state | 0b1L << 26 /* add-active asJavaDoubleWithStateNode__lib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib_, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Exact long conversion guarded by bit 27, using methodLib, the exact long cast and
             * the shared raise node.
             */
            @Override
            public long asJavaLongWithState(java.lang.Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                if ((state & 0b1L << 27 /* is-active asJavaLongWithStateNode__lib_ */) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib_ = this;
                    return module.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib_, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(module, threadState);
                }
            }

            /**
             * Builds the exact cast, reuses or creates methodLib and raise, then sets bit 27
             * before converting outside the lock.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver,
                            PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary asJavaLongWithStateNode__lib_ = null;
                    asJavaLongWithStateNode__lib_ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The exact cast is kept separate from asSize's lossy cast, so the two
                    // conversions never share a cast node.
                    asJavaLongWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode) CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert((PRaiseNode) PRaiseNode.create());
                    }
                    state_ = state = state | 0b1L << 27 /* add-active asJavaLongWithStateNode__lib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib_, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type test for the module against type, guarded by bit 28, combining the path-owned
             * same-type node with the shared subtype node.
             */
            @Override
            public boolean typeCheck(java.lang.Object receiver_, java.lang.Object type) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                if ((state & 0b1L << 28 /* is-active typeCheckNode__lib_ */) != 0) {
                    PythonObjectLibrary typeCheckNode__lib_ = this;
                    return module.typeCheck(type, typeCheckNode__lib_, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(module, type);
                }
            }

            /**
             * Inserts a new same-type node, creates isSubtypeNode only if absent, sets bit 28 and
             * runs the check outside the lock.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver,
                            java.lang.Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary typeCheckNode__lib_ = null;
                    typeCheckNode__lib_ = this;
                    // The same-type node is created through its generated factory and is always
                    // replaced here, since only typeCheck holds it.
                    typeCheckNode__isSameTypeNode_ = super.insert((TypeNodes.IsSameTypeNode) TypeNodesFactory.IsSameTypeNodeGen.create());
                    // isSubtypeNode is a plain shared field, so an existing instance is kept
                    // rather than replaced.
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode) IsSubtypeNode.create());
                    }
                    state_ = state = state | 0b1L << 28 /* add-active typeCheckNode__lib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(type, typeCheckNode__lib_, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Context-manager test guarded by bit 29, passing only this library and one condition
             * profile to the module.
             */
            @Override
            public boolean isContextManager(java.lang.Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonModule module = (PythonModule) receiver_;
                long state = state_;
                if ((state & 0b1L << 29 /* is-active isContextManagerNode__lib_ */) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib_ = this;
                    return module.isContextManager(isContextManagerNode__lib_, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(module);
                }
            }

            /**
             * The simplest specializer: it needs no child nodes, only a new condition profile,
             * before setting bit 29.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isContextManagerNode__lib_ = null;
                    isContextManagerNode__lib_ = this;
                    // A profile is an ordinary object, not a node, so it is assigned directly
                    // without insert.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    // Bit 29 is the highest state bit used here; setting it makes later
                    // isContextManager calls skip the lock entirely.
                    state_ = state = state | 0b1L << 29 /* add-active isContextManagerNode__lib_ */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isContextManager(isContextManagerNode__lib_, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
