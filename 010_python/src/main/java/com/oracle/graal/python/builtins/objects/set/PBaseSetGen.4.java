/*
 * Dispatches the PythonObjectLibrary messages for PBaseSet receivers to the receiver's own
 * implementations, supplying each call with cached helper nodes and profiles. All helpers live in
 * one Cached library instance, and one long bitset records which messages have had their helpers
 * built. On the first call of a message, control leaves compiled code, takes the lock, creates and
 * adopts the helpers, sets that message's bit and unlocks, then forwards. Later calls test the bit
 * and forward at once. The methodLib, raise and isSubtypeNode children are shared by several
 * messages and are created only when still null.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.CallUnboundMethodNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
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

/**
 * Holds the library export for PBaseSet; only the static factory field and the nested export class
 * belong to it.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Resolved once per class load. Each slow path that needs a second library for values other
     * than the receiver creates that library from this factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports PythonObjectLibrary for PBaseSet. The Cached inner class is the per-call-site
     * implementation that the messages below run on.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves one call site, for one exact receiver class. Every message that
         * needs more helpers than the receiver has is overridden here and follows the same
         * bit-test or specialize pattern.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitset of initialized messages, one bit per message as named in the add-active
             * comments. Compiled code treats it as a constant, so each slow path invalidates
             * before writing it. Nothing in this class clears a bit, so once a bit is set its fast
             * path stays in use.
             */
            @CompilationFinal private volatile long state_;

            /**
             * Exact class the receiver is cast to in every message, letting the compiler know the
             * concrete type without a type check.
             */
            private final Class<? extends PBaseSet> receiverClass_;

            /**
             * Library used for objects other than the receiver, such as looked-up methods and
             * their results. It is created dispatched with a limit of 2 and shared by the lookup,
             * asPInt, asJavaDouble and asJavaLong paths.
             */
            @Child private PythonObjectLibrary methodLib;

            /**
             * Raise node shared by asPInt, asSize, asJavaDouble and asJavaLong. Each of their slow
             * paths creates it only if another path has not done so already.
             */
            @Child private PRaiseNode raise;

            /**
             * Call node for callUnboundMethodWithState. It is set only in the slow path below, and
             * only together with bit 0x200000.
             */
            @Child private CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            /**
             * Call node for callUnboundMethodIgnoreGetExceptionWithState. The fast path reads it
             * only while bit 0x400000 is set.
             */
            @Child private CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Profiles the branch in asPIntWithState on whether an index function is present. It
             * is created together with hasIntFunc when bit 0x2000000 is set.
             */
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;

            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            /**
             * Profiles the overflow branch of asSizeWithState. Its sibling ignoreOverflow and the
             * lossy long cast are created in the same step.
             */
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;

            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;

            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            /**
             * The asJavaDouble profiles and cast node are separate from the asPInt ones, so each
             * message gathers its own branch statistics.
             */
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;

            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;

            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * An exact cast, unlike the lossy cast used by asSize, so asJavaLong and asSize keep
             * separate cast nodes.
             */
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            /**
             * Used only by typeCheck. isSubtypeNode below is null-checked before it is created,
             * unlike this field.
             */
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * First-use path for callUnboundMethodWithState. It creates a fresh call node, marks
             * bit 0x200000, and then makes the call itself, so the first caller gets a result
             * without calling again.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state, Object methodName, Object[] arguments) {
                // The lock serializes specialization between threads, so two threads cannot insert
                // children or update state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reads state_ into a local, so the OR below starts from the bits as seen
                    // under the lock.
                    long state_ = this.state_;
                    this.callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state_ = state_ | 0x200000L /* add-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    // Unlocks before calling the receiver, so a long or re-entrant Python call
                    // does not hold the lock. hasLock is cleared so that finally does not unlock a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver__.callUnboundMethodWithState(state, methodName, arguments, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    // Reached with hasLock still true only if node creation or the state update
                    // threw; it releases the lock in that case.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to the receiver with the cached call node once bit 0x400000 is set. Before
             * that it falls back to the slow path that builds the node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object methodName, Object... arguments) {
                // Checks that the receiver matches this cached library and that the library is
                // adopted, since the cached children and the lock depend on a node tree.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact narrows to the exact class stored for this call site. A receiver of
                // another class would violate the accepts assertion above.
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x400000L) != 0
                                /* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, methodName, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    // Leaves compiled code and invalidates it, because state_ and the child fields
                    // are about to change and compiled code may have folded their old values.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver_, state, methodName, arguments);
                }
            }

            /**
             * Same sequence as the callUnboundMethod slow path, but for bit 0x400000 and its own
             * call node. Each of the two messages keeps a separate node.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state, Object methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    // The bit is set only after the node is inserted, so a fast-path reader that
                    // sees the bit also finds a non-null node.
                    this.state_ = state_ = state_ | 0x400000L /* add-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.callUnboundMethodIgnoreGetExceptionWithState(state, methodName, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Special-method lookup passes this library for the receiver and methodLib for the
             * other objects involved. Both must exist before bit 0x800000 lets the fast path run.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x800000L) != 0
                                /* is-active lookupAndCallSpecialMethodWithState(ThreadState, Object, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    // The library passes itself as the receiver's library. This is possible
                    // because it already accepts this receiver class.
                    PythonObjectLibrary lib = this;
                    return receiver_.lookupAndCallSpecialMethodWithState(state, methodName, arguments, lib, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, state, methodName, arguments);
                }
            }

            /**
             * Creates the shared methodLib only if no other message has created it, then marks bit
             * 0x800000 and calls the receiver.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        // insert adopts the new library as a child of this node. A dispatched
                        // library can handle receivers of any class, up to its cache limit of 2,
                        // before it falls back to a generic form.
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state_ = state_ | 0x800000L /* add-active lookupAndCallSpecialMethodWithState(ThreadState, Object, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.lookupAndCallSpecialMethodWithState(state, methodName, arguments, lib, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same structure as the special-method lookup, under bit 0x1000000. Both share the
             * same methodLib child.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x1000000L) != 0
                                /* is-active lookupAndCallRegularMethodWithState(ThreadState, Object, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.lookupAndCallRegularMethodWithState(state, methodName, arguments, lib, this.methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, state, methodName, arguments);
                }
            }

            /**
             * Apart from its bit, this matches the special-method slow path step for step. The
             * null check keeps methodLib from being replaced if the other lookup created it first.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state_ = state_ | 0x1000000L /* add-active lookupAndCallRegularMethodWithState(ThreadState, Object, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.lookupAndCallRegularMethodWithState(state, methodName, arguments, lib, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the set through the receiver's asPIntWithState, passing two fresh condition
             * profiles plus the shared methodLib and raise. The fast path needs bit 0x2000000.
             */
            @Override
            public Object asPIntWithState(Object receiver, ThreadState state) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x2000000L) != 0
                                /* is-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asPIntWithState(state, lib, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Sets up four helpers. The shared methodLib and raise are created only when still
             * null, and both profiles are made new. The bit is set after all four exist.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Creates raise only if it is still null, since asSize, asJavaDouble and
                    // asJavaLong may already have created it; replacing it would drop the node
                    // they use.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    this.state_ = state_ = state_ | 0x2000000L /* add-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.asPIntWithState(state, lib, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The asSize fast path does not pass methodLib, only this library, two profiles, raise
             * and the lossy cast. It runs only while bit 0x4000000 is set.
             */
            @Override
            public int asSizeWithState(Object receiver, Object typeErrorFunc, ThreadState state) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x4000000L) != 0
                                /* is-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asSizeWithState(typeErrorFunc, state, lib, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(receiver_, typeErrorFunc, state);
                }
            }

            /**
             * Builds the overflow branch profile, the ignoreOverflow condition profile, the shared
             * raise node if absent, and a new lossy long cast, then marks bit 0x4000000.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver__, Object typeErrorFunc, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // The cast is inserted as a child unconditionally. Only raise is shared among
                    // the helpers this path builds.
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    this.state_ = state_ = state_ | 0x4000000L /* add-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.asSizeWithState(typeErrorFunc, state, lib, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise,
                                    this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with methodLib, two condition profiles, a double cast and raise. Argument
             * order matches the receiver's method: hasIndexFunc, castToDouble, hasFloatFunc,
             * raise.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver, ThreadState state) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x8000000L) != 0
                                /* is-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asJavaDoubleWithState(state, lib, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_,
                                    this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Creates its own two profiles and the double cast, and reuses methodLib and raise
             * when they exist, before setting bit 0x8000000.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // The cast is a node, so it goes through insert; the profiles are plain
                    // objects and are assigned directly.
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state_ = state_ | 0x8000000L /* add-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.asJavaDoubleWithState(state, lib, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_,
                                    this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes this library, methodLib, the exact long cast and raise. The fast path is
             * taken once bit 0x10000000 is set.
             */
            @Override
            public long asJavaLongWithState(Object receiver, ThreadState state) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x10000000L) != 0
                                /* is-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asJavaLongWithState(state, lib, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Reuses or creates methodLib and raise, creates the exact long cast, and then sets
             * bit 0x10000000 before releasing the lock.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver__, ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Creates an exact cast node of its own, distinct from the lossy cast that
                    // asSize uses.
                    this.asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state_ = state_ | 0x10000000L /* add-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.asJavaLongWithState(state, lib, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type checks pass this library with a same-type node and a subtype node. The fast
             * path needs bit 0x20000000, and it does not use methodLib or raise.
             */
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet receiver_ = (PBaseSet) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state_ = this.state_;
                if ((state_ & 0x20000000L) != 0
                                /* is-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.typeCheck(type, lib, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(receiver_, type);
                }
            }

            /**
             * Creates the same-type node, creates the subtype node if absent, marks bit
             * 0x20000000, and then performs the first check on the receiver.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver__, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    this.typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    // isSubtypeNode sits in a field shared outside the typeCheck prefix, so it is
                    // guarded by a null check like the other shared children.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.state_ = state_ = state_ | 0x20000000L /* add-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver__.typeCheck(type, lib, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

    }

}
