/*
 * Implements the cached PythonObjectLibrary messages for PNotImplemented receivers by handing each
 * call to the matching method on the receiver, together with helper nodes and profiles. Each
 * message has a fast path that tests its own bit in state_ and, if the bit is set, calls the
 * receiver with the fields already in place. When the bit is clear, execution moves to the
 * interpreter and an _AndSpecialize method runs under the node lock: it creates and inserts the
 * helpers, sets the bit, releases the lock and then delegates. The helpers methodLib, gotState,
 * raise, isNode and isSubtypeNode are created only once and shared across messages, while other
 * helpers belong to a single message.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds only static state and the nested export class. Nothing here is instantiated directly.
 */
@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Resolved once for the whole class. Every specialization uses it to build dispatching child
     * libraries that handle the receiver's method objects and call results.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PNotImplemented. Its Cached subclass carries the
     * per-call-site helper nodes and the specialization state.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A cached library instance is a Node, so the helpers it inserts become its children. It
         * must be adopted before it executes, as the assertions in each message check.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active specializations, one bit per message: 0b1000000 for
             * isTrueWithState up to 0b100000000000000 for asFileDescriptorWithState. It is
             * volatile because the fast paths read it without the lock. It is CompilationFinal, so
             * compiled code treats the current bits as constants until it is invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared dispatching library with a cache limit of 2. The first specialization that
             * needs it creates it, and the later ones reuse it. asPStringWithState does not use
             * it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal. Whichever of them specializes first
             * creates it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node, created lazily by the first of isTrueWithState, hashWithState,
             * asIndexWithState, asPathWithState or asPStringWithState to specialize.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSame and equalsInternal, so specializing one of them leaves the node
             * ready for the other.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Fields whose names start with a message name belong only to that message. Its
             * specialization assigns them without a null check, right before it sets the message's
             * bit.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Created with a cache limit of 3 and used only for the result of equalsInternal.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * Two separate profiles, one recording whether an index method was missing and one
             * recording the shape of the index result. The receiver method gives them their
             * meaning.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * The helpers from here down are passed only to asFileDescriptorWithState.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;

            /**
             * Installs the helpers isTrueWithState needs and marks that message active. The same
             * lock, publish and unlock-then-delegate pattern is repeated by every other
             * _AndSpecialize method below.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                // Records whether this method still owns the lock, so the finally block unlocks
                // exactly once. That covers both a normal path, which unlocks before delegating,
                // and an exception thrown while nodes are being created.
                boolean hasLock = true;
                lock.lock();
                // The state is read after locking, so no concurrent specializer can publish bits
                // in between. OR-ing into this copy therefore keeps bits that other messages have
                // already set.
                int state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    // The library passed to the receiver is this cached instance, so the
                    // receiver's nested library calls on itself go back through these
                    // specializations.
                    isTrueWithStateNode__lib__ = this;

                    // Shared helpers are created only when null. Replacing them would throw away
                    // profiling that other messages have already gathered.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }

                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    // These per-message profiles start fresh on each specialization. The fast path
                    // does not use them until the bit below is set.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();

                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();

                    // insert adopts the new node as a child of this library. A node that has not
                    // been adopted could not find its root node or the lock.
                    isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());

                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // The bit is published only after every field it guards has been assigned. A
                    // fast path that sees the bit on another thread can then rely on those fields
                    // being set.
                    state_ = state = state | 0b1000000 /* add-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */;
                    // The lock is released before delegating, so the receiver's Python-level work,
                    // which may recurse into this library, never runs while the lock is held.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isTrueWithState(arg1Value, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    // Runs only if an exception occurred before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The accepts assertion guarantees the receiver type. With assertions disabled, a
                // receiver of another type would fail here with a ClassCastException.
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // Fast path: with state_ equal to 0b10000000, the test gives 0b10000000 &
                // 0b10000000 != 0, so the call goes straight to the receiver using methodLib,
                // which is already installed.
                if ((state & 0b10000000) != 0 /* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return arg0Value.isHashable(isHashableNode__lib__, methodLib);
                }
                // Compiled code folded state_ as a constant, so it has to be discarded before the
                // state can change. Otherwise it would keep taking the slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(arg0Value);
            }

            /**
             * isHashable only needs the shared methodLib. If another message has already created
             * it, this specialization just sets the bit.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;

                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }

                    // For example, if isTrueWithState was already active (0b1000000), the state
                    // becomes 0b11000000 and both fast paths succeed from then on.
                    state_ = state = state | 0b10000000 /* add-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // This fast path reads methodLib, raise and the hash-specific cast node. All three
                // are set before bit 0b100000000 can be seen.
                if ((state & 0b100000000) != 0 /* is-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return arg0Value.hashWithState(arg1Value, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Reuses the shared methodLib and raise if they exist and always creates a new
             * exact-long cast node for the hash result.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;

                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }

                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // Per-message node, so it is assigned without a null check. It is only reached
                    // while this message's bit is clear.
                    hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());

                    state_ = state = state | 0b100000000 /* add-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.hashWithState(arg1Value, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // Needs only isNode. If equalsInternal specialized first, isNode already exists,
                // but this bit is still clear, so the first isSame call still takes the slow path
                // once.
                if ((state & 0b1000000000) != 0 /* is-active isSame(Object, IsNode) */) {
                    return arg0Value.isSame(arg1Value, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * The only specialization here that takes no library and passes nothing but isNode and
             * the other operand to the receiver.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {

                    // The null check keeps a node already shared with equalsInternal instead of
                    // replacing it.
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }

                    state_ = state = state | 0b1000000000 /* add-active isSame(Object, IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSame(arg1Value, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object arg0Value_, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // The receiver gets three libraries: this instance, the shared methodLib and a
                // separate one for the result. It also gets the shared gotState profile and the
                // shared isNode.
                if ((state & 0b10000000000) != 0 /* is-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return arg0Value.equalsInternal(arg1Value, arg2Value, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Uses the most helpers of any specialization shown here, creating methodLib, gotState
             * and isNode on demand. The result library is always new.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;

                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }

                    // The result library is kept apart from methodLib and has its own cache limit
                    // of 3, so result types do not share dispatch cache entries with the method
                    // objects that methodLib handles.
                    equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));

                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }

                    state_ = state = state | 0b10000000000 /* add-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.equalsInternal(arg1Value, arg2Value, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // Passes this instance, methodLib, a dedicated result library, raise,
                // isSubtypeNode and the two index profiles. All of them are guaranteed to be set
                // once bit 0b100000000000 is visible.
                if ((state & 0b100000000000) != 0 /* is-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return arg0Value.asIndexWithState(arg1Value, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Specialization for asIndexWithState. It reuses the shared methodLib, raise and
             * isSubtypeNode, and always creates its own result library and both profiles.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;

                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }

                    // This result library has a cache limit of 5, higher than the limit of 3 that
                    // equalsInternal uses for its results.
                    asIndexWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5)));

                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    // Both profiles are assigned fresh here, before the bit is published, so the
                    // fast path never passes a null profile.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();

                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();

                    state_ = state = state | 0b100000000000 /* add-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asIndexWithState(arg1Value, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // The fast path uses the shared methodLib and raise plus a string cast node that
                // only asPathWithState uses.
                if ((state & 0b1000000000000) != 0 /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return arg0Value.asPathWithState(arg1Value, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Specialization for asPathWithState. It installs the shared methodLib and raise if
             * they are missing and always creates a new Java-string cast node.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;

                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }

                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // The receiver uses this node to turn a Python value into a Java String path.
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());

                    state_ = state = state | 0b1000000000000 /* add-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPathWithState(arg1Value, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPStringWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // Unlike the other messages, this one passes its own result library in place of
                // methodLib, together with isSubtypeNode and raise.
                if ((state & 0b10000000000000) != 0 /* is-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return arg0Value.asPStringWithState(arg1Value, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Never touches methodLib, so specializing only this message leaves methodLib null.
             * Any message that needs methodLib creates it later on its own slow path.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;

                    // Created with a cache limit of 1, the smallest limit used in this class.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert((PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1)));

                    // The null check preserves an isSubtypeNode that asIndexWithState may already
                    // have created.
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // After this line, a state of 0b10000000000000 alone is enough for the
                    // asPStringWithState fast path. The helpers it reads are exactly the three
                    // assigned above.
                    state_ = state = state | 0b10000000000000 /* add-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPStringWithState(arg1Value, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asFileDescriptorWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented arg0Value = (PNotImplemented) arg0Value_;
                int state = state_;
                // The fast path passes nine helpers. Apart from raise and methodLib, all of them
                // belong only to this message, including two IsBuiltinClassProfile nodes, one for
                // the int check and one for the AttributeError check.
                if ((state & 0b100000000000000) != 0 /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return arg0Value.asFileDescriptorWithState(arg1Value, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                // Same pattern as the other messages: invalidate the compiled code and specialize,
                // so the later calls that see bit 0b100000000000000 take the fast path above.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }
        }
    }
}
