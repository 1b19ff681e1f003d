/*
 * Answers PythonObjectLibrary queries for a PBuiltinMethod receiver and forwards each query to the
 * receiver's own method, passing in helper nodes and profiles. Each message first checks its own
 * bit in state_. If the bit is set, it calls the receiver with the helpers already stored in
 * fields. If not, it leaves compiled code, takes the lock, creates any helpers that are still
 * null, sets the bit, releases the lock and then makes the same call. Several messages share
 * helpers such as methodLib, raise, gotState, isNode and the getitem lookup, so the first message
 * to specialize creates them and later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Resolved once and shared by every cached instance; the specialization paths call
     * createDispatched on it with a dispatch limit to build the nested PythonObjectLibrary
     * children.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached library implementation for PBuiltinMethod; the per-message state and helper
     * nodes live in the inner Cached class, not here.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance holds the specialization state for one call site, so helpers created by one
         * message's specialization become visible to every other message on the same instance.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per specialized message: 0x10 isMapping, 0x20 isSequenceType, 0x40
             * isMappingType, 0x80 isIterable, 0x100 isTrueWithState, 0x200 isSame, 0x400
             * equalsInternal, 0x800 asIndexWithState, 0x1000 asPathWithState. Bits are only ever
             * OR-ed in and never cleared. For example, specializing isTrueWithState and then
             * equalsInternal leaves the value 0x500.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isTrueWithState, equalsInternal, asIndexWithState and asPathWithState;
             * whichever specializes first creates it with dispatch limit 2 and the rest keep that
             * instance.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared between isTrueWithState and equalsInternal, created only when still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by isTrueWithState, asIndexWithState and asPathWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Together with isLazyClass and getItemProfile, this is shared by isSequenceType and
             * isMappingType; getItemProfile is also passed to isIterable, so all three guard their
             * creation with a null check.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Shared by isSame and equalsInternal; a second specialization keeps the instance the
             * first one inserted.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Each field whose name starts with a message name belongs to that message alone, and
             * is assigned without a null check when that message specializes.
             */
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

            @Override
            public boolean isMapping(Object $receiver) {
                // The receiver must be one this library accepts, since the cast below assumes a
                // PBuiltinMethod, and the library must already be adopted under a RootNode before
                // any message runs.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Fast path: once bit 0x10 is set, isMappingNode__pythonTypeLibrary_ has been
                    // assigned, so the call uses the stored child directly.
                    if ((state & 0x10) != 0) {
                        // The library itself is handed to the receiver so the receiver can send
                        // further messages through this same cached instance.
                        PythonObjectLibrary isMappingNode__plib__ = this;
                        return receiver_.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                    }
                }
                // Slow path: stops compilation and invalidates compiled code that assumed bit 0x10
                // was clear, so the new state is used when the code is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(receiver_);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject builtinMethod) {
                // hasLock records whether the finally block still has to release the lock. It
                // becomes false as soon as the lock is released just before the receiver call.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    {
                        // Only isMapping uses this type library, so it is created and inserted as
                        // a child unconditionally, with dispatch limit 1.
                        isMappingNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    }
                    // The bit is set only after the helpers are assigned. Because state_ is
                    // volatile, a thread that reads the bit as set also sees the assigned fields.
                    state_ |= 0x10;
                    // The lock is released before the receiver method runs, so Python-level work
                    // done by the receiver is not done while holding the lock.
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    // The lock is still held here only if creating or inserting a helper threw
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Fast path: needs both shared lookups (hasGetItemNode and the own hasLenNode)
                    // plus three profiles, all guaranteed assigned once bit 0x20 is set.
                    if ((state & 0x20) != 0) {
                        PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                        return receiver_.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                    }
                }
                // Leaves compiled code before the first isSequenceType call specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(receiver_);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject builtinMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    {
                        // A shared helper may already exist because isMappingType specialized
                        // first; keeping that instance avoids replacing a child that
                        // isMappingType's fast path already relies on.
                        if (hasGetItemNode == null) {
                            hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                        }
                        // The __len__ lookup and its profile belong only to isSequenceType and are
                        // created fresh here.
                        isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                        if (isLazyClass == null) {
                            isLazyClass = ConditionProfile.create();
                        }
                        isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                        if (getItemProfile == null) {
                            getItemProfile = ConditionProfile.create();
                        }
                    }
                    // Marks isSequenceType as specialized; from now on the lock is not taken again
                    // for this message.
                    state_ |= 0x20;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // isMappingType needs only the three shared getitem helpers, so if
                    // isSequenceType specialized first, nothing new is created and only bit 0x40
                    // is added.
                    if ((state & 0x40) != 0) {
                        PythonObjectLibrary isMappingTypeNode__lib__ = this;
                        return receiver_.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(receiver_);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject builtinMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    {
                        // Each of the three helpers is created only when still missing, so that
                        // isSequenceType and isIterable keep using the same instances.
                        if (hasGetItemNode == null) {
                            hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                        }
                        if (isLazyClass == null) {
                            isLazyClass = ConditionProfile.create();
                        }
                        if (getItemProfile == null) {
                            getItemProfile = ConditionProfile.create();
                        }
                    }
                    state_ |= 0x40;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Bit 0x80 guarantees the two iteration profiles and the shared getItemProfile
                    // are assigned.
                    if ((state & 0x80) != 0) {
                        PythonObjectLibrary isIterableNode__plib__ = this;
                        // The shared getItemProfile sits between the two isIterable-only profiles
                        // in the argument order the receiver method expects.
                        return receiver_.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(receiver_);
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject builtinMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    {
                        // profileIter and profileNext are owned by isIterable; getItemProfile may
                        // already come from isSequenceType or isMappingType.
                        isIterableNode__profileIter_ = ConditionProfile.create();
                        if (getItemProfile == null) {
                            getItemProfile = ConditionProfile.create();
                        }
                        isIterableNode__profileNext_ = ConditionProfile.create();
                    }
                    state_ |= 0x80;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Bit 0x100 set means methodLib, gotState, raise and the three
                    // isTrueWithState-only helpers are all assigned.
                    if ((state & 0x100) != 0) {
                        PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                        // The thread state passes straight through to the receiver; the cached
                        // nodes follow in the order the receiver's isTrueWithState declares them.
                        return receiver_.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTrueWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject builtinMethod, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = null;
                    isTrueWithStateNode__lib__ = this;
                    {
                        if (methodLib == null) {
                            // The first of isTrueWithState, equalsInternal, asIndexWithState and
                            // asPathWithState to specialize creates methodLib. Later ones skip
                            // this because it is no longer null.
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        if (gotState == null) {
                            gotState = ConditionProfile.create();
                        }
                        // The hasBool and hasLen profiles and the boolean cast node belong only to
                        // isTrueWithState and are always created here.
                        isTrueWithStateNode__hasBool_ = ConditionProfile.create();
                        isTrueWithStateNode__hasLen_ = ConditionProfile.create();
                        isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
                        // raise may already exist from an earlier asIndexWithState specialization,
                        // in which case it is reused.
                        if (raise == null) {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    state_ |= 0x100;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isHashable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // No cached helpers are needed, so there is no state bit and no specialization
                // step; the call goes straight to the receiver.
                return ((PBuiltinMethod) $receiver).isHashable();
            }

            @Override
            public long hashWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Like isHashable, this has no state bit; the receiver computes the hash from the
                // thread state alone.
                return ((PBuiltinMethod) $receiver).hashWithState(threadState);
            }

            @Override
            public boolean isSame(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // isSame needs only isNode and, unlike the other stateful messages, does not
                    // pass the library itself to the receiver.
                    if ((state & 0x200) != 0) {
                        return receiver_.isSame(other, isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(receiver_, other);
            }

            private boolean isSameNode_AndSpecialize(PythonAbstractObject builtinMethod, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    {
                        // isNode may already exist if equalsInternal specialized first.
                        if (isNode == null) {
                            isNode = super.insert(IsExpressionNode.IsNode.create());
                        }
                    }
                    state_ |= 0x200;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object $receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Bit 0x400 guarantees methodLib, gotState and isNode (all shared) and the
                    // equalsInternal-only result library are assigned.
                    if ((state & 0x400) != 0) {
                        PythonObjectLibrary equalsInternalNode__lib__ = this;
                        return receiver_.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(receiver_, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject builtinMethod, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    {
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        // The result library belongs only to equalsInternal and is created with
                        // dispatch limit 3.
                        equalsInternalNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        if (gotState == null) {
                            gotState = ConditionProfile.create();
                        }
                        // If isSame specialized earlier, its isNode instance is reused here.
                        if (isNode == null) {
                            isNode = super.insert(IsExpressionNode.IsNode.create());
                        }
                    }
                    // Example: if isTrueWithState ran first (state 0x100), equalsInternal reuses
                    // its methodLib and gotState, creates resultLib and isNode, and leaves state_
                    // at 0x500.
                    state_ |= 0x400;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Bit 0x800 guarantees all eight helpers passed below are assigned, four of
                    // them shared with other messages.
                    if ((state & 0x800) != 0) {
                        PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                        return receiver_.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject builtinMethod, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    {
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        // asIndexWithState owns its own result library with dispatch limit 5,
                        // separate from the one equalsInternal uses.
                        asIndexWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                        if (raise == null) {
                            raise = super.insert(PRaiseNode.create());
                        }
                        // isSubtypeNode is used only by asIndexWithState on this class, but it is
                        // still created behind a null check.
                        if (isSubtypeNode == null) {
                            isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                        // The noIndex and result profiles are owned by asIndexWithState and are
                        // always created new.
                        asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                        asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    }
                    state_ |= 0x800;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethod.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod receiver_ = (PBuiltinMethod) $receiver;
                {
                    long state = state_;
                    // Bit 0x1000 set means the shared methodLib and raise and the own string cast
                    // node are assigned.
                    if ((state & 0x1000) != 0) {
                        PythonObjectLibrary asPathWithStateNode__lib__ = this;
                        // Besides methodLib and raise, the receiver gets the cast node it needs to
                        // turn its result into a Java String.
                        return receiver_.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                    }
                }
                // Like the other messages, the first asPathWithState call leaves compiled code and
                // then specializes under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(receiver_, threadState);
            }

        }
    }
}
