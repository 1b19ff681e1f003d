/*
 * Implements the Python object library messages for PIntRange receivers in a cached,
 * self-specializing form. Each public message reads the volatile bit set state_ and, if its own
 * bit is set, forwards to the matching PIntRange method with the child nodes and profiles stored
 * in the fields. Otherwise it leaves compiled code and calls a private specializer. Under the node
 * lock, the specializer creates and adopts what that message needs, sets the bit, releases the
 * lock and then makes the same call. Several messages share methodLib, raise and isSubtypeNode, so
 * whichever message specializes first creates those, and later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.range;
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
 * Container for the library export of PIntRange; it has no instances and only nests the export and
 * the library factory it relies on.
 */
@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Resolved once per class load and shared by every cached instance; its createDispatched calls
     * supply the nested library used to look up and call methods on other objects.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    // Exports ------------------------------------------------------------

    @GeneratedBy(PIntRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library instance that is adopted into an AST; its fields fill in lazily as each
         * message is first used on a PIntRange receiver.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per message marks that its cached nodes are ready: bit 15 (32768) for
             * callUnboundMethodIgnoreGetExceptionWithState, then one bit per message up to bit 23
             * (8388608) for isContextManager. CompilationFinal lets compiled code fold the bit
             * tests into constants, which is why every change is preceded by an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Dispatched library shared by the lookup, asPInt, asJavaDouble and asJavaLong
             * messages; it is created at most once, by whichever of them specializes first.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared raise node, used by asPInt, asSize, asJavaDouble and asJavaLong; each
             * specializer creates it only if it is still null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Subtype check node, filled only by the typeCheck specializer and only if still null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Call node for unbound method calls; it stays null until bit 15 is set.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * Branch profiles for asPIntWithState; they are handed to PIntRange so it can profile
             * which conversion route a value takes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * Profiles and the lossy long cast used by asSizeWithState; they are only read once
             * bit 19 is set.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            /**
             * State for asJavaDoubleWithState (bit 20): two condition profiles and a double cast
             * node.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            /**
             * Exact long cast for asJavaLongWithState (bit 21); unlike the lossy cast in asSize,
             * it is a separate node and is not shared.
             */
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * Same type node for typeCheck (bit 22), used together with isSubtypeNode.
             */
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Fast path: one bit test, then a direct call into PIntRange with the cached call
             * node; on a miss it drops to the interpreter and specializes.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState state, Object receiver0, Object... args0) {
                // Casting below depends on accepts, so a caller holding this instance for another
                // receiver kind breaks that cast; the assert catches this when assertions are on.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Adoption is needed because the specializer inserts child nodes into this node,
                // which needs a parent chain up to a root.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Safe after accepts holds; every message here casts the same way.
                PIntRange self = (PIntRange) $receiver;
                // The volatile field is read once into a local so the test below works on one
                // consistent snapshot, even if another thread specializes concurrently.
                int state_ = this.state_;
                // Example: if only asPInt (262144) and typeCheck (4194304) have specialized,
                // state_ is 4456448, and ANDing with 32768 gives 0, so this call still takes the
                // slow path.
                if ((state_ & 0b10000000_00000000) != 0 /* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return self.callUnboundMethodIgnoreGetExceptionWithState(state, receiver0, args0, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                // Must come before the specializer writes fields, because compiled code treats
                // state_ and the cached fields as constants and would otherwise keep using stale
                // values.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(self, state, receiver0, args0);
            }

            /**
             * Runs under the node lock so two threads cannot insert children or publish state_
             * bits at the same time; the receiver is typed as PythonAbstractObject, but the call
             * still reaches PIntRange's method through virtual dispatch.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state, Object receiver0, Object[] args0) {
                // hasLock records whether the lock is still held, so the finally block unlocks
                // exactly once: either after a failure while nodes are being built, or not at all
                // once the explicit unlock has run.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read again under the lock so bits that other threads added in the
                // meantime are kept when this bit is ORed in.
                int state_ = this.state_;
                try {
                    // Unlike the shared fields, this node is always created anew here, because
                    // this specializer only runs while bit 15 is clear.
                    PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call__ = PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create();
                    // insert adopts the node as a child of this library; the field is written
                    // before the bit so that a reader who sees the bit also finds the node.
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(callUnboundMethodIgnoreGetExceptionWithStateNode__call__);
                    state_ = this.state_ = state_ | 0b10000000_00000000 /* add-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    // Released before delegating, so that the receiver's call, which may run
                    // arbitrary Python code or re-enter this library, does not hold the lock.
                    lock.unlock();
                    hasLock = false;
                    // Uses the local node reference rather than rereading the field, giving the
                    // same object that was just inserted.
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(state, receiver0, args0, callUnboundMethodIgnoreGetExceptionWithStateNode__call__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes this library as plib so nested messages on the same receiver hit this cache,
             * and passes methodLib for calls on whatever method object the lookup finds.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState state, String methodName, Object... args0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 16 (65536) marks that methodLib is in place for special method lookups.
                if ((state_ & 0b1_00000000_00000000) != 0 /* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return self.lookupAndCallSpecialMethodWithState(state, methodName, args0, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(self, state, methodName, args0);
            }

            /**
             * Only methodLib has to exist for this message; it is shared, so it is created only
             * when no other message has done so.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state, String methodName, Object[] args0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // The limit of 2 lets the nested library cache up to two receiver kinds before
                    // it falls back to a generic lookup.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Setting the bit after methodLib is assigned keeps the order the fast path
                    // depends on: bit set implies the field is non-null.
                    state_ = this.state_ = state_ | 0b1_00000000_00000000 /* add-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(state, methodName, args0, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as the special method variant but tests bit 17 (131072); the two messages
             * share methodLib, so one being specialized does not make the other allocate it again.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState state, String methodName, Object... args0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // A clear bit 17 sends even a receiver whose methodLib already exists through the
                // slow path once, to publish the bit.
                if ((state_ & 0b10_00000000_00000000) != 0 /* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return self.lookupAndCallRegularMethodWithState(state, methodName, args0, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(self, state, methodName, args0);
            }

            /**
             * Creates methodLib only when needed and then publishes bit 17; no per-message nodes
             * are required.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state, String methodName, Object[] args0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = this.state_ = state_ | 0b10_00000000_00000000 /* add-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(state, methodName, args0, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the range to a Python int through PIntRange, with this library for calls on
             * itself, methodLib for the conversion methods it finds, and raise for errors.
             */
            @Override
            public Object asPIntWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 18 (262144) guards four fields at once: methodLib, raise and both profiles
                // must all be set before this branch reads them.
                if ((state_ & 0b100_00000000_00000000) != 0 /* is-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return self.asPIntWithState(state, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(self, state);
            }

            /**
             * Creates the two shared nodes only when absent, but always assigns new profiles,
             * since this code only runs while bit 18 is clear.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Shared with asSize, asJavaDouble and asJavaLong; the null check stops a
                    // second raise node from replacing one that already has a parent.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Fresh profiles start with no recorded outcomes, so they are set before the
                    // bit lets the fast path hand them to PIntRange.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state_ = this.state_ = state_ | 0b100_00000000_00000000 /* add-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(state, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlike the other conversions, this takes an extra value argument and forwards it
             * with the profiles, raise node and lossy long cast to PIntRange's asSize logic.
             */
            @Override
            public int asSizeWithState(Object $receiver, Object value, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 19 (524288); this path uses raise but not methodLib, so having methodLib
                // from another message is not enough to skip specialization.
                if ((state_ & 0b1000_00000000_00000000) != 0 /* is-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return self.asSizeWithState(value, state, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(self, value, state);
            }

            /**
             * Builds the overflow branch profile, the condition profile for ignoring overflow, the
             * shared raise node and a lossy long cast, then publishes bit 19.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object value, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    // Profiles are plain fields rather than adopted children, so they are assigned
                    // directly instead of going through insert.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // The cast is a node, so it must be adopted with insert before PIntRange can
                    // execute it.
                    CastToJavaLongLossyNode asSizeWithStateNode__castToLong__ = CastToJavaLongLossyNode.create();
                    this.asSizeWithStateNode__castToLong_ = super.insert(asSizeWithStateNode__castToLong__);
                    state_ = this.state_ = state_ | 0b1000_00000000_00000000 /* add-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, state, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Produces a Java double via PIntRange, which is given profiles for the index and
             * float routes, a double cast node and the shared raise node.
             */
            @Override
            public double asJavaDoubleWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 20 (1048576); all six cached arguments must be set before it is published.
                if ((state_ & 0b10000_00000000_00000000) != 0 /* is-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return self.asJavaDoubleWithState(state, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(self, state);
            }

            /**
             * Creates methodLib and raise only if missing, and always builds the two profiles and
             * the double cast for this message.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The index profile and the float profile are separate objects, so each route
                    // records its own taken or not taken counts.
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble__ = CastToJavaDoubleNode.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(asJavaDoubleWithStateNode__castToDouble__);
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state_ = this.state_ = state_ | 0b10000_00000000_00000000 /* add-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(state, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Produces a Java long via PIntRange with methodLib, an exact long cast and the shared
             * raise node.
             */
            @Override
            public long asJavaLongWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 21 (2097152); once set, this branch does no allocation or locking.
                if ((state_ & 0b100000_00000000_00000000) != 0 /* is-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return self.asJavaLongWithState(state, asJavaLongWithStateNode__lib__, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(self, state);
            }

            /**
             * The exact cast is created here every time, while methodLib and raise may already
             * exist from earlier messages.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Adopted with insert before the bit is published, so the fast path never sees
                    // a detached or null cast node.
                    CastToJavaLongExactNode asJavaLongWithStateNode__castToLong__ = CastToJavaLongExactNode.create();
                    this.asJavaLongWithStateNode__castToLong_ = super.insert(asJavaLongWithStateNode__castToLong__);
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state_ = this.state_ = state_ | 0b100000_00000000_00000000 /* add-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(state, asJavaLongWithStateNode__lib__, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether other matches this receiver's type through PIntRange, using a same
             * type node and a subtype node.
             */
            @Override
            public boolean typeCheck(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 22 (4194304) covers both type nodes; isSubtypeNode is not set by any other
                // message in this class.
                if ((state_ & 0b1000000_00000000_00000000) != 0 /* is-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return self.typeCheck(other, typeCheckNode__lib__, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(self, other);
            }

            /**
             * Creates the same type node always and the subtype node only when null, then
             * publishes bit 22 before delegating.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    // Created through its factory and inserted at once so it has this library as
                    // parent before first use.
                    TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode__ = TypeNodesFactory.IsSameTypeNodeGen.create();
                    this.typeCheckNode__isSameTypeNode_ = super.insert(typeCheckNode__isSameTypeNode__);
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    state_ = this.state_ = state_ | 0b1000000_00000000_00000000 /* add-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(other, typeCheckNode__lib__, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Decides whether the range can be used as a context manager through PIntRange, given
             * this library and a single condition profile.
             */
            @Override
            public boolean isContextManager(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange self = (PIntRange) $receiver;
                int state_ = this.state_;
                // Bit 23 (8388608), the highest bit used in this class; only the profile field
                // depends on it.
                if ((state_ & 0b10000000_00000000_00000000) != 0 /* is-active isContextManager(PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return self.isContextManager(isContextManagerNode__lib__, this.isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(self);
            }

            /**
             * The cheapest specializer: no child nodes, only one profile, yet it still takes the
             * lock so the write to state_ cannot lose bits set by other threads.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    // Assigned before the bit is ORed in, so any thread that sees bit 23 also sees
                    // a non-null profile.
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = this.state_ = state_ | 0b10000000_00000000_00000000 /* add-active isContextManager(PythonObjectLibrary, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isContextManager(isContextManagerNode__lib__, this.isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
