/*
 * Provides the cached PythonObjectLibrary behaviour for PZip receivers. Each overridden message
 * casts the receiver to PZip and forwards to the PZip method of the same name, passing helper
 * nodes and condition profiles held as fields. The long bit set state_ records which messages
 * already have their helpers. On the first call of a message its bit is clear, so execution leaves
 * compiled code and the matching _AndSpecialize method creates the helpers under the node lock,
 * sets the bit and makes the call; later calls see the bit and forward at once. Several helpers
 * serve more than one message and are built only by whichever of those messages runs first.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder for the library factory and the export class used for PZip; it has no instances and
 * no state of its own.
 */
@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * Resolved once when the class initializes. Its createDispatched(n) calls build child
     * libraries that pick an implementation from the runtime type of each object they receive,
     * caching up to n types before turning generic.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers the PythonObjectLibrary implementation for PZip; the Cached class below is the
     * node form of that implementation.
     */
    @GeneratedBy(PZip.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A node that lives in a caller's AST, so its fields are specialized per call site. Every
         * message asserts that the receiver is accepted and that the node has been adopted under a
         * RootNode.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per message whose helpers exist: 0x20 isSequenceType, 0x40 isMappingType,
             * 0x80 isTrueWithState, 0x100 isHashable, 0x200 hashWithState, 0x400 isSame, 0x800
             * equalsInternal, 0x1000 asIndexWithState, 0x2000 asPathWithState, 0x4000
             * asPStringWithState. It is volatile so that a bit written under the lock is seen by
             * fast paths that read it without the lock. It is compilation-final so compiled code
             * can fold the check.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isTrueWithState, isHashable, hashWithState, equalsInternal,
             * asIndexWithState and asPathWithState. It is built with a dispatch limit of 2 by
             * whichever of these messages specializes first.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by isTrueWithState and equalsInternal; created only if still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isTrueWithState, hashWithState, asIndexWithState, asPathWithState and
             * asPStringWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * This lookup node and the isLazyClass and getItemProfile profiles below are shared by
             * isSequenceType and isMappingType, so specializing one of those messages leaves less
             * for the other to create.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Shared by asIndexWithState and asPStringWithState.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields whose names carry a message prefix belong to that single message. Its
             * _AndSpecialize method assigns them without a null check.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            /**
             * A second dispatched library for equalsInternal with a limit of 3, kept apart from
             * methodLib.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Dispatched library with a limit of 5, used only by asIndexWithState next to
             * methodLib.
             */
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;

            /**
             * Builds the helpers for isSequenceType, sets bit 0x20 and then performs the call.
             * Existing shared helpers are reused, while the length lookup node and the length
             * profile are always created anew.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                // Specializations are serialized on the node lock, so two messages specializing at
                // once cannot lose each other's bits in state_.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read only after the lock is held, so the value reflects every bit set by earlier
                // specializations.
                long state = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    // Shared with isMappingType, so it is created only if that message has not
                    // already done so.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Every field is assigned before this volatile write. A caller that reads
                    // state_ and sees 0x20 therefore also sees the nodes. The |= keeps existing
                    // bits; for example, a state of 0x40 becomes 0x60.
                    state_ = state |= 0x20L;
                    // The lock is released before the Python-level call so that the call, which
                    // may re-enter libraries, does not run while holding it. Clearing hasLock
                    // stops finally from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSequenceType(thisLibrary, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    // The lock is still held here only if creating or inserting a helper threw
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x40 is set: forwards to PZip with the shared getitem lookup and
             * its two profiles.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                // These checks run only with assertions enabled. Without them, a receiver that is
                // not a PZip fails at the cast on the next lines with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long state = state_;
                if ((state & 0x40L) != 0) /* is-active isMappingType(Object) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.isMappingType(thisLibrary, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    // The compiled code was built while the bit was clear. Leaving it and
                    // invalidating it lets the next compilation include the fast path, since the
                    // fields it reads are compilation-final.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Needs only the three shared helpers. If isSequenceType ran first, it only sets bit
             * 0x40 and makes the call.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMappingType(thisLibrary, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes no helpers and keeps no state bit, so it always forwards directly to
             * PZip.isIterable.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                return receiver_.isIterable();
            }

            /**
             * The parameter named state is the thread state, so the bit set is read into
             * currentState instead.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long currentState = state_;
                if ((currentState & 0x80L) != 0) /* is-active isTrueWithState(Object, ThreadState) */ {
                    PythonObjectLibrary thisLibrary = this;
                    // Forwards with eight helpers: this library, methodLib, gotState, the bool and
                    // len profiles, the boolean cast node and raise.
                    return receiver_.isTrueWithState(state, thisLibrary, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Creates the isTrueWithState helpers and sets bit 0x80 under the lock, then calls
             * PZip with the same arguments as the fast path.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (methodLib == null) {
                        // Reuses methodLib if another message already built it; otherwise creates
                        // it with dispatch limit 2.
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The two profiles and the boolean cast node belong only to this message and
                    // are replaced each time this path runs.
                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = currentState |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTrueWithState(state, thisLibrary, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs only this library and methodLib. Bit 0x100 selects the direct call.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long state = state_;
                if ((state & 0x100L) != 0) /* is-active isHashable(Object) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.isHashable(thisLibrary, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Creates methodLib if it is absent and sets bit 0x100; no helper is unique to this
             * message.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isHashable(thisLibrary, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x200 is set, passing methodLib, raise and the exact long cast
             * node.
             */
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long currentState = state_;
                if ((currentState & 0x200L) != 0) /* is-active hashWithState(Object, ThreadState) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.hashWithState(state, thisLibrary, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Reuses methodLib and raise when present, always builds a new long cast node, then
             * sets bit 0x200.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The exact long cast node is used only by hashWithState.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = currentState |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(state, thisLibrary, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The only message here that does not pass this library along; the identity check
             * needs just isNode.
             */
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long state = state_;
                if ((state & 0x400L) != 0) /* is-active isSame(Object, Object) */ {
                    return receiver_.isSame(other, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(receiver_, other);
                }
            }

            /**
             * Creates isNode if equalsInternal has not already done so, then sets bit 0x400.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x800, passing two dispatched libraries, gotState and the shared
             * isNode.
             */
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long currentState = state_;
                if ((currentState & 0x800L) != 0) /* is-active equalsInternal(Object, Object, ThreadState) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.equalsInternal(other, state, thisLibrary, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(receiver_, other, state);
                }
            }

            /**
             * Builds or reuses methodLib, gotState and isNode, always builds a new result library,
             * then sets bit 0x800.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Has its own dispatch limit of 3, separate from the limit of 2 used for
                    // methodLib.
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = currentState |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, state, thisLibrary, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x1000. It forwards with the widest set of helpers here: two
             * libraries, raise, isSubtypeNode and two profiles.
             */
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long currentState = state_;
                if ((currentState & 0x1000L) != 0) /* is-active asIndexWithState(Object, ThreadState) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.asIndexWithState(state, thisLibrary, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Creates the asIndexWithState helpers, reusing methodLib, raise and isSubtypeNode
             * when another message made them, and sets bit 0x1000.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The missing-index and result profiles belong only to this message and are
                    // recreated each time this path runs.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = currentState |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(state, thisLibrary, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0x2000, passing methodLib, raise and the string cast node.
             */
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long currentState = state_;
                if ((currentState & 0x2000L) != 0) /* is-active asPathWithState(Object, ThreadState) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.asPathWithState(state, thisLibrary, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(receiver_, state);
                }
            }

            /**
             * Reuses methodLib and raise when present, always builds a new string cast node, then
             * sets bit 0x2000.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary thisLibrary = null;
                    thisLibrary = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The string cast node is used only by asPathWithState.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = currentState |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(state, thisLibrary, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x4000 gates this message. Unlike most of the others, its fast path passes a
             * message-specific result library, isSubtypeNode and raise but not methodLib.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) receiver;
                long currentState = state_;
                if ((currentState & 0x4000L) != 0) /* is-active asPStringWithState(Object, ThreadState) */ {
                    PythonObjectLibrary thisLibrary = this;
                    return receiver_.asPStringWithState(state, thisLibrary, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Leaves compiled code before the specializing call for this message,
                    // following the same pattern as every other message above.
                    return asPStringWithStateNode_AndSpecialize(receiver_, state);
                }
            }

        }
    }
}
