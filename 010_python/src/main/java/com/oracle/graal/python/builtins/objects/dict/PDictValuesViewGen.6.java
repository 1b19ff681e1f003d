/*
 * Makes Python dict values views usable through the Truffle interop protocol by mapping each
 * interop message onto the matching method of PDictView.PDictValuesView, along with the helper
 * nodes that method needs. Each message except hasArrayElements first checks its bit in state_. If
 * the bit is set, it calls the receiver with helper nodes already cached. If not, it leaves
 * compiled code, inserts the helpers under the node lock, sets the bit, releases the lock and then
 * performs the call. One receiver-bound PythonObjectLibrary, created at construction, is passed to
 * every message as the data model library, and getItemNode and toForeign are shared by member and
 * array reads.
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

@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Resolved once, and used here only by the assertion in accepts, through its uncached
     * instance, to check that a values view names no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Used by the Cached constructor to create a PythonObjectLibrary bound to the first receiver
     * this export instance sees.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Pairs InteropLibrary with the values view receiver type; the nested Cached class holds the
     * per-call-site implementation and its cached child nodes.
     */
    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Inserted as a child so it is adopted into this node's tree. accepts defers to it,
             * and every message passes it on as the data model library, so all messages share one
             * receiver-bound library.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // Bits 1 and 2: toDisplayString specializations; 4, 8, 0x10, 0x20, 0x40: member and array element messages
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; both specialize methods insert it only
             * when it is still null, so whichever message specializes first creates it and the
             * other reuses it.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode. Whichever of readMember or readArrayElement
             * specializes first creates it.
             */
            @Child private PTypeToForeignNode toForeign;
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
             * The cast throws ClassCastException for any other receiver type, so this export is
             * only built for values views. The library is created for this receiver and later has
             * to accept others through accepts.
             */
            Cached(Object originalReceiver) {
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Assertion only: a values view that answered a dynamic dispatch target would be
                // routed elsewhere, so this static export would be the wrong one.
                assert !(receiver instanceof PDictView.PDictValuesView) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The type check comes first, so the receiver library is only consulted for values
                // views.
                if (!(receiver instanceof PDictView.PDictValuesView)) {
                    return false;
                }
                // When the bound library refuses a receiver, this whole cached instance refuses it
                // too, since every message forwards that library.
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiverValue, boolean sideEffecting) {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                // Read once into a local so that both branch checks work on the same snapshot,
                // even if another thread specializes concurrently.
                long state = state_;
                // Bits 1 and 2 cover the two toDisplayString cases; when neither is set there is
                // no fast path and control goes straight to specialization.
                if ((state & 3L) != 0) {
                    // The bit must match the argument. For example, if state is 1 (only
                    // side-effecting seen) and sideEffecting is false, neither branch runs;
                    // specialization adds bit 2 and state becomes 3.
                    if ((state & 1L) != 0 && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 2L) != 0 && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                }
                // Deoptimize before the state changes, because compiled code has folded state_ in
                // as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, sideEffecting);
            }

            /**
             * Reads state_ only after taking the lock, so bits set by another thread in the
             * meantime are kept by the |= below rather than overwritten.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (sideEffecting) {
                        // Only the side-effecting variant needs a display call node. The
                        // non-side-effecting one takes none and only needs its bit.
                        toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        this.state_ = state |= 1L;
                        // The lock is released before the display call, so code that runs during
                        // the call does not hold the node lock. Setting hasLock to false keeps
                        // finally from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else {
                        // Within the else branch sideEffecting is already false, so this check
                        // does not throw there.
                        if (sideEffecting) {
                            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver, sideEffecting);
                        }
                        this.state_ = state |= 2L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                } finally {
                    // Only true if something threw before the explicit unlock, for example during
                    // node creation; the lock is then released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two toDisplayString bits. x & (x - 1) clears the lowest set bit,
             * so it is zero exactly when one bit is set. For example, state 1 gives MONOMORPHIC,
             * and state 3 gives 3 & 2 = 2, so POLYMORPHIC. Member and array bits do not change the
             * reported cost.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                final long specializedBits = state & 3L;
                if (specializedBits == 0b0L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((specializedBits & (specializedBits - 1)) == 0b0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiverValue, String memberName, Object newValue) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                // The loop body returns on its first pass in both branches.
                while (true) {
                    long state = state_;
                    // Bit 4 is set only after all write helpers have been inserted, so this path
                    // never sees one of them null.
                    if ((state & 4L) != 0) {
                        {
                            PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            // All write helpers are forwarded as they are; how they are combined
                            // is decided by the receiver's writeMember.
                            receiver.writeMember(memberName, newValue, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                            return;
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(receiver, memberName, newValue);
                    return;
                }
            }

            /**
             * Each write helper is inserted unconditionally, because these fields belong to
             * writeMember alone. Only the data model library is reused from the constructor.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object newValue) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    this.writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                    this.writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    // The bit is written after the inserts, and the volatile write publishes them.
                    // Setting it earlier could let another thread take the fast path with null
                    // helpers.
                    this.state_ = state |= 4L;
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the receiver propagate to the caller; the lock is already
                    // released at this point, so finally leaves it alone.
                    receiver.writeMember(memberName, newValue, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverValue, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                while (true) {
                    long state = state_;
                    // Bit 8 guards readMember. getItemNode and toForeign are also non-null here,
                    // because this path's specialize method inserts them if missing.
                    if ((state & 8L) != 0) {
                        {
                            PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            return receiver.readMember(memberName, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(receiver, memberName);
                }
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    // These four helpers are private to readMember and are always replaced on
                    // specialization.
                    this.readMemberNode__lookupGetattributeNode_ = (super.insert((LookupInheritedAttributeNode.Dynamic.create())));
                    this.readMemberNode__callGetattributeNode_ = (super.insert((CallBinaryMethodNode.create())));
                    this.readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // Null checks are needed because readArrayElement may have created these
                    // shared nodes already, and replacing them would discard a node the other
                    // message is using.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Set after every helper exists, in the same publish-then-unlock order as the
                    // other messages.
                    this.state_ = state |= 8L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(memberName, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit and no specialization: the call always delegates directly, passing only
             * the receiver-bound library.
             */
            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                {
                    PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
                }
            }

            @Override
            public Object readArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                while (true) {
                    long state = state_;
                    // Bit 0x10 guards readArrayElement; the shared getItemNode and toForeign are
                    // guaranteed to exist once it is set.
                    if ((state & 0x10L) != 0) {
                        {
                            PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Needs no node of its own; it only makes sure the two shared nodes exist before
             * setting the bit.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // May already have been created by readMember; the null check keeps the
                    // existing node.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    // Published before the lock is released and the element is read, so later
                    // calls take the fast path.
                    this.state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiverValue, long index, Object newValue) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                while (true) {
                    long state = state_;
                    // Bit 0x20 guards writeArrayElement. It uses its own subscript-assign node,
                    // separate from the one writeMember uses.
                    if ((state & 0x20L) != 0) {
                        {
                            PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            receiver.writeArrayElement(index, newValue, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                            return;
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(receiver, index, newValue);
                    return;
                }
            }

            /**
             * Exceptions thrown by the receiver's writeArrayElement propagate after the lock has
             * been released.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object newValue) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Always inserted fresh; no other message in this class reads this field.
                    this.writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    this.state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, newValue, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiverValue;
                while (true) {
                    long state = state_;
                    // Bit 0x40 guards removeArrayElement and its delete-item node.
                    if ((state & 0x40L) != 0) {
                        {
                            PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            receiver.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                            return;
                        }
                    }
                    // With the bit clear, deoptimize and hand the call to
                    // removeArrayElementNode_AndSpecialize, following the same pattern as the
                    // other messages.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(receiver, index);
                    return;
                }
            }

        }

    }
}
