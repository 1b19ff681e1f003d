/*
 * Exposes Python dict objects through the Truffle interop protocol, so code in other languages can
 * call, list, delete, instantiate and read date or time values from them. Each interop message is
 * handled in the same way. A bit in a shared state word shows whether that message's helper nodes
 * already exist. When the bit is set, the fast path passes the cached nodes straight to the
 * matching method on the dict. The first call instead takes the lock, creates the nodes, sets the
 * bit, unlocks, and then makes the same call. Nodes that several messages need are created once
 * and shared.
 */
package com.oracle.graal.python.builtins.objects.dict;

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

/**
 * Holder for the interop export of dict receivers; its only content is the library factory below
 * and the nested export class.
 */
@GeneratedBy(PDict.class)
final class PDictGen {

    /**
     * Resolved once per class load; the date specializations use it to create dispatched
     * PythonObjectLibrary nodes instead of nodes bound to one receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Export of InteropLibrary messages for dict receivers; the nested Cached library holds the
     * per-call-site node state.
     */
    @GeneratedBy(PDict.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site library instance: it lazily creates and adopts child nodes for each
         * message and records which messages are ready in state_.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set of specialized messages, one bit each: 0x40000 invokeMember, 0x80000
             * execute, 0x100000 getMembers, 0x200000 removeMember, 0x400000 isInstantiable,
             * 0x800000 instantiate, 0x1000000 isDate, 0x2000000 asDate, 0x4000000 isTime; for
             * example, after execute and then getMembers specialize, it holds 0x180000. Bits are
             * only ever added, never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared with getMembers; created only if it is still null, so a node already adopted
             * by another specialization is reused rather than replaced.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * These shared fields are filled at most once, by whichever specialization runs first
             * and finds them null; getMembers, isDate and asDate reuse them after that.
             */
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two profiles are shared by isDate, asDate and isTime, so the branch counts they
             * gather cover all three messages together.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Nodes used only by invokeMember; the double-underscore prefix ties each field to the
             * one specialization that writes it.
             */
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
            /**
             * Each date or time message has its own dispatched library node rather than sharing
             * one, so each call site caches its receiver classes separately.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;


            /**
             * Specializes invokeMember: it creates all six helper nodes and profiles, marks bit
             * 0x40000, and then performs the lookup-and-call on the dict with them.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject dict, String memberName, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read only after the lock is held, so bits set by a concurrent
                // specialization are not lost when this one ORs in its own bit.
                long state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The assignment updates both the local copy and the field; the bit is set
                    // only after every node it guards has been inserted, so a fast path that sees
                    // the bit never meets a null node.
                    state_ = state |= 0x40000L /* add-active invokeMemberNode(String, Object[]) */;
                    // The lock is released before the dict call, because that call may run
                    // arbitrary Python code, which could re-enter this library and need the lock
                    // again.
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the dict call propagate to the caller; by then the lock is
                    // already released and hasLock is false.
                    return dict.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Reached with the lock still held only when node creation threw before the
                    // early unlock, so the lock is never released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization step: it passes the receiver's object library field to the
             * dict exactly as it currently stands.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                return dict.isExecutable(dataModelLibrary);
            }

