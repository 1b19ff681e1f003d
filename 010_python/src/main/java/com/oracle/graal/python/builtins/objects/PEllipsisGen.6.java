/*
 * Exposes PEllipsis objects to polyglot interop through a cached InteropLibrary node that answers
 * messages such as toDisplayString, readMember, writeMember and array element access. It forwards
 * each message to the receiver's own method and passes along helper nodes that it keeps as
 * children. Each specialized message first tests its bit in the shared volatile state_ word; if
 * the bit is set it calls straight through with the stored children. Otherwise it leaves compiled
 * code and enters a matching AndSpecialize method, which takes the node lock, creates and adopts
 * the helpers, stores them in fields, sets the bit, and unlocks before running the operation. A
 * PythonObjectLibrary created for the receiver in the constructor serves as the data model library
 * for the member and array messages and also decides, in accepts, which receivers the node
 * handles.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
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
 * Holds the two library factories in static fields, so they are resolved once for the class rather
 * than on each node creation or call.
 */
@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {
    /**
     * Used only inside the accepts assertion, through its uncached instance, to check that a
     * PEllipsis receiver reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Creates the receiver-bound PythonObjectLibrary in the Cached constructor; that instance then
     * serves the member and array messages of that node.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * InteropLibrary export for PEllipsis; its Cached node specializes each message independently
     * the first time that message is used.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site node: a fresh instance holds only receiverPythonObjectLibrary_ and a zero
         * state_, and the specializing methods fill the other children on demand.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Bound to the receiver passed to the constructor and adopted as a child; accepts
             * consults it, so the node keeps serving only receivers this library also accepts.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            // Bit set of the specializations that have been activated so far.
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; both specializing paths insert it only
             * when it is still null, so whichever runs first creates it and the other reuses it.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode: readMember and readArrayElement create it
             * lazily under the lock and pass the same instance to the receiver.
             */
            @Node.Child
            private PTypeToForeignNode toForeign;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * Set only when the side-effecting toDisplayString case (bit 0b1) is added; it stays
             * null while only the non-side-effecting case is active, which needs no child.
             */
            @Node.Child
            private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMember helpers from here through the AttributeError profile are filled
             * together under the lock and published before bit 0b100, so the fast path never sees
             * one of them unset.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child
            private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMember helpers from here through the attribute key are stored before bit
             * 0b1000 is set and are passed, with the shared getItemNode and toForeign, to
             * PEllipsis.readMember.
             */
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Separate from writeMemberNode__setItemNode_ even though both have the same type, so
             * item writes through the two messages each have their own child; it is set before bit
             * 0b100000.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Delete-item helper that the removeArrayElement fast path passes to the receiver once
             * bit 0b1000000 is set.
             */
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child
            private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child
            private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child
            private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child
            private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child
            private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child
            private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child
            private PythonObjectLibrary isDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary asDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * The cast throws ClassCastException for any receiver that is not a PEllipsis; the
             * library is created for that receiver and inserted, so it belongs to this node's
             * tree.
             */
            Cached(Object originalReceiver) {
                PEllipsis receiver = (PEllipsis) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            /**
             * Rejects any non-PEllipsis first and then defers to the receiver-bound
             * PythonObjectLibrary; the node can be reused for a new receiver only when both checks
             * pass.
             */
            @Override
            public boolean accepts(Object receiver_) {
                // Assertion only: a PEllipsis must not name a dynamic dispatch target, because
                // this export is selected by the receiver's class and would otherwise be the wrong
                // one.
                assert !(receiver_ instanceof PEllipsis) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if ((!(receiver_ instanceof PEllipsis))) {
                    return false;
                }
                if ((!this.receiverPythonObjectLibrary_.accepts(receiver_))) {
                    return false;
                }
                return true;
            }

            /**
             * Dispatches on allowSideEffects to one of two display specializations, each recorded
             * by its own bit in the low two bits of state_.
             */
            @Override
            public Object toDisplayString(Object receiver_, boolean allowSideEffects) {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                long state = this.state_;
                // Both bits can be set at once, and the branch taken depends on allowSideEffects.
                // Example: with state 0b01 and allowSideEffects false, the first inner test fails
                // on the flag and the second fails on the bit, so control falls through to
                // specialization, which adds 0b10.
                if ((state & 0b11) != 0 /* is-active toDisplayString */) {
                    if (((state & 0b1) != 0 /* is-active side-effecting toDisplayString */) && allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (((state & 0b10) != 0 /* is-active non-side-effecting toDisplayString */) && !allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                    }
                }
                // Miss path: control moves to the interpreter and compiled code for this node is
                // invalidated, because specialization changes state_ and possibly the children
                // that compiled code assumed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, allowSideEffects);
            }

            /**
             * Runs under the node lock so that concurrent misses do not interleave updates to
             * state_ and the children. The lock is released before the display call, so the call
             * never runs while holding it, and hasLock stops the finally block from unlocking a
             * second time.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // A new display call node is inserted on each side-effecting miss. The child
                    // is written before the volatile state_ write, so a thread that reads bit 0b1
                    // also sees the child.
                    if (allowSideEffects) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        this.state_ = state = state | 0b1 /* add-active side-effecting toDisplayString */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (!allowSideEffects) {
                        // Non-side-effecting display takes no child, so adding bit 0b10 is the
                        // only change to this node.
                        this.state_ = state = state | 0b10 /* add-active non-side-effecting toDisplayString */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver, allowSideEffects);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the toDisplayString bits alone. Bits 0b100 and above are ignored,
             * so a node with only member or array bits set still reports UNINITIALIZED.
             */
            public NodeCost getCost() {
                long state = this.state_;
                if ((state & 0b11) == 0 /* is-uninitialized toDisplayString */) {
                    return NodeCost.UNINITIALIZED;
                }
                // Exactly one toDisplayString specialization is active.
                if ((state & 0b11 & ((state & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                // Reached only when both low bits are set: 0b11 & (0b11 - 1) = 0b10, which is
                // nonzero. With a single bit, for example 0b10 & 0b01 = 0, the previous test
                // returns MONOMORPHIC.
                return NodeCost.POLYMORPHIC;
            }

            /**
             * The fast path hands the name, the value, the stored helpers and the receiver-bound
             * library to PEllipsis.writeMember, and any interop exception it throws passes through
             * to the caller.
             */
            @Override
            public void writeMember(Object receiver_, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                long state = this.state_;
                // Bit 0b100 guarantees that all five writeMember helper fields were stored before
                // the bit became visible.
                if ((state & 0b100) != 0 /* is-active writeMember */) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(name, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                // Miss path: leaves compiled code before writeMember's helpers and its bit are
                // installed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver, name, value);
            }

            /**
             * Creates all five helpers afresh each time it runs, stores them in the fields, and
             * only then sets 0b100. After unlocking it performs the write with the local
             * references, which are the same nodes it just stored.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode__ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey__ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey__ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode__ = super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                    IsBuiltinClassProfile writeMemberNode__attrErrorProfile__ = super.insert((IsBuiltinClassProfile.create()));
                    // The data model library is not created here; the node reuses the one bound to
                    // the receiver in the constructor.
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__setItemNode_ = writeMemberNode__setItemNode__;
                    this.writeMemberNode__getAttributeKey_ = writeMemberNode__getAttributeKey__;
                    this.writeMemberNode__getItemKey_ = writeMemberNode__getItemKey__;
                    this.writeMemberNode__writeNode_ = writeMemberNode__writeNode__;
                    this.writeMemberNode__attrErrorProfile_ = writeMemberNode__attrErrorProfile__;
                    this.state_ = state = state | 0b100 /* add-active writeMember */;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(name, value, writeMemberNode__setItemNode__, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey__, writeMemberNode__getItemKey__, writeMemberNode__writeNode__, writeMemberNode__attrErrorProfile__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path combines readMember's own helpers with the getItemNode and toForeign
             * children it shares with readArrayElement, plus the receiver-bound library.
             */
            @Override
            public Object readMember(Object receiver_, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                long state = this.state_;
                // Bit 0b1000 is set only after getItemNode and toForeign are non-null, so the
                // shared children passed here are always present.
                if ((state & 0b1000) != 0 /* is-active readMember */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(name, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                }
                // Miss path: leaves compiled code and installs the readMember helpers before
                // performing the read.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver, name);
            }

            /**
             * Always creates new lookup, call and key helpers, but creates the shared getItemNode
             * and toForeign only if they are missing, and then publishes bit 0b1000.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode__ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    CallBinaryMethodNode readMemberNode__callGetattributeNode__ = super.insert((CallBinaryMethodNode.create()));
                    PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey__ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey__ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // A prior readArrayElement specialization may already have created this child;
                    // the null check keeps one shared instance rather than replacing it.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.readMemberNode__lookupGetattributeNode_ = readMemberNode__lookupGetattributeNode__;
                    this.readMemberNode__callGetattributeNode_ = readMemberNode__callGetattributeNode__;
                    this.readMemberNode__getItemKey_ = readMemberNode__getItemKey__;
                    this.readMemberNode__getAttributeKey_ = readMemberNode__getAttributeKey__;
                    // Set after all helper fields are stored, so the volatile write orders them
                    // before any fast-path read that sees the bit.
                    this.state_ = state = state | 0b1000 /* add-active readMember */;
                    lock.unlock();
                    hasLock = false;
                    // Performs the read after unlocking, with the same node instances that were
                    // just stored.
                    return receiver.readMember(name, readMemberNode__lookupGetattributeNode__, readMemberNode__callGetattributeNode__, readMemberNode__getItemKey__, readMemberNode__getAttributeKey__, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization bit: the answer comes directly from the receiver using the
             * bound data model library, so this message never changes state_.
             */
            @Override
            public boolean hasArrayElements(Object receiver_) {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            /**
             * The fast path uses the receiver-bound library together with the getItemNode and
             * toForeign children shared with readMember.
             */
            @Override
            public Object readArrayElement(Object receiver_, long arrayIndex) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                long state = this.state_;
                // Bit 0b10000 is set only after both shared children exist, whichever message
                // created them.
                if ((state & 0b10000) != 0 /* is-active readArrayElement */) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(arrayIndex, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                }
                // Miss path: leaves compiled code and makes sure the shared children exist before
                // the element read.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver, arrayIndex);
            }

            /**
             * Needs no children of its own: it only makes sure the shared subscript and conversion
             * nodes exist, then adds bit 0b10000.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long arrayIndex) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Same lazy creation as in readMember. If readMember specialized first, both
                    // children are already set and this step adds only the state bit.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    this.state_ = state = state | 0b10000 /* add-active readArrayElement */;
                    lock.unlock();
                    hasLock = false;
                    // The element read runs outside the lock; index checks and the resulting
                    // exceptions come from PEllipsis.readArrayElement.
                    return receiver.readArrayElement(arrayIndex, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path passes the receiver-bound library and this message's own
             * subscript-assign child to PEllipsis.writeArrayElement.
             */
            @Override
            public void writeArrayElement(Object receiver_, long arrayIndex, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                long state = this.state_;
                // Bit 0b100000 means writeArrayElementNode__setItemNode_ has been stored.
                if ((state & 0b100000) != 0 /* is-active writeArrayElement */) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(arrayIndex, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                    return;
                }
                // Miss path: leaves compiled code and installs the element-write child before
                // performing the write.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, arrayIndex, value);
            }

            /**
             * Creates one subscript-assign node, stores it, sets 0b100000 and unlocks, then writes
             * the element with that node.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long arrayIndex, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // A new child is created here even if writeMember already has one of the same
                    // type; the two messages do not share it.
                    PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode__ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    this.writeArrayElementNode__setItemNode_ = writeArrayElementNode__setItemNode__;
                    this.state_ = state = state | 0b100000 /* add-active writeArrayElement */;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(arrayIndex, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path passes the receiver-bound library and the delete-item child to
             * PEllipsis.removeArrayElement.
             */
            @Override
            public void removeArrayElement(Object receiver_, long arrayIndex) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiver_;
                long state = this.state_;
                // Bit 0b1000000 marks that removeArrayElementNode__deleteItemNode_ has been
                // installed.
                if ((state & 0b1000000) != 0 /* is-active removeArrayElement */) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeArrayElement(arrayIndex, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Miss path: leaves compiled code and hands off to specialization, which installs
                // the delete-item child and the 0b1000000 bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver, arrayIndex);
            }

        }

    }

}
