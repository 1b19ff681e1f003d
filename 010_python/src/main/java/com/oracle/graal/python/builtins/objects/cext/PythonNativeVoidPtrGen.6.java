/*
 * Implements the Truffle InteropLibrary messages for PythonNativeVoidPtr receivers as a cached
 * library node that creates its helper nodes only when a message first runs. Each message reads
 * the shared state_ word and tests its own bit. When the bit is set, it calls the receiver's
 * matching method directly with the cached helpers. When the bit is clear, it drops to the
 * interpreter, takes the node lock, inserts the helpers, sets the bit and then makes the same
 * call. A PythonObjectLibrary created for the receiver in the constructor is passed as the data
 * model library to every message except toDisplayString.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Has no instance state of its own; it only groups the two static library factories and the nested
 * InteropLibrary export.
 */
@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {

    /**
     * Resolved once per class load; its uncached instance is used only inside the assertion in
     * accepts, so it does no work when assertions are disabled.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the per-receiver PythonObjectLibrary that the Cached constructor creates and
     * adopts as a child node.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports InteropLibrary for PythonNativeVoidPtr; the nested Cached node holds the
     * per-call-site specialization state and helper children.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary node bound to one exact receiver class; its helper children start
         * as null and are filled in by the ...AndSpecialize methods while holding the node lock.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created in the constructor for the first receiver seen. accepts requires it to
             * accept the receiver as well, and the member and array messages reuse it as their
             * data model library.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact runtime class of the first receiver. accepts compares with ==, so a subclass
             * instance does not match this node, and castExact in each message relies on this
             * class.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;

            // one bit per specialization that has been activated
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever of the two specializes first
             * inserts it, and the other reuses it.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Converts a looked-up value for the foreign caller; shared between readMember and
             * readArrayElement in the same way as getItemNode.
             */
            @Child private PTypeToForeignNode toForeign;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Inserted only when toDisplayString specializes with allowSideEffects true; the
             * non-side-effecting variant needs no child node.
             */
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMemberNode__ children are all inserted in writeMemberNode_AndSpecialize
             * before bit 0b100 is set, so the fast path in writeMember reads them without null
             * checks.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMemberNode__ children are inserted together with the shared getItemNode and
             * toForeign before bit 0b1000 is set.
             */
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Inserted in writeArrayElementNode_AndSpecialize before bit 0b100000 is published.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Passed to the receiver by removeArrayElement once bit 0b1000000 is set.
             */
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Any receiver that is not a PythonNativeVoidPtr fails here with a ClassCastException.
             * insert adopts the new library so it becomes a child of this node.
             */
            Cached(Object originalReceiver) {
                PythonNativeVoidPtr thisReceiverCasted_ = ((PythonNativeVoidPtr) originalReceiver);
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(thisReceiverCasted_));
                // getClass yields the exact class rather than a declared type, which is what the
                // == test in accepts and castExact compare against.
                this.receiverClass_ = (Class<? extends PythonNativeVoidPtr>) thisReceiverCasted_.getClass();
            }

            /**
             * Decides whether this cached node may serve a given receiver; Truffle uses this
             * before dispatching any message to it.
             */
            @Override
            public boolean accepts(Object receiver) {
                // For a receiver of the cached class, the assertion checks that it does not also
                // use dynamic dispatch, which this export does not handle.
                assert (receiver.getClass() != this.receiverClass_) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Both tests must pass. The class must be identical, and the adopted
                // PythonObjectLibrary must also accept the receiver.
                return (receiver.getClass() == this.receiverClass_) && (this.receiverPythonObjectLibrary_.accepts(receiver));
            }

            /**
             * Chooses between the side-effecting and the non-side-effecting display conversion by
             * allowSideEffects; each choice has its own state bit, 0b1 and 0b10.
             */
            @Override
            public Object toDisplayString(Object receiver_, boolean allowSideEffects) {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler treat the receiver as exactly receiverClass_, which
                // the assertion above has checked.
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                // The volatile field is read once into a local, so both bit tests below see the
                // same snapshot.
                long state_0 = this.state_;
                // Bit 0b1 means the side-effecting child already exists, so it can be used when
                // side effects are allowed.
                if ((state_0 & 0b1L) != 0L) {
                    if (allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiverCasted_, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                }
                // Bit 0b10 covers the case where side effects are disallowed; this path needs no
                // cached child.
                if ((state_0 & 0b10L) != 0L) {
                    if (!allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiverCasted_, allowSideEffects);
                    }
                }
                // No active bit fits this argument. Compiled code that was built on the old state
                // is invalidated before the state grows, so it is recompiled with the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiverCasted_, allowSideEffects);
            }

            /**
             * Runs in the interpreter, adds the bit for the requested variant, and performs the
             * conversion. For example, a first call with true gives state 0b1, and a later call
             * with false adds 0b10.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean allowSideEffects) {
                Lock lock = getLock();
                // Tracks whether this thread still holds the lock, so the finally block unlocks
                // exactly once on both the normal path and the exception path.
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock because another thread may have added bits since the fast
                // path read state_.
                long state_0 = this.state_;
                try {
                    if (allowSideEffects) {
                        {
                            // A new child node is inserted each time this path runs with side
                            // effects allowed, replacing any earlier one.
                            toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                            this.state_ = state_0 = state_0 | 0b1L;
                            // The lock is released before the conversion runs, so the display call
                            // does not execute while holding the node lock.
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                        }
                    }
                    if (!allowSideEffects) {
                        {
                            this.state_ = state_0 = state_0 | 0b10L;
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                        }
                    }

                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, allowSideEffects});
                } finally {
                    // Reached with the lock still held only if an exception was thrown before the
                    // explicit unlock, for example while the nodes were being created.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports the specialization cost to tools from the state bits.
             */
            @Override
            public NodeCost getCost() {
                // Only the two toDisplayString bits enter the calculation. For example, 0b01 gives
                // 1 & 0 = 0, which is MONOMORPHIC, and 0b11 gives 3 & 2 = 2, which is POLYMORPHIC.
                // A state with only member bits, such as 0b100, counts as UNINITIALIZED.
                int s_ = (int) state_;
                if ((s_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((s_ & 0b11) & ((s_ & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Writes a named member by delegating to the receiver's writeMember with the cached
             * key, subscript-assign and set-attribute nodes; it specializes once, on bit 0b100.
             */
            @Override
            public void writeMember(Object receiver_, java.lang.String identifier, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_0 = this.state_;
                // Fast path: the bit is set only after every writeMemberNode__ child was inserted,
                // so none of them is null here.
                if ((state_0 & 0b100L) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiverCasted_.writeMember(identifier, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                // This is the first call at this node, so compiled code is invalidated before the
                // lazy specialization runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiverCasted_, identifier, value);
            }

            /**
             * Inserts all helper nodes for writeMember, publishes bit 0b100, and performs the
             * write without the lock.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String identifier, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    // The children are inserted before the volatile state write. A thread that
                    // later reads the bit therefore also sees these children as non-null.
                    writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // After this, writeMember takes the fast path on every call.
                    this.state_ = state_0 = state_0 | 0b100L;
                    // The lock is dropped before the write, so attribute or item assignment does
                    // not run under the node lock; clearing hasLock stops finally from unlocking
                    // again.
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(identifier, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reads a named member through the receiver's readMember, using the getattribute
             * lookup and call nodes, the key nodes, and the shared subscript and
             * foreign-conversion children.
             */
            @Override
            public Object readMember(Object receiver_, java.lang.String identifier) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_0 = this.state_;
                // Bit 0b1000 guarantees that the readMember children and the shared getItemNode
                // and toForeign were all inserted.
                if ((state_0 & 0b1000L) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiverCasted_.readMember(identifier, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                }
                // This is the first readMember call here, so compiled code is invalidated before
                // specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiverCasted_, identifier);
            }

            /**
             * Inserts the readMember helpers, reuses or creates the shared children, sets bit
             * 0b1000, and performs the read outside the lock.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String identifier) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // getItemNode and toForeign are shared with readArrayElement
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is published only after every child the fast path reads has been
                    // assigned.
                    this.state_ = state_0 = state_0 | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(identifier, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization bit or helper node. It always asks the receiver directly,
             * passing the cached PythonObjectLibrary.
             */
            @Override
            public boolean hasArrayElements(Object receiver_) {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiverCasted_.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            /**
             * Reads an indexed element through the receiver, using the shared subscript node and
             * the foreign conversion node.
             */
            @Override
            public Object readArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_0 = this.state_;
                // Bit 0b10000 implies that getItemNode and toForeign are non-null, whether
                // readMember or this message created them.
                if ((state_0 & 0b10000L) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiverCasted_.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                // On the first call the node invalidates compiled code and specializes under the
                // lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiverCasted_, index);
            }

            /**
             * Ensures the shared children exist, sets bit 0b10000, and performs the read after
             * releasing the lock.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Creation is skipped if readMember already inserted the node, so both
                    // messages keep using the same child.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    // Later calls to readArrayElement take the fast path from here on.
                    this.state_ = state_0 = state_0 | 0b10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Writes an indexed element through the receiver with a dedicated subscript-assign
             * node, which is separate from the one used by writeMember.
             */
            @Override
            public void writeArrayElement(Object receiver_, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_0 = this.state_;
                // The fast path relies on writeArrayElementNode__setItemNode_ having been inserted
                // before bit 0b100000 was set.
                if ((state_0 & 0b100000L) != 0L) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiverCasted_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiverCasted_, index, value);
            }

            /**
             * Creates the subscript-assign child, sets bit 0b100000, then releases the lock before
             * performing the write.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // A fresh node is inserted for this message and not shared with
                    // writeMemberNode__setItemNode_.
                    this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.state_ = state_0 = state_0 | 0b100000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes an indexed element by handing the index, the data model library and the
             * cached delete-item node to the receiver; it specializes once, on bit 0b1000000.
             */
            @Override
            public void removeArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiverCasted_ = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_0 = this.state_;
                // While bit 0b1000000 is set, every call goes straight to the receiver with the
                // cached delete-item child.
                if ((state_0 & 0b1000000L) != 0L) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiverCasted_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // When the bit is clear, compiled code is invalidated and the message specializes
                // in the interpreter before it runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiverCasted_, index);
            }

        }
    }
}
