/*
 * Gives the cached Python object library for PythonClass receivers, where each supported message
 * (sequence, mapping, iterable, truth, length, hash, hashability and identity checks) specializes
 * lazily on its first call at a call site. Every public message reads one shared bitset, `state_`.
 * If the message's bit is set, it forwards straight to the matching PythonClass method with the
 * child nodes and profiles already cached. Otherwise it leaves compiled code, takes the AST lock,
 * creates whatever helpers are still missing, sets the bit and then forwards. Some helpers, such
 * as the method library, the raise node and a few profiles, are shared across messages and created
 * only by whichever message specializes first.
 */
package com.oracle.graal.python.builtins.objects.type;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonClass.class)
final class PythonClassGen {
    /**
     * Resolved once per class load. Every dispatched child library below comes from this factory
     * through createDispatched with an explicit dispatch limit.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonClass.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library instance, so it must be adopted into a node tree before use. Its fields
         * persist across calls at one call site, which is why each message caches its helpers once
         * and reuses them on every later call.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Dispatched with a limit of 2. Shared by lengthWithState, isTrueWithState, isHashable
             * and hashWithState. Each specializer creates it only when it is still null, so
             * whichever of these four runs first owns the creation and the rest reuse the same
             * child.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Used only by isSame. It is created lazily and never replaced once set.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared between isSequenceType and isMappingType. Both specializers create it only if
             * it is still null, so the two messages end up using the same lookup node.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;

            /**
             * Bitset of specialized messages: 0x4 isSequence, 0x8 lengthWithState, 0x10 isMapping,
             * 0x20 isSequenceType, 0x40 isMappingType, 0x80 isIterable, 0x100 isTrueWithState,
             * 0x200 isHashable, 0x400 hashWithState, 0x800 isSame. Writes happen only while
             * holding the lock. Compiled code treats the value as a constant, so any caller that
             * changes it must first invalidate the compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by lengthWithState and isTrueWithState. It is created by whichever of them
             * specializes first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isSequenceType and isMappingType, and created lazily in the same
             * null-guarded way as hasGetItemNode.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by isSequenceType, isMappingType and isIterable. Each of those three
             * specializers creates it only if it is still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;

            /**
             * Clears bit 0x1 under the AST lock and leaves every other bit as it was. For example,
             * a state of 0x5 becomes 0x4, so the isSequence specialization stays active.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ &= ~(0x00000001);
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Single-receiver dispatched library (limit 1) that is passed through to
             * PythonClass.isSequence. It is set only in isSequenceNode_AndSpecialize.
             */
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;

