/*
 * Implements Truffle interop messages for PIntRange receivers by forwarding each message to the
 * same-named method on the receiver, passing it helper nodes and condition profiles. Each message
 * starts unspecialized. Its first call leaves compiled code, then creates and adopts its helper
 * nodes under the node lock, sets a message-specific bit in the shared state_ word, and only then
 * calls the receiver. Later calls see the bit and go straight to the receiver with the cached
 * nodes. Some helpers are shared between messages and are created only by the message that first
 * finds them null: the class node, the subscript node, the type-read and subtype nodes, and the
 * module profiles.
 */
package com.oracle.graal.python.builtins.objects.range;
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
 * Holds the interop export for PIntRange. The static library factory below is resolved once when
 * the class is initialized and is reused by every cached instance.
 */
@com.oracle.truffle.api.dsl.GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Used by the isDate and asDate specializers to create the dispatched PythonObjectLibrary
     * children that they pass on to the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PIntRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library for one call site. Its child fields stay null until the owning message
         * first runs, and state_ records which messages have already been set up.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed to the receiver as its data-model library by isExecutable, getMembers and
             * removeMember.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of the messages that have been specialized; each message tests and sets only
             * its own bit. It is volatile, so a thread that sees a bit also sees the child fields
             * written before that bit was set. CompilationFinal lets compiled code treat the value
             * as a constant, which is why every slow path calls transferToInterpreterAndInvalidate
             * before changing it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created only when still null, so one instance can serve every message that takes it;
             * getMembers is the one that creates it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            /**
             * This node, isSubtypeNode and the two module profiles are shared by the date and time
             * messages. Whichever date message specializes first creates them, and the other
             * reuses the same instances.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created on the first asDate call and passed only to receiver.asDate.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Fields prefixed with a message name belong to that message alone and are created
             * unconditionally when that message specializes.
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
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Specializes invokeMember. It creates an inherited-attribute lookup, a binary method
             * call node, an execute node, two condition profiles and an error-class profile. It
             * then marks the message in state_ and delegates to receiver.invokeMember with them.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                boolean hasLock = true;
                // getLock is the Node lock. It keeps two threads that specialize at the same
                // moment from both inserting children and racing on state_.
                Lock lock = getLock();
                lock.lock();
                // Read under the lock, so the OR below merges with bits that other messages set in
                // the meantime instead of dropping them. For example, if state_ is 0x80000 because
                // execute is done, the result is 0xC0000.
                long state = state_;
                try {
                    // insert adopts the new node as a child of this library, making it part of the
                    // node tree that compilation and replacement work on.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after every field above is written. Because state_ is
                    // volatile, a fast path that reads the bit will see non-null nodes.
                    state = state_ = state | 0x40000L;
                    // Released before the receiver call so that running Python code, which may be
                    // slow or re-enter this library, does not hold the lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Reached with the lock still held only if creating a node above threw. The
                    // lock must then be released here, and because the bit was not set, the next
                    // call retries specialization.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                // These assertions run only when assertions are enabled: the receiver must be a
                // PIntRange, and this library must be adopted into a node tree.
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                // isExecutable has no state bit and no specialization. It just hands the receiver
                // the shared library field.
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // A set bit means executeNode__executeNode_ was created and adopted earlier, so it
                // can be used without locking.
                if ((state & 0x80000L) != 0) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                } else {
                    // Drops any compiled code, because the slow path writes compilation-final
                    // state. The method is recompiled later with the new bit, and this call
                    // continues in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Follows the same lock, insert, mark and delegate sequence as invokeMember, with a
             * single execute node. This node is separate from the one instantiate uses.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state = state_ = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // Besides its own prefixed nodes, the fast path passes the shared getClassThis and
                // getItemNode, along with includeInternal unchanged.
                if ((state & 0x100000L) != 0) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, includeInternal);
                }
            }

            /**
             * Always creates the key lookup, list cast, length and MRO nodes for this message. The
             * class and subscript nodes are created only if no earlier message left them set.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then set from receiverPythonObjectLibrary_, so the
                    // receiver gets the same library value as on the fast path.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state = state_ = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiver_, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // If the receiver throws UnknownIdentifierException or
                // UnsupportedMessageException, the exception passes straight to the caller; this
                // method changes no state.
                if ((state & 0x200000L) != 0) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Creates the item-key and attribute-key nodes, a delitem lookup, attribute and item
             * delete nodes and an error-class profile. If receiver.removeMember throws, hasLock is
             * already false, so the finally block does not unlock a second time.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    // Set from receiverPythonObjectLibrary_ below, so the receiver sees the same
                    // library value as on the fast path.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state = state_ = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // Tests its own bit only. For example, after execute and getMembers have run,
                // state_ is 0x180000; the 0x400000 bit is clear, so the first isInstantiable call
                // still takes the slow path.
                if ((state & 0x400000L) != 0) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Needs only a type-check node, which receiver.isInstantiable uses.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state = state_ = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // Uses its own execute node, created on the first instantiate call and separate
                // from the one execute uses.
                if ((state & 0x800000L) != 0) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arguments);
                }
            }

            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state = state_ = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // The fast path passes this message's dispatched library together with the shared
                // type-read, subtype and module-profile helpers.
                if ((state & 0x1000000L) != 0) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Always creates a new dispatched library for this message. The shared helpers are
             * created only when they are still null, so a prior asDate call leaves its instances
             * in place.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    // Each date message keeps its own dispatched library child, while the other
                    // helpers are shared between them.
                    isDateNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // ConditionProfile is not a node, so it is stored directly and not adopted
                    // with insert.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state = state_ = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x2000000L) != 0) {
                    // Passes this library itself as the receiver's InteropLibrary, so the
                    // receiver's date conversion can send further interop messages through the
                    // same cached instance.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Needs everything isDate uses plus castToIntNode. Shared helpers are reused if isDate
             * specialized first.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                boolean hasLock = true;
                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then set to this, matching what the fast path passes.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Among the specializers in this class, only asDate creates castToIntNode; it
                    // keeps the null check like the other shared fields.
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
                    // Set only after castToIntNode and the profiles are non-null, because the fast
                    // path reads them without any null check.
                    state = state_ = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTime(Object receiver_) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiver = (PIntRange) receiver_;
                long state = state_;
                // The fast path passes isTimeNode__plib_ together with the same shared type-read,
                // subtype and module-profile helpers that the date messages use.
                if ((state & 0x4000000L) != 0) {
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // When the bit is clear, it invalidates compiled code and defers to
                    // isTimeNode_AndSpecialize, like the other messages.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(receiver);
                }
            }

        }
    }

}
