/*
 * Implements the Python object library messages for PCode receivers, setting up each message's
 * helper nodes and profiles lazily on first use. Each message tests its own bit in state_; when
 * the bit is set it forwards straight to the matching PCode method with the cached helpers.
 * Otherwise it leaves compiled code, takes the lock, creates the helpers, sets the bit and makes
 * the same call. Some helpers are shared by several messages and are created only while still
 * null, so whichever message runs first builds them and later messages reuse them.
 */
package com.oracle.graal.python.builtins.objects.code;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PCode.class)
final class PCodeGen {

    /**
     * Resolved once for the class; each createDispatched call makes a new child library that
     * dispatches on its receiver, with the argument as its cache limit (1 or 2 here).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PCode.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PCode.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active messages: bit 2 isSequence, 3 lengthWithState, 4 isMapping, 5
             * isSequenceType, 6 isMappingType, 7 isIterable, 8 isTrueWithState, 9 isHashable, 10
             * hashWithState. getCost looks only at bits 0 and 1. Fast paths read it without the
             * lock; writes happen under the lock. Because it is compilation-final, compiled code
             * treats it as a constant, so every change must first invalidate.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by lengthWithState, isTrueWithState, isHashable and hashWithState; whichever
             * of them specializes first creates it with a dispatch limit of 2.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lengthWithState and isTrueWithState, and created only if still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by lengthWithState, isTrueWithState and hashWithState to raise Python errors;
             * created once, on first need.
             */
            @Child private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType, so specializing either one leaves it
             * ready for the other.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Shared by isSequenceType and isMappingType.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by isSequenceType, isMappingType and isIterable; only the first of them to
             * specialize creates it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Fields prefixed with a message name belong to that message alone, and its specialize
             * method assigns them without a null check.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            /**
             * Reports the node's cost to the runtime from the two lowest state bits only.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                // No bit among the lowest two is set.
                if ((state & 0b11L) == 0b00L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & (state & 0b11L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears bit 0 under the lock; the mask keeps every other bit, so active message bits
             * 2 to 10 are untouched.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & 0xfffffffffffffffeL;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver_) {
                // The assertions run only when Java assertions are enabled; the cast below relies
                // on accepts having admitted only PCode receivers.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b100L) != 0 /* is-active isSequence */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                } else {
                    // Drops compiled code that was built while the bit was clear, because the
                    // specialize call changes compilation-final fields.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(receiver);
                }
            }

            /**
             * Under the lock, it creates the helper, publishes the bit, then unlocks before
             * delegating, so the receiver's work never runs while the lock is held.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Assigned unconditionally. insert adopts the new library as a child of this
                    // node so it belongs to the same AST.
                    this.isSequenceNode__pythonTypeLibrary_ = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    {
                        // The helper field is assigned before this volatile write. A fast-path
                        // reader that sees the bit therefore also sees a non-null helper.
                        state |= 0b100L;
                        state_ = state;
                        // Releasing here and clearing hasLock keeps the finally block from
                        // unlocking a second time. If helper creation throws, the finally releases
                        // the lock and the bit stays clear.
                        lock.unlock();
                        hasLock = false;
                        return receiver.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b1000L) != 0 /* is-active lengthWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    // Leaves compiled code before the slow path rewrites compilation-final state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Slow path for lengthWithState. For example, if isTrueWithState specialized first,
             * methodLib, gotState and raise already exist, so only the two profiles and the
             * limit-1 library are created here.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // methodLib may already exist from isTrueWithState, isHashable or
                    // hashWithState. The null check keeps that child instead of replacing it.
                    if (this.methodLib == null) {
                        this.methodLib = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // The length-only profiles and library are always created fresh, since no
                    // other message reads them.
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    {
                        // Sets bit 3 only after all seven helpers are assigned.
                        state |= 0b1000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b10000L) != 0 /* is-active isMapping */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for isMapping. Its only helper is its own library, so nothing here depends
             * on what other messages have created.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    this.isMappingNode__pythonTypeLibrary_ = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    {
                        // Publishes bit 4 after the library is inserted.
                        state |= 0b10000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b100000L) != 0 /* is-active isSequenceType */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for isSequenceType. It reuses any shared lookup node or profile left by
             * isMappingType or isIterable and always creates its own length lookup and profile.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = this.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Own attribute lookup through the MRO, kept apart from hasGetItemNode, which
                    // isMappingType also uses.
                    this.isSequenceTypeNode__hasLenNode_ = this.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    {
                        // Sets bit 5 once all five helpers exist.
                        state |= 0b100000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b1000000L) != 0 /* is-active isMappingType */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for isMappingType. If isSequenceType already specialized, every null check
             * fails and this only sets bit 6.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = this.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    {
                        // Publishes bit 6; no helpers belong to this message alone.
                        state |= 0b1000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isMappingType(lib, hasGetItemNode, isLazyClass, getItemProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b10000000L) != 0 /* is-active isIterable */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isIterable(lib, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for isIterable. It creates its iterator and next profiles fresh and
             * getItemProfile only if no type check has made it yet.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    {
                        // Sets bit 7 after the three profiles are in place.
                        state |= 0b10000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isIterable(lib, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b100000000L) != 0 /* is-active isTrueWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Slow path for isTrueWithState. If lengthWithState ran first, methodLib, gotState and
             * raise already exist and only the bool and len profiles and the cast node are
             * created.
             */
            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                    this.isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                    // The cast node is this message's own child and is inserted so it is adopted
                    // under this node.
                    this.isTrueWithStateNode__castToBoolean_ = this.insert(CastToJavaBooleanNode.create());
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    {
                        // Sets bit 8 once every argument of the forwarded call is non-null.
                        state |= 0b100000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isTrueWithState(threadState, lib, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b1000000000L) != 0 /* is-active isHashable */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isHashable(lib, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isHashableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for isHashable. If lengthWithState, isTrueWithState or hashWithState
             * specialized earlier, methodLib exists and only bit 9 is set.
             */
            private boolean isHashableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    {
                        // Publishes bit 9 after methodLib is known to be non-null.
                        state |= 0b1000000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isHashable(lib, methodLib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver = (PCode) receiver_;
                long state = state_;
                if ((state & 0b10000000000L) != 0 /* is-active hashWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateNode_AndSpecialize(receiver, threadState);
                }
            }

            /**
             * Slow path for hashWithState. It reuses the shared methodLib and raise when present
             * and always creates its own long cast node.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = this.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    // Own cast node, not shared with any other message.
                    this.hashWithStateNode__castToLong_ = this.insert(CastToJavaLongExactNode.create());
                    {
                        // Sets bit 10, the highest message bit in the state layout.
                        state |= 0b10000000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
