/*
 * Implements the cached PythonObjectLibrary messages for PBytesLike receivers by handing each call
 * to the matching method on the receiver, together with helper nodes and condition profiles that
 * are created on first use. Each message tests its own bit in state_. When the bit is set, the
 * receiver is called directly with the cached helpers. Otherwise the message leaves compiled code
 * and runs a matching *_AndSpecialize method, which takes the node lock, inserts any missing
 * helpers, sets the bit, releases the lock and then makes the call. Some helpers are shared by
 * several messages and are created only while still null; the rest belong to one message and are
 * rebuilt on each of its specializations.
 */
package com.oracle.graal.python.builtins.objects.bytes;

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

@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {
    /**
     * Resolved once for the whole class. Every dispatched child library below comes from this
     * factory through createDispatched, whose argument is the number of receiver kinds the child
     * may cache before it falls back to a generic form.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBytesLike; the code shown here consists of the nested
     * Cached node.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-based library instance that must be adopted by a RootNode before use, as the
         * assertions in every message require. The bits of state_ are 0x8 lengthWithState, 0x10
         * isMapping, 0x20 isSequenceType, 0x40 isMappingType, 0x80 isTrueWithState, 0x100
         * isHashable, 0x200 hashWithState, 0x400 isSame and 0x800 equalsInternal.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact receiver class passed to CompilerDirectives.castExact in every message, so
             * compiled code can treat the receiver as exactly this class rather than any
             * PBytesLike subclass.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            // one bit per specialization that has been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a limit of 2, shared by lengthWithState, isTrueWithState,
             * isHashable, hashWithState and equalsInternal; the first of these to specialize
             * creates it and the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Profile shared by lengthWithState, isTrueWithState and equalsInternal, created only
             * while still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by lengthWithState, isTrueWithState and hashWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * MRO lookup node shared by isSequenceType and isMappingType. Whichever of the two
             * specializes first inserts it, and the other keeps that instance.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Profile shared by isSequenceType and isMappingType under the same create-if-null
             * rule.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Profile shared by isSequenceType and isMappingType, passed as the last argument to
             * both receiver methods.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * IsNode shared by isSame and equalsInternal, inserted only while null.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * This field and the other prefixed fields below belong to a single message. Its
             * specialize method assigns each of them a fresh instance without a null check.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            /**
             * Per-message dispatched library with a limit of 1, passed last to lengthWithState
             * after the raise node.
             */
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            /**
             * Per-message dispatched library with a limit of 1, handed to the receiver's isMapping
             * as its second argument.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Second MRO lookup used only by isSequenceType, alongside the shared hasGetItemNode.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            /**
             * Used only by isTrueWithState, next to its two profiles and the shared raise node.
             */
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Used only by hashWithState and passed as its last argument after the shared raise
             * node.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * Dispatched library with a limit of 3, the widest in this class, used only by
             * equalsInternal.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;

            /**
             * Specialization path for lengthWithState, reached after a transfer to the
             * interpreter. It holds the lock only while building helpers and setting bit 0x8, then
             * calls the receiver with this library as the first library argument.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                // getLock returns the lock of the enclosing node tree, so specializations of
                // different messages on the same tree are serialized.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read after the lock is taken, so bits set by another thread that
                // specialized first are included in the OR below.
                long state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    if (this.methodLib == null) {
                        // Created only if no other message has inserted it; replacing it would
                        // drop the cache state that message already built.
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Per-message profiles are overwritten on each pass, while the shared ones
                    // above and below are kept.
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The OR keeps the bits already set. For example, if isMapping has specialized
                    // (0x10), the new state is 0x18.
                    this.state_ = state |= 8L;
                    // The lock is released before the receiver call, so the call itself never runs
                    // under the lock. hasLock is cleared so the finally block does not unlock a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object arg0Value_) {
                // Both assertions run only with assertions enabled. They check that the receiver
                // is accepted and that this node has a root.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x10L) != 0L) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return arg0Value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                // state_ is compilation-final, so compiled code treated it as a constant. The code
                // must be invalidated before the specialize step changes it, or that code would
                // keep taking the old branch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(arg0Value);
            }

            /**
             * Needs only one helper. It inserts a fresh dispatched type library, sets 0x10 and
             * delegates exactly as the fast path does.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    this.isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x20L) != 0L) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(arg0Value);
            }

            /**
             * Shared helpers (hasGetItemNode, isLazyClass, getItemProfile) are created only while
             * null. If isMappingType specialized first, the same instances are reused here and
             * only the length lookup and length profile are new.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    this.isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x40L) != 0L) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return arg0Value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(arg0Value);
            }

            /**
             * Creates none of its own helpers. It fills in the three shared ones if missing, so
             * after both type messages specialize, state_ contains 0x60.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_)).isIterable();
            }

            @Override
            public boolean isTrueWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return arg0Value.isTrueWithState(arg1Value, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Reuses methodLib, gotState and raise if an earlier message created them. It always
             * rebuilds the two profiles and the cast node belonging to this message.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    this.isTrueWithStateNode__castToBoolean_ = (CastToJavaBooleanNode) super.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isTrueWithState(arg1Value, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return arg0Value.isHashable(isHashableNode__lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(arg0Value);
            }

            /**
             * Only methodLib is needed. If any earlier specialization already inserted it, this
             * pass only sets the bit.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state |= 0x100L;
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
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x200L) != 0L) {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return arg0Value.hashWithState(arg1Value, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Keeps existing shared methodLib and raise nodes. It always inserts a new
             * CastToJavaLongExactNode before setting 0x200.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary hashWithStateNode__lib__ = null;
                    hashWithStateNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.hashWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    this.state_ = state |= 0x200L;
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
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x400L) != 0L) {
                    return arg0Value.isSame(arg1Value, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * If equalsInternal already inserted isNode, this pass only sets bit 0x400. For
             * example, a state of 0x800 becomes 0xC00.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.isNode == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    this.state_ = state |= 0x400L;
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
                PBytesLike arg0Value = (PBytesLike) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return arg0Value.equalsInternal(arg1Value, arg2Value, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Uses the most helpers of any message. Shared methodLib, gotState and isNode are
             * created only while null, and the per-message result library is always rebuilt.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatched with a limit of 3, so up to three result receiver kinds can be
                    // cached before this child falls back.
                    this.equalsInternalNode__resultLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    if (this.isNode == null) {
                        this.isNode = (IsExpressionNode.IsNode) super.insert(IsExpressionNode.IsNode.create());
                    }
                    this.state_ = state |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.equalsInternal(arg1Value, arg2Value, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