            /**
             * Runs the dict as a callable via the cached execute node, or specializes on the first
             * call.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                // A nonzero result of the mask means executeNode__executeNode_ was already
                // inserted by a previous specialization.
                if ((state & 0x80000L) != 0L /* is-active execute(Object, Object[]) */) {
                    return dict.execute(arguments, executeNode__executeNode_);
                } else {
                    // Any compiled code that assumed this path was never taken is discarded,
                    // because the specialization below changes compilation-final fields.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(dict, arguments);
                }
            }

            /**
             * Same lock, insert, set-bit, unlock, call sequence as the other specializations, here
             * for the single execute node and bit 0x80000.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject dict, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x80000L /* add-active execute(Object, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Lists the dict's member names; the dict method combines key lookup, list casting,
             * length and MRO traversal through the nodes passed in.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                // The shared fields getClassThis and getItemNode are valid here, because the
                // getMembers specialization fills them before it sets this bit.
                if ((state & 0x100000L) != 0L /* is-active getMembers(Object, boolean) */) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return dict.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(dict, includeInternal);
                }
            }

            /**
             * Creates the getMembers nodes, reusing the shared class and subscript nodes when
             * another specialization has already created them.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject dict, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The local is assigned from the field and passed on as is; no library node is
                    // created for it here.
                    PythonObjectLibrary dataModelLibrary = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // A null check keeps a node that another message's specialization already
                    // adopted; inserting a second node would orphan the first.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // With bit 0x100000 set, later getMembers calls take the fast path and read
                    // the same fields this block has just filled.
                    state_ = state |= 0x100000L /* add-active getMembers(Object, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Deletes a member by name; the dict method decides between item deletion and
             * attribute deletion, using the key nodes, the delete nodes and the attribute-error
             * profile.
             */
            @Override
            public void removeMember(Object receiver, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0x200000L) != 0L /* is-active removeMember(Object, String) */) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    dict.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    // Returns early so the slow path below runs only while bit 0x200000 is unset.
                    return;
                }
                // No else branch is needed, because the fast path returns; this line is reached
                // only on the first call at this site.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(dict, memberName);
            }

            /**
             * Inserts the key, lookup, delete and profile nodes, sets bit 0x200000, then performs
             * the deletion after unlocking.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject dict, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    // All six removeMember nodes are inserted unconditionally, since no other
                    // message uses them, so they are always null before this point.
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0x200000L /* add-active removeMember(Object, String) */;
                    lock.unlock();
                    hasLock = false;
                    dict.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the dict can be instantiated; the answer comes from the type-check
             * node given to the dict.
             */
            public boolean isInstantiable(Object receiver) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0x400000L) != 0L /* is-active isInstantiable(Object) */) {
                    return dict.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(dict);
                }
            }

            /**
             * Creates the IsTypeNode, sets bit 0x400000, and answers the query with the new node.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state |= 0x400000L /* add-active isInstantiable(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Instantiates through the dict with its own execute node, which is separate from the
             * node that execute uses, even though both have the same type.
             */
            @Override
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0x800000L) != 0L /* is-active instantiate(Object, Object[]) */) {
                    return dict.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(dict, arguments);
                }
            }

            /**
             * Follows the shared specialization pattern for instantiate, setting bit 0x800000.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject dict, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x800000L /* add-active instantiate(Object, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks whether the dict represents a date; the dict method reads its type and
             * compares it with the datetime and time module types through the shared profiles.
             */
            public boolean isDate(Object receiver) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0x1000000L) != 0L /* is-active isDate() */) {
                    return dict.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(dict);
                }
            }

            /**
             * Inserts the dispatched library plus any missing shared type-reading, subtype and
             * profile members, then sets bit 0x1000000.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Dispatched with a limit of 3: the library can cache up to three receiver
                    // classes before it falls back to a generic form.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Shared with asDate and isTime; the node is created only here if neither of
                    // those has run first.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are plain fields rather than child nodes, so they are created
                    // directly without insert, but still only once.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x1000000L /* add-active isDate() */;
                    lock.unlock();
                    hasLock = false;
                    return dict.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the dict to a LocalDate; the dict method reads integer fields through
             * castToIntNode and may throw UnsupportedMessageException when the conversion does not
             * apply.
             */
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0L /* is-active asDate() */) {
                    // This library instance itself is passed as the interop library, so the dict
                    // method can send further interop messages through the same cached state.
                    InteropLibrary lib = this;
                    return dict.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(dict);
                }
            }

            /**
             * Like the isDate specialization, but it also creates the shared int-cast node, and it
             * sets bit 0x2000000.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject dict) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary lib = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // The assignment comes after the inserts but before the bit is set; it is
                    // always this instance and needs no node creation.
                    lib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Once this bit is set, the fast path reads castToIntNode and the profiles,
                    // which are all non-null at this point.
                    state_ = state |= 0x2000000L /* add-active asDate() */;
                    lock.unlock();
                    hasLock = false;
                    return dict.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks whether the dict represents a time value, reusing the type-reading, subtype
             * and profile fields that isDate and asDate share.
             */
            public boolean isTime(Object receiver) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver;
                long state = state_;
                // Bit 0x4000000 guards isTimeNode__plib_; the other arguments are shared fields
                // that whichever of the three date or time messages specializes first may already
                // have filled.
                if ((state & 0x4000000L) != 0L /* is-active isTime() */) {
                    return dict.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // On the first call the compiled code is invalidated and control moves to this
                    // message's specialization step, which prepares the nodes and returns the
                    // answer.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(dict);
                }
            }
        }
    }
}
