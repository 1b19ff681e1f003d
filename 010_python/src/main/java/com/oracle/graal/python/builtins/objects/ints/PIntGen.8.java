/*
 * Cached dispatch of PythonObjectLibrary messages for PInt receivers, where each message learns
 * which helper nodes it needs the first time it runs. Each exported message reads state_. If the
 * message's bit is set, it calls the matching PInt method with the cached helpers. Otherwise it
 * leaves compiled code, takes the AST lock, creates any missing helpers, sets the bit, releases
 * the lock and then makes the same PInt call. Several helpers (methodLib, gotState, raise,
 * hasGetItemNode, isLazyClass, getItemProfile, isNode) are shared by more than one message, so
 * whichever message specializes first creates them and later ones reuse them; asIndexWithState
 * keeps no state at all.
 */
package com.oracle.graal.python.builtins.objects.ints;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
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

/**
 * Holder for the library export of PInt; it has no members of its own besides the factory and the
 * nested export class.
 */
@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Resolved once per class load. Every dispatched helper library below comes from
     * createDispatched(limit), where limit is how many receiver kinds that helper caches before
     * falling back to a generic dispatch; here the limits are 1, 2 or 3 depending on the helper.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PInt.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PInt.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of messages whose helpers are installed: 0b1000 lengthWithState, 0b10000
             * isMapping, 0b100000 isSequenceType, 0b1000000 isMappingType, 0b10000000 isIterable,
             * 0b100000000 isTrueWithState, 0b1000000000 isHashable, 0b10000000000 hashWithState,
             * 0b100000000000 isSame, 0b1000000000000 equalsInternal. The code here only ever ORs
             * bits in and never clears them. Volatile because it is written under the lock but
             * read without it; compilation-final so compiled code folds it, which is why every
             * change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by lengthWithState, isTrueWithState, isHashable, hashWithState and
             * equalsInternal; created with limit 2 by whichever of them specializes first.
             */
            @Node.Child private PythonObjectLibrary methodLib;

            /**
             * Shared by lengthWithState, isTrueWithState and equalsInternal, each creating it only
             * if still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;

            /**
             * Shared by lengthWithState, isTrueWithState and hashWithState.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * Owned by lengthWithState alone, created with limit 1 and passed as the last argument
             * of PInt.lengthWithState.
             */
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;

            /**
             * This profile and the next belong to lengthWithState only and are created
             * unconditionally when it specializes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;

            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;

            /**
             * Owned by isMapping alone; dispatched with limit 1.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;

            /**
             * MRO lookup shared by isSequenceType and isMappingType.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;

            /**
             * Second MRO lookup used only by isSequenceType, alongside hasGetItemNode.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;

            /**
             * Shared by isSequenceType and isMappingType.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;

            /**
             * Used only by isSequenceType.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;

            /**
             * Shared by isSequenceType, isMappingType and isIterable; each creates it only when it
             * is still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;

            /**
             * This profile and the next are owned by isIterable.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;

            /**
             * The two profiles and the cast node that follow are owned by isTrueWithState; it also
             * borrows methodLib, gotState and raise.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;

            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

            /**
             * Owned by hashWithState, which also borrows methodLib and raise.
             */
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            /**
             * Identity-test node shared by isSame and equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;

            /**
             * Owned by equalsInternal and dispatched with limit 3, the widest cache in this class.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;

            /**
             * Fast path for length. If bit 0b1000 is set, every helper it passes is already
             * non-null. Otherwise control goes through lengthWithStateNode_AndSpecialize once, and
             * later calls take the first branch.
             */
            @Override
            public int lengthWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The accepts assertion only runs with assertions enabled; without it, a non-PInt
                // receiver fails here with ClassCastException.
                PInt self = (PInt) receiver;
                // The volatile field is read once into a local, so the bit test below works on a
                // single snapshot.
                long state = state_;
                if ((state & 0b1000) != 0 /* is-active lengthWithState */) {
                    PythonObjectLibrary thisLib = this;
                    // This node itself is passed as thisLib, so PInt's implementation can call
                    // other messages on the same receiver through this cache.
                    return self.lengthWithState(threadState, thisLib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    // Because state_ and the profiles are compilation-final, compiled code that
                    // assumed the bit was clear must be discarded before the fields change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(self, threadState);
                }
            }

            /**
             * Installs the lengthWithState helpers under the AST lock from getLock, so concurrent
             * specializations of this node do not interleave their inserts. The helpers are
             * created first and the bit is published last. A thread that sees the bit set without
             * taking the lock therefore finds every helper it reads already assigned.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject self, ThreadState threadState) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    // Re-read under the lock, so bits set by another thread in the meantime are
                    // kept when the new bit is ORed in.
                    long state = state_;
                    // Activation of the new cached node
                    if (methodLib == null) {
                        // Created only when null because other messages share it. For example, if
                        // isHashable specialized first, state_ is already 0b1000000000 and this
                        // methodLib is reused rather than replaced.
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    // These belong to lengthWithState alone, so they are assigned without a null
                    // check.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    // insert adopts the new library as a child of this node, which the getRootNode
                    // assertion in the fast paths relies on.
                    lengthWithStateNode__lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // From 0b1000000000, for instance, this yields 0b1000001000, so both
                    // isHashable and lengthWithState take their fast paths from now on.
                    state_ = state = state | 0b1000 /* add-active lengthWithState */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.lengthWithState(threadState, thisLib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    // hasLock stays true only if something failed before the unlock above, for
                    // example an exception while creating a helper; that way the lock is released
                    // exactly once on every path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b10000) != 0 /* is-active isMapping */) {
                    PythonObjectLibrary thisLib = this;
                    return self.isMapping(thisLib, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(self);
                }
            }

            /**
             * Same lock, create, publish, unlock, execute sequence as the other specializations.
             * The type library is owned by this message alone, so no null check is needed.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject self) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    isMappingNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is set after the helper is stored, so lock-free readers never see a
                    // null type library.
                    state_ = state = state | 0b10000 /* add-active isMapping */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isMapping(thisLib, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b100000) != 0 /* is-active isSequenceType */) {
                    PythonObjectLibrary thisLib = this;
                    return self.isSequenceType(thisLib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(self);
                }
            }

            /**
             * Specializes isSequenceType. hasGetItemNode, isLazyClass and getItemProfile may
             * already exist from isMappingType or isIterable and are then kept; the length lookup
             * and its profile are this message's own.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject self) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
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

                    // Published only after all five helpers passed on the fast path are in place.
                    state_ = state = state | 0b100000 /* add-active isSequenceType */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isSequenceType(thisLib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b1000000) != 0 /* is-active isMappingType */) {
                    PythonObjectLibrary thisLib = this;
                    return self.isMappingType(thisLib, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(self);
                }
            }

            /**
             * Creates only the three shared helpers that are missing. If isSequenceType already
             * ran, this just sets the bit and executes.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject self) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }

                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }

                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }

                    state_ = state = state | 0b1000000 /* add-active isMappingType */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isMappingType(thisLib, hasGetItemNode, isLazyClass, getItemProfile);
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
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b10000000) != 0 /* is-active isIterable */) {
                    PythonObjectLibrary thisLib = this;
                    return self.isIterable(thisLib, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(self);
                }
            }

            /**
             * Specializes isIterable. The iter and next profiles are created unconditionally,
             * while getItemProfile is kept if an earlier type check created it.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject self) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }

                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state = state | 0b10000000 /* add-active isIterable */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isIterable(thisLib, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b100000000) != 0 /* is-active isTrueWithState */) {
                    PythonObjectLibrary thisLib = this;
                    return self.isTrueWithState(threadState, thisLib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(self, threadState);
                }
            }

            /**
             * Specializes isTrueWithState. The three shared helpers are created only if absent;
             * the two profiles and the boolean cast node are always new.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject self, ThreadState threadState) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    // The cast node is inserted as a child so it is adopted into this node's tree
                    // before the PInt call uses it.
                    isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    state_ = state = state | 0b100000000 /* add-active isTrueWithState */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isTrueWithState(threadState, thisLib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b1000000000) != 0 /* is-active isHashable */) {
                    PythonObjectLibrary thisLib = this;
                    return self.isHashable(thisLib, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(self);
                }
            }

            /**
             * Smallest specialization besides isSame: it only makes sure methodLib exists before
             * publishing the bit.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject self) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    state_ = state = state | 0b1000000000 /* add-active isHashable */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isHashable(thisLib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b10000000000) != 0 /* is-active hashWithState */) {
                    PythonObjectLibrary thisLib = this;
                    return self.hashWithState(threadState, thisLib, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(self, threadState);
                }
            }

            /**
             * Worked case: starting from state_ 0b1000000000 after isHashable, methodLib is kept,
             * raise and the cast node are created, and state_ becomes 0b11000000000.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject self, ThreadState threadState) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = state = state | 0b10000000000 /* add-active hashWithState */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.hashWithState(threadState, thisLib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b100000000000) != 0 /* is-active isSame */) {
                    return self.isSame(other, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSameNode_AndSpecialize(self, other);
                }
            }

            /**
             * Specializes isSame; isNode is created only if equalsInternal has not already created
             * it.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject self, Object other) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    long state = state_;
                    // Activation of the new cached node
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }

                    state_ = state = state | 0b100000000000 /* add-active isSame */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 0b1000000000000) != 0 /* is-active equalsInternal */) {
                    PythonObjectLibrary thisLib = this;
                    return self.equalsInternal(other, threadState, thisLib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(self, other, threadState);
                }
            }

            /**
             * Specializes equalsInternal. The result library is always new, with dispatch limit 3;
             * the other three helpers are reused when an earlier message created them.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject self, Object other, ThreadState threadState) {
                // Initialization of the new cached node
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonObjectLibrary thisLib = this;
                    long state = state_;
                    // Activation of the new cached node
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    // Owned by this message, so no null check; any previous instance would simply
                    // be replaced.
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }

                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }

                    state_ = state = state | 0b1000000000000 /* add-active equalsInternal */;
                    // Execution of the new cached node
                    lock.unlock();
                    hasLock = false;
                    return self.equalsInternal(other, threadState, thisLib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt self = (PInt) receiver;
                return self.asIndexWithState(threadState);
            }
        }
    }
}
