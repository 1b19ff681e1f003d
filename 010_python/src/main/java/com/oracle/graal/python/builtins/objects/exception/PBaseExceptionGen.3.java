/*
 * Adapts PBaseException objects to the Truffle InteropLibrary protocol by routing each supported
 * interop message to a method of the same name on the exception object, handing it cached helper
 * nodes and profiles. Every message except isExecutable tests its own bit in the shared state_
 * word. When the bit is set, the cached children are passed straight through. When it is clear,
 * execution leaves compiled code and a locked specialize method creates and adopts the children,
 * sets the bit and then makes the call. Some children and profiles are shared between messages and
 * are created only by whichever specialization first finds them null.
 */
package com.oracle.graal.python.builtins.objects.exception;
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

@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {

    /**
     * Resolved once when the class loads; the isDate and asDate specializations use it to build
     * dispatched PythonObjectLibrary instances rather than instances bound to a single receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the InteropLibrary export for PBaseException; the per-call-site node state lives in
     * its Cached subclass.
     */
    @GeneratedBy(PBaseException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site InteropLibrary whose children are filled in lazily. Each instance
         * specializes on its own, so two call sites sending the same message each build and keep
         * their own nodes.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Only read, never assigned, by the methods here; isExecutable, getMembers and
             * removeMember forward its current value to PBaseException as the data model library.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of activated messages, one bit per message from 0x40000 (invokeMember) up to
             * 0x2000000 (asDate); bits are only ever ORed in here, never cleared. Volatile so a
             * fast-path reader sees the write a specializing thread made, and compilation-final so
             * compiled code can treat a set bit as constant. Example: starting from 0,
             * specializing execute gives 0x80000, and a later isDate gives 0x1080000.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Used by getMembers; because creation is guarded by a null check, an already adopted
             * node is reused instead of replaced.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup handed to getMembers; created only when still null.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isDate and asDate: whichever specializes first creates it, and the other
             * keeps it because of the null check.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both module profiles are shared by isDate and asDate, so branch counts gathered by
             * one message also shape the other.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created and used only by asDate.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Every field prefixed invokeMemberNode__ belongs to invokeMember alone and is set in
             * one locked step before bit 0x40000 is turned on, so the fast path passes them
             * without null checks.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Separate from the PExecuteNode kept for instantiate, so execute and instantiate each
             * build their own cache.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * The four getMembersNode__ children are created together with bit 0x100000;
             * getMembers also uses the shared getClassThis and getItemNode.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * The six removeMemberNode__ children are created together with bit 0x200000 and used
             * only by removeMember.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type check handed to PBaseException.isInstantiable.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * isDate and asDate each get their own dispatched PythonObjectLibrary, while sharing
             * the other date-related nodes.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Fast path when bit 0x40000 is set: forwards the member name and arguments to
             * PBaseException.invokeMember together with the six cached children. The receiver
             * check is only an assertion, so with assertions off a wrong receiver fails at the
             * cast instead.
             */
            @Override
            public Object invokeMember(Object receiver_, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                // With assertions on, checks that this library node has been adopted into a tree
                // before children are used or inserted.
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                // State is read once into a local so the bit test works on a single consistent
                // value.
                long state = state_;
                if ((state & 0x40000L) != 0L /* is-active invokeMember(String, Object[]) */) {
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // The bit is clear, so compiled code built on the assumption that this branch
                    // never runs is thrown away before the tree is changed.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver, member, arguments);
                }
            }

            /**
             * Runs only in the interpreter. Creates every invokeMember child under the node lock,
             * publishes the bit, drops the lock and then performs the call. Children are created
             * before the bit is set, so no fast-path caller can see the bit together with null
             * children.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                // State is read after locking so two threads specializing different messages
                // cannot both start from the same old value and lose one of the bits.
                lock.lock();
                long state = state_;
                try {
                    // insert adopts each new node as a child of this library so it becomes part of
                    // the tree.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Set only after all children exist; the write to the volatile field comes
                    // last and publishes the child fields to threads that read state_ on the fast
                    // path.
                    state |= 0x40000L /* add-active invokeMember(String, Object[]) */;
                    state_ = state;
                    // The lock is released before the receiver call so the Python-level work it
                    // triggers does not run under the node lock; clearing hasLock keeps the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Reached with the lock still held only if something threw before the explicit
                    // unlock, such as a failing node creation; the bit then stays clear and the
                    // next call attempts specialization again.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit and no children of its own; it forwards
             * receiverPythonObjectLibrary_ and returns the receiver's answer unchanged.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(dataModelLibrary);
            }

            /**
             * Fast path when bit 0x80000 is set: the arguments go to PBaseException.execute with
             * the cached PExecuteNode.
             */
            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x80000L) != 0L /* is-active execute(Object[]) */) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Same lock, create, publish, unlock, call sequence as invokeMember, with a single
             * PExecuteNode as the only child.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state |= 0x80000L /* add-active execute(Object[]) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x100000 is set: includeInternal is forwarded with the keys,
             * list-cast, class, item, length and MRO helpers plus the data model library.
             */
            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x100000L) != 0L /* is-active getMembers(boolean) */) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, includeInternal);
                }
            }

            /**
             * Unlike the invokeMember specialization, the shared getClassThis and getItemNode are
             * created only when null, so a child already adopted earlier keeps the specialization
             * state it has built up.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then copied from receiverPythonObjectLibrary_; nothing
                    // is allocated for it here.
                    PythonObjectLibrary dataModelLibrary = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state |= 0x100000L /* add-active getMembers(boolean) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x200000 is set: nothing is returned, and any
             * UnsupportedMessageException or UnknownIdentifierException from
             * PBaseException.removeMember reaches the caller.
             */
            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x200000L) != 0L /* is-active removeMember(String) */) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver, member);
                }
            }

            /**
             * Builds all six removeMember children under the lock; unlike getMembers, none of them
             * are shared, so no null checks are needed.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    // This method does not choose between item and attribute deletion; it hands
                    // both key nodes and both delete nodes to PBaseException.removeMember.
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state |= 0x200000L /* add-active removeMember(String) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x400000 is set: the cached IsTypeNode is forwarded and the
             * receiver's answer returned as is.
             */
            @Override
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x400000L) != 0L /* is-active isInstantiable() */) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates only the IsTypeNode before setting bit 0x400000 and answering.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state |= 0x400000L /* add-active isInstantiable() */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x800000 is set: the arguments go to PBaseException.instantiate
             * with its own PExecuteNode.
             */
            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x800000L) != 0L /* is-active instantiate(Object[]) */) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Same sequence as execute but fills instantiateNode__executeNode_, so the two
             * messages never share an execute node.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state |= 0x800000L /* add-active instantiate(Object[]) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x1000000 is set: passes the dispatched library, the type reader,
             * the subtype check and both module profiles to PBaseException.isDate.
             */
            @Override
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x1000000L) != 0L /* is-active isDate() */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the dispatched library unconditionally but the four shared members only when
             * null, so an earlier asDate specialization's nodes and profiles are reused.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A dispatched library with a cache limit of three, so one instance can serve
                    // the differing objects it is asked about rather than a single fixed receiver.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // A profile is a plain object, not a node, so it is assigned directly rather
                    // than through insert.
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state |= 0x1000000L /* add-active isDate() */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x2000000 is set: like isDate, plus an exact int cast node and
             * this library itself.
             */
            @Override
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver = (PBaseException) receiver_;
                long state = state_;
                if ((state & 0x2000000L) != 0L /* is-active asDate() */) {
                    // Because lib is this, any interop call PBaseException.asDate makes through it
                    // runs on this same Cached instance and its state.
                    InteropLibrary lib = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Same sharing rules as isDate, plus castToIntNode, which only asDate creates; a later
             * isDate specialization reuses the shared nodes and profiles made here.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts null and becomes this instance; nothing is created for it.
                    InteropLibrary lib = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Guarded by a null check like the other shared members, so a value already
                    // present is kept.
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    lib = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // After this bit is set, asDate calls take the fast path without locking.
                    state |= 0x2000000L /* add-active asDate() */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
