/*
 * Implements several Truffle interop messages for Python cell objects by forwarding each one to
 * the matching PCell method, along with helper nodes that are created the first time that message
 * is used. The Cached library binds one PythonObjectLibrary at construction and keeps a bit set in
 * state_ recording which message paths already have their helpers. Each message checks its bit.
 * When the bit is clear, the call leaves compiled code, then under the node lock inserts the
 * helpers, sets the bit and releases the lock before delegating, so later calls take the direct
 * branch. readMember and readArrayElement share the subscript and to-foreign nodes, whichever of
 * them specializes first creates those.
 */
package com.oracle.graal.python.builtins.objects.cell;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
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
 * Holds the library factories, resolved once when the class is initialized, and the InteropLibrary
 * export for PCell receivers.
 */
@GeneratedBy(PCell.class)
final class PCellGen {
    /**
     * Used only in the assertion inside accepts, to check that a PCell receiver reports no dynamic
     * dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used by the Cached constructor to build a PythonObjectLibrary specialized for the receiver
     * seen at creation time.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the InteropLibrary implementation that handles PCell receivers.
     */
    @GeneratedBy(PCell.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based InteropLibrary whose message methods specialize lazily; each message owns a
         * state bit and the child nodes that bit guards.
         */
        @GeneratedBy(PCell.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created once per cached node and passed as the data-model library to every delegated
             * message; accepts also defers to it, so a receiver it would refuse is refused here
             * too.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bit set of active paths: 1 is side-effecting display, 2 is non-side-effecting
             * display, 0b100 writeMember, 0b1000 readMember, 0b10000 readArrayElement, 0b100000
             * writeArrayElement. Volatile so bits published under the lock are seen by unlocked
             * readers.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; created under the lock by whichever path
             * specializes first, which is why both specializing methods test it for null.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared the same way as getItemNode, converting values for the foreign side in both
             * read paths.
             */
            @Child private PTypeToForeignNode toForeign;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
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
             * The receiver must be a PCell, since it is cast before the library is created; a
             * different type fails with ClassCastException.
             */
            Cached(Object receiver) {
                // Inserting adopts the library as a child node, so it belongs to this node's tree.
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(((PCell) receiver)));
            }

            /**
             * A receiver is accepted only when it is a PCell and the bound PythonObjectLibrary
             * also accepts it; either check failing returns false.
             */
            @Override
            public boolean accepts(Object receiver_) {
                // Checked only with assertions enabled: a PCell that named a dynamic dispatch
                // target would belong to a different export.
                assert !(receiver_ instanceof PCell) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver_ instanceof PCell)) {
                    return false;
                } else {
                    PCell receiver = (PCell) receiver_;
                    // The bound library was built for one particular receiver, so this check can
                    // reject another PCell that it cannot serve.
                    if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            /**
             * Picks one of two display variants based on allowSideEffects, taking the direct path
             * when the matching bit is already active.
             */
            @Override
            public Object toDisplayString(Object receiver_, boolean allowSideEffects) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell receiver = (PCell) receiver_;
                // State is read once into a local, so both bit tests see the same snapshot.
                long state = this.state_;
                // A call runs directly only when its flag matches an active bit. For example, with
                // state 1 and allowSideEffects false, both branches fail and the call specializes,
                // which adds bit 2 and gives state 3.
                if ((state & 3) != 0 /* is-active toDisplayString(Object, boolean) */) {
                    if ((state & 1) != 0 /* is-active toDisplayString(Object, boolean) */ && allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if ((state & 2) != 0 /* is-active toDisplayString(Object, boolean) */ && !allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                    }
                }
                // Leaves compiled code and invalidates it, so the state change is compiled in only
                // after the specializing call has finished.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, allowSideEffects);
            }

            /**
             * Runs under the node lock; the flag alone decides which bit is set and whether a call
             * node is needed.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read again under the lock because another thread may have added bits
                // meanwhile; the new bit is OR-ed onto this fresh value so their bits survive.
                long state = this.state_;
                try {
                    {
                        if (allowSideEffects) {
                            // Only the side-effecting variant needs a call node, and it is created
                            // here before bit 1 is published, because the direct path reads the
                            // field without a null check.
                            this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                            this.state_ = state = state | 0 /* set-active toDisplayString(Object, boolean) */ | 1 /* set-active toDisplayString(Object, boolean) */;
                            // The lock is released before the display call, so work done there
                            // never runs while the lock is held; clearing hasLock stops the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                        } else {
                            if (allowSideEffects) {
                                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver, allowSideEffects);
                            }
                            // The non-side-effecting variant uses no child node, so only bit 2 is
                            // added.
                            this.state_ = state = state | 0 /* set-active toDisplayString(Object, boolean) */ | 2 /* set-active toDisplayString(Object, boolean) */;
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                        }
                    }
                } finally {
                    // Unlocks here only when an exception occurred before the explicit unlock, for
                    // example while creating a node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The reported cost looks only at the two display bits; the other message bits do not
             * affect it.
             */
            @Override
            public NodeCost getCost() {
                long state = this.state_;
                // With neither display bit set, no display variant has been used yet.
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0 /* only-active toDisplayString(PythonAbstractObject, boolean) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell receiver = (PCell) receiver_;
                long state = this.state_;
                // Bit 0b100 means all five writeMember helpers exist, so they can be passed
                // without null checks.
                if ((state & 0b100) != 0 /* is-active writeMember(PythonAbstractObject, String, Object) */) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The cell's own writeMember does the work; this method only supplies the
                    // cached helper nodes and the bound library.
                    receiver.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } else {
                    // Falls back to the slow path to create the helpers once, after which calls
                    // take the branch above.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(receiver, member, value);
                }
            }

            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    {
                        // The library local is only an alias of the bound receiver library; it is
                        // assigned rather than created.
                        PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                        // Every helper is inserted before bit 0b100 is set, since a thread that
                        // sees the bit reads these fields immediately without holding the lock.
                        this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                        writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        this.writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                        this.writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                        this.writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                        this.writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                        // The bit is published only after every field is assigned, which is the
                        // order the direct path relies on.
                        this.state_ = state = state | 0b100 /* add-active writeMember(PythonAbstractObject, String, Object) */;
                        // The write itself happens after unlocking, so a slow or re-entrant member
                        // write never holds the lock.
                        lock.unlock();
                        hasLock = false;
                        receiver.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reads a member through the cell's readMember, passing the getattribute lookup and
             * call nodes, the key nodes and the two shared nodes.
             */
            @Override
            public Object readMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell receiver = (PCell) receiver_;
                long state = this.state_;
                // Bit 0b1000 guarantees the four readMember helpers and the shared getItemNode and
                // toForeign are all present.
                if ((state & 0b1000) != 0 /* is-active readMember(PythonAbstractObject, String) */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } else {
                    // The first call, or a call after invalidation, creates the helpers under the
                    // lock.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(receiver, member);
                }
            }

            /**
             * Creates the four nodes owned by readMember unconditionally and the shared pair only
             * when still missing.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    {
                        PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                        this.readMemberNode__lookupGetattributeNode_ = super.insert((com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode.Dynamic.create()));
                        this.readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                        this.readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                        this.readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                        // A previous readArrayElement specialization may already have created this
                        // node, and replacing it would drop the existing child, so it is reused.
                        if (getItemNode == null) {
                            getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        if (toForeign == null) {
                            toForeign = super.insert((PTypeToForeignNode.create()));
                        }
                        readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // Set after all seven values are ready; for example, starting from state
                        // 0b10000, this gives 0b11000 and both read paths use the same subscript
                        // node.
                        this.state_ = state = state | 0b1000 /* add-active readMember(PythonAbstractObject, String) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helpers and no state bit, so it always delegates directly with the bound
             * library and never leaves compiled code.
             */
            @Override
            public boolean hasArrayElements(Object receiver_) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell receiver = (PCell) receiver_;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            /**
             * Reads an element through the cell's readArrayElement, using the shared subscript and
             * to-foreign nodes.
             */
            @Override
            public Object readArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell receiver = (PCell) receiver_;
                long state = this.state_;
                // Bit 0b10000 ensures both shared nodes exist; setting bit 0b1000 alone would also
                // create them, but this path still checks its own bit.
                if ((state & 0b10000) != 0 /* is-active readArrayElement(PythonAbstractObject, long) */) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Specializes the array read, reusing shared nodes that readMember may have created.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    {
                        PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                        readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // For example, after readMember has specialized (state 0b1000), both null
                        // checks skip and only bit 0b10000 is added.
                        if (getItemNode == null) {
                            getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        if (toForeign == null) {
                            toForeign = super.insert((PTypeToForeignNode.create()));
                        }
                        this.state_ = state = state | 0b10000 /* add-active readArrayElement(PythonAbstractObject, long) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Writes an element through the cell's writeArrayElement, using a subscript-assign
             * node separate from the one writeMember uses.
             */
            @Override
            public void writeArrayElement(Object receiver_, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell receiver = (PCell) receiver_;
                long state = this.state_;
                // Bit 0b100000 means writeArrayElementNode__setItemNode_ is present; no other path
                // creates that field.
                if ((state & 0b100000) != 0 /* is-active writeArrayElement(PythonAbstractObject, long, Object) */) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(receiver, index, value);
                }
            }

            /**
             * Same locking order as the other paths: create the node, publish the bit, unlock,
             * then call the cell.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    {
                        PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                        writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // Built from the same factory as writeMember's setItem node but held in
                        // its own field, so each path specializes on its own.
                        this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                        this.state_ = state = state | 0b100000 /* add-active writeArrayElement(PythonAbstractObject, long, Object) */;
                        lock.unlock();
                        hasLock = false;
                        // Runs without the lock; any exception from the write still passes through
                        // the finally block, which sees hasLock false and does not unlock again.
                        receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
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
