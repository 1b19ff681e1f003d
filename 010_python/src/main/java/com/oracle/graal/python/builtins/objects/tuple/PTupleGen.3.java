/*
 * Exports InteropLibrary messages for PTuple receivers through a cached library node. Each message
 * shown, except isExecutable, first tests its own bit in state_, and when the bit is set it
 * forwards to the matching PTuple method with child nodes and profiles already held in fields.
 * When the bit is clear, the call leaves compiled code, and a matching _AndSpecialize method
 * creates the needed nodes under the node lock, sets the bit and makes the same PTuple call. Some
 * nodes and profiles are created only while still null, so several messages share one instance,
 * and bits are only ever added, so a message specializes at most once per node.
 */
package com.oracle.graal.python.builtins.objects.tuple;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Shared factory from which the date and time paths obtain dispatched PythonObjectLibrary
     * children; it is resolved once per class load, not per node.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the InteropLibrary export for PTuple; the Cached node below carries the per-call-site
     * state.
     */
    @GeneratedBy(PTuple.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Library node whose fields are filled lazily; every field used on a fast path is written
         * before the state_ bit that guards it.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to removeMember, getMembers and isExecutable; those
             * paths copy this field into a local rather than creating their own library.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            // bit set of the specializations that have already been initialized
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Children for the invokeMember path, created together by
             * invokeMemberNode_AndSpecialize and guarded by bit 0x10000.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;

            /**
             * Profiles are plain objects, not nodes, so they are assigned directly instead of
             * through insert and are marked CompilationFinal so compiled code treats them as
             * constants.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;

            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;

            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Execute node used only by execute, guarded by bit 0x20000; instantiate keeps a
             * separate instance in its own field.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;

            /**
             * getClassThis and getItemNode carry no message prefix and are created only if null,
             * so an instance already present is reused rather than replaced.
             */
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;

            /**
             * Children for removeMember, created together and guarded by bit 0x80000.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;

            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;

            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;

            /**
             * Shared by isDate, asDate and isTime; whichever of these specializes first creates
             * them, and the later ones find them non-null and reuse them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Each date or time message gets its own dispatched PythonObjectLibrary, replaced
             * outright when that message specializes.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Fast path for isTime: if bit 0x1000000 is set, the cached plib, attribute reader,
             * subtype check and both module profiles are handed to PTuple.isTime.
             */
            public boolean isTime(Object receiver) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x1000000) != 0) {
                    return tuple.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                // Deoptimizes compiled code that assumed the bit was clear, so it recompiles with
                // the new state after specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(tuple);
            }

            /**
             * Creates the isDate nodes under the node lock, sets bit 0x400000 and answers the
             * first call; the later fast path in isDate reads the same fields.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject tuple)
            {
                // The lock serializes specialization of this node across threads, so two racing
                // calls cannot both insert children or lose each other's state bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read after taking the lock, so bits set by another thread that
                // specialized first are kept when this bit is OR-ed in.
                int state = state_;
                try {
                    // insert adopts the new library as a child of this node; it is assigned
                    // unconditionally, so a repeat specialization would replace any earlier
                    // instance.
                    isDateNode__plib_ = super.insert(PTupleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Shared with asDate and isTime, hence the null check instead of an
                    // unconditional replace.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The volatile write of state_ comes after every field assignment, so a thread
                    // that sees bit 0x400000 in isDate also sees the nodes it needs. For example,
                    // with only asDate specialized (0x800000), this leaves state_ at 0xC00000.
                    state_ = state |= 0x400000;
                    // The lock is released before the tuple call, so the lock is not held while
                    // PTuple.isDate runs.
                    lock.unlock();
                    hasLock = false;
                    return tuple.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // hasLock is still true only if creating a node threw before the explicit
                    // unlock; this releases the lock exactly once on that path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isDate on a PTuple; the answer comes from PTuple.isDate using the cached nodes once
             * bit 0x400000 is set.
             */
            public boolean isDate(Object receiver) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x400000) != 0) {
                    return tuple.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(tuple);
            }

            /**
             * Same scheme as isDateNode_AndSpecialize, but also creates castToIntNode, passes this
             * node as the InteropLibrary, and sets bit 0x800000.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject tuple)
                throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The InteropLibrary handed to PTuple.asDate is this node itself, assigned
                    // below, so the tuple's own interop calls go back through the same cached
                    // export.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert(PTupleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is needed only by asDate among the date and time paths shown,
                    // and is still null-checked so an existing instance is kept.
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asDateNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Setting 0x800000 does not imply 0x400000: asDate and isDate specialize
                    // independently even though they share readTypeNode, isSubtypeNode and the
                    // profiles.
                    state_ = state |= 0x800000;
                    lock.unlock();
                    hasLock = false;
                    return tuple.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the tuple read as a LocalDate; UnsupportedMessageException from
             * PTuple.asDate passes through on both the fast and the specializing path.
             */
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x800000) != 0) {
                    // Mirrors the choice made at specialization: the InteropLibrary argument is
                    // always this node, so no field is needed for it.
                    InteropLibrary asDateNode__lib__ = this;
                    return tuple.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(tuple);
            }

            /**
             * Creates the IsTypeNode under the lock and sets bit 0x100000 before answering the
             * first isInstantiable call.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject tuple)
            {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Unlike the shared nodes, this child is inserted without a null check, as
                    // only this path uses it.
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state |= 0x100000;
                    lock.unlock();
                    hasLock = false;
                    return tuple.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isInstantiable forwards to PTuple.isInstantiable with the cached IsTypeNode once bit
             * 0x100000 is set.
             */
            public boolean isInstantiable(Object receiver) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x100000) != 0) {
                    return tuple.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(tuple);
            }

            /**
             * Creates a dedicated PExecuteNode for instantiate and sets bit 0x200000; this node is
             * separate from the one the execute message uses.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject tuple, Object[] arguments)
                throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x200000;
                    lock.unlock();
                    hasLock = false;
                    return tuple.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * instantiate passes the raw arguments array to PTuple.instantiate; the checked
             * interop exceptions come from that call.
             */
            @Override
            public Object instantiate(Object receiver, Object... arguments)
                throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x200000) != 0) {
                    return tuple.instantiate(arguments, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(tuple, arguments);
            }

            /**
             * Creates every removeMember child, sets bit 0x80000, then performs the deletion;
             * there is no return value, so success is signalled only by the absence of an
             * exception.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject tuple, String memberName)
                throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The data-model library is not a new child: it is taken from
                    // receiverPythonObjectLibrary_ and only held in a local for the call.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // All six removeMember children are assigned before this write, so the fast
                    // path in removeMember never sees a set bit with a null child.
                    state_ = state |= 0x80000;
                    lock.unlock();
                    hasLock = false;
                    tuple.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * removeMember forwards the name and the eight cached helpers to PTuple.removeMember;
             * UnknownIdentifierException and UnsupportedMessageException pass through unchanged.
             */
            @Override
            public void removeMember(Object receiver, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x80000) != 0) {
                    // The library is re-read from the field on every fast-path call, matching what
                    // the specializing path passed.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    tuple.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(tuple, memberName);
            }

            /**
             * Creates the getMembers children under the lock and sets bit 0x40000; getClassThis
             * and getItemNode are created only if not already present.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject tuple, boolean includeInternal)
            {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    // As in removeMember, the data-model library comes from
                    // receiverPythonObjectLibrary_ rather than from a newly inserted child.
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // lenNode and getMroNode are created unconditionally since only getMembers
                    // uses them here.
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state_ = state |= 0x40000;
                    lock.unlock();
                    hasLock = false;
                    return tuple.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * includeInternal is passed through to PTuple.getMembers unchanged, along with the key
             * lookup, list cast, class, subscript, length and MRO helpers.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x40000) != 0) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return tuple.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(tuple, includeInternal);
            }

            /**
             * Creates the PExecuteNode for execute and sets bit 0x20000 before the first call.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject tuple, Object[] arguments)
                throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // As elsewhere, the bit is published only after the child is inserted, keeping
                    // the fast-path read in execute consistent.
                    state_ = state |= 0x20000;
                    lock.unlock();
                    hasLock = false;
                    return tuple.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * execute forwards the arguments array and cached PExecuteNode to PTuple.execute;
             * ArityException, UnsupportedTypeException and UnsupportedMessageException come from
             * that call.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                int state = state_;
                if ((state & 0x20000) != 0) {
                    return tuple.execute(arguments, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(tuple, arguments);
            }

            /**
             * Creates the invokeMember helpers (inherited-attribute lookup, binary call, execute
             * node, two profiles and an attribute-error profile), sets bit 0x10000 and performs
             * the first invocation.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject tuple, String memberName, Object[] arguments)
                throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // The profiles are created fresh here without null checks, since only the
                    // invokeMember path uses them.
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0x10000;
                    lock.unlock();
                    hasLock = false;
                    return tuple.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isExecutable has no state bit and no lazily created child: it always passes
             * receiverPythonObjectLibrary_ straight to PTuple.isExecutable, so it never leaves
             * compiled code to specialize.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple tuple = (PTuple) receiver;
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return tuple.isExecutable(isExecutableNode__dataModelLibrary__);
            }
        }
    }
}
