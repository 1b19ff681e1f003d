/*
 * Gives PCode objects their InteropLibrary behaviour by registering library exports for the PCode
 * class and supplying an uncached implementation and a cached, self-specializing one. The cached
 * node records in the state_ bit set which operation paths have been set up: 0b1 and 0b10 for
 * side-effecting and plain toDisplayString, 0b100 for writeMember, 0b1000 for readMember and
 * 0b10000 for readArrayElement. Each operation checks its bit, and on first use drops to the
 * interpreter, takes the node lock, inserts the children that path needs, publishes the bit,
 * releases the lock and then delegates to PCode or PythonAbstractObject.ToDisplayString.
 * readMember and readArrayElement share the getItemNode and toForeign children, so whichever runs
 * first creates them and the other reuses them.
 */
package com.oracle.graal.python.builtins.objects.code;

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
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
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
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PCode.class)
final class PCodeGen {

    /**
     * Factories are resolved once, when the class loads. In the code here,
     * DYNAMIC_DISPATCH_LIBRARY_ is read only by the assertion in accepts, and
     * PYTHON_OBJECT_LIBRARY_ builds the per-receiver library in the Cached constructor.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Holds only static state and nested classes, so it is never instantiated.
     */
    private PCodeGen() {
    }

    static {
        // Runs at class initialization, so the exports are in place before any library lookup for
        // a PCode receiver can ask for them.
        LibraryExport.register(PCode.class, new InteropLibraryExports(), new PythonObjectLibraryExports());
    }