            /**
             * Fast path. The bit 0x4 check lets a specialized call site forward directly with no
             * locking. The asserts require that the receiver is accepted and that this node
             * already has a root, because the cached children inserted later need a parent tree.
             */
            @Override
            public boolean isSequence(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    // Reads the volatile field once into a local, so the check and the branch
                    // below both see the same snapshot.
                    long state = state_;
                    if ((state & 0x00000004) != 0) {
                        // Passes this library itself as the receiver's library argument, so any
                        // further messages the receiver sends go through this same cached
                        // instance.
                        PythonObjectLibrary isSequenceNode__plib__ = this;
                        return receiver.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                    }
                }
                // Reaching this point means the message is not yet specialized. Invalidating drops
                // any compiled code that assumed the old `state_`, so after recompilation the new
                // bit is seen as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize((PythonAbstractObject) receiver_);
            }

            /**
             * Slow path, run under the AST lock. It installs the child library, sets bit 0x4 and
             * then calls the receiver outside the lock. It returns the same result the fast path
             * would have produced for this call.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                // Tracks whether the lock is still held. The finally block then unlocks only if
                // the early unlock below was not reached, for example when node creation throws.
                boolean hasLock = true;
                lock.lock();
                // Reads `state_` after acquiring the lock, so bits set by another message's
                // specializer in the meantime are kept when this method ORs in its own bit.
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // super.insert adopts the new library as a child of this node. Without it the
                    // child would have no parent and would fail the root-node assertion on its own
                    // calls.
                    isSequenceNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state = state | 0x00000004;
                    // Publishes the new bit only after the child is in place. A caller that sees
                    // 0x4 on the fast path therefore never reads a null
                    // isSequenceNode__pythonTypeLibrary_.
                    state_ = state;
                    // Releases the lock before forwarding, so the receiver's own work, which may
                    // call back into this library and specialize other messages, does not run
                    // while this lock is held.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single-receiver dispatched library that is specific to lengthWithState.
             */
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            /**
             * Raise node shared by lengthWithState, isTrueWithState and hashWithState. It is
             * created only when it is still null.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * Profiles used only by lengthWithState. They are created unconditionally in its
             * specializer, unlike the shared gotState profile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;

            /**
             * Same fast-path scheme as isSequence, but for bit 0x8. It also forwards the caller's
             * thread state.
             */
            @Override
            public int lengthWithState(Object receiver_, PArguments.ThreadState state__) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000008) != 0) {
                        PythonObjectLibrary lengthWithStateNode__plib__ = this;
                        // This local shadows the `state_` bitset field. Inside this block, state_
                        // means the thread state argument, not the specialization bits.
                        PArguments.ThreadState state_ = state__;
                        // Argument order matters: thread state, this library, then the shared
                        // methodLib and gotState, the two length profiles, the shared raise node,
                        // and finally the per-message library.
                        return receiver.lengthWithState(state_, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize((PythonAbstractObject) receiver_, state__);
            }

            /**
             * Creates the shared helpers (methodLib, gotState, raise) only if no earlier
             * specialization has already made them. It then creates the per-message profiles and
             * library, sets bit 0x8 and forwards outside the lock.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // The null guard keeps a methodLib that isTrueWithState, isHashable or
                    // hashWithState may already have inserted, so those messages keep sharing one
                    // child.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles belong to lengthWithState alone, so no null check is
                    // needed.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state = state | 0x00000008;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lengthWithState(state__, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single-receiver dispatched library for isMapping. It plays the same role here that
             * isSequenceNode__pythonTypeLibrary_ plays for isSequence.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;

            /**
             * Fast path on bit 0x10. It forwards this library and the per-message dispatched
             * library.
             */
            @Override
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000010) != 0) {
                        PythonObjectLibrary isMappingNode__plib__ = this;
                        return receiver.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize((PythonAbstractObject) receiver_);
            }

            /**
             * Mirrors isSequenceNode_AndSpecialize: it inserts the per-message library, sets bit
             * 0x10 and forwards to the receiver after unlocking.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state = state | 0x00000010;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Attribute lookup node owned by isSequenceType alone. hasGetItemNode, by contrast, is
             * shared with isMappingType.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;

            /**
             * Profile owned by isSequenceType alone. It is passed between isLazyClass and
             * getItemProfile in the call below.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;

            /**
             * Fast path on bit 0x20. It passes two lookup nodes and three profiles, three of which
             * are shared with other messages.
             */
            @Override
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000020) != 0) {
                        PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                        return receiver.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize((PythonAbstractObject) receiver_);
            }

            /**
             * Under the lock, it creates the shared hasGetItemNode, isLazyClass and getItemProfile
             * only if they are missing. It always creates its own length lookup node and profile,
             * then sets bit 0x20.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // If isMappingType specialized first, this lookup node already exists and is
                    // reused as it is.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state = state | 0x00000020;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x40. Every helper it forwards is a shared field, so this message
             * owns no children of its own.
             */
            @Override
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000040) != 0) {
                        PythonObjectLibrary isMappingTypeNode__lib__ = this;
                        return receiver.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize((PythonAbstractObject) receiver_);
            }

            /**
             * Only the null-guarded shared helpers are created here. If isSequenceType has already
             * run, this specializer just sets bit 0x40 and forwards.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state = state | 0x00000040;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Profiles owned by isIterable. The middle argument of its forwarding call is the
             * shared getItemProfile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;

            /**
             * Fast path on bit 0x80. It forwards this library and three profiles.
             */
            @Override
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000080) != 0) {
                        PythonObjectLibrary isIterableNode__plib__ = this;
                        return receiver.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize((PythonAbstractObject) receiver_);
            }

            /**
             * Creates the two iterable profiles unconditionally and the shared getItemProfile only
             * if it is missing, then sets bit 0x80.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state = state | 0x00000080;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cast node owned by isTrueWithState. It is the only node in this library of that
             * type.
             */
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            /**
             * Profiles owned by isTrueWithState. They are created unconditionally when the message
             * first specializes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;

            /**
             * Fast path on bit 0x100. It forwards the thread state, the shared methodLib, gotState
             * and raise, and its own profiles and cast node.
             */
            @Override
            public boolean isTrueWithState(Object receiver_, PArguments.ThreadState state__) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000100) != 0) {
                        PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                        // As in lengthWithState, this local shadows the bitset field for the rest
                        // of the block.
                        PArguments.ThreadState state_ = state__;
                        return receiver.isTrueWithState(state_, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize((PythonAbstractObject) receiver_, state__);
            }

            /**
             * Follows the same order as the lengthWithState specializer: shared helpers are
             * created only when null, owned helpers always, and the bit is published last, before
             * forwarding outside the lock.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state = state | 0x00000100;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTrueWithState(state__, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x200. It needs only this library and the shared methodLib.
             */
            @Override
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000200) != 0) {
                        PythonObjectLibrary isHashableNode__lib__ = this;
                        return receiver.isHashable(isHashableNode__lib__, methodLib);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize((PythonAbstractObject) receiver_);
            }

            /**
             * Makes sure the shared methodLib exists, sets bit 0x200 and forwards. No helpers are
             * owned by this message alone.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state = state | 0x00000200;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isHashable(isHashableNode__lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cast node owned by hashWithState. It is the last argument passed to the receiver's
             * hashWithState.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            /**
             * Fast path on bit 0x400. It forwards the thread state, this library, the shared
             * methodLib and raise node, and its own cast node.
             */
            @Override
            public long hashWithState(Object receiver_, PArguments.ThreadState state__) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000400) != 0) {
                        PythonObjectLibrary hashWithStateNode__lib__ = this;
                        // Shadows the `state_` bitset field, in the same way as in the other
                        // thread-state messages.
                        PArguments.ThreadState state_ = state__;
                        return receiver.hashWithState(state_, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize((PythonAbstractObject) receiver_, state__);
            }

            /**
             * Creates the shared methodLib and raise node only if they are missing and always
             * creates the cast node. It then sets bit 0x400 and forwards.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    state = state | 0x00000400;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hashWithState(state__, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x800. Unlike the other messages, it does not pass this library. It
             * forwards only the other operand and the identity node.
             */
            @Override
            public boolean isSame(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass receiver = (PythonClass) receiver_;
                {
                    long state = state_;
                    if ((state & 0x00000800) != 0) {
                        return receiver.isSame(other, isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize((PythonAbstractObject) receiver_, other);
            }

            /**
             * Creates isNode only when it is null, sets bit 0x800 and forwards the identity check
             * to the receiver after unlocking.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver_, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // isNode belongs to this message alone in the code shown, but it keeps the
                    // same null-guarded creation as the shared helpers.
                    if (isNode == null) {
                        isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    state = state | 0x00000800;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
