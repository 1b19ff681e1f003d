/*
 * Answers Truffle interop messages for dict items-view objects through a cached node that
 * specializes itself on first use of each message. Each message method tests its own bit in the
 * shared state_ word; when the bit is set it forwards straight to the receiver's method with the
 * child nodes held in fields. When the bit is clear it leaves compiled code, invalidates it, and a
 * matching AndSpecialize helper takes the node lock, creates and adopts the children, sets the
 * bit, releases the lock and makes the same call. The receiver-specific PythonObjectLibrary built
 * in the constructor both gates accepts and is passed to every message as the data-model library.
 */
package com.oracle.graal.python.builtins.objects.dict;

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

/**
 * Holds the library factories resolved once for the whole class and the interop export for
 * PDictItemsView receivers.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Only the assertion in accepts uses this, to check that an accepted receiver has no
     * dynamic-dispatch export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * The constructor uses this to build the PythonObjectLibrary tied to the first receiver seen.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Binds InteropLibrary to PDictView.PDictItemsView; Cached is the node-based implementation
     * that keeps per-call-site state.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance serves one call site: its fields cache child nodes per message, and state_
         * records which messages have already been prepared.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created in the constructor for the original receiver and adopted with insert;
             * accepts delegates to it, so this node only serves receivers that library also
             * accepts, and every message passes it on as the data-model or plib argument.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit layout: 0x1 side-effecting toDisplayString, 0x2 non-side-effecting
             * toDisplayString, 0x4 writeMember, 0x8 readMember, 0x10 readArrayElement, 0x20
             * writeArrayElement, 0x40 removeArrayElement. Because compiled code treats it as a
             * constant, every change is preceded by transferToInterpreterAndInvalidate, and
             * changes happen only while the lock is held.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever message specializes first
             * creates it, and the other reuses it thanks to the null check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode: created once by the first of readMember or
             * readArrayElement to specialize.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Created only when toDisplayString is first called with sideEffecting set to true.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMember children below are all created together in
             * writeMemberNode_AndSpecialize before bit 0x4 is set, so the fast path never sees a
             * null one.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMember children are set up in readMemberNode_AndSpecialize before bit 0x8;
             * the two shared nodes getItemNode and toForeign complete the set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Kept apart from writeMemberNode__setItemNode_, so specializing writeArrayElement
             * does not depend on writeMember having run.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * The delete-item node passed on by the removeArrayElement fast path once bit 0x40 is
             * set.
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
             * The cast fails with ClassCastException for any other receiver type; the created
             * library is inserted so it becomes an adopted child of this node.
             */
            Cached(Object originalReceiver) {
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Only evaluated with assertions enabled; an accepted receiver that also has a
                // dynamic-dispatch export would make this static export the wrong one.
                assert !(receiver instanceof PDictView.PDictItemsView) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Rejecting other types first means the library check below only ever sees items
                // views.
                if (!(receiver instanceof PDictView.PDictItemsView)) {
                    return false;
                }
                // An items view can still be rejected here when the cached PythonObjectLibrary
                // does not accept it, so the caller falls back to another cached or uncached
                // library.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffecting) {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                long state = this.state_;
                // Mask 0x3 tests whether either toDisplayString variant is active; each inner
                // check then needs the bit that matches the argument. Example: state 0x1 with
                // sideEffecting false passes this test but neither inner branch, so it falls
                // through and specialization adds 0x2.
                if ((state & 0x3L) != 0L /* is-active toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */) {
                    if ((state & 0x1L) != 0L /* is-state toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */ && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0x2L) != 0L /* is-state toDisplayString(PythonAbstractObject, boolean) */ && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                }
                // Reaching here means the needed bit was clear; compiled code that assumed the old
                // state_ must be discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, sideEffecting);
            }

            /**
             * Runs under the node lock so two threads do not insert the same child at once or lose
             * each other's state bits.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // The side-effecting variant needs a display-call node, which is created and
                    // stored before its bit is published.
                    if (sideEffecting) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state = this.state_ = state | 0x1L /* set-state toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */;
                        // The lock is released before the display call runs, so Python-level code
                        // never runs while holding it; clearing hasLock stops the finally block
                        // from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, sideEffecting});
                    }
                    // The non-side-effecting variant needs no child node, so only the 0x2 bit is
                    // recorded.
                    state = this.state_ = state | 0x2L /* set-state toDisplayString(PythonAbstractObject, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two toDisplayString bits, so the other message bits never change
             * the reported cost.
             */
            public NodeCost getCost() {
                long state = this.state_;
                // No toDisplayString variant has been used yet.
                if ((state & 0x3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0x3L & (state & 0x3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void writeMember(Object receiverObject, String key, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                long state = this.state_;
                // Fast path: all writeMember children already exist, so the call forwards straight
                // to the receiver with the cached nodes and the receiver library.
                if ((state & 0x4L) != 0L /* is-state writeMember(PythonAbstractObject, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(key, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_,
                                    this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }

                // First writeMember call on this node: leave compiled code, then build the
                // children and run the call once.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver, key, value);
            }

            /**
             * Fills every writeMember child field before setting bit 0x4, so a thread that later
             * sees the bit on the fast path finds them all initialized.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String key, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is published only after all inserts succeed; if an insert throws,
                    // the bit stays clear and the next call tries again.
                    state = this.state_ = state | 0x4L /* set-state writeMember(PythonAbstractObject, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */;
                    // Unlocking before the receiver call keeps Python attribute or item assignment
                    // from running under the node lock.
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(key, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_,
                                    this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverObject, String key) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                long state = this.state_;
                // Once bit 0x8 is set, the fast path passes the receiver library as the data-model
                // library together with the shared getItemNode and toForeign.
                if ((state & 0x8L) != 0L /* is-state readMember(PythonAbstractObject, String, Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(key, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_,
                                    this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                }

                // First readMember call on this node falls back to the interpreter and
                // specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver, key);
            }

            /**
             * Creates the four readMember-only children unconditionally, and the shared children
             * only if readArrayElement has not already done so.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String key) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null check avoids replacing a getItemNode that readArrayElement's
                    // specialization may already have inserted.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // toForeign is reused in the same way when already present.
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is published under the lock only after every child is in place, so
                    // the fast path can read the fields without null checks.
                    state = this.state_ = state | 0x8L /* set-state readMember(PythonAbstractObject, String, Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    // The lock is dropped before the member lookup, which may call Python
                    // __getattribute__.
                    return receiver.readMember(key, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_,
                                    this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                PythonObjectLibrary hasArrayElementsNode_plib = this.receiverPythonObjectLibrary_;
                return receiver.hasArrayElements(hasArrayElementsNode_plib);
            }

            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                long state = this.state_;
                // Once bit 0x10 is set, the read forwards with the receiver library and the shared
                // subscript and conversion nodes.
                if ((state & 0x10L) != 0L /* is-state readArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */) {
                    PythonObjectLibrary readArrayElementNode_plib = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(index, readArrayElementNode_plib, this.getItemNode, this.toForeign);
                }

                // First readArrayElement call on this node falls back to the interpreter and
                // specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver, index);
            }

            /**
             * Only the shared nodes are needed here, so this helper may create none at all when
             * readMember ran first.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary readArrayElementNode_plib = null;
                    readArrayElementNode_plib = this.receiverPythonObjectLibrary_;
                    // A getItemNode already inserted by readMember is kept rather than replaced.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    // The bit is published only after both shared nodes are non-null.
                    state = this.state_ = state | 0x10L /* set-state readArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The lock is already released here, so the subscript call runs without
                    // holding it.
                    return receiver.readArrayElement(index, readArrayElementNode_plib, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiverObject, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                long state = this.state_;
                // Once bit 0x20 is set, the write forwards with the receiver library and this
                // message's own set-item node.
                if ((state & 0x20L) != 0L /* is-state writeArrayElement(PythonAbstractObject, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */) {
                    PythonObjectLibrary writeArrayElementNode_plib = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, writeArrayElementNode_plib, this.writeArrayElementNode__setItemNode_);
                    return;
                }

                // First writeArrayElement call on this node falls back to the interpreter and
                // specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, index, value);
            }

            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary writeArrayElementNode_plib = null;
                    writeArrayElementNode_plib = this.receiverPythonObjectLibrary_;
                    // Always creates a fresh node; writeMember's set-item node is never reused
                    // here.
                    this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // The bit is set only after the child is inserted, so the fast path never sees
                    // a null set-item node.
                    state = this.state_ = state | 0x20L /* set-state writeArrayElement(PythonAbstractObject, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */;
                    lock.unlock();
                    hasLock = false;
                    // Runs after unlocking; any exception from the receiver propagates, and
                    // finally skips the unlock because hasLock is already false.
                    receiver.writeArrayElement(index, value, writeArrayElementNode_plib, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiverObject;
                long state = this.state_;
                // Once bit 0x40 is set, removal forwards with the receiver library and the cached
                // delete-item node.
                if ((state & 0x40L) != 0L /* is-state removeArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropDeleteItemNode) */) {
                    PythonObjectLibrary removeArrayElementNode_plib = this.receiverPythonObjectLibrary_;
                    receiver.removeArrayElement(index, removeArrayElementNode_plib, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }

                // With bit 0x40 clear, compiled code is invalidated and the specializing helper
                // receives the receiver and index.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver, index);
            }

        }
    }

}