    @GeneratedBy(PCode.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary for receivers whose class is PCode.
            super(InteropLibrary.class, PCode.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The receiver serves only this check, because the uncached instance does not depend
            // on it and a new one is built on each call.
            assert receiverValue instanceof PCode;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PCode;
            // Unlike the uncached form, the cached library captures the receiver so that it can
            // build a PythonObjectLibrary specialized to it.
            return new Cached(receiverValue);
        }

        @GeneratedBy(PCode.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The fast paths read this without the lock, and the specialize methods write it while
             * holding the lock, so it is volatile. Treating it as compilation-final lets compiled
             * code fold the bit tests until a specialization invalidates them.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Built once per cached node and reused as the data-model library for every delegated
             * operation. accepts also consults it, so the node rejects receivers this library
             * cannot serve.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            @Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Child private GetClassNode getClassThis;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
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
             * Stays null until the first side-effecting toDisplayString call inserts it, and the
             * fast path uses it only after bit 0b1 is set.
             */
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;

            Cached(Object receiverValue) {
                PCode receiverCast = (PCode) receiverValue;
                // insert adopts the library as a child of this node, which the assertAdopted
                // checks in the exported methods rely on.
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiverCast));
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // PCode is exported statically for its class, so a receiver that also offers
                // dynamic dispatch would mean the export was chosen wrongly.
                assert !(receiverValue instanceof PCode) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiverValue instanceof PCode)) {
                    return false;
                }
                // The type check alone is not enough. The cached receiver library must also accept
                // the value, otherwise its cached state would be applied to a receiver it was not
                // built for.
                if (!receiverPythonObjectLibrary_.accepts(receiverValue)) {
                    return false;
                }

                return true;
            }

            @Override
            public Object toDisplayString(Object receiverValue, boolean sideEffecting) {
                assert receiverValue instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                // The delegated operations use child nodes inserted into this node, so the node
                // must already be part of an adopted tree.
                assert assertAdopted();
                PCode receiver_ = (PCode) receiverValue;
                long state = state_;
                // The mask 0b11 asks whether either display path is active, and sideEffecting then
                // picks between them. For example, with state 0b10 and sideEffecting true, neither
                // inner test matches, so control falls through to specialization, which adds 0b1
                // and leaves 0b11.
                if ((state & 0b11) != 0 /* is-active toDisplayString(Object, boolean, ToDisplay) */) {
                    if ((state & 0b1) != 0 /* is-active toDisplayString(Object, boolean, ToDisplay) == toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */ && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0 /* is-active toDisplayString(Object, boolean, ToDisplay) == toDisplayString(PythonAbstractObject, boolean, ToDisplay) */ && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, sideEffecting);
                    }
                }
                // The tree and state_ are about to change, so compiled code that assumed the old
                // state must be discarded before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver_, sideEffecting);
            }

            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean sideEffecting) {
                // The lock serializes specialization, so two first calls cannot interleave child
                // insertion with the state update.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reading state_ again under the lock keeps bits that another thread set after the
                // unlocked fast-path read, because new bits are OR-ed into this snapshot.
                long state = state_;
                try {
                    if (sideEffecting) {
                        // The child is inserted before bit 0b1 is published, so the fast path
                        // never sees the bit with a null child.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state |= 0b1 /* add-active toDisplayString(Object, boolean, ToDisplay) == toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */;
                        state_ = state;
                        // The lock is released before the display call runs Python-level code.
                        // Clearing hasLock stops the finally block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (sideEffecting != true) {
                        // The non-side-effecting path needs no child, so only the bit is recorded.
                        state |= 0b10 /* add-active toDisplayString(Object, boolean, ToDisplay) == toDisplayString(PythonAbstractObject, boolean, ToDisplay) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, sideEffecting);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver_, sideEffecting);
                    }
                } finally {
                    // This unlock matters only when an exception leaves the try block before one
                    // of the explicit unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two display bits count toward the cost, so specializing the member or
                // array operations never changes what this method reports.
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // a single active toDisplayString specialization leaves only one bit set
                if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * These writeMember children stay null until the first writeMember call creates all
             * five of them together under bit 0b100.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;

            @Override
            public void writeMember(Object receiverValue, String memberArg0, Object valueArg1) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverValue instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiverValue;

                long state = state_;
                // Once bit 0b100 is set, all five writeMember children are non-null, because they
                // are inserted before the bit is published.
                if ((state & 0b100) != 0 /* is-active writeMember(Object, String, Object, WriteMember) */) {
                    // writeMember uses the receiver's own cached library as its data-model library
                    // rather than keeping a separate child for it.
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.writeMember(memberArg0, valueArg1, this.writeMemberNode__setItemNode_,
                                    writeMemberNode__dataModelLibrary__,
                                    this.writeMemberNode__getAttributeKey_,
                                    this.writeMemberNode__getItemKey_,
                                    this.writeMemberNode__writeNode_,
                                    this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                // The first call reaches here, and so does a call racing with that first
                // specialization. In the racing case, the specialize method recreates and
                // reinserts the five children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver_, memberArg0, valueArg1);
            }

            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    {
                        // All children are created unconditionally, so running this again replaces
                        // the previous writeMember children rather than reusing them.
                        this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                        writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                        this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                        this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                        this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    }
                    // Published only after every child above is inserted, which keeps the
                    // fast-path invariant on bit 0b100.
                    state |= 0b100 /* add-active writeMember(Object, String, Object, WriteMember) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The call runs outside the lock, so Python attribute or item assignment never
                    // executes while the node lock is held. Its exceptions still pass through the
                    // finally block, which then does nothing because hasLock is false.
                    receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_,
                                    writeMemberNode__dataModelLibrary__,
                                    this.writeMemberNode__getAttributeKey_,
                                    this.writeMemberNode__getItemKey_,
                                    this.writeMemberNode__writeNode_,
                                    this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * These lookup and key children belong to readMember alone, while getItemNode and
             * toForeign are shared with readArrayElement.
             */
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Child private PTypeToForeignNode toForeign;

            @Override
            public Object readMember(Object receiverValue, String memberArg0) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiverValue;

                long state = state_;
                // Bit 0b1000 guarantees that all six readMember children, including the shared
                // ones, have been inserted.
                if ((state & 0b1000) != 0 /* is-active readMember(Object, String, ReadMember) */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.readMember(memberArg0, this.readMemberNode__lookupGetattributeNode_,
                                    this.readMemberNode__callGetattributeNode_,
                                    this.readMemberNode__getItemKey_,
                                    this.readMemberNode__getAttributeKey_,
                                    this.getItemNode,
                                    this.toForeign,
                                    readMemberNode__dataModelLibrary__);
                }
                // The specialize method declares only UnknownIdentifierException, so an
                // UnsupportedMessageException cannot come from the first, specializing call.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver_, memberArg0);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // readArrayElement may already have created this shared child. Checking for
                    // null keeps the existing node instead of replacing it under a path that is
                    // already specialized.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // This null check on toForeign serves the same purpose for the second shared
                    // child.
                    if (toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is set after the shared children exist, so both readMember and
                    // readArrayElement can rely on them once their own bit is on.
                    state |= 0b1000 /* add-active readMember(Object, String, ReadMember) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // As with writeMember, the lookup and call run after the lock is released, and
                    // the finally block does nothing because hasLock is already false.
                    return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_,
                                    this.readMemberNode__callGetattributeNode_,
                                    this.readMemberNode__getItemKey_,
                                    this.readMemberNode__getAttributeKey_,
                                    this.getItemNode,
                                    this.toForeign,
                                    readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiverValue;

                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver_.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiverValue;

                long state = state_;
                // Bit 0b10000 implies that getItemNode and toForeign are present, whichever of
                // readMember or readArrayElement inserted them.
                if ((state & 0b10000) != 0 /* is-active readArrayElement(Object, long, ReadArrayElement) */) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                // The first call comes here. After bit 0b10000 is set, later calls stay on the
                // unlocked path above.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver_, index);
            }

            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // A readMember specialization may have created this shared child already, so
                    // it is inserted only when it is still missing.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The shared toForeign child follows the same create-only-if-null rule, so the
                    // two read paths keep a single instance.
                    if (toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    // This is published only after both shared children are guaranteed non-null,
                    // which is what the fast path above assumes.
                    state |= 0b10000 /* add-active readArrayElement(Object, long, ReadArrayElement) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The element read runs outside the lock, and index errors or
                    // unsupported-message failures pass straight to the caller.
                    return receiver_.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }

}
