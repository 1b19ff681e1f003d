/*
 * Connects memory view objects to the interop protocol. Each interop message is routed to the
 * matching method on the receiver, along with helper nodes that are created on first use. A cached
 * instance is tied to one exact receiver class and one PythonObjectLibrary made for the first
 * receiver. The long state_ holds one bit per specialization. When a message finds its bit clear,
 * it leaves compiled code, inserts its child nodes under the shared lock, sets the bit, unlocks
 * and then makes the call. Later calls that see the bit set go straight to the receiver.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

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

/*
 * Interop library export for memory views: the cached node state and the paths that
 * specialize member, array element and display-string access.
 */
@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Resolved once per class, so the accepts assertion can reach the uncached dynamic dispatch
     * library without a lookup on each call.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory the constructor uses to build the receiver's PythonObjectLibrary child, which every
     * message below passes on as the data model library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Supplies the InteropLibrary implementation for PMemoryView receivers; the shown code holds
     * only the cached variant.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each instance specializes lazily, one message at a time. It is valid only for receivers
         * whose class equals receiverClass_ and that the stored PythonObjectLibrary also accepts.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created in the constructor for the first receiver and never replaced. Every message
             * method reads it, without a null check, as its dataModelLibrary argument.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Exact runtime class of the first receiver. accepts compares against it, and the
             * message methods use it for the castExact that lets compiled code assume a precise
             * type.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * One bit per specialized message: 0b1 and 0b10 for the two display-string cases,
             * 0b100 writeMember, 0b1000 readMember, 0b10000 readArrayElement, 0b100000
             * writeArrayElement and 0b1000000 removeArrayElement. Volatile so a thread taking the
             * fast path sees the bit only after the children it guards were stored. It is
             * CompilationFinal, so compiled code treats it as a constant until invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement. Whichever specializes first creates it,
             * and the other finds it non-null and reuses the same node.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode. It is passed to the receiver's read methods
             * together with the subscript node.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Inserted only when toDisplayString is first called with sideEffecting true. The
             * non-side-effecting path takes no node, so this field can stay null when only that
             * path was used.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The five writeMember children are all inserted together in
             * writeMemberNode_AndSpecialize before bit 0b100 is set. The fast path can therefore
             * pass them without null checks.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMember children, inserted together before bit 0b1000 is set and passed to
             * the receiver in this order, followed by the shared subscript and conversion nodes.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Owned only by writeArrayElement. It is a separate instance from the writeMember
             * subscript-assign node even though both come from the same factory.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Child passed to the receiver's removeArrayElement on the fast path once bit
             * 0b1000000 is set.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * The caller must pass a PMemoryView; any other type fails the cast with a
             * ClassCastException.
             */
            Cached(Object originalReceiver) {
                PMemoryView receiver = (PMemoryView) originalReceiver;
                // insert adopts the library as a child of this node, so it becomes part of the
                // node tree and can be specialized and compiled with it.
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
                // The unchecked cast is sound because getClass on a PMemoryView always returns
                // PMemoryView or a subclass of it.
                this.receiverClass_ = (Class<? extends PMemoryView>) receiver.getClass();
            }

            /**
             * A receiver is accepted only if both its exact class and its own library match. A
             * subclass instance is refused even though the casts would succeed, so a different
             * cached instance gets created for it.
             */
            @Override
            public boolean accepts(Object receiver) {
                // Checked only when assertions are enabled. A receiver of the cached class must
                // not provide its own dynamic dispatch target, because this export would then be
                // the wrong one to use.
                assert receiver.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null
                                : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, not instanceof: the castExact calls later depend on this
                // equality.
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                // The nested library may narrow the accepted receivers further. Its refusal is
                // passed on here so both caches stay consistent.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * The two bits are independent: a node can have both display cases specialized, and
             * then a call is served without leaving compiled code for either value of
             * sideEffecting.
             */
            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffecting) {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Casting to the stored exact class instead of PMemoryView lets the compiler treat
                // the receiver's type as known. This is valid only because accepts already checked
                // the class.
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long state = state_;
                // Skips both checks at once when neither display bit is set, for example on the
                // first call.
                if ((state & 0b11L) != 0) {
                    // Requires both the bit and a matching argument. With state 0b10 and
                    // sideEffecting true, this test fails, the next one also fails, and the call
                    // falls through to specialization.
                    if ((state & 0b01L) != 0 && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    // The non-side-effecting case needs no cached child, so once the bit is set it
                    // is handled with the receiver and flag alone.
                    if ((state & 0b10L) != 0 && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                }
                {
                    // The state field is CompilationFinal, so compiled code must be discarded
                    // before it changes. Otherwise the compiled fast path would keep the old bits.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return toDisplayStringAndSpecialize(receiver, sideEffecting);
                }
            }

            /**
             * Does not check the state bits again. A call that reaches here with the relevant bit
             * already set, for example after another thread specialized, just inserts a fresh node
             * and sets the bit a second time, which has no further effect.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The lock comes from getLock and serializes specialization of this node against
                // other threads, so child insertion and the state update happen as one step.
                lock.lock();
                long state = state_;
                try {
                    // The side-effecting branch must insert its child before publishing bit 0b01.
                    // The fast path reads the field right after seeing the bit.
                    if (sideEffecting) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObject.ToDisplaySideEffectingNode) PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // Updates the local copy and the field together so the state is read once
                        // and written once per specialization.
                        state_ = state = state | 0b01L;
                        // Unlocking before calling into the receiver keeps the lock held only for
                        // the node rewrite, not while running code that may do arbitrary work.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        {
                            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver, sideEffecting);
                        }
                    }
                    // Only reached when sideEffecting is false, so bit 0b10 pairs with the
                    // argument-free doNonSideEffecting call below.
                    state_ = state = state | 0b10L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                } finally {
                    // Releases the lock only when an exception left the try block before the
                    // explicit unlock, for example a failure while creating or inserting a node.
                    // This avoids a double unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two display-string bits. A node that has specialized only member
             * or array messages still reports UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11L) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & ((state & 0b11L) - 1L)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * UnsupportedTypeException appears in this signature but not in the specializing
             * method's throws clause. On the first call, before bit 0b100 is set, that exception
             * can arise only in unchecked form.
             */
            @Override
            public void writeMember(Object receiverObject, String memberName, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long state = state_;
                // With bit 0b100 set, all writeMember children are known to be non-null, so they
                // are passed as they stand.
                if ((state & 0b100L) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(memberName, value, this.writeMemberNode__setItemNode_, dataModelLibrary, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                {
                    // Deoptimizes before the first write, so the compiled code that did not know
                    // about writeMember is rebuilt after the state changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(receiver, memberName, value);
                }
            }

            /**
             * Creates every writeMember child anew on each entry, so a repeated entry replaces the
             * children already stored. The receiver's own library is passed as dataModelLibrary
             * instead of creating a new one.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    // Uses the Gen factory, which builds a specializing node, while the key nodes
                    // below come from their own static create methods.
                    this.writeMemberNode__setItemNode_ = super.insert((PythonAbstractObject.PInteropSubscriptAssignNode) PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess) PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess) PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode) PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile) IsBuiltinClassProfile.create());
                    // Set only after all five children are stored. A concurrent fast-path reader
                    // that sees the bit through the volatile field also sees the inserted
                    // children.
                    state_ = state = state | 0b100L;
                    // As in the display path, the receiver's writeMember, which may raise
                    // UnknownIdentifierException or UnsupportedMessageException, runs outside the
                    // lock. A failure there leaves the specialization in place.
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(memberName, value, this.writeMemberNode__setItemNode_, dataModelLibrary, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes seven helpers to the receiver. The order of arguments here must match the
             * specializing method exactly, since both call the same receiver method.
             */
            @Override
            public Object readMember(Object receiverObject, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long state = state_;
                // Bit 0b1000 ensures that the four readMember children and the two shared nodes
                // have all been created.
                if ((state & 0b1000L) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(memberName, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, dataModelLibrary);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * The four readMember children are replaced on each entry, but the two shared nodes
             * are created only when still null. A readArrayElement specialization that ran earlier
             * therefore keeps its subscript and conversion nodes.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic) LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode) CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess) PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess) PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null check lets readMember and readArrayElement specialize in either
                    // order while ending up with one shared subscript node rather than one each.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode) PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Same shared-creation rule for the foreign conversion node.
                    if (this.toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode) PTypeToForeignNode.create());
                    }
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // Published after the shared nodes are in place. Otherwise the fast path could
                    // pass a null getItemNode or toForeign to the receiver.
                    state_ = state = state | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(memberName, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, dataModelLibrary);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes no state bit and no specialization step, because its only dependency, the
             * receiver library, already exists from construction.
             */
            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // The receiver decides whether it has array elements using only its data model
                    // library.
                    return receiver.hasArrayElements(dataModelLibrary);
                }
            }

            /**
             * The index is passed as the interop long unchanged. Range checks and
             * InvalidArrayIndexException are left to the receiver.
             */
            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long state = state_;
                // Bit 0b10000 guarantees the two shared nodes exist. They may have been created by
                // readMember rather than by this message.
                if ((state & 0b10000L) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(index, dataModelLibrary, this.getItemNode, this.toForeign);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return readArrayElementNode_AndSpecialize(receiver, index);
                    }
                }
            }

            /**
             * Needs no child of its own. Specializing only ensures the shared subscript and
             * conversion nodes exist and records the bit.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // If readMember specialized first, this finds the node already present and
                    // reuses it.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode) PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode) PTypeToForeignNode.create());
                    }
                    // Setting the bit after both null checks keeps the fast-path rule that the
                    // shared nodes are non-null once the bit is visible.
                    state_ = state = state | 0b10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, dataModelLibrary, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses its own subscript-assign node. It does not share writeMember's, even though
             * both assign through subscripting.
             */
            @Override
            public void writeArrayElement(Object receiverObject, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long state = state_;
                // With bit 0b100000 set, the array write goes straight to the receiver with the
                // library and its assign node.
                if ((state & 0b100000L) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, dataModelLibrary, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(receiver, index, value);
                }
            }

            /**
             * Inserts a fresh assign node on each entry and then sets the bit. The write itself
             * runs after the lock is released.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // Created through the same Gen factory as the writeMember assign node, but
                    // stored in a separate field so the two messages can specialize independently.
                    this.writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObject.PInteropSubscriptAssignNode) PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // Published only after the assign node is stored, so the fast path never
                    // passes a null child.
                    state_ = state = state | 0b100000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, dataModelLibrary, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the same pattern as the other array messages: a state bit guards the direct
             * call, and a clear bit triggers deoptimization and specialization.
             */
            @Override
            public void removeArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView receiver = (PMemoryView) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
                long state = state_;
                // Bit 0b1000000 is the highest state bit used here. Once it is set, the
                // delete-item child is passed to the receiver as it stands.
                if ((state & 0b1000000L) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.removeArrayElement(index, dataModelLibrary, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }
                {
                    // Discards compiled code before the first removal so the state change can be
                    // picked up when the code is compiled again.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(receiver, index);
                }
            }

        }
    }
}
