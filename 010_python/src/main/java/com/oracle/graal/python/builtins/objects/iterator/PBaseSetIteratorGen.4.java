/*
 * Routes the PythonObjectLibrary messages that PBaseSetIterator exports through a cached library
 * object that keeps its own helper nodes and profiles. Each message checks one bit of the state_
 * mask: if the bit is set, the call goes straight to the receiver's method with the cached
 * helpers. If the bit is clear, execution deoptimizes and an _AndSpecialize method runs under the
 * node's lock. That method creates the missing helpers, sets the bit and then makes the same
 * delegating call. Helpers used by several messages (methodLib, raise, dylib, isSubtypeNode) are
 * created only once and shared, while profiles belong to a single message.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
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
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factories and the export class for PBaseSetIterator; it is package-private and
 * final, and it has no instance state of its own.
 */
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {

    /**
     * Resolved once per class load; setLazyPythonClass and the dict messages use it to build the
     * shared dylib child on first use.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Used to build the dispatched methodLib child, which is handed to the receiver for nested
     * library calls on other objects during numeric conversions.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers how PythonObjectLibrary calls reach a PBaseSetIterator receiver; the nested Cached
     * class is the per-call-site implementation that carries node state.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A cached library instance lives in one call site's AST, so its children and profiles
         * record the behaviour seen at that site only; it must be adopted before use, because
         * insert and getLock rely on a parent.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            // One bit per specialization that has already been initialized.
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; created
             * lazily with a dispatch limit of 4, and reused once any of those messages has created
             * it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Shared by asPIntWithState, asJavaDoubleWithState and asJavaLongWithState; whichever
             * of them specializes first creates it, and the later ones keep the existing instance.
             */
            @Node.Child private PythonObjectLibrary methodLib;

            /**
             * Shared error-raising node for the four numeric conversion messages; it is only
             * created when still null, so every message uses the same instance.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Only typeCheck uses it, but it is kept outside the typeCheckNode__ group, and its
             * creation is guarded by a null check like the other shared children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profiles starting with asPIntWithStateNode__ are replaced by new instances whenever
             * asPIntWithStateNode_AndSpecialize runs, so they are not shared with the similarly
             * named double-conversion profiles.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * Profiles the rare overflow branch of asSizeWithState; it is passed to the receiver
             * together with ignoreOverflow_, which profiles whether errorType asks for overflow to
             * be ignored.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            /**
             * The exact long cast used by asJavaLongWithState, separate from the lossy cast
             * asSizeWithState uses, so each conversion keeps its own cast node.
             */
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Converts the iterator to a Python int with the thread state: the fast path passes
             * this library, the shared methodLib and raise, and two condition profiles to the
             * receiver's own method.
             */
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                // Both assertions only run with assertions enabled; the root-node check catches a
                // library that was used before being inserted into an AST, because getLock and
                // insert depend on that parent.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast cannot fail once accepts(receiver) holds, so this export is only
                // reached for PBaseSetIterator receivers.
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 16777216 is 1 << 24, the bit this message owns in state_; the other messages use
                // bits 25 to 34, one each.
                if ((state_0__ & 16777216L) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return ((PBaseSetIterator) castReceiver_).asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    // The slow path invalidates compiled code, because state_ is compilation-final
                    // and compiled code treats its old value as a constant.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(castReceiver_, threadState);
                }
            }

            /**
             * Runs under the lock so that two threads specializing at the same time cannot both
             * insert children; the receiver call happens after the lock is released, so the
             * conversion itself never runs while the lock is held.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject castReceiver_, PArguments.ThreadState threadState) {
                // The lock is taken before state_ is read again, so the local copy reflects any
                // bits another thread set while this one waited.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    // If asJavaDoubleWithState or asJavaLongWithState specialized earlier,
                    // methodLib already exists and is reused instead of being replaced.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // These profiles are created on every pass through this method, so they start
                    // out fresh whenever specialization runs again.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // The bit is set only after every helper this message needs has been assigned;
                    // a reader that sees the bit in the volatile state_ therefore also sees
                    // initialized children and profiles.
                    state_0__ = state_0__ | 16777216L;
                    state_ = state_0__;
                    // Unlocking before the receiver call keeps the lock from being held during
                    // Python-level work; hasLock is cleared right away so the finally block does
                    // not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    // Only reached with hasLock still true if an exception was thrown during
                    // setup, for example while inserting a child; in that case the lock is
                    // released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns an int size from the iterator; errorType decides which exception is raised
             * on overflow, or whether overflow is ignored, inside the receiver's own
             * asSizeWithState.
             */
            @Override
            public int asSizeWithState(Object receiver, Object errorType, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 33554432 is 1 << 25; this message needs neither methodLib nor dylib, only its
                // own profiles, the lossy cast and the shared raise.
                if ((state_0__ & 33554432L) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return ((PBaseSetIterator) castReceiver_).asSizeWithState(errorType, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(castReceiver_, errorType, threadState);
                }
            }

            /**
             * Unlike the other numeric conversions, this path never creates methodLib; it passes
             * this library as the only library argument.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject castReceiver_, Object errorType, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    // The overflow branch profile and the ignoreOverflow condition profile are
                    // both replaced on every specialization pass, as with the other per-message
                    // profiles.
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Inserted without a null check, so a repeated specialization replaces any
                    // earlier cast node with a new child.
                    asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    state_0__ = state_0__ | 33554432L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.asSizeWithState(errorType, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts to a Java double; the receiver gets profiles for the two conditions named
             * by the fields, an index function and a float function, plus a double cast node and
             * raise for the error path.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 67108864 is 1 << 26; once set, the call passes the already cached methodLib,
                // profiles, cast node and raise with no further checks.
                if ((state_0__ & 67108864L) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return ((PBaseSetIterator) castReceiver_).asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(castReceiver_, threadState);
                }
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject castReceiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    // Shares methodLib with the int and long conversions; the null check is what
                    // keeps the three messages from each holding their own dispatched library.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // The double cast child is private to this message and, unlike methodLib and
                    // raise, is inserted without a null check.
                    asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_0__ = state_0__ | 67108864L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts to a Java long using the exact cast node, which is cached separately from
             * the lossy cast of asSizeWithState.
             */
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 134217728 is 1 << 27; the fast path passes methodLib, the exact cast and raise,
                // all of them set during the first specialization.
                if ((state_0__ & 134217728L) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return ((PBaseSetIterator) castReceiver_).asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(castReceiver_, threadState);
                }
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject castReceiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Created before raise is checked; this order does not matter, because state_
                    // is only published after both exist.
                    asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_0__ = state_0__ | 134217728L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tests the iterator's type against other by passing a same-type node and the shared
             * subtype node to the receiver's typeCheck.
             */
            @Override
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 268435456 is 1 << 28; the two nodes passed on the fast path were assigned in
                // typeCheckNode_AndSpecialize before this bit was set.
                if ((state_0__ & 268435456L) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return ((PBaseSetIterator) castReceiver_).typeCheck(other, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(castReceiver_, other);
                }
            }

            /**
             * Creates the same-type node on every pass but creates isSubtypeNode only if it is
             * still null, then sets bit 28 and calls typeCheck outside the lock.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject castReceiver_, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    state_0__ = state_0__ | 268435456L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.typeCheck(other, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether it acts as a context manager, giving it this library and
             * one condition profile.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 536870912 is 1 << 29; this is the only state this message needs, because its
                // single profile is its only cached helper.
                if ((state_0__ & 536870912L) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return ((PBaseSetIterator) castReceiver_).isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(castReceiver_);
                }
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject castReceiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    // No child node is inserted here, only a profile object, so this
                    // specialization never adds anything to the AST.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state_0__ = state_0__ | 536870912L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit and no slow path: the receiver's getIteratorWithState needs no cached
             * nodes, so the call is forwarded directly after the assertions.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PBaseSetIterator) receiver).getIteratorWithState(threadState);
            }

            /**
             * Stores cls as the receiver's Python class through dylib; it returns nothing, so the
             * fast and slow paths differ only in whether dylib was created first.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 1073741824 is 1 << 30; if this bit is set, dylib is known to be non-null,
                // because the bit is only set after the null check has filled it.
                if ((state_0__ & 1073741824L) != 0) {
                    ((PBaseSetIterator) castReceiver_).setLazyPythonClass(cls, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(castReceiver_, cls);
                }
            }

            /**
             * Shares dylib with the four dict messages; any of them that specialized earlier has
             * already created it, and this path then only sets bit 30.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject castReceiver_, Object cls) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    // A dispatch limit of 4 lets the dynamic object library cache up to four
                    // receiver shapes before it falls back to its generic path.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0__ = state_0__ | 1073741824L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    castReceiver_.setLazyPythonClass(cls, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the receiver carries a dict, read through dylib; bit 31 marks that
             * dylib has been set up for this message.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 2147483648 is 1 << 31, above Integer.MAX_VALUE; this bit and the higher ones fit
                // only because state_ is a long.
                if ((state_0__ & 2147483648L) != 0) {
                    return ((PBaseSetIterator) castReceiver_).hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(castReceiver_);
                }
            }

            /**
             * Same pattern as the other dylib messages: create dylib if needed, set bit 31,
             * publish state_, release the lock, then query the receiver.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject castReceiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0__ = state_0__ | 2147483648L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the receiver's dict as a PDict through dylib; bit 32 (4294967296) guards the
             * fast path.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // A mask such as 4294967296 needs the long type: 1 << 32 as an int shift would
                // wrap to 1, so a long literal is required here.
                if ((state_0__ & 4294967296L) != 0) {
                    return ((PBaseSetIterator) castReceiver_).getDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(castReceiver_);
                }
            }

            private PDict getDictNode_AndSpecialize(PythonObject castReceiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0__ = state_0__ | 4294967296L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    return castReceiver_.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Installs dict on the receiver through dylib; the fast path runs when bit 33
             * (8589934592) is set.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // The call on the fast path returns nothing, so both branches end without a value,
                // as the void signature requires.
                if ((state_0__ & 8589934592L) != 0) {
                    ((PBaseSetIterator) castReceiver_).setDict(dict, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(castReceiver_, dict);
                }
            }

            /**
             * The receiver's setDict is called after unlocking, so any work it does on the dict
             * runs outside the lock, as in the other specialize methods.
             */
            private void setDictNode_AndSpecialize(PythonObject castReceiver_, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0__ = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_0__ = state_0__ | 8589934592L;
                    state_ = state_0__;
                    lock.unlock();
                    hasLock = false;
                    castReceiver_.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the receiver's dict through dylib; bit 34 (17179869184) guards the fast
             * path, and the highest bit used here is therefore 34.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator castReceiver_ = (PBaseSetIterator) receiver;
                long state_0__ = state_;
                // 17179869184 is 1 << 34; until this bit is set, the call invalidates compiled
                // code and passes the receiver to the deleteDict specialization on the slow path.
                if ((state_0__ & 17179869184L) != 0) {
                    ((PBaseSetIterator) castReceiver_).deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(castReceiver_);
                }
            }

        }
    }
}
