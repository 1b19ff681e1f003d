/*
 * Implements the Truffle InteropLibrary messages for Python dict objects as a cached node that
 * specializes itself. Each message tests a bit in the shared state_ word; when the bit is set, it
 * forwards the receiver to the matching PDict method together with helper nodes held in child
 * fields. When the bit is clear, the call leaves compiled code, takes the node lock, creates and
 * adopts the helpers, sets the bit, releases the lock and then forwards the same way. The
 * readMember and readArrayElement paths share the getItemNode and toForeign children. Callers must
 * pass only receivers this node has accepted.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSetAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptAssignNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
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
 * Holds the InteropLibrary export for PDict; the outer class itself only carries the two static
 * library factories used by the cached node.
 */
@GeneratedBy(PDict.class)
final class PDictGen {

    /**
     * Resolved once when the class loads; used only inside the accepts assertion, through the
     * uncached instance, to check that a PDict receiver reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the Python object library; the cached node asks it for an instance bound to the
     * first receiver it is constructed for.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports InteropLibrary for PDict receivers; the nested Cached class keeps the specialization
     * state for one call site.
     */
    @GeneratedBy(PDict.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        /**
         * Cached implementation for one call site; apart from the data model library, its child
         * fields start null and are filled lazily by the AndSpecialize methods while the node lock
         * is held.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set of active specializations: 0b1 side-effecting display string, 0b10
             * non-side-effecting display string, 0b100 writeMember, 0b1000 readMember, 0b10000
             * readArrayElement, 0b100000 writeArrayElement, 0b1000000 removeArrayElement. The
             * methods shown only add bits, and only under the lock. The fast paths read it without
             * locking, hence volatile, and compiled code treats it as a constant, so each change
             * goes through transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created in the constructor for the first receiver and passed as the data model
             * library to every message that takes one; accepts rejects receivers that this library
             * does not accept.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Created when the side-effecting display string specialization is first taken with
             * allowSideEffects true.
             */
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMember helpers below are created together in writeMemberNode_AndSpecialize
             * before bit 0b100 is set, so the fast path reads them without null checks.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * Shared by readMember and readArrayElement; whichever specializes first creates it
             * and the other reuses the same child. The same holds for toForeign.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Child private PTypeToForeignNode toForeign;
            /**
             * Helpers for readMember, all created together before bit 0b1000 is set.
             */
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Created by writeArrayElementNode_AndSpecialize; it is a separate instance from
             * writeMemberNode__setItemNode_, even though both are subscript-assign nodes.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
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
             * Casts without a check, so construction requires a PDict; the library is inserted as
             * a child so this node adopts it.
             */
            Cached(Object originalReceiver) {
                PDict receiver = (PDict) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Runs only with assertions enabled and checks the export's expectation that a
                // PDict never supplies a dynamic dispatch class; the real checks follow.
                assert !(receiver instanceof PDict) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PDict)) {
                    return false;
                }
                // A PDict may still be refused when the data model library, bound at construction
                // to the first receiver, does not accept it; the caller then needs another cached
                // instance.
                if (!(receiverPythonObjectLibrary_.accepts(receiver))) {
                    return false;
                }
                return true;
            }
            @Override
            public Object toDisplayString(
                    Object receiver_,
                    boolean allowSideEffects) {
                // Both assertions run only with assertions enabled; the unchecked cast below
                // relies on callers having checked accepts first.
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                // Read the volatile state once into a local so that every test below sees the same
                // value.
                long state = state_;
                // 0b11 tests whether either display specialization is active; if neither is, both
                // inner tests are skipped and control goes straight to specialization.
                if ((state & 0b11) != 0 /* is-active toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) || toDisplayString(PythonAbstractObject, boolean, ToDisplayNonSideEffectingNode) */) {
                    // allowSideEffects selects the variant, but each branch runs only once its own
                    // bit is set. For example, with state 0b10 and allowSideEffects true, this
                    // test fails, the next fails because allowSideEffects is true, and control
                    // falls to the specializing path, which then adds bit 0b1.
                    if (allowSideEffects && (state & 0b1) != 0 /* is-active toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver__, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (!allowSideEffects && (state & 0b10) != 0 /* is-active toDisplayString(PythonAbstractObject, boolean, ToDisplayNonSideEffectingNode) */) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver__, allowSideEffects);
                    }
                }
                // Invalidating is needed because compiled code was built against the old constant
                // state and would not see the bit added below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver__, allowSideEffects);
            }

            /**
             * Records which display variant is active and returns its result; the boolean alone
             * decides which bit is added.
             */
            private String toDisplayStringAndSpecialize(
                    PythonAbstractObject receiver_,
                    boolean allowSideEffects) {
                // The node lock serializes specialization; hasLock tells the finally block whether
                // it still has to release the lock, because each successful branch unlocks early.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read the state under the lock, since another thread may have added bits
                    // between the fast-path test and locking.
                    long state = state_;
                    if (allowSideEffects) {
                        {
                            // The child is inserted before the volatile state write, so a
                            // concurrent fast path that sees bit 0b1 also sees the node.
                            toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                            state_ = state = state | 0b1 /* add-active toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */;
                            // The lock is released before the conversion runs, so computing the
                            // display string, which may run Python code, does not hold the
                            // specialization lock.
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                        }
                    }
                    if (!allowSideEffects) {
                        {
                            // The non-side-effecting variant needs no cached node, so only its
                            // state bit is recorded.
                            state_ = state = state | 0b10 /* add-active toDisplayString(PythonAbstractObject, boolean, ToDisplayNonSideEffectingNode) */;
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver_, allowSideEffects);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two display-string bits count, and x & (x - 1) is zero when at most one
                // bit is set. For example, 0b00 gives UNINITIALIZED, 0b10 gives MONOMORPHIC
                // because 0b10 & 0b01 is 0, and 0b11 gives POLYMORPHIC because 0b11 & 0b10 is
                // 0b10. Bits of other messages, such as 0b100, do not change the result.
                long state = state_;
                if (((state & 0b11) & ((state & 0b11) - 1)) == 0 /* is-single-active */) {
                    if ((state & 0b11) == 0b0 /* is-state_0 toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) || toDisplayString(PythonAbstractObject, boolean, ToDisplayNonSideEffectingNode) */) {
                        return NodeCost.UNINITIALIZED;
                    } else {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(
                    Object receiver_,
                    String member,
                    Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                long state = state_;
                // Fast path: copy each cached helper to a local and forward them to
                // PDict.writeMember with the shared data model library; member and value pass
                // through unchanged.
                if ((state & 0b100) != 0 /* is-active writeMember(PythonAbstractObject, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */) {
                    PInteropSubscriptAssignNode writeMemberNode__setItemNode__ = this.writeMemberNode__setItemNode_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    KeyForAttributeAccess writeMemberNode__getAttributeKey__ = this.writeMemberNode__getAttributeKey_;
                    KeyForItemAccess writeMemberNode__getItemKey__ = this.writeMemberNode__getItemKey_;
                    PInteropSetAttributeNode writeMemberNode__writeNode__ = this.writeMemberNode__writeNode_;
                    IsBuiltinClassProfile writeMemberNode__attrErrorProfile__ = this.writeMemberNode__attrErrorProfile_;
                    receiver__.writeMember(member, value, writeMemberNode__setItemNode__, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey__, writeMemberNode__getItemKey__, writeMemberNode__writeNode__, writeMemberNode__attrErrorProfile__);
                    return;
                }
                // Reached on the first writeMember through this node; leave compiled code, then
                // specialize and perform the write in one step.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver__, member, value);
            }

            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver_,
                    String member,
                    Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // The locals start null and are then all assigned. The fields are written only
                    // after every helper exists, and the state bit last, so a reader that sees
                    // 0b100 finds a complete set.
                    PInteropSubscriptAssignNode writeMemberNode__setItemNode__ = null;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    KeyForAttributeAccess writeMemberNode__getAttributeKey__ = null;
                    KeyForItemAccess writeMemberNode__getItemKey__ = null;
                    PInteropSetAttributeNode writeMemberNode__writeNode__ = null;
                    IsBuiltinClassProfile writeMemberNode__attrErrorProfile__ = null;
                    writeMemberNode__setItemNode__ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // The data model library is not created here; it reuses the one bound in the
                    // constructor.
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey__ = super.insert(KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey__ = super.insert(KeyForItemAccess.create());
                    writeMemberNode__writeNode__ = super.insert(PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile__ = super.insert(IsBuiltinClassProfile.create());
                    this.writeMemberNode__setItemNode_ = writeMemberNode__setItemNode__;
                    this.writeMemberNode__getAttributeKey_ = writeMemberNode__getAttributeKey__;
                    this.writeMemberNode__getItemKey_ = writeMemberNode__getItemKey__;
                    this.writeMemberNode__writeNode_ = writeMemberNode__writeNode__;
                    this.writeMemberNode__attrErrorProfile_ = writeMemberNode__attrErrorProfile__;
                    state_ = state = state | 0b100 /* add-active writeMember(PythonAbstractObject, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */;
                    // Unlock before calling into PDict so the write, which may run Python code,
                    // happens outside the lock; clearing hasLock stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    // Uses the locals just created rather than re-reading the fields.
                    receiver_.writeMember(member, value, writeMemberNode__setItemNode__, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey__, writeMemberNode__getItemKey__, writeMemberNode__writeNode__, writeMemberNode__attrErrorProfile__);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiver_,
                    String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                long state = state_;
                // Fast path for readMember; getItemNode and toForeign come from the shared fields,
                // which the specializing path of either readMember or readArrayElement may have
                // filled.
                if ((state & 0b1000) != 0 /* is-active readMember(PythonAbstractObject, String, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */) {
                    LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode__ = this.readMemberNode__lookupGetattributeNode_;
                    CallBinaryMethodNode readMemberNode__callGetattributeNode__ = this.readMemberNode__callGetattributeNode_;
                    KeyForItemAccess readMemberNode__getItemKey__ = this.readMemberNode__getItemKey_;
                    KeyForAttributeAccess readMemberNode__getAttributeKey__ = this.readMemberNode__getAttributeKey_;
                    PInteropSubscriptNode getItemNode__ = this.getItemNode;
                    PTypeToForeignNode toForeign__ = this.toForeign;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver__.readMember(member, readMemberNode__lookupGetattributeNode__, readMemberNode__callGetattributeNode__, readMemberNode__getItemKey__, readMemberNode__getAttributeKey__, getItemNode__, toForeign__, readMemberNode__dataModelLibrary__);
                }
                // Bit 0b1000 is clear, so invalidate compiled code and specialize, as for
                // writeMember.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver__, member);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver_,
                    String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode__ = null;
                    CallBinaryMethodNode readMemberNode__callGetattributeNode__ = null;
                    KeyForItemAccess readMemberNode__getItemKey__ = null;
                    KeyForAttributeAccess readMemberNode__getAttributeKey__ = null;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__lookupGetattributeNode__ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode__ = super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey__ = super.insert(KeyForItemAccess.create());
                    readMemberNode__getAttributeKey__ = super.insert(KeyForAttributeAccess.create());
                    // Shared children are created only when missing, so one left by an earlier
                    // readArrayElement specialization is reused rather than replaced.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.readMemberNode__lookupGetattributeNode_ = readMemberNode__lookupGetattributeNode__;
                    this.readMemberNode__callGetattributeNode_ = readMemberNode__callGetattributeNode__;
                    this.readMemberNode__getItemKey_ = readMemberNode__getItemKey__;
                    this.readMemberNode__getAttributeKey_ = readMemberNode__getAttributeKey__;
                    state_ = state = state | 0b1000 /* add-active readMember(PythonAbstractObject, String, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    // Unlike the other helpers, the shared children are read back from the fields,
                    // because an earlier specialization may have created them.
                    return receiver_.readMember(member, readMemberNode__lookupGetattributeNode__, readMemberNode__callGetattributeNode__, readMemberNode__getItemKey__, readMemberNode__getAttributeKey__, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(
                    Object receiver_) {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                // hasArrayElements has no state bit and no lazily created helper; it always
                // forwards directly with the receiver's data model library.
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver__.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiver_,
                    long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                long state = state_;
                // Fast path for readArrayElement; the index is passed unchanged as a long, and the
                // declared exceptions propagate from PDict.readArrayElement.
                if ((state & 0b10000) != 0 /* is-active readArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */) {
                    PInteropSubscriptNode getItemNode__ = this.getItemNode;
                    PTypeToForeignNode toForeign__ = this.toForeign;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver__.readArrayElement(index, readArrayElementNode__dataModelLibrary__, getItemNode__, toForeign__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver__, index);
            }

            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver_,
                    long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PInteropSubscriptNode getItemNode__ = null;
                    PTypeToForeignNode toForeign__ = null;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // If readMember specialized first, these children already exist and are
                    // reused; otherwise they are created here and later reused by readMember.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PInteropSubscriptNode.create());
                    }
                    getItemNode__ = this.getItemNode;
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    toForeign__ = this.toForeign;
                    // The bit is published after both shared children are set, so the fast path
                    // above can use them directly.
                    state_ = state = state | 0b10000 /* add-active readArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */;
                    lock.unlock();
                    hasLock = false;
                    // Called after unlocking, as in the other specializing methods, so Python code
                    // runs without the lock held.
                    return receiver_.readArrayElement(index, readArrayElementNode__dataModelLibrary__, getItemNode__, toForeign__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiver_,
                    long index,
                    Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                long state = state_;
                // Fast path for writeArrayElement; it forwards the index and value with the
                // subscript-assign node kept for this message.
                if ((state & 0b100000) != 0 /* is-active writeArrayElement(PythonAbstractObject, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    PInteropSubscriptAssignNode writeArrayElementNode__setItemNode__ = this.writeArrayElementNode__setItemNode_;
                    receiver__.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode__);
                    return;
                }
                // Invalidate before specializing so that compiled code picks up bit 0b100000.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver__, index, value);
            }

            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_,
                    long index,
                    Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PInteropSubscriptAssignNode writeArrayElementNode__setItemNode__ = null;
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // A fresh subscript-assign node is made for this message rather than reusing
                    // the one held for writeMember.
                    writeArrayElementNode__setItemNode__ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.writeArrayElementNode__setItemNode_ = writeArrayElementNode__setItemNode__;
                    state_ = state = state | 0b100000 /* add-active writeArrayElement(PythonAbstractObject, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */;
                    lock.unlock();
                    hasLock = false;
                    // Performs the first write only after the lock has been released.
                    receiver_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode__);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiver_,
                    long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                long state = state_;
                // Fast path for removeArrayElement; it forwards the index with the cached
                // delete-item node and the receiver's data model library.
                if ((state & 0b1000000) != 0 /* is-active removeArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropDeleteItemNode) */) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    PInteropDeleteItemNode removeArrayElementNode__deleteItemNode__ = this.removeArrayElementNode__deleteItemNode_;
                    receiver__.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode__);
                    return;
                }
                // Bit 0b1000000 is clear, so leave compiled code and invalidate it before
                // specializing this message.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver__, index);
            }

        }
    }
}
